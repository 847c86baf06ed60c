/*
 * Holds one string, set by the constructor and replaceable through the public field.
 */
package com.mi.live.data.holder;

public class TextHolder {

    public String text;
    public TextHolder(String text) {
        this.text = text;
    }
}
