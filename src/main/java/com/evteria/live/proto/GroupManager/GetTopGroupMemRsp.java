/*
 * Represents a response with an unsigned 32-bit retCode, an optional retMsg string and a list of
 * FansGroupMemInfo records, converted to and from protobuf bytes with the Wire library.
 * parseFrom() runs the nested adapter's decode(), which fills a Builder tag by tag and then builds
 * an immutable message. encode() writes tags 1 to 3, followed by any preserved unknown bytes. The
 * getters supply defaults for unset fields, and newBuilder() copies a message back into a mutable
 * Builder, which redact() also uses.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.FansGroupMemInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetTopGroupMemRsp extends Message<GetTopGroupMemRsp, GetTopGroupMemRsp.Builder> {
    /**
     * One shared adapter instance, passed to Message by the constructor; parseFrom() and every
     * encode go through it.
     */
    public static final ProtoAdapter<GetTopGroupMemRsp> ADAPTER = new ProtoAdapter_GetTopGroupMemRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * These tags and adapters must match the decode switch cases and the encode calls below, or
     * fields would be read under the wrong tag.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FansGroupMemInfo> fgMemInfos;

    public GetTopGroupMemRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> fgMemInfos) {
        this(retCode, retMsg, fgMemInfos, ByteString.EMPTY);
    }

    /**
     * Keeps an immutable copy of the list, so later changes to the builder or caller list do not
     * reach the message; unknown bytes are kept for re-encoding.
     */
    public GetTopGroupMemRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> fgMemInfos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.fgMemInfos = Internal.immutableCopyOf("fgMemInfos", fgMemInfos);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // A mutable copy lets the builder append records without touching this message's immutable
        // list.
        builder.fgMemInfos = Internal.copyOf("fgMemInfos", this.fgMemInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetTopGroupMemRsp)) {
            return false;
        }
        GetTopGroupMemRsp o = (GetTopGroupMemRsp) other;
        // True only when the unknown bytes, retCode, retMsg and the ordered list all match;
        // Internal.equals treats two nulls as equal.
        return !unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode) || !Internal.equals(this.retMsg, o.retMsg) || !this.fgMemInfos.equals(o.fgMemInfos) ? false : true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed, so it is
        // normally computed once.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each part is folded in with multiplier 37. For example, with unknown-bytes hash U,
        // retCode 1, a null retMsg and list hash L, the result is ((U*37+1)*37+0)*37+L.
        result = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37) + this.fgMemInfos.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is always printed, even as null, so there is always a leading ", " for the
        // replace below to overwrite.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.retMsg != null) {
            builder.append(", retMsg=");
            builder.append(this.retMsg);
        }
        if (!this.fgMemInfos.isEmpty()) {
            builder.append(", fgMemInfos=");
            builder.append(this.fgMemInfos);
        }
        // retCode 1 with no message and an empty list prints GetTopGroupMemRsp{retCode=1}.
        StringBuilder replace = builder.replace(0, 2, "GetTopGroupMemRsp{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Decodes the whole array through ADAPTER; malformed input raises an IOException.
     */
    public static final GetTopGroupMemRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns DEFAULT_RETCODE (0) in place of null when tag 1 was never set.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getRetMsg() {
        if (this.retMsg == null) {
            return "";
        }
        return this.retMsg;
    }

    /**
     * Gives back a fresh empty list when the field is null; otherwise it returns the message's own
     * immutable list.
     */
    public List<FansGroupMemInfo> getFgMemInfosList() {
        if (this.fgMemInfos == null) {
            return new ArrayList<>();
        }
        return this.fgMemInfos;
    }

    /**
     * Lets callers tell an unset retCode apart from the 0 that getRetCode() would report.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasFgMemInfosList() {
        return this.fgMemInfos != null;
    }

    private static final class ProtoAdapter_GetTopGroupMemRsp extends ProtoAdapter<GetTopGroupMemRsp> {
        public ProtoAdapter_GetTopGroupMemRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTopGroupMemRsp.class);
        }

        @Override
        public int encodedSize(GetTopGroupMemRsp value) {
            // The total must equal what encode() writes, since Wire relies on it for the length
            // prefix when this message is nested. Null scalars add 0 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
                    + FansGroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.fgMemInfos)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetTopGroupMemRsp value) throws IOException {
            // Each list element is written as its own tag-3 entry, in list order; the preserved
            // unknown bytes come last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            FansGroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.fgMemInfos);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTopGroupMemRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must reach endMessage after the loop, and nextTag
            // returns -1 when this message's bytes run out.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If the same scalar tag arrives again, the setter overwrites it, so the
                        // last value wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 3:
                        // Each tag-3 entry is decoded by FansGroupMemInfo's adapter and appended,
                        // so the wire order is kept.
                        builder.fgMemInfos.add(FansGroupMemInfo.ADAPTER.decode(reader));
                        continue;
                    default:
                        // Keep fields this message does not know about.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetTopGroupMemRsp redact(GetTopGroupMemRsp value) {
            // Each member record is redacted with its own adapter and the unknown bytes are
            // dropped; retCode and retMsg are kept.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.fgMemInfos, FansGroupMemInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetTopGroupMemRsp, Builder> {
        /**
         * These are public mutable fields. decode() appends straight into fgMemInfos, which starts
         * empty so that adds never meet null.
         */
        public Integer retCode;
        public String retMsg;
        public List<FansGroupMemInfo> fgMemInfos = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * This extends the current list. A null element causes a rejection before anything is
         * added.
         */
        public Builder addAllFgMemInfos(List<FansGroupMemInfo> fgMemInfos) {
            Internal.checkElementsNotNull(fgMemInfos);
            this.fgMemInfos.addAll(fgMemInfos);
            return this;
        }

        @Override
        public GetTopGroupMemRsp build() {
            // The constructor copies fgMemInfos, so a builder reused after build() does not alter
            // messages that were already built.
            return new GetTopGroupMemRsp(retCode, retMsg, fgMemInfos, super.buildUnknownFields());
        }
    }
}
