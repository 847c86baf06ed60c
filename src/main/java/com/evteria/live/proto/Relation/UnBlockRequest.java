package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Request message in which both ids are required uint64 values; the builder refuses to build
 * without them.
 */
public final class UnBlockRequest extends Message<UnBlockRequest, UnBlockRequest.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<UnBlockRequest> ADAPTER;
    public static final Long DEFAULT_USERID;
    public static final Long DEFAULT_TARGETID;
    /**
     * UINT64 is carried in a signed Long, so values at or above 2^63 show up as negative numbers
     * on the Java side.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long targetId;

    public UnBlockRequest(Long userId, Long targetId) {
        this(userId, targetId, ByteString.EMPTY);
    }

    public UnBlockRequest(Long userId, Long targetId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.targetId = targetId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.targetId = this.targetId;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof UnBlockRequest)) {
            return false;
        } else {
            UnBlockRequest o = (UnBlockRequest)other;
            // Both ids are compared with direct equals calls, which holds because build() and the
            // decoder never let either be null; calling the public constructor with nulls breaks
            // that.
            return !this.unknownFields().equals(o.unknownFields())?false:(!this.userId.equals(o.userId)?false:this.targetId.equals(o.targetId));
        }
    }

    public int hashCode() {
        // Cached hash where 0 means not yet computed, so a real hash of 0 is recomputed each time.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.userId.hashCode();
            result = result * 37 + this.targetId.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", targetId=");
        builder.append(this.targetId);
        // The leading ", " of the first field is replaced by the prefix, giving for example
        // "UnBlockRequest{userId=1, targetId=2}".
        return builder.replace(0, 2, "UnBlockRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    static {
        ADAPTER = new UnBlockRequestAdapter();
        DEFAULT_USERID = Long.valueOf(0L);
        DEFAULT_TARGETID = Long.valueOf(0L);
    }

    private static final class UnBlockRequestAdapter extends ProtoAdapter {
        public UnBlockRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UnBlockRequest.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (UnBlockRequest) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((UnBlockRequest) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((UnBlockRequest) value);
        }

        public int computeSize(UnBlockRequest value) {
            // Must stay in step with writeTo, or a length-prefixed encoding will be read wrongly.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, UnBlockRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            writer.writeBytes(value.unknownFields());
        }

        public UnBlockRequest readFrom(ProtoReader reader) throws IOException {
            UnBlockRequest.Builder builder = new UnBlockRequest.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    // build() throws if either tag 1 or tag 2 was missing from the input, so
                    // decoding fails instead of returning a partial message.
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        public UnBlockRequest redact(UnBlockRequest value) {
            UnBlockRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UnBlockRequest, Builder> {
        public Long userId;
        public Long targetId;

        public UnBlockRequest.Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public UnBlockRequest.Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        public UnBlockRequest build() {
            // Both ids must be set; the exception names each missing one using the value/name
            // pairs passed below.
            if(this.userId != null && this.targetId != null) {
                return new UnBlockRequest(this.userId, this.targetId, super.buildUnknownFields());
            } else {
                throw Internal.missingRequiredFields(new Object[]{this.userId, "userId", this.targetId, "targetId"});
            }
        }
    }
}
