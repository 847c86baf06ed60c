/*
 * Defines an immutable protobuf message with a required link URL and position plus an optional
 * icon, text and show type, and the Wire adapter that converts it to and from bytes. A Builder
 * collects field values and build() creates the message, and newBuilder() goes the other way so a
 * message can be copied with changes. The adapter's decode fills a Builder tag by tag and keeps
 * tags it does not know as unknown fields, which encode writes back out so they survive a round
 * trip. The get methods return a default in place of an unset field, and the has methods report
 * whether it was set.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class WidgetMessageItem extends Message<WidgetMessageItem, WidgetMessageItem.Builder> {
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_LINK_URL = "";
    public static final String DEFAULT_TEXT = "";

    private static final long serialVersionUID = 0;

    /**
     * Passed to the superclass by every constructor and used by toByteArray and parseFrom, so all
     * encoding and decoding of this type goes through this one instance.
     */
    public static final ProtoAdapter<WidgetMessageItem> ADAPTER = new WidgetMessageItemAdapter();

    /**
     * Returned by getPosition and getShowType when the field is unset, so callers get 0 instead of
     * null.
     */
    public static final Integer DEFAULT_POSITION = 0;
    public static final Integer DEFAULT_SHOWTYPE = 0;

    /**
     * The tag numbers 1 to 5 identify the fields in the encoded bytes, so changing one stops
     * existing encoded data from decoding into the right field.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String link_url;

    /**
     * UINT32 values are held in a Java Integer, so a wire value above 2147483647 reads back as a
     * negative number.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer position;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer showType;

    public WidgetMessageItem(String link_url, Integer position, String icon, String text, Integer showType) {
        this(link_url, position, icon, text, showType, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not define, and it is kept so that
     * encoding the message again reproduces them.
     */
    public WidgetMessageItem(String link_url, Integer position, String icon, String text, Integer showType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.link_url = link_url;
        this.position = position;
        this.icon = icon;
        this.text = text;
        this.showType = showType;
    }

    @Override
    public Builder newBuilder() {
        // All five fields and the unknown fields are copied, so build() on an unchanged builder
        // gives a message equal to this one.
        Builder builder = new Builder();
        builder.link_url = link_url;
        builder.position = position;
        builder.icon = icon;
        builder.text = text;
        builder.showType = showType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof WidgetMessageItem)) return false;
        WidgetMessageItem o = (WidgetMessageItem) other;
        // Every field goes through a null-tolerant comparison, since build does not check that
        // the required fields are set.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(link_url, o.link_url)
                && com.squareup.wire.internal.Internal.equals(position, o.position)
                && com.squareup.wire.internal.Internal.equals(icon, o.icon)
                && com.squareup.wire.internal.Internal.equals(text, o.text)
                && com.squareup.wire.internal.Internal.equals(showType, o.showType);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass field, and 0 means not yet computed, so a message
        // whose hash works out to 0 recomputes it on every call.
        int result = super.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (link_url != null ? link_url.hashCode() : 0);
            result = result * 37 + (position != null ? position.hashCode() : 0);
            result = result * 37 + (icon != null ? icon.hashCode() : 0);
            result = result * 37 + (text != null ? text.hashCode() : 0);
            result = result * 37 + (showType != null ? showType.hashCode() : 0);
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and the first two characters are later replaced by the class
        // name, so link_url "a" and position 3 print as WidgetMessageItem{link_url=a, position=3}.
        builder.append(", link_url=");
        builder.append(link_url);
        builder.append(", position=");
        builder.append(position);
        // The optional fields are printed only when set, while link_url and position are always
        // printed, as "null" if unset.
        if (icon != null) {
            builder.append(", icon=");
            builder.append(icon);
        }
        if (text != null) {
            builder.append(", text=");
            builder.append(text);
        }
        if (showType != null) {
            builder.append(", showType=");
            builder.append(showType);
        }
        return builder.replace(0, 2, "WidgetMessageItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Unset fields are left out of the output, and any unknown fields are written after the
        // known ones.
        return WidgetMessageItem.ADAPTER.encode(this);
    }

    public static final WidgetMessageItem parseFrom(byte[] byteString) throws IOException {
        // Throws IOException on malformed bytes; a missing field does not cause an error here and
        // is left null in the result.
        return ADAPTER.decode(byteString);
    }

    public static final class Builder extends Message.Builder<WidgetMessageItem, Builder> {
        /**
         * The builder fields are public so that newBuilder can assign them directly, and the set
         * methods only assign and return this for chaining.
         */
        public String link_url;

        public String icon;

        public Integer position;

        public String text;

        public Integer showType;

        public Builder() {
        }

        public Builder setLinkUrl(String link_url) {
            this.link_url = link_url;
            return this;
        }

        public Builder setPosition(Integer position) {
            this.position = position;
            return this;
        }

        public Builder setIcon(String icon) {
            this.icon = icon;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setShowType(Integer showType) {
            this.showType = showType;
            return this;
        }

        @Override
        public WidgetMessageItem build() {
            // Null fields pass through unchanged, so a message built without link_url or position
            // still builds and encodes without those tags.
            return new WidgetMessageItem(link_url, position, icon, text, showType, super.buildUnknownFields());
        }
    }

    private static final class WidgetMessageItemAdapter extends ProtoAdapter<WidgetMessageItem> {
        public WidgetMessageItemAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, WidgetMessageItem.class);
        }

        @Override
        public int encodedSize(WidgetMessageItem value) {
            // Unset fields add no bytes. For example, link_url "ab" and position 3 with nothing
            // else set take 1 key byte, 1 length byte and 2 bytes of text, plus 1 key byte and 1
            // varint byte, for 6 in total.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.link_url)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.position)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.icon)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.text)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.showType)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, WidgetMessageItem value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.link_url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.position);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.icon);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.text);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.showType);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public WidgetMessageItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message, and tags may arrive in any order; a
            // field seen twice keeps the last value, because each setter overwrites the earlier
            // one.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setLinkUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setPosition(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setIcon(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setText(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setShowType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is read with a raw adapter for its wire type and
                        // stored as is, so decode does not fail on fields added by a newer schema.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the message that was opened with the token from beginMessage, and the reader
            // needs this call before it can continue with any enclosing data.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public WidgetMessageItem redact(WidgetMessageItem value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped, and every declared field is kept as it is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public String getLinkUrl() {
        // Each getter returns the stored value or a default when it is null, so it cannot tell an
        // unset field apart from one set to the default; the has methods below tell them apart.
        if (link_url == null) {
            return "";
        }
        return link_url;
    }

    public Integer getPosition() {
        if (position == null) {
            return DEFAULT_POSITION;
        }
        return position;
    }

    public String getIcon() {
        if (icon == null) {
            return "";
        }
        return icon;
    }

    public String getText() {
        if (text == null) {
            return "";
        }
        return text;
    }

    public Integer getShowType() {
        if (showType == null) {
            return DEFAULT_SHOWTYPE;
        }
        return showType;
    }

    /**
     * True only when a value was set, even if that value equals the default.
     */
    public boolean hasLinkUrl() {
        return link_url != null;
    }

    public boolean hasPosition() {
        return position != null;
    }

    public boolean hasIcon() {
        return icon != null;
    }

    public boolean hasText() {
        return text != null;
    }

    public boolean hasShowType() {
        return showType != null;
    }
}
