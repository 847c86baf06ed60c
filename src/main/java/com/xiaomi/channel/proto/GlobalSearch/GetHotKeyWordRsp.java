/*
 * Holds the reply to a hot-keyword query: a return code, a repeated list of AssociativeWord
 * entries and an optional hasMore flag. Decoding appends one AssociativeWord to the Builder's
 * mutable list for each tag-2 record. build() then freezes that list into the message as an
 * immutable copy, and newBuilder() hands back a mutable copy. getRet() and getHasMore() substitute
 * the DEFAULT_ constants when a field is null, while the has-methods report whether a value was
 * present. The private adapter sizes, writes and reads tags 1 to 3 and carries unrecognised tags
 * through as unknown fields.
 */
package com.xiaomi.channel.proto.GlobalSearch;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 获取搜索热词
 */
public final class GetHotKeyWordRsp extends Message<GetHotKeyWordRsp, GetHotKeyWordRsp.Builder> {
    public static final ProtoAdapter<GetHotKeyWordRsp> ADAPTER = new ProtoAdapter_GetHotKeyWordRsp();

    private static final long serialVersionUID = 0L;

    /**
     * Returned by getRet() and getHasMore() in place of null; these values are never stored in the
     * message.
     */
    public static final Integer DEFAULT_RET = 0;

    public static final Boolean DEFAULT_HASMORE = false;

    /**
     * Marked REQUIRED, but build() in this class does not check it. A reply can be built or
     * decoded without tag 1, and ret then stays null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.GlobalSearch.AssociativeWord#ADAPTER", label = WireField.Label.REPEATED)
    public final List<AssociativeWord> hotwords;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hasMore;

    public GetHotKeyWordRsp(Integer ret, List<AssociativeWord> hotwords, Boolean hasMore) {
        this(ret, hotwords, hasMore, ByteString.EMPTY);
    }

    public GetHotKeyWordRsp(Integer ret, List<AssociativeWord> hotwords, Boolean hasMore, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // The message keeps its own immutable copy, so later changes to the builder's list do not
        // reach it.
        this.hotwords = com.squareup.wire.internal.Internal.immutableCopyOf("hotwords", hotwords);
        this.hasMore = hasMore;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        // The builder gets a fresh mutable copy because the message's list cannot be changed and
        // addAllHotwords() adds to the builder's list.
        builder.hotwords = com.squareup.wire.internal.Internal.copyOf("hotwords", hotwords);
        builder.hasMore = hasMore;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetHotKeyWordRsp)) return false;
        GetHotKeyWordRsp o = (GetHotKeyWordRsp) other;
        // ret and hasMore may be null and use Internal.equals. hotwords is compared element by
        // element, in order.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret, o.ret)
                && hotwords.equals(o.hotwords)
                && com.squareup.wire.internal.Internal.equals(hasMore, o.hasMore);
    }

    @Override
    public int hashCode() {
        // Same cached-hash scheme as the other messages: 0 means not yet computed. A null ret or
        // hasMore contributes 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + hotwords.hashCode();
            result = result * 37 + ((hasMore != null) ? hasMore.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ret=").append(ret);
        // An empty list is left out, so a reply with ret 0 and no words prints as
        // GetHotKeyWordRsp{ret=0}.
        if (!hotwords.isEmpty()) builder.append(", hotwords=").append(hotwords);
        if (hasMore != null) builder.append(", hasMore=").append(hasMore);
        return builder.replace(0, 2, "GetHotKeyWordRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message; read failures surface as IOException.
     */
    public static final GetHotKeyWordRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // For example, if a reply was decoded without tag 1, ret is null: this returns 0 while
        // hasRet() returns false.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public List<AssociativeWord> getHotwordsList() {
        return this.hotwords == null ? new ArrayList<AssociativeWord>() : this.hotwords;
    }

    public Boolean getHasMore() {
        return this.hasMore == null ? DEFAULT_HASMORE : this.hasMore;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasHotwordsList() {
        return this.hotwords != null;
    }

    public boolean hasHasMore() {
        return this.hasMore != null;
    }

    private static final class ProtoAdapter_GetHotKeyWordRsp extends ProtoAdapter<GetHotKeyWordRsp> {
        public ProtoAdapter_GetHotKeyWordRsp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetHotKeyWordRsp.class);
        }

        @Override
        public int encodedSize(GetHotKeyWordRsp value) {
            // The list's size is the sum of each element's tagged, length-prefixed size, and it
            // must match what encode() writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + AssociativeWord.ADAPTER.asRepeated().encodedSizeWithTag(2, value.hotwords)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.hasMore)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHotKeyWordRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            // Each element is written as its own tag-2 record, in list order. An empty list writes
            // nothing.
            AssociativeWord.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.hotwords);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.hasMore);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHotKeyWordRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record adds one element, so three records give a
                        // three-element list in wire order.
                        builder.hotwords.add(AssociativeWord.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setHasMore(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetHotKeyWordRsp redact(GetHotKeyWordRsp value) {
            Builder builder = value.newBuilder();
            // Each AssociativeWord is redacted by its own adapter before the unknown fields are
            // cleared.
            com.squareup.wire.internal.Internal.redactElements(builder.hotwords, AssociativeWord.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetHotKeyWordRsp, Builder> {
        public Integer ret;

        /**
         * Starts as an empty mutable list, so decode() and addAllHotwords() can add to it without
         * a null check.
         */
        public List<AssociativeWord> hotwords = com.squareup.wire.internal.Internal.newMutableList();

        public Boolean hasMore;

        public Builder() {
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * 热词列表
         */
        public Builder addAllHotwords(List<AssociativeWord> hotwords) {
            // Rejects a list that contains null before adding anything, so a failed call leaves
            // the builder's list as it was.
            com.squareup.wire.internal.Internal.checkElementsNotNull(hotwords);
            // This appends to the builder's list.
            this.hotwords.addAll(hotwords);
            return this;
        }

        /**
         * 是否有更多
         */
        public Builder setHasMore(Boolean hasMore) {
            this.hasMore = hasMore;
            return this;
        }

        @Override
        public GetHotKeyWordRsp build() {
            // No field is checked here, so ret may be null in the result.
            return new GetHotKeyWordRsp(ret, hotwords, hasMore, super.buildUnknownFields());
        }
    }
}
