/*
 * Holds four optional text fields (brief, poster, detail_url, title) plus any unrecognized bytes,
 * and converts them to and from the protobuf wire format. ADAPTER does the work: toByteArray and
 * parseFrom call its encode and decode. Its decode fills a Builder tag by tag, and build()
 * produces the immutable instance. newBuilder copies an instance back into a Builder, which redact
 * uses to drop unknown bytes. The getters return an empty string for unset fields, while the has
 * methods tell unset apart from set.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class RichText extends Message<RichText, RichText.Builder> {
    /**
     * Shared codec passed to the Message base by the constructor; every encode, decode and redact
     * for this type goes through it.
     */
    public static final ProtoAdapter<RichText> ADAPTER = new RichTextAdapter();
    private static final long serialVersionUID = 0L;
    public static final String DEFAULT_BRIEF = "";
    public static final String DEFAULT_POSTER = "";
    public static final String DEFAULT_DETAIL_URL = "";
    public static final String DEFAULT_TITLE = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String brief;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String poster;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String detail_url;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    /**
     * Builds a message with no unknown bytes, for use from code rather than from decode.
     */
    public RichText(String brief, String poster, String detail_url, String title) {
        this(brief, poster, detail_url, title, ByteString.EMPTY);
    }

    public RichText(String brief, String poster, String detail_url, String title, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.brief = brief;
        this.poster = poster;
        this.detail_url = detail_url;
        this.title = title;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.brief = this.brief;
        builder.poster = this.poster;
        builder.detail_url = this.detail_url;
        builder.title = this.title;
        // Carries unknown bytes into the builder, so a newBuilder-then-build round trip keeps tags
        // this class does not read.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RichText)) {
            return false;
        }
        RichText o = (RichText) other;
        // Unknown bytes are part of equality, so two messages with the same four strings but
        // different unrecognized tags are not equal.
        return (unknownFields().equals(o.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.brief, o.brief)) && (com.squareup.wire.internal.Internal.equals(this.poster, o.poster)) && (com.squareup.wire.internal.Internal.equals(this.detail_url, o.detail_url)) && (com.squareup.wire.internal.Internal.equals(this.title, o.title));
    }

    @Override
    public int hashCode() {
        // Cached in the base class's hashCode field, where 0 means not computed yet. A result that
        // is itself 0 is therefore recomputed each time.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Null fields add 0, matching the null-safe comparisons in equals.
            result = result * 37 + (this.brief != null ? this.brief.hashCode() : 0);
            result = result * 37 + (this.poster != null ? this.poster.hashCode() : 0);
            result = result * 37 + (this.detail_url != null ? this.detail_url.hashCode() : 0);
            result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every field is optional here, so the builder may stay empty.
        if (this.brief != null) {
            builder.append(", brief=").append(this.brief);
        }
        if (this.poster != null) {
            builder.append(", poster=").append(this.poster);
        }
        if (this.detail_url != null) {
            builder.append(", detail_url=").append(this.detail_url);
        }
        if (this.title != null) {
            builder.append(", title=").append(this.title);
        }
        // Drops the leading ", " and wraps the rest: brief="a" alone gives "RichText{brief=a}".
        // With no field set, the empty builder becomes "RichText{}", since replace clamps its end
        // to the length.
        return builder.replace(0, 2, "RichText{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER. Unset fields write no bytes, so an all-null message with no
        // unknown bytes gives an empty array.
        return ADAPTER.encode(this);
    }

    public static final RichText parseFrom(byte[] data)
            throws IOException {
        // Decodes one whole message from the array; malformed bytes are reported as an
        // IOException.
        return ADAPTER.decode(data);
    }

    public String getBrief() {
        // An unset field reads as an empty string; hasBrief is the only way to tell that from an
        // explicitly empty value.
        return this.brief == null ? "" : this.brief;
    }

    public String getPoster() {
        return this.poster == null ? "" : this.poster;
    }

    public String getDetailUrl() {
        return this.detail_url == null ? "" : this.detail_url;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    /**
     * True for any non-null value, including an empty string.
     */
    public boolean hasBrief() {
        return this.brief != null;
    }

    public boolean hasPoster() {
        return this.poster != null;
    }

    public boolean hasDetailUrl() {
        return this.detail_url != null;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    private static final class RichTextAdapter
            extends ProtoAdapter<RichText> {
        public RichTextAdapter() {
            // LENGTH_DELIMITED so that, when embedded in another message, this one is written with
            // a byte-length prefix.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, RichText.class);
        }

        @Override
        public int encodedSize(RichText value) {
            // Must equal the bytes encode writes. A field written in one but not counted in the
            // other breaks the length prefix of an enclosing message.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.brief) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.poster) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.detail_url) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.title) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RichText value)
                throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.brief);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.poster);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.detail_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.title);
            // Unknown bytes go last, copied as decode stored them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RichText decode(ProtoReader reader)
                throws IOException {
            RichText.Builder builder = new RichText.Builder();
            // beginMessage and endMessage must be paired with the same token; nextTag gives -1 at
            // the end of this message.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // If a tag repeats, the setter overwrites, so the last value read wins.
                        builder.setBrief(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setPoster(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setDetailUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read by the raw adapter for their wire encoding
                        // and stored as unknown bytes, so encode writes them back out.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RichText redact(RichText value) {
            // No field is redacted; only the unknown bytes are removed.
            RichText.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<RichText, Builder> {
        public String brief;
        public String poster;
        public String detail_url;
        public String title;

        public Builder setBrief(String brief) {
            this.brief = brief;
            return this;
        }

        public Builder setPoster(String poster) {
            this.poster = poster;
            return this;
        }

        public Builder setDetailUrl(String detail_url) {
            this.detail_url = detail_url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        @Override
        public RichText build() {
            // buildUnknownFields returns the bytes added via addUnknownField or addUnknownFields.
            // An untouched Builder gives a message with every field null.
            return new RichText(this.brief, this.poster, this.detail_url, this.title, super.buildUnknownFields());
        }
    }
}
