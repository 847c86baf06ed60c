/*
 * Holds a response made of a status code, an error message, a next-start number, a repeated list
 * of NearInfo entries and a sex-type number, and converts it to and from the protobuf wire format
 * through Wire. Bytes come in through parseFrom, which hands them to the nested adapter. Its
 * decode fills a Builder tag by tag, and build() produces the immutable message. Encoding writes
 * the same fields back in tag order, followed by any unknown fields kept from decoding. Getters
 * fill in defaults for absent fields, while the has methods report whether a field was actually
 * present.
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

/**
 * 获取附近中的人响应
 */
public final class GetNearListResponse extends Message<GetNearListResponse, GetNearListResponse.Builder> {
    /**
     * Shared adapter passed to every instance's superclass constructor; parseFrom and the encoding
     * of this message both go through it.
     */
    public static final ProtoAdapter<GetNearListResponse> ADAPTER = new ProtoAdapter_GetNearListResponse();

    private static final long serialVersionUID = 0L;

    /**
     * The defaults are only what the getters return for an absent field; encode never writes them,
     * so an absent field stays absent on the wire.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_ERRMSG = "";

    public static final Integer DEFAULT_NEXTSTART = 0;

    public static final Integer DEFAULT_SEXTYPE = 0;

    /**
     * A uint32 decodes into a signed Integer, so a wire value above 2147483647 reads back as
     * negative; nextStart and sexType share this limit.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer nextStart;

    /**
     * Repeated field: each tag-4 record on the wire becomes one element, kept in arrival order.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.FindPeople.NearInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<NearInfo> nearInfo;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sexType;

    public GetNearListResponse(Integer retCode, String errMsg, Integer nextStart,
                               List<NearInfo> nearInfo, Integer sexType) {
        this(retCode, errMsg, nextStart, nearInfo, sexType, ByteString.EMPTY);
    }

    /**
     * Takes the unknown-field bytes kept from decoding so that re-encoding reproduces them. The
     * list is stored as an immutable copy, so later changes to the caller's or a builder's list do
     * not reach the message.
     */
    public GetNearListResponse(Integer retCode, String errMsg, Integer nextStart,
                               List<NearInfo> nearInfo, Integer sexType,
                               ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.errMsg = errMsg;
        this.nextStart = nextStart;
        this.nearInfo = Internal.immutableCopyOf("nearInfo", nearInfo);
        this.sexType = sexType;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.errMsg = errMsg;
        builder.nextStart = nextStart;
        // The builder gets a mutable copy, because the message's own list is immutable and builder
        // edits must not touch this instance.
        builder.nearInfo = Internal.copyOf("nearInfo", nearInfo);
        builder.sexType = sexType;
        // Carries unknown fields over, so a message rebuilt from this builder still encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetNearListResponse)) return false;
        GetNearListResponse o = (GetNearListResponse) other;
        // Unknown fields take part in equality, so two responses with identical known fields but
        // different unrecognised bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(errMsg, o.errMsg)
                && Internal.equals(nextStart, o.nextStart)
                && nearInfo.equals(o.nearInfo)
                && Internal.equals(sexType, o.sexType);
    }

    public int hashCode() {
        // The hash is cached in the field inherited from Message, with 0 meaning not yet computed,
        // so a result that happens to be 0 is recomputed on each call. An absent field adds 0
        // before the next multiply by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (errMsg != null ? errMsg.hashCode() : 0);
            result = result * 37 + (nextStart != null ? nextStart.hashCode() : 0);
            result = result * 37 + nearInfo.hashCode();
            result = result * 37 + (sexType != null ? sexType.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a leading comma, and the final replace swaps the first two
        // characters for the type name. With only retCode 3 set, ", retCode=3" becomes
        // "GetNearListResponse{retCode=3}". With nothing set, the replace on the empty builder
        // yields "GetNearListResponse{}".
        if (retCode != null) builder.append(", retCode=").append(retCode);
        if (errMsg != null) builder.append(", errMsg=").append(errMsg);
        if (nextStart != null) builder.append(", nextStart=").append(nextStart);
        // An empty list is left out, matching how encode writes no tag-4 records for it.
        if (!nearInfo.isEmpty()) builder.append(", nearInfo=").append(nearInfo);
        if (sexType != null) builder.append(", sexType=").append(sexType);
        return builder.replace(0, 2, "GetNearListResponse{").append('}').toString();
    }

    /**
     * Throws IOException when the bytes are not a well-formed encoding of this message.
     */
    public static final GetNearListResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Unlike the public field, an absent retCode reads as 0 here, which cannot be told apart from
     * an explicit 0 unless hasRetCode is checked; the other getters follow the same pattern.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getErrMsg() {
        if (this.errMsg == null) {
            return DEFAULT_ERRMSG;
        }
        return this.errMsg;
    }

    public Integer getNextStart() {
        if (this.nextStart == null) {
            return DEFAULT_NEXTSTART;
        }
        return this.nextStart;
    }

    public List<NearInfo> getNearInfoList() {
        if (this.nearInfo == null) {
            return new ArrayList<NearInfo>();
        }
        return this.nearInfo;
    }

    public Integer getSexType() {
        if (this.sexType == null) {
            return DEFAULT_SEXTYPE;
        }
        return this.sexType;
    }

    /**
     * True when the field was set or decoded, even if its value equals the default, so an explicit
     * 0 on the wire counts as present.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    public boolean hasNextStart() {
        return this.nextStart != null;
    }

    public boolean hasNearInfoList() {
        return this.nearInfo != null;
    }

    public boolean hasSexType() {
        return this.sexType != null;
    }

    /**
     * Mutable collector used both by callers and by decode; its fields are public and may be
     * assigned directly, as decode does when it appends to the list.
     */
    public static final class Builder extends Message.Builder<GetNearListResponse, Builder> {
        public Integer retCode;

        public String errMsg;

        public Integer nextStart;

        public List<NearInfo> nearInfo;

        public Integer sexType;

        /**
         * The list starts empty and mutable so that decode and addAllNearInfo can append to it.
         */
        public Builder() {
            nearInfo = Internal.newMutableList();
        }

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
         * The given elements are appended to entries already held; a null element fails here
         * rather than at build time.
         */
        public Builder addAllNearInfo(List<NearInfo> nearInfo) {
            Internal.checkElementsNotNull(nearInfo);
            this.nearInfo.addAll(nearInfo);
            return this;
        }

        public Builder setSexType(Integer sexType) {
            this.sexType = sexType;
            return this;
        }

        /**
         * Each build makes a fresh immutable copy of the list, so the builder can keep changing
         * and be built again without affecting earlier messages.
         */
        public GetNearListResponse build() {
            return new GetNearListResponse(retCode, errMsg, nextStart, nearInfo, sexType, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetNearListResponse extends ProtoAdapter<GetNearListResponse> {
        public ProtoAdapter_GetNearListResponse() {
            // Length-delimited, so wherever this message is nested it is written with a length
            // prefix.
            super(FieldEncoding.LENGTH_DELIMITED, GetNearListResponse.class);
        }

        /**
         * Must add up to exactly the bytes encode writes. A null field contributes nothing, just
         * as encode skips it, and an empty list contributes nothing as well.
         */
        public int encodedSize(GetNearListResponse value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.nextStart)
                    + NearInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.nearInfo)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.sexType)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetNearListResponse value) throws IOException {
            // Fields go out in tag order, followed by the raw unknown-field bytes kept from
            // decoding.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.nextStart);
            NearInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.nearInfo);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.sexType);
            writer.writeBytes(value.unknownFields());
        }

        public GetNearListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessage once all fields are read, so the reader
            // returns to the enclosing scope.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are used up. A scalar tag seen twice
            // keeps the last value, while each tag 4 appends one decoded NearInfo.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setNextStart(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.nearInfo.add(NearInfo.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setSexType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read according to their wire encoding and kept, so
                        // they survive a decode and re-encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GetNearListResponse redact(GetNearListResponse value) {
            // Redaction redacts each NearInfo element and clears unknown fields; the scalar fields
            // and the error message are kept as they are.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.nearInfo, NearInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
