/*
 * Holds a three-field request message (delUuid, uuid, type) and converts it to and from protobuf
 * wire bytes through the Wire runtime. Instances are immutable, so changes go through Builder:
 * newBuilder seeds it with the current values and unknown fields, and build() turns it back into a
 * message. The nested adapter does all size computation, encoding and decoding, and toByteArray
 * delegates to it. Tags the adapter does not recognise while decoding are kept as unknown fields
 * and written back out on encode, so a round trip does not drop them.
 */
package com.evteria.live.proto.Contacts;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DelContactsRecommendReq extends Message<DelContactsRecommendReq, DelContactsRecommendReq.Builder> {
    public static final ProtoAdapter<DelContactsRecommendReq> ADAPTER;

    /**
     * These defaults are only published constants; nothing here substitutes them, so an unset
     * field stays null in the message and is left off the wire.
     */
    public static final Long DEFAULT_DELUUID;

    public static final Long DEFAULT_UUID;

    public static final Integer DEFAULT_TYPE;

    private static final long serialVersionUID = 0L;

    /**
     * Declared uint64 but held in a signed Long, so wire values above Long.MAX_VALUE come back
     * negative; for example 18446744073709551615 reads as -1.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long delUuid;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 2)
    public final Long uuid;

    /**
     * Declared uint32 but held in an Integer, so wire values of 2^31 and above read back as
     * negative ints.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer type;

    static {
        ADAPTER = new DelContactsRecommendReqAdapter();
        DEFAULT_DELUUID = 0L;
        DEFAULT_UUID = 0L;
        DEFAULT_TYPE = 0;
    }

    public DelContactsRecommendReq(Long delUuid, Long uuid, Integer type) {
        // ByteString.EMPTY records that no unrecognised bytes are carried with this message.
        this(delUuid, uuid, type, ByteString.EMPTY);
    }

    public DelContactsRecommendReq(Long delUuid, Long uuid, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.delUuid = delUuid;
        this.uuid = uuid;
        this.type = type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.delUuid = this.delUuid;
        builder.uuid = this.uuid;
        builder.type = this.type;
        // Copying the unknown fields into the builder lets build() reproduce them, so a
        // modify-and-rebuild cycle keeps bytes this class does not understand.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DelContactsRecommendReq)) return false;
        DelContactsRecommendReq o = (DelContactsRecommendReq) other;
        // Unknown fields take part in equality, so two messages with identical known fields but
        // different leftover bytes are not equal.
        return (unknownFields().equals(o.unknownFields()))
                && (Internal.equals(this.delUuid, o.delUuid))
                && (Internal.equals(this.uuid, o.uuid))
                && (Internal.equals(this.type, o.type));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // message whose real hash is 0 just recomputes it on each call, which gives the same
        // answer because all fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = (result * 37) + (this.delUuid != null ? this.delUuid.hashCode() : 0);
            result = (result * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = (result * 37) + (this.type != null ? this.type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.delUuid != null) builder.append(", delUuid=").append(this.delUuid);
        if (this.uuid != null) builder.append(", uuid=").append(this.uuid);
        if (this.type != null) builder.append(", type=").append(this.type);
        // Each present field is appended with a leading ", ", and the first two characters are
        // then replaced by the class name and brace. With all fields null the buffer is empty,
        // replace clamps the end to its length, and the result is DelContactsRecommendReq{}.
        return builder.replace(0, 2, "DelContactsRecommendReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return DelContactsRecommendReq.ADAPTER.encode(this);
    }

    /**
     * A mutable, unsynchronised staging area whose fields are public and may be set directly or
     * through the chaining setters; null means the field is left out.
     */
    public static final class Builder extends Message.Builder<DelContactsRecommendReq, Builder> {
        public Long delUuid;

        public Long uuid;

        public Integer type;

        @Override
        public DelContactsRecommendReq build() {
            return new DelContactsRecommendReq(delUuid, uuid, type, super.buildUnknownFields());
        }

        public Builder setDelUuid(Long delUuid) {
            this.delUuid = delUuid;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

    }

    private static final class DelContactsRecommendReqAdapter extends ProtoAdapter<DelContactsRecommendReq> {
        DelContactsRecommendReqAdapter() {
            // LENGTH_DELIMITED is how this message is framed when it is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, DelContactsRecommendReq.class);
        }

        @Override
        public int encodedSize(DelContactsRecommendReq value) {
            // Null fields add 0 bytes. Example: delUuid 5, uuid null and type 300 give 2 (one key
            // byte plus one varint byte) + 0 + 3 (one key byte plus a two-byte varint) = 5, plus
            // the unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.delUuid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DelContactsRecommendReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.delUuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            // Unknown fields are written after the known ones, so the re-encoded output may order
            // tags differently from the bytes that were decoded.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DelContactsRecommendReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message's bytes. If a tag appears twice, the
            // later value overwrites the earlier one in the builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setDelUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any other tag is read in its raw wire encoding and kept verbatim, so
                        // bytes that carry extra fields still decode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // endMessage takes the token from beginMessage so the reader returns to the limits of
            // any enclosing message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public DelContactsRecommendReq redact(DelContactsRecommendReq value) {
            // Redaction here only strips unknown fields; all three known fields are kept
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
