/*
 * Holds a request with two required unsigned 64-bit values, from_user and to_user, and converts it
 * to and from the protobuf wire format using the Wire library. Callers fill a Builder, whose
 * build() rejects a missing field, and encode the result with toByteArray(), which goes through
 * MessageAdapter.write. Decoding runs the other way: MessageAdapter.read fills a fresh Builder one
 * tag at a time and ends with the same build() check, so decoding never yields a message that
 * lacks either field. Tags other than 1 and 2 are kept as raw unknown fields and written back
 * after the known ones.
 */
package com.evteria.live.proto.Trashbin;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AddTrashBinListReq extends Message<AddTrashBinListReq, AddTrashBinListReq.Builder> {
    /**
     * Every constructor passes this adapter to the Message superclass, so all instances encode
     * through this one stateless object.
     */
    public static final ProtoAdapter<AddTrashBinListReq> ADAPTER = new MessageAdapter();

    public static final Long DEFAULT_FROM_USER = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_TO_USER = Long.valueOf(0);

    /**
     * UINT64 is held in a signed Long, so a wire value of 2^64-1 reads back as -1; treat the value
     * as unsigned when comparing or printing it.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long from_user;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long to_user;

    // Reads and writes this message in the protobuf wire format.
    private static final class MessageAdapter extends ProtoAdapter {
        public MessageAdapter() {
            // LENGTH_DELIMITED means that when this message is nested in another message, it is
            // written as a length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, AddTrashBinListReq.class);
        }

        @Override
        public Object decode(ProtoReader protoReader) throws IOException {
            return read(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, Object value) throws IOException {
            write(protoWriter, (AddTrashBinListReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((AddTrashBinListReq) value);
        }

        @Override
        public Object redact(Object value) {
            return withoutUnknownFields((AddTrashBinListReq) value);
        }

        public int sizeOf(AddTrashBinListReq addTrashBinListReq) {
            // Each field costs one key byte plus its varint length. For example, from_user=5 takes
            // 1+1 bytes and to_user=300 takes 1+2 bytes, giving 5 bytes before the raw
            // unknown-field bytes are added.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, addTrashBinListReq.from_user) + ProtoAdapter.UINT64.encodedSizeWithTag(2, addTrashBinListReq.to_user) + addTrashBinListReq.unknownFields().size();
        }

        public void write(ProtoWriter protoWriter, AddTrashBinListReq addTrashBinListReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, addTrashBinListReq.from_user);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, addTrashBinListReq.to_user);
            // Unknown fields collected by read are appended after the known ones, so a message
            // that is decoded and then re-encoded keeps fields this class does not model.
            protoWriter.writeBytes(addTrashBinListReq.unknownFields());
        }

        public AddTrashBinListReq read(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // nextTag returns -1 when this message's bytes are used up. endMessage then closes
                // the scope opened by beginMessage, and build() throws if tag 1 or tag 2 never
                // appeared.
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats, the later value overwrites the earlier one.
                        builder.setFromUser(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 2:
                        builder.setToUser(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        // Any other tag is decoded in its raw wire encoding and stored rather than
                        // skipped, so it survives a later encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
        }

        /**
         * redact uses this method. It copies both known fields through newBuilder and drops only
         * the unknown fields, so the required-field check in build() still passes.
         */
        public AddTrashBinListReq withoutUnknownFields(AddTrashBinListReq addTrashBinListReq) {
            Builder newBuilder = addTrashBinListReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public AddTrashBinListReq(Long from_user, Long to_user) {
        this(from_user, to_user, ByteString.EMPTY);
    }

    public AddTrashBinListReq(Long from_user, Long to_user, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_user = from_user;
        this.to_user = to_user;
    }

    @Override
    public AddTrashBinListReq.Builder newBuilder() {
        AddTrashBinListReq.Builder builder = new AddTrashBinListReq.Builder();
        builder.from_user = this.from_user;
        builder.to_user = this.to_user;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        // Calls equals on the fields directly, which relies on both being non-null as build()
        // ensures. Unknown fields are compared too, so two messages with equal ids but different
        // extra fields are not equal.
        return obj == this
                || (obj instanceof AddTrashBinListReq
                && unknownFields().equals(((AddTrashBinListReq) obj).unknownFields())
                && this.from_user.equals(((AddTrashBinListReq) obj).from_user)
                && this.to_user.equals(((AddTrashBinListReq) obj).to_user));
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, where 0 means not yet computed; a
        // genuine result of 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (((unknownFields().hashCode() * 37) + this.from_user.hashCode()) * 37) + this.to_user.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder().append(", from_user=").append(this.from_user);
        stringBuilder.append(", to_user=").append(this.to_user);
        // Every part starts with ", ", and the first two characters are then replaced by the class
        // prefix. For example, ", from_user=5, to_user=7" becomes "AddTrashBinListReq{from_user=5,
        // to_user=7}".
        return stringBuilder.replace(0, 2, "AddTrashBinListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<AddTrashBinListReq, Builder> {
        public Long from_user;
        public Long to_user;

        public Builder setFromUser(Long from_user) {
            this.from_user = from_user;
            return this;
        }

        public Builder setToUser(Long to_user) {
            this.to_user = to_user;
            return this;
        }

        @Override
        public AddTrashBinListReq build() {
            // The checked fields come in value-then-name pairs, so the thrown exception names
            // whichever of from_user and to_user is null.
            if (this.from_user == null || this.to_user == null) {
                throw Internal.missingRequiredFields(this.from_user, "from_user", this.to_user, "to_user");
            }
            return new AddTrashBinListReq(this.from_user, this.to_user, super.buildUnknownFields());
        }
    }
}
