/*
 * Holds the reply to a hot-word request: a return code and a repeated list of HotWord entries.
 * Decoding adds one HotWord to the Builder's mutable list for each tag-2 record, and build()
 * freezes the list into an immutable copy. newBuilder() hands back a mutable copy for further
 * changes. getRetCode() falls back to DEFAULT_RETCODE when retCode is absent, and hasRetCode()
 * tells an absent value apart from a real 0.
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
public final class GetHotWordRsp extends Message<GetHotWordRsp, GetHotWordRsp.Builder> {
    public static final ProtoAdapter<GetHotWordRsp> ADAPTER = new ProtoAdapter_GetHotWordRsp();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RETCODE = 0;

    /**
     * Marked REQUIRED, but build() in this class does not check it, so a decoded reply without tag
     * 1 has a null retCode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.GlobalSearch.HotWord#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HotWord> hotWords;

    public GetHotWordRsp(Integer retCode, List<HotWord> hotWords) {
        this(retCode, hotWords, ByteString.EMPTY);
    }

    public GetHotWordRsp(Integer retCode, List<HotWord> hotWords, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // The message stores an immutable copy, so later changes to the builder's list are not
        // seen here.
        this.hotWords = com.squareup.wire.internal.Internal.immutableCopyOf("hotWords", hotWords);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        // The builder gets a mutable copy because the message's list is immutable and
        // addAllHotWords() adds to the builder's list.
        builder.hotWords = com.squareup.wire.internal.Internal.copyOf("hotWords", hotWords);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetHotWordRsp)) return false;
        GetHotWordRsp o = (GetHotWordRsp) other;
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
                && hotWords.equals(o.hotWords);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null retCode adds 0. On the next line an empty hotWords list adds 1, the hashCode
            // of any empty List.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + hotWords.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        // An empty list is left out, so retCode 0 with no words prints as
        // GetHotWordRsp{retCode=0}.
        if (!hotWords.isEmpty()) builder.append(", hotWords=").append(hotWords);
        return builder.replace(0, 2, "GetHotWordRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message; read failures surface as IOException.
     */
    public static final GetHotWordRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // For example, a reply without tag 1 returns 0 here while hasRetCode() returns false.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public List<HotWord> getHotWordsList() {
        return this.hotWords == null ? new ArrayList<HotWord>() : this.hotWords;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasHotWordsList() {
        return this.hotWords != null;
    }

    private static final class ProtoAdapter_GetHotWordRsp extends ProtoAdapter<GetHotWordRsp> {
        public ProtoAdapter_GetHotWordRsp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetHotWordRsp.class);
        }

        @Override
        public int encodedSize(GetHotWordRsp value) {
            // Sums each HotWord's tagged, length-prefixed size, and must match the bytes encode()
            // writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + HotWord.ADAPTER.asRepeated().encodedSizeWithTag(2, value.hotWords)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHotWordRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            HotWord.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.hotWords);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHotWordRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record adds one HotWord, so the list keeps the order of the
                        // records on the wire.
                        builder.hotWords.add(HotWord.ADAPTER.decode(reader));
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
        public GetHotWordRsp redact(GetHotWordRsp value) {
            Builder builder = value.newBuilder();
            // Each HotWord is redacted by its own adapter before unknown fields are cleared.
            com.squareup.wire.internal.Internal.redactElements(builder.hotWords, HotWord.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetHotWordRsp, Builder> {
        public Integer retCode;

        /**
         * Starts as an empty mutable list, so decode() and addAllHotWords() can add to it without
         * a null check.
         */
        public List<HotWord> hotWords = com.squareup.wire.internal.Internal.newMutableList();

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder addAllHotWords(List<HotWord> hotWords) {
            // Fails on a null element before anything is added, so a rejected list leaves the
            // builder unchanged.
            com.squareup.wire.internal.Internal.checkElementsNotNull(hotWords);
            // This appends to the current list, so words added earlier are kept.
            this.hotWords.addAll(hotWords);
            return this;
        }

        @Override
        public GetHotWordRsp build() {
            // No field is checked, so an unset retCode reaches the message as null.
            return new GetHotWordRsp(retCode, hotWords, super.buildUnknownFields());
        }
    }
}
