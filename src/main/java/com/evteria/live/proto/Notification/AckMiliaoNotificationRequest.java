/*
 * Defines an immutable protobuf message that holds a uid under tag 1 as uint64 and a repeated list
 * of NotificationAckBrief entries under tag 2, plus a Builder to assemble it and a Wire
 * ProtoAdapter for the wire form. Encoding writes the uid, then each list element under tag 2,
 * then any unknown-field bytes kept from an earlier decode. Decoding fills a fresh Builder and
 * finishes with build(). newBuilder and build each copy the list, so a built message never shares
 * a mutable list with a builder.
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
import java.util.List;

public final class AckMiliaoNotificationRequest extends Message<AckMiliaoNotificationRequest, AckMiliaoNotificationRequest.Builder> {
    /**
     * This is the single codec instance; toByteArray and the adapter string on ack_infos both
     * resolve to it.
     */
    public static final ProtoAdapter<AckMiliaoNotificationRequest> ADAPTER = new ProtoAdapter_AckMiliaoNotificationRequestAdapter();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UID = 0L;

    /**
     * A uint64 is held in a signed Long, so wire values above Long.MAX_VALUE read back as negative
     * numbers. A null uid means the field was absent.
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

    public AckMiliaoNotificationRequest(Long uid, List<NotificationAckBrief> ack_infos) {
        this(uid, ack_infos, ByteString.EMPTY);
    }

    public AckMiliaoNotificationRequest(Long uid, List<NotificationAckBrief> ack_infos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        // The immutable copy cuts the link to the caller's list, so later changes to that list
        // cannot alter this message.
        this.ack_infos = Internal.immutableCopyOf("ack_infos", ack_infos);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        // The builder gets its own mutable copy, so edits made through it never reach this
        // immutable instance.
        builder.ack_infos = Internal.copyOf("ack_infos", ack_infos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AckMiliaoNotificationRequest)) return false;
        AckMiliaoNotificationRequest o = (AckMiliaoNotificationRequest) other;
        // Unknown fields take part in equality, so two messages with the same uid and list but
        // different unrecognised bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(uid, o.uid)
                && ack_infos.equals(o.ack_infos);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose real hash is 0 is therefore recomputed on every call.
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
        // The first two characters, a leading ", ", are replaced with the class prefix. With only
        // uid=7 set this gives "AckMiliaoNotificationRequest{uid=7}". With nothing set the buffer
        // is empty and replace clamps, giving "AckMiliaoNotificationRequest{}".
        return builder.replace(0, 2, "AckMiliaoNotificationRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return AckMiliaoNotificationRequest.ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<AckMiliaoNotificationRequest, Builder> {
        public Long uid;

        public List<NotificationAckBrief> ack_infos;

        public Builder() {
            // The builder starts with an empty mutable list, so decode and addAllAckInfos can
            // append to it directly.
            ack_infos = Internal.newMutableList();
        }

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        /**
         * This appends to the builder's list, and every element must be non-null.
         */
        public Builder addAllAckInfos(List<NotificationAckBrief> ackInfos) {
            // The null check runs before addAll, so a list that contains a null leaves the
            // builder's list unchanged.
            Internal.checkElementsNotNull(ackInfos);
            this.ack_infos.addAll(ackInfos);
            return this;
        }

        @Override
        public AckMiliaoNotificationRequest build() {
            // The constructor copies ack_infos, so the builder can keep being changed after build
            // without affecting the returned message.
            return new AckMiliaoNotificationRequest(uid, ack_infos, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AckMiliaoNotificationRequestAdapter extends ProtoAdapter<AckMiliaoNotificationRequest> {
        public ProtoAdapter_AckMiliaoNotificationRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AckMiliaoNotificationRequest.class);
        }

        @Override
        public int encodedSize(AckMiliaoNotificationRequest value) {
            // This total must match what encode writes, term for term. A null uid or an empty list
            // adds nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + NotificationAckBrief.ADAPTER.asRepeated().encodedSizeWithTag(2, value.ack_infos)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AckMiliaoNotificationRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            NotificationAckBrief.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.ack_infos);
            // Unknown bytes are appended after the known fields, so fields outside this schema
            // survive a decode then encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AckMiliaoNotificationRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token is paired with endMessage below and bounds the read to this message's
            // length.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, each read overwrites the last, so the
                        // final value wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record appends one element, keeping wire order.
                        builder.ack_infos.add(NotificationAckBrief.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read raw using its wire encoding and stored, so
                        // encode can write it back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AckMiliaoNotificationRequest redact(AckMiliaoNotificationRequest value) {
            Builder builder = value.newBuilder();
            // Nested entries are redacted by NotificationAckBrief's own adapter. The uid is kept
            // as it is and unknown fields are dropped.
            Internal.redactElements(builder.ack_infos, NotificationAckBrief.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
