/*
 * Immutable protobuf message of seven fields (two strings, two uint64, two uint32 and a bool) that
 * is encoded and decoded through the Wire ProtoAdapter held in ADAPTER. Bytes go through parseFrom
 * into ADAPTER.decode, which fills a Builder tag by tag and then calls build; toByteArray runs the
 * reverse path through encode. Builder and newBuilder carry the same seven fields plus any unknown
 * fields, so a message can be rebuilt with changes without losing data this class did not
 * recognise. The getters replace null with a default, while the has methods tell an unset field
 * from one set to its default.
 */
package com.xiaomi.channel.proto.redpakect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * Wire message for one opened share of a red packet. Tags 1 to 4 are required and 5 to 7 optional.
 */
public final class SubRedPacket extends Message<SubRedPacket, SubRedPacket.Builder> {
    /**
     * Stateless codec shared by the constructor (handed to Message), toByteArray and parseFrom.
     */
    public static final ProtoAdapter<SubRedPacket> ADAPTER = new ProtoAdapter_SubRedPacket();
    /**
     * Values the getters return when the matching field is null; encode never applies them, so an
     * unset field is simply absent from the bytes.
     */
    public static final Integer DEFAULT_AMOUNT = Integer.valueOf(0);
    public static final Boolean DEFAULT_ISMAXAMOUNT = Boolean.valueOf(false);
    public static final Long DEFAULT_OPENER_ID = Long.valueOf(0);
    public static final Long DEFAULT_OPEN_TIME = Long.valueOf(0);
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final String DEFAULT_SUB_ORDER_ID = "";
    public static final String DEFAULT_DESC = "";
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared in name order, but only the tag in each annotation decides the wire
     * layout. UINT32 maps to a Java Integer, so a wire value at or above 2^31 reads back negative
     * (3000000000 becomes -1294967296); the UINT64 fields behave the same way with Long past 2^63.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer amount;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String desc;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isMaxAmount;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long opener_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long open_time;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;
    /**
     * The REQUIRED label is only metadata here: the constructors and build accept null for this
     * field like any other, and encode then leaves tag 1 out.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String sub_order_id;

    /**
     * Mutable collector filled by decode or by hand. Each setter overwrites and returns this for
     * chaining, so when a tag appears twice in the input, the last value wins.
     */
    public static final class Builder extends Message.Builder<SubRedPacket, Builder> {
        public Integer amount;
        public String desc;
        public Boolean isMaxAmount;
        public Long open_time;
        public Long opener_id;
        public Integer status;
        public String sub_order_id;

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
            // buildUnknownFields returns whatever addUnknownField or addUnknownFields stored, so
            // bytes for unrecognised tags survive a decode and a later encode.
            return new SubRedPacket(this.sub_order_id, this.opener_id, this.open_time, this.amount, this.desc, this.isMaxAmount, this.status, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SubRedPacket extends ProtoAdapter<SubRedPacket> {
        public ProtoAdapter_SubRedPacket() {
            // LENGTH_DELIMITED means that when this message sits inside another one, it is written
            // as a length prefix followed by the bytes from encode.
            super(FieldEncoding.LENGTH_DELIMITED, SubRedPacket.class);
        }

        @Override
        public int encodedSize(SubRedPacket value) {
            // The total must match exactly the bytes encode writes, because an enclosing message's
            // writer uses it as the length prefix. Wire counts a null field as 0 bytes. Any change
            // to one method needs the same change in the other.
            return (((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.sub_order_id) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.opener_id)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.open_time)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.amount)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.desc)) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isMaxAmount)) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.status) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SubRedPacket value) throws IOException {
            // Known fields go out in tag order 1 to 7, each skipped when null, and the kept
            // unknown bytes are appended raw at the end, so unknown tags move behind the known
            // ones on re-encode.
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
            // beginMessage and endMessage bracket this message's bytes with the returned token;
            // nextTag yields -1 once those bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                FieldEncoding fieldEncoding;
                switch (nextTag) {
                    case 1:
                        builder.setSubOrderId(ProtoAdapter.STRING.decode(reader));
                        break;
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
                        // A tag this class does not know is read with the raw adapter for its wire
                        // encoding and kept as an unknown field, so data from a wider schema is
                        // not lost.
                        fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // No required-field check happens here: input that lacks tags 1 to 4 still builds,
            // leaving those fields null.
            return builder.build();
        }

        @Override
        public SubRedPacket redact(SubRedPacket value) {
            // Only the unknown fields are dropped; every known field is kept unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SubRedPacket(String sub_order_id, Long opener_id, Long open_time, Integer amount, String desc, Boolean isMaxAmount, Integer status) {
        // Shorthand for a message with no unknown fields.
        this(sub_order_id, opener_id, open_time, amount, desc, isMaxAmount, status, ByteString.EMPTY);
    }

    public SubRedPacket(String sub_order_id, Long opener_id, Long open_time, Integer amount, String desc, Boolean isMaxAmount, Integer status, ByteString unknownFields) {
        // Message stores the adapter and the unknown bytes; the fields are assigned exactly as
        // given, nulls included.
        super(ADAPTER, unknownFields);
        this.sub_order_id = sub_order_id;
        this.opener_id = opener_id;
        this.open_time = open_time;
        this.amount = amount;
        this.desc = desc;
        this.isMaxAmount = isMaxAmount;
        this.status = status;
    }

    @Override
    public Builder newBuilder() {
        // Copies all seven fields and the unknown bytes, so newBuilder().build() yields a message
        // equal to this one.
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
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here.
        if (!(other instanceof SubRedPacket)) {
            return false;
        }
        SubRedPacket o = (SubRedPacket) other;
        // All fields go through a null-tolerant compare.
        if (!(unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.sub_order_id, o.sub_order_id) && com.squareup.wire.internal.Internal.equals(this.opener_id, o.opener_id) && com.squareup.wire.internal.Internal.equals(this.open_time, o.open_time) && com.squareup.wire.internal.Internal.equals(this.amount, o.amount) && com.squareup.wire.internal.Internal.equals(this.desc, o.desc) && com.squareup.wire.internal.Internal.equals(this.isMaxAmount, o.isMaxAmount) && com.squareup.wire.internal.Internal.equals(this.status, o.status))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's field, with 0 meaning not yet computed. A message whose
        // hash really works out to 0 recomputes it on every call, which still gives the same value
        // because the fields are final.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int hashCode2;
        int hashCode3;
        int hashCode4;
        // The unknown bytes are folded in first, then each field in tag order as h = h*37 +
        // fieldHash, with null counting 0. For example, with unknown hash u and id hash a, the
        // first step gives u*37+a, and each later null field just multiplies by 37 again. The
        // fields are the same ones equals compares, so equal messages hash equally.
        int hashCode5 = (((((((unknownFields().hashCode() * 37) + (this.sub_order_id != null ? this.sub_order_id.hashCode() : 0)) * 37) + (this.opener_id != null ? this.opener_id.hashCode() : 0)) * 37) + (this.open_time != null ? this.open_time.hashCode() : 0)) * 37) + (this.amount != null ? this.amount.hashCode() : 0);
        if (this.desc != null) {
            hashCode2 = this.desc.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode5 = (hashCode5 * 37) + hashCode2;
        if (this.isMaxAmount != null) {
            hashCode3 = this.isMaxAmount.hashCode();
        } else {
            hashCode3 = 0;
        }
        hashCode5 = (hashCode5 * 37) + hashCode3;
        if (this.status != null) {
            hashCode4 = this.status.hashCode();
        } else {
            hashCode4 = 0;
        }
        hashCode5 = (hashCode5 * 37) + hashCode4;
        this.hashCode = hashCode5;
        return hashCode5;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", ", and replace(0, 2, ...) swaps the leading one for the class
        // name. For example, id x, opener 5, time 9 and amount 1 give SubRedPacket{sub_order_id=x,
        // opener_id=5, open_time=9, amount=1}. The four required fields print even when null, and
        // the three optional ones only when set.
        builder.append(", sub_order_id=");
        builder.append(this.sub_order_id);
        builder.append(", opener_id=");
        builder.append(this.opener_id);
        builder.append(", open_time=");
        builder.append(this.open_time);
        builder.append(", amount=");
        builder.append(this.amount);
        if (this.desc != null) {
            builder.append(", desc=");
            builder.append(this.desc);
        }
        if (this.isMaxAmount != null) {
            builder.append(", isMaxAmount=");
            builder.append(this.isMaxAmount);
        }
        if (this.status != null) {
            builder.append(", status=");
            builder.append(this.status);
        }
        return builder.replace(0, 2, "SubRedPacket{").append('}').toString();
    }

    public byte[] toByteArray() {
        // The output length is the one encodedSize computes.
        return ADAPTER.encode(this);
    }

    public static final SubRedPacket parseFrom(byte[] byteString) throws IOException {
        // Throws IOException when the bytes are not a well-formed message. Missing required tags
        // raise no error; they just leave fields null.
        return ADAPTER.decode(byteString);
    }

    public String getSubOrderId() {
        // Never returns null, since an unset id reads as an empty string; use hasSubOrderId to
        // tell unset from empty.
        return this.sub_order_id == null ? "" : this.sub_order_id;
    }

    public Long getOpenerId() {
        return this.opener_id == null ? DEFAULT_OPENER_ID : this.opener_id;
    }

    public Long getOpenTime() {
        return this.open_time == null ? DEFAULT_OPEN_TIME : this.open_time;
    }

    public Integer getAmount() {
        return this.amount == null ? DEFAULT_AMOUNT : this.amount;
    }

    public String getDesc() {
        return this.desc == null ? "" : this.desc;
    }

    public Boolean getIsMaxAmount() {
        return this.isMaxAmount == null ? DEFAULT_ISMAXAMOUNT : this.isMaxAmount;
    }

    public Integer getStatus() {
        return this.status == null ? DEFAULT_STATUS : this.status;
    }

    /**
     * Each has method is true only for a non-null field. It is the only way to tell an unset field
     * from one set to its default, such as amount 0.
     */
    public boolean hasSubOrderId() {
        return this.sub_order_id != null;
    }

    public boolean hasOpenerId() {
        return this.opener_id != null;
    }

    public boolean hasOpenTime() {
        return this.open_time != null;
    }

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
}
