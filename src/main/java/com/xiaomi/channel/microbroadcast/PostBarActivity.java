/*
 * Hosts the post-composing flow in a single fragment container. Static launchers check
 * record-audio and then camera permission before starting it with media, label, video and
 * open-type extras. onCreate either shows the post fragment directly or, when the open-camera
 * extra is true, opens the live photo fragment. Its result comes back through onFragmentResult,
 * which swaps in the post fragment with the captured file and the label kept in mLabelModel. Back
 * presses go to the top fragment first.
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
import com.xiaomi.channel.microbroadcast.fragment.PostBarFragment;

import java.io.File;
import java.util.ArrayList;

public class PostBarActivity extends BaseAppActivity implements FragmentResultListener {

    public static final String EXTRA_LABEL = "extra_label";
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TYPE_VIDEO = "extra_type_video";
    public static final String EXTRA_OPEN_CAMERA = "open_camera";

    /**
     * Copied from the extra_open_type extra in onCreate (0 when absent) and handed to
     * PostBarFragment on the direct path.
     */
    private int openType = 0;

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_container);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
        }
        // Read before branching so the direct fragment path gets it; the camera path instead takes
        // the open type from the capture result bundle.
        if(getIntent()!=null) openType=getIntent().getIntExtra("extra_open_type",0);
        if (getIntent() != null && getIntent().getBooleanExtra(EXTRA_OPEN_CAMERA, false)) {
            // Kept for onFragmentResult, which runs after the capture and needs the label for the
            // post fragment; null when the extra is missing.
            mLabelModel = (FeedLabel) getIntent().getSerializableExtra(EXTRA_LABEL);
            openCamera();
        } else {
            // getExtras passes the launcher's extras (media list, label, video flag) straight to
            // the fragment, with openType given separately.
            PostBarFragment.openFragment(this, getIntent().getExtras(), R.id.root_view,openType);
        }
    }

    /**
     * The camera fragment opens only after RECORD_AUDIO and then CAMERA are granted, the second
     * check starting inside the first one's okProcess. The activity registers as result listener
     * under LivePhotoFragment.REQUEST_CODE.
     */
    private void openCamera() {
        PermissionUtils.checkPermissionByType(this, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType(PostBarActivity.this, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        LivePhotoFragment.openFragment(PostBarActivity.this, R.id.root_view).initDataResult(LivePhotoFragment.REQUEST_CODE, PostBarActivity.this);
                    }
                });
            }
        });
    }


    /**
     * Puts the type under EXTRA_TYPE and, if given, wraps the single media item in a one-element
     * list under extra_media_list, the key the list overloads use. As in every other launcher
     * except shareImageToMicroBroadcast, the intent is built only inside the nested okProcess
     * callbacks.
     */
    public static void openActivity(final BaseActivity activity, final int type, final MediaItem mediaItem) {
        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        Intent intent = new Intent(activity, PostBarActivity.class);
                        intent.putExtra(EXTRA_TYPE, type);
                        if (mediaItem != null) {
                            ArrayList<MediaItem> mediaItemList = new ArrayList<>();
                            mediaItemList.add(mediaItem);
                            intent.putParcelableArrayListExtra("extra_media_list", mediaItemList);
                        }
                        activity.startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Passes the list as given under extra_media_list; a null label is left out of the bundle
     * rather than stored.
     */
    public static void openActivity(final BaseActivity activity, final ArrayList<MediaItem> mediaList, final FeedLabel labelModel) {
        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        Intent intent = new Intent(activity, PostBarActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("extra_media_list", mediaList);
                        if (labelModel != null) {
                            bundle.putSerializable(PostBarActivity.EXTRA_LABEL, labelModel);
                        }
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }
        });

    }

    /**
     * Adds the video flag and open type to the previous overload's extras; onCreate reads
     * extra_open_type back into openType.
     */
    public static void openActivity(final BaseActivity activity, final ArrayList<MediaItem> mediaList, final FeedLabel labelModel, final boolean isVideo, final int openType) {
        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        Intent intent = new Intent(activity, PostBarActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("extra_media_list", mediaList);
                        bundle.putBoolean(PostBarActivity.EXTRA_TYPE_VIDEO, isVideo);
                        if (labelModel != null) {
                            bundle.putSerializable(PostBarActivity.EXTRA_LABEL, labelModel);
                        }
                        bundle.putInt("extra_open_type",openType);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }
        });

    }

    /**
     * No label and no open-camera flag, so onCreate opens PostBarFragment directly with these
     * extras.
     */
    public static void openActivity(final BaseActivity activity, final ArrayList<MediaItem> mediaList, final boolean isVideo, final int openType) {
        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        Intent intent = new Intent(activity, PostBarActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("extra_media_list", mediaList);
                        bundle.putBoolean(PostBarActivity.EXTRA_TYPE_VIDEO, isVideo);
                        bundle.putInt("extra_open_type",openType);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }
                });
            }

        });

    }

    /**
     * Label for a post begun from the camera; written only in onCreate's camera branch and read
     * when the capture result arrives.
     */
    FeedLabel mLabelModel;

    public static void openActivityAndCamera(final BaseActivity activity, final FeedLabel labelModel) {
        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        Intent intent = new Intent(activity, PostBarActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(EXTRA_OPEN_CAMERA, false);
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

    public static void openActivityAndCamera(final BaseActivity activity, final FeedLabel labelModel, final boolean isVideo, final int openType) {
        PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.RECORD_AUDIO, new PermissionUtils.IPermissionCallback() {
            @Override
            public void okProcess() {
                PermissionUtils.checkPermissionByType(activity, PermissionUtils.PermissionType.CAMERA, new PermissionUtils.IPermissionCallback() {
                    @Override
                    public void okProcess() {
                        Intent intent = new Intent(activity, PostBarActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putBoolean(EXTRA_OPEN_CAMERA, false);
                        bundle.putBoolean(EXTRA_TYPE_VIDEO, isVideo);
                        if (labelModel != null) {
                            bundle.putSerializable(EXTRA_LABEL, labelModel);
                        }
                        bundle.putInt("extra_open_type",openType);
                        intent.putExtras(bundle);
                        activity.startActivity(intent);
                    }

                });
            }
        });
    }

    /**
     * Starts the activity without any permission check and puts the image path under
     * extra_share_img_path. FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity,
     * because Android refuses to start an activity from such a context without it.
     */
    public static void shareImageToMicroBroadcast(Context context, ShareObject bean, boolean fromOtherTask) {
        Intent intent = new Intent(context, PostBarActivity.class);
        intent.putExtra("extra_share_img_path", bean.getData());
        if (fromOtherTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // With no top fragment the press is swallowed: super is not called, so the activity does
        // not close here.
        BaseFragment2 topFragment = FragmentUtils.getTopFragment(this);
        if (topFragment == null) {
            return;
        }
        // The fragment gets the first chance to handle back; only when it returns false is it
        // popped off the stack.
        if (!topFragment.onBackPressed()) {
            FragmentUtils.popFragment(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        // Only a successful capture from LivePhotoFragment goes on to the post fragment.
        if (requestCode == LivePhotoFragment.REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // Defaults are live type 1, an empty path and open type 0 when the capture fragment
            // left a key out.
            final int liveType = bundle.getInt("live_type", 1);
            final String liveFilePath = bundle.getString("live_path", "");
            final int extraOpenType=bundle.getInt("extra_open_type",0);
            MyLog.d(TAG, "onFragmentResult from live photo, path:" + liveFilePath);
            // An empty path or a file that no longer exists leaves the activity open with nothing
            // new shown, because the return below still runs.
            if (!TextUtils.isEmpty(liveFilePath) && new File(liveFilePath).exists()) {
                // Posting defers the fragment switch to a later message on this thread's looper,
                // so it runs after the current result callback has returned.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        PostBarFragment.openFragment(PostBarActivity.this, liveType, liveFilePath, R.id.root_view, mLabelModel, extraOpenType);
                    }
                });

            }
            return;
        }
        // Any other request code, or a capture that did not return RESULT_OK, closes the activity.
        finish();

    }
}
