/*
 * Runs one status check for the call timer task: while the call is in the speaking state it shows
 * tickTime as the elapsed time, and if the state has returned to IDLE it reports the call as
 * ended; any other state does nothing.
 */
package com.xiaomi.channel.voip.view;

import com.xiaomi.channel.voip.controller.CallActionController;
import com.xiaomi.channel.voip.signal.CallState;

class SingleCallViewUpdateCallStatusRunnable
  implements Runnable
{
  final SingleCallView.CheckVoipCallStatusTimerTask task;
  final String tickTime;

  SingleCallViewUpdateCallStatusRunnable(SingleCallView.CheckVoipCallStatusTimerTask task, String tickTime) {
    this.task = task;
    this.tickTime = tickTime;
  }
  
  @Override
  public void run()
  {
    if (this.task.singleCallView.mCallStateManager.isSpeaking()) {
      this.task.singleCallView.setCallElapsedTime(this.tickTime);
    } else if (this.task.singleCallView.mCallStateManager.getCallState() == CallState.IDLE) {
      CallActionController.onActionCallEnded("SingleCallView CheckVoipCallStatusTimerTask");
    }
  }
}
