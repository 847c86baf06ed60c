/*
 * Holds one user's nickname and id. The long id is stored as its decimal string, so an id read as
 * 0 from a missing key becomes "0".
 */
package com.xiaomi.channel.notification.data;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 600112345952111154L;
    public String nick;
    public String uuid;
    
    public UserInfo (String nick, long uuid) {
        this.nick = nick;
        this.uuid = String.valueOf(uuid);
    }
    
    /**
     * Leaves nick and uuid null.
     */
    public UserInfo () {
    }
    
    @Override
    public String toString() {
        return "[nick=" + nick + ",uuid=" + uuid + "]";
    }
}
