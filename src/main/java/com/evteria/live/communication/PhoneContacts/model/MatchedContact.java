package com.evteria.live.communication.PhoneContacts.model;

/**
 * A phone-book entry whose number belongs to a user: the name in the phone book, the user's id,
 * nickname and avatar time, and whether the user is already a friend.
 */
public class MatchedContact extends ContactItem {

    private long uuid;
    private long avatarTimestamp;
    private String displayName;
    private String nickname;
    private String phoneNumber;
    private boolean friend;

    public MatchedContact(long uuid, long avatarTimestamp, String displayName, String nickname,
                          String phoneNumber, boolean friend) {
        this.uuid = uuid;
        this.avatarTimestamp = avatarTimestamp;
        this.displayName = displayName;
        this.nickname = nickname;
        this.phoneNumber = phoneNumber;
        this.friend = friend;
    }

    @Override
    public int getType() {
        return TYPE_MATCHED;
    }

    public long getUuid() {
        return uuid;
    }

    public long getAvatarTimestamp() {
        return avatarTimestamp;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public boolean isFriend() {
        return friend;
    }

    public void setFriend(boolean friend) {
        this.friend = friend;
    }
}
