/*
 * Carries four optional string settings for a channel's colors as an immutable Wire protobuf
 * message, which ChannelInfo embeds at tag 8. The Builder, newBuilder and the adapter's decode
 * loop all produce instances through Builder.build(), while toByteArray and parseFrom wrap the
 * adapter's encode and decode. A null string means the field is absent: has* methods report that,
 * get* methods substitute an empty string, and encoding leaves it out. Tags outside 1 to 4 survive
 * a decode and re-encode as unknown fields.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ChannelStyle extends Message<ChannelStyle, ChannelStyle.Builder> {
    /**
     * ChannelInfo refers to this by name in its style annotation and calls it directly in its
     * adapter, so replacing it changes how the enclosing message is sized, encoded, decoded and
     * redacted.
     */
    public static final ProtoAdapter<ChannelStyle> ADAPTER = new ProtoAdapter_ChannelStyle();
    /**
     * The getters return the same literal values when a field is null. A field set to an empty
     * string is still present and still encoded.
     */
    public static final String DEFAULT_BG_COLOR = "";
    public static final String DEFAULT_HIGHLIGHT_COLOR = "";
    public static final String DEFAULT_NORMAL_COLOR = "";
    public static final String DEFAULT_STATUS_BAR_COLOR = "";
    private static final long serialVersionUID = 0;
    /**
     * The four fields are plain strings; no code here parses or checks their content or format.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String bg_color;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String highlight_color;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String normal_color;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String status_bar_color;

    /**
     * Creates a message with no unknown fields. The arguments follow tag order 1 to 4.
     */
    public ChannelStyle(String bgColor, String highlightColor, String normalColor, String statusBarColor) {
        this(bgColor, highlightColor, normalColor, statusBarColor, ByteString.EMPTY);
    }

    /**
     * byteString becomes this message's unknownFields(). Any argument may be null.
     */
    public ChannelStyle(String bgColor, String highlightColor, String normalColor, String statusBarColor, ByteString byteString) {
        super(ADAPTER, byteString);
        this.bg_color = bgColor;
        this.highlight_color = highlightColor;
        this.normal_color = normalColor;
        this.status_bar_color = statusBarColor;
    }

    @Override
    public Builder newBuilder() {
        // Copies all four strings and the unknown fields, so a build() with no changes yields a
        // message equal to this one.
        Builder builder = new Builder();
        builder.bg_color = this.bg_color;
        builder.highlight_color = this.highlight_color;
        builder.normal_color = this.normal_color;
        builder.status_bar_color = this.status_bar_color;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChannelStyle)) {
            return false;
        }
        ChannelStyle channelStyle = (ChannelStyle) obj;
        // Unknown fields take part in equality, so a decoded message carrying extra tags is not
        // equal to a built one with the same colors. Two nulls compare equal; null and an empty
        // string do not.
        if (unknownFields().equals(channelStyle.unknownFields()) && Internal.equals(this.bg_color, channelStyle.bg_color) && Internal.equals(this.highlight_color, channelStyle.highlight_color) && Internal.equals(this.normal_color, channelStyle.normal_color) && Internal.equals(this.status_bar_color, channelStyle.status_bar_color)) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed, so a hash that really is 0 is simply
        // recomputed each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int lastHash = 0;
        // Locals are reused across fields: color holds bg_color and then normal_color, while
        // nextColor holds highlight_color and then status_bar_color. With every color null, the
        // chain gives U*37*37*37*37 = U*1874161 (wrapping in int), where U is the unknown-fields
        // hash. status_bar_color is added last without a multiply.
        int partial = unknownFields().hashCode() * 37;
        String color = this.bg_color;
        partial = (partial + (color != null ? color.hashCode() : 0)) * 37;
        String nextColor = this.highlight_color;
        hashCode = (partial + (nextColor != null ? nextColor.hashCode() : 0)) * 37;
        color = this.normal_color;
        hashCode = (hashCode + (color != null ? color.hashCode() : 0)) * 37;
        nextColor = this.status_bar_color;
        if (nextColor != null) {
            lastHash = nextColor.hashCode();
        }
        result = hashCode + lastHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Present fields are appended as ", name=value" and the leading ", " is replaced by the
        // prefix. With only highlight_color set to x, the result is
        // "ChannelStyle{highlight_color=x}", and with none set it is "ChannelStyle{}".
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
        StringBuilder replace = stringBuilder.replace(0, 2, "ChannelStyle{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ChannelStyle parseFrom(byte[] bytes) throws IOException {
        // Throws IOException on malformed bytes. Absent fields stay null rather than taking their
        // defaults.
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns a non-null string, so callers cannot tell absent from empty here; use hasBgColor for
     * that. The other three getters follow the same rule.
     */
    public String getBgColor() {
        String value = this.bg_color;
        if (value == null) {
            return "";
        }
        return value;
    }

    public String getHighlightColor() {
        String value = this.highlight_color;
        if (value == null) {
            return "";
        }
        return value;
    }

    public String getNormalColor() {
        String value = this.normal_color;
        if (value == null) {
            return "";
        }
        return value;
    }

    public String getStatusBarColor() {
        String value = this.status_bar_color;
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Reports only whether the field is non-null. An explicitly empty string counts as present.
     */
    public boolean hasBgColor() {
        return this.bg_color != null;
    }

    public boolean hasHighlightColor() {
        return this.highlight_color != null;
    }

    public boolean hasNormalColor() {
        return this.normal_color != null;
    }

    public boolean hasStatusBarColor() {
        return this.status_bar_color != null;
    }

    private static final class ProtoAdapter_ChannelStyle extends ProtoAdapter<ChannelStyle> {
        public ProtoAdapter_ChannelStyle() {
            super(FieldEncoding.LENGTH_DELIMITED, ChannelStyle.class);
        }

        @Override
        public int encodedSize(ChannelStyle channelStyle) {
            // Sums each string's tagged size, with null counting 0, plus the unknown bytes.
            // ChannelInfo's encodedSize relies on this total for the length prefix it writes
            // before the nested style, so it must match encode exactly.
            return ((ProtoAdapter.STRING.encodedSizeWithTag(1, channelStyle.bg_color) + ProtoAdapter.STRING.encodedSizeWithTag(2, channelStyle.highlight_color)) + ProtoAdapter.STRING.encodedSizeWithTag(3, channelStyle.normal_color)) + ProtoAdapter.STRING.encodedSizeWithTag(4, channelStyle.status_bar_color) + channelStyle.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChannelStyle channelStyle) throws IOException {
            // Writes tags 1 to 4 in order, skipping nulls, then the unknown-field bytes unchanged.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, channelStyle.bg_color);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, channelStyle.highlight_color);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, channelStyle.normal_color);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, channelStyle.status_bar_color);
            writer.writeBytes(channelStyle.unknownFields());
        }

        @Override
        public ChannelStyle decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            // Tag 4 is tested before the switch but handled just like tags 1 to 3. A repeated tag
            // overwrites the earlier value, and -1 marks the end of this message's bounded bytes.
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 4) {
                    builder.setStatusBarColor(ProtoAdapter.STRING.decode(protoReader));
                } else {
                    switch (nextTag) {
                        case 1:
                            builder.setBgColor(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 2:
                            builder.setHighlightColor(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        case 3:
                            builder.setNormalColor(ProtoAdapter.STRING.decode(protoReader));
                            break;
                        default:
                            // Any other tag is read with the raw adapter for its wire type and
                            // kept so it can be written back.
                            FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        @Override
        public ChannelStyle redact(ChannelStyle channelStyle) {
            Builder newBuilder = channelStyle.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * A mutable holder with public fields. Each setter returns the builder for chaining, and
     * build() can be called more than once.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ChannelStyle, Builder> {
        public String bg_color;
        public String highlight_color;
        public String normal_color;
        public String status_bar_color;

        public Builder setBgColor(String bgColor) {
            this.bg_color = bgColor;
            return this;
        }

        public Builder setHighlightColor(String highlightColor) {
            this.highlight_color = highlightColor;
            return this;
        }

        public Builder setNormalColor(String normalColor) {
            this.normal_color = normalColor;
            return this;
        }

        public Builder setStatusBarColor(String statusBarColor) {
            this.status_bar_color = statusBarColor;
            return this;
        }

        @Override
        public ChannelStyle build() {
            // Gathers any unknown fields added through the base builder and passes the four
            // strings in tag order.
            return new ChannelStyle(this.bg_color, this.highlight_color, this.normal_color, this.status_bar_color, super.buildUnknownFields());
        }
    }
}
