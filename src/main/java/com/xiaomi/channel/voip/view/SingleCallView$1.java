/*
 * Brings the engine's media in line with the call type, then schedules a layout refresh. Audio
 * routing is updated first, and with no engine the method stops there and no refresh is posted.
 */
package com.xiaomi.channel.voip.view;

import com.base.app.GlobalData;

class SingleCallView$1 implements Runnable {
   final SingleCallView this$0;

   SingleCallView$1(SingleCallView view) {
      this.this$0 = view;
   }

   public void run() {
      this.this$0.mCallStateManager.updateAudioDevice(true);
      if(this.this$0.mEngineAdapter != null) {
         // A video call turns on camera, stream and video in that order; a voice call undoes them
         // in reverse.
         if(this.this$0.mCallStateManager.isVideo()) {
            this.this$0.mEngineAdapter.startCamera();
            this.this$0.mEngineAdapter.startVideo();
            this.this$0.mEngineAdapter.unMuteVideo();
         } else {
            this.this$0.mEngineAdapter.muteVideo();
            this.this$0.mEngineAdapter.stopVideo();
            this.this$0.mEngineAdapter.stopCamera();
         }

         // The refresh goes through mainHandler, so layouts are redrawn on that handler's thread,
         // not the one running this.
         GlobalData.mainHandler.post(new SingleCallView$1$1(this));
      }

   }
}
