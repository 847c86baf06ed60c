/*
 * Reports whether the device runs API level Gingerbread or later.
 */
package com.xiaomi.channel.rouse;

import android.os.Build;

public class Version {
	public  static boolean hasGingerbread() {
	    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}
}
