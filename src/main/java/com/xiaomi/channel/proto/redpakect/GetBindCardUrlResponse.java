/*
 * Wire protobuf message holding a numeric result code (tag 1), a URL string (tag 2) and a repeated
 * list of PayParam entries (tag 3). The nested adapter sizes, encodes and decodes these fields in
 * tag order, and keeps tags it does not recognize as unknown fields that are written back after
 * the known ones. decode fills a Builder field by field and then calls build() to create the
 * immutable message; newBuilder and redact go the other way, copying a message back into a
 * Builder. Getters turn a null field into 0, an empty string or an empty list, while the has*
 * methods report whether a value was actually present.
 */
package com.xiaomi.channel.proto.redpakect;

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

public final class GetBindCardUrlResponse extends Message<GetBindCardUrlResponse, GetBindCardUrlResponse.Builder> {
    /**
     * Single adapter shared by encoding, decoding and parseFrom; the constructor hands it to the
     * base Message, which is how each instance knows how to serialize itself.
     */
    public static final ProtoAdapter<GetBindCardUrlResponse> ADAPTER = new ProtoAdapter_GetBindCardUrlResponse();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_BIND_CARD_URL = "";
    /**
     * getRetCode falls back to this when ret_code is null, so a missing code reads as 0; only
     * hasRetCode tells the two apart.
     */
    public static final Integer DEFAULT_RET_CODE = 0;
    /**
     * Optional tag 2; null means absent, and the adapter then neither counts nor writes anything
     * for it.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String bind_card_url;
    /**
     * Marked required, yet Builder.build() never checks it, so a decoded message without tag 1
     * gets a null ret_code.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;
    /**
     * Never null in a built message because the constructor always stores a copy; an empty list
     * means no tag 3 entries were present.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.redpakect.PayParam#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PayParam> params;

    private static final class ProtoAdapter_GetBindCardUrlResponse extends ProtoAdapter<GetBindCardUrlResponse> {
        public ProtoAdapter_GetBindCardUrlResponse() {
            // LENGTH_DELIMITED because when this message is nested in another it is written as a
            // length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, GetBindCardUrlResponse.class);
        }

        @Override
        public int encodedSize(GetBindCardUrlResponse value) {
            // Must equal the byte count encode writes, since a length prefix is computed from it;
            // null fields count 0. Example: ret_code 0, bind_card_url "ab" and no params give 2
            // (key byte 8 plus one varint byte) plus 4 (key, length 2, two chars), so 6 bytes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.bind_card_url)) + PayParam.ADAPTER.asRepeated().encodedSizeWithTag(3, value.params) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetBindCardUrlResponse value) throws IOException {
            // Fields go out in tag order, then unknown fields are appended verbatim so tags this
            // class does not know survive a decode-encode round trip.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.bind_card_url);
            PayParam.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.params);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetBindCardUrlResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties beginMessage to endMessage, which checks that exactly this message's
            // bytes were consumed.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the message's bytes are used up, which ends the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated scalar tag simply overwrites the builder field, so the
                            // last occurrence wins.
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setBindCardUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            // Each tag 3 occurrence appends one PayParam, keeping wire order.
                            builder.params.add(PayParam.ADAPTER.decode(reader));
                            break;
                        default:
                            // An unrecognized tag is read raw according to its wire encoding and
                            // stored on the builder, so encode writes it back unchanged.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetBindCardUrlResponse redact(GetBindCardUrlResponse value) {
            Builder builder = value.newBuilder();
            // Each PayParam is replaced by its own redacted form, and unknown fields are dropped
            // because their contents cannot be inspected.
            Internal.redactElements(builder.params, PayParam.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetBindCardUrlResponse, Builder> {
        public String bind_card_url;
        /**
         * Starts empty and mutable so decode can append to it directly.
         */
        public List<PayParam> params = Internal.newMutableList();
        public Integer ret_code;

        public Builder setRetCode(Integer val) {
            this.ret_code = val;
            return this;
        }

        public Builder setBindCardUrl(String val) {
            this.bind_card_url = val;
            return this;
        }

        /**
         * The given list is appended to the current params, and a null element is rejected
         * first.
         */
        public Builder addAllParams(List<PayParam> val) {
            Internal.checkElementsNotNull(val);
            this.params.addAll(val);
            return this;
        }

        @Override
        public GetBindCardUrlResponse build() {
            // Null fields pass through unchanged; the constructor makes its own immutable copy of
            // params, so later edits to the builder do not reach the built message.
            return new GetBindCardUrlResponse(this.ret_code, this.bind_card_url, this.params, super.buildUnknownFields());
        }
    }

    public GetBindCardUrlResponse(Integer ret_code, String bind_card_url, List<PayParam> params) {
        this(ret_code, bind_card_url, params, ByteString.EMPTY);
    }

    public GetBindCardUrlResponse(Integer ret_code, String bind_card_url, List<PayParam> params, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.bind_card_url = bind_card_url;
        this.params = Internal.immutableCopyOf("params", params);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.bind_card_url = this.bind_card_url;
        // The builder gets its own mutable copy, so editing the builder leaves this message's list
        // unchanged.
        builder.params = Internal.copyOf("params", this.params);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetBindCardUrlResponse)) {
            return false;
        }
        GetBindCardUrlResponse o = (GetBindCardUrlResponse) other;
        // ret_code and the optional URL go through a null-safe compare.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret_code, o.ret_code) || !Internal.equals(this.bind_card_url, o.bind_card_url) || !this.params.equals(o.params)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // Cached in the base Message; 0 means not yet computed, so a hash that truly comes out as
        // 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0);
        if (this.bind_card_url != null) {
            i = this.bind_card_url.hashCode();
        }
        // Fields combine as a base-37 chain with null counting 0. Example: unknown-fields hash U,
        // ret_code 5, no URL and empty params (list hash 1) give ((U*37+5)*37+0)*37+1.
        result = (((hashCode * 37) + i) * 37) + this.params.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " so the final replace can swap the first two characters for
        // the class-name prefix; ret_code is printed even when null.
        builder.append(", ret_code=");
        builder.append(this.ret_code);
        if (this.bind_card_url != null) {
            builder.append(", bind_card_url=");
            builder.append(this.bind_card_url);
        }
        if (!this.params.isEmpty()) {
            builder.append(", params=");
            builder.append(this.params);
        }
        // Example: ", ret_code=0" becomes "GetBindCardUrlResponse{ret_code=0}".
        return builder.replace(0, 2, "GetBindCardUrlResponse{").append('}').toString();
    }

    public static final GetBindCardUrlResponse parseFrom(byte[] data) throws IOException {
        // Decodes the whole byte array as one message; malformed input surfaces as an IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    public String getBindCardUrl() {
        if (this.bind_card_url == null) {
            // Returns an empty string rather than null, so an absent URL and an empty one look the
            // same here; hasBindCardUrl distinguishes them.
            return "";
        }
        return this.bind_card_url;
    }

    public List<PayParam> getParamsList() {
        if (this.params == null) {
            return new ArrayList<>();
        }
        return this.params;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasBindCardUrl() {
        return this.bind_card_url != null;
    }

    public boolean hasParamsList() {
        return this.params != null;
    }
}
