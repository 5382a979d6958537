/*
 * Keeps gallery copies of pictures as PNGs in the same "images" directory, with names that add the
 * object's date, and indexes them in a separate preference file as one JSON map keyed by that
 * date. The date is therefore both the file-name suffix and the map key. It must be set before
 * saving, and it must be unchanged when deleting, or neither the file nor the entry is found.
 * getGalleryMap returns the whole index for listing, and deleteImage removes one file and its
 * entry by date.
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

public class ImageHandlerGallery {

	private static final String PREF_NAME = "PREFERENCES_NAME_GALLERY";

	/**
	 * per date preference
	 */
	private static final String PREF_NAME_GALLERY = "PREF_NAME_GALLERY";

	/**
	 * delete image file and also reference in shared pref if exists. Returns
	 * true if succeded. Also returns true if collectionObject not found in
	 * storage.
	 */
	public static boolean deleteImage(Context con, CollectionObject obj) {
		if (obj == null) {
			return false;
		}
		// File-removal errors are only logged; the date key is removed afterward, and true is
		// returned even if it was absent.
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
		// Long keys matter: map.remove(obj.getDate()) boxes the long into a Long, which only
		// matches keys that Gson restored as Long.
		Type type = new TypeToken<HashMap<Long, CollectionObject>>() {
		}.getType();

		HashMap<Long, CollectionObject> map = null;
		String s = sp.getString(PREF_NAME_GALLERY, null);
		if (s != null) {
			map = gson.fromJson(s, type);
		}
		if (map == null) {
			map = new HashMap<Long, CollectionObject>();
		}
		map.remove(obj.getDate());
		edit.putString(PREF_NAME_GALLERY, gson.toJson(map));

		edit.commit();
		return true;
	}

	/**
	 * Returns a mutable bitmap, or null when the object is null or the file is missing or cannot
	 * be decoded.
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
			options.inMutable = true;
			bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();

		} catch (Exception e) {
			Log.e("error", e.toString());
		}
		return bitmap;
	}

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
		// Example: DINO with id 12 and date 1000 gives "dinos_12_1000.png"; an object from the
		// two-argument constructor carries Long.MIN_VALUE, giving
		// "dinos_12_-9223372036854775808.png".
		strBuilder.append("_").append(String.valueOf(obj.getId()))
				.append("_").append(String.valueOf(obj.getDate()));
		return strBuilder.append(".png").toString();
	}

	/**
	 * Decodes a new map on every call, which is empty when nothing is saved; edits to the returned
	 * map are not stored.
	 */
	public static HashMap<Long, CollectionObject> getGalleryMap(Context con) {
		SharedPreferences sp = con.getSharedPreferences(PREF_NAME,
				Context.MODE_PRIVATE);
		Gson gson = new Gson();
		Type type = new TypeToken<HashMap<Long, CollectionObject>>() {
		}.getType();
		HashMap<Long, CollectionObject> map = null;
		String s = sp.getString(ImageHandlerGallery.PREF_NAME_GALLERY, null);
		if (s != null) {
			map = gson.fromJson(s, type);
		}
		if (map == null) {
			map = new HashMap<Long, CollectionObject>();
		}
		return map;
	}

	/**
	 * Saves image to directory.Basic shared pref(like mapping couple of items)
	 * is added
	 * 
	 * @return true if image and shared pref was saved succesefuly
	 */
	public static boolean saveImageCollection(Bitmap image, Context con,
			CollectionObject obj) {
		if (obj == null) {
			return false;
		}
		// A null image throws inside compress, and the catch turns that into false.
		try {
			// first save file to storage
			String fileName = getFileNameFromObject(obj);
			File directory = new File(con.getFilesDir(), "images");
			if (!directory.exists()) {
				directory.mkdirs();
			}

			File mypath = new File(directory, fileName);
			FileOutputStream out = new FileOutputStream(mypath);
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();

			// now do shared pref.
			SharedPreferences sp = con.getSharedPreferences(PREF_NAME,
					Context.MODE_PRIVATE);
			Gson gson = new Gson();
			SharedPreferences.Editor edit = sp.edit();
			Type type = new TypeToken<HashMap<Long, CollectionObject>>() {
			}.getType();
			HashMap<Long, CollectionObject> map = null;
			String s = sp.getString(ImageHandlerGallery.PREF_NAME_GALLERY, null);
			if (s != null) {
				map = gson.fromJson(s, type);
			}
			if (map == null) {
				map = new HashMap<Long, CollectionObject>();
			}
			// Keyed by date, so an object with the same timestamp as an earlier one replaces that
			// entry.
			map.put(obj.getDate(), obj);
			edit.putString(PREF_NAME_GALLERY, gson.toJson(map));
			// The commit result is ignored; true only means that no exception occurred.
			edit.commit();
			return true;
		} catch (Exception e) {
			Log.e("error", e.toString());
			return false;
		}
	}

}
