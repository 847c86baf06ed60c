/*
 * Keeps one account's draft input: its message type, body and an optional pk friend account read
 * from a JSON extra. genIcePKExtension builds that extra, and setExtraFromJson reads it back,
 * using the same EXTRA_PK_FRIEND key.
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

import com.base.log.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @func InputBuddy持有的信息
 * 
 */
public class DraftMessage {
    String account;
    int messageType;
    String body;
    String pkFriend;

    /**
     * 表单中Extra相关的值
     */
    public static final String EXTRA_PK_FRIEND = "pk_friend";

    public DraftMessage(String account) {
        this.account = account;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * An empty input only logs a warning and invalid JSON only logs the error; both leave pkFriend
     * as it was. A missing key sets it to "".
     */
    public void setExtraFromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            MyLog.w("setExtraFromJson,json is empty");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            pkFriend = jsonObject.optString(EXTRA_PK_FRIEND);
        } catch (JSONException e) {
            MyLog.e(e);
        }
    }

    public String getAccount() {
        return account;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getBody() {
        return body;
    }

    // extension
    public String getPKFriend() {
        return pkFriend;
    }

    /**
     * @说明 拼装ICE-PK请求的官方表格,生成的Json字符串这样的结构: { pk_friend:"ice" } 其中的ice应该由外界传递进来
     * @param pkFriendAccout ice-pk用户帐号
     * @return Json字符串
     */
    public static String genIcePKExtension(String pkFriendAccout) {
        JSONObject json = new JSONObject();
        try {
            // With a null account, org.json's put removes the key, so the result is "{}", and
            // setExtraFromJson turns that into an empty pkFriend.
            json.put(EXTRA_PK_FRIEND, pkFriendAccout);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
