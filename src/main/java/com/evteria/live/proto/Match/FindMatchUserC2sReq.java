/*
 * Defines the immutable request message that carries a required uuid and an optional sex, and the
 * Wire adapter that encodes and decodes it. Values go into a Builder and build() turns them into a
 * message, refusing to build when uuid is missing. Decoding reads tags into a Builder and then
 * calls the same build(), so encoded bytes without tag 1 fail to decode. Unknown tags are kept and
 * written back on encode.
 */
package com.evteria.live.proto.Match;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class FindMatchUserC2sReq extends Message<FindMatchUserC2sReq, FindMatchUserC2sReq.Builder> {
    private static final long serialVersionUID = 0;

    public static final ProtoAdapter<FindMatchUserC2sReq> ADAPTER = new FindMatchUserC2sReqAdapter();

    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_SEX = 0;

    /**
     * UINT64 values are held in a Java Long, so a wire value above Long.MAX_VALUE reads back as
     * negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sex;

    public FindMatchUserC2sReq(Long uuid, Integer sex) {
        this(uuid, sex, ByteString.EMPTY);
    }

    public FindMatchUserC2sReq(Long uuid, Integer sex, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.sex = sex;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.sex = sex;
        // The unknown fields are carried over with both values, so rebuilding without changes
        // gives an equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FindMatchUserC2sReq)) return false;
        FindMatchUserC2sReq o = (FindMatchUserC2sReq) other;
        // uuid is compared with equals directly, while the optional sex goes through a
        // null-tolerant comparison.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && com.squareup.wire.internal.Internal.equals(sex, o.sex);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // The result is cached in the superclass field, with 0 read as not yet computed.
            result = result * 37 + uuid.hashCode();
            result = result * 37 + (sex != null ? sex.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading ", " is cut off by the replace below, so uuid 7 with no sex prints as
        // FindMatchUserC2sReq{uuid=7}.
        builder.append(", uuid=");
        builder.append(uuid);
        if (sex != null) {
            builder.append(", sex=");
            builder.append(sex);
        }
        return builder.replace(0, 2, "FindMatchUserC2sReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Unset sex adds no bytes, and unknown fields are appended after the known ones.
        return FindMatchUserC2sReq.ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<FindMatchUserC2sReq, Builder> {
        public Long uuid;

        public Integer sex;

        public Builder() {
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setSex(Integer sex) {
            this.sex = sex;
            return this;
        }

        @Override
        public FindMatchUserC2sReq build() {
            // This check also runs at the end of decode, so it is where incomplete input is
            // rejected.
            if (uuid == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(uuid, "uuid");
            }
            return new FindMatchUserC2sReq(uuid, sex, super.buildUnknownFields());
        }
    }

    private static final class FindMatchUserC2sReqAdapter extends ProtoAdapter<FindMatchUserC2sReq> {
        public FindMatchUserC2sReqAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FindMatchUserC2sReq.class);
        }

        @Override
        public int encodedSize(FindMatchUserC2sReq value) {
            // For example, uuid 300 takes 1 key byte and 2 varint bytes, and sex 1 takes 2 more,
            // for 5 bytes in total.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.sex)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FindMatchUserC2sReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.sex);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FindMatchUserC2sReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // Reads until nextTag returns -1, and a repeated tag overwrites the earlier value.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setSex(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 and 2 are read raw for their wire type and kept as
                        // unknown fields, so they survive a later encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FindMatchUserC2sReq redact(FindMatchUserC2sReq value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are cleared, and uuid and sex are kept; build() still
            // requires uuid, which any existing message being redacted came through.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
