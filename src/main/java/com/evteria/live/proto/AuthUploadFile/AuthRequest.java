/*
 * Defines an immutable protobuf message for the Wire runtime, with ten fields: seven required (an
 * unsigned id and six strings) and three optional (an AuthType, an unsigned 64-bit value and an
 * unsigned 32-bit value). Callers fill the nested Builder and call build(), which throws if any
 * required field is null, or they start from newBuilder() to copy an existing message. The private
 * adapter turns messages into bytes and back. Its decode feeds each tag into a Builder and
 * finishes with build(), so bytes lacking a required tag fail to parse. Tags it does not declare,
 * and AuthType numbers with no matching constant, are kept as unknown fields and written back
 * after the known ones, so they survive a decode/encode round trip.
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

public final class AuthRequest extends Message<AuthRequest, AuthRequest.Builder> {
    /**
     * The single codec for this class; every instance hands it to Message in the constructor, and
     * toByteArray and the inherited encoding methods all go through it.
     */
    public static final ProtoAdapter<AuthRequest> ADAPTER = new ProtoAdapter_AuthRequest();

    private static final long serialVersionUID = 0L;

    /**
     * Proto default values for the fields. Neither the constructors nor build put these in place
     * of nulls, so an optional field that is never set stays null.
     */
    public static final Long DEFAULT_RID = 0L;

    public static final String DEFAULT_HTTPVERB = "";

    public static final String DEFAULT_CONTENTMD5 = "";

    public static final String DEFAULT_CONTENTTYPE = "";

    public static final String DEFAULT_DATE = "";

    public static final String DEFAULT_CANONICALIZEDHEADERS = "";

    public static final String DEFAULT_SUFFIX = "";

    public static final AuthType DEFAULT_AUTHTYPE = AuthType.DEFAULT;

    public static final Long DEFAULT_VUID = 0L;

    public static final Integer DEFAULT_APPID = 0;

    /**
     * Tag 1 is an unsigned 64-bit varint held in a signed Long, so wire values above
     * Long.MAX_VALUE read back as negative numbers.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Long rid;

    /**
     * Tags 2 to 7 are required strings; build refuses a Builder where any of them is null, but an
     * empty string passes.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 2
    )
    public final String httpVerb;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 3
    )
    public final String contentMd5;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 4
    )
    public final String contentType;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 5
    )
    public final String date;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 6
    )
    public final String canonicalizedHeaders;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED,
            tag = 7
    )
    public final String suffix;

    /**
     * Tags 8 to 10 are optional and may be null. A null one is left out of the encoded bytes and
     * of toString, and equals and hashCode handle it with null-safe checks.
     */
    @WireField(
            adapter = "com.evteria.live.proto.AuthUploadFile.AuthType#ADAPTER",
            tag = 8
    )
    public final AuthType authType;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 9
    )
    public final Long vuid;

    /**
     * An unsigned 32-bit varint held in a signed Integer, so values above Integer.MAX_VALUE appear
     * negative here.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 10
    )
    public final Integer appid;

    /**
     * Starts the message with no unknown fields.
     */
    public AuthRequest(Long rid, String httpVerb, String contentMd5,
                       String contentType, String date, String canonicalizedHeaders,
                       String suffix, AuthType authType, Long vuid, Integer appid) {
        this(rid, httpVerb, contentMd5, contentType, date, canonicalizedHeaders, suffix, authType, vuid, appid, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, with no null checks; only Builder.build enforces the required
     * fields.
     */
    public AuthRequest(Long rid, String httpVerb, String contentMd5,
                       String contentType, String date, String canonicalizedHeaders,
                       String suffix, AuthType authType, Long vuid, Integer appid,
                       ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.rid = rid;
        this.httpVerb = httpVerb;
        this.contentMd5 = contentMd5;
        this.contentType = contentType;
        this.date = date;
        this.canonicalizedHeaders = canonicalizedHeaders;
        this.suffix = suffix;
        this.authType = authType;
        this.vuid = vuid;
        this.appid = appid;
    }

    /**
     * Copies every field and the unknown-field bytes, so a message edited through the copy and
     * built again keeps data from tags this class does not declare.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.rid = rid;
        builder.httpVerb = httpVerb;
        builder.contentMd5 = contentMd5;
        builder.contentType = contentType;
        builder.date = date;
        builder.canonicalizedHeaders = canonicalizedHeaders;
        builder.suffix = suffix;
        builder.authType = authType;
        builder.vuid = vuid;
        builder.appid = appid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AuthRequest)) return false;
        AuthRequest o = (AuthRequest) other;
        // Unknown fields count toward equality, so two messages with the same declared values but
        // different extra tags are unequal. The required fields are compared with a direct equals
        // call, which needs them non-null as build ensures. The optional ones go through
        // Internal.equals, which accepts null on either side.
        return unknownFields().equals(o.unknownFields())
                && rid.equals(o.rid)
                && httpVerb.equals(o.httpVerb)
                && contentMd5.equals(o.contentMd5)
                && contentType.equals(o.contentType)
                && date.equals(o.date)
                && canonicalizedHeaders.equals(o.canonicalizedHeaders)
                && suffix.equals(o.suffix)
                && Internal.equals(authType, o.authType)
                && Internal.equals(vuid, o.vuid)
                && Internal.equals(appid, o.appid);
    }

    @Override
    public int hashCode() {
        // Cached in the hashCode field inherited from Message, with 0 meaning not yet computed, so
        // a hash that really works out to 0 is recomputed on each call. Each step multiplies by 37
        // and adds the next field's hash in declaration order, and a null optional field adds 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + rid.hashCode();
            result = result * 37 + httpVerb.hashCode();
            result = result * 37 + contentMd5.hashCode();
            result = result * 37 + contentType.hashCode();
            result = result * 37 + date.hashCode();
            result = result * 37 + canonicalizedHeaders.hashCode();
            result = result * 37 + suffix.hashCode();
            result = result * 37 + (authType != null ? authType.hashCode() : 0);
            result = result * 37 + (vuid != null ? vuid.hashCode() : 0);
            result = result * 37 + (appid != null ? appid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each part is appended with a leading comma and space, and the first two characters are
        // then replaced by the class name and a brace. For rid 5 and httpVerb PUT the buffer
        // starts ", rid=5, httpVerb=PUT" and ends as "AuthRequest{rid=5, httpVerb=PUT, ...}". Null
        // optional fields are skipped.
        StringBuilder builder = new StringBuilder();
        builder.append(", rid=").append(rid);
        builder.append(", httpVerb=").append(httpVerb);
        builder.append(", contentMd5=").append(contentMd5);
        builder.append(", contentType=").append(contentType);
        builder.append(", date=").append(date);
        builder.append(", canonicalizedHeaders=").append(canonicalizedHeaders);
        builder.append(", suffix=").append(suffix);
        if (authType != null) builder.append(", authType=").append(authType);
        if (vuid != null) builder.append(", vuid=").append(vuid);
        if (appid != null) builder.append(", appid=").append(appid);
        return builder.replace(0, 2, "AuthRequest{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER into a new byte array: the declared fields in tag order, then the
     * unknown-field bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * A mutable holder with public fields and chained setters. A setter only stores its argument,
     * so nothing is checked until build.
     */
    public static final class Builder extends Message.Builder<AuthRequest, Builder> {
        public Long rid;

        public String httpVerb;

        public String contentMd5;

        public String contentType;

        public String date;

        public String canonicalizedHeaders;

        public String suffix;

        public AuthType authType;

        public Long vuid;

        public Integer appid;

        public Builder() {
        }

        public Builder setRid(Long rid) {
            this.rid = rid;
            return this;
        }

        public Builder setHttpVerb(String httpVerb) {
            this.httpVerb = httpVerb;
            return this;
        }

        public Builder setContentMd5(String contentMd5) {
            this.contentMd5 = contentMd5;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setDate(String date) {
            this.date = date;
            return this;
        }

        public Builder setCanonicalizedHeaders(String canonicalizedHeaders) {
            this.canonicalizedHeaders = canonicalizedHeaders;
            return this;
        }

        public Builder setSuffix(String suffix) {
            this.suffix = suffix;
            return this;
        }

        public Builder setAuthType(AuthType authType) {
            this.authType = authType;
            return this;
        }

        public Builder setVuid(Long vuid) {
            this.vuid = vuid;
            return this;
        }

        public Builder setAppid(Integer appid) {
            this.appid = appid;
            return this;
        }

        @Override
        public AuthRequest build() {
            // Throws when any of the seven required fields is null. Internal.missingRequiredFields
            // gets value/name pairs and builds the exception from the pairs whose value is null.
            if (rid == null
                    || httpVerb == null
                    || contentMd5 == null
                    || contentType == null
                    || date == null
                    || canonicalizedHeaders == null
                    || suffix == null) {
                throw Internal.missingRequiredFields(rid, "rid",
                        httpVerb, "httpVerb",
                        contentMd5, "contentMd5",
                        contentType, "contentType",
                        date, "date",
                        canonicalizedHeaders, "canonicalizedHeaders",
                        suffix, "suffix");
            }
            // buildUnknownFields turns the extra fields gathered by addUnknownField during decode,
            // or copied in by newBuilder, into the bytes kept on the message.
            return new AuthRequest(rid, httpVerb, contentMd5, contentType, date,
                    canonicalizedHeaders, suffix, authType, vuid, appid, super.buildUnknownFields());
        }
    }

    // Reads and writes AuthRequest in protobuf wire format.
    private static final class ProtoAdapter_AuthRequest extends ProtoAdapter<AuthRequest> {
        public ProtoAdapter_AuthRequest() {
            // LENGTH_DELIMITED: when this message is nested inside another, it is written as a
            // length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, AuthRequest.class);
        }

        @Override
        public int encodedSize(AuthRequest value) {
            // Must add up to exactly what encode writes, because the writer uses this size as the
            // length prefix of a nested message. A field added to one method needs the same tag
            // and adapter in the other. A null field contributes 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.rid)
                    +  ProtoAdapter.STRING.encodedSizeWithTag(2, value.httpVerb)
                    +  ProtoAdapter.STRING.encodedSizeWithTag(3, value.contentMd5)
                    +  ProtoAdapter.STRING.encodedSizeWithTag(4, value.contentType)
                    +  ProtoAdapter.STRING.encodedSizeWithTag(5, value.date)
                    +  ProtoAdapter.STRING.encodedSizeWithTag(6, value.canonicalizedHeaders)
                    +  ProtoAdapter.STRING.encodedSizeWithTag(7, value.suffix)
                    +  AuthType.ADAPTER.encodedSizeWithTag(8, value.authType)
                    +  ProtoAdapter.UINT64.encodedSizeWithTag(9, value.vuid)
                    +  ProtoAdapter.UINT32.encodedSizeWithTag(10, value.appid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AuthRequest value) throws IOException {
            // Fields are written in tag order and the raw unknown-field bytes come last.
            // encodeWithTag writes nothing for a null value, so an unset optional field takes no
            // space.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.rid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.httpVerb);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.contentMd5);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.contentType);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.date);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.canonicalizedHeaders);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.suffix);
            AuthType.ADAPTER.encodeWithTag(writer, 8, value.authType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.vuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.appid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AuthRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read, and nextTag returns -1 once this
            // message's bytes are used up.
            long start = protoReader.beginMessage();
            for (int tag; (tag = protoReader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRid(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 2:
                        builder.setHttpVerb(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 3:
                        builder.setContentMd5(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 4:
                        builder.setContentType(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 5:
                        builder.setDate(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 6:
                        builder.setCanonicalizedHeaders(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 7:
                        builder.setSuffix(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 8:
                        // An AuthType number with no matching constant raises
                        // EnumConstantNotFoundException. The number is then kept as an unknown
                        // VARINT field under tag 8 instead of being dropped, so encode writes it
                        // back.
                        try {
                            builder.setAuthType(AuthType.ADAPTER.decode(protoReader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 9:
                        builder.setVuid(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 10:
                        builder.setAppid(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    default:
                        // Any other tag is read raw, using the encoding carried in its key, and
                        // kept as an unknown field, so fields this class does not declare pass
                        // through unchanged.
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(protoReader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            protoReader.endMessage(start);
            // Goes through build, so input missing any required tag fails here with the
            // missing-fields exception instead of returning a partial message.
            return builder.build();
        }

        @Override
        public AuthRequest redact(AuthRequest value) {
            // Keeps every declared field and drops only the unknown fields. Because build runs
            // again, the required fields must still be set.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
