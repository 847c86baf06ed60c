/*
 * Defines the immutable request for a user's home page, carrying a user id and an optional
 * FDLocation nested message. Callers build it through the Builder or a constructor and call
 * toByteArray(), which runs the nested adapter. Tag 1 holds the id as a uint64, tag 2 holds the
 * location as encoded by FDLocation's own adapter, and any unknown fields follow. Decoding
 * reverses this into a fresh Builder, and redaction hands the location to FDLocation's adapter so
 * its own redaction rules apply.
 */
package com.xiaomi.channel.proto.FindPeople;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation;

import okio.ByteString;

import java.io.IOException;

public final class GetHomePageRequest extends Message<GetHomePageRequest, GetHomePageRequest.Builder> {
    public static final ProtoAdapter<GetHomePageRequest> ADAPTER = new ProtoAdapter_GetHomePageRequest();
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * A nested message field, written as a length-prefixed record whose body comes from
     * FDLocation.ADAPTER.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDLocation#ADAPTER")
    public final FDLocation location;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long userId;

    public GetHomePageRequest(Long userId, FDLocation fDLocation) {
        this(userId, fDLocation, ByteString.EMPTY);
    }

    public GetHomePageRequest(Long userId, FDLocation fDLocation, ByteString byteString) {
        super(ADAPTER, byteString);
        this.userId = userId;
        this.location = fDLocation;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.location = this.location;
        // Keeps tags this class does not recognise, so they survive a rebuild from the builder.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // com.squareup.wire.Message
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetHomePageRequest)) {
            return false;
        }
        GetHomePageRequest getHomePageRequest = (GetHomePageRequest) obj;
        // The location is compared with FDLocation's own equals, and unknown fields on either side
        // also count.
        if (!unknownFields().equals(getHomePageRequest.unknownFields()) || !Internal.equals(this.userId, getHomePageRequest.userId) || !Internal.equals(this.location, getHomePageRequest.location)) {
            return false;
        }
        return true;
    }

    @Override // com.squareup.wire.Message
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // With u as the unknown-field hash and both fields null, the result is u*37*37 = u*1369,
        // wrapping on int overflow.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.userId != null ? this.userId.hashCode() : 0)) * 37) + (this.location != null ? this.location.hashCode() : 0);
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
        if (this.location != null) {
            sb.append(", location=");
            sb.append(this.location);
        }
        // Replaces the leading ", " of the first field present. A request with only a location set
        // prints as GetHomePageRequest{location=...}, using FDLocation's toString.
        StringBuilder replace = sb.replace(0, 2, "GetHomePageRequest{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetHomePageRequest, Builder> {
        public FDLocation location;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        /**
         * Setting null clears the location, so neither encode nor encodedSize emits tag 2.
         */
        public Builder setLocation(FDLocation fDLocation) {
            this.location = fDLocation;
            return this;
        }

        public GetHomePageRequest build() {
            return new GetHomePageRequest(this.userId, this.location, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHomePageRequest extends ProtoAdapter<GetHomePageRequest> {
        public ProtoAdapter_GetHomePageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomePageRequest.class);
        }

        public int encodedSize(GetHomePageRequest getHomePageRequest) {
            // A null location adds 0 bytes, which matches encode writing no tag 2 in that case.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getHomePageRequest.userId) + FDLocation.ADAPTER.encodedSizeWithTag(2, getHomePageRequest.location) + getHomePageRequest.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHomePageRequest getHomePageRequest) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getHomePageRequest.userId);
            FDLocation.ADAPTER.encodeWithTag(writer, 2, getHomePageRequest.location);
            writer.writeBytes(getHomePageRequest.unknownFields());
        }

        public GetHomePageRequest decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setUserId(ProtoAdapter.UINT64.decode(protoReader));
                } else if (nextTag != 2) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // FDLocation's adapter reads the whole length-delimited record for the
                    // location, so the loop carries on at the next outer tag.
                    builder.setLocation(FDLocation.ADAPTER.decode(protoReader));
                }
            }
        }

        public GetHomePageRequest redact(GetHomePageRequest getHomePageRequest) {
            Builder newBuilder = getHomePageRequest.newBuilder();
            // Skips redaction when no location is set. Otherwise the location is rebuilt through
            // FDLocation's redact, and then this message's unknown fields are dropped as well.
            if (newBuilder.location != null) {
                newBuilder.location = FDLocation.ADAPTER.redact(newBuilder.location);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
