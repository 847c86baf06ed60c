/*
 * Collects a name, a gender and an optional avatar for the signed-in account, then uploads them.
 * onCreate runs initData, which binds views and reads the user's own cached buddy entry, and
 * initViews, which wires the listeners and pre-fills the fields. A confirm click validates the
 * input, then takes one of two paths. With request code 1001 it uploads and finishes. Otherwise it
 * records statistics, uploads, and chains through EnabledPhoneActivity and PhoneContactsActivity
 * in onActivityResult, finishing with RESULT_OK. Name, gender and avatar path are also shared with
 * other screens through the static ChannelLauncherActivity.sInputContainer.
 */
package com.xiaomi.channel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.CommonApplication;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.preference.PreferenceUtils;
import com.xiaomi.channel.contacts.EnabledPhoneActivity;
import com.xiaomi.channel.contacts.PhoneContactsActivity;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.assit.PhotoController;
import com.xiaomi.channel.namecard.utils.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.ui.preference.SettingsActivity;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.io.File;

public class NewCompleteUserInfoActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Request code drawn once from the application's shared generator when this class is
     * initialized.
     */
    public static final int Token = CommonApplication.getRequestCode();
    public static final String REQUEST_CODE = "request_code";
    public static final String USER_NAME = "user_name";
    public static final String USER_GENDER = "user_gender";
    public static final String USER_AVATAR_URL = "user_avatar_url";
    public static final String PHONE_SKIPPABLE = "phone_skippable";

    private EditText mNameInput;
    private TextView mConfirmButton;
    private CheckedTextView mMale;
    private CheckedTextView mFemale;

    private BuddyEntryDetail mMyBuddyEntryDetail;
    private BuddyEntry mMyEntry;

    private String mName;
    private String mGender;
    private String mPhotoUrl;
    private String mPhotoFilePath;
    private boolean mSkippable;

    private ImageView mAvatarIv;
    private ImageView mAvatarIvEdit;
    private TextView mAvatarTv;
    
    private FrameLayout mFrameLayout;

    private PhotoController mPhotoController;
    ImageWorker mImageWorker;
    
    private XMTitleBar2 mTitleBar;

    /**
     * Static, so it is shared by every instance; this class only ever sets it to true, in
     * initData.
     */
    protected static boolean IS_USED = false;

    private int mRequestCode;

    /**
     * When the launching intent carries this value under REQUEST_CODE, confirming uploads the
     * profile and finishes instead of entering the phone and contacts flow.
     */
    public static final int REQUEST_CODE_VERSION_MANAGER = 1001; // 版本管理

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_complete_info);

        // initData also binds the views, so initViews can rely on them. On failure the early
        // return also skips the statistics below.
        if (initData()) {
            initViews();
            PreferenceUtils.setSettingBoolean(this, "pref_miliao_is_complete_info", true);
        } else {
            finish(); // 没有账号信息，直接退出
            return;
        }
        
        // Statistics are recorded only for pattern values 261 and 263, and the event code depends
        // on whether a Chinese SIM card is detected. Any other value records nothing.
        switch (ChannelLauncherActivity.sInputContainer.mPattrn) {
            case 261:
                MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "20000F" : "20000G");
                break;
            case 263:
                MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "20000B" : "20000C");
                break;
        }
    }

    /**
     * Returns true only when a cached entry for the current user exists, copying its gender, photo
     * URL and display name into fields that initUserInfo reads later.
     */
    private boolean initData() {
        findViews();

        IS_USED = true;

        // A missing extra yields 0, which selects the default registration path in onClick.
        mRequestCode = getIntent().getIntExtra(REQUEST_CODE, 0);

        mMyEntry = BuddyCache.getMyBuddyEntry(mContext);
        if(mMyEntry !=null){
            mGender = mMyEntry.sex;
            mPhotoUrl = mMyEntry.photoUrl;
            mName = mMyEntry.displayName;
            // A display name equal to the unknown-name placeholder, together with an empty sex, is
            // treated as no name, so the placeholder is never offered as the user's own name.
            if(getString(R.string.unknown_display_name).equals(mMyEntry.displayName) &&  TextUtils.isEmpty(mMyEntry.sex)){
                mName = "";
            }
            mSkippable = true;
            return true;
        }

        return false; // 意外情况

    }
    

    private void initViews() {
        // Set before the watcher is attached, so it cannot toggle the confirm button. initUserInfo
        // may replace it later with the cached name.
        mNameInput.setText(ChannelLauncherActivity.sInputContainer.mNewName);

        mNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // Confirm is enabled only while the name is non-empty and a gender is checked. It
                // can become disabled again here when the name is cleared.
                mConfirmButton
                        .setEnabled(!TextUtils.isEmpty(mNameInput.getText()
                                .toString())
                                && (mMale.isChecked() || mFemale.isChecked()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mConfirmButton.setOnClickListener(this);

        // The worker is backed by a named shared image cache and is stopped in onDestroy.
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(mContext,
                "common_image_cache_2"));
        mPhotoController = new PhotoController(this, mImageWorker);

        findViewById(R.id.uuid_tips).setVisibility(View.GONE);

        resetViews();

        // The two gender views act as an exclusive pair. A click can enable confirm when a name
        // exists, but never disables it.
        mMale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(!TextUtils.isEmpty(mNameInput.getText().toString())){
                    mConfirmButton.setEnabled(true);
                }
                mMale.setChecked(true);
                mFemale.setChecked(false);                
            }
        });

        mFemale.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if(!TextUtils.isEmpty(mNameInput.getText().toString())){
                    mConfirmButton.setEnabled(true);
                }
                mMale.setChecked(false);
                mFemale.setChecked(true);
            }
        });

        initUserInfo();
        
        // Tapping the avatar opens a two-item chooser. Index 0 takes a camera photo, index 1 picks
        // a local image, and any other index does nothing.
        mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MLAlertDialog.Builder builder = new MLAlertDialog.Builder(NewCompleteUserInfoActivity.this);
                builder.setItems(R.array.pickture_choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                        case 0:
                            MiliaoStatistic.recordAction(NewCompleteUserInfoActivity.this, 5046);
                            mPhotoController.takeCameraPhoto();
                            break;
                        case 1:
                            MiliaoStatistic.recordAction(NewCompleteUserInfoActivity.this, 5053);
                            mPhotoController.pickLocalPhoto();
                            break;
                        }
                    }
                });
                builder.show(); 
                
            }
        });
        
        // Runs with the file path PhotoController produces. A null path or a missing file is
        // ignored.
        mPhotoController.setLoadedListener(new OnLoadedListener<String>() {
            @Override
            public void loaded(String data) {
                if (data != null) {
                    File file = new File(data);
                    if (file.exists()) {
                        // Only the 1001 path stores the path in mPhotoFilePath, which is the only
                        // field uploadUserInfo checks for an avatar. The default path hands it to
                        // the shared container instead.
                        switch (mRequestCode) {
                            case REQUEST_CODE_VERSION_MANAGER:
                                mPhotoFilePath = data;
                                break;
                            default:
                                ChannelLauncherActivity.sInputContainer.mMainAvatarFilePath = data;
                                break;
                        }
                        // Decoding runs off the UI thread. The task updates the avatar views
                        // itself when it finishes.
                        AsyncTaskUtils.exe(1, new DecodeFileTask(data, mAvatarIv, mAvatarIvEdit, mAvatarTv));
                    }
                }
            }
        });

    }

    private void findViews() {
        mNameInput = (EditText) findViewById(R.id.my_name_input);
        mConfirmButton = (TextView) findViewById(R.id.confirm);
        mMale = (CheckedTextView) findViewById(R.id.male);
        mFemale = (CheckedTextView) findViewById(R.id.female);
        mAvatarIv = (ImageView) findViewById(R.id.avatar);
        mAvatarIvEdit = (ImageView) findViewById(R.id.avatar_edit);
        mAvatarTv = (TextView) findViewById(R.id.avatar_tv);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mFrameLayout = (FrameLayout) findViewById(R.id.avatar_parent);
    }

    /**
     * The title-bar back button goes through the same log-off prompt as the hardware back key.
     */
    private void resetViews() {
        mTitleBar.setTitle(R.string.login_complete_user_info);
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logOff();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImageWorker != null) {
            mImageWorker.stop();
        }
    }

    /**
     * Must run after the gender and name listeners exist. Gender is checked first, so the later
     * setText on the name triggers the watcher with a gender already selected, which can enable
     * confirm immediately.
     */
    private void initUserInfo() {
        if (!TextUtils.isEmpty(mPhotoUrl)) {
            // Loads the medium-size avatar variant at 75dp square through the avatar filter.
            HttpImage mhi = new HttpImage(PhotoNameUtil.getMiddleAvatarUrl(mPhotoUrl));
            mhi.width = DisplayUtils.dip2px(75);
            mhi.height = DisplayUtils.dip2px(75);
            mhi.filter = new AvatarFilter();
            mhi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
                @Override
                public void onComplete(ImageView imageView, Bitmap bitmap) {
                    // The "add avatar" label and the edit icon swap depending on whether the image
                    // view now holds a drawable.
                    if (mAvatarIv.getDrawable() != null) {
                        mAvatarTv.setText("");
                        mAvatarIvEdit.setVisibility(View.VISIBLE);
                    } else {
                        mAvatarTv.setText(R.string.nr_add_avatar);
                        mAvatarIvEdit.setVisibility(View.GONE);
                    }

                }
            });
            mImageWorker.loadImage(mhi, mAvatarIv);
        }

        if (!TextUtils.isEmpty(mGender)) {
            // Matched against the same two strings that register and uploadUserInfo write. Any
            // other value leaves both unchecked.
            if (mGender.equals("男")) {
                mMale.setChecked(true);
            } else if (mGender.equals("女")) {
                mFemale.setChecked(true);
            }
        }

        if (!TextUtils.isEmpty(mName)) {
            // isValidUserName returns 0 for an acceptable name, so a stored name that fails
            // validation is not shown.
            if (CommonUtils.isValidUserName(mName) == 0)// 不可使用的名字，不显示
                mNameInput.setText(mName);
        }

    }
    
    /**
     * Back never simply closes this screen. It asks whether to log off.
     */
    @Override
    public void onBackPressed() {
        logOff();
    }

    /**
     * Confirming calls SettingsActivity.logoffAccount. Cancel passes a null listener, so it only
     * dismisses the dialog.
     */
    private void logOff() {
        MiliaoStatistic.recordAction(this, 4039);
        MLAlertDialog.Builder melightbuilder = new MLAlertDialog.Builder(this);
        melightbuilder.setTitle(R.string.ncuia_logoff);
        melightbuilder.setMessage(R.string.ncuia_logoff_tips);
        melightbuilder.setPositiveButton(R.string.ncuia_logoff_now, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SettingsActivity.logoffAccount(NewCompleteUserInfoActivity.this);
            }
        });
        melightbuilder.setNegativeButton(R.string.ncuia_logoff_cancel, null);
        melightbuilder.show();
    }
    

    /**
     * Writes the entered name and the chosen gender into the shared container for later screens.
     * Gender falls back to the female string when male is unchecked; onClick has already ensured
     * one of the two is checked.
     */
    private void register() {
    	ChannelLauncherActivity.sInputContainer.mNewName = mNameInput.getText().toString();
    	ChannelLauncherActivity.sInputContainer.mGender = mMale.isChecked() ? "男" : "女";
    	ChannelLauncherActivity.sInputContainer.mMatchingContacts = false;

        // mMatchingContacts was set to false on the line above, so this block is entered on every
        // call.
        if (!ChannelLauncherActivity.sInputContainer.mMatchingContacts) { // 没有尝试匹配通讯录好友
        	
            switch (ChannelLauncherActivity.sInputContainer.mPattrn) { 
                case 261:
                    MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "20001F" : "20001G");
                    break;
                case 263:
                    MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "20001B" : "20001C");
                    break;
            }
        }
        
		// Uploads run asynchronously. The phone screen is then started for a result, and
		// onActivityResult continues the chain from there.
		uploadUserInfo();
        
        Intent intent = new Intent(this, EnabledPhoneActivity.class);
        intent.putExtra("extra_is_first_use", true);
        startActivityForResult(intent, EnabledPhoneActivity.REQUEST_CODE);
        
        return;
	}

    /**
     * Checks gender first, then an empty name, then name validity. Each failure shows a toast,
     * records a statistic and returns, so nothing is uploaded.
     */
    @Override
    public void onClick(View v) {
        if (!mMale.isChecked() && !mFemale.isChecked()) {
            Toast.makeText(this, R.string.login_pls_select_gender, Toast.LENGTH_SHORT).show();
            
            switch (ChannelLauncherActivity.sInputContainer.mPattrn) { 
                case 261:
                    MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "20004F" : "20004G");
                    break;
                case 263:
                    MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "20004B" : "20004C");
                    break;
            }
            return;
        }
        String name = mNameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, R.string.name_cannot_be_empty,
                    Toast.LENGTH_SHORT).show();
            mNameInput.requestFocus();
            recordNameAction();
            return;
        }
        // A non-zero result is used directly as the string resource id of the toast, so
        // isValidUserName reports its error as a message resource.
        int ret = CommonUtils.isValidUserName(name);
        if (ret != 0) {
            Toast.makeText(this, ret, Toast.LENGTH_SHORT).show();
            mNameInput.requestFocus();
            recordNameAction();
            return;
        }

        // For 1001 the screen finishes without setting a result. The default path logs the confirm
        // event before registering.
        switch (mRequestCode) {
        case REQUEST_CODE_VERSION_MANAGER:
            uploadUserInfo();
            finish();
            break;
        default:
            switch (ChannelLauncherActivity.sInputContainer.mPattrn) {
                case 261:
                    MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "20002F" : "20002G");
                    break;
                case 263:
                    MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "20002B" : "20002C");
                    break;
            }
            register();
            break;
        }
    }

    /**
     * Shared by the empty-name and invalid-name failures, so both record the same event code for a
     * given pattern.
     */
    private void recordNameAction() {
        switch (ChannelLauncherActivity.sInputContainer.mPattrn) {
            case 261:
                MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "20003F" : "20003G");
                break;
            case 263:
                MiliaoStatistic.recordEventClick(CommonUtils.isChineseSimCard(GlobalData.app()) ? "20003B" : "20003C");
                break;
        }
    }

    /**
     * Photo-flow request codes are forwarded to PhotoController, which ends by calling the loaded
     * listener set in initViews.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PhotoController.REQUEST_CODE_PICK_IMAGE
                || requestCode == PhotoController.REQUEST_CODE_TAKE_IMAGE
                || requestCode == PhotoController.REQUEST_CODE_CROP
                || requestCode == PhotoController.REQUEST_FILTER_CODE) {
            if (mPhotoController != null) {
                mPhotoController.acceptActivityResult(requestCode, resultCode, data);
            }
        } else if (RESULT_OK == resultCode && requestCode == EnabledPhoneActivity.REQUEST_CODE) {
            if (data != null && data.getBooleanExtra("extra_is_skip_upload", false)) {
                finishActivity();
            } else { // 进入联系人列表
                Intent intent = new Intent(this,
                        PhoneContactsActivity.class);
                intent.putExtra("extra_is_first_use", true);
                startActivityForResult(intent, PhoneContactsActivity.TOKEN);
            }
        } else if (RESULT_OK == resultCode
                && requestCode == PhoneContactsActivity.TOKEN) {
            finishActivity();
        }

    }

    /**
     * Sets RESULT_OK before finishing so the caller can tell the profile flow completed.
     */
    private void finishActivity() {
    	setResult(RESULT_OK);
        finish();
    }

    /**
     * Starts up to three independent async uploads for the current user. The avatar upload runs
     * only when mPhotoFilePath is non-empty, and the nickname and gender uploads always run.
     */
    private void uploadUserInfo() {
        BuddyEntryDetail buddyEntryDetail = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
        if (!TextUtils.isEmpty(mPhotoFilePath)) {
            UserProfileTaskUtils.exeCompressAndUploadAvatarAsyncTask(this, UserBuddyBiz.getMeBuddy(), mPhotoFilePath ,0, null, null);
        }

        UserProfileTaskUtils.exeUploadNewNickAsyncTask(this, UserBuddyBiz.getMeBuddy(), mNameInput.getText().toString(), null);

        // Same gender mapping as register. Neither box checked would yield the female string, but
        // onClick rejects that case before reaching here.
        String s = mMale.isChecked() ? "男" : "女";
        UserProfileTaskUtils.exeUploadSexAsyncTask(mContext, UserBuddyBiz.getMeBuddy(), s, null);
    }

    /**
     * Static nested task, so it holds the target views directly rather than the activity. It
     * decodes a bitmap file in doInBackground and applies the avatar filter on the UI thread.
     */
    public static class DecodeFileTask extends AsyncTask<Void, Void, Bitmap> {

        private String filePath;
        private ImageView imageView;
        private TextView textView;
        private ImageView imageViewEdit;

        public DecodeFileTask(String filePath, ImageView imageView, ImageView imageViewEdit, TextView textView) {
            this.filePath = filePath;
            this.imageView = imageView;
            this.textView = textView;
            this.imageViewEdit = imageViewEdit;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap bm = BitmapReader.decodeBmpFromFile(this.filePath);
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            // A failed decode leaves the current image untouched, and the label and edit icon then
            // follow whatever drawable the view already had, as in initUserInfo.
            if (result != null) {
                AvatarFilter filter = new AvatarFilter();
                Bitmap bitmap = filter.filter(result, GlobalData.app());
                imageView.setImageBitmap(bitmap);
            }

            if (imageView.getDrawable() != null) {
                textView.setText("");
                imageViewEdit.setVisibility(View.VISIBLE);
            } else {
                textView.setText(R.string.nr_add_avatar);
                imageViewEdit.setVisibility(View.GONE);
            }



        }

    }

}
