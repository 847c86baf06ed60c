/*
 * Holds one nearby player's profile, plus a list of GameInfo entries, as a Wire protobuf message
 * with final fields, and converts it to and from bytes. Values flow from a Builder into the
 * constructor; callers fill the Builder, or the adapter's decode loop does. newBuilder turns a
 * message back into a Builder for edited copies and for redact. ADAPTER is the single codec:
 * toByteArray and parseFrom delegate to it, and the constructor hands it to the Message base. Each
 * hasX method reports whether a field is set, while getX substitutes the matching default, so the
 * getters never return null.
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
import java.util.ArrayList;
import java.util.List;

/**
 * Immutable Wire message for one nearby player. Only uuid is marked REQUIRED, yet build() never
 * checks it, so a message without uuid can be built or decoded. toString then prints "uuid=null".
 */
public final class PlayerNearbyInfo extends Message<PlayerNearbyInfo, PlayerNearbyInfo.Builder> {
    /**
     * Fallbacks returned by the getters for absent fields. getUuid yields 0L for a missing uuid,
     * so only hasUuid tells a missing uuid from a real zero.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_AVATAR = 0L;
    public static final String DEFAULT_NICK = "";
    public static final Integer DEFAULT_GENDER = 0;
    public static final Integer DEFAULT_AGE = 0;
    public static final Integer DEFAULT_DISTANCE = 0;
    public static final Integer DEFAULT_ISFOLLOW = 0;

    /**
     * The tag number, not the declaration order, identifies a field on the wire and must match the
     * peer's schema. Bytes are written in the order encode uses.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer age;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long avatar;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer distance;

    /**
     * Repeated field: each element travels as its own tag-8 record, and decode appends them in
     * arrival order.
     */
    @WireField(tag = 8, adapter = "com.xiaomi.channel.proto.GameBusi.GameInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GameInfo> gameInfo;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer isFollow;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    /**
     * Initialised after the DEFAULT_ constants; every constructor passes this instance to the
     * Message base.
     */
    public static final ProtoAdapter<PlayerNearbyInfo> ADAPTER = new ProtoAdapter_PlayerNearbyInfo();
    private static final long serialVersionUID = 0;

    @Override
    public Builder newBuilder() {
        // Produces a Builder holding the same values, so a changed copy is made by editing the
        // builder and calling build. Unknown fields are carried over, so re-encoding the copy
        // still writes them.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.avatar = this.avatar;
        builder.nick = this.nick;
        builder.gender = this.gender;
        builder.age = this.age;
        builder.distance = this.distance;
        builder.isFollow = this.isFollow;
        builder.gameInfo = com.squareup.wire.internal.Internal.copyOf("gameInfo", this.gameInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public PlayerNearbyInfo(Long uuid, Long avatar, String nick, Integer gender, Integer age, Integer distance, Integer isFollow, List<GameInfo> gameInfo) {
        this(uuid, avatar, nick, gender, age, distance, isFollow, gameInfo, ByteString.EMPTY);
    }

    public PlayerNearbyInfo(Long uuid, Long avatar, String nick, Integer gender, Integer age, Integer distance, Integer isFollow, List<GameInfo> gameInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.avatar = avatar;
        this.nick = nick;
        this.gender = gender;
        this.age = age;
        this.distance = distance;
        this.isFollow = isFollow;
        // The list goes through Internal.immutableCopyOf rather than being stored as passed.
        // equals, hashCode and toString call methods on it without a null check.
        this.gameInfo = com.squareup.wire.internal.Internal.immutableCopyOf("gameInfo", gameInfo);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PlayerNearbyInfo)) {
            return false;
        }
        PlayerNearbyInfo playerNearbyInfo = (PlayerNearbyInfo) obj;
        // gameInfo is compared with a direct equals because it is never null. uuid and the optional
        // fields go through a null-tolerant comparison. Unknown fields take part, so two messages
        // with the same known values can differ.
        return unknownFields().equals(playerNearbyInfo.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uuid, playerNearbyInfo.uuid) && com.squareup.wire.internal.Internal.equals(this.avatar, playerNearbyInfo.avatar) && com.squareup.wire.internal.Internal.equals(this.nick, playerNearbyInfo.nick) && com.squareup.wire.internal.Internal.equals(this.gender, playerNearbyInfo.gender) && com.squareup.wire.internal.Internal.equals(this.age, playerNearbyInfo.age) && com.squareup.wire.internal.Internal.equals(this.distance, playerNearbyInfo.distance) && com.squareup.wire.internal.Internal.equals(this.isFollow, playerNearbyInfo.isFollow) && this.gameInfo.equals(playerNearbyInfo.gameInfo);
    }

    @Override
    public int hashCode() {
        // The Message base keeps the cached hash in a field where 0 means not yet computed. A
        // message whose real hash is 0 is recomputed on every call, with the same result.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Folds the fields in tag order into a base-37 polynomial; a null field adds 0 and int
        // overflow wraps silently. For example, two messages that differ only in gender, 1 versus
        // 2, get hashes that differ by 37^4 = 1874161, since four more multiplications follow the
        // gender term.
        int hashCode2 = (((((((((((((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.avatar != null ? this.avatar.hashCode() : 0)) * 37) + (this.nick != null ? this.nick.hashCode() : 0)) * 37) + (this.gender != null ? this.gender.hashCode() : 0)) * 37) + (this.age != null ? this.age.hashCode() : 0)) * 37) + (this.distance != null ? this.distance.hashCode() : 0)) * 37) + (this.isFollow != null ? this.isFollow.hashCode() : 0)) * 37) + this.gameInfo.hashCode();
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every part opens with a ", " separator. uuid is always written first, so the replace
        // below turns its leading ", " into the class name: uuid 7 and nick "a" give
        // PlayerNearbyInfo{uuid=7, nick=a}.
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
        if (this.gender != null) {
            sb.append(", gender=");
            sb.append(this.gender);
        }
        if (this.age != null) {
            sb.append(", age=");
            sb.append(this.age);
        }
        if (this.distance != null) {
            sb.append(", distance=");
            sb.append(this.distance);
        }
        if (this.isFollow != null) {
            sb.append(", isFollow=");
            sb.append(this.isFollow);
        }
        if (!this.gameInfo.isEmpty()) {
            sb.append(", gameInfo=");
            sb.append(this.gameInfo);
        }
        StringBuilder replace = sb.replace(0, 2, "PlayerNearbyInfo{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PlayerNearbyInfo parseFrom(byte[] bytes) throws IOException {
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

    public boolean hasGender() {
        return this.gender != null;
    }

    public Integer getGender() {
        return this.gender == null ? DEFAULT_GENDER : this.gender;
    }

    public boolean hasAge() {
        return this.age != null;
    }

    public Integer getAge() {
        return this.age == null ? DEFAULT_AGE : this.age;
    }

    public boolean hasDistance() {
        return this.distance != null;
    }

    public Integer getDistance() {
        return this.distance == null ? DEFAULT_DISTANCE : this.distance;
    }

    public boolean hasIsFollow() {
        return this.isFollow != null;
    }

    public Integer getIsFollow() {
        return this.isFollow == null ? DEFAULT_ISFOLLOW : this.isFollow;
    }

    /**
     * Tests the list for null, not for entries, so it returns true for an empty list. Check
     * isEmpty on getGameInfoList to see whether any entries arrived.
     */
    public boolean hasGameInfoList() {
        return this.gameInfo != null;
    }

    public List<GameInfo> getGameInfoList() {
        // Returns the message's own list when present, and a new empty ArrayList otherwise.
        return this.gameInfo == null ? new ArrayList<>() : this.gameInfo;
    }

    /**
     * Mutable staging area. Public fields may be assigned directly, as decode does with gameInfo,
     * or through the chaining setters. Setting a scalar back to null marks it absent again.
     */
    public static final class Builder extends Message.Builder<PlayerNearbyInfo, Builder> {
        public Integer age;
        public Long avatar;
        public Integer distance;
        public Integer gender;
        public Integer isFollow;
        public String nick;
        public Long uuid;
        /**
         * Starts as an empty list, not null, so decode and addAllGameInfo can append without a
         * check.
         */
        public List<GameInfo> gameInfo = com.squareup.wire.internal.Internal.newMutableList();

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

        public Builder setGender(Integer gender) {
            this.gender = gender;
            return this;
        }

        public Builder setAge(Integer age) {
            this.age = age;
            return this;
        }

        public Builder setDistance(Integer distance) {
            this.distance = distance;
            return this;
        }

        public Builder setIsFollow(Integer isFollow) {
            this.isFollow = isFollow;
            return this;
        }

        /**
         * This appends to the current list. A null element is rejected here.
         */
        public Builder addAllGameInfo(List<GameInfo> gameInfo) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(gameInfo);
            this.gameInfo.addAll(gameInfo);
            return this;
        }

        /**
         * Hands the current values and accumulated unknown fields to the constructor, where the
         * list is run through immutableCopyOf.
         */
        @Override
        public PlayerNearbyInfo build() {
            return new PlayerNearbyInfo(this.uuid, this.avatar, this.nick, this.gender, this.age, this.distance, this.isFollow, this.gameInfo, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PlayerNearbyInfo extends ProtoAdapter<PlayerNearbyInfo> {
        public ProtoAdapter_PlayerNearbyInfo() {
            // LENGTH_DELIMITED because, when nested inside another message, this message is
            // written as a byte length followed by its encoded fields.
            super(FieldEncoding.LENGTH_DELIMITED, PlayerNearbyInfo.class);
        }

        @Override
        public int encodedSize(PlayerNearbyInfo playerNearbyInfo) {
            // Must agree byte for byte with encode, because the size becomes the length prefix
            // when this message is nested. A null field adds 0 because nothing is written for it.
            // Unknown fields count at their stored size, as they are kept already encoded with
            // their tags.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, playerNearbyInfo.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, playerNearbyInfo.avatar) + ProtoAdapter.STRING.encodedSizeWithTag(3, playerNearbyInfo.nick) + ProtoAdapter.UINT32.encodedSizeWithTag(4, playerNearbyInfo.gender) + ProtoAdapter.UINT32.encodedSizeWithTag(5, playerNearbyInfo.age) + ProtoAdapter.UINT32.encodedSizeWithTag(6, playerNearbyInfo.distance) + ProtoAdapter.UINT32.encodedSizeWithTag(7, playerNearbyInfo.isFollow) + GameInfo.ADAPTER.asRepeated().encodedSizeWithTag(8, playerNearbyInfo.gameInfo) + playerNearbyInfo.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PlayerNearbyInfo playerNearbyInfo) throws IOException {
            // Fields go out in tag order 1 to 8, followed by the unknown bytes unchanged. A new
            // field must be added here, in encodedSize and in decode alike.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, playerNearbyInfo.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, playerNearbyInfo.avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, playerNearbyInfo.nick);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, playerNearbyInfo.gender);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, playerNearbyInfo.age);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, playerNearbyInfo.distance);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, playerNearbyInfo.isFollow);
            GameInfo.ADAPTER.asRepeated().encodeWithTag(writer, 8, playerNearbyInfo.gameInfo);
            writer.writeBytes(playerNearbyInfo.unknownFields());
        }

        @Override
        public PlayerNearbyInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token bounds reading to this message's bytes so nextTag stops at its end.
            // endMessage takes the same token after the loop.
            long token = reader.beginMessage();
            while (true) {
                // -1 signals the end of this message. If a scalar tag appears twice, its setter
                // lets the later value overwrite the earlier one.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 2) {
                    builder.setAvatar(ProtoAdapter.UINT64.decode(reader));
                } else if (tag == 3) {
                    builder.setNick(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 4) {
                    builder.setGender(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 5) {
                    builder.setAge(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 6) {
                    builder.setDistance(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 7) {
                    builder.setIsFollow(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 8) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Tag 8: each occurrence decodes one nested GameInfo and appends it, so three
                    // tag-8 records yield a list of three in arrival order.
                    builder.gameInfo.add(GameInfo.ADAPTER.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PlayerNearbyInfo redact(PlayerNearbyInfo playerNearbyInfo) {
            // Copies the message, applies GameInfo's own redaction to each list element and drops
            // the unknown fields. The scalar fields pass through unchanged.
            Builder newBuilder = playerNearbyInfo.newBuilder();
            com.squareup.wire.internal.Internal.redactElements(newBuilder.gameInfo, GameInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
