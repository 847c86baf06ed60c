/*
 * Fixed thread item with target and type 108 that remembers the last recommended friend's uid,
 * type and name. refreshDisplay turns those three values into the display text. toJson and
 * fromJson store and restore the same values under fixed keys, so a round trip brings back exactly
 * what refreshDisplay reads.
 */
package com.evteria.live.communication.chatthread.common.item;

import com.mi.live.data.account.UserInfoManager2;
import com.base.app.GlobalData;
import com.evteria.live.communication.R;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendRecommendChatThreadItem extends ChatThreadItem {

    /**
     * These keys must stay identical between toJson and fromJson, or fromJson finds nothing.
     */
    private static final String KEY_LAST_FRIEND_UID = "key_last_friend_uid";
    private static final String KEY_LAST_FRIEND_TYPE = "key_last_friend_type";
    private static final String KEY_LAST_FRIEND_NAME = "key_last_friend_name";

    private long lastFriendUid;
    private int lastFriendType;
    private String lastFriendName;

    public FriendRecommendChatThreadItem() {
        setTarget(108L);
        setTargetType(108);
        setBelongUuid(UserInfoManager2.getInstance().getUid());
    }

    @Override
    public void refreshDisplay() {
        // A uid of zero or below clears the text. Types 1 and 2 choose different string resources
        // with the name filled in. Any other type leaves the text as it was.
        if(lastFriendUid <=0){
            displayInfo.setText("");
        }else if (lastFriendType == 1){
            displayInfo.setText(GlobalData.getApplication().getString(R.string.friend_recommend_phone_contact,lastFriendName));
        }else if (lastFriendType == 2){
            displayInfo.setText(GlobalData.getApplication().getString(R.string.friend_recommend_maybe,lastFriendName));
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put(KEY_LAST_FRIEND_UID, lastFriendUid);
            json.put(KEY_LAST_FRIEND_TYPE, lastFriendType);
            json.put(KEY_LAST_FRIEND_NAME, lastFriendName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        // Missing keys fall back to the opt defaults of 0 uid, 0 type and an empty name, and
        // refreshDisplay then shows empty text.
        lastFriendUid = json.optLong(KEY_LAST_FRIEND_UID);
        lastFriendType = json.optInt(KEY_LAST_FRIEND_TYPE);
        lastFriendName = json.optString(KEY_LAST_FRIEND_NAME);
    }

    /**
     * Sets the uid that toJson saves and that refreshDisplay checks against zero.
     */
    public void loadLastNickName(long uid) {
        //保存到Json的变量
        this.lastFriendUid = uid;
    }

    public void setLastFriendType(int type) {
        lastFriendType = type;
    }

    public void setLastFriendName(String name) {
        lastFriendName = name;
    }
}
