/*
 * Holds a response with an integer error code and an optional error message, and converts it to
 * and from protobuf bytes through the nested Wire adapter. parseFrom reads the bytes tag by tag
 * into a Builder and builds the result. encode writes err_code as tag 1, err_msg as tag 2, then
 * any unknown fields kept from decoding. build checks no field, so a decoded message without tag 1
 * holds a null err_code, which the has-methods report and the getters replace with defaults.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DeleteFeedsResponse extends Message<DeleteFeedsResponse, DeleteFeedsResponse.Builder> {

    public static final ProtoAdapter<DeleteFeedsResponse> ADAPTER = new ProtoAdapter_DeleteFeedsResponse();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_ERR_CODE = Integer.valueOf(0);
    public static final String DEFAULT_ERR_MSG = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    private static final class ProtoAdapter_DeleteFeedsResponse extends ProtoAdapter<DeleteFeedsResponse> {
        public ProtoAdapter_DeleteFeedsResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteFeedsResponse.class);
        }

        @Override
        public int encodedSize(DeleteFeedsResponse value) {
            // Null fields add zero bytes in Wire, so a response with only err_code costs just that
            // tag and its varint; keep this in step with encode.
            return (ProtoAdapter.INT32.encodedSizeWithTag(1, value.err_code) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteFeedsResponse value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.err_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            // Unknown fields kept from decoding are appended after the known ones, so they are
            // written out again.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeleteFeedsResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // Known tags are dispatched while any remain; -1 marks the end of the message and
                // leads to the else branch, the loop's only exit.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setErrCode(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 2:
                            builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Tags other than 1 and 2 are read raw with their wire encoding and
                            // stored, so re-encoding keeps them.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // endMessage must come before build, closing the bounds opened by
                    // beginMessage; build then returns even when tag 1 was absent.
                    return builder.build();
                }
            }
        }

        @Override
        public DeleteFeedsResponse redact(DeleteFeedsResponse value) {
            // Keeps both known fields and drops only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public DeleteFeedsResponse(Integer errCode, String errMsg) {
        // A response built in code starts with no unknown fields.
        this(errCode, errMsg, ByteString.EMPTY);
    }

    public DeleteFeedsResponse(Integer errCode, String errMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = errCode;
        this.err_msg = errMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        builder.err_msg = this.err_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof DeleteFeedsResponse)) {
            return false;
        }
        DeleteFeedsResponse o = (DeleteFeedsResponse) other;
        // err_code is compared null-safely, since a message may be built without err_code.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.err_code, o.err_code) || !Internal.equals(this.err_msg, o.err_msg)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // A cached value of zero means the hash has not been computed yet, so a hash that really
        // is zero is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Like equals, a null err_code is handled and contributes zero.
        int hashCode2 = ((unknownFields().hashCode() * 37) + (this.err_code != null ? this.err_code.hashCode() : 0)) * 37;
        if (this.err_msg != null) {
            hashCode = this.err_msg.hashCode();
        } else {
            hashCode = 0;
        }
        // The final form is hash = (u*37 + err_code)*37 + err_msg, with u the unknown-fields hash
        // and each null field counted as 0.
        result = hashCode2 + hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", err_code=").append(this.err_code);
        if (this.err_msg != null) {
            builder.append(", err_msg=").append(this.err_msg);
        }
        // The leading ", " is replaced by the class name: err_code 3 with no err_msg gives
        // "DeleteFeedsResponse{err_code=3}", and a null err_code prints as "err_code=null".
        return builder.replace(0, 2, "DeleteFeedsResponse{").append('}').toString();
    }

    public static final DeleteFeedsResponse parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message; read errors surface as the declared IOException.
        return ADAPTER.decode(data);
    }

    /**
     * The has-methods tell an absent field apart from one set to its default value; the getters
     * cannot, since they return 0 or the empty string for null.
     */
    public boolean hasErrCode() {
        return this.err_code != null;
    }

    public Integer getErrCode() {
        return this.err_code == null ? DEFAULT_ERR_CODE : this.err_code;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    /**
     * An absent err_msg yields the empty string, the same value as DEFAULT_ERR_MSG.
     */
    public String getErrMsg() {
        return this.err_msg == null ? "" : this.err_msg;
    }

    public static final class Builder extends Message.Builder<DeleteFeedsResponse, Builder> {
        public Integer err_code;
        public String err_msg;

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        @Override
        public DeleteFeedsResponse build() {
            // Either field, or both, may be null here.
            return new DeleteFeedsResponse(this.err_code, this.err_msg, super.buildUnknownFields());
        }
    }
}
