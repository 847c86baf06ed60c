/*
 * Immutable protobuf message with six optional string fields (gameId, name, iconUrl, coverPhoto,
 * schema, desc on tags 1 to 6) and a uint32 minVersion on tag 7, serialized with Wire. ADAPTER
 * turns bytes into an instance by filling a Builder per tag and calling build(). It turns an
 * instance back into bytes through encode or toByteArray, writing tags 1 to 7 in order followed by
 * any unknown fields. Every field may be null; the get methods turn null into an empty string or
 * 0, and the has methods report whether a value was present.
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

public final class GameInfo extends Message<GameInfo, GameInfo.Builder> {
    /**
     * Shared codec used by toByteArray, parseFrom and the Message superclass that every
     * constructor passes it to.
     */
    public static final ProtoAdapter<GameInfo> ADAPTER = new ProtoAdapter_GameInfo();
    public static final String DEFAULT_COVERPHOTO = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_GAMEID = "";
    public static final String DEFAULT_ICONURL = "";
    public static final Integer DEFAULT_MINVERSION = 0;
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_SCHEMA = "";
    private static final long serialVersionUID = 0;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String coverPhoto;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String gameId;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String iconUrl;

    /**
     * A uint32 on the wire is held in a Java Integer, so versions of 2^31 and above read back as
     * negative ints.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer minVersion;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String schema;

    public GameInfo(String gameId, String name, String iconUrl, String coverPhoto, String schema, String desc, Integer minVersion) {
        this(gameId, name, iconUrl, coverPhoto, schema, desc, minVersion, ByteString.EMPTY);
    }

    /**
     * Stores every field as given without checks, since all seven are optional; null marks a field
     * that was not set or not received.
     */
    public GameInfo(String gameId, String name, String iconUrl, String coverPhoto, String schema, String desc, Integer minVersion, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.gameId = gameId;
        this.name = name;
        this.iconUrl = iconUrl;
        this.coverPhoto = coverPhoto;
        this.schema = schema;
        this.desc = desc;
        this.minVersion = minVersion;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gameId = this.gameId;
        builder.name = this.name;
        builder.iconUrl = this.iconUrl;
        builder.coverPhoto = this.coverPhoto;
        builder.schema = this.schema;
        builder.desc = this.desc;
        builder.minVersion = this.minVersion;
        // Copying the unknown fields means a message rebuilt from this builder re-encodes the same
        // extra tags.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GameInfo)) {
            return false;
        }
        GameInfo o = (GameInfo) other;
        // Unknown fields take part in equality, and each known field is compared null-safely
        // through Internal.equals, so two nulls count as equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.gameId, o.gameId) && Internal.equals(this.name, o.name) && Internal.equals(this.iconUrl, o.iconUrl) && Internal.equals(this.coverPhoto, o.coverPhoto) && Internal.equals(this.schema, o.schema) && Internal.equals(this.desc, o.desc) && Internal.equals(this.minVersion, o.minVersion);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The unknown-field hash is followed by seven folds by 37 in tag order; a null field adds
        // 0 but still takes part in the multiplication, so the result depends on each field's
        // position.
        int iHashCode = (((((((((((((unknownFields().hashCode() * 37) + (this.gameId != null ? this.gameId.hashCode() : 0)) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.iconUrl != null ? this.iconUrl.hashCode() : 0)) * 37) + (this.coverPhoto != null ? this.coverPhoto.hashCode() : 0)) * 37) + (this.schema != null ? this.schema.hashCode() : 0)) * 37) + (this.desc != null ? this.desc.hashCode() : 0)) * 37) + (this.minVersion != null ? this.minVersion.hashCode() : 0);
        this.hashCode = iHashCode;
        return iHashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.gameId != null) {
            builder.append(", gameId=");
            builder.append(this.gameId);
        }
        if (this.name != null) {
            builder.append(", name=");
            builder.append(this.name);
        }
        if (this.iconUrl != null) {
            builder.append(", iconUrl=");
            builder.append(this.iconUrl);
        }
        if (this.coverPhoto != null) {
            builder.append(", coverPhoto=");
            builder.append(this.coverPhoto);
        }
        if (this.schema != null) {
            builder.append(", schema=");
            builder.append(this.schema);
        }
        if (this.desc != null) {
            builder.append(", desc=");
            builder.append(this.desc);
        }
        if (this.minVersion != null) {
            builder.append(", minVersion=");
            builder.append(this.minVersion);
        }
        // Every part starts with ", ", so replacing the first two characters with the class name
        // and brace drops the leading separator; with nothing set the result is "GameInfo{}".
        StringBuilder replace = builder.replace(0, 2, "GameInfo{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Encodes through the adapter's encode method below, sized by encodedSize.
        return ADAPTER.encode(this);
    }

    /**
     * Runs the adapter's decode loop over the whole array and returns the built message.
     */
    public static final GameInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getGameId() {
        // This and the other string getters return an empty string for an absent field, so callers
        // that must tell empty from missing have to use the matching has method.
        return this.gameId == null ? "" : this.gameId;
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public String getIconUrl() {
        return this.iconUrl == null ? "" : this.iconUrl;
    }

    public String getCoverPhoto() {
        return this.coverPhoto == null ? "" : this.coverPhoto;
    }

    public String getSchema() {
        return this.schema == null ? "" : this.schema;
    }

    public String getDesc() {
        return this.desc == null ? "" : this.desc;
    }

    public Integer getMinVersion() {
        // An absent minVersion reads as 0.
        return this.minVersion == null ? DEFAULT_MINVERSION : this.minVersion;
    }

    public boolean hasGameId() {
        // Presence is judged only by null, so a field set to an empty string still counts as
        // present.
        return this.gameId != null;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasIconUrl() {
        return this.iconUrl != null;
    }

    public boolean hasCoverPhoto() {
        return this.coverPhoto != null;
    }

    public boolean hasSchema() {
        return this.schema != null;
    }

    public boolean hasDesc() {
        return this.desc != null;
    }

    public boolean hasMinVersion() {
        return this.minVersion != null;
    }

    public static final class Builder extends Message.Builder<GameInfo, Builder> {
        public String coverPhoto;
        public String desc;
        public String gameId;
        public String iconUrl;
        public Integer minVersion;
        public String name;
        public String schema;

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
            return this;
        }

        public Builder setCoverPhoto(String coverPhoto) {
            this.coverPhoto = coverPhoto;
            return this;
        }

        public Builder setSchema(String schema) {
            this.schema = schema;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setMinVersion(Integer minVersion) {
            this.minVersion = minVersion;
            return this;
        }

        @Override
        public GameInfo build() {
            // No field is required, so build never rejects missing values; unknown fields
            // collected during decoding are attached here.
            return new GameInfo(this.gameId, this.name, this.iconUrl, this.coverPhoto, this.schema, this.desc, this.minVersion, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GameInfo extends ProtoAdapter<GameInfo> {
        public ProtoAdapter_GameInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, GameInfo.class);
        }

        @Override
        public int encodedSize(GameInfo value) {
            // Must count exactly the bytes encode writes, including the raw unknown-field bytes,
            // because Wire uses this size for the length prefix when the message is nested.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.gameId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.iconUrl) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.coverPhoto) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.schema) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.desc) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.minVersion) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GameInfo value) throws IOException {
            // Wire's encodeWithTag writes nothing for a null value, so only fields that are set
            // appear in the output, in tag order 1 to 7.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.gameId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.iconUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.coverPhoto);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.schema);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.desc);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.minVersion);
            // Unknown fields go out raw after the known tags, keeping fields this class does not
            // define across a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GameInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 when the bytes of this message run out, which ends the loop
                // and builds the result.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If a tag appears more than once, each setter call overwrites the
                            // earlier value, so the last occurrence wins.
                            builder.setGameId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.setName(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setIconUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.setCoverPhoto(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 5:
                            builder.setSchema(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 6:
                            builder.setDesc(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 7:
                            builder.setMinVersion(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is read with the raw adapter for its wire type
                            // and kept as an unknown field instead of being lost.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GameInfo redact(GameInfo value) {
            // All seven fields are kept and only the unknown fields are cleared.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
