/*
 * Java side of a native audio encoder: the constructor opens the codec and sizes the output
 * buffer, encodeData runs one encode pass into result, and release closes the native side. A
 * packet holds 2 or 4 encoded frames depending on the split flag, and encoding depends on
 * encoderReady being true.
 */
package com.lorlator.mobile.mediasdk;

import com.lorlator.mobile.util.Logger;

public class Encoder  {


	//Java call NativeFunction
	private native int encode(byte[] pcm_data,
												int dataLen,
												byte[] result_encoded);
	private native int open(int codec,	int sampling_rate,int channels,int sampling_width,int quality);
	private native void close();

	public static final int ENCODE_SUCCESS = 201;
	public static final int ENCODE_FAIL = 202;
	public static final int ENCODE_SILENCE = 200;
	public int bufIdx = 0;
	public byte[] result = null;
	
	private boolean isSilence = false;
	private int skipNum  =0 ;
	private int nativePointer = 0;
	public int packetNum = 0;
	public int silenceNum = 0;
	public boolean encoderReady = false;
	
	public int mFullPacketSize = 0;
	public int encodeDataLength = 0;
	
	public int mCodec = 0;
	public int mQuality = 0;
	public int mFramePerPacket = 0;
	public boolean mVoiceSplit = false;
	
	/**
	 * Static, so each new Encoder overwrites the sample rate for every instance.
	 */
	public  static int mSampleFrequency;
	
	public Encoder(int codec, int quality,  boolean isSplint, int samplingRate) 
	{
		mCodec = codec;
		mQuality = quality;
		mSampleFrequency = samplingRate;
		int encodeFrameSize = 0;
		switch (codec) {
		case 0:
			encodeFrameSize = open(codec, mSampleFrequency, 1, 16, quality);
			if (isSplint) {
				// Split packets hold two encoded frames, full ones four: a 20-byte frame gives 40
				// or 80 bytes.
				mFullPacketSize = encodeFrameSize *4 / 2;
				mFramePerPacket = 2;
			}else {
				mFullPacketSize = encodeFrameSize *4;
				mFramePerPacket = 4;
			}
			break;
		case 4:
		case 8:
			encodeFrameSize = open(codec, mSampleFrequency, 1, 16, quality);
			if (isSplint) {
				mFullPacketSize = encodeFrameSize *2;
				mFramePerPacket = 2;
			}else {
				mFullPacketSize = encodeFrameSize *4 ;
				mFramePerPacket = 4;
			}
			break;
		default:
			break;
		}
		
		Logger.d(TAG, "encodeFrameSize " + encodeFrameSize);
        
		// A frame size of -1 is treated as an open failure: result stays null and encoderReady
		// false.
		if (encodeFrameSize==-1) {
			encoderReady = false;
			Logger.w(TAG,"prepare encoder error");
			return ;
		}

		result = new byte[mFullPacketSize];
		encoderReady = true;
	}

	public int encodeData(byte[] data, int skipNum) {

		this.skipNum = skipNum;
		encode(data, data.length,result);
		// The outcome comes from isSilence and bufIdx, not from encode's return value: silence
		// takes priority, otherwise a nonzero bufIdx means success.
		if ( isSilence ) {
			return ENCODE_SILENCE;
		} else {
			return bufIdx != 0 ? ENCODE_SUCCESS : ENCODE_FAIL;
		}
	}
	
	public void release() 
	{
		close();
	}

	private static final String TAG = "yy-audio-encoder";

}
