/*
 * Carries one ranking entry (a player's uuid, avatar, nick and score) as a Wire protobuf message
 * and converts it to and from bytes. A Builder feeds the constructor; callers fill it, or the
 * adapter's decode loop does. newBuilder turns a message back into a Builder for copies and for
 * redact. ADAPTER is the single codec, and toByteArray and parseFrom delegate to it. Each hasX
 * reports whether a field is set, while getX substitutes the DEFAULT_ value for an absent field.
 */
package com.xiaomi.channel.proto.GameBusi;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * Immutable Wire message for one rank entry. uuid is marked REQUIRED but build() does not check
 * it. equals and hashCode handle a null uuid.
 */
public final class RankItem extends Message<RankItem, RankItem.Builder> {
    /**
     * Getter fallbacks. A missing score reads as 0L, so hasScore is the only way to tell it from a
     * real zero score.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_AVATAR = 0L;
    public static final String DEFAULT_NICK = "";
    public static final Long DEFAULT_SCORE = 0L;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;

    /**
     * Encoded as INT64, unlike the UINT64 uuid and avatar, so negative scores round-trip. Under
     * standard protobuf varint encoding a negative value takes ten bytes.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long score;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    /**
     * Initialised after the DEFAULT_ constants; each constructor hands it to the Message base.
     */
    public static final ProtoAdapter<RankItem> ADAPTER = new ProtoAdapter_RankItem();
    private static final long serialVersionUID = 0;

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields, so a message rebuilt from this builder
        // encodes to the same bytes.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.avatar = this.avatar;
        builder.nick = this.nick;
        builder.score = this.score;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public RankItem(Long uuid, Long avatar, String nick, Long score) {
        this(uuid, avatar, nick, score, ByteString.EMPTY);
    }

    public RankItem(Long uuid, Long avatar, String nick, Long score, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.avatar = avatar;
        this.nick = nick;
        this.score = score;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RankItem)) {
            return false;
        }
        RankItem rankItem = (RankItem) obj;
        // Unknown fields are compared first. Two items with equal uuid, avatar, nick and score
        // still differ when only one carries extra unrecognised fields.
        return unknownFields().equals(rankItem.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uuid, rankItem.uuid) && com.squareup.wire.internal.Internal.equals(this.avatar, rankItem.avatar) && com.squareup.wire.internal.Internal.equals(this.nick, rankItem.nick) && com.squareup.wire.internal.Internal.equals(this.score, rankItem.score);
    }

    @Override
    public int hashCode() {
        // Cached in the Message base field, where 0 means not computed yet.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Base-37 fold in tag order, with null adding 0. With an unknown-field hash of 1, uuid 5L
        // and the rest null: 1*37+5 = 42, 42*37 = 1554, 1554*37 = 57498, 57498*37 = 2127426.
        int hashCode2 = (((((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.avatar != null ? this.avatar.hashCode() : 0)) * 37) + (this.nick != null ? this.nick.hashCode() : 0)) * 37) + (this.score != null ? this.score.hashCode() : 0);
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every part opens with ", " and uuid is always written, so replacing the first two
        // characters yields the class name. Uuid 3, score -2 and no avatar or nick give
        // RankItem{uuid=3, score=-2}.
        sb.append(", uuid=");
        sb.append(this.uuid);
        if (this.avatar != null) {
            sb.append(", avatar=");
            sb.append(this.avatar);
        }
        if (this.nick != null) {
            sb.append(", nick=");
            sb.append(this.nick);
        }
        if (this.score != null) {
            sb.append(", score=");
            sb.append(this.score);
        }
        StringBuilder replace = sb.replace(0, 2, "RankItem{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final RankItem parseFrom(byte[] bytes) throws IOException {
        // Throws IOException when the bytes are not a well-formed message.
        return ADAPTER.decode(bytes);
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public boolean hasAvatar() {
        return this.avatar != null;
    }

    public Long getAvatar() {
        return this.avatar == null ? DEFAULT_AVATAR : this.avatar;
    }

    public boolean hasNick() {
        return this.nick != null;
    }

    public String getNick() {
        return this.nick == null ? "" : this.nick;
    }

    public boolean hasScore() {
        return this.score != null;
    }

    public Long getScore() {
        return this.score == null ? DEFAULT_SCORE : this.score;
    }

    /**
     * Public fields may be set directly or through the chaining setters; build reads them as they
     * stand.
     */
    public static final class Builder extends Message.Builder<RankItem, Builder> {
        public Long avatar;
        public String nick;
        public Long score;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setAvatar(Long avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setNick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder setScore(Long score) {
            this.score = score;
            return this;
        }

        @Override
        public RankItem build() {
            return new RankItem(this.uuid, this.avatar, this.nick, this.score, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RankItem extends ProtoAdapter<RankItem> {
        public ProtoAdapter_RankItem() {
            super(FieldEncoding.LENGTH_DELIMITED, RankItem.class);
        }

        @Override
        public int encodedSize(RankItem rankItem) {
            // Has to match what encode writes, since this size is the length prefix when a
            // RankItem is nested. Null fields add 0, and unknown fields add their stored byte
            // count.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, rankItem.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, rankItem.avatar) + ProtoAdapter.STRING.encodedSizeWithTag(3, rankItem.nick) + ProtoAdapter.INT64.encodedSizeWithTag(4, rankItem.score) + rankItem.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RankItem rankItem) throws IOException {
            // Tag order 1 to 4, then the stored unknown bytes. A new field must be added here, in
            // encodedSize and in decode alike.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, rankItem.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, rankItem.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, rankItem.nick);
            ProtoAdapter.INT64.encodeWithTag(writer, 4, rankItem.score);
            writer.writeBytes(rankItem.unknownFields());
        }

        @Override
        public RankItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Bounds reading to this message's bytes; endMessage closes it with the same token
            // after the loop.
            long token = reader.beginMessage();
            while (true) {
                // -1 ends the loop at the message boundary. A repeated scalar tag overwrites the
                // earlier value.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 3) {
                    builder.setNick(ProtoAdapter.STRING.decode(reader));
                } else if (tag != 4) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setScore(ProtoAdapter.INT64.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RankItem redact(RankItem rankItem) {
            // With no nested messages, redaction only drops the unknown fields, and all four known
            // fields are kept.
            Builder newBuilder = rankItem.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
