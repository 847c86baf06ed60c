/*
 * Represents a protobuf request carrying three required unsigned 64-bit numbers (user, group and
 * start) and converts it to and from the wire format with the Wire library. Callers set the fields
 * on Builder and call build(), which refuses to produce a message while any field is null.
 * toByteArray runs the nested adapter's encode, and the adapter's decode reads tags back into a
 * Builder. Tags the adapter does not declare are kept as unknown fields, carried through
 * newBuilder and written after the known fields, so re-encoding keeps them.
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

public final class GetGroupFeedListRequest extends Message<GetGroupFeedListRequest, GetGroupFeedListRequest.Builder> {
    
    public static final Long DEFAULT_USERID = 0L;
    
    public static final Long DEFAULT_GROUPID = 0L;
    
    public static final Long DEFAULT_START = 0L;
    public static final ProtoAdapter<GetGroupFeedListRequest> ADAPTER = new RequestAdapter();
    private static final long serialVersionUID = 0L;
    /**
     * Tag numbers 1 to 3 must match those used in the adapter's encodedSize, encode and decode;
     * UINT64 values of 2^63 or more read back into a Long as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long groupId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long start;
    
    public GetGroupFeedListRequest(Long userId, Long groupId, Long start) {
        this(userId, groupId, start, ByteString.EMPTY);
    }
    
    public GetGroupFeedListRequest(Long userId,Long groupId,Long start, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.groupId = groupId;
        this.start = start;
    }
    
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = userId;
        builder.groupId = groupId;
        builder.start = start;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    /**
     * Calls equals on each field directly, so it relies on all three being non-null, which build()
     * ensures; messages that differ only in unknown fields are not equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetGroupFeedListRequest)) {
            return false;
        }
        GetGroupFeedListRequest o = (GetGroupFeedListRequest) other;
        return unknownFields().equals(o.unknownFields())
                && userId.equals(o.userId)
                && groupId.equals(o.groupId)
                && start.equals(o.start);
    }
    
    /**
     * Caches the result in the inherited hashCode field, where 0 means not yet computed; for
     * userId 5, groupId 7, start 0 and unknown-field hash h the result is ((h*37+5)*37+7)*37+0,
     * and a result that happens to be 0 is recomputed on each call.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + userId.hashCode();
            result = result * 37 + groupId.hashCode();
            result = result * 37 + start.hashCode();
            hashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", userId=").append(userId);
        builder.append(", groupId=").append(groupId);
        builder.append(", start=").append(start);
        // Each field is appended with a leading comma and space, and replacing the first two
        // characters swaps that separator for the class prefix, giving for example
        // GetGroupFeedListRequest{userId=1, groupId=2, start=0}.
        return builder.replace(0, 2, "GetGroupFeedListRequest{").append('}').toString();
    }
    
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
    
    private static final class RequestAdapter extends ProtoAdapter<GetGroupFeedListRequest> {
        public RequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetGroupFeedListRequest.class);
        }
        
        /**
         * Must count exactly the bytes encode writes, tag and value for each field plus the raw
         * unknown-field bytes; a field added to encode has to be added here too.
         */
        @Override
        public int encodedSize(GetGroupFeedListRequest value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId)
                        + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.groupId)
                        + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.start) + value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, GetGroupFeedListRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.groupId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.start);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public GetGroupFeedListRequest decode(ProtoReader reader) throws IOException {
            GetGroupFeedListRequest.Builder builder = new GetGroupFeedListRequest.Builder();
            // The token from beginMessage marks this message's bounds; nextTag returns -1 once
            // they are reached, and endMessage must get the same token.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    // Any other tag is read with the raw adapter for its wire encoding and stored,
                    // so fields this class does not declare survive a decode and re-encode.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
        
        @Override
        public GetGroupFeedListRequest redact(GetGroupFeedListRequest value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    
    public static final class Builder extends Message.Builder<GetGroupFeedListRequest, Builder> {
        public Long userId;
        public Long groupId;
        public Long start;
        
        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }
        
        public Builder setGroupId(Long groupId) {
            this.groupId = groupId;
            return this;
        }
        
        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }
        
        @Override
        public GetGroupFeedListRequest build() {
            // Throws naming whichever of userId, groupId and start are null, so a request decoded
            // without tag 1, 2 or 3 fails here.
            if (userId == null || groupId == null || start == null) {
                throw Internal.missingRequiredFields(userId, "userId", groupId, "groupId", start, "start");
            }
            return new GetGroupFeedListRequest(userId, groupId, start, super.buildUnknownFields());
        }
    }
}
