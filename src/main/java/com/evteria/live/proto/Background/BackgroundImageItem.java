/*
 * Holds one background image entry, made of a numeric id, a digest string and a URL, and converts
 * it to and from the protobuf wire format using the Wire library. The nested adapter's encode
 * writes fields 1 to 3 and then any preserved unknown fields. Its decode fills a Builder tag by
 * tag and then builds the message. Builder and newBuilder move values between the immutable
 * message and a mutable copy. A null field means the field is absent: encode skips it, the has
 * methods report it, and the getters return a default instead.
 */
package com.evteria.live.proto.Background;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class BackgroundImageItem extends Message<BackgroundImageItem, BackgroundImageItem.Builder> {
    /**
     * This one shared adapter is passed to the Message superclass by the constructor and is used
     * by toByteArray and parseFrom. Messages that embed items also reference it.
     */
    public static final ProtoAdapter<BackgroundImageItem> ADAPTER = new BackgroundImageItemAdapter();
    public static final Integer DEFAULT_ID = 0;
    public static final String DEFAULT_MD5 = "";
    public static final String DEFAULT_URL = "";
    private static final long serialVersionUID = 0;
    /**
     * The value is read as an unsigned 32-bit varint into a signed Integer, so values above
     * 2147483647 come back as negative numbers.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String md5;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String url;

    /**
     * Mutable staging object. Each setter returns the builder so calls can be chained, and build
     * takes a snapshot of the current values plus any unknown fields collected while decoding.
     */
    public static final class Builder extends Message.Builder<BackgroundImageItem, Builder> {
        public Integer id;
        public String md5;
        public String url;

        public Builder setId(Integer paramInteger) {
            this.id = paramInteger;
            return this;
        }

        public Builder setMd5(String paramString) {
            this.md5 = paramString;
            return this;
        }

        public Builder setUrl(String paramString) {
            this.url = paramString;
            return this;
        }

        @Override
        public BackgroundImageItem build() {
            return new BackgroundImageItem(this.id, this.md5, this.url, buildUnknownFields());
        }
    }

    private static final class BackgroundImageItemAdapter extends ProtoAdapter<BackgroundImageItem> {
        public BackgroundImageItemAdapter() {
            // LENGTH_DELIMITED marks this type as an embedded message, so when it is nested in
            // another message it is written as a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, BackgroundImageItem.class);
        }

        @Override
        public int encodedSize(BackgroundImageItem value) {
            // Adds each field's tagged size to the raw unknown bytes, and a null field adds zero,
            // matching encode, which writes nothing for it. This must stay in step with encode,
            // because an enclosing message's length prefix is derived from it.
            return (UINT32.encodedSizeWithTag(1, value.id) + STRING.encodedSizeWithTag(2, value.md5)) + STRING.encodedSizeWithTag(3, value.url) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BackgroundImageItem value) throws IOException {
            // Fields are written in tag order. Unknown fields go last, so data from fields this
            // class does not declare survives a decode and re-encode.
            UINT32.encodeWithTag(writer, 1, value.id);
            STRING.encodeWithTag(writer, 2, value.md5);
            STRING.encodeWithTag(writer, 3, value.url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BackgroundImageItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The beginMessage and endMessage calls bracket the loop, so the reader stops at this
            // message's boundary when it is nested inside another.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up. If a tag appears
                // twice, the later value overwrites the earlier one through the setter.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setId(UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setMd5(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setUrl(STRING.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is kept as raw data along with its wire encoding, so
                        // encode can write it back out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BackgroundImageItem redact(BackgroundImageItem value) {
            // Only unknown fields are dropped. The id, md5 and url values are kept because none of
            // them is marked as redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public BackgroundImageItem(Integer id, String md5, String url) {
        this(id, md5, url, ByteString.EMPTY);
    }

    public BackgroundImageItem(Integer id, String md5, String url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.md5 = md5;
        this.url = url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.md5 = this.md5;
        builder.url = this.url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof BackgroundImageItem)) {
            return false;
        }
        BackgroundImageItem o = (BackgroundImageItem) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.id, o.id) && Internal.equals(this.md5, o.md5) && Internal.equals(this.url, o.url)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the superclass's hashCode field, where 0 means not yet computed. A
        // message whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies by 37 and adds the next field's hash, with null counting as 0. For
        // example, with unknown-field hash h, id 2 and both strings null, the result is
        // ((h*37+2)*37+0)*37+0.
        result = ((unknownFields().hashCode() * 37 + (this.id != null ? this.id.hashCode() : 0)) * 37
                + (this.md5 != null ? this.md5.hashCode() : 0)) * 37 + (this.url != null ? this.url.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.id != null) {
            builder.append(", id=");
            builder.append(this.id);
        }
        if (this.md5 != null) {
            builder.append(", md5=");
            builder.append(this.md5);
        }
        if (this.url != null) {
            builder.append(", url=");
            builder.append(this.url);
        }
        // Each present field adds a ", name=value" pair, and replacing the first two characters
        // turns the leading ", " into the type prefix. With id 5 and url "u", ", id=5, url=u"
        // becomes "BackgroundImageItem{id=5, url=u}". With no fields set, the empty buffer becomes
        // "BackgroundImageItem{}".
        return builder.replace(0, 2, "BackgroundImageItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decoding failures surface as IOException, and any field missing from data stays null.
     */
    public static final BackgroundImageItem parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getId() {
        // An absent id reads as 0 here, so callers that must tell absent apart from zero need
        // hasId.
        return this.id == null ? DEFAULT_ID : this.id;
    }

    public String getMd5() {
        return this.md5 == null ? "" : this.md5;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasMd5() {
        return this.md5 != null;
    }

    public boolean hasUrl() {
        return this.url != null;
    }
}
