/*
 * Holds a rank response made of a status code, a repeated list of RankInfo entries, the caller's
 * own rank and the caller's own RankInfo, and converts it to and from protobuf bytes with the Wire
 * runtime. Values are gathered in Builder, either by the setters or by decode, and build passes
 * them to the constructor, where the list goes through Internal.immutableCopyOf. newBuilder copies
 * the fields back out for editing. The nested adapter writes tags 1 to 4 in order, followed by any
 * preserved unknown bytes, and reads them back through a fresh Builder. Getters substitute
 * defaults for absent values, and the has methods report presence by null checks.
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

public final class GetDkDurationRankRsp extends Message<GetDkDurationRankRsp, GetDkDurationRankRsp.Builder> {
    /**
     * Shared codec for every instance: it is passed to the superclass in the constructor and used
     * by parseFrom, and it is assigned in the static block.
     */
    public static final ProtoAdapter<GetDkDurationRankRsp> ADAPTER;
    /**
     * Returned by getOwnRank and getRetCode in place of null; both are set to 0 in the static
     * block.
     */
    public static final Integer DEFAULT_OWNRANK;
    public static final Integer DEFAULT_RETCODE;
    private static final long serialVersionUID = 0;
    /**
     * Tag 2 may occur any number of times on the wire, and each occurrence becomes one element in
     * arrival order.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.newmiliao.proto.RankInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<RankInfo> list;
    @WireField(tag = 4, adapter = "com.xiaomi.newmiliao.proto.RankInfo#ADAPTER")
    public final RankInfo ownInfo;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ownRank;
    /**
     * Although it is labelled required, build does not check it, so a null retCode can be built; a
     * null value adds nothing to encodedSize or encode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public static final class Builder extends Message.Builder<GetDkDurationRankRsp, Builder> {
        public RankInfo ownInfo;
        public Integer ownRank;
        public Integer retCode;
        /**
         * Starts as a mutable list so that decode can add each tag-2 element directly and
         * addAllList can extend it.
         */
        public List<RankInfo> list = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends to the builder's list.
         */
        public Builder addAllList(List<RankInfo> list) {
            // Null elements are rejected before addAll runs, so a failing call leaves the
            // builder's list as it was.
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
        public GetDkDurationRankRsp build() {
            // Unknown fields collected during decode reach the message through buildUnknownFields.
            return new GetDkDurationRankRsp(this.retCode, this.list, this.ownRank, this.ownInfo, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetDkDurationRankRsp extends ProtoAdapter<GetDkDurationRankRsp> {
        public ProtoAdapter_GetDkDurationRankRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetDkDurationRankRsp.class);
        }

        @Override
        public int encodedSize(GetDkDurationRankRsp value) {
            // Must equal the number of bytes encode writes: each term is a tagged field size, null
            // fields count nothing, the repeated adapter counts one tagged entry per list element,
            // and unknown bytes are counted raw.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + RankInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.list)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.ownRank)) + RankInfo.ADAPTER.encodedSizeWithTag(4, value.ownInfo)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetDkDurationRankRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            RankInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.list);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.ownRank);
            RankInfo.ADAPTER.encodeWithTag(writer, 4, value.ownInfo);
            // Unknown fields are written after all known tags, so bytes decoded from a message
            // with extra tags keep those tags when re-encoded, though they now come last.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetDkDurationRankRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage after the loop, so the pair
            // has to enclose the whole tag loop.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a scalar tag such as 1, 3 or 4 appears more than once, each
                        // occurrence calls the setter again and the last value wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Adds instead of replacing, so three tag-2 records give a list of three
                        // entries.
                        builder.list.add(RankInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setOwnRank(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setOwnInfo(RankInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 4 are read according to their wire encoding and kept
                        // as unknown fields rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetDkDurationRankRsp redact(GetDkDurationRankRsp value) {
            Builder builder = value.newBuilder();
            // Each list entry is replaced by RankInfo's redacted form, ownInfo is treated the same
            // way when present, and unknown fields are cleared; retCode and ownRank stay
            // unchanged.
            Internal.redactElements(builder.list, RankInfo.ADAPTER);
            if (builder.ownInfo != null) {
                builder.ownInfo = RankInfo.ADAPTER.redact(builder.ownInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new ProtoAdapter_GetDkDurationRankRsp();
        DEFAULT_RETCODE = Integer.valueOf(0);
        DEFAULT_OWNRANK = Integer.valueOf(0);
    }

    public GetDkDurationRankRsp(Integer retCode, List<RankInfo> list, Integer ownRank, RankInfo ownInfo) {
        this(retCode, list, ownRank, ownInfo, ByteString.EMPTY);
    }

    /**
     * Both public constructors end here, and so does build, so every instance's list goes through
     * Internal.immutableCopyOf.
     */
    public GetDkDurationRankRsp(Integer retCode, List<RankInfo> list, Integer ownRank, RankInfo ownInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.list = Internal.immutableCopyOf("list", list);
        this.ownRank = ownRank;
        this.ownInfo = ownInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // The builder receives its list through Internal.copyOf and does not share the message's
        // field reference.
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
        if (!(other instanceof GetDkDurationRankRsp)) {
            return false;
        }
        GetDkDurationRankRsp o = (GetDkDurationRankRsp) other;
        // retCode and the optional fields go through the null-tolerant Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && this.list.equals(o.list) && Internal.equals(this.ownRank, o.ownRank) && Internal.equals(this.ownInfo, o.ownInfo)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a message whose hash is truly 0 recomputes it on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int i;
        int ownInfoHash;
        int hashCode2 = unknownFields().hashCode();
        // Each field is folded in with a multiplier of 37 in declaration order; reordering the
        // terms changes the hash. A null retCode contributes 0.
        int hashCode3 = ((((hashCode2 * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + this.list.hashCode()) * 37;
        if (this.ownRank != null) {
            i = this.ownRank.hashCode();
        } else {
            i = 0;
        }
        // Example: with ownRank 3 and ownInfo absent, this gives (hashCode3 + 3) * 37, and adding
        // 0 for ownInfo leaves it as the result.
        hashCode = (hashCode3 + i) * 37;
        if (this.ownInfo != null) {
            ownInfoHash = this.ownInfo.hashCode();
        } else {
            ownInfoHash = 0;
        }
        i = hashCode + ownInfoHash;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended even when null, so the text always starts with ", " for the replace
        // below to strip.
        builder.append(", retCode=").append(this.retCode);
        if (!this.list.isEmpty()) {
            builder.append(", list=").append(this.list);
        }
        if (this.ownRank != null) {
            builder.append(", ownRank=").append(this.ownRank);
        }
        if (this.ownInfo != null) {
            builder.append(", ownInfo=").append(this.ownInfo);
        }
        // Swaps the leading ", " for the class name and a brace: retCode 5 with nothing else set
        // prints as GetDkDurationRankRsp{retCode=5}.
        return builder.replace(0, 2, "GetDkDurationRankRsp{").append('}').toString();
    }

    public static final GetDkDurationRankRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one top-level message through ADAPTER, so unknown tags are
        // kept as described for decode.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // This getter cannot tell an absent status from an explicit 0; hasRetCode can.
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public List<RankInfo> getListList() {
        if (this.list == null) {
            return new ArrayList<>();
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
            // When ownInfo is absent, a RankInfo is built from an empty builder on every call, and
            // null is never returned.
            return new com.xiaomi.newmiliao.proto.RankInfo.Builder().build();
        }
        return this.ownInfo;
    }

    public boolean hasRetCode() {
        if (this.retCode != null) {
            return true;
        }
        return false;
    }

    /**
     * Only the reference is checked, not the size, so an empty list counts as present.
     */
    public boolean hasListList() {
        if (this.list != null) {
            return true;
        }
        return false;
    }

    public boolean hasOwnRank() {
        if (this.ownRank != null) {
            return true;
        }
        return false;
    }

    public boolean hasOwnInfo() {
        if (this.ownInfo != null) {
            return true;
        }
        return false;
    }
}
