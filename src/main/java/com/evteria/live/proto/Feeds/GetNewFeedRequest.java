/*
 * Carries a feed request made of a user id and a last-update time, both REQUIRED int64 fields, and
 * converts it to and from protobuf bytes through the Wire library. Builder.build() refuses to
 * create a message unless both are set. Decoding ends in that same build(), so decoded messages
 * have both fields too. toByteArray() encodes through the nested adapter, and unknown tags read
 * during decode are kept and written back.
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

public final class GetNewFeedRequest extends Message<GetNewFeedRequest, GetNewFeedRequest.Builder> {
    public static final ProtoAdapter<GetNewFeedRequest> ADAPTER = new RequestAdapter();

    public static final Long DEFAULT_UID = Long.valueOf(0);
    public static final Long DEFAULT_LAST_UPDATE_TIME = Long.valueOf(0);
    private static final long serialVersionUID = 0;

    /**
     * INT64 stores values as varints, and negative values take ten bytes; uid 300 takes two bytes
     * after the one-byte tag.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED)
    public final Long last_update_time;

    public GetNewFeedRequest(Long uid, Long last_update_time) {
        this(uid, last_update_time, ByteString.EMPTY);
    }

    /**
     * Takes the fields without checks; equals and hashCode call methods on uid and
     * last_update_time, so they expect both non-null, which holds for messages from build().
     */
    public GetNewFeedRequest(Long uid, Long last_update_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.last_update_time = last_update_time;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.last_update_time = this.last_update_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetNewFeedRequest)) {
            return false;
        }
        GetNewFeedRequest o = (GetNewFeedRequest) other;
        if (unknownFields().equals(o.unknownFields()) && this.uid.equals(o.uid) && this.last_update_time.equals(o.last_update_time)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown-fields hash h, uid 1 and last_update_time 2 this is (h*37+1)*37+2, since
        // Long.hashCode of a small non-negative value is the value itself.
        result = (((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + this.last_update_time.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each part starts with ", " and the first two characters become the class name, giving
        // for example GetNewFeedRequest{uid=7, last_update_time=0}.
        StringBuilder replace = new StringBuilder().append(", uid=").append(this.uid).append(", last_update_time=").append(this.last_update_time).replace(0, 2, "GetNewFeedRequest{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Bytes come out as field 1, then field 2, then the unknown-field bytes, in the order encode
     * writes them.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class RequestAdapter extends ProtoAdapter<GetNewFeedRequest> {
        public RequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetNewFeedRequest.class);
        }

        @Override
        public int encodedSize(GetNewFeedRequest value) {
            // Must match what encode writes, because the length prefix of this message, when
            // nested, is taken from this size.
            return (ProtoAdapter.INT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.INT64.encodedSizeWithTag(2, value.last_update_time)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetNewFeedRequest value) throws IOException {
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.INT64.encodeWithTag(writer, 2, value.last_update_time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetNewFeedRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Tags 1 and 2 are set, with the last occurrence winning, and others are saved as
            // unknown fields; build() at the end throws if either required tag never appeared.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.setLastUpdateTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetNewFeedRequest redact(GetNewFeedRequest value) {
            // Neither field is marked for redaction, so only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetNewFeedRequest, Builder> {
        public Long last_update_time;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setLastUpdateTime(Long last_update_time) {
            this.last_update_time = last_update_time;
            return this;
        }

        @Override
        public GetNewFeedRequest build() {
            // Internal.missingRequiredFields builds the exception naming whichever of the two
            // fields are null.
            if (this.uid == null || this.last_update_time == null) {
                throw Internal.missingRequiredFields(this.uid, "uid", this.last_update_time, "last_update_time");
            }
            return new GetNewFeedRequest(this.uid, this.last_update_time, super.buildUnknownFields());
        }
    }
}
