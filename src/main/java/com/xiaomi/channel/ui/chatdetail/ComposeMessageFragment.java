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

    /**
     * Sends the animated smiley picked in the smiley preview (smileypick/anime/AnimePopupWindowImpl)
     * to this screen's conversation, the extra_target / extra_buddy_type of its arguments, as an
     * animemoji message (type 33) through SmsUtils.sendAnimemojo; nothing is sent without a
     * conversation. The message is written to the database, so the send runs off the UI thread,
     * as sendCard's does.
     */
    public void sendSmiliyMsg(final com.xiaomi.channel.common.smiley.types.Animemoji animemoji) {
        Bundle arguments = getArguments();
        if (animemoji == null || arguments == null) {
            return;
        }
        final long target = arguments.getLong("extra_target", 0);
        final int buddyType = arguments.getInt("extra_buddy_type", 0);
        if (target <= 0) {
            return;
        }
        AsyncTaskUtils.exeIOTask(new Runnable() {
            @Override
            public void run() {
                com.xiaomi.channel.chat.SmsUtils.sendAnimemojo(
                        new com.xiaomi.channel.smileypick.Animemoji(animemoji.getName()), target, buddyType, true);
            }
        });
    }

    /**
     * Empties the text box of the screen's input panel (R.id.text_editor, as the conversation
     * screens' InputPanelViewV6 holds it), e.g. once the smiley its text suggested has been sent.
     */
    public void clearSendBox() {
        View root = getView();
        if (root == null) {
            return;
        }
        View editor = root.findViewById(com.xiaomi.channel.R.id.text_editor);
        if (editor instanceof android.widget.EditText) {
            ((android.widget.EditText) editor).setText("");
        }
    }

    /**
     * The message list of the screen's view (R.id.history, the pull-down list the conversation
     * screens show their messages in); null while the screen has no view.
     */
    public android.widget.ListView getListView() {
        View root = getView();
        if (root == null) {
            return null;
        }
        View list = root.findViewById(com.xiaomi.channel.R.id.history);
        return list instanceof android.widget.ListView ? (android.widget.ListView) list : null;
    }

    private android.hardware.SensorManager mSensorManager;
    private android.hardware.SensorEventListener mSensorListener;
    private float mLastSensorEventValue = -1;

    /**
     * While an audio message plays, the proximity sensor is listened to, as the old conversation
     * screen does (BaseComposeActivity.startListeningMode): its readings are kept, the first near
     * (0) reading only recorded. Nothing on devices that must avoid the sensor.
     */
    public void startListeningMode() {
        if (com.xiaomi.channel.utils.MLCommonUtils.shouldAvoidProximitySensor() || getActivity() == null) {
            return;
        }
        if (mSensorManager == null) {
            mSensorManager = (android.hardware.SensorManager) getActivity().getSystemService(
                    android.content.Context.SENSOR_SERVICE);
        }
        android.hardware.Sensor proximitySensor = mSensorManager.getDefaultSensor(android.hardware.Sensor.TYPE_PROXIMITY);
        if (proximitySensor != null && mSensorListener == null) {
            mSensorListener = new android.hardware.SensorEventListener() {
                @Override
                public void onAccuracyChanged(android.hardware.Sensor sensor, int accuracy) {
                }

                @Override
                public void onSensorChanged(android.hardware.SensorEvent event) {
                    if (android.hardware.Sensor.TYPE_PROXIMITY == event.sensor.getType()) {
                        float v = event.values[0];
                        com.base.log.MyLog.v("the value returned by the cursor: " + v);
                        boolean isFirstTime = Float.compare(mLastSensorEventValue, -1f) == 0;
                        if (!(isFirstTime && Float.compare(v, 0f) == 0)
                                && Float.compare(mLastSensorEventValue, v) == 0) {
                            return;
                        }
                        mLastSensorEventValue = v;
                    }
                }
            };
            mSensorManager.registerListener(mSensorListener, proximitySensor,
                    android.hardware.SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * Stops listening to the proximity sensor once the audio has ended, and lets the screen's
     * window leave full screen again (BaseComposeActivity.endListeningMode).
     */
    public void endListeningMode() {
        if (com.xiaomi.channel.utils.MLCommonUtils.shouldAvoidProximitySensor()) {
            return;
        }
        if (mSensorListener != null) {
            mSensorManager.unregisterListener(mSensorListener);
            mSensorListener = null;
            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }

    private com.xiaomi.channel.caidan.ContextAnimotionHelper mContextAnimotionHelper;

    /**
     * Plays the keyword animation a text message asks for (e.g. a birthday wish), as the old
     * conversation screen does (ComposeMessageActivity.checkMessageContext), on the screen's
     * animation view (R.id.anim_movie) when its view holds one.
     */
    public void checkMessageContext(String text, long receiveTime, boolean useCacheData, int inputViewType) {
        if (mContextAnimotionHelper == null) {
            mContextAnimotionHelper = new com.xiaomi.channel.caidan.ContextAnimotionHelper();
        }
        View root = getView();
        if (root != null) {
            View movie = root.findViewById(com.xiaomi.channel.R.id.anim_movie);
            if (movie instanceof com.xiaomi.channel.caidan.AnimMovie) {
                mContextAnimotionHelper.setAnimotionContainer((com.xiaomi.channel.caidan.AnimMovie) movie);
            }
        }
        mContextAnimotionHelper.checkAndPlayAnimotion(text, receiveTime, useCacheData, inputViewType);
    }
}
