/*
 * Defines an immutable protobuf message with a required string feed_id (tag 1), an optional int64
 * feed_owner_id (tag 2) and an optional int32 type (tag 3), serialized through the Wire library.
 * Values are assembled in Builder, whose build rejects a missing feed_id. The nested adapter
 * writes and reads the wire form, and its decode feeds each parsed field into a Builder and
 * finishes with build. Tags the adapter does not recognise are kept on the message as unknown
 * fields, so encodedSize counts them and encode writes them back after the known fields.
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

public final class SetFeedsStatInfoReq extends Message<SetFeedsStatInfoReq, SetFeedsStatInfoReq.Builder> {
    /**
     * One shared adapter: the constructor hands it to the Message superclass, and toByteArray
     * encodes through it.
     */
    public static final ProtoAdapter<SetFeedsStatInfoReq> ADAPTER = new SetFeedsStatInfoReqAdapter();
    public static final String DEFAULT_FEED_ID = "";
    public static final Long DEFAULT_FEED_OWNER_ID = Long.valueOf(0L);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long feed_owner_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer type;

    private static final class SetFeedsStatInfoReqAdapter extends ProtoAdapter<SetFeedsStatInfoReq> {
        SetFeedsStatInfoReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SetFeedsStatInfoReq.class);
        }

        public int encodedSize(SetFeedsStatInfoReq value) {
            // The size is each field's tagged size plus the raw length of the preserved unknown
            // fields. It must stay in step with encode, which writes the same three tags in order
            // and then those bytes.
            return (ProtoAdapter.STRING.encodedSizeWithTag(1, value.feed_id) + ProtoAdapter.INT64.encodedSizeWithTag(2, value.feed_owner_id)) + ProtoAdapter.INT32.encodedSizeWithTag(3, value.type) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SetFeedsStatInfoReq value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.feed_id);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.feed_owner_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.type);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of this message, closes the message with
         * the token from beginMessage, then builds. Input that lacks tag 1 therefore fails in
         * build instead of yielding a message. A tag seen twice keeps the later value, because the
         * setter overwrites.
         */
        public SetFeedsStatInfoReq decode(ProtoReader reader) throws IOException {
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
                            builder.setFeedOwnerId(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 3:
                            builder.setType(ProtoAdapter.INT32.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is decoded according to its own wire encoding
                            // and stored raw, so fields this class does not declare survive a
                            // decode followed by an encode.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        /**
         * Redaction only drops the unknown fields; all three declared fields are copied unchanged.
         */
        public SetFeedsStatInfoReq redact(SetFeedsStatInfoReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SetFeedsStatInfoReq, Builder> {
        public String feed_id;
        public Long feed_owner_id;
        public Integer type;

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setFeedOwnerId(Long feed_owner_id) {
            this.feed_owner_id = feed_owner_id;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        /**
         * The required-field check lives only here; the public constructors accept a null feed_id.
         */
        public SetFeedsStatInfoReq build() {
            if (this.feed_id == null) {
                throw Internal.missingRequiredFields(this.feed_id, "feed_id");
            }
            return new SetFeedsStatInfoReq(this.feed_id, this.feed_owner_id, this.type, buildUnknownFields());
        }
    }

    /**
     * Callers of either constructor must pass a non-null feed_id, because equals and hashCode
     * dereference it without a null check.
     */
    public SetFeedsStatInfoReq(String feed_id, Long feed_owner_id, Integer type) {
        this(feed_id, feed_owner_id, type, ByteString.EMPTY);
    }

    public SetFeedsStatInfoReq(String feed_id, Long feed_owner_id, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.feed_id = feed_id;
        this.feed_owner_id = feed_owner_id;
        this.type = type;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.feed_id = this.feed_id;
        builder.feed_owner_id = this.feed_owner_id;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SetFeedsStatInfoReq)) {
            return false;
        }
        SetFeedsStatInfoReq o = (SetFeedsStatInfoReq) other;
        return unknownFields().equals(o.unknownFields()) && this.feed_id.equals(o.feed_id) && Internal.equals(this.feed_owner_id, o.feed_owner_id) && Internal.equals(this.type, o.type);
    }

    /**
     * The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
     * hash that comes out as 0 is recomputed on every call.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((((unknownFields().hashCode() * 37) + this.feed_id.hashCode()) * 37) + (this.feed_owner_id != null ? this.feed_owner_id.hashCode() : 0)) * 37) + (this.type != null ? this.type.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", feed_id=").append(this.feed_id);
        if (this.feed_owner_id != null) {
            builder.append(", feed_owner_id=").append(this.feed_owner_id);
        }
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        // Every part starts with ", ", so replace(0, 2, ...) swaps the first separator for the
        // class prefix. For feed_id "a" and type 3 the buffer holds ", feed_id=a, type=3", and the
        // result is SetFeedsStatInfoReq{feed_id=a, type=3}.
        return builder.replace(0, 2, "SetFeedsStatInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
