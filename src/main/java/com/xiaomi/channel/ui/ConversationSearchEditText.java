/*
 * Search edit text that passes each pre-IME key event to an optional listener and then lets
 * SearchEditText handle it as usual.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.xiaomi.channel.ui.view.SearchEditText;

/**
 * This class rewrites the Edit text
 */
public class ConversationSearchEditText extends SearchEditText {

	private ConversationSearchEditText$OnKeyPressedListener listener;

	public ConversationSearchEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 设定按键事件
	 */
	public void setOnKeyPressedListener(ConversationSearchEditText$OnKeyPressedListener listener) {
		this.listener = listener;
	}

	/**
	 * 重写按键事件
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		if (this.listener != null) {
			this.listener.onKeyPressed(event);
		}
		// The listener only observes: the event always reaches the superclass, whose return value
		// decides whether it is consumed.
		return super.dispatchKeyEventPreIme(event);
	}
}
