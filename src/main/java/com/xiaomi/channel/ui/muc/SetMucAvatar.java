/*
 * Runs the group avatar flow for a host activity. A dialog offers camera capture or a gallery
 * pick, and each is launched with its own request code. The host must forward results to
 * onActivityResult, which opens a crop screen that writes into a freshly named temp file.
 * uploadAvatarToServer then runs a background task that re-encodes the cropped file to a second
 * temp path, uploads it, and hands the resulting link to the callback or shows a failure dialog.
 * The crop path and its serial counter are static, so all instances share them.
 */
package com.xiaomi.channel.ui.muc;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.AttachmentUtils;
import com.xiaomi.channel.network.FileUploader;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.imagefilter.CropImageActivity;
import com.xiaomi.channel.ui.PhotoPickerActivity;
import com.xiaomi.channel.utils.PhotoUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SetMucAvatar {
	private static final String TAG = SetMucAvatar.class.getSimpleName();
	/**
	 * The host activity must pass its onActivityResult calls here with these codes, or the pick
	 * and camera results are dropped.
	 */
	public static final int REQUEST_CODE_PICK_IMAGE = 111101;
	public static final int REQUEST_CODE_TAKE_IMAGE = 111102;
	public static final int REQUEST_CODE_CROP = 111103;

	/**
	 * This is static and not final because showCropActivity replaces it on every crop launch, and
	 * the upload task reads it when the task is built. uploadAvatarToServer therefore uploads
	 * whatever the most recent crop launch targeted.
	 */
	public static String sCropTempFile = Environment.getExternalStorageDirectory() + "/miliao/.temp/cropTemp.jpg";
	public static final String sCompressTempFile = Environment.getExternalStorageDirectory() + "/miliao/.temp/compressTemp.jpg";
	/**
	 * This counter is shared by all instances and only grows, so the first crop writes
	 * cropTemp1.jpg and the next writes cropTemp2.jpg.
	 */
	private static int sCropTempFileSerialNumber = 1;

	private Activity mActivity;
	/**
	 * These set the crop ratio and the output width as aspectX*720/aspectY in integer math. For
	 * example, 4:3 gives 960 by 720. aspectY must not be zero.
	 */
	public int aspectX = 1;
	public int aspectY = 1;

	/**
	 * takeCameraPhoto sets this before launching the camera, and onActivityResult reads it back to
	 * find the written photo.
	 */
	private String mCapturedImagePath;

	public SetMucAvatar(Activity activity) {
		mActivity = activity;
	}

	/**
	 * After this, isActivityFinishing reports true, so the dialog, crop and result steps that
	 * check it do nothing.
	 */
	public void onDestroy() {
		mActivity = null;
	}

	public void onClickSetAvatar () {
		if(isActivityFinishing()) {
			return;
		}
		MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mActivity);
		builder.setItems(R.array.pickture_choices, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the index into the pickture_choices array: 0 starts the camera, 1
				// starts the gallery, and any other index is ignored.
				switch (which){
                // take a photo with the camera
                case 0: 
                	takeCameraPhoto();
                	break;
                // pick a local photo
                case 1: 
                	pickLocalPhoto();
                	break;
                default :
                	break;
				}
			}
		});
		builder.show();
	}

	public void takeCameraPhoto() {
		// The name is built from today's date plus .jpg, and getUniqueFileName is given the
		// directory from makeDirsIfNeeded(2).
		mCapturedImagePath = CommonUtils.getUniqueFileName(
				AttachmentUtils.makeDirsIfNeeded(2),
				DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString()+".jpg");

		PhotoUtil.startTakePhotoActivity(mActivity,mCapturedImagePath,
				REQUEST_CODE_TAKE_IMAGE);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void pickLocalPhoto() {
			// The extras ask the picker for a single selected photo.
			Intent intent = new Intent(mActivity, PhotoPickerActivity.class);
			intent.putExtra("max_selected_count",1);
			intent.putExtra("gif_size_limit", true);
			intent.putExtra("extra_single_selected", true);
			mActivity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK leads to cropping; cancel and any other code are just logged.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_CODE_PICK_IMAGE) {
				if (null != data) {
					// Only the first path is used. A missing list, an empty list, a blank path or
					// a path that is not a regular file ends the flow silently.
					ArrayList<String> mImagePaths = data.getStringArrayListExtra("selected_photo");
					if (mImagePaths!=null && mImagePaths.size()>0) {
						String path = mImagePaths.get(0);
						if (!TextUtils.isEmpty(path)) {
							File sourceFile = new File(path);
							if(sourceFile != null && sourceFile.isFile()) {
								showCropActivity(Uri.fromFile(sourceFile));
							}
						}
					}
				}
			} else if (requestCode == REQUEST_CODE_TAKE_IMAGE) {
				// The file the camera wrote at mCapturedImagePath is preferred; the Uri in data is
				// used only when that path is not a file. If no capture path was set, nothing
				// happens.
				if (!TextUtils.isEmpty(mCapturedImagePath)) {
					File sourceFile = new File(mCapturedImagePath);
					if(sourceFile != null && sourceFile.isFile()) {
						showCropActivity(Uri.fromFile(sourceFile));
					} else {
						if (null != data) {
							showCropActivity(data.getData());
						}
					}
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			MyLog.v("SetMucAvatar onActivityResult RESULT_CANCELED");
		} else {
			MyLog.v("SetMucAvatar onActivityResult " + resultCode);
		}
	}

	/**
	 * Whether mActivity is gone or finishing.
	 * @return
	 */
	private boolean isActivityFinishing() {
		return mActivity == null || mActivity.isFinishing();
	}

	/**
	 * Opens CropImageActivity for the given image.
	 * @param uri
	 */
	private void showCropActivity(Uri uri) {
		if(isActivityFinishing()) {
			return;
		}
		// The previous crop output is deleted before the path is replaced, so each launch leaves
		// at most one old crop file behind.
		if(!TextUtils.isEmpty(sCropTempFile)) {
			File tempFile = new File(sCropTempFile);
			if(tempFile != null && tempFile.exists()) {
				tempFile.delete();
			}
		}
		// a new file name each time, so the crop output is not a stale file
		sCropTempFile = Environment.getExternalStorageDirectory()
				+ "/miliao/.temp/cropTemp" + sCropTempFileSerialNumber + ".jpg";
		// The increment follows the naming, so the serial just used is never reused.
		sCropTempFileSerialNumber++;
		// This creates the parent directories so the crop screen can write to the output Uri.
		CommonUtils.createDirForNewFile(sCropTempFile);
		File tempFile = new File(sCropTempFile);
		Intent it = new Intent(mActivity, CropImageActivity.class);
		it.setDataAndType(uri, "image/*");
		it.putExtra("aspectX", aspectX);
		it.putExtra("aspectY", aspectY);
		// The width is scaled from a fixed height of 720. With the default 1:1 ratio this gives
		// 720 by 720.
		it.putExtra("outputX", aspectX * 720 / aspectY);
		it.putExtra("outputY", 720); 
		// The crop screen writes its result to this file, which the upload task later reads
		// through sCropTempFile.
		it.putExtra("output", Uri.fromFile(tempFile));
		mActivity.startActivityForResult(it, REQUEST_CODE_CROP);
		MyLog.v("at SetMucAvatar.showCropActivity(), mCurrentSavePath is: " + sCropTempFile);
	}

	/**
	 * Compresses the cropped image and uploads it.
	 * @param callback
	 */
	public void uploadAvatarToServer(ICallBack callback) {
		// The task snapshots sCropTempFile in its constructor, so a crop launched after this call
		// does not change which file is uploaded.
		CompressAndUploadAvatarAsyncTask task = new CompressAndUploadAvatarAsyncTask(callback);
		AsyncTaskUtils.exe(2, task, new Void[0]);
	}

	private class CompressAndUploadAvatarAsyncTask extends AsyncTask<Void, Void, String> {
		private ICallBack mCallBack;
		private String mFile;
		private MLProgressDialog mDialog;

		public CompressAndUploadAvatarAsyncTask(ICallBack callback) {
			mCallBack = callback;
			// This may be an empty string only if sCropTempFile was empty; doInBackground then
			// skips all work and returns an empty result.
			mFile = sCropTempFile;
		}

		/**
		 * Decodes the cropped file within 720 by 720 bounds and writes it back as JPEG at quality
		 * 100. mFile is switched to the compress temp path before the decode result is checked, so
		 * afterwards mFile always names that path.
		 */
		protected boolean compress() {
			Bitmap bmp = CommonUtils.decodeFile(mFile, 720, 720, false);
			mFile = sCompressTempFile;
			if (bmp == null) {
				// A failed decode returns false, so no upload is made from a file this run did
				// not write.
				return false;
			}
			FileOutputStream fileOutputStream = null;
			try {
				// Passing false truncates any earlier compressTemp.jpg instead of appending to it.
				fileOutputStream = new FileOutputStream(mFile, false);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
				bmp.recycle();
				return true;
			} catch (FileNotFoundException e) {
				MyLog.e("CompressAndUploadAvatarAsyncTask File not found.", e);
			} finally {
				if (fileOutputStream != null) {
					try {
						fileOutputStream.close();
					} catch (IOException e) {
						MyLog.e("CompressAndUploadAvatarAsyncTask Error while trying to close file.", e);
					}
				}
			}
			return false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mDialog = MLProgressDialog.show(mActivity, null, mActivity.getString(R.string.uploading));
			mDialog.setCancelable(true);
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// An empty string stays the result when there is no file or compression fails. That is
			// not a valid URL, so onPostExecute shows the failure dialog.
			String result = "";
			if (!TextUtils.isEmpty(mFile)) {
				boolean compress = compress();
				if (compress == false) {
					MyLog.e("CompressAndUploadAvatarAsyncTask Can't compress file.");
				} else {
					File f = new File(mFile);
					FileUploader uploader = new FileUploader(mActivity, 1);
					String uid = XiaoMiJID.getInstance(mActivity).getUUID();

					String firstUrl = String.format(XMConstants.UPLOAD_FILE_FIRST_TRUNK, uid);
					String nexturl  = String.format(XMConstants.UPLOAD_FILE_TRUNKS, uid);
					String mimeType = "image/jpg";

					uploader.uploadAvatarFullFile(firstUrl, nexturl, f, mimeType, null, null, true);
					// The link read from the uploader after the upload is what reaches the
					// callback.
					result = uploader.getRealLink();
				}
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is only dismissed while the activity is still alive.
			if (mDialog != null && mDialog.isShowing() && !isActivityFinishing()) {
				mDialog.dismiss();
			}
			// The callback receives only a valid URL. With a null callback, even a successful
			// upload falls through to the failure dialog.
			if (mCallBack != null && CommonUtils.isValidUrl(result)) {
				mCallBack.onPostExecute(result);
			} else if (!isActivityFinishing()) {
				MLAlertDialog.Builder builder = new MLAlertDialog.Builder(mActivity);
				builder.setMessage(mActivity.getString(R.string.namecard_updating_failed));
				builder.setPositiveButton(R.string.ok_button, null);
				builder.show();
			}
		}
	}
}
