/*
 * Serializable bean for one contact's profile and display flags, with a static create factory that
 * fills the core fields. Identity rests on uid alone: equals compares only uid and hashCode hashes
 * uid's decimal string, so two items with the same uid but different names count as one key in a
 * HashSet or HashMap. Every boolean flag starts false and corp starts as an empty string.
 */
package com.mi.live.data.profile;

import java.io.Serializable;

//好友的各个信息
public class FriendsContactItem implements Serializable {
    private long uid;
    private String name;
    private String icon;
    /**
     * Defaults to an empty string so getCorp and toString give "" rather than null until set;
     * setCorp or create can still store null.
     */
    private String corp = "";

    private int age;
    private String sex;
    private long avatar;
    private boolean favorite;
    private String tagline;
    private String alias;

    private String location;
    private String region;
    /**
     * Not part of equals or hashCode, so toggling it keeps an item's place in hashed collections.
     */
    private boolean isSelected;

    private int rank;
    private boolean isPhoneContact = false;
    private boolean isMuted = false;
    private boolean isHidden = false;
    private boolean isStarred = false;
    private boolean isOnline = false;

    public FriendsContactItem() {
    }

    /**
     * Leaves name, icon and sex null, age 0 and corp empty.
     */
    public FriendsContactItem(long uid, long avatar) {
        this.uid = uid;
        this.avatar = avatar;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public boolean isHidden() {
        return isHidden;
    }

    public void setHidden(boolean isHidden) {
        this.isHidden = isHidden;
    }

    public void setMuted(boolean isMuted) {
        this.isMuted = isMuted;
    }

    public boolean isMuted() {
        return isMuted;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCorp() {
        return corp;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public long getAvatar() {
        return avatar;
    }

    public void setAvatar(long avatar) {
        this.avatar = avatar;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public String getAlias() {
        return alias;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public boolean isPhoneContact() {
        return isPhoneContact;
    }

    public void setPhoneContact(boolean isPhoneContact) {
        this.isPhoneContact = isPhoneContact;
    }

    public String getTagline() {
        return tagline;
    }

    public void setTagline(String tagline) {
        this.tagline = tagline;
    }

    public boolean isStarred() {
        return isStarred;
    }

    public void setStarred(boolean isStarred) {
        this.isStarred = isStarred;
    }

    /**
     * Goes through the setters, so a null corp passed here replaces the empty default.
     */
    public static FriendsContactItem create(long uid, String name, String icon, String corp, int age, String sex, long avatar) {
        FriendsContactItem item = new FriendsContactItem();
        item.setUid(uid);
        item.setName(name);
        item.setIcon(icon);
        item.setCorp(corp);
        item.setAge(age);
        item.setSex(sex);
        item.setAvatar(avatar);
        return item;
    }

    @Override
    public String toString() {
        // Only these fields are shown; alias, tagline, location, region and the flags other than
        // isPhoneContact are left out, and isPhoneContact is printed in quotes.
        return "FriendsContactItem{" +
                "uid=" + uid +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", corp='" + corp + '\'' +
                ", age=" + age +
                ", sex='" + sex + '\'' +
                ", avatar=" + avatar +
                ", isPhoneContact='" + isPhoneContact + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        // instanceof accepts subclasses, so a subclass instance with the same uid counts as equal
        // to this one.
        if (o == null || ! (o instanceof FriendsContactItem)) {
            return false;
        }
        FriendsContactItem userId = (FriendsContactItem) o;
        return this.uid == userId.getUid();
    }

    @Override
    public int hashCode() {
        // Hashes the decimal text, e.g. uid 42 hashes "42" as 52*31+50 = 1662; equal uids give
        // equal strings, so this agrees with equals.
        Long l=uid;//基本类型的包装类Long,其中有该计算这个类的hashode方法
        return String.valueOf(l).hashCode();//对应的字符串的字符串的hashode方法进行统一总的计算
    }
}
