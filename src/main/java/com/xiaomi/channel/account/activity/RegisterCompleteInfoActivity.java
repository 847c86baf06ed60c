/*
 * Collects a new user's display name, gender and optional avatar after registration, sends them to
 * the server, then continues into the phone and contacts setup. Account data moves through the
 * static RegisterBindPhoneFragment.sInputContainer. Password registrations fill it from a
 * background login task. Social logins prefill it from the QQ or Weibo profile response and then
 * call initUserInfo to copy it into the views. The confirm button either retries the login or runs
 * uploadUserInfo, which validates the form, writes it back to the container and starts
 * AsyncUploadInfoTask. That task updates the profile and avatar, then opens the phone-enable
 * screen, whose result onActivityResult chains onward to the main activity.
 */
package com.xiaomi.channel.account.activity;

import android.app.Activity;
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

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mi.milink.sdk.util.FileUtils;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.account.MLAccountHelper;
import com.xiaomi.channel.account.MLLoginSession;
import com.xiaomi.channel.account.exception.AccessDeniedException;
import com.xiaomi.channel.common.account.exception.InvalidCredentialException;
import com.xiaomi.channel.common.account.exception.InvalidResponseException;
import com.xiaomi.channel.account.fragment.RegisterBindPhoneFragment;
import com.xiaomi.channel.sns.SinaAccount;
import com.xiaomi.channel.account.sns.SnsUtils;
import com.xiaomi.channel.account.sns.TencentAccount;
import com.xiaomi.channel.asynctask.BasicUpdateAsyncTask;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.imagecache.reader.BitmapReader;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.image.BaseImage;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.localcontact.activity.EnabledPhoneActivity;
import com.xiaomi.channel.localcontact.activity.PhoneContactsActivity;
import com.xiaomi.channel.manager.BuddyDownloadManager;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;
import com.xiaomi.channel.namecard.utils.PhotoController;
import com.xiaomi.channel.namecard.utils.ProfileUtils;
import com.xiaomi.channel.namecard.utils.UserProfileGobalData;
import com.xiaomi.channel.namecard.utils.UserProfileTaskUtils;
import com.xiaomi.channel.network.HttpV2GetProcessor;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.activity.LoginActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.network.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterCompleteInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Three-state login flag read by the confirm button. It is NOT_LOGIN until the first attempt
     * finishes, FAILURE after a failed attempt, and SUCCESS once an account with session tokens
     * exists.
     */
    private static final int ACCOUNT_NOT_LOGIN = 0;
    private static final int ACCOUNT_LOGIN_FAILURE = 1;
    private static final int ACCOUNT_LOGIN_SUCCESS = 2;
    private int mAccountLoginValue = ACCOUNT_NOT_LOGIN; // 用户是否已经登录
    /**
     * Stays -1 for password registrations. For social logins it holds SnsUtils.getFlags, where 3
     * starts the Tencent path and 2 the Weibo path.
     */
    private int mLoginType = -1;

    /**
     * When true, no password login is ever run and confirm goes straight to uploadUserInfo.
     */
    public static final String EXTRA_IS_SNS_LOGIN = "extra_is_sns_login";
    private boolean isSnsLogin;

    private XMTitleBar2 mTitleBar;

    private TextView mUuidTv;
    private MLDraweeView mAvatarIv;
    private ImageView mAvatarIvEdit;
    private FrameLayout mFrameLayout;
    private TextView mAvatarTv;
    private CheckedTextView mMale;
    private CheckedTextView mFemale;
    private EditText mNameInput;
    private TextView mConfirmButton;
    private MLProgressDialog mDialog;

    private SinaAccount mSinaAccount;
    private TencentAccount mTencentAccount;
    private MLAccount mAccount;
    /**
     * Last profile parsed from QQ or Weibo. It is written from the QQ background task or from the
     * Weibo SDK callback.
     */
    private UserInfoMeta mUserInfoMeta;

    /**
     * Local avatar file to upload. It comes either from the photo controller or from
     * copySnsAvatar. It stays null when no avatar exists, and the post-load copy in initUserInfo
     * only runs while it is still null.
     */
    private String mPhotoFilePath;

    private PhotoController mPhotoController;

    private String mName;
    private String mGender; // 男,女

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_complete_info);
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        isSnsLogin = intent.getBooleanExtra(EXTRA_IS_SNS_LOGIN, false);
        // Social logins start fetching the provider profile at once. A login type other than 2 or
        // 3 fetches nothing and leaves the form empty.
        if (isSnsLogin) {
            mLoginType = SnsUtils.getFlags(this);
            if (mLoginType == 3) {
                MiliaoStatistic.recordAction(20150018);
                mTencentAccount = new TencentAccount(this);
                requestAsyncQQInfo();
            } else if (mLoginType == 2) {
                MiliaoStatistic.recordAction(20150025);
                mSinaAccount = new SinaAccount(this);
                requestAsyncSinaInfo();
            }
        } else {
            MiliaoStatistic.recordAction(20150011);
            // Password registration logs in immediately, so the session is usually ready before
            // the user taps confirm. Here the result only moves mAccountLoginValue.
            exeLoginTask(this);
        }
        mPhotoController = new PhotoController(this);
        // The controller reports the final image path after pick, camera, crop or filter. The path
        // is kept only if the file exists, and decoding runs on an IO task so BitmapReader does
        // not block the UI thread.
        mPhotoController.setLoadedListener(new OnLoadedListener<String>() {
            @Override
            public void loaded(String data) {
                if (data != null) {
                    File pictureFile = new File(data);
                    if (pictureFile.exists()) {
                        mPhotoFilePath = data;
                        // The avatar views are read when this callback fires, which is after
                        // onCreate has assigned them.
                        AsyncTaskUtils.exeIOTask(new DecodeFileTask(data, mAvatarIv, mAvatarIvEdit, mAvatarTv));
                    }
                }
            }
        });
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.login_complete_user_info);
        mTitleBar.getTitle().setPadding(40, 0, 0, 0);
        mTitleBar.setBackBtnVisibility(View.GONE);
        mUuidTv = (TextView) findViewById(R.id.uuid_tips);
        // The container's registration UUID takes priority over the current account's UUID. When
        // neither is set, the tip is hidden rather than shown with an empty value.
        if (!TextUtils.isEmpty(RegisterBindPhoneFragment.sInputContainer.mRegisterUUID)) {
            mUuidTv.setText(getString(R.string.completeinfo_uuid_tips, RegisterBindPhoneFragment.sInputContainer.mRegisterUUID));
        } else if ((MLAccount.getInstance() != null) && !TextUtils.isEmpty(MLAccount.getInstance().getUUID())) {
            mUuidTv.setText(getString(R.string.completeinfo_uuid_tips, MLAccount.getInstance().getUUID()));
        } else {
            mUuidTv.setVisibility(View.GONE);
        }
        mAvatarIv = (MLDraweeView) findViewById(R.id.avatar);
        mAvatarIvEdit = (ImageView) findViewById(R.id.avatar_edit);
        mFrameLayout = (FrameLayout) findViewById(R.id.avatar_parent);
        mFrameLayout.setOnClickListener(this);
        mAvatarTv = (TextView) findViewById(R.id.avatar_tv);

        mMale = (CheckedTextView) findViewById(R.id.male);
        mFemale = (CheckedTextView) findViewById(R.id.female);
        mMale.setOnClickListener(this);
        mFemale.setOnClickListener(this);

        mNameInput = (EditText) findViewById(R.id.my_name_input);
        mNameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Confirm is enabled only when the name is non-empty and one gender is checked.
                // Typing a name before choosing a gender leaves it disabled until a gender click
                // enables it.
                mConfirmButton.setEnabled(!TextUtils.isEmpty(mNameInput.getText().toString()) && (mMale.isChecked() || mFemale.isChecked()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mConfirmButton =  (TextView) findViewById(R.id.confirm);
        mConfirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.avatar_parent:
            MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
            // Item 0 starts the camera and item 1 the gallery. Their results return through
            // onActivityResult, which forwards them to the photo controller.
            builder.setItems(R.array.pickture_choices, new DialogInterface.OnClickListener() {
    
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                    case 0: // 相机
                        mPhotoController.takeCameraPhoto();
                        break;
                    case 1: // 相册
                        mPhotoController.pickLocalPhoto();
                        break;
                    }
                }
            });
            builder.show();
            break;
        case R.id.male:
            // A gender click enables confirm only if a name is already typed, and never disables
            // it. The two boxes are kept mutually exclusive by hand.
            if (!TextUtils.isEmpty(mNameInput.getText().toString())) {
                mConfirmButton.setEnabled(true);
            }
            mMale.setChecked(true);
            mFemale.setChecked(false);
            break;
        case R.id.female:
            if (!TextUtils.isEmpty(mNameInput.getText().toString())) {
                mConfirmButton.setEnabled(true);
            }
            mMale.setChecked(false);
            mFemale.setChecked(true);
            break;
        case R.id.confirm:
            // After a failed first login the flag is FAILURE, so this tap starts a retry. If that
            // retry succeeds, exeLoginTask continues into uploadUserInfo without a second tap.
            if (isSnsLogin || (ACCOUNT_LOGIN_SUCCESS == mAccountLoginValue)) {
                uploadUserInfo(this);
            } else {
                exeLoginTask(this);
            }
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared registration container is cleared whenever this screen is destroyed. The null
        // check covers a container that was never created.
        if (null != RegisterBindPhoneFragment.sInputContainer) {
            RegisterBindPhoneFragment.sInputContainer.clear();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These four codes belong to the photo controller's pick, camera, crop and filter steps
        // and go only to it. Every other code belongs to the chain started after a successful
        // upload.
        if (requestCode == PhotoController.REQUEST_CODE_PICK_IMAGE
                || requestCode == PhotoController.REQUEST_CODE_TAKE_IMAGE
                || requestCode == PhotoController.REQUEST_CODE_CROP
                || requestCode == PhotoController.REQUEST_FILTER_CODE) {
            if (null != mPhotoController) {
                mPhotoController.acceptActivityResult(requestCode,resultCode, data);
            }
        } else {
            // An OK from the phone-enable screen either skips straight to the main activity, when
            // it set extra_is_skip_upload, or opens the contacts screen. An OK from the contacts
            // screen then launches the main activity. Non-OK results leave the user on this
            // screen.
            if ((Activity.RESULT_OK == resultCode) && (requestCode == EnabledPhoneActivity.REQUEST_CODE)) {
                if ((data != null) && data.getBooleanExtra("extra_is_skip_upload", false)) {
                    setResult();
                } else {
                    Intent intent = new Intent(this, PhoneContactsActivity.class);
                    intent.putExtra("extra_is_first_use", true);
                    startActivityForResult(intent, PhoneContactsActivity.TOKEN);
                }
            } else if ((Activity.RESULT_OK == resultCode) && (requestCode == PhoneContactsActivity.TOKEN)) {
                setResult();
            }
        }
    }

    /**
     * Back does nothing, so the only way forward from this screen is the upload chain.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Sets no activity result despite its name; it only launches the main activity through
     * LoginActivity.
     */
    private void setResult() {
        LoginActivity.launchMainActivity(this);
    }

    /**
     * Runs loginMLAccount on a network task behind a progress dialog. The transitions are:
     * NOT_LOGIN becomes SUCCESS or FAILURE; FAILURE becomes SUCCESS and then uploads at once; a
     * failure while already FAILURE, or any result once SUCCESS, changes nothing.
     */
    private void exeLoginTask(final Activity context) {
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
            private MLProgressDialog dialog;
            @Override
            protected void onPreExecute() {
                dialog = MLProgressDialog.show(context, null, getString(R.string.logining));
            }

            @Override
            protected Boolean doInBackground(Void... params) {
                return loginMLAccount(context);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dismiss is skipped when the activity is finishing, so the task does not
                // touch a window that is being torn down.
                if (dialog != null && dialog.isShowing() && !context.isFinishing()) {
                    dialog.dismiss();
                }
                if (mAccountLoginValue == ACCOUNT_NOT_LOGIN) {
                    if (result) {
                        mAccountLoginValue = ACCOUNT_LOGIN_SUCCESS;
                        RegisterBindPhoneFragment.sInputContainer.setAccount(mAccount, 0);
                    } else {
                        mAccountLoginValue = ACCOUNT_LOGIN_FAILURE;
                    }
                } else if (mAccountLoginValue == ACCOUNT_LOGIN_FAILURE) {
                    if (result) {
                        mAccountLoginValue = ACCOUNT_LOGIN_SUCCESS;
                        RegisterBindPhoneFragment.sInputContainer.setAccount(mAccount, 0);
                        uploadUserInfo(context);
                    }
                }

            }
        });
    }

    /**
     * Reads the UUID and plain password from the container, hashes the password with MD5 and logs
     * in with the digest. On a session it builds a fresh MLAccount, passing the UUID as both first
     * and third argument, and attaches the session tokens. A null session shows a toast and
     * returns false. Every caught exception is only logged and also returns false.
     */
    private boolean loginMLAccount(Activity mContext) {
        String uuid = RegisterBindPhoneFragment.sInputContainer.mRegisterUUID;
        String password = RegisterBindPhoneFragment.sInputContainer.mRegisterPassword;
        try {
            String pwdMD5 = XMStringUtils.getMd5Digest(password);
            MLLoginSession ls = MLAccountHelper.getInstance().loginUsingPassword(uuid, pwdMD5);
            if (ls != null) {
                mAccount = MLAccount.createNewInstance(uuid, pwdMD5, uuid, null, null, null);
                mAccount.setTokens(ls);
                return true;
            } else {
                ToastUtils.showToast(mContext, R.string.login_failure);
                return false;
            }
        } catch (InvalidResponseException e) {
            MyLog.e(e);
        } catch (InvalidCredentialException e) {
            MyLog.e(e);
        } catch (IOException e) {
            MyLog.e(e);
        } catch (AccessDeniedException e) {
            MyLog.e(e);
        } catch (Exception e) {
            MyLog.e(e);
        }
        return false;
    }


    /**
     * Validates in a fixed order: gender, then a non-empty name, then CommonUtils.isValidUserName.
     * A non-zero return from that check is used directly as the toast's string resource. Only when
     * all checks pass are avatar path, gender and name copied into the container and the upload
     * task started. The task reads the container, not the views.
     */
    private void uploadUserInfo(final Activity mContext) {
        if (!mMale.isChecked() && !mFemale.isChecked()) {
            ToastUtils.showToast(mContext, R.string.login_pls_select_gender);
        } else {
            mName = mNameInput.getText().toString();
            if (TextUtils.isEmpty(mName)) {
                ToastUtils.showToast(mContext, R.string.name_cannot_be_empty);
                mNameInput.requestFocus();
            } else {
                int ret = CommonUtils.isValidUserName(mName);
                if (ret != 0) {
                    ToastUtils.showToast(mContext, ret);
                    mNameInput.requestFocus();
                } else {
                    // The male box maps to "男" and any other checked state to "女". These are the
                    // same two values initUserInfo compares against when prefilling.
                    mGender = mMale.isChecked() ? "男" : "女";
                    // May be null when no avatar was chosen or copied. The value is passed
                    // unchanged to the avatar upload step.
                    RegisterBindPhoneFragment.sInputContainer.mMainAvatarFilePath = mPhotoFilePath;
                    RegisterBindPhoneFragment.sInputContainer.mGender = mGender;
                    RegisterBindPhoneFragment.sInputContainer.mNewName = mName;
                    AsyncTaskUtils.exe(1, new AsyncUploadInfoTask());
                }
            }
        }
    }

    /**
     * Copies prefilled container values into the form. Gender is set before the name because
     * setText fires the text watcher. For example, with gender "女" and name "Ann", the female box
     * is checked first, so the watcher then sees both conditions met and enables confirm. A gender
     * matching neither value leaves both boxes unchecked.
     */
    private void initUserInfo() {
        String gender = RegisterBindPhoneFragment.sInputContainer.mGender;
        if (!TextUtils.isEmpty(gender)) {
            if (gender.equals("男")) {
                mMale.setChecked(true);
            } else if (gender.equals("女")) {
                mFemale.setChecked(true);
            }
        }
        String name = RegisterBindPhoneFragment.sInputContainer.mNewName;
        if (!TextUtils.isEmpty(name)) {
            mNameInput.setText(String.valueOf(name));
        }
        String url = RegisterBindPhoneFragment.sInputContainer.mMainAvatarUrl;
        if (!TextUtils.isEmpty(url)) {
            final HttpImage mhi = new HttpImage(url);
            // The avatar is requested at 75dp square and passed through AvatarFilter, the same
            // filter DecodeFileTask applies to locally chosen photos.
            mhi.width = DisplayUtils.dip2px(75);
            mhi.height = DisplayUtils.dip2px(75);
            mhi.filter = new AvatarFilter();
            mhi.setDownloadCompletedListener(new HttpImage.DownloadCompletedListener() {
                @Override
                public void onComplete(final ImageView imageView, final Bitmap bmp) {
                    // After the download, a drawable in the drawee clears the caption and shows
                    // the edit badge. No drawable restores the add-avatar prompt and hides the
                    // badge.
                    if (mAvatarIv.getDrawable() != null) {
                        mAvatarTv.setText("");
                        mAvatarIvEdit.setVisibility(View.VISIBLE);
                    } else {
                        mAvatarTv.setText(R.string.nr_add_avatar);
                        mAvatarIvEdit.setVisibility(View.GONE);
                    }
                }

                public void onComplete(ImageInfo imageInfo) {

                }
            });
            if (isSnsLogin) {
                // On a cache miss the avatar is copied once the image pipeline has loaded it,
                // unless a path is already set.
                mhi.setOnPostImageInfoListener(new BaseImage.OnPostProcessImageInfoListener() {
                    @Override
                    public void processImageInfo(ImageInfo imageInfo) {
                        if (mPhotoFilePath == null) {
                            copySnsAvatar(mhi);
                        }
                    }
                });
                // The direct call handles an avatar already in the Fresco disk cache. On a cache
                // miss it copies nothing, and the listener above covers that case.
                copySnsAvatar(mhi);
            }
            FrescoImageWorker.loadImage(mhi, mAvatarIv, ScalingUtils.ScaleType.CENTER_CROP);
        }
    }

    /**
     * Copies the cached avatar into a new unique file derived from the compress temp path and
     * points mPhotoFilePath at it. The avatar upload therefore always works from a local file.
     * When the disk cache has no file, mPhotoFilePath keeps its previous value.
     */
    private void copySnsAvatar(HttpImage mhi) {
        File imgFile = mhi.getCacheFileFromFrescoDiskCache();
        if (imgFile != null) {
            mPhotoFilePath = PhotoController.createUniquneFileName(UserProfileGobalData.sCompressTempFile);
            File file = new File(mPhotoFilePath);
            // Any file already at the generated path is removed first, so the copy starts from an
            // empty target.
            if (file.exists()) {
                file.delete();
            }
            FileUtils.copyFile(imgFile, file);
        }
    }

    /**
     * Provider-neutral profile fields. For QQ, gender holds the provider's raw value; for Weibo it
     * is already mapped to "男" or "女".
     */
    static class UserInfoMeta {
        public String nickname;
        public String gender;
        public String profile_url;
    }

    /**
     * Pushes the confirmed profile to the server. A new instance is created on each confirm, so
     * the profile download in doInBackground runs every time.
     */
    private class AsyncUploadInfoTask extends AsyncTask<Void, Void, Boolean> {
        private MLProgressDialog mProgressDialog;
        private UserBuddy mBuddyEntryDetail;

        @Override
        protected void onPreExecute() {
            mProgressDialog = MLProgressDialog.show(RegisterCompleteInfoActivity.this, null, getString(R.string.is_upgrading));
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Runs off the UI thread, so from here on it reads only container values and never the
            // views.
            RegisterBindPhoneFragment.sInputContainer.persist(RegisterCompleteInfoActivity.this);
            MLAccount.getInstance();
            if (mBuddyEntryDetail == null) {
                mBuddyEntryDetail = downLoadMeBuddy();
            }
            Boolean b = false;
            // Success needs a downloaded profile and both the nickname and sex updates returning
            // true. A null profile, for example when no new account is in the container, yields
            // false.
            if (mBuddyEntryDetail != null) {
                boolean updateNameResult = ProfileUtils.updateNickNameToSeverAndDB(RegisterCompleteInfoActivity.this, mBuddyEntryDetail, RegisterBindPhoneFragment.sInputContainer.mNewName);
                boolean updateGenderResut = ProfileUtils.updateSexToSeverAndDB(RegisterCompleteInfoActivity.this, mBuddyEntryDetail, RegisterBindPhoneFragment.sInputContainer.mGender);
                b = (updateNameResult && updateGenderResut);
            }
            return b;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            // On success the next screen opens only from the avatar task's refresh callback, so
            // navigation waits for the avatar step. On failure a toast uses the application
            // context and the form stays open for another try.
            if (result) {
                if (mBuddyEntryDetail != null) {
                    UserProfileTaskUtils.exeCompressAndUploadAvatarAsyncTask(RegisterCompleteInfoActivity.this, mBuddyEntryDetail, RegisterBindPhoneFragment.sInputContainer.mMainAvatarFilePath, 0, new BasicUpdateAsyncTask.Refresh() {

                        @Override
                        public void refresh() {
                            refreshPostExecute();
                        }
                    }, null);
                } else {
                    refreshPostExecute();
                }
            } else {
                ToastUtils.showToast(GlobalData.app(), R.string.update_info_failure);
            }
        }

        /**
         * Hides the keyboard, then opens the phone-enable screen for a result. onActivityResult
         * continues the chain by matching its request code.
         */
        private void refreshPostExecute() {
            KeyBoardUtils.hideSoftInput(RegisterCompleteInfoActivity.this, mNameInput);
            // 打开联系人列表,
            Intent intent = new Intent(RegisterCompleteInfoActivity.this, EnabledPhoneActivity.class);
            intent.putExtra("extra_is_first_use", true);
            startActivityForResult(intent, EnabledPhoneActivity.REQUEST_CODE);
        }

        /**
         * Seeds a buddy from the container's new account with its UUID, the container name
         * (falling back to the account nickname when empty) and the container gender. It then asks
         * BuddyDownloadManager for the full profile. With no account it logs and returns null.
         */
        private UserBuddy downLoadMeBuddy() {
            UserBuddy buddy = null;
            MLAccount xmAccount = RegisterBindPhoneFragment.sInputContainer.mNewAccount;
            if (xmAccount == null) {
                MyLog.d("TAG", "downLoadMeBuddy xmAccount = null");
            } else {
                buddy = new UserBuddy();
                buddy.setUuid(xmAccount.getUUID());
                buddy.setType(100);
                buddy.setName(TextUtils.isEmpty(RegisterBindPhoneFragment.sInputContainer.mNewName) ? xmAccount.getNickname() : RegisterBindPhoneFragment.sInputContainer.mNewName);
                buddy.setSex(RegisterBindPhoneFragment.sInputContainer.mGender);
                buddy = BuddyDownloadManager.getInstance().tryDownloadMyProfile(buddy, 0, true);
            }
            return buddy;
        }
    }


    /**
     * Without a network it only shows a toast. initUserInfo is then never called, and the form
     * stays empty for manual entry.
     */
    private void requestAsyncQQInfo() {
        if (Network.hasNetwork(GlobalData.app())) {
            AsyncTaskUtils.exeNetWorkTask(new AsyncUserInfoTask());
        } else {
            Toast.makeText(GlobalData.app(), R.string.network_unavailable, Toast.LENGTH_SHORT).show();
        }
    }

    public class AsyncUserInfoTask extends AsyncTask<Void, Void, UserInfo> {
        @Override
        protected void onPreExecute() {
            mDialog = MLProgressDialog.show(RegisterCompleteInfoActivity.this, null, getString(R.string.loading));
        }

        @Override
        protected UserInfo doInBackground(Void... params) {
            return request();
        }

        @Override
        protected void onPostExecute(UserInfo result) {
            if (mDialog != null && mDialog.isShowing() && !isFinishing()) {
                mDialog.dismiss();
            }
            initUserInfo();
        }

        /**
         * Sends the Tencent access token and open id as GET parameters, asking for JSON. A parsed
         * response always overwrites name, gender and avatar URL in the container, because
         * parseFromQQ never returns null. A JSONException leaves them untouched and returns null.
         */
        private UserInfo request() {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("oauth_consumer_key", "YOUR_QQ_APP_ID"));
            nameValuePairs.add(new BasicNameValuePair("access_token", mTencentAccount.getAccessToken()));
            nameValuePairs.add(new BasicNameValuePair("openid", mTencentAccount.getOpenId()));
            nameValuePairs.add(new BasicNameValuePair("format", "json"));
            String response = null;
            UserInfo userInfo = null;
            try {
                response = HttpHelper.httpRequest(GlobalData.app(), "https://graph.qq.com/user/get_user_info", nameValuePairs, new HttpV2GetProcessor(null));
                userInfo = parse(response);
                if (userInfo != null) {
                    mUserInfoMeta = userInfo.mUserInfoMeta;
                    RegisterBindPhoneFragment.sInputContainer.mNewName = mUserInfoMeta != null ? mUserInfoMeta.nickname : "";
                    RegisterBindPhoneFragment.sInputContainer.mGender = mUserInfoMeta != null ? mUserInfoMeta.gender : "";
                    RegisterBindPhoneFragment.sInputContainer.mMainAvatarUrl = mUserInfoMeta != null ? mUserInfoMeta.profile_url : "";
                }
            } catch (JSONException e) {
                MyLog.v(e.toString());
            }
            return userInfo;
        }

        /**
         * A null or empty response yields null. Otherwise the profile is parsed and the ret and
         * msg fields are stored as error code and message, which only toString reads.
         */
        private UserInfo parse(String response) throws JSONException {
            MyLog.v("QQUserInfo  " + response);
            UserInfo userInfo = null;
            if (!TextUtils.isEmpty(response)) {
                JSONObject json = new JSONObject(response);
                userInfo = new UserInfo(parseFromQQ(json));
                userInfo.mErrorCode = json.optInt("ret");
                userInfo.mErrorMsg = json.optString("msg");
            }
            return userInfo;
        }
    }

    /**
     * Asks the Weibo user-profile endpoint for this UID with the stored access token. The SDK
     * delivers the reply to AsyncSinaRequestListener. Unlike the QQ path, there is no network
     * check or progress dialog.
     */
    private void requestAsyncSinaInfo() {
        WeiboParameters params = new WeiboParameters();
        params.add("uid", mSinaAccount.getUID());
        params.add("access_token", mSinaAccount.getAccessToken());
        AsyncWeiboRunner.requestAsync("https://api.weibo.com/2/users/show.json",
                params,
                "GET",
                new AsyncSinaRequestListener());
    }

    class AsyncSinaRequestListener implements RequestListener {
        @Override
        public void onWeiboException(WeiboException arg0) {
        }

        @Override
        public void onComplete(String ret) {
            MyLog.e("AsyncSinaRequestListener:    " + ret);
            try {
                if (!TextUtils.isEmpty(ret)) {
                    JSONObject json = new JSONObject(ret);
                    UserInfo userInfo = new UserInfo(parseFromSina(json));
                    if (userInfo != null) {
                        mUserInfoMeta = userInfo.mUserInfoMeta;
                        RegisterBindPhoneFragment.sInputContainer.mNewName = (mUserInfoMeta != null) ? mUserInfoMeta.nickname : "";
                        RegisterBindPhoneFragment.sInputContainer.mGender = (mUserInfoMeta != null) ? mUserInfoMeta.gender : "";
                        RegisterBindPhoneFragment.sInputContainer.mMainAvatarUrl = (mUserInfoMeta != null) ? mUserInfoMeta.profile_url : "";
                    }
                }
            } catch (JSONException e) {
                MyLog.e("JSONException: " + e.toString());
            }
            GlobalData.getGlobalUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    KeyBoardUtils.hideSoftInput(RegisterCompleteInfoActivity.this, mNameInput);
                    initUserInfo();
                }
            });
        }
    }

    /**
     * Wraps a parsed profile with the provider's error code and message. Only the QQ path sets the
     * error fields.
     */
    class UserInfo {
        public int mErrorCode;
        public String mErrorMsg;
        public UserInfoMeta mUserInfoMeta;

        public UserInfo(UserInfoMeta infoMeta) {
            mUserInfoMeta = infoMeta;
        }

        @Override
        public String toString() {
            return "ErrCode  " + String.valueOf(mErrorCode) + "   ErrMsg  " + mErrorMsg;
        }
    }

    /**
     * Keeps nickname and gender as given and prefers figureurl_qq_2 for the avatar. For example, a
     * response carrying only figureurl_qq_1 uses that URL. Missing keys become empty strings
     * through optString.
     */
    public UserInfoMeta parseFromQQ(JSONObject json) {
        UserInfoMeta infoMeta = new UserInfoMeta();
        infoMeta.nickname = json.optString("nickname");
        infoMeta.gender = json.optString("gender");
        String avatarUrl = json.optString("figureurl_qq_2");
        if (TextUtils.isEmpty(avatarUrl)) {
            avatarUrl = json.optString("figureurl_qq_1");
        }
        infoMeta.profile_url = avatarUrl;
        return infoMeta;
    }

    /**
     * Uses avatar_large when non-empty, otherwise profile_image_url. Gender "m" maps to "男", and
     * anything else maps to "女", including "f", "n" or a missing field.
     */
    public UserInfoMeta parseFromSina(JSONObject json) {
        UserInfoMeta infoMeta = new UserInfoMeta();
        infoMeta.nickname = json.optString("name");
        infoMeta.profile_url = !TextUtils.isEmpty(json.optString("avatar_large")) ?json.optString("avatar_large") : json.optString("profile_image_url");
        infoMeta.gender = TextUtils.equals(json.optString("gender"), "m") ? "男" : "女";
        return infoMeta;
    }

    /**
     * Decodes a chosen photo off the UI thread, then applies AvatarFilter and sets the result on
     * the UI thread. A failed decode leaves any earlier image in place, and the caption and badge
     * then follow that earlier drawable.
     */
    public static class DecodeFileTask extends AsyncTask<Void, Void, Bitmap> {
        private String filePath;
        private ImageView imageView;
        private ImageView imageViewEdit;
        private TextView textView;
        public DecodeFileTask(String filePath, ImageView imageView, ImageView imageViewEdit, TextView textView) {
            this.filePath = filePath;
            this.imageView = imageView;
            this.imageViewEdit = imageViewEdit;
            this.textView = textView;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            final Bitmap bm = BitmapReader.decodeBmpFromFile(filePath);
            return bm;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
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
