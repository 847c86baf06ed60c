/*
 * Chat message item with type code 6 that carries a user contact card: uid, name, icon, corp, age,
 * sex and a separately resolved miliaoId. Card fields come from a UserCardMessage protobuf in the
 * msg ext of a group or single chat message, from the JSON written by toExtraJson, or through the
 * Builder. setUid starts a background RxJava job on Schedulers.io() in which UserCardLoadSubscribe
 * calls fetchMiliaoId. That method looks up the user profile and writes the updated item back
 * through ChatMessageDBRepository, and any error goes to UserCardErrorAction.
 */
package com.evteria.live.communication.chat.common.message;

import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.mi.live.data.profile.UserProfile;
import com.mi.live.data.repository.remote.UserInfoRepository;
import com.evteria.live.communication.chat.common.db.ChatMessageDBRepository;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.UserCardMessage;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.schedulers.Schedulers;

public class UserCardChatMessageItem extends AbsChatMessageItem {
    private long uid;
    private String name;
    private String icon;
    private String corp;
    private int age;
    private String sex;
    /**
     * A value of 0 or below means not yet resolved, and fetchMiliaoId looks it up only in that
     * state.
     */
    private long miliaoId;

    UserCardChatMessageItem() {
    }

    @Override
    public void fromGroupMessagePb(GroupMessage groupMessage) {
        // Parse failures are logged or printed and leave the card fields at their previous values.
        super.fromGroupMessagePb(groupMessage);
        try {
            UserCardMessage message = UserCardMessage.parseFrom(groupMessage.getMsgExt().toByteArray());
            if (message != null) {
                applyUserCard(message);
            }
        } catch (InvalidProtocolBufferException invalidPbe) {
            MyLog.debugWithThrowable("UserCardChatMessageItem", invalidPbe);
        } catch (java.io.IOException potentialPbe) {
            potentialPbe.printStackTrace();
        }
    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        super.fromChatMessageDao(chatMessage);
        if (chatMessage == null) {
            MyLog.warn("UserCardChatMessageItem serialFromChatMessagePb chatMessage == null");
            return;
        }
        try {
            UserCardMessage userCardMessage = UserCardMessage.parseFrom(chatMessage
                    .getMsgExt().toByteArray());
            if (userCardMessage != null) {
                applyUserCard(userCardMessage);
            }
        } catch (InvalidProtocolBufferException invalidPbe) {
            MyLog.debugWithThrowable("UserCardChatMessageItem", invalidPbe);
        } catch (java.io.IOException potentialPbe) {
            potentialPbe.printStackTrace();
        }
    }

    /**
     * Overwrites every card field from the protobuf and resets miliaoId to 0, so a later
     * fetchMiliaoId resolves it again from the uid.
     */
    private void applyUserCard(UserCardMessage cardMessage) {
        if (cardMessage == null) {
            MyLog.warn(
                    "UserCardChatMessageItem serialExtraFromUserCardMessage userCardMessage == null");
            return;
        }
        uid = cardMessage.getUid();
        name = cardMessage.getName();
        icon = cardMessage.getIcon();
        corp = cardMessage.getCorp();
        age = cardMessage.getAge();
        sex = cardMessage.getSex();
        miliaoId = 0;
    }

    /**
     * uid and age are stored as strings and miliaoId as a number, which is how fromJson reads them
     * back.
     */
    @Override
    public JSONObject toExtraJson() {
        JSONObject extra = super.toExtraJson();
        if (extra == null) {
            extra = new JSONObject();
        }
        try {
            extra.put("uid", String.valueOf(uid));
            extra.put("name", name);
            extra.put("icon", icon);
            extra.put("corp", corp);
            extra.put("age", String.valueOf(age));
            extra.put("sex", sex);
            extra.put("miliaoId", miliaoId);
        } catch (JSONException e) {
            MyLog.debugWithThrowable("UserCardChatMessageItem", e);
        }
        return extra;
    }

    @Override
    public void fromJson(JSONObject json) {
        super.fromJson(json);
        // A missing uid or age becomes -1, and a stored value that is not a valid integer makes
        // Long.valueOf or Integer.valueOf throw NumberFormatException. Missing text fields become
        // null and a missing miliaoId becomes 0.
        uid = Long.valueOf(json.optString("uid", "-1"));
        name = json.optString("name", null);
        icon = json.optString("icon", null);
        corp = json.optString("corp", null);
        age = Integer.valueOf(json.optString("age", "-1"));
        sex = json.optString("sex", null);
        miliaoId = json.optLong("miliaoId");
    }

    /**
     * Compares only base fields, miliaoId, name and icon, so uid, corp, age and sex may differ
     * between equivalent items.
     */
    @Override
    public boolean isEquivalentTo(AbsChatMessageItem otherItem) {
        if (otherItem instanceof UserCardChatMessageItem) {
            UserCardChatMessageItem item = (UserCardChatMessageItem) otherItem;
            if (!super.isEquivalentTo(otherItem)) {
                return false;
            }
            if (!objectEquals(getMiliaoId(), item.getMiliaoId())) {
                return false;
            }
            if (!objectEquals(getName(), item.getName())) {
                return false;
            }
            if (!objectEquals(getIcon(), item.getIcon())) {
                return false;
            }

            return true;
        }
        return false;
    }

    public long getUid() {
        return uid;
    }

    /**
     * Every call starts a new background lookup, even if the uid is unchanged. The subscriber gets
     * only completion or an error, never a value.
     */
    public void setUid(long uid) {
        this.uid = uid;

        // Resolve the miliao id in the background
        Observable
                .create(new UserCardLoadSubscribe(this))
                .subscribeOn(Schedulers.io())
                .subscribe(new UserCardSuccessAction(this), new UserCardErrorAction(this));
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCorp() {
        return corp;
    }

    public void setCorp(String corp) {
        this.corp = corp;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * Boxes the primitive field as it stands and does not trigger a lookup.
     */
    @Nullable
    public Long getMiliaoId() {
        return miliaoId;
    }

    /**
     * Blocks on UserInfoRepository, hence the worker-thread annotation. A positive miliaoId is
     * returned at once. Otherwise a found profile sets it and the item is saved with
     * insertOrUpdate(this, false); a null profile leaves it unchanged, so a later call tries
     * again.
     */
    @WorkerThread
    public Long fetchMiliaoId() {
        if (miliaoId <= 0) {
            UserProfile userProfile = UserInfoRepository.getUserInfo(uid);
            if (userProfile != null) {
                miliaoId = userProfile.getMiId();
                ChatMessageDBRepository.insertOrUpdate(this, false);
            }
        }
        return miliaoId;
    }

    @Override
    public int getMsgType() {
        return 6;
    }

    /**
     * Each setter calls ensureItem first, so setters work in any order before build.
     */
    static public final class Builder extends AbsChatMessageItem.Builder<UserCardChatMessageItem, UserCardChatMessageItem.Builder> {
        @Override
        protected UserCardChatMessageItem createItem() {
            return newUserCardItem();
        }

        protected UserCardChatMessageItem newUserCardItem() {
            return new UserCardChatMessageItem();
        }

        public Builder setUid(long uid) {
            ensureItem();
            // Only store the uid here; miliaoId is resolved later through fetchMiliaoId.
            item.uid = uid;
            return this;
        }

        public Builder setName(String name) {
            ensureItem();
            item.setName(name);
            return this;
        }

        public Builder setIcon(String icon) {
            ensureItem();
            item.setIcon(icon);
            return this;
        }

        public Builder setCorp(String corp) {
            ensureItem();
            item.setCorp(corp);
            return this;
        }

        public Builder setAge(int age) {
            ensureItem();
            item.setAge(age);
            return this;
        }

        public Builder setSex(String sex) {
            ensureItem();
            item.setSex(sex);
            return this;
        }
    }
}
