/*
 * A Protocol Buffers message built on the Wire library, carrying an int32 code under tag 1 and an
 * optional string under tag 2. Instances are immutable. ModifyFeedsResponseAdapter reads and
 * writes the wire form, keeps unrecognised tags as unknown-field bytes, and builds each decoded
 * instance through Builder. newBuilder copies a message back into a Builder so that an edited copy
 * can be built. The get methods return the DEFAULT values for absent fields, and the has methods
 * tell an absent field from one that was set.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ModifyFeedsResponse extends Message<ModifyFeedsResponse, ModifyFeedsResponse.Builder> {
    public static final ProtoAdapter<ModifyFeedsResponse> ADAPTER = new ModifyFeedsResponseAdapter();

    private static final long serialVersionUID = 0;

    public static final Integer DEFAULT_ERR_CODE = 0;

    public static final String DEFAULT_ERR_MSG = "";

    /**
     * Encoded with INT32, so a negative code takes the ten-byte varint form on the wire. A null
     * value is skipped by encode and counts for nothing in encodedSize.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    public ModifyFeedsResponse(Integer err_code, String err_msg) {
        this(err_code, err_msg, ByteString.EMPTY);
    }

    /**
     * Messages produced by decode carry the bytes of unrecognised tags here, and encode writes
     * them back out after the declared fields.
     */
    public ModifyFeedsResponse(Integer err_code, String err_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        this.err_msg = err_msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.err_code = this.err_code;
        builder.err_msg = this.err_msg;
        // Carrying the unknown fields over means that build() on an untouched copy gives a message
        // equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof ModifyFeedsResponse)) {
            return false;
        }

        ModifyFeedsResponse o = (ModifyFeedsResponse) other;

        // Unknown-field bytes take part in equality, so two responses with the same code and text
        // but different unrecognised tags are unequal. Both fields null counts as equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.err_code, o.err_code) && com.squareup.wire.internal.Internal.equals(this.err_msg, o.err_msg);
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from Message, and zero means not yet computed, so
        // a hash that works out to zero is recomputed on every call. With unknown-field hash u,
        // err_code 5 and no err_msg, the result is (u*37+5)*37, with int overflow wrapping.
        int result = hashCode;

        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (err_code != null ? err_code.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and the final replace swaps those two characters for the
        // prefix. err_code is always printed, as null when absent, so code 3 alone gives
        // ModifyFeedsResponse{err_code=3}.
        builder.append(", err_code=");
        builder.append(err_code);
        if (err_msg != null) {
            builder.append(", err_msg=");
            builder.append(err_msg);
        }
        return builder.replace(0, 2, "ModifyFeedsResponse{").append('}').toString();
    }

    public static final ModifyFeedsResponse parseFrom(byte[] byteString) throws IOException {
        // Throws IOException when the bytes are not a well-formed message.
        return ADAPTER.decode(byteString);
    }

    private static final class ModifyFeedsResponseAdapter extends ProtoAdapter<ModifyFeedsResponse> {
        public ModifyFeedsResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ModifyFeedsResponse.class);
        }

        @Override
        public int encodedSize(ModifyFeedsResponse value) {
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.err_code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ModifyFeedsResponse value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.err_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ModifyFeedsResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag returns
            // -1, which marks the end of this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // If a tag appears twice, the setter overwrites the earlier value, so the last
                    // occurrence wins.
                    case 1:
                        builder.setErrCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read raw by its wire encoding and stored, so it
                        // survives a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ModifyFeedsResponse redact(ModifyFeedsResponse value) {
            // Only unknown fields are dropped; both declared fields are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ModifyFeedsResponse, Builder> {
        public Integer err_code;

        public String err_msg;

        public Builder() {
        }

        public Builder setErrCode(Integer err_code) {
            this.err_code = err_code;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        @Override
        public ModifyFeedsResponse build() {
            // Nothing is checked or defaulted here; null fields stay null in the built message.
            return new ModifyFeedsResponse(err_code, err_msg, super.buildUnknownFields());
        }
    }

    public Integer getErrCode() {
        // Absent fields read as 0 or the empty string, so use hasErrCode and hasErrMsg to tell
        // absence from a zero or empty value that was actually sent.
        if(this.err_code == null) {
            return DEFAULT_ERR_CODE;
        }
        return err_code;
    }

    public String getErrMsg() {
        if(this.err_msg == null) {
            return DEFAULT_ERR_MSG;
        }

        return err_msg;
    }

    public boolean hasErrCode() {
        return this.err_code != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }
}
