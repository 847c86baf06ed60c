/*
 * Carries six optional strings (title, desc, icon, share_url, source and ext_json) as a Wire
 * protobuf message whose public fields are final. Values are set on the nested Builder and fixed
 * by build(). The adapter's encode writes them in tag order 1 to 6, and decode reads each
 * recognised tag into a fresh Builder. Tags the adapter does not know are kept as raw bytes in
 * unknownFields, copied by newBuilder and written again after the known fields, so a round trip
 * keeps them. A null field means absent: the has methods test for it and the getters turn it into
 * an empty string.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ShareMessage extends Message<ShareMessage, ShareMessage.Builder> {
    /**
     * Single adapter shared by every instance; the constructor passes it to the Message base, and
     * toByteArray and parseFrom both go through it.
     */
    public static final ProtoAdapter<ShareMessage> ADAPTER = new ProtoAdapter_ShareMessage();
    /**
     * All DEFAULT_ constants are empty strings and match what the getters return for an unset
     * field; nothing in this class stores them in a field, so an unset field stays null.
     */
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_EXT_JSON = "";
    public static final String DEFAULT_ICON = "";
    public static final String DEFAULT_SHARE_URL = "";
    public static final String DEFAULT_SOURCE = "";
    public static final String DEFAULT_TITLE = "";
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, but the tags run title=1, desc=2, icon=3, share_url=4,
     * source=5, ext_json=6; the tag, not the declaration order, decides the encoding order and the
     * constructor's argument order.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String ext_json;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String share_url;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String source;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    /**
     * Mutable staging area: the setters overwrite without checks and return the builder for
     * chaining, and any field left untouched reaches the message as null.
     */
    public static final class Builder extends Message.Builder<ShareMessage, Builder> {
        public String desc;
        public String ext_json;
        public String icon;
        public String share_url;
        public String source;
        public String title;

        public ShareMessage build() {
            // Arguments follow tag order rather than the field order above; buildUnknownFields
            // attaches any raw bytes gathered through addUnknownField or addUnknownFields.
            return new ShareMessage(this.title, this.desc, this.icon, this.share_url, this.source, this.ext_json, super.buildUnknownFields());
        }

        public Builder setDesc(String value) {
            this.desc = value;
            return this;
        }

        public Builder setExtJson(String value) {
            this.ext_json = value;
            return this;
        }

        public Builder setIcon(String value) {
            this.icon = value;
            return this;
        }

        public Builder setShareUrl(String value) {
            this.share_url = value;
            return this;
        }

        public Builder setSource(String value) {
            this.source = value;
            return this;
        }

        public Builder setTitle(String value) {
            this.title = value;
            return this;
        }
    }

    private static final class ProtoAdapter_ShareMessage extends ProtoAdapter<ShareMessage> {
        public ProtoAdapter_ShareMessage() {
            // LENGTH_DELIMITED makes an enclosing message write this one as a length-prefixed
            // block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, ShareMessage.class);
        }

        public int encodedSize(ShareMessage value) {
            // Must agree byte for byte with encode. A null field counts as zero bytes, and a set
            // string costs one key byte, its length varint and its UTF-8 bytes, so title "Hi"
            // alone adds 1 + 1 + 2 = 4; the raw unknown bytes are added unchanged.
            return (((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.title) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.desc)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.icon)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.share_url)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.source)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.ext_json)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ShareMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.desc);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.icon);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.share_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.source);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.ext_json);
            // Unknown fields always go last, after tags 1 to 6, so decoding and re-encoding keeps
            // them but may move them relative to the known fields.
            writer.writeBytes(value.unknownFields());
        }

        public ShareMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is handed back to endMessage after the loop; the two
            // calls must bracket the whole tag loop.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which is the only way
                // out of the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats, each setter call overwrites the earlier value, so the
                        // last occurrence wins.
                        builder.setTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setDesc(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setIcon(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setShareUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setSource(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setExtJson(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read with the raw adapter for its wire type and stored,
                        // so it can be written back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public ShareMessage redact(ShareMessage value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped; all six known strings are copied as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Convenience form for a message with no unknown fields.
     */
    public ShareMessage(String title, String desc, String icon, String share_url, String source, String ext_json) {
        this(title, desc, icon, share_url, source, ext_json, ByteString.EMPTY);
    }

    public ShareMessage(String title, String desc, String icon, String share_url, String source, String ext_json, ByteString unknownFields) {
        // The Message base keeps the adapter and the raw unknown bytes and serves the bytes
        // through unknownFields().
        super(ADAPTER, unknownFields);
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.share_url = share_url;
        this.source = source;
        this.ext_json = ext_json;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.title = this.title;
        builder.desc = this.desc;
        builder.icon = this.icon;
        builder.share_url = this.share_url;
        builder.source = this.source;
        builder.ext_json = this.ext_json;
        // Every known field and the unknown bytes are copied, so build() on an untouched builder
        // yields an equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShareMessage)) {
            return false;
        }
        ShareMessage o = (ShareMessage) other;
        // Unknown bytes count too, so two messages with the same known fields but different
        // unrecognised tags are not equal; Internal.equals treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.title, o.title) && Internal.equals(this.desc, o.desc) && Internal.equals(this.icon, o.icon) && Internal.equals(this.share_url, o.share_url) && Internal.equals(this.source, o.source) && Internal.equals(this.ext_json, o.ext_json)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed; a message
        // whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the unknown fields, then title, desc, icon, share_url, source and ext_json,
        // multiplying by 37 before each addition and adding 0 for a null field; the locals i and
        // hashCode are only intermediate steps of that one chain.
        result = unknownFields().hashCode() * 37;
        int i = (this.title != null ? this.title.hashCode() : 0) + result;
        result = ((this.desc != null ? this.desc.hashCode() : 0) + (i * 37)) * 37;
        int hashCode = (this.icon != null ? this.icon.hashCode() : 0) + result;
        result = ((this.share_url != null ? this.share_url.hashCode() : 0) + (hashCode * 37)) * 37;
        hashCode = (this.source != null ? this.source.hashCode() : 0) + result;
        result = (this.ext_json != null ? this.ext_json.hashCode() : 0) + (hashCode * 37);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.title != null) {
            builder.append(", title=");
            builder.append(this.title);
        }
        if (this.desc != null) {
            builder.append(", desc=");
            builder.append(this.desc);
        }
        if (this.icon != null) {
            builder.append(", icon=");
            builder.append(this.icon);
        }
        if (this.share_url != null) {
            builder.append(", share_url=");
            builder.append(this.share_url);
        }
        if (this.source != null) {
            builder.append(", source=");
            builder.append(this.source);
        }
        if (this.ext_json != null) {
            builder.append(", ext_json=");
            builder.append(this.ext_json);
        }
        // Each set field adds a leading ", ", and replace swaps the first two characters for the
        // header, so title "a" with icon "b" gives ShareMessage{title=a, icon=b}. With no field
        // set the buffer is empty, replace only inserts, and the result is ShareMessage{}.
        return builder.replace(0, 2, "ShareMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ShareMessage parseFrom(byte[] data) throws IOException {
        // Malformed bytes surface as an IOException from the adapter.
        return ADAPTER.decode(data);
    }

    /**
     * The getters never return null: an unset field reads as "", so use the matching has method to
     * tell an absent field from an empty one.
     */
    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public String getDesc() {
        return this.desc == null ? "" : this.desc;
    }

    public String getIcon() {
        return this.icon == null ? "" : this.icon;
    }

    public String getShareUrl() {
        return this.share_url == null ? "" : this.share_url;
    }

    public String getSource() {
        return this.source == null ? "" : this.source;
    }

    public String getExtJson() {
        return this.ext_json == null ? "" : this.ext_json;
    }

    /**
     * True whenever the field was set, even to ""; decode sets a field each time its tag appears.
     */
    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasDesc() {
        return this.desc != null;
    }

    public boolean hasIcon() {
        return this.icon != null;
    }

    public boolean hasShareUrl() {
        return this.share_url != null;
    }

    public boolean hasSource() {
        return this.source != null;
    }

    public boolean hasExtJson() {
        return this.ext_json != null;
    }
}
