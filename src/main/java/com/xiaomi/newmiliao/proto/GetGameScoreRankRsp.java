/*
 * Holds a game score rank reply: a retCode, optional game info, a repeated list of rank entries,
 * and the caller's own rank and entry, encoded as protobuf by the nested adapter. decode collects
 * fields into a Builder whose list starts empty and gains one element per tag 3 occurrence, then
 * builds the message. Unlike the request classes, build() checks no field, so a reply without
 * retCode still builds. The get methods turn absent fields into defaults or empty messages, while
 * the has methods report whether a field is non-null.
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
import java.util.ArrayList;
import java.util.List;

public final class GetGameScoreRankRsp extends Message<GetGameScoreRankRsp, GetGameScoreRankRsp.Builder> {
    public static final ProtoAdapter<GetGameScoreRankRsp> ADAPTER = new ProtoAdapter_GetGameScoreRankRsp();
    /**
     * Returned by getRetCode and getOwnRank when the field is absent.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Integer DEFAULT_OWNRANK = 0;
    private static final long serialVersionUID = 0;
    /**
     * Required in the schema, yet it may be null; equals() and hashCode() treat a null retCode
     * as an absent value.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.xiaomi.newmiliao.proto.GameInfo#ADAPTER")
    public final GameInfo gameInfo;
    /**
     * Repeated field: each element is written as its own tag 3 entry, and element order is kept.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.newmiliao.proto.RankInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<RankInfo> list;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ownRank;
    @WireField(tag = 5, adapter = "com.xiaomi.newmiliao.proto.RankInfo#ADAPTER")
    public final RankInfo ownInfo;

    public GetGameScoreRankRsp(Integer retCode, GameInfo gameInfo, List<RankInfo> list, Integer ownRank, RankInfo ownInfo) {
        this(retCode, gameInfo, list, ownRank, ownInfo, ByteString.EMPTY);
    }

    public GetGameScoreRankRsp(Integer retCode, GameInfo gameInfo, List<RankInfo> list, Integer ownRank, RankInfo ownInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.gameInfo = gameInfo;
        this.list = Internal.immutableCopyOf("list", list);
        this.ownRank = ownRank;
        this.ownInfo = ownInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.gameInfo = this.gameInfo;
        builder.list = Internal.copyOf("list", this.list);
        builder.ownRank = this.ownRank;
        builder.ownInfo = this.ownInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetGameScoreRankRsp)) {
            return false;
        }
        GetGameScoreRankRsp o = (GetGameScoreRankRsp) other;
        // Every field, retCode included, goes through Internal.equals or List.equals, so a null
        // field equals only null, and lists match only with equal elements in the same order.
        return (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.gameInfo, o.gameInfo) && this.list.equals(o.list) && Internal.equals(this.ownRank, o.ownRank) && Internal.equals(this.ownInfo, o.ownInfo)) ? true : false;
    }

    @Override
    public int hashCode() {
        // Cached as in the request classes: 0 means not computed yet, and the list contributes its
        // element-wise List hash.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = ((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.gameInfo != null ? this.gameInfo.hashCode() : 0)) * 37;
        int hashCode = this.list.hashCode();
        int i = (result2 + hashCode) * 37;
        hashCode = this.ownRank != null ? this.ownRank.hashCode() : 0;
        i = (i + hashCode) * 37;
        hashCode = this.ownInfo != null ? this.ownInfo.hashCode() : 0;
        result2 = i + hashCode;
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.gameInfo != null) {
            builder.append(", gameInfo=");
            builder.append(this.gameInfo);
        }
        // An empty list is left out of the text, as are null optional fields, while retCode is
        // always printed, as null when absent.
        if (!this.list.isEmpty()) {
            builder.append(", list=");
            builder.append(this.list);
        }
        if (this.ownRank != null) {
            builder.append(", ownRank=");
            builder.append(this.ownRank);
        }
        if (this.ownInfo != null) {
            builder.append(", ownInfo=");
            builder.append(this.ownInfo);
        }
        return builder.replace(0, 2, "GetGameScoreRankRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array as one reply through the shared adapter.
     */
    public static final GetGameScoreRankRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // An absent retCode reads as 0 here, so only hasRetCode tells absent from a real 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public GameInfo getGameInfo() {
        // When the field is absent a new empty GameInfo is built on each call; it is not stored on
        // the message.
        return this.gameInfo == null ? new GameInfo.Builder().build() : this.gameInfo;
    }

    public List<RankInfo> getListList() {
        // Falls back to a fresh empty ArrayList when list is null, otherwise returns the message's
        // own list.
        return this.list == null ? new ArrayList<>() : this.list;
    }

    public Integer getOwnRank() {
        return this.ownRank == null ? DEFAULT_OWNRANK : this.ownRank;
    }

    public RankInfo getOwnInfo() {
        return this.ownInfo == null ? new RankInfo.Builder().build() : this.ownInfo;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasGameInfo() {
        return this.gameInfo != null;
    }

    /**
     * True for any non-null list, an empty one included, so it does not show that the reply
     * carried entries.
     */
    public boolean hasListList() {
        return this.list != null;
    }

    public boolean hasOwnRank() {
        return this.ownRank != null;
    }

    public boolean hasOwnInfo() {
        return this.ownInfo != null;
    }

    private static final class ProtoAdapter_GetGameScoreRankRsp extends ProtoAdapter<GetGameScoreRankRsp> {
        public ProtoAdapter_GetGameScoreRankRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetGameScoreRankRsp.class);
        }

        @Override
        public int encodedSize(GetGameScoreRankRsp value) {
            // Sums key and value bytes of each present field; the repeated adapter counts every
            // element separately, so three entries add three tag 3 keys, each with its length
            // prefix and body.
            int size = (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + GameInfo.ADAPTER.encodedSizeWithTag(2, value.gameInfo)) + RankInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.list)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.ownRank)) + RankInfo.ADAPTER.encodedSizeWithTag(5, value.ownInfo);
            int unknownSize = value.unknownFields().size();
            return unknownSize + size;
        }

        @Override
        public void encode(ProtoWriter writer, GetGameScoreRankRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            GameInfo.ADAPTER.encodeWithTag(writer, 2, value.gameInfo);
            // Writes each element as a separate tag 3 field in list order; an empty list writes
            // nothing.
            RankInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.list);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.ownRank);
            RankInfo.ADAPTER.encodeWithTag(writer, 5, value.ownInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetGameScoreRankRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    FieldEncoding fieldEncoding;
                    switch (nextTag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setGameInfo(GameInfo.ADAPTER.decode(reader));
                            break;
                        case 3:
                            // Each tag 3 occurrence appends one decoded element, so wire order
                            // becomes list order.
                            builder.list.add(RankInfo.ADAPTER.decode(reader));
                            break;
                        case 4:
                            builder.setOwnRank(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 5:
                            builder.setOwnInfo(RankInfo.ADAPTER.decode(reader));
                            break;
                        default:
                            fieldEncoding = reader.peekFieldEncoding();
                            // Other tags are read raw by their wire encoding and kept so encode
                            // can write them back.
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetGameScoreRankRsp redact(GetGameScoreRankRsp value) {
            Builder builder = value.newBuilder();
            // Nested messages are redacted through their own adapters and list elements are
            // redacted in place before the unknown fields are cleared.
            if (builder.gameInfo != null) {
                builder.gameInfo = GameInfo.ADAPTER.redact(builder.gameInfo);
            }
            Internal.redactElements(builder.list, RankInfo.ADAPTER);
            if (builder.ownInfo != null) {
                builder.ownInfo = RankInfo.ADAPTER.redact(builder.ownInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetGameScoreRankRsp, Builder> {
        public GameInfo gameInfo;
        /**
         * Starts as an empty mutable list so decode can append to it without a null check.
         */
        public List<RankInfo> list = Internal.newMutableList();
        public RankInfo ownInfo;
        public Integer ownRank;
        public Integer retCode;

        /**
         * Setters replace the value and return the builder; decode uses them for scalar and single
         * message tags, so a repeated tag keeps its last value.
         */
        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setGameInfo(GameInfo gameInfo) {
            this.gameInfo = gameInfo;
            return this;
        }

        /**
         * Appends to the list. A null element is rejected first.
         */
        public Builder addAllList(List<RankInfo> list) {
            Internal.checkElementsNotNull(list);
            this.list.addAll(list);
            return this;
        }

        public Builder setOwnRank(Integer ownRank) {
            this.ownRank = ownRank;
            return this;
        }

        public Builder setOwnInfo(RankInfo ownInfo) {
            this.ownInfo = ownInfo;
            return this;
        }

        @Override
        public GetGameScoreRankRsp build() {
            // Builds whatever is set; a missing retCode does not throw, unlike build() in the
            // request classes.
            return new GetGameScoreRankRsp(this.retCode, this.gameInfo, this.list, this.ownRank, this.ownInfo, super.buildUnknownFields());
        }
    }

}
