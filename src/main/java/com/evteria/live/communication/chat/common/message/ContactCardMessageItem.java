/*
 * Represents a chat message that carries a contact card: a name plus lists of phone numbers and
 * email addresses. The fields are filled from a protobuf ContactCard parsed out of the msgExt
 * bytes of either a group message or a stored chat message, and both paths go through
 * serialExtraFromContactCard. toExtraJson and fromJson save and restore the same fields under the
 * keys "name", "phone" and "email", so the two must keep those keys in step. The nested Builder
 * creates the item and sets its fields through the public setters.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.ContactCard;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactCardMessageItem extends AbsChatMessageItem {
    private String name;//联系人姓名
    private List<String> phones;//联系人电话号码
    private List<String> emails;//联系人电邮地址

    /**
     * Both lists start empty rather than null, because fromJson appends to them directly without a
     * null check.
     */
    ContactCardMessageItem() {
        phones = new ArrayList<>();
        emails = new ArrayList<>();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getPhones() {
        return phones;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show up in this item.
     */
    public void setPhones(List<String> phones) {
        this.phones = phones;
    }

    public List<String> getEmails() {
        return emails;
    }

    public void setEmails(List<String> emails) {
        this.emails = emails;
    }

    @Override
    public void fromGroupMessagePb(GroupMessage groupMessage) {
        super.fromGroupMessagePb(groupMessage);
        try {
            //解析msgExt,得到联系人卡片消息的实体
            ContactCard contactCard = ContactCard.parseFrom(groupMessage.getMsgExt().toByteArray());
            if (contactCard != null) {
                serialExtraFromContactCard(contactCard);
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("ContactCardChatMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        if (chatMessage == null) {
            MyLog.warn("ContactCardChatMessageItem serialFromChatMessagePb chatMessage == null");
        } else {
            try {
                //解析msgExt,得到联系人卡片消息的实体
                ContactCard contactCard = ContactCard.parseFrom(chatMessage.getMsgExt().toByteArray());
                if (contactCard != null) {
                    serialExtraFromContactCard(contactCard);
                }
            } catch (InvalidProtocolBufferException e) {
                MyLog.debugWithThrowable("ContactCardChatMessageItem", e);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * put联系人卡片实体的姓名，电话，邮箱的属性到实体类中
     */
    private void serialExtraFromContactCard(ContactCard contactCard) {
        if (contactCard == null) {
            MyLog.warn("ContactCardChatMessageItem serialExtraFromContactCard contactCard == null");
        } else {
            name = contactCard.getName();
            // These replace the item's lists with copies of the card's lists, so later adds in
            // fromJson go to those copies.
            phones = new ArrayList<>(contactCard.getPhoneList());
            emails = new ArrayList<>(contactCard.getEmailList());
        }
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject json = super.toExtraJson();
        if (json == null) {
            json = new JSONObject();
        }

        try {
            json.put("name", name);

            if (phones != null && !phones.isEmpty()) {
                JSONArray phoneArray = new JSONArray();
                for (int i = 0; i < phones.size(); i++) {
                    String phone = phones.get(i);
                    if (!TextUtils.isEmpty(phone)) {
                        phoneArray.put(phone);
                    }
                }
                json.put("phone", phoneArray);
            }

            if (emails != null && !emails.isEmpty()) {
                JSONArray emailArray = new JSONArray();
                for (int i = 0; i < emails.size(); i++) {
                    String email = emails.get(i);
                    if (!TextUtils.isEmpty(email)) {
                        emailArray.put(email);
                    }
                }
                json.put("email", emailArray);
            }
        } catch (JSONException e) {
            MyLog.debugWithThrowable("ContactCardChatMessageItem", e);
        }
        return json;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        name = jsonObject.optString("name");

        JSONArray phoneArray = jsonObject.optJSONArray("phone");
        if (phoneArray != null) {
            for (int i = 0; i < phoneArray.length(); i++) {
                String phoneNumber = phoneArray.optString(i);
                phones.add(phoneNumber);
            }
        }

        JSONArray emailArray = jsonObject.optJSONArray("email");
        if (emailArray != null) {
            for (int i = 0; i < emailArray.length(); i++) {
                String email = emailArray.optString(i);
                emails.add(email);
            }
        }
    }

    @Override
    public int getMsgType() {
        return 9;
    }

    /**
     * createItem is the hook the base builder uses to get its item. It delegates to
     * newContactCardItem, which can be overridden to supply a subclass.
     */
    public static final class Builder extends AbsChatMessageItem.Builder<ContactCardMessageItem, ContactCardMessageItem.Builder> {
        @Override
        protected ContactCardMessageItem createItem() {
            return newContactCardItem();
        }

        protected ContactCardMessageItem newContactCardItem() {
            return new ContactCardMessageItem();
        }

        /**
         * Each with method calls ensureItem before touching item, so they can be chained in any
         * order. withPhones and withEmails store the caller's list itself, not a copy.
         */
        public ContactCardMessageItem.Builder withName(String name) {
            ensureItem();
            item.setName(name);
            return this;
        }

        public ContactCardMessageItem.Builder withPhones(List<String> phones) {
            ensureItem();
            item.setPhones(phones);
            return this;
        }

        public ContactCardMessageItem.Builder withEmails(List<String> emails) {
            ensureItem();
            item.setEmails(emails);
            return this;
        }
    }

}
