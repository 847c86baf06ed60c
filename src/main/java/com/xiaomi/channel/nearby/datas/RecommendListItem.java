/*
 * A LinearLayout row that inflates topic_tab_list_item into itself. Its long-click handler returns
 * false, so the press is not consumed.
 */
package com.xiaomi.channel.nearby.datas;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;

public class RecommendListItem extends LinearLayout implements View.OnClickListener, View.OnLongClickListener{

	public RecommendListItem(Activity context, AttributeSet attrs) {
		super(context, attrs);
		
		// Passing this as the root attaches the inflated views as children of this row.
		inflate(context, R.layout.topic_tab_list_item, this);
	}
	
	private void resetViews() {
	}
	
	@Override
	public boolean onLongClick(View view) {

		return false;
	}

	@Override
	public void onClick(View view) {

	}

}
