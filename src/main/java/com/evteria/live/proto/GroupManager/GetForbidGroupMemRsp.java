/*
 * Defines a Wire protobuf response message that carries a return code, a paging cursor, an
 * optional message string and a repeated list of FansGroupMemInfo records. The private adapter
 * turns bytes into a message and back: decode fills a Builder tag by tag and then calls build,
 * while encode writes tags 1 to 4 and then the preserved unknown bytes. newBuilder and build move
 * data between the immutable message and its mutable Builder by copying the list, so neither side
 * sees the other's later changes. Getters substitute defaults for null fields, and has* methods
 * report whether a field was set.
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

public final class GetForbidGroupMemRsp extends Message<GetForbidGroupMemRsp, GetForbidGroupMemRsp.Builder> {
    public static final ProtoAdapter<GetForbidGroupMemRsp> ADAPTER = new ForbidGroupMemRspAdapter();
    private static final long serialVersionUID = 0L;
    /**
     * These defaults are only what the getters return for a null field; they are never written
     * into the fields themselves.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Long DEFAULT_CURSOR = 0L;
    public static final String DEFAULT_RETMSG = "";
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED)
    public final Long cursor;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    /**
     * Repeated field: each element is written as its own tag-4 record, and decode appends one
     * element for each such record.
     */
    @WireField(tag = 4, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FansGroupMemInfo> fgMemInfo;

    public GetForbidGroupMemRsp(Integer retCode, Long cursor, String retMsg, List<FansGroupMemInfo> fgMemInfo) {
        this(retCode, cursor, retMsg, fgMemInfo, ByteString.EMPTY);
    }

    public GetForbidGroupMemRsp(Integer retCode, Long cursor, String retMsg, List<FansGroupMemInfo> fgMemInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.cursor = cursor;
        this.retMsg = retMsg;
        // The list is stored as an immutable copy, so later changes to the caller's or a Builder's
        // list do not reach this message.
        this.fgMemInfo = Internal.immutableCopyOf("fgMemInfo", fgMemInfo);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.cursor = this.cursor;
        builder.retMsg = this.retMsg;
        // A mutable copy lets the Builder add or redact elements without touching this message's
        // immutable list.
        builder.fgMemInfo = Internal.copyOf("fgMemInfo", this.fgMemInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetForbidGroupMemRsp)) {
            return false;
        }
        GetForbidGroupMemRsp o = (GetForbidGroupMemRsp) other;
        // Preserved unknown bytes count toward equality, so two messages with the same known
        // fields but different unknown bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.cursor, o.cursor) && Internal.equals(this.retMsg, o.retMsg) && this.fgMemInfo.equals(o.fgMemInfo)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet, so a message whose hash
        // really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies by 37 before adding the next field. A null field contributes 0.
        int hashCode = ((((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.cursor != null ? this.cursor.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37;
        result = hashCode + this.fgMemInfo.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each field is prefixed with ", ". The replace at the end swaps the first two characters
        // for the class name, so retCode=0 and cursor=5 give "GetForbidGroupMemRsp{retCode=0,
        // cursor=5}". retCode and cursor are appended even when null, and then print as "null".
        builder.append(", retCode=");
        builder.append(this.retCode);
        builder.append(", cursor=");
        builder.append(this.cursor);
        if (this.retMsg != null) {
            builder.append(", retMsg=");
            builder.append(this.retMsg);
        }
        if (!this.fgMemInfo.isEmpty()) {
            builder.append(", fgMemInfo=");
            builder.append(this.fgMemInfo);
        }
        return builder.replace(0, 2, "GetForbidGroupMemRsp{").append('}').toString();
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public Long getCursor() {
        return this.cursor == null ? DEFAULT_CURSOR : this.cursor;
    }

    public boolean hasCursor() {
        return this.cursor != null;
    }

    public String getRetMsg() {
        return this.retMsg == null ? "" : this.retMsg;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public List<FansGroupMemInfo> getFgMemInfoList() {
        // When the field is null, each call returns a new empty ArrayList, so additions to it are
        // not kept on the message.
        return this.fgMemInfo == null ? new ArrayList<>() : this.fgMemInfo;
    }

    public boolean hasFgMemInfoList() {
        return this.fgMemInfo != null;
    }

    public static final GetForbidGroupMemRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message and throws IOException if the bytes are
        // malformed.
        return ADAPTER.decode(data);
    }

    private static final class ForbidGroupMemRspAdapter extends ProtoAdapter<GetForbidGroupMemRsp> {
        public ForbidGroupMemRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetForbidGroupMemRsp.class);
        }

        public int encodedSize(GetForbidGroupMemRsp value) {
            // The sum must include the same pieces as encode, because the length prefix of a
            // length-delimited message depends on it.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.INT64.encodedSizeWithTag(2, value.cursor)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.retMsg)) + FansGroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.fgMemInfo)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetForbidGroupMemRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.cursor);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.retMsg);
            FansGroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.fgMemInfo);
            // Unknown fields kept from decoding are written back unchanged after the known ones,
            // so a re-encoded message does not lose them.
            writer.writeBytes(value.unknownFields());
        }

        public GetForbidGroupMemRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessage once the loop ends, which closes this
            // message's length-delimited scope.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 when the bytes of this message are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setCursor(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 3:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.fgMemInfo.add(FansGroupMemInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags this schema does not know are read with the raw adapter for their
                        // wire encoding and kept as unknown fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GetForbidGroupMemRsp redact(GetForbidGroupMemRsp value) {
            Builder builder = value.newBuilder();
            // Only the member records are redacted, each through its own adapter; retCode, cursor
            // and retMsg are kept, and unknown fields are dropped.
            Internal.redactElements(builder.fgMemInfo, FansGroupMemInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetForbidGroupMemRsp, Builder> {
        /**
         * Starts as an empty mutable list so that decode can append elements directly without a
         * setter.
         */
        public List<FansGroupMemInfo> fgMemInfo = Internal.newMutableList();
        public Long cursor;
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setCursor(Long cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * This appends to the current list. The given list must contain no null elements.
         */
        public Builder addAllFgMemInfo(List<FansGroupMemInfo> fgMemInfo) {
            Internal.checkElementsNotNull(fgMemInfo);
            this.fgMemInfo.addAll(fgMemInfo);
            return this;
        }

        public GetForbidGroupMemRsp build() {
            // The constructor copies the Builder's list, so the Builder can keep being changed
            // after build without affecting the message.
            return new GetForbidGroupMemRsp(this.retCode, this.cursor, this.retMsg, this.fgMemInfo, super.buildUnknownFields());
        }
    }
}
