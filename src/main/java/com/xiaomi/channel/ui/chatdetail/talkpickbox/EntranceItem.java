/*
 * Holds the display data and click action for one picker entrance; two items are equal when their
 * icon resource ids match, whatever their titles or actions.
 */
package com.xiaomi.channel.ui.chatdetail.talkpickbox;

import android.view.View;

public class EntranceItem {
     public int iconResId = -1;
     public String iconPath;
     public String title;
     public String notif;
     public boolean showNew = false;
     public boolean isEnable = true;
     public View.OnClickListener action;

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        EntranceItem item = (EntranceItem) o;
        return iconResId == item.iconResId ? true : false;
    }
}
