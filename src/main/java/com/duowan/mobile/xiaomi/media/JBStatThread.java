/*
 * Endless loop that every 15 seconds logs the JBStat counters and then zeroes them.
 */
package com.duowan.mobile.xiaomi.media;

import android.os.SystemClock;

import com.duowan.mobile.util.Logger;

class JBStatThread extends Thread {
	
	final JBStat stat;
	JBStatThread(JBStat stat){
		this.stat=stat;
	}
	@Override
	public void run() {
		while(true) {
			SystemClock.sleep(15000L);
			Logger.debug("yy-media", "discard no voice="+stat.discardNoVoiceNum+",discard voice="+ 
				stat.discardVoiceNum+",empty times="+stat.jbEmptyTimes+",miss times="+
				stat.jbMissTimes+",full times="+stat.jbFullTimes+",prefetch times="+
				stat.jbPrefetchTimes+",rollback times="+stat.jbRollBackTimes);
			Logger.debug("yy-media", "recv packets="+stat.putPackets+"play packets="+stat.getPackets+"discard packets="+stat.discardPackets);
			// Zeroing after each log makes every report cover a single 15 second window.
			stat.reset();
		}
	}
}
