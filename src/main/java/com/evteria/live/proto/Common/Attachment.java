/*
 * Holds an immutable protobuf message with nine fields, each of which may be null: a numeric type,
 * text, url, duration, size, an extension type with raw extension bytes, width and height. The
 * Wire library converts it to and from the wire format. Instances come from the Builder, either
 * fresh or seeded by newBuilder(), or from AttachmentAdapter.decodeMessage, which fills a Builder
 * one tag at a time. The static ADAPTER is shared by the superclass, toByteArray and parseFrom, so
 * size calculation, encoding and decoding all go through that one adapter. Tags the adapter does
 * not recognise are kept as unknown fields and written back after the known ones, so they survive
 * a decode followed by a re-encode.
 */
package com.evteria.live.proto.Common;

import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class Attachment extends Message<Attachment, Attachment.Builder> {

    /**
     * One adapter shared by every instance: the constructor hands it to the superclass, and
     * toByteArray and parseFrom call it directly.
     */
    public static final ProtoAdapter<Attachment> ADAPTER = new AttachmentAdapter();
    /**
     * The getters return these values when a field is null; the encoder never writes them, because
     * it skips null fields.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final String DEFAULT_TEXT = "";
    public static final String DEFAULT_URL = "";
    public static final Integer DEFAULT_DURATION = 0;
    public static final Integer DEFAULT_SIZE = 0;
    public static final Long DEFAULT_EXTTYPE = 0L;
    public static final ByteString DEFAULT_EXTDATA = ByteString.EMPTY;
    public static final Integer DEFAULT_WIDTH = 0;
    public static final Integer DEFAULT_HEIGHT = 0;
    private static final long serialVersionUID = 0;

    /**
     * Tag numbers and adapters here must stay matched with the tags used in encode, encodedSize
     * and decodeMessage. UINT32 values are held in a signed Integer, so any value above
     * Integer.MAX_VALUE reads as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)

    public final Integer type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")

    public final String text;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")

    public final String url;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")

    public final Integer duration;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")

    public final Integer size;
    /**
     * UINT64 is held in a signed Long, so any value above Long.MAX_VALUE reads as a negative
     * number.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")

    public final Long exttype;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BYTES")

    public final ByteString extdata;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")

    public final Integer width;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")

    public final Integer height;

    public Attachment(Integer type, String text, String url, Integer duration, Integer size, Long exttype, ByteString extdata, Integer width, Integer height) {
        this(type, text, url, duration, size, exttype, extdata, width, height, ByteString.EMPTY);
    }

    /**
     * Stores the references as given, with no null checks; a null field means the field is absent
     * and is left out when encoding.
     */
    public Attachment(Integer type, String text, String url, Integer duration, Integer size, Long exttype, ByteString extdata, Integer width, Integer height, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.text = text;
        this.url = url;
        this.duration = duration;
        this.size = size;
        this.exttype = exttype;
        this.extdata = extdata;
        this.width = width;
        this.height = height;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown fields into a fresh builder, so editing the builder
        // does not change this message; redact depends on this copy.
        Builder builder = new Builder();
        builder.type = type;
        builder.text = text;
        builder.url = url;
        builder.duration = duration;
        builder.size = size;
        builder.exttype = exttype;
        builder.extdata = extdata;
        builder.width = width;
        builder.height = height;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // Internal.equals treats two nulls as equal. Unknown fields take part in the comparison,
        // so two messages that differ only in unrecognised tags are not equal.
        return (other instanceof Attachment) &&
                unknownFields().equals(((Attachment) other).unknownFields()) &&
                com.squareup.wire.internal.Internal.equals(type, ((Attachment) other).type) &&
                com.squareup.wire.internal.Internal.equals(text, ((Attachment) other).text) &&
                com.squareup.wire.internal.Internal.equals(url, ((Attachment) other).url) &&
                com.squareup.wire.internal.Internal.equals(duration, ((Attachment) other).duration) &&
                com.squareup.wire.internal.Internal.equals(size, ((Attachment) other).size) &&
                com.squareup.wire.internal.Internal.equals(exttype, ((Attachment) other).exttype) &&
                com.squareup.wire.internal.Internal.equals(extdata, ((Attachment) other).extdata) &&
                com.squareup.wire.internal.Internal.equals(width, ((Attachment) other).width) &&
                com.squareup.wire.internal.Internal.equals(height, ((Attachment) other).height);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means "not yet computed"; a
        // message whose hash happens to work out to 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each null field contributes 0, and each step multiplies the running result by 37
            // before adding the next field.
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (text != null ? text.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (size != null ? size.hashCode() : 0);
            result = result * 37 + (exttype != null ? exttype.hashCode() : 0);
            result = result * 37 + (extdata != null ? extdata.hashCode() : 0);
            result = result * 37 + (width != null ? width.hashCode() : 0);
            result = result * 37 + (height != null ? height.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every field is appended with a leading ", ", which the last line swaps for the class
        // name. type is always printed, so a null type shows as "type=null". Example: with type=3,
        // text="hi" and nothing else set, the buffer holds ", type=3, text=hi", which becomes
        // "Attachment{type=3, text=hi}".
        builder.append(", type=");
        builder.append(type);
        if (text != null) {
            builder.append(", text=");
            builder.append(text);
        }
        if (url != null) {
            builder.append(", url=");
            builder.append(url);
        }
        if (duration != null) {
            builder.append(", duration=");
            builder.append(duration);
        }
        if (size != null) {
            builder.append(", size=");
            builder.append(size);
        }
        if (exttype != null) {
            builder.append(", exttype=");
            builder.append(exttype);
        }
        // The bytes are printed through ByteString's own toString, not decoded as text.
        if (extdata != null) {
            builder.append(", extdata=");
            builder.append(extdata);
        }
        if (width != null) {
            builder.append(", width=");
            builder.append(width);
        }
        if (height != null) {
            builder.append(", height=");
            builder.append(height);
        }
        return builder.replace(0, 2, "Attachment{").append('}').toString();
    }


    public byte[] toByteArray() {
        // Null fields are omitted from the output, and unknown fields are appended after the known
        // ones.
        return ADAPTER.encode(this);
    }


    public static final Attachment parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input. Tags missing from the data stay null, so the has
        // methods can tell an absent field from one that was sent as zero.
        return ADAPTER.decode(data);
    }


    /**
     * Each getter replaces a null field with its default, which hides whether the field was
     * present; use the matching has method to tell the two apart.
     */
    public Integer getType() {
        if (this.type == null) {
            return DEFAULT_TYPE;
        }
        return this.type;
    }


    public String getText() {
        if (this.text == null) {
            return DEFAULT_TEXT;
        }
        return this.text;
    }


    public String getUrl() {
        if (this.url == null) {
            return DEFAULT_URL;
        }
        return this.url;
    }


    public Integer getDuration() {
        if (this.duration == null) {
            return DEFAULT_DURATION;
        }
        return this.duration;
    }


    public Integer getSize() {
        if (this.size == null) {
            return DEFAULT_SIZE;
        }
        return this.size;
    }


    public Long getExttype() {
        if (this.exttype == null) {
            return DEFAULT_EXTTYPE;
        }
        return this.exttype;
    }


    public ByteString getExtdata() {
        if (this.extdata == null) {
            // An absent extdata yields a new empty ByteString, which matches DEFAULT_EXTDATA in
            // content.
            return ByteString.of(new byte[0]);
        }
        return this.extdata;
    }


    public Integer getWidth() {
        if (this.width == null) {
            return DEFAULT_WIDTH;
        }
        return this.width;
    }


    public Integer getHeight() {
        if (this.height == null) {
            return DEFAULT_HEIGHT;
        }
        return this.height;
    }


    /**
     * The has methods report whether the field is present. Example: a decoded width of 0 gives
     * hasWidth() true, while a width missing from the input gives false, even though getWidth()
     * returns 0 in both cases.
     */
    public boolean hasType() {
        return this.type != null;
    }


    public boolean hasText() {
        return this.text != null;
    }


    public boolean hasUrl() {
        return this.url != null;
    }


    public boolean hasDuration() {
        return this.duration != null;
    }


    public boolean hasSize() {
        return this.size != null;
    }


    public boolean hasExttype() {
        return this.exttype != null;
    }


    public boolean hasExtdata() {
        return this.extdata != null;
    }


    public boolean hasWidth() {
        return this.width != null;
    }


    public boolean hasHeight() {
        return this.height != null;
    }

    /**
     * A mutable builder: the public fields and the setters write the same slots, and each setter
     * returns this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<Attachment, Builder> {

        public Integer type;

        public String text;

        public String url;

        public Integer duration;

        public Integer size;

        public Long exttype;

        public ByteString extdata;

        public Integer width;

        public Integer height;

        public Builder() {
        }


        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }


        public Builder setText(String text) {
            this.text = text;
            return this;
        }


        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }


        public Builder setDuration(Integer duration) {
            this.duration = duration;
            return this;
        }


        public Builder setSize(Integer size) {
            this.size = size;
            return this;
        }


        public Builder setExttype(Long exttype) {
            this.exttype = exttype;
            return this;
        }


        public Builder setExtdata(ByteString extdata) {
            this.extdata = extdata;
            return this;
        }


        public Builder setWidth(Integer width) {
            this.width = width;
            return this;
        }


        public Builder setHeight(Integer height) {
            this.height = height;
            return this;
        }

        @Override
        public Attachment build() {
            // Passes the fields and the collected unknown fields to the constructor without
            // checking any of them, so an empty builder produces a message with every field null.
            return new Attachment(this.type, this.text, this.url, this.duration, this.size, this.exttype, this.extdata, this.width, this.height, super.buildUnknownFields());
        }
    }

    /**
     * Extends the raw ProtoAdapter type. The Object-typed overrides cast and delegate to the typed
     * overloads below, so passing any other message type throws ClassCastException.
     * LENGTH_DELIMITED is the wire encoding used when this message is nested inside another.
     */
    private static final class AttachmentAdapter extends ProtoAdapter {
        public AttachmentAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, Attachment.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object object) throws IOException {
            encode(writer, (Attachment) object);
        }

        @Override
        public int encodedSize(Object object) {
            return encodedSize((Attachment) object);
        }

        @Override
        public Object redact(Object value) {
            return redact((Attachment) value);
        }


        /**
         * Must agree byte for byte with encode: the same tags and adapters, plus the raw length of
         * the unknown fields. A null field adds 0.
         */
        public int encodedSize(Attachment object) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, object.type) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, object.text) +
                    ProtoAdapter.STRING.encodedSizeWithTag(3, object.url) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(4, object.duration) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(5, object.size) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(6, object.exttype) +
                    ProtoAdapter.BYTES.encodedSizeWithTag(7, object.extdata) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(8, object.width) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(9, object.height) +
                    object.unknownFields().size();
        }


        /**
         * Writes the known fields in tag order, each skipped when null, then writes the stored
         * unknown-field bytes as they are, since those bytes already carry their own tags.
         */
        public void encode(ProtoWriter writer, Attachment object) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, object.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, object.text);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, object.url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, object.duration);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, object.size);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, object.exttype);
            ProtoAdapter.BYTES.encodeWithTag(writer, 7, object.extdata);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, object.width);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, object.height);
            writer.writeBytes(object.unknownFields());
        }


        /**
         * Reads tags until nextTag() returns -1. The token taken before the loop is handed back after
         * it, so the two calls must stay paired around the loop. A tag seen twice keeps its last
         * value, since each case only calls the setter.
         */
        public Attachment decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setText(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setDuration(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setSize(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setExttype(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.setExtdata(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 8:
                        builder.setWidth(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 9:
                        builder.setHeight(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // For an unrecognised tag, takes the wire encoding from the tag just read,
                        // decodes the raw value, and records it as an unknown field so encode
                        // writes it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }


        public Attachment redact(Attachment value) {
            // Keeps every known field and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
