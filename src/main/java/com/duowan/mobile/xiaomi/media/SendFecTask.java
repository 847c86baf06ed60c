/*
 * Collects FEC packets from addData and sends every queued packet through the MediaClient each
 * time run is called, then empties the queue. addData and run lock the same object, so packets
 * added during a send wait for the next run.
 */
package com.duowan.mobile.xiaomi.media;

import com.duowan.mobile.xiaomi.media.client.MediaClient;
import java.util.ArrayList;
import java.util.List;

public class SendFecTask implements Runnable{
    private List<MediaProto$VoiceFecData> pendingQueue = new ArrayList<MediaProto$VoiceFecData>();
    private MediaClient client;

        public SendFecTask(MediaClient client){
            this.client = client;
        }

        public synchronized void addData(MediaProto$VoiceFecData voiceFecData){
            pendingQueue.add(voiceFecData);
        }

        @Override
    public synchronized void run() {
        for (MediaProto$VoiceFecData data : pendingQueue){
            client.sendFec(data);
        }
        pendingQueue.clear();
    }
}
