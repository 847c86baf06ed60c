/*
 * Holds a response made of an unsigned 32-bit return code and a repeated list of SquareColumn
 * messages under tag 4, and converts it to and from protobuf bytes with the Wire runtime.
 * parseFrom() drives the nested adapter, which appends each tag-4 entry to the Builder's mutable
 * list and keeps unrecognised tags as unknown fields. The constructor stores an immutable copy of
 * the list, while newBuilder() hands out a separate mutable copy, so editing a builder does not
 * change an existing message. build() requires no field.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetSquareResponse
        extends Message<GetSquareResponse, GetSquareResponse.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<GetSquareResponse> ADAPTER = new ProtoAdapter_GetSquareResponse();
    /**
     * Returned by getRetCode() when no code was set.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.SquareColumn#ADAPTER", label = WireField.Label.REPEATED)
    public final List<SquareColumn> columns;

    public GetSquareResponse(Integer retCode, List<SquareColumn> columns) {
        this(retCode, columns, ByteString.EMPTY);
    }

    public GetSquareResponse(Integer retCode, List<SquareColumn> columns, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // The message keeps an immutable copy, so later changes to the caller's list or a
        // builder's list do not reach it.
        this.columns = com.squareup.wire.internal.Internal.immutableCopyOf("columns", columns);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // A fresh mutable copy, so the builder can add columns without touching this message's
        // immutable list.
        builder.columns = com.squareup.wire.internal.Internal.copyOf("columns", this.columns);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof GetSquareResponse)) {
            return false;
        }
        GetSquareResponse squareResponse = (GetSquareResponse) object;
        // retCode is compared null-safely because build() allows null; the columns
        // list always exists once constructed.
        if (unknownFields().equals(squareResponse.unknownFields()) && com.squareup.wire.internal.Internal.equals(retCode, squareResponse.retCode) && columns.equals(squareResponse.columns)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            // Cached in the inherited hashCode field and recomputed whenever the stored value is
            // 0; a null retCode contributes 0, and the list hash depends on element order.
            result = (((unknownFields().hashCode() * 37) + (retCode != null ? retCode.hashCode() : 0)) * 37) + columns.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", retCode=");
        sb.append(retCode);
        // An empty column list is left out of the text, so retCode 0 with no columns prints
        // GetSquareResponse{retCode=0}.
        if (!columns.isEmpty()) {
            sb.append(", columns=");
            sb.append(columns);
        }
        return sb.replace(0, 2, "GetSquareResponse{").append('}').toString();
    }

    public static final GetSquareResponse parseFrom(byte[] data) throws IOException {
        // Malformed bytes surface as an IOException to the caller.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Gives 0 for an absent code; hasRetCode() tells that apart from an explicit 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public List<SquareColumn> getColumnsList() {
        // A new empty ArrayList is returned for a null list; otherwise the message's own immutable
        // list is returned.
        return this.columns == null ? new ArrayList<>() : this.columns;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasColumnsList() {
        // Returns true for an empty list, since only null counts as absent.
        return this.columns != null;
    }

    private static final class ProtoAdapter_GetSquareResponse extends ProtoAdapter<GetSquareResponse> {
        public ProtoAdapter_GetSquareResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetSquareResponse.class);
        }

        @Override
        public int encodedSize(GetSquareResponse getSquareResponse) {
            // The repeated adapter sums one tagged, length-prefixed entry per column, and an empty
            // list adds 0. Example: retCode 0 with no columns and no unknown fields gives 2 bytes.
            int size1 = ProtoAdapter.UINT32.encodedSizeWithTag(1, getSquareResponse.retCode) + SquareColumn.ADAPTER.asRepeated().encodedSizeWithTag(4, getSquareResponse.columns);
            return size1 + getSquareResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetSquareResponse getSquareResponse) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getSquareResponse.retCode);
            // Columns are written in list order, each as its own tag-4 field.
            SquareColumn.ADAPTER.asRepeated().encodeWithTag(writer, 4, getSquareResponse.columns);
            writer.writeBytes(getSquareResponse.unknownFields());
        }

        @Override
        public GetSquareResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    if (tag != 1) {
                        if (tag != 4) {
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        } else {
                            // Each tag-4 occurrence appends one decoded column, so wire order
                            // becomes list order; unlike retCode, repeats accumulate instead of
                            // overwriting.
                            builder.columns.add(SquareColumn.ADAPTER.decode(reader));
                        }
                    } else {
                        // A repeated tag 1 overwrites the earlier code.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetSquareResponse redact(GetSquareResponse getSquareResponse) {
            Builder builder = getSquareResponse.newBuilder();
            // Each column in the builder's copied list is replaced by its redacted form; the
            // original message's list is untouched.
            com.squareup.wire.internal.Internal.redactElements(builder.columns, SquareColumn.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetSquareResponse, Builder> {
        /**
         * Starts empty, so decode can append without a null check.
         */
        public List<SquareColumn> columns = com.squareup.wire.internal.Internal.newMutableList();
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder addAllColumns(List<SquareColumn> columns) {
            // Null elements are rejected here, before anything is appended.
            com.squareup.wire.internal.Internal.checkElementsNotNull(columns);
            this.columns.addAll(columns);
            return this;
        }

        @Override
        public GetSquareResponse build() {
            // Unknown fields collected during decode are attached here, and the constructor copies
            // columns again into an immutable list.
            return new GetSquareResponse(this.retCode, this.columns, super.buildUnknownFields());
        }
    }
}
