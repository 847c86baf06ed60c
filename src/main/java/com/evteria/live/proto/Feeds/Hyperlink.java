/*
 * Describes a link with a description, a URL and an is_inner flag, all optional, as an immutable
 * Wire message. Nothing is required, so build() accepts any combination, including an empty
 * builder. The adapter converts to and from protobuf bytes and keeps unknown fields. equals,
 * hashCode and toString all handle unset fields. Getters replace null with defaults, and the has
 * methods show whether each field was really set.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class Hyperlink extends Message<Hyperlink, Hyperlink.Builder> {
    /**
     * getDesc and getUrl return the empty-string literal directly rather than these constants;
     * both are "".
     */
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_URL = "";
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<Hyperlink> ADAPTER = new HyperlinkAdapter();
    public static final Boolean DEFAULT_IS_INNER = Boolean.valueOf(false);
    /**
     * Tag order is desc=1, url=2, is_inner=3, which differs from the order of the field
     * declarations; the adapter follows the tags.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_inner;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    public static final class Builder extends Message.Builder<Hyperlink, Builder> {
        public String desc;
        public Boolean is_inner;
        public String url;

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setIsInner(Boolean is_inner) {
            this.is_inner = is_inner;
            return this;
        }

        @Override
        public Hyperlink build() {
            // No field is checked, so any of the three may stay null in the built message.
            return new Hyperlink(this.desc, this.url, this.is_inner, super.buildUnknownFields());
        }
    }

    private static final class HyperlinkAdapter extends ProtoAdapter<Hyperlink> {
        public HyperlinkAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Hyperlink.class);
        }

        @Override
        public int encodedSize(Hyperlink value) {
            // For desc "ab", url unset and is_inner true: 1 key + 1 length + 2 bytes, then 0, then
            // 1 key + 1 byte, giving 6 bytes plus unknown bytes.
            return ((ProtoAdapter.STRING.encodedSizeWithTag(1, value.desc) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.is_inner)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Hyperlink value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.desc);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.is_inner);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Hyperlink decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setDesc(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Decoded booleans fill is_inner; a field missing from the input leaves it
                        // null, not false.
                        builder.setIsInner(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public Hyperlink redact(Hyperlink value) {
            // Plain fields are kept as they are; only unknown fields are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Hyperlink(String desc, String url, Boolean is_inner) {
        this(desc, url, is_inner, ByteString.EMPTY);
    }

    public Hyperlink(String desc, String url, Boolean is_inner, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.desc = desc;
        this.url = url;
        this.is_inner = is_inner;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.desc = this.desc;
        builder.url = this.url;
        builder.is_inner = this.is_inner;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Hyperlink)) {
            return false;
        }
        Hyperlink o = (Hyperlink) other;
        // Internal.equals is used for every field, so two unset values compare equal and a null
        // never causes an exception.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.desc, o.desc) && Internal.equals(this.url, o.url) && Internal.equals(this.is_inner, o.is_inner)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited field, with 0 meaning not yet computed.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int urlHash;
        int innerHash = 0;
        // The hash is built in steps, and a null field adds 0. For example, with desc and url
        // unset and is_inner true (Boolean hash 1231), the result is unknownHash*50653 + 1231.
        int result = ((unknownFields().hashCode() * 37) + (this.desc != null ? this.desc.hashCode() : 0)) * 37;
        if (this.url != null) {
            urlHash = this.url.hashCode();
        } else {
            urlHash = 0;
        }
        result = (result + urlHash) * 37;
        if (this.is_inner != null) {
            innerHash = this.is_inner.hashCode();
        }
        hashCode = result + innerHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Unset fields are left out entirely, unlike the request classes, which always print their
        // fields.
        if (this.desc != null) {
            builder.append(", desc=").append(this.desc);
        }
        if (this.url != null) {
            builder.append(", url=").append(this.url);
        }
        if (this.is_inner != null) {
            builder.append(", is_inner=").append(this.is_inner);
        }
        // With all fields unset the builder is empty, and replace just inserts the prefix, giving
        // Hyperlink{}.
        return builder.replace(0, 2, "Hyperlink{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final Hyperlink parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getDesc() {
        if (this.desc == null) {
            return "";
        }
        return this.desc;
    }

    public String getUrl() {
        if (this.url == null) {
            return "";
        }
        return this.url;
    }

    /**
     * Returns false when is_inner is unset; hasIsInner separates that case from an explicit false.
     */
    public Boolean getIsInner() {
        if (this.is_inner == null) {
            return DEFAULT_IS_INNER;
        }
        return this.is_inner;
    }

    /**
     * The has methods report whether a field was present, which the defaulting getters hide.
     */
    public boolean hasDesc() {
        return this.desc != null;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasIsInner() {
        return this.is_inner != null;
    }
}
