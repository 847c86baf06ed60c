/*
 * Holds a ranking response: a status code, a list of RankInfo entries, and an optional own rank
 * and own RankInfo. The nested adapter converts it to and from protobuf bytes. parseFrom hands
 * bytes to that adapter, whose decode loop fills a Builder tag by tag and then calls build; encode
 * and encodedSize go through the same four tags in the same order. Getters substitute defaults for
 * absent values, while the has methods report whether a field was actually present. Tags the
 * adapter does not recognise are kept as unknown fields and written back on encode.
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

public final class GetMiRankRsp extends Message<GetMiRankRsp, GetMiRankRsp.Builder> {
    /**
     * Single shared codec; the constructor passes it to the Message base, so encoding an instance
     * goes through it.
     */
    public static final ProtoAdapter<GetMiRankRsp> ADAPTER = new ProtoAdapter_GetMiRankRsp();

    private static final long serialVersionUID = 0L;

    /**
     * Returned by getRetCode when field 1 is absent; the retCode field itself stays null in that
     * case.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final Integer DEFAULT_OWNRANK = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    @WireField(
            tag = 2,
            adapter = "com.xiaomi.newmiliao.proto.RankInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<RankInfo> list;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ownRank;

    @WireField(
            tag = 4,
            adapter = "com.xiaomi.newmiliao.proto.RankInfo#ADAPTER"
    )
    public final RankInfo ownInfo;

    public GetMiRankRsp(Integer retCode, List<RankInfo> list, Integer ownRank, RankInfo ownInfo) {
        this(retCode, list, ownRank, ownInfo, ByteString.EMPTY);
    }

    public GetMiRankRsp(Integer retCode, List<RankInfo> list, Integer ownRank, RankInfo ownInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // Stores an unmodifiable copy, so later changes to the caller's list or a builder's list
        // do not reach this message.
        this.list = Internal.immutableCopyOf("list", list);
        this.ownRank = ownRank;
        this.ownInfo = ownInfo;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // Gives the builder its own mutable copy, so edits made through the builder leave this
        // immutable message unchanged.
        builder.list = Internal.copyOf("list", this.list);
        builder.ownRank = this.ownRank;
        builder.ownInfo = this.ownInfo;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetMiRankRsp)) {
            return false;
        } else {
            GetMiRankRsp o = (GetMiRankRsp) other;
            // Two messages are equal only when their unknown fields and all four fields match;
            // Internal.equals treats two nulls as equal.
            return (!unknownFields().equals(o.unknownFields())) || (!Internal.equals(this.retCode, o.retCode)) || (!this.list.equals(o.list)) || (!Internal.equals(this.ownRank, o.ownRank)) || (!Internal.equals(this.ownInfo, o.ownInfo)) ? false : true;
        }
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        // Zero marks the cached hash as not yet computed, so a hash that really works out to 0 is
        // recomputed on every call.
        if (hashCode == 0) {
            hashCode = unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            hashCode = hashCode * 37 + this.list.hashCode();
            hashCode = hashCode * 37 + (this.ownRank != null ? this.ownRank.hashCode() : 0);
            hashCode = hashCode * 37 + (this.ownInfo != null ? this.ownInfo.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public String toString() {
        // Every part starts with a comma and space; the final replace swaps those first two
        // characters for the type name, so retCode=5 with nothing else set gives
        // GetMiRankRsp{retCode=5}.
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        // An empty list and absent optional fields are left out of the text.
        if (!this.list.isEmpty()) {
            builder.append(", list=").append(this.list);
        }
        if (this.ownRank != null) {
            builder.append(", ownRank=").append(this.ownRank);
        }

        if (this.ownInfo != null) {
            builder.append(", ownInfo=").append(this.ownInfo);
        }
        return builder.replace(0, 2, "GetMiRankRsp{").append('}').toString();
    }

    public final static GetMiRankRsp parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * Falls back to a new empty ArrayList when list is null, so callers can iterate without a null
     * check.
     */
    public List<RankInfo> getListList() {
        if (this.list == null) {
            return new ArrayList<RankInfo>();
        }
        return this.list;
    }

    public Integer getOwnRank() {
        if (this.ownRank == null) {
            return DEFAULT_OWNRANK;
        }
        return this.ownRank;
    }

    public RankInfo getOwnInfo() {
        if (this.ownInfo == null) {
            // Builds a fresh RankInfo from an empty builder on each call rather than returning a
            // shared instance.
            return new RankInfo.Builder().build();
        }
        return this.ownInfo;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasListList() {
        return this.list != null;
    }

    public boolean hasOwnRank() {
        return this.ownRank != null;
    }

    public boolean hasOwnInfo() {
        return this.ownInfo != null;
    }

    private final static class ProtoAdapter_GetMiRankRsp extends ProtoAdapter<GetMiRankRsp> {
        public ProtoAdapter_GetMiRankRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMiRankRsp.class);
        }

        public int encodedSize(GetMiRankRsp value) {
            // Must count exactly what encode writes, because this size becomes the length prefix
            // when the message is nested; null fields add nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + RankInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.list)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.ownRank)
                    + RankInfo.ADAPTER.encodedSizeWithTag(4, value.ownInfo)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetMiRankRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // Each list element is written as its own tag-2 record.
            RankInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.list);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.ownRank);
            RankInfo.ADAPTER.encodeWithTag(writer, 4, value.ownInfo);
            writer.writeBytes(value.unknownFields());
        }

        public GetMiRankRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up; endMessage closes the
                // scope opened by beginMessage before the builder becomes a message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // A repeated scalar tag simply overwrites the earlier value, so the last
                        // one in the input wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Appends directly to the builder's list, which the Builder constructor
                        // already created, so each tag-2 record adds one entry.
                        builder.list.add(RankInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setOwnRank(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setOwnInfo(RankInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read according to its wire encoding and stored as
                        // an unknown field, so it survives a decode followed by a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        public GetMiRankRsp redact(GetMiRankRsp value) {
            Builder builder = value.newBuilder();
            // Redacts each RankInfo element in place and then the own info, and afterwards drops
            // unknown fields so none of their raw bytes remain.
            Internal.redactElements(builder.list, RankInfo.ADAPTER);
            if (builder.ownInfo != null) {
                builder.ownInfo = RankInfo.ADAPTER.redact(builder.ownInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetMiRankRsp, Builder> {
        public Integer retCode;

        public List<RankInfo> list;

        public Integer ownRank;

        public RankInfo ownInfo;

        public Builder() {
            // Starts with an empty mutable list so that decode and addAllList can append without
            // null checks.
            this.list = Internal.newMutableList();
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends to the current list.
         */
        public Builder addAllList(List<RankInfo> list) {
            // Checks every element for null before addAll, so a list containing a null is rejected
            // without any of it being appended.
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

        public GetMiRankRsp build() {
            // retCode may be null here; getRetCode then reports 0 while hasRetCode reports false.
            return new GetMiRankRsp(this.retCode, this.list, this.ownRank, this.ownInfo, super.buildUnknownFields());
        }
    }
}
