/*
 * Holds one frame of an animated image: its bitmap and how long that frame is shown.
 */
package com.xiaomi.channel.common.gif;

import android.graphics.Bitmap;

public class XMFrame {
    public Bitmap bitmap;
    public int duration;
}
