/*
 * Loads a sent image from its local file through ComposeFileImage, cached under the path plus
 * "-480X480". On display it sizes the ImageView from the bitmap with
 * ComposeHttpImage.COMPOSE_IMG_SCALE and crop-centres it.
 */
package com.xiaomi.channel.ui;

import com.xiaomi.channel.image.ComposeFileImage;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.base.global.AppContext;

public class ComposeSendFileImage extends ComposeFileImage
{
  public ComposeSendFileImage(String paramString1, int paramInt1, int paramInt2, String paramString2)
  {
    super(paramString1, paramInt1, paramInt2, null, paramString2);
  }

  @Override
  public String getMemCacheKey()
  {
    return this.filePath + "-480X480";
  }

  @Override
  public void processImageView(ImageView imageView, Bitmap bitmap)
  {
    // Resizes the view on every display. ComposeReceivedFileImage does this only after
    // setCenterCrop(true).
    MessageListItem.setImageViewParam(AppContext.getContext(), imageView.getLayoutParams(), bitmap, ComposeHttpImage.COMPOSE_IMG_SCALE);
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
  }
}
