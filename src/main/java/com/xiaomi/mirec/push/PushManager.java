/*
 * Declares a static registration id field and a register method with an empty body.
 */
package com.xiaomi.mirec.push;

public class PushManager {
    private static String sRegId;

    public static void register() {
    }
}
