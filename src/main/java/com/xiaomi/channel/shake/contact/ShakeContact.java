/*
 * Contracts for the shake screen: the view shows found friends or their absence, and the presenter
 * fetches, checks and sends the device location.
 */
package com.xiaomi.channel.shake.contact;

import com.xiaomi.newmiliao.proto.ShakeFriend;

import java.util.List;

public class ShakeContact {
    public interface IView {
        void hasNoShakeFriends();

        void updateShakeFriends(List<ShakeFriend> shakeFriendList);
    }

    public interface IPresenter {
        void getCurrentLocation();

        void sendLocation();

        boolean hasLocation();
    }
}
