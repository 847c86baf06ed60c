/*
 * Image view showing the user's cover picture that lets the user replace it. When canEdit is true,
 * a click opens a dialog whose first item opens an in-app gallery; the chosen photo file goes to a
 * square crop activity writing to a timestamped JPEG in external storage, and the crop result is
 * displayed and uploaded as the user's cover. The crop result can arrive through the gallery's
 * FragmentResultListener or through an ActivityResultEvent on the EventBus. goToCorp lets the
 * event path handle a crop result only after this view started the crop. EventBus registration is
 * added on construction and attach, and removed on detach and on activity destroy.
 */
package com.xiaomi.channel.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.base.activity.lifecycle.ActivityLifecycleListener;
import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.BaseImageView;
import com.base.log.MyLog;
import com.base.utils.display.DisplayUtils;
import com.mi.live.data.account.UserAccountManager;
import com.mi.live.data.image.ImageUtils;
import com.evteria.live.common.crop.CropImage;
import com.evteria.live.common.crop.CropImageView;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.main.R;
import com.xiaomi.channel.api.UserInfoManager;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.utils.UriUtils;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyBgView extends BaseImageView implements ActivityLifecycleListener {
    private static final String TAG = "MyBgView";

    /**
     * Holds the latest crop output path: it names the temp file before a crop, is replaced by the
     * result path afterwards, and is deleted before the next crop starts.
     */
    private String mCropTempFile = null;

    /**
     * When false, clicks are ignored and the change-background dialog never opens.
     */
    boolean canEdit = true;

    public MyBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setBgUrl(String url) {
        ImageUtils.loadImage(this, url, false, R.drawable.my_bg);
    }

    private void init() {
        // Guarded because onAttachedToWindow also registers, and EventBus throws when the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(MyBgView.this)) {
            EventBus.getDefault().register(MyBgView.this);
        }
        ImageUtils.loadImage(this, UserAccountManager.getInstance().getCoverUrl(), false, R.drawable.my_bg);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canEdit) {
                    showChangeBgDialog();
                }
            }
        });
    }

    /**
     * 显示更换背景的对话框
     */
    final void showChangeBgDialog() {
        int itemResId = R.array.change_person_bg;

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(getActivity());
        builder.setItems(getResources().getStringArray(itemResId), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 of the change_person_bg items opens the gallery; any other index only
                // dismisses the dialog.
                if (which == 0) {   // 图库
                    openGallery();
                } else {                // 取消
                    dialog.dismiss();
                }
            }
        });
        builder.create().show();
    }

    final void openGallery() {
        // Casts the host to FragmentActivity, so this view has to be hosted in one for the gallery
        // to open.
        Gallery.from((FragmentActivity) getActivity())
                .setSelectType(1)
                .setSingleMode(true)
                .enableCamera(true)
                .showOriginal(false)
                .openInView(R.id.main_act_container)
                .needsClip(true)
                .select(GalleryFragment.REQUEST_CODE, new FragmentResultListener() {
                    @Override
                    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
                        Activity activity = getActivity();
                        // Any non-OK result, cancellation included, ends the flow before the
                        // request code is checked.
                        if (resultCode != activity.RESULT_OK) {
                            return;
                        }
                        if (requestCode == GalleryFragment.REQUEST_CODE) {
                            MyLog.debug(TAG + " onFragmentResult requestCode == GalleryFragment.REQUEST_CODE");
                            handleRequestCodeSelectPhoto(resultCode, bundle);
                        } else if (requestCode == 203 && bundle != null) {
                            handleRequestCodeCrop(resultCode, new Intent().putExtras(bundle));
                        }
                    }
                });
    }

    final void handleRequestCodeSelectPhoto(int resultCode, Bundle bundle) {
        MyLog.debug(TAG + " handleRequestCodeSelectPhoto resultCode == " + resultCode);
        Activity activity = getActivity();
        if (resultCode != activity.RESULT_OK) {
            MyLog.debug(TAG + " handleRequestCodeSelectPhoto resultCode != RESULT_OK");
            return;
        }
        if (bundle != null) {
            // Only the first selected item is used.
            List<MediaItem> selectList = bundle.getParcelableArrayList("select_list");
            if (selectList != null && selectList.size() > 0) {
                MediaItem media = selectList.get(0);
                String path = media.getPath();
                MyLog.debug(TAG + " handleRequestCodeSelectPhoto : path : " + path);
                if (!TextUtils.isEmpty(path)) {
                    File file = new File(path);
                    // Only an existing regular file continues to cropping; a missing path or a
                    // directory ends the flow with no message.
                    if (file.isFile() && file.exists()) {
                        startCropActivity(UriUtils.getUriFromFile(getActivity(), file));
                    }
                }
            }
        } else {
            MyLog.debug(TAG + " handleRequestCodeSelectPhoto data == null");
        }
    }

    /**
     * 获取Activity
     */
    public Activity getActivity() {
        // Unwraps at most one ContextWrapper layer and casts its base context to Activity, so
        // callers rely on that base being an Activity; other contexts give null.
        if (getContext() instanceof Activity) {
            return (Activity) getContext();
        } else if (getContext() instanceof ContextWrapper) {
            return (Activity) ((ContextWrapper) getContext()).getBaseContext();
        }
        return null;
    }

    private void startCropActivity(Uri imageUri) {
        // Removes the previous crop output if it still exists before naming a new one.
        if (!TextUtils.isEmpty(mCropTempFile)) {
            File file = new File(mCropTempFile);
            if (file.exists() && file.isFile()) {
                file.delete();
                mCropTempFile = null;
            }
        }
        String cropFileDir = Environment.getExternalStorageDirectory() + "/ExampleVendor/ChatApp/.temp/";
        File cropFileDirFile = new File(cropFileDir);
        if (!cropFileDirFile.exists()) {
            cropFileDirFile.mkdirs();
        }
        // The millisecond timestamp gives each crop its own file name, cropTemp followed by the
        // time and .jpg.
        mCropTempFile = cropFileDir + "cropTemp" + System.currentTimeMillis() + ".jpg";
        File cropFile = new File(mCropTempFile);
        Uri cropImaegUri = UriUtils.getUriFromFile(getActivity(), cropFile);
        // Fixed 1:1 rectangle crop, JPEG at quality 100, resized to fit within the screen width
        // and height, written to the temp URI.
        CropImage.activity(imageUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setFixAspectRatio(true)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .setOutputUri(cropImaegUri)
                .setAutoZoomEnabled(true).setMultiTouchEnabled(true)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setRequestedSize(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight(), CropImageView.RequestSizeOptions.RESIZE_FIT)
                .setOutputCompressQuality(100)
                .setAspectRatio(1, 1)
                .start(getActivity());
        // Set only once the crop is launched, so onEventMainThread ignores a 203 result this view
        // did not start.
        goToCorp = true;
        MyLog.debug("at SetMucAvatar.showCropActivity(), mCurrentSavePath is: " + mCropTempFile);
    }

    /**
     * Cleared by onEventMainThread when the crop result event arrives, so each launched crop is
     * handled there at most once.
     */
    private boolean goToCorp = false;
    final void handleRequestCodeCrop(int resultCode, Intent data) {
        MyLog.debug(TAG + " handleRequestCodeCrop resultCode == " + resultCode);
        Activity activity = getActivity();
        // On OK the cropped path is shown at once and uploaded as the cover; other results leave
        // the current image unchanged.
        if (resultCode == activity.RESULT_OK) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (result != null) {
                mCropTempFile = result.getUri().getPath();
                ImageUtils.loadImage(this, mCropTempFile, false);
                UserInfoManager.uploadUserCover(mCropTempFile);
            }
        }
    }

    /**
     * Runs on the main thread because it updates this view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventClass.ActivityResultEvent event) {
        if (event == null) {
            return;
        }
        if (event.requestCode == 203 && goToCorp) {
            goToCorp = false;
            // 处理裁剪
            handleRequestCodeCrop(event.resultCode, event.data);
        }
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onActivityCreate() {

    }

    @Override
    public void onActivityDestroy() {
        // Unregistering is guarded here and on detach, so either can run first without error.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers again after a detach and reattach, since onDetachedFromWindow unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * 设置是否能点击
     */
    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }
}
