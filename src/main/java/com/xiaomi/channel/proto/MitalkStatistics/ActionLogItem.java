/*
 * Defines a statistics log record with nine optional or labelled fields: a timestamp-like date,
 * two numeric types, a Platform enum, three strings and two nested messages (Location, ExtInfo).
 * It converts records to and from protobuf bytes with the Wire library. The nested adapter writes
 * the fields in tag order 1 to 9 followed by unknown bytes, and decodes through the Builder. It
 * hands the enum and the nested fields to their own adapters, and an unrecognised Platform number
 * is kept as an unknown field. The getters hide nulls behind defaults or empty nested instances,
 * while the has methods expose whether each field was present.
 */
package com.xiaomi.channel.proto.MitalkStatistics;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ActionLogItem extends Message<ActionLogItem, ActionLogItem.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<ActionLogItem> ADAPTER = new ProtoAdapter_ActionLogItem();
    /**
     * These constants are returned by the getters for missing scalar and string fields; decode
     * leaves absent fields null and does not fill them in.
     */
    public static final Integer DEFAULT_BIZTYPE = Integer.valueOf(0);
    public static final Long DEFAULT_DATE = Long.valueOf(0);
    public static final String DEFAULT_EXTSTR = "";
    public static final Integer DEFAULT_LOGTYPE = Integer.valueOf(0);
    public static final String DEFAULT_LOGKEY = "";
    public static final Platform DEFAULT_PLATFORM = Platform.ANDROID;
    public static final String DEFAULT_RECOMMEND = "";
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer bizType;
    /**
     * date, logType and platform carry the REQUIRED label; toString prints these three even when
     * null, while the other fields are printed only when set.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long date;
    @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.MitalkStatistics.ExtInfo#ADAPTER")
    public final ExtInfo extInfo;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String extStr;
    @WireField(tag = 6, adapter = "com.xiaomi.channel.proto.MitalkStatistics.Location#ADAPTER")
    public final Location location;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String logKey;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer logType;
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MitalkStatistics.Platform#ADAPTER", label = WireField.Label.REQUIRED)
    public final Platform platform;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String recommend;

    private static final class ProtoAdapter_ActionLogItem extends ProtoAdapter<ActionLogItem> {
        public ProtoAdapter_ActionLogItem() {
            super(FieldEncoding.LENGTH_DELIMITED, ActionLogItem.class);
        }

        @Override
        public int encodedSize(ActionLogItem value) {
            ActionLogItem value2 = value;
            // Each field's size includes its key byte, and a nested Location or ExtInfo also adds
            // a length prefix in front of its body; null fields add 0. For example, date = 1000
            // takes 1 key byte plus 2 varint bytes, giving 3. This sum must cover exactly the
            // fields that encode writes, or the length prefixes written by enclosing messages
            // would be wrong.
            return ((((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value2.date) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value2.bizType)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value2.logType)) + Platform.ADAPTER.encodedSizeWithTag(4, value2.platform)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value2.recommend)) + Location.ADAPTER.encodedSizeWithTag(6, value2.location)) + ExtInfo.ADAPTER.encodedSizeWithTag(7, value2.extInfo)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value2.extStr)) + ProtoAdapter.STRING.encodedSizeWithTag(9, value2.logKey)) + value2.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ActionLogItem value) throws IOException {
            ActionLogItem value2 = value;
            // Fields are emitted in ascending tag order, each skipped when null, and unknown bytes
            // come last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value2.date);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value2.bizType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value2.logType);
            Platform.ADAPTER.encodeWithTag(writer, 4, value2.platform);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value2.recommend);
            Location.ADAPTER.encodeWithTag(writer, 6, value2.location);
            ExtInfo.ADAPTER.encodeWithTag(writer, 7, value2.extInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value2.extStr);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value2.logKey);
            writer.writeBytes(value2.unknownFields());
        }

        @Override
        public ActionLogItem decode(ProtoReader reader) throws IOException {
            int nextTag;
            Builder builder = new Builder();
            // The token returned by beginMessage marks where this message ends and is passed back
            // to endMessage when tag -1 is reached, so decoding of a nested Location or ExtInfo
            // stays within its own length.
            long token = reader.beginMessage();
            while (true) {
                nextTag = reader.nextTag();
                switch (nextTag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.setDate(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setBizType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setLogType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        try {
                            // Platform is decoded through its own enum adapter, which throws when
                            // the number on the wire has no constant.
                            builder.setPlatform(Platform.ADAPTER.decode(reader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // unknown enum values are kept as unknown varint fields
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    case 5:
                        builder.setRecommend(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        // The nested message is parsed fully by its adapter; a repeated tag 6
                        // replaces the earlier Location instead of merging with it.
                        builder.setLocation(Location.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.setExtInfo(ExtInfo.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.setExtStr(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setLogKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are copied raw into the builder, so a record from a newer
                        // sender keeps its extra data through decode and encode.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ActionLogItem redact(ActionLogItem value) {
            // The nested Location and ExtInfo are passed through their own redact, and then this
            // record's unknown fields are cleared; the scalar and string fields are kept
            // unchanged.
            Builder builder = value.newBuilder();
            if (builder.location != null) {
                builder.location = Location.ADAPTER.redact(builder.location);
            }
            if (builder.extInfo != null) {
                builder.extInfo = ExtInfo.ADAPTER.redact(builder.extInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<ActionLogItem, Builder> {
        public Integer bizType;
        public Long date;
        public ExtInfo extInfo;
        public String extStr;
        public Location location;
        public String logKey;
        public Integer logType;
        public Platform platform;
        public String recommend;

        public Builder setDate(Long value) {
            this.date = value;
            return this;
        }

        public Builder setBizType(Integer value) {
            this.bizType = value;
            return this;
        }

        public Builder setLogType(Integer value) {
            this.logType = value;
            return this;
        }

        public Builder setPlatform(Platform value) {
            this.platform = value;
            return this;
        }

        public Builder setRecommend(String value) {
            this.recommend = value;
            return this;
        }

        public Builder setLocation(Location value) {
            this.location = value;
            return this;
        }

        public Builder setExtInfo(ExtInfo value) {
            this.extInfo = value;
            return this;
        }

        public Builder setExtStr(String value) {
            this.extStr = value;
            return this;
        }

        public Builder setLogKey(String value) {
            this.logKey = value;
            return this;
        }

        @Override
        public ActionLogItem build() {
            // The argument order here must match the ten-argument constructor, which is date,
            // bizType, logType, platform, recommend, location, extInfo, extStr, logKey, then
            // unknown fields.
            return new ActionLogItem(this.date, this.bizType, this.logType, this.platform, this.recommend, this.location, this.extInfo, this.extStr, this.logKey, super.buildUnknownFields());
        }
    }

    /**
     * Builds a record with no unknown fields.
     */
    public ActionLogItem(Long date, Integer bizType, Integer logType, Platform platform, String recommend, Location location, ExtInfo extInfo, String extStr, String logKey) {
        this(date, bizType, logType, platform, recommend, location, extInfo, extStr, logKey, ByteString.EMPTY);
    }

    public ActionLogItem(Long date, Integer bizType, Integer logType, Platform platform, String recommend, Location location, ExtInfo extInfo, String extStr, String logKey, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.date = date;
        this.bizType = bizType;
        this.logType = logType;
        this.platform = platform;
        this.recommend = recommend;
        this.location = location;
        this.extInfo = extInfo;
        this.extStr = extStr;
        this.logKey = logKey;
    }

    @Override
    public Builder newBuilder() {
        // The nested Location and ExtInfo references are shared with the builder rather than
        // rebuilt.
        Builder builder = new Builder();
        builder.date = this.date;
        builder.bizType = this.bizType;
        builder.logType = this.logType;
        builder.platform = this.platform;
        builder.recommend = this.recommend;
        builder.location = this.location;
        builder.extInfo = this.extInfo;
        builder.extStr = this.extStr;
        builder.logKey = this.logKey;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ActionLogItem)) {
            return false;
        }
        ActionLogItem o = (ActionLogItem) other;
        // All fields use null-aware comparison. Unknown fields must also match.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.date, o.date) && Internal.equals(this.bizType, o.bizType) && Internal.equals(this.logType, o.logType) && Internal.equals(this.platform, o.platform) && Internal.equals(this.recommend, o.recommend) && Internal.equals(this.location, o.location) && Internal.equals(this.extInfo, o.extInfo) && Internal.equals(this.extStr, o.extStr))) {
            isEqual = false;
        } else if (!Internal.equals(this.logKey, o.logKey)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The cached hash is reused unless it is 0, in which case it is computed again from all
        // nine fields.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = unknownFields().hashCode() * 37;
        int i = 0;
        int hashCode = this.date != null ? this.date.hashCode() : 0;
        int hashCode2 = this.bizType != null ? this.bizType.hashCode() : 0;
        int hashCode3 = this.logType != null ? this.logType.hashCode() : 0;
        int hashCode4 = this.platform != null ? this.platform.hashCode() : 0;
        int hashCode5 = this.recommend != null ? this.recommend.hashCode() : 0;
        int hashCode6 = this.location != null ? this.location.hashCode() : 0;
        int hashCode7 = this.extInfo != null ? this.extInfo.hashCode() : 0;
        int hashCode8 = this.extStr != null ? this.extStr.hashCode() : 0;
        if (this.logKey != null) {
            i = this.logKey.hashCode();
        }
        // The fields are folded in the order date, bizType, logType, platform, recommend,
        // location, extInfo, extStr, logKey, multiplying by 37 before each one. For example, with
        // only date = 7 set and every other field null, the result is (unknownHash * 37 + 7) *
        // 37^8.
        result = ((((((((((((((((result2 + hashCode) * 37) + hashCode2) * 37) + hashCode3) * 37) + hashCode4) * 37) + hashCode5) * 37) + hashCode6) * 37) + hashCode7) * 37) + hashCode8) * 37) + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Because date is always appended first, the leading ", " that replace removes below is
        // always present.
        builder.append(", date=");
        builder.append(this.date);
        if (this.bizType != null) {
            builder.append(", bizType=");
            builder.append(this.bizType);
        }
        builder.append(", logType=");
        builder.append(this.logType);
        builder.append(", platform=");
        builder.append(this.platform);
        if (this.recommend != null) {
            builder.append(", recommend=");
            builder.append(this.recommend);
        }
        if (this.location != null) {
            builder.append(", location=");
            builder.append(this.location);
        }
        if (this.extInfo != null) {
            builder.append(", extInfo=");
            builder.append(this.extInfo);
        }
        if (this.extStr != null) {
            builder.append(", extStr=");
            builder.append(this.extStr);
        }
        if (this.logKey != null) {
            builder.append(", logKey=");
            builder.append(this.logKey);
        }
        // The first two characters, ", ", are swapped for the type-name prefix, so a record with
        // every field null prints date=null, logType=null and platform=null inside the braces.
        return builder.replace(0, 2, "ActionLogItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        // The result is the same byte layout whose length encodedSize computes.
        return ADAPTER.encode(this);
    }

    public static final ActionLogItem parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes.
        return ADAPTER.decode(data);
    }

    public Long getDate() {
        // A missing date reads as 0, so hasDate is needed to tell an absent date from an explicit
        // 0.
        return this.date == null ? DEFAULT_DATE : this.date;
    }

    public Integer getBizType() {
        return this.bizType == null ? DEFAULT_BIZTYPE : this.bizType;
    }

    public Integer getLogType() {
        return this.logType == null ? DEFAULT_LOGTYPE : this.logType;
    }

    public Platform getPlatform() {
        if (this.platform == null) {
            // When platform is unset, this returns what a fresh Platform.Builder builds;
            // DEFAULT_PLATFORM is not consulted here.
            return new Platform.Builder().build();
        }
        return this.platform;
    }

    public String getRecommend() {
        return this.recommend == null ? "" : this.recommend;
    }

    public Location getLocation() {
        if (this.location == null) {
            // A missing Location yields a newly built empty instance on each call, so callers
            // never get null, but two calls do not return the same object.
            return new Location.Builder().build();
        }
        return this.location;
    }

    public ExtInfo getExtInfo() {
        if (this.extInfo == null) {
            return new ExtInfo.Builder().build();
        }
        return this.extInfo;
    }

    public String getExtStr() {
        return this.extStr == null ? "" : this.extStr;
    }

    public String getLogKey() {
        return this.logKey == null ? "" : this.logKey;
    }

    /**
     * Each has method is a plain null check, so it is true for any value that was set or decoded,
     * including 0 and the empty string.
     */
    public boolean hasDate() {
        return this.date != null;
    }

    public boolean hasBizType() {
        return this.bizType != null;
    }

    public boolean hasLogType() {
        return this.logType != null;
    }

    public boolean hasPlatform() {
        return this.platform != null;
    }

    public boolean hasRecommend() {
        return this.recommend != null;
    }

    public boolean hasLocation() {
        return this.location != null;
    }

    public boolean hasExtInfo() {
        return this.extInfo != null;
    }

    public boolean hasExtStr() {
        return this.extStr != null;
    }

    public boolean hasLogKey() {
        return this.logKey != null;
    }
}
