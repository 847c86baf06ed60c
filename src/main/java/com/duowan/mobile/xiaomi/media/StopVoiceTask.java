/*
 * Holds a client, uid and sid fixed at construction, and on each run calls sendStopVoice three
 * times back to back with no delay.
 */
package com.duowan.mobile.xiaomi.media;

import com.duowan.mobile.xiaomi.media.client.MediaClient;

/**
 * Sends the voice stop message several times.
 */
public class StopVoiceTask implements Runnable {

  private MediaClient mClient;
  private int mUid, mSid;

  public StopVoiceTask(MediaClient mClient, int uid, int sid) {
    this.mClient = mClient;
    this.mUid = uid;
    this.mSid = sid;
  }

  @Override
  public void run() {
    int i = 0;
    final int kNumStopRetry = 3;
    for(i = 0; i < kNumStopRetry; ++i )
      mClient.sendStopVoice(mUid, mSid);
  }
}
