/*
 * Turns call actions into event objects posted on the default EventBus, so call screens and other
 * subscribers react without holding references to the caller. Most helpers build a CallActionEvent
 * tagged with one action code, fill in only the fields that action needs, and post it. Blacklist
 * and sharing-end notices use their own event classes instead. openSingleCallPanel is the
 * exception: on the SignalSenderWorker it posts a sticky call-info event and opens the call
 * activity. That sticky event is withdrawn again when no activity starts, or later through
 * cancelCallInfoEvent.
 */
package com.xiaomi.channel.voip.controller;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.voip.signal.SignalSenderWorker;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CallActionController {

    public static final String TAG = "CallActionController";

    /**
     * Subscribers tell CallActionEvents apart only by comparing the action field with these codes,
     * so each value here is distinct and a new code must not reuse one.
     */
    public static final int ACTION_CALL_INFO_EVENT = 96;
    public static final int ACTION_MINIMIZE_CALL_WINDOW = 97;

    public static final int ACTION_CALL_ENDED = 100;
    public static final int ACTION_MUTE_AUDIO = 101;
    public static final int ACTION_SWITCH_CAMERA = 102;
    public static final int ACTION_CLOSE_CAMERA = 103;
    public static final int ACTION_ADD_USER = 104;
    public static final int ACTION_SPEAKER = 105;
    public static final int ACTION_SHUT_DOWN = 106;
    public static final int ACTION_SEND_ATTACHMENT = 107;
    public static final int ACTION_ACCEPT_BY_VOICE = 108;
    public static final int ACTION_ACCEPT_BY_VIDEO = 109;
    public static final int ACTION_CHANGE_MODE = 110;
    public static final int ACTION_VIEW_MODE_CHANGE = 111;
    public static final int ACTION_PHOTO_BTN = 112;
    public static final int ACTION_EMOJI_BTN = 113;
    public static final int ACTION_TEXT_BTN = 114;
    public static final int ACTION_LIGHTENING = 115;
    public static final int ACTION_CONTROL = 116;
    public static final int ACTION_ADD_ATTACHMENT = 117;
    public static final int ACTION_RECALL = 118;
    public static final int ACTION_AUDIO_MESSAGE = 119;
    public static final int ACTION_BACK_TO_CALL_FRAGMENT = 120;
    public static final int ACTION_SWITCH_LOCAL_REMOTE_VIDEO = 121;
    public static final int ACTION_INVITE_BTN = 122;

    public static final int ACTION_SINGLE_TO_GROUP = 123;
    public static final int ACTION_OPEN_ATT_PANEL = 124;
    public static final int ACTION_PHONE_STATE_OFFHOOK = 125;

    public static final int ACTION_PASS_INFO = 3;
    public static final int ACTION_PASS_INFO_TIP = 126;
    public static final int ACTION_ACCEPT_INFO = 128;
    public static final int ACTION_VERSION_NOT_MATCH = 129;   //版本和对方不匹配

    public static final int ACTION_GROUP_CHANGE_ENGINE = 127;
    public static final int ACTION_CANCEL_RECALL = 135;

    public static final int ACTION_MORE_BTN = 134;
    public static final int ACTION_RESET_ENGINE = 136;//重置engine
    public static final int ACTION_MUTE = 137;
    public static final int ACTION_REMOTE_SHARING_BTN = 138;
    public static final int ACTION_REMOTE_CONTROL_BTN = 139;

    /**
     * Only the action is set by the constructor; every other field keeps its default (0, false or
     * null) unless a helper fills it, so onActionCallEnded posts an event whose uuid is 0 and
     * whose passInfo is null.
     */
    public static final class CallActionEvent {
        public int action;
        public int callMode;
        public long uuid;
        public boolean isVideo;
        public boolean isOut;
        public boolean isGroup;
        public int groupInviteType;
        public Object groupExtraData;
        public String passInfo;

        public CallActionEvent(int action)
        {
            this.action = action;
        }
    }

    /**
     * Posts ACTION_PASS_INFO_TIP, not ACTION_PASS_INFO, carrying the uuid, video flag and pass
     * info; the post is not sticky, so only subscribers registered at that moment receive it.
     */
    public static void onActionPassInfo(boolean isVideo, final long uuid,final String passInfo) {
        CallActionEvent callActionEvent = new CallActionEvent(ACTION_PASS_INFO_TIP);
        callActionEvent.uuid = uuid;
        callActionEvent.isVideo = isVideo;
        callActionEvent.passInfo = passInfo;
        EventBus.getDefault().post(callActionEvent);
    }

    /**
     * The from text goes only to the log for tracing which path ended the call; it is not put into
     * the event.
     */
    public static void onActionCallEnded(String from) {
        MyLog.info(TAG, "onActionCallEnded " + from );
        CallActionEvent callActionEvent = new CallActionEvent(ACTION_CALL_ENDED);
        EventBus.getDefault().post(callActionEvent);
    }

    public static void onActionPhoneStateOffhook() {
        CallActionEvent callActionEvent = new CallActionEvent(ACTION_PHONE_STATE_OFFHOOK);
        EventBus.getDefault().post(callActionEvent);
    }

    public static void onActionCallMinimise() {
        CallActionEvent callActionEvent = new CallActionEvent(ACTION_MINIMIZE_CALL_WINDOW);
        EventBus.getDefault().post(callActionEvent);
    }

    public static void onActionSingleToGroup() {
        CallActionEvent callActionEvent = new CallActionEvent(ACTION_SINGLE_TO_GROUP);
        EventBus.getDefault().post(callActionEvent);
    }

    public static void onActionAddUser() {
    }

    /**
     * The list is handed to the event by reference, so every subscriber sees the same list object
     * the caller passed in.
     */
    public static void onActionBlackListIntercept(boolean needHangUp, List<Long> blackList) {
        BlackListActionEvent blackListActionEvent = new BlackListActionEvent(needHangUp, blackList);
        EventBus.getDefault().post(blackListActionEvent);
    }

    public static void onActionGroupChangeEngine() {
        CallActionEvent callActionEvent = new CallActionEvent(ACTION_GROUP_CHANGE_ENGINE);
        EventBus.getDefault().post(callActionEvent);
    }

    public static void onActionVersionNotMatch() {
        CallActionEvent callActionEvent = new CallActionEvent(ACTION_VERSION_NOT_MATCH);
        EventBus.getDefault().post(callActionEvent);
    }

    public static void onActionResetEngine() {
        CallActionEvent callActionEvent = new CallActionEvent(ACTION_RESET_ENGINE);
        EventBus.getDefault().post(callActionEvent);
    }

    public static final class BlackListActionEvent {
        public boolean needHangUp;
        public List<Long> blackList;

        public BlackListActionEvent(boolean needHangUp, List<Long> blackList)
        {
            this.needHangUp = needHangUp;
            this.blackList = blackList;
        }
    }

    /**
     * Returns at once; the work runs later on the SignalSenderWorker, so nothing in the event
     * exists yet when this method returns.
     */
    public static void openSingleCallPanel(final long uuid, final boolean isOut, final boolean isVideo, final int callMode, final int groupInviteType) {
        MyLog.info(TAG, "openSingleCallPanel");
        SignalSenderWorker.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Stays false when uuid is 0 or negative, so for uuid 0 media setup and the
                // activity are skipped and the sticky event is removed straight away.
                boolean started = false;
                CallActionEvent event = new CallActionEvent(ACTION_CALL_INFO_EVENT);
                event.uuid = uuid;
                event.isOut = isOut;
                event.isVideo = isVideo;
                event.callMode = callMode;
                event.isGroup = false;
                // Posted sticky and before the activity opens, so a call screen that subscribes
                // after it starts still receives the call details.
                EventBus.getDefault().postSticky(event);
                if (uuid > 0) {
                    // Media is initialised with the application context before the call activity
                    // is opened.
                    VoipMediaUtils.getInstance().initMedia(GlobalData.getApplication());
                    MyLog.info(TAG, "MakeCallController.openNormalVoipCallActivity");
                    // The activity's result decides whether the call info stays available as a
                    // sticky event.
                    started = MakeCallController.openCallActivity(uuid, isOut, groupInviteType);
                }
                // the call info event is withdrawn again if no call activity was opened
                if (!started) {
                    EventBus.getDefault().removeStickyEvent(event);
                }
            }
        });
    }

    /**
     * EventBus keeps one sticky event per class, so a later sticky CallActionEvent replaces the
     * call info; the action check keeps this from removing a different sticky action.
     */
    public static void cancelCallInfoEvent() {
        final CallActionEvent event = EventBus.getDefault().getStickyEvent(CallActionEvent.class);
        if (event != null && event.action == ACTION_CALL_INFO_EVENT) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }


    /**
     * Posted by onActionEndSharing; isHelper tells subscribers which side of the sharing session
     * ended it.
     */
    public static final class EndSharingEvent {
        public boolean isHelper;

        public EndSharingEvent(boolean isHelper) {
            this.isHelper = isHelper;
        }
    }

    /**
     * Builds the same ACTION_PASS_INFO_TIP event as onActionPassInfo, adding only a verbose log
     * entry first.
     */
    public static void onActionShowTip(boolean isVideo, long uuid, String passInfo) {
        MyLog.verbose(TAG+"  set remote netWork onActionShowTip");
        CallActionEvent callActionEvent = new CallActionEvent(ACTION_PASS_INFO_TIP);
        callActionEvent.uuid = uuid;
        callActionEvent.isVideo = isVideo;
        callActionEvent.passInfo = passInfo;
        EventBus.getDefault().post(callActionEvent);
    }

    /**
     * Carries only the uuid and video flag; passInfo is left null for ACTION_ACCEPT_INFO.
     */
    public static void onActionAcceptInfo(boolean isVideo, long uuid) {
        CallActionEvent callActionEvent = new CallActionEvent(ACTION_ACCEPT_INFO);
        callActionEvent.uuid = uuid;
        callActionEvent.isVideo = isVideo;
        EventBus.getDefault().post(callActionEvent);
    }


    /**
     * Uses its own event class, so subscribers to CallActionEvent do not receive it.
     */
    public static void onActionEndSharing(boolean isHelper) {
        EndSharingEvent endSharingEvent = new EndSharingEvent(isHelper);
        EventBus.getDefault().post(endSharingEvent);
    }
}
