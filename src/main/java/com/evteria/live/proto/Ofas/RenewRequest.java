/*
 * Immutable protobuf request holding three required values (an unsigned 64-bit number and two
 * strings), serialized through the Wire library. A caller fills the Builder, whose build() rejects
 * any unset field, then calls toByteArray(), which runs the nested adapter's encode. The adapter's
 * decode reads tags into a fresh Builder and calls build() at end of message, so input missing any
 * of the three tags fails, while unknown tags are kept and written back after the known ones.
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

public final class RenewRequest extends Message<RenewRequest, RenewRequest.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<RenewRequest> ADAPTER = new ProtoAdapter_RenewRequest();

    public static final Long DEFAULT_UUID = Long.valueOf(0L);

    public static final String DEFAULT_RESOURCE = "";

    public static final String DEFAULT_EXPIRED = "";

    /**
     * Unsigned 64-bit on the wire in a signed Long; values at or above 2^63 appear negative here
     * and encode back unchanged.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64",label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING",label = WireField.Label.REQUIRED)
    public final String resource;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING",label = WireField.Label.REQUIRED)
    public final String expired;

    public RenewRequest(Long uuid, String resource, String expired) {
        this(uuid, resource, expired, ByteString.EMPTY);
    }

    /**
     * No null checks here; only Builder.build() enforces that all three fields are set, which
     * equals() and hashCode() need.
     */
    public RenewRequest(Long uuid, String resource, String expired, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.resource = resource;
        this.expired = expired;
    }

    @Override
    public com.evteria.live.proto.Ofas.RenewRequest.Builder newBuilder() {
        // Copies all three fields and the unknown bytes, so build() right away yields an equal
        // request; redact() builds on this copy.
        com.evteria.live.proto.Ofas.RenewRequest.Builder builder = new com.evteria.live.proto.Ofas.RenewRequest.Builder();
        builder.uuid = this.uuid;
        builder.resource = this.resource;
        builder.expired = this.expired;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof RenewRequest)) {
            return false;
        } else {
            RenewRequest o = (RenewRequest)other;
            // Calls equals() on each field directly, so this instance's fields must be non-null,
            // as build() ensures; differing unknown bytes also make two requests unequal.
            return !this.unknownFields().equals(o.unknownFields()) || !this.uuid.equals(o.uuid) || !this.resource.equals(o.resource) || !this.expired.equals(o.expired)?false:true;
        }
    }

    @Override
    public int hashCode() {
        // Cached in the field inherited from Message; a result that is itself 0 is recomputed on
        // every call. The multiply by 37 makes field order count.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.uuid.hashCode();
            result = result * 37 + this.resource.hashCode();
            result = result * 37 + this.expired.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(this.uuid);
        builder.append(", resource=").append(this.resource);
        builder.append(", expired=").append(this.expired);
        // Dropping the leading ", " and adding the class name gives e.g. RenewRequest{uuid=7,
        // resource=r, expired=e}.
        return builder.replace(0, 2, "RenewRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Writes tags 1 to 3 in order, followed by any unknown bytes kept from decoding.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_RenewRequest extends ProtoAdapter<RenewRequest> {
        public ProtoAdapter_RenewRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, RenewRequest.class);
        }

        @Override
        public int encodedSize(RenewRequest value) {
            // Has to count exactly what encode() writes, since Wire uses it for the length prefix
            // when this message is nested.
            return UINT64.encodedSizeWithTag(1, value.uuid) + STRING.encodedSizeWithTag(2, value.resource) + STRING.encodedSizeWithTag(3, value.expired) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RenewRequest value) throws IOException {
            UINT64.encodeWithTag(writer, 1, value.uuid);
            STRING.encodeWithTag(writer, 2, value.resource);
            STRING.encodeWithTag(writer, 3, value.expired);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RenewRequest decode(ProtoReader reader) throws IOException {
            com.evteria.live.proto.Ofas.RenewRequest.Builder builder = new com.evteria.live.proto.Ofas.RenewRequest.Builder();
            // The token from beginMessage must be passed to endMessage; nextTag returns -1 at the
            // end of this message's bounds.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    // Throws here if any of the three tags was missing from the input.
                    return builder.build();
                }

                switch(tag) {
                case 1:
                    // A repeated tag overwrites, so the last value read is kept.
                    builder.setUuid(UINT64.decode(reader));
                    break;
                case 2:
                    builder.setResource(STRING.decode(reader));
                    break;
                case 3:
                    builder.setExpired(STRING.decode(reader));
                    break;
                default:
                    // Unknown tags are kept with their wire type so that encode() writes them
                    // back.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public RenewRequest redact(RenewRequest value) {
            // Drops only unknown fields; uuid, resource and expired are all kept.
            com.evteria.live.proto.Ofas.RenewRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging for one request, filled directly through its public fields or through
     * setters that return this for chaining.
     */
    public static final class Builder extends Message.Builder<RenewRequest, Builder> {
        public Long uuid;

        public String resource;

        public String expired;

        public Builder() {
        }

        public RenewRequest.Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public RenewRequest.Builder setResource(String resource) {
            this.resource = resource;
            return this;
        }

        public RenewRequest.Builder setExpired(String expired) {
            this.expired = expired;
            return this;
        }

        @Override
        public RenewRequest build() {
            // All three fields are required; if any is null, the helper throws, naming each unset
            // field from the value/name pairs.
            if(this.uuid == null || this.resource == null || this.expired == null) {
                throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid", this.resource, "resource", this.expired, "expired"});
            } else {
                return new com.evteria.live.proto.Ofas.RenewRequest(this.uuid, this.resource, this.expired, super.buildUnknownFields());
            }
        }
    }
}
