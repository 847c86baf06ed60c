/*
 * Loads the native patcher_jni library at class load and declares its applyPatch entry point.
 */
package com.xiaomi.channel.patcher.datas;

public class Patcher {
	static {
		System.loadLibrary("patcher_jni");
	}

	public native int applyPatch(String oldPkg, String newApk, String patch);
}
