/*
 * Immutable Wire protobuf reply message with retCode (tag 1), errMsg (tag 2), nextStart (tag 3)
 * and a repeated list of BroadCastInfo entries (tag 4). parseFrom hands bytes to ADAPTER, whose
 * decode loop collects fields into a Builder and then builds the message; encoding runs the same
 * adapter in the other direction. Scalar fields may be null, and the get* methods then fall back
 * to defaults. The list is copied into an unmodifiable form at construction and is empty when no
 * entries arrive. Unrecognized tags survive as unknown fields.
 */
package com.xiaomi.channel.proto.FindPeople;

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

public final class GetBroadCastListResponse extends Message<GetBroadCastListResponse, GetBroadCastListResponse.Builder> {
    public static final ProtoAdapter<GetBroadCastListResponse> ADAPTER = new ProtoAdapter_GetBroadCastListResponse();
    public static final Integer DEFAULT_NEXTSTART = Integer.valueOf(0);
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    public static final String DEFAULT_ERRMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Each tag-4 record on the wire becomes one element, in arrival order; an empty list means no
     * such records.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.FindPeople.BroadCastInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<BroadCastInfo> broadCast;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer nextStart;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public GetBroadCastListResponse(Integer retCode, String errMsg, Integer nextStart, List<BroadCastInfo> list) {
        this(retCode, errMsg, nextStart, list, ByteString.EMPTY);
    }

    /**
     * Internal.immutableCopyOf rejects a null list and copies the entries, so later edits to the
     * caller's list or to a builder's list never reach this message.
     */
    public GetBroadCastListResponse(Integer retCode, String errMsg, Integer nextStart, List<BroadCastInfo> list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.nextStart = nextStart;
        this.broadCast = Internal.immutableCopyOf("broadCast", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        builder.nextStart = this.nextStart;
        // Gives the builder its own mutable copy, so appends or in-place redaction on the builder
        // leave this message unchanged.
        builder.broadCast = Internal.copyOf("broadCast", this.broadCast);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetBroadCastListResponse)) {
            return false;
        }
        GetBroadCastListResponse getBroadCastListResponse = (GetBroadCastListResponse) obj;
        // The list is compared with List.equals, which is element-wise and order-sensitive;
        // unknown-field bytes must also match.
        if (unknownFields().equals(getBroadCastListResponse.unknownFields()) && Internal.equals(this.retCode, getBroadCastListResponse.retCode) && Internal.equals(this.errMsg, getBroadCastListResponse.errMsg) && Internal.equals(this.nextStart, getBroadCastListResponse.nextStart) && this.broadCast.equals(getBroadCastListResponse.broadCast)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field; 0 means "not computed", so a hash of exactly 0
        // is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode();
        i = ((this.retCode != null ? this.retCode.hashCode() : 0) + (hashCode * 37)) * 37;
        hashCode = this.errMsg != null ? this.errMsg.hashCode() : 0;
        hashCode += i;
        // Overall h = (((u*37 + retCode)*37 + errMsg)*37 + nextStart)*37 + list hash, with null
        // scalars counting as 0.
        hashCode = (this.nextStart != null ? this.nextStart.hashCode() : 0) + (hashCode * 37);
        i = (hashCode * 37) + this.broadCast.hashCode();
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.retCode != null) {
            stringBuilder.append(", retCode=");
            stringBuilder.append(this.retCode);
        }
        if (this.errMsg != null) {
            stringBuilder.append(", errMsg=");
            stringBuilder.append(this.errMsg);
        }
        if (this.nextStart != null) {
            stringBuilder.append(", nextStart=");
            stringBuilder.append(this.nextStart);
        }
        // An empty list is left out of the text just as null scalars are; errMsg is appended raw,
        // without quotes.
        if (!this.broadCast.isEmpty()) {
            stringBuilder.append(", broadCast=");
            stringBuilder.append(this.broadCast);
        }
        // Replaces the first entry's leading ", " with the prefix, e.g. ", retCode=0,
        // nextStart=20" becomes "GetBroadCastListResponse{retCode=0, nextStart=20}".
        StringBuilder replace = stringBuilder.replace(0, 2, "GetBroadCastListResponse{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Decodes one complete serialized message; the declared IOException propagates from the
     * adapter when the bytes cannot be parsed.
     */
    public static final GetBroadCastListResponse parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getErrMsg() {
        if (this.errMsg == null) {
            return "";
        }
        return this.errMsg;
    }

    public Integer getNextStart() {
        if (this.nextStart == null) {
            return DEFAULT_NEXTSTART;
        }
        return this.nextStart;
    }

    public List<BroadCastInfo> getBroadCastList() {
        if (this.broadCast == null) {
            return new ArrayList<>();
        }
        return this.broadCast;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    /**
     * Distinguishes an absent errMsg from an explicitly empty one, since getErrMsg returns "" for
     * both.
     */
    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    public boolean hasNextStart() {
        return this.nextStart != null;
    }

    public boolean hasBroadCastList() {
        return this.broadCast != null;
    }

    private static final class ProtoAdapter_GetBroadCastListResponse extends ProtoAdapter<GetBroadCastListResponse> {
        public ProtoAdapter_GetBroadCastListResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetBroadCastListResponse.class);
        }

        @Override
        public int encodedSize(GetBroadCastListResponse response) {
            // The repeated adapter sizes each entry separately, each with its own tag-4 key and
            // length prefix, because message-typed repeated fields are not packed.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, response.errMsg)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, response.nextStart)
                    + BroadCastInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, response.broadCast)
                    + response.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetBroadCastListResponse response) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, response.errMsg);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, response.nextStart);
            // Each entry is written as its own tag-4 record in list order, and decode appends one
            // entry per record, so a round trip keeps the order.
            BroadCastInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, response.broadCast);
            writer.writeBytes(response.unknownFields());
        }

        @Override
        public GetBroadCastListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Scalar tags that repeat overwrite the earlier value, while tag 4 accumulates.
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 3:
                        builder.setNextStart(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 4:
                        // Appends straight to the builder's list rather than through a setter, so
                        // every occurrence of tag 4 adds one entry.
                        builder.broadCast.add(BroadCastInfo.ADAPTER.decode(reader));
                        continue;
                    default:
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetBroadCastListResponse redact(GetBroadCastListResponse response) {
            Builder builder = response.newBuilder();
            // redactElements replaces each entry in the builder's mutable list with its redacted
            // form, which is why newBuilder hands out a copy; the scalar fields are kept as they
            // are.
            Internal.redactElements(builder.broadCast, BroadCastInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetBroadCastListResponse, Builder> {
        public String errMsg;
        public Integer nextStart;
        public Integer retCode;
        /**
         * Starts empty and mutable so decode can append to it; build copies it, so reusing the
         * builder after build does not change messages already built.
         */
        public List<BroadCastInfo> broadCast = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        public Builder setNextStart(Integer nextStart) {
            this.nextStart = nextStart;
            return this;
        }

        /**
         * This appends to the list. A null list or null elements are rejected.
         */
        public Builder addAllBroadCast(List<BroadCastInfo> broadCast) {
            Internal.checkElementsNotNull(broadCast);
            this.broadCast.addAll(broadCast);
            return this;
        }

        @Override
        public GetBroadCastListResponse build() {
            // No check is made: any scalar may be null, and the list is copied here.
            return new GetBroadCastListResponse(this.retCode, this.errMsg, this.nextStart, this.broadCast, super.buildUnknownFields());
        }
    }
}
