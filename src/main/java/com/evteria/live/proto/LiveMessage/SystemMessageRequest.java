/*
 * Represents a request carrying a nested content message, a required sender id, and an optional
 * room_id and cid. It converts the request to and from protobuf bytes through the Wire library.
 * Its Adapter writes tag 1 unconditionally and the other fields only when set. Decoding fills a
 * Builder whose build rejects input lacking from_user. That required from_user is the invariant
 * the rest leans on, since encode, equals and hashCode all use it without a null test.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SystemMessageRequest extends com.squareup.wire.Message<SystemMessageRequest, SystemMessageRequest.Builder> {
    public static final ProtoAdapter<SystemMessageRequest> ADAPTER;
    public static final Integer DEFAULT_CID = Integer.valueOf(0);
    public static final Long DEFAULT_FROM_USER = Long.valueOf(0);
    public static final String DEFAULT_ROOM_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer cid;
    /**
     * Nested message, written and read through Message.ADAPTER under tag 4.
     */
    @WireField(tag = 4, adapter = "com.evteria.live.proto.LiveMessage.Message#ADAPTER")
    public final Message content;
    /**
     * The REQUIRED label is enforced in build, so bytes without tag 1 cannot decode into a
     * request.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long from_user;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String room_id;

    private static final class Adapter extends ProtoAdapter<SystemMessageRequest> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SystemMessageRequest.class);
        }

        @Override
        public int encodedSize(SystemMessageRequest value) {
            // Tag 1 is always counted, the others only when non-null, plus the unknown bytes; the
            // total is this message's length when nested, so it must agree with what encode
            // writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_user) + ((value.room_id != null ? ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id) : 0) + (value.cid != null ? ProtoAdapter.UINT32.encodedSizeWithTag(3, value.cid) : 0)) + ((value.content != null ? Message.ADAPTER.encodedSizeWithTag(4, value.content) : 0) + value.unknownFields().size());
        }

        @Override
        public void encode(ProtoWriter writer, SystemMessageRequest value) throws IOException {
            // No null test here because build guarantees from_user for instances made through the
            // Builder or by decode.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_user);
            if (value.room_id != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
            }
            if (value.cid != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.cid);
            }
            if (value.content != null) {
                Message.ADAPTER.encodeWithTag(writer, 4, value.content);
            }
            // Unknown bytes are appended last, exactly as decode captured them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SystemMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs with endMessage so the reader stops at this message's end, which
            // matters when it is nested.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // At end of input build runs, so a request whose bytes lack tag 1 throws here
                // instead of returning.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setFromUser(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // uint32 is held in a signed Integer, so values above Integer.MAX_VALUE
                        // appear negative.
                        builder.setCid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        // The nested message is decoded in full; a second tag 4 replaces the
                        // earlier value through the setter rather than merging with it.
                        builder.setContent(Message.ADAPTER.decode(reader));
                        break;
                    default:
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The wire type is peeked so the raw adapter reads exactly one value, kept
                        // under its tag for re-encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SystemMessageRequest redact(SystemMessageRequest value) {
            Builder builder = value.newBuilder();
            // The nested content gets Message's own redaction, while this message's own fields are
            // kept and its unknown bytes dropped.
            if (builder.content != null) {
                builder.content = Message.ADAPTER.redact(builder.content);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of the request; from_user must be set before build, the other fields may
     * stay null.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SystemMessageRequest, Builder> {
        public Integer cid;
        public Message content;
        public Long from_user;
        public String room_id;

        public Builder setFromUser(Long from_user) {
            this.from_user = from_user;
            return this;
        }

        public Builder setRoomId(String room_id) {
            this.room_id = room_id;
            return this;
        }

        public Builder setCid(Integer cid) {
            this.cid = cid;
            return this;
        }

        public Builder setContent(Message content) {
            this.content = content;
            return this;
        }

        @Override
        public SystemMessageRequest build() {
            // The only check on construction: when from_user is null,
            // Internal.missingRequiredFields builds an exception naming from_user and it is
            // thrown.
            if (this.from_user != null) {
                return new SystemMessageRequest(this.from_user, this.room_id, this.cid, this.content, buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.from_user, "from_user");
        }
    }

    /**
     * The constructors don't check from_user, so callers must pass it non-null: equals and
     * hashCode dereference it directly.
     */
    public SystemMessageRequest(Long from_user, String room_id, Integer cid, Message content) {
        this(from_user, room_id, cid, content, ByteString.EMPTY);
    }

    public SystemMessageRequest(Long from_user, String room_id, Integer cid, Message content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_user = from_user;
        this.room_id = room_id;
        this.cid = cid;
        this.content = content;
    }

    @Override
    public Builder newBuilder() {
        // Copies the references and unknown bytes so an unchanged builder rebuilds an equal
        // request.
        Builder builder = new Builder();
        builder.from_user = this.from_user;
        builder.room_id = this.room_id;
        builder.cid = this.cid;
        builder.content = this.content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SystemMessageRequest)) {
            return false;
        }
        SystemMessageRequest o = (SystemMessageRequest) other;
        // from_user is compared with a direct equals call, relying on it being non-null; the
        // unknown bytes also count toward equality.
        if (!(unknownFields().equals(o.unknownFields()) && this.from_user.equals(o.from_user) && Internal.equals(this.room_id, o.room_id) && Internal.equals(this.cid, o.cid) && Internal.equals(this.content, o.content))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The cached hash is reused unless it is 0, which marks it as not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Same 37-multiplier chain as the other messages, with from_user's hash added without a
        // null test and 0 used for each null optional field.
        int hashCode = (((((((unknownFields().hashCode() * 37) + this.from_user.hashCode()) * 37) + (this.room_id != null ? this.room_id.hashCode() : 0)) * 37) + (this.cid != null ? this.cid.hashCode() : 0)) * 37) + (this.content != null ? this.content.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // from_user is always appended first, so the leading comma and space always exist for
        // replace; from_user 9 and cid 2 give SystemMessageRequest{from_user=9, cid=2}.
        builder.append(", from_user=");
        builder.append(this.from_user);
        if (this.room_id != null) {
            builder.append(", room_id=");
            builder.append(this.room_id);
        }
        if (this.cid != null) {
            builder.append(", cid=");
            builder.append(this.cid);
        }
        if (this.content != null) {
            builder.append(", content=");
            builder.append(this.content);
        }
        return builder.replace(0, 2, "SystemMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes every set field plus unknown bytes through the shared adapter.
        return ADAPTER.encode(this);
    }

    static {
        // Assigned once when the class loads; the constructor passes it to the base class.
        ADAPTER = new Adapter();
    }
}
