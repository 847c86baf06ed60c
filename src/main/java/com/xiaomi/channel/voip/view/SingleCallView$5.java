/*
 * Rx callback whose Long value is ignored. While speaking it binds the remote user's float view,
 * keyed by the callee uuid as a string; the flag passed is true in a video call only when
 * mPendingRemoteId equals that uuid, and false in a voice call. updateViewAfterAnimation runs
 * whether or not the user is speaking.
 */
package com.xiaomi.channel.voip.view;

import rx.functions.Action1;

class SingleCallView$5 implements Action1<Long> {
   final SingleCallView this$0;
   final boolean val$isSpeaking;

   SingleCallView$5(SingleCallView view, boolean isSpeaking) {
      this.this$0 = view;
      this.val$isSpeaking = isSpeaking;
   }

   public void call(Long aLong) {
      if(this.val$isSpeaking) {
         if(this.this$0.mCallStateManager.isVideo()) {
            this.this$0.bindFloatView(String.valueOf(this.this$0.mCallToUser.getUuid()), this.this$0.mPendingRemoteId.equals(String.valueOf(this.this$0.mCallToUser.getUuid())), "refreshCurrentLayouts 2");
         } else {
            this.this$0.bindFloatView(String.valueOf(this.this$0.mCallToUser.getUuid()), false, "refreshCurrentLayouts 3");
         }
      }

      this.this$0.updateViewAfterAnimation();
   }
}
