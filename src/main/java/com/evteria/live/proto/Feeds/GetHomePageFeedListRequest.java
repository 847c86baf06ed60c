/*
 * Represents a protobuf request carrying two required unsigned 64-bit numbers, a user id and a
 * start value, and converts it to and from the wire format with the Wire library. Builder collects
 * the values, and build() rejects a null in either. toByteArray runs the nested adapter's encode,
 * and decode reads tags back into a Builder before calling build(). Unknown tags are held as
 * unknown fields, carried by newBuilder and written after the known fields on encode.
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

public final class GetHomePageFeedListRequest extends Message<GetHomePageFeedListRequest, GetHomePageFeedListRequest.Builder> {
    public static final ProtoAdapter<GetHomePageFeedListRequest> ADAPTER = new RequestAdapter();
    
    public static final Long DEFAULT_USERID = 0L;
    
    public static final Long DEFAULT_START = 0L;
    private static final long serialVersionUID = 0L;
    /**
     * Tags 1 and 2 must stay in step with encodedSize, encode and decode in the adapter; UINT64
     * values of 2^63 or more appear as negative Longs.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long start;
    
    public GetHomePageFeedListRequest(Long userId, Long start) {
        this(userId, start, ByteString.EMPTY);
    }
    
    public GetHomePageFeedListRequest(Long userId, Long start, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.start = start;
    }
    
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.start = start;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    /**
     * Calls equals on userId and start directly, which relies on build() having rejected nulls;
     * unknown fields take part in the comparison.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHomePageFeedListRequest)) {
            return false;
        }
        GetHomePageFeedListRequest o = (GetHomePageFeedListRequest) other;
        return unknownFields().equals(o.unknownFields())
                && userId.equals(o.userId)
                && start.equals(o.start);
    }
    
    /**
     * Caches in the inherited hashCode field, with 0 meaning not yet computed; for userId 3, start
     * 10 and unknown-field hash h the value is (h*37+3)*37+10.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + userId.hashCode();
            result = result * 37 + start.hashCode();
            hashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", userId=").append(userId);
        builder.append(", start=").append(start);
        // Replacing the first two characters turns the leading comma and space into the class
        // prefix, as in GetHomePageFeedListRequest{userId=3, start=10}.
        return builder.replace(0, 2, "GetHomePageFeedListRequest{").append('}').toString();
    }
    
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
    
    private static final class RequestAdapter extends ProtoAdapter<GetHomePageFeedListRequest> {
        public RequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomePageFeedListRequest.class);
        }
        
        @Override
        public int encodedSize(GetHomePageFeedListRequest value) {
            // Must equal the byte count encode produces, including the raw unknown-field bytes
            // written last.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                        + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start) + value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, GetHomePageFeedListRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public GetHomePageFeedListRequest decode(ProtoReader reader) throws IOException {
            GetHomePageFeedListRequest.Builder builder = new GetHomePageFeedListRequest.Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of the span opened by beginMessage, which ends the
                // loop before endMessage closes it with the same token.
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Undeclared tags are decoded with the raw adapter for their wire encoding and
                    // stored, so they are written back when the message is re-encoded.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
        
        /**
         * Only unknown fields are removed; userId and start pass through unchanged.
         */
        @Override
        public GetHomePageFeedListRequest redact(GetHomePageFeedListRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    
    public static final class Builder extends Message.Builder<GetHomePageFeedListRequest, Builder> {
        public Long userId;
        public Long start;
        
        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }
        
        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }
        
        @Override
        public GetHomePageFeedListRequest build() {
            // Throws naming each missing field, so a request decoded without tag 1 or 2 fails here
            // rather than producing a message with a null field.
            if (userId == null || start == null) {
                throw Internal.missingRequiredFields(userId, "userId", start, "start");
            }
            return new GetHomePageFeedListRequest(userId, start, super.buildUnknownFields());
        }
    }
}
