/*
 * Immutable Wire protobuf message with seven fields, of which tags 1 to 4 are marked required and
 * tags 5 to 7 optional. Values enter through the Builder, whose build() calls the full
 * constructor; toByteArray() runs the nested adapter's encode, and parseFrom() runs its decode,
 * which fills a fresh Builder. Tags the adapter does not know are kept as unknown-field bytes, so
 * they survive a decode and re-encode round trip. Unset fields stay null in the message, the get
 * methods replace null with a default, and the has methods report whether a value was present.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SubRedPacket extends Message<SubRedPacket, SubRedPacket.Builder> {
    public static final ProtoAdapter<SubRedPacket> ADAPTER = new ProtoAdapter_SubRedPacket();
    public static final String DEFAULT_DESC = "";
    public static final String DEFAULT_SUB_ORDER_ID = "";
    /**
     * These defaults are returned only by the get methods; build() and decode never write them
     * into the message, so an unset field stays null.
     */
    public static final Long DEFAULT_OPENER_ID = 0L;
    public static final Long DEFAULT_OPEN_TIME = 0L;
    public static final Integer DEFAULT_AMOUNT = 0;
    public static final Boolean DEFAULT_ISMAXAMOUNT = false;
    public static final Integer DEFAULT_STATUS = 0;
    private static final long serialVersionUID = 0;
    /**
     * Each tag number and adapter fixes the field's wire encoding, so changing one makes bytes
     * already encoded with the old layout decode into the wrong fields.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String sub_order_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long opener_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long open_time;
    /**
     * UINT32 is carried in a signed Integer, so wire values above 2147483647 appear negative; for
     * example, 4294967295 reads back as -1.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer amount;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isMaxAmount;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;

    /**
     * Creates a message with no unknown fields, so encoding it writes only the seven known fields.
     */
    public SubRedPacket(String sub_order_id, Long opener_id, Long open_time, Integer amount, String desc, Boolean isMaxAmount, Integer status) {
        this(sub_order_id, opener_id, open_time, amount, desc, isMaxAmount, status, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, with no null checks, so required fields can hold null here.
     */
    public SubRedPacket(String sub_order_id, Long opener_id, Long open_time, Integer amount, String desc, Boolean isMaxAmount, Integer status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.sub_order_id = sub_order_id;
        this.opener_id = opener_id;
        this.open_time = open_time;
        this.amount = amount;
        this.desc = desc;
        this.isMaxAmount = isMaxAmount;
        this.status = status;
    }

    /**
     * Copies every field and the unknown bytes into a new Builder. Changes to the Builder leave
     * this message as it was, because all of its fields are final.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.sub_order_id = this.sub_order_id;
        builder.opener_id = this.opener_id;
        builder.open_time = this.open_time;
        builder.amount = this.amount;
        builder.desc = this.desc;
        builder.isMaxAmount = this.isMaxAmount;
        builder.status = this.status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SubRedPacket)) {
            return false;
        }
        SubRedPacket o = (SubRedPacket) other;
        // Unknown bytes take part in equality, so two messages whose known fields match but which
        // came from different extra tags are unequal. Internal.equals treats two nulls as equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.sub_order_id, o.sub_order_id) || !Internal.equals(this.opener_id, o.opener_id) || !Internal.equals(this.open_time, o.open_time) || !Internal.equals(this.amount, o.amount) || !Internal.equals(this.desc, o.desc) || !Internal.equals(this.isMaxAmount, o.isMaxAmount) || !Internal.equals(this.status, o.status)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, which is safe because the fields are
        // final. A computed result of 0 cannot be told from "not yet computed", so it is worked
        // out again on each call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies the total so far by 37 and adds the next field's hash, with 0
            // for null. Field order therefore changes the result.
            result = result * 37 + (this.sub_order_id != null ? this.sub_order_id.hashCode() : 0);
            result = result * 37 + (this.opener_id != null ? this.opener_id.hashCode() : 0);
            result = result * 37 + (this.open_time != null ? this.open_time.hashCode() : 0);
            result = result * 37 + (this.amount != null ? this.amount.hashCode() : 0);
            result = result * 37 + (this.desc != null ? this.desc.hashCode() : 0);
            result = result * 37 + (this.isMaxAmount != null ? this.isMaxAmount.hashCode() : 0);
            result = result * 37 + (this.status != null ? this.status.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Required fields are always printed, even when null, and optional ones only when set.
        // Each part starts with ", ", and the first two characters are then replaced. For example,
        // a message with sub_order_id "a" and nothing else prints SubRedPacket{sub_order_id=a,
        // opener_id=null, open_time=null, amount=null}.
        builder.append(", sub_order_id=").append(this.sub_order_id);
        builder.append(", opener_id=").append(this.opener_id);
        builder.append(", open_time=").append(this.open_time);
        builder.append(", amount=").append(this.amount);
        if (this.desc != null) {
            builder.append(", desc=").append(this.desc);
        }
        if (this.isMaxAmount != null) {
            builder.append(", isMaxAmount=").append(this.isMaxAmount);
        }
        if (this.status != null) {
            builder.append(", status=").append(this.status);
        }
        return builder.replace(0, 2, "SubRedPacket{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not valid protobuf for this layout.
     */
    public static final SubRedPacket parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns a literal "", the same value as DEFAULT_SUB_ORDER_ID.
     */
    public String getSubOrderId() {
        if (this.sub_order_id == null) {
            return "";
        }
        return this.sub_order_id;
    }

    public Long getOpenerId() {
        if (this.opener_id == null) {
            return DEFAULT_OPENER_ID;
        }
        return this.opener_id;
    }

    public Long getOpenTime() {
        if (this.open_time == null) {
            return DEFAULT_OPEN_TIME;
        }
        return this.open_time;
    }

    public Integer getAmount() {
        if (this.amount == null) {
            return DEFAULT_AMOUNT;
        }
        return this.amount;
    }

    public String getDesc() {
        if (this.desc == null) {
            return "";
        }
        return this.desc;
    }

    public Boolean getIsMaxAmount() {
        if (this.isMaxAmount == null) {
            return DEFAULT_ISMAXAMOUNT;
        }
        return this.isMaxAmount;
    }

    public Integer getStatus() {
        if (this.status == null) {
            return DEFAULT_STATUS;
        }
        return this.status;
    }

    public boolean hasSubOrderId() {
        return this.sub_order_id != null;
    }

    public boolean hasOpenerId() {
        return this.opener_id != null;
    }

    public boolean hasOpenTime() {
        return this.open_time != null;
    }

    /**
     * Tells an explicit 0 apart from an unset amount, which getAmount() reports the same way.
     */
    public boolean hasAmount() {
        return this.amount != null;
    }

    public boolean hasDesc() {
        return this.desc != null;
    }

    public boolean hasIsMaxAmount() {
        return this.isMaxAmount != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    private static final class ProtoAdapter_SubRedPacket extends ProtoAdapter<SubRedPacket> {
        public ProtoAdapter_SubRedPacket() {
            super(FieldEncoding.LENGTH_DELIMITED, SubRedPacket.class);
        }

        /**
         * Wire's encodedSizeWithTag gives 0 for a null value, so unset fields add nothing. The raw
         * unknown bytes are counted at their full length.
         */
        @Override
        public int encodedSize(SubRedPacket value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.sub_order_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.opener_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.open_time)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.amount)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.desc)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isMaxAmount)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.status)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SubRedPacket value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sub_order_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.opener_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.open_time);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.amount);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.desc);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.isMaxAmount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.status);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SubRedPacket decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read so that the reader stops at this
            // message's length. nextTag returns -1 once that length is used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding;
                    switch (tag) {
                        case 2:
                            builder.setOpenerId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setOpenTime(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 4:
                            builder.setAmount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 5:
                            builder.setDesc(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 6:
                            builder.setIsMaxAmount(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 7:
                            builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // A tag outside 1 to 7 is read with the raw adapter for its wire
                            // encoding and kept, so that re-encoding writes it back.
                            fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.setSubOrderId(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        @Override
        public SubRedPacket redact(SubRedPacket value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder that decode fills and newBuilder copies into. Its fields are public and can
     * be set directly as well as through the setters.
     */
    public static final class Builder extends Message.Builder<SubRedPacket, Builder> {
        public Long open_time;
        public Long opener_id;
        public String sub_order_id;
        public Integer amount;
        public String desc;
        public Boolean isMaxAmount;
        public Integer status;

        /**
         * Each setter returns this, so calls can be chained, and each accepts null to mark the
         * field as unset.
         */
        public Builder setSubOrderId(String sub_order_id) {
            this.sub_order_id = sub_order_id;
            return this;
        }

        public Builder setOpenerId(Long opener_id) {
            this.opener_id = opener_id;
            return this;
        }

        public Builder setOpenTime(Long open_time) {
            this.open_time = open_time;
            return this;
        }

        public Builder setAmount(Integer amount) {
            this.amount = amount;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setIsMaxAmount(Boolean isMaxAmount) {
            this.isMaxAmount = isMaxAmount;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        @Override
        public SubRedPacket build() {
            // Passes the fields as they stand, with no default filling, together with the unknown
            // bytes that addUnknownField or addUnknownFields collected.
            return new SubRedPacket(this.sub_order_id, this.opener_id, this.open_time, this.amount, this.desc, this.isMaxAmount, this.status, super.buildUnknownFields());
        }
    }
}
