/*
 * Loop of the native mixing path: while mixPlaying is true it snapshots the players, polls one
 * chunk from each, mixes or passes through, runs echo processing and writes the result to the
 * manager's AudioTrack. Each player taken for a pass is acquired under the map lock and released
 * in finally, even if polling or writing throws. When clearAllPlayer clears mixPlaying the loop
 * ends and the AECM handle is released.
 */
package com.duowan.mobile.xiaomi.media;

import android.os.SystemClock;

import com.duowan.mobile.util.Logger;
import com.duowan.mobile.xiaomi.utils.MediaConfig;

import java.util.HashMap;

class MixPlayThread extends Thread {
    final ConnectionManager manager;

    public MixPlayThread(ConnectionManager cm) {
        super("Mix Play Thread");
        manager = cm;
    }

    public void run() {
        android.os.Process.setThreadPriority(-14);
        int count = 0;
        int BYTES_PER_MS = 16 * manager.mixPlayer.getChannelCount();
        HashMap<Integer, AudioPlayer> playersCopy = new HashMap<Integer, AudioPlayer>();
        // Input slots and the mix buffer are allocated per thread start; inChunk has one slot per
        // allowed player.
        manager.inChunk = new byte[MediaConfig.getInstance().getMaxPlayerNum()][];
        manager.mixChunk = new byte[manager.chunkLength];
        Logger.debug("yy-media", "[audio]set priority of mix thread to -14");
        int headPos=0;
        long headTime=0;
        while (manager.mixPlaying) {
            playersCopy.clear();
            synchronized (manager.mPlayers) {
                // The copy is taken and every player in it acquired within the same lock, so the
                // acquired set matches the copy released in finally.
                playersCopy.putAll(manager.mPlayers);
                for (AudioPlayer p : manager.mPlayers.values()) {
                    p.acquire();
                }
            }
            try {
            	 int pos = manager.mixPlayer.getPlaybackHeadPosition();
            	    // estimated bytes still buffered in the track
            	    int blockLen = manager.audioDataWritePos - pos;
            	    if(pos==headPos){
            	    	blockLen-=(System.currentTimeMillis()-headTime)*BYTES_PER_MS;
            	    }else{
            	    	headPos=pos;
            	    	headTime=System.currentTimeMillis();
            	    }
                count = playersCopy.size();
                int index = 0;
                for (int uid : playersCopy.keySet()) {
                    byte[] chunk = playersCopy.get(uid).poll();
                    // An empty chunk means that player had nothing; it gets no slot and count
                    // drops. Example: three players with one empty gives count 2 and a native mix
                    // of two.
                    if (chunk.length != 0) {
                        manager.inChunk[index++] = chunk;
                    } else {
                        count--;
                    }
                }
                // Two or more inputs go through the native mixer into mixChunk; a failed mix plays
                // silence instead.
                if (count > 1) {
                    manager.outChunk = manager.mixChunk;
                    if (!manager.mix(count, manager.chunkLength, 16000)) {
                        Logger.error("yy-media", "[audio][mixer] mix failed");
                        manager.outChunk = manager.emptyFrame;
                    }
                } else if (count == 1) {
                    manager.outChunk = manager.inChunk[0];
                } else {
                    manager.outChunk = manager.emptyFrame;
                }
                // 直接apm处理，不sleep
                manager.processAecm(manager.outChunk, manager.outChunk.length);
                int posBeforeWrite = manager.mixPlayer.getPlaybackHeadPosition();
                int leftBytes = manager.audioDataWritePos - posBeforeWrite;
                // A gap below 320 between the write position and the playback head is logged
                // before writing.
                if (leftBytes < 320) {
                    Logger.error("yy-media", "[audio-player] before write,pos=" + posBeforeWrite + ",sysclock=" + SystemClock.uptimeMillis() + ",leftbytes=" + leftBytes);
                }
                AudioEchoDetector.getInstance().processFar(0, manager.outChunk, manager.outChunk.length);
                int len;
                int ret;
                if (MediaConfig.getInstance().isStereo()) {
                    len = manager.outChunk.length * 2;
                    // Each 2-byte sample is copied to both channels; a 640-byte mono chunk becomes
                    // 1280 bytes.
                    for (int i = 0, c = 0; i < manager.outChunk.length; i += 2, c += 4) {
                        manager.mStereoData[c] = manager.outChunk[i];
                        manager.mStereoData[c + 1] = manager.outChunk[i + 1];
                        manager.mStereoData[c + 2] = manager.outChunk[i];
                        manager.mStereoData[c + 3] = manager.outChunk[i + 1];
                    }
                    ret = manager.mixPlayer.write(manager.mStereoData, 0, manager.mStereoData.length);
                } else {
                    len = manager.outChunk.length;
                    ret = manager.mixPlayer.write(manager.outChunk, 0, manager.outChunk.length);
                }
                // The write position advances only after a complete write; a short write is logged
                // and leaves it unchanged.
                if (ret != len)
                    Logger.error("yy-media", "[audio-player] written error! written=" + ret + ", len=" + len);
                else
                    manager.audioDataWritePos += len / 2;
            } finally {
                for (int uid : playersCopy.keySet()) {
                    playersCopy.get(uid).release();
                }
            }
        }
        manager.releaseMixAecmHandle();
    }
}
