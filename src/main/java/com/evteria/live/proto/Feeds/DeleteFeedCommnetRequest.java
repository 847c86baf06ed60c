/*
 * Holds an immutable protobuf request that names a sender, a feed and a comment within it, with an
 * optional owner and feed type, and turns it into bytes through toByteArray. The nested adapter
 * writes the fields in tag order and reads them back into a Builder. The Builder's build() refuses
 * to make a message unless from_uid, feed_id and commnet_id are all set. equals, hashCode and
 * toString rely on that rule and use those three fields without null checks. Unsigned protobuf
 * types are carried in Java's signed Integer and Long.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class DeleteFeedCommnetRequest extends Message<DeleteFeedCommnetRequest, DeleteFeedCommnetRequest.Builder> {
    /**
     * One adapter is shared by toByteArray and by the superclass for every instance.
     */
    public static final ProtoAdapter<DeleteFeedCommnetRequest> ADAPTER = new ProtoAdapter_DeleteFeedCommnetRequest();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_FROM_UID = Integer.valueOf(0);

    public static final String DEFAULT_FEED_ID = "";

    public static final Integer DEFAULT_COMMNET_ID = Integer.valueOf(0);

    public static final Long DEFAULT_OWNER_ID = Long.valueOf(0L);

    public static final Integer DEFAULT_FEEDTYPE = Integer.valueOf(0);

    /**
     * A uint32 is held in an Integer, so a wire value above 2147483647 reads back as a negative
     * int, and a negative int is written as that large unsigned value.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer from_uid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String feed_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer commnet_id;

    /**
     * A uint64 is held in a Long, so values above Long.MAX_VALUE appear negative.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long owner_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer feedType;

    public DeleteFeedCommnetRequest(Integer from_uid, String feed_id, Integer commnet_id, Long owner_id, Integer feedType) {
        // Neither constructor checks the required fields; that check happens only in
        // Builder.build().
        this(from_uid, feed_id, commnet_id, owner_id, feedType, ByteString.EMPTY);
    }

    public DeleteFeedCommnetRequest(Integer from_uid, String feed_id, Integer commnet_id, Long owner_id, Integer feedType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_uid = from_uid;
        this.feed_id = feed_id;
        this.commnet_id = commnet_id;
        this.owner_id = owner_id;
        this.feedType = feedType;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_uid = this.from_uid;
        builder.feed_id = this.feed_id;
        builder.commnet_id = this.commnet_id;
        builder.owner_id = this.owner_id;
        builder.feedType = this.feedType;
        // Carries the unknown bytes over, so the copy re-encodes them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof DeleteFeedCommnetRequest))
            return false;
        DeleteFeedCommnetRequest o = (DeleteFeedCommnetRequest)other;
        // from_uid, feed_id and commnet_id are compared with their own equals, so they must be
        // non-null. The two optional fields go through Internal.equals, where two nulls match.
        return (unknownFields().equals(o.unknownFields()) && this.from_uid.equals(o.from_uid) && this.feed_id.equals(o.feed_id) && this.commnet_id.equals(o.commnet_id) && com.squareup.wire.internal.Internal.equals(this.owner_id, o.owner_id) && com.squareup.wire.internal.Internal.equals(this.feedType, o.feedType));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the field inherited from Message, and a computed hash of 0 looks
        // uncached and is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + this.from_uid.hashCode();
            result = result * 37 + this.feed_id.hashCode();
            result = result * 37 + this.commnet_id.hashCode();
            result = result * 37 + ((this.owner_id != null) ? this.owner_id.hashCode() : 0);
            result = result * 37 + ((this.feedType != null) ? this.feedType.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The three required fields are always printed, and the leading ", " is swapped for the
        // class name at the end. For example, from_uid=7, feed_id=f and commnet_id=3 with nothing
        // else gives DeleteFeedCommnetRequest{from_uid=7, feed_id=f, commnet_id=3}.
        builder.append(", from_uid=").append(this.from_uid);
        builder.append(", feed_id=").append(this.feed_id);
        builder.append(", commnet_id=").append(this.commnet_id);
        if (this.owner_id != null)
            builder.append(", owner_id=").append(this.owner_id);
        if (this.feedType != null)
            builder.append(", feedType=").append(this.feedType);
        return builder.replace(0, 2, "DeleteFeedCommnetRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Writes the set fields in tag order 1 to 5, followed by any unknown fields kept from
        // decoding.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_DeleteFeedCommnetRequest extends ProtoAdapter<DeleteFeedCommnetRequest> {
        public ProtoAdapter_DeleteFeedCommnetRequest() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, DeleteFeedCommnetRequest.class);
        }

        @Override
        public int encodedSize(DeleteFeedCommnetRequest value) {
            // Must match encode() field for field; null optional fields count as zero bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.from_uid) +
              ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id) +
              ProtoAdapter.UINT32.encodedSizeWithTag(3, value.commnet_id) +
              ProtoAdapter.UINT64.encodedSizeWithTag(4, value.owner_id) +
              ProtoAdapter.UINT32.encodedSizeWithTag(5, value.feedType) +
              value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteFeedCommnetRequest value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.from_uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.commnet_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.owner_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.feedType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DeleteFeedCommnetRequest decode(ProtoReader reader) throws IOException {
            DeleteFeedCommnetRequest.Builder builder = new DeleteFeedCommnetRequest.Builder();
            long token = reader.beginMessage();
            int tag;
            // Cases end with break, and the default branch takes every tag other than 1 to 5 and
            // keeps it as an unknown field. A repeated tag leaves the last value read.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setFromUid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCommnetId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setOwnerId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                        break;
                }
            }
            reader.endMessage(token);
            // build() throws if tag 1, 2 or 3 was absent from the input, so decoding fails on a
            // request that lacks any of them.
            return builder.build();
        }

        @Override
        public DeleteFeedCommnetRequest redact(DeleteFeedCommnetRequest value) {
            DeleteFeedCommnetRequest.Builder builder = value.newBuilder();
            // The required fields are kept, so the redacted copy still passes build().
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Holds the values while they are being set; nothing is checked until build().
     */
    public static final class Builder extends Message.Builder<DeleteFeedCommnetRequest, Builder> {
        public Integer from_uid;

        public String feed_id;

        public Integer commnet_id;

        public Long owner_id;

        public Integer feedType;

        public Builder setFromUid(Integer from_uid) {
            this.from_uid = from_uid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setCommnetId(Integer commnet_id) {
            this.commnet_id = commnet_id;
            return this;
        }

        public Builder setOwnerId(Long owner_id) {
            this.owner_id = owner_id;
            return this;
        }

        public Builder setFeedType(Integer feedType) {
            this.feedType = feedType;
            return this;
        }

        @Override
        public DeleteFeedCommnetRequest build() {
            // missingRequiredFields gets every required value paired with its name, so it can
            // report all the missing ones together; with only feed_id set, both from_uid and
            // commnet_id are null.
            if (this.from_uid == null || this.feed_id == null || this.commnet_id == null)
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.from_uid, "from_uid", this.feed_id, "feed_id", this.commnet_id, "commnet_id");
            return new DeleteFeedCommnetRequest(this.from_uid, this.feed_id, this.commnet_id, this.owner_id, this.feedType, super
                    .buildUnknownFields());
        }
    }
}
