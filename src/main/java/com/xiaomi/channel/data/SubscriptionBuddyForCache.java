/*
 * Cached form of a subscription account as a Buddy, holding its read and latest sequence numbers,
 * notification, subscription and whitelist flags, and intro. It is filled either with defaults or
 * copied from a SubscriptionBuddy, and toContentValues turns a subset of these fields into
 * database column values.
 */
package com.xiaomi.channel.data;

import android.content.ContentValues;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.xiaomi.channel.pojo.SubscriptionBuddy;

import org.json.JSONObject;

public class SubscriptionBuddyForCache extends Buddy {
    protected long readedSeq;
    protected long maxSeq;
    protected boolean notiDisabled;
    /**
     * Defaults to 12 for the no-argument constructor; the copy constructor replaces it with the
     * source's type.
     */
    protected int type = 12;
    protected boolean isSubscribed;
    protected String intro;
    protected boolean isWhite;

    public SubscriptionBuddyForCache() {
        super();

        // Both constructors mark the object as a cache copy with buddy type 2; only the
        // no-argument one fixes the input mode at 1.
        this.isForCache = true;
        this.buddyType = 2;
        this.inputMode = 1;
    }

    public SubscriptionBuddyForCache(SubscriptionBuddy subBuddy) {
        super();

        this.isForCache = true;

        this.uuid = subBuddy.getUuid();
        this.name = subBuddy.getName();
        this.buddyType = 2;
        this.avatarUrl = subBuddy.getAvatarUrl();
        this.readedSeq = subBuddy.getReadedSeq();
        this.maxSeq = subBuddy.getMaxSeq();
        this.notiDisabled = subBuddy.isNotiDisabled();
        this.type = subBuddy.getType();
        this.isSubscribed = subBuddy.isSubscried();
        // Falls back to the signature when the intro is empty, so intro may come from either
        // field.
        this.intro = TextUtils.isEmpty(subBuddy.getIntro()) ? subBuddy.getSignature() : subBuddy.getIntro();
        this.isWhite = subBuddy.isWhite();
        this.inputMode = subBuddy.getInputMode();
    }

    public long getReadedSeq() {
        return readedSeq;
    }

    public long getMaxSeq() {
        return maxSeq;
    }

    public void setReadedSeq(long readedSeq) {
        this.readedSeq = readedSeq;
    }

    public void setMaxSeq(long maxSeq) {
        this.maxSeq = maxSeq;
    }

    public boolean isNotiDisabled() {
        return notiDisabled;
    }

    public void setNotiDisabled(boolean notiDisabled) {
        this.notiDisabled = notiDisabled;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
    
    public boolean isSubscried() {
        return isSubscribed;
    }
    
    public void setIsSubscribed(boolean isSubscribed) {
        this.isSubscribed = isSubscribed;
    }

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public boolean isWhite() {
		return isWhite;
	}

	public void setIsWhite(boolean white) {
		this.isWhite = white;
	}

    /**
     * The two sequence numbers are packed as JSON into the single extInfo column. Name, uuid,
     * avatar, type and intro are not written. If the JSON put fails, the error is logged and
     * extInfo gets whatever was added before the failure.
     */
    public ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        JSONObject j = new JSONObject();
        try {
            j.put("readedSeq", getReadedSeq());
            j.put("maxSeq", getMaxSeq());
        } catch (Exception e) {
            MyLog.e(e);
        }

        cv.put("extInfo", j.toString());
        cv.put("notiDisabled", isNotiDisabled() ? 0 : 1);
        // Subscription is stored as the relation column, 1 when subscribed and 0 otherwise.
        cv.put("relation", isSubscried() ? 1 : 0);
        cv.put("isWhite", isWhite() ? 1 : 0);
        cv.put("input_mode", inputMode);
        return cv;
    }
}
