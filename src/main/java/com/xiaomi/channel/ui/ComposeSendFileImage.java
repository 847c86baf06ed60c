package com.xiaomi.channel.ui;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.global.AppContext;

/**
 * Image for a sent file; its view is always resized to the bitmap before centre cropping.
 */
public class ComposeSendFileImage extends ComposeFileImage
{
  public ComposeSendFileImage(String paramString1, int paramInt1, int paramInt2, String paramString2)
  {
    super(paramString1, paramInt1, paramInt2, null, paramString2);
  }

  @Override
  public String getThumbnailKey()
  {
    // The same -480X480 suffix as received images, so both share the thumbnail key format.
    return this.imageKey + "-480X480";
  }

  @Override
  public void applyToView(ImageView imageView, Bitmap bitmap)
  {
    MessageListItem.resizeForBitmap(AppContext.getContext(), imageView.getLayoutParams(), bitmap);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
  }
}
