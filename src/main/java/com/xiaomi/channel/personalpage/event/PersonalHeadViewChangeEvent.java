/*
 * Holds one int height change, set by the constructor and publicly writable.
 */
package com.xiaomi.channel.personalpage.event;

public class PersonalHeadViewChangeEvent {
    public int changeHeight;

    public PersonalHeadViewChangeEvent(int changeHeight) {
        this.changeHeight = changeHeight;
    }
}
