/*
 * Models a message with two unsigned 64-bit ids under tags 1 and 2, a string under tag 3 and an
 * unsigned 32-bit number under tag 7, on the Wire runtime. A Builder assembles instances and
 * newBuilder() copies one back into a Builder; ADAPTER writes the fields in tag order and reads
 * them back. Tags 4 to 6 and any other unlisted tag are not fields here, so decode stores them as
 * unknown bytes that encode re-emits after tag 7. equals, hashCode and toString cover the four
 * fields and those bytes.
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

public final class AddFriendReq extends Message<AddFriendReq, AddFriendReq.Builder> {
    public static final ProtoAdapter<AddFriendReq> ADAPTER = new AddFriendReqAdapter();
    /**
     * Zero defaults; the class has no getters that apply them, so readers of the public fields see
     * null for absent tags.
     */
    public static final Integer DEFAULT_SOURCEID = Integer.valueOf(0);
    public static final Long DEFAULT_TARGETID = Long.valueOf(0);
    public static final Long DEFAULT_USERID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Tag 7 rather than 4 sets the wire layout; values arriving under tags 4, 5 or 6 are kept only
     * as unknown fields.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sourceId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String remark;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long targetId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long userId;

    private static final class AddFriendReqAdapter extends ProtoAdapter<AddFriendReq> {
        public AddFriendReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AddFriendReq.class);
        }

        /**
         * Must mirror encode exactly, with the same tags and adapters; a null field adds no bytes.
         */
        public int encodedSize(AddFriendReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.remark)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.sourceId) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, AddFriendReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.remark);
            // Written after tag 3 so the known fields stay in ascending tag order; the unknown
            // bytes follow last, even if their tags fall between 3 and 7.
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.sourceId);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops until nextTag returns -1 at the end of this message; each known tag's setter
         * overwrites any earlier value, so the last occurrence wins.
         */
        public AddFriendReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setRemark(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setSourceId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Peeks the wire type first so the matching raw adapter consumes exactly
                        // this field's bytes.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Drops unknown bytes only; userId, targetId, remark and sourceId are copied unchanged.
         */
        public AddFriendReq redact(AddFriendReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public and unchecked; build() accepts any mix of nulls.
     */
    public static final class Builder extends Message.Builder<AddFriendReq, Builder> {
        public String remark;
        public Integer sourceId;
        public Long targetId;
        public Long userId;

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setSourceId(Integer sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public AddFriendReq build() {
            return new AddFriendReq(this.userId, this.targetId, this.remark, this.sourceId, super.buildUnknownFields());
        }
    }

    public AddFriendReq(Long userId, Long targetId, String remark, Integer sourceId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.targetId = targetId;
        this.remark = remark;
        this.sourceId = sourceId;
    }

    /**
     * Copies all four fields and the unknown bytes, leaving this immutable instance untouched.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.targetId = this.targetId;
        builder.remark = this.remark;
        builder.sourceId = this.sourceId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AddFriendReq)) {
            return false;
        }
        AddFriendReq o = (AddFriendReq) other;
        // Unknown bytes are compared too, so equal fields with different passthrough data do not
        // make equal messages; two nulls count as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.userId, o.userId) && Internal.equals(this.targetId, o.targetId) && Internal.equals(this.remark, o.remark) && Internal.equals(this.sourceId, o.sourceId)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = 0;
        int result = this.hashCode;
        // Cached value; 0 means not computed yet, so a genuine 0 hash is recomputed on every call.
        if (result != 0) {
            return result;
        }
        // Each step multiplies by 37 in wrapping int arithmetic, nulls adding 0; with unknown hash
        // U, userId 1, targetId 2 and the rest null, the total is U*37^4 + 1*37^3 + 2*37^2.
        int hashCode = ((((((unknownFields().hashCode() * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37) + (this.targetId != null ? this.targetId.hashCode() : 0)) * 37) + (this.remark != null ? this.remark.hashCode() : 0)) * 37;
        if (this.sourceId != null) {
            i = this.sourceId.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.userId != null) {
            builder.append(", userId=").append(this.userId);
        }
        if (this.targetId != null) {
            builder.append(", targetId=").append(this.targetId);
        }
        if (this.remark != null) {
            builder.append(", remark=").append(this.remark);
        }
        if (this.sourceId != null) {
            builder.append(", sourceId=").append(this.sourceId);
        }
        // Strips the leading ", " of the first present field; with none present the buffer is
        // empty and the result is AddFriendReq{}.
        return builder.replace(0, 2, "AddFriendReq{").append('}').toString();
    }
}
