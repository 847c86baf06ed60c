/*
 * Toggles hands-free. The free-button status becomes the opposite of the current speakerphone
 * state, audio routing is re-applied, and the bottom button is redrawn from the stored status;
 * speaker on gives status false.
 */
package com.xiaomi.channel.voip.view;

import com.xiaomi.channel.voip.utils.VoipMediaUtils;

class SingleCallView$3$4 implements Runnable {
   final SingleCallView$3 this$1;

   SingleCallView$3$4(SingleCallView$3 listener) {
      this.this$1 = listener;
   }

   public void run() {
      this.this$1.this$0.mCallStateManager.setFreeBtnStatus(!VoipMediaUtils.getInstance().isSpeakerphoneOn());
      this.this$1.this$0.mCallStateManager.updateAudioDevice(true);
      this.this$1.this$0.mBottomActionView.updateFreeHandBtn(this.this$1.this$0.mCallStateManager.getFreeBtnStatus());
   }
}
