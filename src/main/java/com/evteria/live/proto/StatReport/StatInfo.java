/*
 * Defines an immutable protobuf message holding a name and an ordered list of StatItem entries,
 * with a Builder to assemble it and a private adapter that encodes and decodes it. Encoding goes
 * through ADAPTER: sizeOf and write emit name under tag 1, then each item under tag 2, then any
 * unknown field bytes. read walks tags until the message ends, fills a Builder, and that Builder's
 * build() produces the instance. Equality and hashing include the unknown fields as well as the
 * declared ones.
 */
package com.evteria.live.proto.StatReport;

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

public final class StatInfo extends Message<StatInfo, StatInfo.Builder> {
    /**
     * Shared by every instance: the constructor hands it to Message, and toByteArray and parseFrom
     * delegate to it; it is assigned in the static block below.
     */
    public static final ProtoAdapter<StatInfo> ADAPTER;
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_NAME = "";
    /**
     * Null when tag 1 was never set or read; getName maps that to an empty string, while hasName
     * reports whether it was present.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    /**
     * Each tag-2 entry read from the wire is appended in order, and the constructor stores the
     * list through Internal.immutableCopyOf.
     */
    @WireField(tag = 2, adapter = "com.evteria.live.proto.StatReport.StatItem#ADAPTER", label = WireField.Label.REPEATED)
    public final List<StatItem> item;

    static {
        ADAPTER = new StatInfoAdapter();
    }

    public StatInfo(String name, List<StatItem> item) {
        this(name, item, ByteString.EMPTY);
    }

    public StatInfo(String name, List<StatItem> item, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
        this.item = Internal.immutableCopyOf("item", item);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = this.name;
        // redacted() writes redacted elements back into builder.item, so the builder needs its own
        // mutable list rather than the message's list.
        builder.item = Internal.copyOf("item", this.item);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StatInfo)) {
            return false;
        }
        StatInfo o = (StatInfo) other;
        // Unknown fields take part, so two messages with equal name and item but different
        // unrecognized bytes are not equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.name, o.name) && this.item.equals(o.item);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache inherited from Message where 0 means not yet computed; a hash that
        // really is 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With name "a" (hash 97), no items and unknown-field hash U, result2 is U*37 + 97, and
        // result is result2*37 + 1, since an empty List hashes to 1.
        int result2 = (unknownFields().hashCode() * 37) + (this.name != null ? this.name.hashCode() : 0);
        result = (result2 * 37) + this.item.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.name != null) {
            builder.append(", name=");
            builder.append(this.name);
        }
        if (!this.item.isEmpty()) {
            builder.append(", item=");
            builder.append(this.item);
        }
        // The first two characters are the leading ", " of the first appended field: name "x" with
        // no items gives "StatInfo{name=x}", and with nothing appended the empty builder gives
        // "StatInfo{}".
        return builder.replace(0, 2, "StatInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final StatInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public List<StatItem> getItemList() {
        return this.item == null ? new ArrayList<>() : this.item;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasItemList() {
        return this.item != null;
    }

    private static final class StatInfoAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return read(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            write(writer, (StatInfo) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((StatInfo) value);
        }

        @Override
        public Object redact(Object value) {
            return redacted((StatInfo) value);
        }

        public StatInfoAdapter() {
            // LENGTH_DELIMITED because a nested message is written as a length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, StatInfo.class);
        }

        public int sizeOf(StatInfo info) {
            // Must count the same bytes write() emits: name under tag 1, every item under tag 2,
            // and the raw unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, info.name)
                    + StatItem.ADAPTER.asRepeated().encodedSizeWithTag(2, info.item) + info.unknownFields().size();
        }

        public void write(ProtoWriter writer, StatInfo info) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, info.name);
            StatItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, info.item);
            writer.writeBytes(info.unknownFields());
        }

        public StatInfo read(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage after the loop;
            // nextTag returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        {
                            // A repeated tag 1 overwrites the earlier value, so the last name read
                            // wins.
                            builder.setName(ProtoAdapter.STRING.decode(reader));
                            continue;
                        }
                    case 2:
                        {
                            // Each tag-2 occurrence decodes one StatItem and appends it, keeping
                            // wire order.
                            builder.item.add(StatItem.ADAPTER.decode(reader));
                            continue;
                        }
                    default:
                        {
                            // Unrecognized tags are kept as unknown fields.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // peekFieldEncoding must run before the raw decode so the adapter used
                            // matches the wire type of the skipped field.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            continue;
                        }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public StatInfo redacted(StatInfo info) {
            Builder builder = info.newBuilder();
            // Each item is replaced by its redacted form, which drops that item's unknown fields,
            // before this message's own unknown fields are cleared.
            Internal.redactElements(builder.item, StatItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<StatInfo, Builder> {
        public String name;
        /**
         * Starts as an empty mutable list so read() and addAllItem can append to it directly.
         */
        public List<StatItem> item = Internal.newMutableList();

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder addAllItem(List<StatItem> item) {
            Internal.checkElementsNotNull(item);
            // The given elements are appended to the existing list, after a check that it has no
            // null elements. build() then makes the immutable copy.
            this.item.addAll(item);
            return this;
        }

        @Override
        public StatInfo build() {
            // Unknown fields gathered by addUnknownField during read() are packed here by
            // buildUnknownFields.
            return new StatInfo(name, item, super.buildUnknownFields());
        }
    }
}
