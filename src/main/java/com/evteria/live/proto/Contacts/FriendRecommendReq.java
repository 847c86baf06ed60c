/*
 * A request message with a uint64 uuid and a bool isOnlyOne, encoded and decoded with the Wire
 * runtime. The message is immutable, the Builder collects values and produces a new message, and
 * the nested adapter computes sizes, writes fields in tag order and reads them back. toByteArray
 * delegates to that adapter, and unrecognised tags ride along as unknown fields.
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

public final class FriendRecommendReq extends Message<FriendRecommendReq, FriendRecommendReq.Builder> {
    public static final ProtoAdapter<FriendRecommendReq> ADAPTER;
    public static final Long DEFAULT_UUID;
    /**
     * DEFAULT_ISONLYONE is false but is never applied automatically, so an unset isOnlyOne stays
     * null rather than false.
     */
    public static final Boolean DEFAULT_ISONLYONE;
    private static final long serialVersionUID = 0L;
    /**
     * A uint64 kept in a signed Long; values past Long.MAX_VALUE read back negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 1)
    public final Long uuid;
    /**
     * Because this is a Boolean it has three states: null is left off the wire, while false is
     * still written as two bytes, key 0x10 then 0.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
    public final Boolean isOnlyOne;

    static {
        ADAPTER = new FriendRecommendReqAdapter();
        DEFAULT_UUID = 0L;
        DEFAULT_ISONLYONE = false;
    }

    public FriendRecommendReq(Long uuid, Boolean isOnlyOne) {
        this(uuid, isOnlyOne, ByteString.EMPTY);
    }

    public FriendRecommendReq(Long uuid, Boolean isOnlyOne, ByteString unknownFields) {
        // ADAPTER must be passed to the superclass, which uses it for serialisation of this
        // instance.
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.isOnlyOne = isOnlyOne;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.isOnlyOne = this.isOnlyOne;
        // The unknown bytes are handed to the builder so a rebuilt message still carries them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FriendRecommendReq)) return false;
        FriendRecommendReq o = (FriendRecommendReq) other;
        // Both known fields and the unknown bytes must match for two requests to be equal.
        return (unknownFields().equals(o.unknownFields()))
                && (Internal.equals(this.uuid, o.uuid))
                && (Internal.equals(this.isOnlyOne, o.isOnlyOne));
    }

    @Override
    public int hashCode() {
        // The first call computes the hash and caches it; later calls return the cached value
        // unless it came out as 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = (result * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = (result * 37) + (this.isOnlyOne != null ? this.isOnlyOne.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) builder.append(", uuid=").append(this.uuid);
        if (this.isOnlyOne != null) builder.append(", isOnlyOne=").append(this.isOnlyOne);
        // The leading ", " of the first present field is overwritten by the header, so a request
        // with only isOnlyOne true prints FriendRecommendReq{isOnlyOne=true}, and one with nothing
        // set prints FriendRecommendReq{}.
        return builder.replace(0, 2, "FriendRecommendReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return FriendRecommendReq.ADAPTER.encode(this);
    }

    /**
     * Its public fields start null; build() copies them as-is, so unset fields stay absent in the
     * message.
     */
    public static final class Builder extends Message.Builder<FriendRecommendReq, Builder> {
        public Long uuid;

        public Boolean isOnlyOne;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setIsOnlyOne(Boolean isOnlyOne) {
            this.isOnlyOne = isOnlyOne;
            return this;
        }

        @Override
        public FriendRecommendReq build() {
            return new FriendRecommendReq(uuid, isOnlyOne, super.buildUnknownFields());
        }
    }

    private static final class FriendRecommendReqAdapter extends ProtoAdapter<FriendRecommendReq> {
        FriendRecommendReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, FriendRecommendReq.class);
        }

        @Override
        public int encodedSize(FriendRecommendReq value) {
            // Example: uuid 1 and isOnlyOne true give 2 + 2 = 4 bytes, since each takes one key
            // byte and a one-byte varint, plus any unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isOnlyOne)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FriendRecommendReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isOnlyOne);
            // Unknown fields are appended last, after tags 1 and 2.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FriendRecommendReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // A repeated occurrence of tag 1 or 2 replaces the earlier value in the builder.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setIsOnlyOne(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read in their own wire encoding and kept so they
                        // can be written out again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FriendRecommendReq redact(FriendRecommendReq value) {
            // Clears unknown fields only; uuid and isOnlyOne pass through untouched.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
