/*
 * Defines an immutable protobuf message carrying an optional key string and an optional value
 * string, with a Builder and a private adapter for encoding and decoding. The adapter writes key
 * under tag 1, val under tag 2 and then the unknown field bytes. It reads tags in a loop into a
 * Builder until the message ends. StatInfo uses this ADAPTER to encode, decode and redact each
 * entry of its item list.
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

public final class StatItem extends Message<StatItem, StatItem.Builder> {
    public static final ProtoAdapter<StatItem> ADAPTER;
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_KEY = "";
    public static final String DEFAULT_VAL = "";
    /**
     * Null when never set or read; getKey returns "" in that case and hasKey tells absence apart
     * from an empty key.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String key;
    /**
     * Same rule as key: getVal turns null into "" and hasVal reports presence.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String val;

    static {
        ADAPTER = new StatItemAdapter();
    }

    public StatItem(String key, String val) {
        this(key, val, ByteString.EMPTY);
    }

    public StatItem(String key, String val, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.key = key;
        this.val = val;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.key = this.key;
        builder.val = this.val;
        // Unknown fields are carried over so a message rebuilt from this builder still re-encodes
        // bytes this class does not recognize.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof StatItem)) {
            return false;
        }
        StatItem o = (StatItem) other;
        // Both strings are compared null-safely, and the unknown fields must match too.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.key, o.key) && Internal.equals(this.val, o.val);
    }

    @Override
    public int hashCode() {
        // The cached value 0 means not yet computed, so an item whose hash is 0 is rehashed on
        // every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // i holds val's hash and stays 0 when val is null.
        int i = 0;
        int hashCode = (unknownFields().hashCode() * 37) + (this.key != null ? this.key.hashCode() : 0);
        if (this.val != null) {
            i = this.val.hashCode();
        }
        // With key null, val "a" (hash 97) and unknown-field hash U, hashCode is U*37 and result
        // is U*37*37 + 97.
        result = (hashCode * 37) + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.key != null) {
            builder.append(", key=");
            builder.append(this.key);
        }
        if (this.val != null) {
            builder.append(", val=");
            builder.append(this.val);
        }
        // With key "k" and val null, ", key=k" becomes "StatItem{key=k}"; with both null the empty
        // builder becomes "StatItem{}".
        return builder.replace(0, 2, "StatItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final StatItem parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getKey() {
        return this.key == null ? "" : this.key;
    }

    public String getVal() {
        return this.val == null ? "" : this.val;
    }

    public boolean hasKey() {
        return this.key != null;
    }

    public boolean hasVal() {
        return this.val != null;
    }

    private static final class StatItemAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return read(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            write(writer, (StatItem) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((StatItem) value);
        }

        @Override
        public Object redact(Object value) {
            return redacted((StatItem) value);
        }

        public StatItemAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, StatItem.class);
        }

        public int sizeOf(StatItem item) {
            // The sum of both tagged strings plus the unknown bytes must agree with what write()
            // emits, since it sizes the encoded output.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, item.key) + ProtoAdapter.STRING.encodedSizeWithTag(2, item.val)
                    + item.unknownFields().size();
        }

        public void write(ProtoWriter writer, StatItem item) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, item.key);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, item.val);
            writer.writeBytes(item.unknownFields());
        }

        public StatItem read(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage's token must be passed to endMessage once nextTag yields -1, which
            // closes this message's bounds inside a StatInfo.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        {
                            // Setters overwrite, so if tag 1 appears twice the last key wins.
                            builder.setKey(ProtoAdapter.STRING.decode(reader));
                            continue;
                        }
                    case 2:
                        {
                            // Likewise the last tag-2 value read becomes val.
                            builder.setVal(ProtoAdapter.STRING.decode(reader));
                            continue;
                        }
                    default:
                        {
                            // Unrecognized tags are kept as unknown fields.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // peekFieldEncoding runs before the decode so the raw adapter matches
                            // the skipped field's wire type.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            continue;
                        }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public StatItem redacted(StatItem item) {
            // key and val are kept as they are; only unknown fields are dropped.
            Builder builder = item.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<StatItem, Builder> {
        public String key;
        public String val;

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setVal(String val) {
            this.val = val;
            return this;
        }

        @Override
        public StatItem build() {
            // Nothing checks that key or val was set, so a built item may have both null.
            return new StatItem(key, val, super.buildUnknownFields());
        }
    }
}
