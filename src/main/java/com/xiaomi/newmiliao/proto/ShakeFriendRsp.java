/*
 * Defines an immutable protobuf message with an unsigned 32-bit code in field 1 and an optional
 * unsigned 64-bit expireTime in field 2, read and written through the Wire runtime. parseFrom
 * hands bytes to the nested adapter, whose decode loop fills a Builder and builds the message.
 * Unknown fields are kept so they survive re-encoding. Builder.build() accepts null for either
 * field. The getters fall back to 0, and the has methods tell an absent field from an explicit 0.
 */
package com.xiaomi.newmiliao.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ShakeFriendRsp extends Message<ShakeFriendRsp, ShakeFriendRsp.Builder> {
    public static final ProtoAdapter<ShakeFriendRsp> ADAPTER = new ProtoAdapter_ShakeFriendRsp();
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final Long DEFAULT_EXPIRETIME = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * UINT32 maps to a Java Integer, so a code above Integer.MAX_VALUE comes back as a negative
     * number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long expireTime;

    private static final class ProtoAdapter_ShakeFriendRsp extends ProtoAdapter<ShakeFriendRsp> {
        public ProtoAdapter_ShakeFriendRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, ShakeFriendRsp.class);
        }

        @Override
        public int encodedSize(ShakeFriendRsp value) {
            // A null field adds no bytes, because the Wire adapters size and encode null as
            // absent; the sum must equal what encode writes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.expireTime)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ShakeFriendRsp value) throws IOException {
            // Known fields are written in tag order, then the stored unknown bytes are written
            // verbatim.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.expireTime);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ShakeFriendRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes and is the only way out of the loop;
                // endMessage needs the token from beginMessage.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats, the later value overwrites the earlier one, so the
                        // last occurrence wins.
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setExpireTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded with their own wire encoding and kept as
                        // unknown fields instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ShakeFriendRsp redact(ShakeFriendRsp value) {
            // Only unknown fields are removed; code and expireTime are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ShakeFriendRsp, Builder> {
        public Integer code;
        public Long expireTime;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setExpireTime(Long expireTime) {
            this.expireTime = expireTime;
            return this;
        }

        @Override
        public ShakeFriendRsp build() {
            // There is no presence check here, so input without tag 1 still decodes, with code
            // left null.
            return new ShakeFriendRsp(this.code, this.expireTime, super.buildUnknownFields());
        }
    }

    public ShakeFriendRsp(Integer code, Long expireTime) {
        this(code, expireTime, ByteString.EMPTY);
    }

    public ShakeFriendRsp(Integer code, Long expireTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.expireTime = expireTime;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.expireTime = this.expireTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShakeFriendRsp)) {
            return false;
        }
        ShakeFriendRsp o = (ShakeFriendRsp) other;
        // code and expireTime both go through the null-tolerant helper.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.code, o.code) || !Internal.equals(this.expireTime, o.expireTime)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field; 0 means not computed yet, so a hash that works
        // out to 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null code or a null expireTime contributes 0.
        result = (((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) + (this.expireTime != null ? this.expireTime.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", code=");
        builder.append(this.code);
        // expireTime is printed only when present, while code is always printed, as "null" when
        // absent, giving for example "ShakeFriendRsp{code=null}".
        if (this.expireTime != null) {
            builder.append(", expireTime=");
            builder.append(this.expireTime);
        }
        return builder.replace(0, 2, "ShakeFriendRsp{").append('}').toString();
    }

    public static final ShakeFriendRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message through the shared adapter.
        return ADAPTER.decode(data);
    }

    public boolean hasCode() {
        return this.code != null;
    }

    public Integer getCode() {
        // Falls back to 0 when the field is absent, so use hasCode() to tell a missing code from
        // an explicit 0.
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public boolean hasExpireTime() {
        return this.expireTime != null;
    }

    public Long getExpireTime() {
        // An absent expireTime likewise reads as 0.
        return this.expireTime == null ? DEFAULT_EXPIRETIME : this.expireTime;
    }
}
