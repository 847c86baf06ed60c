/*
 * Defines an immutable Wire protobuf message with five optional scalar fields under tags 1 to 5,
 * plus a Builder to assemble it and a ProtoAdapter to turn it into bytes and back. Callers fill a
 * Builder through its setters and call build(), or use a constructor directly. toByteArray hands
 * the instance to ADAPTER, whose encode writes each non-null field in tag order and then any
 * unknown bytes. Decoding runs the other way: the adapter reads tags into a fresh Builder and
 * builds the result, keeping tags it does not recognize as unknown fields so they survive a
 * re-encode. Instances never change after construction, which is what lets hashCode cache its
 * result.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class SyncGroupMessageRequest extends Message<SyncGroupMessageRequest, SyncGroupMessageRequest.Builder> {
    /**
     * Single codec used by toByteArray and passed to every instance through the superclass
     * constructor.
     */
    public static final ProtoAdapter<SyncGroupMessageRequest> ADAPTER = new ProtoAdapter_SyncGroupMessageRequest();
    private static final long serialVersionUID = 0;
    /**
     * Every default is 0, but nothing in this class substitutes a default for a null field, so an
     * unset field stays null and is left out of the encoding.
     */
    public static final Long DEFAULT_FROM = 0L;
    public static final Long DEFAULT_GROUP_ID = 0L;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Long DEFAULT_CID = 0L;
    public static final Long DEFAULT_MAX_SEQ = 0L;
    
    /**
     * The tag numbers fix each field's identity on the wire, so renumbering one makes previously
     * written bytes decode into the wrong field. UINT64 values are held in a signed Long, so a
     * wire value of 2^63 or more reads back as a negative number.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;
    
    /**
     * UINT32 is held in a signed Integer, so wire values above 2147483647 come back negative.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long max_seq;

    
    /**
     * Convenience form with no unknown bytes; any argument may be null, meaning the field is
     * absent.
     */
    public SyncGroupMessageRequest(Long from, Long group_id, Integer limit, Long cid, Long max_seq) {
        this(from, group_id, limit, cid, max_seq, ByteString.EMPTY);
    }

    
    public SyncGroupMessageRequest(Long from, Long group_id, Integer limit, Long cid, Long max_seq, ByteString unknownFields) {
        // The superclass keeps the adapter and the unknown bytes, which unknownFields() returns
        // later.
        super(ADAPTER, unknownFields);
        this.from = from;
        this.group_id = group_id;
        this.limit = limit;
        this.cid = cid;
        this.max_seq = max_seq;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes into a fresh Builder, so editing it and calling
        // build() yields a new instance and leaves this one unchanged.
        Builder builder = new Builder();
        builder.from = this.from;
        builder.group_id = this.group_id;
        builder.limit = this.limit;
        builder.cid = this.cid;
        builder.max_seq = this.max_seq;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SyncGroupMessageRequest)) return false;
        SyncGroupMessageRequest o = (SyncGroupMessageRequest) other;
        // Unknown bytes take part in equality, so two requests with the same five fields but
        // different extra tags are not equal; Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.from, o.from)
                && com.squareup.wire.internal.Internal.equals(this.group_id, o.group_id)
                && com.squareup.wire.internal.Internal.equals(this.limit, o.limit)
                && com.squareup.wire.internal.Internal.equals(this.cid, o.cid)
                && com.squareup.wire.internal.Internal.equals(this.max_seq, o.max_seq);
    }

    @Override
    public int hashCode() {
        // The hashCode field is the cache inherited from Message, and 0 means not yet computed, so
        // a hash that really works out to 0 is recomputed on every call. The cache is sound only
        // because every field is final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 before adding the next field's hash, with null counting
            // as 0, so field order matters. For example, with only from set to 1 and u as the
            // unknown-bytes hash, the result is u*37^5 + 37^4, wrapping on int overflow.
            result = result * 37 + (this.from != null ? this.from.hashCode() : 0);
            result = result * 37 + (this.group_id != null ? this.group_id.hashCode() : 0);
            result = result * 37 + (this.limit != null ? this.limit.hashCode() : 0);
            result = result * 37 + (this.cid != null ? this.cid.hashCode() : 0);
            result = result * 37 + (this.max_seq != null ? this.max_seq.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is written with a leading ", ", and replace(0, 2, ...) then swaps the
        // first ", " for the class name and brace. With only limit=10 set this gives
        // "SyncGroupMessageRequest{limit=10}"; with nothing set, replace on the empty builder just
        // inserts the prefix, giving "SyncGroupMessageRequest{}".
        StringBuilder builder = new StringBuilder();
        if (this.from != null) builder.append(", from=").append(this.from);
        if (this.group_id != null) builder.append(", group_id=").append(this.group_id);
        if (this.limit != null) builder.append(", limit=").append(this.limit);
        if (this.cid != null) builder.append(", cid=").append(this.cid);
        if (this.max_seq != null) builder.append(", max_seq=").append(this.max_seq);
        return builder.replace(0, 2, "SyncGroupMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER, so fields that are null are omitted from the output.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable, unsynchronized staging area. The fields are public so newBuilder can assign them
     * directly, and each setter returns this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<SyncGroupMessageRequest, Builder> {
        public Long cid;
        public Long from;
        public Long group_id;
        public Integer limit;
        public Long max_seq;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setGroupId(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder setLimit(Integer limit) {
            this.limit = limit;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public Builder setMaxSeq(Long max_seq) {
            this.max_seq = max_seq;
            return this;
        }

        @Override
        public SyncGroupMessageRequest build() {
            // buildUnknownFields() gathers any bytes added through addUnknownField or
            // addUnknownFields.
            return new SyncGroupMessageRequest(this.from, this.group_id, this.limit, this.cid, this.max_seq, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SyncGroupMessageRequest extends ProtoAdapter<SyncGroupMessageRequest> {
        public ProtoAdapter_SyncGroupMessageRequest() {
            // LENGTH_DELIMITED because, when nested in another message, this one is written as a
            // length-prefixed block of bytes.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, SyncGroupMessageRequest.class);
        }

        @Override
        public int encodedSize(SyncGroupMessageRequest value) {
            // Must agree byte for byte with encode below, because the length prefix written for a
            // nested copy comes from this size; a null field contributes 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(2, value.group_id) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(5, value.max_seq) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncGroupMessageRequest value) throws IOException {
            // Fields go out in ascending tag order, followed by the retained unknown bytes exactly
            // as they were read.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.group_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.max_seq);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncGroupMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's bytes, and the token must be
            // handed back so the reader returns to the enclosing scope.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        // A tag that appears twice overwrites the earlier value, so the last
                        // occurrence wins.
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setMaxSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read raw according to its wire type and kept, so
                        // re-encoding the result preserves fields this code does not know.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SyncGroupMessageRequest redact(SyncGroupMessageRequest value) {
            // No field here is marked for redaction, so the copy differs from the input only by
            // dropping its unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
