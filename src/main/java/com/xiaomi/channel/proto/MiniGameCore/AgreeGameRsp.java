/*
 * Carries an integer return code, an optional message text, optional GameInfo and RoomInfo, and an
 * optional session id, serialised with Wire. The nested adapter writes tags 1 through 5 in order,
 * then any unknown bytes. Its decode loop fills the Builder through the same setters callers use,
 * so hand-built and decoded objects come from one path. build() validates nothing, so every field,
 * retCode included, may be null. Has-methods report presence, while getters substitute zero, empty
 * strings or freshly built empty sub-messages.
 */
package com.xiaomi.channel.proto.MiniGameCore;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AgreeGameRsp extends Message<AgreeGameRsp, AgreeGameRsp.Builder> {
    public static final String DEFAULT_MSG = "";
    public static final String DEFAULT_SESSIONID = "";
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<AgreeGameRsp> ADAPTER = new ProtoAdapter_AgreeGameRsp();
    public static final Integer DEFAULT_RETCODE = 0;

    private static final class ProtoAdapter_AgreeGameRsp extends ProtoAdapter<AgreeGameRsp> {
        public ProtoAdapter_AgreeGameRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, AgreeGameRsp.class);
        }

        @Override
        public int encodedSize(AgreeGameRsp value) {
            // An int32 varint takes ten bytes for a negative value, so a retCode of -1 costs 11
            // bytes with its tag, while 0 costs 2. A null field costs nothing. This sum must match
            // encode exactly.
            return ((((ProtoAdapter.INT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.msg)) + GameInfo.ADAPTER.encodedSizeWithTag(3, value.gameInfo)) + RoomInfo.ADAPTER.encodedSizeWithTag(4, value.roomInfo)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.sessionId)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AgreeGameRsp value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.msg);
            // Nested messages are written length-prefixed, so their own encodedSize is computed
            // here as well as in encodedSize above.
            GameInfo.ADAPTER.encodeWithTag(writer, 3, value.gameInfo);
            RoomInfo.ADAPTER.encodeWithTag(writer, 4, value.roomInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.sessionId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AgreeGameRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must stay paired around the loop so that nested reads
            // resume at the right position in the parent's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // A second tag 3 replaces the first GameInfo rather than merging with it;
                        // every tag here behaves the same way.
                        builder.setGameInfo(GameInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setRoomInfo(RoomInfo.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setSessionId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() checks nothing, so a reply missing tag 1 decodes with a null retCode, and
            // hasRetCode reports false.
            return builder.build();
        }

        @Override
        public AgreeGameRsp redact(AgreeGameRsp value) {
            Builder builder = value.newBuilder();
            // Both nested messages are optional, so each is redacted only when present. retCode,
            // msg and sessionId pass through unchanged, and unknown fields are cleared.
            if (builder.gameInfo != null) {
                builder.gameInfo = GameInfo.ADAPTER.redact(builder.gameInfo);
            }
            if (builder.roomInfo != null) {
                builder.roomInfo = RoomInfo.ADAPTER.redact(builder.roomInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The order of these declarations has no effect on the bytes; the wire order is fixed by the
     * tag sequence in encode.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiniGameCore.RoomInfo#ADAPTER")
    public final RoomInfo roomInfo;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionId;

    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiniGameCore.GameInfo#ADAPTER")
    public final GameInfo gameInfo;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg;

    /**
     * Builder fields are public, so newBuilder and redact assign them directly, bypassing the
     * setters.
     */
    public static final class Builder extends Message.Builder<AgreeGameRsp, Builder> {
        public RoomInfo roomInfo;
        public GameInfo gameInfo;
        public String msg;
        public Integer retCode;
        public String sessionId;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setGameInfo(GameInfo gameInfo) {
            this.gameInfo = gameInfo;
            return this;
        }

        public Builder setRoomInfo(RoomInfo roomInfo) {
            this.roomInfo = roomInfo;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        @Override
        public AgreeGameRsp build() {
            return new AgreeGameRsp(this.retCode, this.msg, this.gameInfo, this.roomInfo, this.sessionId, super.buildUnknownFields());
        }
    }

    public AgreeGameRsp(Integer retCode, String msg, GameInfo gameInfo, RoomInfo roomInfo, String sessionId) {
        this(retCode, msg, gameInfo, roomInfo, sessionId, ByteString.EMPTY);
    }

    public AgreeGameRsp(Integer retCode, String msg, GameInfo gameInfo, RoomInfo roomInfo, String sessionId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.msg = msg;
        this.gameInfo = gameInfo;
        this.roomInfo = roomInfo;
        this.sessionId = sessionId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.msg = this.msg;
        builder.gameInfo = this.gameInfo;
        builder.roomInfo = this.roomInfo;
        builder.sessionId = this.sessionId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean z = false;
        if (other == this) {
            return true;
        }
        if (!(other instanceof AgreeGameRsp)) {
            return false;
        }
        AgreeGameRsp o = (AgreeGameRsp) other;
        // retCode and the four optional fields go through Internal.equals so that two nulls
        // compare equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.msg, o.msg) && Internal.equals(this.gameInfo, o.gameInfo) && Internal.equals(this.roomInfo, o.roomInfo)) {
            z = Internal.equals(this.sessionId, o.sessionId);
        }
        return z;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, where 0 means not yet computed.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int i;
        int i2;
        int i3 = 0;
        // Starts the fold with unknown fields, retCode and msg; the steps below add gameInfo,
        // roomInfo and sessionId, multiplying by 37 before each. A null field contributes 0, so
        // with all fields null the hash is U*37^5 = U*69343957, wrapping on int overflow.
        int hashCode2 = ((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.msg != null ? this.msg.hashCode() : 0)) * 37;
        if (this.gameInfo != null) {
            i = this.gameInfo.hashCode();
        } else {
            i = 0;
        }
        i += hashCode2;
        hashCode2 = i * 37;
        if (this.roomInfo != null) {
            i2 = this.roomInfo.hashCode();
        } else {
            i2 = 0;
        }
        i2 += hashCode2;
        i2 *= 37;
        if (this.sessionId != null) {
            i3 = this.sessionId.hashCode();
        }
        i3 += i2;
        this.hashCode = i3;
        return i3;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended even when null, which guarantees the leading ", " that replace turns
        // into the class prefix. For example, retCode 0 and msg ok give AgreeGameRsp{retCode=0,
        // msg=ok}.
        builder.append(", retCode=").append(this.retCode);
        if (this.msg != null) {
            builder.append(", msg=").append(this.msg);
        }
        if (this.gameInfo != null) {
            builder.append(", gameInfo=").append(this.gameInfo);
        }
        if (this.roomInfo != null) {
            builder.append(", roomInfo=").append(this.roomInfo);
        }
        if (this.sessionId != null) {
            builder.append(", sessionId=").append(this.sessionId);
        }
        return builder.replace(0, 2, "AgreeGameRsp{").append('}').toString();
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getMsg() {
        return this.msg == null ? "" : this.msg;
    }

    public GameInfo getGameInfo() {
        // When gameInfo is absent, a new empty GameInfo is built on every call. Use hasGameInfo to
        // tell absence from an empty sub-message.
        return this.gameInfo == null ? new com.xiaomi.channel.proto.MiniGameCore.GameInfo.Builder().build() : this.gameInfo;
    }

    public RoomInfo getRoomInfo() {
        return this.roomInfo == null ? new RoomInfo.Builder().build() : this.roomInfo;
    }

    public String getSessionId() {
        return this.sessionId == null ? "" : this.sessionId;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasMsg() {
        return this.msg != null;
    }

    public boolean hasGameInfo() {
        return this.gameInfo != null;
    }

    public boolean hasRoomInfo() {
        return this.roomInfo != null;
    }

    public boolean hasSessionId() {
        return this.sessionId != null;
    }

    /**
     * Decodes a whole byte array: malformed input raises IOException, and unknown tags are kept so
     * they survive re-encoding.
     */
    public static final AgreeGameRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }
}
