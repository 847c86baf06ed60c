/*
 * Wire protocol-buffer message carrying a notify type, an ack timestamp, a repeated list of string
 * notifyId values and a del_way number, plus unrecognised wire fields kept as raw bytes. Fields
 * are final and the list is an immutable copy, so changes go through newBuilder() and build(). The
 * private adapter sizes, writes and reads the four fields by tag, and decode fills a Builder
 * before building. The getters turn absent scalars into their DEFAULT_ constants, and the has*
 * methods report presence.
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

public final class NotificationAckBrief extends Message<NotificationAckBrief, NotificationAckBrief.Builder> {
    /**
     * One shared adapter, passed to the Message base and used by toByteArray and parseFrom.
     */
    public static final ProtoAdapter<NotificationAckBrief> ADAPTER = new NotificationAckBriefAdapter();

    /**
     * These defaults are returned only by the getters; an absent field stays null and is not
     * encoded.
     */
    public static final Integer DEFAULT_NOTIFY_TYPE = Integer.valueOf(0);

    public static final Long DEFAULT_ACK_TS = Long.valueOf(0L);

    public static final Integer DEFAULT_DEL_WAY = Integer.valueOf(0);

    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer notify_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long ack_ts;

    /**
     * Internal.immutableCopyOf rejects a null list, so this list is never null after construction,
     * and hasNotifyIdList is true even when it is empty.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> notifyId;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer del_way;

    public NotificationAckBrief(Integer notify_type, Long ack_ts, List<String> notifyId, Integer del_way) {
        this(notify_type, ack_ts, notifyId, del_way, ByteString.EMPTY);
    }

    public NotificationAckBrief(Integer notify_type, Long ack_ts, List<String> notifyId, Integer del_way,
            ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.notify_type = notify_type;
        this.ack_ts = ack_ts;
        // The copy isolates the message from later changes to the builder's list.
        this.notifyId = Internal.immutableCopyOf("notifyId", notifyId);
        this.del_way = del_way;
    }

    @Override
    public Builder newBuilder() {
        NotificationAckBrief.Builder builder = new Builder();
        builder.notify_type = notify_type;
        builder.ack_ts = ack_ts;
        // A mutable copy lets the builder edit the IDs without affecting this message.
        builder.notifyId = Internal.copyOf("notifyId", notifyId);
        builder.del_way = del_way;
        // Carrying the unknown fields over keeps them through a rebuild.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NotificationAckBrief)) {
            return false;
        }
        NotificationAckBrief o = (NotificationAckBrief) other;
        // Unknown bytes count toward equality, and Internal.equals treats two null scalars as
        // equal.
        return (unknownFields().equals(o.unknownFields()))
                && (Internal.equals(notify_type, o.notify_type))
                && (Internal.equals(ack_ts, o.ack_ts))
                && (notifyId.equals(o.notifyId))
                && (Internal.equals(del_way, o.del_way));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base with 0 meaning not computed, so a true hash of 0 is
        // recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Running value times 37 plus the next field's hash, with null counted as 0.
            result = result * 37 + (notify_type != null ? notify_type.hashCode() : 0);
            result = result * 37 + (ack_ts != null ? ack_ts.hashCode() : 0);
            result = result * 37 + notifyId.hashCode();
            result = result * 37 + (del_way != null ? del_way.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Fields are appended with a leading ", " that replace(0, 2, ...) turns into the prefix;
        // with ack_ts=5 and del_way=1 this gives "NotificationAckBrief{ack_ts=5, del_way=1}".
        StringBuilder builder = new StringBuilder();
        if (notify_type != null) {
            builder.append(", notify_type=");
            builder.append(notify_type);
        }
        if (ack_ts != null) {
            builder.append(", ack_ts=");
            builder.append(ack_ts);
        }
        if (!notifyId.isEmpty()) {
            builder.append(", notifyId=");
            builder.append(notifyId);
        }
        if (del_way != null) {
            builder.append(", del_way=");
            builder.append(del_way);
        }
        return builder.replace(0, 2, "NotificationAckBrief{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final NotificationAckBrief parseFrom(byte[] data) throws IOException {
        // Malformed bytes make the adapter throw an IOException.
        return ADAPTER.decode(data);
    }

    public Integer getNotifyType() {
        if (notify_type == null) {
            return DEFAULT_NOTIFY_TYPE;
        } else {
            return notify_type;
        }
    }

    public Long getAckTs() {
        if (ack_ts == null) {
            return DEFAULT_ACK_TS;
        } else {
            return ack_ts;
        }
    }

    public List<String> getNotifyIdList() {
        if (notifyId == null) {
            return new ArrayList<String>();
        } else {
            return notifyId;
        }
    }

    public Integer getDelWay() {
        if (del_way == null) {
            return DEFAULT_DEL_WAY;
        } else {
            return del_way;
        }
    }


    public boolean hasNotifyType() {
        return notify_type != null;
    }


    /**
     * Tells an explicit 0 apart from an absent ack_ts, which getAckTs cannot do.
     */
    public boolean hasAckTs() {
        return ack_ts != null;
    }


    public boolean hasNotifyIdList() {
        return notifyId != null;
    }


    public boolean hasDelWay() {
        return del_way != null;
    }


    public static final class Builder
            extends Message.Builder<NotificationAckBrief, Builder> {
        public Integer notify_type;

        public Long ack_ts;

        public List<String> notifyId;

        public Integer del_way;

        public Builder() {
            // Starts empty and mutable so decode can add IDs one at a time.
            notifyId = Internal.newMutableList();
        }

        public Builder setNotifyType(Integer notify_type) {
            this.notify_type = notify_type;
            return this;
        }

        public Builder setAckTs(Long ack_ts) {
            this.ack_ts = ack_ts;
            return this;
        }

        /**
         * Null entries are rejected. The given entries are then appended to the builder's list.
         */
        public Builder addAllNotifyId(List<String> notifyId) {
            Internal.checkElementsNotNull(notifyId);
            this.notifyId.addAll(notifyId);
            return this;
        }

        public Builder setDelWay(Integer del_way) {
            this.del_way = del_way;
            return this;
        }

        @Override
        public NotificationAckBrief build() {
            // The unknown fields gathered on this builder become the message's raw unknown bytes.
            return new NotificationAckBrief(notify_type, ack_ts, notifyId, del_way, super.buildUnknownFields());
        }
    }

    private static final class NotificationAckBriefAdapter extends ProtoAdapter<NotificationAckBrief> {
        public NotificationAckBriefAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, NotificationAckBrief.class);
        }

        @Override
        public int encodedSize(NotificationAckBrief value) {
            // Null scalars and an empty ID list contribute no bytes; the unknown bytes are added
            // unchanged.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.notify_type)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.ack_ts)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(3, value.notifyId)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.del_way)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NotificationAckBrief value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.notify_type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.ack_ts);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 3, value.notifyId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.del_way);
            // Retained unknown bytes follow the known fields on the wire.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NotificationAckBrief decode(ProtoReader reader) throws IOException {
            NotificationAckBrief.Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // The loop stops when nextTag returns -1 at the end of this message's bytes.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setNotifyType(ProtoAdapter.UINT32.decode(reader)); continue;
                    case 2: builder.setAckTs(ProtoAdapter.UINT64.decode(reader)); continue;
                    // Each tag-3 occurrence appends one ID, keeping the wire order.
                    case 3: builder.notifyId.add(ProtoAdapter.STRING.decode(reader)); continue;
                    case 4: builder.setDelWay(ProtoAdapter.UINT32.decode(reader)); continue;
                }
                // Unrecognised tags are read with the raw adapter for their encoding and kept as
                // unknown fields.
                FieldEncoding f = reader.peekFieldEncoding();
                builder.addUnknownField(tag, f, f.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public NotificationAckBrief redact(NotificationAckBrief value) {
            NotificationAckBrief.Builder builder = value.newBuilder();
            // With no nested messages, redaction only clears the unknown fields, and all known
            // fields are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
