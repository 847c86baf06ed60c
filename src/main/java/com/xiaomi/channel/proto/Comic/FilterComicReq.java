/*
 * Defines an immutable Wire protobuf message for a comic filter query with ten optional fields: a
 * uint64 uuid, uint32 page, pageSize and sort, and string imei, end, area, length, payType and
 * subTag. Instances come from the Builder or from the static ADAPTER while decoding. To change
 * one, call newBuilder, which copies the instance back into a Builder, then edit and rebuild.
 * ADAPTER writes fields in tag order 1 to 10, then any unknown fields kept from decoding, and
 * toByteArray is the serialization entry point. A null field means the field is absent on the
 * wire.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class FilterComicReq extends Message<FilterComicReq, FilterComicReq.Builder> {
    /**
     * Shared codec for this type; the constructor hands it to the Message base, and toByteArray
     * and all encoding and decoding of this class go through it.
     */
    public static final ProtoAdapter<FilterComicReq> ADAPTER = new ProtoAdapter_FilterComicReq();

    public static final Long DEFAULT_UUID = 0L;

    public static final Integer DEFAULT_PAGE = 0;

    public static final Integer DEFAULT_PAGESIZE = 0;

    public static final Integer DEFAULT_SORT = 0;

    public static final String DEFAULT_AREA = "";

    public static final String DEFAULT_IMEI = "";

    public static final String DEFAULT_END = "";

    public static final String DEFAULT_LENGTH = "";

    public static final String DEFAULT_PAYTYPE = "";

    public static final String DEFAULT_SUBTAG = "";
    private static final long serialVersionUID = 0L;
    /**
     * Declaration order differs from tag order; the wire layout follows the tag numbers only.
     * UINT64 is held in a signed Long, so values above Long.MAX_VALUE read as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String area;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String imei;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String end;
    /**
     * uint32 values are held in a signed Integer, so an unsigned 4294967295 on the wire reads back
     * as -1; the same holds for page and pageSize.
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sort;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer page;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String length;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String subTag;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String payType;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer pageSize;

    /**
     * Parameters follow tag order (uuid=1, imei=2, page=3, pageSize=4, end=5, area=6, length=7,
     * payType=8, subTag=9, sort=10), not field declaration order, so match argument positions to
     * tags; no unknown fields are attached.
     */
    public FilterComicReq(Long uuid, String imei, Integer page, Integer pageSize, String end, String area, String length, String payType, String subTag, Integer sort) {
        this(uuid, imei, page, pageSize, end, area, length, payType, subTag, sort, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build. unknownFields carries raw bytes for tags this class does not model so
     * that re-encoding keeps them. No argument is checked, so any field may be null.
     */
    public FilterComicReq(Long uuid, String imei, Integer page, Integer pageSize, String end, String area, String length, String payType, String subTag, Integer sort, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.imei = imei;
        this.page = page;
        this.pageSize = pageSize;
        this.end = end;
        this.area = area;
        this.length = length;
        this.payType = payType;
        this.subTag = subTag;
        this.sort = sort;
    }

    /**
     * Copies every field into a new mutable Builder; edits to that Builder leave this instance
     * untouched until build creates a new message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.imei = this.imei;
        builder.page = this.page;
        builder.pageSize= this.pageSize;
        builder.end = this.end;
        builder.area = this.area;
        builder.length = this.length;
        builder.payType = this.payType;
        builder.subTag = this.subTag;
        builder.sort = this.sort;
        // Without this copy, a message rebuilt from the Builder would lose the tags this class
        // does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Equal only when the unknown-field bytes and all ten fields match. Internal.equals treats two
     * nulls as equal, but a null field and one set to its default, such as uuid 0, still compare
     * unequal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FilterComicReq)) {
            return false;
        }
        FilterComicReq o = (FilterComicReq) other;
        // Any single mismatch makes the chain true, and the trailing conditional turns that "some
        // difference" result into false.
        return !unknownFields().equals(o.unknownFields()) ||
                !com.squareup.wire.internal.Internal.equals(this.uuid, o.uuid) ||
                !com.squareup.wire.internal.Internal.equals(this.imei, o.imei) ||
                !com.squareup.wire.internal.Internal.equals(this.page, o.page) ||
                !com.squareup.wire.internal.Internal.equals(this.pageSize, o.pageSize) ||
                !com.squareup.wire.internal.Internal.equals(this.end, o.end) ||
                !com.squareup.wire.internal.Internal.equals(this.area, o.area) ||
                !com.squareup.wire.internal.Internal.equals(this.length, o.length) ||
                !com.squareup.wire.internal.Internal.equals(this.payType, o.payType) ||
                !com.squareup.wire.internal.Internal.equals(this.subTag, o.subTag) ||
                !com.squareup.wire.internal.Internal.equals(this.sort, o.sort) ? false : true;
    }

    /**
     * Computes the hash once and caches it in the inherited hashCode field, which stays valid
     * because every field is final. A computed hash of exactly 0 cannot be told apart from "not
     * computed" and is recomputed on each call.
     */
    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int i2;
            // Starts from the unknown-field hash and folds in each field in tag order as (running
            // + fieldHash) * 37, with null fields adding 0. Position matters: swapping the values
            // of page and pageSize changes the result even though the same numbers are present.
            int result = unknownFields().hashCode();
            int i3 = result * 37;
            if (this.uuid != null) {
                i2 = this.uuid.hashCode();
            } else {
                i2 = 0;
            }
            i = (i3 + i2) * 37;
            if (this.imei != null) {
                i2 = this.imei.hashCode();
            } else {
                i2 = 0;
            }
            i = (i + i2) * 37;
            if (this.page != null) {
                i2 = this.page.hashCode();
            } else {
                i2 = 0;
            }
            i = (i + i2) * 37;
            if (this.pageSize != null) {
                i2 = this.pageSize.hashCode();
            } else {
                i2 = 0;
            }
            i = (i + i2) * 37;
            if (this.end != null) {
                i2 = this.end.hashCode();
            } else {
                i2 = 0;
            }
            i = (i + i2) * 37;
            if (this.area != null) {
                i2 = this.area.hashCode();
            } else {
                i2 = 0;
            }
            i = (i + i2) * 37;
            if (this.length != null) {
                i2 = this.length.hashCode();
            } else {
                i2 = 0;
            }
            i = (i + i2) * 37;
            if (this.payType != null) {
                i2 = this.payType.hashCode();
            } else {
                i2 = 0;
            }
            i = (i + i2) * 37;
            if (this.subTag != null) {
                i2 = this.subTag.hashCode();
            } else {
                i2 = 0;
            }
            // The two locals swap roles here: i2 keeps the running total so i can take the sort
            // hash. Sort is added last with no further multiply by 37.
            i2 = (i + i2) * 37;
            if (this.sort != null) {
                i = this.sort.hashCode();
            } else {
                i = 0;
            }
            i += i2;
            this.hashCode = i;
        }
        return i;
    }

    /**
     * Appends only non-null fields, in tag order, each with a ", " prefix.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }
        if (this.imei != null) {
            builder.append(", imei=");
            builder.append(this.imei);
        }
        if (this.page != null) {
            builder.append(", page=");
            builder.append(this.page);
        }
        if (this.pageSize != null) {
            builder.append(", pageSize=");
            builder.append(this.pageSize);
        }
        if (this.end != null) {
            builder.append(", end=");
            builder.append(this.end);
        }
        if (this.area != null) {
            builder.append(", area=");
            builder.append(this.area);
        }
        if (this.length != null) {
            builder.append(", length=");
            builder.append(this.length);
        }
        if (this.payType != null) {
            builder.append(", payType=");
            builder.append(this.payType);
        }
        if (this.subTag != null) {
            builder.append(", subTag=");
            builder.append(this.subTag);
        }
        if (this.sort != null) {
            builder.append(", sort=");
            builder.append(this.sort);
        }
        // replace(0, 2, ...) swaps the leading ", " for the class prefix, so ", page=1" becomes
        // "FilterComicReq{page=1}". With no field set the buffer is empty, replace clamps its end
        // index to the length, and the result is "FilterComicReq{}".
        return builder.replace(0, 2, "FilterComicReq{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER to protobuf binary form. Null fields are omitted, and unknown-field
     * bytes follow tag 10.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Codec for FilterComicReq. LENGTH_DELIMITED is the wire type used when this message is nested
     * in another, where it is written as a length prefix followed by its bytes.
     */
    private static final class ProtoAdapter_FilterComicReq extends ProtoAdapter<FilterComicReq> {
        public ProtoAdapter_FilterComicReq() {
            super(FieldEncoding.LENGTH_DELIMITED, FilterComicReq.class);
        }

        public int encodedSize(FilterComicReq value) {
            // Must agree exactly with encode, because the length prefix of a nested message is
            // taken from this size. encodedSizeWithTag returns 0 for a null value, so absent
            // fields cost nothing.
            return (((((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.imei)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.page)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.pageSize)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.end)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.area)) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.length)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.payType)) + ProtoAdapter.STRING.encodedSizeWithTag(9, value.subTag)) + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.sort)) + value.unknownFields().size();
        }

        /**
         * Writes tags in ascending order, and encodeWithTag skips null values. The unknown-field
         * bytes go out last, unchanged, so tags this class does not model survive a decode and
         * re-encode round trip.
         */
        public void encode(ProtoWriter writer, FilterComicReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.imei);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.page);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.pageSize);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.end);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.area);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.length);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.payType);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.subTag);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.sort);
            writer.writeBytes(value.unknownFields());
        }

        public FilterComicReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that must be passed back to endMessage. nextTag returns
            // -1 once the message's bytes are used up, which ends the loop.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // A tag that occurs twice goes through the setter again, so the last occurrence
                // wins.
                switch (nextTag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setImei(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setPage(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setPageSize(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setEnd(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setArea(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setLength(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setPayType(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setSubTag(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        builder.setSort(ProtoAdapter.UINT32.decode(reader));
                        break;
                    // Tags outside 1 to 10 are read with the raw adapter for their wire type and
                    // kept as unknown fields rather than dropped.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * No field here is marked for redaction, so redacting only strips unknown fields and keeps
         * all ten known values.
         */
        public FilterComicReq redact(FilterComicReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable, unsynchronized staging object for a FilterComicReq. Fields can be set directly, as
     * newBuilder does, or through the chaining setters. Unset fields stay null and pass through
     * build unchanged.
     */
    public static final class Builder extends Message.Builder<FilterComicReq, Builder> {
        public String area;
        public String end;
        public String imei;
        public String length;
        public Integer page;
        public Integer pageSize;
        public String payType;
        public Integer sort;
        public String subTag;
        public Long uuid;

        /**
         * Each setter stores its value without validation and returns this so calls can be
         * chained; passing null marks the field absent.
         */
        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public Builder setPage(Integer page) {
            this.page = page;
            return this;
        }

        public Builder setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
            return this;
        }

        public Builder setEnd(String end) {
            this.end = end;
            return this;
        }

        public Builder setArea(String area) {
            this.area = area;
            return this;
        }

        public Builder setLength(String length) {
            this.length = length;
            return this;
        }

        public Builder setPayType(String payType) {
            this.payType = payType;
            return this;
        }

        public Builder setSubTag(String subTag) {
            this.subTag = subTag;
            return this;
        }

        public Builder setSort(Integer sort) {
            this.sort = sort;
            return this;
        }

        /**
         * Creates a new immutable message from the current values plus the unknown fields added
         * through addUnknownField or addUnknownFields.
         */
        public FilterComicReq build() {
            return new FilterComicReq(this.uuid, this.imei, this.page, this.pageSize, this.end, this.area, this.length, this.payType, this.subTag, this.sort, super.buildUnknownFields());
        }
    }
}
