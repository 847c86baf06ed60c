/*
 * Holds a user uuid, an avatar number, a nickname, a remark and a relation type as an immutable
 * Wire protobuf message with tags 1 to 5, plus unrecognized tags kept as raw bytes. The nested
 * adapter decodes by filling a Builder tag by tag and encodes in ascending tag order, and
 * toByteArray and parseFrom only call that shared adapter. Getters map null to the DEFAULT_
 * constants, and the has methods report whether a field was set at all.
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

public final class ShakeFriend extends Message<ShakeFriend, ShakeFriend.Builder> {
    /**
     * Single shared codec, passed to the Message superclass by the constructor and used by
     * toByteArray and parseFrom.
     */
    public static final ProtoAdapter<ShakeFriend> ADAPTER = new ProtoAdapter_ShakeFriend();
    public static final Long DEFAULT_AVATAR = 0L;
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_REMARK = "";
    public static final Integer DEFAULT_RELATIONTYPE = 0;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * No field here is marked REQUIRED, so uuid is as optional as the rest; a null field is simply
     * not written.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long avatar;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String nickname;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String remark;
    /**
     * UINT32 is held in a signed Integer, so a wire value above 2147483647 reads back as a
     * negative number.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 5)
    public final Integer relationType;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uuid;

    public ShakeFriend(Long uuid, Long avatar, String nickname, String remark, Integer relationType) {
        // Builds a message with no unknown fields by passing ByteString.EMPTY.
        this(uuid, avatar, nickname, remark, relationType, ByteString.EMPTY);
    }

    public ShakeFriend(Long uuid, Long avatar, String nickname, String remark, Integer relationType, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = uuid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.remark = remark;
        this.relationType = relationType;
    }

    @Override
    public Builder newBuilder() {
        // Copies all five fields and the unknown bytes into a fresh Builder; redact uses this copy
        // before clearing the unknown bytes.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.avatar = this.avatar;
        builder.nickname = this.nickname;
        builder.remark = this.remark;
        builder.relationType = this.relationType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ShakeFriend)) {
            return false;
        }
        ShakeFriend shakeFriend = (ShakeFriend) obj;
        // The unknown-field bytes take part in equality, so messages that differ only in extra
        // tags are not equal.
        if (unknownFields().equals(shakeFriend.unknownFields()) && Internal.equals(this.uuid, shakeFriend.uuid) && Internal.equals(this.avatar, shakeFriend.avatar) && Internal.equals(this.nickname, shakeFriend.nickname) && Internal.equals(this.remark, shakeFriend.remark) && Internal.equals(this.relationType, shakeFriend.relationType)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed, so a true hash
        // of 0 is recomputed each call.
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        // Folds fields in tag order as h = h * 37 + fieldHash with null adding 0; from h = 2 and
        // uuid = 5L the first step gives 79.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.avatar != null ? this.avatar.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.nickname != null ? this.nickname.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.remark != null ? this.remark.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.relationType != null ? this.relationType.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Every field, uuid included, is printed only when set; if all are null the builder is
        // empty, replace clamps its range to the empty text, and the result is "ShakeFriend{}".
        if (this.uuid != null) {
            stringBuilder.append(", uuid=");
            stringBuilder.append(this.uuid);
        }
        if (this.avatar != null) {
            stringBuilder.append(", avatar=");
            stringBuilder.append(this.avatar);
        }
        if (this.nickname != null) {
            stringBuilder.append(", nickname=");
            stringBuilder.append(this.nickname);
        }
        if (this.remark != null) {
            stringBuilder.append(", remark=");
            stringBuilder.append(this.remark);
        }
        if (this.relationType != null) {
            stringBuilder.append(", relationType=");
            stringBuilder.append(this.relationType);
        }
        // For example uuid 5 and relationType 1 give "ShakeFriend{uuid=5, relationType=1}".
        return stringBuilder.replace(0, 2, "ShakeFriend{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ShakeFriend parseFrom(byte[] bytes) throws IOException {
        // Throws IOException for malformed bytes; absent tags leave their fields null.
        return ADAPTER.decode(bytes);
    }

    public Long getUuid() {
        // A null uuid reads as 0, so only hasUuid shows whether an id was sent.
        if (this.uuid == null) {
            return DEFAULT_UUID;
        }
        return this.uuid;
    }

    public Long getAvatar() {
        if (this.avatar == null) {
            return DEFAULT_AVATAR;
        }
        return this.avatar;
    }

    public String getNickname() {
        if (this.nickname == null) {
            return "";
        }
        return this.nickname;
    }

    public String getRemark() {
        if (this.remark == null) {
            return "";
        }
        return this.remark;
    }

    public Integer getRelationType() {
        if (this.relationType == null) {
            return DEFAULT_RELATIONTYPE;
        }
        return this.relationType;
    }

    public boolean hasUuid() {
        // These test only for null, so a value of 0 or "" still counts as present and is still
        // encoded.
        return this.uuid != null;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasRemark() {
        return this.remark != null;
    }

    public boolean hasRelationType() {
        return this.relationType != null;
    }

    private static final class ProtoAdapter_ShakeFriend extends ProtoAdapter<ShakeFriend> {
        public ProtoAdapter_ShakeFriend() {
            // LENGTH_DELIMITED is the wire type used when this message is nested as a field of
            // another.
            super(FieldEncoding.LENGTH_DELIMITED, ShakeFriend.class);
        }

        @Override
        public int encodedSize(ShakeFriend shakeFriend) {
            // Must match what encode writes, since it becomes the length prefix when the message
            // is nested; a null field adds 0.
            return ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, shakeFriend.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, shakeFriend.avatar)) + ProtoAdapter.STRING.encodedSizeWithTag(3, shakeFriend.nickname)) + ProtoAdapter.STRING.encodedSizeWithTag(4, shakeFriend.remark)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, shakeFriend.relationType)) + shakeFriend.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, ShakeFriend shakeFriend) throws IOException {
            // Writes tags 1 to 5 in order, skipping nulls, then appends the unknown bytes
            // unchanged.
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, shakeFriend.uuid);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, shakeFriend.avatar);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, shakeFriend.nickname);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, shakeFriend.remark);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 5, shakeFriend.relationType);
            protoWriter.writeBytes(shakeFriend.unknownFields());
        }

        @Override
        public ShakeFriend decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 marks the end of this message's bytes and is the only exit from the loop.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 2:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 3:
                        builder.setNickname(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 4:
                        builder.setRemark(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 5:
                        builder.setRelationType(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    default:
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        // Unknown tags are kept as raw values so that re-encoding preserves them.
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        @Override
        public ShakeFriend redact(ShakeFriend shakeFriend) {
            // Drops only the unknown bytes; all five known fields are kept because none is marked
            // redacted.
            Builder newBuilder = shakeFriend.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable staging area with public fields, filled by the setters, by decode or by newBuilder.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ShakeFriend, Builder> {
        public Long avatar;
        public String nickname;
        public Integer relationType;
        public String remark;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setRelationType(Integer relationType) {
            this.relationType = relationType;
            return this;
        }

        @Override
        public ShakeFriend build() {
            // Arguments follow the constructor order of uuid, avatar, nickname, remark and
            // relationType, with the collected unknown bytes last.
            return new ShakeFriend(this.uuid, this.avatar, this.nickname, this.remark, this.relationType, super.buildUnknownFields());
        }
    }
}
