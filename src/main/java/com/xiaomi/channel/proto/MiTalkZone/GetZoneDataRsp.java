/*
 * Holds a response made of an unsigned 32-bit result code and four optional nested messages
 * (zoneInfo, myZoneStat, zoneConfig, zoneUser), and converts it to and from protobuf bytes through
 * the Wire runtime. The getters stand in defaults for absent fields: 0 for retCode and an instance
 * built from an empty Builder for each nested message, while the has methods report what was
 * actually present. Encoding writes tags 1 to 5 in order and then any unknown fields; decoding
 * fills a Builder tag by tag; redaction recurses into each present nested message through its own
 * adapter.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetZoneDataRsp extends Message<GetZoneDataRsp, GetZoneDataRsp.Builder> {
    /**
     * One stateless codec shared by parseFrom, encoding and redaction.
     */
    public static final ProtoAdapter<GetZoneDataRsp> ADAPTER = new ProtoAdapter_GetZoneDataRsp();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RETCODE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer retCode;

    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.MiTalkZone.CurrentZoneItem#ADAPTER"
    )
    public final CurrentZoneItem zoneInfo;

    @WireField(
            tag = 3,
            adapter = "com.xiaomi.channel.proto.MiTalkZone.MyZoneStat#ADAPTER"
    )
    public final MyZoneStat myZoneStat;

    @WireField(
            tag = 4,
            adapter = "com.xiaomi.channel.proto.MiTalkZone.ZoneConfig#ADAPTER"
    )
    public final ZoneConfig zoneConfig;

    @WireField(
            tag = 5,
            adapter = "com.xiaomi.channel.proto.MiTalkZone.ZoneUser#ADAPTER"
    )
    public final ZoneUser zoneUser;

    public GetZoneDataRsp(Integer retCode, CurrentZoneItem zoneInfo, MyZoneStat myZoneStat, ZoneConfig zoneConfig, ZoneUser zoneUser) {
        this(retCode, zoneInfo, myZoneStat, zoneConfig, zoneUser, ByteString.EMPTY);
    }

    public GetZoneDataRsp(Integer retCode, CurrentZoneItem zoneInfo, MyZoneStat myZoneStat, ZoneConfig zoneConfig, ZoneUser zoneUser, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.zoneInfo = zoneInfo;
        this.myZoneStat = myZoneStat;
        this.zoneConfig = zoneConfig;
        // Nested messages are kept by reference without copying, and any of them may be null to
        // mean absent.
        this.zoneUser = zoneUser;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.zoneInfo = zoneInfo;
        builder.myZoneStat = myZoneStat;
        builder.zoneConfig = zoneConfig;
        builder.zoneUser = zoneUser;
        // The Builder receives the same nested references; assigning a different one on the
        // Builder leaves this instance unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetZoneDataRsp)) return false;
        GetZoneDataRsp o = (GetZoneDataRsp) other;
        // Unknown fields count too; each nested message compares through its own equals, and two
        // nulls count as equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
                && com.squareup.wire.internal.Internal.equals(zoneInfo, o.zoneInfo)
                && com.squareup.wire.internal.Internal.equals(myZoneStat, o.myZoneStat)
                && com.squareup.wire.internal.Internal.equals(zoneConfig, o.zoneConfig)
                && com.squareup.wire.internal.Internal.equals(zoneUser, o.zoneUser);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not yet computed; a hash that really is 0
        // is recomputed on each call. Each step multiplies by 37 and adds the next field's hash,
        // or 0 for a null.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (zoneInfo != null ? zoneInfo.hashCode() : 0);
            result = result * 37 + (myZoneStat != null ? myZoneStat.hashCode() : 0);
            result = result * 37 + (zoneConfig != null ? zoneConfig.hashCode() : 0);
            result = result * 37 + (zoneUser != null ? zoneUser.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (retCode != null) builder.append(", retCode=").append(retCode);
        if (zoneInfo != null) builder.append(", zoneInfo=").append(zoneInfo);
        if (myZoneStat != null) builder.append(", myZoneStat=").append(myZoneStat);
        if (zoneConfig != null) builder.append(", zoneConfig=").append(zoneConfig);
        if (zoneUser != null) builder.append(", zoneUser=").append(zoneUser);
        // The leading ", " of the first present field is overwritten by the prefix: retCode 0
        // alone gives "GetZoneDataRsp{retCode=0}", and nested messages print through their own
        // toString.
        return builder.replace(0, 2, "GetZoneDataRsp{").append('}').toString();
    }

    public static final GetZoneDataRsp parseFrom(byte[] data) throws IOException {
        // Decodes one complete serialized message; truncated or malformed input surfaces as the
        // IOException.
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when absent, so use hasRetCode() to tell an explicit 0 apart. A uint32 held in an
     * Integer means wire values above Integer.MAX_VALUE read back as negative.
     */
    public Integer getRetCode() {
        if (retCode == null) {
            return DEFAULT_RETCODE;
        }
        return retCode;
    }

    /**
     * When absent, a new empty instance is built on every call, so two calls return distinct
     * objects; hasZoneInfo() tells whether one was present.
     */
    public CurrentZoneItem getZoneInfo() {
        if (zoneInfo == null) {
            return new CurrentZoneItem.Builder().build();
        }
        return zoneInfo;
    }

    /**
     * Same absent-field fallback as getZoneInfo, building a fresh empty MyZoneStat each call.
     */
    public MyZoneStat getMyZoneStat() {
        if (myZoneStat == null) {
            return new MyZoneStat.Builder().build();
        }
        return myZoneStat;
    }

    public ZoneConfig getZoneConfig() {
        if (zoneConfig == null) {
            return new ZoneConfig.Builder().build();
        }
        return zoneConfig;
    }

    public ZoneUser getZoneUser() {
        if (zoneUser == null) {
            return new ZoneUser.Builder().build();
        }
        return zoneUser;
    }

    /**
     * Since every getter substitutes a default, these checks are how callers tell an absent field
     * from one sent with default content.
     */
    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasZoneInfo() {
        return zoneInfo != null;
    }

    public boolean hasMyZoneStat() {
        return myZoneStat != null;
    }

    public boolean hasZoneConfig() {
        return zoneConfig != null;
    }

    public boolean hasZoneUser() {
        return zoneUser != null;
    }

    public static final class Builder extends Message.Builder<GetZoneDataRsp, Builder> {
        public Integer retCode;

        public CurrentZoneItem zoneInfo;

        public MyZoneStat myZoneStat;

        public ZoneConfig zoneConfig;

        public ZoneUser zoneUser;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setZoneInfo(CurrentZoneItem zoneInfo) {
            this.zoneInfo = zoneInfo;
            return this;
        }

        public Builder setMyZoneStat(MyZoneStat myZoneStat) {
            this.myZoneStat = myZoneStat;
            return this;
        }

        public Builder setZoneConfig(ZoneConfig zoneConfig) {
            this.zoneConfig = zoneConfig;
            return this;
        }

        public Builder setZoneUser(ZoneUser zoneUser) {
            this.zoneUser = zoneUser;
            return this;
        }

        @Override
        public GetZoneDataRsp build() {
            // No checks run here, so every field may be null; unknown fields gathered during
            // decode or copied by newBuilder are carried into the new message.
            return new GetZoneDataRsp(retCode, zoneInfo, myZoneStat, zoneConfig, zoneUser, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetZoneDataRsp extends ProtoAdapter<GetZoneDataRsp> {
        public ProtoAdapter_GetZoneDataRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetZoneDataRsp.class);
        }

        @Override
        public int encodedSize(GetZoneDataRsp value) {
            // A null field adds 0 bytes; each present nested message adds its key byte, a varint
            // length prefix and its own encoded size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + CurrentZoneItem.ADAPTER.encodedSizeWithTag(2, value.zoneInfo)
                    + MyZoneStat.ADAPTER.encodedSizeWithTag(3, value.myZoneStat)
                    + ZoneConfig.ADAPTER.encodedSizeWithTag(4, value.zoneConfig)
                    + ZoneUser.ADAPTER.encodedSizeWithTag(5, value.zoneUser)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetZoneDataRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            CurrentZoneItem.ADAPTER.encodeWithTag(writer, 2, value.zoneInfo);
            MyZoneStat.ADAPTER.encodeWithTag(writer, 3, value.myZoneStat);
            ZoneConfig.ADAPTER.encodeWithTag(writer, 4, value.zoneConfig);
            ZoneUser.ADAPTER.encodeWithTag(writer, 5, value.zoneUser);
            // Unknown fields go last, after tag 5, in the order they were read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetZoneDataRsp decode(ProtoReader source) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessage so the reader returns to the enclosing
            // message's bounds.
            long token = source.beginMessage();
            // nextTag returns -1 once this message's bytes are used up.
            for (int tag; (tag = source.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(source)); break;
                    // If a nested tag appears more than once, the later value replaces the earlier
                    // one instead of being merged into it.
                    case 2: builder.setZoneInfo(CurrentZoneItem.ADAPTER.decode(source)); break;
                    case 3: builder.setMyZoneStat(MyZoneStat.ADAPTER.decode(source)); break;
                    case 4: builder.setZoneConfig(ZoneConfig.ADAPTER.decode(source)); break;
                    case 5: builder.setZoneUser(ZoneUser.ADAPTER.decode(source)); break;
                    default: {
                        // The wire type is peeked so the raw adapter reads exactly one value of
                        // that type, kept verbatim for re-encoding.
                        FieldEncoding fieldEncoding = source.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(source));
                    }
                }
            }
            source.endMessage(token);
            return builder.build();
        }

        @Override
        public GetZoneDataRsp redact(GetZoneDataRsp value) {
            Builder builder = value.newBuilder();
            // Each present nested message is swapped for its adapter's redacted form; absent ones
            // stay null because the null checks skip them.
            if (builder.zoneInfo != null) builder.zoneInfo = CurrentZoneItem.ADAPTER.redact(builder.zoneInfo);
            if (builder.myZoneStat != null) builder.myZoneStat = MyZoneStat.ADAPTER.redact(builder.myZoneStat);
            if (builder.zoneConfig != null) builder.zoneConfig = ZoneConfig.ADAPTER.redact(builder.zoneConfig);
            if (builder.zoneUser != null) builder.zoneUser = ZoneUser.ADAPTER.redact(builder.zoneUser);
            // Unknown fields are dropped after the nested redaction, so the redacted copy carries
            // only known fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
