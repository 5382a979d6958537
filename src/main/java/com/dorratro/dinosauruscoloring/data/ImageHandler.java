/*
 * Stores colored pictures as PNG files in the app's internal "images" directory and records each
 * saved CollectionObject in a private SharedPreferences file, as one JSON-encoded HashMap keyed by
 * id for each category. getFileNameFromObject builds the name that the delete, load, lookup and
 * save methods all resolve in that directory, so the same category and id always reach the same
 * file. Saving writes the file first and the map entry second. A lookup succeeds only when both
 * the file and the map entry exist. Each change reads the whole category map, edits it and writes
 * all of it back, starting from an empty map when nothing is stored.
 */
package com.dorratro.dinosauruscoloring.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * Class that manages objects represented by {@link CollectionObject}
 * 
 * 
 */
public class ImageHandler {

	/**
	 * Preference file holding all four category maps; it is separate from the gallery's preference
	 * file, so the two indexes never share keys.
	 */
	private static final String PREF_NAME = "PREFERENCES_NAME_IMAGES";

	/**
	 * One key per category inside that file; OUR_GAMES has no key, so the switches below handle it
	 * with default or not at all.
	 */
	private static final String PREF_NAME_DINO = "PREF_NAME_DINO";
	private static final String PREF_NAME_OTHER = "PREF_NAME_OTHER";
	private static final String PREF_NAME_CROCODILE = "PREF_NAME_CROCODILE";
	private static final String PREF_NAME_SHARK = "PREF_NAME_SHARK";

	/**
	 * delete image file and also reference in shared pref if exists. Returns
	 * true if succeded. Also returns true if collectionObject not found in
	 * storage.
	 */
	public static boolean deleteImage(Context con, CollectionObject obj) {
		// A null object is the only case that returns false.
		if (obj == null) {
			return false;
		}
		// A failed file removal is only logged, and the map entry is still removed below;
		// File.delete on a missing file simply returns false, so the method still reports true.
		try {
			String fileName = getFileNameFromObject(obj);
			File directory = new File(con.getFilesDir(), "images");
			if (!directory.exists()) {
				directory.mkdirs();
			}
			File mypath = new File(directory, fileName);
			mypath.delete();
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		SharedPreferences sp = con.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		SharedPreferences.Editor edit = sp.edit();
		// The anonymous TypeToken keeps the generic type, so Gson restores Integer keys and
		// CollectionObject values, which map.remove(obj.getId()) needs to find a match.
		Type type = new TypeToken<HashMap<Integer, CollectionObject>>() {
		}.getType();
		// Every case loads its category's JSON, removes the id and writes the map back, so
		// removing an unknown id still stores the unchanged (possibly empty, "{}") map.
		switch (obj.getCategory()) {
		case DINO: {
			HashMap<Integer, CollectionObject> map = null;
			String s = sp.getString(ImageHandler.PREF_NAME_DINO, null);
			if (s != null) {
				map = gson.fromJson(s, type);
			}
			if (map == null) {
				map = new HashMap<Integer, CollectionObject>();
			}
			map.remove(obj.getId());
			edit.putString(PREF_NAME_DINO, gson.toJson(map));
		}
			break;
		case CROCODILES: {
			HashMap<Integer, CollectionObject> map = null;
			String s = sp.getString(ImageHandler.PREF_NAME_CROCODILE, null);
			if (s != null) {
				map = gson.fromJson(s, type);
			}
			if (map == null) {
				map = new HashMap<Integer, CollectionObject>();
			}
			map.remove(obj.getId());
			edit.putString(PREF_NAME_CROCODILE, gson.toJson(map));
		}
			break;
		case SHARKS: {
			HashMap<Integer, CollectionObject> map = null;
			String s = sp.getString(ImageHandler.PREF_NAME_SHARK, null);
			if (s != null) {
				map = gson.fromJson(s, type);
			}
			if (map == null) {
				map = new HashMap<Integer, CollectionObject>();
			}
			map.remove(obj.getId());
			edit.putString(PREF_NAME_SHARK, gson.toJson(map));
		}
			break;
		case OTHERS: {
			HashMap<Integer, CollectionObject> map = null;
			String s = sp.getString(ImageHandler.PREF_NAME_OTHER, null);
			if (s != null) {
				map = gson.fromJson(s, type);
			}
			if (map == null) {
				map = new HashMap<Integer, CollectionObject>();
			}
			map.remove(obj.getId());
			edit.putString(PREF_NAME_OTHER, gson.toJson(map));
		}
			break;
		default:
			// OUR_GAMES leaves here before commit, so no preference is written for it, yet true is
			// returned.
			return true;
		}
		// commit writes synchronously, but its result is ignored, so true is returned either way.
		edit.commit();
		return true;
	}

	/**
	 * Returns null for a null object, and also when the file is missing or cannot be decoded,
	 * because those exceptions are caught and the bitmap stays null.
	 */
	public static Bitmap getBitmapOriginal(Context con, CollectionObject obj) {
		if (obj == null) {
			return null;
		}
		Bitmap bitmap = null;
		FileInputStream in;
		try {
			String fileName = getFileNameFromObject(obj);
			File directory = new File(con.getFilesDir(), "images");
			if (!directory.exists()) {
				directory.mkdirs();
			}

			File mypath = new File(directory, fileName);
			in = new FileInputStream(mypath);
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A mutable bitmap lets callers keep drawing on the loaded picture.
			options.inMutable = true;
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		return bitmap;
	}

	/**
	 * Example: DINO with id 12 gives "dinos_12.png"; CROCODILES uses the singular "crocodile";
	 * OUR_GAMES matches no case and gives "_12.png".
	 */
	public static String getFileNameFromObject(CollectionObject obj) {
		if (obj == null) {
			return null;
		}
		StringBuilder strBuilder = new StringBuilder();
		switch (obj.getCategory()) {
		case DINO:
			strBuilder.append("dinos");
			break;
		case CROCODILES:
			strBuilder.append("crocodile");
			break;
		case SHARKS:
			strBuilder.append("sharks");
			break;
		case OTHERS:
			strBuilder.append("others");
			break;
		}
		strBuilder.append("_").append(String.valueOf(obj.getId()));
		return strBuilder.append(".png").toString();
	}

	/**
	 * return object saved in storage, by searching by settings in shared
	 * preferences.
	 * 
	 * @return null if object is not saved
	 */
	public static CollectionObject getFileSavedObject(Context con,
			CollectionObject obj) {
		// A null object yields null; for a non-null one, a null category would throw in the switch
		// below.
		if (obj == null) {
			return null;
		}
		String fileName = getFileNameFromObject(obj);
		File directory = new File(con.getFilesDir(), "images");
		if (!directory.exists()) {
			directory.mkdirs();
		}
		File mypath = new File(directory, fileName);
		// The file is checked first, so an id that is still listed in preferences but has no file
		// yields null.
		if (!mypath.exists()) {
			return null;
		}
		SharedPreferences sp = con.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		Type type = new TypeToken<HashMap<Integer, CollectionObject>>() {
		}.getType();
		// The map stays null for OUR_GAMES because no case assigns it; the check at the end covers
		// that.
		HashMap<Integer, CollectionObject> map = null;
		switch (obj.getCategory()) {
		case DINO: {
			String s = sp.getString(ImageHandler.PREF_NAME_DINO, null);
			if (s != null) {
				map = gson.fromJson(s, type);
			}
			if (map == null) {
				map = new HashMap<Integer, CollectionObject>();
			}
		}
			break;
		case CROCODILES: {
			String s = sp.getString(ImageHandler.PREF_NAME_CROCODILE, null);
			if (s != null) {
				map = gson.fromJson(s, type);
			}
			if (map == null) {
				map = new HashMap<Integer, CollectionObject>();
			}
		}
			break;
		case SHARKS: {
			String s = sp.getString(ImageHandler.PREF_NAME_SHARK, null);
			if (s != null) {
				map = gson.fromJson(s, type);
			}
			if (map == null) {
				map = new HashMap<Integer, CollectionObject>();
			}
		}
			break;
		case OTHERS: {
			String s = sp.getString(ImageHandler.PREF_NAME_OTHER, null);
			if (s != null) {
				map = gson.fromJson(s, type);
			}
			if (map == null) {
				map = new HashMap<Integer, CollectionObject>();
			}

		}
			break;
		}
		if (map != null && map.containsKey(obj.getId())) {
			// Returns the stored copy, whose date can differ from the argument's date.
			return map.get(obj.getId());
		}
		return null;
	}

	/**
	 * Same prefix-and-id pattern as getFileNameFromObject, minus ".png"; for example SHARKS with
	 * id 7 gives "sharks_7".
	 */
	public static String getResIdNameFromObject(CollectionObject obj) {
		if (obj == null) {
			return null;
		}
		StringBuilder strBuilder = new StringBuilder();
		switch (obj.getCategory()) {
		case DINO:
			strBuilder.append("dinos");
			break;
		case CROCODILES:
			strBuilder.append("crocodile");
			break;
		case SHARKS:
			strBuilder.append("sharks");
			break;
		case OTHERS:
			strBuilder.append("others");
			break;
		}
		strBuilder.append("_").append(String.valueOf(obj.getId()));
		return strBuilder.toString();
	}

	/**
	 * Saves image to directory.Basic shared pref(like mapping couple of items)
	 * is added
	 * 
	 * @return true if image and shared pref was saved succesefuly
	 */
	public static boolean saveImageCollection(Bitmap image, Context con,
			CollectionObject obj) {
		// Both null checks return false before any file or preference is touched.
		if (obj == null) {
			return false;
		}
		if (image == null) {
			return false;

		}
		try {
			// first save file to storage
			String fileName = getFileNameFromObject(obj);
			File directory = new File(con.getFilesDir(), "images");
			if (!directory.exists()) {
				directory.mkdirs();
			}

			File mypath = new File(directory, fileName);
			// FileOutputStream replaces any existing file with the same name, so saving the same
			// category and id again overwrites the picture.
			FileOutputStream out = new FileOutputStream(mypath);
			// PNG is lossless, so the quality value of 100 does not change the output.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();

			// now do shared pref.
			SharedPreferences sp = con.getSharedPreferences(PREF_NAME,
					Context.MODE_PRIVATE);
			Gson gson = new Gson();
			SharedPreferences.Editor edit = sp.edit();
			Type type = new TypeToken<HashMap<Integer, CollectionObject>>() {
			}.getType();
			switch (obj.getCategory()) {
			case DINO: {
				HashMap<Integer, CollectionObject> map = null;
				String s = sp.getString(ImageHandler.PREF_NAME_DINO, null);
				if (s != null) {
					map = gson.fromJson(s, type);
				}
				if (map == null) {
					map = new HashMap<Integer, CollectionObject>();
				}
				// put replaces an earlier entry with the same id, so the stored date follows the
				// latest save.
				map.put(obj.getId(), obj);
				edit.putString(PREF_NAME_DINO, gson.toJson(map));
			}
				break;
			case CROCODILES: {
				HashMap<Integer, CollectionObject> map = null;
				String s = sp.getString(ImageHandler.PREF_NAME_CROCODILE, null);
				if (s != null) {
					map = gson.fromJson(s, type);
				}
				if (map == null) {
					map = new HashMap<Integer, CollectionObject>();
				}
				map.put(obj.getId(), obj);
				edit.putString(PREF_NAME_CROCODILE, gson.toJson(map));
			}
				break;
			case SHARKS: {
				HashMap<Integer, CollectionObject> map = null;
				String s = sp.getString(ImageHandler.PREF_NAME_SHARK, null);
				if (s != null) {
					map = gson.fromJson(s, type);
				}
				if (map == null) {
					map = new HashMap<Integer, CollectionObject>();
				}
				map.put(obj.getId(), obj);
				edit.putString(PREF_NAME_SHARK, gson.toJson(map));
			}
				break;
			case OTHERS: {
				HashMap<Integer, CollectionObject> map = null;
				String s = sp.getString(ImageHandler.PREF_NAME_OTHER, null);
				if (s != null) {
					map = gson.fromJson(s, type);
				}
				if (map == null) {
					map = new HashMap<Integer, CollectionObject>();
				}
				map.put(obj.getId(), obj);
				edit.putString(PREF_NAME_OTHER, gson.toJson(map));
			}
				break;
			default:
				// For OUR_GAMES the PNG has already been written, but no map entry is made, and
				// true is returned.
				return true;
			}
			edit.commit();
			return true;
		} catch (Exception e) {
			Log.e("error", e.toString());
			return false;
		}
	}

}
