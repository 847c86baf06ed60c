/*
 * An immutable Wire protobuf message holds a user's uuid (tag 1), nickname (tag 2) and avatar (tag
 * 3), plus any unknown fields kept as raw bytes. Instances come from the constructors or the
 * Builder, and newBuilder copies a message back into a Builder so it can be edited and rebuilt.
 * The nested adapter writes the fields in tag order followed by the unknown fields, and reads them
 * back by tag into a Builder, so toByteArray and parseFrom round-trip through it. Getters put the
 * DEFAULT_ constants in place of null fields, while the has methods report whether a field was
 * actually set.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MsgUser extends Message<MsgUser, MsgUser.Builder> {
    /**
     * Every constructor passes ADAPTER to the Message superclass, and toByteArray and parseFrom
     * use it as well.
     */
    public static final ProtoAdapter<MsgUser> ADAPTER = new ProtoAdapter_MsgUser();

    /**
     * These defaults are only returned by the getters for null fields; encode skips null fields
     * and never writes these values.
     */
    public static final Long DEFAULT_AVATAR = 0L;
    public static final String DEFAULT_NICKNAME = "";
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * UINT64 on the wire is held in a signed Long, so values above Long.MAX_VALUE read back as
     * negative numbers.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 3
    )
    public final Long avatar;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String nickname;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Long uuid;

    public MsgUser(Long uuid, String nickname, Long avatar) {
        this(uuid, nickname, avatar, ByteString.EMPTY);
    }

    /**
     * byteString carries the unknown fields gathered during decode or added through the builder;
     * they count in equals and hashCode and are written again by encode.
     */
    public MsgUser(Long uuid, String nickname, Long avatar, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = uuid;
        this.nickname = nickname;
        this.avatar = avatar;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MsgUser)) {
            return false;
        }
        MsgUser msgUser = (MsgUser) obj;
        // All three fields go through the null-tolerant Internal.equals.
        return unknownFields().equals(msgUser.unknownFields()) && Internal.equals(this.uuid, msgUser.uuid) && Internal.equals(this.nickname, msgUser.nickname) && Internal.equals(this.avatar, msgUser.avatar);
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose hash really is 0 is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        String name = this.nickname;
        int hashCode = name != null ? name.hashCode() : 0;
        Long avatarId = this.avatar;
        int avatarHash = 0;
        if (avatarId != null) {
            avatarHash = avatarId.hashCode();
        }
        // Fields are folded in tag order with multiplier 37, starting from the unknown fields.
        // A null uuid counts as 0.
        int hashCode2 = (((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + hashCode) * 37) + avatarHash;
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.nickname = this.nickname;
        builder.avatar = this.avatar;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // uuid is always appended, showing "null" when unset, while nickname and avatar appear
        // only when non-null.
        sb.append(", uuid=");
        sb.append(this.uuid);
        if (this.nickname != null) {
            sb.append(", nickname=");
            sb.append(this.nickname);
        }
        if (this.avatar != null) {
            sb.append(", avatar=");
            sb.append(this.avatar);
        }
        // Each field was written with a leading ", ", so replacing the first two characters yields
        // the header; uuid 5 and nickname "a" give "MsgUser{uuid=5, nickname=a}".
        StringBuilder replace = sb.replace(0, 2, "MsgUser{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MsgUser parseFrom(byte[] content) throws IOException {
        return ADAPTER.decode(content);
    }

    public Long getUuid() {
        // An unset uuid reads as 0 here, so callers that must tell unset apart from a real 0 use
        // hasUuid.
        return uuid == null ? DEFAULT_UUID : uuid;
    }

    public String getNickname() {
        return nickname == null ? DEFAULT_NICKNAME : nickname;
    }

    public Long getAvatar() {
        return avatar == null ? DEFAULT_AVATAR : avatar;
    }

    public boolean hasUuid() {
        return uuid != null;
    }

    public boolean hasNickname() {
        return nickname != null;
    }

    public boolean hasAvatar() {
        return avatar != null;
    }

    /**
     * A mutable builder whose setters return this for chaining; unknown fields gathered through
     * addUnknownField are handed to the message by buildUnknownFields.
     */
    public static final class Builder extends Message.Builder<MsgUser, Builder> {
        public Long avatar;
        public String nickname;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public MsgUser build() {
            // uuid is marked REQUIRED but build does not check it, so a message without a uuid can
            // be built here.
            return new MsgUser(this.uuid, this.nickname, this.avatar, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MsgUser extends ProtoAdapter<MsgUser> {
        public ProtoAdapter_MsgUser() {
            // LENGTH_DELIMITED is the encoding used when this message is nested as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, MsgUser.class);
        }

        public int encodedSize(MsgUser msgUser) {
            // encodedSizeWithTag counts 0 bytes for a null value, so unset fields take no space;
            // this sum has to match exactly what encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, msgUser.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, msgUser.nickname) + ProtoAdapter.UINT64.encodedSizeWithTag(3, msgUser.avatar) + msgUser.unknownFields().size();
        }

        public void encode(ProtoWriter protoWriter, MsgUser msgUser) throws IOException {
            // Fields go out in tag order 1, 2, 3; encodeWithTag writes nothing for a null value,
            // and the raw unknown-field bytes follow last.
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, msgUser.uuid);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, msgUser.nickname);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 3, msgUser.avatar);
            protoWriter.writeBytes(msgUser.unknownFields());
        }

        public MsgUser decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage has to be passed back to endMessage once nextTag reports
            // -1, the end of this message's bytes.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.setNickname(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 3) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setAvatar(ProtoAdapter.UINT64.decode(protoReader));
                }
            }
        }

        /**
         * The three declared fields stay as they are, because none is marked redacted, and only
         * the unknown fields are dropped.
         */
        public MsgUser redact(MsgUser msgUser) {
            Builder newBuilder = msgUser.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
