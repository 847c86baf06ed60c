/*
 * Holds a protobuf message with a uint64 uuid under tag 1, a uint64 avatar under tag 2 and a
 * boolean isFriend under tag 3. The nested Adapter, exposed as ADAPTER, converts it to and from
 * wire bytes. Decoding collects fields into a Builder and then calls buildMessage, and encoding
 * writes them in tag order and appends preserved unknown fields. Both constructors route through
 * the four-argument form, and instances never change after construction. getUuid and getAvatar
 * give 0 for unset values.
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

public final class TagUserInfo extends Message<TagUserInfo, TagUserInfo.Builder> {
    public static final ProtoAdapter<TagUserInfo> ADAPTER = new Adapter();
    public static final Long DEFAULT_AVATAR = 0L;
    public static final Boolean DEFAULT_IS_FRIEND = Boolean.valueOf(false);
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;

    /**
     * This field is read through getAvatar, which maps null to DEFAULT_AVATAR.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isFriend;

    /**
     * It carries tag 1 even though it is declared last, and it is encoded first.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public TagUserInfo(Long uuid, Long avatar, Boolean isFriend) {
        // This builds a message with no unknown fields by passing ByteString.EMPTY.
        this(uuid, avatar, isFriend, ByteString.EMPTY);
    }

    /**
     * A null uuid is accepted here.
     */
    public TagUserInfo(Long uuid, Long avatar, Boolean isFriend, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.avatar = avatar;
        this.isFriend = isFriend;
    }

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.avatar = this.avatar;
        builder.isFriend = this.isFriend;
        // The unknown fields are handed to the builder so that buildMessage reattaches them to the
        // copy.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TagUserInfo)) {
            return false;
        }
        TagUserInfo tagUserInfo = (TagUserInfo) obj;
        // uuid, avatar and isFriend go through Internal.equals, so a null on both sides counts as
        // equal. Unknown fields are also compared.
        if (unknownFields().equals(tagUserInfo.unknownFields()) && Internal.equals(this.uuid, tagUserInfo.uuid) && Internal.equals(this.avatar, tagUserInfo.avatar) && Internal.equals(this.isFriend, tagUserInfo.isFriend)) {
            return equal;
        }
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // With uuid 1, avatar null and isFriend true, the result is ((u * 37 + 1) * 37 + 0) *
            // 37 + 1231, since Boolean.TRUE hashes to 1231 and u is the unknown-fields hash.
            i = (((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.avatar != null ? this.avatar.hashCode() : 0)) * 37) + (this.isFriend != null ? this.isFriend.hashCode() : 0);
            // The result is cached in the inherited field, and the check above treats 0 as not yet
            // computed.
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // uuid is always appended, so the first two characters are always ", " for the replace
        // below to overwrite.
        sb.append(", uuid=");
        sb.append(this.uuid);
        if (this.avatar != null) {
            sb.append(", avatar=");
            sb.append(this.avatar);
        }
        if (this.isFriend != null) {
            sb.append(", isFriend=");
            sb.append(this.isFriend);
        }
        // For uuid 9 and isFriend false this yields TagUserInfo{uuid=9, isFriend=false}; avatar is
        // left out while null.
        StringBuilder replace = sb.replace(0, 2, "TagUserInfo{");
        replace.append('}');
        return replace.toString();
    }

    public Long getUuid() {
        // An unset uuid reads as 0, so a caller of getUuid cannot tell a missing uuid from a zero
        // one.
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

    public static final class Builder extends Message.Builder<TagUserInfo, Builder> {
        public Long avatar;
        public Boolean isFriend;
        public Long uuid;

        @Override
        public TagUserInfo build() {
            return buildMessage();
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setIsFriend(Boolean isFriend) {
            this.isFriend = isFriend;
            return this;
        }

        public TagUserInfo buildMessage() {
            // No required-field check happens here, so the result may carry a null uuid.
            return new TagUserInfo(this.uuid, this.avatar, this.isFriend, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<TagUserInfo> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, TagUserInfo.class);
        }

        @Override
        public int encodedSize(TagUserInfo tagUserInfo) {
            // uuid 1 and isFriend true each take 2 bytes, one key byte and one value byte, so the
            // size is 4 plus the unknown-field bytes when avatar is null.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, tagUserInfo.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, tagUserInfo.avatar) + ProtoAdapter.BOOL.encodedSizeWithTag(3, tagUserInfo.isFriend) + tagUserInfo.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TagUserInfo tagUserInfo) throws IOException {
            // Nulls are skipped by encodeWithTag. Unknown fields follow the three known tags as
            // raw bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, tagUserInfo.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, tagUserInfo.avatar);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, tagUserInfo.isFriend);
            writer.writeBytes(tagUserInfo.unknownFields());
        }

        @Override
        public TagUserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.buildMessage();
                } else if (tag == 1) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag != 2) {
                    switch (tag) {
                        case 3:
                            // A repeated tag 3 replaces the earlier flag, so the last value read
                            // is kept.
                            builder.setIsFriend(ProtoAdapter.BOOL.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are decoded with their wire encoding's raw adapter
                            // and kept for re-encoding.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public TagUserInfo redact(TagUserInfo tagUserInfo) {
            Builder builder = tagUserInfo.toBuilder();
            // Only the unknown fields are removed, and uuid, avatar and isFriend are kept as they
            // are.
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }
}
