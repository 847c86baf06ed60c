/*
 * Wire protocol-buffer message carrying a notify type, a repeated list of MiliaoNotification
 * entries, a max timestamp and a has-more flag, plus any unrecognised wire fields kept as raw
 * bytes. Fields are final and the list is an immutable copy, so a message is changed only by
 * taking newBuilder(), editing it and calling build(). The private adapter sizes, writes and reads
 * the four fields by tag, and toByteArray and parseFrom are thin wrappers over it. During decode
 * the adapter fills a Builder tag by tag and finishes with build(). The getters replace an absent
 * scalar with its DEFAULT_ constant, while the has* methods report whether the field was present.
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

public final class MiliaoNotificationBrief extends Message<MiliaoNotificationBrief, MiliaoNotificationBrief.Builder> {
    /**
     * One shared adapter; the constructor hands it to the Message base, and toByteArray and
     * parseFrom both go through it.
     */
    public static final ProtoAdapter<MiliaoNotificationBrief> ADAPTER = new MiliaoNotificationBriefAdapter();

    /**
     * These defaults reach callers only through the getters; an absent field stays null in the
     * message and is not encoded.
     */
    public static final Integer DEFAULT_NOTIFY_TYPE = Integer.valueOf(0);

    public static final Long DEFAULT_MAX_TS = Long.valueOf(0L);

    public static final Boolean DEFAULT_HAS_MORE = false;

    private static final long serialVersionUID = 0L;

    /**
     * Each tag number here must match the tag used in encodedSize, encode and the decode switch,
     * or values land in the wrong field or end up as unknown fields.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer notify_type;

    /**
     * Internal.immutableCopyOf rejects a null list, so after construction this list is non-null,
     * and hasNotificationList reports true even when the list is empty.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Notification.MiliaoNotification#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MiliaoNotification> notification;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long max_ts;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean has_more;

    public MiliaoNotificationBrief(Integer notify_type, List<MiliaoNotification> notification, Long max_ts, Boolean has_more) {
        this(notify_type, notification, max_ts, has_more, ByteString.EMPTY);
    }

    public MiliaoNotificationBrief(Integer notify_type, List<MiliaoNotification> notification, Long max_ts,
            Boolean has_more, ByteString unknownFields) {
        // The base keeps the unknown bytes so that they are written back out on encode.
        super(ADAPTER, unknownFields);
        this.notify_type = notify_type;
        // Copying here means later edits to the builder's list cannot change an already built
        // message.
        this.notification = Internal.immutableCopyOf("notification", notification);
        this.max_ts = max_ts;
        this.has_more = has_more;
    }

    @Override
    public Builder newBuilder() {
        MiliaoNotificationBrief.Builder builder = new Builder();
        builder.notify_type = notify_type;
        // A mutable copy lets the new builder add or remove entries without touching this message.
        builder.notification = Internal.copyOf("notification", notification);
        builder.max_ts = max_ts;
        builder.has_more = has_more;
        // Unknown fields travel into the builder so that a rebuild keeps them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiliaoNotificationBrief)) {
            return false;
        }
        MiliaoNotificationBrief o = (MiliaoNotificationBrief) other;
        // Unknown bytes take part in equality, so two messages with the same known fields but
        // different unknown fields are not equal; Internal.equals treats two nulls as equal.
        return (unknownFields().equals(o.unknownFields()))
                && (Internal.equals(notify_type, o.notify_type))
                && (notification.equals(o.notification))
                && (Internal.equals(max_ts, o.max_ts))
                && (Internal.equals(has_more, o.has_more));
    }

    @Override
    public int hashCode() {
        // The cached hash lives in the Message base, and 0 means not yet computed, so a message
        // whose hash really is 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the running value by 37 and adds the next field's hash, with a
            // null field counting as 0.
            result = result * 37 + (notify_type != null ? notify_type.hashCode() : 0);
            result = result * 37 + notification.hashCode();
            result = result * 37 + (max_ts != null ? max_ts.hashCode() : 0);
            result = result * 37 + (has_more != null ? has_more.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Every present field is appended with a leading ", ", and the final replace(0, 2, ...)
        // swaps that first separator for the class prefix; with only notify_type=3 the text ",
        // notify_type=3" becomes "MiliaoNotificationBrief{notify_type=3}", and with no fields
        // replace clamps its range on the empty buffer, giving "MiliaoNotificationBrief{}".
        StringBuilder builder = new StringBuilder();
        if (notify_type != null) {
            builder.append(", notify_type=");
            builder.append(notify_type);
        }
        if (!notification.isEmpty()) {
            builder.append(", notification=");
            builder.append(notification);
        }
        if (max_ts != null) {
            builder.append(", max_ts=");
            builder.append(max_ts);
        }
        if (has_more != null) {
            builder.append(", has_more=");
            builder.append(has_more);
        }
        return builder.replace(0, 2, "MiliaoNotificationBrief{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MiliaoNotificationBrief parseFrom(byte[] data) throws IOException {
        // Decoding malformed bytes ends in an IOException from the adapter.
        return ADAPTER.decode(data);
    }

    public Integer getNotifyType() {
        if (notify_type == null) {
            return DEFAULT_NOTIFY_TYPE;
        } else {
            return notify_type;
        }
    }

    public List<MiliaoNotification> getNotificationList() {
        if (notification == null) {
            return new ArrayList<MiliaoNotification>();
        } else {
            return notification;
        }
    }

    public Long getMaxTs() {
        if (max_ts == null) {
            return DEFAULT_MAX_TS;
        } else {
            return max_ts;
        }
    }

    public Boolean getHasMore() {
        if (has_more == null) {
            return DEFAULT_HAS_MORE;
        } else {
            return has_more;
        }
    }


    /**
     * Only this check tells an explicit 0 apart from an absent field, because getNotifyType
     * returns 0 in both cases.
     */
    public boolean hasNotifyType() {
        return notify_type != null;
    }


    public boolean hasNotificationList() {
        return notification != null;
    }


    public boolean hasMaxTs() {
        return max_ts != null;
    }


    public boolean hasHasMore() {
        return has_more != null;
    }


    public static final class Builder
            extends Message.Builder<MiliaoNotificationBrief, Builder> {
        public Integer notify_type;

        public List<MiliaoNotification> notification;

        public Long max_ts;

        public Boolean has_more;

        public Builder() {
            // The list starts out empty and mutable because decode adds elements to it directly.
            notification = Internal.newMutableList();
        }

        public Builder setNotifyType(Integer notify_type) {
            this.notify_type = notify_type;
            return this;
        }

        /**
         * Null elements are rejected up front. The given elements are then appended to earlier
         * entries.
         */
        public Builder addAllNotification(List<MiliaoNotification> notification) {
            Internal.checkElementsNotNull(notification);
            this.notification.addAll(notification);
            return this;
        }

        public Builder setMaxTs(Long max_ts) {
            this.max_ts = max_ts;
            return this;
        }

        public Builder setHasMore(Boolean has_more) {
            this.has_more = has_more;
            return this;
        }

        @Override
        public MiliaoNotificationBrief build() {
            // buildUnknownFields turns the unknown fields gathered by addUnknownField or
            // addUnknownFields into the bytes stored in the message.
            return new MiliaoNotificationBrief(notify_type, notification, max_ts, has_more, super.buildUnknownFields());
        }
    }

    private static final class MiliaoNotificationBriefAdapter extends ProtoAdapter<MiliaoNotificationBrief> {
        public MiliaoNotificationBriefAdapter() {
            // LENGTH_DELIMITED is the encoding used when this message is nested inside another.
            super(FieldEncoding.LENGTH_DELIMITED, MiliaoNotificationBrief.class);
        }

        @Override
        public int encodedSize(MiliaoNotificationBrief value) {
            // A null scalar or an empty list adds nothing to the size, and the retained unknown
            // bytes are counted as they are.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.notify_type)
                    + MiliaoNotification.ADAPTER.asRepeated().encodedSizeWithTag(2, value.notification)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.max_ts)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.has_more)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiliaoNotificationBrief value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.notify_type);
            MiliaoNotification.ADAPTER.asRepeated().encodeWithTag( writer, 2, value.notification);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.max_ts);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.has_more);
            // Unknown bytes are written after the known fields, exactly as they were kept.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiliaoNotificationBrief decode(ProtoReader reader) throws IOException {
            MiliaoNotificationBrief.Builder builder = new Builder();
            // beginMessage and endMessage bracket the read, and the token ties the end call to
            // this message's bounds.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 once this message's bytes are used up.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setNotifyType(ProtoAdapter.UINT32.decode(reader)); continue;
                    // Each occurrence of tag 2 appends one element, so entries keep their wire
                    // order.
                    case 2: builder.notification.add(MiliaoNotification.ADAPTER.decode(reader)); continue;
                    case 3: builder.setMaxTs(ProtoAdapter.UINT64.decode(reader)); continue;
                    case 4: builder.setHasMore(ProtoAdapter.BOOL.decode(reader)); continue;
                }
                // An unrecognised tag is read with the raw adapter for its wire encoding and kept,
                // not dropped.
                FieldEncoding f = reader.peekFieldEncoding();
                builder.addUnknownField(tag, f, f.rawProtoAdapter().decode(reader));
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MiliaoNotificationBrief redact(MiliaoNotificationBrief value) {
            MiliaoNotificationBrief.Builder builder = value.newBuilder();
            // redactElements replaces each nested notification with its redacted form, and the
            // unknown fields are then cleared.
            Internal.redactElements(builder.notification, MiliaoNotification.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
