/*
 * Holds one channel record as an immutable Wire protobuf message with eight optional fields, two
 * of which are nested messages: FreshInfo at tag 4 and ChannelStyle at tag 8. Instances come from
 * three places: the Builder, newBuilder() edits of an existing message, or parseFrom, which runs
 * the nested adapter's decode loop and finishes with Builder.build(). toByteArray goes the other
 * way through the same adapter, writing fields in tag order 1 to 8 and then any unknown fields
 * kept from decoding. Null marks an absent field: the has* methods test for it, and the get*
 * methods substitute a default.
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

/**
 * Every field is final. equals, hashCode and encoding all include the unknown-field bytes given to
 * the super constructor, so a message decoded with extra tags keeps them through a round trip.
 */
public final class ChannelInfo extends Message<ChannelInfo, ChannelInfo.Builder> {
    /**
     * This one shared adapter is passed to the Message super constructor and used by toByteArray
     * and parseFrom. Other messages reach it through the name in their WireField annotations, as
     * the style field below does for ChannelStyle, so renaming it breaks those references.
     */
    public static final ProtoAdapter<ChannelInfo> ADAPTER = new ProtoAdapter_ChannelInfo();
    /**
     * These are the getters' fallbacks for null fields. Encoding skips only null fields, so a
     * field explicitly set to 0 is still written.
     */
    public static final Integer DEFAULT_CHANNEL_ID = 0;
    public static final String DEFAULT_CHANNEL_NAME = "";
    public static final Integer DEFAULT_CHANNEL_UI_TYPE = 0;
    public static final String DEFAULT_CMD = "";
    public static final Integer DEFAULT_FLAG = 0;
    public static final String DEFAULT_ICON_URL = "";
    private static final long serialVersionUID = 0;
    /**
     * The field is declared UINT32 but held in a signed Integer. A decoded value at or above 2^31
     * comes back negative, and a negative Integer is written as its unsigned 32-bit pattern.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer channel_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String channel_name;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer channel_ui_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String cmd;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 6)
    public final Integer flag;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String icon_url;
    @WireField(adapter = "com.xiaomi.channel.proto.MiTalkChannel.ChannelStyle#ADAPTER", tag = 8)
    public final ChannelStyle style;
    /**
     * This is tag 4 even though it is declared last. The constructors, encode, decode and
     * encodedSize all treat it as fourth, between channel_ui_type and cmd, so wire order follows
     * tag number rather than declaration order.
     */
    @WireField(adapter = "com.xiaomi.channel.proto.MiTalkChannel.FreshInfo#ADAPTER", tag = 4)
    public final FreshInfo fresh;

    /**
     * Creates a message with no unknown fields. The argument order follows tag numbers, so
     * freshInfo comes fourth and cmd fifth.
     */
    public ChannelInfo(Integer channelId, String channelName, Integer channelUiType, FreshInfo freshInfo, String cmd, Integer flag, String iconUrl, ChannelStyle channelStyle) {
        this(channelId, channelName, channelUiType, freshInfo, cmd, flag, iconUrl, channelStyle, ByteString.EMPTY);
    }

    /**
     * byteString holds the unknown-field bytes and goes to the base Message, which returns it from
     * unknownFields(). No argument is checked, so any field may be null.
     */
    public ChannelInfo(Integer channelId, String channelName, Integer channelUiType, FreshInfo freshInfo, String cmd, Integer flag, String iconUrl, ChannelStyle channelStyle, ByteString byteString) {
        super(ADAPTER, byteString);
        this.channel_id = channelId;
        this.channel_name = channelName;
        this.channel_ui_type = channelUiType;
        this.fresh = freshInfo;
        this.cmd = cmd;
        this.flag = flag;
        this.icon_url = iconUrl;
        this.style = channelStyle;
    }

    /**
     * Copies every field reference and the unknown fields into a new Builder. Nested messages are
     * shared rather than copied, so the builder and this message point to the same FreshInfo and
     * ChannelStyle objects.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channel_id = this.channel_id;
        builder.channel_name = this.channel_name;
        builder.channel_ui_type = this.channel_ui_type;
        builder.fresh = this.fresh;
        builder.cmd = this.cmd;
        builder.flag = this.flag;
        builder.icon_url = this.icon_url;
        builder.style = this.style;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean z = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ChannelInfo)) {
            return false;
        }
        ChannelInfo channelInfo = (ChannelInfo) obj;
        // Unknown fields are compared too, so two messages with identical known fields differ if
        // one carried extra tags. Internal.equals treats two nulls as equal, so an unset field
        // matches only another unset field, not one set to its default.
        if (unknownFields().equals(channelInfo.unknownFields()) && Internal.equals(this.channel_id, channelInfo.channel_id) && Internal.equals(this.channel_name, channelInfo.channel_name) && Internal.equals(this.channel_ui_type, channelInfo.channel_ui_type) && Internal.equals(this.fresh, channelInfo.fresh) && Internal.equals(this.cmd, channelInfo.cmd) && Internal.equals(this.flag, channelInfo.flag) && Internal.equals(this.icon_url, channelInfo.icon_url) && Internal.equals(this.style, channelInfo.style)) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose real hash is 0 is recomputed on every call, which is slower but still
        // correct.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int styleHash = 0;
        // Each step adds one field's hash (0 when null) and multiplies by 37, in tag order with
        // fresh fourth. The last field, style, is added without the multiply. With every field
        // null, the result is the unknown-fields hash times 37 to the eighth power, wrapping in
        // int arithmetic.
        int unknownHash = unknownFields().hashCode() * 37;
        Integer intValue = this.channel_id;
        int idHash = (unknownHash + (intValue != null ? intValue.hashCode() : 0)) * 37;
        String text = this.channel_name;
        hashCode = (idHash + (text != null ? text.hashCode() : 0)) * 37;
        Integer uiType = this.channel_ui_type;
        hashCode = (hashCode + (uiType != null ? uiType.hashCode() : 0)) * 37;
        FreshInfo freshInfo = this.fresh;
        hashCode = (hashCode + (freshInfo != null ? freshInfo.hashCode() : 0)) * 37;
        String command = this.cmd;
        hashCode = (hashCode + (command != null ? command.hashCode() : 0)) * 37;
        intValue = this.flag;
        hashCode = (hashCode + (intValue != null ? intValue.hashCode() : 0)) * 37;
        text = this.icon_url;
        hashCode = (hashCode + (text != null ? text.hashCode() : 0)) * 37;
        ChannelStyle channelStyle = this.style;
        if (channelStyle != null) {
            styleHash = channelStyle.hashCode();
        }
        result = hashCode + styleHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ", then the first two characters are
        // replaced by the class prefix. With only channel_id=5 set, ", channel_id=5" becomes
        // "ChannelInfo{channel_id=5}". With nothing set the builder is empty, replace clamps its
        // end to length 0, and the result is "ChannelInfo{}". Unknown fields are never shown.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.channel_id != null) {
            stringBuilder.append(", channel_id=");
            stringBuilder.append(this.channel_id);
        }
        if (this.channel_name != null) {
            stringBuilder.append(", channel_name=");
            stringBuilder.append(this.channel_name);
        }
        if (this.channel_ui_type != null) {
            stringBuilder.append(", channel_ui_type=");
            stringBuilder.append(this.channel_ui_type);
        }
        if (this.fresh != null) {
            stringBuilder.append(", fresh=");
            stringBuilder.append(this.fresh);
        }
        if (this.cmd != null) {
            stringBuilder.append(", cmd=");
            stringBuilder.append(this.cmd);
        }
        if (this.flag != null) {
            stringBuilder.append(", flag=");
            stringBuilder.append(this.flag);
        }
        if (this.icon_url != null) {
            stringBuilder.append(", icon_url=");
            stringBuilder.append(this.icon_url);
        }
        if (this.style != null) {
            stringBuilder.append(", style=");
            stringBuilder.append(this.style);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "ChannelInfo{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Null fields produce no bytes at all, so an empty message encodes to just its unknown
        // fields.
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException on malformed input. Fields missing from the bytes stay null in the result
     * rather than taking their defaults.
     */
    public static final ChannelInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getChannelId() {
        Integer value = this.channel_id;
        if (value == null) {
            return DEFAULT_CHANNEL_ID;
        }
        return value;
    }

    public String getChannelName() {
        String value = this.channel_name;
        if (value == null) {
            return "";
        }
        return value;
    }

    public Integer getChannelUiType() {
        Integer value = this.channel_ui_type;
        if (value == null) {
            return DEFAULT_CHANNEL_UI_TYPE;
        }
        return value;
    }

    /**
     * When fresh is absent, a new empty FreshInfo is built on every call. Callers always get a
     * non-null value, but repeated calls return distinct instances; use hasFresh to tell absent
     * from present-but-empty.
     */
    public FreshInfo getFresh() {
        FreshInfo freshInfo = this.fresh;
        if (freshInfo == null) {
            return new FreshInfo.Builder().build();
        }
        return freshInfo;
    }

    public String getCmd() {
        String value = this.cmd;
        if (value == null) {
            return "";
        }
        return value;
    }

    public Integer getFlag() {
        Integer value = this.flag;
        if (value == null) {
            return DEFAULT_FLAG;
        }
        return value;
    }

    public String getIconUrl() {
        String value = this.icon_url;
        if (value == null) {
            return "";
        }
        return value;
    }

    /**
     * Like getFresh, this builds a new empty ChannelStyle on each call while style is null, and
     * never stores it.
     */
    public ChannelStyle getStyle() {
        ChannelStyle channelStyle = this.style;
        if (channelStyle == null) {
            return new ChannelStyle.Builder().build();
        }
        return channelStyle;
    }

    /**
     * The has* methods test only for null, so a field explicitly set to its default, such as
     * channel_id 0, still reports present and is still encoded.
     */
    public boolean hasChannelId() {
        return this.channel_id != null;
    }

    public boolean hasChannelName() {
        return this.channel_name != null;
    }

    public boolean hasChannelUiType() {
        return this.channel_ui_type != null;
    }

    public boolean hasFresh() {
        return this.fresh != null;
    }

    public boolean hasCmd() {
        return this.cmd != null;
    }

    public boolean hasFlag() {
        return this.flag != null;
    }

    public boolean hasIconUrl() {
        return this.icon_url != null;
    }

    public boolean hasStyle() {
        return this.style != null;
    }

    /**
     * Declared LENGTH_DELIMITED, so when this message is embedded in another, it is written as a
     * length prefix followed by the bytes of encode.
     */
    private static final class ProtoAdapter_ChannelInfo extends ProtoAdapter<ChannelInfo> {
        public ProtoAdapter_ChannelInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, ChannelInfo.class);
        }

        @Override
        public int encodedSize(ChannelInfo channelInfo) {
            // The per-field sizes are summed, with a null field counting 0, plus the raw
            // unknown-field length. When the message is nested, the length prefix comes from this
            // sum, so it must match exactly what encode writes; any field added to one must be
            // added to the other.
            return ((((((ProtoAdapter.UINT32.encodedSizeWithTag(1, channelInfo.channel_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, channelInfo.channel_name)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, channelInfo.channel_ui_type)) + FreshInfo.ADAPTER.encodedSizeWithTag(4, channelInfo.fresh)) + ProtoAdapter.STRING.encodedSizeWithTag(5, channelInfo.cmd)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, channelInfo.flag)) + ProtoAdapter.STRING.encodedSizeWithTag(7, channelInfo.icon_url)) + ChannelStyle.ADAPTER.encodedSizeWithTag(8, channelInfo.style) + channelInfo.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChannelInfo channelInfo) throws IOException {
            // Fields go out in tag order, and encodeWithTag writes nothing for a null value.
            // Unknown fields are appended last as raw bytes, so their original position among the
            // known tags is not kept.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, channelInfo.channel_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, channelInfo.channel_name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, channelInfo.channel_ui_type);
            FreshInfo.ADAPTER.encodeWithTag(writer, 4, channelInfo.fresh);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, channelInfo.cmd);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, channelInfo.flag);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, channelInfo.icon_url);
            ChannelStyle.ADAPTER.encodeWithTag(writer, 8, channelInfo.style);
            writer.writeBytes(channelInfo.unknownFields());
        }

        @Override
        public ChannelInfo decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and the matching endMessage bound this message's bytes, so the same
            // loop works on a top-level buffer or a nested length-delimited value. nextTag returns
            // -1 at that bound.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // A repeated tag calls the setter again, so the last occurrence wins. This
                // includes the nested messages at tags 4 and 8, which are replaced rather than
                // merged.
                switch (nextTag) {
                    case 1:
                        builder.setChannelId(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 2:
                        builder.setChannelName(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 3:
                        builder.setChannelUiType(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 4:
                        builder.setFresh(FreshInfo.ADAPTER.decode(protoReader));
                        break;
                    case 5:
                        builder.setCmd(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 6:
                        builder.setFlag(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 7:
                        builder.setIconUrl(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 8:
                        builder.setStyle(ChannelStyle.ADAPTER.decode(protoReader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // stored in the builder, so encode can write it back unchanged.
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        @Override
        public ChannelInfo redact(ChannelInfo channelInfo) {
            // Nested messages are redacted through their own adapters and unknown fields are
            // dropped. None of this message's own scalar or string fields are cleared.
            Builder newBuilder = channelInfo.newBuilder();
            if (newBuilder.fresh != null) {
                newBuilder.fresh = FreshInfo.ADAPTER.redact(newBuilder.fresh);
            }
            if (newBuilder.style != null) {
                newBuilder.style = ChannelStyle.ADAPTER.redact(newBuilder.style);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Fields are public, so setters and direct assignment are interchangeable. build() may be
     * called repeatedly, each time producing a new message from the current values.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ChannelInfo, Builder> {
        public Integer channel_id;
        public String channel_name;
        public Integer channel_ui_type;
        public String cmd;
        public Integer flag;
        public FreshInfo fresh;
        public String icon_url;
        public ChannelStyle style;

        public Builder setChannelId(Integer channelId) {
            this.channel_id = channelId;
            return this;
        }

        public Builder setChannelName(String channelName) {
            this.channel_name = channelName;
            return this;
        }

        public Builder setChannelUiType(Integer channelUiType) {
            this.channel_ui_type = channelUiType;
            return this;
        }

        public Builder setFresh(FreshInfo freshInfo) {
            this.fresh = freshInfo;
            return this;
        }

        public Builder setCmd(String cmd) {
            this.cmd = cmd;
            return this;
        }

        public Builder setFlag(Integer flag) {
            this.flag = flag;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.icon_url = iconUrl;
            return this;
        }

        public Builder setStyle(ChannelStyle channelStyle) {
            this.style = channelStyle;
            return this;
        }

        @Override
        public ChannelInfo build() {
            // buildUnknownFields gathers the bytes added through addUnknownFields or
            // addUnknownField. The arguments must follow the constructor's tag order, with fresh
            // fourth.
            return new ChannelInfo(this.channel_id, this.channel_name, this.channel_ui_type, this.fresh, this.cmd, this.flag, this.icon_url, this.style, super.buildUnknownFields());
        }
    }
}
