/*
 * Defines a Wire protobuf message with two string fields, pic (tag 1) and url (tag 2), plus its
 * byte adapter and Builder. Decoding reads the fields tag by tag into the Builder and keeps
 * unrecognized tags as raw bytes. Encoding writes tag 1, then tag 2, then those retained bytes.
 * hashCode caches its result in the superclass field.
 */
package com.xiaomi.channel.proto.H5GameC2S;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class Banner extends Message<Banner, Banner.Builder> {
    public static final ProtoAdapter<Banner> ADAPTER = new ProtoAdapter_Banner();
    public static final String DEFAULT_PIC = "";
    public static final String DEFAULT_URL = "";
    private static final long serialVersionUID = 0;
    /**
     * Both fields carry the REQUIRED label in their annotations, and null still marks a tag that
     * was not received.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String pic;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String url;

    public Banner(String pic, String url) {
        this(pic, url, ByteString.EMPTY);
    }

    /**
     * The unknown-field bytes are stored by the superclass and are included in equality, hashing
     * and encoding.
     */
    public Banner(String pic, String url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.pic = pic;
        this.url = url;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.pic = this.pic;
        builder.url = this.url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof Banner)) {
            return false;
        }
        Banner banner = (Banner) obj;
        // A null pic or url equals only another null.
        return unknownFields().equals(banner.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.pic, banner.pic) && com.squareup.wire.internal.Internal.equals(this.url, banner.url);
    }

    public int hashCode() {
        // A cached value of 0 counts as not yet computed, so a real hash of 0 is recomputed each
        // time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Same 37 multiplier scheme as other messages. A null pic or url counts as 0.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.pic != null ? this.pic.hashCode() : 0)) * 37) + (this.url != null ? this.url.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Unlike optional fields, both are printed whether or not they are set, so a message built
        // from two nulls prints "Banner{pic=null, url=null}".
        stringBuilder.append(", pic=");
        stringBuilder.append(this.pic);
        stringBuilder.append(", url=");
        stringBuilder.append(this.url);
        return stringBuilder.replace(0, 2, "Banner{").append('}').toString();
    }

    public final byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final Banner parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * The getters return "" for a missing field; hasPic and hasUrl tell whether the tag was set.
     */
    public final String getPic() {
        return this.pic == null ? "" : this.pic;
    }

    public final String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public final boolean hasPic() {
        return this.pic != null;
    }

    public final boolean hasUrl() {
        return this.url != null;
    }

    private static final class ProtoAdapter_Banner extends ProtoAdapter<Banner> {
        public ProtoAdapter_Banner() {
            super(FieldEncoding.LENGTH_DELIMITED, Banner.class);
        }

        @Override
        public int encodedSize(Banner banner) {
            // Has to match the bytes written by encode; a null field adds 0 because its tag is
            // omitted.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, banner.pic)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, banner.url)
                    + banner.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, Banner banner) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, banner.pic);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, banner.url);
            writer.writeBytes(banner.unknownFields());
        }

        @Override
        public Banner decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A repeated tag 1 or 2 replaces the earlier value; all other tags are read by
                // their wire type and kept as unknown fields.
                switch (tag) {
                    case 1:
                        builder.setPic(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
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
        public Banner redact(Banner banner) {
            // Only the unknown-field bytes are dropped; pic and url are kept.
            Builder builder = banner.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<Banner, Builder> {
        public String pic;
        public String url;

        public Builder setPic(String pic) {
            this.pic = pic;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public Banner build() {
            // pic and url are passed to the constructor as they are, nulls included.
            return new Banner(this.pic, this.url, super.buildUnknownFields());
        }
    }
}
