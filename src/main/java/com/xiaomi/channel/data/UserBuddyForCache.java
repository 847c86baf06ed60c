/*
 * Friend record for caching, built from a UserBuddy. The no-arg constructor marks it as cache data
 * and sets default buddyType and inputMode, and the copying constructor then overwrites those
 * defaults from the source. getDisplayName picks the best label from comments, name and uuid.
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.xiaomi.channel.pojo.UserBuddy;

/**
 * 需要缓存处理的好友数据
 */
public class UserBuddyForCache extends Buddy {
    
    /** 备注(如果有) **/
    protected String comments;

    /**
     * 最近交流的时间
     */
    protected long recentContactTime;
    
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

    /**
     * @param comments 备注
     */
    public void setComments(String comments) {
        this.comments = comments;
    }

    /**
     * 用户（好友）的备注(如果有)
     * 
     * @return
     */
    public String getComments() {
        return this.comments;
    }
    
    public long getRecentContactTime() {
		return recentContactTime;
	}

	public void setRecentContactTime(long recentContactTime) {
		this.recentContactTime = recentContactTime;
	}

    /** 好友类型 **/
    protected int type;

    /**
     * Constructor of UserBuddyForCache
     */
    public UserBuddyForCache(UserBuddy user) {
        // Runs the defaults first, so a null user yields an object that holds only those defaults.
        this();
        if (user != null) {
            setUuid(user.getUuid());
            setBuddyType(user.getBuddyType());
            setType(user.getType());
            setName(user.getName());
            setComments(user.getComments());
            setAvatarUrl(user.getAvatarUrl());
            setRecentContactTime(user.getRecentContactTime());
            setInputMode(user.getInputMode());
        }
    }
    
    public UserBuddyForCache() {
        this.isForCache = true;
        this.buddyType = 0;
        this.inputMode = 1;
    }
    
	public boolean isMe() {
		return type == 100;
	}

	@Override
	public String getDisplayName() {
		// Comments count only if they are not blank after trimming, yet they are returned
		// untrimmed; otherwise a non-empty name wins, and with neither the uuid is shown, e.g.
		// comments "  ", name null and uuid 42 give "42".
		if (comments != null && !TextUtils.isEmpty(comments.trim())) {
			return comments;
		}
		else if (!TextUtils.isEmpty(name)) {
			return name;
		}
		return String.valueOf(uuid);
	}
}
