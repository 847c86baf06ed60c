/*
 * Turns call-screen actions into events on the default EventBus. Each helper builds a
 * CallActionEvent tagged with one ACTION_ code, or a BlackListActionEvent, and posts it for
 * subscribers to handle. The two panel-opening methods post a sticky call-info event before the
 * call activity starts, so a subscriber that registers later still receives the call data.
 * cancelCallInfoEvent removes that sticky event again, and so does a failed single-call open. The
 * single-call path runs its work through SignalSenderWorker.post, while the group path runs on the
 * calling thread.
 */
package com.xiaomi.channel.ui.voip.controller;

import com.base.app.GlobalData;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.voip.signal.SignalSenderWorker;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CallActionController {
  //CallFragment UI上进行的调度都在这里处理，只要发送一个事件广播，具体的实现由往上调度。

  public static final int ACTION_CALL_ENDED = 100;
  public static final int ACTION_MINIMIZE_CALL_WINDOW = 97;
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

  public static final int ACTION_PASS_INFO_TIP = 126;

  public static final int ACTION_GROUP_CHANGE_ENGINE = 127;

  public static final int ACTION_ACCEPT_INFO = 128;

  public static final int ACTION_VERSION_NOT_MATCH = 129;


  /**
   * Used only as the sticky call-info action by openSingleCallPanel and openGroupCallPanel, and
   * matched by cancelCallInfoEvent.
   */
  public static final int ACTION_CALL_INFO_EVENT = 96;

  /**
   * Carries one action code plus optional call data. Only the fields that matter for the action
   * are set; the rest keep Java defaults (0, false, null). For example, the call-info event fills
   * uuid, isOut, isVideo and isGroup, while ACTION_PASS_INFO_TIP fills uuid, isVideo and passInfo.
   */
  public static final class CallActionEvent {
    public int action;
    public long uuid;
    public boolean isOut;
    public boolean isVideo;
    public boolean isGroup;

    public int groupInviteType;
    public Object groupExtraData;
    public String passInfo;

    public CallActionEvent(int action) {
      this.action = action;
    }
  }

  /**
   * Holds whether the current call should be hung up, together with the list reference exactly as
   * passed in, without copying it.
   */
  public static final class BlackListActionEvent {
    public boolean needHangUp;
    public List<Long> blackList;

    public BlackListActionEvent(boolean hangup, List<Long> list) {
      needHangUp = hangup;
      blackList = list;
    }
  }

  public static void onActionCallEnded() {
    CallActionEvent event = new CallActionEvent(ACTION_CALL_ENDED);
    EventBus.getDefault().post(event);
  }

  public static void onActionPhoneStateOffhook() {
    CallActionEvent event = new CallActionEvent(ACTION_PHONE_STATE_OFFHOOK);
    EventBus.getDefault().post(event);
  }

  public static void onActionCallMinimise() {
    CallActionEvent event = new CallActionEvent(ACTION_MINIMIZE_CALL_WINDOW);
    EventBus.getDefault().post(event);
  }

  public static void onActionSingleToGroup() {
    CallActionEvent event = new CallActionEvent(ACTION_SINGLE_TO_GROUP);
    EventBus.getDefault().post(event);
  }

  public static void onActionBlackListIntercept(boolean hangup, List<Long> list) {
    BlackListActionEvent event = new BlackListActionEvent(hangup, list);
    EventBus.getDefault().post(event);
  }

  public static void onActionGroupChangeEngine() {
    CallActionEvent event = new CallActionEvent(ACTION_GROUP_CHANGE_ENGINE);
    EventBus.getDefault().post(event);
  }

  public static void onActionVersionNotMatch() {
    CallActionEvent event = new CallActionEvent(ACTION_VERSION_NOT_MATCH);
    EventBus.getDefault().post(event);
  }


  /**
   * Hands the work to SignalSenderWorker.post instead of doing it inline. Media is initialised and
   * the activity is opened only when a user is given; with a null user the sticky event is posted
   * and then removed straight away.
   */
  public static void openSingleCallPanel(final long uuid, final boolean isOut,
                                         final boolean isVideo,
                                         final BuddyEntry user) {
    SignalSenderWorker.getInstance().post(new Runnable() {
      @Override
      public void run() {
        CallActionEvent event = new CallActionEvent(ACTION_CALL_INFO_EVENT);
        event.uuid = uuid;
        event.isOut = isOut;
        event.isVideo = isVideo;
        event.isGroup = false;
        // Posted sticky before the activity is opened, so the call info is already on the bus when
        // the activity's subscribers register.
        EventBus.getDefault().postSticky(event);
        boolean bret = false;
        if(user != null) {
          VoipMediaUtils.getInstance().initMedia(GlobalData.app());
          bret = MakeCallController.openCallActivity(user, isOut);
        }
        // openCallActivity returns false for an incoming call that CallStateManager refuses. In
        // that case, or when there is no user, the call-info event is withdrawn so no stale call
        // data stays sticky.
        if(!bret) {
          EventBus.getDefault().removeStickyEvent(event);
        }
      }
    });
  }

  /**
   * Posts the same sticky call-info event with isGroup true, the invite type and the extra data,
   * then opens the activity unconditionally. The sticky event is never withdrawn here;
   * cancelCallInfoEvent can drop it.
   */
  public static void openGroupCallPanel(long uuid, boolean isOut, int inviteType, Object extraData,boolean isVideo) {
    CallActionEvent event = new CallActionEvent(ACTION_CALL_INFO_EVENT);
    event.uuid = uuid;
    event.isOut = isOut;
    event.isGroup = true;
    event.isVideo = isVideo;
    event.groupInviteType = inviteType;
    event.groupExtraData = extraData;
    EventBus.getDefault().postSticky(event);
    VoipMediaUtils.getInstance().initMedia(GlobalData.app());
    MakeCallController.openCallActivity();
  }

  /**
   * Removes the stored sticky CallActionEvent only when it is a call-info event. EventBus keeps
   * one sticky event per class, so a sticky ACTION_BACK_TO_CALL_FRAGMENT event from
   * resumeCallFragment is left in place.
   */
  public static void cancelCallInfoEvent() {
    CallActionEvent event = EventBus.getDefault().getStickyEvent(CallActionEvent.class);
    if (event != null && event.action == ACTION_CALL_INFO_EVENT) {
      EventBus.getDefault().removeStickyEvent(event);
    }
  }


  public static void onActionAddUser() {
  }

  /**
   * Posted non-sticky, so only subscribers already registered see the tip.
   */
  public static void onActionShowTip(boolean isVideo, long uuid, String tip) {
    CallActionEvent event = new CallActionEvent(ACTION_PASS_INFO_TIP);
    event.uuid = uuid;
    event.isVideo = isVideo;
    event.passInfo = tip;
    EventBus.getDefault().post(event);
  }

  public static void onActionAcceptInfo(boolean isVideo, long uuid) {
    CallActionEvent event = new CallActionEvent(ACTION_ACCEPT_INFO);
    event.uuid = uuid;
    event.isVideo = isVideo;
    EventBus.getDefault().post(event);
  }

}
