/*
 * Declares a single exit callback that takes a command, three strings and a needAuth flag.
 */
package com.xiaomi.channel.mucinfo.utils;

public interface IActivityExitableControls {
	public void exitWithExtra(String cmd, String arg0, String arg1, String arg2, boolean needAuth);
}
