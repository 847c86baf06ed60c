/*
 * The kinds of source a slideshow entry can be built from.
 */
package com.xiaomi.channel.common.controls.ImageViewer;

public enum AnimatedImageViewSwitcher$ImageCategory
{
    Resource,
    LocalFile,
    RemoteUrl,
    Drawable
}
