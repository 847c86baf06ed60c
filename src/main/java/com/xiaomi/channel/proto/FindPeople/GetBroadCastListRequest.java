/*
 * Immutable Wire protobuf message that carries three optional unsigned numbers: userId (tag 1),
 * start (tag 2) and limit (tag 3). It is assembled with the constructors or the Builder, and
 * toByteArray turns it into bytes by handing it to ADAPTER. The same adapter can decode bytes back
 * into a message, keeping unrecognized tags as unknown fields. A null field is omitted from the
 * encoding.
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

public final class GetBroadCastListRequest extends Message<GetBroadCastListRequest, GetBroadCastListRequest.Builder> {
    public static final ProtoAdapter<GetBroadCastListRequest> ADAPTER = new ProtoAdapter_GetBroadCastListRequest();
    public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
    public static final Long DEFAULT_START = Long.valueOf(0);
    public static final Long DEFAULT_USERID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * UINT32 is held in a signed Integer, so values above Integer.MAX_VALUE appear negative; the
     * UINT64 Long fields below behave the same way past Long.MAX_VALUE.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long userId;

    public GetBroadCastListRequest(Long userId, Long start, Integer limit) {
        this(userId, start, limit, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the raw bytes of tags this class does not define and is appended after
     * the known fields on encode.
     */
    public GetBroadCastListRequest(Long userId, Long start, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.start = start;
        this.limit = limit;
    }

    @Override
    public Builder newBuilder() {
        // Copies all three fields plus the unknown bytes, so an untouched builder rebuilds an
        // equal message.
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.start = this.start;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetBroadCastListRequest)) {
            return false;
        }
        GetBroadCastListRequest getBroadCastListRequest = (GetBroadCastListRequest) obj;
        // Equality also requires identical unknown-field bytes; two null fields count as equal.
        if (unknownFields().equals(getBroadCastListRequest.unknownFields()) && Internal.equals(this.userId, getBroadCastListRequest.userId) && Internal.equals(this.start, getBroadCastListRequest.start) && Internal.equals(this.limit, getBroadCastListRequest.limit)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning "not computed", so a hash that
        // works out to 0 is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode();
        // h = ((u*37 + userId)*37 + start)*37 + limit, with null fields as 0 and u the
        // unknown-fields hash; if u were 0, userId 1, start 0 and limit 10 would give (1*37 +
        // 0)*37 + 10 = 1379.
        i = ((this.userId != null ? this.userId.hashCode() : 0) + (hashCode * 37)) * 37;
        hashCode = this.start != null ? this.start.hashCode() : 0;
        hashCode += i;
        i = (hashCode * 37) + (this.limit != null ? this.limit.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.userId != null) {
            stringBuilder.append(", userId=");
            stringBuilder.append(this.userId);
        }
        if (this.start != null) {
            stringBuilder.append(", start=");
            stringBuilder.append(this.start);
        }
        if (this.limit != null) {
            stringBuilder.append(", limit=");
            stringBuilder.append(this.limit);
        }
        // Swaps the leading ", " of the first set field for the prefix, e.g. ", userId=7,
        // limit=20" becomes "GetBroadCastListRequest{userId=7, limit=20}"; with nothing set the
        // result is "GetBroadCastListRequest{}".
        StringBuilder replace = stringBuilder.replace(0, 2, "GetBroadCastListRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetBroadCastListRequest extends ProtoAdapter<GetBroadCastListRequest> {
        public ProtoAdapter_GetBroadCastListRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetBroadCastListRequest.class);
        }

        @Override
        public int encodedSize(GetBroadCastListRequest request) {
            // Must match encode exactly; a null field adds 0 bytes because encodeWithTag skips it.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.userId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, request.start)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, request.limit)
                    + request.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetBroadCastListRequest request) throws IOException {
            // Tags are written in ascending order, null fields are skipped, and the unknown bytes
            // go last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, request.start);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, request.limit);
            writer.writeBytes(request.unknownFields());
        }

        @Override
        public GetBroadCastListRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token scopes nextTag to this message's body, so -1 marks its end.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Tags may come in any order, and a repeated tag overwrites the earlier value
                // through the setter.
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 2:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 3:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    default:
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetBroadCastListRequest redact(GetBroadCastListRequest request) {
            // No field here is redacted, so redaction only drops the unknown fields.
            Builder builder = request.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and unchecked: build() accepts any combination of null fields.
     */
    public static final class Builder extends Message.Builder<GetBroadCastListRequest, Builder> {
        public Integer limit;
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

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public GetBroadCastListRequest build() {
            return new GetBroadCastListRequest(this.userId, this.start, this.limit, super.buildUnknownFields());
        }
    }
}
