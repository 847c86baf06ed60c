/*
 * Immutable protobuf message, built on the Wire library, holding a uint32 result code (tag 1) and
 * a repeated list of GameInfo entries (tag 2). The nested adapter decodes bytes tag by tag into a
 * Builder and then builds the message. Encoding writes the fields and then any unknown fields that
 * were kept, so tags this class does not know survive a decode and re-encode. newBuilder and build
 * copy state in each direction, so editing a builder never changes an existing message.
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
import java.util.ArrayList;
import java.util.List;

public final class GetMostPlayGamesRsp extends Message<GetMostPlayGamesRsp, GetMostPlayGamesRsp.Builder> {
    public static final ProtoAdapter<GetMostPlayGamesRsp> ADAPTER = new ProtoAdapter_GetMostPlayGamesRsp();
    /**
     * Value getRetCode returns when retCode was never set, for example after decoding input with
     * no tag 1.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.GameBusi.GameInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GameInfo> gameList;

    public GetMostPlayGamesRsp(Integer retCode, List<GameInfo> gameList) {
        this(retCode, gameList, ByteString.EMPTY);
    }

    /**
     * The list is stored as an immutable copy, so later changes to the caller's or builder's list
     * cannot reach this message.
     */
    public GetMostPlayGamesRsp(Integer retCode, List<GameInfo> gameList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.gameList = Internal.immutableCopyOf("gameList", gameList);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // The builder gets its own mutable copy because the message's list is immutable and
        // builder code appends to it.
        builder.gameList = Internal.copyOf("gameList", this.gameList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMostPlayGamesRsp)) {
            return false;
        }
        GetMostPlayGamesRsp o = (GetMostPlayGamesRsp) other;
        // retCode is compared null-safely.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && this.gameList.equals(o.gameList)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field, and a hash that works out to 0 looks
        // uncached and is recomputed on every call. Example: an unknown-field hash of 1, retCode 3
        // and an empty list (list hash 1) give (1*37+3)*37+1 = 1481.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Multiplier 37 chains fields: unknown fields first, then retCode, then gameList; a null
        // retCode counts as 0.
        int computed = (((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + this.gameList.hashCode();
        this.hashCode = computed;
        return computed;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each field is appended with a leading ", ", and replace(0, 2, ...) later swaps the first
        // one for the class prefix. So retCode 0 with an empty list prints
        // GetMostPlayGamesRsp{retCode=0}, and an unset retCode prints as null.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (!this.gameList.isEmpty()) {
            builder.append(", gameList=");
            builder.append(this.gameList);
        }
        return builder.replace(0, 2, "GetMostPlayGamesRsp{").append('}').toString();
    }

    private static final class ProtoAdapter_GetMostPlayGamesRsp extends ProtoAdapter<GetMostPlayGamesRsp> {
        public ProtoAdapter_GetMostPlayGamesRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMostPlayGamesRsp.class);
        }

        @Override
        public int encodedSize(GetMostPlayGamesRsp value) {
            // This must add up exactly what encode writes, because Wire uses it as the length
            // prefix when the message is written length-delimited.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + GameInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.gameList) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMostPlayGamesRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            GameInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.gameList);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMostPlayGamesRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    // If tag 1 appears more than once, each read overwrites the last, so the final
                    // value wins.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // Unrecognised tags are read with the raw adapter for their wire type and kept
                    // on the builder, and encode writes them back unchanged.
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Each tag-2 occurrence carries one GameInfo and is appended, so the list
                    // keeps the input order.
                    builder.gameList.add(GameInfo.ADAPTER.decode(reader));
                }
            }
            // Closes the length-delimited scope opened by the token; must pair with reader.beginMessage()
            // above.
            reader.endMessage(token);
            // build does not check retCode, so input without tag 1 yields a message whose retCode
            // is null.
            return builder.build();
        }

        @Override
        public GetMostPlayGamesRsp redact(GetMostPlayGamesRsp value) {
            // This works on a copy. Each list element is replaced by its redacted form and unknown
            // fields are dropped, while retCode passes through untouched.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.gameList, GameInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetMostPlayGamesRsp, Builder> {
        /**
         * The list starts empty and mutable so decode and addAllGameList can append without a null
         * check.
         */
        public List<GameInfo> gameList = Internal.newMutableList();
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends to the list; the argument is checked first.
         */
        public Builder addAllGameList(List<GameInfo> gameList) {
            // A null element makes this check throw before addAll runs, so the builder's list is
            // left unchanged.
            Internal.checkElementsNotNull(gameList);
            this.gameList.addAll(gameList);
            return this;
        }

        @Override
        public GetMostPlayGamesRsp build() {
            return new GetMostPlayGamesRsp(this.retCode, this.gameList, super.buildUnknownFields());
        }
    }

    public static final GetMostPlayGamesRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        Integer num = this.retCode;
        // Null is mapped to 0, so an unset code looks the same as an explicit 0; hasRetCode tells
        // them apart.
        return num == null ? DEFAULT_RETCODE : num;
    }

    public List<GameInfo> getGameListList() {
        List<GameInfo> list = this.gameList;
        return list == null ? new ArrayList<GameInfo>() : list;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasGameListList() {
        // Only null is tested, so an empty list still counts as present.
        return this.gameList != null;
    }
}
