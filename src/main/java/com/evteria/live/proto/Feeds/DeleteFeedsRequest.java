/*
 * Holds a request with a required 64-bit id, a required string feed_id and an optional 32-bit
 * type, and converts it to and from protobuf bytes through the Wire library. Callers fill a
 * Builder and call build, which rejects a missing id or feed_id. toByteArray passes the message to
 * the nested adapter, which writes tags 1 to 3 in order and then any unknown fields kept from
 * decoding. decode reads each tag into a fresh Builder, so decoded input goes through the same
 * required-field check.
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

public final class DeleteFeedsRequest extends Message<DeleteFeedsRequest, DeleteFeedsRequest.Builder> {

    /**
     * One shared adapter; the constructors hand it to Message so the base class can serialize this
     * type, and toByteArray encodes through it.
     */
    public static final ProtoAdapter<DeleteFeedsRequest> ADAPTER = new ProtoAdapter_DeleteFeedsRequest();

    private static final long serialVersionUID = 0L;

    /**
     * No method in this class reads these defaults; a field that is never set stays null here.
     */
    public static final Long DEFAULT_ID = Long.valueOf(0);
    public static final String DEFAULT_FEED_ID = "";
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED)
    public final Long id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer type;

    private static final class ProtoAdapter_DeleteFeedsRequest extends ProtoAdapter<DeleteFeedsRequest> {
        public ProtoAdapter_DeleteFeedsRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteFeedsRequest.class);
        }

        @Override
        public int encodedSize(DeleteFeedsRequest value) {
            // Adds each field's tagged size to the raw unknown bytes. Wire counts a null field as
            // zero bytes, so an absent type adds nothing; this must stay in step with encode,
            // field for field.
            return ((ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)) + ProtoAdapter.INT32.encodedSizeWithTag(3, value.type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteFeedsRequest value) throws IOException {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.type);
            // Unknown fields are written after the known ones, so extra tags from decoded input
            // are encoded again, at the end of the message.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeleteFeedsRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage below, which closes this
            // message's bounds in the reader.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setId(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setType(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are read raw with their wire encoding and kept in
                        // the builder, so they survive a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build applies the required-field check, so input without tag 1 or tag 2 fails here
            // instead of yielding a partial message.
            return builder.build();
        }

        @Override
        public DeleteFeedsRequest redact(DeleteFeedsRequest value) {
            // Copies every known field and drops only the unknown ones; no field is marked
            // redacted, so id, feed_id and type pass through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public DeleteFeedsRequest(Long id, String feed_id, Integer type) {
        this(id, feed_id, type, ByteString.EMPTY);
    }

    public DeleteFeedsRequest(Long id, String feed_id, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.feed_id = feed_id;
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.feed_id = this.feed_id;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof DeleteFeedsRequest)) {
            return false;
        }
        DeleteFeedsRequest o = (DeleteFeedsRequest) other;
        // id and feed_id are compared with their own equals, since build never lets them be null;
        // type may be null and goes through Internal.equals.
        if (!unknownFields().equals(o.unknownFields()) || !this.id.equals(o.id) || !this.feed_id.equals(o.feed_id) || !Internal.equals(this.type, o.type)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The hash is cached in a field inherited from Message, where zero means not yet computed,
        // so a hash that comes out as zero is computed again on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Each step multiplies by 37 before adding the next field: hash = ((u*37 + id)*37 +
        // feed_id)*37 + type, with u the unknown-fields hash and a null type counted as 0.
        int hashCode2 = ((unknownFields().hashCode() * 37) + this.id.hashCode()) * 37;
        int hashCode3 = (hashCode2 + this.feed_id.hashCode()) * 37;
        if (this.type != null) {
            hashCode = this.type.hashCode();
        } else {
            hashCode = 0;
        }
        result = hashCode3 + hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", id=").append(this.id);
        builder.append(", feed_id=").append(this.feed_id);
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        // Every part starts with ", " and the first two characters are replaced by the class name:
        // id 5, feed_id "a" and no type give "DeleteFeedsRequest{id=5, feed_id=a}".
        return builder.replace(0, 2, "DeleteFeedsRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<DeleteFeedsRequest, Builder> {
        public String feed_id;
        public Long id;
        public Integer type;

        public Builder setId(Long id) {
            this.id = id;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public DeleteFeedsRequest build() {
            // Only id and feed_id are enforced; type may stay null and is then left out of the
            // encoding.
            if (this.id == null || this.feed_id == null) {
                throw Internal.missingRequiredFields(this.id, "id", this.feed_id, "feed_id");
            }
            return new DeleteFeedsRequest(this.id, this.feed_id, this.type, super.buildUnknownFields());
        }
    }
}
