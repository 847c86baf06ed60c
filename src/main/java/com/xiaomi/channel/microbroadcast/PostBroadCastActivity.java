/*
 * Hosts the screen for composing a micro-broadcast post in one fragment container. At creation it
 * opens either a camera capture fragment or the post-editing fragment, depending on the intent
 * extras. Most static entry points build those extras only after record-audio and then camera
 * permission are granted, while the share entry point maps a ShareObject kind to share-specific
 * extras with no permission check. When the camera fragment reports back through onFragmentResult,
 * the captured file path and the label kept in mLabelModel are handed to PostBroadcastFragment.
 */
package com.xiaomi.channel.microbroadcast;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;

import com.base.activity.BaseActivity;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.mi.live.data.repository.model.FeedLabel;
import com.evteria.live.common.BaseFragment2;
import com.evteria.live.common.listener.FragmentResultListener;
import com.evteria.live.communication.share.ShareObject;
import com.evteria.live.image.FragmentUtils;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.camera.LivePhotoFragment;
import com.xiaomi.channel.gallery.model.MediaItem;
import com.xiaomi.channel.microbroadcast.fragment.PostBroadcastFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * Implements FragmentResultListener so LivePhotoFragment can deliver its capture result directly
 * to this activity.
 */
public class PostBroadCastActivity extends BaseAppActivity implements FragmentResultListener {
    /**
     * Boolean extra read in onCreate: true routes to the camera flow, and absent or false routes
     * to the post editor.
     */
    public static final String EXTRA_OPEN_CAMERA = "open_camera";
    public static final String EXTRA_LABEL = "extra_label";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_IS_FROM_SHARE = "is_from_share";

    /**
     * Request code that openActivityAndCamera uses when starting this activity for a result.
     */
    public static final int POST_REQUEST_CODE = 2543;

    /**
     * Label read from EXTRA_LABEL only on the camera path and held until the capture result
     * arrives, so it can be passed to the editor fragment; it stays null on the editor path.
     */
    FeedLabel mLabelModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        // On API 18 and later, the process-wide VM policy is replaced with one built from a fresh
        // builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // The camera path must read the label now, because the editor fragment is only opened
        // later from onFragmentResult; the editor path instead receives all extras, label
        // included, as its arguments.
        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_OPEN_CAMERA, false)) {
            mLabelModel = (FeedLabel) getIntent().getSerializableExtra(EXTRA_LABEL);
            openCamera();
        } else {
            PostBroadcastFragment.openFragment(this, getIntent().getExtras(), R.id.root_view);
        }
    }

    /**
     * Record-audio is requested first, and camera only inside its granted callback, so the capture
     * fragment opens only when both are granted. The fragment is registered to return its result
     * to this activity under LivePhotoFragment.REQUEST_CODE.
     */
    private void openCamera() {
        PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType(PostBroadCastActivity.this, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        LivePhotoFragment.openFragment(PostBroadCastActivity.this, R.id.root_view).initDataResult(LivePhotoFragment.REQUEST_CODE, PostBroadCastActivity.this);
                    }
                });
            }
        });
    }

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    /**
     * Wraps a single optional media item into a one-element list under extra_media_list; a null
     * item leaves that key unset. Nothing starts unless both permissions are granted.
     */
    public static void openActivity(BaseActivity activity, final int type, final MediaItem mediaItem) {
        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        Intent intent = new Intent(activity, PostBroadCastActivity.class);
                        intent.putExtra(EXTRA_TYPE, type);
                        if (mediaItem != null) {
                            ArrayList<MediaItem> list = new ArrayList<>();
                            list.add(mediaItem);
                            intent.putParcelableArrayListExtra("extra_media_list", list);
                        }
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Puts the list into the bundle as given, and adds the label only when it is non-null. No
     * open-camera extra is set, so onCreate opens the editor fragment with this bundle as its
     * arguments.
     */
    public static void openActivity(BaseActivity activity, final ArrayList<MediaItem> mediaList, FeedLabel labelModel) {
        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        Intent intent = new Intent(activity, PostBroadCastActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("extra_media_list", mediaList);
                        if (labelModel != null) {
                            bundle.putSerializable(EXTRA_LABEL, labelModel);
                        }
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Sets EXTRA_OPEN_CAMERA to false, so onCreate takes the editor branch rather than the camera
     * branch. The activity is started for a result with POST_REQUEST_CODE so the caller can react
     * when the post screen finishes.
     */
    public static void openActivityAndCamera(final BaseActivity activity, final FeedLabel labelModel) {
        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        Intent intent = new Intent(activity, PostBroadCastActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(EXTRA_OPEN_CAMERA, false);
                        if (labelModel != null) {
                            bundle.putSerializable(EXTRA_LABEL, labelModel);
                        }
                        intent.putExtras(bundle);
                        activity.startActivityForResult(intent, POST_REQUEST_CODE);
                    }
                });
            }
        });
    }

    /**
     * Each share kind writes different keys: IMAGE and TEXT store the payload as one extra, and
     * SHARE stores the link plus a title and image taken from the share object's extra data; any
     * other kind adds nothing. A caller passing a non-activity context needs isNewTask true,
     * because Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from outside an
     * activity.
     */
    public static void shareToMicroBroadcast(Context context, ShareObject so, boolean isNewTask, boolean isFromShare) {
        Intent intent = new Intent(context, PostBroadCastActivity.class);
        switch (so.getShareKind()) {
            case IMAGE:
                intent.putExtra("extra_share_img_path", so.getData());
                break;
            case TEXT:
                intent.putExtra("extra_share_text", so.getData());
                break;
            case SHARE:
                intent.putExtra("extra_share_link_path", so.getData());
                intent.putExtra("extra_share_link_tile", so.getExtraData("extra_txt"));
                intent.putExtra("extra_share_link_img", so.getExtraData("extra_url"));
                break;
        }
        if (isNewTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_IS_FROM_SHARE, isFromShare);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        BaseFragment2 fragment2 = FragmentUtils.getTopFragment(this);
        // The top fragment gets the first chance to consume Back. It is popped only when it
        // declines. With no fragment left on top, the activity is finished.
        if (fragment2 == null) {
            finish();
        } else if (!fragment2.onBackPressed()) {
            FragmentUtils.popFragment(this);
            // The pop is only queued, so the count still includes the fragment being popped.
            if (getSupportFragmentManager().getBackStackEntryCount() <= 1) {
                finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, final Bundle bundle) {
        // Any other request code, or a capture that did not return RESULT_OK, finishes the
        // activity, so leaving the camera without a result closes the whole screen.
        if (requestCode == LivePhotoFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Defaults are live_type 1 and an empty path. An empty path, or a file that no longer
            // exists, leaves the activity open with no editor opened.
            final int liveType = bundle.getInt("live_type", 1);
            final String livePath = bundle.getString("live_path", "");
            MyLog.d(TAG, "onFragmentResult from live photo, path:" + livePath);
            if (!TextUtils.isEmpty(livePath) && new File(livePath).exists()) {
                // The editor is opened through a Handler on the current thread's looper rather
                // than inside the callback, so its fragment transaction runs after this result
                // dispatch has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        PostBroadcastFragment.openFragment(PostBroadCastActivity.this, liveType, livePath, R.id.root_view, mLabelModel);
                    }
                });
            }
        } else {
            finish();
        }
    }

}
