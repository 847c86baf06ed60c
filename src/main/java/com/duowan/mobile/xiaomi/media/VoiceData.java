/*
 * Plain record of one encoded frame queued by SendVoiceTask, with a back reference to the task
 * that created it.
 */
package com.duowan.mobile.xiaomi.media;

class VoiceData
{
	public byte[] data;
	/**
	 * Count of valid bytes in data. SendVoiceTask passes it as the send length.
	 */
	public int encodeFrameSize;
	public int codec;
	public int quality;
	public int seq;
	public int timestamp;
	public boolean silence;
	final SendVoiceTask owner;
	
	/**
	 * Shorter form that marks the frame as not silent.
	 */
	public VoiceData(SendVoiceTask _o, byte[] data, int codec, int quality, int encodeFrameSize, int seq, int timestamp)
	{
		owner = _o;
		this.data = data;
		this.codec = codec;
		this.quality = quality;
		this.encodeFrameSize = encodeFrameSize;
		this.seq = seq;
		this.timestamp = timestamp;
		this.silence = false;
	}
	
	public VoiceData(SendVoiceTask _o,  byte[] data, int codec, int quality, int encodeFrameSize, int seq, int timestamp, boolean silence)
	{
		owner = _o;
		this.data = data;
		this.codec = codec;
		this.quality = quality;
		this.encodeFrameSize = encodeFrameSize;
		this.seq = seq;
		this.timestamp = timestamp;
		this.silence = silence;
	}

}
