/*
 * Carries a protobuf request with three required fields, an unsigned 64-bit uuid at tag 1 and the
 * strings resource at tag 2 and expired at tag 3, encoded and decoded by the Wire runtime.
 * Builder.build rejects a builder that is missing any of the three. Because decode goes through
 * it, bytes lacking one of these tags fail instead of yielding a partial message. The adapter
 * writes fields in tag order and then the preserved unknown fields, and newBuilder copies an
 * instance back into a Builder for changes. equals, hashCode and toString read the fields directly
 * and assume they are set.
 */
package com.evteria.live.proto.Ofas;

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
     * Declared in reverse tag order; the wire order comes from the tag numbers rather than from
     * this layout, since encode writes tags 1, 2 and 3 in turn.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String expired;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String resource;
    /**
     * The UINT64 value is held in a signed Long, so values at or above 2^63 show up as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    public static final ProtoAdapter<AuthRequest> ADAPTER = new AuthRequestAdapter();
    public static final Long DEFAULT_UUID = Long.valueOf(0L);
    public static final String DEFAULT_RESOURCE = "";
    public static final String DEFAULT_EXPIRED = "";
    private static final long serialVersionUID = 0;

    public AuthRequest(Long uuid, String resource, String expired) {
        this(uuid, resource, expired, ByteString.EMPTY);
    }

    /**
     * Stores the values as given because the required-field check lives in Builder.build; code
     * calling this constructor directly must pass non-null values, which equals and hashCode rely
     * on.
     */
    public AuthRequest(Long uuid, String resource, String expired, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.resource = resource;
        this.expired = expired;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.resource = this.resource;
        builder.expired = this.expired;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AuthRequest)) {
            return false;
        }
        AuthRequest o = (AuthRequest) other;
        // Calls equals on each field directly, so a null uuid, resource or expired on this
        // instance throws NullPointerException; unknown fields must match too.
        return unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.resource.equals(o.resource) && this.expired.equals(o.expired);
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown-field hash U this is ((37U + uuid hash) * 37 + resource hash) * 37 +
        // expired hash, cached in the superclass field where 0 means not yet computed.
        int hashCode = (((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.resource.hashCode()) * 37) + this.expired.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        // Always prints all three fields because they are required, and the leading ", " becomes
        // the header, as in AuthRequest{uuid=1, resource=r, expired=e}.
        return new StringBuilder().append(", uuid=").append(this.uuid).append(", resource=").append(this.resource).append(", expired=").append(this.expired).replace(0, 2, "AuthRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<AuthRequest, Builder> {
        public String expired;
        public String resource;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setResource(String resource) {
            this.resource = resource;
            return this;
        }

        public Builder setExpired(String expired) {
            this.expired = expired;
            return this;
        }

        public AuthRequest build() {
            // Any null field aborts the build, and Internal.missingRequiredFields creates an
            // exception naming each missing field; decode passes it on when a tag is absent from
            // the input.
            if (this.uuid == null || this.resource == null || this.expired == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.resource, "resource", this.expired, "expired");
            }
            return new AuthRequest(this.uuid, this.resource, this.expired, super.buildUnknownFields());
        }
    }

    private static final class AuthRequestAdapter extends ProtoAdapter<AuthRequest> {
        public AuthRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AuthRequest.class);
        }

        @Override
        public int encodedSize(AuthRequest value) {
            // Sums each field's tag-plus-value size and the raw unknown-field bytes; this must
            // agree with what encode writes, because a length prefix for this message is based on
            // it.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.resource)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.expired)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AuthRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.resource);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.expired);
            // Unknown tags kept from decoding are written back unchanged after the known ones.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AuthRequest decode(ProtoReader reader)
                throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // At the end of the message, build() runs the required-field check, so any missing
                // tag surfaces here as an exception.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setResource(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setExpired(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the adapter for their wire encoding and
                        // kept as unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public AuthRequest redact(AuthRequest value) {
            // Only unknown fields are removed; the required fields are copied from an already
            // built instance, so build() does not throw here.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
