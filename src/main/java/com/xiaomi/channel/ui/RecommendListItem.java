/*
 * A LinearLayout row that inflates the topic tab list item layout into itself when constructed;
 * its onLongClick returns false, so a long press is left unconsumed.
 */
package com.xiaomi.channel.ui;

import android.app.Activity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xiaomi.channel.R;

public class RecommendListItem extends LinearLayout implements
		View.OnClickListener, View.OnLongClickListener {

	public RecommendListItem(Activity context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.topic_tab_list_item, this);

	}

	private void resetViews() {

	}

	@Override
	public boolean onLongClick(View v) {

		return false;
	}

	@Override
	public void onClick(View v) {

	}

}
