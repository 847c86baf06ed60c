/*
 * Holds a feed-list query made of two required unsigned 64-bit values, userId and start, as an
 * immutable Wire message. Callers fill a Builder, and its build() rejects a builder where either
 * value is missing. The nested adapter converts between the message and protobuf bytes: tag 1,
 * then tag 2, then any unknown fields it kept. Decoding rebuilds through the same Builder, so
 * decoded input must pass the same required-field check.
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

public final class GetVideoFeedListRequest extends Message<GetVideoFeedListRequest, GetVideoFeedListRequest.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<GetVideoFeedListRequest> ADAPTER = new GetVideoFeedListRequestAdapter();
    /**
     * Defaults exist for both fields, but nothing in this class falls back to them; a missing
     * value fails in build() instead.
     */
    public static final Long DEFAULT_USERID = Long.valueOf(0);
    public static final Long DEFAULT_START = Long.valueOf(0);
    /**
     * Tag numbers must match encode, encodedSize and the decode switch; UINT64 writes the Long as
     * an unsigned varint.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long start;

    public static final class Builder extends Message.Builder<GetVideoFeedListRequest, Builder> {
        public Long start;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }

        @Override
        public GetVideoFeedListRequest build() {
            // A builder filled by decode from input that lacks tag 1 or 2 also ends up here, and
            // fails with an exception naming the missing fields.
            if (this.userId == null || this.start == null) {
                throw Internal.missingRequiredFields(this.userId, "userId", this.start, "start");
            }
            return new GetVideoFeedListRequest(this.userId, this.start, super.buildUnknownFields());
        }
    }

    private static final class GetVideoFeedListRequestAdapter extends ProtoAdapter<GetVideoFeedListRequest> {
        public GetVideoFeedListRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetVideoFeedListRequest.class);
        }

        @Override
        public int encodedSize(GetVideoFeedListRequest value) {
            // For userId=1 and start=300, field 1 takes 1 key byte plus 1 value byte and field 2
            // takes 1 key byte plus 2 varint bytes, so 5 bytes plus any unknown bytes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetVideoFeedListRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
            // Unknown fields picked up during decode are written back byte for byte, so they
            // survive a decode–encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetVideoFeedListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage to close this message's
            // bounds in the reader.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats, the later value overwrites the earlier one through the
                        // setter.
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read using its wire encoding and stored on the
                        // builder, so it ends up in the result's unknownFields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetVideoFeedListRequest redact(GetVideoFeedListRequest value) {
            Builder builder = value.newBuilder();
            // No field is marked redacted, so redaction only drops the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetVideoFeedListRequest(Long userId, Long start) {
        this(userId, start, ByteString.EMPTY);
    }

    public GetVideoFeedListRequest(Long userId, Long start, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.start = start;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.start = this.start;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetVideoFeedListRequest)) {
            return false;
        }
        GetVideoFeedListRequest o = (GetVideoFeedListRequest) other;
        // Fields are compared with plain equals, which relies on the non-null values that build()
        // enforces.
        if (unknownFields().equals(o.unknownFields()) && this.userId.equals(o.userId) && this.start.equals(o.start)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed; a real
        // hash of 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With userId=1 and start=2 (Long hashes 1 and 2), this gives unknownHash*1369 + 39.
        result = (((unknownFields().hashCode() * 37) + this.userId.hashCode()) * 37) + this.start.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", userId=").append(this.userId);
        builder.append(", start=").append(this.start);
        // Each field was appended with a leading ", ", and replacing the first two characters
        // gives GetVideoFeedListRequest{userId=1, start=2}.
        return builder.replace(0, 2, "GetVideoFeedListRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
