/*
 * Pairs a friend relation kind with a description, and replaces the description with an empty
 * string when the kind is "other".
 */
package com.xiaomi.channel.util;

public class FriendRelation {
    public enum FriendType {
        standard, phone, email, sns, colike, other
    }

    public FriendType type;
    public String description;

    public FriendRelation(FriendType type, String description) {
        this.type = type;
        if (FriendType.other == type)
            this.description = "";
        else
            this.description = description;
    }
}
