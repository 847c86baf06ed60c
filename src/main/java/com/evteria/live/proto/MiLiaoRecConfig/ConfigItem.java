/*
 * Holds one configuration entry and converts it to and from protobuf bytes through the Wire
 * library. It has four optional fields: an int32 channelId at tag 1 and strings at tags 2, 3 and
 * 4. Decoding goes through the nested adapter, which reads tags into a Builder and then calls
 * build(). Encoding runs the same adapter the other way: it writes the known fields in tag order,
 * then any unknown-field bytes kept from decoding. Absent fields stay null, so the has* methods
 * tell "absent" apart from an empty value, while the get* methods turn null into 0 or "".
 * Instances are immutable, so an edit means newBuilder(), set, build().
 */
package com.evteria.live.proto.MiLiaoRecConfig;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ConfigItem extends Message<ConfigItem, ConfigItem.Builder> {
    /**
     * One shared adapter serves every instance: the constructor hands it to the superclass, and
     * toByteArray and parseFrom both delegate to it.
     */
    public static final ProtoAdapter<ConfigItem> ADAPTER = new ConfigItemAdapter();
    public static final Integer DEFAULT_CHANNELID = 0;
    public static final String DEFAULT_ICON_URL = "";
    public static final String DEFAULT_NAME = "";
    public static final String DEFAULT_TAB_NAME = "";
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared in a different order from their tags, but the wire format follows
     * only the tag numbers, so icon_url at tag 4 is still written last.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer channelId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon_url;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String tab_name;

    private static final class ConfigItemAdapter extends ProtoAdapter<ConfigItem> {
        public ConfigItemAdapter() {
            // LENGTH_DELIMITED because a ConfigItem nested inside another message is written as a
            // length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, ConfigItem.class);
        }

        @Override
        public int encodedSize(ConfigItem value) {
            // Adds each field's tagged size plus the raw unknown bytes, and a null field adds 0.
            // Example: name "ab" alone costs 1 key byte + 1 length byte + 2 data bytes = 4. A
            // negative channelId takes a 10-byte varint plus its key, 11 bytes in all.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.channelId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.tab_name) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.icon_url) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ConfigItem value) throws IOException {
            // encodeWithTag writes nothing for a null field. Unknown bytes always go last, so
            // after a decode and re-encode they are kept but placed after tags 1 to 4.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.channelId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.tab_name);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.icon_url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ConfigItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 means the bytes that beginMessage bounded for this message are used up.
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence on
                        // the wire wins.
                        builder.setChannelId(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setTabName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setIconUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unknown tag is read with the raw adapter for its wire type and kept
                        // verbatim, so it survives re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // The token from beginMessage must be handed back here to close this nested read
            // before the builder is built.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ConfigItem redact(ConfigItem value) {
            // No field of this message is marked for redaction, so redaction only strips the
            // unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder with no validation, filled by the decoder and by newBuilder. Each setter
     * returns this for chaining, and any field may be left null.
     */
    public static final class Builder extends Message.Builder<ConfigItem, Builder> {
        public Integer channelId;
        public String icon_url;
        public String name;
        public String tab_name;

        public Builder setChannelId(Integer channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setTabName(String tabName) {
            this.tab_name = tabName;
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.icon_url = iconUrl;
            return this;
        }

        @Override
        public ConfigItem build() {
            // The fields pass through unchecked, so a null in the builder stays null in the
            // message.
            return new ConfigItem(this.channelId, this.name, this.tab_name, this.icon_url, super.buildUnknownFields());
        }
    }

    public ConfigItem(Integer channelId, String name, String tabName, String iconUrl) {
        // Builds a message that carries no unknown fields.
        this(channelId, name, tabName, iconUrl, ByteString.EMPTY);
    }

    public ConfigItem(Integer channelId, String name, String tabName, String iconUrl, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.channelId = channelId;
        this.name = name;
        this.tab_name = tabName;
        this.icon_url = iconUrl;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channelId = this.channelId;
        builder.name = this.name;
        builder.tab_name = this.tab_name;
        builder.icon_url = this.icon_url;
        // Copies the unknown fields over, so a rebuilt message still encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ConfigItem)) {
            return false;
        }
        ConfigItem o = (ConfigItem) other;
        // Unknown fields count toward equality, so two items with the same four fields but
        // different retained extra bytes are unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.channelId, o.channelId) && Internal.equals(this.name, o.name) && Internal.equals(this.tab_name, o.tab_name) && Internal.equals(this.icon_url, o.icon_url)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // hashCode is a cache inherited from Message in which 0 means "not yet computed". A hash
        // that really is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int i;
        // Each step multiplies the running value by 37 and adds the next hash, with null counting
        // as 0 and int overflow wrapping: h = (((u*37 + channelId)*37 + name)*37 + tab_name)*37 +
        // icon_url.
        int hashCode2 = (((unknownFields().hashCode() * 37) + (this.channelId != null ? this.channelId.hashCode() : 0)) * 37) + (this.name != null ? this.name.hashCode() : 0);
        if (this.tab_name != null) {
            hashCode = this.tab_name.hashCode();
        } else {
            hashCode = 0;
        }
        result = (hashCode2 * 37) + hashCode;
        int i2 = result * 37;
        if (this.icon_url != null) {
            i = this.icon_url.hashCode();
        } else {
            i = 0;
        }
        result = i2 + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field is prefixed with ", ", so the first two characters can later be
        // swapped for the class name.
        StringBuilder builder = new StringBuilder();
        if (this.channelId != null) {
            builder.append(", channelId=");
            builder.append(this.channelId);
        }
        if (this.name != null) {
            builder.append(", name=");
            builder.append(this.name);
        }
        if (this.tab_name != null) {
            builder.append(", tab_name=");
            builder.append(this.tab_name);
        }
        if (this.icon_url != null) {
            builder.append(", icon_url=");
            builder.append(this.icon_url);
        }
        // replace clamps its end to the length. With no fields set, the empty builder becomes
        // "ConfigItem{" and the result is "ConfigItem{}". With only channelId 7 the result is
        // "ConfigItem{channelId=7}".
        StringBuilder replace = builder.replace(0, 2, "ConfigItem{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ConfigItem parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getChannelId() {
        // An absent id reads as 0, the same as an explicit 0, so use hasChannelId to tell the two
        // apart.
        return this.channelId == null ? DEFAULT_CHANNELID : this.channelId;
    }

    public String getName() {
        // An absent name reads as an empty string, as do tab_name and icon_url in the getters
        // below.
        return this.name == null ? "" : this.name;
    }

    public String getTabName() {
        return this.tab_name == null ? "" : this.tab_name;
    }

    public String getIconUrl() {
        return this.icon_url == null ? "" : this.icon_url;
    }

    public boolean hasChannelId() {
        return this.channelId != null;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasTabName() {
        return this.tab_name != null;
    }

    public boolean hasIconUrl() {
        return this.icon_url != null;
    }
}
