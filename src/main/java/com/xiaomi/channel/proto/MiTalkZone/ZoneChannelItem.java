/*
 * Holds an immutable Wire protobuf message that pairs one optional ZoneItem (tag 1) with a
 * repeated list of Channel entries (tag 2). Instances come from the nested Builder or from the
 * adapter's decode, which fills a Builder tag by tag and then builds. The static ADAPTER serves
 * toByteArray, parseFrom and redaction. Its encodedSize and encode must agree field by field so
 * that written length prefixes match the bytes that follow. Unknown tags met while decoding are
 * kept and written back on encode.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class ZoneChannelItem extends Message<ZoneChannelItem, ZoneChannelItem.Builder> {
    /**
     * Stateless codec shared by all instances; the static block at the end of the class assigns it
     * during class initialization, before any constructor can pass it to the superclass.
     */
    public static final ProtoAdapter<ZoneChannelItem> ADAPTER;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkZone.Channel#ADAPTER", label = WireField.Label.REPEATED)
    public final List<Channel> channels;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem#ADAPTER")
    public final ZoneItem zoneItem;

    public static final class Builder extends Message.Builder<ZoneChannelItem, Builder> {
        public List<Channel> channels;
        public ZoneItem zoneItem;

        public Builder() {
            // Starts empty and mutable so decode can append each tag-2 element without a null
            // check.
            this.channels = Internal.newMutableList();
        }

        public Builder setZoneItem(ZoneItem zoneItem) {
            this.zoneItem = zoneItem;
            return this;
        }

        /**
         * Appends the given elements to the builder's list.
         */
        public Builder addAllChannels(List<Channel> channels) {
            Internal.checkElementsNotNull(channels);
            this.channels.addAll(channels);
            return this;
        }

        @Override
        public ZoneChannelItem build() {
            return new ZoneChannelItem(this.zoneItem, this.channels, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ZoneChannelItem extends ProtoAdapter<ZoneChannelItem> {
        public ProtoAdapter_ZoneChannelItem() {
            super(FieldEncoding.LENGTH_DELIMITED, ZoneChannelItem.class);
        }

        @Override
        public int encodedSize(ZoneChannelItem value) {
            // A null zoneItem or an empty list adds 0; the total must equal what encode writes.
            return (ZoneItem.ADAPTER.encodedSizeWithTag(1, value.zoneItem) + Channel.ADAPTER.asRepeated().encodedSizeWithTag(2, value.channels)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ZoneChannelItem value) throws IOException {
            // Fields go out in tag order, then the kept unknown bytes verbatim; a null zoneItem
            // writes no field.
            ZoneItem.ADAPTER.encodeWithTag(writer, 1, value.zoneItem);
            Channel.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.channels);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ZoneChannelItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means the message body is used up; endMessage must run before build so the
                // reader returns to the enclosing message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setZoneItem(ZoneItem.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // Three channels arrive as three separate tag-2 records and are rebuilt by
                        // appending them in wire order.
                        builder.channels.add(Channel.ADAPTER.decode(reader));
                        break;
                    default:
                        // Other tags are read with the raw adapter for their wire type and stored,
                        // so they round-trip unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ZoneChannelItem redact(ZoneChannelItem value) {
            // Works on a builder copy so the original stays untouched; nested messages are
            // redacted by their own adapters, and unknown fields are dropped.
            Builder builder = value.newBuilder();
            if (builder.zoneItem != null) {
                builder.zoneItem = ZoneItem.ADAPTER.redact(builder.zoneItem);
            }
            Internal.redactElements(builder.channels, Channel.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ZoneChannelItem(ZoneItem zoneItem, List<Channel> channels) {
        this(zoneItem, channels, ByteString.EMPTY);
    }

    public ZoneChannelItem(ZoneItem zoneItem, List<Channel> channels, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zoneItem = zoneItem;
        this.channels = Internal.immutableCopyOf("channels", channels);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zoneItem = this.zoneItem;
        builder.channels = Internal.copyOf("channels", this.channels);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof ZoneChannelItem)) {
            return false;
        }
        ZoneChannelItem o = (ZoneChannelItem) other;
        // Unknown fields count toward equality, so two messages with equal known fields but
        // different kept unknown bytes are unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.zoneItem, o.zoneItem) && this.channels.equals(o.channels)) {
            return equal;
        }
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        int zoneItemHash = 0;
        // 0 in the superclass cache field means not computed yet, so a hash that really is 0 is
        // recomputed on each call.
        int cachedHash = this.hashCode;
        if (cachedHash == 0) {
            int result;
            int hashCode = unknownFields().hashCode() * 37;
            if (this.zoneItem != null) {
                zoneItemHash = this.zoneItem.hashCode();
            }
            result = ((hashCode + zoneItemHash) * 37) + this.channels.hashCode();
            this.hashCode = result;
            cachedHash = result;
        }
        return cachedHash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.zoneItem != null) {
            builder.append(", zoneItem=");
            builder.append(this.zoneItem);
        }
        if (!this.channels.isEmpty()) {
            builder.append(", channels=");
            builder.append(this.channels);
        }
        // Each part starts with ", " and replace swaps the first two characters for the prefix;
        // with both fields empty the builder is empty, so the result is ZoneChannelItem{}.
        return builder.replace(0, 2, "ZoneChannelItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ZoneChannelItem parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public ZoneItem getZoneItem() {
        if (this.zoneItem == null) {
            // Builds a new empty ZoneItem on each call when the field is absent, so callers cannot
            // tell absent from empty here; hasZoneItem can.
            return new com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem.Builder().build();
        }
        return this.zoneItem;
    }

    public List<Channel> getChannelsList() {
        if (this.channels == null) {
            return new ArrayList<>();
        }
        return this.channels;
    }

    public boolean hasZoneItem() {
        return this.zoneItem != null;
    }

    public boolean hasChannelsList() {
        return this.channels != null;
    }

    static {
        ADAPTER = new ProtoAdapter_ZoneChannelItem();
    }
}
