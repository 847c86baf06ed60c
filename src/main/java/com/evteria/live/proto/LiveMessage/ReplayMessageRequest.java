/*
 * Models a request with six fields, one of them required, as a Wire protobuf message and converts
 * it to and from bytes. Values flow through the Builder: its setters fill fields one at a time,
 * and build refuses to produce a message without from_user. The adapter's decode uses the same
 * Builder, so bytes lacking field 1 fail to parse. encode writes the fields in tag order 1 to 6
 * and then any unrecognised raw fields that decode kept. Apart from from_user, any field may be
 * null, and equals, hashCode, toString and the encoder all tolerate nulls in those five.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ReplayMessageRequest extends Message<ReplayMessageRequest, ReplayMessageRequest.Builder>
{
    public static final ProtoAdapter<ReplayMessageRequest> ADAPTER = new ReplayMessageRequestAdapter();
    /**
     * A zero or empty value for each field's type.
     */
    public static final Long DEFAULT_CID        = Long.valueOf(0L);
    public static final String DEFAULT_PAGE_ID  = "";
    public static final Long DEFAULT_FROM_USER  = Long.valueOf(0L);
    public static final String DEFAULT_ROOM_ID  = "";
    public static final Integer DEFAULT_LIMIT   = Integer.valueOf(0);
    public static final Long DEFAULT_TIMESTAMP  = Long.valueOf(0L);
    private static final long serialVersionUID  = 0L;
    /**
     * Marked REQUIRED: Builder.build throws when it is null, and equals, hashCode and toString use
     * it without a null check.
     */
    @WireField(
		    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
		    label = WireField.Label.REQUIRED,
		    tag = 1
    )
    public final Long from_user;
    @WireField(
    		adapter = "com.squareup.wire.ProtoAdapter#STRING",
		    tag = 2
    )
    public final String room_id;
    @WireField(
		    adapter = "com.squareup.wire.ProtoAdapter#STRING",
		    tag = 3
    )
    public final String page_id;
    /*****最多返回多少条*****/
    @WireField(
		    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
		    tag = 4
    )
    public final Integer limit;
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            tag = 5
    )
    public final Long cid;
    @WireField(
		    adapter = "com.squareup.wire.ProtoAdapter#UINT64",
		    tag = 6
    )
    public final Long timestamp;

    public ReplayMessageRequest(Long from_user, String room_id, String page_id, Integer limit, Long cid, Long timestamp)
    {
        this(from_user, room_id, page_id, limit, cid, timestamp, ByteString.EMPTY);
    }

    /**
     * Stores each value as given; the required check on from_user happens only in Builder.build.
     */
    public ReplayMessageRequest(Long from_user, String room_id, String page_id, Integer limit, Long cid, Long timestamp, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        this.from_user = from_user;
        this.room_id   = room_id;
        this.page_id   = page_id;
        this.limit     = limit;
        this.cid       = cid;
        this.timestamp = timestamp;
    }

    public Builder newBuilder()
    {
        Builder builder     = new Builder();
        builder.from_user   = from_user;
        builder.room_id     = room_id;
        builder.page_id     = page_id;
        builder.limit       = limit;
        builder.cid         = cid;
        builder.timestamp   = timestamp;
        // Unknown fields are carried into the builder so a rebuilt request still re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other)
    {
        if(other == this) {
            return true;
        } else if(!(other instanceof ReplayMessageRequest)) {
            return false;
        } else {
            ReplayMessageRequest request = (ReplayMessageRequest)other;
            // Compares unknown fields first, then each field in tag order, returning false at the
            // first mismatch. from_user uses equals directly, and the rest use Internal.equals so
            // that two nulls match.
            return !unknownFields().equals(request.unknownFields())?false:(!from_user.equals(request.from_user)?false:(!Internal.equals(room_id, request.room_id)?false:(!Internal.equals(page_id, request.page_id)?false:(!Internal.equals(limit, request.limit)?false:(!Internal.equals(cid, request.cid)?false:Internal.equals(timestamp, request.timestamp))))));
        }
    }

public int hashCode()
    {
        int result = hashCode;
        // Cached in the superclass slot. Each field is folded in tag order with multiplier 37,
        // with nulls adding 0, and a total of 0 is recomputed on every call.
        if(result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + from_user.hashCode();
            result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
            result = result * 37 + (page_id != null ? page_id.hashCode() : 0);
            result = result * 37 + (limit != null ? limit.hashCode() : 0);
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // from_user is printed unconditionally because it is required. For from_user 5 and limit
        // 20, with the other fields null, the result is "ReplayMessageRequest{from_user=5,
        // limit=20}".
        builder.append(", from_user=");
        builder.append(from_user);
        if(room_id != null) {
            builder.append(", room_id=");
            builder.append(room_id);
        }

        if(page_id != null) {
            builder.append(", page_id=");
            builder.append(page_id);
        }

        if(limit != null) {
            builder.append(", limit=");
            builder.append(limit);
        }

        if(cid != null) {
            builder.append(", cid=");
            builder.append(cid);
        }

        if(timestamp != null) {
            builder.append(", timestamp=");
            builder.append(timestamp);
        }

        return builder.replace(0, 2, "ReplayMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray()
    {
        return ADAPTER.encode(this);
    }
    public static final class Builder extends com.squareup.wire.Message.Builder<ReplayMessageRequest, Builder>
    {
        /**
         * Setters store values unchecked and return this for chaining; nothing is validated until
         * build.
         */
        public Long from_user;
        public String room_id;
        public String page_id;
        public Integer limit;
        public Long cid;
        public Long timestamp;

        public ReplayMessageRequest.Builder setFromUser(Long fromUser)
        {
            from_user = fromUser;
            return this;
        }

        public ReplayMessageRequest.Builder setRoomId(String roomId)
        {
            room_id   = roomId;
            return this;
        }

        public ReplayMessageRequest.Builder setPageId(String pageId) {
            page_id   = pageId;
            return this;
        }

        public ReplayMessageRequest.Builder setLimit(Integer limit)
        {
            this.limit    = limit;
            return this;
        }

        public ReplayMessageRequest.Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public ReplayMessageRequest.Builder setTimestamp(Long timestamp)
        {
            this.timestamp = timestamp;
            return this;
        }

        public ReplayMessageRequest build() {
            if(from_user == null) {
                // missingRequiredFields takes alternating value and name pairs and returns an
                // exception naming the null ones, which is thrown here; decode passes it on when
                // field 1 is absent.
                throw Internal.missingRequiredFields(new Object[]{from_user, "from_user"});
            } else {
                return new ReplayMessageRequest(from_user, room_id, page_id, limit, cid, timestamp, super.buildUnknownFields());
            }
        }
    }

    private static final class ReplayMessageRequestAdapter extends ProtoAdapter<ReplayMessageRequest>
    {
        public ReplayMessageRequestAdapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, ReplayMessageRequest.class);
        }

        public int encodedSize(ReplayMessageRequest value)
        {
            // Must match encode exactly, as Wire prefixes nested messages with this size, and null
            // fields add 0. For from_user 300 and limit 20 alone, the tag-1 key takes 1 byte and
            // varint 300 takes 2, the tag-4 key takes 1 and varint 20 takes 1, for a total of 5.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_user) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.page_id) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.limit) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.cid) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.timestamp) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ReplayMessageRequest value) throws IOException
        {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_user);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.page_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.limit);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.cid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.timestamp);
            // Unknown fields go last, after tags 1 to 6, with their raw bytes unchanged.
            writer.writeBytes(value.unknownFields());
        }

        public ReplayMessageRequest decode(ProtoReader reader) throws IOException {
            ReplayMessageRequest.Builder builder = new ReplayMessageRequest.Builder();
            // beginMessage and endMessage bracket the loop, and -1 from nextTag marks the end of
            // this request's bytes.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    // build throws here when tag 1 never appeared, so a request without from_user
                    // fails to decode.
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value through its setter, so the
                        // last occurrence wins.
                        builder.setFromUser(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setPageId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;

                    case 6:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;

                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are stored raw so they survive a decode-and-encode round
                        // trip.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public ReplayMessageRequest redact(ReplayMessageRequest value) {
            // Only unknown fields are cleared; all six known fields are kept, and build still
            // requires from_user.
            ReplayMessageRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
