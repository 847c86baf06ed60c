/*
 * Measures encoding quality by comparing decoded frames with the originals that were encoded.
 * pushFrame stores the Y plane of each original 320x240 frame in a ring of 20 slots, looked up by
 * sequence number. onRecvFrame finds the matching original and logs the PSNR of the received Y
 * plane. For sequence numbers of 100 and up, the first 10 originals and the first 10 compared
 * pairs are also written to files. Between start and stop, every pushed frame's Y, U and V planes
 * are appended to one raw file. Both frame methods are synchronized, so they may be called from
 * different threads.
 */
package com.lorlator.mobile.video.codec;

import android.util.SparseArray;

import com.lorlator.mobile.util.Log;
import com.lorlator.mobile.util.SdkEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

public class QualityTester {

    private static final int MAX_CACHED_FRAME = 20;
    /**
     * 76800, the byte count of one Y plane.
     */
    private static final int RESOLUTION = 320 * 240;

    public byte[][] mCachedOriFrames = new byte[MAX_CACHED_FRAME][RESOLUTION];
    private int[] mCachedSeqs = new int[MAX_CACHED_FRAME];
    /**
     * Maps a sequence number to its ring slot; pushFrame removes the entry when that slot is
     * overwritten.
     */
    private SparseArray<Integer> mSearchSeqs = new SparseArray<Integer>();
    public byte[] mTempFrameData = new byte[RESOLUTION];
    private int mCachedOriFrameIndex = 0;
    private FileOutputStream mOrgWriteFile = null;

    public QualityTester() {
    }

    public void start() {
        try {
            mOrgWriteFile = new FileOutputStream(new File(SdkEnvironment.appFilesDir, "test320x240_org.yuv"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void stop() {
        if (mOrgWriteFile != null) {
            try {
                mOrgWriteFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Turns the mean squared Y difference over 76800 pixels into PSNR in dB. For example, a summed
     * squared error of 4993920 gives an MSE of 65.025, and 65.025 / 65025 = 0.001, so -10 *
     * log10(0.001) = 30 dB. Identical frames give log10(0), so the result is positive infinity.
     */
    private double calculate(byte[] org, byte[] degrade) {
        long iDiffFrame = 0;
        for (int i = 0; i < RESOLUTION; i++) {
            int degradeNum = degrade[i] & 0xff;
            int orgNum = org[i] & 0xff;
            // Each product is at most 65025, which fits in an int, and the sum is kept in a long.
            iDiffFrame += (degradeNum - orgNum) * (degradeNum - orgNum);
        }

        // psnr of the y plane
        double dfPsnrFrame = -10 * Math.log10(iDiffFrame / (double) RESOLUTION / (255.0 * 255));

        return dfPsnrFrame;
    }

    private int recvedPic = 0;
    private int savedPic = 0;
    public synchronized void onRecvFrame(ByteBuffer ydata, int frametype, int frameseq) {
        ydata.rewind();
        ydata.get(mTempFrameData, 0, RESOLUTION);
        ydata.rewind();

        if (mSearchSeqs.indexOfKey(frameseq) < 0) {
            Log.v("yy-videoencoder", "not found frameseq=" + frameseq + ",frametype=" + frametype + ",db=0");
            return;
        }
        int index = mSearchSeqs.get(frameseq);
        // Guards against a map entry that points to a slot since refilled with another frame, for
        // example one left behind because pushFrame only removes entries for sequence numbers
        // above 0.
        if (mCachedSeqs[index] != frameseq) {
            Log.v("yy-videoencoder", "found invalid frameseq=" + frameseq + ",frametype=" + frametype + ",db=0");
            return;
        }

        double dfPsnrFrame = calculate(mCachedOriFrames[index], mTempFrameData);

        // Saves at most 10 pairs, and only for frames numbered 100 or higher.
        if (frameseq >= 100 && recvedPic < 10) {
            try {
                FileOutputStream savedPicFile = new FileOutputStream(new File(SdkEnvironment.appFilesDir, "degradePic" + frameseq + ".y"));
                try {
                    ydata.get(mTempFrameData, 0, RESOLUTION);
                    savedPicFile.write(mTempFrameData, 0, RESOLUTION);
                    ydata.rewind();
                } finally {
                    savedPicFile.close();
                }

                FileOutputStream savedComparePicFile = new FileOutputStream(new File(SdkEnvironment.appFilesDir, "comparePic" + frameseq + ".y"));
                try {
                    savedComparePicFile.write(mCachedOriFrames[index], 0, RESOLUTION);
                } finally {
                    savedComparePicFile.close();
                }

                recvedPic++;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        Log.v("yy-videoencoder", "frameseq=" + frameseq + ",frametype=" + frametype + ",db=" + dfPsnrFrame);
    }

    public synchronized void pushFrame(ByteBuffer ydata, int frameseq) {
        int index = mCachedOriFrameIndex;
        // The slot's old sequence number is removed from the map before the slot is overwritten; a
        // stored 0, as in a never-used slot, is skipped.
        if (mCachedSeqs[index] > 0) {
            mSearchSeqs.remove(mCachedSeqs[index]);
        }

        ydata.rewind();
        ydata.get(mCachedOriFrames[index], 0, RESOLUTION);
        ydata.rewind();
        mCachedSeqs[index] = frameseq;
        mSearchSeqs.put(frameseq, index);

        if (frameseq >= 100 && savedPic < 10) {
            try {
                FileOutputStream savedPicFile = new FileOutputStream(new File(SdkEnvironment.appFilesDir, "orgPic" + frameseq + ".y"));
                try {
                    ydata.get(mTempFrameData, 0, RESOLUTION);
                    ydata.rewind();
                    savedPicFile.write(mTempFrameData, 0, RESOLUTION);
                } finally {
                    savedPicFile.close();
                }
                savedPic++;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reads Y, U and V in that order from position 0 after the rewinds above, so ydata must
        // hold at least 115200 bytes (76800 + 19200 + 19200).
        if (mOrgWriteFile != null) {
            try {
                ydata.get(mTempFrameData, 0, RESOLUTION);
                mOrgWriteFile.write(mTempFrameData, 0, RESOLUTION); // y
                ydata.get(mTempFrameData, 0, RESOLUTION / 4);
                mOrgWriteFile.write(mTempFrameData, 0, RESOLUTION / 4); // u
                ydata.get(mTempFrameData, 0, RESOLUTION / 4);
                mOrgWriteFile.write(mTempFrameData, 0, RESOLUTION / 4); // v
                ydata.rewind();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // After 20 frames the index wraps to 0 and the oldest original is replaced.
        mCachedOriFrameIndex = (mCachedOriFrameIndex + 1) % MAX_CACHED_FRAME;

        Log.v("yy-videoencoder", "push frameseq=" + frameseq);
    }
}
