/*
 * Represents a request with a user id, a feed type and an optional opaque cursor, and encodes it
 * to protobuf bytes with toByteArray() through the nested Wire adapter. uid and feed_type are
 * required: Builder.build() throws when either is missing, and equals and hashCode rely on this by
 * using them without null checks. Callers set the fields on a Builder, build, and then encode.
 * Decoding runs the other way and fails in the same place if the input lacks tag 1 or tag 2. The
 * cursor is passed through as raw bytes and is not interpreted.
 */
package com.xiaomi.channel.proto.MiTalkFeedPay;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetPaidFeedReq extends Message<GetPaidFeedReq, GetPaidFeedReq.Builder> {
    public static final ProtoAdapter<GetPaidFeedReq> ADAPTER = new ProtoAdapter_GetPaidFeedReq();
    public static final Long DEFAULT_UID = 0L;
    public static final Integer DEFAULT_FEED_TYPE = 0;
    /**
     * build() does not apply this default, so a missing cursor stays null rather than empty.
     */
    public static final ByteString DEFAULT_CURSOR = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    /**
     * The field is required: build() rejects a null value, so every message built by the Builder
     * or decoded has it.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long uid;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 2)
    public final Integer feed_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 3)
    public final ByteString cursor;

    public GetPaidFeedReq(Long uid, Integer feed_type, ByteString cursor) {
        this(uid, feed_type, cursor, ByteString.EMPTY);
    }

    /**
     * Unlike build(), this constructor does not check the required fields. Callers must pass a
     * non-null uid and feed_type, because equals and hashCode call methods on them directly.
     */
    public GetPaidFeedReq(Long uid, Integer feed_type, ByteString cursor, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.feed_type = feed_type;
        this.cursor = cursor;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.feed_type = this.feed_type;
        builder.cursor = this.cursor;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetPaidFeedReq)) {
            return false;
        }
        GetPaidFeedReq o = (GetPaidFeedReq) other;
        // uid and feed_type use plain equals on the assumption that they are non-null. cursor may
        // be null, so it uses the null-safe helper.
        if (!unknownFields().equals(o.unknownFields()) || !this.uid.equals(o.uid) || !this.feed_type.equals(o.feed_type) || !Internal.equals(this.cursor, o.cursor)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached, and 0 means not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (((((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + this.feed_type.hashCode()) * 37) + (this.cursor != null ? this.cursor.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The required fields are always printed and the cursor only when set. For example, uid=1
        // and feed_type=2 give "GetPaidFeedReq{uid=1, feed_type=2}".
        builder.append(", uid=");
        builder.append(this.uid);
        builder.append(", feed_type=");
        builder.append(this.feed_type);
        if (this.cursor != null) {
            builder.append(", cursor=");
            builder.append(this.cursor);
        }
        return builder.replace(0, 2, "GetPaidFeedReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // The result is encodedSize bytes long. For example, uid=1 and feed_type=2 with no cursor
        // take 2 bytes each, 4 in total.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetPaidFeedReq extends ProtoAdapter<GetPaidFeedReq> {
        public ProtoAdapter_GetPaidFeedReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPaidFeedReq.class);
        }

        @Override
        public int encodedSize(GetPaidFeedReq value) {
            // Each present field costs its key plus its payload, and a null cursor costs nothing.
            // Unknown bytes are added at the end.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.feed_type) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.cursor) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetPaidFeedReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.feed_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.cursor);
            // Retained unknown tags are written after the three known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetPaidFeedReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // At the end of input this calls build(), which throws if tag 1 or tag 2 never
                // appeared.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setCursor(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is stored as raw bytes of its wire type so that
                        // re-encoding keeps it.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetPaidFeedReq redact(GetPaidFeedReq value) {
            Builder builder = value.newBuilder();
            // There are no nested messages, so redaction only drops the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetPaidFeedReq, Builder> {
        public ByteString cursor;
        public Integer feed_type;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFeedType(Integer feed_type) {
            this.feed_type = feed_type;
            return this;
        }

        public Builder setCursor(ByteString cursor) {
            this.cursor = cursor;
            return this;
        }

        @Override
        public GetPaidFeedReq build() {
            // Both required fields are checked together, so the error names each missing one. An
            // empty builder names both uid and feed_type.
            if (this.uid == null || this.feed_type == null) {
                throw Internal.missingRequiredFields(this.uid, "uid", this.feed_type, "feed_type");
            }
            return new GetPaidFeedReq(this.uid, this.feed_type, this.cursor, super.buildUnknownFields());
        }
    }
}
