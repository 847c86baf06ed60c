/*
 * Feeds raw frames to a native H264 or VP8 encoder through a pool of CodecBuffers and a background
 * VideoEncoderThread. open stores the parameters, sizes the pool, validates them, opens the native
 * encoder and starts the thread. encode marks a buffer dirty, copying a foreign array in first,
 * and wakes the thread through mReadyEvent. Callers borrow pool arrays with getEncoderBuffer and
 * return them with recyleEncoderBuffer. resetparams and resetEncodeSize push changed rates or
 * sizes to native code. close stops the thread and closes the native encoder.
 */
package com.lorlator.mobile.video.codec;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

import com.lorlator.mobile.util.Logger;
import com.lorlator.mobile.video.codec.CodecBufferManager.CodecBuffer;
import com.lorlator.mobile.video.env.Env;

public class VideoEncoder implements IVideoEncoder {


    public static final String  TAG = "VideoEncoder";
    private static final String LOG_TAG = "yy-videoencoder";
    /**
     * Number of buffers passed to initBuffers on every open.
     */
    static final int            NUM_ENCODER_BUFFERS = 3;
    public static final int     EncoderType_H264    = 0;
    public static final int     EncoderType_VP8     = 1;
    public static final int     EncoderType_H264HW  = 2;
    public static final int     RC_MethodType_CRF =1;  // 定码率模式
    public static final int     RC_MethodType_ABR = 2; // 平均码率模式
    /**
     * Capacity of the direct output buffer that open allocates into encodedBytes.
     */
    public static final int     EncoderBufSize      = 153600;
    /**
     * Floor for each pool buffer's size, 460800 bytes; larger pictures get larger buffers.
     */
    public static final int     EncoderMaxSize      = 640 * 480 * 3 / 2;

    ByteBuffer                  encodedBytes;
    /**
     * Volatile because encode callers and the encoder thread read it from different threads, and
     * stopEncodeThread clears it to end the thread.
     */
    volatile boolean            mIsRunning = false;
    private VideoEncoderThread  mVideoEncoderThread = null;
    IOnVideoEncodeCallBack         mIOnVideoEncodeCallBack = null; //编码后回调
    IOnVideoEncodeChangeListener          mIOnVideoEncodeChangeListener = null;

    long                        mLastEncode;
    long                        mVideoEncodeBytes;

    //编码参数设置--最初设置的参数
    int                         mEncoderType = EncoderType_H264;
    int                         mWidth=0;
    int                         mHeight = 0;
    int                         mPicWidth = 0;     // 要编码的像素的宽度
    int                         mPicHeight = 0;
    int                         mCodeRate = 0;
    int                         mFrameRate = 0;
    int                         mIFrameInterval = 10;
    int                         mRCMethod = RC_MethodType_ABR;
    boolean                     mNeedSkipFrame = false;
    //编码参数设置--动态变化逐步调整的参数
    int                         mRealCodeRate = 0;
    int                         mRealFrameRate = 0;
    int                         mRealIFrameInterval = 10;

    // 本地编码器对象指针
    int                         nativePointer = 0;
    int                         encodedBytesLen = -1;
    int                         encodedpts = -1;
    int                         encodeddts = -1;
    int                         encodedframeType = -1;
    int                         encodedseq = -1;
    /**
     * Pool whose buffers move between the empty and dirty states; dirty ones hold frames waiting
     * for the encoder thread.
     */
    CodecBufferManager          codecBufMgr = new CodecBufferManager();

    /********************Constructor****************************************/

    public VideoEncoder() {
    }

    /********************public methods****************************************/
    @Override
    public void addEncodeCallback(IOnVideoEncodeCallBack callBack) {
        mIOnVideoEncodeCallBack = callBack ;
    }

    @Override
    public void addEncodeChangeListener(IOnVideoEncodeChangeListener encodeChangeListener) {
        mIOnVideoEncodeChangeListener = encodeChangeListener;
    }

    @Override
    public void close() {
        stopEncodeThread();
    }

    /**
     * 将数据放入待编码队列，编出来的数据需要在事件回调中获取
     * @param buffer : 需要编码的数据
     * @param size : 需要编码的数据的长度
     * @return 编码线程未运行时返回false
     */
    @Override
    public boolean encode(byte[] buffer, final int size) {
        // When running, fillFree queues the frame and notifyReady wakes the thread; otherwise
        // nothing is queued and false is returned.
        boolean status = true ;
        if (mIsRunning) {
            fillFree(buffer, size);
            notifyReady();
        } else { //encoder thread not running
            Logger.e(LOG_TAG, "EncodeFrame fail ===> VideoEncoderThread do not running!");
            status = false ;
        }
        return status;
    }

    @Override
    public void forceSendIFrame(boolean forceSendIFrame) {
        this.forceSendIFrame = forceSendIFrame;
    }

    @Override
    public int getCodeRate() {
        return mCodeRate;
    }

    /**
     * 获取一个装编码数据的空闲buffer
     * @return
     */
    @Override
    public byte[] getEncoderBuffer() {
        // Handing out the pool buffer's own backing array lets fillFree recognise it later through
        // getOwner and skip a copy; null when no buffer can be taken.
        CodecBuffer buffer = codecBufMgr.forceGetEmptyBuffer();
        return buffer == null ? null : buffer.bytebuf.array();
    }

    @Override
    public int getFrameRate() {
        return mFrameRate;
    }

    @Override
    public int getIFrameIVal() {
        return mIFrameInterval;
    }

    @Override
    public long getVideoEncodeBytes() {
        return mVideoEncodeBytes;
    }

    /**
     * True while at least one queued frame waits to be encoded.
     */
    boolean hasEncodingData() {
        return codecBufMgr.hasDirtyBuffer();
    }

    /** 唤醒VideoEncoderThread*/
    @Override
    public void notifySendDone() {
        notifyReady();
    }

    /**  打开编码器并开启编码线程*/
    @Override
    public void open(int encoderType , int Width , int height , int picWidth , int picHeigth , int codeRate,int frameRate)
    {
        // 设置默认编码参数
        mEncoderType = encoderType ;
        mWidth=Width;
        mHeight = height;
        mPicWidth = picWidth;     // 要编码的像素的宽度
        mPicHeight = picHeigth;
        mCodeRate = codeRate;
        mFrameRate = frameRate;
        //编码参数设置--动态变化逐步调整的参数
        mRealFrameRate=mFrameRate ;
        mRealCodeRate = mCodeRate ;

        // 回调通知
        if (mIOnVideoEncodeChangeListener != null) {
            mIOnVideoEncodeChangeListener.onEncodeSizeChange(mWidth, mHeight);
        }

        // Allocated before the parameter check, so each call replaces the output buffer even when
        // it then returns early.
        encodedBytes = ByteBuffer.allocateDirect(EncoderBufSize);
        // 申请编码所需要的Buffer
        int bufSize = picWidth*picHeigth*3/2;
        if (bufSize > EncoderMaxSize) {
            codecBufMgr.initBuffers(NUM_ENCODER_BUFFERS, bufSize);
        }else {
            codecBufMgr.initBuffers(NUM_ENCODER_BUFFERS, EncoderMaxSize);
        }

        //check param
        if (mEncoderType < EncoderType_H264 || mEncoderType > EncoderType_H264HW ||  mWidth <=0 || mHeight<=0
            || mPicWidth <= 0 || mPicHeight <= 0 || mCodeRate <= 0 || mFrameRate <= 0) {
            // On invalid parameters this returns before stopEncodeThread, so a thread from an
            // earlier open keeps running with its old encoder.
            Logger.e(LOG_TAG, "VideoEncoder para error ===> mEncoderType:" + mEncoderType +" mWidth:"
            		+ mWidth  + " mHeight:"+mHeight+ " mPicWidth:" + mPicWidth + " mPicHeight:"
            		+ mPicHeight+  " mCodeRate" + mCodeRate + " mFrameRate:"+mFrameRate);
            return ;
        }

        // 开启本地编码器
        stopEncodeThread();
        if (!openEncoder(mEncoderType, mWidth, mHeight, picWidth, picHeigth, codeRate,mFrameRate , mRCMethod)) {
            Logger.e(LOG_TAG, "openEncoder fail ===> mEncoderType:" + mEncoderType +" mWidth:"
            		+ mWidth  + " mHeight:"+mHeight+ " mPicWidth:" + mPicWidth + " mPicHeight:"
            		+ mPicHeight+  " mCodeRate" + mCodeRate + " mFrameRate:"+mFrameRate);
            return ;
        }

        // 根据视频控制的判断设置x264交错模式
        resetX264InterleaveMode(Env.videoControl().canEnableInterleaveMode()) ;

        // A running thread was stopped and its native encoder closed above, before openEncoder.
        // A thread started by an earlier open() that had not yet set mIsRunning escapes that; if
        // it has set it by now, startEncodeThread stops it and closes the new encoder.
        startEncodeThread();
    }

    @Override
    public void recyleEncoderBuffer(byte[] buf) {
        // Arrays not owned by the pool are ignored rather than added to it.
        CodecBuffer codecbuf = codecBufMgr.getOwner(buf);

        if (codecbuf != null) {
            codecBufMgr.putEmptyBuffer(codecbuf);
        }
    }

    @Override
    public void reset() {
        // Empties the pool state.
        codecBufMgr.clear();
    }

    @Override
    public void resetEncodeSize(int newWidth, int newHeight , int picWidth  , int picHeight ) {
        // Native code and the listener are only touched when at least one of the four dimensions
        // actually changed; the listener gets the outer width and height.
        if (newWidth != mWidth || newHeight != mHeight || mPicWidth != picWidth || mPicHeight != picHeight) {
            mWidth = newWidth;
            mHeight = newHeight;
            mPicWidth = picWidth;
            mPicHeight = picHeight;

            resetNativeSizes(mWidth, mHeight, mPicWidth , mPicHeight);
            if (mIOnVideoEncodeChangeListener != null) {
                mIOnVideoEncodeChangeListener.onEncodeSizeChange(mWidth, mHeight);
            }
        }
    }

    /**动态调整编码参数*/
    @Override
    public void resetparams(int frameRate, int codeRate,int iframeIval,
            boolean bLowEnhancement, int enhanceMinFrameRate) {
        // Zero values pass this check; a frameRate of 0 keeps codeRate unscaled below.
        if (frameRate < 0 || codeRate < 0 || iframeIval < 0){
            Logger.e(LOG_TAG, "resetparams input params error ===> frameRate:" + frameRate
                    + " codeRate:" + codeRate + " iframeIval:" + iframeIval + " , lowCodeRateEnhancement:" + bLowEnhancement);
            return ;
        }

        // 增强的最小帧率不超过10
        final int mEnhanceMinFrameRate = (enhanceMinFrameRate > 10) ? 10 : enhanceMinFrameRate ;

        // The getters report these requested values, not the boosted ones sent to native code.
        mFrameRate = frameRate;
        mCodeRate = codeRate;
        mIFrameInterval = iframeIval;

        int newcodeRate = codeRate;
        int newframeRate = frameRate;
        int newforceIframe = mIFrameInterval;

        // Example: frameRate 5, codeRate 200, cap 8 gives frame rate 8, I-frame interval 8 and
        // code rate 200*8/5 = 320.
        if (frameRate < mEnhanceMinFrameRate){
            newframeRate = mEnhanceMinFrameRate;
            newforceIframe = mEnhanceMinFrameRate;

            // 帧率低于增强最小帧率时，按帧率比例提高码率
            if (frameRate > 0)
                newcodeRate = codeRate * mEnhanceMinFrameRate/frameRate;
        }

        // The mReal* fields record exactly what is sent to resetNativeParams.
        mRealFrameRate=newframeRate ;
        mRealCodeRate=newcodeRate ;
        mRealIFrameInterval = newforceIframe ;

        // 调用动态设置参数
        resetNativeParams(newframeRate, newcodeRate, newforceIframe , bLowEnhancement);

        resetX264InterleaveMode(Env.videoControl().canEnableInterleaveMode()) ;
    }

    @Override
    public void setRcControlMethod(int RCMethod) {
        // Values outside 1..2 are ignored; the method takes effect at the next open, which passes
        // mRCMethod to openEncoder.
        if (RCMethod <= RC_MethodType_ABR && RCMethod >= RC_MethodType_CRF)
            mRCMethod = RCMethod ;
    }

    /********************private methods****************************************/
    private void notifyReady() {
        // Object.notify requires holding the monitor; it wakes one thread waiting on mReadyEvent.
        synchronized(mReadyEvent) {
            mReadyEvent.notify();
        }
    }

    //--------------------------------EncoderThread-------------------------------//
    private void startEncodeThread() {
        Logger.i(LOG_TAG , "startEncodeThread");
        // Each call builds a fresh thread; a running one is stopped first, which also closes the
        // native encoder.
        if(mIsRunning) {
            stopEncodeThread();
        }
        mVideoEncoderThread = new VideoEncoderThread(this) ;
        mVideoEncoderThread.start();
    }
    private void stopEncodeThread() {
        Logger.i(LOG_TAG , "stopEncodeThread");
        // Nothing happens unless mIsRunning is true. Clearing the flag ends the thread's loop and
        // interrupt breaks any wait. join makes sure the thread is gone before closeEncoder runs.
        if(mIsRunning) {
            mIsRunning = false;
            if(mVideoEncoderThread != null) {
                mVideoEncoderThread.interrupt();
                try {
                    mVideoEncoderThread.join();
                }catch(Exception e) {
                    e.printStackTrace();
                }
                mVideoEncoderThread = null;
            }

            // 释放编码器资源
            closeEncoder();

            encodedBytesLen = -1;
            nativePointer = 0;
        }
    }

    // -----------------------------------CutFreeSeg-------------------------------//
    Object              mReadyEvent      = new Object();

    void fillFree(byte[] src, final int srcSize) {
        int realsize = srcSize;
        // The length is clamped to the array, so size 500000 with a 460800-byte array encodes
        // 460800 bytes.
        if (srcSize > src.length) {
        	realsize = src.length;
        }
        CodecBuffer cod = codecBufMgr.getOwner(src);
        // A pool-owned array already holds the data, so only position 0 and the limit are set.
        if (cod != null) { // ok, in queue
            cod.bytebuf.rewind();
            cod.bytebuf.limit(realsize);
        } else {
            // A foreign array is copied into a free buffer; if it does not fit, the buffer is
            // returned to the pool and the frame is dropped.
            cod = codecBufMgr.forceGetEmptyBuffer();
            if (cod != null) {
                try {
                    // clear, put and flip leave position 0 and limit realsize, the same view as
                    // the pool-owned path.
                    cod.bytebuf.clear();
                    cod.bytebuf.put(src, 0, realsize);
                    cod.bytebuf.flip();
                } catch (BufferOverflowException e) {
                    // 缓冲容量不足，丢弃本帧
                    codecBufMgr.putEmptyBuffer(cod);
                    cod = null;
                }
            }
        }
        // Only a buffer holding valid data is queued for the encoder thread.
        if (cod != null) {
            codecBufMgr.putDirtyBuffer(cod);
        }
    }

    //--------------------------------调节编码设置-------------------------------//
    boolean forceSendIFrame = false;

    //--------------------------------native methods-------------------------------//
    /**
     *  打开编码器
     */
    private native boolean openEncoder(int codecType, int width, int height , int picWidth  , int picHeight , int bitrate, int frameRate  , int rateControlType );

    /**
     * 使用 H264 or VP8 编码一帧数据
     * @param src
     *             需要编码的数据
     * @param srcLen
     *             需要编码的数据的长度
     * @param dst
     *             编码后的数据
     */
    native boolean encodeFrame(ByteBuffer src, final int srcLen , ByteBuffer dst);

    /**
     * 关闭编码器
     */
    private native boolean closeEncoder();

    //--------------------------------Dynamic params management native methods-------------------------------//
    /**
     *    动态设置编码参数
     * @param frameRate
     *       动态帧率
     * @param codeRate
     *       动态码率
     * @param iFrameIval
     *        IFrame间隔
     */
    private native void resetNativeParams(int frameRate, int codeRate, int iFrameIval, boolean bLowEnhancement);

    /**
     *    动态设置发送视频编码源大小
     * @param Width
     *          编码源的宽
     * @param height
     *          编码源的高
     * @param picWidth
     *           要编码的视频编码源的宽，像素大小
     * @param picHeight
     *            要编码的视频编码源的高，像素大小
     */
    private native void resetNativeSizes(int Width, int height, int picWidth, int picHeight);

    /**
     *     强制生成一个关键帧（I帧）
     */
    final native void forceIFrame();

    /**
     * 设置x264交错模式
     * @param status :是否允许交错模式
     */
    private native void resetX264InterleaveMode(boolean status);
}
