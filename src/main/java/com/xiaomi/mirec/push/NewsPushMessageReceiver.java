/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.xiaomi.mirec.push;

public class NewsPushMessageReceiver {
}
