/*
 * Defines an immutable protobuf message for one feed item, with the Wire runtime's builder and
 * adapter around it. It holds eighteen optional fields, three of which are nested messages. Code
 * builds a value through the nested Builder or the full constructors, and the private adapter
 * turns it into bytes and back. toByteArray and parseFrom are thin wrappers over that adapter. Any
 * tag the decoder does not recognise is kept as an unknown field and written back out after the
 * known fields. Because of that, a value read and then re-encoded carries those unrecognised
 * fields through.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Instances are immutable, since every field is public final and set once in the constructor. The
 * absence of a field is modelled as null, not as a zero value. The getX methods map null to a
 * default, and the hasX methods report whether a value was actually present.
 */
public final class UGCFeed extends Message<UGCFeed, UGCFeed.Builder> {
    /**
     * Shared singleton used by toByteArray, parseFrom and the Message superclass. Nested messages
     * that embed a UGCFeed would use it the same way its own fields use UserShow.ADAPTER and the
     * others.
     */
    public static final ProtoAdapter<UGCFeed> ADAPTER = new ProtoAdapter_UGCFeed();

    private static final long serialVersionUID = 0L;

    /**
     * The DEFAULT_ constants are the values the getters return when a field is null. They are
     * never assigned to the fields themselves, so a freshly built empty message still reports
     * false from every hasX method.
     */
    public static final Integer DEFAULT_TYPE = 0;

    public static final String DEFAULT_URL = "";

    public static final String DEFAULT_COVER_PAGE = "";

    public static final String DEFAULT_DESC = "";

    public static final String DEFAULT_ADDR = "";

    public static final String DEFAULT_SHARE_URL = "";

    public static final Integer DEFAULT_HEIGHT = 0;

    public static final Integer DEFAULT_WIDTH = 0;

    public static final Long DEFAULT_DURATION = 0L;

    public static final Long DEFAULT_FILE_SIZE = 0L;

    public static final String DEFAULT_TILTLE = "";

    public static final Integer DEFAULT_EXT_TYPE = 0;

    /**
     * getExtData does not return this constant; it creates a new empty ByteString instead. The two
     * are still equal by value.
     */
    public static final ByteString DEFAULT_EXT_DATA = ByteString.EMPTY;

    public static final Integer DEFAULT_VIEW_COUNT = 0;

    public static final Long DEFAULT_SHARE_COUNT = 0L;

    /**
     * Tag 1 is marked REQUIRED, yet the constructors and Builder accept null; equals and hashCode
     * treat a null value like any other unset field.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#INT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer type;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String cover_page;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String desc;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String addr;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String share_url;

    /**
     * Wire carries uint32 values in a signed Java Integer. A wire value above 2147483647 therefore
     * reads back negative; for example, 4294967295 shows up as -1. The same holds for width,
     * ext_type and view_count.
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer height;

    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer width;

    /**
     * The uint64 fields duration and file_size sit in a signed Long in the same way. share_count,
     * by contrast, is declared as a signed INT64.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long duration;

    @WireField(
            tag = 10,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long file_size;

    @WireField(
            tag = 11,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String tiltle;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ext_type;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString ext_data;

    @WireField(
            tag = 14,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer view_count;

    /**
     * Nested message stored by reference. redact passes it through UserShow.ADAPTER.redact, and
     * getHostUserInfo substitutes a fresh empty instance when it is null.
     */
    @WireField(
            tag = 15,
            adapter = "com.evteria.live.proto.FeedsCommon.UserShow#ADAPTER"
    )
    public final UserShow host_user_info;

    @WireField(
            tag = 16,
            adapter = "com.evteria.live.proto.FeedsCommon.LiveInfo#ADAPTER"
    )
    public final LiveInfo liveInfo;

    @WireField(
            tag = 17,
            adapter = "com.evteria.live.proto.FeedsCommon.Location#ADAPTER"
    )
    public final Location location;

    @WireField(
            tag = 18,
            adapter = "com.squareup.wire.ProtoAdapter#INT64"
    )
    public final Long share_count;

    /**
     * Convenience form for callers with no unknown fields to carry. It delegates with
     * ByteString.EMPTY, so the result equals a message built with no unknown fields.
     */
    public UGCFeed(Integer type, String url, String cover_page, String desc, String addr, String share_url, Integer height, Integer width, Long duration, Long file_size, String tiltle, Integer ext_type, ByteString ext_data, Integer view_count, UserShow host_user_info, LiveInfo liveInfo, Location location, Long share_count) {
        this(type, url, cover_page, desc, addr, share_url, height, width, duration, file_size, tiltle, ext_type, ext_data, view_count, host_user_info, liveInfo, location, share_count, ByteString.EMPTY);
    }

    /**
     * Every path that creates a UGCFeed ends here, including Builder.build and decode. The
     * unknownFields bytes go to the superclass and are later read back through unknownFields(). No
     * argument is checked or copied, so null is accepted for every field, including the required
     * tag 1.
     */
    public UGCFeed(Integer type, String url, String cover_page, String desc, String addr, String share_url, Integer height, Integer width, Long duration, Long file_size, String tiltle, Integer ext_type, ByteString ext_data, Integer view_count, UserShow host_user_info, LiveInfo liveInfo, Location location, Long share_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.url = url;
        this.cover_page = cover_page;
        this.desc = desc;
        this.addr = addr;
        this.share_url = share_url;
        this.height = height;
        this.width = width;
        this.duration = duration;
        this.file_size = file_size;
        this.tiltle = tiltle;
        this.ext_type = ext_type;
        this.ext_data = ext_data;
        this.view_count = view_count;
        this.host_user_info = host_user_info;
        this.liveInfo = liveInfo;
        this.location = location;
        this.share_count = share_count;
    }

    /**
     * Copies every field and the unknown fields into a new mutable Builder. As a result,
     * newBuilder().build() yields a value equal to this one. redact relies on this copy before it
     * replaces the nested messages.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.type = type;
        builder.url = url;
        builder.cover_page = cover_page;
        builder.desc = desc;
        builder.addr = addr;
        builder.share_url = share_url;
        builder.height = height;
        builder.width = width;
        builder.duration = duration;
        builder.file_size = file_size;
        builder.tiltle = tiltle;
        builder.ext_type = ext_type;
        builder.ext_data = ext_data;
        builder.view_count = view_count;
        builder.host_user_info = host_user_info;
        builder.liveInfo = liveInfo;
        builder.location = location;
        builder.share_count = share_count;
        // Without this line, a message round-tripped through a builder would silently drop any
        // fields the decoder did not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only when their unknown-field bytes match and all eighteen fields
     * match. Two feeds with identical known fields but different preserved unknown tags therefore
     * compare unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        // instanceof is false for null, so equals(null) returns false before the cast is reached.
        if (!(other instanceof UGCFeed)) return false;
        UGCFeed o = (UGCFeed) other;
        // type is compared null-safely, like every other field.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(type, o.type)
                && Internal.equals(url, o.url)
                && Internal.equals(cover_page, o.cover_page)
                && Internal.equals(desc, o.desc)
                && Internal.equals(addr, o.addr)
                && Internal.equals(share_url, o.share_url)
                && Internal.equals(height, o.height)
                && Internal.equals(width, o.width)
                && Internal.equals(duration, o.duration)
                && Internal.equals(file_size, o.file_size)
                && Internal.equals(tiltle, o.tiltle)
                && Internal.equals(ext_type, o.ext_type)
                && Internal.equals(ext_data, o.ext_data)
                && Internal.equals(view_count, o.view_count)
                && Internal.equals(host_user_info, o.host_user_info)
                && Internal.equals(liveInfo, o.liveInfo)
                && Internal.equals(location, o.location)
                && Internal.equals(share_count, o.share_count);
    }

    @Override
    public int hashCode() {
        // hashCode is a field inherited from Message and is used as a lazy cache. The fields are
        // final, so the value computed once stays valid for the life of the instance.
        int result = hashCode;
        // Zero doubles as the "not yet computed" marker. A message whose hash happens to come out
        // as 0 is simply recomputed on every call, which costs time but still gives the same
        // answer.
        if (result == 0) {
            result = unknownFields().hashCode();
            // Every field, type included, contributes 0 when null.
            result = result * 37 + (type != null ? type.hashCode() : 0);
            result = result * 37 + (url != null ? url.hashCode() : 0);
            result = result * 37 + (cover_page != null ? cover_page.hashCode() : 0);
            result = result * 37 + (desc != null ? desc.hashCode() : 0);
            result = result * 37 + (addr != null ? addr.hashCode() : 0);
            result = result * 37 + (share_url != null ? share_url.hashCode() : 0);
            result = result * 37 + (height != null ? height.hashCode() : 0);
            result = result * 37 + (width != null ? width.hashCode() : 0);
            result = result * 37 + (duration != null ? duration.hashCode() : 0);
            result = result * 37 + (file_size != null ? file_size.hashCode() : 0);
            result = result * 37 + (tiltle != null ? tiltle.hashCode() : 0);
            result = result * 37 + (ext_type != null ? ext_type.hashCode() : 0);
            result = result * 37 + (ext_data != null ? ext_data.hashCode() : 0);
            result = result * 37 + (view_count != null ? view_count.hashCode() : 0);
            result = result * 37 + (host_user_info != null ? host_user_info.hashCode() : 0);
            result = result * 37 + (liveInfo != null ? liveInfo.hashCode() : 0);
            result = result * 37 + (location != null ? location.hashCode() : 0);
            result = result * 37 + (share_count != null ? share_count.hashCode() : 0);
            // Each field is folded in as result * 37 + fieldHash, in declaration order. Reordering
            // these lines would change every hash value, while equals would stay the same.
            hashCode = result;
        }
        return result;
    }

    /**
     * Builds a debug string that lists type always and every other field only when it is non-null.
     * Fields that were never set are therefore omitted rather than printed as defaults.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every entry, including the first, starts with ", ". This lets the appends below be
        // written uniformly and leaves exactly two characters to strip at the end. A null type is
        // printed as "type=null".
        builder.append(", type=");
        builder.append(type);
        if (url != null) {
            builder.append(", url=");
            builder.append(url);
        }
        if (cover_page != null) {
            builder.append(", cover_page=");
            builder.append(cover_page);
        }
        if (desc != null) {
            builder.append(", desc=");
            builder.append(desc);
        }
        if (addr != null) {
            builder.append(", addr=");
            builder.append(addr);
        }
        if (share_url != null) {
            builder.append(", share_url=");
            builder.append(share_url);
        }
        if (height != null) {
            builder.append(", height=");
            builder.append(height);
        }
        if (width != null) {
            builder.append(", width=");
            builder.append(width);
        }
        if (duration != null) {
            builder.append(", duration=");
            builder.append(duration);
        }
        if (file_size != null) {
            builder.append(", file_size=");
            builder.append(file_size);
        }
        if (tiltle != null) {
            builder.append(", tiltle=");
            builder.append(tiltle);
        }
        if (ext_type != null) {
            builder.append(", ext_type=");
            builder.append(ext_type);
        }
        if (ext_data != null) {
            builder.append(", ext_data=");
            builder.append(ext_data);
        }
        if (view_count != null) {
            builder.append(", view_count=");
            builder.append(view_count);
        }
        if (host_user_info != null) {
            builder.append(", host_user_info=");
            builder.append(host_user_info);
        }
        if (liveInfo != null) {
            builder.append(", liveInfo=");
            builder.append(liveInfo);
        }
        if (location != null) {
            builder.append(", location=");
            builder.append(location);
        }
        if (share_count != null) {
            builder.append(", share_count=");
            builder.append(share_count);
        }
        // The leading ", " is overwritten with the prefix. For example, with type 3 and url "a",
        // the buffer ", type=3, url=a" becomes "UGCFeed{type=3, url=a}". The replace always hits
        // ", ", because the buffer always begins with ", type=".
        return builder.replace(0, 2, "UGCFeed{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER, the same path encodedSize and encode describe. Unknown fields are
     * included in the output.
     */
    public byte[] toByteArray() {
        return UGCFeed.ADAPTER.encode(this);
    }

    /**
     * Decodes a complete byte array through ADAPTER.decode. Malformed input surfaces as the
     * declared IOException.
     */
    public static final UGCFeed parseFrom(byte[] data) throws IOException {
        return UGCFeed.ADAPTER.decode(data);
    }

    /**
     * Each getter returns the stored value, or the matching default when the field is null. A
     * caller therefore cannot tell "unset" from "explicitly zero" through a getter alone; hasType
     * and the other hasX methods are needed for that.
     */
    public Integer getType() {
        if (type == null) {
            return DEFAULT_TYPE;
        }
        return type;
    }

    public String getUrl() {
        if (url == null) {
            return "";
        }
        return url;
    }

    public String getCoverPage() {
        if (cover_page == null) {
            return "";
        }
        return cover_page;
    }

    public String getDesc() {
        if (desc == null) {
            return "";
        }
        return desc;
    }

    public String getAddr() {
        if (addr == null) {
            return "";
        }
        return addr;
    }

    public String getShareUrl() {
        if (share_url == null) {
            return "";
        }
        return share_url;
    }

    public Integer getHeight() {
        if (height == null) {
            return DEFAULT_HEIGHT;
        }
        return height;
    }

    public Integer getWidth() {
        if (width == null) {
            return DEFAULT_WIDTH;
        }
        return width;
    }

    public Long getDuration() {
        if (duration == null) {
            return DEFAULT_DURATION;
        }
        return duration;
    }

    public Long getFileSize() {
        if (file_size == null) {
            return DEFAULT_FILE_SIZE;
        }
        return file_size;
    }

    public String getTiltle() {
        if (tiltle == null) {
            return "";
        }
        return tiltle;
    }

    public Integer getExtType() {
        if (ext_type == null) {
            return DEFAULT_EXT_TYPE;
        }
        return ext_type;
    }

    /**
     * A new empty ByteString is created on each call when the field is null, rather than
     * DEFAULT_EXT_DATA being reused. Results should be compared with equals, not by reference.
     */
    public ByteString getExtData() {
        if (ext_data == null) {
            return ByteString.of(new byte[0]);
        }
        return ext_data;
    }

    public Integer getViewCount() {
        if (view_count == null) {
            return DEFAULT_VIEW_COUNT;
        }
        return view_count;
    }

    /**
     * When the field is null, each call builds a new empty UserShow. Two calls return distinct but
     * equal objects. Any changes made to a Builder obtained from that result never reach this
     * message. getLiveInfo and getLocation follow the same pattern.
     */
    public UserShow getHostUserInfo() {
        if (host_user_info == null) {
            return new UserShow.Builder().build();
        }
        return host_user_info;
    }

    public LiveInfo getLiveInfo() {
        if (liveInfo == null) {
            return new LiveInfo.Builder().build();
        }
        return liveInfo;
    }

    public Location getLocation() {
        if (location == null) {
            return new Location.Builder().build();
        }
        return location;
    }

    public Long getShareCount() {
        if (share_count == null) {
            return DEFAULT_SHARE_COUNT;
        }
        return share_count;
    }

    /**
     * The hasX methods test only for null. A field explicitly set to its default, such as 0 or "",
     * still reports true, and the encoder still writes it.
     */
    public boolean hasType() {
        return type != null;
    }

    public boolean hasUrl() {
        return url != null;
    }

    public boolean hasCoverPage() {
        return cover_page != null;
    }

    public boolean hasDesc() {
        return desc != null;
    }

    public boolean hasAddr() {
        return addr != null;
    }

    public boolean hasShareUrl() {
        return share_url != null;
    }

    public boolean hasHeight() {
        return height != null;
    }

    public boolean hasWidth() {
        return width != null;
    }

    public boolean hasDuration() {
        return duration != null;
    }

    public boolean hasFileSize() {
        return file_size != null;
    }

    public boolean hasTiltle() {
        return tiltle != null;
    }

    public boolean hasExtType() {
        return ext_type != null;
    }

    public boolean hasExtData() {
        return ext_data != null;
    }

    public boolean hasViewCount() {
        return view_count != null;
    }

    public boolean hasHostUserInfo() {
        return host_user_info != null;
    }

    public boolean hasLiveInfo() {
        return liveInfo != null;
    }

    public boolean hasLocation() {
        return location != null;
    }

    public boolean hasShareCount() {
        return share_count != null;
    }

    /**
     * Mutable accumulator for a UGCFeed. It is used by callers, by newBuilder and by the adapter's
     * decode, and it is not synchronized. Its unknown fields come from the Message.Builder
     * superclass through addUnknownField and addUnknownFields.
     */
    public static final class Builder extends Message.Builder<UGCFeed, Builder> {
        /**
         * Fields are public, so they can be assigned directly, as redact does, or set through the
         * chaining setters. Both routes store the value as given, null included.
         */
        public Integer type;

        public String url;

        public String cover_page;

        public String desc;

        public String addr;

        public String share_url;

        public Integer height;

        public Integer width;

        public Long duration;

        public Long file_size;

        public String tiltle;

        public Integer ext_type;

        public ByteString ext_data;

        public Integer view_count;

        public UserShow host_user_info;

        public LiveInfo liveInfo;

        public Location location;

        public Long share_count;

        public Builder() {
        }

        /**
         * Each setter stores its argument as-is and returns this, so calls can be chained. Passing
         * null clears a field back to absent.
         */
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

        public Builder setAddr(String addr) {
            this.addr = addr;
            return this;
        }

        public Builder setShareUrl(String share_url) {
            this.share_url = share_url;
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

        public Builder setTiltle(String tiltle) {
            this.tiltle = tiltle;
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

        public Builder setViewCount(Integer view_count) {
            this.view_count = view_count;
            return this;
        }

        public Builder setHostUserInfo(UserShow host_user_info) {
            this.host_user_info = host_user_info;
            return this;
        }

        public Builder setLiveInfo(LiveInfo liveInfo) {
            this.liveInfo = liveInfo;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder setShareCount(Long share_count) {
            this.share_count = share_count;
            return this;
        }

        /**
         * Performs no validation: a missing required type still produces a message. It hands the
         * accumulated unknown fields to the full constructor.
         */
        @Override
        public UGCFeed build() {
            return new UGCFeed(type, url, cover_page, desc, addr, share_url, height, width, duration, file_size, tiltle, ext_type, ext_data, view_count, host_user_info, liveInfo, location, share_count, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UGCFeed extends ProtoAdapter<UGCFeed> {
        public ProtoAdapter_UGCFeed() {
            // LENGTH_DELIMITED is the wire type a UGCFeed takes when it is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, UGCFeed.class);
        }

        /**
         * Must return exactly the number of bytes encode writes, because a parent message writes
         * this size as a length prefix before the body. Any mismatch would corrupt the framing for
         * the reader. The trailing unknownFields().size() accounts for the raw bytes that encode
         * appends at the end.
         */
        @Override
        public int encodedSize(UGCFeed value) {
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.cover_page)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.desc)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.addr)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.share_url)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.height)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.width)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(9, value.duration)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(10, value.file_size)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, value.tiltle)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(12, value.ext_type)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(13, value.ext_data)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.view_count)
                    + UserShow.ADAPTER.encodedSizeWithTag(15, value.host_user_info)
                    + LiveInfo.ADAPTER.encodedSizeWithTag(16, value.liveInfo)
                    + Location.ADAPTER.encodedSizeWithTag(17, value.location)
                    + ProtoAdapter.INT64.encodedSizeWithTag(18, value.share_count)
                    + value.unknownFields().size();
        }

        /**
         * Writes the known fields in ascending tag order, each through the adapter its annotation
         * names. Nulls are passed straight through to those adapters, with no check made here.
         */
        @Override
        public void encode(ProtoWriter writer, UGCFeed value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.cover_page);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.desc);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.addr);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.share_url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.height);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.width);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.duration);
            ProtoAdapter.UINT64.encodeWithTag(writer, 10, value.file_size);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.tiltle);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.ext_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 13, value.ext_data);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.view_count);
            UserShow.ADAPTER.encodeWithTag(writer, 15, value.host_user_info);
            LiveInfo.ADAPTER.encodeWithTag(writer, 16, value.liveInfo);
            Location.ADAPTER.encodeWithTag(writer, 17, value.location);
            ProtoAdapter.INT64.encodeWithTag(writer, 18, value.share_count);
            // Unknown fields are kept as already-encoded bytes and copied verbatim after tag 18. A
            // decode followed by an encode can therefore move them after the known fields,
            // compared with their original position.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag after tag into a fresh Builder until the message ends, then builds. Fields
         * that never appear stay null rather than taking their defaults.
         */
        @Override
        public UGCFeed decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token returned by beginMessage marks this message's extent and must be handed
            // back to endMessage below. Skipping that pairing would leave the reader's nesting
            // state wrong for whatever follows.
            long token = reader.beginMessage();
            // nextTag returns -1 once this message's bytes are exhausted. That ends the loop even
            // when the message is embedded in a larger stream.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // If a tag appears more than once, each later value replaces the earlier one
                    // through the setter. Nested messages at tags 15 to 17 are replaced whole, not
                    // merged.
                    case 1: builder.setType(ProtoAdapter.INT32.decode(reader)); break;
                    case 2: builder.setUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setCoverPage(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.setDesc(ProtoAdapter.STRING.decode(reader)); break;
                    case 5: builder.setAddr(ProtoAdapter.STRING.decode(reader)); break;
                    case 6: builder.setShareUrl(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.setHeight(ProtoAdapter.UINT32.decode(reader)); break;
                    case 8: builder.setWidth(ProtoAdapter.UINT32.decode(reader)); break;
                    case 9: builder.setDuration(ProtoAdapter.UINT64.decode(reader)); break;
                    case 10: builder.setFileSize(ProtoAdapter.UINT64.decode(reader)); break;
                    case 11: builder.setTiltle(ProtoAdapter.STRING.decode(reader)); break;
                    case 12: builder.setExtType(ProtoAdapter.UINT32.decode(reader)); break;
                    case 13: builder.setExtData(ProtoAdapter.BYTES.decode(reader)); break;
                    case 14: builder.setViewCount(ProtoAdapter.UINT32.decode(reader)); break;
                    case 15: builder.setHostUserInfo(UserShow.ADAPTER.decode(reader)); break;
                    case 16: builder.setLiveInfo(LiveInfo.ADAPTER.decode(reader)); break;
                    case 17: builder.setLocation(Location.ADAPTER.decode(reader)); break;
                    case 18: builder.setShareCount(ProtoAdapter.INT64.decode(reader)); break;
                    // For an unrecognised tag, the field's wire encoding is peeked first so that
                    // the matching raw adapter consumes exactly that field's bytes. The value is
                    // then recorded as an unknown field, which keeps the reader aligned for the
                    // next tag.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // build performs no checks, so a message missing the required tag 1 decodes without
            // error and has a null type.
            return builder.build();
        }

        /**
         * Produces a copy suitable for logging. Each non-null nested message is replaced by its
         * own adapter's redacted form, while the scalar fields are copied unchanged. The original
         * value is not modified, because newBuilder copies into a separate builder.
         */
        @Override
        public UGCFeed redact(UGCFeed value) {
            Builder builder = value.newBuilder();
            if (builder.host_user_info != null) builder.host_user_info = UserShow.ADAPTER.redact(builder.host_user_info);
            if (builder.liveInfo != null) builder.liveInfo = LiveInfo.ADAPTER.redact(builder.liveInfo);
            if (builder.location != null) builder.location = Location.ADAPTER.redact(builder.location);
            // Unknown fields are dropped from the redacted copy. As a result, the copy never
            // equals the original when the original carried unrecognised tags.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
