/*
 * Declares a single exit callback that takes a command, arguments and an extra string.
 */
package com.xiaomi.channel.mucinfo.utils;

public interface IActivityExitable {
	public void exitWithExtra(String cmd, String arguments, String extra);
}
