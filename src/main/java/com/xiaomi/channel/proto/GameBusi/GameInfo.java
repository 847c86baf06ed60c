/*
 * Immutable Wire protobuf message for a game entry, with a numeric id under tag 1, a display name
 * under tag 2 and an icon string under tag 3. Instances come from the Builder, from the
 * constructors, or from the nested adapter's decode, which fills a Builder and calls build. encode
 * and encodedSize walk the same three tags in order and then append any unrecognised fields kept
 * from decoding, so unknown data survives a decode-then-encode round trip. Any field may be null,
 * so the get methods substitute defaults and the has methods report presence.
 */
package com.xiaomi.channel.proto.GameBusi;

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
     * Single shared codec: each constructor hands it to the Message superclass, and toByteArray
     * and parseFrom delegate to it.
     */
    public static final ProtoAdapter<GameInfo> ADAPTER = new ProtoAdapter_GameInfo();
    public static final String DEFAULT_DISPLAYNAME = "";
    public static final Integer DEFAULT_GAMEID = 0;
    public static final String DEFAULT_ICON = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String displayName;
    /**
     * Labelled REQUIRED, but build does not check it, so a built or decoded instance can hold a
     * null gameId; getGameId then returns DEFAULT_GAMEID.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer gameId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon;

    private static final class ProtoAdapter_GameInfo extends ProtoAdapter<GameInfo> {
        public ProtoAdapter_GameInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, GameInfo.class);
        }

        @Override
        public int encodedSize(GameInfo value) {
            // Must equal what encode writes, and a null field adds nothing; e.g. only gameId=5 set
            // gives 1 tag byte plus 1 varint byte = 2, plus the raw unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.gameId) + (ProtoAdapter.STRING.encodedSizeWithTag(2, value.displayName) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.icon)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GameInfo value) throws IOException {
            // Known fields go out in tag order and unknown fields are written last as raw bytes,
            // so their original position among the known fields is not kept.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.gameId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.displayName);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.icon);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GameInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage so the reader can
            // restore the enclosing message's limit.
            long token = reader.beginMessage();
            while (true) {
                // nextTag yields -1 once this message's bytes are used up; a tag seen twice
                // overwrites the earlier value through its setter.
                int nextTag = reader.nextTag();
                switch (nextTag) {
                    case 1:
                        builder.setGameId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setDisplayName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setIcon(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        if (nextTag != -1) {
                            // Tags other than 1 to 3 are stored verbatim with their wire encoding
                            // rather than dropped, so encode writes them back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                        } else {
                            reader.endMessage(token);
                            // build never throws here, so bytes lacking tag 1 decode to a null
                            // gameId.
                            return builder.build();
                        }
                }
            }
        }

        @Override
        public GameInfo redact(GameInfo value) {
            // No field is marked redacted, so all three values stay and only unknown fields are
            // discarded.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GameInfo(Integer gameId, String displayName, String icon) {
        this(gameId, displayName, icon, ByteString.EMPTY);
    }

    public GameInfo(Integer gameId, String displayName, String icon, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.gameId = gameId;
        this.displayName = displayName;
        this.icon = icon;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gameId = this.gameId;
        builder.displayName = this.displayName;
        builder.icon = this.icon;
        // Unknown fields are copied as well, so a message rebuilt from this builder re-encodes
        // them.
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
        // gameId and the optional fields use the null-tolerant Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.gameId, o.gameId) && Internal.equals(this.displayName, o.displayName) && Internal.equals(this.icon, o.icon)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // 0 means not yet computed; a hash that really works out to 0 is simply recomputed on each
        // call, which gives the same value because the fields are final.
        int result = this.hashCode;
        if (result == 0) {
            // Folds unknown fields, gameId, displayName and icon with multiplier 37, null counting
            // as 0; e.g. unknown-fields hash U, gameId=5 and both strings null give
            // ((U*37+5)*37+0)*37+0.
            result = ((((unknownFields().hashCode() * 37) + (this.gameId != null ? this.gameId.hashCode() : 0)) * 37) + (this.displayName != null ? this.displayName.hashCode() : 0)) * 37;
            if (this.icon != null) {
                i = this.icon.hashCode();
            }
            result = result + i;
            this.hashCode = result;
            return result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " and replace(0, 2, ...) swaps the first separator for the
        // class prefix; gameId is always printed, so gameId=7 with icon a gives GameInfo{gameId=7,
        // icon=a}.
        builder.append(", gameId=").append(this.gameId);
        if (this.displayName != null) {
            builder.append(", displayName=").append(this.displayName);
        }
        if (this.icon != null) {
            builder.append(", icon=").append(this.icon);
        }
        return builder.replace(0, 2, "GameInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Malformed bytes surface as IOException from the adapter, but a missing gameId does not make
     * parsing fail.
     */
    public static final GameInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Unset reads as 0, so hasGameId is the only way to tell absence from an id of 0.
     */
    public Integer getGameId() {
        if (this.gameId == null) {
            return DEFAULT_GAMEID;
        }
        return this.gameId;
    }

    public String getDisplayName() {
        if (this.displayName == null) {
            return "";
        }
        return this.displayName;
    }

    public String getIcon() {
        if (this.icon == null) {
            return "";
        }
        return this.icon;
    }

    public boolean hasGameId() {
        return this.gameId != null;
    }

    public boolean hasDisplayName() {
        return this.displayName != null;
    }

    public boolean hasIcon() {
        return this.icon != null;
    }

    /**
     * Mutable accumulator used by decode and newBuilder; its fields are public and can be assigned
     * directly, and each setter returns this for chaining.
     */
    public static final class Builder extends Message.Builder<GameInfo, Builder> {
        public String displayName;
        public Integer gameId;
        public String icon;

        public Builder setGameId(Integer gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setDisplayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        @Override
        public GameInfo build() {
            // Passes the unknown fields gathered through addUnknownField or addUnknownFields into
            // the new message.
            return new GameInfo(this.gameId, this.displayName, this.icon, super.buildUnknownFields());
        }
    }
}
