/*
 * Immutable protobuf record for one friend: a uint64 uuid and avatar plus a string nickname and
 * remark. Its Builder assembles it, and the private adapter behind toByteArray and parseFrom
 * serializes it. Decoding fills a Builder tag by tag and keeps unrecognised tags as unknown
 * fields, which encoding writes back after the four known ones. The get methods substitute
 * defaults for null fields, and the has methods show whether each field was present. equals and
 * the cached hashCode cover the four fields and the unknown bytes.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FriendInfo extends Message<FriendInfo, FriendInfo.Builder> {
    public static final ProtoAdapter<FriendInfo> ADAPTER = new FriendInfoAdapter();
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_AVATAR = 0L;
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_REMARK = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    /**
     * Carried as a uint64 number, like uuid, not as text; getAvatar yields DEFAULT_AVATAR when it
     * is absent.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String remark;

    public static final class Builder extends Message.Builder<FriendInfo, Builder> {
        public Long avatar;
        public String nickname;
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

        @Override
        public FriendInfo build() {
            // No field is required, so a Builder with nothing set still builds; the result encodes
            // to its unknown bytes alone.
            return new FriendInfo(this.uuid, this.avatar, this.nickname, this.remark, super.buildUnknownFields());
        }
    }

    private static final class FriendInfoAdapter extends ProtoAdapter<FriendInfo> {
        public FriendInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FriendInfo.class);
        }

        @Override
        public int encodedSize(FriendInfo value) {
            // Null fields count 0 bytes, the same ones encode skips; this must stay in step with
            // encode, because Wire sizes nested-message length prefixes from it.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.avatar)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.remark)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FriendInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.remark);
            // Unknown bytes are appended last, after tags 1 to 4, unchanged from how they were
            // read.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FriendInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage's token must be passed back to endMessage once nextTag reports -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats, the later value replaces the earlier one; uint64
                        // values above Long.MAX_VALUE arrive as negative Longs.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setRemark(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 4 are read in their raw wire encoding and stored,
                        // so a decode followed by an encode keeps them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public FriendInfo redact(FriendInfo value) {
            // Drops only the unknown fields; uuid, avatar, nickname and remark are copied through
            // untouched.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public FriendInfo(Long uuid, Long avatar, String nickname, String remark) {
        // Supplies empty unknown fields, so equality with a decoded copy holds only if that copy
        // carried no extra tags.
        this(uuid, avatar, nickname, remark, ByteString.EMPTY);
    }

    public FriendInfo(Long uuid, Long avatar, String nickname, String remark, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.avatar = avatar;
        this.nickname = nickname;
        this.remark = remark;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.avatar = this.avatar;
        builder.nickname = this.nickname;
        builder.remark = this.remark;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FriendInfo)) {
            return false;
        }
        FriendInfo o = (FriendInfo) other;
        // Unknown bytes take part in the comparison, and Internal.equals counts two nulls as equal
        // for each field.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uuid, o.uuid) && com.squareup.wire.internal.Internal.equals(this.avatar, o.avatar) && com.squareup.wire.internal.Internal.equals(this.nickname, o.nickname) && com.squareup.wire.internal.Internal.equals(this.remark, o.remark);
    }

    @Override
    public int hashCode() {
        // A stored 0 means not computed yet, so a hash that truly sums to 0 is recomputed on each
        // call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2;
        // Folds as (((U*37 + u)*37 + a)*37 + n)*37 + r, with U the unknown-fields hash and each
        // field hash replaced by 0 when null.
        int hashCode = unknownFields().hashCode() * 37;
        if (this.uuid != null) {
            result2 = this.uuid.hashCode();
        } else {
            result2 = 0;
        }
        result2 = (hashCode + result2) * 37;
        // The local hashCode is reused as a running total here; it is not the cached field read at
        // the top.
        if (this.avatar != null) {
            hashCode = this.avatar.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (result2 + hashCode) * 37;
        if (this.nickname != null) {
            result2 = this.nickname.hashCode();
        } else {
            result2 = 0;
        }
        result2 = (hashCode + result2) * 37;
        // result is still 0 here when remark is null
        if (this.remark != null) {
            result = this.remark.hashCode();
        }
        result = result2 + result;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.avatar != null) {
            builder.append(", avatar=");
            builder.append(this.avatar);
        }
        if (this.nickname != null) {
            builder.append(", nickname=");
            builder.append(this.nickname);
        }
        if (this.remark != null) {
            builder.append(", remark=");
            builder.append(this.remark);
        }
        // Swaps the leading ", " for the class name; with all fields null, replace clamps its end
        // and gives FriendInfo{}.
        return builder.replace(0, 2, "FriendInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FriendInfo parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes; tags it does not know are kept as unknown fields
        // on the result.
        return ADAPTER.decode(data);
    }

    public Long getUuid() {
        // A null uuid means tag 1 was absent; this returns DEFAULT_UUID then, so use hasUuid to
        // tell absent from 0.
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
            // Returns an empty string for an absent nickname, so callers never receive null.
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

    public boolean hasUuid() {
        // True whenever tag 1 was decoded or set, including an explicit 0.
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
}
