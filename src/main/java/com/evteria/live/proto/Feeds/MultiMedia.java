/*
 * A Wire-based Protocol Buffers message holding a uint32 type under tag 1, a byte payload under
 * tag 2 and a uint32 id under tag 5. Tags 3 and 4 are not declared, so decode keeps them as
 * unknown fields. MultiMediaAdapter turns bytes into a Builder and then into an immutable message,
 * and turns messages back into bytes; toByteArray and parseFrom are the entry points for callers.
 * newBuilder lets a copy be edited and rebuilt. The getters replace missing fields with zero or an
 * empty payload, and the has methods report which fields were present.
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

public final class MultiMedia extends Message<MultiMedia, MultiMedia.Builder> {
    public static final ProtoAdapter<MultiMedia> ADAPTER = new MultiMediaAdapter();

    private static final long serialVersionUID = 0;

    public static final Integer DEFAULT_MEDIA_TYPE = 0;

    public static final ByteString DEFAULT_MEDIA_DATA = ByteString.EMPTY;

    public static final Integer DEFAULT_ID = 0;

    /**
     * UINT32 values are held in a signed Integer, so a wire value above 2147483647 reads back
     * negative; for example, 4294967295 becomes -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer media_type;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString media_data;

    /**
     * Tag 5 comes straight after tag 2 here. Incoming tags 3 and 4 go to the unknown fields rather
     * than causing an error.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer id;

    public MultiMedia(Integer media_type, ByteString media_data, Integer id) {
        this(media_type, media_data, id, ByteString.EMPTY);
    }

    public MultiMedia(Integer media_type, ByteString media_data, Integer id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.media_type = media_type;
        this.media_data = media_data;
        this.id = id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.media_type = this.media_type;
        builder.media_data = this.media_data;
        builder.id = this.id;
        // Copying the unknown fields keeps them through an edit-and-rebuild, so an untouched copy
        // builds into an equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }

        if (!(other instanceof MultiMedia)) {
            return false;
        }

        MultiMedia o = (MultiMedia) other;

        // Unknown-field bytes are compared along with the three fields, so otherwise identical
        // messages with different unrecognised tags are unequal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.media_type, o.media_type)
                && com.squareup.wire.internal.Internal.equals(this.media_data, o.media_data)
                && com.squareup.wire.internal.Internal.equals(this.id, o.id);
    }

    @Override
    public int hashCode() {
        int result = hashCode;

        // Zero means not yet cached, so a hash that comes out as zero is recomputed on every call.
        // media_data adds its ByteString content hash, so equal payloads hash alike.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (media_type != null ? media_type.hashCode() : 0);
            result = result * 37 + (media_data != null ? media_data.hashCode() : 0);
            result = result * 37 + (id != null ? id.hashCode() : 0);
            hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only present fields are printed. With none present the builder is empty, replace only
        // inserts the prefix, and the result is MultiMedia{}. With media_type 3 and id 7 the text
        // is MultiMedia{media_type=3, id=7}.
        if (media_type != null) {
            builder.append(", media_type=");
            builder.append(media_type);
        }
        if (media_data != null) {
            builder.append(", media_data=");
            builder.append(media_data);
        }
        if (id != null) {
            builder.append(", id=");
            builder.append(id);
        }
        return builder.replace(0, 2, "MultiMedia{").append('}').toString();
    }

    public static final MultiMedia parseFrom(byte[] byteString) throws IOException {
        // Throws IOException when the bytes are not a well-formed message.
        return ADAPTER.decode(byteString);
    }

    private static final class MultiMediaAdapter extends ProtoAdapter<MultiMedia> {
        public MultiMediaAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiMedia.class);
        }

        @Override
        public int encodedSize(MultiMedia value) {
            // Each present field costs its tag plus its value, and null fields cost nothing.
            // media_type 3 alone adds 2 bytes: one key byte and one varint byte.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.media_type)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.media_data)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MultiMedia value) throws IOException {
            // Fields are written in tag order 1, 2, 5, and any preserved unknown bytes are
            // appended after them.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.media_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.media_data);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MultiMedia decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 at the end of this message, and the token must then go back to
            // endMessage. A repeated tag overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setMediaType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setMediaData(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 5:
                        builder.setId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    // Unrecognised tags, including 3 and 4, are read raw by their wire encoding so
                    // that toByteArray can write them out again.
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
        public MultiMedia redact(MultiMedia value) {
            // Only unknown fields are dropped; type, payload and id are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MultiMedia, Builder> {
        public Integer media_type;

        public ByteString media_data;

        public Integer id;

        public Builder() {
        }

        public Builder setMediaType(Integer media_type) {
            this.media_type = media_type;
            return this;
        }

        public Builder setMediaData(ByteString media_data) {
            this.media_data = media_data;
            return this;
        }

        public Builder setId(Integer id) {
            this.id = id;
            return this;
        }

        @Override
        public MultiMedia build() {
            // Fields pass through as set, nulls included; buildUnknownFields gathers everything
            // added through addUnknownField or addUnknownFields.
            return new MultiMedia(media_type, media_data, id, super.buildUnknownFields());
        }
    }

    /**
     * Serialises through ADAPTER, with unknown fields written last; parseFrom reads this form
     * back.
     */
    public byte[] toByteArray() {
        return MultiMedia.ADAPTER.encode(this);
    }

    public Integer getMediaType() {
        if(media_type == null) {
            return DEFAULT_MEDIA_TYPE;
        }

        return media_type;
    }

    /**
     * When the payload is absent, a new zero-length ByteString is returned on each call, so the
     * result cannot show whether an empty payload was actually sent; use hasMediaData for that.
     */
    public ByteString getMediaData() {
        if(media_data == null) {
            return ByteString.of(new byte[]{});
        }

        return media_data;
    }

    public Integer getId() {
        // A missing id and an id of 0 on the wire both read as 0 here; hasId tells them apart.
        if(id == null) {
            return DEFAULT_ID;
        }

        return id;
    }

    public boolean hasMediaType() {
        return this.media_type != null;
    }

    public boolean hasMediaData() {
        return this.media_data != null;
    }

    public boolean hasId() {
        return this.id != null;
    }

}
