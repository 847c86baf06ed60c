/*
 * Holds a URL string with int start and end positions as plain package-private fields, with no
 * methods.
 */
package com.xiaomi.channel.common.utils;

class LinkSpec {
    String url;
    int start;
    int end;
}
