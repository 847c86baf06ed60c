/*
 * Holds one red-packet notice as an immutable protobuf message with eight optional fields (tags 1
 * to 8) and converts it to and from bytes through Wire. Instances come from the Builder or from
 * the nested adapter, whose decode fills a Builder tag by tag and then calls build. Encoding
 * writes the same tags in the same order and then appends any unknown fields kept from decoding. A
 * message that is read and written again therefore keeps data this class does not model. Fields
 * may be null: the get methods substitute defaults, and the has methods report presence.
 */
package com.evteria.live.proto.Notification;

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
 * 红包通知
 */
public final class RedPacketNotification extends Message<RedPacketNotification, RedPacketNotification.Builder> {
    /**
     * The DEFAULT_ values are only what the getters hand back for an absent field; they are never
     * written on encode, and a field explicitly set to "" or 0 is still encoded.
     */
    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_PACKETID = "";
    public static final String DEFAULT_TITLE = "";
    /**
     * The one adapter every instance passes to Message in its constructor; toByteArray and
     * parseFrom both go through it.
     */
    public static final ProtoAdapter<RedPacketNotification> ADAPTER = new RedPacketNotificationAdapter();
    public static final Long DEFAULT_REFUNDTIME = 0L;
    public static final Long DEFAULT_REFUNDAMOUNT = 0L;
    public static final Double DEFAULT_REDPACKETAMOUNT = 0.0;
    public static final Integer DEFAULT_TYPE = 0;
    private static final long serialVersionUID = 0;
    /**
     * 消息标题
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    /**
     * 红包ID
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String packetId;

    /**
     * 消息内容
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;

    /**
     * 描述
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;

    /**
     * 退款时间
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long refundTime;

    /**
     * 退款金额
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long refundAmount;

    /**
     * 红包总金额
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double redPacketAmount;

    /**
     * 红包类型
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    /**
     * Builds a message with no unknown fields by passing ByteString.EMPTY to the full constructor.
     */
    public RedPacketNotification(String title, String packetId, String content, String desc, Long refundTime, Long refundAmount, Double redPacketAmount, Integer type) {
        this(title, packetId, content, desc, refundTime, refundAmount, redPacketAmount, type, ByteString.EMPTY);
    }

    /**
     * Stores every argument as given, with no null or range check, so any field may be null.
     * unknownFields holds the raw tagged bytes of tags this class does not know, and encode writes
     * them back out.
     */
    public RedPacketNotification(String title, String packetId, String content, String desc, Long refundTime, Long refundAmount, Double redPacketAmount, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.title = title;
        this.packetId = packetId;
        this.content = content;
        this.desc = desc;
        this.refundTime = refundTime;
        this.refundAmount = refundAmount;
        this.redPacketAmount = redPacketAmount;
        this.type = type;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder, so calling build on it
     * unchanged gives a message equal to this one; redact depends on that.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.title = this.title;
        builder.packetId = this.packetId;
        builder.content = this.content;
        builder.desc = this.desc;
        builder.refundTime = this.refundTime;
        builder.refundAmount = this.refundAmount;
        builder.redPacketAmount = this.redPacketAmount;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Compares unknown fields first, then each field with null-safe Internal.equals. An absent
     * field differs from one set to its default, so a null title and a title of "" make two
     * messages unequal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RedPacketNotification)) {
            return false;
        }
        RedPacketNotification o = (RedPacketNotification) other;
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.title, o.title) && Internal.equals(this.packetId, o.packetId) && Internal.equals(this.content, o.content) && Internal.equals(this.desc, o.desc) && Internal.equals(this.refundTime, o.refundTime) && Internal.equals(this.refundAmount, o.refundAmount) && Internal.equals(this.redPacketAmount, o.redPacketAmount) && Internal.equals(this.type, o.type);
    }

    /**
     * Caches the hash in the inherited hashCode field, where 0 means "not computed yet"; a message
     * whose hash really is 0 is recomputed on every call.
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            int hashCode;
            int fieldHash;
            int typeHash = 0;
            // Folds the fields in tag order, starting from the unknown-fields hash: for each field
            // the running value is multiplied by 37 and the field's hash is added, with null
            // counting as 0. The products are split across the lines below but give the same fold,
            // e.g. (u*37 + title)*37 + packetId for the first two.
            result = unknownFields().hashCode() * 37;
            if (this.title != null) {
                hashCode = this.title.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = ((result + hashCode) * 37) + (this.packetId != null ? this.packetId.hashCode() : 0);
            if (this.content != null) {
                fieldHash = this.content.hashCode();
            } else {
                fieldHash = 0;
            }
            hashCode = ((hashCode * 37) + fieldHash) * 37;
            if (this.desc != null) {
                fieldHash = this.desc.hashCode();
            } else {
                fieldHash = 0;
            }
            hashCode = (((hashCode + fieldHash) * 37) + (this.refundTime != null ? this.refundTime.hashCode() : 0)) * 37;
            if (this.refundAmount != null) {
                fieldHash = this.refundAmount.hashCode();
            } else {
                fieldHash = 0;
            }
            hashCode = (hashCode + fieldHash) * 37;
            if (this.redPacketAmount != null) {
                fieldHash = this.redPacketAmount.hashCode();
            } else {
                fieldHash = 0;
            }
            fieldHash = (hashCode + fieldHash) * 37;
            if (this.type != null) {
                typeHash = this.type.hashCode();
            }
            result = fieldHash + typeHash;
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Appends only non-null fields, each prefixed with ", "; the final replace swaps those first
     * two characters for the class name and brace.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.title != null) {
            builder.append(", title=").append(this.title);
        }
        if (this.packetId != null) {
            builder.append(", packetId=").append(this.packetId);
        }
        if (this.content != null) {
            builder.append(", content=").append(this.content);
        }
        if (this.desc != null) {
            builder.append(", desc=").append(this.desc);
        }
        if (this.refundTime != null) {
            builder.append(", refundTime=").append(this.refundTime);
        }
        if (this.refundAmount != null) {
            builder.append(", refundAmount=").append(this.refundAmount);
        }
        if (this.redPacketAmount != null) {
            builder.append(", redPacketAmount=").append(this.redPacketAmount);
        }
        if (this.type != null) {
            builder.append(", type=").append(this.type);
        }
        // Example: with title "Hi" and type 2 the buffer is ", title=Hi, type=2", which becomes
        // "RedPacketNotification{title=Hi, type=2}". With nothing set, replace clamps its end to
        // the empty buffer and gives "RedPacketNotification{}".
        return builder.replace(0, 2, "RedPacketNotification{").append('}').toString();
    }

    /**
     * Null fields contribute no bytes, and the unknown fields follow tag 8.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Malformed input surfaces as IOException. If a tag appears twice in the input, the last value
     * wins, because each occurrence calls the setter again.
     */
    public static final RedPacketNotification parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns "" for an absent title; only hasTitle can tell an absent title from an empty one.
     */
    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public String getPacketId() {
        return this.packetId == null ? "" : this.packetId;
    }

    public String getContent() {
        return this.content == null ? "" : this.content;
    }

    public String getDesc() {
        return this.desc == null ? "" : this.desc;
    }

    /**
     * Returns 0 when absent. The wire type is unsigned 64-bit but the field is a signed Long, so
     * values above Long.MAX_VALUE read back as negative numbers.
     */
    public Long getRefundTime() {
        return this.refundTime == null ? DEFAULT_REFUNDTIME : this.refundTime;
    }

    public Long getRefundAmount() {
        return this.refundAmount == null ? DEFAULT_REFUNDAMOUNT : this.refundAmount;
    }

    /**
     * Returns 0.0 when absent; the value travels as an 8-byte double, with no rounding to cents.
     */
    public Double getRedPacketAmount() {
        return this.redPacketAmount == null ? DEFAULT_REDPACKETAMOUNT : this.redPacketAmount;
    }

    /**
     * Returns 0 when absent; as with the UINT64 fields, an unsigned 32-bit value above
     * Integer.MAX_VALUE appears negative in the Integer.
     */
    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    /**
     * Each has method is true for any non-null field, including one set to "" or 0, which encode
     * still writes.
     */
    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasPacketId() {
        return this.packetId != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    public boolean hasDesc() {
        return this.desc != null;
    }

    public boolean hasRefundTime() {
        return this.refundTime != null;
    }

    public boolean hasRefundAmount() {
        return this.refundAmount != null;
    }

    public boolean hasRedPacketAmount() {
        return this.redPacketAmount != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    /**
     * Maps each field to its tag and wire type. encodedSize and encode must list the same tags
     * with the same types, because Wire uses the computed size as the length prefix when this
     * message is nested inside another; a mismatch would misframe the surrounding bytes.
     */
    private static final class RedPacketNotificationAdapter extends ProtoAdapter<RedPacketNotification> {
        public RedPacketNotificationAdapter() {
            // LENGTH_DELIMITED because a whole message is embedded elsewhere as a length-prefixed
            // field.
            super(FieldEncoding.LENGTH_DELIMITED, RedPacketNotification.class);
        }

        @Override
        public int encodedSize(RedPacketNotification value) {
            // encodedSizeWithTag yields 0 for a null value, matching encode skipping nulls; the
            // unknown bytes are counted as-is, since they already carry their own tags.
            return ((((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.title) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.packetId)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.content)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.desc)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.refundTime)) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.refundAmount)) + ProtoAdapter.DOUBLE.encodedSizeWithTag(7, value.redPacketAmount)) + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RedPacketNotification value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.packetId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.desc);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.refundTime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.refundAmount);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, value.redPacketAmount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.type);
            // Unknown fields go last, written raw because they already include their tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RedPacketNotification decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage marks where this message ends; the same token must go back to
            // endMessage once reading stops.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 when the bytes of this message are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setPacketId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setDesc(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setRefundTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setRefundAmount(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.setRedPacketAmount(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 8:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // For a tag with no case, the value is read by its wire encoding and kept
                        // in the builder, so it survives a later re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RedPacketNotification redact(RedPacketNotification value) {
            // None of the eight fields is marked as redacted, so redacting only drops the unknown
            // fields and keeps every value.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart with public fields; decode and newBuilder both fill one. build performs
     * no required-field check, so anything left unset stays null in the message.
     */
    public static final class Builder extends Message.Builder<RedPacketNotification, Builder> {
        public String content;
        public String desc;
        public String packetId;
        public Double redPacketAmount;
        public Long refundAmount;
        public Long refundTime;
        public String title;
        public Integer type;

        /**
         * Each setter accepts null to clear the field and returns this for chaining.
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPacketId(String packetId) {
            this.packetId = packetId;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setRefundTime(Long refundTime) {
            this.refundTime = refundTime;
            return this;
        }

        public Builder setRefundAmount(Long refundAmount) {
            this.refundAmount = refundAmount;
            return this;
        }

        public Builder setRedPacketAmount(Double redPacketAmount) {
            this.redPacketAmount = redPacketAmount;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        @Override
        public RedPacketNotification build() {
            // Hands over the builder's fields plus the unknown fields it collected; further setter
            // calls on the builder do not affect the message already built.
            return new RedPacketNotification(this.title, this.packetId, this.content, this.desc, this.refundTime, this.refundAmount, this.redPacketAmount, this.type, super.buildUnknownFields());
        }
    }
}
