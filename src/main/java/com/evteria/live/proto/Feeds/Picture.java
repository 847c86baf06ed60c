/*
 * A Wire-based Protocol Buffers message with two strings, url under tag 1 and desc under tag 4,
 * and two uint32 values, height under tag 2 and width under tag 3. Every field may be null.
 * PictureAdapter writes only the present fields, reads tags back through Builder into an immutable
 * Picture, and keeps unrecognised tags as unknown-field bytes. toByteArray and parseFrom wrap the
 * adapter for callers, and newBuilder gives an editable copy. The get methods map absent fields to
 * the DEFAULT constants, and the has methods report presence.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class Picture extends Message<Picture, Picture.Builder> {
    public static final ProtoAdapter<Picture> ADAPTER = new PictureAdapter();

    private static final long serialVersionUID = 0;

    /**
     * These fallbacks are returned only by the getters; encode writes the fields themselves, so a
     * null field is simply left out of the bytes.
     */
    public static final String DEFAULT_URL = "";

    public static final Integer DEFAULT_HEIGHT = 0;

    public static final Integer DEFAULT_WIDTH = 0;

    public static final String DEFAULT_DESC = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    /**
     * Decoded into a signed Integer, so a height sent above 2147483647 reads back negative; for
     * example, 4294967295 becomes -1. The same holds for width.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer height;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer width;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;

    public Picture(String url, Integer height, Integer width, String desc) {
        this(url, height, width, desc, ByteString.EMPTY);
    }

    public Picture(String url, Integer height, Integer width, String desc, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.url = url;
        this.height = height;
        this.width = width;
        this.desc = desc;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.url = this.url;
        builder.height = this.height;
        builder.width = this.width;
        builder.desc = this.desc;
        // Carrying the unknown fields over lets an edited copy keep tags this class does not
        // declare.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof Picture)) {
            return false;
        }

        Picture o = (Picture) other;

        // A field null in both messages counts as equal, but null does not equal an explicit empty
        // string or zero. Differing unknown-field bytes also make two pictures unequal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.url, o.url)
                && com.squareup.wire.internal.Internal.equals(this.height, o.height)
                && com.squareup.wire.internal.Internal.equals(this.width, o.width)
                && com.squareup.wire.internal.Internal.equals(this.desc, o.desc);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, and zero means not yet computed. With
        // unknown-field hash u and only url "a" set, the value is (u*37+97)*37*37*37, because each
        // null field multiplies by 37 and adds 0; int overflow wraps.
        int result = hashCode;

        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (height != null ? height.hashCode() : 0);
            result = result * 37 + (width != null ? width.hashCode() : 0);
            result = result * 37 + (desc != null ? desc.hashCode() : 0);
            hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds ", name=value", and replace turns the leading two characters
        // into the prefix. url x with width 4 gives Picture{url=x, width=4}, and a picture with no
        // fields gives Picture{}.
        if (url != null) {
            builder.append(", url=");
            builder.append(url);
        }
        if (height != null) {
            builder.append(", height=");
            builder.append(height);
        }
        if (width != null) {
            builder.append(", width=");
            builder.append(width);
        }
        if (desc != null) {
            builder.append(", desc=");
            builder.append(desc);
        }
        return builder.replace(0, 2, "Picture{").append('}').toString();
    }

    /**
     * Throws IOException when the bytes are not a well-formed message.
     */
    public static final Picture parseFrom(byte[] byteString) throws IOException {
        return ADAPTER.decode(byteString);
    }

    private static final class PictureAdapter extends ProtoAdapter<Picture> {
        public PictureAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Picture.class);
        }

        @Override
        public int encodedSize(Picture value) {
            // Null fields count zero bytes, matching encode. Width 640 costs 3 bytes, one key byte
            // and a two-byte varint since 640 is at least 128; url "ab" costs 4 bytes: key, length
            // and two characters.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.url)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.height)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.width)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.desc)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Picture value) throws IOException {
            // Fields go out in tag order 1 to 4, followed by any preserved unknown bytes.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.height);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.width);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.desc);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public Picture decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // The loop ends when nextTag returns -1, and only then is the token from beginMessage
            // passed to endMessage. A repeated tag overwrites the earlier value, so the last one
            // wins.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setHeight(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setWidth(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setDesc(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Tags other than 1 to 4 are read raw by their wire encoding and kept, so
                    // re-encoding does not lose them.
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
        public Picture redact(Picture value) {
            // Only unknown fields are removed; url, height, width and desc pass through unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Picture, Builder> {
        public String url;

        public Integer height;

        public Integer width;

        public String desc;

        public Builder() {
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setHeight(Integer height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(Integer width) {
            this.width = width;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        @Override
        public Picture build() {
            // No defaults are applied; absent fields stay null, so the getters and has methods can
            // still tell them apart.
            return new Picture(url, height, width, desc, super.buildUnknownFields());
        }
    }

    /**
     * Serialises through ADAPTER; parseFrom reverses it.
     */
    public byte[] toByteArray() {
        return Picture.ADAPTER.encode(this);
    }

    public String getUrl() {
        // An absent url and a sent empty url both return the empty string; hasUrl distinguishes
        // them.
        if(url == null) {
            return DEFAULT_URL;
        }

        return url;
    }

    public Integer getHeight() {
        // A missing height and a sent height of 0 both read as 0 here; hasHeight tells them apart.
        if(height == null) {
            return DEFAULT_HEIGHT;
        }

        return height;
    }

    public Integer getWidth() {
        if(width == null) {
            return DEFAULT_WIDTH;
        }

        return width;
    }

    public String getDesc() {
        // An absent desc and a sent empty desc both return the empty string; use hasDesc to tell
        // them apart.
        if(desc == null) {
            return DEFAULT_DESC;
        }

        return desc;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasHeight() {
        return this.height != null;
    }

    public boolean hasWidth() {
        return this.width != null;
    }

    public boolean hasDesc() {
        return this.desc != null;
    }

}
