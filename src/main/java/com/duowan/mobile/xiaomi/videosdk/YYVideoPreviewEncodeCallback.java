/*
 * Forwards encoder output for reporting. For each key frame, the encode type, timestamp, size,
 * width and buffer go to the Reporter singleton; other frames are dropped.
 */
package com.duowan.mobile.xiaomi.videosdk;

import com.duowan.mobile.codec.EncodeCallback;
import com.duowan.mobile.media.Reporter;

import java.nio.ByteBuffer;

class YYVideoPreviewEncodeCallback
  implements EncodeCallback
{
  final YYVideo$MyPreviewCallBack callBack;

  YYVideoPreviewEncodeCallback(YYVideo$MyPreviewCallBack callBack)
  {
    this.callBack = callBack;
  }

  public void onVideoEncodeCallBack(boolean isKeyFrame, ByteBuffer outBuf, int outBufSize, int width, int height, int ts)
  {
    if (isKeyFrame)
      Reporter.getInstance().sendVideoData(callBack.video.mEncodeType, ts, outBufSize, width, outBuf);
  }
}
