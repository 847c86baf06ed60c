/*
 * Holds one row of a match-history list, describing an opponent together with the win and loss
 * counts stored with them. parseFromPB is the way an item is built from the GameBusi.HistoryItem
 * protobuf message, copying each field across one to one; the remaining members are plain
 * accessors.
 */
package com.xiaomi.channel.minigame.model;


/**
 * 成就列表的item
 */
public class HistoryItem {

    long uid;
    long avatar;
    /**
     * The string fields start as "" rather than null, so an item that was never filled still
     * returns empty text.
     */
    String nickName = "";
    String birthday = "";
    String location = "";
    int win;
    int lose;
    int isFollow;
    int gender;
    int age;

    public long getUid() {
        return uid;
    }

    public long getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLocation() {
        return location;
    }

    public int getWin() {
        return win;
    }

    public int getLose() {
        return lose;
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

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setWin(int win) {
        this.win = win;
    }

    public void setLose(int lose) {
        this.lose = lose;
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

    /**
     * Makes a fresh item on every call and copies all ten fields. The uid is taken from the
     * message's rival uuid, not from a field named uid. The avatar is stored as a long, exactly as
     * the message supplies it.
     */
    public static HistoryItem parseFromPB(com.xiaomi.channel.proto.GameBusi.HistoryItem pbItem) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setUid(pbItem.getRivalUuid());
        historyItem.setAvatar(pbItem.getAvatar());
        historyItem.setNickName(pbItem.getNick());
        historyItem.setBirthday(pbItem.getBirthday());
        historyItem.setLocation(pbItem.getLocation());
        historyItem.setWin(pbItem.getWin());
        historyItem.setLose(pbItem.getLose());
        historyItem.setIsFollow(pbItem.getIsFollow());
        historyItem.setGender(pbItem.getGender());
        historyItem.setAge(pbItem.getAge());
        return historyItem;
    }
}
