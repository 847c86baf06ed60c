/*
 * Holds one package name in a public field set by the constructor.
 */
package com.xiaomi.mirec;

public class PackageChangeInfo {
    public PackageChangeInfo(String text) {
        packageName = text;
    }

    public String packageName;
}
