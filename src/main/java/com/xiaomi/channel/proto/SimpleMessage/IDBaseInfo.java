/*
 * Bundles an unsigned 64-bit id, a nick string and an unsigned 64-bit avatar number into an
 * immutable Wire protobuf message with tags 1 to 3. The shared ADAPTER encodes the set fields
 * followed by any unknown bytes, and it decodes by routing each tag to a Builder setter before
 * build. Getters turn absent fields into defaults, and the has methods report which fields were
 * present.
 */
package com.xiaomi.channel.proto.SimpleMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class IDBaseInfo extends Message<IDBaseInfo, IDBaseInfo.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * A single adapter instance serves toByteArray, parseFrom and the Message base constructor.
     */
    public static final ProtoAdapter<IDBaseInfo> ADAPTER =
            new ProtoAdapter_IDBaseInfo();

    /**
     * These defaults are returned by the getters for absent fields and never encoded on their own.
     */
    public static final Long DEFAULT_ID = 0L;

    public static final String DEFAULT_NICK = "";

    public static final Long DEFAULT_AVATAR = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long id;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String nick;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long avatar;

    public IDBaseInfo(Long id, String nick, Long avatar) {
        this(id, nick, avatar, ByteString.EMPTY);
    }

    /**
     * A null id, nick or avatar means that field is absent; unknownFields keeps raw bytes of tags
     * this class does not recognise.
     */
    public IDBaseInfo(Long id, String nick, Long avatar, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.nick = nick;
        this.avatar = avatar;
    }

    /**
     * Copies every field and the unknown bytes into a new Builder, leaving this instance untouched
     * by later edits.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = id;
        builder.nick = nick;
        builder.avatar = avatar;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof IDBaseInfo)) {
            return false;
        }
        IDBaseInfo o = (IDBaseInfo) other;
        // Unknown fields count toward equality, so two messages with the same id, nick and avatar
        // can still differ.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(id, o.id)
                && com.squareup.wire.internal.Internal.equals(nick, o.nick)
                && com.squareup.wire.internal.Internal.equals(avatar, o.avatar);
    }

    public int hashCode() {
        // Combines the unknown fields, id, nick and avatar with multiplier 37, a null counting as
        // 0; a computed hash of zero is not cached and is recomputed each time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (nick != null ? nick.hashCode() : 0);
            result = result * 37 + (avatar != null ? avatar.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (id != null) {
            builder.append(", id=");
            builder.append(id);
        }
        if (nick != null) {
            builder.append(", nick=");
            builder.append(nick);
        }
        if (avatar != null) {
            builder.append(", avatar=");
            builder.append(avatar);
        }
        // The first two characters, the comma and space of the first field, are replaced by the
        // prefix: id 7 and nick a give IDBaseInfo{id=7, nick=a}.
        return builder.replace(0, 2, "IDBaseInfo{").append('}').toString();
    }

    /**
     * Return the protobuf serialized form of this message.
     *
     * @see #ADAPTER
     * @see #parseFrom(byte[])
     */
    public byte[] toByteArray() {
        return IDBaseInfo.ADAPTER.encode(this);
    }

    /**
     * Parse {@code data} as a protobuf of {@code IDBaseInfo}.
     * This is the inverse of {@link #toByteArray}.
     *
     * @see #ADAPTER
     * @see #toByteArray()
     */
    public static final IDBaseInfo parseFrom(byte[] data) throws java.io.IOException {
        return IDBaseInfo.ADAPTER.decode(data);
    }

    public Long getId() {
        // An id above Long.MAX_VALUE on the wire appears here as a negative Long; an absent id
        // reads as 0.
        return (this.id == null) ? DEFAULT_ID : this.id;
    }

    public String getNick() {
        // An absent nick reads as an empty string; hasNick tells it apart from a nick that was
        // sent as empty.
        return (this.nick == null) ? "" : this.nick;
    }

    public Long getAvatar() {
        return (this.avatar == null) ? DEFAULT_AVATAR : this.avatar;
    }

    public boolean hasId() {
        return (this.id != null);
    }

    public boolean hasNick() {
        return (this.nick != null);
    }

    public boolean hasAvatar() {
        return (this.avatar != null);
    }

    private static final class ProtoAdapter_IDBaseInfo extends ProtoAdapter<IDBaseInfo> {

        public ProtoAdapter_IDBaseInfo() {
            super(
                    FieldEncoding.LENGTH_DELIMITED,
                    IDBaseInfo.class);
        }

        @Override
        public int encodedSize(IDBaseInfo value) {
            // The nick is counted as its UTF-8 length with a length prefix; id 7 (2 bytes) and
            // nick abc (tag, length, 3 bytes, so 5) give 7, plus the unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nick)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.avatar)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, IDBaseInfo value)
                throws IOException {
            // Writes in tag order and skips null fields, then appends the stored unknown bytes
            // unchanged.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nick);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.avatar);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public IDBaseInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // Reads until nextTag returns -1; a repeated tag overwrites the value set earlier.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setNick(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setAvatar(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are read with the raw adapter for their wire encoding and
                        // kept for re-encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Must get the token from beginMessage so the reader returns to the enclosing scope.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public IDBaseInfo redact(IDBaseInfo value) {
            Builder builder = value.newBuilder();
            // Strips only unknown fields; id, nick and avatar are kept because none is marked for
            // redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable, unsynchronised builder whose setters chain; build copies the current values and
     * the collected unknown fields into a new immutable message.
     */
    public static final class Builder extends Message.Builder<IDBaseInfo, Builder> {
        public Long id;

        public String nick;

        public Long avatar;

        public Builder() {
        }

        /**
         *id
         */
        public Builder setId(Long id) {
            this.id = id;
            return this;
        }

        /**
         *id对应的 nick
         */
        public Builder setNick(String nick) {
            this.nick = nick;
            return this;
        }

        /**
         *id对应的 头像id
         */
        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        @Override
        public IDBaseInfo build() {
            // Fields that were never set stay null, so the built message reports them as absent.
            return new IDBaseInfo(id, nick, avatar,
                    super.buildUnknownFields());
        }
    }
}
