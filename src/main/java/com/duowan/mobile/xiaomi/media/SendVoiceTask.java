/*
 * Buffers encoded voice frames passed to setData and sends them through the MediaClient when run
 * is called. Each frame's codec and quality choose the type value passed as the second argument to
 * sendVoice. Both methods lock the task itself, so frames added during a send wait for the next
 * run. The list is cleared after every run, including frames that were not sent. The public map
 * keeps the first frame seen for each recent sequence number.
 */
package com.duowan.mobile.xiaomi.media;

import com.duowan.mobile.xiaomi.media.client.MediaClient;
import com.duowan.mobile.xiaomi.utils.ObjectLogger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SendVoiceTask implements Runnable {

  private ArrayList<VoiceData> dataList = new ArrayList<VoiceData>();
  private MediaClient mClient;
  private int mUid, mSid;
  public Map< Integer, VoiceData > voiceDataQueue
  = new HashMap< Integer, VoiceData >();

  public SendVoiceTask(MediaClient mClient, int uid, int sid) {
    this.mClient = mClient;
    this.mUid = uid;
    this.mSid = sid;
  }

  @Override
  public void run() {
    synchronized(this) {
    MediaClient client = this.mClient;
    for (int i = 0; i < dataList.size(); i++) {
      VoiceData d = dataList.get(i);
      int codec = d.codec;
      int seq = d.seq;
      int stamp = d.timestamp;
      int quality = d.quality;
      int encodeFrameSize = d.encodeFrameSize;
      switch (codec) {
        case 0: // speex
          // Speex quality 2 goes out as type 23 and quality 8 as type 0. Any other quality is
          // logged and not sent.
          if(quality == 2)
            client.sendVoice(65535, 23, d.data, 0, encodeFrameSize, mUid, mSid, seq, stamp);
          else if(quality == 8)
            client.sendVoice(65535, 0, d.data, 0, encodeFrameSize, mUid, mSid, seq, stamp);
          else
          {
            ObjectLogger.log(this, "Unsupported speex codec");
          }
          break;

        case 4: // SILK
          int w = 65535;
          // Silent SILK frames use 65534 as the first argument in place of 65535.
          if( d.silence )
             w = 65534;
        	
          client.sendVoice(w, 2, d.data, 0, encodeFrameSize, mUid, mSid, seq, stamp );
          break;

        case 6:
          client.sendVoice(65535, 5, d.data, 0, encodeFrameSize, mUid, mSid, seq, stamp);
          break;
        case 7:
	           client.sendVoice(65535, 7, d.data, 0, encodeFrameSize, mUid, mSid, seq, stamp);
	        break;
        default:
          ObjectLogger.log(this, "Unsupported Codec " + codec);
          break;
      }
    }

    this.dataList.clear();
    }
  }

  public void setData(byte[] data, int codec, int quality, int encodeFrameSize, int seq, int timestamp, boolean silence) {
    synchronized(this) {
    // Only the first encodeFrameSize bytes are copied, so the caller may reuse its buffer once
    // this returns.
    byte[] bak = new byte[encodeFrameSize];
    System.arraycopy(data, 0, bak, 0, encodeFrameSize);
    VoiceData d = new VoiceData(this,bak,codec, quality,encodeFrameSize,seq,timestamp, silence );
    this.dataList.add(d);

    if (this.voiceDataQueue.size() > 3 * 12) {
      this.voiceDataQueue.clear();
    }

    if (!this.voiceDataQueue.containsKey(seq)) {
      this.voiceDataQueue.put(seq, d);
    }
    }
  }

  public void updateUidSid(int uid, int sid) {
    this.mUid = uid;
    this.mSid = sid;
  }
}
