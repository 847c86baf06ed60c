/*
 * Controls one voice session: media server addresses, codec, jitter, VAD, volume and mic settings,
 * then the session lifecycle from prepare and connect to disconnect, recorder start and stop, and
 * p2p routing. YYAudioClient implements it, and AudioStrategy calls enableP2p on it when loss is
 * high.
 */
package com.lorlator.mobile.audio;

import com.lorlator.mobile.audio.net.IRequestMSListener;
import com.lorlator.mobile.mediasdk.IPInfo;

import java.util.List;

public interface IAudioClient {
    public void setMediaAddrs(List<IPInfo> msAddrList);
    public void setConnectionNumber(int number); // single or group chat
    public void setIsCaller(boolean isCaller);
    public void setEncoderType(int uri, boolean isVbr, boolean isDtx);
    public void setJitterBuffer(int initDelay, int content);
    public void setVolLevel(int level);
    public void changeSystemVol(int systemVol);
    public void setVadConfig(int beforeMuteTime, int beforeTalkTime);
    public void setMicType(int micType);
    public void setAGC(boolean enable, int target_level_dbfs);
    
    /**
     * YYAudioClient packs these into login info and hands it to the media client, net adapter,
     * play unit and statistics.
     */
    public void prepare(int uid, int sid, int subSid, byte[] cookie, int timestamp, int cookieKeyVer);
    public void connect();
    public void pause();
    public void resume();
    public void disconnect();
    public void stopStatistics();
    public void setMediaAddrsRegetListener(IRequestMSListener listener);
    public void setRegetMediaAddrs(List<IPInfo> msAddrList);
    public void enablePeerAliveCheck(boolean isEnable);
    public void startRecorder();
    public void stopRecorder();
    
    /**
     * AudioStrategy passes (true, true) to send over both the server and the p2p link, and (false,
     * false) to drop p2p.
     */
    public void enableP2p(boolean isEnable, boolean isSendViaBothLink);
}
