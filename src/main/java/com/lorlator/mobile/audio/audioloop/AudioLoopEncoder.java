/*
 * Cuts 16 kHz 16-bit PCM into 20 ms packets, encodes each packet with Encoder and concatenates the
 * encoded packets into one array. Call init, then setPCMDataSource, encodeData and getEncodedData.
 * Output comes back through the encoder's public result and bufIdx fields, and this class sets
 * bufIdx back to 0 after copying each packet.
 */
package com.lorlator.mobile.audio.audioloop;

import com.lorlator.mobile.mediasdk.Encoder;

public class AudioLoopEncoder {
    private static final int PACKAGE_INTERVAL = 20;     // ms
    private static final int SAMPLE_FREQUENCY = 16000;
    /**
     * 16000 samples/s × 20 ms × 2 bytes per sample / 1000 = 640 bytes per packet.
     */
    private static final int PACKAGE_LENGTH = SAMPLE_FREQUENCY * PACKAGE_INTERVAL * 2 / 1000;
    
    private Encoder mEncoder;
    
    private int mCodec;
    private int mQuality;
    
    private int mEncodedPacketCount;
    
    private byte[] mRawBuffer;
    private byte[] mRawData;
    private byte[] mEncodedData;
    private byte[][] mEncodedBuffer;
    private int mEncodedDataLength;
    
    
    public AudioLoopEncoder(int codec, int quality) {
        mCodec = codec;
        mQuality = quality;
    }
    
    public void init() {
        mEncoder = new Encoder(mCodec, mQuality, false, SAMPLE_FREQUENCY);
        mEncodedPacketCount = 0;
        mEncodedDataLength = 0;
    }
    
    public void setPCMDataSource(byte[] data) {
        mRawData = data;
    }
    
    public int encodeData() {
        if (null == mRawData || mRawData.length <= 0) {
            return 0;
        }
        
        // A tail shorter than one packet is dropped: 256000 bytes (8 s) give 400 packets, 1000
        // bytes give 1 packet and drop 360, and fewer than 640 bytes return 0.
        int n = mRawData.length / PACKAGE_LENGTH;
        if (n > 0) {
            mRawBuffer = new byte[PACKAGE_LENGTH];
            mEncodedBuffer = new byte[n][];
            for (int i = 0; i < n; ++i) {
                System.arraycopy(mRawData, i * PACKAGE_LENGTH, mRawBuffer, 0, PACKAGE_LENGTH);
                int ret = mEncoder.encodeData(mRawBuffer, 0);
                // Only return codes 200 and 201 are treated as output ready in result[0..bufIdx);
                // other codes add no packet, so mEncodedPacketCount can end below n.
                if (ret == 201 || ret == 200) {
                    mEncodedBuffer[mEncodedPacketCount] = new byte[mEncoder.bufIdx];
                    System.arraycopy(mEncoder.result, 0, mEncodedBuffer[mEncodedPacketCount], 0,
                            mEncoder.bufIdx);
                    mEncodedDataLength += mEncoder.bufIdx;
                    mEncodedPacketCount++;
                    // Reset so that the next packet's output starts at index 0 of result.
                    mEncoder.bufIdx = 0;
                }
            }
            
            mEncodedData = new byte[mEncodedDataLength];
            int idx = 0;
            for (int i = 0; i < mEncodedPacketCount; ++i) {
                System.arraycopy(mEncodedBuffer[i], 0, mEncodedData, idx, mEncodedBuffer[i].length);
                idx += mEncodedBuffer[i].length;
            }
            
            return mEncodedDataLength;
        }
        
        return 0;
    }
    
    public byte[] getEncodedData() {
        return mEncodedData;
    }
    
    public void release() {
        if (null != mEncoder) {
            mEncoder.release();
            mEncoder = null;
        }
        
        mRawData = null;
        mEncodedData = null;
        mEncodedBuffer = null;
        mRawBuffer = null;
        
        mEncodedPacketCount = 0;
        mEncodedDataLength = 0;
    }
    
}
