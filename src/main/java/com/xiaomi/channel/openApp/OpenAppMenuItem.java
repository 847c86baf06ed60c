package com.xiaomi.channel.openApp;

import android.view.View;

/**
 * One entry of the chat screen's "+" menu ({@link OpenAppMenuDialog}): its title, its icon and what a tap does.
 */
public class OpenAppMenuItem {
    public String title;
    public int iconResId;
    public View.OnClickListener listener;
}
