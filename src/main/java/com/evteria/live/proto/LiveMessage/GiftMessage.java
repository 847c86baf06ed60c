/*
 * Holds one immutable gift record with fifteen optional fields and converts it to and from
 * protobuf bytes through the Wire library. Bytes enter through parseFrom, which hands them to the
 * nested adapter; the adapter fills a Builder tag by tag and build() turns it into a GiftMessage.
 * The reverse path is toByteArray, where the adapter writes each non-null field with its tag and
 * then appends any unknown fields kept from decoding. A null field means "absent": getters
 * substitute a zero or empty default for it, and the has* methods report whether it was present.
 * To add or renumber a field, change the declaration, both constructors, newBuilder, equals,
 * hashCode, toString, all three adapter methods and the Builder together.
 */
package com.evteria.live.proto.LiveMessage;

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
 * Instances never change after construction because every field is final; to change a value, copy
 * it with newBuilder(), set the field and build again.
 */
public final class GiftMessage extends Message<GiftMessage, GiftMessage.Builder> {
    /**
     * The single codec for this type; the constructor passes it to Message, so encoding and
     * decoding done through the base class also go through this adapter.
     */
    public static final ProtoAdapter<GiftMessage> ADAPTER = new GiftMessageAdapter();

    /**
     * The DEFAULT_* constants are used only by the getters below; the adapter never writes them,
     * so an absent field and a default value stay distinct on the wire.
     */
    public static final Integer DEFAULT_GIFTID = Integer.valueOf(0);
    public static final String DEFAULT_GIFT_NAME = "";
    public static final Integer DEFAULT_GIFT_COUNT = Integer.valueOf(0);
    public static final Integer DEFAULT_ZHUBO_ASSET = Integer.valueOf(0);
    public static final Long DEFAULT_ZHUBO_ASSET_TIMESTAMP = Long.valueOf(0L);
    public static final Integer DEFAULT_GIFT_VALUE = Integer.valueOf(0);
    public static final Long DEFAULT_AVATAR_TIMESTAMP = Long.valueOf(0L);
    public static final String DEFAULT_IP = "";
    public static final Long DEFAULT_CONTINUEID = Long.valueOf(0L);
    public static final Integer DEFAULT_GIFT_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_MSG_BODY = "";
    public static final String DEFAULT_RED_ENVELOP_ID = "";
    public static final String DEFAULT_ORDER_ID = "";
    public static final String DEFAULT_LIVE_STREAM_URL = "";
    public static final Integer DEFAULT_BATCH_COUNT = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;

    /**
     * Each WireField pairs a field number with a wire type; these must match the numbers the
     * adapter writes and reads, or bytes made elsewhere will fill the wrong field. A UINT32 value
     * above Integer.MAX_VALUE arrives as a negative Integer, because Java has no unsigned int.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer giftId;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String gift_name;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 3)
    public final Integer gift_count;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 4)
    public final Integer zhubo_asset;

    /**
     * UINT64 fields likewise land in a signed Long, so values at or above 2^63 read as negative.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 5)
    public final Long zhubo_asset_timestamp;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 6)
    public final Integer gift_value;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 7)
    public final Long avatar_timestamp;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 8)
    public final String ip;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", tag = 9)
    public final Long continueId;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 10)
    public final Integer gift_type;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 11)
    public final String msg_body;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 12)
    public final String red_envelop_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 13)
    public final String order_id;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 14)
    public final String live_stream_url;

    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 15)
    public final Integer batch_count;

    public GiftMessage(Integer giftId,
                       String gift_name,
                       Integer gift_count,
                       Integer zhubo_asset,
                       Long zhubo_asset_timestamp,
                       Integer gift_value,
                       Long avatar_timestamp,
                       String ip,
                       Long continueId,
                       Integer gift_type,
                       String msg_body,
                       String red_envelop_id,
                       String order_id,
                       String live_stream_url,
                       Integer batch_count) {
        // Delegates with ByteString.EMPTY, so a message built directly carries no unknown fields
        // and encodes only the fifteen known tags.
        this(giftId, gift_name, gift_count, zhubo_asset, zhubo_asset_timestamp, gift_value, avatar_timestamp, ip, continueId, gift_type, msg_body, red_envelop_id, order_id, live_stream_url, batch_count, ByteString.EMPTY);
    }

    public GiftMessage(Integer giftId, String gift_name, Integer gift_count, Integer zhubo_asset, Long zhubo_asset_timestamp, Integer gift_value, Long avatar_timestamp, String ip, Long continueId, Integer gift_type, String msg_body, String red_envelop_id, String order_id, String live_stream_url, Integer batch_count, ByteString unknownFields) {
        // The adapter and unknown bytes go to Message first; unknownFields() later returns these
        // bytes for encoding, equality and hashing.
        super(ADAPTER, unknownFields);
        this.giftId = giftId;
        this.gift_name = gift_name;
        this.gift_count = gift_count;
        this.zhubo_asset = zhubo_asset;
        this.zhubo_asset_timestamp = zhubo_asset_timestamp;
        this.gift_value = gift_value;
        this.avatar_timestamp = avatar_timestamp;
        this.ip = ip;
        this.continueId = continueId;
        this.gift_type = gift_type;
        this.msg_body = msg_body;
        this.red_envelop_id = red_envelop_id;
        this.order_id = order_id;
        this.live_stream_url = live_stream_url;
        this.batch_count = batch_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.giftId = this.giftId;
        builder.gift_name = this.gift_name;
        builder.gift_count = this.gift_count;
        builder.zhubo_asset = this.zhubo_asset;
        builder.zhubo_asset_timestamp = this.zhubo_asset_timestamp;
        builder.gift_value = this.gift_value;
        builder.avatar_timestamp = this.avatar_timestamp;
        builder.ip = this.ip;
        builder.continueId = this.continueId;
        builder.gift_type = this.gift_type;
        builder.msg_body = this.msg_body;
        builder.red_envelop_id = this.red_envelop_id;
        builder.order_id = this.order_id;
        builder.live_stream_url = this.live_stream_url;
        builder.batch_count = this.batch_count;
        // Copies the unknown fields as well, so a newBuilder().build() round trip keeps tags this
        // class does not know and re-encodes them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GiftMessage)) {
            return false;
        }
        GiftMessage o = (GiftMessage) other;
        // Unknown bytes are compared first, so two messages with identical known fields but
        // different unknown fields are unequal. Internal.equals treats two nulls as equal, so an
        // absent field matches only another absent field, never an explicit 0 or "".
        return !(!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.giftId, o.giftId) || !Internal.equals(this.gift_name, o.gift_name) || !Internal.equals(this.gift_count, o.gift_count) || !Internal.equals(this.zhubo_asset, o.zhubo_asset) || !Internal.equals(this.zhubo_asset_timestamp, o.zhubo_asset_timestamp) || !Internal.equals(this.gift_value, o.gift_value) || !Internal.equals(this.avatar_timestamp, o.avatar_timestamp) || !Internal.equals(this.ip, o.ip) || !Internal.equals(this.continueId, o.continueId) || !Internal.equals(this.gift_type, o.gift_type) || !Internal.equals(this.msg_body, o.msg_body) || !Internal.equals(this.red_envelop_id, o.red_envelop_id) || !Internal.equals(this.order_id, o.order_id) || !Internal.equals(this.live_stream_url, o.live_stream_url) || !Internal.equals(this.batch_count, o.batch_count));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field after the first call; this is sound
        // only because every field is final.
        int result = this.hashCode;
        // A computed hash of exactly 0 cannot be told apart from "not cached yet", so such a
        // message recomputes it on every call, with the same result.
        if (result != 0) {
            return result;
        }
        int hashCode;
        int i;
        int i2;
        int i3;
        // Rolling hash: start from the unknown-field hash, then for each field in tag order
        // multiply by 37 and add that field's hash, or 0 if null. Integer overflow simply wraps.
        // The last four fields are folded in below with the same step.
        int hashCode2 = ((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.giftId != null ? this.giftId.hashCode() : 0)) * 37) + (this.gift_name != null ? this.gift_name.hashCode() : 0)) * 37) + (this.gift_count != null ? this.gift_count.hashCode() : 0)) * 37) + (this.zhubo_asset != null ? this.zhubo_asset.hashCode() : 0)) * 37) + (this.zhubo_asset_timestamp != null ? this.zhubo_asset_timestamp.hashCode() : 0)) * 37) + (this.gift_value != null ? this.gift_value.hashCode() : 0)) * 37) + (this.avatar_timestamp != null ? this.avatar_timestamp.hashCode() : 0)) * 37) + (this.ip != null ? this.ip.hashCode() : 0)) * 37) + (this.continueId != null ? this.continueId.hashCode() : 0)) * 37) + (this.gift_type != null ? this.gift_type.hashCode() : 0)) * 37) + (this.msg_body != null ? this.msg_body.hashCode() : 0)) * 37;
        if (this.red_envelop_id != null) {
            hashCode = this.red_envelop_id.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode2 = (hashCode2 + hashCode) * 37;
        if (this.order_id != null) {
            i = this.order_id.hashCode();
        } else {
            i = 0;
        }
        i = (hashCode2 + i) * 37;
        if (this.live_stream_url != null) {
            i2 = this.live_stream_url.hashCode();
        } else {
            i2 = 0;
        }
        i2 = (i + i2) * 37;
        if (this.batch_count != null) {
            i3 = this.batch_count.hashCode();
        } else {
            i3 = 0;
        }
        result = i2 + i3;
        // Caching the hash after computing it means later calls stop at the early return above.
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended as ", name=value" and absent fields are skipped, so the
        // output lists only fields that were set.
        StringBuilder builder = new StringBuilder();
        if (this.giftId != null) {
            builder.append(", giftId=");
            builder.append(this.giftId);
        }
        if (this.gift_name != null) {
            builder.append(", gift_name=");
            builder.append(this.gift_name);
        }
        if (this.gift_count != null) {
            builder.append(", gift_count=");
            builder.append(this.gift_count);
        }
        if (this.zhubo_asset != null) {
            builder.append(", zhubo_asset=");
            builder.append(this.zhubo_asset);
        }
        if (this.zhubo_asset_timestamp != null) {
            builder.append(", zhubo_asset_timestamp=");
            builder.append(this.zhubo_asset_timestamp);
        }
        if (this.gift_value != null) {
            builder.append(", gift_value=");
            builder.append(this.gift_value);
        }
        if (this.avatar_timestamp != null) {
            builder.append(", avatar_timestamp=");
            builder.append(this.avatar_timestamp);
        }
        if (this.ip != null) {
            builder.append(", ip=");
            builder.append(this.ip);
        }
        if (this.continueId != null) {
            builder.append(", continueId=");
            builder.append(this.continueId);
        }
        if (this.gift_type != null) {
            builder.append(", gift_type=");
            builder.append(this.gift_type);
        }
        if (this.msg_body != null) {
            builder.append(", msg_body=");
            builder.append(this.msg_body);
        }
        if (this.red_envelop_id != null) {
            builder.append(", red_envelop_id=");
            builder.append(this.red_envelop_id);
        }
        if (this.order_id != null) {
            builder.append(", order_id=");
            builder.append(this.order_id);
        }
        if (this.live_stream_url != null) {
            builder.append(", live_stream_url=");
            builder.append(this.live_stream_url);
        }
        if (this.batch_count != null) {
            builder.append(", batch_count=");
            builder.append(this.batch_count);
        }
        // Swaps the leading ", " of the first entry for "GiftMessage{". With only giftId = 5 set,
        // ", giftId=5" becomes "GiftMessage{giftId=5}". With no fields set the buffer is empty,
        // replace clamps its end index to length 0, and the result is "GiftMessage{}".
        return builder.replace(0, 2, "GiftMessage{").append('}').toString();
    }

    /**
     * Encodes with the adapter; absent fields produce no bytes, so an all-null message with no
     * unknown fields encodes to an empty array.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Any byte array becomes a message; missing tags leave fields null. Bytes that cannot be read
     * as protobuf make the decoder throw IOException.
     */
    public static final GiftMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Each getter turns an absent (null) field into its DEFAULT_* constant, so callers get 0 or ""
     * instead of null; use the matching has* method to tell "absent" from "sent as 0".
     */
    public Integer getGiftId() {
        if (giftId == null) {
            return DEFAULT_GIFTID;
        }
        return this.giftId;
    }

    public String getGiftName() {
        return this.gift_name == null ? DEFAULT_GIFT_NAME : this.gift_name;
    }

    public Integer getGiftCount() {
        if (gift_count == null) {
            return DEFAULT_GIFT_COUNT;
        }
        return this.gift_count;
    }

    public Integer getZhuboAsset() {
        if (zhubo_asset == null) {
            return DEFAULT_ZHUBO_ASSET;
        }
        return this.zhubo_asset;
    }

    public Long getZhuboAssetTimestamp() {
        if (zhubo_asset_timestamp == null) {
            return DEFAULT_ZHUBO_ASSET_TIMESTAMP;
        }
        return this.zhubo_asset_timestamp;
    }

    public Integer getGiftValue() {
        if (gift_value == null) {
            return DEFAULT_GIFT_VALUE;
        }
        return this.gift_value;
    }

    public Long getAvatarTimestamp() {
        if (avatar_timestamp == null) {
            return DEFAULT_AVATAR_TIMESTAMP;
        }
        return this.avatar_timestamp;
    }

    public String getIp() {
        return this.ip == null ? DEFAULT_IP : this.ip;
    }

    public Long getContinueId() {
        if (continueId == null) {
            return DEFAULT_CONTINUEID;
        }
        return this.continueId;
    }

    public Integer getGiftType() {
        if (gift_type == null) {
            return DEFAULT_GIFT_TYPE;
        }
        return this.gift_type;
    }

    public String getMsgBody() {
        return this.msg_body == null ? DEFAULT_MSG_BODY : this.msg_body;
    }

    public String getRedEnvelopId() {
        return this.red_envelop_id == null ? DEFAULT_RED_ENVELOP_ID : this.red_envelop_id;
    }

    public String getOrderId() {
        return this.order_id == null ? DEFAULT_ORDER_ID : this.order_id;
    }

    public String getLiveStreamUrl() {
        return this.live_stream_url == null ? DEFAULT_LIVE_STREAM_URL : this.live_stream_url;
    }

    public Integer getBatchCount() {
        if (batch_count == null) {
            return DEFAULT_BATCH_COUNT;
        }
        return this.batch_count;
    }

    /**
     * The has* methods report presence only. Because the encoder writes any non-null value, a
     * field explicitly set to 0 survives an encode/decode round trip with hasX() still true.
     */
    public boolean hasGiftId() {
        return giftId != null;
    }

    public boolean hasGiftName() {
        return gift_name != null;
    }

    public boolean hasGiftCount() {
        return gift_count != null;
    }

    public boolean hasZhuboAsset() {
        return zhubo_asset != null;
    }

    public boolean hasZhuboAssetTimestamp() {
        return zhubo_asset_timestamp != null;
    }

    public boolean hasGiftValue() {
        return gift_value != null;
    }

    public boolean hasAvatarTimestamp() {
        return avatar_timestamp != null;
    }

    public boolean hasIp() {
        return ip != null;
    }

    public boolean hasContinueId() {
        return continueId != null;
    }

    public boolean hasGiftType() {
        return gift_type != null;
    }

    public boolean hasMsgBody() {
        return msg_body != null;
    }

    public boolean hasRedEnvelopId() {
        return red_envelop_id != null;
    }

    public boolean hasOrderId() {
        return order_id != null;
    }

    public boolean hasLiveStreamUrl() {
        return live_stream_url != null;
    }

    public boolean hasBatchCount() {
        return batch_count != null;
    }

    private static final class GiftMessageAdapter extends ProtoAdapter<GiftMessage> {
        public GiftMessageAdapter() {
            // LENGTH_DELIMITED tells Wire to write a length prefix before this message when it is
            // nested inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, GiftMessage.class);
        }

        @Override
        public int encodedSize(GiftMessage value) {
            // Sums the tagged size of every field (0 for a null one) plus the raw unknown bytes.
            // This must equal exactly what encode writes, because the length prefix of a nested
            // copy is taken from it.
            return ((((((((((((((UINT32.encodedSizeWithTag(1, value.giftId) + STRING.encodedSizeWithTag(2, value.gift_name)) + UINT32.encodedSizeWithTag(3, value.gift_count)) + UINT32.encodedSizeWithTag(4, value.zhubo_asset)) + UINT64.encodedSizeWithTag(5, value.zhubo_asset_timestamp)) + UINT32.encodedSizeWithTag(6, value.gift_value)) + UINT64.encodedSizeWithTag(7, value.avatar_timestamp)) + STRING.encodedSizeWithTag(8, value.ip)) + UINT64.encodedSizeWithTag(9, value.continueId)) + UINT32.encodedSizeWithTag(10, value.gift_type)) + STRING.encodedSizeWithTag(11, value.msg_body)) + STRING.encodedSizeWithTag(12, value.red_envelop_id)) + STRING.encodedSizeWithTag(13, value.order_id)) + STRING.encodedSizeWithTag(14, value.live_stream_url)) + UINT32.encodedSizeWithTag(15, value.batch_count)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GiftMessage value) throws IOException {
            // Fields are written in ascending tag order; a null value writes nothing, so absent
            // fields take no space.
            UINT32.encodeWithTag(writer, 1, value.giftId);
            STRING.encodeWithTag(writer, 2, value.gift_name);
            UINT32.encodeWithTag(writer, 3, value.gift_count);
            UINT32.encodeWithTag(writer, 4, value.zhubo_asset);
            UINT64.encodeWithTag(writer, 5, value.zhubo_asset_timestamp);
            UINT32.encodeWithTag(writer, 6, value.gift_value);
            UINT64.encodeWithTag(writer, 7, value.avatar_timestamp);
            STRING.encodeWithTag(writer, 8, value.ip);
            UINT64.encodeWithTag(writer, 9, value.continueId);
            UINT32.encodeWithTag(writer, 10, value.gift_type);
            STRING.encodeWithTag(writer, 11, value.msg_body);
            STRING.encodeWithTag(writer, 12, value.red_envelop_id);
            STRING.encodeWithTag(writer, 13, value.order_id);
            STRING.encodeWithTag(writer, 14, value.live_stream_url);
            UINT32.encodeWithTag(writer, 15, value.batch_count);
            // Unknown fields are written last as raw bytes, already tagged from when they were
            // decoded, so they pass through unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GiftMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token marking the current nesting level; endMessage must
            // receive the same token once the end is reached.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 when this message's bytes run out, which is the only way out
                // of the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A setter overwrites the previous value, so if a tag occurs twice in the
                        // input, the last occurrence wins.
                        builder.setGiftId(UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setGiftName(STRING.decode(reader));
                        break;
                    case 3:
                        builder.setGiftCount(UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setZhuboAsset(UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setZhuboAssetTimestamp(UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setGiftValue(UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setAvatarTimestamp(UINT64.decode(reader));
                        break;
                    case 8:
                        builder.setIp(STRING.decode(reader));
                        break;
                    case 9:
                        builder.setContinueId(UINT64.decode(reader));
                        break;
                    case 10:
                        builder.setGiftType(UINT32.decode(reader));
                        break;
                    case 11:
                        builder.setMsgBody(STRING.decode(reader));
                        break;
                    case 12:
                        builder.setRedEnvelopId(STRING.decode(reader));
                        break;
                    case 13:
                        builder.setOrderId(STRING.decode(reader));
                        break;
                    case 14:
                        builder.setLiveStreamUrl(STRING.decode(reader));
                        break;
                    case 15:
                        builder.setBatchCount(UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and stored as an unknown field instead of being dropped, so re-encoding
                        // the message carries it along.
                        FieldEncoding fe = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fe, fe.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GiftMessage redact(GiftMessage value) {
            Builder builder = value.newBuilder();
            // Redaction drops only the unknown fields; none of the fifteen known fields is marked
            // for redaction, so all of them are kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area used by the decoder and by callers; it is not validated, and any field
     * may stay null until build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<GiftMessage, Builder> {
        /**
         * Public fields may be set directly or through the chaining setters below; both reach
         * build() the same way.
         */
        public Long avatar_timestamp;
        public Integer batch_count;
        public Long continueId;
        public Integer giftId;
        public Integer gift_count;
        public String gift_name;
        public Integer gift_type;
        public Integer gift_value;
        public String ip;
        public String live_stream_url;
        public String msg_body;
        public String order_id;
        public String red_envelop_id;
        public Integer zhubo_asset;
        public Long zhubo_asset_timestamp;

        /**
         * Each setter stores its argument, null included, and returns this so calls can be
         * chained; passing null marks the field absent again.
         */
        public Builder setGiftId(Integer giftId) {
            this.giftId = giftId;
            return this;
        }

        public Builder setGiftName(String gift_name) {
            this.gift_name = gift_name;
            return this;
        }

        public Builder setGiftCount(Integer gift_count) {
            this.gift_count = gift_count;
            return this;
        }

        public Builder setZhuboAsset(Integer zhubo_asset) {
            this.zhubo_asset = zhubo_asset;
            return this;
        }

        public Builder setZhuboAssetTimestamp(Long zhubo_asset_timestamp) {
            this.zhubo_asset_timestamp = zhubo_asset_timestamp;
            return this;
        }

        public Builder setGiftValue(Integer gift_value) {
            this.gift_value = gift_value;
            return this;
        }

        public Builder setAvatarTimestamp(Long avatar_timestamp) {
            this.avatar_timestamp = avatar_timestamp;
            return this;
        }

        public Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder setContinueId(Long continueId) {
            this.continueId = continueId;
            return this;
        }

        public Builder setGiftType(Integer gift_type) {
            this.gift_type = gift_type;
            return this;
        }

        public Builder setMsgBody(String msg_body) {
            this.msg_body = msg_body;
            return this;
        }

        public Builder setRedEnvelopId(String red_envelop_id) {
            this.red_envelop_id = red_envelop_id;
            return this;
        }

        public Builder setOrderId(String order_id) {
            this.order_id = order_id;
            return this;
        }

        public Builder setLiveStreamUrl(String live_stream_url) {
            this.live_stream_url = live_stream_url;
            return this;
        }

        public Builder setBatchCount(Integer batch_count) {
            this.batch_count = batch_count;
            return this;
        }

        @Override
        public GiftMessage build() {
            // Passes every builder field plus the unknown fields gathered by addUnknownField; the
            // builder can still be changed and built again afterwards without affecting the
            // message already returned.
            return new GiftMessage(this.giftId, this.gift_name, this.gift_count, this.zhubo_asset, this.zhubo_asset_timestamp, this.gift_value, this.avatar_timestamp, this.ip, this.continueId, this.gift_type, this.msg_body, this.red_envelop_id, this.order_id, this.live_stream_url, this.batch_count, super.buildUnknownFields());
        }
    }
}
