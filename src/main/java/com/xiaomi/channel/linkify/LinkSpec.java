/*
 * Plain holder pairing a URL string with an int start and end position.
 */
package com.xiaomi.channel.linkify;

class LinkSpec {
    String url;
    int start;
    int end;
}
