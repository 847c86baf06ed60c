/*
 * Models a response as an immutable Wire protobuf message holding an unsigned code and an optional
 * 64-bit expireTime. parseFrom decodes bytes through the nested adapter, whose loop fills a
 * Builder tag by tag before build creates the instance. encode writes tag 1, then tag 2, then any
 * unknown fields. Getters substitute DEFAULT_CODE or DEFAULT_EXPIRETIME when a field is absent,
 * and hasCode and hasExpireTime report whether it was present.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GreetRsp extends Message<GreetRsp, GreetRsp.Builder> {
    public static final ProtoAdapter<GreetRsp> ADAPTER = new ProtoAdapter_GreetRsp();
    public static final Integer DEFAULT_CODE = 0;
    public static final Long DEFAULT_EXPIRETIME = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Although labelled REQUIRED, build does no presence check, so an instance may hold null here;
     * equals, hashCode and getCode all allow for that.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long expireTime;

    public GreetRsp(Integer code, Long expireTime) {
        this(code, expireTime, ByteString.EMPTY);
    }

    public GreetRsp(Integer code, Long expireTime, ByteString unknownFields) {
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
        if (!(other instanceof GreetRsp)) {
            return false;
        }
        GreetRsp o = (GreetRsp) other;
        // code may be missing, so it is compared null-safely.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.code, o.code) && Internal.equals(this.expireTime, o.expireTime)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached once computed.
        int result = this.hashCode;
        // An instance whose computed hash is 0 recomputes it on each call, because 0 also means
        // the hash is not yet cached.
        if (result != 0) {
            return result;
        }
        // Same 37-multiplier scheme as the other messages; a missing code counts as 0.
        int hashCode = ((((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) + (this.expireTime != null ? this.expireTime.hashCode() : 0));
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // code is printed even when null, giving "GreetRsp{code=null}"; expireTime appears only
        // when set, so code 1 with expireTime 5 prints "GreetRsp{code=1, expireTime=5}".
        builder.append(", code=");
        builder.append(this.code);
        if (this.expireTime != null) {
            builder.append(", expireTime=");
            builder.append(this.expireTime);
        }
        // Swap the leading ", " for the type name.
        return builder.replace(0, 2, "GreetRsp{").append('}').toString();
    }

    /**
     * Decodes one complete message; the IOException declared by the adapter propagates to the
     * caller.
     */
    public static final GreetRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 for an absent code; use hasCode to tell that apart from a code actually sent as 0.
     */
    public Integer getCode() {
        if (this.code == null) {
            return DEFAULT_CODE;
        }
        return this.code;
    }

    public Long getExpireTime() {
        if (this.expireTime == null) {
            return DEFAULT_EXPIRETIME;
        }
        return this.expireTime;
    }

    public boolean hasCode() {
        return this.code != null;
    }

    public boolean hasExpireTime() {
        return this.expireTime != null;
    }

    private static final class ProtoAdapter_GreetRsp extends ProtoAdapter<GreetRsp> {
        public ProtoAdapter_GreetRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GreetRsp.class);
        }

        @Override
        public int encodedSize(GreetRsp value) {
            // Must match encode field for field, plus the unknown-field bytes, or length-prefixed
            // output will be wrong.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.expireTime) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GreetRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.expireTime);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GreetRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is returned to endMessage after the loop, which closes
            // this message's read.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // Setters overwrite, so a tag that appears more than once keeps its last
                        // value.
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 2:
                        builder.setExpireTime(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    default:
                        // Tags other than 1 and 2 are stored on the builder with their wire
                        // encoding, so encode can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GreetRsp redact(GreetRsp value) {
            // Keeps code and expireTime and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GreetRsp, Builder> {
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
        public GreetRsp build() {
            // Builds from whatever is set, a null code included, and passes the collected unknown
            // fields along.
            return new GreetRsp(this.code, this.expireTime, super.buildUnknownFields());
        }
    }
}
