/*
 * Loads the native ApkPatchLibrary when the class is first used and exposes its patch routine,
 * which builds a new APK from the old APK and a diff patch and returns the native int result
 * unchanged.
 */
package com.xiaomi.channel.main.update;

public class PatchUtils {
    static {
        System.loadLibrary("ApkPatchLibrary");
    }

    /**
     * 使用底层方法打patch
     * oldApkPath   原来app路径
     * patchPath    差分包路径
     * newApkPath   合成新包路径
     */
    public static int applyPatch(String oldApkPath, String patchPath, String newApkPath) {
        return patch(oldApkPath, patchPath, newApkPath);
    }

    public static native int patch(String oldApkPath, String patchPath, String newApkPath);
}
