/*
 * Caches a pop list row's text and icon views, kept as the row's tag.
 */
package com.xiaomi.channel.common.controls;

import android.widget.ImageView;
import android.widget.TextView;

public class PopAdapter$ViewHolder {

    public TextView text;
    public ImageView icon;
}
