/*
 * Static crash-report hooks for Tinker events; both method bodies are empty.
 */
package com.xiaomi.channel.main.hotfix;

public class SampleTinkerReport {

    public static void onFastCrashProtect() {
    }

    public static void onXposedCrash() {
    }
}
