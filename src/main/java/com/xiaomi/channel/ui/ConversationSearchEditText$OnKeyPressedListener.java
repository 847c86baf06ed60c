package com.xiaomi.channel.ui;

import android.view.KeyEvent;

/**
 * Receives each key event that the search box sees before the input method does.
 */
public interface ConversationSearchEditText$OnKeyPressedListener {
	/**
	 * 按键动作
	 */
	void onKeyPressed(KeyEvent event);
}
