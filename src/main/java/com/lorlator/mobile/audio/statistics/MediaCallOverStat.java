/*
 * Collects timings and playback figures for one call and writes them as 11 records of a 2-byte tag
 * and a 4-byte int, 66 bytes to match size(). The on* methods take SystemClock.uptimeMillis at
 * call events and turn start/stop pairs into durations in milliseconds. onPlayerStop copies its
 * figures from static AudioPlayer fields. marshall sends whatever values those calls have set so
 * far, and unmarshall reads nothing.
 */
package com.lorlator.mobile.audio.statistics;

import android.os.SystemClock;

import com.lorlator.mobile.mediasdk.AudioPlayer;
import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.video.protocol.Marshallable;

import java.nio.ByteBuffer;

/*
 * the report info container
 */
public class MediaCallOverStat implements Marshallable {
	private static final int SIZE = 66;//sum=(2+4)*11;
	
	/**
	 * These timestamps use -1 to mean not yet recorded.
	 */
	private long mCallStartTime = -1;			// 会话开始时间, 单位毫秒
	private long mCallStopTime = -1;			// 会话结束时间, 单位毫秒
	private long mStartConnectTime = -1;		// 开始申请连接时间, 单位毫秒
	private long mConnectAckTime = -1;			// 收到对方申请连接确认时间, 单位毫秒
	private long mAudioP2pStartTime = -1;		// p2p连接开始时间, 单位毫秒
    
	private int mReadKbps;
	private int mWriteKbps;
	private int mPlayingTime = 0;	    // 播放时间, 单位毫秒
	private int mNotPlayCount = 0;	    // 播放不流畅计数, 次数
	private int mAvgPlayTime = 0;       // 平均播放时间, 单位毫秒
	private int mSpanTime = 0;		    // 会话时长, 单位毫秒
	/**
	 * Stays -1 until onConnectTheOther runs, and that -1 is what marshall sends for a call that
	 * never connected.
	 */
	private int mConnectTime = -1;		// 连接时长, 单位毫秒
	private int mIsCaller = 0;
	private int mIsGroupChat = 0;
	private int mAudioP2pSpanTime = 0;  // p2p连接时长, 单位毫秒
	private int mPlayMinBufferSize = 0; // 收集播放端的最小缓冲区, 单位byte
	
	public MediaCallOverStat(boolean isCaller, boolean isGroupCall)
	{
		super();
		
		mIsCaller = isCaller ? 1 : 0;
		mIsGroupChat = isGroupCall ? 1 : 0;
	}
	
	/**
	 * Clears only the raw timestamps, playing time and not-play count; span, connect time, average
	 * play time, p2p span, code rates and buffer size keep their last values.
	 */
	public void reset()
	{
		mCallStartTime = -1;
		mCallStopTime = -1;
		mStartConnectTime = -1;
		mConnectAckTime = -1;
		mPlayingTime = 0;
		mNotPlayCount = 0;
	}
	
	public void onCallStart()
	{
		mCallStartTime = SystemClock.uptimeMillis();
	}
	
	public void onCallStop()
	{
		mCallStopTime = SystemClock.uptimeMillis();
		// A stop that is not later than the start gives a span of 0 instead of a negative one.
		if (mCallStopTime > mCallStartTime)
			mSpanTime = (int) (mCallStopTime - mCallStartTime);
		else
			mSpanTime = 0;
	}
	
	public void onP2pConnected() {
		mAudioP2pStartTime = SystemClock.uptimeMillis();
	}
	
	public void onP2pDisconnected() {
		// Only a connect with a recorded start counts; setting the start back to -1 makes a
		// repeated disconnect leave the span alone, and each connect/disconnect pair replaces the
		// span rather than adding to it.
		if (mAudioP2pStartTime > 0) {
			mAudioP2pSpanTime = (int) (SystemClock.uptimeMillis() - mAudioP2pStartTime);
			mAudioP2pStartTime = -1;
		}
	}
	
	public void onPlayerStop()
	{
		if (AudioPlayer.playStartTime > 0) {
			mPlayingTime = (int) (SystemClock.uptimeMillis() - AudioPlayer.playStartTime); //in ms
			if (mPlayingTime < 0) {
				mPlayingTime = 0;
			}
		}
		else
			mPlayingTime = 0;
		mNotPlayCount = AudioPlayer.notPlayCount;
		// Average time between interruptions: 60000 ms played with 3 interruptions gives 20000;
		// with no interruptions the whole playing time is used.
		if (mNotPlayCount != 0) {
			mAvgPlayTime = mPlayingTime / mNotPlayCount;
		} else {
			mAvgPlayTime = mPlayingTime;
		}
		
		// playbuffer size
		mPlayMinBufferSize = AudioPlayer.playMinBufferSize;
	}

	public void onStartConnect()
	{
		mStartConnectTime = SystemClock.uptimeMillis();
	}
	
	public void onConnectTheOther()
	{
		mConnectAckTime = SystemClock.uptimeMillis();
		// As in onCallStop, an ack that is not later than the request gives 0.
		if (mConnectAckTime > mStartConnectTime)
			mConnectTime = (int) (mConnectAckTime - mStartConnectTime);
		else
			mConnectTime = 0;
		
		Log.i("yy-statistics", "connect called success now,use=" + mConnectTime + " ms");
	}

	public int getConnectTime()
	{
		return mConnectTime;
	}
	
	public int getSpanTime()
	{
		return mSpanTime;
	}
	
	public int getPlayingTime()
	{
		return mPlayingTime;
	}
	
	public int getNotPlayingCount()
	{
		return mNotPlayCount;
	}
	
	public int getAvgPlayTime() {
		return mAvgPlayTime;
	}
	
	public void setReadCodeRate(int readKbps)
	{
		mReadKbps = readKbps;
	}
	
	public void setWriteCodeRate(int writeKbps)
	{
		mWriteKbps = writeKbps;
	}
	
	@Override
	public int size() {
		return SIZE;
	}
	
	@Override
	public ByteBuffer marshall(ByteBuffer out) {

		// Record order and tags are fixed; each added record must raise SIZE by 6.
		out.putShort((short)0x87);
		out.putInt(mIsCaller);

		out.putShort((short)0x88);
		out.putInt(mIsGroupChat);

		//spanTime
		out.putShort((short)0x41);
		out.putInt(mSpanTime);
		
		//connectTime
		out.putShort((short)0x42);
		out.putInt(mConnectTime);

		//readCodeRate
		out.putShort((short)0x66);
		out.putInt(mReadKbps);
		
		//writeCodeRate
		out.putShort((short)0x67);
		out.putInt(mWriteKbps);
		
		out.putShort((short)0x29);
		out.putInt(mPlayingTime);
		
		out.putShort((short)0x28);//playing interruption count
		out.putInt(mNotPlayCount);
		
        // average play sound time
        out.putShort((short)0x6A);
        out.putInt(mAvgPlayTime);

        out.putShort((short)0x5F);// p2p connection time
        out.putInt(mAudioP2pSpanTime);

        // the min playbuffer size within a call
        out.putShort((short)0xa1);
        out.putInt(mPlayMinBufferSize);
        
		return out;
	}

	@Override
	public void unmarshall(ByteBuffer out) {
		// NOTE: unused so far
	}
	
	@Override
	public String toString() {
		return "[MediaCallOverStat] " +
				"mIsCaller="      + mIsCaller    + ", " +
				"mIsGroupChat="   + mIsGroupChat + ", " +
				"mSpanTime="      + mSpanTime 	 + ", " +
				"mConnectTime="   + mConnectTime + ", " +
                "mReadKbps="      + mReadKbps    + ", " +
                "mWriteKbps="     + mWriteKbps   + ", " +
                "mPlayingTime="   + mPlayingTime + ", " +
                "mNotPlayCount="  + mNotPlayCount + ", " +
                "mAvgPlayTime="   + mAvgPlayTime + ", " +
                "mP2pSpanTime="   + mAudioP2pSpanTime + ", " +
                "mPlayMinBufferSize=" + mPlayMinBufferSize;
	}
}
