/*
 * Downloads a url to a given local path, reports the result through a RequestListener, and can
 * cancel by url.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

import com.xiaomi.channel.common.network.RequestListener;

public interface AnimatedImageViewSwitcher$IImageDownloader
{

    public abstract void cancel(String url);

    public abstract void download(String url, String localPath, RequestListener listener);
}
