/*
 * Defines a Protocol Buffers message on the Wire runtime with three fields: an unsigned notify
 * type (tag 1), an unsigned count (tag 2) and a repeated list of nested MiliaoNotification
 * messages (tag 3). Values are collected in the mutable Builder, and build() turns them into an
 * immutable instance. The shared ADAPTER converts instances to bytes and back, and toByteArray and
 * parseFrom both delegate to it. Tags this class does not know are kept as unknown-field bytes on
 * decode and written out again on encode, so a round trip keeps them. Getters give zero or an
 * empty list for absent fields, while the has methods tell absence apart from an explicit zero.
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

public final class NotifyCounterBrief extends Message<NotifyCounterBrief, NotifyCounterBrief.Builder> {
    /**
     * One codec is shared by every instance. The static block assigns it, and each constructor
     * hands it to the Message base class.
     */
    public static final ProtoAdapter<NotifyCounterBrief> ADAPTER;
    public static final Integer DEFAULT_NOTIFY_CNT = Integer.valueOf(0);
    public static final Integer DEFAULT_NOTIFY_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Tag 3 may appear many times on the wire. Each occurrence decodes to one element, and
     * elements keep their arrival order.
     */
    @WireField(adapter = "com.evteria.live.proto.Notification.MiliaoNotification#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<MiliaoNotification> notification;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 2)
    public final Integer notify_cnt;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer notify_type;

    /**
     * A field left null in the builder is omitted from the encoding rather than written as zero.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<NotifyCounterBrief, Builder> {
        /**
         * The list starts empty and mutable so that decode can append one element for each tag 3
         * it reads.
         */
        public List<MiliaoNotification> notification = Internal.newMutableList();
        public Integer notify_cnt;
        public Integer notify_type;

        public Builder setNotifyType(Integer notify_type) {
            this.notify_type = notify_type;
            return this;
        }

        public Builder setNotifyCnt(Integer notify_cnt) {
            this.notify_cnt = notify_cnt;
            return this;
        }

        /**
         * The given elements are appended to the current list after they are checked.
         */
        public Builder addAllNotification(List<MiliaoNotification> notification) {
            // A null element stops the call before anything is appended, so the list never
            // receives part of a batch.
            Internal.checkElementsNotNull(notification);
            this.notification.addAll(notification);
            return this;
        }

        @Override
        public NotifyCounterBrief build() {
            // Unknown fields gathered during decode, or copied in by newBuilder, are passed to the
            // new message so they survive re-encoding.
            return new NotifyCounterBrief(this.notify_type, this.notify_cnt, this.notification, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<NotifyCounterBrief> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, NotifyCounterBrief.class);
        }

        @Override
        public int encodedSize(NotifyCounterBrief value) {
            // This sum must match what encode writes, because it becomes the length prefix when
            // this message is nested. A field written in encode but missing here would corrupt the
            // enclosing message. Null scalars add no bytes, and the list adds one tagged entry per
            // element.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.notify_type) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.notify_cnt)) + MiliaoNotification.ADAPTER.asRepeated().encodedSizeWithTag(3, value.notification) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, NotifyCounterBrief value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.notify_type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.notify_cnt);
            MiliaoNotification.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.notification);
            // Unknown fields are always written last, after the known tags, wherever they appeared
            // in the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public NotifyCounterBrief decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message's bytes end. endMessage must receive the same
            // token so the reader returns to the enclosing data.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a scalar tag repeats, the later value overwrites the earlier one, so
                        // the last occurrence wins.
                        builder.setNotifyType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setNotifyCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.notification.add(MiliaoNotification.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored as an unknown field instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public NotifyCounterBrief redact(NotifyCounterBrief value) {
            Builder builder = value.newBuilder();
            // Each nested notification goes through its own adapter's redact, while the two scalar
            // fields stay unchanged.
            Internal.redactElements(builder.notification, MiliaoNotification.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new Adapter();
    }

    public NotifyCounterBrief(Integer notify_type, Integer notify_cnt, List<MiliaoNotification> notification) {
        this(notify_type, notify_cnt, notification, ByteString.EMPTY);
    }

    public NotifyCounterBrief(Integer notify_type, Integer notify_cnt, List<MiliaoNotification> notification, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.notify_type = notify_type;
        this.notify_cnt = notify_cnt;
        // The constructor keeps an immutable copy, so later changes to the caller's list or to a
        // builder cannot reach this message.
        this.notification = Internal.immutableCopyOf("notification", notification);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.notify_type = this.notify_type;
        builder.notify_cnt = this.notify_cnt;
        // The builder gets its own mutable copy, so editing it leaves this message's list
        // untouched.
        builder.notification = Internal.copyOf("notification", this.notification);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NotifyCounterBrief)) {
            return false;
        }
        NotifyCounterBrief o = (NotifyCounterBrief) other;
        // Unknown fields take part in equality, so two messages with equal known values but
        // different extra bytes are not equal. Internal.equals treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.notify_type, o.notify_type) && Internal.equals(this.notify_cnt, o.notify_cnt) && this.notification.equals(o.notification)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base-class field, where 0 means not yet computed. A message
        // whose hash really is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Each step multiplies the running value by 37 and then adds the next field's hash,
        // counting a null field as 0. Integer.hashCode is the value itself, so notify_type 5 adds
        // 5 before the next multiply.
        int hashCode2 = ((unknownFields().hashCode() * 37) + (this.notify_type != null ? this.notify_type.hashCode() : 0)) * 37;
        if (this.notify_cnt != null) {
            hashCode = this.notify_cnt.hashCode();
        } else {
            hashCode = 0;
        }
        result = ((hashCode2 + hashCode) * 37) + this.notification.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.notify_type != null) {
            builder.append(", notify_type=").append(this.notify_type);
        }
        if (this.notify_cnt != null) {
            builder.append(", notify_cnt=").append(this.notify_cnt);
        }
        if (!this.notification.isEmpty()) {
            builder.append(", notification=").append(this.notification);
        }
        // Every appended part starts with ", ", so replacing the first two characters with the
        // prefix gives, for example, "NotifyCounterBrief{notify_cnt=3}". With nothing set, the
        // result is "NotifyCounterBrief{}".
        return builder.replace(0, 2, "NotifyCounterBrief{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final NotifyCounterBrief parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getNotifyType() {
        // Returns 0 when the field is unset, so use hasNotifyType to tell unset apart from an
        // explicit 0.
        return this.notify_type == null ? DEFAULT_NOTIFY_TYPE : this.notify_type;
    }

    public Integer getNotifyCnt() {
        return this.notify_cnt == null ? DEFAULT_NOTIFY_CNT : this.notify_cnt;
    }

    public List<MiliaoNotification> getNotificationList() {
        if (this.notification == null) {
            // When the field is null, a fresh empty list is returned; otherwise the stored list,
            // which cannot be modified.
            return new ArrayList<>();
        }
        return this.notification;
    }

    public boolean hasNotifyType() {
        return this.notify_type != null;
    }

    public boolean hasNotifyCnt() {
        return this.notify_cnt != null;
    }

    public boolean hasNotificationList() {
        return this.notification != null;
    }
}
