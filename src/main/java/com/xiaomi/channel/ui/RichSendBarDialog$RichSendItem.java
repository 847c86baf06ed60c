/*
 * One dialog entry: its icon and label resources and its click listener.
 */
package com.xiaomi.channel.ui;

import android.view.View;

public class RichSendBarDialog$RichSendItem {
    public int iconRes;
    public int labelRes;
    public View.OnClickListener clickListener;
}
