/*
 * Models a Wire protocol-buffer message with a single optional string title at tag 1. Instances
 * are immutable and are created through the Builder, and the private adapter converts them to and
 * from bytes. Unknown tags are kept as raw bytes so they can be written out again, and getTitle
 * returns "" when the title is absent.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class TailerItem extends Message<TailerItem, TailerItem.Builder> {
    public static final ProtoAdapter<TailerItem> ADAPTER = new ProtoAdapter_TailerItem();
    public static final String DEFAULT_TITLE = "";
    private static final long serialVersionUID = 0;
    /**
     * A null title means the field was absent, and hasTitle reports that.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    public TailerItem(String title) {
        this(title, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the bytes of any tags other than 1 that were met during decoding.
     */
    public TailerItem(String title, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.title = title;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.title = this.title;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TailerItem)) {
            return false;
        }
        TailerItem other = (TailerItem) obj;
        // Unknown bytes are compared as well, so two messages with the same title can still be
        // unequal.
        return unknownFields().equals(other.unknownFields()) && Internal.equals(this.title, other.title);
    }

    public int hashCode() {
        // The result is cached in the superclass field, with 0 meaning not yet computed; the hash
        // is unknownFields hash * 37 plus the title's hash, or plus 0 when the title is absent.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        hashCode = (unknownFields().hashCode() * 37) + (this.title != null ? this.title.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // The leading ", " is replaced below: title "x" gives TailerItem{title=x}, and no title
        // gives TailerItem{}.
        if (this.title != null) {
            stringBuilder.append(", title=");
            stringBuilder.append(this.title);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "TailerItem{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final TailerItem parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public String getTitle() {
        if (this.title == null) {
            return "";
        }
        return this.title;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    private static final class ProtoAdapter_TailerItem extends ProtoAdapter<TailerItem> {
        public ProtoAdapter_TailerItem() {
            super(FieldEncoding.LENGTH_DELIMITED, TailerItem.class);
        }

        public int encodedSize(TailerItem tailerItem) {
            // Must match what encode writes; a null title adds 0.
            return STRING.encodedSizeWithTag(1, tailerItem.title) + tailerItem.unknownFields().size();
        }

        public void encode(ProtoWriter writer, TailerItem tailerItem) throws IOException {
            STRING.encodeWithTag(writer, 1, tailerItem.title);
            writer.writeBytes(tailerItem.unknownFields());
        }

        public TailerItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    // -1 from nextTag marks the end of this message's body.
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    // Any tag other than 1 is stored with its wire type so that it survives
                    // re-encoding.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // If tag 1 appears more than once, the last value wins.
                    builder.setTitle(STRING.decode(reader));
                }
            }
        }

        /**
         * Keeps the title and drops only the unknown fields.
         */
        public TailerItem redact(TailerItem tailerItem) {
            Builder newBuilder = tailerItem.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<TailerItem, Builder> {
        public String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Passes on the unknown fields collected by decode or copied by newBuilder.
         */
        public TailerItem build() {
            return new TailerItem(this.title, super.buildUnknownFields());
        }
    }
}
