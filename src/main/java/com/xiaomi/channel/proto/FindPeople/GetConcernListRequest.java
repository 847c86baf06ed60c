/*
 * Defines an immutable protocol buffer request, built with Wire, that carries a user id and a
 * paging window made of a start offset and a limit. Callers fill a Builder and call build(), or
 * use a constructor, and then call toByteArray(). That passes the message to the nested adapter,
 * which writes tags 1, 2 and 3 and then any unknown fields kept from an earlier decode. Decoding
 * reads the tags in any order into a fresh Builder. The message and its Builder hold the same
 * three nullable fields, and only the adapter maps them to wire tags.
 */
package com.xiaomi.channel.proto.FindPeople;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetConcernListRequest extends Message<GetConcernListRequest, GetConcernListRequest.Builder> {
    public static final ProtoAdapter<GetConcernListRequest> ADAPTER = new ProtoAdapter_GetConcernListRequest();
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Integer DEFAULT_START = 0;
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers here must match the ones used in encode, encodedSize and decode. A uint32 value
     * above Integer.MAX_VALUE comes back as a negative Integer.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer start;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long userId;

    public GetConcernListRequest(Long userId, Integer start, Integer limit) {
        this(userId, start, limit, ByteString.EMPTY);
    }

    public GetConcernListRequest(Long userId, Integer start, Integer limit, ByteString byteString) {
        super(ADAPTER, byteString);
        this.userId = userId;
        this.start = start;
        this.limit = limit;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.start = this.start;
        builder.limit = this.limit;
        // Copies the unknown fields across, so a decode, edit and rebuild still writes out tags
        // this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetConcernListRequest)) {
            return false;
        }
        GetConcernListRequest getConcernListRequest = (GetConcernListRequest) obj;
        // Unknown fields count toward equality, so two requests with the same userId, start and
        // limit differ if only one was decoded with an extra tag.
        if (!unknownFields().equals(getConcernListRequest.unknownFields()) || !Internal.equals(this.userId, getConcernListRequest.userId) || !Internal.equals(this.start, getConcernListRequest.start) || !Internal.equals(this.limit, getConcernListRequest.limit)) {
            return false;
        }
        return true;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        // Zero means the hash has not been computed yet, so a message whose hash works out to
        // exactly zero is computed again on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // With u as the unknown-field hash and 0 for each null field, the result is ((u*37 +
        // userId)*37 + start)*37 + limit, wrapping on int overflow.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37) + (this.start != null ? this.start.hashCode() : 0)) * 37) + (this.limit != null ? this.limit.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // com.squareup.wire.Message
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.userId != null) {
            sb.append(", userId=");
            sb.append(this.userId);
        }
        if (this.start != null) {
            sb.append(", start=");
            sb.append(this.start);
        }
        if (this.limit != null) {
            sb.append(", limit=");
            sb.append(this.limit);
        }
        // Every part starts with ", ", so replacing the first two characters swaps that separator
        // for the class prefix. For example, userId=7 and start=0 print as
        // GetConcernListRequest{userId=7, start=0}. With all fields null the buffer is empty and
        // the result is GetConcernListRequest{}.
        StringBuilder replace = sb.replace(0, 2, "GetConcernListRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetConcernListRequest, Builder> {
        public Integer limit;
        public Integer start;
        public Long userId;

        /**
         * Each setter returns the builder for chaining, and a later call overwrites the earlier
         * value. Passing null leaves the field absent, so it is not written.
         */
        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setStart(Integer start) {
            this.start = start;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public GetConcernListRequest build() {
            // Fields left unset stay null in the message; they do not take the DEFAULT_ constants.
            return new GetConcernListRequest(this.userId, this.start, this.limit, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetConcernListRequest extends ProtoAdapter<GetConcernListRequest> {
        public ProtoAdapter_GetConcernListRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetConcernListRequest.class);
        }

        public int encodedSize(GetConcernListRequest getConcernListRequest) {
            // Must add up exactly what encode writes, field for field, because this total becomes
            // the length prefix when the message is embedded.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getConcernListRequest.userId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, getConcernListRequest.start) + ProtoAdapter.UINT32.encodedSizeWithTag(3, getConcernListRequest.limit) + getConcernListRequest.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetConcernListRequest getConcernListRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getConcernListRequest.userId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, getConcernListRequest.start);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, getConcernListRequest.limit);
            // Unknown fields are written after the known tags, so a re-encoded message keeps them
            // even if they were first interleaved with known tags.
            writer.writeBytes(getConcernListRequest.unknownFields());
        }

        public GetConcernListRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 marks the end of this message. endMessage must receive the token returned by
                // beginMessage so it closes the right nesting level.
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setUserId(ProtoAdapter.UINT64.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.setStart(ProtoAdapter.UINT32.decode(protoReader));
                } else if (nextTag != 3) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setLimit(ProtoAdapter.UINT32.decode(protoReader));
                }
            }
        }

        public GetConcernListRequest redact(GetConcernListRequest getConcernListRequest) {
            Builder newBuilder = getConcernListRequest.newBuilder();
            // No field of this request is redacted, so redaction only removes the unknown fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
