/*
 * Plain record of one split frame queued by SendVoiceExTask, with a back reference to that task.
 */
package com.duowan.mobile.xiaomi.media;

class VoiceExData
{
	public byte[] data1;
	/**
	 * Null when setData was given a second length of zero or less.
	 */
	public byte[] data2;
	public int codec;
	public int quality;
	public int seq;
	public int timestamp;
	public boolean silence;
	final SendVoiceExTask owner;

	public VoiceExData(SendVoiceExTask _o,  byte[] data1, byte[] data2, int codec, int quality, int seq, int timestamp, boolean silence)
	{
		owner = _o;
		this.data1 = data1;
		this.data2 = data2;
		this.codec = codec;
		this.quality = quality;
		this.seq = seq;
		this.timestamp = timestamp;
		this.silence = silence;
	}

}
