/*
 * Lets the signed-in user complete a profile with an avatar, a gender and a recorded voice before
 * moving on to the recording screen. onCreate loads the user's own buddy row, wires the views to
 * small static listener classes and calls refreshViews. Every later step calls refreshViews again
 * to redraw from the buddy entry and the stored voice attachment id. An avatar goes from camera or
 * gallery through onActivityResult and cropImage into CROP_TEMP_PATH, and AvatarUploadTask then
 * uploads it and saves its link. A voice goes from PPLAudioRecorder through finishRecording into
 * VoiceUploadTask, and a gender change goes through GenderSaveTask.
 */
package com.xiaomi.channel.ppl;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.R;
import com.base.log.MyLog;
import com.xiaomi.channel.base.network.NetworkState;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.audio.TouchableXMAudioRecord;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.common.dialog.AlertDialogBuilder;
import com.xiaomi.channel.common.network.HttpClientUtils;
import com.xiaomi.channel.common.network.NetworkUrls;
import com.xiaomi.channel.common.network.StoragePaths;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.control.AudioRecorderRing;
import com.xiaomi.channel.control.SoundPlayLayout;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.webservice.AttachmentManager;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.common.network.AttachmentUtils.AttachmentRemoteInfo;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.network.FileUploader;
import com.xiaomi.channel.util.AttachmentUtil;
import com.evteria.live.common.player.AudioPlayerManager;
import com.xiaomi.channel.providers.WifiMessage;
import com.base.preference.MLPreferenceUtils;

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

/**
 * Most fields and helpers are package-private because the static nested listener and task classes
 * below hold an explicit activity reference and reach them through it.
 */
public class PPLCompleteInfoActivity extends Activity {
	
	/**
	 * Set by refreshViews, and true only when the buddy has a non-empty photo url and a voice
	 * attachment was found; it decides whether the title bar's left section is enabled. Being
	 * static, one value is shared by every instance in the process.
	 */
	private static boolean profileComplete = false;
	/**
	 * Recording length in milliseconds after finishRecording clamps it to the maximum and adds
	 * half a second.
	 */
	private int voiceDurationMs = 0;
	
	private TitleBarCommon titleBar = null;
	private SmartImageView avatarView;
	/**
	 * Static and starting at GENDER_MALE, so a user with no recognised sex value shows as male
	 * until a button is tapped. The gender listeners write it directly before saveGender reads it.
	 */
	static int gender = 0;
	/**
	 * Cleared by initGender when the buddy has any sex value, and by GenderSaveTask once the
	 * server accepts a change.
	 */
	static boolean genderNotSet = true;
	private TextView maleButton;
	private TextView femaleButton;
	private FrameLayout voicePlayLayout;
	private ImageView voiceAddIcon;
	private TextView voiceDurationText;
	TextView voiceHintText;
	
    SoundPlayLayout soundPlayLayout;
	
	AudioRecorderRing audioRecorderRing;
	
	
	/**
	 * Request codes that onActivityResult uses to tell the crop, gallery and camera results apart.
	 */
	public static final int REQUEST_CROP = 0;
	public static final int REQUEST_PICK = 1;
	public static final int REQUEST_CAMERA = 2;
	private static final int IMAGE_QUALITY = 100;
	/**
	 * Fixed scratch file on external storage. Both the crop activity and the fallback scaling in
	 * cropImage write the square avatar here, and AvatarUploadTask reads it back.
	 */
	private static String CROP_TEMP_PATH = Environment.getExternalStorageDirectory() + "/miliao/.temp/cropTemp.jpg";
	/**
	 * Where the camera is told to write its photo. It is kept in the saved state so it is still
	 * known if the activity is recreated while the camera app is in front.
	 */
	private String capturedImagePath;
	/**
	 * Held so onDestroy can dismiss its progress dialog.
	 */
	private AvatarUploadTask avatarUploadTask;
	
	private static final int MAX_RETRY_COUNT = 5;
	
	private static final int GENDER_MALE = 0;
	private static final int GENDER_FEMALE = 1;
	private static final int MIN_RECORD_TIME_MS = 1000;
	private static final int MAX_RECORD_SECONDS = 60;
	
	/**
	 * The signed-in user's own buddy entry; refreshViews reads its basicEntry sex and photoUrl,
	 * and the upload and gender tasks rewrite them.
	 */
	BuddyEntryDetail buddy;
	
	
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored first because a camera result can arrive in a fresh instance; there the field
        // would otherwise be null and onActivityResult would ignore the photo.
        if (savedInstanceState != null) {
            capturedImagePath = savedInstanceState.getString("capturedImagePath");
        }
        
        // Without a valid own id (zero or negative) or a matching buddy row there is nothing to
        // complete, so the activity closes before any layout is set.
        long buddyId = BuddyCache.getMyBuddyId(PPLCompleteInfoActivity.this);
        if (buddyId <= 0) {
        	finish();
        	return;
        }
        
        buddy = WifiMessage.Buddy.getBuddyEntryDetailFromId(buddyId, PPLCompleteInfoActivity.this);
        if (buddy == null) {
        	finish();
        	return;
        }
        
        setContentView(R.layout.ppl_complete_info_page);
        
        // Views must be found and the gender read before the listeners below are attached and
        // before refreshViews draws them.
        initViews();
        
        initGender();
        
        titleBar.setRightSectionClickListener(new TitleBarRightClickListener(this));
        
        avatarView.setOnClickListener(new AvatarClickListener(this));
        
        maleButton.setOnClickListener(new MaleClickListener(this));
        
        femaleButton.setOnClickListener(new FemaleClickListener(this));
        
        soundPlayLayout.setOnClickListener(new SoundPlayClickListener(this));
        
        
        // The handler is created before the recorder because PPLAudioRecorder receives it for the
        // amplitude loop.
        uiHandler = new UiHandler(this);

        voiceHintText.setOnTouchListener(new RecordTouchListener(this));
        
        
        // Taken before any recording can lock the screen, so onEndingRecord can restore the
        // orientation the activity had on entry.
        originalOrientation = getRequestedOrientation();
        
        audioRecorder = new PPLAudioRecorder(this, this, uiHandler);
        
        refreshViews();
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops any voice playback so it does not keep playing while the screen is hidden.
		AudioPlayerManager.getInstance(PPLCompleteInfoActivity.this).stop();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("capturedImagePath", capturedImagePath);
	}
	
	@Override
	protected void onDestroy() {
		// A progress dialog still showing when the activity is destroyed would outlive its window,
		// so it is dismissed here; the task's onPostExecute skips the dismiss once the activity is
		// finishing.
		if (avatarUploadTask != null && avatarUploadTask.dialog != null && avatarUploadTask.dialog.isShowing()) {
			avatarUploadTask.dialog.dismiss();
		}
		super.onDestroy();
	}
	
	/**
	 * Pins the requested orientation to the screen's current one so it cannot rotate during a
	 * recording. Any other configuration value leaves the request unchanged, and onEndingRecord
	 * restores originalOrientation.
	 */
	private void lockCurrentOrientation(Activity activity) {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
	}
	
	@Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three requests, which also makes cropImage's
        // RESULT_CANCELED calls no-ops.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_PICK) {
                // For a gallery pick, the returned uri goes straight to cropping.
                cropImage(data.getData());
            } else if (requestCode == REQUEST_CAMERA) {
            	// The camera writes to capturedImagePath. The intent's data uri is used only when
            	// no file appeared at that path, and with no path recorded nothing happens.
            	if (!TextUtils.isEmpty(capturedImagePath)) {
                	File file = new File(capturedImagePath);
                	if(file.isFile()) {
                		cropImage(Uri.fromFile(file));
                	} else if (data != null && data.getData() != null) {
                		cropImage(data.getData());
                	}
            	}
            } else if (requestCode == REQUEST_CROP) {
            	// Both the crop activity and the fallback in cropImage leave the result at
            	// CROP_TEMP_PATH, so the upload reads that file.
            	avatarUploadTask = new AvatarUploadTask(this, PPLCompleteInfoActivity.this);
            	avatarUploadTask.imagePath = CROP_TEMP_PATH;
            	avatarUploadTask.execute();
            }
        }
    }
    
    /**
     * Produces a square avatar at CROP_TEMP_PATH by one of two routes. It either starts the system
     * crop activity, which answers with REQUEST_CROP, or scales the image directly and then calls
     * onActivityResult itself.
     */
    private void cropImage(final Uri source) {
		// Readies the scratch file before the crop activity is told to write to it.
		CommonUtils.prepareFile(CROP_TEMP_PATH);
		File file = new File(CROP_TEMP_PATH);
		boolean startCrop = false;
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		int outputWidth = 720;
		intent.putExtra("crop", "true");
		// aspectX and aspectY of 1 ask for a square crop, and outputX and outputY both equal
		// outputWidth, so the result is 720 by 720.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputWidth);
		intent.putExtra("outputY", outputWidth);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		intent.putExtra("outputFormat", "JPEG");
		PackageManager packageManager = getPackageManager();
		// Only the first matching activity is examined. For a few gallery packages and one device
		// model, matched by name, the crop activity is not started and the fallback below runs
		// instead; an empty list also leads to the fallback.
		List<ResolveInfo> rList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		if (!rList.isEmpty()) {
			String packageName = rList.get(0).activityInfo.packageName;
			String productModel = Build.MODEL;
			String productDevice = Build.PRODUCT;
			MyLog.debug("NameCardActivity upload avatar system gallery package name: " + packageName 
				+ " device model: " + productModel	+ " product name: " + productDevice);
			if (packageName.contains("motorola") || packageName.contains("digitalaria") 
				|| productModel.equalsIgnoreCase("Galaxy Nexus")) {
			} else {
				startCrop = true;
				startActivityForResult(intent, PPLCompleteInfoActivity.REQUEST_CROP);
			}
		}
		// No crop activity was started: scale the picked image into the crop file directly.
		if (!startCrop) {
			Cursor cursor = null;
			try {
				String path = null;
				// A content uri is resolved to a file path through its DATA column, and any other
				// uri is treated as a file uri. For example, the camera's file uri from
				// onActivityResult takes the second branch.
				if (source.getScheme().equals("content")) {
					cursor = getContentResolver().query(source, null, null, null, null);
					cursor.moveToFirst();
					path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
				} else {
					URI uri = new URI(source.toString());
					File sourceFile = new File(uri);
					path = sourceFile.getPath();
				}
				// Writes a copy limited by outputWidth to the crop file, then continues exactly as
				// if the crop activity had returned OK.
				CommonUtils.saveImageWithMaxSize(path, file, outputWidth);
				onActivityResult(REQUEST_CROP, RESULT_OK, null);
			} catch (IOException e) {
				MyLog.error(e);
				// Read and memory failures report a cancelled crop, which onActivityResult
				// ignores, so no upload starts.
				onActivityResult(REQUEST_CROP, RESULT_CANCELED, null);
			} catch (OutOfMemoryError e) {
				MyLog.error(e);
				onActivityResult(REQUEST_CROP, RESULT_CANCELED, null);
			} catch (URISyntaxException e) {
				// A malformed uri only prints its stack trace, and no upload starts here either.
				e.printStackTrace();
			} finally {
				// The cursor exists only on the content branch and is closed whatever happened.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	}
    
    /**
     * Maps the stored sex text to gender. The male test runs first and accepts "男", "M", the first
     * entry of complete_info_gender_array, or any prefix of that entry; the female test mirrors it
     * with the second entry. A non-empty value matching neither leaves gender unchanged but still
     * marks it as set, and an empty value changes nothing.
     */
    private void initGender() {
		String[] genderStrings = getResources().getStringArray(R.array.complete_info_gender_array);
		if (!TextUtils.isEmpty(buddy.basicEntry.sex)) {
			genderNotSet = false;
			// The emptiness check above matters because every label starts with an empty string,
			// so an empty value would always pass the male test. Since the male test comes first,
			// a value that is a prefix of both labels counts as male.
			if(buddy.basicEntry.sex.equals("男") || buddy.basicEntry.sex.equals("M") || buddy.basicEntry.sex.equals(genderStrings[GENDER_MALE]) || genderStrings[GENDER_MALE].startsWith(buddy.basicEntry.sex)) {
				gender = GENDER_MALE;
			} else if(buddy.basicEntry.sex.equals("女") || buddy.basicEntry.sex.equals("F") || buddy.basicEntry.sex.equals(genderStrings[GENDER_FEMALE]) || genderStrings[GENDER_FEMALE].startsWith(buddy.basicEntry.sex)) {
				gender = GENDER_FEMALE;
			}
		}
	}
    
	private void initViews() {
		avatarView = (SmartImageView) findViewById(R.id.avatar_view);
        maleButton = (TextView) findViewById(R.id.male_button);
        femaleButton = (TextView) findViewById(R.id.female_button);
        
        // The record panel holds the cancel icon, the volume ring and the hint text, and
        // onRecordStart shows it.
        recordPanel = findViewById(R.id.record_panel);
        
        cancelIcon = (ImageView) recordPanel.findViewById(R.id.record_cancel_icon);
        
        
        recordIndicator = recordPanel.findViewById(R.id.audio_record_indicator);
        audioRecorderRing = (AudioRecorderRing) recordPanel.findViewById(R.id.audio_wave);
        // init receives the ids of the ring's volume and background views inside the panel.
        audioRecorderRing.init(R.id.audio_ring_volume, R.id.audio_ring_background);
        
        recordHintText = (TextView) recordPanel.findViewById(R.id.record_hint_text);
        
        voicePlayLayout = (FrameLayout) findViewById(R.id.voice_play_layout);
        voiceAddIcon = (ImageView) findViewById(R.id.voice_add_icon);
        soundPlayLayout = (SoundPlayLayout) findViewById(R.id.voice_play_layout_item);
        voiceDurationText = (TextView) findViewById(R.id.voice_duration_text);
        voiceHintText = (TextView) findViewById(R.id.voice_hint_text);
        
        titleBar = (TitleBarCommon) findViewById(R.id.toolbar_bottom);
        
        soundPlayLayout.setDrawables(R.drawable.chatto_90_1, R.drawable.chatto_loading);
    }
    
    /**
     * Redraws everything from the current state after creation, gender clicks, every upload and a
     * refused gender change. Only the unchosen gender button is enabled, so a tap always flips the
     * gender.
     */
    void refreshViews() {
        if(gender == GENDER_FEMALE) {
        	femaleButton.setEnabled(false);
            maleButton.setEnabled(true);
        } else {
        	maleButton.setEnabled(false);
            femaleButton.setEnabled(true);
        }
        
        // Without a photo url, or with no network, the default avatar drawable is shown; otherwise
        // the large avatar loads with the same drawable as its fallback.
        String url = PhotoNameUtil.getLargeAvatarUrl(buddy.basicEntry.photoUrl);
        if (TextUtils.isEmpty(url) || NetworkState.isOffline()) {
        	avatarView.setImageResource(R.drawable.v5_bg_user_card_avatar_default);
        } else {
        	avatarView.setImageUrl(url, Integer.valueOf(R.drawable.v5_bg_user_card_avatar_default));
        }
        
        // The voice is reloaded from the attachment id saved under "ppl_att_id" (default -1),
        // replacing any attachment built in finishRecording. After a failed upload the screen
        // therefore falls back to the previously saved voice, or to the add state if there is
        // none.
        voiceAttachment = AttachmentUtil.getAttachment(MLPreferenceUtils.getLong(PPLCompleteInfoActivity.this, "ppl_att_id", -1L), PPLCompleteInfoActivity.this);
        if (voiceAttachment != null) {
        	voicePlayLayout.setVisibility(View.VISIBLE);
        	voiceAddIcon.setVisibility(View.GONE);
        	// The duration is in whole seconds and shown with a trailing double quote, e.g. 12".
        	voiceDurationText.setText(String.format("%d\"", voiceAttachment.duration));
        	this.soundPlayLayout.setAttachment(voiceAttachment);
            this.soundPlayLayout.setMode(SoundPlayLayout.MODE_NORMAL);
        	voiceHintText.setText(getString(R.string.ppl_voice_duration_edit_hint));
        } else {
        	voicePlayLayout.setVisibility(View.GONE);
        	voiceAddIcon.setVisibility(View.VISIBLE);
        	voiceHintText.setText(getString(R.string.ppl_voice_duration_add_hint));
        }
        
	    // Both a photo url and a voice are needed; if either is missing, the title bar's left
	    // section is disabled.
	    profileComplete = true;
        if (TextUtils.isEmpty(buddy.basicEntry.photoUrl) || voiceAttachment == null) {
        	profileComplete = false;
        }
        
        titleBar.setLeftEnabled(profileComplete);
    }
    
    /**
     * Called when the recorder reports a finished recording. Recordings shorter than
     * MIN_RECORD_TIME_MS, or whose file is under 1000 bytes, are deleted, and the short-file toast
     * appears only when the file has some content.
     */
    void finishRecording() {
        int timeLenght = (int)audioRecorder.getRecordTime();
        if (timeLenght < MIN_RECORD_TIME_MS) {
            deleteRecording();
        } else {
        	String path = "";
        	File recordFile = new File(audioRecorder.getAudioPath());
			if (recordFile.length() < 1000) {
				if (recordFile.length() > 0) {
					Toast.makeText(this, R.string.is_too_short, Toast.LENGTH_SHORT).show();
				}
				recordFile.delete();
                return;
            }
            // Clamps to MAX_RECORD_SECONDS and adds 500 ms so the later division rounds to the
            // nearest second. For example, 2700 ms gives 3200 and 3 s, 2400 ms gives 2900 and 2 s,
            // and 70000 ms is clamped to 60000 and gives 60 s.
            voiceDurationMs = timeLenght > MAX_RECORD_SECONDS * 1000 ? MAX_RECORD_SECONDS * 1000 : timeLenght;
            voiceDurationMs += 500;
            
            // Moves the recording to a date-based name in the directory creatAudioPath also uses,
            // and builds the attachment from the moved file's name, path and length.
            path = CommonUtils.joinPath(StoragePaths.getStorageDir(3),
                DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".spx");
            File desFile = new File(path);
            recordFile.renameTo(desFile);
            // The attachment id comes from "ppl_att_id" with 0 as default, and the duration passed
            // is in whole seconds.
            voiceAttachment = new Attachment(MLPreferenceUtils.getLong(PPLCompleteInfoActivity.this, "ppl_att_id", 0L), AttachmentManager.getMimeType(10, path), desFile.getName(), "", path, desFile.length(), 0, (voiceDurationMs)/1000);
            new VoiceUploadTask(this).execute();
        }
    }
    
    /**
     * AvatarPickerListener relies on this item order: index 0 takes a photo and index 1 picks one.
     */
    void showAvatarPicker() {
	    String items[] = new String[]{
	    		getString(R.string.profile_contact_take_photo), 
	    		getString(R.string.profile_choose_from_album)
	    };
    	AlertDialogBuilder builder = new AlertDialogBuilder(PPLCompleteInfoActivity.this);
    	builder.setItems(items, new AvatarPickerListener(PPLCompleteInfoActivity.this, items));
    	builder.show();
    }
    
    /**
     * Runs after a gender listener has set gender. The chosen button is disabled, so a tap always
     * switches gender; the opposite value is therefore the one in place before the tap, and
     * GenderSaveTask restores it on failure.
     */
    void saveGender() {
		GenderSaveTask genderSaveTask = new GenderSaveTask(PPLCompleteInfoActivity.this, this);
		genderSaveTask.newValue = gender == GENDER_MALE ? "男" : "女";
		genderSaveTask.oldValue = gender == GENDER_MALE ? "女" : "男";
        genderSaveTask.columnName = "sex";
        genderSaveTask.paramName = "sex";
		genderSaveTask.execute();		
	}

    /**
     * Asks a camera app to write a full photo to capturedImagePath; the result arrives in
     * onActivityResult as REQUEST_CAMERA.
     */
    void takePhoto() {
    	Intent intent = new Intent("android.media.action.IMAGE_CAPTURE"); 
        // The name is date based and made unique, so an earlier photo of the same day is neither
        // overwritten nor taken for the new one.
        capturedImagePath = CommonUtils.getUniqueFileName(StoragePaths.getStorageDir(2), DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg");
        File file = new File(capturedImagePath);
        Uri uri = Uri.fromFile(file);  
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // If no app handles the intent, a toast is shown and no request starts.
        if (!CommonUtils.isIntentAvailable(getBaseContext(), intent)) {
        	Toast.makeText(getBaseContext(), R.string.no_available_app, Toast.LENGTH_SHORT).show();
        	return;
        }
        startActivityForResult(intent, REQUEST_CAMERA);
	}
    
    /**
     * Opens a chooser over apps that can pick an image, and the chosen uri comes back as
     * REQUEST_PICK.
     */
    void pickPhoto() {
    	Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (!CommonUtils.isIntentAvailable(getBaseContext(), intent)) {
        	Toast.makeText(getBaseContext(), R.string.no_available_app, Toast.LENGTH_SHORT).show();
        	return;
        }
        startActivityForResult(Intent.createChooser(intent, getString(R.string.profile_photo_chooser_title)), REQUEST_PICK);
	}
    
    /**
     * Sends the buddy's current photoUrl with the user's uuid to the head-update url. It returns
     * true only when the JSON reply has an "S" field equal to "ok" in any case; an empty reply, a
     * network error or bad JSON gives false. It blocks on the network, so AvatarUploadTask calls
     * it from its background thread.
     */
    boolean requestHeadUpdate() {
    	boolean ret = false;
    	String uuid = JIDUtils.getUuid(buddy.basicEntry.accountName);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(new BasicNameValuePair("head", buddy.basicEntry.photoUrl));
    	params.add(new BasicNameValuePair("uuid", uuid));
    	String uri = String.format(NetworkUrls.HEAD_UPDATE_URL, uuid);
        try {
        	String response = HttpClientUtils.httpPost(uri, params);
        	if (!TextUtils.isEmpty(response)) {
				JSONObject jsonObject = new JSONObject(response);
				if (jsonObject.has("S")) {
					String s = jsonObject.getString("S");
					if (s.equalsIgnoreCase("ok")) {
						ret = true;						
					}
				}
        	}
        } catch (IOException e) {
        	MyLog.error(e);
        } catch (JSONException e) {
        	MyLog.error(e);
        }
        return ret;
    }
    
    /**
     * Writes the in-memory photoUrl into the photo_url column of the own buddy row and always
     * returns true. AvatarUploadTask therefore reports success whenever the head update succeeded.
     */
    synchronized boolean savePhotoUrl() {
    	ContentValues contentValues = new ContentValues();
		contentValues.put("photo_url", buddy.basicEntry.photoUrl);
		WifiMessage.Buddy.updateBuddy(PPLCompleteInfoActivity.this, contentValues, buddy.basicEntry.accountName);
        return true;
    }
	
	TextView recordHintText;
	ImageView cancelIcon;
	View recordIndicator;
	View recordPanel;
	
	/**
	 * Compares raw screen coordinates with the panel's on-screen bounds, edges included. For
	 * example, a 200 by 150 panel at (100, 400) contains (300, 550) but not (301, 550).
	 */
	boolean isTouchInRecordPanel(int x, int y) {
    	int width = recordPanel.getWidth();
		int height = recordPanel.getHeight();
        int[] location = new int[2];
        recordPanel.getLocationOnScreen(location);

        return x >= location[0]
                && x <= (location[0] + width)
                && y >= location[1]
                && y <= (location[1] + height);
    }
    
    /**
     * Deletes the recorder's current file if it has a path; used for too-short and failed
     * recordings.
     */
    void deleteRecording() {
        if (!TextUtils.isEmpty(audioRecorder.getAudioPath())) {
            File file = new File(audioRecorder.getAudioPath());
            file.delete();
        }
    }
    
    /**
     * Called on each move while recording. Inside the panel the ring gives way to the cancel icon
     * and cancel hint; outside it, the ring and release hint return.
     */
    void updateRecordPanel(int x, int y) {
		if (isTouchInRecordPanel(x, y)) {
			audioRecorderRing.setVisibility(View.GONE);
			cancelIcon.setVisibility(View.VISIBLE);
			recordHintText.setText(R.string.ppl_finish_and_cancel_hint);
		} else {
			audioRecorderRing.setVisibility(View.VISIBLE);
			cancelIcon.setVisibility(View.GONE);
			recordHintText.setText(R.string.ppl_release_hint);
		}
    }
    
    /**
     * Drives the volume ring while recording; created in onCreate and handed to the recorder.
     */
    Handler uiHandler;
    
    TouchableXMAudioRecord audioRecorder;
    
    /**
     * The voice shown and uploaded: refreshViews loads it, finishRecording builds a fresh one, and
     * VoiceUploadTask reads it.
     */
    Attachment voiceAttachment;
    
	/**
	 * Orientation requested when the activity was created, restored when a recording ends.
	 */
	int originalOrientation;
    
    /**
     * A tap on the avatar offers the two picture sources.
     */
    static class AvatarClickListener implements View.OnClickListener {
        private final PPLCompleteInfoActivity activity;

        AvatarClickListener(PPLCompleteInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showAvatarPicker();
        }
    }

    /**
     * Item 0 of the picker (take a photo) opens the camera, item 1 (choose from the album) the
     * gallery; see the order of items in showAvatarPicker.
     */
    static class AvatarPickerListener implements android.content.DialogInterface.OnClickListener {
        private final PPLCompleteInfoActivity activity;
        private final String[] items;

        AvatarPickerListener(PPLCompleteInfoActivity activity, String[] items) {
            this.activity = activity;
            this.items = items;
        }

        @Override
        public void onClick(android.content.DialogInterface dialog, int which) {
            if (which == 0) {
                activity.takePhoto();
            } else if (which == 1) {
                activity.pickPhoto();
            }
        }
    }

    /**
     * Choosing a gender stores it, sends it to the server and refreshes the two buttons (the
     * chosen one is then disabled).
     */
    static class MaleClickListener implements View.OnClickListener {
        private final PPLCompleteInfoActivity activity;

        MaleClickListener(PPLCompleteInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Writes the shared static gender before saveGender reads it. refreshViews right after
            // disables this button at once, before the server answers.
            gender = GENDER_MALE;
            activity.saveGender();
            activity.refreshViews();
        }
    }

    /**
     * Female counterpart of MaleClickListener, doing the same steps with GENDER_FEMALE.
     */
    static class FemaleClickListener implements View.OnClickListener {
        private final PPLCompleteInfoActivity activity;

        FemaleClickListener(PPLCompleteInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            gender = GENDER_FEMALE;
            activity.saveGender();
            activity.refreshViews();
        }
    }

    /** Refreshes the volume ring with the input loudness while recording. */
    static class UiHandler extends Handler {
        /**
         * The loop message and its delay, so the ring updates about ten times a second while
         * recording.
         */
        static final int MSG_UPDATE_AMP = 1;
        static final int UPDATE_AMP_INTERVAL = 100;

        private final PPLCompleteInfoActivity activity;

        UiHandler(PPLCompleteInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            // The loop stops by itself once the activity is finishing or the recorder is no longer
            // recording, because no further message is posted; onEndingRecord also removes a
            // pending one.
            if (msg.what == MSG_UPDATE_AMP && !activity.isFinishing() && activity.audioRecorder != null
                    && activity.audioRecorder.isRecording()) {
                activity.audioRecorderRing.update(activity.audioRecorder.getPCMAmplitude());
                sendEmptyMessageDelayed(MSG_UPDATE_AMP, UPDATE_AMP_INTERVAL);
            }
        }
    }

    /**
     * Press the voice hint to record; releasing inside the record panel drops the recording (the
     * panel then shows the cancel icon, see updateRecordPanel).
     */
    static class RecordTouchListener implements View.OnTouchListener {
        private final PPLCompleteInfoActivity activity;

        RecordTouchListener(PPLCompleteInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Raw coordinates are used because isTouchInRecordPanel compares them against
            // on-screen positions.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // ACTION_MASK drops the pointer index bits, so multi-touch actions compare as their
            // base action.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // Moves only update the panel and are not forwarded to the recorder.
                case MotionEvent.ACTION_MOVE:
                    activity.updateRecordPanel(x, y);
                    return true;
                case MotionEvent.ACTION_UP:
                    if (activity.isTouchInRecordPanel(x, y)) {
                        // A release inside the panel reaches the recorder as a copy marked
                        // ACTION_CANCEL rather than as the release itself. The copy comes from
                        // obtain and is recycled after use.
                        MotionEvent cancel = MotionEvent.obtain(event);
                        cancel.setAction(MotionEvent.ACTION_CANCEL);
                        activity.audioRecorder.onTouch(v, cancel);
                        cancel.recycle();
                        return true;
                    }
                    return activity.audioRecorder.onTouch(v, event);
                default:
                    // Other actions are passed to the recorder unchanged.
                    return activity.audioRecorder.onTouch(v, event);
            }
        }
    }

    /**
     * Records at most MAX_RECORD_SECONDS with the orientation locked and the record panel shown; a
     * finished recording goes to finishRecording.
     */
    static class PPLAudioRecorder extends TouchableXMAudioRecord {
        private final PPLCompleteInfoActivity activity;

        PPLAudioRecorder(android.content.Context context, PPLCompleteInfoActivity activity, Handler handler) {
            // Passes the maximum length in milliseconds, 60000, and the activity's UiHandler.
            super(context, MAX_RECORD_SECONDS * 1000, handler);
            this.activity = activity;
        }

        @Override
        public void onRecordStart() {
            // Locks the orientation before the panel appears, so rotating cannot disturb the
            // recording.
            activity.lockCurrentOrientation(activity);
            activity.recordPanel.setVisibility(View.VISIBLE);
        }

        @Override
        public void onRecordInitializationSucceed() {
            // Starts UiHandler's amplitude loop once the recorder is initialised.
            mHandler.sendEmptyMessage(UiHandler.MSG_UPDATE_AMP);
        }

        @Override
        public void onRecordInitializationFailed() {
            Toast.makeText(activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onRecordInitializationCancelled() {
        }

        @Override
        public void onRecordFinished() {
            // finishRecording decides whether the recording is kept and uploaded.
            activity.finishRecording();
        }

        @Override
        public void onRecordFailed() {
            Toast.makeText(activity, R.string.recording_error, Toast.LENGTH_SHORT).show();
            activity.deleteRecording();
        }

        @Override
        public void onEndingRecord() {
            // Stops the amplitude loop and returns the panel to its idle look, so the next
            // recording starts with the ring shown and the cancel icon hidden; it then restores
            // the original orientation.
            mHandler.removeMessages(UiHandler.MSG_UPDATE_AMP);
            activity.recordPanel.setVisibility(View.GONE);
            activity.audioRecorderRing.setVisibility(View.VISIBLE);
            activity.cancelIcon.setVisibility(View.GONE);
            activity.setRequestedOrientation(activity.originalOrientation);
        }

        @Override
        public String creatAudioPath() {
            // Each recording gets a unique date-based .spx name in storage directory 3, so earlier
            // files from the same day are not overwritten.
            return CommonUtils.getUniqueFileName(StoragePaths.getStorageDir(3),
                    DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".spx");
        }
    }

    /**
     * The title bar's right button, enabled by refreshViews once a photo and a voice exist: the
     * profile is complete, so the user goes on to the recording screen that
     * PPLCompleteRecordingActivity.launch sent them here from, and this screen closes.
     */
    static class TitleBarRightClickListener implements View.OnClickListener {
        private final PPLCompleteInfoActivity activity;

        TitleBarRightClickListener(PPLCompleteInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the recording screen and closes this one, so going back does not return here.
            activity.startActivity(new Intent(activity, PPLCompleteRecordingActivity.class));
            activity.finish();
        }
    }

    /** A tap on the recorded voice plays it, or stops it while it plays. */
    static class SoundPlayClickListener implements View.OnClickListener {
        private final PPLCompleteInfoActivity activity;

        SoundPlayClickListener(PPLCompleteInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Plays or stops the attachment set by refreshViews, through an observer that reports
            // each status change to PlayStatusListener.
            activity.soundPlayLayout.operateOnAttachment(MediaPlayerObserver.createObserver(activity,
                    new PlayStatusListener(activity)), null, false);
        }
    }

    /** Shows the player's states on the voice item. */
    static class PlayStatusListener implements MediaPlayerObserver.PlayStatusListener {
        private final PPLCompleteInfoActivity activity;

        PlayStatusListener(PPLCompleteInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onPlayStatusChanged(PlayerStatus newStatus) {
            // Status changes arriving after the activity starts finishing are dropped.
            if (!activity.isFinishing()) {
                activity.soundPlayLayout.updateStatus(newStatus, SoundPlayLayout.AUDIO_TYPE_CONVERSATION);
            }
        }
    }

    /**
     * Uploads the cropped avatar at imagePath as an avatar file; its link becomes the buddy's
     * photo url, which is then sent to the server (requestHeadUpdate) and saved locally
     * (savePhotoUrl).
     */
    static class AvatarUploadTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;
        private final PPLCompleteInfoActivity activity;
        String imagePath;
        private MLProgressDialog dialog;

        AvatarUploadTask(Context context, PPLCompleteInfoActivity activity) {
            this.context = context;
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is created on the UI thread before the upload starts and dismissed in
            // onPostExecute.
            dialog = MLProgressDialog.show(activity, null, activity.getString(R.string.uploading));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // A missing or non-file image ends the task with false before any network call.
            if (TextUtils.isEmpty(imagePath) || !new File(imagePath).isFile()) {
                return false;
            }
            // The file is sent using one url for the first chunk and one for later chunks, both
            // formatted with the user's uuid. getRealLink then gives the stored file's link, and
            // anything that is not a valid url counts as failure.
            FileUploader uploader = new FileUploader(context, 1);
            String uid = XiaoMiJID.getInstance(context).getUUID();
            String firstUrl = String.format(XMConstants.UPLOAD_FILE_FIRST_TRUNK, uid);
            String nextUrl = String.format(XMConstants.UPLOAD_FILE_TRUNKS, uid);
            uploader.uploadAvatarFullFile(firstUrl, nextUrl, new File(imagePath), "image/jpg", null, null, true);
            String link = uploader.getRealLink();
            if (!CommonUtils.isValidUrl(link)) {
                return false;
            }
            // photoUrl is set before requestHeadUpdate because that method reads it. If the server
            // refuses, the old url is restored, so memory matches the server and savePhotoUrl
            // never writes a refused link.
            String oldUrl = activity.buddy.basicEntry.photoUrl;
            activity.buddy.basicEntry.photoUrl = link;
            if (!activity.requestHeadUpdate()) {
                activity.buddy.basicEntry.photoUrl = oldUrl;
                return false;
            }
            return activity.savePhotoUrl();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed here only while the activity is alive, because onDestroy
            // covers the finishing case.
            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
            if (activity.isFinishing()) {
                return;
            }
            if (!result) {
                Toast.makeText(activity, R.string.namecard_updating_failed, Toast.LENGTH_SHORT).show();
            }
            // refreshViews redraws the avatar from photoUrl, which holds the new link on success
            // and the old one otherwise.
            activity.refreshViews();
        }
    }

    /**
     * Uploads the recorded voice (voiceAttachment), stores it as an attachment row and keeps that
     * row's id under "ppl_att_id", where refreshViews and PPLCompleteRecordingActivity look for it.
     */
    static class VoiceUploadTask extends AsyncTask<Void, Void, Boolean> {
        private final PPLCompleteInfoActivity activity;
        private MLProgressDialog dialog;

        VoiceUploadTask(PPLCompleteInfoActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            dialog = MLProgressDialog.show(activity, null, activity.getString(R.string.uploading));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Attachment attachment = activity.voiceAttachment;
            if (attachment == null) {
                return false;
            }
            try {
                // Uploads the voice as an attachment addressed to the user's own account; a
                // missing reply or an empty resource id is a failure.
                AttachmentRemoteInfo info = AttachmentManager.uploadWifiSmsAttachment(activity,
                        new String[]{activity.buddy.basicEntry.accountName}, attachment, false);
                if (info == null || TextUtils.isEmpty(info.resId)) {
                    return false;
                }
                // The returned resource id and extension are copied onto the attachment before it
                // is stored, so the saved row refers to the uploaded file.
                attachment.resourceId = info.resId;
                attachment.objectKey = info.extension;
                // Stores the attachment row and saves its id under "ppl_att_id" only when it is
                // positive, so a failure leaves the previous voice in place.
                long attId = WifiMessage.Att.addMessageAttachment(0, attachment, activity);
                if (attId <= 0) {
                    return false;
                }
                MLPreferenceUtils.putLong(activity, "ppl_att_id", attId);
                return true;
            } catch (IOException e) {
                MyLog.error(e);
            } catch (JSONException e) {
                MyLog.error(e);
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
            if (activity.isFinishing()) {
                return;
            }
            if (!result) {
                Toast.makeText(activity, R.string.namecard_updating_failed, Toast.LENGTH_SHORT).show();
            }
            // refreshViews reloads the voice from the saved id, which shows the new voice on
            // success.
            activity.refreshViews();
        }
    }

    /**
     * Sends one profile field (paramName = newValue) to the server and, once it is accepted,
     * writes it to the own buddy row's columnName. A refused change puts the gender back to
     * oldValue.
     */
    static class GenderSaveTask extends AsyncTask<Void, Void, Boolean> {
        private final Context context;
        private final PPLCompleteInfoActivity activity;
        String newValue;
        String oldValue;
        String columnName;
        String paramName;

        GenderSaveTask(Context context, PPLCompleteInfoActivity activity) {
            this.context = context;
            this.activity = activity;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Posts paramName = newValue and the uuid to the profile url. Only a reply whose "S"
            // is "ok" in any case updates the local row; every other outcome returns false.
            String uuid = JIDUtils.getUuid(activity.buddy.basicEntry.accountName);
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            pairs.add(new BasicNameValuePair(paramName, newValue));
            pairs.add(new BasicNameValuePair("uuid", uuid));
            String url = String.format(XMConstants.UPDATE_PROFILE, uuid);
            try {
                String response = HttpClientUtils.httpPost(url, pairs);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("S") && jsonObject.getString("S").equalsIgnoreCase("ok")) {
                        ContentValues values = new ContentValues();
                        values.put(columnName, newValue);
                        WifiMessage.Buddy.updateBuddy(context, values, activity.buddy.basicEntry.accountName);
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

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // On success the in-memory sex is updated as well; the click listener had already
                // redrawn the buttons.
                activity.buddy.basicEntry.sex = newValue;
                genderNotSet = false;
            } else {
                // On failure gender is set back from oldValue: a refused switch to female ("女"
                // new, "男" old) returns gender to GENDER_MALE. The toast and redraw are skipped
                // when the activity is finishing.
                gender = "女".equals(oldValue) ? GENDER_FEMALE : GENDER_MALE;
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, R.string.namecard_updating_failed, Toast.LENGTH_SHORT).show();
                    activity.refreshViews();
                }
            }
        }
    }
}
