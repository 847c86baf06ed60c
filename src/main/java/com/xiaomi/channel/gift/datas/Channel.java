/*
 * Holds one channel's display data with its type codes, and checks whether a type code is a known
 * content kind. It also looks up a localized label per type and fills the owner fields from a user
 * JSON string. setUser records the owner id, which isMyChannel compares to the signed-in account's
 * id.
 */
package com.xiaomi.channel.gift.datas;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.data.UserBuddyForCache;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Channel implements Serializable {
    public static final int CHANNEL_TYPE_NONE = 0;
    /* 图片频道 */
    public static final int CHANNEL_TYPE_IMAGE = 1;
    /* 音乐频道 */
    public static final int CHANNEL_TYPE_MUSIC = 2;
    /* 影视频道 */
    public static final int CHANNEL_TYPE_MOVIE = 3;
    /* 投票 */
    public static final int CHANNEL_TYPE_VOTE = 4;
    /* 随手拍 */
    public static final int CHANNEL_TYPE_CAPTURE = 5;
    public static final int CHANNEL_TYPE_TEXT = 6;
    /* 书籍频道 */
    public static final int CHANNEL_TYPE_BOOK = 7;
    private static final long serialVersionUID = 8705898652799685397L;
    public String mName;
    public long mSort;
    public long mSort2;
    public String mChannelId;
    public int mType = CHANNEL_TYPE_NONE;
    public String mUserJson;
    public String mUserId;
    public String mUserName;
    public String mIcon;
    public boolean mIsFavorite = false;
    public int mNewCount;

    /**
     * 返回该频道类型是否有效
     */
    public boolean isValidChannel() {
        // Codes 1 through 7 (image to book) are valid, which includes vote, capture and text; 0
        // (none) and any code above 7 fail.
        if (mType >= CHANNEL_TYPE_IMAGE && mType <= CHANNEL_TYPE_BOOK) {
            return true;
        }
        return false;
    }

    public boolean isMyChannel() {
        String uuid = MLAccount.getInstance().getUUID();
        // mUserId stays null until setUser parses a userId, and equals on null returns false, so
        // such a channel does not match.
        return uuid.equals(mUserId);
    }

    public void setUser(String user) {
        // The raw string is stored even when it is empty or fails to parse.
        mUserJson = user;
        try {
            if (!TextUtils.isEmpty(user)) {
                JSONObject obj = new JSONObject(user);
                // A missing userId throws and is only logged, leaving mUserId and mUserName as
                // they were.
                mUserId = obj.getString("userId");
                UserBuddyForCache u = UserBuddyCache.getInstance().getUserBuddyForCache(mUserId);
                // With no cached buddy the name is not cleared, so an earlier mUserName survives.
                if (u != null) {
                    mUserName = u.getDisplayName();
                }
            }
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    public static String getNameByType(int type) {
        // Image, capture, text and none have no label here and yield the empty string.
        String ret = "";
        if (type == CHANNEL_TYPE_VOTE) {
            ret = GlobalData.app().getString(R.string.my_vote);
        } else if (type == CHANNEL_TYPE_MUSIC) {
            ret = GlobalData.app().getString(R.string.music_channel);
        } else if (type == CHANNEL_TYPE_MOVIE) {
            ret = GlobalData.app().getString(R.string.movie_channel);
        } else if (type == CHANNEL_TYPE_BOOK) {
            ret = GlobalData.app().getString(R.string.book_channel);
        }
        return ret;
    }

}
