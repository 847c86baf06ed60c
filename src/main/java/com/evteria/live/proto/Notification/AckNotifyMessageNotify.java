/*
 * Defines an immutable protobuf message carrying a uint64 uid under tag 1 and a repeated
 * NotificationAckBrief list under tag 2, with a Builder and a Wire ProtoAdapter. Bytes go through
 * parseFrom into the adapter's decode loop, which appends list entries to a Builder and ends in
 * build(). toByteArray runs the reverse path through encode. newBuilder and build copy the list
 * each way, so a message and a builder never share a mutable list. The get methods return a
 * default when a field is null, and the has methods report whether it is non-null.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AckNotifyMessageNotify extends Message<AckNotifyMessageNotify, AckNotifyMessageNotify.Builder> {
    /**
     * The shared codec used by toByteArray, parseFrom and the base Message.
     */
    public static final ProtoAdapter<AckNotifyMessageNotify> ADAPTER = new ProtoAdapter_AckNotifyMessageNotifyAdapter();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UID = 0L;

    /**
     * A uint64 is stored in a signed Long, so values above Long.MAX_VALUE appear negative. A null
     * uid means tag 1 was not present.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uid;

    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.Notification.NotificationAckBrief#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<NotificationAckBrief> ack_infos;

    public AckNotifyMessageNotify(Long uid, List<NotificationAckBrief> ack_infos) {
        this(uid, ack_infos, ByteString.EMPTY);
    }

    public AckNotifyMessageNotify(Long uid, List<NotificationAckBrief> ack_infos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        // The immutable copy means later changes to the caller's or builder's list do not alter
        // this message.
        this.ack_infos = Internal.immutableCopyOf("ack_infos", ack_infos);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        // The builder receives a mutable copy of the list, so adding to it leaves this message
        // untouched.
        builder.ack_infos = Internal.copyOf("ack_infos", ack_infos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AckNotifyMessageNotify)) return false;
        AckNotifyMessageNotify o = (AckNotifyMessageNotify) other;
        // Unknown fields are part of equality, and the lists are compared element by element in
        // order.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uid, o.uid)
                && ack_infos.equals(o.ack_infos);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, and 0 marks it as not computed. A true hash
        // of 0 is therefore computed again on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uid != null ? uid.hashCode() : 0);
            result = result * 37 + ack_infos.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uid != null) builder.append(", uid=").append(uid);
        if (!ack_infos.isEmpty()) builder.append(", ack_infos=").append(ack_infos);
        // The leading ", " becomes the prefix. With uid=9 and an empty list the output is
        // "AckNotifyMessageNotify{uid=9}". An empty list is left out of the text.
        return builder.replace(0, 2, "AckNotifyMessageNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return AckNotifyMessageNotify.ADAPTER.encode(this);
    }

    public static final AckNotifyMessageNotify parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUid() {
        // Returns DEFAULT_UID (0) when tag 1 was absent. Use hasUid to tell that case apart from a
        // uid of 0.
        return uid == null ? DEFAULT_UID : uid;
    }

    public List<NotificationAckBrief> getAckInfosList() {
        // When the list is non-null, this returns the message's own immutable list. The fresh
        // ArrayList is returned only if the field is null.
        return ack_infos == null ? new ArrayList<NotificationAckBrief>() : ack_infos;
    }

    public boolean hasUid() {
        return uid != null;
    }

    public boolean hasAckInfosList() {
        // This checks for null, not emptiness, so a message with an empty list still returns true.
        return ack_infos != null;
    }

    public static final class Builder extends Message.Builder<AckNotifyMessageNotify, Builder> {
        public Long uid;

        public List<NotificationAckBrief> ack_infos;

        public Builder() {
            // The builder starts with an empty mutable list so that decode can append each tag-2
            // entry directly.
            ack_infos = Internal.newMutableList();
        }

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        /**
         * The given elements are appended to entries already added, and null elements are
         * rejected.
         */
        public Builder addAllAckInfos(List<NotificationAckBrief> ackInfos) {
            // The check happens before addAll, so a rejected list adds none of its elements.
            Internal.checkElementsNotNull(ackInfos);
            this.ack_infos.addAll(ackInfos);
            return this;
        }

        @Override
        public AckNotifyMessageNotify build() {
            // The constructor copies the list, so the builder can be reused after build without
            // affecting the result.
            return new AckNotifyMessageNotify(uid, ack_infos, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AckNotifyMessageNotifyAdapter extends ProtoAdapter<AckNotifyMessageNotify> {
        public ProtoAdapter_AckNotifyMessageNotifyAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AckNotifyMessageNotify.class);
        }

        @Override
        public int encodedSize(AckNotifyMessageNotify value) {
            // This must equal the bytes that encode produces. A null uid adds 0, and each list
            // element is sized with its own tag and length prefix.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + NotificationAckBrief.ADAPTER.asRepeated().encodedSizeWithTag(2, value.ack_infos)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AckNotifyMessageNotify value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            NotificationAckBrief.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.ack_infos);
            // Unknown-field bytes are written last, which preserves fields this schema does not
            // know about through a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AckNotifyMessageNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage to finish this
            // length-bounded message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag 1 overwrites the previous value, so the last one wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record adds one entry, in the order it appears on the wire.
                        builder.ack_infos.add(NotificationAckBrief.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded raw according to their wire encoding and
                        // kept, so they can be written back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AckNotifyMessageNotify redact(AckNotifyMessageNotify value) {
            Builder builder = value.newBuilder();
            // Each nested entry is redacted by NotificationAckBrief's adapter. The uid is kept and
            // the unknown fields are removed.
            Internal.redactElements(builder.ack_infos, NotificationAckBrief.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
