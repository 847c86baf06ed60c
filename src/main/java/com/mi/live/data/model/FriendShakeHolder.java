/*
 * Wraps a friend-shake response and exposes its friend list.
 */
package com.mi.live.data.model;

import com.xiaomi.newmiliao.proto.FriendShakeRsp;
import com.xiaomi.newmiliao.proto.ShakeFriend;

import java.util.List;

public class FriendShakeHolder {
    private FriendShakeRsp response;

    public FriendShakeHolder(FriendShakeRsp rsp) {
        this.response = rsp;
    }

    /**
     * Returns null, not an empty list, when the response reports no friend list; it dereferences
     * response, so the constructor must get a non-null rsp.
     */
    public List<ShakeFriend> getFriendList() {
        if (this.response.hasFriendListList()) {
            return this.response.getFriendListList();
        }
        return null;
    }
}
