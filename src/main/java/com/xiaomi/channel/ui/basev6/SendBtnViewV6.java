/*
 * Send button built from the send_btn_view_v6 layout, with a text label over a background image.
 * Enabling or disabling the button also switches the label between the white and
 * white_40_transparent colors.
 */
package com.xiaomi.channel.ui.basev6;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.channel.R;

public class SendBtnViewV6 extends FrameLayout{
	private TextView tv;
	private ImageView bg;
	public SendBtnViewV6(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// inflate attaches the layout to this view, so the findViewById lookups below only work
		// after this call.
		inflate(context, R.layout.send_btn_view_v6, this);
		tv = (TextView) findViewById(R.id.txt);
		bg = (ImageView) findViewById(R.id.bg);
	}
	
	/**
	 * Overridden so the label color follows the enabled state set on the frame.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if(enabled) {
			tv.setTextColor(getResources().getColor(R.color.white));
		} else {
			tv.setTextColor(getResources().getColor(R.color.white_40_transparent));
		}
	}
	
	public void setText(CharSequence text) {
		tv.setText(text);
	}
	
	public void setText(int resId) {
		tv.setText(resId);
	}
	
	public void setImageResource(int resId) {
		bg.setImageResource(resId);
	}
}
