/*
 * Carries a list of unsigned 64-bit ids under repeated tag 1 as an immutable Wire protobuf
 * message, encoded and decoded through ADAPTER. The constructor stores an immutable copy of the
 * list, while newBuilder hands out a mutable copy, so a Builder can append with addAllZuid and
 * build a new message without touching the original. Decoding fills the Builder one id at a time
 * and keeps unrecognized tags as unknown fields, which encode writes back after the ids.
 */
package com.evteria.live.proto.User;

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

public final class MutiGetUserInfoReq
        extends Message<MutiGetUserInfoReq, MutiGetUserInfoReq.Builder> {
    public static final ProtoAdapter<MutiGetUserInfoReq> ADAPTER = new MutiGetUserInfoReqAdapter();
    private static final long serialVersionUID = 0L;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> zuid;

    public MutiGetUserInfoReq(List<Long> zuid) {
        this(zuid, ByteString.EMPTY);
    }

    public MutiGetUserInfoReq(List<Long> zuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The immutable copy means later changes to the caller's list, including a Builder list
        // reused for another build, never reach this message.
        this.zuid = Internal.immutableCopyOf("zuid", zuid);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A mutable copy, so appending in the builder leaves this message's immutable list
        // unchanged.
        builder.zuid = Internal.copyOf("zuid", this.zuid);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MutiGetUserInfoReq)) {
            return false;
        }
        MutiGetUserInfoReq req = (MutiGetUserInfoReq) other;
        // List equality is element-wise and order-sensitive, and the unknown fields must match as
        // well.
        return (unknownFields().equals(req.unknownFields())) && (this.zuid.equals(req.zuid));
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        int result = cached;
        // 0 marks the cached hash as not yet computed; the result is unknownFields hash * 37 +
        // list hash, so hashes 2 and 10 give 84.
        if (cached == 0) {
            result = unknownFields().hashCode();
            int zuidHash = this.zuid.hashCode();
            result = result * 37 + zuidHash;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out, so a message with no ids prints as "MutiGetUserInfoReq{}",
        // because replace on the empty builder just inserts the prefix.
        if (!this.zuid.isEmpty()) {
            builder.append(", zuid=").append(this.zuid);
        }
        builder.replace(0, 2, "MutiGetUserInfoReq{");
        builder.append('}');
        return builder.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder
            extends Message.Builder<MutiGetUserInfoReq, Builder> {
        /**
         * Starts as an empty mutable list from the constructor, and decode appends to it directly.
         */
        public List<Long> zuid;

        public Builder() {
            this.zuid = Internal.newMutableList();
        }

        /**
         * Appends the given elements to the current list; null elements are rejected.
         */
        public Builder addAllZuid(List<Long> zuid) {
            Internal.checkElementsNotNull(zuid);
            this.zuid.addAll(zuid);
            return this;
        }

        @Override
        public MutiGetUserInfoReq build() {
            // The message constructor copies this list, so the builder can keep changing after
            // build without affecting the built message.
            return new MutiGetUserInfoReq(this.zuid, super.buildUnknownFields());
        }
    }

    private static final class MutiGetUserInfoReqAdapter
            extends ProtoAdapter<MutiGetUserInfoReq> {
        public MutiGetUserInfoReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MutiGetUserInfoReq.class);
        }

        @Override
        public int encodedSize(MutiGetUserInfoReq value) {
            // The repeated adapter sizes every element together with its tag, and an empty list
            // contributes nothing.
            return ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(1, value.zuid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MutiGetUserInfoReq value)
                throws IOException {
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 1, value.zuid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MutiGetUserInfoReq decode(ProtoReader reader)
                throws IOException {
            MutiGetUserInfoReq.Builder builder = new MutiGetUserInfoReq.Builder();
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    // Unknown tags are stored and continue skips the append below. case 1 has no
                    // body, so it falls out of the switch to the append, and each tag-1 value read
                    // adds one id in arrival order.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                    }
                    case 1:
                }
                builder.zuid.add(ProtoAdapter.UINT64.decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MutiGetUserInfoReq redact(MutiGetUserInfoReq value) {
            MutiGetUserInfoReq.Builder builder = value.newBuilder();
            // The ids are kept, and only the unknown fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

}
