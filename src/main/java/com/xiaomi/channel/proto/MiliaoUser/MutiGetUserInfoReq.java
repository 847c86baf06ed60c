/*
 * Carries a list of user ids (repeated uint64, tag 1) as a protobuf request message, encoded and
 * decoded with Wire. Decoding appends one id to the builder's list for each tag 1 it reads and
 * keeps any other tag as a raw unknown field. build() then stores the list in the message.
 * Encoding writes the whole list through the repeated form of the uint64 adapter, followed by the
 * unknown bytes. An empty list stands for no ids.
 */
package com.xiaomi.channel.proto.MiliaoUser;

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

public final class MutiGetUserInfoReq extends Message<MutiGetUserInfoReq, MutiGetUserInfoReq.Builder> {
    public static final ProtoAdapter<MutiGetUserInfoReq> ADAPTER = new ProtoAdapter_MutiGetUserInfoReq();
    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REPEATED)
    public final List<Long> zuid;

    private static final class ProtoAdapter_MutiGetUserInfoReq extends ProtoAdapter<MutiGetUserInfoReq> {
        public ProtoAdapter_MutiGetUserInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, MutiGetUserInfoReq.class);
        }

        @Override
        public int encodedSize(MutiGetUserInfoReq mutiGetUserInfoReq) {
            // asRepeated sizes each element with its own tag. A list of 3 ids each below 128 costs
            // 3 × (1 tag byte + 1 varint byte) = 6 bytes, and an empty list adds nothing.
            return ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(1, mutiGetUserInfoReq.zuid) + mutiGetUserInfoReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MutiGetUserInfoReq mutiGetUserInfoReq) throws IOException {
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 1, mutiGetUserInfoReq.zuid);
            writer.writeBytes(mutiGetUserInfoReq.unknownFields());
        }

        @Override
        public MutiGetUserInfoReq decode(ProtoReader reader) throws IOException {
            int tag;
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                tag = reader.nextTag();
                // -1 marks the end of this message. The loop exits, and endMessage then closes the
                // message's bounds.
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Elements are appended in wire order and duplicates are kept, so the list
                    // follows the encoded sequence exactly.
                    builder.zuid.add(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MutiGetUserInfoReq redact(MutiGetUserInfoReq mutiGetUserInfoReq) {
            Builder newBuilder = mutiGetUserInfoReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<MutiGetUserInfoReq, Builder> {
        /**
         * Starts as an empty mutable list, so decode and addAllZuid can append without a null
         * check.
         */
        public List<Long> zuid = Internal.newMutableList();

        public Builder addAllZuid(List<Long> list) {
            // Null elements are rejected here. The elements are appended to the builder's list.
            Internal.checkElementsNotNull(list);
            this.zuid.addAll(list);
            return this;
        }

        @Override
        public MutiGetUserInfoReq build() {
            return new MutiGetUserInfoReq(this.zuid, super.buildUnknownFields());
        }
    }

    public MutiGetUserInfoReq(List<Long> list) {
        this(list, ByteString.EMPTY);
    }

    public MutiGetUserInfoReq(List<Long> list, ByteString byteString) {
        super(ADAPTER, byteString);
        // Stored through immutableCopyOf, so the message holds its own list and later edits to the
        // caller's list do not show through. The name "zuid" labels any error it raises.
        this.zuid = Internal.immutableCopyOf("zuid", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // copyOf gives the builder its own mutable list, so appending to it leaves this message
        // unchanged.
        builder.zuid = Internal.copyOf("zuid", this.zuid);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MutiGetUserInfoReq)) {
            return false;
        }
        MutiGetUserInfoReq mutiGetUserInfoReq = (MutiGetUserInfoReq) obj;
        // List equality is order-sensitive and counts duplicates, so [1, 2] and [2, 1] are
        // different requests.
        if (unknownFields().equals(mutiGetUserInfoReq.unknownFields()) && this.zuid.equals(mutiGetUserInfoReq.zuid)) {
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
        // zuid is used without a null check, relying on the constructor to assign it a list.
        result = (unknownFields().hashCode() * 37) + this.zuid.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // An empty list is left out, giving MutiGetUserInfoReq{}. Ids 5 and 7 give
        // MutiGetUserInfoReq{zuid=[5, 7]}.
        if (!this.zuid.isEmpty()) {
            stringBuilder.append(", zuid=");
            stringBuilder.append(this.zuid);
        }
        return stringBuilder.replace(0, 2, "MutiGetUserInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
