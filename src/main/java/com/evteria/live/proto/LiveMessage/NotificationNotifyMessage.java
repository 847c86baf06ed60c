/*
 * Holds a protobuf message with an enum category at tag 1 and an opaque byte payload at tag 2, and
 * converts it to and from the wire format through the Wire library. Instances are immutable and
 * come from the constructors, from the Builder, or from the nested adapter's readFrom, which fills
 * a Builder field by field and then calls build. The shared ADAPTER drives toByteArray, parseFrom,
 * size computation and redaction. Unknown fields kept during decoding are written back by writeTo
 * and take part in equals and hashCode. The getters substitute defaults for unset fields, and the
 * has methods report whether a field was actually set.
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

public final class NotificationNotifyMessage extends Message<NotificationNotifyMessage, NotificationNotifyMessage.Builder> {
    /**
     * Published default for tag 2; getNotification does not read it and builds its own zero-length
     * ByteString instead.
     */
    public static final ByteString DEFAULT_NOTIFICATION = ByteString.EMPTY;
    /**
     * Assigned in the static block further down rather than inline; that block runs after every
     * static field initializer above it.
     */
    public static final ProtoAdapter<NotificationNotifyMessage> ADAPTER;
    /**
     * Matches what getType returns for an unset type, since NotificationType.Builder also yields
     * SYSTEM.
     */
    public static final NotificationType DEFAULT_TYPE = NotificationType.SYSTEM;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString notification;
    @WireField(tag = 1, adapter = "com.evteria.live.proto.LiveMessage.NotificationType#ADAPTER")
    public final NotificationType type;

    /**
     * Mutable staging object whose fields start null; build validates nothing, so either field may
     * stay unset.
     */
    public static final class Builder extends Message.Builder<NotificationNotifyMessage, Builder> {
        public ByteString notification;
        public NotificationType type;

        public Builder setType(NotificationType type) {
            this.type = type;
            return this;
        }

        public Builder setNotification(ByteString notification) {
            this.notification = notification;
            return this;
        }

        @Override
        public NotificationNotifyMessage build() {
            // Hands over the unknown fields collected through addUnknownField so they survive into
            // the immutable message.
            return new NotificationNotifyMessage(this.type, this.notification, super.buildUnknownFields());
        }
    }

    private static final class NotificationNotifyMessageAdapter extends ProtoAdapter {
        public NotificationNotifyMessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, NotificationNotifyMessage.class);
        }

        @Override
        public Object redact(Object obj) {
            return redactMessage((NotificationNotifyMessage) obj);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object obj) throws IOException {
            writeTo(writer, (NotificationNotifyMessage) obj);
        }

        @Override
        public int encodedSize(Object obj) {
            return computeSize((NotificationNotifyMessage) obj);
        }

        public int computeSize(NotificationNotifyMessage value) {
            // Each field's size includes its tag key, and Wire counts a null field as 0 bytes.
            // Example: type FOLLOW takes 1 key byte plus 1 varint byte, which is 2, and a 3-byte
            // payload takes 1 key byte, 1 length byte and 3 data bytes, which is 5, so the total
            // is 7 plus the raw unknown bytes.
            return (NotificationType.ADAPTER.encodedSizeWithTag(1, value.type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.notification)) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, NotificationNotifyMessage value) throws IOException {
            // Known fields are always written in tag order, and unknown fields are appended after
            // them, so re-encoding moves any unknown fields to the end.
            NotificationType.ADAPTER.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.notification);
            writer.writeBytes(value.unknownFields());
        }

        public NotificationNotifyMessage readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage once nextTag reports
            // -1 at the end of this message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        try {
                            // NotificationType.fromValue gives null for any number other than 1 or
                            // 2, which makes the enum adapter throw into the catch below.
                            builder.setType(NotificationType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // an unrecognized enum value is kept as an unknown field
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                        break;
                    case 2:
                        // If tag 2 occurs more than once, each later value overwrites the earlier
                        // one, so the last one wins.
                        builder.setNotification(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // Any other tag is decoded with the raw adapter for its wire encoding and
                        // kept, so writeTo can emit it unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public NotificationNotifyMessage redactMessage(NotificationNotifyMessage value) {
            // Redaction keeps type and notification and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new NotificationNotifyMessageAdapter();
    }

    public NotificationNotifyMessage(NotificationType type, ByteString notification) {
        // Messages built through this constructor carry no unknown fields.
        this(type, notification, ByteString.EMPTY);
    }

    public NotificationNotifyMessage(NotificationType type, ByteString notification, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.notification = notification;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = this.type;
        builder.notification = this.notification;
        // Because unknown fields are carried over too, calling build on an untouched builder gives
        // a message equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NotificationNotifyMessage)) {
            return false;
        }
        NotificationNotifyMessage o = (NotificationNotifyMessage) other;
        // Unknown fields count toward equality, so two messages with the same type and payload but
        // different unknown bytes are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.type, o.type) && Internal.equals(this.notification, o.notification)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // hash that really is 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With type hash t, unknown-field hash u and payload hash p, the result is (t + u*37)*37 +
        // p; for t=1, u=2, p=3 that is 75*37 + 3 = 2778.
        result = (((this.type != null ? this.type.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37) + (this.notification != null ? this.notification.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        if (this.notification != null) {
            builder.append(", notification=").append(this.notification);
        }
        // Each part starts with ", ", and replacing the first two characters swaps that separator
        // for the class prefix. With no field set the builder is empty, replace clamps its end,
        // and the result is NotificationNotifyMessage{}.
        return builder.replace(0, 2, "NotificationNotifyMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final NotificationNotifyMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public NotificationType getType() {
        // An unset type reads as SYSTEM, so only hasType can tell an unset type from a SYSTEM one
        // that was sent.
        return this.type == null ? new NotificationType.Builder().build() : this.type;
    }

    public ByteString getNotification() {
        // Builds a new zero-length ByteString on each call when unset; use hasNotification to tell
        // unset from an empty payload that was sent.
        return this.notification == null ? ByteString.of(new byte[0]) : this.notification;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasNotification() {
        return this.notification != null;
    }
}
