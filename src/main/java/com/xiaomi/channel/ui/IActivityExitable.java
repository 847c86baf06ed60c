/*
 * Declares a single exitWithExtra callback taking action, sub and summary strings.
 */
package com.xiaomi.channel.ui;

public interface IActivityExitable {
	public void exitWithExtra(String action, String sub, String summary);
}
