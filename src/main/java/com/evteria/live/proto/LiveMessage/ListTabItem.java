/*
 * Holds one protobuf message with an optional item name (tag 1) and an optional item URL (tag 2),
 * and converts it to and from bytes through the shared ADAPTER; it is the element type of
 * ListTab's repeated tag 2. A Builder takes the values and any unknown fields and build() makes an
 * immutable message, while newBuilder() copies a message back for edits. Decoding reads fields in
 * any order into a Builder and keeps unknown tags, which encode writes after the two strings.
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

public final class ListTabItem extends Message<ListTabItem, ListTabItem.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<ListTabItem> ADAPTER = new ListTabItemAdapter();

    public static final String DEFAULT_ITEM_NAME = "";

    public static final String DEFAULT_ITEM_URL = "";

    /**
     * Null means the name was not sent; an empty string that was sent stays distinct from it here,
     * though getItemName returns an empty string for both.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String item_name;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String item_url;

    public ListTabItem(String item_name, String item_url) {
        this(item_name, item_url, ByteString.EMPTY);
    }

    public ListTabItem(String item_name, String item_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.item_name = item_name;
        this.item_url = item_url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.item_name = item_name;
        builder.item_url = item_url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ListTabItem)) return false;
        ListTabItem o = (ListTabItem) other;
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(item_name, o.item_name)
                && Internal.equals(item_url, o.item_url);
    }

    /**
     * 0 means not yet computed, so a message whose hash comes out as 0 computes it again on each
     * call; the fields are final, so a stored hash stays valid.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (item_name != null ? item_name.hashCode() : 0);
            result = result * 37 + (item_url != null ? item_url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (item_name != null) builder.append(", item_name=").append(item_name);
        if (item_url != null) builder.append(", item_url=").append(item_url);
        // Each present field starts with ", " and the first is swapped for the prefix: name "a"
        // and URL "b" give "ListTabItem{item_name=a, item_url=b}", and with both null the result
        // is "ListTabItem{}".
        return builder.replace(0, 2, "ListTabItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ListTabItem parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent name comes back as the empty default; use hasItemName to tell it from a name that
     * was sent as empty.
     */
    public String getItemName() {
        if (item_name == null) {
            return DEFAULT_ITEM_NAME;
        }
        return item_name;
    }

    public String getItemUrl() {
        if (item_url == null) {
            return DEFAULT_ITEM_URL;
        }
        return item_url;
    }

    public boolean hasItemName() {
        return item_name != null;
    }

    public boolean hasItemUrl() {
        return item_url != null;
    }

    public static final class Builder extends Message.Builder<ListTabItem, Builder> {
        public String item_name;

        public String item_url;

        public Builder() {
        }

        public Builder setItemName(String item_name) {
            this.item_name = item_name;
            return this;
        }

        public Builder setItemUrl(String item_url) {
            this.item_url = item_url;
            return this;
        }

        @Override
        public ListTabItem build() {
            return new ListTabItem(item_name, item_url, super.buildUnknownFields());
        }
    }

    private static final class ListTabItemAdapter extends ProtoAdapter<ListTabItem> {
        public ListTabItemAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ListTabItem.class);
        }

        @Override
        public int encodedSize(ListTabItem value) {
            // Null fields cost nothing; a name "ab" costs 4 bytes (key, length, two bytes) and a
            // 3-character URL costs 5, so 9 plus the raw length of kept unknown fields.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.item_name)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.item_url)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ListTabItem value) throws IOException {
            // Name then URL, then the raw unknown fields, so a decoded message re-encodes with
            // what it did not recognise.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.item_name);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.item_url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ListTabItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the bounds opened by beginMessage are used up; a repeated
            // tag 1 or 2 overwrites the earlier string, so the last one wins.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setItemName(ProtoAdapter.STRING.decode(reader)); break;
                    case 2: builder.setItemUrl(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        // Other tags are decoded with the raw adapter for their wire type and
                        // stored with it, so they can be written back on encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ListTabItem redact(ListTabItem value) {
            // Both strings are kept as they are, and only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
