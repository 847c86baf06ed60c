/*
 * Full-screen host for the large picture viewer. startWithOptions, or either of its two shortcuts,
 * packs display flags, the first attachment, an attachment provider, a message sequence and the
 * source view's on-screen rectangle into an intent. onCreate unpacks them into fragment arguments
 * and setters on a LargePicViewFragment placed in a bare FrameLayout. A sticky ChatEventMessage
 * whose URL and sequence match the first attachment cancels pending fragment callbacks, shows a
 * recall or countdown toast and finishes the activity. A matching event posted before the activity
 * opened is handled once in onCreate and then removed.
 */
package com.evteria.live.common.largePicView;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.base.activity.BaseActivity;
import com.base.keyboard.KeyboardUtils;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.StatusBarHelper;
import com.base.utils.toast.ToastHelper2;
import com.live.module.common.R;
import com.mi.live.data.assist.Attachment;
import com.evteria.live.common.event.ChatEventMessage;
import com.evteria.live.image.FragmentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LargePicViewActivity extends BaseActivity {

    /**
     * Taken from the intent, with 0 as the default. It is matched together with the URL against
     * close events. start and startWithDeleteHeader pass -1.
     */
    private long msgSeq;

    LargePicViewFragment picFragment;
    Attachment firstAttachment;
    AttachmentProvider picProvider;

    /**
     * It gets the id R.id.root_view so the fragment can be placed into it.
     */
    FrameLayout rootView;   // 只是要一个root view而已

    /**
     * Static, so it reflects whichever instance last resumed or paused. It is true between
     * onResume and onPause.
     */
    public static boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rootView = new FrameLayout(this);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.setId(R.id.root_view);
        setContentView(rootView);

        Intent intent = getIntent();
        // The orientation and finish-activity flags are always true here. The rest are copied from
        // the intent; extra_allow_forward defaults to true and the others default to false.
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_need_force_activity_orientation", true);
        bundle.putBoolean("extra_allow_save", intent.getBooleanExtra("extra_allow_save", false));
        bundle.putBoolean("extra_show_pager_indicator", intent.getBooleanExtra("extra_show_pager_indicator", false));
        bundle.putBoolean("extra_show_original_immediately", intent.getBooleanExtra("extra_show_original_immediately", false));
        bundle.putBoolean("extra_finish_activity", true);
        bundle.putBoolean("extra_show_deleta_header", intent.getBooleanExtra("extra_show_deleta_header", false));
        bundle.putBoolean("extra_snap_type", intent.getBooleanExtra("extra_snap_type", false));
        bundle.putBoolean("extra_allow_forward", intent.getBooleanExtra("extra_allow_forward", true));
        if (intent.getBooleanExtra("extra_snap_type", false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE); // 阅后即焚图片不给截图
        }
        msgSeq = intent.getLongExtra("extra_msg_seq", 0L);
        ImageBrowseShareBean bean = intent.getParcelableExtra("iamge_browse_share_bean");
        // The setters below run on this instance only when the matching extra is present.
        picFragment = (LargePicViewFragment) FragmentUtils.startFragment(this, R.id.root_view, LargePicViewFragment.class, bundle, false, 0, 0);

        firstAttachment = (Attachment) intent.getSerializableExtra("extra_first_pic_att");
        if (firstAttachment != null) {
            picFragment.setCurrentAttachment(firstAttachment);
        }
        if (bean != null) {
            picFragment.setShareBean(bean);
        }

        picProvider = (AttachmentProvider) intent.getSerializableExtra("extra_pic_load");
        if (picProvider != null) {
            picFragment.setAttachmentSource(picProvider);
        }

        // Immersive mode is applied only when the base activity provides a status bar helper.
        StatusBarHelper statusBarHelper = getStatusBarUtil();
        if (statusBarHelper != null) {
            statusBarHelper.setImmersiveMode();
        }

        // 处理打开大图前eventBus积压的关闭事件
        ChatEventMessage eventCloseLargePic = EventBus.getDefault().getStickyEvent(ChatEventMessage.class);
        MyLog.infoWithTag(TAG, "onCreate() eventCloseLargePic : " + eventCloseLargePic);
        // The same check as onEvent: the first attachment must have a non-empty URL equal to the
        // event's, and the message sequences must match.
        if (eventCloseLargePic != null && picFragment != null && firstAttachment != null && !TextUtils.isEmpty(firstAttachment.getUrl())) {
            if (firstAttachment.getUrl().equals(eventCloseLargePic.getUrl()) && msgSeq == eventCloseLargePic.getMsgSeq()) {
                picFragment.cancelPendingCallbacks();
                handleCloseEvent(eventCloseLargePic);
                MyLog.infoWithTag(TAG, "onCreate() receive eventCloseLargePic");
                // Removing the sticky event stops it from being delivered again to later
                // subscribers.
                EventBus.getDefault().removeStickyEvent(eventCloseLargePic);
            }
        }
    }

    /**
     * Runs on the main thread. Being sticky, it also receives the last posted event when
     * subscription starts. Events for other pictures or messages are ignored and remain sticky.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(final ChatEventMessage eventCloseLargePic) {
        if (eventCloseLargePic == null) {
            MyLog.infoWithTag(TAG, "EventCloseLargePic event is null!!!");
            return;
        }
        MyLog.infoWithTag(TAG, "onEvent() onEvent : " + eventCloseLargePic);
        if (picFragment != null && firstAttachment != null && !TextUtils.isEmpty(firstAttachment.getUrl())) {
            if (firstAttachment.getUrl().equals(eventCloseLargePic.getUrl()) && msgSeq == eventCloseLargePic.getMsgSeq()) {
                picFragment.cancelPendingCallbacks();
                handleCloseEvent(eventCloseLargePic);
                MyLog.infoWithTag(TAG, "onEvent() receive eventCloseLargePic");
                EventBus.getDefault().removeStickyEvent(eventCloseLargePic);
            }
        }
    }

    /**
     * A recall event shows the recall text, and any other event shows the countdown-over text. The
     * toast is scheduled 2000 ms later, while finish runs at once.
     */
    public void handleCloseEvent(ChatEventMessage eventCloseLargePic) {
        if (eventCloseLargePic == null) {
            return;
        }
        int stringId = eventCloseLargePic.isRecall() ? R.string.message_recall : R.string.message_count_down_over;
        ToastHelper2.showResIdDelayed(stringId, 2000L);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected boolean enableSliding() {
        // Returning false turns off the base activity's sliding behaviour for this screen.
        return false;
    }


    @Override
    public boolean isNeedEventBus() {
        return true;
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onBackPressed() {
        // Back is handed to the fragment without calling super, so the fragment decides how to
        // leave. picFragment must already be set.
        picFragment.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        MyLog.infoWithTag(TAG, "finish");
    }

    /**
     * Opens the viewer with the delete header off, no keyboard offset, msgSeq -1 and forwarding
     * allowed.
     */
    public static void start(Activity activity, View fromView, Attachment firstAttaemnt, AttachmentProvider imageProvider, boolean showSaveMenu, boolean showNum,
                             boolean showOriginalPhotoImmediately) {
        startWithOptions(activity, fromView, firstAttaemnt, imageProvider, showSaveMenu, showNum, showOriginalPhotoImmediately,
                false, false, false, -1L, true);
    }

    /**
     * Same as start, except showPicNum controls the delete header with its page count.
     */
    public static void startWithDeleteHeader(Activity activity, View fromView, Attachment firstAttaemnt, AttachmentProvider imageProvider, boolean showSaveMenu, boolean showNum,
                                             boolean showOriginalPhotoImmediately, boolean showPicNum) {
        startWithOptions(activity, fromView, firstAttaemnt, imageProvider, showSaveMenu, showNum, showOriginalPhotoImmediately,
                false, showPicNum, false, -1L, true);
    }

    public static void startWithOptions(Activity activity, View fromView, Attachment firstAttaemnt, AttachmentProvider imageProvider, boolean showSaveMenu, boolean showNum,
                                        boolean showOriginalPhotoImmediately,
                                        boolean useKeyboardHieht,
                                        boolean showPicNum,
                                        boolean gifForward,
                                        long msgSeq,
                                        boolean allowForward
    ) {
        // A call inside the fast double-click window returns without opening anything, so quick
        // repeated taps open one viewer.
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        KeyboardUtils.hideKeyboardImmediately(activity);
        Intent intent = new Intent();
        intent.putExtra("extra_need_force_activity_orientation", true);
        intent.putExtra("extra_allow_save", showSaveMenu);
        intent.putExtra("extra_show_pager_indicator", showNum);
        intent.putExtra("extra_show_original_immediately", showOriginalPhotoImmediately);
        intent.putExtra("extra_first_pic_att", firstAttaemnt);
        intent.putExtra("extra_pic_load", imageProvider);
        intent.putExtra("extra_show_deleta_header", showPicNum);
        intent.putExtra("extra_allow_forward", allowForward);
        intent.setClass(activity, LargePicViewActivity.class);
        // When the source view has a tag, it is read as the snap flag that later turns on
        // FLAG_SECURE.
        if (fromView.getTag() != null) {
            boolean isSnapType = (boolean) fromView.getTag();
            intent.putExtra("extra_snap_type", isSnapType);
        }
        Rect rect = new Rect();
        // The source view's visible rectangle becomes the start of the transition. With
        // useKeyboardHieht the keyboard height is added to the top, so a top of 400 and a keyboard
        // of 600 give posY 1000.
        fromView.getGlobalVisibleRect(rect);
        ImageBrowseShareBean imageBrowseBean = new ImageBrowseShareBean();
        imageBrowseBean.setWidth(fromView.getWidth());
        imageBrowseBean.setHeight(fromView.getHeight());
        imageBrowseBean.setPosX(rect.left);
        imageBrowseBean.setPosY(rect.top + (useKeyboardHieht ? KeyboardUtils.getKeyboardHeight(activity) : 0));
        intent.putExtra("iamge_browse_share_bean", imageBrowseBean);
        intent.putExtra("extra_msg_seq", msgSeq);
        activity.startActivity(intent);
    }
}
