/*
 * Defines a Wire protobuf request with a required 64-bit user id under tag 1, a required feed type
 * under tag 2 and an optional raw byte cursor under tag 3. Builder.build() will not create an
 * instance unless both uid and feed_type are set. The adapter's decode ends in that same build(),
 * so bytes missing either tag fail to decode. toByteArray() runs the adapter's encode, which
 * writes fields in tag order and appends any unrecognised fields kept from decoding. equals,
 * hashCode and toString all assume the two required fields are non-null.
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

public final class GetAutoPayFeedReq extends Message<GetAutoPayFeedReq, GetAutoPayFeedReq.Builder> {
    public static final ProtoAdapter<GetAutoPayFeedReq> ADAPTER = new ProtoAdapter_GetAutoPayFeedReq();
    /**
     * This is the shared empty default for the cursor; the cursor field itself stays null when it
     * is not set.
     */
    public static final ByteString DEFAULT_CURSOR = ByteString.EMPTY;
    public static final Integer DEFAULT_FEED_TYPE = 0;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * The cursor is kept as raw bytes and is not interpreted here, so decode and encode pass it
     * through unchanged.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString cursor;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer feed_type;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    private static final class ProtoAdapter_GetAutoPayFeedReq extends ProtoAdapter<GetAutoPayFeedReq> {
        public ProtoAdapter_GetAutoPayFeedReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAutoPayFeedReq.class);
        }

        @Override
        public int encodedSize(GetAutoPayFeedReq value) {
            // This byte count must agree with encode(). For example, uid 1 and feed_type 2 add 2
            // bytes each (one key byte and one varint byte) before the cursor and unknown fields.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.feed_type)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.cursor)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetAutoPayFeedReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.feed_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.cursor);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetAutoPayFeedReq decode(ProtoReader reader) throws IOException {
            Builder builder = new GetAutoPayFeedReq.Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag() returns -1 at the end of this message, and the build() that follows
                // throws if tag 1 or tag 2 was never seen, so an incomplete payload fails at this
                // point.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A tag that repeats overwrites the earlier builder value, so the last occurrence
                // wins.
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
                        // Unknown tags are stored together with their wire encoding so encode()
                        // can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetAutoPayFeedReq redact(GetAutoPayFeedReq value) {
            // Only the unknown fields are dropped. uid, feed_type and cursor are copied, so the
            // required-field check in build() still passes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetAutoPayFeedReq, Builder> {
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
        public GetAutoPayFeedReq build() {
            // Both required fields must be non-null, while the cursor may be absent.
            if (this.uid != null && this.feed_type != null) {
                return new GetAutoPayFeedReq(this.uid, this.feed_type, this.cursor, super.buildUnknownFields());
            }
            // Internal.missingRequiredFields returns an exception listing whichever of uid and
            // feed_type is still null, and that exception is thrown here; for example, only
            // feed_type is listed when uid alone was set.
            throw Internal.missingRequiredFields(this.uid, "uid", this.feed_type, "feed_type");
        }
    }

    /**
     * Precondition: uid and feed_type must be non-null. These constructors do not check them,
     * while equals, hashCode and toString rely on both being set.
     */
    public GetAutoPayFeedReq(Long uid, Integer feed_type, ByteString cursor) {
        this(uid, feed_type, cursor, ByteString.EMPTY);
    }

    public GetAutoPayFeedReq(Long uid, Integer feed_type, ByteString cursor, ByteString unknownFields) {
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
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetAutoPayFeedReq)) {
            return false;
        }
        GetAutoPayFeedReq o = (GetAutoPayFeedReq) other;
        // uid and feed_type are compared with plain equals because they are expected to be set.
        // The cursor may be null, so it uses the null-safe Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && this.uid.equals(o.uid) && this.feed_type.equals(o.feed_type) && Internal.equals(this.cursor, o.cursor)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // The hash is cached in Message's hashCode field, where 0 means not yet computed. The
            // 37-step chain hashes uid and feed_type without a null check and counts a null cursor
            // as 0.
            result = (((((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + this.feed_type.hashCode()) * 37) + (this.cursor != null ? this.cursor.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uid and feed_type are always printed, so the buffer always starts with ", " for
        // replace(0, 2, ...) to swap, giving for example "GetAutoPayFeedReq{uid=1, feed_type=2}".
        builder.append(", uid=");
        builder.append(this.uid);
        builder.append(", feed_type=");
        builder.append(this.feed_type);
        if (this.cursor != null) {
            builder.append(", cursor=");
            builder.append(this.cursor);
        }
        return builder.replace(0, 2, "GetAutoPayFeedReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
