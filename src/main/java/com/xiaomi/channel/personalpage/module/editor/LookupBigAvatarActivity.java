/*
 * Shows one user's avatar full width and, when that user is the signed-in account, lets them
 * replace it by taking a photo or picking one from the gallery, cropping it square, and returning
 * the crop's file path. Images come from the camera fragment through onFragmentResult, or from the
 * gallery through mSelectPhotoFragmentDataListener and handleRequestCodeSelectPhoto, and both lead
 * into startCropActivity. The crop result comes back through onActivityResult or that listener
 * into handleRequestCodeCrop, which stores the path in mCropTempFile, sets mChangedInfo and
 * enables the save button; onClickBackButton then returns both values. Meanwhile a background task
 * loads the profile and asks the main-thread handler to redraw through handleMsgFreshMainAvatar.
 */
package com.xiaomi.channel.personalpage.module.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.TaskExecutor;
import com.base.utils.display.ScreenUtils2;
import com.base.view.BackTitleBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.profile.UserProfile;
import com.mi.milink.sdk.base.Global;
import com.zalleria.app.proxy.CallStateManagerProxy;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.crop.CropImage;
import com.evteria.live.common.crop.CropImageView;
import com.evteria.live.main.R;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.camera.LivePhotoFragment;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.utils.UriUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class LookupBigAvatarActivity extends BaseAppActivity implements View.OnClickListener, FragmentResultListener {
    private static final String TAG = "LookupBigAvatarActivity";
    public static final String EXTRA_IN_AVATAR_PATH = "in_avatar_path";
    public static final String EXTRA_OUT_AVATAR_PATH = "out_avatar_path";
    public static final String EXTRA_IN_UUID= "in_uuid";
    public static final String EXTRA_AVATAR = "avatar";
    public static final String AVATAR_TYPE = "avatar_type";
    /**
     * Boolean result extra telling the caller whether a new crop was made; EXTRA_OUT_AVATAR_PATH
     * is added only when it is true.
     */
    public static final String EXTRA_OUT_CHANGED_INFO = "out_changed_info";
    public static final String INSTANCE_TAKE_PHOTO_PATH= "instance_take_photo_path";
    private static final String INSTANCE_CROP_PATH = "instance_crop_path";
    private static final String INSTANCE_CHANGED_INFO = "instance_changed_info";
    public static final String TITLE_HINT = "title_hint";
    private static final int REQUEST_CODE_TAKE_PHOTO = 101;
    private static final int REQUEST_CODE_CROP = 102;

    // layout相关;
    private BackTitleBar mTitleBar;

    private View mBottomButtonZone;
    private TextView mTakePicButton;
    private TextView mSelectPicButton;
    private View mLoadingPb;
    /**
     * Sized to a square on its first pre-draw; every avatar load targets this view.
     */
    SimpleDraweeView mMainAvatar = null;

    // 数据相关
    private UserProfile mUser= null;
    /**
     * Overwritten in onCreate, where a missing extra yields 0, so -1 remains only when the intent
     * is null.
     */
    private long mUuidFromIntent = -1;
    private String mAvatarFromIntent = null;
    /**
     * 0 allows loading by uuid and profile timestamp; any other value turns that fallback off.
     */
    private int mAvatarType = 0;
    private String mTitleTextFromIntent = null;

    /**
     * Created during field initialization on the main thread, so its messages are handled there
     * and may touch views.
     */
    private MainHander mMainHandler = new MainHander(this);

    private String mTakePhotoPath = null;
    /**
     * Path or URL currently shown. It starts as the incoming EXTRA_IN_AVATAR_PATH, later holds the
     * latest crop output, and is what the save button returns.
     */
    private String mCropTempFile = null;

    public int aspectX = 1;
    public int aspectY = 1;

    private static final int MSG_FRESG_MAIN_AVATAR = 100;
    private static final int MSG_SHOW_LOADING = 101;
    private static final int MSG_DISMISS_LOADING = 102;

    /**
     * Set only after a successful crop; decides whether the save result carries a path.
     */
    private boolean mChangedInfo = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lookup_big_avatar);
        if (getIntent() != null) {
            mUuidFromIntent = getIntent().getLongExtra(EXTRA_IN_UUID, 0);
            // The incoming path seeds mCropTempFile, so it is shown first and is also what
            // deleteTmpFile and handleRequestCodeCrop may delete.
            mCropTempFile = getIntent().getStringExtra(EXTRA_IN_AVATAR_PATH);
            mAvatarFromIntent = getIntent().getStringExtra(EXTRA_AVATAR);
            mAvatarType = getIntent().getIntExtra(AVATAR_TYPE, 0);
            mTitleTextFromIntent = getIntent().getStringExtra(TITLE_HINT);
        }
        initViews();
    }

    private void initViews() {

        mMainAvatar = (SimpleDraweeView) findViewById(R.id.main_avatar);

        ViewTreeObserver vto = mMainAvatar.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first so the sizing and the profile task run only once, even
                // though the layout change below causes another draw pass.
                mMainAvatar.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.LayoutParams lp = mMainAvatar.getLayoutParams();
                // Example: on a 1080 x 1920 screen both sides become 1080, giving a full-width
                // square.
                lp.width = ScreenUtils2.getScreenShortSide();
                lp.height = ScreenUtils2.getScreenShortSide();
                mMainAvatar.setLayoutParams(lp);
                mMainAvatar.requestLayout();
                // Runs off the main thread; the task posts MSG_FRESG_MAIN_AVATAR back through
                // mMainHandler once mUser is set.
                TaskExecutor.executeTaskOnDefaultPool(new InitUserInfoAndFreshUITask(LookupBigAvatarActivity.this));
                // Returning true lets the current draw pass go ahead.
                return true;
            }
        });

        mTitleBar = (BackTitleBar) findViewById(R.id.title_bar);
        if (!TextUtils.isEmpty(mTitleTextFromIntent)) {
            mTitleBar.getTitleTv().setText(mTitleTextFromIntent);
        } else {
            mTitleBar.getTitleTv().setText(R.string.miliao_edit_avatar_title);
        }
        mTitleBar.getBackBtn().setOnClickListener(this);
        mTitleBar.getRightTextBtn().setText(R.string.save);
        // The save button starts dimmed and unclickable; handleRequestCodeCrop or a restored
        // mChangedInfo enables it.
        mTitleBar.getRightTextBtn().setTextColor(getResources().getColor(com.evteria.live.communication.R.color.black_50_transparent));
        mTitleBar.getRightTextBtn().setOnClickListener(this);
        mTitleBar.getRightTextBtn().setClickable(false);

        mBottomButtonZone = findViewById(R.id.bottom_button_zone);
        mTakePicButton = (TextView) findViewById(R.id.take_pic);
        mTakePicButton.setOnClickListener(this);
        mSelectPicButton = (TextView) findViewById(R.id.select_pic);
        mSelectPicButton.setOnClickListener(this);
        mLoadingPb = findViewById(R.id.loading_zone);

        // This first paint can use only intent data because mUser is still null; the background
        // task repeats the call once the profile is loaded.
        handleMsgFreshMainAvatar();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        MyLog.warnWithTag(TAG, "onSaveInstanceState");
        // Keeps both paths and the change flag so a recreated activity can still return the crop.
        bundle.putString(INSTANCE_TAKE_PHOTO_PATH, mTakePhotoPath);
        bundle.putString(INSTANCE_CROP_PATH, mCropTempFile);
        bundle.putBoolean(INSTANCE_CHANGED_INFO, mChangedInfo);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        MyLog.warnWithTag(TAG, "onRestoreInstanceState");
        mTakePhotoPath = savedInstanceState.getString(INSTANCE_TAKE_PHOTO_PATH, null);
        // Falls back to the value onCreate already took from the intent. The restored path is
        // drawn when the task started on the first pre-draw triggers handleMsgFreshMainAvatar.
        mCropTempFile = savedInstanceState.getString(INSTANCE_CROP_PATH, mCropTempFile);
        mChangedInfo = savedInstanceState.getBoolean(INSTANCE_CHANGED_INFO, false);
        // The title bar exists here because onRestoreInstanceState runs after onCreate.
        if (mChangedInfo) {
            mTitleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14b9c7));
            mTitleBar.getRightTextBtn().setClickable(true);
        }
    }

    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.back_iv) {
            // Leaves without setResult, so the caller gets a canceled result and no path.
            finish();
        } else if (id == R.id.right_text_btn) {
            // The save button returns the result through onClickBackButton.
            onClickBackButton();
        } else if (id == R.id.take_pic) {
            onClickTakePicButton();
        } else if (id == R.id.select_pic) {
            onClickSelectPicButton();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MyLog.warnWithTag(TAG, "requestCode:" + requestCode + "  resultCode:" + resultCode);

        if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
        } else if (requestCode == 203) {
            // Request code 203 is routed to handleRequestCodeCrop;
            // mSelectPhotoFragmentDataListener checks the same value.
            handleRequestCodeCrop(resultCode, data);
        }
    }

    /**
     * Uses only the first item of the "select_list" parcelable list. An empty list, an empty path
     * or a path that is not an existing regular file ends quietly, with no crop started.
     */
    final void handleRequestCodeSelectPhoto(int resultCode, Bundle bundle) {
        MyLog.verbose(TAG + " handleRequestCodeSelectPhoto resultCode == " + resultCode);
        if (resultCode == Activity.RESULT_OK) {
            if (bundle != null) {
                ArrayList<MediaItem> selectedData = bundle.getParcelableArrayList("select_list");
                if (selectedData != null && selectedData.size() > 0) {
                    MediaItem selectImage = selectedData.get(0);
                    String pathResult = selectImage.getPath();
                    MyLog.verbose(TAG + " handleRequestCodeSelectPhoto : path : " + pathResult);
                    if (!TextUtils.isEmpty(pathResult)) {
                        File img = new File(pathResult);
                        if (img.isFile() && img.exists()) {
                            // Converts the file to a Uri through UriUtils before handing it to the
                            // crop screen.
                            startCropActivity(UriUtils.getUriFromFile(Global.getContext(), img));
                        }
                    }
                }
            } else {
                MyLog.verbose(TAG + " handleRequestCodeSelectPhoto data == null");
            }
        } else {
            MyLog.verbose(TAG + " handleRequestCodeSelectPhoto resultCode != RESULT_OK");
        }

    }

    final void handleRequestCodeCrop(int resultCode, Intent data) {
        MyLog.verbose(TAG + " handleRequestCodeCrop resultCode == " + resultCode);
        // Acts only on RESULT_OK with a result CropImage can parse; otherwise the shown avatar and
        // mChangedInfo stay unchanged.
        if (resultCode == Activity.RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if(result != null) {
                Uri resultUri = result.getUri();
                // Deletes the previous crop output once the new one is written, so only the latest
                // crop stays on disk. This also deletes a local file passed in through
                // EXTRA_IN_AVATAR_PATH.
                String cropPath = resultUri.getPath();
                if (!TextUtils.isEmpty(mCropTempFile) && !mCropTempFile.equals(cropPath)) {
                    File tempFile = new File(mCropTempFile);
                    if (tempFile.exists() && tempFile.isFile()) {
                        tempFile.delete();
                    }
                }
                mCropTempFile = cropPath;
                AvatarLoader.loadAvatarByPath(mMainAvatar, mCropTempFile, false);
                mChangedInfo = true;
                // Enables the save button once; later crops find it already clickable and skip
                // this.
                if(!mTitleBar.getRightTextBtn().isClickable()) {
                    mTitleBar.getRightTextBtn().setTextColor(getResources().getColor(R.color.color_14b9c7));
                    mTitleBar.getRightTextBtn().setClickable(true);
                }
            }
        }
    }

    private void deleteTmpFile() {
        if (!TextUtils.isEmpty(mTakePhotoPath)) {
            File tempFile = new File(mTakePhotoPath);
            if (tempFile.exists() && tempFile.isFile()) {
                tempFile.delete();
                mTakePhotoPath = null;
            }
        }

        if (!TextUtils.isEmpty(mCropTempFile)) {
            File tempFile = new File(mCropTempFile);
            if (tempFile.exists() && tempFile.isFile()) {
                tempFile.delete();
                mCropTempFile = null;
            }
        }
    }

    /**
     * Writes each crop to a new file in a hidden temp directory under external storage, named
     * "cropTemp" plus the current time in milliseconds. Successive crops therefore get different
     * paths, and handleRequestCodeCrop can delete the previous one.
     */
    private void startCropActivity(Uri data) {
        String parentPath = Environment.getExternalStorageDirectory()
                + "/Xiaomi/MITALK/.temp/";
        File parentDire = new File(parentPath);
        if (!parentDire.exists()) {
            parentDire.mkdirs();
        }
        String cropPath = parentPath + "cropTemp" + System.currentTimeMillis() + ".jpg";
        File mTempFile = new File(cropPath);
        // Fixed 1:1 ratio, JPEG at quality 100, output resized with RESIZE_FIT against the
        // screen's short side by its height; for a square crop the short side bounds it, e.g. 1080
        // x 1080 on a 1080 x 1920 screen. start(this) brings the result back through
        // onActivityResult.
        CropImage.activity(data)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setOutputUri(Uri.fromFile(mTempFile))
                .setAutoZoomEnabled(true)
                .setMultiTouchEnabled(true)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setRequestedSize(ScreenUtils2.getScreenShortSide(), ScreenUtils2.getScreenHeight(), CropImageView.RequestSizeOptions.RESIZE_FIT)
                .setOutputCompressQuality(100)
                .setAspectRatio(1, 1)
                .start(this);
        MyLog.verbose("at SetMucAvatar.showCropActivity(), mCurrentSavePath is: " + cropPath);
    }

    /**
     * Picks one avatar source in priority order: mCropTempFile (loaded as a URL when it starts
     * with "http", otherwise as a local path), then the EXTRA_AVATAR URL, then uuid plus profile
     * timestamp. Example: with no path or URL, mAvatarType 0 and a loaded profile with timestamp
     * 12345, it loads by mUuidFromIntent and 12345. With mAvatarType 1 both values are 0 and
     * nothing loads.
     */
    private void handleMsgFreshMainAvatar() {
        // The photo and gallery buttons appear only when the shown uuid is the signed-in user's
        // own.
        if(mUuidFromIntent == UserInfoManager2.getInstance().getUid()) {
            mBottomButtonZone.setVisibility(View.VISIBLE);
        } else {
            mBottomButtonZone.setVisibility(View.GONE);
        }

        // timestamp stays 0 until mUser is loaded, so the uuid branch cannot fire on the first
        // call from initViews.
        long timestamp = mUser == null || mAvatarType == 1 ? 0 : mUser.getAvatar();
        long uuid = mAvatarType == 0 ? mUuidFromIntent : 0;

        MyLog.debug(TAG + " handleMsgFreshMainAvatar mUser.getAvatar() == " + timestamp + " uuid="+mUuidFromIntent);
        if(!TextUtils.isEmpty(mCropTempFile)) {
            if(mCropTempFile.startsWith("http")) {
                AvatarLoader.loadAvatarByUrl(mMainAvatar, mCropTempFile, false);
            } else {
                AvatarLoader.loadAvatarByPath(mMainAvatar, mCropTempFile, false);
            }
        } else if(!TextUtils.isEmpty(mAvatarFromIntent)) {
            AvatarLoader.loadAvatarByUrl(mMainAvatar, mAvatarFromIntent, false);
        } else if(uuid > 0 && timestamp > 0) {
            AvatarLoader.loadAvatarByUuid(mMainAvatar, uuid, timestamp, 3, false);
        }

    }

    private void handleMsgShowLoading() {
        if (mLoadingPb != null && mLoadingPb.getVisibility() != View.VISIBLE) {
            mLoadingPb.setVisibility(View.VISIBLE);
        }
    }

    private void handleMsgDismissLoading() {
        if (mLoadingPb != null && mLoadingPb.getVisibility() == View.VISIBLE) {
            mLoadingPb.setVisibility(View.GONE);
        }
    }

    /**
     * Sends RESULT_OK with the change flag and, only when something changed, the path of the
     * latest crop, then closes.
     */
    private void onClickBackButton() {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_OUT_CHANGED_INFO, mChangedInfo);
        if(mChangedInfo) {
            intent.putExtra(EXTRA_OUT_AVATAR_PATH, mCropTempFile);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Lets the topmost back-stack fragment consume back, using the entry's name as its
        // fragment tag. With no back stack the activity finishes, while an unnamed top entry makes
        // back do nothing.
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry backstack = fm.getBackStackEntryAt(fm.getBackStackEntryCount() - 1);
            String name = backstack.getName();
            if (!TextUtils.isEmpty(name)) {
                Fragment fragment = fm.findFragmentByTag(name);
                MyLog.infoWithTag(TAG, "fragment name=" + name + ", fragment=" + fragment);
                if (fragmentBackPressed(fragment)) {
                    //do nothing ,onBackReturn true mean intercept event
                } else {
                    try {
                        FragmentNaviUtils.popFragmentFromStack(this);
                    } catch (Exception e) {
                        // A failed pop is logged, not rethrown.
                        MyLog.logThrowable(e);
                    }
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Only a BaseFragment2 can intercept; null or any other fragment returns false and gets
     * popped.
     */
    private boolean fragmentBackPressed(Fragment backEntryFragment) {
        if (backEntryFragment != null && backEntryFragment instanceof BaseFragment2) {
            return ((BaseFragment2) backEntryFragment).onBackPressed();
        }
        return false;
    }

    private void onClickTakePicButton() {
        if (!CallStateManagerProxy.getInstance().canOpenCamera()) { //打开相机的之前先检查下是否处于通话状态
            return;
        }
        // The camera fragment opens only after the camera permission is granted; initDataResult
        // routes its result to this activity's onFragmentResult.
        PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                LivePhotoFragment.openFragment(LookupBigAvatarActivity.this, R.id.main_act_container, 1)
                        .initDataResult(LivePhotoFragment.REQUEST_CODE, LookupBigAvatarActivity.this);
            }
        });

    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        if (requestCode == LivePhotoFragment.REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                int type = bundle.getInt("live_type", 1);
                String pathResult = bundle.getString("live_path", "");
                if(type == 1 && !TextUtils.isEmpty(pathResult) && new File(pathResult).exists()) {
                    MyLog.warnWithTag(TAG, "take photo path:" + pathResult);
                    startCropActivity(UriUtils.getUriFromFile(Global.getContext(), pathResult));
                } else {
                    MyLog.verbose(TAG + " handleRequestCodeTakePhoto mCapturedImagePath == null");
                }
            }
        }
    }

    /**
     * Receives both the gallery selection and, under request code 203, crop results; any result
     * other than RESULT_OK is dropped before either branch.
     */
    private final FragmentResultListener mSelectPhotoFragmentDataListener = new FragmentResultListener() {
        @Override
        public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
            if (resultCode != Activity.RESULT_OK) {
                //取消认为是canceler
                return;
            }

            if (requestCode == GalleryFragment.REQUEST_CODE) {
                MyLog.verbose("LookupBigAvatarActivity onFragmentResult requestCode == GalleryFragment.REQUEST_CODE");
                handleRequestCodeSelectPhoto(resultCode, bundle);
            } else if (requestCode == 203) {
                if (bundle != null) {
                	// Wraps the bundle in an Intent so handleRequestCodeCrop, shared with
                	// onActivityResult, can read it; a null bundle is ignored.
                	Intent data = new Intent().putExtras(bundle);
                	handleRequestCodeCrop(resultCode, data);
                }
            }
        }

    };

    private void onClickSelectPicButton() {
        // Opens the gallery inside main_act_container for a single pick with its camera entry
        // turned off; the pick returns through mSelectPhotoFragmentDataListener.
        Gallery.from(LookupBigAvatarActivity.this)
                .setSelectType(1)
                .setSingleMode(true)
                .enableCamera(false)
                .showOriginal(false)
                .openInView(R.id.main_act_container)
                .needsClip(true)
                .select(GalleryFragment.REQUEST_CODE, mSelectPhotoFragmentDataListener);
    }

    /**
     * Handles refresh requests on the main thread while holding the activity only through a
     * WeakReference, so queued messages do not keep it reachable. Each case first returns if the
     * activity is gone or finishing.
     */
    private static class MainHander extends Handler {

        private WeakReference<LookupBigAvatarActivity> reference = null;

        public MainHander(LookupBigAvatarActivity activity) {
            if (activity != null) {
                reference = new WeakReference<LookupBigAvatarActivity>(activity);
            }
        }

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_FRESG_MAIN_AVATAR: {
                    if (reference == null || reference.get() == null) {
                        return;
                    }
                    LookupBigAvatarActivity activity = reference.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // Only this message acts; the two loading messages pass the same checks and
                    // then do nothing.
                    activity.handleMsgFreshMainAvatar();
                    break;
                }

                case MSG_SHOW_LOADING: {
                    if (reference == null || reference.get() == null) {
                        return;
                    }
                    LookupBigAvatarActivity activity = reference.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // the loading view is left as it is
                    break;
                }

                case MSG_DISMISS_LOADING: {
                    if (reference == null || reference.get() == null) {
                        return;
                    }
                    LookupBigAvatarActivity activity = reference.get();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    // the loading view is left as it is
                    break;
                }
            }
        }
    }

    /**
     * Loads the profile for mUuidFromIntent off the main thread and reports back only through
     * mMainHandler messages. It holds the activity weakly and stops early if the activity is gone
     * or finishing.
     */
    static class InitUserInfoAndFreshUITask extends AsyncTask<Void, Void, Void> {

        private WeakReference<LookupBigAvatarActivity> reference = null;

        public InitUserInfoAndFreshUITask(LookupBigAvatarActivity activity) {
            if (activity != null) {
                reference = new WeakReference<LookupBigAvatarActivity>(activity);
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            if (reference == null || reference.get() == null) {
                return null;
            }
            LookupBigAvatarActivity activity = reference.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            }

            activity.mMainHandler.sendEmptyMessage(MSG_SHOW_LOADING);
            // Writes the shared mUser field from the background thread; the refresh message is
            // sent after this assignment, so handleMsgFreshMainAvatar sees the loaded profile.
            activity.mUser = UserInfoManager.getUserInfoByUuid(activity.mUuidFromIntent, false, false);
            activity.mMainHandler.sendEmptyMessage(MSG_FRESG_MAIN_AVATAR);
            try {
                // Keeps the task alive about one more second before onPostExecute sends the
                // dismiss message; an interrupt just ends the wait early.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (reference == null || reference.get() == null) {
                return;
            }
            LookupBigAvatarActivity activity = reference.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // Runs on the main thread after the sleep and the activity checks.
            activity.mMainHandler.sendEmptyMessage(MSG_DISMISS_LOADING);
        }
    }

}
