/*
 * Screen for writing a comment with an optional single picture. A CommentSendModel arrives in the
 * intent, edits of the text and picture are written into it, and the post button hands it to
 * PostCommentManager and closes the screen. Pictures come either from the gallery fragment through
 * onFragmentResult or from the system camera through onActivityResult, and both end in onSelectPic
 * and loadImg. The post button is enabled while there is text or a picture path, and the text
 * watcher, loadImg and the two picture-removal paths keep it in step. Keyboard events show, hide
 * and size the bottom option bar.
 */
package com.xiaomi.channel.releasepost.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.event.KeyboardEvent;
import com.base.keyboard.KeyboardUtils;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.utils.storage.StorageUtils2;
import com.base.utils.toast.ToastHelper2;
import com.base.view.CenterTitleBar;
import com.evteria.live.common.CommonModels;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.image.MediaFiles;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.gallery.Gallery;
import com.xiaomi.channel.gallery.GalleryFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.microbroadcast.view.RichEditText;
import com.xiaomi.channel.postdetail.manager.PostCommentManager;
import com.xiaomi.channel.postdetail.model.CommentSendModel;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;
import com.xiaomi.channel.releasepost.model.PictureItemData;
import com.xiaomi.channel.releasepost.view.BottomCommentOptView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostCommentActivity extends BaseAppActivity implements View.OnClickListener, FragmentResultListener, BottomCommentOptView.onSlightCommentReplyViewListener {
    private final static String TAG = "PostCommentActivity";

    public final static String EXTRA_COMMENT_SEND_DATA = "extral_send_data";
    public static final int RESULT_CODE_POST_COMMENT_ACTIVITY = 1001;
    public static final int REQUESET_CODE_TAKE_PHOTO = 1000;
    /**
     * Eight equal radii of 20, used by loadImg to round the corners of the picture preview.
     */
    public final static float[] AVATAR_CORNER = new float[]{20, 20, 20, 20, 20, 20, 20, 20};

    RichEditText mInputEt;
    CommentSendModel mPostModel;

    private RelativeLayout mPicContainer;
    private BaseImageView mPicIv;
    private BottomCommentOptView mBottomView;
    private ReleasePicLoader mPicLoader;
    private String mMediaPath;
    CenterTitleBar mTitleBar;

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_post_comment);
        // The model is read before initView so that it is in place before any listener set up
        // there can fire.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        mPostModel = (CommentSendModel) getIntent().getSerializableExtra(EXTRA_COMMENT_SEND_DATA);
    }

    private void initView() {
        mTitleBar = (CenterTitleBar) this.findViewById(R.id.title_bar);
        mInputEt = (RichEditText) this.findViewById(R.id.content_et);
        mPicContainer = (RelativeLayout) this.findViewById(R.id.pic_container);
        mPicIv = (BaseImageView) this.findViewById(R.id.avatar_iv);
        TextView closeBtn = (TextView) this.findViewById(R.id.close_btn);
        mBottomView = (BottomCommentOptView) findViewById(R.id.bottom_container);

        mTitleBar.setLeftText(GlobalData.getApplication().getResources().getString(R.string.cancel));
        // Posting starts disabled; the text watcher and loadImg enable it once there is text or a
        // picture.
        mTitleBar.getRightTv().setEnabled(false);
        mTitleBar.setRightText(R.string.post_comment);

        initContentEditView();
        // The bottom bar is bound to the input field and reports picture and camera requests back
        // through onJumpPicSelectPage and onJumpTakePhotoPage.
        mBottomView.bindInitInfo(mInputEt);
        mBottomView.setListener(this);
        closeBtn.setOnClickListener(this);
        mTitleBar.getLeftTv().setOnClickListener(this);

        mTitleBar.getRightTv().setOnClickListener(this);
        mPicContainer.setOnClickListener(this);
    }


    private void initContentEditView() {
        KeyboardUtils.showKeyboardDelayed(this, mInputEt, 50);
        mInputEt.addTextChangedListener(mTextWatcher);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close_btn) {
            // Removing the picture clears the model path, hides the preview and allows a new
            // selection; posting stays enabled only if text remains.
            if (mPostModel != null) {
                mPostModel.setLocalPath("");
            }
            mPicContainer.setVisibility(View.GONE);
            mBottomView.setEnableSelectPicBtn(true);
            if (TextUtils.isEmpty(mInputEt.getText())) {
                mTitleBar.getRightTv().setEnabled(false);
            }
        } else if (id == R.id.left_tv) {
            onBackPressed();
        } else if (id == R.id.right_tv) {
            // Without a model there is nothing to post, so the click is ignored.
            if (mPostModel != null) {
                tryToPostComment();
            }
        } else if (id == R.id.pic_container) {
            // The attached picture is wrapped in a one-element list so the large picture viewer
            // can show it at index 0. The container becomes visible in loadImg, after the path and
            // size were stored in the model.
            PictureItemData data = new PictureItemData();
            data.setPath(mPostModel.getLocalPath());
            data.setWidth(mPostModel.getPicWidth());
            data.setHeight(mPostModel.getPicHeight());
            List<PictureItemData> list = new ArrayList<PictureItemData>();
            list.add(data);
            // The loader is created on the first tap and reused afterwards.
            if (mPicLoader == null) {
                mPicLoader = new ReleasePicLoader();
            }
            mPicLoader.setData(list, 0);
            LargePicViewActivity.startWithDeleteHeader(this, v, mPicLoader.getFirstAttachment(), mPicLoader, false, false, false, true);
        }
    }

    private void tryToPostComment() {
        // The text is copied into the model only at send time; the activity closes right after
        // handing the model over and does not look at any result.
        mPostModel.setContent(mInputEt.getText().toString());
        PostCommentManager.getInstance().uploadAndReleaseComment(mPostModel);
        finish();
    }

    @Override
    public void destroy() {
        super.destroy();
        mTextWatcher = null;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CommonModels.LabelCount event) {
        // Any non-null LabelCount event removes the attached picture in the same way as the close
        // button.
        if (event != null) {
            if (mPostModel != null) {
                mPostModel.setLocalPath("");
            }
            mPicContainer.setVisibility(View.GONE);
            mBottomView.setEnableSelectPicBtn(true);
            if (TextUtils.isEmpty(mInputEt.getText())) {
                mTitleBar.getRightTv().setEnabled(false);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardEvent event) {
        // The payload is turned into text and parsed, so a non-numeric payload throws
        // NumberFormatException.
        if (event.payload != null) {
            int height = Integer.parseInt(String.valueOf(event.payload));
            mBottomView.setKeyBoardHeight(height);
        }

        // 0: keyboard shown, 1: keyboard hidden
        switch (event.eventType) {
            // When the keyboard shows, the bottom bar is made visible and takes the reported
            // height.
            case 0:
                int height = Integer.parseInt(String.valueOf(event.payload));
                mBottomView.setVisibility(View.VISIBLE);
                if (mBottomView.getKeyBoardHeight() != height) {
                    mBottomView.setKeyBoardHeight(height);
                }
                break;
            case 1:
                // While the smiley panel is open the bar stays visible even though the keyboard is
                // gone; the placeholder height is reset to 0 either way.
                if (!mBottomView.isSmilerShow()) {
                    mBottomView.setVisibility(View.GONE);
                }
                mBottomView.setPlaceHolderViewHeight(0);
                break;
        }
    }

    public static void openActivity(Activity activity, CommentSendModel sendModel) {
        Intent intent = new Intent(activity, PostCommentActivity.class);
        intent.putExtra(EXTRA_COMMENT_SEND_DATA, sendModel);
        // The constant 1001 serves as the request code for the started activity.
        activity.startActivityForResult(intent, RESULT_CODE_POST_COMMENT_ACTIVITY);
    }


    /**
     * An empty url is ignored, so neither the model nor the preview changes.
     */
    public void onSelectPic(String url, int w, int h) {
        if (!TextUtils.isEmpty(url)) {
            loadImg(url, w, h);
        }
    }

    private void loadImg(String url, int w, int h) {
        MyLog.info(TAG, "url:" + url);
        // Path and size go into the model so that posting and the large preview use the same
        // picture; a picture alone is enough to enable posting.
        if (mPostModel != null) {
            mPostModel.setLocalPath(url);
            mPostModel.setPicWidth(w);
            mPostModel.setPicHeight(h);
            if (!TextUtils.isEmpty(mPostModel.getLocalPath())) {
                mTitleBar.getRightTv().setEnabled(true);
            }
        }
        // The preview gets rounded corners and shows the empty-state drawable while loading and on
        // failure.
        ImageRequest request = ImageRequestBuilder.fromUrl(url)
                .setCornerRadii(AVATAR_CORNER)
                .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.community_bg_empty_small))
                .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.community_bg_empty_small))
                .build();
        FrescoImageLoader.display(mPicIv,
                request);
        mPicContainer.setVisibility(View.VISIBLE);
        // Picture selection stays off until the picture is removed again through the close button
        // or a LabelCount event.
        mBottomView.setEnableSelectPicBtn(false);
    }

    @Override
    public void onJumpPicSelectPage() {
        // Opens the gallery in single-selection mode without camera inside this activity's
        // container; the choice comes back through onFragmentResult under
        // GalleryFragment.REQUEST_CODE.
        Gallery.from(PostCommentActivity.this)
                .setSingleMode(true).showOriginal(false)
                .enableCamera(false)
                .openInView(R.id.main_act_container).select(GalleryFragment.REQUEST_CODE, PostCommentActivity.this);
    }

    @Override
    public void onJumpTakePhotoPage() {
        // Storage must be present and writable, and then not low, before the camera permission is
        // requested; each failed storage check shows its own toast instead.
        if (!StorageUtils2.isMediaRemoved() && !StorageUtils2.isMediaReadOnly()) {
            if (StorageUtils2.isStorageLow()) {
                ToastHelper2.showTextLegacy(this, getString(R.string.SDcard_tip_is_full_when_take_photo));
            } else {
                PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.CAMERA, () -> {
                    // The file is named after the date and made unique, so an earlier photo of the
                    // same day is neither overwritten nor taken for the new one.
                    mMediaPath = CommonUtils.getUniqueFileName(MediaFiles.getMediaDir(2), (DateFormat.format("yyyyMMdd", System.currentTimeMillis()).toString() + ".jpg"));
                    // The camera app writes the photo to the file at mMediaPath, which
                    // onActivityResult checks afterwards.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mMediaPath)));
                    startActivityForResult(intent, REQUESET_CODE_TAKE_PHOTO);
                });
            }
        } else {
            ToastHelper2.showTextLegacy(this, getString(R.string.SDcard_tip_when_send_photo));
        }
    }

    /**
     * Caps the text at 1024 characters and keeps the post button in step with the content.
     */
    protected TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 1024) {
                // setText fires this watcher again with the truncated text; for example, pasting
                // up to 1030 characters keeps the first 1024, and the second pass sees length
                // 1024, which is no longer over the cap.
                mInputEt.setText(s.subSequence(0, 1024));
            }
            // Any text enables posting; empty text disables it only when the model exists and has
            // no picture path, otherwise posting stays enabled.
            if (s.length() > 0) {
                if (!mTitleBar.getRightTv().isEnabled()) {
                    mTitleBar.getRightTv().setEnabled(true);
                }
            } else if (s.length() == 0 && mPostModel != null && TextUtils.isEmpty(mPostModel.getLocalPath())) {
                mTitleBar.getRightTv().setEnabled(false);
            } else {
                mTitleBar.getRightTv().setEnabled(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        if (requestCode == GalleryFragment.REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // Only the first item under the select_list key is used, matching the
                // single-selection mode the gallery was opened in.
                ArrayList<MediaItem> datas = bundle.getParcelableArrayList("select_list");
                if (datas != null && datas.size() > 0) {
                    String url = datas.get(0).getPath();
                    int w = datas.get(0).getWidth();
                    int h = datas.get(0).getHeight();
                    MyLog.info(TAG, "SELECT PIC BACK PATH :" + url);

                    onSelectPic(url, w, h);
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is not checked; a photo counts as taken only if a file exists at
        // mMediaPath. Its size is passed as 0 by 0, so the model records no dimensions.
        if (requestCode == REQUESET_CODE_TAKE_PHOTO) {
            if (!TextUtils.isEmpty(mMediaPath) && new File(mMediaPath).exists()) {
                onSelectPic(mMediaPath, 0, 0);
            }
        }
    }
}
