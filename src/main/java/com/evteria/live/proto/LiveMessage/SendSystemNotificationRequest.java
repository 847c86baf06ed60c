/*
 * Defines an immutable protobuf message on the Wire runtime, carrying two uint64 endpoints, a
 * uint32 type, a string body, an opaque byte payload and a uint64 cid. Callers fill a Builder and
 * call build(), or use the constructors. newBuilder() turns a message back into a Builder so a
 * changed copy can be made. The nested adapter owns the wire format: encodedSize and encode walk
 * the fields in tag order 1 to 6, and decode feeds each tag into a Builder. Tags it does not
 * recognise become unknown fields, which travel through newBuilder, equals, hashCode and
 * re-encoding until redact drops them.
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

public final class SendSystemNotificationRequest extends Message<SendSystemNotificationRequest, SendSystemNotificationRequest.Builder> {
    public static final ProtoAdapter<SendSystemNotificationRequest> ADAPTER = new ProtoAdapter_SendSystemNotificationRequest();
    /**
     * Zero values for each field; neither the constructors nor the Builder apply them, so an unset
     * field stays null rather than taking these values.
     */
    public static final Long DEFAULT_CID = 0L;
    public static final Long DEFAULT_FROM = 0L;
    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
    public static final String DEFAULT_MSG_BODY = "";
    public static final Integer DEFAULT_MSG_TYPE = 0;
    public static final Long DEFAULT_TO = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, not in tag order; the order on the wire comes only from
     * the adapter, which writes from (tag 1) first and cid (tag 6) last. The uint64 values are
     * held in a signed Long, so a wire value of 2^63 or more shows up as a negative number.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg_body;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString msg_ext;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to;

    public SendSystemNotificationRequest(Long from, Long to, Integer msg_type, String msg_body, ByteString msg_ext, Long cid) {
        this(from, to, msg_type, msg_body, msg_ext, cid, ByteString.EMPTY);
    }

    public SendSystemNotificationRequest(Long from, Long to, Integer msg_type, String msg_body, ByteString msg_ext, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.to = to;
        this.msg_type = msg_type;
        this.msg_body = msg_body;
        this.msg_ext = msg_ext;
        this.cid = cid;
    }

    /**
     * Copies every field and the retained unknown bytes, so build() on an untouched builder yields
     * a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.to = this.to;
        builder.msg_type = this.msg_type;
        builder.msg_body = this.msg_body;
        builder.msg_ext = this.msg_ext;
        builder.cid = this.cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendSystemNotificationRequest)) {
            return false;
        }
        SendSystemNotificationRequest o = (SendSystemNotificationRequest) other;
        // Unknown fields take part in equality, so two messages with identical known fields but
        // different unrecognised tags from the wire compare unequal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.from, o.from) && Internal.equals(this.to, o.to) && Internal.equals(this.msg_type, o.msg_type) && Internal.equals(this.msg_body, o.msg_body) && Internal.equals(this.msg_ext, o.msg_ext) && Internal.equals(this.cid, o.cid);
    }

    public int hashCode() {
        // The hash is cached in the base-class hashCode field, and 0 means "not computed yet"; a
        // message whose hash works out to 0 therefore recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Seeds with the unknown fields' hash times 37, then folds in from, to, msg_type,
        // msg_body, msg_ext and cid in that order. Each step multiplies by 37 and adds the field's
        // hash, or 0 when null. The local hashCode is reused below as scratch for msg_ext and cid.
        int hashCode = (((this.from != null ? this.from.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37) + (this.to != null ? this.to.hashCode() : 0);
        result = (((hashCode * 37) + (this.msg_type != null ? this.msg_type.hashCode() : 0)) * 37) + (this.msg_body != null ? this.msg_body.hashCode() : 0);
        if (this.msg_ext != null) {
            hashCode = this.msg_ext.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result * 37) + hashCode;
        if (this.cid != null) {
            hashCode = this.cid.hashCode();
        } else {
            hashCode = 0;
        }
        result = (result * 37) + hashCode;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is appended with a leading ", ", and replace below swaps those first
        // two characters for the class name and brace. With only from=5 and to=7 set, ", from=5,
        // to=7" becomes "SendSystemNotificationRequest{from=5, to=7}". With nothing set, the empty
        // builder becomes "SendSystemNotificationRequest{}".
        if (this.from != null) {
            builder.append(", from=").append(this.from);
        }
        if (this.to != null) {
            builder.append(", to=").append(this.to);
        }
        if (this.msg_type != null) {
            builder.append(", msg_type=").append(this.msg_type);
        }
        if (this.msg_body != null) {
            builder.append(", msg_body=").append(this.msg_body);
        }
        if (this.msg_ext != null) {
            builder.append(", msg_ext=").append(this.msg_ext);
        }
        if (this.cid != null) {
            builder.append(", cid=").append(this.cid);
        }
        return builder.replace(0, 2, "SendSystemNotificationRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serialises through the adapter, so the bytes hold the known fields in tag order followed
        // by any retained unknown fields.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable staging area with no checks: fields start null and build() passes them through as
     * they are, so any subset of fields may be missing.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SendSystemNotificationRequest, Builder> {
        public Long cid;
        public Long from;
        public String msg_body;
        public ByteString msg_ext;
        public Integer msg_type;
        public Long to;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setTo(Long to) {
            this.to = to;
            return this;
        }

        public Builder setMsgType(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder setMsgBody(String msg_body) {
            this.msg_body = msg_body;
            return this;
        }

        public Builder setMsgExt(ByteString msg_ext) {
            this.msg_ext = msg_ext;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public SendSystemNotificationRequest build() {
            // Each call makes a new immutable message from the current values, so the builder can
            // keep being changed and built again.
            return new SendSystemNotificationRequest(this.from, this.to, this.msg_type, this.msg_body, this.msg_ext, this.cid, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SendSystemNotificationRequest extends ProtoAdapter<SendSystemNotificationRequest> {
        public ProtoAdapter_SendSystemNotificationRequest() {
            // Registered as length-delimited, the encoding used when this message is nested as a
            // field of another message.
            super(FieldEncoding.LENGTH_DELIMITED, SendSystemNotificationRequest.class);
        }

        public int encodedSize(SendSystemNotificationRequest value) {
            // Must sum the same fields with the same tags and adapters as encode. If a field is
            // added to one but not the other, the size reported for nested use won't match the
            // bytes written.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.msg_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.msg_body)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.msg_ext)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.cid) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SendSystemNotificationRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.msg_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.msg_body);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.msg_ext);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.cid);
            // Unknown fields are written back verbatim after the known ones, so they survive a
            // decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        public SendSystemNotificationRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage has to be handed back to endMessage once nextTag signals
            // the end with -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A repeated tag overwrites the earlier value through its setter, so the last
                // occurrence wins.
                switch (tag) {
                    case 1:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTo(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setMsgType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setMsgBody(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setMsgExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 6:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // stored on the builder, so fields from a newer schema are carried along
                        // instead of lost.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public SendSystemNotificationRequest redact(SendSystemNotificationRequest value) {
            // Keeps every declared field as it is and strips only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
