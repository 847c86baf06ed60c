/*
 * Defines an immutable protobuf request with a required int64 id (tag 1) and optional string
 * feed_owner_id (tag 2) and feed_id (tag 3), using the same Builder and Wire adapter pattern as
 * the feed statistics messages. Builder.build refuses a null id, and decode goes through build, so
 * bytes without tag 1 cannot produce a message. Unrecognised tags are collected as unknown fields
 * during decode, and encode writes them back after the known fields. Both feed identifiers here
 * are strings, whereas SetFeedsStatInfoReq carries feed_owner_id as an int64.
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

public final class SetShareCountRequest extends Message<SetShareCountRequest, SetShareCountRequest.Builder> {
    public static final ProtoAdapter<SetShareCountRequest> ADAPTER = new SetShareCountRequestAdapter();
    public static final Long DEFAULT_ID = Long.valueOf(0L);
    public static final String DEFAULT_FEED_ID = "";
    public static final String DEFAULT_FEED_OWNER_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED)
    public final Long id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_owner_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;

    private static final class SetShareCountRequestAdapter extends ProtoAdapter<SetShareCountRequest> {
        SetShareCountRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SetShareCountRequest.class);
        }

        public int encodedSize(SetShareCountRequest value) {
            // The size is the sum of the three tagged sizes plus the raw unknown bytes, and must
            // agree with what encode writes.
            return (ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_owner_id)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.feed_id) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SetShareCountRequest value) throws IOException {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_owner_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.feed_id);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Consumes tags until nextTag returns -1, then ends the message with its token and builds.
         * Tag 1 is handled in the final else branch, and a repeated tag keeps its last value.
         */
        public SetShareCountRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    switch (tag) {
                        case 2:
                            builder.setFeedOwnerId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are decoded by their wire encoding and retained,
                            // so re-encoding this message reproduces them.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.setId(ProtoAdapter.INT64.decode(reader));
                }
            }
        }

        /**
         * Redaction removes only the unknown fields; id and both feed strings are copied as they
         * are.
         */
        public SetShareCountRequest redact(SetShareCountRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The builder fields are public, so newBuilder copies values directly and callers may bypass
     * the setters; build still checks id.
     */
    public static final class Builder extends Message.Builder<SetShareCountRequest, Builder> {
        public String feed_id;
        public String feed_owner_id;
        public Long id;

        public Builder setId(Long id) {
            this.id = id;
            return this;
        }

        public Builder setFeedOwnerId(String feed_owner_id) {
            this.feed_owner_id = feed_owner_id;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        /**
         * This is the only place a missing id is rejected; the constructors do not check it.
         */
        public SetShareCountRequest build() {
            if (this.id == null) {
                throw Internal.missingRequiredFields(this.id, "id");
            }
            return new SetShareCountRequest(this.id, this.feed_owner_id, this.feed_id, buildUnknownFields());
        }
    }

    /**
     * id must be non-null when either constructor is used directly, because equals and hashCode
     * call methods on it without a null guard.
     */
    public SetShareCountRequest(Long id, String feed_owner_id, String feed_id) {
        this(id, feed_owner_id, feed_id, ByteString.EMPTY);
    }

    public SetShareCountRequest(Long id, String feed_owner_id, String feed_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.feed_owner_id = feed_owner_id;
        this.feed_id = feed_id;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.feed_owner_id = this.feed_owner_id;
        builder.feed_id = this.feed_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SetShareCountRequest)) {
            return false;
        }
        SetShareCountRequest o = (SetShareCountRequest) other;
        return unknownFields().equals(o.unknownFields()) && this.id.equals(o.id) && Internal.equals(this.feed_owner_id, o.feed_owner_id) && Internal.equals(this.feed_id, o.feed_id);
    }

    /**
     * The cached hash uses 0 as the not-computed marker; null optional fields contribute 0 to the
     * sum.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((((unknownFields().hashCode() * 37) + this.id.hashCode()) * 37) + (this.feed_owner_id != null ? this.feed_owner_id.hashCode() : 0)) * 37) + (this.feed_id != null ? this.feed_id.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", id=").append(this.id);
        if (this.feed_owner_id != null) {
            builder.append(", feed_owner_id=").append(this.feed_owner_id);
        }
        if (this.feed_id != null) {
            builder.append(", feed_id=").append(this.feed_id);
        }
        // Each part begins with ", ", and replace(0, 2, ...) turns the first one into the class
        // prefix. For id 7 and feed_id "f" the buffer ", id=7, feed_id=f" becomes
        // SetShareCountRequest{id=7, feed_id=f}.
        return builder.replace(0, 2, "SetShareCountRequest{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER. This class has no parseFrom, so bytes are read back with
     * ADAPTER.decode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
