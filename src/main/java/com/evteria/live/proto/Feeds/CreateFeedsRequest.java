/*
 * Holds a protocol buffer message with two required fields, id and type, and sixteen optional
 * ones, and converts it to and from the wire format through the Wire library. Callers fill a
 * Builder, whose build() refuses to produce an instance unless id and type are set. The nested
 * adapter decodes bytes into that same Builder and encodes an instance back field by field in tag
 * order. Instances are immutable, and newBuilder() copies every field plus any unknown fields into
 * a fresh Builder for changes. equals, hashCode and toString treat id and type as always present
 * and the rest as possibly null.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.evteria.live.proto.FeedsCommon.Location;

import okio.ByteString;

import java.io.IOException;

public final class CreateFeedsRequest extends Message<CreateFeedsRequest, CreateFeedsRequest.Builder> {
    /**
     * Fixed serial version for the Serializable contract inherited through Message; changing it
     * breaks reading back instances serialized with the old value.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Single shared adapter used by the constructors, toByteArray and any caller that encodes or
     * decodes this message; the constructor hands it to the Message superclass.
     */
    public static final ProtoAdapter<CreateFeedsRequest> ADAPTER = new CreateFeedsRequestAdapter();

    /**
     * Protobuf default values for each field. Neither the Builder nor the constructors apply them,
     * so a field that was never set stays null rather than taking its default.
     */
    public static final Long DEFAULT_ID = 0L;

    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_URL = "";

    public static final String DEFAULT_COVER_PAGE = "";

    public static final String DEFAULT_DESC = "";

    public static final String DEFAULT_CLIENT_ID = "";

    public static final String DEFAULT_MD5 = "";

    public static final String DEFAULT_TITLE = "";

    public static final Integer DEFAULT_HEIGHT = 0;

    public static final Integer DEFAULT_WIDTH = 0;

    public static final Long DEFAULT_DURATION = 0L;

    public static final Long DEFAULT_FILE_SIZE = 0L;

    public static final Integer DEFAULT_EXT_TYPE = 0;

    public static final ByteString DEFAULT_EXT_DATA = ByteString.EMPTY;

    public static final Integer DEFAULT_CHANNEL_ID = 0;

    public static final Integer DEFAULT_MID = 0;

    public static final String DEFAULT_RESOURCE_MD5 = "";

    /**
     * Required field, tag 1, signed 64-bit. build() rejects a null id, and equals and hashCode
     * call methods on it without a null check.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT64",
            label = WireField.Label.REQUIRED
    )
    public final Long id;

    /**
     * Required field, tag 2, signed 32-bit, with the same non-null rule from build() as id.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer type;

    /**
     * Optional string fields like this one start as null in a new Builder and take no bytes in the
     * encoding while null.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String cover_page;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String desc;

    /**
     * Nested message encoded with its own adapter; it is the only field that redact rewrites
     * rather than copies.
     */
    @WireField(
            tag = 6,
            adapter = "com.evteria.live.proto.FeedsCommon.Location#ADAPTER"
    )
    public final Location addr;

    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String client_id;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String md5;

    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String title;

    /**
     * UINT32 values are held in a signed Integer, so a wire value above 2147483647 reads back
     * negative; for example 4294967295 decodes to -1. The same holds for width, ext_type,
     * channel_id and mid.
     */
    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer height;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer width;

    /**
     * UINT64 held in a signed Long, so values at or above 2^63 appear negative in Java; file_size
     * behaves the same way.
     */
    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long duration;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long file_size;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ext_type;

    /**
     * Raw bytes carried as an immutable okio ByteString; its default constant is the empty
     * ByteString rather than null.
     */
    @WireField(
            tag = 15,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString ext_data;

    @WireField(
            tag = 16,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer channel_id;

    @WireField(
            tag = 17,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer mid;

    @WireField(
            tag = 18,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String resource_md5;

    /**
     * Constructor for callers with no unknown fields; it delegates with an empty ByteString, so
     * unknownFields() returns an empty value.
     */
    public CreateFeedsRequest(Long id, Integer type, String url, String cover_page, String desc, Location addr, String client_id, String md5, String title, Integer height, Integer width, Long duration, Long file_size, Integer ext_type, ByteString ext_data, Integer channel_id, Integer mid, String resource_md5) {
        this(id, type, url, cover_page, desc, addr, client_id, md5, title, height, width, duration, file_size, ext_type, ext_data, channel_id, mid, resource_md5, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, with no null checks and no defaults applied; only
     * Builder.build() enforces that id and type are present.
     */
    public CreateFeedsRequest(Long id, Integer type, String url, String cover_page, String desc, Location addr, String client_id, String md5, String title, Integer height, Integer width, Long duration, Long file_size, Integer ext_type, ByteString ext_data, Integer channel_id, Integer mid, String resource_md5, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.type = type;
        this.url = url;
        this.cover_page = cover_page;
        this.desc = desc;
        this.addr = addr;
        this.client_id = client_id;
        this.md5 = md5;
        this.title = title;
        this.height = height;
        this.width = width;
        this.duration = duration;
        this.file_size = file_size;
        this.ext_type = ext_type;
        this.ext_data = ext_data;
        this.channel_id = channel_id;
        this.mid = mid;
        this.resource_md5 = resource_md5;
    }

    /**
     * Copies every field and the unknown fields into a new Builder, so changing the builder never
     * touches this instance; redact relies on getting this copy.
     */
    public Builder newBuilder() {
        CreateFeedsRequest.Builder builder = new CreateFeedsRequest.Builder();
        builder.id = this.id;
        builder.type = this.type;
        builder.url = this.url;
        builder.cover_page = this.cover_page;
        builder.desc = this.desc;
        builder.addr = this.addr;
        builder.client_id = this.client_id;
        builder.md5 = this.md5;
        builder.title = this.title;
        builder.height = this.height;
        builder.width = this.width;
        builder.duration = this.duration;
        builder.file_size = this.file_size;
        builder.ext_type = this.ext_type;
        builder.ext_data = this.ext_data;
        builder.channel_id = this.channel_id;
        builder.mid = this.mid;
        builder.resource_md5 = this.resource_md5;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Two instances are equal only when their unknown fields and all eighteen fields match. id and
     * type are compared with equals directly because build() ensures they are set, while the
     * optional fields go through Internal.equals, which also treats two nulls as equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof CreateFeedsRequest)) {
            return false;
        } else {
            CreateFeedsRequest o = (CreateFeedsRequest) other;
            // The chain stops at the first mismatch; the ternary returns false on any mismatch and
            // true only when none is found.
            return (!this.unknownFields().equals(o.unknownFields()) || !this.id.equals(o.id) || !this.type.equals(o.type) || !com.squareup.wire.internal.Internal.equals(this.url, o.url) || !com.squareup.wire.internal.Internal.equals(this.cover_page, o.cover_page) || !com.squareup.wire.internal.Internal.equals(this.desc, o.desc) || !com.squareup.wire.internal.Internal.equals(this.addr, o.addr) || !com.squareup.wire.internal.Internal.equals(this.client_id, o.client_id) || !com.squareup.wire.internal.Internal.equals(this.md5, o.md5) || !com.squareup.wire.internal.Internal.equals(this.title, o.title) || !com.squareup.wire.internal.Internal.equals(this.height, o.height) || !com.squareup.wire.internal.Internal.equals(this.width, o.width) || !com.squareup.wire.internal.Internal.equals(this.duration, o.duration) || !com.squareup.wire.internal.Internal.equals(this.file_size, o.file_size) || !com.squareup.wire.internal.Internal.equals(this.ext_type, o.ext_type) || !com.squareup.wire.internal.Internal.equals(this.ext_data, o.ext_data) || !com.squareup.wire.internal.Internal.equals(this.channel_id, o.channel_id) || !com.squareup.wire.internal.Internal.equals(this.mid, o.mid) || !com.squareup.wire.internal.Internal.equals(this.resource_md5, o.resource_md5)) ? false : true;
        }
    }

    /**
     * The result is cached in the hashCode field inherited from Message, where zero means not yet
     * computed; a message whose hash comes out as zero is therefore recomputed on every call.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Starts from the unknown fields and folds in each field with multiplier 37, using 0
            // for a null optional field. For example, with unknown fields hashing to h, id=1 and
            // type=2, the first steps give h*37+1 and then (h*37+1)*37+2. Field order here matches
            // equals.
            result = this.unknownFields().hashCode();
            result = result * 37 + this.id.hashCode();
            result = result * 37 + this.type.hashCode();
            result = result * 37 + (this.url != null ? this.url.hashCode() : 0);
            result = result * 37 + (this.cover_page != null ? this.cover_page.hashCode() : 0);
            result = result * 37 + (this.desc != null ? this.desc.hashCode() : 0);
            result = result * 37 + (this.addr != null ? this.addr.hashCode() : 0);
            result = result * 37 + (this.client_id != null ? this.client_id.hashCode() : 0);
            result = result * 37 + (this.md5 != null ? this.md5.hashCode() : 0);
            result = result * 37 + (this.title != null ? this.title.hashCode() : 0);
            result = result * 37 + (this.height != null ? this.height.hashCode() : 0);
            result = result * 37 + (this.width != null ? this.width.hashCode() : 0);
            result = result * 37 + (this.duration != null ? this.duration.hashCode() : 0);
            result = result * 37 + (this.file_size != null ? this.file_size.hashCode() : 0);
            result = result * 37 + (this.ext_type != null ? this.ext_type.hashCode() : 0);
            result = result * 37 + (this.ext_data != null ? this.ext_data.hashCode() : 0);
            result = result * 37 + (this.channel_id != null ? this.channel_id.hashCode() : 0);
            result = result * 37 + (this.mid != null ? this.mid.hashCode() : 0);
            result = result * 37 + (this.resource_md5 != null ? this.resource_md5.hashCode() : 0);
            // Stored only after the full fold, so a later call returns the cached value without
            // recomputing.
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Puts a leading ", " before each field, always printing id and type and skipping optional
     * fields that are null.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", id=");
        builder.append(this.id);
        builder.append(", type=");
        builder.append(this.type);
        if (this.url != null) {
            builder.append(", url=");
            builder.append(this.url);
        }

        if (this.cover_page != null) {
            builder.append(", cover_page=");
            builder.append(this.cover_page);
        }

        if (this.desc != null) {
            builder.append(", desc=");
            builder.append(this.desc);
        }

        if (this.addr != null) {
            builder.append(", addr=");
            builder.append(this.addr);
        }

        if (this.client_id != null) {
            builder.append(", client_id=");
            builder.append(this.client_id);
        }

        if (this.md5 != null) {
            builder.append(", md5=");
            builder.append(this.md5);
        }

        if (this.title != null) {
            builder.append(", title=");
            builder.append(this.title);
        }

        if (this.height != null) {
            builder.append(", height=");
            builder.append(this.height);
        }

        if (this.width != null) {
            builder.append(", width=");
            builder.append(this.width);
        }

        if (this.duration != null) {
            builder.append(", duration=");
            builder.append(this.duration);
        }

        if (this.file_size != null) {
            builder.append(", file_size=");
            builder.append(this.file_size);
        }

        if (this.ext_type != null) {
            builder.append(", ext_type=");
            builder.append(this.ext_type);
        }

        if (this.ext_data != null) {
            builder.append(", ext_data=");
            builder.append(this.ext_data);
        }

        if (this.channel_id != null) {
            builder.append(", channel_id=");
            builder.append(this.channel_id);
        }

        if (this.mid != null) {
            builder.append(", mid=");
            builder.append(this.mid);
        }

        if (this.resource_md5 != null) {
            builder.append(", resource_md5=");
            builder.append(this.resource_md5);
        }

        // Replaces the first two characters, the ", " before id, with the class name and a brace;
        // for id=5, type=1 and nothing else set the result is CreateFeedsRequest{id=5, type=1}.
        return builder.replace(0, 2, "CreateFeedsRequest{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER into a new byte array holding the known fields in ascending tag
     * order followed by any unknown fields.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Reads and writes the wire format. LENGTH_DELIMITED is the encoding used when this message
     * appears as a field inside another message.
     */
    private static final class CreateFeedsRequestAdapter extends ProtoAdapter<CreateFeedsRequest> {
        public CreateFeedsRequestAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateFeedsRequest.class);
        }

        @Override
        public CreateFeedsRequest decode(ProtoReader reader) throws IOException {
            // Decodes into a Builder rather than the final object, so fields may arrive in any
            // order and the required-field check happens once, at the end.
            CreateFeedsRequest.Builder builder = new CreateFeedsRequest.Builder();
            // beginMessage returns a token that must be passed to endMessage at the end of this
            // message, which lets the reader track nested message bounds.
            long token = reader.beginMessage();

            while (true) {
                // Each tag selects the adapter matching the field's declared type; a repeated tag
                // overwrites the earlier value because the setters simply assign.
                int tag = reader.nextTag();
                switch (tag) {
                case 1:
                    builder.setId(ProtoAdapter.INT64.decode(reader));
                    break;
                case 2:
                    builder.setType(ProtoAdapter.INT32.decode(reader));
                    break;
                case 3:
                    builder.setUrl(ProtoAdapter.STRING.decode(reader));
                    break;
                case 4:
                    builder.setCoverPage(ProtoAdapter.STRING.decode(reader));
                    break;
                case 5:
                    builder.setDesc(ProtoAdapter.STRING.decode(reader));
                    break;
                case 6:
                    builder.setAddr(Location.ADAPTER.decode(reader));
                    break;
                case 7:
                    builder.setClientId(ProtoAdapter.STRING.decode(reader));
                    break;
                case 8:
                    builder.setMd5(ProtoAdapter.STRING.decode(reader));
                    break;
                case 9:
                    builder.setTitle(ProtoAdapter.STRING.decode(reader));
                    break;
                case 10:
                    builder.setHeight(ProtoAdapter.UINT32.decode(reader));
                    break;
                case 11:
                    builder.setWidth(ProtoAdapter.UINT32.decode(reader));
                    break;
                case 12:
                    builder.setDuration(ProtoAdapter.UINT64.decode(reader));
                    break;
                case 13:
                    builder.setFileSize(ProtoAdapter.UINT64.decode(reader));
                    break;
                case 14:
                    builder.setExtType(ProtoAdapter.UINT32.decode(reader));
                    break;
                case 15:
                    builder.setExtData(ProtoAdapter.BYTES.decode(reader));
                    break;
                case 16:
                    builder.setChannelId(ProtoAdapter.UINT32.decode(reader));
                    break;
                case 17:
                    builder.setMid(ProtoAdapter.UINT32.decode(reader));
                    break;
                case 18:
                    builder.setResourceMd5(ProtoAdapter.STRING.decode(reader));
                    break;
                // nextTag returns -1 once the message is exhausted; build() then throws if tag 1
                // or tag 2 never appeared.
                case -1:
                    reader.endMessage(token);
                    return builder.build();
                // Unknown tags are read by their wire encoding and kept on the builder, so
                // re-encoding the decoded message writes them back out.
                default:
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public void encode(ProtoWriter writer, CreateFeedsRequest value) throws IOException {
            // Fields are written in ascending tag order; Wire's encodeWithTag writes nothing for a
            // null value, so unset optional fields take no bytes.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.id);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.cover_page);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.desc);
            Location.ADAPTER.encodeWithTag(writer, 6, value.addr);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.client_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.md5);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.title);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.height);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.width);
            ProtoAdapter.UINT64.encodeWithTag(writer, 12, value.duration);
            ProtoAdapter.UINT64.encodeWithTag(writer, 13, value.file_size);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.ext_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 15, value.ext_data);
            ProtoAdapter.UINT32.encodeWithTag(writer, 16, value.channel_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.mid);
            ProtoAdapter.STRING.encodeWithTag(writer, 18, value.resource_md5);
            // Unknown fields saved during decode are appended as raw bytes after all known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public int encodedSize(CreateFeedsRequest value) {
            // Must equal the number of bytes encode writes, term for term, since Wire uses it to
            // size the length prefix when this message is nested; a field added to encode needs
            // the matching term here.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.id) + ProtoAdapter.INT32.encodedSizeWithTag(2, value.type) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.url) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.cover_page) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.desc) + Location.ADAPTER.encodedSizeWithTag(6, value.addr) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.client_id) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.md5) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.title) + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.height) + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.width) + ProtoAdapter.UINT64.encodedSizeWithTag(12, value.duration) + ProtoAdapter.UINT64.encodedSizeWithTag(13, value.file_size) + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.ext_type) + ProtoAdapter.BYTES.encodedSizeWithTag(15, value.ext_data) + ProtoAdapter.UINT32.encodedSizeWithTag(16, value.channel_id) + ProtoAdapter.UINT32.encodedSizeWithTag(17, value.mid) + ProtoAdapter.STRING.encodedSizeWithTag(18, value.resource_md5) + value.unknownFields().size();
        }

        /**
         * Produces a redacted copy: addr is replaced by its own redacted form and unknown fields
         * are dropped, while every other field is copied unchanged from newBuilder().
         */
        @Override
        public CreateFeedsRequest redact(CreateFeedsRequest value) {
            CreateFeedsRequest.Builder builder = value.newBuilder();
            // addr is optional, so the nested redact runs only when it is set.
            if (builder.addr != null) {
                builder.addr = Location.ADAPTER.redact(builder.addr);
            }

            // Unknown fields are cleared, so the redacted copy carries only the declared fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of the message. Fields are public so callers and redact can assign them
     * directly, and each setter returns this for chaining.
     */
    public static final class Builder extends Message.Builder<CreateFeedsRequest, Builder> {
        public Long id;

        public Integer type;

        public String url;

        public String cover_page;

        public String desc;

        public Location addr;

        public String client_id;

        public String md5;

        public String title;

        public Integer height;

        public Integer width;

        public Long duration;

        public Long file_size;

        public Integer ext_type;

        public ByteString ext_data;

        public Integer channel_id;

        public Integer mid;

        public String resource_md5;

        public Builder() {
        }

        public Builder setId(Long id) {
            this.id = id;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setCoverPage(String cover_page) {
            this.cover_page = cover_page;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setAddr(Location addr) {
            this.addr = addr;
            return this;
        }

        public Builder setClientId(String client_id) {
            this.client_id = client_id;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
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

        public Builder setDuration(Long duration) {
            this.duration = duration;
            return this;
        }

        public Builder setFileSize(Long file_size) {
            this.file_size = file_size;
            return this;
        }

        public Builder setExtType(Integer ext_type) {
            this.ext_type = ext_type;
            return this;
        }

        public Builder setExtData(ByteString ext_data) {
            this.ext_data = ext_data;
            return this;
        }

        public Builder setChannelId(Integer channel_id) {
            this.channel_id = channel_id;
            return this;
        }

        public Builder setMid(Integer mid) {
            this.mid = mid;
            return this;
        }

        public Builder setResourceMd5(String resource_md5) {
            this.resource_md5 = resource_md5;
            return this;
        }

        /**
         * Requires both id and type; every other field may stay null. Unknown fields gathered
         * through addUnknownField or addUnknownFields are attached to the new instance here.
         */
        public CreateFeedsRequest build() {
            if (this.id != null && this.type != null) {
                return new CreateFeedsRequest(this.id, this.type, this.url, this.cover_page, this.desc, this.addr, this.client_id, this.md5, this.title, this.height, this.width, this.duration, this.file_size, this.ext_type, this.ext_data, this.channel_id, this.mid, this.resource_md5, super.buildUnknownFields());
            } else {
                // missingRequiredFields takes each value paired with its name and reports the ones
                // that are null, for example only type when id was already set.
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.id, "id", this.type, "type");
            }
        }
    }
}
