/*
 * Lets the user complete their nearby profile by setting an avatar, a gender and a signature, and
 * enables the title bar's continue button once an avatar and a gender are stored. An avatar change
 * goes from the camera or gallery to either a crop activity or in-process scaling into
 * cropTempPath, and then to AvatarUploadTask. Gender and signature changes run
 * MissingPacketHandler instead. Both tasks end in updateView, which reloads the user's own buddy
 * entry from the local store and redraws, so the screen shows what was saved rather than what was
 * requested. capturePath is kept in the saved instance state so a camera result can still be found
 * after the activity is recreated.
 */
package com.xiaomi.channel.lbs;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.namecard.utils.NameCardUpdater;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.network.FileUploader;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.network.StoragePaths;
import com.xiaomi.channel.common.smiley.SmileyTextUtils;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.base.network.NetworkState;
import com.base.log.MyLog;
import com.xiaomi.channel.providers.WifiMessage;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LBSCompleteUserProfileActivity extends Activity {
	/**
	 * Request codes for startActivityForResult; cropImage also passes REQUEST_CROP straight to
	 * onActivityResult when it scales the image itself.
	 */
	public static final int REQUEST_CROP = 0;
	public static final int REQUEST_PICK_IMAGE = 1;//从本地获取
	public static final int REQUEST_CAPTURE_IMAGE = 2;//拍照获取

	private SmartImageView avatarView;
	private TextView maleView;
	private TextView femaleView;
	private TextView sexText = null;
	private View photoRow = null;
	private TextView signatureText = null;
	private TitleBarCommon titleBar;
	BuddyEntryDetail buddy;
	/**
	 * File the camera is told to write to; takePhoto sets it before the camera starts, and
	 * onCreate restores it because the activity may be recreated while the camera is in front.
	 */
	private String capturePath;
	private AvatarUploadTask avatarUploadTask;
	/**
	 * Single target of both the crop activity and the fallback scaling, read by the upload after
	 * REQUEST_CROP; each new crop overwrites the previous one.
	 */
	private static String cropTempPath = Environment.getExternalStorageDirectory() + "/miliao/.temp/cropTemp.jpg";
	/**
	 * 0 means male and 1 female, as updateGender and uploadSex read it. It is static, so it
	 * outlives this activity, and updateGender leaves it unchanged when sex is empty or matches
	 * neither gender; it then keeps its earlier value, which is 0 on first load.
	 */
	private static int gender = 0;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results stop here, including the RESULT_CANCELED that cropImage passes after a
		// failed scale, so no upload starts.
		if (resultCode != RESULT_OK) {
			return;
		}

		if (requestCode == REQUEST_PICK_IMAGE) {
			cropImage(data.getData());
		} else if (requestCode == REQUEST_CAPTURE_IMAGE) {
			// The camera was asked to write to capturePath: that file is used if it exists,
			// otherwise any data URI the camera returned. With no capturePath, nothing happens.
			if (!TextUtils.isEmpty(capturePath)) {
				File file = new File(capturePath);
				if (file.isFile()) {
					cropImage(Uri.fromFile(file));
				}
				else if (data != null && data.getData() != null) {
					cropImage(data.getData());
				}
			}
		} else if (requestCode == REQUEST_CROP) {
			// The crop result is not read from data; the image always comes from cropTempPath,
			// which is why cropImage can pass null data here.
			AvatarUploadTask task = new AvatarUploadTask(this, LBSCompleteUserProfileActivity.this);
			avatarUploadTask = task;
			task.filePath = cropTempPath;
			AsyncTaskUtils.execute(2, task);
		} else if (requestCode == NearbyChooseSignatureActivity.REQUEST_SIGNATURE) {
			// The key matches NearbyChooseSignatureActivity.EXTRA_RESULT.
			String result = data.getStringExtra("result");

			MissingPacketHandler task = new MissingPacketHandler(this, this);
			task.field = "signature";
			task.column = "signature";
			// oldValue is only logged by the task; the server and the local row receive newValue.
			task.oldValue = buddy.basicEntry.signature;
			task.newValue = result;

			AsyncTaskUtils.execute(2, task);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			capturePath = savedInstanceState.getString("capturePath");
		}

		setContentView(R.layout.lbs_complete_user_profile);
		titleBar = (TitleBarCommon) findViewById(R.id.title_bar);

		// Without the user's own entry there is nothing to edit, so the screen closes before any
		// view is set up or any listener is attached.
		buddy = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
		if (buddy == null) {
			finish();
			return;
		}
		// initViews must run before updateView, which writes into these views.
		initViews();
		updateGender();
		updateView();

		titleBar.setSubtitleClickListener(new SubtitleClickListener(this));

		avatarView.setOnClickListener(new AvatarClickListener(this));
		maleView.setOnClickListener(new MaleClickListener(this));
		femaleView.setOnClickListener(new FemaleClickListener(this));
		sexText.setOnClickListener(new SexClickListener(this));
		sexText.getPaint().setUnderlineText(true);
		photoRow.setOnClickListener(new PhotoRowClickListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capturePath", capturePath);
	}

	@Override
	protected void onDestroy() {
		// Dismisses a still-showing upload dialog so it does not outlive the activity's window;
		// onPostExecute skips the dismiss once the activity is finishing.
		if (avatarUploadTask != null && avatarUploadTask.dialog != null && avatarUploadTask.dialog.isShowing()) {
			avatarUploadTask.dialog.dismiss();
		}
		super.onDestroy();
	}

	private void initViews() {
		avatarView = (SmartImageView) findViewById(R.id.complete_avatar_view);
		maleView = (TextView) findViewById(R.id.male_view);
		femaleView = (TextView) findViewById(R.id.female_view);
		sexText = (TextView) findViewById(R.id.sex_text);
		photoRow = findViewById(R.id.photo_row);
		signatureText = (TextView) findViewById(R.id.signature_text);
	}

	private void cropImage(Uri uri) {
		CommonUtils.prepareFile(cropTempPath);
		File mTempFile = new File(cropTempPath);
		Intent cropIntent = new Intent("com.android.camera.action.CROP");
		cropIntent.setDataAndType(uri, "image/*");
		// Asks for a square 720 by 720 JPEG written directly to cropTempPath, where the crop
		// branch of onActivityResult reads it.
		cropIntent.putExtra("crop", "true");
		cropIntent.putExtra("aspectX", 1);
		cropIntent.putExtra("aspectY", 1);
		cropIntent.putExtra("outputX", 720);
		cropIntent.putExtra("outputY", 720);
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		boolean launched = true;
		// Only the first matching activity is checked. If its package name or the device model is
		// one of those listed below, the crop activity is not used, and the image is scaled here
		// instead, just as when no crop activity exists.
		List<ResolveInfo> cropper_apps = getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (cropper_apps.isEmpty() == false) {
			ResolveInfo ri = cropper_apps.get(0);
			String crop_app_package = ri.activityInfo.packageName;
			String device_model = Build.MODEL;
			MyLog.debug("NameCardActivity upload avatar system gallery package name: " + crop_app_package + " device model: " + device_model
					+ " product name: " + Build.PRODUCT);
			if (crop_app_package.contains("motorola") || crop_app_package.contains("digitalaria")
					|| device_model.equalsIgnoreCase("Galaxy Nexus")) {
				launched = false;
			}
			else {
				startActivityForResult(cropIntent, REQUEST_CROP);
			}
		}
		else {
			launched = false;
		}
		// No usable crop activity: scale the image ourselves
		if (launched == false) {
			Cursor cursor = null;
			try {
				String path = "";
				// A content URI is resolved to a file path through the media DATA column; any
				// other URI is treated as a file URI.
				if (uri.getScheme().equals("content")) {
					cursor = getContentResolver().query(uri, null, null, null, null);
					cursor.moveToFirst();
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				}
				else {
					File imageFile = new File(new URI(uri.toString()));
					path = imageFile.getPath();
				}
				// Writes a copy limited to 720, the crop size, into the same temp file, then
				// passes a successful crop result to onActivityResult so the upload starts as it
				// would after a real crop.
				CommonUtils.saveImageWithMaxSize(path, mTempFile, 720);
				onActivityResult(REQUEST_CROP, RESULT_OK, null);
			}
			catch (IOException e) {
				MyLog.error(e);
				// RESULT_CANCELED makes onActivityResult return at once, so a read error or
				// running out of memory ends the avatar change quietly.
				onActivityResult(REQUEST_CROP, RESULT_CANCELED, null);
			}
			catch (OutOfMemoryError e) {
				MyLog.error(e);
				onActivityResult(REQUEST_CROP, RESULT_CANCELED, null);
			}
			catch (URISyntaxException e) {
				// A malformed file URI is only printed; no result is passed on, so no upload runs.
				e.printStackTrace();
			}
			finally {
				// The cursor is opened only for content URIs and is closed on every path,
				// including the error paths.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}

	final void showAvatarDialog() {
		// Item order matters: AvatarDialogListener maps index 0 to takePhoto and 1 to pickPhoto.
		final String[] items = {
				getString(R.string.lbs_change_avatar_take_a_photo),
				getString(R.string.lbs_change_avatar_choose_from_album) };
		AlertDialogBuilder builder = new AlertDialogBuilder(this);
		builder.setItems(items, new AvatarDialogListener(this, items));
		builder.show();
	}

	private void updateGender() {
		String[] genderArray = getResources().getStringArray(R.array.account_sex);
		// The stored sex is compared with the literal markers and with the localized names in
		// account_sex, where index 0 is male and 1 is female. A stored value that is a prefix of a
		// localized name also matches.
		if (!TextUtils.isEmpty(buddy.basicEntry.sex)) {
			if (buddy.basicEntry.sex.equals("男") || buddy.basicEntry.sex.equals("M") || buddy.basicEntry.sex.equals(genderArray[0])
					|| genderArray[0].startsWith(buddy.basicEntry.sex)) {
				gender = 0;
			} else if (buddy.basicEntry.sex.equals("女") || buddy.basicEntry.sex.equals("F") || buddy.basicEntry.sex.equals(genderArray[1])
					|| genderArray[1].startsWith(buddy.basicEntry.sex)) {
				gender = 1;
			}
		}
	}

	final void updateView() {
		// Reloads the entry from the store on every refresh, so changes written by the tasks
		// become visible.
		buddy = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
		updateGender();
		// The current gender's button is disabled and the other one enabled. For example, gender 1
		// disables femaleView, so only maleView can be pressed, and its uploadSex switches the
		// value to male.
		if (gender == 1) {
			femaleView.setEnabled(false);
			maleView.setEnabled(true);
		} else {
			maleView.setEnabled(false);
			femaleView.setEnabled(true);
		}
		String photoUrl = PhotoNameUtil.getLargeAvatarUrl(buddy.basicEntry.photoUrl);
		// The remote avatar is requested only while online; offline, or with no photo url, the
		// default drawable is shown.
		if (!TextUtils.isEmpty(photoUrl) && !NetworkState.isOffline()) {
			avatarView.setImageUrl(photoUrl, Integer.valueOf(R.drawable.nearby_default_avatar));
		} else {
			avatarView.setImageResource(R.drawable.nearby_default_avatar);
		}
		if (!TextUtils.isEmpty(buddy.basicEntry.signature)) {
			signatureText.setTextColor(getResources().getColor(R.color.black));
			SmileyTextUtils.setSmileyText(signatureText, buddy.basicEntry.signature);
		}
		else {
			signatureText.setTextColor(getResources().getColor(R.color.gray_text));
			signatureText.setText(R.string.view_name_card_no_signature);
		}
		// Continue is enabled only when both a photo url and a sex are stored.
		titleBar.setSubtitleEnabled(TextUtils.isEmpty(buddy.basicEntry.photoUrl) || TextUtils.isEmpty(buddy.basicEntry.sex) ? false : true);
	}

	final void uploadSex() {
		MissingPacketHandler task = new MissingPacketHandler(LBSCompleteUserProfileActivity.this, LBSCompleteUserProfileActivity.this);
		// Always writes the opposite of the current gender, whichever control was pressed: gender
		// 0 sends 女 with oldValue 男. The screen changes only after the server and the local row
		// have been updated.
		task.oldValue = (gender == 0) ? "男" : "女";
		task.newValue = gender == 0 ? "女" : "男";
		task.field = "sex";
		task.column = "sex";
		AsyncTaskUtils.execute(2, task);
	}

	final void takePhoto() {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The capture file is named after the date and made unique, so an earlier photo of the same
		// day is neither overwritten nor taken for the new one.
		String ss = DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString();
		capturePath = CommonUtils.getUniqueFileName(StoragePaths.getDirectory(2), ss + ".jpg");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
		// capturePath is set even when no camera app exists; in that case a toast is shown and no
		// request starts.
		if (!CommonUtils.isIntentAvailable(getBaseContext(), intent)) {
			Toast.makeText(getBaseContext(), R.string.msg_not_support, Toast.LENGTH_SHORT).show();
		} else {
			startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
		}
	}

	final void pickPhoto() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		if (!CommonUtils.isIntentAvailable(getBaseContext(), intent)) {
			Toast.makeText(getBaseContext(), R.string.msg_not_support, Toast.LENGTH_SHORT).show();
		} else {
			// A chooser is shown, so the user picks which gallery app returns the image URI.
			startActivityForResult(Intent.createChooser(intent, getString(R.string.send_image)), REQUEST_PICK_IMAGE);
		}
	}

	final boolean uploadAvatar() {
		// Sends the photo url already held in buddy, so the caller must store the new link there
		// first, as AvatarUploadTask does. The post blocks, and this method is called only from
		// that task's doInBackground.
		String uuid = JIDUtils.getUuid(buddy.basicEntry.accountName);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("head", buddy.basicEntry.photoUrl));
		params.add(new BasicNameValuePair("uuid", uuid));
		String uri = String.format(NetworkUrls.UPDATE_HEAD_URL, uuid);
		try {
			String result = HttpClientUtils.post(uri, params);
			if (!TextUtils.isEmpty(result)) {
				JSONObject objects = new JSONObject(result);
				// Succeeds only when the JSON reply has an S field equal to ok, ignoring case. An
				// empty reply, any other status, or an IO or parse error all return false.
				if (objects.has("S") && objects.getString("S").equalsIgnoreCase("ok")) {
					return true;
				}
			}
		} catch (IOException e) {
			MyLog.error(e);
		} catch (JSONException e) {
			MyLog.error(e);
		}
		return false;
	}

	/**
	 * Returns true without checking the result of updateBuddy.
	 */
	final synchronized boolean saveAvatarToDb() {
		ContentValues values = new ContentValues();
		values.put("photo_url", buddy.basicEntry.photoUrl);
		WifiMessage.Buddy.updateBuddy(this, values, buddy.basicEntry.accountName);
		return true;
	}

	/** The avatar offers to take a photo or choose one from the album. */
	static class AvatarClickListener implements View.OnClickListener {
		private final LBSCompleteUserProfileActivity activity;

		AvatarClickListener(LBSCompleteUserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showAvatarDialog();
		}
	}

	/** Only the gender button not selected is enabled; pressing it switches the gender. */
	static class MaleClickListener implements View.OnClickListener {
		private final LBSCompleteUserProfileActivity activity;

		MaleClickListener(LBSCompleteUserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.uploadSex();
		}
	}

	/** Only the gender button not selected is enabled; pressing it switches the gender. */
	static class FemaleClickListener implements View.OnClickListener {
		private final LBSCompleteUserProfileActivity activity;

		FemaleClickListener(LBSCompleteUserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.uploadSex();
		}
	}

	/** The avatar dialog's items: take a photo (0) or choose one from the album (1). */
	static class AvatarDialogListener implements DialogInterface.OnClickListener {
		private final LBSCompleteUserProfileActivity activity;
		private final String[] items;

		AvatarDialogListener(LBSCompleteUserProfileActivity activity, String[] items) {
			this.activity = activity;
			this.items = items;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (which == 0) {
				activity.takePhoto();
			} else if (which == 1) {
				activity.pickPhoto();
			}
		}
	}

	/**
	 * The title bar's right button, enabled by updateView once an avatar and a gender are set:
	 * the profile is complete, so the user goes on to the nearby loading screen that
	 * NearbyLoadingActivity.start sent them here from, and this screen closes.
	 */
	static class SubtitleClickListener implements View.OnClickListener {
		private final LBSCompleteUserProfileActivity activity;

		SubtitleClickListener(LBSCompleteUserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(activity, NearbyLoadingActivity.class);
			intent.putExtra(NearbyLoadingActivity.EXTRA_LOADING_NEARBY, true);
			activity.startActivity(intent);
			activity.finish();
		}
	}

	/** The photo row changes the avatar, as the avatar itself does. */
	static class PhotoRowClickListener implements View.OnClickListener {
		private final LBSCompleteUserProfileActivity activity;

		PhotoRowClickListener(LBSCompleteUserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.showAvatarDialog();
		}
	}

	/** The gender link switches the gender, as the gender buttons do. */
	static class SexClickListener implements View.OnClickListener {
		private final LBSCompleteUserProfileActivity activity;

		SexClickListener(LBSCompleteUserProfileActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.uploadSex();
		}
	}

	/**
	 * Uploads the cropped avatar at filePath as an avatar file; its link becomes the buddy's photo
	 * url, which is then sent to the server (uploadAvatar) and saved locally (saveAvatarToDb), as
	 * ppl/PPLCompleteInfoActivity's AvatarUploadTask does.
	 */
	static class AvatarUploadTask extends AsyncTask<Void, Void, Boolean> {
		private final Context context;
		private final LBSCompleteUserProfileActivity activity;
		String filePath;
		/**
		 * Created in onPreExecute; onDestroy dismisses it when the activity goes away before the
		 * task ends.
		 */
		private MLProgressDialog dialog;

		AvatarUploadTask(Context context, LBSCompleteUserProfileActivity activity) {
			this.context = context;
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			dialog = MLProgressDialog.show(activity, null, activity.getString(R.string.uploading));
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// A missing path, or one that is not a file, fails before any network call.
			if (TextUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
				return false;
			}
			FileUploader uploader = new FileUploader(context, 1);
			String uid = XiaoMiJID.getInstance(context).getUUID();
			String firstUrl = String.format(XMConstants.UPLOAD_FILE_FIRST_TRUNK, uid);
			String nextUrl = String.format(XMConstants.UPLOAD_FILE_TRUNKS, uid);
			uploader.uploadAvatarFullFile(firstUrl, nextUrl, new File(filePath), "image/jpg", null, null, true);
			String link = uploader.getRealLink();
			// An invalid link from the uploader ends the task as a failure before the profile is
			// touched.
			if (!CommonUtils.isValidUrl(link)) {
				return false;
			}
			String oldUrl = activity.buddy.basicEntry.photoUrl;
			// photoUrl is set before uploadAvatar because that method reads it. If the server
			// refuses, the old url is put back so the in-memory entry matches the stored one.
			activity.buddy.basicEntry.photoUrl = link;
			if (!activity.uploadAvatar()) {
				activity.buddy.basicEntry.photoUrl = oldUrl;
				return false;
			}
			return activity.saveAvatarToDb();
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// Dismisses the dialog unless the activity is finishing, in which case onDestroy
			// dismisses it and nothing else runs here.
			if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
				dialog.dismiss();
			}
			if (activity.isFinishing()) {
				return;
			}
			if (!result) {
				Toast.makeText(activity, R.string.namecard_updating_failed, Toast.LENGTH_SHORT).show();
			}
			// Runs after success and after failure; since it reloads from the store, a failed
			// upload leaves the old avatar on screen.
			activity.updateView();
		}
	}

	/**
	 * Writes one profile field of the user: field (from oldValue) to newValue on the server
	 * (update_profile), then, once the server answers "ok", newValue into the buddies table under
	 * column, as common/namecard/utils/NameCardUpdater does; the screen is refreshed after.
	 */
	static class MissingPacketHandler extends BasicUpdateAsyncTask {
		private final LBSCompleteUserProfileActivity activity;
		String field;
		String column;
		String oldValue;
		String newValue;

		MissingPacketHandler(Activity context, LBSCompleteUserProfileActivity activity) {
			super(context);
			this.activity = activity;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			BuddyEntryDetail detail = activity.buddy;
			// Uses the buddy held by the activity rather than a fresh copy; without an entry the
			// task fails and sends no request.
			if (detail == null || detail.basicEntry == null) {
				return false;
			}
			MyLog.v("LBSCompleteUserProfileActivity update " + field + ": " + oldValue + " -> " + newValue);
			// The local column is written only after the server accepts the field, so a failure
			// leaves the stored profile unchanged.
			if (!NameCardUpdater.postField(detail.basicEntry.accountName, field, newValue)) {
				return false;
			}
			ContentValues values = new ContentValues();
			values.put(column, newValue);
			WifiMessage.Buddy.updateBuddy(mContext, values, detail.basicEntry.accountName);
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// super.onPostExecute runs first. updateView then reloads from the store, so the new
			// value appears only if it was saved.
			if (!activity.isFinishing()) {
				activity.updateView();
			}
		}
	}
}
