/*
 * Immutable protobuf request message, handled through the Wire runtime, holding a uuid, a client
 * order id, a price, a timestamp, a remark and a Platform enum. A Builder collects the values and
 * build() creates the message. ProtoAdapter_BuyObjectReq converts between the message and bytes by
 * tag, and toByteArray delegates to it. Unrecognised tags, and platform numbers that Platform
 * cannot map, are stored as unknown-field bytes so re-encoding keeps them. All fields are optional
 * and null means absent.
 */
package com.xiaomi.channel.proto.MiTalkMall;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class BuyObjectReq extends Message<BuyObjectReq, BuyObjectReq.Builder> {
    public static final ProtoAdapter<BuyObjectReq> ADAPTER = new ProtoAdapter_BuyObjectReq();
    public static final String DEFAULT_CLIENTORDERID = "";
    public static final Platform DEFAULT_PLATFORM = Platform.IOS;
    public static final Integer DEFAULT_PRICE = Integer.valueOf(0);
    public static final String DEFAULT_REMARK = "";
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0);
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String clientOrderId;
    @WireField(tag = 6, adapter = "com.xiaomi.channel.proto.MiTalkMall.Platform#ADAPTER")
    public final Platform platform;
    /**
     * price is UINT32 held in an Integer, and uuid and timestamp are UINT64 held in a Long. Values
     * past the signed maximum therefore read back negative; for example, uint64
     * 18446744073709551615 becomes -1L.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer price;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String remark;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    /**
     * A mutable holder with no validation, used by both decode and newBuilder; the setters return
     * this for chaining.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<BuyObjectReq, Builder> {
        public String clientOrderId;
        public Platform platform;
        public Integer price;
        public String remark;
        public Long timestamp;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setClientOrderId(String clientOrderId) {
            this.clientOrderId = clientOrderId;
            return this;
        }

        public Builder setPrice(Integer price) {
            this.price = price;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setPlatform(Platform platform) {
            this.platform = platform;
            return this;
        }

        /**
         * Pairs the builder's values with the unknown-field bytes gathered through
         * addUnknownField, so unrecognised tags from decoding end up on the message.
         */
        public BuyObjectReq build() {
            return new BuyObjectReq(this.uuid, this.clientOrderId, this.price, this.timestamp, this.remark, this.platform, super.buildUnknownFields());
        }
    }

    /**
     * Length-delimited encoding lets the request nest inside another message as a field.
     */
    private static final class ProtoAdapter_BuyObjectReq extends ProtoAdapter<BuyObjectReq> {
        public ProtoAdapter_BuyObjectReq() {
            super(FieldEncoding.LENGTH_DELIMITED, BuyObjectReq.class);
        }

        /**
         * The size must match encode, and every null field costs 0. For example, uuid 1 costs 1
         * key byte + 1 varint byte = 2, and clientOrderId "ab" costs 1 + 1 + 2 = 4. The unknown
         * bytes are counted at their raw length.
         */
        public int encodedSize(BuyObjectReq buyObjectReq) {
            return ((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, buyObjectReq.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, buyObjectReq.clientOrderId)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, buyObjectReq.price)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, buyObjectReq.timestamp)) + ProtoAdapter.STRING.encodedSizeWithTag(5, buyObjectReq.remark)) + Platform.ADAPTER.encodedSizeWithTag(6, buyObjectReq.platform)) + buyObjectReq.unknownFields().size());
        }

        /**
         * Writes tags in order 1 to 6, skipping nulls, then appends the preserved unknown bytes
         * unchanged.
         */
        public void encode(ProtoWriter protoWriter, BuyObjectReq buyObjectReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, buyObjectReq.uuid);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, buyObjectReq.clientOrderId);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, buyObjectReq.price);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 4, buyObjectReq.timestamp);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, buyObjectReq.remark);
            Platform.ADAPTER.encodeWithTag(protoWriter, 6, buyObjectReq.platform);
            protoWriter.writeBytes(buyObjectReq.unknownFields());
        }

        public BuyObjectReq decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // Reads until nextTag returns -1, then closes the message with the same token that
            // beginMessage returned.
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 2:
                        builder.setClientOrderId(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 3:
                        builder.setPrice(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 4:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 5:
                        builder.setRemark(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 6:
                        // An enum number with no Platform constant throws
                        // EnumConstantNotFoundException. Instead of failing the whole decode, the
                        // raw number is kept as a varint unknown field under tag 6. platform stays
                        // null, but encode later writes the value back.
                        try {
                            builder.setPlatform(Platform.ADAPTER.decode(protoReader));
                            break;
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                            break;
                        }
                    // Any other tag is read as raw data of its wire type and stored so that it
                    // survives re-encoding.
                    default:
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            protoReader.endMessage(token);
            return builder.build();
        }

        /**
         * No field is masked; the copy differs from the input only in having no unknown-field
         * bytes.
         */
        public BuyObjectReq redact(BuyObjectReq buyObjectReq) {
            Builder newBuilder = buyObjectReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * New messages start with no unknown fields.
     */
    public BuyObjectReq(Long uuid, String clientOrderId, Integer price, Long timestamp, String remark, Platform platform) {
        this(uuid, clientOrderId, price, timestamp, remark, platform, ByteString.EMPTY);
    }

    public BuyObjectReq(Long uuid, String clientOrderId, Integer price, Long timestamp, String remark, Platform platform, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.clientOrderId = clientOrderId;
        this.price = price;
        this.timestamp = timestamp;
        this.remark = remark;
        this.platform = platform;
    }

    /**
     * Copies all fields plus the unknown bytes, so an unchanged builder rebuilds an equal message;
     * redact depends on this.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.clientOrderId = this.clientOrderId;
        builder.price = this.price;
        builder.timestamp = this.timestamp;
        builder.remark = this.remark;
        builder.platform = this.platform;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown-field bytes take part in equality, so a request carrying an unmapped platform number
     * is not equal to one without it.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BuyObjectReq)) {
            return false;
        }
        BuyObjectReq buyObjectReq = (BuyObjectReq) obj;
        return unknownFields().equals(buyObjectReq.unknownFields()) && Internal.equals(this.uuid, buyObjectReq.uuid) && Internal.equals(this.clientOrderId, buyObjectReq.clientOrderId) && Internal.equals(this.price, buyObjectReq.price) && Internal.equals(this.timestamp, buyObjectReq.timestamp) && Internal.equals(this.remark, buyObjectReq.remark) && Internal.equals(this.platform, buyObjectReq.platform);
    }

    public int hashCode() {
        // The cache lives in the base class's hashCode field, where 0 means not computed; a real
        // hash of 0 is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Combines the unknown-field hash and then each field in tag order, using multiplier 37
        // with int overflow wrapping; each null field adds 0, matching equals.
        int hashCode = (((((((((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.clientOrderId != null ? this.clientOrderId.hashCode() : 0)) * 37) + (this.price != null ? this.price.hashCode() : 0)) * 37) + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37) + (this.remark != null ? this.remark.hashCode() : 0)) * 37) + (this.platform != null ? this.platform.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uuid != null) {
            stringBuilder.append(", uuid=");
            stringBuilder.append(this.uuid);
        }
        if (this.clientOrderId != null) {
            stringBuilder.append(", clientOrderId=");
            stringBuilder.append(this.clientOrderId);
        }
        if (this.price != null) {
            stringBuilder.append(", price=");
            stringBuilder.append(this.price);
        }
        if (this.timestamp != null) {
            stringBuilder.append(", timestamp=");
            stringBuilder.append(this.timestamp);
        }
        if (this.remark != null) {
            stringBuilder.append(", remark=");
            stringBuilder.append(this.remark);
        }
        if (this.platform != null) {
            stringBuilder.append(", platform=");
            stringBuilder.append(this.platform);
        }
        // Every appended field starts with ", ", so replacing the first two characters turns ",
        // uuid=5, price=100" into "BuyObjectReq{uuid=5, price=100}". With no fields set, the
        // result is "BuyObjectReq{}".
        return stringBuilder.replace(0, 2, "BuyObjectReq{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER, which leaves null fields out of the bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
