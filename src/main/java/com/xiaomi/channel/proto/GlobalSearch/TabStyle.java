/*
 * Defines a Wire protobuf message with four optional color strings (tags 1 to 4) and the adapter
 * that converts it to and from bytes. Encoding writes the four fields in tag order and then
 * appends any retained unknown-field bytes. Decoding fills a Builder tag by tag and calls build,
 * which performs no checks. A null field means the tag was absent. The getters turn null into "",
 * while the has methods report whether the tag was present.
 */
package com.xiaomi.channel.proto.GlobalSearch;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class TabStyle extends Message<TabStyle, TabStyle.Builder> {
    /**
     * Single adapter instance, handed to the superclass constructor and used by toByteArray and
     * parseFrom, so every encode and decode of this type goes through ProtoAdapter_TabStyle.
     */
    public static final ProtoAdapter<TabStyle> ADAPTER = new ProtoAdapter_TabStyle();
    public static final String DEFAULT_BG_COLOR = "";
    public static final String DEFAULT_HIGHLIGHT_COLOR = "";
    public static final String DEFAULT_NORMAL_COLOR = "";
    public static final String DEFAULT_STATUS_BAR_COLOR = "";
    private static final long serialVersionUID = 0;
    /**
     * Each color is nullable, and null means tag 1 was not on the wire; the same holds for the
     * other three fields with tags 2, 3 and 4.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String bg_color;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String highlight_color;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String normal_color;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String status_bar_color;

    /**
     * Builds a message that carries no unknown fields, so encoding it yields only the four tags.
     */
    public TabStyle(String bg_color, String highlight_color, String normal_color, String status_bar_color) {
        this(bg_color, highlight_color, normal_color, status_bar_color, ByteString.EMPTY);
    }

    /**
     * unknownFields keeps the raw bytes of tags other than 1 to 4 from a decode, so re-encoding
     * writes them back unchanged.
     */
    public TabStyle(String bg_color, String highlight_color, String normal_color, String status_bar_color, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bg_color = bg_color;
        this.highlight_color = highlight_color;
        this.normal_color = normal_color;
        this.status_bar_color = status_bar_color;
    }

    /**
     * The builder starts with the same field values and unknown bytes, so a copy can be edited and
     * rebuilt without touching this immutable message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.bg_color = this.bg_color;
        builder.highlight_color = this.highlight_color;
        builder.normal_color = this.normal_color;
        builder.status_bar_color = this.status_bar_color;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof TabStyle)) {
            return false;
        }
        TabStyle tabStyle = (TabStyle) obj;
        // Unknown-field bytes take part in equality, so two messages with identical colors but
        // different extra tags are not equal; null colors are equal only to null.
        return unknownFields().equals(tabStyle.unknownFields()) && Internal.equals(this.bg_color, tabStyle.bg_color) && Internal.equals(this.highlight_color, tabStyle.highlight_color) && Internal.equals(this.normal_color, tabStyle.normal_color) && Internal.equals(this.status_bar_color, tabStyle.status_bar_color);
    }

    public int hashCode() {
        // The superclass hashCode field caches the result, with 0 meaning not yet computed, so a
        // hash that is truly 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Starts from the unknown-field hash, then repeatedly multiplies by 37 and adds the
            // next color's hash (0 for null) in tag order; the status bar color is added last,
            // after the final multiply.
            int hashCode = ((((((unknownFields().hashCode() * 37) + (this.bg_color != null ? this.bg_color.hashCode() : 0)) * 37) + (this.highlight_color != null ? this.highlight_color.hashCode() : 0)) * 37) + (this.normal_color != null ? this.normal_color.hashCode() : 0)) * 37;
            result = this.status_bar_color != null ? this.status_bar_color.hashCode() : 0;
            result += hashCode;
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.bg_color != null) {
            stringBuilder.append(", bg_color=");
            stringBuilder.append(this.bg_color);
        }
        if (this.highlight_color != null) {
            stringBuilder.append(", highlight_color=");
            stringBuilder.append(this.highlight_color);
        }
        if (this.normal_color != null) {
            stringBuilder.append(", normal_color=");
            stringBuilder.append(this.normal_color);
        }
        if (this.status_bar_color != null) {
            stringBuilder.append(", status_bar_color=");
            stringBuilder.append(this.status_bar_color);
        }
        // Each present field adds a leading ", ", and replacing the first two characters turns it
        // into the prefix; with every field null the builder is empty and the result is
        // "TabStyle{}".
        return stringBuilder.replace(0, 2, "TabStyle{").append('}').toString();
    }

    public final byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final TabStyle parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * The getters return "" both when the tag is absent and when it was sent empty; use the has
     * methods to tell these apart.
     */
    public final String getBgColor() {
        return this.bg_color == null ? "" : this.bg_color;
    }

    public final String getHighlightColor() {
        return this.highlight_color == null ? "" : this.highlight_color;
    }

    public final String getNormalColor() {
        return this.normal_color == null ? "" : this.normal_color;
    }

    public final String getStatusBarColor() {
        return this.status_bar_color == null ? "" : this.status_bar_color;
    }

    public final boolean hasBgColor() {
        return this.bg_color != null;
    }

    public final boolean hasHighlightColor() {
        return this.highlight_color != null;
    }

    public final boolean hasNormalColor() {
        return this.normal_color != null;
    }

    public final boolean hasStatusBarColor() {
        return this.status_bar_color != null;
    }

    private static final class ProtoAdapter_TabStyle extends ProtoAdapter<TabStyle> {
        public ProtoAdapter_TabStyle() {
            // LENGTH_DELIMITED is the wire type that lets this message be nested as a
            // length-prefixed field inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, TabStyle.class);
        }

        @Override
        public int encodedSize(TabStyle tabStyle) {
            // Must equal the number of bytes that encode writes, since Wire sizes the length
            // prefix from it; a null field adds 0 because its tag is not written.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, tabStyle.bg_color)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, tabStyle.highlight_color)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, tabStyle.normal_color)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, tabStyle.status_bar_color)
                    + tabStyle.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, TabStyle tabStyle) throws IOException {
            // Fields are written in tag order 1 to 4 and null ones are skipped; unknown bytes go
            // last as they were stored.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, tabStyle.bg_color);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, tabStyle.highlight_color);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, tabStyle.normal_color);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, tabStyle.status_bar_color);
            writer.writeBytes(tabStyle.unknownFields());
        }

        @Override
        public TabStyle decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the bytes of this message are exhausted, which ends the
                // loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag occurs more than once, each setter call overwrites the previous
                        // one, so the last value wins.
                        builder.setBgColor(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setHighlightColor(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setNormalColor(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setStatusBarColor(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // stored, so fields this class does not know survive a round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // endMessage takes the token returned by beginMessage and must be called after the
            // loop, or the reader's nesting state is left open.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public TabStyle redact(TabStyle tabStyle) {
            // Only the unknown fields are removed; all four colors are kept as they are.
            Builder builder = tabStyle.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<TabStyle, Builder> {
        /**
         * The fields are public and can be set directly as well as through the setters; a field
         * left null becomes an absent tag.
         */
        public String bg_color;
        public String highlight_color;
        public String normal_color;
        public String status_bar_color;

        public Builder setBgColor(String bg_color) {
            this.bg_color = bg_color;
            return this;
        }

        public Builder setHighlightColor(String highlight_color) {
            this.highlight_color = highlight_color;
            return this;
        }

        public Builder setNormalColor(String normal_color) {
            this.normal_color = normal_color;
            return this;
        }

        public Builder setStatusBarColor(String status_bar_color) {
            this.status_bar_color = status_bar_color;
            return this;
        }

        @Override
        public TabStyle build() {
            // Any combination of nulls is accepted, since all four fields are optional and nothing
            // is checked here.
            return new TabStyle(this.bg_color, this.highlight_color, this.normal_color, this.status_bar_color, super.buildUnknownFields());
        }
    }
}
