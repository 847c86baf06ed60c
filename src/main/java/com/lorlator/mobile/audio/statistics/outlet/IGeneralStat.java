/*
 * Aggregate statistics contract that adds call-start byte counters, CPU and memory usage and voice
 * package counts to getters it repeats from IConnectionStat and IPlayStat. It does not extend
 * those interfaces, so the shared signatures must be kept in step by hand. The void getters fill
 * objects supplied by the caller.
 */
package com.lorlator.mobile.audio.statistics.outlet;

import com.lorlator.mobile.mediasdk.AudioPlayerStatsItem;

import java.util.List;

public interface IGeneralStat {

	public long getByteSendOnCallStart();
	public long getByteReceiveOnCallStart();

	public int getCPUUsage();
	public int getMemoryUsage();

	public int getConnectionNum();
	public List<LinkStatItem> getConnectionStat();
	public void getPacketSendRecvStat(IConnectionStat.PacketStat packetStat);
	public void getP2pRttStat(P2pPing3Stat.P2pRttResult p2pRttRet);

	public int getVoicePackageSend();
	public int getVoicePackageSendNoDup();
	public int getVoicePackageResend();

	public int getPlayerSize();
	public List<AudioPlayerStatsItem> getAudioPlayerStat();
	public int getLastPlayerCodec();
	public void getVoiceStat(IPlayStat.VoiceStat voiceStat);
}
