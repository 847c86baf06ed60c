/*
 * Chat message item for a translatable message that mentions users, holding an at type and a list
 * of AtUserInfo entries with id and name. From a group message it parses the msgExt bytes as an
 * AtMessage and copies its user list. Through JSON it stores the users as two parallel
 * ';'-terminated strings, one of ids and one of names, and fromJson pairs them back up by index.
 * toPlainChatMessageItem makes a plain item that carries only the shared fields and body, without
 * the mention data.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkChatMessage.AtMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.AtUserInfo;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtMessageItem extends CanBeTranslatedChatMessageItem {

    private static final String TAG = "c";

    /**
     * Starts at 0x1 and keeps that value until a parse, fromJson or the setter replaces it.
     */
    private int atType = 0x1;

    // atUserInfoList存的是每个被at用户的信息
    private List<AtUserInfo> atUserInfoList;


    @Override
    public int getMsgType() {
        return 11;
    }

    @Override
    public void fromGroupMessagePb(GroupMessage msg) {
        super.fromGroupMessagePb(msg);
        try {
            AtMessage atMessage = AtMessage.parseFrom(msg.getMsgExt().toByteArray());
            setFromAtMessage(atMessage);
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable(TAG, e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new plain item from the base fields listed below; atType and the user list are not
     * carried over.
     */
    public PlainChatMessageItem toPlainChatMessageItem() {
        return new PlainChatMessageItem.Builder()
                .setFromUserId(fromUserId)
                .setToUserId(toUserId)
                .setMsgId(msgId)
                .setMsgTargetType(msgTargetType)
                .setBody(body)
                .setSendTime(sendTime)
                .build();
    }

    private void setFromAtMessage(AtMessage atMessage) {
        // Null input is logged and leaves atType and the list unchanged.
        if (atMessage == null) {
            MyLog.warn(TAG + " serialExtraFromAtMessage smileyMessage == null");
            return;
        }

        atType = atMessage.getAtType();
        // A copy of the proto's read-only list, so later adds in fromJson go to that copy.
        atUserInfoList = new ArrayList<>(atMessage.getAtUsersList());
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject json = super.toExtraJson();
        if (null == json) {
            json = new JSONObject();
        }
        try {
            json.put("atType", atType);
            // With a null or empty list only "atType" is written, so fromJson's getString on the
            // list keys throws and its list stays as it was.
            if (atUserInfoList != null && !atUserInfoList.isEmpty()) {
                StringBuilder atUserIds = new StringBuilder();
                StringBuilder atUserNames = new StringBuilder();

                for (int i = 0; i < atUserInfoList.size(); i++) {
                    AtUserInfo atUserInfo = atUserInfoList.get(i);
                    // Users with an id of 0 or less, or a null name, are skipped, and a ";" in a
                    // name is written as "；". This keeps the two lists the same length for fromJson.
                    if (atUserInfo.getAtUserId() > 0 && atUserInfo.getAtUserName() != null) {
                        // Example: users (5, "a"), (0, "b") and (7, "x;y") give ids "5;7;" and
                        // names "a;x；y;"; the id-0 user is skipped and each entry ends with ';'.
                        atUserIds.append(atUserInfo.getAtUserId());
                        atUserIds.append(";");
                        atUserNames.append(atUserInfo.getAtUserName().replace(";", "；"));
                        atUserNames.append(";");
                    }
                }
                json.put("atUsers_id_list", atUserIds);
                json.put("atUsers_name_list", atUserNames);
            }
        } catch (JSONException e) {
            MyLog.debugWithThrowable(TAG, e);
        }

        return json;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        if (json == null) {
            MyLog.warn(TAG + " unpackExtraJSONObject jsonObject == null");
            return;
        }

        try {
            // getInt and getString throw JSONException when a key is missing, and the catch below
            // ends parsing; atType may already be updated while the list is left untouched.
            atType = json.getInt("atType");
            String idList = json.getString("atUsers_id_list");
            String nameList = json.getString("atUsers_name_list");

            // If toExtraJson skipped every user, both strings are empty and parsing stops here
            // with the list unchanged.
            if (TextUtils.isEmpty(idList) || TextUtils.isEmpty(nameList)) {
                return;
            }
            // Parsed users are appended, so entries already in the list stay ahead of them.
            if (atUserInfoList == null) {
                atUserInfoList = new ArrayList<>();
            }

            // TextUtils.split keeps empty pieces: "5;7;" gives ["5", "7", ""] and "a;b;" gives
            // ["a", "b", ""], so both arrays have length 3, and the loop skips the trailing empty
            // pair.
            String IdArray[] = TextUtils.split(idList, ";");
            String NameArray[] = TextUtils.split(nameList, ";");

            // Lengths must match to pair ids with names by index. A mismatch leaves the list
            // unchanged. toExtraJson keeps ";" out of the names, so the pairing holds.
            if (IdArray != null && IdArray.length > 0 && NameArray != null && NameArray.length > 0
                    && IdArray.length == NameArray.length) {
                for (int i = 0; i < IdArray.length; i++) {
                    if (TextUtils.isEmpty(IdArray[i]) || TextUtils.isEmpty(NameArray[i])) {
                        continue;
                    }
                    AtUserInfo.Builder builder = new AtUserInfo.Builder();
                    // Ids are read back as long, the type toExtraJson wrote from getAtUserId.
                    builder.setAtUserId(Long.parseLong(IdArray[i]));
                    builder.setAtUserName(NameArray[i]);

                    atUserInfoList.add(builder.build());
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    //getters and setters________________________________________
    public int getAtType() {
        return atType;
    }

    public void setAtType(int atType) {
        this.atType = atType;
    }

    public List<AtUserInfo> getAtUserInfoList() {
        return atUserInfoList;
    }

    /**
     * Stores the given list object itself, so a later fromJson appends to the caller's list.
     */
    public void setAtUserInfoList(List<AtUserInfo> atUserInfoList) {
        this.atUserInfoList = atUserInfoList;
    }

    public static final class Builder extends AbsChatMessageItem.Builder<AtMessageItem, AtMessageItem.Builder> {

        @Override
        public AtMessageItem createItem() {
            // Delegates to createAtItem, which returns a new item.
            return createAtItem();
        }

        public AtMessageItem createAtItem() {
            return new AtMessageItem();
        }

        public Builder withAtType(int atType) {
            ensureItem();
            item.setAtType(atType);
            return this;
        }

        /**
         * Passes the list on to setAtUserInfoList, so the item holds the same list object.
         */
        public Builder withAtUserInfoList(List<AtUserInfo> atUserInfoList) {
            ensureItem();
            item.setAtUserInfoList(atUserInfoList);
            return this;
        }
    }
}
