package com.xiaomi.channel.ui.chatdetail;

import android.os.Bundle;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.ui.fragment.BaseFragment;

/**
 * The conversation screen of one buddy or group, shown by ComposeMessageActivity.
 */
public class ComposeMessageFragment extends BaseFragment {

    public static final int REQUEST_CODE_VIEW_VIDEO = CommonApplication.getRequestCode();
    public static final int REQUEST_FOR_MUC_SETTING = ChannelApplication.getRequestCode();
    public static final int REQUEST_CODE_SELECT_MUC_MEMBER = ChannelApplication.getRequestCode();
    /**
     * The most group members one message may mention (as MAX_AT_MEMBERS of the group chat
     * screen).
     */
    public static final int MAX_AT_NUM = 15;

    /**
     * The text size of the message bubbles; 0 until a screen reads the saved font size setting.
     */
    public static float sMsgBubbleFontSize;

    /**
     * Told when the conversation screen is to go away, e.g. on the back key.
     */
    public interface HideCallback {
        void hide();
    }

    private HideCallback mHideCallback;

    public void setHideCallback(HideCallback callback) {
        mHideCallback = callback;
    }

    /**
     * The conversation to show: extra_target, extra_buddy_type, extra_search_key,
     * extra_locate_locate_msg_sent_time, extra_locate_picture_msg_seq and
     * extra_finsh_then_main_tab_show_conversation.
     */
    public void setBundleArguments(Bundle bundle) {
        setArguments(bundle);
    }

    /**
     * Another conversation (the same extras as setBundleArguments) for the screen already shown:
     * its arguments are replaced in place, as an added fragment's arguments may no longer be set.
     */
    public void setData(Bundle bundle) {
        Bundle arguments = getArguments();
        if (arguments == null) {
            setArguments(bundle);
        } else {
            arguments.clear();
            if (bundle != null) {
                arguments.putAll(bundle);
            }
        }
    }

    public void hideSoftInput() {
        if (getActivity() != null) {
            KeyBoardUtils.hideSoftInput(getActivity());
        }
    }

    /**
     * The back key closes the keyboard and hides the screen through its HideCallback.
     */
    public void onBackKeyPressed() {
        hideSoftInput();
        if (mHideCallback != null) {
            mHideCallback.hide();
        }
    }

    /**
     * Posted to close the keyboard of the conversation screen.
     */
    public static class HideInputMethodEvent {
    }

    /**
     * Posted when an audio message comes in for the open conversation, to play it at once.
     */
    public static class AutoPlayAudioEvent {
        public final long msgId;
        public final long target;
        public final int messageType;
        public final Attachment attachment;

        public AutoPlayAudioEvent(long msgId, long target, int messageType, Attachment attachment) {
            this.msgId = msgId;
            this.target = target;
            this.messageType = messageType;
            this.attachment = attachment;
        }
    }
}
