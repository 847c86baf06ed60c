/*
 * Carries two required unsigned 64-bit ids (tags 1 and 2) and three optional settings: two
 * booleans (tags 3 and 4) and an unsigned 32-bit number (tag 5). The fields are declared in a
 * different order from their tags, but the constructors, encode and decode all go by tag number.
 * Instances come from the Builder, whose build refuses to run without both ids, so the adapter's
 * decode also fails on input lacking either. equals and hashCode lean on that guarantee and read
 * the ids without null checks. Unknown tags are kept and written back after the known fields.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateGroupSettingReq extends Message<UpdateGroupSettingReq, UpdateGroupSettingReq.Builder> {
    /**
     * Shared adapter passed to the base class by the constructor, so encoding any instance goes
     * through the nested adapter.
     */
    public static final ProtoAdapter<UpdateGroupSettingReq> ADAPTER = new ProtoAdapter_UpdateGroupSettingReq();
    public static final Boolean DEFAULT_IS_TOP = false;
    public static final Long DEFAULT_GROUPID = 0L;
    public static final Boolean DEFAULT_NOT_DISTURB = false;
    public static final Integer DEFAULT_NOT_DISTURB_WAY = 0;
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Required, so Builder.build throws if this is null; UINT64 lands in a signed Long, so ids of
     * 2^63 or more read as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_top;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean not_disturb;
    /**
     * UINT32 held in a signed Integer, so values above 2147483647 turn negative; null when tag 5
     * was absent.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer not_disturb_way;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    /**
     * Parameters run groupId, userId, not_disturb, is_top, not_disturb_way, matching tags 1 to 5
     * rather than the declaration order above; this constructor starts with no unknown fields.
     */
    public UpdateGroupSettingReq(Long groupId, Long userId, Boolean not_disturb, Boolean is_top, Integer not_disturb_way) {
        this(groupId, userId, not_disturb, is_top, not_disturb_way, ByteString.EMPTY);
    }

    public UpdateGroupSettingReq(Long groupId, Long userId, Boolean not_disturb, Boolean is_top, Integer not_disturb_way, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.groupId = groupId;
        this.userId = userId;
        this.not_disturb = not_disturb;
        this.is_top = is_top;
        this.not_disturb_way = not_disturb_way;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.groupId = this.groupId;
        builder.userId = this.userId;
        builder.not_disturb = this.not_disturb;
        builder.is_top = this.is_top;
        builder.not_disturb_way = this.not_disturb_way;
        // Unknown fields go into the copy too, so a rebuilt message encodes them again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateGroupSettingReq)) {
            return false;
        }
        UpdateGroupSettingReq updateGroupSettingReq = (UpdateGroupSettingReq) obj;
        // The ids are compared with equals directly, which expects them non-null as build ensures;
        // the optional and unknown fields use null-tolerant checks, so two absent settings count
        // as equal.
        if (unknownFields().equals(updateGroupSettingReq.unknownFields()) && this.groupId.equals(updateGroupSettingReq.groupId) && this.userId.equals(updateGroupSettingReq.userId) && Internal.equals(this.not_disturb, updateGroupSettingReq.not_disturb) && Internal.equals(this.is_top, updateGroupSettingReq.is_top) && Internal.equals(this.not_disturb_way, updateGroupSettingReq.not_disturb_way)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Multiplies by 37 and adds each part in the order unknown fields, groupId, userId,
        // not_disturb, is_top, not_disturb_way, with a null optional adding 0; the result is
        // cached, and 0 means not yet computed.
        int hashCode = (((((((((unknownFields().hashCode() * 37) + this.groupId.hashCode()) * 37) + this.userId.hashCode()) * 37) + (this.not_disturb != null ? this.not_disturb.hashCode() : 0)) * 37) + (this.is_top != null ? this.is_top.hashCode() : 0)) * 37) + (this.not_disturb_way != null ? this.not_disturb_way.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The ids are printed unconditionally, so a leading ", " always exists and the replace
        // below always swaps it for the class name.
        sb.append(", groupId=");
        sb.append(this.groupId);
        sb.append(", userId=");
        sb.append(this.userId);
        if (this.not_disturb != null) {
            sb.append(", not_disturb=");
            sb.append(this.not_disturb);
        }
        if (this.is_top != null) {
            sb.append(", is_top=");
            sb.append(this.is_top);
        }
        if (this.not_disturb_way != null) {
            sb.append(", not_disturb_way=");
            sb.append(this.not_disturb_way);
        }
        StringBuilder replace = sb.replace(0, 2, "UpdateGroupSettingReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_UpdateGroupSettingReq extends ProtoAdapter<UpdateGroupSettingReq> {
        public ProtoAdapter_UpdateGroupSettingReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateGroupSettingReq.class);
        }

        @Override
        public int encodedSize(UpdateGroupSettingReq updateGroupSettingReq) {
            // Sums each field's tagged size plus the raw unknown bytes; null optional fields add
            // nothing, which keeps this total in step with what encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, updateGroupSettingReq.groupId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, updateGroupSettingReq.userId) + ProtoAdapter.BOOL.encodedSizeWithTag(3, updateGroupSettingReq.not_disturb) + ProtoAdapter.BOOL.encodedSizeWithTag(4, updateGroupSettingReq.is_top) + ProtoAdapter.UINT32.encodedSizeWithTag(5, updateGroupSettingReq.not_disturb_way) + updateGroupSettingReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateGroupSettingReq updateGroupSettingReq) throws IOException {
            // Writes tags 1 to 5 in order, skipping nulls, then appends the unknown bytes as they
            // were received.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, updateGroupSettingReq.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, updateGroupSettingReq.userId);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, updateGroupSettingReq.not_disturb);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, updateGroupSettingReq.is_top);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, updateGroupSettingReq.not_disturb_way);
            writer.writeBytes(updateGroupSettingReq.unknownFields());
        }

        @Override
        public UpdateGroupSettingReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 ends this message's bytes. The build call then enforces the required ids, so
                // input without tag 1 or tag 2 throws instead of returning.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 3) {
                    builder.setNotDisturb(ProtoAdapter.BOOL.decode(reader));
                } else if (tag == 4) {
                    builder.setIsTop(ProtoAdapter.BOOL.decode(reader));
                } else if (tag != 5) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setNotDisturbWay(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public UpdateGroupSettingReq redact(UpdateGroupSettingReq updateGroupSettingReq) {
            // Only unknown fields are dropped; the ids and all three settings are kept.
            Builder newBuilder = updateGroupSettingReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable holder filled by decode's setters or by newBuilder; each setter accepts null and
     * returns the builder for chaining.
     */
    public static final class Builder extends Message.Builder<UpdateGroupSettingReq, Builder> {
        public Long groupId;
        public Boolean is_top;
        public Boolean not_disturb;
        public Integer not_disturb_way;
        public Long userId;

        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setNotDisturb(Boolean not_disturb) {
            this.not_disturb = not_disturb;
            return this;
        }

        public Builder setIsTop(Boolean is_top) {
            this.is_top = is_top;
            return this;
        }

        public Builder setNotDisturbWay(Integer not_disturb_way) {
            this.not_disturb_way = not_disturb_way;
            return this;
        }

        @Override
        public UpdateGroupSettingReq build() {
            // Both ids must be present. For example, a builder with groupId 7 and no userId throws
            // the exception from Internal.missingRequiredFields naming userId, and no message is
            // created.
            if (this.groupId == null || this.userId == null) {
                throw Internal.missingRequiredFields(this.groupId, "groupId", this.userId, "userId");
            }
            return new UpdateGroupSettingReq(this.groupId, this.userId, this.not_disturb, this.is_top, this.not_disturb_way, super.buildUnknownFields());
        }
    }
}
