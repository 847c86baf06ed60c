/*
 * Maps a remote url to the key that the switcher turns into a local download path.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

public interface AnimatedImageViewSwitcher$IRemoteImageCachePolicy
{

    public abstract String getCacheKey(AnimatedImageViewSwitcher switcher, String url);
}
