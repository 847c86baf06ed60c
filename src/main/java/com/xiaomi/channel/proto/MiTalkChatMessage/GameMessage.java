/*
 * Wraps a string named extJson and an optional boolean needStored as a Wire protobuf message with
 * tags 1 and 2. The string is carried as-is and nothing here parses it. The Builder, equals,
 * hashCode, toString and the adapter follow the same immutable-message pattern as the other
 * messages, with null standing for an unset field.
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

public final class GameMessage extends Message<GameMessage, GameMessage.Builder> {
    public static final ProtoAdapter<GameMessage> ADAPTER = new ProtoAdapter_GameMessage();
    public static final String DEFAULT_EXTJSON = "";
    /**
     * Returned by getNeedStored when needStored is null, so an unset flag reads as false.
     */
    public static final Boolean DEFAULT_NEEDSTORED = false;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String extJson;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean needStored;

    public GameMessage(String extJson, Boolean needStored) {
        this(extJson, needStored, ByteString.EMPTY);
    }

    public GameMessage(String extJson, Boolean needStored, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.extJson = extJson;
        this.needStored = needStored;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.extJson = this.extJson;
        builder.needStored = this.needStored;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GameMessage)) {
            return false;
        }
        GameMessage o = (GameMessage) other;
        // Both fields and the unknown fields must match, compared null-safely, for two messages to
        // be equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.extJson, o.extJson) && Internal.equals(this.needStored, o.needStored)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown-fields hash 1, extJson hash 2 and needStored hash 3 the result is
        // (1*37+2)*37+3 = 1446; a null field adds 0 in its place.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.extJson != null ? this.extJson.hashCode() : 0)) * 37) + (this.needStored != null ? this.needStored.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.extJson != null) {
            builder.append(", extJson=").append(this.extJson);
        }
        if (this.needStored != null) {
            builder.append(", needStored=").append(this.needStored);
        }
        // A message with neither field set appends nothing, and replace on the empty builder
        // clamps its end index, giving GameMessage{}; needStored false alone gives
        // GameMessage{needStored=false}.
        return builder.replace(0, 2, "GameMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GameMessage parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public String getExtJson() {
        // Unset extJson reads as an empty string; hasExtJson separates that from an explicit empty
        // value.
        return this.extJson == null ? "" : this.extJson;
    }

    public Boolean getNeedStored() {
        return this.needStored == null ? DEFAULT_NEEDSTORED : this.needStored;
    }

    public boolean hasExtJson() {
        return this.extJson != null;
    }

    public boolean hasNeedStored() {
        return this.needStored != null;
    }

    public static final class Builder extends Message.Builder<GameMessage, Builder> {
        public String extJson;
        public Boolean needStored;

        public Builder setExtJson(String extJson) {
            this.extJson = extJson;
            return this;
        }

        public Builder setNeedStored(Boolean needStored) {
            this.needStored = needStored;
            return this;
        }

        public GameMessage build() {
            return new GameMessage(this.extJson, this.needStored, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GameMessage extends ProtoAdapter<GameMessage> {
        public ProtoAdapter_GameMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, GameMessage.class);
        }

        public int encodedSize(GameMessage value) {
            // A BOOL is a one-byte varint, so needStored adds 2 bytes with its tag, while extJson
            // adds a tag byte, a length varint and its UTF-8 bytes; a null field adds 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.extJson) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.needStored) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GameMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.extJson);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.needStored);
            // Unknown fields follow the two known tags, so they are written back unchanged.
            writer.writeBytes(value.unknownFields());
        }

        public GameMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.setExtJson(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        // A repeated tag overwrites the earlier value, so the last one on the wire
                        // wins.
                        builder.setNeedStored(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Tags this class does not define are kept raw as unknown fields rather
                        // than rejected, so such messages still decode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public GameMessage redact(GameMessage value) {
            // Neither field is a nested message, so redaction keeps extJson and needStored and
            // only drops unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
