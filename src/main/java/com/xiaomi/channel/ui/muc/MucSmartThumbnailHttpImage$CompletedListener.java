/*
 * Callback given the view a thumbnail went into and the decoded bitmap.
 */
package com.xiaomi.channel.ui.muc;

import android.graphics.Bitmap;
import android.widget.ImageView;

public abstract interface MucSmartThumbnailHttpImage$CompletedListener
{
  public abstract void onCompleted(ImageView view, Bitmap bitmap);
}
