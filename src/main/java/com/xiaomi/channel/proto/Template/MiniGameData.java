/*
 * Holds a mini game's name, icon string and a uint32 player_pair as an immutable Wire protobuf
 * message and converts it to and from wire bytes. The Builder collects fields, and build() hands
 * them with any retained unknown fields to the full constructor; the nested adapter's decode fills
 * a Builder tag by tag, and encode writes tags 1 to 3 followed by the unknown bytes. Getters
 * substitute empty defaults for unset fields, and the has methods report which ones were set.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MiniGameData extends Message<MiniGameData, MiniGameData.Builder> {
    public static final ProtoAdapter<MiniGameData> ADAPTER = new ProtoAdapter_MiniGameData();
    public static final String DEFAULT_GAME_ICON = "";
    public static final String DEFAULT_NAME = "";
    /**
     * Value getPlayerPair returns when player_pair is unset; without hasPlayerPair a caller cannot
     * tell it from an explicit 0.
     */
    public static final Integer DEFAULT_PLAYER_PAIR = 0;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String game_icon;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String name;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer player_pair;

    public MiniGameData(String name, String game_icon, Integer player_pair) {
        this(name, game_icon, player_pair, ByteString.EMPTY);
    }

    /**
     * Retains unknown fields read during decode so that encode writes them back; the
     * three-argument constructor starts with none.
     */
    public MiniGameData(String name, String game_icon, Integer player_pair, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
        this.game_icon = game_icon;
        this.player_pair = player_pair;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = this.name;
        builder.game_icon = this.game_icon;
        builder.player_pair = this.player_pair;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiniGameData)) {
            return false;
        }
        MiniGameData miniGameData = (MiniGameData) obj;
        // An unset field (null) and one set to its default compare as different, because
        // Internal.equals matches null only with null.
        return unknownFields().equals(miniGameData.unknownFields()) && Internal.equals(this.name, miniGameData.name) && Internal.equals(this.game_icon, miniGameData.game_icon) && Internal.equals(this.player_pair, miniGameData.player_pair);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result; a computed value of 0 is never kept, so
        // it is recomputed on each call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Worked chain: with an unknown-field hash of 1 and field hashes 2, 3 and 4, the result is
        // ((1*37+2)*37+3)*37+4 = 53506; a null field adds 0.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.game_icon != null ? this.game_icon.hashCode() : 0)) * 37) + (this.player_pair != null ? this.player_pair.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.name != null) {
            sb.append(", name=");
            sb.append(this.name);
        }
        if (this.game_icon != null) {
            sb.append(", game_icon=");
            sb.append(this.game_icon);
        }
        if (this.player_pair != null) {
            sb.append(", player_pair=");
            sb.append(this.player_pair);
        }
        // Strips the leading ", " of the first part: name "x" alone gives "MiniGameData{name=x}",
        // and no fields give "MiniGameData{}".
        StringBuilder replace = sb.replace(0, 2, "MiniGameData{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MiniGameData parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public String getGameIcon() {
        return this.game_icon == null ? "" : this.game_icon;
    }

    public Integer getPlayerPair() {
        return this.player_pair == null ? DEFAULT_PLAYER_PAIR : this.player_pair;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasGameIcon() {
        return this.game_icon != null;
    }

    public boolean hasPlayerPair() {
        return this.player_pair != null;
    }

    private static final class ProtoAdapter_MiniGameData extends ProtoAdapter<MiniGameData> {
        public ProtoAdapter_MiniGameData() {
            super(FieldEncoding.LENGTH_DELIMITED, MiniGameData.class);
        }

        @Override
        public int encodedSize(MiniGameData miniGameData) {
            // The sum must match the bytes encode writes, since an enclosing message uses it as
            // this message's length prefix; null fields contribute 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, miniGameData.name) + ProtoAdapter.STRING.encodedSizeWithTag(2, miniGameData.game_icon) + ProtoAdapter.UINT32.encodedSizeWithTag(3, miniGameData.player_pair) + miniGameData.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, MiniGameData miniGameData) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, miniGameData.name);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, miniGameData.game_icon);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, miniGameData.player_pair);
            protoWriter.writeBytes(miniGameData.unknownFields());
        }

        @Override
        public MiniGameData decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setName(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.setGameIcon(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 3) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setPlayerPair(ProtoAdapter.UINT32.decode(protoReader));
                }
            }
        }

        @Override
        public MiniGameData redact(MiniGameData miniGameData) {
            Builder newBuilder = miniGameData.newBuilder();
            // None of the three fields is itself redacted; redaction only discards the unknown
            // fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable builder with public fields; setters accept null, which leaves that field unset in
     * the built message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<MiniGameData, Builder> {
        public String game_icon;
        public String name;
        public Integer player_pair;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setGameIcon(String game_icon) {
            this.game_icon = game_icon;
            return this;
        }

        public Builder setPlayerPair(Integer player_pair) {
            this.player_pair = player_pair;
            return this;
        }

        @Override
        public MiniGameData build() {
            return new MiniGameData(this.name, this.game_icon, this.player_pair, super.buildUnknownFields());
        }
    }
}
