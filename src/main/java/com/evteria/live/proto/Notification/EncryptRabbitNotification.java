/*
 * Defines an immutable Wire protobuf message with five optional fields: a nested RabbitBaseInfo
 * message, a string, a uint64, a uint32 and a raw byte string. The nested adapter encodes present
 * fields in tag order and decodes by filling a Builder tag by tag, handing tag 1 to
 * RabbitBaseInfo.ADAPTER and keeping any unrecognized tag as an unknown field. A null field means
 * the tag is absent; the get methods substitute a default and the has methods report presence.
 * redact recurses into the nested message and drops unknown fields at this level.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class EncryptRabbitNotification extends Message<EncryptRabbitNotification, EncryptRabbitNotification.Builder> {
    /**
     * Used by toByteArray and parseFrom, and passed to the superclass by the constructors.
     */
    public static final ProtoAdapter<EncryptRabbitNotification> ADAPTER = new EncryptRabbitNotificationAdapter();

    public static final String DEFAULT_SCHEMA = "";

    private static final long serialVersionUID = 0L;

    /**
     * Default constants; a field set equal to one of these still counts as present for the has
     * methods and is still encoded.
     */
    public static final Long DEFAULT_BELONGER = 0L;

    public static final Integer DEFAULT_ACTION = 0;

    public static final ByteString DEFAULT_DETAIL = ByteString.EMPTY;

    /**
     * Nested message field, written as a length-delimited record that holds RabbitBaseInfo's own
     * encoded bytes.
     */
    @WireField(tag = 1, adapter = "com.evteria.live.proto.Notification.RabbitBaseInfo#ADAPTER")
    public final RabbitBaseInfo baseInfo;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String schema;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long belonger;

    /**
     * A uint32 held in a signed Integer, with belonger above a uint64 in a signed Long, so wire
     * values past the signed range read back negative.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer action;

    /**
     * Opaque bytes copied as-is; nothing in this class interprets their content.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString detail;

    public EncryptRabbitNotification(RabbitBaseInfo baseInfo, String schema, Long belonger,
                                     Integer action, ByteString detail) {
        // Delegates with ByteString.EMPTY, meaning no unknown fields.
        this(baseInfo, schema, belonger, action, detail, ByteString.EMPTY);
    }

    public EncryptRabbitNotification(RabbitBaseInfo baseInfo, String schema, Long belonger,
                                     Integer action, ByteString detail, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.baseInfo = baseInfo;
        this.schema = schema;
        this.belonger = belonger;
        this.action = action;
        this.detail = detail;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Puts the same baseInfo reference into the builder, along with the other fields and the
        // unknown fields.
        builder.baseInfo = baseInfo;
        builder.schema = schema;
        builder.belonger = belonger;
        builder.action = action;
        builder.detail = detail;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof EncryptRabbitNotification)) return false;
        EncryptRabbitNotification o = (EncryptRabbitNotification) other;
        // Returns true only when the unknown fields and all five fields match; baseInfo is
        // compared with RabbitBaseInfo's own equals, and detail by byte content.
        return !unknownFields().equals(o.unknownFields())
                || !com.squareup.wire.internal.Internal.equals(baseInfo, o.baseInfo)
                || !com.squareup.wire.internal.Internal.equals(schema, o.schema)
                || !com.squareup.wire.internal.Internal.equals(belonger, o.belonger)
                || !com.squareup.wire.internal.Internal.equals(action, o.action)
                || !com.squareup.wire.internal.Internal.equals(detail, o.detail) ? false : true;
    }

    @Override
    public int hashCode() {
        // Cached after the first computation. Each field's hash is folded in with a factor of 37,
        // null counting as 0, and a result of 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (baseInfo != null ? baseInfo.hashCode() : 0);
            result = result * 37 + (schema != null ? schema.hashCode() : 0);
            result = result * 37 + (belonger != null ? belonger.hashCode() : 0);
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + (detail != null ? detail.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (baseInfo != null) builder.append(", baseInfo=").append(baseInfo);
        if (schema != null) builder.append(", schema=").append(schema);
        if (belonger != null) builder.append(", belonger=").append(belonger);
        if (action != null) builder.append(", action=").append(action);
        if (detail != null) builder.append(", detail=").append(detail);
        // Each piece starts with ", " and replace(0, 2, ...) turns the first one into the class
        // name, so belonger=7 alone prints as "EncryptRabbitNotification{belonger=7}"; baseInfo
        // and detail print through their own toString.
        return builder.replace(0, 2, "EncryptRabbitNotification{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }


    public static final EncryptRabbitNotification parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }


    public RabbitBaseInfo getBaseInfo() {
        if (this.baseInfo == null) {
            // With no baseInfo, a new default RabbitBaseInfo is built on every call, so two calls
            // return distinct instances; use hasBaseInfo to test presence.
            return new RabbitBaseInfo.Builder().build();
        }
        return this.baseInfo;
    }

    public String getSchema() {
        if (this.schema == null) {
            return "";
        }
        return this.schema;
    }

    public Long getBelonger() {
        if (this.belonger == null) {
            // An absent belonger or action reads as 0; use the has methods to tell that apart from
            // an explicit 0.
            return DEFAULT_BELONGER;
        }
        return this.belonger;
    }

    public Integer getAction() {
        if (this.action == null) {
            return DEFAULT_ACTION;
        }
        return this.action;
    }

    public ByteString getDetail() {
        if (this.detail == null) {
            // Returns a fresh empty byte string when detail is absent, so callers never see null.
            return ByteString.of(new byte[0]);
        }
        return this.detail;
    }

    /**
     * True whenever the field is non-null, even if it holds an empty or zero value.
     */
    public boolean hasBaseInfo() {
        return this.baseInfo != null;
    }

    public boolean hasSchema() {
        return this.schema != null;
    }

    public boolean hasBelonger() {
        return this.belonger != null;
    }

    public boolean hasAction() {
        return this.action != null;
    }

    public boolean hasDetail() {
        return this.detail != null;
    }

    private static final class EncryptRabbitNotificationAdapter extends ProtoAdapter<EncryptRabbitNotification> {
        public EncryptRabbitNotificationAdapter() {
            // LENGTH_DELIMITED is the encoding used when this message appears nested inside
            // another.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, EncryptRabbitNotification.class);
        }

        @Override
        public int encodedSize(EncryptRabbitNotification value) {
            // Must agree with encode: null fields add 0, and a present baseInfo adds its tag, a
            // length prefix and RabbitBaseInfo's own encoded size.
            return RabbitBaseInfo.ADAPTER.encodedSizeWithTag(1, value.baseInfo)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.schema)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.belonger)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.action)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.detail)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, EncryptRabbitNotification value) throws IOException {
            // Fields go out in tag order with absent ones skipped, and unknown fields are appended
            // as raw bytes after tag 5.
            RabbitBaseInfo.ADAPTER.encodeWithTag(writer, 1, value.baseInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.schema);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.belonger);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.action);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.detail);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public EncryptRabbitNotification decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message so the reader ends exactly at its
            // boundary, which matters when it is nested.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case 1:
                        // Each occurrence of tag 1 replaces the previous baseInfo instead of
                        // merging with it. The other tags work the same way, so the last value
                        // read wins.
                        builder.setBaseInfo(RabbitBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setSchema(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setBelonger(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setAction(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setDetail(ProtoAdapter.BYTES.decode(reader));
                        break;
                    // -1 marks the end of this message's bytes and is the loop's only exit.
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    default:
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // kept on the builder, so they survive a re-encode.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public EncryptRabbitNotification redact(EncryptRabbitNotification value) {
            Builder builder = value.newBuilder();
            // The nested message is redacted with its own adapter before this level's unknown
            // fields are cleared; the other four fields are kept.
            if (builder.baseInfo != null) builder.baseInfo = RabbitBaseInfo.ADAPTER.redact(builder.baseInfo);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder filled by decode and newBuilder; every field may stay null, and nothing is
     * validated.
     */
    public static final class Builder extends Message.Builder<EncryptRabbitNotification, Builder> {
        public RabbitBaseInfo baseInfo;

        public String schema;

        public Long belonger;

        public Integer action;

        public ByteString detail;

        public Builder() {
        }

        public Builder setBaseInfo(RabbitBaseInfo baseInfo) {
            this.baseInfo = baseInfo;
            return this;
        }

        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder setBelonger(Long belonger) {
            this.belonger = belonger;
            return this;
        }

        public Builder setAction(Integer action) {
            this.action = action;
            return this;
        }

        public Builder setDetail(ByteString detail) {
            this.detail = detail;
            return this;
        }

        @Override
        public EncryptRabbitNotification build() {
            // Passes along the unknown fields gathered by addUnknownField or addUnknownFields.
            return new EncryptRabbitNotification(this.baseInfo, this.schema, this.belonger, this.action, this.detail, super.buildUnknownFields());
        }
    }

}
