/*
 * Plain holder pairing an integer code with a name.
 */
package com.evteria.live.common.smiley.parser;

public class EmojiItem2 {
    public int code;
    public String name;

    public EmojiItem2(int code, String name) {
        this.code = code;
        this.name = name;
    }
}
