/*
 * Holds a request made of an optional unsigned 64-bit uuid and a list of unsigned 32-bit source
 * values, and turns it into protobuf bytes with the Wire library. Callers fill the nested Builder,
 * and build() creates the message; newBuilder() goes the other way so a message can be edited and
 * rebuilt. The private Adapter's decode fills a Builder tag by tag. Its encode and encodedSize
 * walk the same fields in the same order: tag 1, each tag-2 entry, then any unknown fields kept
 * from decoding. Equality, hashing and toString cover both fields and the unknown fields.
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
import java.util.List;

public final class GetTitleListReq extends Message<GetTitleListReq, GetTitleListReq.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * Shared codec instance: the constructor hands it to Message, and toByteArray encodes through
     * it.
     */
    public static final ProtoAdapter<GetTitleListReq> ADAPTER = new Adapter();

    public static final Long DEFAULT_UUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uuid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED
    )
    public final List<Integer> source;

    /**
     * Creates a message with no unknown fields; the three-argument form carries bytes read for
     * tags this class does not define.
     */
    public GetTitleListReq(Long uuid, List<Integer> source) {
        this(uuid, source, ByteString.EMPTY);
    }

    public GetTitleListReq(Long uuid, List<Integer> source, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.source = Internal.immutableCopyOf("source", source);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.source = Internal.copyOf("source", source);
        // Unknown fields are carried over, so a message rebuilt from this builder still encodes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetTitleListReq)) return false;
        GetTitleListReq o = (GetTitleListReq) other;
        // Unknown fields take part here, so two messages with the same uuid and source but
        // different unrecognised bytes are not equal; uuid may be null and is compared
        // null-safely.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uuid, o.uuid)
                && source.equals(o.source);
    }

    @Override
    public int hashCode() {
        // hashCode is a cached field inherited from Message, and 0 means not yet computed; a
        // message whose hash really is 0 just recomputes it on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next part: with unknown-field hash h, uuid 3
            // and source hash s, the result is (h*37 + 3)*37 + s.
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + source.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and replace(0, 2, ...) swaps the first separator for the
        // class prefix. For example, uuid 5 with source [1, 2] gives GetTitleListReq{uuid=5,
        // source=[1, 2]}, and with neither set the empty buffer becomes GetTitleListReq{}.
        if (uuid != null) builder.append(", uuid=").append(uuid);
        if (!source.isEmpty()) builder.append(", source=").append(source);
        return builder.replace(0, 2, "GetTitleListReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class Adapter extends ProtoAdapter<GetTitleListReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetTitleListReq.class);
        }

        @Override
        public int encodedSize(GetTitleListReq value) {
            // Must stay in step with encode: a field added there needs its size added here, in the
            // same three parts.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(2, value.source)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetTitleListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            // asRepeated writes one tag-2 entry per list element, so a source of [4, 9] becomes
            // two separate fields.
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 2, value.source);
            // Unknown fields go last, so bytes that arrived under tags other than 1 and 2 are
            // written back out.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetTitleListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is what endMessage needs to close this message; the loop
            // runs until nextTag reports -1.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    // A later tag 1 overwrites an earlier one, so the last uuid in the input wins.
                    case 1: builder.setUuid(ProtoAdapter.UINT64.decode(reader)); break;
                    // Each tag-2 occurrence appends one value, so entries build up in arrival
                    // order.
                    case 2: builder.source.add(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // Other tags are kept rather than skipped: their wire encoding is read
                        // first so the raw value can be consumed and stored for build() to attach.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetTitleListReq redact(GetTitleListReq value) {
            Builder builder = value.newBuilder();
            // Redaction only drops the unknown fields; uuid and source carry no redaction flag and
            // stay as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetTitleListReq, Builder> {
        public Long uuid;

        public List<Integer> source;

        public Builder() {
            // The list starts empty rather than null, which lets decode and addAllSource append
            // without a check.
            source = Internal.newMutableList();
        }

        public Builder setUuid(Long uuid) {
            // Passing null clears uuid, which then is left out of toString and hashes as 0.
            this.uuid = uuid;
            return this;
        }

        /**
         * Appends to the builder's list; a null element is rejected.
         */
        public Builder addAllSource(List<Integer> source) {
            Internal.checkElementsNotNull(source);
            this.source.addAll(source);
            return this;
        }

        @Override
        public GetTitleListReq build() {
            // Hands over the builder's list and the unknown fields gathered so far; the
            // constructor builds the message's own list from them.
            return new GetTitleListReq(uuid, source, super.buildUnknownFields());
        }
    }
}
