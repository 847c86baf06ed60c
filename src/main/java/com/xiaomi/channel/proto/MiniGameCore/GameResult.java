/*
 * Holds one game result as five numeric fields, any of which may be null, and converts it to and
 * from protobuf bytes with the Wire runtime. The nested adapter writes the fields in tag order 1
 * to 5, followed by any preserved unknown bytes. It reads them back in any order through the
 * Builder, which assembles the immutable message. The getters turn an absent field into 0 while
 * the has methods report presence, so callers can tell a sent zero from a missing field.
 * toByteArray and parseFrom delegate to the shared ADAPTER, and equals, hashCode and toString
 * cover all five fields.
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

public final class GameResult extends Message<GameResult, GameResult.Builder> {
    /**
     * Single shared adapter: every constructor passes it to the superclass, and toByteArray and
     * parseFrom use it directly.
     */
    public static final ProtoAdapter<GameResult> ADAPTER = new ProtoAdapter_GameResult();
    /**
     * These defaults are only returned by the getters when a field is null; encode writes the raw
     * fields, never these values.
     */
    public static final Long DEFAULT_APPID = 0L;
    public static final Integer DEFAULT_STATUS = 0;
    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_WIN = 0;
    public static final Integer DEFAULT_WINTIMES = 0;
    private static final long serialVersionUID = 0;
    /**
     * Although each field is labelled required, Builder.build performs no presence check, so a
     * decoded message may have any of these null.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long appId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer status;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer win;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer winTimes;

    /**
     * LENGTH_DELIMITED because a message nested inside another is written as a length-prefixed
     * record.
     */
    private static final class ProtoAdapter_GameResult extends ProtoAdapter<GameResult> {
        public ProtoAdapter_GameResult() {
            super(FieldEncoding.LENGTH_DELIMITED, GameResult.class);
        }

        public int encodedSize(GameResult gameResult) {
            // Must add up to exactly the bytes encode writes, field by field plus the raw unknown
            // bytes, because an enclosing message writes this size as the length prefix before the
            // body.
            return ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, gameResult.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, gameResult.appId)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, gameResult.win)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, gameResult.status)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, gameResult.winTimes)) + gameResult.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GameResult gameResult) throws IOException {
            // Fields go out in ascending tag order 1 to 5; decode reads them in any order.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, gameResult.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, gameResult.appId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, gameResult.win);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, gameResult.status);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, gameResult.winTimes);
            // Unknown fields kept during decode are written back verbatim, so a message passed
            // through unchanged keeps fields this class does not know.
            writer.writeBytes(gameResult.unknownFields());
        }

        public GameResult decode(ProtoReader word) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage must receive after the loop; nextTag
            // returns -1 once this message's bytes are used up.
            long token = word.beginMessage();
            while (true) {
                int tag = word.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value: tag 1 read first as 5 and
                        // then as 9 leaves uuid 9.
                        builder.setUuid(ProtoAdapter.UINT64.decode(word));
                        break;
                    case 2:
                        builder.setAppId(ProtoAdapter.UINT64.decode(word));
                        break;
                    case 3:
                        builder.setWin(ProtoAdapter.UINT32.decode(word));
                        break;
                    case 4:
                        builder.setStatus(ProtoAdapter.UINT32.decode(word));
                        break;
                    case 5:
                        builder.setWinTimes(ProtoAdapter.UINT32.decode(word));
                        break;
                    default:
                        // Unrecognised tags are read raw by their wire encoding and stored on the
                        // builder instead of being dropped, which is what encode later writes
                        // back.
                        FieldEncoding fieldEncoding = word.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(word));
                        break;
                }
            }
            word.endMessage(token);
            return builder.build();
        }

        /**
         * No field is marked for redaction, so this only strips unknown fields and returns a copy
         * with the five values unchanged.
         */
        public GameResult redact(GameResult gameResult) {
            Builder newBuilder = gameResult.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable collector filled by decode and newBuilder; every field starts null and build passes
     * them on as they are.
     */
    public static final class Builder extends Message.Builder<GameResult, Builder> {
        public Long appId;
        public Integer status;
        public Long uuid;
        public Integer win;
        public Integer winTimes;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setAppId(Long appId) {
            this.appId = appId;
            return this;
        }

        public Builder setWin(Integer win) {
            this.win = win;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        public Builder setWinTimes(Integer winTimes) {
            this.winTimes = winTimes;
            return this;
        }

        public GameResult build() {
            return new GameResult(this.uuid, this.appId, this.win, this.status, this.winTimes, super.buildUnknownFields());
        }
    }

    /**
     * Example: for a message decoded without tag 1, this returns 0 while hasUuid returns false.
     */
    public Long getUuid() {
        return (this.uuid == null) ? DEFAULT_UUID : this.uuid;
    }

    public Long getAppId() {
        return (this.appId == null) ? DEFAULT_APPID : this.appId;
    }

    public Integer getWin() {
        return (this.win == null) ? DEFAULT_WIN : this.win;
    }

    public Integer getStatus() {
        return (this.status == null) ? DEFAULT_STATUS : this.status;
    }

    public Integer getWinTimes() {
        return (this.winTimes == null) ? DEFAULT_WINTIMES : this.winTimes;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasAppId() {
        return this.appId != null;
    }

    public boolean hasWin() {
        return this.win != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public boolean hasWinTimes() {
        return this.winTimes != null;
    }

    public GameResult(Long uuid, Long appId, Integer win, Integer status, Integer winTimes) {
        this(uuid, appId, win, status, winTimes, ByteString.EMPTY);
    }

    public GameResult(Long uuid, Long appId, Integer win, Integer status, Integer winTimes, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = uuid;
        this.appId = appId;
        this.win = win;
        this.status = status;
        this.winTimes = winTimes;
    }

    /**
     * Copies the five field references and the unknown bytes, so building from the result gives an
     * equal message and leaves this one untouched.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.appId = this.appId;
        builder.win = this.win;
        builder.status = this.status;
        builder.winTimes = this.winTimes;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GameResult)) {
            return false;
        }
        GameResult gameResult = (GameResult) obj;
        // Every field is compared null-safely, since any of them may be null.
        if (unknownFields().equals(gameResult.unknownFields()) && Internal.equals(this.uuid, gameResult.uuid) && Internal.equals(this.appId, gameResult.appId) && Internal.equals(this.win, gameResult.win) && Internal.equals(this.status, gameResult.status) && Internal.equals(this.winTimes, gameResult.winTimes)) {
            return true;
        }
        isEqual = false;
        return isEqual;
    }

    public int hashCode() {
        // The inherited hashCode field acts as a cache filled on the first call; 0 means it has
        // not been computed yet.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null field hashes as 0. Example: with every
        // field hashing to 0, the result is 0 and is never cached.
        int hashCode = (((((((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.appId != null ? this.appId.hashCode() : 0)) * 37) + (this.win != null ? this.win.hashCode() : 0)) * 37) + (this.status != null ? this.status.hashCode() : 0)) * 37) + (this.winTimes != null ? this.winTimes.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Each field is prefixed with ", " and the replace below swaps the first two characters
        // for the class name, e.g. uuid 7 with the rest null gives GameResult{uuid=7, appId=null,
        // win=null, status=null, winTimes=null}.
        stringBuilder.append(", uuid=");
        stringBuilder.append(this.uuid);
        stringBuilder.append(", appId=");
        stringBuilder.append(this.appId);
        stringBuilder.append(", win=");
        stringBuilder.append(this.win);
        stringBuilder.append(", status=");
        stringBuilder.append(this.status);
        stringBuilder.append(", winTimes=");
        stringBuilder.append(this.winTimes);
        return stringBuilder.replace(0, 2, "GameResult{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decoding fails with an IOException when the bytes are not a well-formed message.
     */
    public static final GameResult parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }
}
