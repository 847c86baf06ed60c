/*
 * Holds a request of two required unsigned 64-bit values, userId and start, and turns it into
 * protobuf bytes with Wire. Callers fill a Builder, whose build() refuses to create the message
 * unless both are set, then call toByteArray, which runs the private Adapter's encode. The
 * Adapter's decode also ends in build(), so input lacking tag 1 or tag 2 fails to decode. Because
 * messages from build() carry both values, equals, hashCode and toString use them without null
 * checks.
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

public final class GetUgcFeedListRequest extends Message<GetUgcFeedListRequest, GetUgcFeedListRequest.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * Codec behind toByteArray and behind decoding this type.
     */
    public static final ProtoAdapter<GetUgcFeedListRequest> ADAPTER = new Adapter();

    public static final Long DEFAULT_USERID = 0L;

    public static final Long DEFAULT_START = 0L;

    /**
     * 用户Id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long userId;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long start;

    public GetUgcFeedListRequest(Long userId, Long start) {
        this(userId, start, ByteString.EMPTY);
    }

    /**
     * The three-argument form keeps bytes from unrecognised tags so encode can emit them again.
     */
    public GetUgcFeedListRequest(Long userId, Long start, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.start = start;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.start = start;
        // Unknown fields are carried into the builder so a rebuilt message keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetUgcFeedListRequest)) return false;
        GetUgcFeedListRequest o = (GetUgcFeedListRequest) other;
        // Compares userId and start with equals directly, relying on both being set, as build()
        // requires.
        return unknownFields().equals(o.unknownFields())
                && userId.equals(o.userId)
                && start.equals(o.start);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Worked example: with unknown-field hash h, userId 7 and start 0, Long hashes 7 and
            // 0, so the result is (h*37 + 7)*37 + 0 = 1369h + 259.
            result = result * 37 + userId.hashCode();
            result = result * 37 + start.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // userId 7 and start 20 print as GetUgcFeedListRequest{userId=7, start=20}; the leading ",
        // " is replaced by the class prefix.
        builder.append(", userId=").append(userId);
        builder.append(", start=").append(start);
        return builder.replace(0, 2, "GetUgcFeedListRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class Adapter extends ProtoAdapter<GetUgcFeedListRequest> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUgcFeedListRequest.class);
        }

        @Override
        public int encodedSize(GetUgcFeedListRequest value) {
            // For userId 7 and start 0, each field takes a one-byte key and a one-byte varint, so
            // the size is 4 plus the unknown-field bytes; this must match what encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUgcFeedListRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            // start is written whenever set, including a value of 0, which is why the size above
            // counts it.
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUgcFeedListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage to close this message.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // If a tag repeats, the last value read wins.
                    case 1: builder.setUserId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setStart(ProtoAdapter.UINT64.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored with their wire encoding so they survive a
                        // round trip.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // build() throws here if the input carried no tag 1 or no tag 2.
            return builder.build();
        }

        @Override
        public GetUgcFeedListRequest redact(GetUgcFeedListRequest value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are removed; userId and start are not marked for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUgcFeedListRequest, Builder> {
        public Long userId;

        public Long start;

        public Builder() {
        }

        /**
         * 用户Id
         */
        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }

        @Override
        public GetUgcFeedListRequest build() {
            // Both checks come before construction; each value is passed alongside its field name
            // so the error can report which ones are absent.
            if (userId == null
                    || start == null) {
                throw Internal.missingRequiredFields(userId, "userId", start, "start");
            }
            return new GetUgcFeedListRequest(userId, start, super.buildUnknownFields());
        }
    }
}
