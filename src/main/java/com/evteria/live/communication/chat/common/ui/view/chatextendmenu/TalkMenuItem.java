/*
 * Holds the label, icon, click listener and notice and enabled flags that TalkItemPage binds into
 * one menu slot.
 */
package com.evteria.live.communication.chat.common.ui.view.chatextendmenu;

import android.view.View;

/**
 * 聊天更多框对象
 */
public class TalkMenuItem {
    public String title;
    public int iconRes = -1;
    public View.OnClickListener clickListener;
    public boolean showNotify = false;
    public boolean enabled = true;

    /**
     * Two items count as equal when their icon resources match, whatever their titles or
     * listeners.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        TalkMenuItem item = (TalkMenuItem) obj;
        return this.iconRes == item.iconRes;
    }
}
