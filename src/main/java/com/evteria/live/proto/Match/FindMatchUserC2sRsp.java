/*
 * Defines the immutable response message that carries a return code and a list of MatchUserInfo
 * entries, and the Wire adapter that encodes and decodes it. The Builder keeps a mutable list that
 * decode appends to, and the message keeps an immutable copy of it, so neither side can change the
 * other afterwards. Each list element is encoded as its own tag-2 record through MatchUserInfo's
 * adapter. Getters give a default return code when it is unset, and unknown tags are kept so they
 * survive re-encoding.
 */
package com.evteria.live.proto.Match;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FindMatchUserC2sRsp extends Message<FindMatchUserC2sRsp, FindMatchUserC2sRsp.Builder> {
    private static final long serialVersionUID = 0;

    public static final ProtoAdapter<FindMatchUserC2sRsp> ADAPTER = new FindMatchUserC2sRspAdapter();

    public static final Integer DEFAULT_RETCODE = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    /**
     * A repeated field has no has-or-unset state of its own; no entries means an empty list.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Match.MatchUserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MatchUserInfo> matchUserInfos;

    public FindMatchUserC2sRsp(Integer retCode, List<MatchUserInfo> matchUserInfos) {
        this(retCode, matchUserInfos, ByteString.EMPTY);
    }

    public FindMatchUserC2sRsp(Integer retCode, List<MatchUserInfo> matchUserInfos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // The list is stored as an immutable copy, so later changes to the caller's or the
        // builder's list do not reach this message.
        this.matchUserInfos = com.squareup.wire.internal.Internal.immutableCopyOf("matchUserInfos", matchUserInfos);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        // The builder gets a mutable copy, so adding to it leaves this message's list unchanged.
        builder.matchUserInfos = com.squareup.wire.internal.Internal.copyOf("matchUserInfos", matchUserInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FindMatchUserC2sRsp)) return false;
        FindMatchUserC2sRsp o = (FindMatchUserC2sRsp) other;
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
                && matchUserInfos.equals(o.matchUserInfos);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            // The list's hash depends on every element and their order, so the same entries in
            // another order give a different hash and are not equal.
            result = result * 37 + matchUserInfos.hashCode();
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=");
        builder.append(retCode);
        // The list is printed only when it has entries, and the leading ", " is replaced by the
        // class name, so retCode 0 with no entries prints as FindMatchUserC2sRsp{retCode=0}.
        if (!matchUserInfos.isEmpty()) {
            builder.append(", matchUserInfos=");
            builder.append(matchUserInfos);
        }
        return builder.replace(0, 2, "FindMatchUserC2sRsp{").append('}').toString();
    }

    /**
     * Throws IOException on malformed bytes, and a response without a return code still decodes,
     * with retCode left null.
     */
    public static final FindMatchUserC2sRsp parseFrom(byte[] byteString) throws IOException {
        return ADAPTER.decode(byteString);
    }

    public static final class Builder extends Message.Builder<FindMatchUserC2sRsp, Builder> {
        public Integer retCode;

        public List<MatchUserInfo> matchUserInfos;

        public Builder() {
            // Starting with an empty mutable list lets decode and addAllMatchUserInfos append
            // without a null check.
            matchUserInfos = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends to the entries already present and does not replace them, so two calls with two
         * entries each leave four.
         */
        public Builder addAllMatchUserInfos(List<MatchUserInfo> matchUserInfos) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(matchUserInfos);
            // The given elements are appended after they are checked for null.
            this.matchUserInfos.addAll(matchUserInfos);
            return this;
        }

        @Override
        public FindMatchUserC2sRsp build() {
            // Nothing is checked here, so a builder without a return code still produces a
            // message, with retCode null.
            return new FindMatchUserC2sRsp(retCode, matchUserInfos, super.buildUnknownFields());
        }
    }

    private static final class FindMatchUserC2sRspAdapter extends ProtoAdapter<FindMatchUserC2sRsp> {
        public FindMatchUserC2sRspAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FindMatchUserC2sRsp.class);
        }

        @Override
        public int encodedSize(FindMatchUserC2sRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + MatchUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.matchUserInfos)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FindMatchUserC2sRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            MatchUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.matchUserInfos);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FindMatchUserC2sRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record decodes one MatchUserInfo and is appended, so entries
                        // keep their order on the wire.
                        builder.matchUserInfos.add(MatchUserInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FindMatchUserC2sRsp redact(FindMatchUserC2sRsp value) {
            Builder builder = value.newBuilder();
            // Each entry is replaced by its own adapter's redacted form before the unknown fields
            // are cleared, so the redaction reaches into the nested messages.
            com.squareup.wire.internal.Internal.redactElements(builder.matchUserInfos, MatchUserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Returns 0 when the return code was never set, which looks the same as a code of 0;
     * hasRetCode tells them apart.
     */
    public Integer getRetCode() {
        if (retCode == null) {
            return DEFAULT_RETCODE;
        }
        return retCode;
    }

    public List<MatchUserInfo> getMatchUserInfosList() {
        if (matchUserInfos == null) {
            return new ArrayList<MatchUserInfo>();
        }
        return matchUserInfos;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    /**
     * Tests only whether the list reference is set, so an empty list still counts as present.
     */
    public boolean hasMatchUserInfosList() {
        return matchUserInfos != null;
    }
}
