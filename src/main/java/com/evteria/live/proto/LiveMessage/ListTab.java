/*
 * Holds one protobuf message with an optional list name (tag 1) and a repeated list of ListTabItem
 * messages (tag 2), converting it to and from bytes through the shared ADAPTER. The Builder
 * gathers the name, the items and any unknown fields; build() copies the items into an immutable
 * list inside the message, and newBuilder() copies them back out into a mutable list. Decoding
 * appends one item per tag-2 record in wire order, and redaction runs each item through
 * ListTabItem's own adapter before dropping unknown fields.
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
import java.util.ArrayList;
import java.util.List;

public final class ListTab extends Message<ListTab, ListTab.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<ListTab> ADAPTER = new ListTabAdapter();

    public static final String DEFAULT_LIST_NAME = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String list_name;

    @WireField(tag = 2, adapter = "com.evteria.live.proto.LiveMessage.ListTabItem#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ListTabItem> item;

    public ListTab(String list_name, List<ListTabItem> item) {
        this(list_name, item, ByteString.EMPTY);
    }

    public ListTab(String list_name, List<ListTabItem> item, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.list_name = list_name;
        // The message stores its own immutable copy, so later changes to the caller's or builder's
        // list cannot reach it.
        this.item = Internal.immutableCopyOf("item", item);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.list_name = list_name;
        // A fresh mutable copy, so edits through the builder never touch this message's list.
        builder.item = Internal.copyOf("item", item);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ListTab)) return false;
        ListTab o = (ListTab) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(list_name, o.list_name)
                && item.equals(o.item);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (list_name != null ? list_name.hashCode() : 0);
            // The list's own hash is used, so two tabs with equal items in a different order hash,
            // and compare, as different.
            result = result * 37 + item.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (list_name != null) builder.append(", list_name=").append(list_name);
        // An empty list is left out, so a tab with neither a name nor items prints "ListTab{}".
        if (!item.isEmpty()) builder.append(", item=").append(item);
        return builder.replace(0, 2, "ListTab{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ListTab parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getListName() {
        if (list_name == null) {
            return DEFAULT_LIST_NAME;
        }
        return list_name;
    }

    public List<ListTabItem> getItemList() {
        if (item == null) {
            return new ArrayList<>();
        }
        return item;
    }

    public boolean hasListName() {
        return list_name != null;
    }

    public boolean hasItemList() {
        return item != null;
    }

    public static final class Builder extends Message.Builder<ListTab, Builder> {
        public String list_name;

        public List<ListTabItem> item;

        public Builder() {
            // Starts with an empty mutable list because decode adds to builder.item directly and
            // addAllItem appends to it; without this both would have no list to add to.
            item = Internal.newMutableList();
        }

        public Builder setListName(String list_name) {
            this.list_name = list_name;
            return this;
        }

        /**
         * This appends to the current list.
         */
        public Builder addAllItem(List<ListTabItem> item) {
            // The whole incoming list is checked before addAll, so a list holding a null is
            // rejected before any of its elements are added.
            Internal.checkElementsNotNull(item);
            this.item.addAll(item);
            return this;
        }

        @Override
        public ListTab build() {
            return new ListTab(list_name, item, super.buildUnknownFields());
        }
    }

    private static final class ListTabAdapter extends ProtoAdapter<ListTab> {
        public ListTabAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ListTab.class);
        }

        @Override
        public int encodedSize(ListTab value) {
            // Each item counts as its own tag-2 record, key plus length prefix plus the item's
            // bytes; two items of 4 bytes each cost 12 bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.list_name)
                    + ListTabItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.item)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ListTab value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.list_name);
            // Items are written one record per element in list order, after the name and before
            // the unknown fields.
            ListTabItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.item);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ListTab decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setListName(ProtoAdapter.STRING.decode(reader)); break;
                    // Each tag-2 record decodes one whole item and appends it, so repeated tags
                    // build the list in wire order.
                    case 2: builder.item.add(ListTabItem.ADAPTER.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Tags other than 1 and 2 are kept raw with their wire type and written
                        // back on encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ListTab redact(ListTab value) {
            Builder builder = value.newBuilder();
            // Redacts every item in place with ListTabItem's adapter, which strips the items'
            // unknown fields, before the tab's own unknown fields are cleared.
            Internal.redactElements(builder.item, ListTabItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
