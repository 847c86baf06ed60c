/*
 * Holds one mini game's name, icon address and player-pair count. It is built either from plain
 * values or from the protobuf Template.MiniGameData message, and it stands alone rather than
 * extending BaseItem.
 */
package com.xiaomi.channel.mitalkchannel.model;

import com.mi.live.data.util.ImageUrlUtils;

//这里不继承BaseItem
public class MiniGameData {

    private String mName;
    private String game_icon;
    private int mPlayerPair;// 2个人玩可填

    public MiniGameData(String name, String cover, int playerPair) {
        this.mName = name;
        this.game_icon = cover;
        this.mPlayerPair = playerPair;
    }
    public MiniGameData(com.xiaomi.channel.proto.Template.MiniGameData proto) {
        this.mName = proto.getName();
        // Only this constructor passes the icon through ImageUrlUtils.getImageUrl with 160 before
        // storing it. The plain constructor and setGameIcon store the given string unchanged.
        this.game_icon = ImageUrlUtils.getImageUrl(160,proto.getGameIcon());
        this.mPlayerPair = proto.getPlayerPair();
    }


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public String getGameIcon() {
        return game_icon;
    }

    public void setGameIcon(String cover) {
        this.game_icon = cover;
    }

    public int getPlayerPair() {
        return mPlayerPair;
    }

    public void setPlayerPair(int playerPair) {
        this.mPlayerPair = playerPair;
    }

    @Override
    public String toString() {
        return "MiniGameData{" +
                "mName='" + mName + '\'' +
                ", mCover=" + game_icon +
                ", mPlayerPair='" + mPlayerPair +
                '}';
    }

}
