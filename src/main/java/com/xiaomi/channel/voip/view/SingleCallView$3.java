/*
 * Dispatches clicks on the call screen by a numeric action code read from the clicked view's tag.
 * Clicks are dropped while the root view is rotating or when ClickUtils reports a fast repeat.
 * Many branches call a SingleCallView method directly; others hand a runnable (SingleCallView$3$1,
 * $3$2, $3$4) to ThreadManager.postWork. The rotation branch attaches SingleCallView$3$3, which
 * sets and clears mIsRotating and so gates this same handler. Tags that are not numbers are logged
 * and ignored, and unknown codes do nothing.
 */
package com.xiaomi.channel.voip.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.permission.PermissionUtils;
import com.base.thread.ThreadManager;
import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserInfoManager2;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.voip.controller.CallActionController;
import com.xiaomi.channel.voip.controller.MakeCallController;
import com.xiaomi.channel.voip.utils.VoipMediaUtils;
import com.xiaomi.channel.ui.voip.view.Rotate3dAnimation;

import org.greenrobot.eventbus.EventBus;

class SingleCallView$3 implements View.OnClickListener {
   final SingleCallView this$0;

   SingleCallView$3(SingleCallView view) {
      this.this$0 = view;
   }

   public void onClick(View v) {
      MyLog.infoWithTag("SingleCallView", "onClick action is " + v.getTag());
      // mIsRotating stays set while the 800 ms rotation below runs, so taps during it are ignored;
      // the log line above still runs for them.
      if(!this.this$0.mIsRotating && !ClickUtils.isFastClick()) {
         if(v.getTag() != null) {
            try {
               // the view tag carries the numeric action code
               int action = Integer.valueOf(String.valueOf(v.getTag())).intValue();
               switch(action) {
               case 106:
                  MyLog.verbose("cancel for self");
                  this.this$0.hangupCall();
                  return;
               case 118:
                  // Pending message 300 is cancelled before re-dialing. The self float view is
                  // looked up in mFloatViews by the current uid as a string.
                  this.this$0.mHandler.removeMessages(300);
                  CallFloatView selfView = (CallFloatView)this.this$0.mFloatViews.get("" + UserInfoManager2.getInstance().getUid());
                  selfView.hideForegroundView(true);
                  VoipMediaUtils.getInstance().stopToneAndVibrate();
                  MakeCallController.reCallToUser(this.this$0.mCallToUser);
                  return;
               case 138:
                  this.this$0.onBeforeSharingInvite();
                  return;
               case 97:
                  // Without overlay permission the user is sent to grant it and the call is not
                  // minimised, so the tap must be repeated after granting.
                  if(!PermissionUtils.checkSystemAlertWindow(GlobalData.getApplication())) {
                     // API 23 and later open the system overlay settings screen; older releases
                     // get the app's permission dialog instead.
                     if(Build.VERSION.SDK_INT >= 23) {
                        Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION");
                        this.this$0.getActivity().startActivity(intent);
                     } else {
                        PermissionUtils.showPermissionDialog((Activity)this.this$0.getContext(), PermissionUtils.PermissionType.SYSTEM_ALERT_WINDOW);
                     }
                     return;
                  }

                  CallActionController.onActionCallMinimise();
                  return;
               case 104:
                  CallActionController.onActionAddUser();
                  return;
               case 102:
                  // Camera switch runs only for a video call that is speaking or in the invite
                  // period; a voice call, or a video call in neither state, returns here.
                  if(!this.this$0.mCallStateManager.isVideo() || !this.this$0.mCallStateManager.isSpeaking() && !this.this$0.isInvitePeriod(this.this$0.mCallStateManager.getCallState())) {
                     return;
                  }

                  ThreadManager.postWork(new SingleCallView$3$2(this));
                  return;
               case 105:
                  ThreadManager.postWork(new SingleCallView$3$4(this));
                  return;
               case 121:
                  // Taps on a float view count only while speaking; in a voice call any such tap
                  // toggles view mode.
                  if(this.this$0.mCallStateManager.isSpeaking() && v instanceof CallFloatView) {
                     if(!this.this$0.mCallStateManager.isVideo()) {
                        this.this$0.actionViewModeChange();
                        return;
                     }

                     CallFloatView floatView = (CallFloatView)v;
                     // In video, tapping the view shown large toggles view mode; tapping another
                     // one swaps local and remote video only if that view is in background state.
                     if(!this.this$0.mVuidOfLargeView.equals(floatView.getUserId())) {
                        if(floatView.isBackgroundState()) {
                           this.this$0.switchLocalAndRemoteVideo(floatView.getUserId());
                        }
                     } else {
                        this.this$0.actionViewModeChange();
                     }

                     return;
                  }

                  return;
               case 111:
                  this.this$0.actionViewModeChange();
                  return;
               case 108:
                  this.this$0.onModeChanged(false);
                  this.this$0.checkPermissionAndOpenVoiceCall();
                  return;
               case 101:
                  if(this.this$0.mCallStateManager.isSpeaking()) {
                     // Audio mute toggling is offered only while speaking; the engine calls run in
                     // SingleCallView$3$1.
                     ThreadManager.postWork(new SingleCallView$3$1(this));
                     return;
                  }

                  return;
               case 109:
                  this.this$0.onModeChanged(true);
                  this.this$0.checkPermissionAndOpenVideoCall();
                  return;
               case 103:
                  // The guard admits a video call that is speaking or inviting, but the mute state
                  // changes only while speaking, so during the invite period alone this branch has
                  // no effect.
                  if(this.this$0.mCallStateManager.isVideo() && (this.this$0.isInvitePeriod(this.this$0.mCallStateManager.getCallState()) || this.this$0.mCallStateManager.isSpeaking())) {
                     if(this.this$0.mEngineAdapter.isMuteVideo()) {
                        if(this.this$0.mCallStateManager.isSpeaking()) {
                           this.this$0.mEngineAdapter.unMuteVideo();
                        }
                     } else if(this.this$0.mCallStateManager.isSpeaking()) {
                        this.this$0.mEngineAdapter.muteVideo();
                        return;
                     }

                     return;
                  }

                  return;
               case 110:
                  // Rotation needs a started engine. For a voice call the camera permission is
                  // checked first, and if it is missing the dialog shows and no rotation starts.
                  if(this.this$0.mEngineAdapter != null && this.this$0.mEngineAdapter.hasStarted()) {
                     if(this.this$0.mCallStateManager.isVideo()) {
                        // Message 100 is sent 700 ms later, while the 800 ms rotation below is
                        // still running.
                        this.this$0.mHandler.sendEmptyMessageDelayed(100, 700L);
                     } else {
                        if(!PermissionUtils.checkCamera(GlobalData.getApplication())) {
                           PermissionUtils.showPermissionDialog((Activity)this.this$0.getContext(), PermissionUtils.PermissionType.CAMERA);
                           return;
                        }

                        this.this$0.mHandler.sendEmptyMessageDelayed(100, 700L);
                     }

                     // The pivot is the root view's centre: a 1080 x 1920 view gives (540, 960).
                     float centerX = (float)this.this$0.mRootView.getWidth() / 2.0F;
                     float centerY = (float)this.this$0.mRootView.getHeight() / 2.0F;
                     Rotate3dAnimation rotation = new Rotate3dAnimation(centerX, centerY, true);
                     rotation.setDuration(800L);
                     // setFillAfter keeps the final rotated state once the animation ends.
                     rotation.setFillAfter(true);
                     // The listener sets mIsRotating on start and clears it on end, which is what
                     // the check at the top of this method reads.
                     rotation.setAnimationListener(new SingleCallView$3$3(this));
                     this.this$0.mRootView.startAnimation(rotation);
                     return;
                  }

                  return;
               case 137:
                  // Mic mute here goes through getGalileoTalker rather than mEngineAdapter, and
                  // the event posted carries the muted state after the change.
                  if(this.this$0.mCallStateManager.getGalileoTalker().isMuteAudio()) {
                     EventBus.getDefault().post(new EventClass.EngineMuteStateChangeEvent(false));
                     this.this$0.mCallStateManager.getGalileoTalker().unMuteAudio();
                     return;
                  }

                  EventBus.getDefault().post(new EventClass.EngineMuteStateChangeEvent(true));
                  this.this$0.mCallStateManager.getGalileoTalker().muteAudio();
                  return;
               case 139:
                  this.this$0.switchToRemoteControl();
                  return;
               default:
               }
            } catch (NumberFormatException e) {
               // A non-numeric tag lands here: it is logged and the click is dropped.
               MyLog.logThrowable(e);
            }

         }
      }
   }
}
