package com.xiaomi.channel.ui.chatdetail;

import android.os.Bundle;
import android.view.View;

import com.base.app.GlobalData;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.pojo.Card;
import com.xiaomi.channel.ui.ComposeMessageActivity;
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
     * Closes the keyboard of the screen (ComposeMessageActivity calls it on pause and when a new
     * conversation arrives); for a new conversation (clearFocus true) the focused view, the input
     * box, also gives up its focus so the keyboard does not come back for the next conversation.
     */
    public void hideAllComponent(boolean clearFocus) {
        hideSoftInput();
        if (clearFocus && getActivity() != null) {
            View focused = getActivity().getCurrentFocus();
            if (focused != null) {
                focused.clearFocus();
            }
        }
    }

    /**
     * Sends the card of the buddy cardUuid (of type cardBuddyType) to the buddy or group toBuddy,
     * as the name card screens do (UserInfoActivity): a subscription buddy gives a card of type 5,
     * any other a user card, sent through ComposeMessageActivity.sendUserCard (which sends to a
     * group as a group message). Nothing is sent when either buddy is missing from the cache.
     */
    public static void sendCard(final long cardUuid, final int cardBuddyType, final BuddyPair toBuddy) {
        // The card and its message are written to the databases, so the send runs off the UI
        // thread, as the name card screen's does.
        AsyncTaskUtils.exeIOTask(new Runnable() {
            @Override
            public void run() {
                BuddyEntry cardBuddy = BuddyCache.getBuddyEntryFromUuid(String.valueOf(cardUuid));
                // The cache keys groups by their bare id and people by their full account.
                BuddyEntry toEntry = toBuddy.getBuddyType() == Buddy.BUDDY_TYPE_MUC
                        ? BuddyCache.getBuddyEntryFromAccount(String.valueOf(toBuddy.getUuid()), GlobalData.app())
                        : BuddyCache.getBuddyEntryFromUuid(String.valueOf(toBuddy.getUuid()));
                if (cardBuddy == null || toEntry == null) {
                    return;
                }
                int cardType = cardBuddyType == Buddy.BUDDY_TYPE_SUBSCRIPTION ? 5 : 0;
                Card card = new Card(cardBuddy.accountName, cardBuddy.displayName, cardBuddy.photoUrl,
                        cardBuddy.getFirstOrganization(), cardBuddy.sex, null, null, null, 0, cardType);
                ComposeMessageActivity.sendUserCard(GlobalData.app(), card, toEntry);
            }
        });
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
