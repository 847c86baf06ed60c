/*
 * Defines an immutable Wire protobuf message that holds a repeated list of ActionLogItem entries
 * under tag 1. It comes with a Builder to collect the entries and a private ProtoAdapter that
 * converts the message to and from the protobuf wire format. Builder.build passes the collected
 * list and any buffered unknown fields to the constructor, and toByteArray sends the result
 * through ADAPTER.encode. On decode, tags that are not recognised are kept as unknown fields and
 * written back after the items, so they survive a round trip.
 */
package com.xiaomi.channel.proto.MitalkStatistics;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class ActionLogReq extends Message<ActionLogReq, ActionLogReq.Builder> {
    /**
     * The single shared adapter used by every encode, decode and redact path here; the constructor
     * also passes it to the Message superclass.
     */
    public static final ProtoAdapter<ActionLogReq> ADAPTER = new ProtoAdapter_ActionLogReq();

    private static final long serialVersionUID = 0L;

    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.MitalkStatistics.ActionLogItem#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<ActionLogItem> items;

    public ActionLogReq(List<ActionLogItem> items) {
        this(items, ByteString.EMPTY);
    }

    public ActionLogReq(List<ActionLogItem> items, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.items = com.squareup.wire.internal.Internal.immutableCopyOf("items", items);
    }

    @Override
    public ActionLogReq.Builder newBuilder() {
        ActionLogReq.Builder builder = new ActionLogReq.Builder();
        builder.items = com.squareup.wire.internal.Internal.copyOf("items", this.items);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof ActionLogReq)) {
            return false;
        } else {
            ActionLogReq o = (ActionLogReq)other;
            if(!this.unknownFields().equals(o.unknownFields()) || !this.items.equals(o.items)) {
                return false;
            }

            return true;
        }
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning "not yet computed".
        // If the unknown fields hash to u, the result is u * 37 plus the list's hash; int
        // arithmetic wraps on overflow.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode() * 37 + this.items.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(!this.items.isEmpty()) {
            builder.append(", items=");
            builder.append(this.items);
        }

        // Each part begins with ", ", and replace(0, 2, ...) swaps the first separator for the
        // class prefix. With no items the builder is empty, the end index is clamped to length 0,
        // and the output is ActionLogReq{}.
        return builder.replace(0, 2, "ActionLogReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_ActionLogReq extends ProtoAdapter<ActionLogReq> {
        public ProtoAdapter_ActionLogReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ActionLogReq.class);
        }

        @Override
        public int encodedSize(ActionLogReq value) {
            // Each item costs one key byte, a length varint and its own encoded size. Two items of
            // 4 bytes each give 2 * (1 + 1 + 4) = 12 bytes, and an empty list gives 0.
            return ActionLogItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.items) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ActionLogReq value) throws IOException {
            // Items are written first and the raw unknown bytes last, in the same order that
            // encodedSize counts them.
            ActionLogItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.items);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ActionLogReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up. endMessage then closes
                // the scope opened by beginMessage before the builder is turned into the result.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // Each tag-1 occurrence appends one decoded item, so items keep their wire
                        // order and duplicate entries are all kept.
                        builder.items.add(ActionLogItem.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // A tag that is not recognised is read with the raw adapter for its wire
                        // type and kept in the builder, so it can be re-emitted on encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public ActionLogReq redact(ActionLogReq value) {
            Builder builder = value.newBuilder();
            // Each item is redacted through ActionLogItem's own adapter, and then this message's
            // unknown fields are dropped.
            com.squareup.wire.internal.Internal.redactElements(builder.items, ActionLogItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ActionLogReq, ActionLogReq.Builder> {
        public List<ActionLogItem> items;

        public Builder() {
            this.items = com.squareup.wire.internal.Internal.newMutableList();
        }

        /**
         * This appends the caller's items to the builder's list. Null elements are rejected first.
         */
        public ActionLogReq.Builder addAllItems(List<ActionLogItem> items) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(items);
            this.items.addAll(items);
            return this;
        }

        @Override
        public ActionLogReq build() {
            // Passes the builder's list and the unknown fields gathered through addUnknownField or
            // addUnknownFields.
            return new ActionLogReq(this.items, super.buildUnknownFields());
        }
    }
}
