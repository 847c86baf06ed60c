/*
 * Decodes a received image file through ComposeFileImage and trims any side over 4096 px to a
 * centred 4096 px band. It caches the result under the path plus "-480X480". processImageView
 * always crop-centres the view, and it resizes the view to the bitmap only after
 * setCenterCrop(true).
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.image.ComposeFileImage;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.global.AppContext;
import com.xiaomi.channel.common.imagecache.ImageCache;

/**
 * Image for a received file, with a 480X480 thumbnail key and size limits applied after the
 * parent's decoding.
 */
public class ComposeReceivedFileImage extends ComposeFileImage
{
  /**
   * Off by default. When set, processImageView also sizes the view from the bitmap.
   */
  private boolean centerCrop = false;

  public ComposeReceivedFileImage(String paramString1, int paramInt1, int paramInt2, String paramString2)
  {
    super(paramString1, paramInt1, paramInt2, null, paramString2);
  }

  @Override
  public Bitmap getBitmap(ImageCache paramImageCache)
  {
    // k becomes the output height: 4096 unless the bitmap's height already fits.
    int k = 4096;
    Bitmap localBitmap = super.getBitmap(paramImageCache);
    if (localBitmap == null)
      return null;
    int i = localBitmap.getWidth();
    int j = localBitmap.getHeight();
    // Images larger than 4096 px on a side are cut to a centred 4096 px region
    if ((i > 4096) || (j > 4096))
    {
      int n;
      if (i > 4096)
      {
        i -= 4096;
        n = i / 2;
        i = 4096;
      }
      else
      {
        n = 0;
      }
      int m;
      if (j > 4096)
      {
        j -= 4096;
        m = j / 2;
      }
      else
      {
        k = j;
        m = 0;
      }
      // A 5000 by 3000 bitmap gives x offset (5000 - 4096) / 2 = 452, width 4096, y offset 0 and
      // height 3000. A 3000 by 5000 bitmap keeps width 3000 and takes 4096 rows starting at y 452.
      localBitmap = Bitmap.createBitmap(localBitmap, n, m, i, k);
    }
    return localBitmap;
  }

  @Override
  public String getMemCacheKey()
  {
    // Same key form as ComposeSendFileImage, so one path yields the same key in both classes.
    return this.filePath + "-480X480";
  }

  @Override
  public void processImageView(ImageView imageView, Bitmap bitmap) {
    if (centerCrop) {
      MessageListItem.setImageViewParam(AppContext.getContext(), imageView.getLayoutParams(), bitmap, ComposeHttpImage.COMPOSE_IMG_SCALE);
    }
    // Crop-centring applies whether or not centerCrop is set.
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
  }

  public void setCenterCrop(boolean centerCrop) {
    this.centerCrop = centerCrop;
  }
}
