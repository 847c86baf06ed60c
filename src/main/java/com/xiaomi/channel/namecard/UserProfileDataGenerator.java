/*
 * Turns a CommonFriend's cached mutual friends into a single profile list item, or returns null
 * when the friends object is absent or has no cached entries.
 */
package com.xiaomi.channel.namecard;

import android.content.Context;

import com.xiaomi.channel.R;
import com.xiaomi.channel.namecard.utils.UserProfileIdItem;

public class UserProfileDataGenerator {

    /** 共同好友拼装. */
    public static final String WHAT_REALTION = "what_relation";

    /**
     * 生成共同好友服务器推荐.
     * 
     * @param activity 上下文
     * @return 推荐数据项
     */
    public static UserProfileIdItem generateCommonFriendData(Context activity, CommonFriend friends) {
        UserProfileIdItem ret = null;
        if (friends != null && friends.getCaches().mCommonFriendCaches.size() != 0) {
            // Type code 31, the recommend tag and the what_relation key are passed as given, and
            // the cache object itself is the item's payload.
            ret = new UserProfileIdItem(31, null,
                    "recommend", WHAT_REALTION, R.drawable.namecard_item_bkg_middle, friends.getCaches());
        }
        return ret;
    }

}
