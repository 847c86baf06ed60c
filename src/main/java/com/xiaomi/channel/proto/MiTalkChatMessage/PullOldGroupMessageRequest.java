/*
 * Defines an immutable protobuf message on the Wire runtime with four optional numeric fields, a
 * sender id, a group id, a starting sequence number and a limit, under tags 1 to 4. Instances come
 * from the constructors, from Builder.build, or from the nested adapter's decode, which fills a
 * Builder tag by tag. toByteArray encodes back through the same adapter. A null field means it was
 * absent on the wire, and tags the class does not know are kept as raw unknown fields so a decode
 * followed by an encode keeps them.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PullOldGroupMessageRequest extends Message<PullOldGroupMessageRequest, PullOldGroupMessageRequest.Builder> {
    /**
     * One shared adapter serves the constructor's super call, toByteArray and any message that
     * nests this one; it is created at class initialisation, before any constructor can run.
     */
    public static final ProtoAdapter<PullOldGroupMessageRequest> ADAPTER = new ProtoAdapter_PullOldGroupMessageRequest();
    /**
     * Zero defaults that nothing in this class substitutes for null fields, so readers of the
     * public fields see null for absent values.
     */
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Long DEFAULT_FROM = 0L;
    public static final Long DEFAULT_GROUP_ID = 0L;
    public static final Long DEFAULT_START_SEQ = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers and wire types here must match encode, encodedSize and decode in the adapter
     * below; changing one without the others breaks the wire format.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start_seq;
    /**
     * UINT32 travels in a signed Integer, so a limit above Integer.MAX_VALUE shows up negative in
     * Java, e.g. 4294967295 reads back as -1.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;

    public PullOldGroupMessageRequest(Long from, Long group_id, Long start_seq, Integer limit) {
        this(from, group_id, start_seq, limit, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given, nulls included; unknownFields goes to Message and comes back
     * through unknownFields() for encode, equals and hashCode.
     */
    public PullOldGroupMessageRequest(Long from, Long group_id, Long start_seq, Integer limit, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.group_id = group_id;
        this.start_seq = start_seq;
        this.limit = limit;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown fields, so build() on the result reproduces an equal
        // message; redact relies on this before clearing the unknown fields.
        Builder builder = new Builder();
        builder.from = this.from;
        builder.group_id = this.group_id;
        builder.start_seq = this.start_seq;
        builder.limit = this.limit;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PullOldGroupMessageRequest)) {
            return false;
        }
        PullOldGroupMessageRequest pullOldGroupMessageRequest = (PullOldGroupMessageRequest) obj;
        // Equality also needs the raw unknown fields to match byte for byte; Internal.equals
        // treats two nulls as equal.
        if (unknownFields().equals(pullOldGroupMessageRequest.unknownFields()) && Internal.equals(this.from, pullOldGroupMessageRequest.from) && Internal.equals(this.group_id, pullOldGroupMessageRequest.group_id) && Internal.equals(this.start_seq, pullOldGroupMessageRequest.start_seq) && Internal.equals(this.limit, pullOldGroupMessageRequest.limit)) {
            equal = true;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
        // message whose real hash is 0 just recomputes it each call, which is harmless because the
        // fields are final.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Folds with multiplier 37 starting from the unknown fields, null fields adding 0; e.g.
        // with unknown-field hash h, from=1 and the rest null, the result is (h*37 + 1)*37*37*37.
        int hashCode = (((((((unknownFields().hashCode() * 37) + (this.from != null ? this.from.hashCode() : 0)) * 37) + (this.group_id != null ? this.group_id.hashCode() : 0)) * 37) + (this.start_seq != null ? this.start_seq.hashCode() : 0)) * 37) + (this.limit != null ? this.limit.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", " and the replace below swaps the first
        // two characters for the prefix, e.g. from=5, limit=10 gives
        // "PullOldGroupMessageRequest{from=5, limit=10}"; with all fields null, replace clips its
        // end to the empty length and yields "PullOldGroupMessageRequest{}".
        StringBuilder sb = new StringBuilder();
        if (this.from != null) {
            sb.append(", from=");
            sb.append(this.from);
        }
        if (this.group_id != null) {
            sb.append(", group_id=");
            sb.append(this.group_id);
        }
        if (this.start_seq != null) {
            sb.append(", start_seq=");
            sb.append(this.start_seq);
        }
        if (this.limit != null) {
            sb.append(", limit=");
            sb.append(this.limit);
        }
        return sb.replace(0, 2, "PullOldGroupMessageRequest{").append('}').toString();
    }

    /**
     * Writes the fields in tag order followed by any unknown fields, as done by the adapter's
     * encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Mutable staging area used by newBuilder and decode; fields are public and unchecked, and
     * build() accepts any of them null.
     */
    public static final class Builder extends Message.Builder<PullOldGroupMessageRequest, Builder> {
        public Long from;
        public Long group_id;
        public Integer limit;
        public Long start_seq;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setGroupId(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder setStartSeq(Long start_seq) {
            this.start_seq = start_seq;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        @Override
        public PullOldGroupMessageRequest build() {
            // buildUnknownFields gathers what addUnknownField or addUnknownFields collected, so
            // tags decode did not recognise land on the built message.
            return new PullOldGroupMessageRequest(this.from, this.group_id, this.start_seq, this.limit, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_PullOldGroupMessageRequest extends ProtoAdapter<PullOldGroupMessageRequest> {
        public ProtoAdapter_PullOldGroupMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, PullOldGroupMessageRequest.class);
        }

        @Override
        public int encodedSize(PullOldGroupMessageRequest pullOldGroupMessageRequest) {
            // Must agree with encode byte for byte: a null field adds 0, and unknown fields count
            // at their raw size because encode writes them unchanged.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, pullOldGroupMessageRequest.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, pullOldGroupMessageRequest.group_id) + ProtoAdapter.UINT64.encodedSizeWithTag(3, pullOldGroupMessageRequest.start_seq) + ProtoAdapter.UINT32.encodedSizeWithTag(4, pullOldGroupMessageRequest.limit) + pullOldGroupMessageRequest.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PullOldGroupMessageRequest pullOldGroupMessageRequest) throws IOException {
            // Fields go out in ascending tag order with unknown fields last; encodeWithTag writes
            // nothing for a null value.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, pullOldGroupMessageRequest.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, pullOldGroupMessageRequest.group_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, pullOldGroupMessageRequest.start_seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, pullOldGroupMessageRequest.limit);
            writer.writeBytes(pullOldGroupMessageRequest.unknownFields());
        }

        @Override
        public PullOldGroupMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessage once nextTag reports -1 at the end of
            // this message's bytes, keeping nested reads aligned.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A tag seen twice keeps its last value, since each setter overwrites.
                switch (tag) {
                    case 1:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setStartSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    // Unrecognised tags are read raw with the encoding peeked from the wire and
                    // kept as unknown fields instead of being skipped.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public PullOldGroupMessageRequest redact(PullOldGroupMessageRequest pullOldGroupMessageRequest) {
            Builder newBuilder = pullOldGroupMessageRequest.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
