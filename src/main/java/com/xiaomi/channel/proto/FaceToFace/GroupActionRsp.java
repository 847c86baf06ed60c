/*
 * Defines an immutable protobuf message holding a code, an action type, a group id and a boolean
 * flag, plus the Wire adapter that reads and writes it. parseFrom decodes bytes through the
 * adapter, which fills a Builder tag by tag and builds the result, keeping any unrecognised tags
 * as unknown fields. The getters hide absent fields behind fixed defaults, and the matching
 * has-methods report whether each field was actually present. newBuilder and build let a modified
 * copy be made, since every field is final.
 */
package com.xiaomi.channel.proto.FaceToFace;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GroupActionRsp extends Message<GroupActionRsp, GroupActionRsp.Builder> {
    /**
     * Shared codec, used by parseFrom and passed to Message by the constructors.
     */
    public static final ProtoAdapter<GroupActionRsp> ADAPTER = new ProtoAdapter_GroupActionRsp();
    public static final Integer DEFAULT_CODE = 0;
    public static final Integer DEFAULT_ACTIONTYPE = 0;
    public static final Long DEFAULT_GROUPID = 0L;
    /**
     * Returned by getFlag when the flag is absent, so a missing flag reads as false, just as an
     * explicit false does.
     */
    public static final Boolean DEFAULT_FLAG = false;
    private static final long serialVersionUID = 0;
    /**
     * The tag numbers declared here must stay in step with the numbers written out in encodedSize,
     * encode and decode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer actionType;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long groupId;
    /**
     * BOOL is written as a varint, and decode turns it back into a Boolean.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean flag;

    public GroupActionRsp(Integer code, Integer actionType, Long groupId, Boolean flag) {
        this(code, actionType, groupId, flag, ByteString.EMPTY);
    }

    /**
     * Built from Builder.build or the shorter constructor. unknownFields keeps the bytes of tags
     * this class does not model.
     */
    public GroupActionRsp(Integer code, Integer actionType, Long groupId, Boolean flag, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.actionType = actionType;
        this.groupId = groupId;
        this.flag = flag;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // Copies all four fields and the unknown bytes, so a copy built without changes equals
        // this message.
        Builder builder = new Builder();
        builder.code = this.code;
        builder.actionType = this.actionType;
        builder.groupId = this.groupId;
        builder.flag = this.flag;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GroupActionRsp)) {
            return false;
        }
        GroupActionRsp o = (GroupActionRsp) other;
        // Unknown bytes take part in equality. Each field is compared null-safely, so two absent
        // fields count as equal.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.code, o.code) && com.squareup.wire.internal.Internal.equals(this.actionType, o.actionType) && com.squareup.wire.internal.Internal.equals(this.groupId, o.groupId) && com.squareup.wire.internal.Internal.equals(this.flag, o.flag);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // The cached value lives in the inherited hashCode field, with 0 meaning "not computed".
        // That is sound because every field is final.
        int result = this.hashCode;
        if (result == 0) {
            int unknownHash = unknownFields().hashCode();
            int codeHash = this.code != null ? this.code.hashCode() : 0;
            int actionTypeHash = this.actionType != null ? this.actionType.hashCode() : 0;
            int groupIdHash = this.groupId != null ? this.groupId.hashCode() : 0;
            int flagHash = 0;
            if (this.flag != null) {
                flagHash = this.flag.hashCode();
            }
            // Each field is folded in with a multiplier of 37. For example, with unknown-field
            // hash U, code 0 and flag true (Boolean hash 1231), and the rest null, the result is
            // U·37⁴ + 1231, because code 0 adds nothing.
            result = (((((((unknownHash * 37) + codeHash) * 37) + actionTypeHash) * 37) + groupIdHash) * 37) + flagHash;
            this.hashCode = result;
        }
        return result;
    }

    @Override // java.lang.Object
    public String toString() {
        // Present fields are appended with a ", " prefix. The last step swaps the first two
        // characters for "GroupActionRsp{", giving "GroupActionRsp{}" when nothing is set.
        StringBuilder builder = new StringBuilder();
        if (this.code != null) {
            builder.append(", code=").append(this.code);
        }
        if (this.actionType != null) {
            builder.append(", actionType=").append(this.actionType);
        }
        if (this.groupId != null) {
            builder.append(", groupId=").append(this.groupId);
        }
        if (this.flag != null) {
            builder.append(", flag=").append(this.flag);
        }
        return builder.replace(0, 2, "GroupActionRsp{").append('}').toString();
    }

    /**
     * Plain holder for the field values while a message is being assembled. Setters return the
     * builder for chaining and do not validate their input.
     */
    public static final class Builder extends Message.Builder<GroupActionRsp, Builder> {
        public Integer actionType;
        public Integer code;
        public Boolean flag;
        public Long groupId;

        public Builder() {
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setActionType(Integer actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setFlag(Boolean flag) {
            this.flag = flag;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public GroupActionRsp build() {
            // Hands the builder's values and collected unknown bytes to the full constructor.
            return new GroupActionRsp(this.code, this.actionType, this.groupId, this.flag, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GroupActionRsp extends ProtoAdapter<GroupActionRsp> {
        public ProtoAdapter_GroupActionRsp() {
            // LENGTH_DELIMITED frames the message by its byte length whenever it is nested inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, GroupActionRsp.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(GroupActionRsp value) {
            // Null fields add 0 bytes. The total must match encode byte for byte, because it sizes
            // length prefixes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.actionType) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.groupId) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.flag) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, GroupActionRsp value) throws IOException {
            // Fields go out in ascending tag order, null values are skipped, and unrecognised
            // bytes are appended unchanged at the end.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.actionType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.groupId);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.flag);
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GroupActionRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties endMessage to this message's boundary, so reading stops where this
            // message's bytes end.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means the message's bytes are exhausted, and the builder is turned into the
                // result.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // The setter overwrites, so if a tag repeats, the last value read is the one
                    // kept.
                    builder.setCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 2) {
                    builder.setActionType(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 3) {
                    builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 4) {
                    // Unknown tags are read raw according to their peeked wire type and stored in
                    // the builder, so they can be re-encoded later.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Only tag 4 reaches this branch, because tags 1 to 3 and every other tag were
                    // handled above.
                    builder.setFlag(ProtoAdapter.BOOL.decode(reader));
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public GroupActionRsp redact(GroupActionRsp value) {
            // No field here is marked as redacted, so the copy differs from the input only by
            // having no unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final GroupActionRsp parseFrom(byte[] data) throws IOException {
        // Decodes a complete byte array into one message, and throws IOException on malformed
        // input.
        return ADAPTER.decode(data);
    }

    public Integer getCode() {
        // Falls back to the DEFAULT constants, so an absent field cannot be told apart from an
        // explicit zero here. The has-methods exist for that.
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public Integer getActionType() {
        return this.actionType == null ? DEFAULT_ACTIONTYPE : this.actionType;
    }

    public Long getGroupId() {
        return this.groupId == null ? DEFAULT_GROUPID : this.groupId;
    }

    public Boolean getFlag() {
        return this.flag == null ? DEFAULT_FLAG : this.flag;
    }

    /**
     * A decoded 0 still counts as present, because decode sets the field whenever tag 1 appears on
     * the wire.
     */
    public boolean hasCode() {
        return this.code != null;
    }

    public boolean hasActionType() {
        return this.actionType != null;
    }

    public boolean hasGroupId() {
        return this.groupId != null;
    }

    public boolean hasFlag() {
        return this.flag != null;
    }
}
