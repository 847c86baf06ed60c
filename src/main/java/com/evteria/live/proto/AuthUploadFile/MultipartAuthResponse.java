/*
 * Holds a reply made of an rid, an errorCode and an optional multipart_authorization string, and
 * converts it to and from protobuf bytes. Bytes come in through parseFrom, which hands them to
 * ADAPTER. The adapter's decode loop fills a Builder one tag at a time, and build turns that
 * Builder into an immutable instance. Encoding goes the other way through encodedSize and encode,
 * which write tags 1 to 3 and then any unknown-field bytes kept from decoding. Callers read values
 * through the get methods, which fall back to 0 or an empty string, and check whether a field
 * arrived with the has methods.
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

public final class MultipartAuthResponse extends Message<MultipartAuthResponse, MultipartAuthResponse.Builder> {
    /**
     * One adapter is shared by every instance. Each constructor passes it to the Message
     * superclass, and parseFrom decodes with it.
     */
    public static final ProtoAdapter<MultipartAuthResponse> ADAPTER = new ProtoAdapter_MultipartAuthResponse();

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are the same values the getters return when a field is null.
     */
    public static final Long DEFAULT_RID = 0L;

    public static final Integer DEFAULT_ERRORCODE = 0;

    public static final String DEFAULT_MULTIPART_AUTHORIZATION = "";

    /**
     * Tag 1 is written as an unsigned varint. Builder.build accepts a null here, so a decoded
     * message without tag 1 keeps rid null despite the REQUIRED label.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long rid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer errorCode;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String multipart_authorization;

    /**
     * Builds a fresh message with no unknown fields attached.
     */
    public MultipartAuthResponse(Long rid, Integer errorCode, String multipart_authorization) {
        this(rid, errorCode, multipart_authorization, ByteString.EMPTY);
    }

    public MultipartAuthResponse(Long rid, Integer errorCode, String multipart_authorization, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rid = rid;
        this.errorCode = errorCode;
        this.multipart_authorization = multipart_authorization;
    }

    /**
     * Copies every field and the unknown-field bytes into a new Builder, so a changed copy can be
     * built while this instance stays as it is.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.rid = rid;
        builder.errorCode = errorCode;
        builder.multipart_authorization = multipart_authorization;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MultipartAuthResponse)) return false;
        MultipartAuthResponse o = (MultipartAuthResponse) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(rid, o.rid)
                && Internal.equals(errorCode, o.errorCode)
                && Internal.equals(multipart_authorization, o.multipart_authorization);
    }

    /**
     * The hash is computed once and cached in the inherited hashCode field, where 0 means not yet
     * computed. A message whose hash really works out to 0 is therefore recomputed on every call.
     * Null fields add 0 at their step.
     */
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (rid != null ? rid.hashCode() : 0);
            result = result * 37 + (errorCode != null ? errorCode.hashCode() : 0);
            result = result * 37 + (multipart_authorization != null ? multipart_authorization.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Each field is appended with a leading ", ", and then the first two characters are replaced
     * by the class name and a brace. With rid=7, errorCode=0 and no authorization, the result is
     * MultipartAuthResponse{rid=7, errorCode=0}. A null rid or errorCode prints as null, while a
     * null authorization is left out.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", rid=").append(rid);
        builder.append(", errorCode=").append(errorCode);
        if (multipart_authorization != null) builder.append(", multipart_authorization=").append(multipart_authorization);
        return builder.replace(0, 2, "MultipartAuthResponse{").append('}').toString();
    }

    public static final MultipartAuthResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0L when rid was never set. Use hasRid to tell that case apart from an explicit zero.
     */
    public Long getRid() {
        return (this.rid != null ? this.rid : 0L);
    }

    public Integer getErrorCode() {
        return (this.errorCode != null ? this.errorCode : 0);
    }

    public String getMultipartAuthorization() {
        return (this.multipart_authorization != null ? this.multipart_authorization : "");
    }

    public boolean hasRid() {
        return this.rid != null;
    }

    public boolean hasErrorCode() {
        return this.errorCode != null;
    }

    public boolean hasMultipartAuthorization() {
        return this.multipart_authorization != null;
    }

    public static final class Builder extends Message.Builder<MultipartAuthResponse, Builder> {
        public Long rid;

        public Integer errorCode;

        public String multipart_authorization;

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

        public Builder setMultipartAuthorization(String multipart_authorization) {
            this.multipart_authorization = multipart_authorization;
            return this;
        }

        /**
         * Does no presence check, so any field may be null in the result. Unknown fields gathered
         * during decode are attached here.
         */
        public MultipartAuthResponse build() {
            return new MultipartAuthResponse(rid, errorCode, multipart_authorization, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MultipartAuthResponse extends ProtoAdapter<MultipartAuthResponse> {
        ProtoAdapter_MultipartAuthResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, MultipartAuthResponse.class);
        }

        /**
         * Null fields add 0 bytes. Example: rid=300 takes a key byte plus a two-byte varint (3
         * bytes). errorCode=0 takes a key byte and one value byte (2 bytes). "abc" takes a key
         * byte, a length byte and three bytes of text (5 bytes). The total is 10 plus the
         * unknown-field bytes.
         */
        @Override
        public int encodedSize(MultipartAuthResponse value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.rid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.errorCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.multipart_authorization)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MultipartAuthResponse value) throws IOException {
            // Fields are written in tag order and then followed by the raw unknown-field bytes.
            // This lets a decoded message re-encode tags it does not recognise.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.rid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.errorCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.multipart_authorization);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MultipartAuthResponse decode(ProtoReader reader) throws IOException {
            MultipartAuthResponse.Builder builder = new MultipartAuthResponse.Builder();
            // The token from beginMessage must be handed back to endMessage after the loop.
            // nextTag yields -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // A repeated tag overwrites the earlier value through the setter, so the last
                    // occurrence wins.
                    case 1: builder.setRid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setErrorCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 3: builder.setMultipartAuthorization(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept in the builder instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MultipartAuthResponse redact(MultipartAuthResponse value) {
            MultipartAuthResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
