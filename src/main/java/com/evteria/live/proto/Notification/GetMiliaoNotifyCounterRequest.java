/*
 * Holds a request with an unsigned 64-bit id (field 1) and a repeated unsigned 32-bit list (field
 * 2) as an immutable Wire protobuf message. Instances come from the constructors, from
 * Builder.build, or from RequestAdapter.decode, which fills a Builder tag by tag. RequestAdapter
 * and toByteArray turn a message back into bytes. Builder lists are mutable and are copied into
 * unmodifiable lists when a message is built. Fields the decoder doesn't recognise are kept as raw
 * bytes and written back on re-encoding.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class GetMiliaoNotifyCounterRequest extends Message<GetMiliaoNotifyCounterRequest, GetMiliaoNotifyCounterRequest.Builder> {
    public static final ProtoAdapter<GetMiliaoNotifyCounterRequest> ADAPTER = new RequestAdapter();

    private static final long serialVersionUID = 0;

    public static final Long DEFAULT_UID = 0L;
    
    /**
     * Wire maps uint64 to a signed Long, so values above Long.MAX_VALUE read back as negative;
     * null means the field is absent and nothing is written for it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    /**
     * Unsigned 32-bit values live in a signed Integer, so 4294967295 shows up as -1.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REPEATED)
    public final List<Integer> notify_type;

    public GetMiliaoNotifyCounterRequest(Long uid, List<Integer> notify_type) {
        this(uid, notify_type, ByteString.EMPTY);
    }

    public GetMiliaoNotifyCounterRequest(Long uid, List<Integer> notify_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        // Keeps an unmodifiable copy, so later changes to the caller's list or a builder's list
        // can't reach this message.
        this.notify_type = Internal.immutableCopyOf("notify_type", notify_type);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        // The builder needs a mutable copy because this message's own list is unmodifiable.
        builder.notify_type = Internal.copyOf("notify_type", this.notify_type);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetMiliaoNotifyCounterRequest)) {
            return false;
        }
        GetMiliaoNotifyCounterRequest o = (GetMiliaoNotifyCounterRequest) other;
        // Preserved unknown bytes take part in equality, so equal uid and list alone are not
        // enough.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid) && this.notify_type.equals(o.notify_type);
    }

    @Override
    public int hashCode() {
        // The cache lives in the superclass field, where 0 means not yet computed; a hash that
        // really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = (((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + this.notify_type.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        if (!this.notify_type.isEmpty()) {
            builder.append(", notify_type=");
            builder.append(this.notify_type);
        }
        // Each present field was appended with a leading ", ", and this swaps those two characters
        // for the class name and brace; with no fields the buffer is empty and the result is
        // "GetMiliaoNotifyCounterRequest{}".
        return builder.replace(0, 2, "GetMiliaoNotifyCounterRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetMiliaoNotifyCounterRequest, Builder> {
        public Long uid;
        public List<Integer> notify_type = Internal.newMutableList();

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        /**
         * This appends to the builder's list, keeping earlier entries. Null elements are rejected
         * first.
         */
        public Builder addAllNotifyType(List<Integer> notify_type) {
            Internal.checkElementsNotNull(notify_type);
            this.notify_type.addAll(notify_type);
            return this;
        }

        @Override
        public GetMiliaoNotifyCounterRequest build() {
            return new GetMiliaoNotifyCounterRequest(this.uid, this.notify_type, buildUnknownFields());
        }
    }

    private static final class RequestAdapter extends ProtoAdapter<GetMiliaoNotifyCounterRequest> {
        public RequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMiliaoNotifyCounterRequest.class);
        }

        @Override
        public int encodedSize(GetMiliaoNotifyCounterRequest value) {
            // For uid=1 and notify_type=[3,4]: uid takes a tag byte and a one-byte varint, and
            // each list element is written under its own tag for 2 bytes each, giving 6 plus any
            // unknown-field bytes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(2, value.notify_type)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetMiliaoNotifyCounterRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 2, value.notify_type);
            // Unknown fields always go after the known ones, whatever their position was in the
            // input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetMiliaoNotifyCounterRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes; tags may arrive in any order and may
                // repeat.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    switch (tag) {
                        case 2:
                            builder.notify_type.add(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are read as raw values of their wire type and
                            // stored so that encode can write them back.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // If tag 1 appears more than once, the last value wins.
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public GetMiliaoNotifyCounterRequest redact(GetMiliaoNotifyCounterRequest value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are dropped; uid and notify_type are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
