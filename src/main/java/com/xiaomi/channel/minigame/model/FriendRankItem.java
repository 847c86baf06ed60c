package com.xiaomi.channel.minigame.model;

/**
 * 好友排行榜的item
 */
public class FriendRankItem {

    long uid;
    long avatar;
    String nickName = "";
    long score;

    public long getUid() {
        return uid;
    }

    public long getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public long getScore() {
        return score;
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

    public void setScore(long score) {
        this.score = score;
    }

    public static FriendRankItem parseFromPB(com.xiaomi.channel.proto.GameBusi.RankItem pbItem) {
        FriendRankItem friendRankItem = new FriendRankItem();
        friendRankItem.setUid(pbItem.getUuid());
        friendRankItem.setAvatar(pbItem.getAvatar());
        friendRankItem.setNickName(pbItem.getNick());
        friendRankItem.setScore(pbItem.getScore());
        return friendRankItem;
    }
}
