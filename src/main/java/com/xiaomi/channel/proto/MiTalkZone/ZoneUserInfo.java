/*
 * Immutable protobuf message holding a uuid, a nick and an avatar, read and written through the
 * Wire library. Callers fill a Builder or call a constructor. The nested adapter turns instances
 * into bytes and back, and its decode feeds a fresh Builder tag by tag before finishing with
 * build(). A field absent on the wire stays null, so the get methods substitute defaults and the
 * has methods report presence. Tags the adapter does not recognise are kept as unknown-field bytes
 * and written back after the known fields when the message is encoded again.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ZoneUserInfo extends Message<ZoneUserInfo, ZoneUserInfo.Builder> {
    /**
     * Shared adapter instance; toByteArray, parseFrom and the Message base class all encode and
     * decode through it.
     */
    public static final ProtoAdapter<ZoneUserInfo> ADAPTER = new ProtoAdapter_ZoneUserInfo();
    public static final Long DEFAULT_AVATAR = 0L;
    public static final String DEFAULT_NICK = "";
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;
    /**
     * Although labelled required, build() never checks it, so a decoded message without tag 1
     * leaves uuid null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    /**
     * Mutable staging object whose setters return the builder so calls chain; a later call for the
     * same field replaces the earlier value.
     */
    public static final class Builder extends Message.Builder<ZoneUserInfo, Builder> {
        public Long avatar;
        public String nick;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setNick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        @Override
        public ZoneUserInfo build() {
            // Passes uuid, nick and avatar in tag order to the four-argument constructor, together
            // with any unknown fields the builder collected; no field is checked for null here.
            return new ZoneUserInfo(this.uuid, this.nick, this.avatar, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ZoneUserInfo extends ProtoAdapter<ZoneUserInfo> {
        public ProtoAdapter_ZoneUserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, ZoneUserInfo.class);
        }

        @Override
        public int encodedSize(ZoneUserInfo value) {
            // Must total exactly the bytes that encode writes, because the library uses this
            // figure for the length prefix of this length-delimited message.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nick)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.avatar) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ZoneUserInfo value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nick);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.avatar);
            // Unknown-field bytes captured during decode are written after tags 1 to 3.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ZoneUserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the message's bytes are used up, which ends the loop; a
                // tag that appears twice overwrites the builder field, so the last value wins.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setNick(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read with its own wire encoding and stored in the
                        // builder rather than skipped, so re-encoding the message does not drop
                        // it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Pairs with the beginMessage token and must run before build so the reader returns to
            // the enclosing bounds.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ZoneUserInfo redact(ZoneUserInfo value) {
            // Keeps uuid, nick and avatar and drops only the unknown fields.
            Builder newBuilder = value.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ZoneUserInfo(Long uuid, String nick, Long avatar) {
        this(uuid, nick, avatar, ByteString.EMPTY);
    }

    public ZoneUserInfo(Long uuid, String nick, Long avatar, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.nick = nick;
        this.avatar = avatar;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.nick = this.nick;
        builder.avatar = this.avatar;
        // Carries the unknown fields over so the next build from this builder writes them again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ZoneUserInfo)) {
            return false;
        }
        ZoneUserInfo o = (ZoneUserInfo) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid) && Internal.equals(this.nick, o.nick) && Internal.equals(this.avatar, o.avatar)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The Message base keeps the cached hash in this field, with 0 meaning not yet computed; a
        // message whose real hash is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds unknown fields, uuid, nick and avatar in that order, multiplying by 37 between
        // steps and counting a null field as 0.
        result = ((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.nick != null ? this.nick.hashCode() : 0)) * 37;
        result += this.avatar != null ? this.avatar.hashCode() : 0;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uuid is always printed, even as "uuid=null", while nick and avatar appear only when set;
        // for uuid 5, no nick and avatar 7 this yields "ZoneUserInfo{uuid=5, avatar=7}".
        builder.append(", uuid=").append(this.uuid);
        if (this.nick != null) {
            builder.append(", nick=").append(this.nick);
        }
        if (this.avatar != null) {
            builder.append(", avatar=").append(this.avatar);
        }
        // Each entry starts with ", ", so replacing the first two characters with the class name
        // and brace removes the leading separator.
        return builder.replace(0, 2, "ZoneUserInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ZoneUserInfo parseFrom(byte[] data) throws IOException {
        // Bytes that lack tag 1 still decode without error and yield a null uuid.
        return ADAPTER.decode(data);
    }

    public Long getUuid() {
        // The getters return 0 or the empty string for an absent field; use the has methods to
        // tell an absent field from one explicitly sent with the default value.
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public String getNick() {
        return this.nick == null ? "" : this.nick;
    }

    public Long getAvatar() {
        return this.avatar == null ? DEFAULT_AVATAR : this.avatar;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasNick() {
        return this.nick != null;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }
}
