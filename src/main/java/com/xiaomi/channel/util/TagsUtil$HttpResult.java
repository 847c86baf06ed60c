/*
 * Holds one reply's payload and its description text.
 */
package com.xiaomi.channel.util;

public class TagsUtil$HttpResult {
    public Object data;
    public String description;
}
