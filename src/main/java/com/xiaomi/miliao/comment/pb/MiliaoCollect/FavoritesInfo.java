/*
 * Defines an immutable protobuf message with five optional fields at tags 1 to 5: two nested
 * messages, a uint32, a uint64 and a byte string, all encoded through the Wire runtime. Bytes come
 * in through parseFrom, which runs ADAPTER.decode; decode fills a Builder field by field, and
 * build passes the values to the constructor. toByteArray sends the message back out through
 * ADAPTER, using encodedSize and encode. A null field means the tag was absent: the has* methods
 * test for that, and the get* methods put a default in its place. Tags the adapter does not
 * recognise are kept as unknown-field bytes and written out again on encode.
 */
package com.xiaomi.miliao.comment.pb.MiliaoCollect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FavoritesInfo extends Message<FavoritesInfo, FavoritesInfo.Builder> {
    /**
     * A single adapter does the sizing, encoding, decoding and redaction. The constructor hands it
     * to super, and toByteArray and parseFrom call it.
     */
    public static final ProtoAdapter<FavoritesInfo> ADAPTER = new ProtoAdapter_FavoritesInfo();
    /**
     * The getters return these constants when a field is null. encode works on the raw fields, so
     * a null field is left out of the bytes rather than written as 0.
     */
    public static final Integer DEFAULT_FAV_STATUS = 0;
    public static final Long DEFAULT_FAV_TS = 0L;
    public static final ByteString DEFAULT_FAV_EXT = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    /**
     * The nested messages at tags 1 and 2 are decoded with their own adapters. Null means the tag
     * did not appear.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesBase#ADAPTER")
    public final FavoritesBase base;
    @WireField(tag = 2, adapter = "com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesDetail#ADAPTER")
    public final FavoritesDetail detail;
    /**
     * The uint32 wire value is held in a Java Integer, so values above 2147483647 read back as
     * negative; for example, 4294967295 becomes -1.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer fav_status;
    /**
     * The uint64 value is held in a Long, so values above Long.MAX_VALUE likewise show as
     * negative.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long fav_ts;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString fav_ext;

    public FavoritesInfo(FavoritesBase base, FavoritesDetail detail, Integer fav_status, Long fav_ts, ByteString fav_ext) {
        // Use this form when there are no unknown fields to carry.
        this(base, detail, fav_status, fav_ts, fav_ext, ByteString.EMPTY);
    }

    public FavoritesInfo(FavoritesBase base, FavoritesDetail detail, Integer fav_status, Long fav_ts, ByteString fav_ext, ByteString unknownFields) {
        // super stores the unknown-field bytes, which encode writes after the known fields.
        super(ADAPTER, unknownFields);
        this.base = base;
        this.detail = detail;
        this.fav_status = fav_status;
        this.fav_ts = fav_ts;
        this.fav_ext = fav_ext;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.base = this.base;
        builder.detail = this.detail;
        builder.fav_status = this.fav_status;
        builder.fav_ts = this.fav_ts;
        builder.fav_ext = this.fav_ext;
        // Unknown fields are carried over so that a rebuilt message re-encodes them. The nested
        // messages are passed by reference.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof FavoritesInfo)) {
            return false;
        }
        FavoritesInfo o = (FavoritesInfo) other;
        // Unknown-field bytes are part of equality. Two messages with the same known fields but
        // different unrecognised tags are therefore unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.base, o.base) && Internal.equals(this.detail, o.detail) && Internal.equals(this.fav_status, o.fav_status) && Internal.equals(this.fav_ts, o.fav_ts) && Internal.equals(this.fav_ext, o.fav_ext)) {
            return isEqual;
        }
        isEqual = false;
        return isEqual;
    }

    @Override
    public int hashCode() {
        // hashCode is the cache field inherited from Message, and 0 means it has not been computed
        // yet. A message whose hash works out to exactly 0 is therefore recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2;
        // At each step the running value is multiplied by 37 and the next field's hash is added,
        // with a null field counting as 0. With unknown-field hash U and only fav_status = 1 set,
        // the result is ((((U*37+0)*37+0)*37+1)*37+0)*37+0.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.base != null ? this.base.hashCode() : 0)) * 37;
        if (this.detail != null) {
            i2 = this.detail.hashCode();
        } else {
            i2 = 0;
        }
        hashCode = (hashCode + i2) * 37;
        if (this.fav_status != null) {
            i2 = this.fav_status.hashCode();
        } else {
            i2 = 0;
        }
        i2 = (hashCode + i2) * 37;
        if (this.fav_ts != null) {
            // When fav_ts is null, i is still 0 from the cache check above, so this field adds 0.
            i = this.fav_ts.hashCode();
        }
        i = (i2 + i) * 37;
        if (this.fav_ext != null) {
            i2 = this.fav_ext.hashCode();
        } else {
            i2 = 0;
        }
        i = i + i2;
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.base != null) {
            builder.append(", base=");
            builder.append(this.base);
        }
        if (this.detail != null) {
            builder.append(", detail=");
            builder.append(this.detail);
        }
        if (this.fav_status != null) {
            builder.append(", fav_status=");
            builder.append(this.fav_status);
        }
        if (this.fav_ts != null) {
            builder.append(", fav_ts=");
            builder.append(this.fav_ts);
        }
        if (this.fav_ext != null) {
            builder.append(", fav_ext=");
            builder.append(this.fav_ext);
        }
        // Each present field is appended with a leading ", ", and replace swaps the first two
        // characters for the opening text. With nothing set, the builder is empty, replace clamps
        // its end to length 0, and the result is "FavoritesInfo{}".
        return builder.replace(0, 2, "FavoritesInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FavoritesInfo parseFrom(byte[] data) throws IOException {
        // decode throws IOException on malformed input. Any field whose tag is absent from the
        // bytes stays null.
        return ADAPTER.decode(data);
    }

    public FavoritesBase getBase() {
        if (this.base == null) {
            // An absent nested message gives a newly built empty instance on every call, so
            // callers can chain getters without null checks. Use hasBase to tell absence apart
            // from a real empty message.
            return new com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesBase.Builder().build();
        }
        return this.base;
    }

    public FavoritesDetail getDetail() {
        if (this.detail == null) {
            return new com.xiaomi.miliao.comment.pb.MiliaoCollect.FavoritesDetail.Builder().build();
        }
        return this.detail;
    }

    public Integer getFavStatus() {
        if (this.fav_status == null) {
            return DEFAULT_FAV_STATUS;
        }
        return this.fav_status;
    }

    public Long getFavTs() {
        if (this.fav_ts == null) {
            return DEFAULT_FAV_TS;
        }
        return this.fav_ts;
    }

    public ByteString getFavExt() {
        if (this.fav_ext == null) {
            // An absent field gives an empty ByteString, never null.
            return ByteString.of(new byte[0]);
        }
        return this.fav_ext;
    }

    public boolean hasBase() {
        // Presence means non-null only. A field decoded with the value 0 still reports true, and
        // one never set or decoded reports false.
        return this.base != null;
    }

    public boolean hasDetail() {
        return this.detail != null;
    }

    public boolean hasFavStatus() {
        return this.fav_status != null;
    }

    public boolean hasFavTs() {
        return this.fav_ts != null;
    }

    public boolean hasFavExt() {
        return this.fav_ext != null;
    }

    private static final class ProtoAdapter_FavoritesInfo extends ProtoAdapter<FavoritesInfo> {
        public ProtoAdapter_FavoritesInfo() {
            // LENGTH_DELIMITED is the wire type used when this message is embedded in another one,
            // such as an element of a repeated field.
            super(FieldEncoding.LENGTH_DELIMITED, FavoritesInfo.class);
        }

        @Override
        public int encodedSize(FavoritesInfo value) {
            // This must match encode byte for byte. A null field adds 0, and the stored
            // unknown-field bytes are counted as they are.
            return ((((FavoritesBase.ADAPTER.encodedSizeWithTag(1, value.base) + FavoritesDetail.ADAPTER.encodedSizeWithTag(2, value.detail)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.fav_status)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.fav_ts)) + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.fav_ext)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FavoritesInfo value) throws IOException {
            FavoritesBase.ADAPTER.encodeWithTag(writer, 1, value.base);
            FavoritesDetail.ADAPTER.encodeWithTag(writer, 2, value.detail);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.fav_status);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.fav_ts);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.fav_ext);
            // The unknown fields captured during decode are written last, as raw bytes.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FavoritesInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage so that the reader restores
            // the bounds of any enclosing message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // The setters overwrite, so if a tag appears more than once, the last
                        // occurrence wins; this holds for the nested messages too.
                        builder.setBase(FavoritesBase.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setDetail(FavoritesDetail.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setFavStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setFavTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setFavExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept with that type, so it survives a decode-then-encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FavoritesInfo redact(FavoritesInfo value) {
            // Nested messages are redacted by their own adapters. Scalar and byte fields keep
            // their values, and unknown fields are dropped.
            Builder builder = value.newBuilder();
            if (builder.base != null) {
                builder.base = FavoritesBase.ADAPTER.redact(builder.base);
            }
            if (builder.detail != null) {
                builder.detail = FavoritesDetail.ADAPTER.redact(builder.detail);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<FavoritesInfo, Builder> {
        public FavoritesBase base;
        public FavoritesDetail detail;
        public ByteString fav_ext;
        public Integer fav_status;
        public Long fav_ts;

        public Builder setBase(FavoritesBase base) {
            this.base = base;
            return this;
        }

        public Builder setDetail(FavoritesDetail detail) {
            this.detail = detail;
            return this;
        }

        public Builder setFavStatus(Integer fav_status) {
            this.fav_status = fav_status;
            return this;
        }

        public Builder setFavTs(Long fav_ts) {
            this.fav_ts = fav_ts;
            return this;
        }

        public Builder setFavExt(ByteString fav_ext) {
            this.fav_ext = fav_ext;
            return this;
        }

        @Override
        public FavoritesInfo build() {
            // The values are passed as they are, with no defaults applied, so fields left unset
            // stay null in the built message.
            return new FavoritesInfo(this.base, this.detail, this.fav_status, this.fav_ts, this.fav_ext, super.buildUnknownFields());
        }
    }
}
