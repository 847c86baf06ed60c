/*
 * Models a two-field message, an unsigned 32-bit code under tag 1 and an unsigned 64-bit value
 * under tag 2, encoded and decoded by ADAPTER on the Wire runtime. Instances come from the Builder
 * or from newBuilder() on an existing one, and unknown tags read during decode are kept and
 * written back after tag 2. The two getters turn absent fields into 0, while the public fields
 * keep null for them.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class AddFriendRsp extends Message<AddFriendRsp, AddFriendRsp.Builder> {
    public static final ProtoAdapter<AddFriendRsp> ADAPTER = new AddFriendRspAdapter();
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final Long DEFAULT_EXPIRETIME = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer code;
    /**
     * Null when tag 2 was absent; UINT64 values above Long.MAX_VALUE appear as negative Longs.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long expireTime;

    private static final class AddFriendRspAdapter extends ProtoAdapter<AddFriendRsp> {
        public AddFriendRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AddFriendRsp.class);
        }

        /**
         * Kept in step with encode, tag for tag; null fields cost no bytes and unknown bytes count
         * at their raw size.
         */
        public int encodedSize(AddFriendRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.expireTime) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, AddFriendRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.expireTime);
            // Unknown bytes are appended verbatim after the known tags.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Runs until nextTag reports -1; later occurrences of tag 1 or 2 replace earlier ones in
         * the builder.
         */
        public AddFriendRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setExpireTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // The wire type is peeked so the raw adapter reads exactly one field's
                        // bytes before storing them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Keeps code and expireTime and removes only the unknown bytes.
         */
        public AddFriendRsp redact(AddFriendRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AddFriendRsp, Builder> {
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

        public AddFriendRsp build() {
            return new AddFriendRsp(this.code, this.expireTime, super.buildUnknownFields());
        }
    }

    public AddFriendRsp(Integer code, Long expireTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.expireTime = expireTime;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.expireTime = this.expireTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AddFriendRsp)) {
            return false;
        }
        AddFriendRsp o = (AddFriendRsp) other;
        // Any difference in code, expireTime or unknown bytes makes the messages unequal; two
        // nulls count as equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.code, o.code) || !Internal.equals(this.expireTime, o.expireTime)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // 0 is the not-computed marker, so a true hash of 0 is recomputed on each call.
        if (result != 0) {
            return result;
        }
        int hashCode = unknownFields().hashCode() * 37;
        int hashCode2 = this.code != null ? this.code.hashCode() : 0;
        if (this.expireTime != null) {
            i = this.expireTime.hashCode();
        }
        // With unknown hash U, code 2 and expireTime 5 this gives (U*37 + 2)*37 + 5 in wrapping
        // int arithmetic; a null field adds 0.
        result = ((hashCode + hashCode2) * 37) + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }
        if (this.expireTime != null) {
            builder.append(", expireTime=").append(this.expireTime);
        }
        // With no fields set the buffer is empty and the output is AddFriendRsp{}.
        return builder.replace(0, 2, "AddFriendRsp{").append('}').toString();
    }

    public Integer getCode() {
        // An absent code reads as 0, the same as an explicit 0.
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public Long getExpireTime() {
        // An absent expireTime reads as 0; check the public field when absence must be told apart
        // from zero.
        return this.expireTime == null ? DEFAULT_EXPIRETIME : this.expireTime;
    }
}
