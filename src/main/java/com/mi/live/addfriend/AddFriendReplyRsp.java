/*
 * Models a one-field message holding an unsigned 32-bit code under tag 1, on the Wire runtime. A
 * Builder creates instances, ADAPTER encodes and decodes them, and unknown tags are carried along
 * as raw bytes. getCode gives callers a non-null value by falling back to 0 when the field is
 * absent.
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

public final class AddFriendReplyRsp extends Message<AddFriendReplyRsp, AddFriendReplyRsp.Builder> {
    public static final ProtoAdapter<AddFriendReplyRsp> ADAPTER = new AddFriendReplyRspAdapter();
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Null when tag 1 was absent; read it through getCode to get 0 instead.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer code;

    private static final class AddFriendReplyRspAdapter extends ProtoAdapter<AddFriendReplyRsp> {
        public AddFriendReplyRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AddFriendReplyRsp.class);
        }

        public int encodedSize(AddFriendReplyRsp value) {
            // Size of tag 1 if set, plus the unknown bytes exactly as encode appends them.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, AddFriendReplyRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            writer.writeBytes(value.unknownFields());
        }

        public AddFriendReplyRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Returns a copy with the code kept and the unknown bytes dropped.
         */
        public AddFriendReplyRsp redact(AddFriendReplyRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AddFriendReplyRsp, Builder> {
        public Integer code;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public AddFriendReplyRsp build() {
            return new AddFriendReplyRsp(this.code, super.buildUnknownFields());
        }
    }

    public AddFriendReplyRsp(Integer code, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AddFriendReplyRsp)) {
            return false;
        }
        AddFriendReplyRsp o = (AddFriendReplyRsp) other;
        // Both the code and the unknown bytes must match; two null codes count as equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.code, o.code)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        // 0 doubles as the not-yet-computed marker, so a real hash of 0 is recomputed each time.
        if (result != 0) {
            return result;
        }
        // With unknown-field hash U and code 3 the result is U*37 + 3; a null code contributes 0.
        result = (unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }
        // An unset code yields AddFriendRspReply-style output AddFriendReplyRsp{}, since replace
        // clamps its end to the empty buffer.
        return builder.replace(0, 2, "AddFriendReplyRsp{").append('}').toString();
    }

    public Integer getCode() {
        // Maps null to DEFAULT_CODE, so an absent code and an explicit 0 look the same here, while
        // the public field still tells them apart.
        return this.code == null ? DEFAULT_CODE : this.code;
    }
}
