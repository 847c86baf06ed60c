/*
 * Holds a reply made of an rid, an errorCode and an optional errorMsg, read from protobuf bytes
 * through parseFrom. parseFrom hands the bytes to ADAPTER, whose decode loop puts each recognised
 * tag into a Builder and keeps the rest as unknown-field bytes. build then creates the immutable
 * message without checking which fields arrived. Readers use the get methods, which give 0 or an
 * empty string for missing values, and the has methods to see which tags were present. The
 * adapter's encode and encodedSize write the same three tags plus any preserved unknown fields.
 */
package com.evteria.live.proto.AuthUploadFile;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ReuseResponse extends Message<ReuseResponse, ReuseResponse.Builder> {
    public static final ProtoAdapter<ReuseResponse> ADAPTER = new ProtoAdapter_ReuseResponse();

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are the same values the getters substitute for null fields.
     */
    public static final Long DEFAULT_RID = 0L;

    public static final Integer DEFAULT_ERRORCODE = 0;

    public static final String DEFAULT_ERRORMSG = "";

    /**
     * Tag 1 is an unsigned 64-bit varint. Builder.build accepts null, so a decoded reply without
     * this tag keeps rid null.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long rid;

    /**
     * Tag 2 is an unsigned 32-bit varint. As with rid, it stays null when the tag is absent from
     * the input.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer errorCode;

    /**
     * Optional tag 3. It stays null when the reply carries no such tag.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String errorMsg;

    /**
     * Creates a message with no unknown fields attached.
     */
    public ReuseResponse(Long rid, Integer errorCode, String errorMsg) {
        this(rid, errorCode, errorMsg, ByteString.EMPTY);
    }

    public ReuseResponse(Long rid, Integer errorCode, String errorMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rid = rid;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    /**
     * Copies all three fields and the unknown-field bytes, so a changed copy can be built without
     * touching this instance.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.rid = rid;
        builder.errorCode = errorCode;
        builder.errorMsg = errorMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ReuseResponse)) return false;
        ReuseResponse o = (ReuseResponse) other;
        // Unknown fields count toward equality. Any field may be null, so each is compared
        // null-tolerantly.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(rid, o.rid)
                && Internal.equals(errorCode, o.errorCode)
                && Internal.equals(errorMsg, o.errorMsg);
    }

    /**
     * The hash is cached in the inherited hashCode field, where 0 means not yet computed. With all
     * three fields null, each step multiplies by 37 and adds 0. The result is then the
     * unknown-field hash times 37 cubed (50653), wrapping on int overflow.
     */
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (rid != null ? rid.hashCode() : 0);
            result = result * 37 + (errorCode != null ? errorCode.hashCode() : 0);
            result = result * 37 + (errorMsg != null ? errorMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * The leading ", " of the first entry is replaced by "ReuseResponse{". With rid=3, errorCode=2
     * and a null errorMsg, this gives ReuseResponse{rid=3, errorCode=2}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", rid=").append(rid);
        builder.append(", errorCode=").append(errorCode);
        if (errorMsg != null) builder.append(", errorMsg=").append(errorMsg);
        return builder.replace(0, 2, "ReuseResponse{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message. Input lacking tag 1 or 2 still decodes, leaving
     * those fields null.
     */
    public static final ReuseResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getRid() {
        return (this.rid != null ? this.rid : 0L);
    }

    /**
     * Returns 0 both for an absent errorCode and for an explicit 0. hasErrorCode tells the two
     * apart.
     */
    public Integer getErrorCode() {
        return (this.errorCode != null ? this.errorCode : 0);
    }

    public String getErrorMsg() {
        return (this.errorMsg != null ? this.errorMsg : "");
    }

    public boolean hasRid() {
        return this.rid != null;
    }

    public boolean hasErrorCode() {
        return this.errorCode != null;
    }

    public boolean hasErrorMsg() {
        return this.errorMsg != null;
    }

    public static final class Builder extends Message.Builder<ReuseResponse, Builder> {
        public Long rid;

        public Integer errorCode;

        public String errorMsg;

        public Builder() {
        }

        public Builder setRid(Long rid) {
            this.rid = rid;
            return this;
        }

        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        /**
         * Does no required-field check. Whatever tags were missing simply stay null in the built
         * message.
         */
        public ReuseResponse build() {
            return new ReuseResponse(rid, errorCode, errorMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ReuseResponse extends ProtoAdapter<ReuseResponse> {
        ProtoAdapter_ReuseResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, ReuseResponse.class);
        }

        /**
         * Null fields add 0 bytes. Example: rid=1 takes 2 bytes, errorCode=5 takes 2 bytes, and
         * errorMsg "bad" takes a key byte, a length byte and 3 bytes (5 in all). The total is 9
         * plus the unknown-field bytes.
         */
        @Override
        public int encodedSize(ReuseResponse value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.rid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.errorCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.errorMsg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ReuseResponse value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.rid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.errorCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.errorMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ReuseResponse decode(ProtoReader reader) throws IOException {
            ReuseResponse.Builder builder = new ReuseResponse.Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 once this message's bytes are used up. A repeated tag overwrites
            // the earlier value, so the last one wins.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setRid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setErrorCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setErrorMsg(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Unknown tags are read with the raw adapter for their wire type and
                        // stored for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ReuseResponse redact(ReuseResponse value) {
            // No field here is marked for redaction. Only unknown fields are removed, and rid,
            // errorCode and errorMsg stay.
            ReuseResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
