/*
 * Holds the data for one tappable entry: title, notice text, click action, icon as a resource id
 * or a path, and new and enabled flags; equality compares icon resource ids only.
 */
package com.xiaomi.channel.ui;

import android.view.View;

public class EntranceItem {
	public String title;
	public String notif;
	public View.OnClickListener action;
	public int iconResId = -1;
	
	public String iconPath;
	
	public boolean showNew = false;
	
	public boolean isEnable = true;
	
	@Override
	public boolean equals(Object item) {
		if (item == null){
			return false;
		}
		return this.iconResId == ((EntranceItem)item).iconResId;
	}
}
