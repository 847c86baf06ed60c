/*
 * Holds a reply with an optional integer error code (tag 1) and error message (tag 2), and
 * converts it to and from protobuf bytes. The Adapter's decode fills a Builder tag by tag and
 * calls build(), which carries the collected unknown fields into the message. encode and
 * encodedSize walk the same tags, so the reported size matches the bytes written. Getters return
 * defaults for absent fields, has* methods report whether a field was set, and the only mutable
 * state is the cached hash.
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

public final class SetShareCountResponse extends Message<SetShareCountResponse, SetShareCountResponse.Builder> {
    public static final ProtoAdapter<SetShareCountResponse> ADAPTER = new Adapter();
    public static final Integer DEFAULT_ERR_CODE = 0;
    public static final String DEFAULT_ERR_MSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Marked REQUIRED, yet the constructors accept null. equals and hashCode compare and hash a
     * null err_code null-safely.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer err_code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    public static final class Builder extends Message.Builder<SetShareCountResponse, Builder> {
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
        public SetShareCountResponse build() {
            // Unknown fields gathered during decode, or copied in by newBuilder, move into the new
            // message so that re-encoding keeps them.
            return new SetShareCountResponse(this.err_code, this.err_msg, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<SetShareCountResponse> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SetShareCountResponse.class);
        }

        @Override
        public int encodedSize(SetShareCountResponse value) {
            // A null field adds zero bytes here, and encode writes nothing for it, so the two
            // agree; unknown fields add their raw length.
            return (ProtoAdapter.INT32.encodedSizeWithTag(1, value.err_code) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetShareCountResponse value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.err_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            // Unknown fields are written after the known tags, as the raw bytes kept at decode
            // time.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SetShareCountResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up; endMessage needs the
                // token from beginMessage before the builder is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    // A repeated tag 1 overwrites the earlier value, so the last occurrence wins.
                    case 1:
                        builder.setErrCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags not handled above are read with their own wire encoding and kept,
                        // so a decode-then-encode round trip does not drop them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SetShareCountResponse redact(SetShareCountResponse value) {
            // No field is marked for redaction, so the copy keeps both known fields and drops only
            // the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SetShareCountResponse(Integer err_code, String err_msg) {
        this(err_code, err_msg, ByteString.EMPTY);
    }

    public SetShareCountResponse(Integer err_code, String err_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.err_code = err_code;
        this.err_msg = err_msg;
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
        if (other == this) {
            return true;
        }
        if (!(other instanceof SetShareCountResponse)) {
            return false;
        }
        SetShareCountResponse o = (SetShareCountResponse) other;
        // err_code may be null, so it is compared null-safely, like err_msg.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.err_code, o.err_code) && Internal.equals(this.err_msg, o.err_msg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed, so a hash
        // that really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            int errMsgHash;
            // The fold is (u*37 + code)*37 + msg, with null fields counting 0; for unknown-field
            // hash u, code 5 and no message it gives (u*37+5)*37.
            int hashCode = ((unknownFields().hashCode() * 37) + (this.err_code != null ? this.err_code.hashCode() : 0)) * 37;
            if (this.err_msg != null) {
                errMsgHash = this.err_msg.hashCode();
            } else {
                errMsgHash = 0;
            }
            result = hashCode + errMsgHash;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each entry starts with ", " and replace swaps the first two characters for the prefix.
        // err_code is always listed, so a null code prints as err_code=null. Code 5 with no
        // message prints SetShareCountResponse{err_code=5}.
        builder.append(", err_code=").append(this.err_code);
        if (this.err_msg != null) {
            builder.append(", err_msg=").append(this.err_msg);
        }
        return builder.replace(0, 2, "SetShareCountResponse{").append('}').toString();
    }

    public static final SetShareCountResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getErrCode() {
        // An absent code reads as 0; hasErrCode tells an unset code from an explicit 0.
        if (this.err_code == null) {
            return DEFAULT_ERR_CODE;
        }
        return this.err_code;
    }

    public String getErrMsg() {
        // An absent message reads as an empty string; hasErrMsg tells that apart from an
        // explicitly empty message.
        if (this.err_msg == null) {
            return "";
        }
        return this.err_msg;
    }

    public boolean hasErrCode() {
        return this.err_code != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }
}
