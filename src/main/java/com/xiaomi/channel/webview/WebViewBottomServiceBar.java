/*
 * A horizontal bottom bar that inflates its own layout. When bound, it fills its container with
 * menu items built from first-level menu data. Each item is preceded by a one-pixel divider in the
 * line color and given weight 1, so the items share the width equally.
 */
package com.xiaomi.channel.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;

import java.util.List;

public class WebViewBottomServiceBar extends LinearLayout {

	private ViewGroup mContainer;
	private List<ClickPopupMenuItem.FirstLevelMenuItemData> mDataList;

	public WebViewBottomServiceBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(getContext(), R.layout.webview_bottom_bar, this);
		mContainer = (ViewGroup) findViewById(R.id.container);
	}

	public void bindServiceBar(List<ClickPopupMenuItem.FirstLevelMenuItemData> data) {
		mDataList = data;
		if (mDataList != null) {
			int maxSize = 3;
			int size = mDataList.size();
			int index = 0;
			for (ClickPopupMenuItem.FirstLevelMenuItemData menu : mDataList) {
				View line = new View(getContext());
				line.setLayoutParams(new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
				line.setBackgroundColor(getResources().getColor(
						R.color.webview_bottom_opbar_line_color));
				mContainer.addView(line);
				ClickPopupMenuItem bar = (ClickPopupMenuItem) LayoutInflater
						.from(getContext())
						.inflate(R.layout.webview_bottom_menu_item, null)
						.findViewById(R.id.menu_item);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				lp.weight = 1;				
				bar.setLayoutParams(lp);
				mContainer.addView(bar);
				
				bar.bindView(menu);
				// index counts items added, capped at size-1, and the loop stops once index
				// reaches 3. With five entries it breaks after the third; with two it ends
				// normally after both.
				if (index < size - 1) {
					index++;
				}
				if (index >= maxSize) {// 最多三个item
					break;
				}
			}
		}
	}

}
