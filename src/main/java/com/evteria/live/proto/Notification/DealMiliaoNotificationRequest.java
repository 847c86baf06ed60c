/*
 * Wraps a five-field protobuf message as an immutable value and converts it to and from the wire
 * format with the Wire library. Callers fill a Builder and call build, or use a constructor
 * directly; newBuilder copies an instance back into a Builder for edits. ADAPTER does all the
 * encoding and decoding: toByteArray routes through it, and decode fills a fresh Builder tag by
 * tag until the message ends. Fields left null are left out of the encoded bytes, and tags the
 * class does not know are kept as unknown fields, so they survive a decode followed by a
 * re-encode.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class DealMiliaoNotificationRequest extends Message<DealMiliaoNotificationRequest, DealMiliaoNotificationRequest.Builder> {
    /**
     * ADAPTER is the first static field, so it is set before any instance exists; each constructor
     * hands it to Message through super.
     */
    public static final ProtoAdapter<DealMiliaoNotificationRequest> ADAPTER = new RequestAdapter();
    /**
     * No code in this class reads the DEFAULT_ constants: a field that was never set stays null
     * and is not replaced by these values.
     */
    public static final Long DEFAULT_HANDLER = 0L;
    public static final String DEFAULT_NOTIFY_ID = "";
    public static final Integer DEFAULT_NOTIFY_TYPE = 0;
    public static final Integer DEFAULT_ACTION = 0;
    public static final Integer DEFAULT_FEED_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Read and written as an unsigned 64-bit varint under tag 1; a wire value above Long.MAX_VALUE
     * arrives in Java as a negative long.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long handler;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String notify_id;
    /**
     * notify_type, action and feed_type all use unsigned 32-bit varints, under tags 3, 4 and 5.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer notify_type;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer action;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer feed_type;

    public DealMiliaoNotificationRequest(Long handler, String notify_id, Integer notify_type, Integer action, Integer feed_type) {
        this(handler, notify_id, notify_type, action, feed_type, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags outside 1 to 5, which encode writes back out; the
     * five-argument constructor passes ByteString.EMPTY instead.
     */
    public DealMiliaoNotificationRequest(Long handler, String notify_id, Integer notify_type, Integer action, Integer feed_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.handler = handler;
        this.notify_id = notify_id;
        this.notify_type = notify_type;
        this.action = action;
        this.feed_type = feed_type;
    }

    /**
     * Copies every field plus the unknown fields, so calling build on the unchanged Builder gives
     * a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handler = this.handler;
        builder.notify_id = this.notify_id;
        builder.notify_type = this.notify_type;
        builder.action = this.action;
        builder.feed_type = this.feed_type;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof DealMiliaoNotificationRequest)) {
            return false;
        } else {
            DealMiliaoNotificationRequest o = (DealMiliaoNotificationRequest) other;
            // Compares unknown fields first, then each field in tag order with null-safe equality,
            // so two messages that differ only in an unknown field are not equal.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!com.squareup.wire.internal.Internal.equals(this.handler, o.handler) ? false : (!com.squareup.wire.internal.Internal.equals(this.notify_id, o.notify_id) ? false : (!com.squareup.wire.internal.Internal.equals(this.notify_type, o.notify_type) ? false : (!com.squareup.wire.internal.Internal.equals(this.action, o.action) ? false : com.squareup.wire.internal.Internal.equals(this.feed_type, o.feed_type)))));
        }
    }

    public int hashCode() {
        // hashCode is a cache field inherited from Message, where 0 means not yet computed; a hash
        // that really works out to 0 is simply recomputed on every call with the same result.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the field's hash, with 0 for
            // null: starting from an unknown-fields hash h, handler 5 gives h*37+5 before
            // notify_id is folded in.
            result = result * 37 + (this.handler != null ? this.handler.hashCode() : 0);
            result = result * 37 + (this.notify_id != null ? this.notify_id.hashCode() : 0);
            result = result * 37 + (this.notify_type != null ? this.notify_type.hashCode() : 0);
            result = result * 37 + (this.action != null ? this.action.hashCode() : 0);
            result = result * 37 + (this.feed_type != null ? this.feed_type.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        // Each non-null field is appended with a leading ", " separator, and null fields are
        // skipped entirely.
        StringBuilder builder = new StringBuilder();
        if (this.handler != null) {
            builder.append(", handler=");
            builder.append(this.handler);
        }

        if (this.notify_id != null) {
            builder.append(", notify_id=");
            builder.append(this.notify_id);
        }

        if (this.notify_type != null) {
            builder.append(", notify_type=");
            builder.append(this.notify_type);
        }

        if (this.action != null) {
            builder.append(", action=");
            builder.append(this.action);
        }

        if (this.feed_type != null) {
            builder.append(", feed_type=");
            builder.append(this.feed_type);
        }

        // Replacing the first two characters swaps the leading ", " for the class name: handler=5
        // alone turns ", handler=5" into "DealMiliaoNotificationRequest{handler=5}". When every
        // field is null the buffer is empty, replace clamps its end to the length, and the result
        // is "DealMiliaoNotificationRequest{}".
        return builder.replace(0, 2, "DealMiliaoNotificationRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Fields are public and unchecked; each setter only stores its argument and returns this, so
     * calls can be chained.
     */
    public static final class Builder extends Message.Builder<DealMiliaoNotificationRequest, Builder> {
        public Long handler;
        public String notify_id;
        public Integer notify_type;
        public Integer action;
        public Integer feed_type;

        public Builder() {
        }

        public Builder setHandler(Long handler) {
            this.handler = handler;
            return this;
        }

        public Builder setNotifyId(String notify_id) {
            this.notify_id = notify_id;
            return this;
        }

        public Builder setNotifyType(Integer notify_type) {
            this.notify_type = notify_type;
            return this;
        }

        public Builder setAction(Integer action) {
            this.action = action;
            return this;
        }

        public Builder setFeedType(Integer feed_type) {
            this.feed_type = feed_type;
            return this;
        }

        public DealMiliaoNotificationRequest build() {
            // Passes the fields through as they are, with no required-field check, so a message
            // with every field null is allowed.
            return new DealMiliaoNotificationRequest(this.handler, this.notify_id, this.notify_type, this.action, this.feed_type, this.buildUnknownFields());
        }
    }

    private static final class RequestAdapter extends ProtoAdapter<DealMiliaoNotificationRequest> {
        public RequestAdapter() {
            // LENGTH_DELIMITED means that when this message sits inside another message it is
            // written behind a byte-length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, DealMiliaoNotificationRequest.class);
        }

        public int encodedSize(DealMiliaoNotificationRequest value) {
            // Must match the bytes written by encode exactly, because the writer relies on it for
            // length prefixes. Example: handler 5 takes a one-byte key and a one-byte varint (2
            // bytes), and notify_id "ab" takes a key, a length and 2 bytes (4), for 6 in total.
            // Null fields add 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.handler) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.notify_id) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.notify_type) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.action) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.feed_type) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, DealMiliaoNotificationRequest value) throws IOException {
            // Fields are written in tag order, and Wire's encodeWithTag writes nothing for a null
            // value.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handler);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.notify_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.notify_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.action);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.feed_type);
            // Unknown fields go last, copied as raw bytes without being parsed again.
            writer.writeBytes(value.unknownFields());
        }

        public DealMiliaoNotificationRequest decode(ProtoReader reader) throws IOException {
            DealMiliaoNotificationRequest.Builder builder = new DealMiliaoNotificationRequest.Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag returns
            // -1 at the end of this message's bytes.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // If a tag appears more than once, the later value wins, because each
                        // setter overwrites the field.
                        builder.setHandler(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setNotifyId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setNotifyType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setAction(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // For an unrecognized tag, the field encoding is peeked first so the
                        // matching raw adapter can consume the value; it is stored under its tag
                        // and re-emitted by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        public DealMiliaoNotificationRequest redact(DealMiliaoNotificationRequest value) {
            // Only the unknown fields are dropped; all five known fields are kept, since none of
            // them is redacted.
            DealMiliaoNotificationRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
