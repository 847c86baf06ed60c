/*
 * Toggles the engine's audio mute for the mute action. When muted, it posts an
 * EngineMuteStateChangeEvent with false before unmuting; when unmuted, it mutes without posting
 * any event. With no engine nothing happens.
 */
package com.xiaomi.channel.voip.view;

import com.xiaomi.channel.eventbus.EventClass;

import org.greenrobot.eventbus.EventBus;

class SingleCallView$3$1 implements Runnable {
   final SingleCallView$3 this$1;

   SingleCallView$3$1(SingleCallView$3 listener) {
      this.this$1 = listener;
   }

   public void run() {
      if(this.this$1.this$0.mEngineAdapter != null) {
         if(this.this$1.this$0.mEngineAdapter.isMuteAudio()) {
            EventBus.getDefault().post(new EventClass.EngineMuteStateChangeEvent(false));
            this.this$1.this$0.mEngineAdapter.unMuteAudio();
         } else {
            this.this$1.this$0.mEngineAdapter.muteAudio();
         }
      }

   }
}
