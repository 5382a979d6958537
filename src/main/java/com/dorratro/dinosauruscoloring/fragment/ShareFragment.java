/*
 * Turns a coloring page into a shareable picture. The page's outline drawable is shown with the
 * saved colored bitmap over it, and the two can be flattened into a PNG in the public
 * Pictures/ColorMe folder, which can then go to a share chooser. Each social button checks storage
 * permissions, shows the progress dialog, cancels any earlier WhatsuppTask and starts a new one;
 * if permissions are missing, onRequestPermissionsResult starts the task once they are granted. A
 * separate upload chain first fetches an SAS URL and then sends PNG bytes to it, with both calls
 * tracked by tag in mCallManager. mObject, mStartedFromGallery, mOnlyShare and mIsEmpty come from
 * the host activity's intent extras in onCreate and steer every later step.
 */
package com.dorratro.dinosauruscoloring.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.dorratro.dinosauruscoloring.R;
import com.dorratro.dinosauruscoloring.constants.Const;
import com.dorratro.dinosauruscoloring.data.CollectionObject;
import com.dorratro.dinosauruscoloring.data.ImageHandler;
import com.dorratro.dinosauruscoloring.data.ImageHandlerGallery;
import com.dorratro.dinosauruscoloring.databinding.FragmentShareBinding;
import com.dorratro.dinosauruscoloring.dialog.RateDialog;
import com.dorratro.dinosauruscoloring.rest.RetrofitHttpException;
import com.dorratro.dinosauruscoloring.rest.call.BaseCallback;
import com.dorratro.dinosauruscoloring.rest.call.CallManager;
import com.dorratro.dinosauruscoloring.rest.entity.SasGenerateEntity;
import com.dorratro.dinosauruscoloring.rest.provider.FacebookUploadProvider;
import com.dorratro.dinosauruscoloring.task.TaskFragment;
import com.dorratro.dinosauruscoloring.util.NetworkManager;
import com.dorratro.dinosauruscoloring.util.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class ShareFragment extends TaskFragment
{
	/**
	 * Request code passed to requestPermissions and matched in onRequestPermissionsResult; any
	 * other code is handed to the superclass.
	 */
	public static final int PERMISSION_PHOTO_CALLBACK_ID = 0x49;

	private Preferences mPreferences;

	private FragmentShareBinding mBinding;

	private ProgressDialog mProgressDialog;
	/**
	 * Read from intent extras in onCreate; stays null when the intent carries no extras.
	 */
	private CollectionObject mObject;
	/**
	 * When true, the rate prompt in onActivityCreated is skipped.
	 */
	private boolean mOnlyShare;
	/**
	 * Chooses the "share is empty" toast over the generic failure toast when WhatsuppTask produces
	 * no file.
	 */
	private boolean mIsEmpty;
	/**
	 * The only task tracked; each new start cancels the previous one, so only the latest result
	 * reaches onPostExecute.
	 */
	private WhatsuppTask mWhatsuppTask;

	private boolean mStartedFromGallery;
	/**
	 * Because the instance is retained, onCreate does not run again on recreation, but
	 * onActivityCreated does; this flag stops the rate dialog from reappearing then.
	 */
	private boolean mRateShowed;

	private String mSasUrl;
	/**
	 * Calls are keyed by string tags so that a second SAS or upload request is skipped while one
	 * with the same tag is running.
	 */
	private CallManager mCallManager = new CallManager();

	/**
	 * Returns Pictures/ColorMe on external storage, creating it if needed, or null when storage is
	 * not mounted, the directory cannot be created, or building the path throws.
	 */
	public static File getAlbumDirectory() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			try {
				File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						"ColorMe");
				try
				{
					// mkdirs() returns false when the directory already exists, so exists() is
					// what makes that case succeed.
					if (file.mkdirs() || file.exists())
					{
						return file;
					}
					else
					{
						Log.i("test", "ImagePicker.getAlbumDirectory(): failed to create album directory");
						return null;
					}
				} catch (Exception e)
				{
					Log.i("test", "ImagePicker.getAlbumDirectory(): external storage is not mounted");
					return file;
				}
			}
			catch (Exception e)
			{
				return null;
			}
		}
		Log.i("test", "ImagePicker.getAlbumDirectory(): external storage is not mounted");
		return null;
	}

	/**
	 * Back finishes the whole host activity instead of popping the fragment.
	 */
	private void setupBackButton() {
		this.mBinding.shareBackButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getActivity().finish();
			}
		});
	}

	/**
	 * Two layers: imageView gets the bundled drawable found by name, and imageViewBitmap gets the
	 * user's saved bitmap from filesDir/images when that file exists; otherwise imageViewBitmap is
	 * left untouched.
	 */
	private void setupImage()
	{

		if(!mStartedFromGallery)
		{
			this.mBinding.imageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(),getResources().getIdentifier(ImageHandler.getResIdNameFromObject(mObject), "drawable", this.getContext().getPackageName())));
			String name = ImageHandler.getFileNameFromObject(mObject);
			File directory = new File(this.getContext().getFilesDir(),"images");
			Log.e("path", ""+directory);
			if(!directory.exists())
			{
				directory.mkdirs();
			}

			File f = new File(directory, name);
			Log.e("mypath", ""+f);
			if(f.exists())
			{
				// The signature joins file name and save date, so Glide's cached copy is replaced
				// once the picture is saved with a new date even though the path is the same.
				Glide.with(this.getContext())
						.load(f)
						.signature(new StringSignature(name+String.valueOf(ImageHandler.getFileSavedObject(getContext(),mObject).getDate())))
						.centerCrop()
						.into(this.mBinding.imageViewBitmap);
			}
		}
		else
		{
			// Gallery pictures take their file name from ImageHandlerGallery and their cache date
			// from mObject itself instead of from ImageHandler's saved-object lookup.
			this.mBinding.imageView.setImageDrawable(ContextCompat.getDrawable(this.getContext(),getResources().getIdentifier(ImageHandler.getResIdNameFromObject(mObject), "drawable", this.getContext().getPackageName())));
			String name = ImageHandlerGallery.getFileNameFromObject(mObject);
			File directory = new File(this.getContext().getFilesDir(),"images");
			if(!directory.exists())
			{
				directory.mkdirs();
			}
			Log.e("path2", ""+directory);
			File f = new File(directory, name);
			Log.e("file", ""+f);
			if(f.exists())
			{
				Glide.with(this.getContext())
						.load(f)
						.signature(new StringSignature(name+String.valueOf(mObject.getDate())))
						.centerCrop()
						.into(this.mBinding.imageViewBitmap);
			}
		}
	}

	/**
	 * Both buttons run the same save flow. Only socialMore sets mShareRequested, so the twitter
	 * button saves to the gallery and shows a toast, without a chooser unless an earlier request
	 * is still pending.
	 */
	private void setupSocialButtons() {
		this.mBinding.socialTwitter.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				boolean hasPhotoSharePermissions = ShareFragment.hasPhotoPermissions(ShareFragment.this.getActivity());
				if (hasPhotoSharePermissions) {
					ShareFragment.this.showProgressDialog();
					// Cancelling the old task means its onPostExecute will not run (AsyncTask
					// calls onCancelled instead), so two results never race to the UI.
					if (mWhatsuppTask != null && !mWhatsuppTask.isCancelled())
					{
						try
						{
							mWhatsuppTask.cancel(true);
						}
						catch (Exception e)
						{
							Log.e("error", e.toString());
						}
					}
					mWhatsuppTask = new WhatsuppTask(ShareFragment.this.getContext(),mObject, mStartedFromGallery);
					// doInBackground does not read its params, so the string passed here has no
					// effect on the result.
					mWhatsuppTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "whatsupp");
				} else {
					// No task starts here; it is started from onRequestPermissionsResult once both
					// permissions are granted.
					ShareFragment.handlePhotoPermissions(ShareFragment.this.getActivity(), PERMISSION_PHOTO_CALLBACK_ID);
				}
			}
		});
		this.mBinding.socialMore.setOnClickListener(
			new View.OnClickListener()
			{
				public void onClick(View v) {
					// Set before the permission check so the share intent survives the permission
					// dialog round trip.
					mShareRequested = true;
					boolean hasPhotoSharePermissions = ShareFragment.hasPhotoPermissions(ShareFragment.this.getActivity());
					if (hasPhotoSharePermissions) {
						ShareFragment.this.showProgressDialog();
						if (mWhatsuppTask != null && !mWhatsuppTask.isCancelled())
						{
							try
							{
								mWhatsuppTask.cancel(true);
							}
							catch (Exception e)
							{
								Log.e("error", e.toString());
							}
						}
						mWhatsuppTask = new WhatsuppTask(ShareFragment.this.getContext(),mObject, mStartedFromGallery);
						mWhatsuppTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "whatsupp");
					} else {
						ShareFragment.handlePhotoPermissions(ShareFragment.this.getActivity(), PERMISSION_PHOTO_CALLBACK_ID);
					}
				}
			});
	}

	/**
	 * Non-cancelable dialog whose OK button has a null listener and only dismisses it; any
	 * exception from building or showing it is logged and swallowed.
	 */
	public static void showInternetUnavailableDialog(Context context)
	{
		try
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setMessage(context.getString(R.string.dialog_internet_unavailable)).setCancelable(false).setPositiveButton(context.getString(android.R.string.ok), null);
			builder.create().show();
		}
		catch (Exception e)
		{
			Log.e("error", "error: " + e.toString());
		}
	}

	/**
	 * mRateShowed is set first so a later onActivityCreated on the same instance skips the prompt.
	 * "Later" leaves the rated flag false, so the prompt can come back at the next milestone
	 * count.
	 */
	private void showRateDialog()
	{
		mRateShowed = true;
		RateDialog dialog = RateDialog.newInstance();
		dialog.setListener(
			new RateDialog.OnRateListener()
			{
				public void onRateClick() {
					ShareFragment.this.mPreferences.setRated(true);
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=" +
								ShareFragment.this.getActivity().getPackageName()));
						// If no app handles the market: URI, startActivity throws and the catch
						// logs it; the rated flag is already stored by then.
						ShareFragment.this.startActivity(intent);
					} catch (Exception e) {
						Log.e("error", e.toString());
					}
				}

				public void onLaterClick() {}
			});
		dialog.show(getFragmentManager().beginTransaction(),"dialog_rate");
	}

	/**
	 * Can be called more than once; clearing the field lets showProgressDialog create a fresh
	 * dialog next time.
	 */
	public void hideProgressDialog() {
		if (this.mProgressDialog != null) {
			this.mProgressDialog.dismiss();
			this.mProgressDialog = null;
		}
	}

	/**
	 * True only when both read and write storage are granted; the list is built only to be
	 * counted.
	 */
	public static boolean hasPhotoPermissions(Context context)
	{
		List<String> permissionsList = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (permissionsList.size() > 0) {
			return false;
		}
		return true;
	}
	/**
	 * Requests only the permissions not yet granted; when both are held, no request is made and no
	 * result callback follows.
	 */
	public static void handlePhotoPermissions(Activity activity, int callbackId) {
		List<String> permissionsList = new ArrayList<>();
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
		}
		if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			permissionsList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {}
		if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {}
		if (permissionsList.size() > 0) {
			ActivityCompat.requestPermissions(activity,
					permissionsList.toArray(new String[permissionsList.size()]),
					callbackId);
		}
	}

	/**
	 * Only MEDIA_MOUNTED counts; read-only mounted storage returns false.
	 */
	public boolean isExternalStorageWritable()
	{
		String state = Environment.getExternalStorageState();
		return Environment.MEDIA_MOUNTED.equals(state);
	}

	/**
	 * Runs after onCreateView, so mBinding already exists when the setup methods use it. The rate
	 * dialog shows only for a full session (not only-share), once per instance, while unrated, and
	 * only when the opened-picture count is exactly 5, 9, 14, 19, 24 or 30; a count of 10 shows
	 * nothing.
	 */
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		setupBackButton();

		setupSocialButtons();

		setupImage();

		if (!(this.mOnlyShare) &&
				!(this.mRateShowed) &&
				(!this.mPreferences.isRated()) &&
				((this.mPreferences.getOpenedPicture() == 5L) ||
						(this.mPreferences.getOpenedPicture() == 9L) ||
						(this.mPreferences.getOpenedPicture() == 14L) ||
						(this.mPreferences.getOpenedPicture() == 19L) ||
						(this.mPreferences.getOpenedPicture() == 24L) ||
						(this.mPreferences.getOpenedPicture() == 30L)))
		{
			showRateDialog();
		}
	}

	public void onBackPressed()
	{
		getActivity().finish();
	}

	/**
	 * setRetainInstance keeps this instance, its fields and any running WhatsuppTask across
	 * activity recreation, so this method runs once per fragment life.
	 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
		if ((getActivity() != null) && (getActivity().getIntent() != null) &&
				(getActivity().getIntent().getExtras() != null)) {
			this.mObject = ((CollectionObject)getActivity().getIntent().getExtras().
					getSerializable(Const.EXTRA_COLLECTION_OBJECT));
			this.mStartedFromGallery = getActivity().getIntent().getExtras().
					getBoolean(Const.EXTRA_STARTED_GALLERY, false);

			// Missing booleans default to false, so a bare intent gives a full, non-gallery,
			// non-empty session.
			this.mOnlyShare = getActivity().getIntent().getExtras().
					getBoolean(Const.EXTRA_STARTED_ONLY_SHARE);

			this.mIsEmpty = getActivity().getIntent().getExtras().
					getBoolean(Const.EXTRA_IS_EMPTY);
		}
		this.mPreferences = new Preferences(getContext());
		this.mRateShowed = false;
	}

	/**
	 * The root is inflated without the container; the fragment manager attaches it.
	 */
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		this.mBinding = FragmentShareBinding.inflate(inflater, DataBindingUtil.getDefaultComponent());
		return mBinding.getRoot();
	}

	/**
	 * With a retained instance this runs only on real destruction. It cancels pending network
	 * calls and interrupts the save task, which then skips onPostExecute.
	 */
	public void onDestroy() {
		super.onDestroy();
		if (this.mCallManager != null)
		{
			this.mCallManager.cancelRunningCalls();
		}
		if (mWhatsuppTask != null && !mWhatsuppTask.isCancelled())
		{
			try
			{
				mWhatsuppTask.cancel(true);
			}
			catch (Exception e)
			{
				Log.e("error", e.toString());
			}
		}
	}

	/**
	 * Builds a permission-to-result map from the parallel arrays. It goes on only if both storage
	 * permissions are in this result and both were granted; on denial nothing is shown, since the
	 * progress dialog was never opened.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		if (requestCode == PERMISSION_PHOTO_CALLBACK_ID)
		{
			Map<String, Integer> permissionsResult = new HashMap<>();
			for (int i = 0; i < permissions.length; i++) {
				permissionsResult.put(permissions[i], grantResults[i]);
			}
			if ((permissionsResult.containsKey(Manifest.permission.READ_EXTERNAL_STORAGE)) &&
					(permissionsResult.containsKey(Manifest.permission.WRITE_EXTERNAL_STORAGE)) &&
					(permissionsResult.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
					(permissionsResult.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
			{
				// Storage must also be mounted, otherwise the user only gets the
				// gallery-unavailable toast.
				if(isExternalStorageWritable()) {
					ShareFragment.this.showProgressDialog();
					if (mWhatsuppTask != null && !mWhatsuppTask.isCancelled()) {
						try {
							mWhatsuppTask.cancel(true);
						} catch (Exception e) {
							Log.e("error", e.toString());
						}
					}

					mWhatsuppTask = new WhatsuppTask(ShareFragment.this.getContext(), mObject, mStartedFromGallery);
					mWhatsuppTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "gallery");
				}
				else
				{
					Toast.makeText(getContext(),getString(R.string.gallery_not_available),Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * At most one dialog: indeterminate, not cancelable, with the loading text in upper case.
	 */
	public void showProgressDialog() {
		if (this.mProgressDialog == null) {
			this.mProgressDialog = ProgressDialog.show(getActivity(),null,getResources().getString(R.string.dialog_loading).toUpperCase(),true, false);
		}
	}

	/**
	 * Second step of the upload chain, called from GenerateSasCallback. Offline, or when an upload
	 * with the same tag is already running, it just closes the progress dialog (offline also shows
	 * the warning dialog).
	 */
	public void uploadAzurePhoto(String sasUrl, Bitmap bitmap)
	{
		if (!NetworkManager.isOnline(getActivity()))
		{
			hideProgressDialog();
			showInternetUnavailableDialog(getActivity());
		}
		else if (!this.mCallManager.hasRunningCall("photo_profile_upload"))
		{
			this.mSasUrl = sasUrl;

			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			// PNG is lossless, so the quality value 100 is ignored by Bitmap.compress.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
			byte[] byteArray = stream.toByteArray();

			MediaType mediaType = MediaType.parse("image/png");
			RequestBody requestBody = RequestBody.create(mediaType, byteArray);

			Call<Void> call = FacebookUploadProvider.getService().photoUpload(sasUrl, requestBody);
			this.mCallManager.enqueueCall(call, new UploadCallback(this.mCallManager, sasUrl), "photo_profile_upload");
		}
		else
		{
			hideProgressDialog();
		}
	}

	// Set when the saved image should also be offered for sharing, not only saved
	boolean mShareRequested = false;

	/**
	 * First step of the upload chain: the progress dialog opens here and is closed by whichever
	 * callback ends the chain. When offline, no dialog is opened, only the warning.
	 */
	public void uploadPhoto(Bitmap bitmap)
	{
		if (!NetworkManager.isOnline(getActivity()))
		{
			showInternetUnavailableDialog(getActivity());
		}
		else if (!this.mCallManager.hasRunningCall("photo_profile_generate_sas"))
		{
			showProgressDialog();
			Call<SasGenerateEntity> call = FacebookUploadProvider.getService().generateSas();
			this.mCallManager.enqueueCall(call, new GenerateSasCallback(this.mCallManager, bitmap), "photo_profile_generate_sas");
		}
	}

	/**
	 * Holds the bitmap until the SAS URL arrives, then passes both to uploadAzurePhoto. Every
	 * outcome is run through runTaskCallback.
	 */
	public class GenerateSasCallback extends BaseCallback<SasGenerateEntity>
	{
		private Bitmap mBitmap;

		public GenerateSasCallback(CallManager callManager, Bitmap bitmap)
		{
			super(callManager);
			this.mBitmap = bitmap;
		}

		public void onError(Call<SasGenerateEntity> call, RetrofitHttpException e)
		{
			ShareFragment.this.runTaskCallback(new Runnable()
			{
				public void run()
				{
					ShareFragment.this.hideProgressDialog();
				}
			});
		}

		public void onFail(Call<SasGenerateEntity> call, Throwable e)
		{
			ShareFragment.this.runTaskCallback(new Runnable()
			{
				public void run()
				{
					ShareFragment.this.hideProgressDialog();
				}
			});
		}

		public void onSuccess(Call<SasGenerateEntity> call, Response<SasGenerateEntity> response)
		{
			ShareFragment.this.runTaskCallback(new Runnable()
			{
				public void run()
				{
					String url = response.body().getSasUrl();
					ShareFragment.this.uploadAzurePhoto(url, mBitmap);
				}
			});
		}
	}

	/**
	 * Ends the upload chain; success, HTTP error and transport failure all just close the progress
	 * dialog.
	 */
	public class UploadCallback extends BaseCallback<Void>{
		private String mUrl;

		public UploadCallback (CallManager callManager, String url)
		{
			super(callManager);
			this.mUrl = url;
		}

		public void onError(Call<Void> call, RetrofitHttpException e)
		{
			ShareFragment.this.runTaskCallback(new Runnable()
			{
				public void run()
				{
					ShareFragment.this.hideProgressDialog();
				}
			});
		}

		public void onFail(Call<Void> call, Throwable e)
		{
			ShareFragment.this.runTaskCallback(new Runnable()
			{
				public void run()
				{
					ShareFragment.this.hideProgressDialog();
				}
			});
		}

		public void onSuccess(Call<Void> call, Response<Void> response)
		{
			ShareFragment.this.runTaskCallback(new Runnable()
			{
				public void run()
				{
					ShareFragment.this.hideProgressDialog();
				}
			});
		}
	}

	/**
	 * Runs the save on a background thread. mStartedFromGalleryMore chooses ImageHandlerGallery
	 * instead of ImageHandler as the source of the colored bitmap.
	 */
	public class WhatsuppTask extends AsyncTask<String,Void,File>{
		private CollectionObject mCollectionObject;
		private Context mContext;
		private boolean mStartedFromGalleryMore;

		public WhatsuppTask(Context context,CollectionObject collectionObject, boolean startGallery)
		{
			this.mContext = context;
			this.mCollectionObject = collectionObject;
			this.mStartedFromGalleryMore = startGallery;
		}
		protected void onPreExecute() {
		}

		/**
		 * Flattens the picture: a white ARGB_8888 canvas the size of the colored bitmap, the
		 * colored bitmap, then the outline scaled to that size. For an 800x600 colored bitmap, the
		 * outline is scaled to 800x600 and the PNG is 800x600. Returns the written file, or null
		 * on any failure.
		 */
		public File doInBackground(String... params) {
			Bitmap coloringBitmap;
			if(!mStartedFromGalleryMore)
			{
				coloringBitmap = ImageHandler.getBitmapOriginal(mContext, mCollectionObject);
			}
			else
			{
				coloringBitmap = ImageHandlerGallery.getBitmapOriginal(mContext, mCollectionObject);
			}
			if (coloringBitmap == null)
			{
				// never coloured: nothing to save, onPostExecute tells so
				return null;
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decoding scales the drawable to screen density; the later createScaledBitmap resizes
			// it to the colored bitmap anyway.
			options.inScaled = true;

				Log.e("bitmaph",""+coloringBitmap.getHeight());
				Log.e("bitmapw",""+coloringBitmap.getWidth());

				Log.e("name", ""+ImageHandler.getResIdNameFromObject(mCollectionObject));
				Bitmap overlayBitmap = BitmapFactory.decodeResource(mContext.getResources(),mContext.getResources().getIdentifier(ImageHandler.getResIdNameFromObject(mCollectionObject), "drawable", mContext.getPackageName()), options);
				Bitmap canvasBitmap = Bitmap.createBitmap(coloringBitmap.getWidth(),coloringBitmap.getHeight(), Bitmap.Config.ARGB_8888);

				Log.e("overlayBitmaph",""+overlayBitmap.getHeight());
				Log.e("overlayBitmapw",""+overlayBitmap.getWidth());

				Log.e("canvasBitmaph",""+canvasBitmap.getHeight());
				Log.e("canvasBitmapw",""+canvasBitmap.getWidth());

				// The outline drawing is laid over the colored picture on a white background
				Bitmap overlayBitmapFixed = Bitmap.createScaledBitmap(overlayBitmap,coloringBitmap.getWidth(),coloringBitmap.getHeight(),true);
				// The white fill means areas left transparent by both layers come out white in the
				// PNG instead of transparent.
				canvasBitmap.eraseColor(Color.WHITE);
				Canvas canvas = new Canvas(canvasBitmap);
				Paint paint = new Paint();
				paint.setAntiAlias(true);
				canvas.drawBitmap(coloringBitmap, 0,0,paint);
				// The outline is drawn last so its lines sit on top of the colors.
				canvas.drawBitmap(overlayBitmapFixed,0,0,paint);
				File image = null;
				try
				{
					// The name has one-second resolution; a second save in the same second reuses
					// the name, createNewFile returns false and the stream overwrites the earlier
					// file.
					image = new File(ShareFragment.getAlbumDirectory(), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date()) +".png");
					try
					{
						image.createNewFile();
						try (FileOutputStream fileOutputStream = new FileOutputStream(image)) {
							canvasBitmap.compress(Bitmap.CompressFormat.PNG,100,fileOutputStream);
						}
						// The media-scanner broadcast makes gallery apps pick up the new file.
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri contentUri = Uri.fromFile(image);
						intent.setData(contentUri);
						mContext.sendBroadcast(intent);
					}
					catch (Exception e)
					{
						Log.e("Error", e.toString());
						// A null result makes onPostExecute show a failure toast instead of the
						// success toast.
						image = null;
					}
				}
				catch (Exception e)
				{
					Log.e("error", e.toString());
					image = null;
				}
			// The three bitmaps are recycled separately, each in its own try, so a failure on one
			// does not stop the others.
			try
			{
				if ((canvasBitmap != null) && (!canvasBitmap.isRecycled())) {
					canvasBitmap.recycle();
				}
			}
			catch (Exception e)
			{
				Log.e("error", e.toString());
			}
			try
			{
				if ((coloringBitmap != null) && (!coloringBitmap.isRecycled())) {
					coloringBitmap.recycle();
				}
			}
			catch (Exception e)
			{
				Log.e("error", e.toString());
			}
			try
			{
				if ((overlayBitmap != null) && (!overlayBitmap.isRecycled())) {
					overlayBitmap.recycle();
				}
			}
			catch (Exception e)
			{
				Log.e("error", e.toString());
			}
			return image;
		}

		/**
		 * Three outcomes: a file gives the success toast and, if requested, a chooser; no file
		 * with mIsEmpty gives the empty toast; any other null gives the unavailable toast. Each
		 * path ends with mShareRequested false, so the next save does not share unless asked.
		 */
		@Override
		public void onPostExecute(final File file) {
			super.onPostExecute(file);
			ShareFragment.this.runTaskCallback(new Runnable()
			{
				public void run()
				{
					ShareFragment.this.hideProgressDialog();
					if (file != null) {
						Toast.makeText(mContext,mContext.getString(R.string.gallery_success),Toast.LENGTH_LONG).show();
						if(!mShareRequested)
							return;
						// The file is handed out through a FileProvider content URI under the
						// package name plus ".fileprovider", with a read grant so the receiving
						// app can open it.
						Uri uri = FileProvider.getUriForFile(ShareFragment.this.getActivity(), ShareFragment.this.getActivity().getPackageName()+".fileprovider", file);
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
						shareIntent.setType("image/*");
						shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						startActivity(Intent.createChooser(shareIntent, "Share image File"));
					}
					else
					{
						if(mIsEmpty)
						{
							mShareRequested = false;
							Toast.makeText(mContext,mContext.getString(R.string.share_is_empty),Toast.LENGTH_LONG).show();
							return;
						}
						Toast.makeText(mContext,mContext.getString(R.string.gallery_not_available),Toast.LENGTH_LONG).show();
					}
					mShareRequested = false;
				}
			});

		}
	}
}
