package com.duowan.mobile.xiaomi.media;

/**
 * Counters written by the jitter buffer and read and zeroed by JBStatThread with no locking, so
 * each report is approximate.
 */
class JBStat { 
	final DummyJitterBuffer jitterBuffer;
	int discardNoVoiceNum; //no voice discard packet
	int discardVoiceNum; // voice discard packet
	int jbEmptyTimes;     // jitter get times for empty
	int jbMissTimes;      // JitterGet times for miss packet
	int jbFullTimes;	
	int jbPrefetchTimes; // jitter get times while prefetching
	int jbRollBackTimes; //jitter buffer rollback times
	private Thread statThread;
	int putPackets;
	int getPackets;
	int discardPackets;
	private int avgJbLen;
	
	JBStat(DummyJitterBuffer owner){
		this.jitterBuffer = owner;
		discardNoVoiceNum = 0;
		discardVoiceNum = 0;
		jbEmptyTimes = 0;
		jbMissTimes = 0;
		jbFullTimes = 0;
		jbPrefetchTimes = 0;
		jbRollBackTimes = 0;
		putPackets = 0;
		getPackets = 0;
		discardPackets = 0;
		avgJbLen = 0;
		// The thread is created here but not started.
		statThread = new JBStatThread(this);
	}
	final void reset() {
		this.discardNoVoiceNum = 0;
		this.discardVoiceNum = 0;
		this.jbEmptyTimes = 0;
		this.jbMissTimes = 0;
		this.jbFullTimes = 0;
		this.jbPrefetchTimes = 0;
		this.jbRollBackTimes = 0;
		putPackets = 0;
		getPackets = 0;
		discardPackets = 0;
		avgJbLen = 0;
	}
}
