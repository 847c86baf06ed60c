/*
 * Holds a response with a numeric ret (unsigned 32-bit, tag 1) and a repeated list of Remark
 * messages (tag 2). Builder collects the values, build() freezes the list into an unmodifiable
 * copy, and newBuilder() returns a mutable copy for edits. The nested adapter encodes each entry
 * through Remark.ADAPTER, decodes them back in wire order and keeps unrecognised tags as unknown
 * fields. parseFrom decodes a byte array, and getRet reports 0 when ret is absent.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class QueryRemarkNameRsp extends Message<QueryRemarkNameRsp, QueryRemarkNameRsp.Builder> {
    public static final ProtoAdapter<QueryRemarkNameRsp> ADAPTER = new QueryRemarkNameRspAdapter();

    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    /**
     * Although labelled required, a null ret passes build() and then encodes no tag 1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Relation.Remark#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Remark> remarks;

    public QueryRemarkNameRsp(Integer ret, List<Remark> remarks) {
        this(ret, remarks, ByteString.EMPTY);
    }

    public QueryRemarkNameRsp(Integer ret, List<Remark> remarks, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // An unmodifiable copy, so the message stops sharing the list a Builder or caller still
        // holds.
        this.remarks = com.squareup.wire.internal.Internal.immutableCopyOf("remarks", remarks);
    }

    @Override
    public Builder newBuilder() {
        QueryRemarkNameRsp.Builder builder = new QueryRemarkNameRsp.Builder();
        builder.ret = ret;
        // Mutable copy plus unknown fields, so build() on an unchanged builder yields an equal
        // message.
        builder.remarks = com.squareup.wire.internal.Internal.copyOf("remarks", remarks);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryRemarkNameRsp)) {
            return false;
        }
        QueryRemarkNameRsp o = (QueryRemarkNameRsp) other;
        // ret is compared null-safely, since build() does not enforce the required ret.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret, o.ret)
                && remarks.equals(o.remarks);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null ret counts as 0 in the multiply-by-37 fold; the result is cached in the
            // inherited hashCode field, with 0 meaning not yet computed.
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + remarks.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ret=");
        builder.append(ret);
        // An empty list is left out, so ret=7 with no remarks prints QueryRemarkNameRsp{ret=7}.
        if (!remarks.isEmpty()) {
            builder.append(", remarks=");
            builder.append(remarks);
        }
        return builder.replace(0, 2, "QueryRemarkNameRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<QueryRemarkNameRsp, Builder> {
        public Integer ret;
        public List<Remark> remarks;

        public Builder() {
            // A fresh mutable list is needed because decode appends to remarks directly.
            remarks = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * The given elements are appended to the builder's own list, copied only in build().
         */
        public Builder addAllRemarks(List<Remark> remarks) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(remarks);
            this.remarks.addAll(remarks);
            return this;
        }

        @Override
        public QueryRemarkNameRsp build() {
            return new QueryRemarkNameRsp(ret, remarks, super.buildUnknownFields());
        }
    }

    private static final class QueryRemarkNameRspAdapter extends ProtoAdapter<QueryRemarkNameRsp> {
        public QueryRemarkNameRspAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, QueryRemarkNameRsp.class);
        }

        @Override
        public int encodedSize(QueryRemarkNameRsp value) {
            // Each Remark entry adds its own tag and length prefix; the total must equal what
            // encode writes, since it serves as this message's length prefix when nested.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + Remark.ADAPTER.asRepeated().encodedSizeWithTag(2, value.remarks)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, QueryRemarkNameRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            Remark.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.remarks);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public QueryRemarkNameRsp decode(ProtoReader reader) throws IOException {
            QueryRemarkNameRsp.Builder builder = new QueryRemarkNameRsp.Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // One Remark per tag-2 occurrence, appended, so the list keeps wire order.
                        builder.remarks.add(Remark.ADAPTER.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are decoded raw by wire type and stored, so encode writes
                        // them back after the known fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public QueryRemarkNameRsp redact(QueryRemarkNameRsp value) {
            QueryRemarkNameRsp.Builder builder = value.newBuilder();
            // Each Remark is replaced by its redacted form, which under Remark's adapter only
            // strips its unknown fields; ret is kept.
            com.squareup.wire.internal.Internal.redactElements(builder.remarks, Remark.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    // Special methods

    public static final QueryRemarkNameRsp parseFrom(byte[] bytes) throws IOException {
        // Decodes the whole array as one message; malformed bytes throw IOException.
        return ADAPTER.decode(bytes);
    }

    // Accessors

    public Integer getRet() {
        // Use hasRet to tell an absent ret from an explicit 0.
        return ret == null ? DEFAULT_RET : ret;
    }

    public List<Remark> getRemarksList() {
        return remarks == null ? new ArrayList<Remark>() : remarks;
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasRemarksList() {
        return remarks != null;
    }
}
