/*
 * Holds one matching reply as an immutable Wire protobuf message: a result code, text, a session
 * id, game and room details, an aging time and a list of users. Bytes enter through parseFrom,
 * which hands them to the nested adapter. Its decode loop fills a Builder tag by tag, and build()
 * turns that into the message. Callers then read fields through getters that fall back to
 * defaults, through has-methods that test for null, or through newBuilder() for an edited copy.
 * Size, encode, decode and redact all sit in the adapter and must cover the same seven tags.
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
import java.util.ArrayList;
import java.util.List;

public final class MatchingRsp extends Message<MatchingRsp, MatchingRsp.Builder> {
    /**
     * The codec instance passed to the superclass in the constructor and used by parseFrom.
     */
    public static final ProtoAdapter<MatchingRsp> ADAPTER = new ProtoAdapter_MatchingRsp();
    /**
     * Defaults returned by the getters when a field is absent; encode never writes them.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_MSG = "";
    public static final String DEFAULT_SESSIONID = "";
    public static final Long DEFAULT_AGINGTIME = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Marked REQUIRED, yet build() never checks it. A decoded reply with no tag 1 leaves this
     * null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sessionId;
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiniGameCore.GameInfo#ADAPTER")
    public final GameInfo gameInfo;
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.MiniGameCore.RoomInfo#ADAPTER")
    public final RoomInfo roomInfo;
    /**
     * UINT64 is held in a signed Long, so a wire value above Long.MAX_VALUE reads back as a
     * negative number.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long agingTime;
    /**
     * Repeated field: each tag-7 record on the wire adds one element, in the order it arrives.
     */
    @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.MiniGameCore.BaseUserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<BaseUserInfo> user;

    public MatchingRsp(Integer retCode, String msg, String sessionId, GameInfo gameInfo, RoomInfo roomInfo, Long agingTime, List<BaseUserInfo> list) {
        this(retCode, msg, sessionId, gameInfo, roomInfo, agingTime, list, ByteString.EMPTY);
    }

    /**
     * byteString carries unknown fields read from the wire, so they survive a re-encode. The user
     * list is stored as an unmodifiable copy, so later changes to the caller's list do not reach
     * the message.
     */
    public MatchingRsp(Integer retCode, String msg, String sessionId, GameInfo gameInfo, RoomInfo roomInfo, Long agingTime, List<BaseUserInfo> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.msg = msg;
        this.sessionId = sessionId;
        this.gameInfo = gameInfo;
        this.roomInfo = roomInfo;
        this.agingTime = agingTime;
        this.user = Internal.immutableCopyOf("user", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.msg = this.msg;
        builder.sessionId = this.sessionId;
        builder.gameInfo = this.gameInfo;
        builder.roomInfo = this.roomInfo;
        builder.agingTime = this.agingTime;
        // The builder gets its own mutable copy, so adding users there leaves this message's list
        // untouched.
        builder.user = Internal.copyOf("user", this.user);
        // Unknown fields are carried over so that a rebuilt message keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MatchingRsp)) {
            return false;
        }
        MatchingRsp matchingRsp = (MatchingRsp) obj;
        // Unknown fields count toward equality, so two replies with the same known fields but
        // different extra tags are not equal.
        if (unknownFields().equals(matchingRsp.unknownFields()) && Internal.equals(this.retCode, matchingRsp.retCode) && Internal.equals((Object) this.msg, (Object) matchingRsp.msg) && Internal.equals((Object) this.sessionId, (Object) matchingRsp.sessionId) && Internal.equals((Object) this.gameInfo, (Object) matchingRsp.gameInfo) && Internal.equals((Object) this.roomInfo, (Object) matchingRsp.roomInfo) && Internal.equals((Object) this.agingTime, (Object) matchingRsp.agingTime) && this.user.equals(matchingRsp.user)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result. 0 means not yet computed, so a hash that
        // really is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int agingTimeHash = 0;
        // Each step multiplies the running value by 37 and adds the next field's hash, with 0 for
        // a null field, so field order changes the result.
        int hashCode = ((((((((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.msg != null ? this.msg.hashCode() : 0)) * 37) + (this.sessionId != null ? this.sessionId.hashCode() : 0)) * 37) + (this.gameInfo != null ? this.gameInfo.hashCode() : 0)) * 37) + (this.roomInfo != null ? this.roomInfo.hashCode() : 0)) * 37;
        if (this.agingTime != null) {
            agingTimeHash = this.agingTime.hashCode();
        }
        int hashCode2 = ((hashCode + agingTimeHash) * 37) + this.user.hashCode();
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every part starts with ", ". Because retCode is appended even when null, the first two
        // characters are always that separator, and replace(0, 2, ...) swaps it for the class
        // name. Example: retCode 0 and msg "ok" build ", retCode=0, msg=ok", which becomes
        // MatchingRsp{retCode=0, msg=ok}.
        sb.append(", retCode=").append(this.retCode);
        if (this.msg != null) {
            sb.append(", msg=").append(this.msg);
        }
        if (this.sessionId != null) {
            sb.append(", sessionId=").append(this.sessionId);
        }
        if (this.gameInfo != null) {
            sb.append(", gameInfo=").append(this.gameInfo);
        }
        if (this.roomInfo != null) {
            sb.append(", roomInfo=").append(this.roomInfo);
        }
        if (this.agingTime != null) {
            sb.append(", agingTime=").append(this.agingTime);
        }
        if (!this.user.isEmpty()) {
            sb.append(", user=").append((Object) this.user);
        }
        return sb.replace(0, 2, "MatchingRsp{").append('}').toString();
    }

    /**
     * Decodes one whole message from bytes via ADAPTER; malformed input surfaces as an
     * IOException.
     */
    public static final MatchingRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Getters turn an absent field into its default, so here callers cannot tell absent from
     * default; the has-methods tell them apart.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getMsg() {
        return this.msg == null ? "" : this.msg;
    }

    public String getSessionId() {
        return this.sessionId == null ? "" : this.sessionId;
    }

    /**
     * When the field is absent, this builds a new empty GameInfo on each call, so repeated calls
     * do not return the same instance.
     */
    public GameInfo getGameInfo() {
        return this.gameInfo == null ? new GameInfo.Builder().build() : this.gameInfo;
    }

    public RoomInfo getRoomInfo() {
        return this.roomInfo == null ? new RoomInfo.Builder().build() : this.roomInfo;
    }

    public Long getAgingTime() {
        return this.agingTime == null ? DEFAULT_AGINGTIME : this.agingTime;
    }

    public List<BaseUserInfo> getUserList() {
        return this.user == null ? new ArrayList<>() : this.user;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasMsg() {
        return this.msg != null;
    }

    public boolean hasSessionId() {
        return this.sessionId != null;
    }

    public boolean hasGameInfo() {
        return this.gameInfo != null;
    }

    public boolean hasRoomInfo() {
        return this.roomInfo != null;
    }

    public boolean hasAgingTime() {
        return this.agingTime != null;
    }

    public boolean hasUserList() {
        return this.user != null;
    }

    /**
     * Codec behind ADAPTER. Its size, encode, decode and redact steps all use tags 1 to 7 and must
     * stay in step with the WireField annotations.
     */
    private static final class ProtoAdapter_MatchingRsp extends ProtoAdapter<MatchingRsp> {
        public ProtoAdapter_MatchingRsp() {
            // LENGTH_DELIMITED because, when nested in another message, this one is written as a
            // length-prefixed run of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, MatchingRsp.class);
        }

        @Override
        public int encodedSize(MatchingRsp matchingRsp) {
            // Null fields add 0, and the repeated adapter adds every element with its own tag. The
            // total must equal what encode writes, because it becomes the length prefix when this
            // message is nested.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, matchingRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, matchingRsp.msg) + ProtoAdapter.STRING.encodedSizeWithTag(3, matchingRsp.sessionId) + GameInfo.ADAPTER.encodedSizeWithTag(4, matchingRsp.gameInfo) + RoomInfo.ADAPTER.encodedSizeWithTag(5, matchingRsp.roomInfo) + ProtoAdapter.UINT64.encodedSizeWithTag(6, matchingRsp.agingTime) + BaseUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(7, matchingRsp.user) + matchingRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MatchingRsp matchingRsp) throws IOException {
            // Fields go out in tag order 1 to 7, and a null field writes nothing.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, matchingRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, matchingRsp.msg);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, matchingRsp.sessionId);
            GameInfo.ADAPTER.encodeWithTag(writer, 4, matchingRsp.gameInfo);
            RoomInfo.ADAPTER.encodeWithTag(writer, 5, matchingRsp.roomInfo);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, matchingRsp.agingTime);
            BaseUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, matchingRsp.user);
            // Unknown fields kept from decoding are written back raw, after the known ones.
            writer.writeBytes(matchingRsp.unknownFields());
        }

        @Override
        public MatchingRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage to close this message's
            // frame in the reader.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated scalar tag overwrites the earlier value, so the last one
                            // wins.
                            builder.setRetCode(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 2:
                            builder.setMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setSessionId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.setGameInfo(GameInfo.ADAPTER.decode(reader));
                            break;
                        case 5:
                            builder.setRoomInfo(RoomInfo.ADAPTER.decode(reader));
                            break;
                        case 6:
                            builder.setAgingTime(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 7:
                            // Appends straight to the builder's list, one user per tag-7 record.
                            builder.user.add(BaseUserInfo.ADAPTER.decode(reader));
                            break;
                        default:
                            // Tags this class does not know are decoded by their wire type and
                            // kept as unknown fields rather than dropped.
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
        public MatchingRsp redact(MatchingRsp matchingRsp) {
            // Works on a builder copy, so the input message is unchanged. Nested messages are
            // redacted by their own adapters, and unknown fields are dropped.
            Builder newBuilder = matchingRsp.newBuilder();
            if (newBuilder.gameInfo != null) {
                newBuilder.gameInfo = GameInfo.ADAPTER.redact(newBuilder.gameInfo);
            }
            if (newBuilder.roomInfo != null) {
                newBuilder.roomInfo = RoomInfo.ADAPTER.redact(newBuilder.roomInfo);
            }
            // Replaces each element of the builder's user list with its redacted form.
            Internal.redactElements(newBuilder.user, BaseUserInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable staging area filled by decode or by callers; its fields are public and can also be
     * assigned directly.
     */
    public static final class Builder extends Message.Builder<MatchingRsp, Builder> {
        public Long agingTime;
        public GameInfo gameInfo;
        public String msg;
        public Integer retCode;
        public RoomInfo roomInfo;
        public String sessionId;
        /**
         * Starts as an empty mutable list, so decode and addAllUser can append without a null
         * check.
         */
        public List<BaseUserInfo> user = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setMsg(String msg) {
            this.msg = msg;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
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

        public Builder setAgingTime(Long agingTime) {
            this.agingTime = agingTime;
            return this;
        }

        /**
         * Appends to the list. A null element is rejected first.
         */
        public Builder addAllUser(List<BaseUserInfo> list) {
            Internal.checkElementsNotNull(list);
            this.user.addAll(list);
            return this;
        }

        @Override
        public MatchingRsp build() {
            // No field is checked here. The constructor copies the builder's list, so the builder
            // can still be changed after build() without affecting the message.
            return new MatchingRsp(this.retCode, this.msg, this.sessionId, this.gameInfo, this.roomInfo, this.agingTime, this.user, super.buildUnknownFields());
        }
    }
}
