/*
 * Describes a contact by uuid and type (user, group chat, subscription or group-chat member), with
 * its name, avatar url and input mode. Two buddies are equal when both uuid and type match, and
 * hashCode mixes the same two fields.
 */
package com.xiaomi.channel.data;

import com.xiaomi.channel.cache.UserBuddyCache;

import java.io.Serializable;

public class Buddy implements Serializable {
	protected long uuid;
	protected String name;
	protected String avatarUrl;
	/**
	 * Starts at 1 until setInputMode changes it.
	 */
	protected int inputMode = 1;
	protected boolean isForCache;
	protected int buddyType;
	public static final int BUDDY_TYPE_USER = 0;
	public static final int BUDDY_TYPE_MUC = 1;
	public static final int BUDDY_TYPE_SUBSCRIPTION = 2;
	public static final int BUDDY_TYPE_MUC_MEMBER = 3;
	
	public boolean isUserBuddy() {
		return buddyType == BUDDY_TYPE_USER;
	}
	public boolean isMucBuddy() {
		return buddyType == BUDDY_TYPE_MUC;
	}
	public boolean isMucMemberBuddy() {
		return buddyType == BUDDY_TYPE_MUC_MEMBER;
	}
	public boolean isSubscriptionBuddy() {
		return buddyType == BUDDY_TYPE_SUBSCRIPTION;
	}
	public Buddy() {
		isForCache = false;
	}
	
	public Buddy(int type, long uuid) {
		this.buddyType = type;
		this.uuid = uuid;
		this.isForCache = false;
	}
	public long getUuid() {
		return uuid;
	}
	public void setUuid(long uuid) {
		this.uuid = uuid;
	}
	public int getBuddyType() {
		return buddyType;
	}
	public void setBuddyType(int type) {
		this.buddyType = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}
	
	public String getFriendAvatarUrl(){
			// Uses the avatar of the buddy UserBuddyCache holds for this uuid, and falls back to
			// this object's own url when the cache has none.
			Buddy	buddy = UserBuddyCache.getInstance().getBuddyOnlyInCache(uuid);			
			if(buddy!=null) return buddy.getAvatarUrl();
			else return avatarUrl;
	}

	public void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}
	@Override
	public boolean equals(Object o) {
		boolean b = false;
		if(o==null) {
			return false;
		} else if (this == o) {
			return true;
		} else {
			// An object that is not a Buddy is never equal to this one.
			if (!(o instanceof Buddy)) {
				return false;
			}
			Buddy anotherElement = (Buddy)o;
			// Because of the instanceof check, a subclass object equals a plain Buddy with the
			// same uuid and type.
			b = uuid == anotherElement.uuid && buddyType == anotherElement.buddyType;
		}
		return b;
	}
	@Override
	public int hashCode() {
		int result = 17;
	    // Folds the 64-bit uuid into an int by xoring its high and low halves; for example, uuid 1
	    // with type 0 gives (17*31+1)*31 = 16368.
	    result = 31 * result + ((int) (uuid ^ (uuid >>> 32)));
	    result = 31 * result + (buddyType ^ (buddyType >>> 32));
	    return result;
	}
	
	public boolean isBuddyInstance() {
		// True for every receiver, subclasses included, since this is always a Buddy.
		return this instanceof Buddy;
	}
	
	
	public String getDisplayName() {
		return getName();
	}
	
	public boolean isForCache() {
		return isForCache;
	}
	
	public int getInputMode() {
		return inputMode;
	}
	
	/**
	 * Leaves out the avatar url and the input mode.
	 */
	public String toString() {
		return "Buddy{" +
				"uuid=" + uuid +
				", buddyType=" + buddyType +
				", name='" + name + '\'' +
				'}';
	}
	
	public void setInputMode(int mode) {
		this.inputMode = mode;
	}
}
