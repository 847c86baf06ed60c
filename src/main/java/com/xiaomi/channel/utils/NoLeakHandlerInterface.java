/*
 * Two-method contract: a validity check and a Message handler callback.
 */
package com.xiaomi.channel.utils;

import android.os.Message;

public interface NoLeakHandlerInterface {
	boolean isValid();
	void handleMessage(Message msg);
}
