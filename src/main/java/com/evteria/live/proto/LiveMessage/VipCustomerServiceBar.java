/*
 * Holds a repeated list of VipCustomerServiceTab messages under protobuf tag 1 and converts it to
 * and from the wire format through the Wire library. The Builder collects tabs in a mutable list,
 * and build() copies them into the immutable message. The nested adapter sizes, writes, reads and
 * redacts messages, and hands each element to VipCustomerServiceTab.ADAPTER. Tags it does not know
 * are kept as unknown fields and written back after the list, so a decode followed by an encode
 * keeps them.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class VipCustomerServiceBar extends Message<VipCustomerServiceBar, VipCustomerServiceBar.Builder> {
    public static final ProtoAdapter<VipCustomerServiceBar> ADAPTER;
    private static final long serialVersionUID = 0;
    /**
     * Each element is written as its own tag-1 entry rather than packed, so an empty list writes
     * no bytes.
     */
    @WireField(tag = 1, adapter = "com.evteria.live.proto.LiveMessage.VipCustomerServiceTab#ADAPTER", label = WireField.Label.REPEATED)
    public final List<VipCustomerServiceTab> tab;

    public static final class Builder extends Message.Builder<VipCustomerServiceBar, Builder> {
        /**
         * Starts empty and mutable so decode can append one element per tag-1 entry; newBuilder
         * replaces it with a copy of the message's list.
         */
        public List<VipCustomerServiceTab> tab = com.squareup.wire.internal.Internal.newMutableList();

        /**
         * Appends to the current list; a null element makes the element check throw.
         */
        public Builder addAllTab(List<VipCustomerServiceTab> list) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(list);
            this.tab.addAll(list);
            return this;
        }

        public VipCustomerServiceBar build() {
            // The constructor copies this list, so later changes to the builder do not reach the
            // built message.
            return new VipCustomerServiceBar(this.tab, super.buildUnknownFields());
        }
    }

    private static final class VipCustomerServiceBarAdapter extends ProtoAdapter<VipCustomerServiceBar> {
        public VipCustomerServiceBarAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, VipCustomerServiceBar.class);
        }

        public int encodedSize(VipCustomerServiceBar value) {
            // Sums the tag, length prefix and body of every element plus the raw unknown-field
            // bytes, which must match what encode writes byte for byte.
            return (VipCustomerServiceTab.ADAPTER.asRepeated().encodedSizeWithTag(1, value.tab) + value.unknownFields().size());
        }

        public void encode(ProtoWriter writer, VipCustomerServiceBar value) throws IOException {
            VipCustomerServiceTab.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.tab);
            writer.writeBytes(value.unknownFields());
        }

        public VipCustomerServiceBar decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up; endMessage closes the
                // scope opened by beginMessage before the builder is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // An unrecognised tag is read with the raw adapter for its wire type and kept,
                    // so it survives re-encoding.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Tag 1 may appear any number of times and anywhere; each occurrence appends
                    // in stream order, so two entries give a two-element list.
                    builder.tab.add(VipCustomerServiceTab.ADAPTER.decode(reader));
                }
            }
        }

        public VipCustomerServiceBar redact(VipCustomerServiceBar value) {
            Builder builder = value.newBuilder();
            // Redacts each tab in the builder's own copy of the list, leaving the original message
            // untouched, then drops all unknown fields.
            com.squareup.wire.internal.Internal.redactElements(builder.tab, VipCustomerServiceTab.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new VipCustomerServiceBarAdapter();
    }

    public VipCustomerServiceBar(List<VipCustomerServiceTab> tab) {
        this(tab, ByteString.EMPTY);
    }

    public VipCustomerServiceBar(List<VipCustomerServiceTab> tab, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Stored as an immutable copy, so the list passed in cannot later change the message.
        this.tab = com.squareup.wire.internal.Internal.immutableCopyOf("tab", tab);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tab = com.squareup.wire.internal.Internal.copyOf("tab", this.tab);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof VipCustomerServiceBar)) {
            return false;
        }
        VipCustomerServiceBar o = (VipCustomerServiceBar) other;
        if (unknownFields().equals(o.unknownFields()) && this.tab.equals(o.tab)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // hashCode is a cache field inherited from Message where 0 means not yet computed, so a
        // message whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = ((unknownFields().hashCode() * 37) + this.tab.hashCode());
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (!this.tab.isEmpty()) {
            builder.append(", tab=");
            builder.append(this.tab);
        }
        // Every part starts with ", ", so the first two characters are replaced by the class
        // prefix; with an empty list the builder is empty, replace clamps its end to length 0, and
        // the result is VipCustomerServiceBar{}.
        return builder.replace(0, 2, "VipCustomerServiceBar{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final VipCustomerServiceBar parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public List<VipCustomerServiceTab> getTabList() {
        // Gives a fresh empty list in place of null, and changes made to that list are not kept.
        if (this.tab == null) {
            return new ArrayList<>();
        }
        return this.tab;
    }

    public boolean hasTabList() {
        return this.tab != null;
    }
}
