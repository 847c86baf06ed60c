/*
 * Handles each camera preview frame: after a ten-frame warm-up, frame pacing and a check for
 * all-black frames, it brings the chroma into planar order and rotates or flips the image as the
 * orientation flags say. It then copies the frame into a two-slot preview buffer under
 * previewDataLock and asks the visible view to render. Last, it optionally swaps the chroma
 * planes, mirrors front-camera frames and passes the result to Reporter.encoder(), which
 * initEncoder sets up. Counters and pacing times live in the shared YYVideo instance, and
 * addCaptureBuffer is called on every exit after the null check.
 */
package com.duowan.mobile.xiaomi.videosdk;

import android.hardware.Camera;

import com.duowan.mobile.media.Reporter;
import com.duowan.mobile.util.Logger;

class YYVideo$MyPreviewCallBack
    implements Camera.PreviewCallback
{
    /**
     * Outer YYVideo instance; all capture sizes, flags, buffers and timing fields are read from
     * and written to it.
     */
    final YYVideo video;
    /**
     * Set once a frame fails the black test, or at once when the preview starts for the first
     * time; after that no frame is checked.
     */
    private boolean firstNonblackImageArrived;
    private int frameCounter;

    YYVideo$MyPreviewCallBack(YYVideo video)
    {
        this.video = video;
        this.firstNonblackImageArrived = false;
        // Counting from 1, frames are skipped while the counter is at most 10, so ten frames are
        // dropped before any is used.
        this.frameCounter = 1;
    }

    // Mirrors the YV12 image in place by swapping rows from both ends towards the middle.
    private byte[] convertMirroredImage(byte[] mTransformedData)
    {
        // In portrait the frame has already been rotated, so rows hold mCaptureHeight bytes and
        // there are mCaptureWidth of them; here iHeight is the row length and iWidth the row
        // count.
        int iHeight = video.portrait ? video.mCaptureHeight : video.mCaptureWidth;
        int iWidth = video.portrait ? video.mCaptureWidth : video.mCaptureHeight;
        int uOffset = iWidth * iHeight;
        int vOffset = iWidth * iHeight * 5 / 4;
        // The test i < iWidth-1-i stops at the middle: with iWidth = 4 it swaps rows 0 and 3, then
        // 1 and 2, and the middle row of an odd count is left alone.
        for (int i = 0; i < iWidth - 1 - i; i++)
        {
            for (int j = 0; j < iHeight; j++)
            {
                int pos1 = (iWidth - 1 - i) * iHeight + j;
                int pos2 = i * iHeight + j;
                byte tmp = mTransformedData[pos1];
                mTransformedData[pos1] = mTransformedData[pos2];
                mTransformedData[pos2] = tmp;
            }
            // Chroma rows are half as many and half as long, so only even i swaps chroma row i/2
            // with (iWidth-1-i)/2; with iWidth = 4, i = 0 swaps chroma rows 0 and 1.
            if (i % 2 == 0) {
                // j steps by 2 so that j/2 visits each byte of the half-length chroma row once;
                // the U and V planes are swapped in the same pass.
                for (int j = 0; j < iHeight; j += 2)
                {
                    int pos1 = (iWidth - 1 - i) / 2 * (iHeight / 2) + uOffset + j / 2;
                    int pos2 = i / 2 * (iHeight / 2) + uOffset + j / 2;
                    byte tmp = mTransformedData[pos1];
                    mTransformedData[pos1] = mTransformedData[pos2];
                    mTransformedData[pos2] = tmp;

                    pos1 = (iWidth - 1 - i) / 2 * (iHeight / 2) + vOffset + j / 2;
                    pos2 = i / 2 * (iHeight / 2) + vOffset + j / 2;
                    tmp = mTransformedData[pos1];
                    mTransformedData[pos1] = mTransformedData[pos2];
                    mTransformedData[pos2] = tmp;
                }
            }
        }
        return mTransformedData;
    }

    /**
     * Rotates counter-clockwise into the shared video.transformedData and only reads data: output
     * row j, column i takes source row i, column W-1-j, so the result is mCaptureHeight bytes wide
     * and mCaptureWidth rows tall.
     */
    private byte[] rotate270Degree(byte[] data)
    {
        int uOffset = video.mCaptureHeight * video.mCaptureWidth;
        int vOffset = video.mCaptureHeight * video.mCaptureWidth * 5 / 4;
        for (int j = 0; j < video.mCaptureWidth; j++)
        {
            for (int i = 0; i < video.mCaptureHeight; i++)
            {
                video.transformedData[(j * video.mCaptureHeight + i)] = data[(i * video.mCaptureWidth + video.mCaptureWidth - 1 - j)];
                // Each chroma sample covers a 2x2 block of luma, so chroma is copied only when
                // both coordinates are even, using the same mapping at half size.
                if ((j % 2 == 0) && (i % 2 == 0))
                {
                    video.transformedData[(j / 2 * video.mCaptureHeight / 2 + i / 2 + uOffset)] = data[(i / 2 * video.mCaptureWidth / 2 + video.mCaptureWidth / 2 - 1 - j / 2 + uOffset)];
                    video.transformedData[(j / 2 * video.mCaptureHeight / 2 + i / 2 + vOffset)] = data[(i / 2 * video.mCaptureWidth / 2 + video.mCaptureWidth / 2 - 1 - j / 2 + vOffset)];
                }
            }
        }
        return video.transformedData;
    }

    /**
     * Clockwise counterpart of rotate270Degree: output row j, column i takes source row H-1-i,
     * column j; with W=4 and H=2, output index 0 reads source index 4, the first byte of the
     * bottom row.
     */
    private byte[] rotate90Degree(byte[] data)
    {
        int uOffset = video.mCaptureHeight * video.mCaptureWidth;
        int vOffset = video.mCaptureHeight * video.mCaptureWidth * 5 / 4;
        for (int j = 0; j < video.mCaptureWidth; j++)
        {
            for (int i = 0; i < video.mCaptureHeight; i++)
            {
                video.transformedData[(j * video.mCaptureHeight + i)] = data[((video.mCaptureHeight - 1 - i) * video.mCaptureWidth + j)];
                if ((j % 2 == 0) && (i % 2 == 0))
                {
                    video.transformedData[(j / 2 * video.mCaptureHeight / 2 + i / 2 + uOffset)] = data[((video.mCaptureHeight / 2 - 1 - i / 2) * video.mCaptureWidth / 2 + j / 2 + uOffset)];
                    video.transformedData[(j / 2 * video.mCaptureHeight / 2 + i / 2 + vOffset)] = data[((video.mCaptureHeight / 2 - 1 - i / 2) * video.mCaptureWidth / 2 + j / 2 + vOffset)];
                }
            }
        }
        return video.transformedData;
    }

    /**
     * Rotates the frame 180 degrees in place: each luma row i in the top half is swapped byte by
     * byte, reversed, with row H-1-i, and a middle row of an odd height is reversed on its own as
     * s and e meet inside it.
     */
    private byte[] upsideDown(byte[] data)
    {
        // Start of the two chroma planes, each H/2 rows of W/2 bytes.
        int[] offset = { video.mCaptureHeight * video.mCaptureWidth, video.mCaptureHeight * video.mCaptureWidth * 5 / 4 };
        for (int i = 0; i < video.mCaptureHeight; i++)
        {
            int s = i * video.mCaptureWidth;
            int rowEnd = s + video.mCaptureWidth;
            int e = (video.mCaptureHeight - 1 - i) * video.mCaptureWidth + video.mCaptureWidth - 1;
            // Swaps luma row i, reversed, with row mCaptureHeight-1-i, stopping after one row;
            // rows past the middle find s > e and do nothing.
            for (; s < e && s < rowEnd; e--)
            {
                byte tmp = data[e];
                data[e] = data[s];
                data[s] = tmp;

                s++;
            }
            // Each chroma row covers two luma rows, so it is handled only once, on even i.
            if (i % 2 == 0) {
                for (int j = 0; j < offset.length; j++) {
                    s = i / 2 * video.mCaptureWidth / 2 + offset[j];
                    rowEnd = s + video.mCaptureWidth / 2;
                    e = (video.mCaptureHeight / 2 - 1 - i / 2) * video.mCaptureWidth / 2 + video.mCaptureWidth / 2 - 1 + offset[j];
                    for (; s < e && s < rowEnd; e--)
                    {
                        byte tmp = data[e];
                        data[e] = data[s];
                        data[s] = tmp;

                        s++;
                    }
                }
            }
        }
        return data;
    }

    /**
     * Order matters here: rate control gets the initial code rate before its frame rate is read,
     * and the callback and rate control method are set before open. The encoder input size is the
     * capture size, swapped in portrait to match the rotated frames, and the pacing fields are
     * reset so the first frame after opening is not held back.
     */
    public void initEncoder()
    {
        Reporter.rateControl().setInitCodeRate(video.mInitCodeRate);
        video.mInitFrameRate = Reporter.rateControl().getFrameRate();
        Logger.debug("yy-video", "open video encoder, encodeType " + video.mEncodeType + " initRate " + video.mInitCodeRate + " frameRate " + video.mInitFrameRate);

        video.nextEncodeFrameTime = 0L;
        video.addBufferTime = 0L;
        video.sysCaptureTime = 0L;
        YYVideoPreviewEncodeCallback rb = new YYVideoPreviewEncodeCallback(this);
        Reporter.rateControl().setCodeRateRange(video.mMinCodeRate, video.mMaxCodeRate);
        Reporter.encoder().setCallback(rb);
        Reporter.encoder().setRateControlMethod(video.mRCMethodType);
        Reporter.encoder().open(video.mEncodeType, video.mEncodeWidth, video.mEncodeHeight, video.portrait ? video.mCaptureHeight : video.mCaptureWidth, video.portrait ? video.mCaptureWidth : video.mCaptureHeight, video.mInitCodeRate, video.mInitFrameRate);
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
        if (data == null)
        {
            Logger.debug("yy-video", "empty preview frame data");
            return;
        }
        // Counted before any dropping, so rate control sees every non-null frame that is
        // delivered.
        Reporter.rateControl().onFrameCaptured();
        // The first-time flag jumps past both the warm-up and the black-frame check, and is
        // cleared so later frames take the normal path.
        if (video.mPreviewStartedFirstTime)
        {
            this.frameCounter = 11;
            this.firstNonblackImageArrived = true;
            video.mPreviewStartedFirstTime = false;
        }
        // Skip the first frames after the camera starts.
        if (this.frameCounter <= 10)
        {
            this.frameCounter += 1;
            video.addCaptureBuffer();
            return;
        }
        long thisCaptureTime = System.currentTimeMillis();
        // Elapsed time since addBufferTime, recorded for every frame past the warm-up, whether or
        // not it is dropped later.
        video.sysCaptureTime = (thisCaptureTime - video.addBufferTime);
        // Frames that arrive before the next scheduled time are dropped; zero means no schedule
        // yet, so the first frame after a reset is taken.
        if ((video.nextEncodeFrameTime != 0L) && (video.nextEncodeFrameTime > thisCaptureTime))
        {
            video.addCaptureBuffer();
            return;
        }
        // Drop frames until one that is not completely black arrives.
        if (!this.firstNonblackImageArrived)
        {
            boolean isBlackImage = true;
            for (int i = 0; i < video.mCaptureHeight * video.mCaptureWidth; i++) {
                if (data[i] != 0)
                {
                    isBlackImage = false;
                    break;
                }
            }
            if (isBlackImage) {
                for (int i = video.mCaptureHeight * video.mCaptureWidth; i < data.length; i++) {
                    // Neutral chroma is 128, which reads as -128 in a signed Java byte; a frame
                    // whose Y is all zero and whose chroma is all 128 counts as black.
                    if (data[i] != -128)
                    {
                        isBlackImage = false;
                        break;
                    }
                }
            }
            if (isBlackImage)
            {
                video.addCaptureBuffer();
                return;
            }
            this.firstNonblackImageArrived = true;
        }
        // Swaps the two quarter-size chroma planes through convertBuffer, so the plane that
        // followed Y now comes second.
        if (video.isYuv420p)
        {
            int uPlanePos = video.mCaptureHeight * video.mCaptureWidth;
            int vPlanePos = video.mCaptureHeight * video.mCaptureWidth * 5 / 4;
            System.arraycopy(data, uPlanePos, video.convertBuffer, 0, video.mCaptureHeight * video.mCaptureWidth / 4);
            System.arraycopy(data, vPlanePos, data, uPlanePos, video.mCaptureHeight * video.mCaptureWidth / 4);
            System.arraycopy(video.convertBuffer, 0, data, vPlanePos, video.mCaptureHeight * video.mCaptureWidth / 4);
        }
        else if (!video.yv12Supported)
        {
            // Split the interleaved chroma plane into two planar ones.
            int uPlanePos = video.mCaptureHeight * video.mCaptureWidth;
            int count = 0;
            // Odd-indexed bytes are saved first; for chroma a0 b0 a1 b1 this stores b0 b1.
            for (int i = 1; i < video.mCaptureHeight * video.mCaptureWidth / 2; i += 2)
            {
                video.convertBuffer[count] = data[(uPlanePos + i)];
                count++;
            }
            count = 0;
            // Even-indexed bytes are packed to the front in place; count never passes i, so no
            // unread byte is overwritten, giving a0 a1 ahead of the saved b0 b1 that are appended
            // next.
            for (int i = 0; i < video.mCaptureHeight * video.mCaptureWidth / 2; i += 2)
            {
                data[(uPlanePos + count)] = data[(uPlanePos + i)];
                count++;
            }
            System.arraycopy(video.convertBuffer, 0, data, uPlanePos + count, video.mCaptureHeight * video.mCaptureWidth / 4);
        }
        // In portrait the result is the shared transformedData, so the later in-place steps change
        // that buffer rather than the camera's array.
        if (video.portrait)
        {
            if (video.upsideDown) {
                data = rotate90Degree(data);
            } else {
                data = rotate270Degree(data);
            }
        }
        else if (video.upsideDown) {
            data = upsideDown(data);
        }
        video.previewDataLock.lock();
        if (video.OpenGLES2Supported)
        {
            // The plane right after Y goes to previewVData and the next one to previewUData, so
            // chroma is expected in V-then-U order at this point.
            System.arraycopy(data, 0, video.previewYData[video.previewFillPosition], 0, video.mCaptureHeight * video.mCaptureWidth);
            System.arraycopy(data, video.mCaptureHeight * video.mCaptureWidth, video.previewVData[video.previewFillPosition], 0, video.mCaptureHeight * video.mCaptureWidth / 4);
            System.arraycopy(data, video.mCaptureHeight * video.mCaptureWidth + video.mCaptureHeight * video.mCaptureWidth / 4, video.previewUData[video.previewFillPosition], 0, video.mCaptureHeight * video.mCaptureWidth / 4);
        }
        else
        {
            video.decodeYV12(video.previewRgbData[video.previewFillPosition], data, video.mCaptureWidth, video.mCaptureHeight);
        }
        // With two slots, the +2 keeps the left side non-negative; the slot advances only when the
        // render and fill positions match. For example, fill 0 and render 0 move fill to 1, while
        // fill 1 and render 0 leave it, so the next frame overwrites slot 1.
        if ((video.previewRenderPosition - video.previewFillPosition + 2) % 2 == 1) {
            Logger.warn("yy-video", "preview data buffer is full");
        } else {
            video.previewFillPosition = ((video.previewFillPosition + 1) % 2);
        }
        video.previewDataLock.unlock();
        if (video.isPreviewInFront) {
            video.mFrontView.requestRender();
        } else {
            video.mBackView.requestRender();
        }
        // This runs after the preview copy, so only the encoder sees the swapped chroma order.
        if (video.swapUVPlane)
        {
            System.arraycopy(data, video.mCaptureHeight * video.mCaptureWidth, video.convertBuffer, 0, video.mCaptureHeight * video.mCaptureWidth / 4);
            System.arraycopy(data, video.mCaptureHeight * video.mCaptureWidth + video.mCaptureHeight * video.mCaptureWidth / 4, data, video.mCaptureHeight * video.mCaptureWidth, video.mCaptureHeight * video.mCaptureWidth / 4);
            System.arraycopy(video.convertBuffer, 0, data, video.mCaptureHeight * video.mCaptureWidth + video.mCaptureHeight * video.mCaptureWidth / 4, video.mCaptureHeight * video.mCaptureWidth / 4);
        }
        // Muted video skips mirroring and encoding but still advances the schedule below, which
        // keeps the frame pace.
        if (!video.mIsVideoMuted)
        {
            if (video.mFrontCamera) {
                // Mirroring comes after the preview copy, so it affects only the encoded frame.
                data = convertMirroredImage(data);
            }
            Reporter.encoder().encode(data);
        }
        long currentMilis = System.currentTimeMillis();
        // Frames are spaced 66 ms apart, about 15 per second; adding to the previous target rather
        // than to the current time keeps the average rate when a frame comes late.
        if (video.nextEncodeFrameTime == 0L) {
            video.nextEncodeFrameTime = (currentMilis + 66L);
        } else {
            video.nextEncodeFrameTime += 66L;
        }
        video.addCaptureBuffer();
    }

    public void resetEncoderSize()
    {
        // Uses the same portrait swap of capture width and height as initEncoder.
        Reporter.encoder().resetSize(video.mEncodeWidth, video.mEncodeHeight, video.portrait ? video.mCaptureHeight : video.mCaptureWidth, video.portrait ? video.mCaptureWidth : video.mCaptureHeight);
    }
}
