/*
 * Drives one-to-one calls: it starts outgoing calls after phone, busy and network checks, sends
 * invite, ring, accept, cancel and notify signals through SignalSenderWorker, and brings up
 * VoipCallActivity. Call data lives in the CallStateManager singleton (joined users, room id, call
 * state), so order matters: users must be joined and the room id known before signals that read
 * them are built. The outgoing path runs callToUser, then callToUserAfterStateCheck, then
 * makeCall, then CallActionController.openSingleCallPanel, which calls back into
 * openCallActivity(user, isPositive).
 */
package com.xiaomi.channel.ui.voip.controller;


import com.mi.milink.sdk.client.ipc.MiLinkClientIpc;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.base.app.GlobalData;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.milinkclient.MiLinkClientAdapter;
import com.xiaomi.channel.proto.SignalProto;
import com.xiaomi.channel.receiver.PhoneStateReceiver;
import com.xiaomi.channel.ui.voip.VoipCallActivity;
import com.xiaomi.channel.ui.voip.signal.SignalSenderWorker;
import com.xiaomi.channel.voip.utils.CallTimeLog;
import com.xiaomi.channel.ui.voip.utils.VoipLog;
import com.xiaomi.channel.util.AlertDialogUtil;
import com.xiaomi.channel.utils.ToastUtils;

import de.greenrobot.event.EventBus;

public class MakeCallController {

  private static final String TAG = "MakeCallController";
  /**
   * Set on every callToUser that gets past the phone-in-use check, before any busy or network
   * dialog, so it holds the last requested mode even if the call is never placed.
   */
  public static boolean mIsVideo = false;

  /**
   * Call to user
   *
   * @param user
   */
  public static void callToUser(final BuddyEntry user, final boolean isVideo, final Activity act) {

    // A system phone call blocks VoIP entirely: the user sees an info dialog with no callback, and
    // nothing else happens.
    if(PhoneStateReceiver.isPhoneInUse()) {
      AlertDialogUtil.showNormalDialog(act, 0,
              isVideo ? R.string.voip_system_call_tip :
              R.string.voip_system_call_audio_tip,
              R.string.dialog_positive, 0, null,
              null);
    } else {
      mIsVideo = isVideo;
      // Already in a single or group call, so the user is asked before the new call replaces it.
      if ((CallStateManager.getsInstance().isSpeaking() || CallStateManager.getsInstance().isGroupSpeaking())) {
        AlertDialogUtil.showNormalDialog(act, 0,
                isVideo ? R.string.voip_busy_hang_up_video_tip :
                        R.string.voip_busy_hang_up_audio_tip,
                R.string.dialog_go_on, R.string.dialog_cancel,
                new AlertDialogUtil.IDialogCallback() {
                  @Override
                  public void process(DialogInterface dialogInterface, int button) {
                    // In a single call, the listener is registered before cancelCall, so an idle
                    // transition caused by the cancel cannot be missed; the new call then starts
                    // 2000 ms after idle. In a group call the new call proceeds at once and the
                    // group is not left here.
                    if (CallStateManager.getsInstance().isSpeaking()) {
                      CallStateManager.getsInstance().setOnIdleListener(new CallStateManager.OnIdleListener() {
                        @Override
                        public void onIdle() {
                          ChannelApplication.getGlobalHandler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                              callToUserAfterStateCheck(user, isVideo, act);
                            }
                          }, 2000);
                        }
                      });
                      VoipLog.w("cancel for new call");
                      MakeCallController.cancelCall();
                    } else {
                      callToUserAfterStateCheck(user, isVideo, act);
                    }
                  }
                }, null);
      } else {
        callToUserAfterStateCheck(user, isVideo, act);
      }
    }
  }

  /**
   * A null user does nothing, and no network shows a dialog without calling. On Wi-Fi the call
   * starts at once; on any other connection a traffic warning is shown and the call starts from
   * the dialog callback.
   */
  private static void callToUserAfterStateCheck(final BuddyEntry user, final boolean isVideo,
                                                Activity act) {
    if (user != null) {
      if (Network.hasNetwork(act)) {
        if (Network.isWIFIConnected(act)) {
          makeCall(user, isVideo);
        } else {
          int dialogContent = isVideo ? R.string.voip_network_traffic_tip : R.string.voip_network_traffic_audio_tip;
          AlertDialogUtil.showNormalDialog(act, 0,
                  dialogContent, R.string.dialog_go_on, R.string.dialog_cancel,
                  new AlertDialogUtil.IDialogCallback() {
                    @Override
                    public void process(DialogInterface dialogInterface, int button) {
                      makeCall(user, isVideo);
                    }
                  }, null);
        }
      } else {
        AlertDialogUtil.showNormalDialog(act, 0, R.string.voip_network_no_tip, R.string.dialog_positive, 0, null,
            null);
      }
    }
  }

  /**
   * Open the call panel for an outgoing call
   *
   * @param user
   * @param isVideo
   */
  private static void makeCall(BuddyEntry user, boolean isVideo) {
    // Records call-start timing, then opens the panel as an outgoing call (isOut true) with the
    // user's MiId as uuid.
    CallTimeLog.getInstance().recordInitActive();
    CallActionController.openSingleCallPanel(Long.valueOf(user.getMiId()), true, isVideo, user);
  }



  /**
   * Join user and send invite request
   * @param user
   * @param isVideo
   * @param useNowRoom
   */
  public static void sendInviteRequestToUser(BuddyEntry user, boolean isVideo, boolean useNowRoom) {
    // Order matters here: the user is joined and the state set to SEND_INVITE before the signal is
    // built.
    CallStateManager.getsInstance().joinUser(user);
    CallStateManager.getsInstance().setCallState(CallState.SEND_INVITE);
    sendInviteRequest(user, isVideo, useNowRoom);
  }

  /**
   * Send invite request
   *
   * @param user
   * @param isVideo
   */
  private static void sendInviteRequest(BuddyEntry user, boolean isVideo,boolean useNowRoom) {
    // Without a MiLink login only a toast is shown and no signal goes out.
    if(!MiLinkClientIpc.isMiLinkLogined()) {
      ToastUtils.showToast(GlobalData.app(), R.string.network_cant_connect_server);
    } else {
      // mode 2 = video, 1 = audio
      int mode = isVideo ? 2 : 1;
      Long miid = Long.valueOf(user.getMiId());
      // Users with a non-positive id are skipped without any message.
      if (miid > 0) {
        SignalProto.SignalRequest.Builder builder = SignalSenderWorker.generateNewSeqBuilder(SignalProto.SignalAction.INVITE,
                String.valueOf(user.getMiId()), SignalProto.AccountType.VUID, 0).setMode(mode);
        // When useNowRoom is set and a room id above 0 exists, that room is reused. Otherwise the
        // builder keeps the 0 room argument passed above; reCallToUser always passes false here.
        if(useNowRoom && CallStateManager.getsInstance().getRoomId()>0) {
          builder.setRoomId(CallStateManager.getsInstance().getRoomId());
        }
        SignalProto.SignalRequest signalRequest = builder.build();
        CallStateManager.getsInstance().setCurrentSignalSeq(signalRequest.getSignalSeq());
        SignalSenderWorker.getInstance().sendSignalRequest(signalRequest, false);
      }
    }
  }

  /**
   * Receive invite push to open call panel
   *
   * @param user
   * @param isPositive true if call out user
   */
  public static boolean openCallActivity(BuddyEntry user, boolean isPositive) {
    // Outgoing calls always open, but incoming ones open only when canReceiveInvitePush allows.
    // When an incoming push is refused, the method returns false without touching state, which
    // makes openSingleCallPanel drop its sticky event.
    if(isPositive || CallStateManager.getsInstance().canReceiveInvitePush()) {
      if(!isPositive) {
        // For an incoming call, the state becomes RINGING and a RING signal carrying the current
        // room id goes out before the user is joined.
        CallStateManager.getsInstance().setCallState(CallState.RINGING);
        SignalProto.SignalRequest signal = SignalSenderWorker.generateNewSeqBuilder(SignalProto.SignalAction.RING,
                String.valueOf(user.getMiId()), SignalProto.AccountType.VUID, CallStateManager.getsInstance()
                .getRoomId()).build();
        SignalSenderWorker.getInstance().sendSignalRequest(signal, false);
      }
      CallStateManager.getsInstance().joinUser(user);
      openCallActivity();
      VoipLog.v(TAG+" openCallActivity: user="+user.getMiId());
      return true;
    } else {
      VoipLog.w(TAG+" openCallActivity isOut="+isPositive+",now can't receive invite push!");
      return false;
    }
  }

  /**
   * Open call activity
   */
  public static void openCallActivity() {
    // The activity is started from the application context, which requires FLAG_ACTIVITY_NEW_TASK;
    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing VoipCallActivity forward instead of
    // stacking another.
    Intent intent = new Intent(GlobalData.app(), VoipCallActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
            | Intent.FLAG_ACTIVITY_NEW_TASK);
    GlobalData.app().startActivity(intent);
  }

  public static void resumeCallFragment() {
    // Posts a sticky ACTION_BACK_TO_CALL_FRAGMENT event, with isGroup true for group talk, before
    // reopening the activity. Since EventBus keeps one sticky event per class, this replaces any
    // sticky call-info event. A non-group call with no joined users does nothing and logs nothing.
    if(!CallStateManager.getsInstance().isIdle()) {
      if(CallStateManager.getsInstance().isGroupTalk()) {
        CallActionController.CallActionEvent ev = new CallActionController.CallActionEvent
        (CallActionController.ACTION_BACK_TO_CALL_FRAGMENT);
        ev.isGroup = true;
        EventBus.getDefault().postSticky(ev);
        openCallActivity();
      } else if (CallStateManager.getsInstance().getJoinedUsers().size() > 0) {
        CallActionController.CallActionEvent event = new CallActionController.CallActionEvent(CallActionController
                .ACTION_BACK_TO_CALL_FRAGMENT);
        EventBus.getDefault().postSticky(event);
        openCallActivity();
        VoipLog.v(TAG+" resumeCallFragment: user="+CallStateManager.getsInstance().getJoinedUsers().get(0).getMiId());
      }
    } else {
      VoipLog.w(TAG+" resumeCallFragment but CallStateManager.getsInstance().getJoinedUsers() is empty!");
    }
  }

  /**
   * Accept invite when audio accept or audio-video accept
   * @param video
   */
  public static void acceptCall(boolean video) {
    // Nothing is sent unless a room id above 0 is known. Mode is 2 for video and 1 for audio.
    CallTimeLog.getInstance().recordTime(video ? "signal_callee_send_accept_video" : "signal_callee_send_accept");
    SignalProto.SignalRequest.Builder builder = null;
    if(CallStateManager.getsInstance().getRoomId()>0) {
      // In GROUP_RING, the chosen mode is stored, the state moves to GROUP_SPEAKING before the
      // single group ACCEPT is sent, and the send passes true where single-call sends pass false.
      if(CallStateManager.getsInstance().getCallState() == CallState.GROUP_RING) {
        CallStateManager.getsInstance().setIsVideoMode(video);
        builder = SignalSenderWorker.generateGroupNewSeqBuilder(SignalProto.SignalAction.ACCEPT,
                null, CallStateManager.getsInstance().getRoomId()).setMode(video?2:
                1);
        SignalProto.SignalRequest signalRequest = builder.build();
        CallStateManager.getsInstance().setCallState(CallState.GROUP_SPEAKING);
        SignalSenderWorker.getInstance().sendSignalRequest(signalRequest, true);
      } else {
        // Otherwise each joined user with a positive id gets its own ACCEPT carrying the room id.
        // Each send sets SPEAKING and starts an accept timeout check; users without a valid id are
        // only logged.
        for (BuddyEntry user : CallStateManager.getsInstance().getJoinedUsers()) {
          if (Long.valueOf(user.getMiId()) > 0) {
            builder = SignalSenderWorker.generateNewSeqBuilder(SignalProto.SignalAction.ACCEPT,
                    String.valueOf(user.getMiId()), SignalProto.AccountType.VUID, CallStateManager.getsInstance()
                    .getRoomId()).setMode(video?2:1);
            SignalProto.SignalRequest signalRequest = builder.build();
            CallStateManager.getsInstance().setCallState(CallState.SPEAKING);
            SignalSenderWorker.getInstance().sendSignalRequest(signalRequest, false);
            SignalSenderWorker.getInstance().doAcceptTimeOutCheck();
          } else {
            VoipLog.w(TAG+" acceptCall user.uuid is Empty!");
          }
        }
      }
    }
  }

  /**
   * Cancel call when call out and wait accept fail, and leave room when speaking
   */
  public static void cancelCall() {
    // Cancel signals go out before the state becomes LEAVING_ACTIVE. leaveSingle sends nothing
    // while the manager reports idle.
    leaveSingle();
    CallStateManager.getsInstance().setCallState(CallState.LEAVING_ACTIVE);
  }

  /**
   * Send a cancel signal to every joined user
   */
  public static void leaveSingle() {
    // Sends CANCEL to every joined user that has a positive id, provided a room id above 0 exists;
    // a missing id or room only logs a warning. Joined users and the call state are left unchanged
    // here.
    if (!CallStateManager.getsInstance().isIdle()) {
      if (CallStateManager.getsInstance().getJoinedUsers().size() > 0) {
        for (BuddyEntry user : CallStateManager.getsInstance().getJoinedUsers()) {
          if (Long.valueOf(user.getMiId()) > 0) {
            if (CallStateManager.getsInstance().getRoomId() > 0) {
              SignalProto.SignalRequest signalRequest = SignalSenderWorker.generateNewSeqBuilder(SignalProto
                      .SignalAction.CANCEL, user.getMiId(), SignalProto.AccountType.VUID,
                      CallStateManager.getsInstance()
                              .getRoomId()).build();
              SignalSenderWorker.getInstance().sendSignalRequest(signalRequest, false);
            } else {
              VoipLog.w(TAG+" leaveRoom but room id is illegal!");
            }
          } else {
            VoipLog.w(TAG+" leaveRoom user.uuid is Empty!");
          }
        }
      }
    } else {
      VoipLog.w(TAG+" leaveRoom but now is idel!");
    }
  }

  /**
   * Cancels the current call and resets the engine adapter if one exists. It then re-invites the
   * same user in the current video mode with useNowRoom false, so the old room id is not reused.
   */
  public static void reCallToUser(BuddyEntry user) {
    if(user!=null) {
      leaveSingle();
      if(CallStateManager.getsInstance().getEnginAdapter() != null) {
        CallStateManager.getsInstance().getEnginAdapter().reset();
      }
      sendInviteRequestToUser(user, CallStateManager.getsInstance().isVideo(), false);
    }
  }

  public static void singlePassInfo(BuddyEntry user,boolean isVideo,String passInfo) {
    // The room id doubles as the action id, so without a room (0 or less) nothing is sent.
    long actionUid = CallStateManager.getsInstance().getRoomId();
    if(actionUid > 0) {
      SignalProto.SignalRequest.Builder builder = SignalSenderWorker.generateNewSeqBuilder(SignalProto.SignalAction
      .EVENT_NOTIFY, user.getMiId(), SignalProto.AccountType.VUID,actionUid);

      int mode = isVideo?2:1;
      // A non-empty passInfo is sent as client pass-through data with no mode set. A null or empty
      // one sends only the mode; for example, isVideo true gives mode 2.
      if(!TextUtils.isEmpty(passInfo)) {
        builder.setClientPassThrough(passInfo);
      } else {
        builder.setMode(mode);
      }
      SignalSenderWorker.getInstance().sendSignalRequest(builder.build(), false);
    }
  }

}
