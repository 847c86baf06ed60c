/*
 * Defines an immutable protobuf message of thirteen fields (tags 1 to 13) on the Wire runtime,
 * with tags 1 and 2 labelled required. Instances come from the constructors or the nested Builder,
 * and the nested adapter moves them to and from protobuf bytes: toByteArray and parseFrom call
 * ADAPTER, whose decode fills a Builder tag by tag and whose encode writes the set fields in tag
 * order, then any unknown fields kept from parsing. Each boxed field uses null to mean absent. The
 * has methods test for null, while the get methods substitute the DEFAULT_ constants, so an absent
 * field and an explicit zero or empty string read the same through getters but differ through has
 * methods and on the wire.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FornoticeInfo extends Message<FornoticeInfo, FornoticeInfo.Builder> {
    /**
     * The one shared adapter; the constructor passes it to Message, so toByteArray, parseFrom and
     * the superclass all encode and decode through this instance.
     */
    public static final ProtoAdapter<FornoticeInfo> ADAPTER = new FornoticeInfoAdapter();

    private static final long serialVersionUID = 0;

    /**
     * The DEFAULT_ constants are read only by the get methods below; they are never stored in a
     * field or written to the wire, so a message built without a value still encodes that field as
     * absent.
     */
    public static final Long DEFAULT_OWNER_ID = 0L;

    public static final String DEFAULT_FORNOTICE_ID = "";

    public static final Long DEFAULT_BEGIN_TIME = 0L;

    public static final String DEFAULT_TITLE = "";

    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_IMG_URL = "";

    public static final Long DEFAULT_END_TIME = 0L;

    public static final String DEFAULT_DESC = "";

    public static final String DEFAULT_CLIENT_ID = "";

    public static final String DEFAULT_MD5 = "";

    public static final Integer DEFAULT_HEIGHT = 0;

    public static final Integer DEFAULT_WIDTH = 0;

    public static final Integer DEFAULT_STATUS = 0;

    /**
     * UINT64 is unsigned on the wire but held in a signed Long, so wire values above
     * Long.MAX_VALUE come back negative; for example 2^64 - 1 decodes as -1L. Although labelled
     * REQUIRED, nothing in this class rejects a null here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long owner_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String fornotice_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long begin_time;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    /**
     * UINT32 held in a signed Integer: a wire value of 4294967295 decodes as -1, and values up to
     * 2147483647 read unchanged; the same holds for height, width and status.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String img_url;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long end_time;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String client_id;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String md5;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer height;

    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer width;

    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;

    /**
     * Convenience constructor for messages with no unknown fields, passing ByteString.EMPTY so
     * equals and encode see an empty unknown-field section.
     */
    public FornoticeInfo(Long owner_id, String fornotice_id, Long begin_time, String title, Integer type, String img_url, Long end_time, String desc, String client_id, String md5, Integer height, Integer width, Integer status) {
        this(owner_id, fornotice_id, begin_time, title, type, img_url, end_time, desc, client_id, md5, height, width, status, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given with no checks, so null marks an absent field; unknownFields
     * goes to the superclass, which keeps it for equals, hashCode and encode.
     */
    public FornoticeInfo(Long owner_id, String fornotice_id, Long begin_time, String title, Integer type, String img_url, Long end_time, String desc, String client_id, String md5, Integer height, Integer width, Integer status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.owner_id = owner_id;
        this.fornotice_id = fornotice_id;
        this.begin_time = begin_time;
        this.title = title;
        this.type = type;
        this.img_url = img_url;
        this.end_time = end_time;
        this.desc = desc;
        this.client_id = client_id;
        this.md5 = md5;
        this.height = height;
        this.width = width;
        this.status = status;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown fields, so calling build() on an unchanged builder
        // gives a message equal to this one.
        FornoticeInfo.Builder builder = new FornoticeInfo.Builder();
        builder.owner_id = owner_id;
        builder.fornotice_id = fornotice_id;
        builder.begin_time = begin_time;
        builder.title = title;
        builder.type = type;
        builder.img_url = img_url;
        builder.end_time = end_time;
        builder.desc = desc;
        builder.client_id = client_id;
        builder.md5 = md5;
        builder.height = height;
        builder.width = width;
        builder.status = status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FornoticeInfo)) return false;
        FornoticeInfo o = (FornoticeInfo) other;
        // Unknown fields are compared first, so two messages with identical known fields are
        // unequal if only one was parsed with extra tags; Internal.equals treats two nulls as
        // equal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(owner_id, o.owner_id)
                && com.squareup.wire.internal.Internal.equals(fornotice_id, o.fornotice_id)
                && com.squareup.wire.internal.Internal.equals(begin_time, o.begin_time)
                && com.squareup.wire.internal.Internal.equals(title, o.title)
                && com.squareup.wire.internal.Internal.equals(type, o.type)
                && com.squareup.wire.internal.Internal.equals(img_url, o.img_url)
                && com.squareup.wire.internal.Internal.equals(end_time, o.end_time)
                && com.squareup.wire.internal.Internal.equals(desc, o.desc)
                && com.squareup.wire.internal.Internal.equals(client_id, o.client_id)
                && com.squareup.wire.internal.Internal.equals(md5, o.md5)
                && com.squareup.wire.internal.Internal.equals(height, o.height)
                && com.squareup.wire.internal.Internal.equals(width, o.width)
                && com.squareup.wire.internal.Internal.equals(status, o.status);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the field inherited from Message, with 0 meaning not yet computed;
        // a message whose real hash is 0 is recomputed on each call, giving the same value each
        // time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each field contributes 0 when null, so null and absent hash the same.
            result = result * 37 + (owner_id != null ? owner_id.hashCode() : 0);
            result = result * 37 + (fornotice_id != null ? fornotice_id.hashCode() : 0);
            result = result * 37 + (begin_time != null ? begin_time.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (img_url != null ? img_url.hashCode() : 0);
            result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
            result = result * 37 + (desc != null ? desc.hashCode() : 0);
            result = result * 37 + (client_id != null ? client_id.hashCode() : 0);
            result = result * 37 + (md5 != null ? md5.hashCode() : 0);
            result = result * 37 + (height != null ? height.hashCode() : 0);
            result = result * 37 + (width != null ? width.hashCode() : 0);
            result = result * 37 + (status != null ? status.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The two required fields are appended even when null (printing owner_id=null), while the
        // optional ones appear only when set. The first append's leading ", " is then swapped for
        // the class prefix; for owner_id 5 and fornotice_id "a" the result is
        // FornoticeInfo{owner_id=5, fornotice_id=a}.
        builder.append(", owner_id=").append(owner_id);
        builder.append(", fornotice_id=").append(fornotice_id);
        if (begin_time != null) builder.append(", begin_time=").append(begin_time);
        if (title != null) builder.append(", title=").append(title);
        if (type != null) builder.append(", type=").append(type);
        if (img_url != null) builder.append(", img_url=").append(img_url);
        if (end_time != null) builder.append(", end_time=").append(end_time);
        if (desc != null) builder.append(", desc=").append(desc);
        if (client_id != null) builder.append(", client_id=").append(client_id);
        if (md5 != null) builder.append(", md5=").append(md5);
        if (height != null) builder.append(", height=").append(height);
        if (width != null) builder.append(", width=").append(width);
        if (status != null) builder.append(", status=").append(status);
        return builder.replace(0, 2, "FornoticeInfo{").append('}').toString();
    }

    /**
     * Encodes through the adapter, producing the bytes written by FornoticeInfoAdapter.encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through the adapter; malformed bytes raise IOException, and tags missing from the
     * input leave their fields null instead of raising an error.
     */
    public static final FornoticeInfo parseFrom(byte[] byteString) throws IOException {
        return ADAPTER.decode(byteString);
    }

    public Long getOwnerId() {
        // Absent yields 0L with hasOwnerId false, while an explicit 0 also yields 0L but with
        // hasOwnerId true; callers that must tell these apart use the has method.
        return owner_id == null ? DEFAULT_OWNER_ID : owner_id;
    }

    public String getFornoticeId() {
        return fornotice_id == null ? DEFAULT_FORNOTICE_ID : fornotice_id;
    }

    public Long getBeginTime() {
        return begin_time == null ? DEFAULT_BEGIN_TIME : begin_time;
    }

    public String getTitle() {
        return title == null ? DEFAULT_TITLE : title;
    }

    public Integer getType() {
        return type == null ? DEFAULT_TYPE : type;
    }

    public String getImgUrl() {
        return img_url == null ? DEFAULT_IMG_URL : img_url;
    }

    public Long getEndTime() {
        return end_time == null ? DEFAULT_END_TIME : end_time;
    }

    public String getDesc() {
        return desc == null ? DEFAULT_DESC : desc;
    }

    public String getClientId() {
        return client_id == null ? DEFAULT_CLIENT_ID : client_id;
    }

    public String getMd5() {
        return md5 == null ? DEFAULT_MD5 : md5;
    }

    public Integer getHeight() {
        return height == null ? DEFAULT_HEIGHT : height;
    }

    public Integer getWidth() {
        return width == null ? DEFAULT_WIDTH : width;
    }

    public Integer getStatus() {
        return status == null ? DEFAULT_STATUS : status;
    }

    /**
     * Presence checks are plain null tests, so a field set to its default value still reports true
     * and is still written to the wire.
     */
    public boolean hasOwnerId() {
        return this.owner_id != null;
    }

    public boolean hasFornoticeId() {
        return this.fornotice_id != null;
    }

    public boolean hasBeginTime() {
        return this.begin_time != null;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasImgUrl() {
        return this.img_url != null;
    }

    public boolean hasEndTime() {
        return this.end_time != null;
    }

    public boolean hasDesc() {
        return this.desc != null;
    }

    public boolean hasClientId() {
        return this.client_id != null;
    }

    public boolean hasMd5() {
        return this.md5 != null;
    }

    public boolean hasHeight() {
        return this.height != null;
    }

    public boolean hasWidth() {
        return this.width != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    /**
     * Mutable staging area for a message: fields are public and the setters return this for
     * chaining. Passing null to a setter clears that field back to absent.
     */
    public static final class Builder extends Message.Builder<FornoticeInfo, Builder> {
        public Long owner_id;

        public String fornotice_id;

        public Long begin_time;

        public String title;

        public Integer type;

        public String img_url;

        public Long end_time;

        public String desc;

        public String client_id;

        public String md5;

        public Integer height;

        public Integer width;

        public Integer status;

        /**
         * Accepts null, which makes the built message report hasOwnerId false and encode no tag 1.
         */
        public Builder setOwnerId(Long owner_id) {
            this.owner_id = owner_id;
            return this;
        }

        public Builder setFornoticeId(String fornotice_id) {
            this.fornotice_id = fornotice_id;
            return this;
        }

        public Builder setBeginTime(Long begin_time) {
            this.begin_time = begin_time;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setImgUrl(String img_url) {
            this.img_url = img_url;
            return this;
        }

        public Builder setEndTime(Long end_time) {
            this.end_time = end_time;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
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

        public Builder setHeight(Integer height) {
            this.height = height;
            return this;
        }

        public Builder setWidth(Integer width) {
            this.width = width;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public FornoticeInfo build() {
            // Performs no validation.
            return new FornoticeInfo(owner_id, fornotice_id, begin_time, title, type, img_url, end_time, desc, client_id, md5, height, width, status, super.buildUnknownFields());
        }
    }

    private static final class FornoticeInfoAdapter extends ProtoAdapter<FornoticeInfo> {
        public FornoticeInfoAdapter() {
            // LENGTH_DELIMITED is the wire type used when this message is embedded in another, so
            // it is written there as a length-prefixed byte run.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FornoticeInfo.class);
        }

        @Override
        public int encodedSize(FornoticeInfo value) {
            // Must equal the number of bytes encode writes, since a containing message uses it for
            // the length prefix; null fields add 0, and a new field needs matching entries here
            // and in encode.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.owner_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.fornotice_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.begin_time)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.title)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.img_url)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.end_time)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.desc)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.client_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.md5)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.height)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.width)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.status)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FornoticeInfo value) throws IOException {
            // Fields go out in ascending tag order, with null ones skipped, and unknown fields are
            // appended last as raw bytes. Re-encoding a parsed message therefore keeps unknown
            // data but places it after all known fields.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.owner_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.fornotice_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.begin_time);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.title);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.img_url);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.end_time);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.desc);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.client_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.md5);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.height);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.width);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.status);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FornoticeInfo decode(ProtoReader reader) throws IOException {
            FornoticeInfo.Builder builder = new FornoticeInfo.Builder();
            // The token from beginMessage marks where this message starts and must be handed back
            // to endMessage once the loop has consumed every tag.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message. If a tag occurs twice, the later
            // setter call overwrites the earlier value, so the last occurrence wins.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setOwnerId(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setFornoticeId(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setBeginTime(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.setTitle(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.setType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 6: builder.setImgUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.setEndTime(ProtoAdapter.UINT64.decode(reader)); break;
                    case 8: builder.setDesc(ProtoAdapter.STRING.decode(reader)); break;
                    case 9: builder.setClientId(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.setMd5(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.setHeight(ProtoAdapter.UINT32.decode(reader)); break;
                    case 12: builder.setWidth(ProtoAdapter.UINT32.decode(reader)); break;
                    case 13: builder.setStatus(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // For a tag this class does not define, the peeked wire encoding picks a
                        // raw adapter that reads the value without interpretation; it is stored
                        // with its tag so encode writes it back out.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Checks that reading stopped at this message's end before the builder is turned into
            // a message.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FornoticeInfo redact(FornoticeInfo value) {
            // Only the unknown fields are dropped; none of the thirteen fields is marked for
            // redaction, so every known value survives unchanged.
            FornoticeInfo.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
