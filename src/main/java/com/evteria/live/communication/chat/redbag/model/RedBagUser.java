/*
 * Immutable serializable pair of a user id and nickname, set once through the constructor.
 */
package com.evteria.live.communication.chat.redbag.model;

import java.io.Serializable;

public class RedBagUser implements Serializable {
    private long uid;
    private String nickname;

    public long getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public RedBagUser(long uid, String nickname) {
        this.uid = uid;
        this.nickname = nickname;
    }
}
