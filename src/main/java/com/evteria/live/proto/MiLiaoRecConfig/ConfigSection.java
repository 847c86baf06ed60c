/*
 * Wraps an ordered list of ConfigItem entries as a repeated protobuf field at tag 1 and converts
 * it to and from bytes with Wire. The adapter decodes each tag-1 record through ConfigItem.ADAPTER
 * and appends it to the Builder's mutable list, so item order on the wire is kept. build() then
 * hands that list to the constructor, which stores it through Internal.immutableCopyOf. Unknown
 * tags are kept as raw bytes and written back after the items.
 */
package com.evteria.live.proto.MiLiaoRecConfig;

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

public final class ConfigSection extends Message<ConfigSection, ConfigSection.Builder> {
    public static final ProtoAdapter<ConfigSection> ADAPTER = new ConfigSectionAdapter();
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.evteria.live.proto.MiLiaoRecConfig.ConfigItem#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ConfigItem> items;

    private static final class ConfigSectionAdapter extends ProtoAdapter<ConfigSection> {
        public ConfigSectionAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ConfigSection.class);
        }

        @Override
        public int encodedSize(ConfigSection value) {
            // Each element is its own tag-1 length-delimited record, so the size is the sum over
            // all items of key byte, length prefix and item size. An empty list adds 0.
            return ConfigItem.ADAPTER.asRepeated().encodedSizeWithTag(1, value.items) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ConfigSection value) throws IOException {
            ConfigItem.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.items);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ConfigSection decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // Input is used up: close the nested read and build from whatever items were
                // collected.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Each tag-1 record becomes one item, and repeated records are appended rather
                    // than overwritten.
                    builder.items.add(ConfigItem.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public ConfigSection redact(ConfigSection value) {
            Builder builder = value.newBuilder();
            // Redacts each nested item inside the builder's list before rebuilding, so redaction
            // reaches down into the items.
            Internal.redactElements(builder.items, ConfigItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ConfigSection, Builder> {
        /**
         * Starts empty, so a section decoded with no tag-1 records gets an empty list, not null.
         */
        public List<ConfigItem> items = Internal.newMutableList();

        /**
         * The given list extends the current one; null elements are rejected up front.
         */
        public Builder addAllItems(List<ConfigItem> items) {
            Internal.checkElementsNotNull(items);
            this.items.addAll(items);
            return this;
        }

        @Override
        public ConfigSection build() {
            return new ConfigSection(this.items, super.buildUnknownFields());
        }
    }

    public ConfigSection(List<ConfigItem> items) {
        this(items, ByteString.EMPTY);
    }

    public ConfigSection(List<ConfigItem> items, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // The stored list is an immutable copy, so later changes to the caller's or the builder's
        // list do not reach the message.
        this.items = Internal.immutableCopyOf("items", items);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Gives the builder its own mutable copy, so edits through it leave this message
        // untouched.
        builder.items = Internal.copyOf("items", this.items);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ConfigSection)) {
            return false;
        }
        ConfigSection o = (ConfigSection) other;
        if (unknownFields().equals(o.unknownFields()) && this.items.equals(o.items)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // h = u*37 + items.hashCode(), and the list's hash depends on every item's hashCode in
        // order.
        result = (unknownFields().hashCode() * 37) + this.items.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out of the text, so a section with no items prints as
        // "ConfigSection{}".
        if (!this.items.isEmpty()) {
            builder.append(", items=");
            builder.append(this.items);
        }
        StringBuilder replace = builder.replace(0, 2, "ConfigSection{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ConfigSection parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public List<ConfigItem> getItemsList() {
        return this.items == null ? new ArrayList<>() : this.items;
    }

    public boolean hasItemsList() {
        return this.items != null;
    }
}
