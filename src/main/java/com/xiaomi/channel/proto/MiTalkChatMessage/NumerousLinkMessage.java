/*
 * Holds an immutable protocol-buffers value of thirteen optional media fields, plus any wire
 * fields it does not recognise, and converts it to and from bytes through the Wire library.
 * toByteArray calls ADAPTER.encode, which sizes the message with encodedSize and writes tags 1 to
 * 13 in ascending order. parseFrom calls ADAPTER.decode, which fills a Builder tag by tag and then
 * builds the message. Any field may be null, meaning absent on the wire. The get methods
 * substitute a default for null, and the has methods tell an absent field apart from one set to
 * its default.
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

public final class NumerousLinkMessage extends Message<NumerousLinkMessage, NumerousLinkMessage.Builder> {
    /**
     * One shared adapter serves every instance, because the constructor hands it to the superclass
     * and toByteArray and parseFrom both call it.
     */
    public static final ProtoAdapter<NumerousLinkMessage> ADAPTER = new ProtoAdapter_NumerousLinkMessage();
    /**
     * The numeric and Long get methods return these constants for absent fields, while the String
     * get methods and getExt use equal literals instead. None of these values is ever written to
     * the wire, because a null field is simply skipped.
     */
    public static final String DEFAULT_COVER_MD5 = "";
    public static final String DEFAULT_COVER_URL = "";
    public static final Integer DEFAULT_DEFINITION = 0;
    public static final Integer DEFAULT_DURATION = 0;
    public static final ByteString DEFAULT_EXT = ByteString.EMPTY;
    public static final Integer DEFAULT_HEIGHT = 0;
    public static final String DEFAULT_LOCATION = "";
    public static final String DEFAULT_MIMETYPE = "";
    public static final Long DEFAULT_PUBTIME = 0L;
    public static final Integer DEFAULT_SIZE = 0;
    public static final String DEFAULT_VIDEO_MD5 = "";
    public static final String DEFAULT_VIDEO_URL = "";
    public static final Integer DEFAULT_WIDTH = 0;
    private static final long serialVersionUID = 0;
    /**
     * Each tag is the field's number on the wire and must match the numbers used in encodedSize,
     * encode and decode. The adapter names the protobuf scalar type, so cover_md5 is field 9, a
     * length-delimited UTF-8 string.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cover_md5;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cover_url;
    /**
     * definition is a signed INT32, so by protobuf rules a negative value is written as a ten-byte
     * varint.
     */
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer definition;
    /**
     * UINT32 values are held in a signed Integer, so a wire value above 2147483647 reads back
     * negative. For example, 4294967295 becomes -1, and encoding -1 writes 4294967295 again.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer duration;
    /**
     * ext holds opaque bytes that this class stores and copies but never interprets.
     */
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString ext;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer height;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String location;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String mimeType;
    /**
     * UINT64 is held in a signed Long, so wire values of 2^63 or more read back as negative
     * numbers.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long pubTime;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer size;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String video_md5;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer width;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String video_url;

    /**
     * The adapter is length-delimited, so when this message is nested inside another it is written
     * as a length prefix followed by its body.
     */
    private static final class ProtoAdapter_NumerousLinkMessage extends ProtoAdapter<NumerousLinkMessage> {
        public ProtoAdapter_NumerousLinkMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, NumerousLinkMessage.class);
        }

        /**
         * The result must equal exactly the number of bytes that encode writes, because Wire uses
         * it for the length prefix when the message is nested. A null field adds 0 here, just as
         * encode skips it. For example, with only mimeType="a/b" set, the size is 1 key byte + 1
         * length byte + 3 data bytes = 5.
         */
        public int encodedSize(NumerousLinkMessage value) {
            return ((((((((((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.mimeType) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.width)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.height)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.duration)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.size)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.video_url)) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.video_md5)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.cover_url)) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.cover_md5)) + ProtoAdapter.UINT64.encodedSizeWithTag(10, value.pubTime)) + ProtoAdapter.STRING.encodedSizeWithTag(11, value.location)) + ProtoAdapter.INT32.encodedSizeWithTag(12, value.definition)) + ProtoAdapter.BYTES.encodedSizeWithTag(13, value.ext)) + value.unknownFields().size();
        }

        /**
         * Known fields are written in tag order, and then the preserved unknown bytes are appended
         * verbatim. A decoded and re-encoded message therefore keeps the fields this class does
         * not know, although they now come after the known ones.
         */
        public void encode(ProtoWriter writer, NumerousLinkMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.mimeType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.width);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.height);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.duration);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.size);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.video_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.video_md5);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.cover_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.cover_md5);
            ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.pubTime);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.location);
            ProtoAdapter.INT32.encodeWithTag(writer, 12, value.definition);
            ProtoAdapter.BYTES.encodeWithTag(writer, 13, value.ext);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * beginMessage and endMessage(token) bracket this message's body, and nextTag returns -1
         * once that body is used up. If a tag appears twice, the later value wins, because each
         * setter replaces the previous one.
         */
        public NumerousLinkMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setMimeType(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.setWidth(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setHeight(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setDuration(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 5:
                            builder.setSize(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 6:
                            builder.setVideoUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 7:
                            builder.setVideoMd5(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 8:
                            builder.setCoverUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 9:
                            builder.setCoverMd5(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 10:
                            builder.setPubTime(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 11:
                            builder.setLocation(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 12:
                            builder.setDefinition(ProtoAdapter.INT32.decode(reader));
                            break;
                        case 13:
                            builder.setExt(ProtoAdapter.BYTES.decode(reader));
                            break;
                        // For an unrecognised tag, the code peeks at its wire encoding and reads
                        // the raw value with the matching adapter. The value is kept on the
                        // builder, so build() stores it in unknownFields and nothing is silently
                        // dropped.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction only clears the unknown fields. All thirteen known fields survive unchanged,
         * since the code marks none of them for removal.
         */
        public NumerousLinkMessage redact(NumerousLinkMessage value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The builder is mutable, has public fields and does no validation, so any field may stay
     * null. Each build() call creates a new message from the current values, so the same builder
     * can be reused.
     */
    public static final class Builder extends Message.Builder<NumerousLinkMessage, Builder> {
        public String cover_md5;
        public String cover_url;
        public Integer definition;
        public Integer duration;
        public ByteString ext;
        public Integer height;
        public String location;
        public String mimeType;
        public Long pubTime;
        public Integer size;
        public String video_md5;
        public String video_url;
        public Integer width;

        public Builder setMimeType(String mimeType) {
            this.mimeType = mimeType;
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

        public Builder setDuration(Integer duration) {
            this.duration = duration;
            return this;
        }

        public Builder setSize(Integer size) {
            this.size = size;
            return this;
        }

        public Builder setVideoUrl(String video_url) {
            this.video_url = video_url;
            return this;
        }

        public Builder setVideoMd5(String video_md5) {
            this.video_md5 = video_md5;
            return this;
        }

        public Builder setCoverUrl(String cover_url) {
            this.cover_url = cover_url;
            return this;
        }

        public Builder setCoverMd5(String cover_md5) {
            this.cover_md5 = cover_md5;
            return this;
        }

        public Builder setPubTime(Long pubTime) {
            this.pubTime = pubTime;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
            return this;
        }

        public Builder setDefinition(Integer definition) {
            this.definition = definition;
            return this;
        }

        public Builder setExt(ByteString ext) {
            this.ext = ext;
            return this;
        }

        /**
         * The arguments must follow the constructor's parameter order, which differs from the
         * field declaration order, for example video_url before video_md5. Many neighbouring
         * parameters share the String or Integer type, so a swap would still compile and silently
         * exchange values.
         */
        public NumerousLinkMessage build() {
            return new NumerousLinkMessage(this.mimeType, this.width, this.height, this.duration, this.size, this.video_url, this.video_md5, this.cover_url, this.cover_md5, this.pubTime, this.location, this.definition, this.ext, super.buildUnknownFields());
        }
    }

    /**
     * This convenience constructor creates a message with no unknown fields by passing
     * ByteString.EMPTY.
     */
    public NumerousLinkMessage(String mimeType, Integer width, Integer height, Integer duration, Integer size, String video_url, String video_md5, String cover_url, String cover_md5, Long pubTime, String location, Integer definition, ByteString ext) {
        this(mimeType, width, height, duration, size, video_url, video_md5, cover_url, cover_md5, pubTime, location, definition, ext, ByteString.EMPTY);
    }

    /**
     * The superclass keeps the adapter and the unknown-field bytes. Each field is stored exactly
     * as given, and null is allowed.
     */
    public NumerousLinkMessage(String mimeType, Integer width, Integer height, Integer duration, Integer size, String video_url, String video_md5, String cover_url, String cover_md5, Long pubTime, String location, Integer definition, ByteString ext, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.mimeType = mimeType;
        this.width = width;
        this.height = height;
        this.duration = duration;
        this.size = size;
        this.video_url = video_url;
        this.video_md5 = video_md5;
        this.cover_url = cover_url;
        this.cover_md5 = cover_md5;
        this.pubTime = pubTime;
        this.location = location;
        this.definition = definition;
        this.ext = ext;
    }

    /**
     * Copies every field and the unknown bytes, so building the result unchanged yields an equal
     * message. redact relies on this before it clears the unknown bytes.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.mimeType = this.mimeType;
        builder.width = this.width;
        builder.height = this.height;
        builder.duration = this.duration;
        builder.size = this.size;
        builder.video_url = this.video_url;
        builder.video_md5 = this.video_md5;
        builder.cover_url = this.cover_url;
        builder.cover_md5 = this.cover_md5;
        builder.pubTime = this.pubTime;
        builder.location = this.location;
        builder.definition = this.definition;
        builder.ext = this.ext;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields are part of equality, so two messages with identical known fields but
     * different unrecognised bytes are not equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof NumerousLinkMessage)) {
            return false;
        }
        NumerousLinkMessage o = (NumerousLinkMessage) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.mimeType, o.mimeType) && Internal.equals(this.width, o.width) && Internal.equals(this.height, o.height) && Internal.equals(this.duration, o.duration) && Internal.equals(this.size, o.size) && Internal.equals(this.video_url, o.video_url) && Internal.equals(this.video_md5, o.video_md5) && Internal.equals(this.cover_url, o.cover_url) && Internal.equals(this.cover_md5, o.cover_md5) && Internal.equals(this.pubTime, o.pubTime) && Internal.equals(this.location, o.location) && Internal.equals(this.definition, o.definition) && Internal.equals(this.ext, o.ext)) {
            return true;
        }
        return false;
    }

    /**
     * The result is memoised in the inherited hashCode field, where 0 means not yet computed, so a
     * genuine result of 0 is recomputed on every call.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int i;
        // The hash is folded as h = h*37 + fieldHash, starting from the hash of the unknown bytes
        // and going from mimeType through ext, with 0 for each null field. The locals i and
        // hashCode take turns holding the running total.
        int i2 = ((unknownFields().hashCode() * 37) + (this.mimeType != null ? this.mimeType.hashCode() : 0)) * 37;
        if (this.width != null) {
            hashCode = this.width.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i2 + hashCode) * 37;
        if (this.height != null) {
            i = this.height.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.duration != null) {
            hashCode = this.duration.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i + hashCode) * 37;
        if (this.size != null) {
            i = this.size.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.video_url != null) {
            hashCode = this.video_url.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i + hashCode) * 37;
        if (this.video_md5 != null) {
            i = this.video_md5.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.cover_url != null) {
            hashCode = this.cover_url.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i + hashCode) * 37;
        if (this.cover_md5 != null) {
            i = this.cover_md5.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.pubTime != null) {
            hashCode = this.pubTime.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i + hashCode) * 37;
        if (this.location != null) {
            i = this.location.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode + i) * 37;
        if (this.definition != null) {
            hashCode = this.definition.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (i + hashCode) * 37;
        if (this.ext != null) {
            i = this.ext.hashCode();
        } else {
            i = 0;
        }
        // The last field is added without a further multiplication by 37, which ends the fold.
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    /**
     * Each present field is appended with a leading ", ", and replace(0, 2, ...) turns that first
     * separator into the class name and opening brace. For example, width=3 alone gives
     * NumerousLinkMessage{width=3}. If every field is null, the builder is empty, replace clamps
     * the end to length 0, and the result is NumerousLinkMessage{}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.mimeType != null) {
            builder.append(", mimeType=");
            builder.append(this.mimeType);
        }
        if (this.width != null) {
            builder.append(", width=");
            builder.append(this.width);
        }
        if (this.height != null) {
            builder.append(", height=");
            builder.append(this.height);
        }
        if (this.duration != null) {
            builder.append(", duration=");
            builder.append(this.duration);
        }
        if (this.size != null) {
            builder.append(", size=");
            builder.append(this.size);
        }
        if (this.video_url != null) {
            builder.append(", video_url=");
            builder.append(this.video_url);
        }
        if (this.video_md5 != null) {
            builder.append(", video_md5=");
            builder.append(this.video_md5);
        }
        if (this.cover_url != null) {
            builder.append(", cover_url=");
            builder.append(this.cover_url);
        }
        if (this.cover_md5 != null) {
            builder.append(", cover_md5=");
            builder.append(this.cover_md5);
        }
        if (this.pubTime != null) {
            builder.append(", pubTime=");
            builder.append(this.pubTime);
        }
        if (this.location != null) {
            builder.append(", location=");
            builder.append(this.location);
        }
        if (this.definition != null) {
            builder.append(", definition=");
            builder.append(this.definition);
        }
        if (this.ext != null) {
            builder.append(", ext=");
            builder.append(this.ext);
        }
        StringBuilder replace = builder.replace(0, 2, "NumerousLinkMessage{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are malformed or truncated, and returns a message with
     * only the fields that appeared in the data.
     */
    public static final NumerousLinkMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * The get methods never return null. An absent field yields "", 0 or an empty ByteString, so
     * only the has methods can tell absent from default.
     */
    public String getMimeType() {
        return this.mimeType == null ? "" : this.mimeType;
    }

    public Integer getWidth() {
        return this.width == null ? DEFAULT_WIDTH : this.width;
    }

    public Integer getHeight() {
        return this.height == null ? DEFAULT_HEIGHT : this.height;
    }

    public Integer getDuration() {
        return this.duration == null ? DEFAULT_DURATION : this.duration;
    }

    public Integer getSize() {
        return this.size == null ? DEFAULT_SIZE : this.size;
    }

    public String getVideoUrl() {
        return this.video_url == null ? "" : this.video_url;
    }

    public String getVideoMd5() {
        return this.video_md5 == null ? "" : this.video_md5;
    }

    public String getCoverUrl() {
        return this.cover_url == null ? "" : this.cover_url;
    }

    public String getCoverMd5() {
        return this.cover_md5 == null ? "" : this.cover_md5;
    }

    public Long getPubTime() {
        return this.pubTime == null ? DEFAULT_PUBTIME : this.pubTime;
    }

    public String getLocation() {
        return this.location == null ? "" : this.location;
    }

    public Integer getDefinition() {
        return this.definition == null ? DEFAULT_DEFINITION : this.definition;
    }

    /**
     * Each call for an absent ext builds a fresh empty ByteString rather than returning
     * DEFAULT_EXT, but the two are equal by content.
     */
    public ByteString getExt() {
        return this.ext == null ? ByteString.of(new byte[0]) : this.ext;
    }

    /**
     * A has method tests only for null. For example, with width set to 0, hasWidth is true and
     * getWidth returns 0; with width never set, hasWidth is false and getWidth still returns 0.
     */
    public boolean hasMimeType() {
        return this.mimeType != null;
    }

    public boolean hasWidth() {
        return this.width != null;
    }

    public boolean hasHeight() {
        return this.height != null;
    }

    public boolean hasDuration() {
        return this.duration != null;
    }

    public boolean hasSize() {
        return this.size != null;
    }

    public boolean hasVideoUrl() {
        return this.video_url != null;
    }

    public boolean hasVideoMd5() {
        return this.video_md5 != null;
    }

    public boolean hasCoverUrl() {
        return this.cover_url != null;
    }

    public boolean hasCoverMd5() {
        return this.cover_md5 != null;
    }

    public boolean hasPubTime() {
        return this.pubTime != null;
    }

    public boolean hasLocation() {
        return this.location != null;
    }

    public boolean hasDefinition() {
        return this.definition != null;
    }

    public boolean hasExt() {
        return this.ext != null;
    }
}
