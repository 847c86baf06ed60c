/*
 * Carries a shared location as three strings: a "by" text, latitude and longitude. Chat and group
 * messages supply them by parsing the extension bytes as a LocationMessage and passing it to
 * serialExtraFromLocationMessage. The stored JSON extra supplies them through fromJson, which
 * mirrors toExtraJson, and the nested Builder sets them directly.
 */
package com.evteria.live.communication.chat.common.message;

import android.text.TextUtils;

import com.base.log.MyLog;
import com.google.protobuf.InvalidProtocolBufferException;
import com.xiaomi.channel.proto.MiTalkChatMessage.ChatMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage;
import com.xiaomi.channel.proto.MiTalkChatMessage.LocationMessage;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享位置item
 */
public class LocationMessageItem extends AbsChatMessageItem {
    //文本格式
    private String by;
    /**
     * Coordinates stay as text end to end; nothing here parses or range-checks them.
     */
    private String latitude;
    private String longitude;

    @Override
    public void fromGroupMessagePb(GroupMessage groupMessage) {
        // There is no null check on groupMessage here, unlike fromChatMessageDao; a parse failure
        // is logged and leaves the fields unchanged.
        super.fromGroupMessagePb(groupMessage);
        try {
            LocationMessage locationMessage = LocationMessage.parseFrom(groupMessage.getMsgExt().toByteArray());
            if (locationMessage != null) {
                serialExtraFromLocationMessage(locationMessage);
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("LocationChatMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void fromChatMessageDao(ChatMessage chatMessage) {
        // The base part is read before the null check, so a null message still reaches the base
        // call.
        super.fromChatMessageDao(chatMessage);
        if (chatMessage == null) {
            MyLog.warn("LocationChatMessageItem serialFromChatMessagePb chatMessage == null");
            return;
        }
        try {
            LocationMessage locationMessage = LocationMessage.parseFrom(chatMessage.getMsgExt().toByteArray());
            if (locationMessage != null) {
                serialExtraFromLocationMessage(locationMessage);
            }
        } catch (InvalidProtocolBufferException e) {
            MyLog.debugWithThrowable("LocationChatMessageItem", e);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies all three strings; both callers already skip a null message, so this guard does not
     * fire for them.
     */
    private void serialExtraFromLocationMessage(LocationMessage locationMessage) {
        if (locationMessage == null) {
            MyLog.warn("LocationChatMessageItem serialExtraFromLocationMessage locationMessage == null");
            return;
        }
        setBy(locationMessage.getBy());
        setLatitude(locationMessage.getLatitude());
        setLongitude(locationMessage.getLongitude());
    }

    @Override
    public JSONObject toExtraJson() {
        JSONObject jsonObject = super.toExtraJson();
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        try {
            // by is written only when non-empty, and fromJson turns a missing key back into an
            // empty string, so a null by comes back as "" after a round trip.
            if (!TextUtils.isEmpty(this.by)) {
                jsonObject.put("by", this.by);
            }
            // Latitude and longitude are written on every call without an emptiness check, under
            // keys that fromJson reads with an empty-string fallback.
            jsonObject.put("latitude", this.latitude);
            jsonObject.put("longitude", this.longitude);
        } catch (JSONException e) {
            MyLog.debugWithThrowable("LocationChatMessageItem", e);
        }

        return jsonObject;
    }

    @Override
    public void fromJson(JSONObject jsonObject) {
        super.fromJson(jsonObject);
        // jsonObject is read without a null check, and each missing key gives an empty string.
        this.by = jsonObject.optString("by", "");
        this.latitude = jsonObject.optString("latitude", "");
        this.longitude = jsonObject.optString("longitude", "");
    }

    public String getBy() {
        return this.by;
    }

    public void setBy(String by) {
        this.by = by;
    }

    public String getLatitude() {
        return this.latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return this.longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public int getMsgType() {
        return 7;
    }

    /**
     * Package-private; code outside the package builds items through the Builder.
     */
    LocationMessageItem() {
    }

    /**
     * Each with-method calls ensureItem before setting a single field on item and returns the
     * builder for chaining.
     */
    public static final class Builder extends AbsChatMessageItem.Builder<LocationMessageItem, LocationMessageItem.Builder> {
        @Override
        protected LocationMessageItem createItem() {
            return newItem();
        }

        protected LocationMessageItem newItem() {
            return new LocationMessageItem();
        }

        public LocationMessageItem.Builder withBy(String by) {
            this.ensureItem();
            this.item.setBy(by);
            return this;
        }

        public LocationMessageItem.Builder withLatitude(String latitude) {
            this.ensureItem();
            this.item.setLatitude(latitude);
            return this;
        }

        public LocationMessageItem.Builder withLongitude(String longitude) {
            this.ensureItem();
            this.item.setLongitude(longitude);
            return this;
        }
    }
}
