/*
 * Immutable Wire protobuf message with three optional fields (uuid, avatar, nickname) plus raw
 * bytes for any tags it did not recognise. Instances come from the Builder or from parseFrom,
 * which runs ADAPTER.decode: that reads tags into a Builder and then calls build. toByteArray runs
 * the same adapter in the other direction. A null field means the tag was absent, so the getters
 * substitute zero or empty defaults while the has methods report absence; callers must use the has
 * methods to tell an explicit 0 from a missing value.
 */
package com.xiaomi.channel.proto.FaceToFace;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MemberInfo extends Message<MemberInfo, MemberInfo.Builder> {
    /**
     * Shared codec behind parseFrom and toByteArray, and the adapter every constructor hands to
     * the superclass.
     */
    public static final ProtoAdapter<MemberInfo> ADAPTER = new ProtoAdapter_MemberInfo();
    public static final String DEFAULT_NICKNAME = "";
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_AVATAR = 0L;
    private static final long serialVersionUID = 0;
    /**
     * The tag numbers in these annotations must match the ones ProtoAdapter_MemberInfo writes and
     * switches on. A UINT64 is held in a signed Long, so 2^63 reads back as Long.MIN_VALUE.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;

    public MemberInfo(Long uuid, Long avatar, String nickname) {
        this(uuid, avatar, nickname, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps tags that decode did not recognise, so re-encoding this message writes
     * them back unchanged.
     */
    public MemberInfo(Long uuid, Long avatar, String nickname, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.avatar = avatar;
        this.nickname = nickname;
    }

    /**
     * Copies every field and the unknown bytes, so calling build() on an untouched builder yields
     * a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.avatar = this.avatar;
        builder.nickname = this.nickname;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MemberInfo)) {
            return false;
        }
        MemberInfo memberInfo = (MemberInfo) obj;
        // Unknown bytes take part in equality, so two messages that differ only in unrecognised
        // data are not equal.
        if (unknownFields().equals(memberInfo.unknownFields()) && Internal.equals(this.uuid, memberInfo.uuid) && Internal.equals(this.avatar, memberInfo.avatar) && Internal.equals(this.nickname, memberInfo.nickname)) {
            return true;
        }
        return false;
    }

    /**
     * The result is cached in the inherited hashCode field, and a computed value of 0 is simply
     * recomputed on each call. Example: with unknown-field hash U, uuid 5 and the other fields
     * null, the result is ((U*37+5)*37+0)*37+0, and int overflow wraps.
     */
    public int hashCode() {
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        int fieldHash;
        int hashCode = unknownFields().hashCode() * 37;
        if (this.uuid != null) {
            fieldHash = this.uuid.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.avatar != null) {
            fieldHash = this.avatar.hashCode();
        } else {
            fieldHash = 0;
        }
        fieldHash = (hashCode + fieldHash) * 37;
        if (this.nickname != null) {
            // hash is 0 here, because a non-zero cached value returned earlier, so a null nickname
            // adds nothing.
            hash = this.nickname.hashCode();
        }
        fieldHash += hash;
        this.hashCode = fieldHash;
        return fieldHash;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uuid != null) {
            stringBuilder.append(", uuid=").append(this.uuid);
        }
        if (this.avatar != null) {
            stringBuilder.append(", avatar=").append(this.avatar);
        }
        if (this.nickname != null) {
            stringBuilder.append(", nickname=").append(this.nickname);
        }
        // Each part begins with ", ", so the first two characters are swapped for the prefix. uuid
        // 7 and nickname "a" give "MemberInfo{uuid=7, nickname=a}". With all fields null the end
        // of the replace range is clamped to the empty buffer, giving "MemberInfo{}".
        return stringBuilder.replace(0, 2, "MemberInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Returns 0 both for a missing uuid and for an explicit 0.
     */
    public Long getUuid() {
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

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    /**
     * Throws IOException on malformed input; an empty array has no tags and decodes to a message
     * with all fields null.
     */
    public static final MemberInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    private static final class ProtoAdapter_MemberInfo extends ProtoAdapter<MemberInfo> {
        public ProtoAdapter_MemberInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, MemberInfo.class);
        }

        public int encodedSize(MemberInfo memberInfo) {
            // Null fields count 0 bytes, which matches encode skipping them; this sum must stay in
            // step with encode field by field.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, memberInfo.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, memberInfo.avatar)) + ProtoAdapter.STRING.encodedSizeWithTag(3, memberInfo.nickname)) + memberInfo.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MemberInfo memberInfo) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, memberInfo.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, memberInfo.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, memberInfo.nickname);
            // Unknown bytes are appended after the known fields, so they survive a decode then
            // encode round trip.
            writer.writeBytes(memberInfo.unknownFields());
        }

        public MemberInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage after the loop so the
            // reader checks and leaves this message's bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag calls the setter again, so the last occurrence wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are stored with their wire encoding instead of being
                        // dropped, so they can be re-encoded later.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * No field here is marked as redacted, so redaction only strips the unknown fields.
         */
        public MemberInfo redact(MemberInfo memberInfo) {
            Builder newBuilder = memberInfo.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<MemberInfo, Builder> {
        public Long avatar;
        public String nickname;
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

        /**
         * Unset fields stay null in the message; build neither validates nor fills in defaults.
         */
        public MemberInfo build() {
            return new MemberInfo(this.uuid, this.avatar, this.nickname, super.buildUnknownFields());
        }
    }
}
