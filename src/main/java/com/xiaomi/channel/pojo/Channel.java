/*
 * Holds one channel's id, name, type, owner and ordering values, with helpers that validate the
 * type, test ownership and map a type to a display name. setUser stores the owner JSON and derives
 * mUserId and mUserName from it. isMyChannel compares that mUserId with the signed-in account's
 * UUID.
 */
package com.xiaomi.channel.pojo;

import android.text.TextUtils;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 频道实体
 * 
 */
public class Channel implements Serializable {

    private static final long serialVersionUID = 8705898652799685397L;
    
    public static final int CHANNEL_TYPE_NONE = 0; 
    public static final int CHANNEL_TYPE_IMAGE = 1; 
    public static final int CHANNEL_TYPE_MUSIC = 2; 
    public static final int CHANNEL_TYPE_MOVIE = 3;
    public static final int CHANNEL_TYPE_VOTE = 4;
    public static final int CHANNEL_TYPE_CAPTURE = 5;
    public static final int CHANNEL_TYPE_TEXT = 6;
    public static final int CHANNEL_TYPE_BOOK = 7;

    public String mChannelId;
    public String mName;
    public int mType; //频道类型
    public String mIcon;
    public String mUserJson;
    public boolean mIsFavorite;
    public String mUserId;
    public int mNewCount;
    public String mUserName;
    public long mSort;
    public long mSort2;

    public boolean isValidChannel() {
        // Accepts types 1 through 7 inclusive, so CHANNEL_TYPE_NONE and any unknown value are
        // invalid.
        return this.mType >= Channel.CHANNEL_TYPE_IMAGE && this.mType <= Channel.CHANNEL_TYPE_BOOK;
    }
    public boolean isMyChannel() {
        String uuid = XiaoMiJID.getInstance(GlobalData.app()).getUUID();
        // False while mUserId is unset, since equals(null) is false.
        return uuid.equals(mUserId);
    }
    
    public void setUser(String json) {
        // The raw JSON is kept even when it is empty or fails to parse.
        mUserJson = json;
        
        try {
            if(!TextUtils.isEmpty(json)) {
                JSONObject jo = new JSONObject(json);
                // userId is required; if userName is then missing, mUserId is already updated but
                // mUserName keeps its old value.
                mUserId = jo.getString("userId");
                
                String user = JIDUtils.getFullSmtpName(mUserId);
                BuddyEntry be = BuddyCache.getCachedBuddyEntryFromAccount(user);
                
                // A cached buddy's display name takes precedence over the userName in the JSON.
                if(be != null) {
                    mUserName = be.displayName;
                } else {
                    mUserName = jo.getString("userName");
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }
    
    public static String getNameByType(int type) {
        String channelName = "";
        // Only the movie, music, vote and book types get a resource string; capture, image, none,
        // text and unlisted values return "".
        switch (type) {
        case Channel.CHANNEL_TYPE_MOVIE:
            channelName = GlobalData.app().getString(R.string.movie_channel);
            break;
        case Channel.CHANNEL_TYPE_MUSIC:
            channelName = GlobalData.app().getString(R.string.music_channel);
            break;
        case Channel.CHANNEL_TYPE_VOTE:
            channelName = GlobalData.app().getString(R.string.my_vote);
            break;
        case Channel.CHANNEL_TYPE_BOOK:
            channelName = GlobalData.app().getString(R.string.book_channel);
            break;
        case Channel.CHANNEL_TYPE_CAPTURE:
        case Channel.CHANNEL_TYPE_IMAGE:
        case Channel.CHANNEL_TYPE_NONE:
            break;
        
        }
        return channelName;
    }
}
