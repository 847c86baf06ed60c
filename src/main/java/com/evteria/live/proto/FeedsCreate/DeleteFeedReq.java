/*
 * Holds a protobuf request that names a feed to delete through a uuid, a feed id, a feed owner, a
 * channel and an operator, and turns it into bytes with the Wire library. A caller fills a Builder
 * through its chained setters, calls build() to get an immutable message, then calls toByteArray,
 * which runs the nested adapter's encode over the five tags in order. The adapter's decode
 * reverses this through the same Builder and keeps unrecognized tags so they survive a later
 * encode. Any field may be null, and a null field is left out of the output.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class DeleteFeedReq extends Message<DeleteFeedReq, DeleteFeedReq.Builder> {

    public static final ProtoAdapter<DeleteFeedReq> ADAPTER = new ProtoAdapter_DeleteFeedReq();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final String DEFAULT_FEED_ID = "";

    public static final Long DEFAULT_FEED_OWNER = 0L;

    public static final Integer DEFAULT_CHANNEL = 0;

    public static final String DEFAULT_OPERATOR = "";

    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so an id of 2^63 or more shows up as
     * negative here; feed_owner is read the same way.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long feed_owner;

    /**
     * Unsigned 32-bit held in a signed Integer, so a channel above Integer.MAX_VALUE shows up as
     * negative; for example, 4294967295 reads as -1.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer channel;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String operator;

    public DeleteFeedReq(Long uuid, String feed_id, Long feed_owner, Integer channel, String operator) {
        this(uuid, feed_id, feed_owner, channel, operator, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given with no checks, so any of them may be null, which means the field
     * is absent.
     */
    public DeleteFeedReq(Long uuid, String feed_id, Long feed_owner, Integer channel, String operator, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.feed_id = feed_id;
        this.feed_owner = feed_owner;
        this.channel = channel;
        this.operator = operator;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.feed_id = feed_id;
        builder.feed_owner = feed_owner;
        builder.channel = channel;
        builder.operator = operator;
        // The builder inherits the unknown fields, so a message rebuilt from it encodes the same
        // extra tags as the original.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DeleteFeedReq)) return false;
        DeleteFeedReq o = (DeleteFeedReq) other;
        // Unknown fields count toward equality, and each known field is compared in a way that
        // treats two nulls as equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(uuid, o.uuid)
                && com.squareup.wire.internal.Internal.equals(feed_id, o.feed_id)
                && com.squareup.wire.internal.Internal.equals(feed_owner, o.feed_owner)
                && com.squareup.wire.internal.Internal.equals(channel, o.channel)
                && com.squareup.wire.internal.Internal.equals(operator, o.operator);
    }

    @Override
    public int hashCode() {
        // Reuses the cached hash from the Message base; 0 means it is not yet computed, so it is
        // worked out here and stored.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (feed_id != null ? feed_id.hashCode() : 0);
            result = result * 37 + (feed_owner != null ? feed_owner.hashCode() : 0);
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (operator != null ? operator.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a ", name=value" piece, and the final replace swaps the first
        // leading ", " for the class name. With only uuid=5 set this gives DeleteFeedReq{uuid=5};
        // with nothing set the buffer is empty, replace clamps its end to the length, and the
        // result is DeleteFeedReq{}.
        if (uuid != null) {
            builder.append(", uuid=");
            builder.append(uuid);
        }
        if (feed_id != null) {
            builder.append(", feed_id=");
            builder.append(feed_id);
        }
        if (feed_owner != null) {
            builder.append(", feed_owner=");
            builder.append(feed_owner);
        }
        if (channel != null) {
            builder.append(", channel=");
            builder.append(channel);
        }
        if (operator != null) {
            builder.append(", operator=");
            builder.append(operator);
        }
        return builder.replace(0, 2, "DeleteFeedReq{").append('}').toString();
    }

    /**
     * Returns a new array holding the encoded message; null fields add no bytes, so a request with
     * nothing set encodes to an empty array.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }



    /**
     * No field here is a list, so there is no constructor; every field starts null, and build() on
     * a fresh builder gives a message with all five fields absent.
     */
    public static final class Builder extends Message.Builder<DeleteFeedReq, Builder> {
        public Long uuid;

        public String feed_id;

        public Long feed_owner;

        public Integer channel;

        public String operator;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setFeedOwner(Long feed_owner) {
            this.feed_owner = feed_owner;
            return this;
        }

        public Builder setChannel(Integer channel) {
            this.channel = channel;
            return this;
        }

        public Builder setOperator(String operator) {
            this.operator = operator;
            return this;
        }

        @Override
        public DeleteFeedReq build() {
            // build() does no checks, so any mix of set and unset fields is accepted.
            return new DeleteFeedReq(uuid, feed_id, feed_owner, channel, operator, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DeleteFeedReq extends ProtoAdapter<DeleteFeedReq> {
        public ProtoAdapter_DeleteFeedReq() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, DeleteFeedReq.class);
        }

        @Override
        public int encodedSize(DeleteFeedReq value) {
            // Must use the same tags and adapters as encode, so the reported size matches the
            // bytes written; null fields count as zero.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.feed_owner)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.channel)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.operator)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteFeedReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.feed_owner);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.channel);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.operator);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeleteFeedReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessage once nextTag returns -1 at the end of
            // the message.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // Setters overwrite, so when a tag appears more than once the last value
                        // read is kept.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setFeedOwner(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setChannel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setOperator(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        // An unknown tag is stored raw with its wire encoding and written again by
                        // encode.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public DeleteFeedReq redact(DeleteFeedReq value) {
            // No field is marked for redaction, so redacting only drops the unknown fields and
            // keeps all five values.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
