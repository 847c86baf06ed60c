/*
 * Splits a buffer of length-prefixed encoded frames, decodes each frame through an AudioPlayer set
 * up as a decoder, and joins the outputs into one PCM array. Call init first, then
 * setEncodedDataSource, decodeData and getDecodedData; release frees the decoder and buffers. init
 * zeroes the running length and creates the piece list, and decodeData only adds to both.
 */
package com.lorlator.mobile.audio.audioloop;

import com.lorlator.mobile.mediasdk.AudioPlayer;
import com.lorlator.mobile.util.Log;

import java.util.ArrayList;

public class AudioLoopDecoder {
    private static final String TAG = "audio-loop";
    
    private AudioPlayer mDecoder;
    
    private int mCodec;
    
    private byte[] mDecodeBuffer;
    private byte[] mEncodedData;
    private byte[] mDecodedData;
    private int mDecodedDataLength;
    private ArrayList<byte[]> mDecodedList;
    
    public AudioLoopDecoder(int codec) {
        mCodec = codec;
    }
    
    public void init() {
        // Every frame decodes into this 1024-byte scratch buffer, and its output is copied out
        // before the next frame overwrites it.
        mDecodeBuffer = new byte[1024];
        mDecoder = new AudioPlayer(0);
        mDecoder.prepareDecoder(mCodec);
        mDecodedDataLength = 0;
        mDecodedList = new ArrayList<byte[]>();
    }
    
    public void setEncodedDataSource(byte[] data) {
        mEncodedData = data;
    }
    
    public byte[] getDecodedData() {
        return mDecodedData;
    }
    
    /**
     * Returns the total decoded byte count, 0 for missing or empty input, or -1 for a bad header
     * or a frame that runs past the end.
     */
    public int decodeData() {
        if (null == mEncodedData || mEncodedData.length <= 0) {
            return 0;
        }
        
        int len = mEncodedData.length;
        int pos = 0;
        while (pos < len) {
            int frameLength = getFrameLength(pos);
            if (frameLength < 0) {
                Log.e(TAG, "!!! invalid frame length !!!");
                return -1;
            }
            
            // A frame takes 2 header bytes plus its payload; at pos 0 with frameLength 38 the
            // buffer must be at least 40 bytes long.
            if ((pos + 2 + frameLength) > len) {
                Log.e(TAG, "though frame was positive, overflow occurred");
                return -1;
            }
            
            // The header bytes are passed to the decoder together with the payload.
            int decodedLen = mDecoder.decode(mEncodedData, pos, frameLength + 2, mDecodeBuffer);
            mDecodedDataLength += decodedLen;
            byte[] tmp = new byte[decodedLen];
            System.arraycopy(mDecodeBuffer, 0, tmp, 0, decodedLen);
            mDecodedList.add(tmp);
            
            pos += (frameLength + 2);
        }
        
        mDecodedData = new byte[mDecodedDataLength];
        int count = mDecodedList.size();
        if (count > 0) {
            int idx = 0;
            for (int i = 0; i < count; ++i) {
                System.arraycopy(mDecodedList.get(i), 0, mDecodedData, idx,
                        mDecodedList.get(i).length);
                idx += mDecodedList.get(i).length;
            }
        }
        
        return mDecodedDataLength;
    }
    
    private int getFrameLength(int pos) {
        if (pos + 1 >= mEncodedData.length) {
            return -1;
        }
        // The header is a little-endian 16-bit value: the low byte is at pos and the high byte at
        // pos+1.
        short frameLength = (short) (mEncodedData[pos+1] << 8 | (mEncodedData[pos] & 0xFF));
        // The top six bits must all be set as a marker, and the low ten give a payload of 0 to
        // 1023 bytes; bytes 0x26, 0xFC form 0xFC26, which passes, with length 0x026 = 38.
        if ((frameLength & 0xFC00) != 0xFC00) {
            return -1;
        }
        
        return frameLength & 0x03FF;
    }
    
    public void release() {
        if (null != mDecoder) {
            mDecoder.release();
            mDecoder = null;
        }
        
        mEncodedData = null;
        mDecodedData = null;
        mDecodeBuffer = null;
        mDecodedDataLength = 0;
        mDecodedList.clear();
    }
    
}
