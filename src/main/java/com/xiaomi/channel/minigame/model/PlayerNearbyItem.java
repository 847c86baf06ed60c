/*
 * Describes one player in a nearby-players list. parseFromPB copies the player's profile fields
 * from the PlayerNearbyInfo protobuf message. It also turns each of the message's game entries
 * into a nested GameInfo, whose icon is rewritten to a sized image url.
 */
package com.xiaomi.channel.minigame.model;

import com.mi.live.data.util.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的玩家list的item
 */
public class PlayerNearbyItem {

    long uid;
    long avatar;
    /**
     * Starts as "" so an unfilled item returns empty text. The nested GameInfo strings have no
     * initial value and start as null.
     */
    String nickName = "";
    int isFollow;
    int gender;
    int age;
    int distance;

    /**
     * The list always exists and starts empty. There is no setter; parseFromPB and any other
     * caller add to the live list returned by getGameInfoList.
     */
    List<GameInfo> gameInfoList = new ArrayList<>();

    public long getUid() {
        return uid;
    }

    public long getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }


    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setAvatar(long avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }


    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<GameInfo> getGameInfoList() {
        return gameInfoList;
    }

    public static PlayerNearbyItem parseFromPB(com.xiaomi.channel.proto.GameBusi.PlayerNearbyInfo pbItem) {
        PlayerNearbyItem playerNearbyItem = new PlayerNearbyItem();
        playerNearbyItem.setUid(pbItem.getUuid());
        playerNearbyItem.setAvatar(pbItem.getAvatar());
        playerNearbyItem.setNickName(pbItem.getNick());
        playerNearbyItem.setIsFollow(pbItem.getIsFollow());
        playerNearbyItem.setGender(pbItem.getGender());
        playerNearbyItem.setAge(pbItem.getAge());
        playerNearbyItem.setDistance(pbItem.getDistance());

        // Games are appended in the message's order, so the list keeps the server's ordering.
        for (int i = 0; i < pbItem.getGameInfoList().size(); ++i) {
            com.xiaomi.channel.proto.GameBusi.GameInfo pbGameInfo = pbItem.getGameInfoList().get(i);
            GameInfo gameInfo = new GameInfo();
            gameInfo.setGameID(pbGameInfo.getGameId());
            // The stored icon is the url returned by ImageUrlUtils.getSizedImageUrl with 160 as
            // its first argument, not the raw icon value from the message.
            gameInfo.setGameIcon(ImageUrlUtils.getSizedImageUrl(160, pbGameInfo.getIcon()));
            gameInfo.setGameName(pbGameInfo.getDisplayName());
            playerNearbyItem.getGameInfoList().add(gameInfo);
        }

        return playerNearbyItem;
    }


    /**
     * One game a nearby player is linked to: its numeric id, display name and icon url. Its fields
     * are filled only by the loop in parseFromPB.
     */
    public static class GameInfo {
        int gameID;
        String gameName;
        String gameIcon;

        public int getGameID() {
            return gameID;
        }

        public void setGameID(int gameID) {
            this.gameID = gameID;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getGameIcon() {
            return gameIcon;
        }

        public void setGameIcon(String gameIcon) {
            this.gameIcon = gameIcon;
        }
    }
}
