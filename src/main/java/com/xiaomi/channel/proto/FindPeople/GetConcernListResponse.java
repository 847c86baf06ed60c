/*
 * Defines the immutable response to a concern list query. It holds a return code, an error
 * message, the offset to ask for next, and a repeated list of ConcernInfo entries. parseFrom
 * passes raw bytes to the nested adapter, whose decode loop fills a Builder tag by tag and appends
 * one ConcernInfo for each tag-4 record; build() then fixes the list into the message. Callers
 * read through the get methods, which put defaults in place of absent fields. The has methods tell
 * an absent field apart from one sent with its default value.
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

public final class GetConcernListResponse extends Message<GetConcernListResponse, GetConcernListResponse.Builder> {
    public static final ProtoAdapter<GetConcernListResponse> ADAPTER = new ProtoAdapter_GetConcernListResponse();
    public static final String DEFAULT_ERRMSG = "";
    public static final Integer DEFAULT_NEXTSTART = 0;
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Repeated field: each element is written as its own tag-4 record, and the list order is the
     * order on the wire.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.FindPeople.ConcernInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ConcernInfo> concernInfo;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer nextStart;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    public GetConcernListResponse(Integer retCode, String errMsg, Integer nextStart, List<ConcernInfo> list) {
        this(retCode, errMsg, nextStart, list, ByteString.EMPTY);
    }

    public GetConcernListResponse(Integer retCode, String errMsg, Integer nextStart, List<ConcernInfo> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.nextStart = nextStart;
        // The message keeps an unmodifiable copy, so later changes to the caller's list or the
        // builder's list do not show through.
        this.concernInfo = Internal.immutableCopyOf("concernInfo", list);
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        builder.nextStart = this.nextStart;
        // The builder gets a mutable copy, so appending to it leaves this message's list
        // untouched.
        builder.concernInfo = Internal.copyOf("concernInfo", this.concernInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetConcernListResponse)) {
            return false;
        }
        GetConcernListResponse getConcernListResponse = (GetConcernListResponse) obj;
        // Lists compare element by element in order, so the same entries in a different order make
        // two responses unequal.
        if (!unknownFields().equals(getConcernListResponse.unknownFields()) || !Internal.equals(this.retCode, getConcernListResponse.retCode) || !Internal.equals(this.errMsg, getConcernListResponse.errMsg) || !Internal.equals(this.nextStart, getConcernListResponse.nextStart) || !this.concernInfo.equals(getConcernListResponse.concernInfo)) {
            return false;
        }
        return true;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Uses the same multiply-by-37 fold ending with the list hash L. With u as the
        // unknown-field hash and all three scalars null, the result is u*37^4 + L, which is
        // u*1874161 + L, wrapping on int overflow.
        int hashCode = (((((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.errMsg != null ? this.errMsg.hashCode() : 0)) * 37) + (this.nextStart != null ? this.nextStart.hashCode() : 0)) * 37) + this.concernInfo.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.retCode != null) {
            sb.append(", retCode=");
            sb.append(this.retCode);
        }
        if (this.errMsg != null) {
            sb.append(", errMsg=");
            sb.append(this.errMsg);
        }
        if (this.nextStart != null) {
            sb.append(", nextStart=");
            sb.append(this.nextStart);
        }
        // An empty list is left out of the text, while the scalar fields are left out only when
        // they are null.
        if (!this.concernInfo.isEmpty()) {
            sb.append(", concernInfo=");
            sb.append(this.concernInfo);
        }
        StringBuilder replace = sb.replace(0, 2, "GetConcernListResponse{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Passes on the IOException thrown when the bytes cannot be read as this message.
     */
    public static final GetConcernListResponse parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        Integer value = this.retCode;
        // An absent retCode reads as 0, the same as a retCode sent as 0; hasRetCode is the way to
        // tell them apart.
        return value == null ? DEFAULT_RETCODE : value;
    }

    public String getErrMsg() {
        String value = this.errMsg;
        // An absent errMsg gives an empty string, so callers never see null here.
        return value == null ? "" : value;
    }

    public Integer getNextStart() {
        Integer value = this.nextStart;
        return value == null ? DEFAULT_NEXTSTART : value;
    }

    public List<ConcernInfo> getConcernInfoList() {
        List<ConcernInfo> list = this.concernInfo;
        // The fallback is a new ArrayList on each call, so changes made to it are not kept
        // anywhere.
        return list == null ? new ArrayList<>() : list;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    public boolean hasNextStart() {
        return this.nextStart != null;
    }

    public boolean hasConcernInfoList() {
        // An empty list still counts as present here. To see whether any entries arrived, check
        // isEmpty on getConcernInfoList.
        return this.concernInfo != null;
    }

    public static final class Builder extends Message.Builder<GetConcernListResponse, Builder> {
        public String errMsg;
        /**
         * Starts as an empty list instead of null, so decode and addAllConcernInfo can append
         * without checking.
         */
        public List<ConcernInfo> concernInfo = Internal.newMutableList();
        public Integer nextStart;
        public Integer retCode;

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
         * Appends to the list.
         */
        public Builder addAllConcernInfo(List<ConcernInfo> list) {
            // A null element is rejected before anything is appended, so a failed call leaves the
            // list unchanged.
            Internal.checkElementsNotNull(list);
            this.concernInfo.addAll(list);
            return this;
        }

        public GetConcernListResponse build() {
            // Unset scalar fields stay null. The list is passed as it is, and may be empty.
            return new GetConcernListResponse(this.retCode, this.errMsg, this.nextStart, this.concernInfo, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetConcernListResponse extends ProtoAdapter<GetConcernListResponse> {
        public ProtoAdapter_GetConcernListResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetConcernListResponse.class);
        }

        public int encodedSize(GetConcernListResponse getConcernListResponse) {
            // The repeated field's size is the sum of each element's tagged, length-prefixed size.
            // This must stay in step with what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, getConcernListResponse.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, getConcernListResponse.errMsg) + ProtoAdapter.UINT32.encodedSizeWithTag(3, getConcernListResponse.nextStart) + ConcernInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, getConcernListResponse.concernInfo) + getConcernListResponse.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetConcernListResponse getConcernListResponse) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getConcernListResponse.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, getConcernListResponse.errMsg);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, getConcernListResponse.nextStart);
            ConcernInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, getConcernListResponse.concernInfo);
            writer.writeBytes(getConcernListResponse.unknownFields());
        }

        public GetConcernListResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.setErrMsg(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 3) {
                    builder.setNextStart(ProtoAdapter.UINT32.decode(protoReader));
                } else if (nextTag != 4) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // Each tag-4 record holds one ConcernInfo, which its own adapter decodes and
                    // the loop appends, so entries keep their wire order.
                    builder.concernInfo.add(ConcernInfo.ADAPTER.decode(protoReader));
                }
            }
        }

        public GetConcernListResponse redact(GetConcernListResponse getConcernListResponse) {
            Builder newBuilder = getConcernListResponse.newBuilder();
            // Replaces each ConcernInfo with its adapter's redacted form, then drops the unknown
            // fields; the scalar fields pass through unchanged.
            Internal.redactElements(newBuilder.concernInfo, ConcernInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
