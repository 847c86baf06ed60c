/*
 * Immutable Wire protobuf request carrying a required unsigned 64-bit uuid under tag 1 and an
 * optional unsigned 32-bit game id under tag 2. The nested adapter encodes both in tag order
 * followed by any preserved unknown fields. It decodes by filling a Builder whose build rejects a
 * missing uuid, so every instance produced by build, including each decoded one, has a uuid while
 * gameId may be null. equals, hashCode and toString rely on that non-null uuid.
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

public final class GamePrepareReq extends Message<GamePrepareReq, com.xiaomi.channel.proto.GameBusi.GamePrepareReq.Builder> {
    public static final ProtoAdapter<GamePrepareReq> ADAPTER = new ProtoAdapter_GamePrepareReq();
    public static final Integer DEFAULT_GAMEID = Integer.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Declared before uuid but written second, because output order follows tag numbers, not field
     * order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gameId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    private static final class ProtoAdapter_GamePrepareReq extends ProtoAdapter<GamePrepareReq> {
        public ProtoAdapter_GamePrepareReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GamePrepareReq.class);
        }

        @Override
        public int encodedSize(GamePrepareReq value) {
            // uuid counts as a tagged varint, gameId only if present, then the raw unknown bytes;
            // e.g. uuid=1 with no gameId gives 2 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.gameId) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GamePrepareReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.gameId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GamePrepareReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 ends the message; any tag other than 1 or 2 is captured with its wire
                // encoding so encode can re-emit it.
                int nextTag = reader.nextTag();
                switch (nextTag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGameId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        if (nextTag != -1) {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                        } else {
                            reader.endMessage(token);
                            // If tag 1 never appeared, build throws here, so bytes without a uuid
                            // fail to decode instead of yielding a null uuid.
                            return builder.build();
                        }
                }
            }
        }

        @Override
        public GamePrepareReq redact(GamePrepareReq value) {
            // uuid and gameId are kept; only unknown fields are stripped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GamePrepareReq(Long uuid, Integer gameId) {
        this(uuid, gameId, ByteString.EMPTY);
    }

    public GamePrepareReq(Long uuid, Integer gameId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.gameId = gameId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.gameId = this.gameId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GamePrepareReq)) {
            return false;
        }
        GamePrepareReq o = (GamePrepareReq) other;
        // uuid.equals is called directly, which needs a non-null uuid as build guarantees; gameId
        // may be null and goes through Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && Internal.equals(this.gameId, o.gameId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Long.hashCode folds the high word into the low word, so uuid=42 contributes 42; gameId,
        // or 0 when null, is then folded in with another *37.
        result = (unknownFields().hashCode() * 37) + this.uuid.hashCode();
        result = (result * 37) + (this.gameId != null ? this.gameId.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uuid is always printed, gameId only when set, e.g. GamePrepareReq{uuid=42, gameId=3}.
        builder.append(", uuid=").append(this.uuid);
        if (this.gameId != null) {
            builder.append(", gameId=").append(this.gameId);
        }
        return builder.replace(0, 2, "GamePrepareReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GamePrepareReq, Builder> {
        public Integer gameId;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setGameId(Integer gameId) {
            this.gameId = gameId;
            return this;
        }

        @Override
        public GamePrepareReq build() {
            if (this.uuid == null) {
                // Internal.missingRequiredFields takes alternating value and name pairs and builds
                // an exception naming each null value; here uuid is the only pair.
                throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid"});
            }
            return new GamePrepareReq(this.uuid, this.gameId, super.buildUnknownFields());
        }
    }
}
