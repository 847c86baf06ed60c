/*
 * While control.running is set, sends a probe ping every 200 ms on the control's handler and
 * counts it in the shared soundCount. It stops probing, enables encoding and forces an I-frame
 * once the peer is flagged connected or 50 pings have gone out.
 */
package com.lorlator.mobile.video;

import com.lorlator.mobile.mediasdk.MediaProto;
import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.env.Env;

import java.nio.ByteBuffer;

class SoundTask implements Runnable {
	private static final int SOUND_TASK_INTERVAL = 200;

	final VideoSoundControl control;
	
	SoundTask(VideoSoundControl ctrl) {
		control = ctrl;
	}
	
	public void run() {
		if (control.running) {
			VideoId id = Env.videoId();
			long[] cid = { 0 };
			int[] from = { 0 };
			byte[] data = MediaProto.toP2pPing3(id.sid, id.uid, control.soundCount, 1, cid, from);

			if (data != null)
				Env.videoClient().send(ByteBuffer.wrap(data));
			
			Logger.d("yy-biz", "[VideoSoundControl.java]:sendSoundPacket,count="
							+ control.soundCount);
			control.soundCount = control.soundCount + 1;
			
			if (control.isOtherConnected || control.soundCount >= 50) {
				control.enableEncode = true;
				Env.videoEncoder().forceSendIFrame(true);
				Logger.d("yy-biz", "receive sound ack,enable encoderThread & forceSendIFreame");
				control.running = false;
				control.soundCount = 0;
				
			}
			
			// The task is reposted even after stopping, and that next run sees running false and
			// ends the loop. This caps probing at about 50 × 200 ms = 10 s.
			control.soundHandler.postDelayed(control.mSoundTask, SOUND_TASK_INTERVAL);
		}
	}
}
