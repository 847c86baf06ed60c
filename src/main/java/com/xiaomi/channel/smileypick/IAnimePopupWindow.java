/*
 * Declares operations to show a popup for an animemoji or a name at an anchor view, to dismiss it
 * and to destroy it.
 */
package com.xiaomi.channel.smileypick;

import android.view.View;

public interface IAnimePopupWindow {
	
	public boolean showPopupWindow(Animemoji animemoji, View anchor, int x);
	
	public void showPopupWindow(String name, View anchor);
	
	public void destroyPopupWindow();
	
	public void dismissPopupWindow();
	
	public void dismissPopupWindow(Animemoji animemoji);
}
