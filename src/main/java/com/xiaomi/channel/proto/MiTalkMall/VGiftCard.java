/*
 * Defines an immutable Wire protobuf message with three optional numeric fields, and BuyObjectRsp
 * nests it under tag 5. Builder gathers the field values and any unknown fields. The private
 * adapter encodes the fields in tag order and decodes by looping over tags until the message ends,
 * keeping unrecognised tags as raw bytes. Getters replace absent values with the DEFAULT_
 * constants, and the has methods report whether a value was present, so encode, equals and
 * hashCode all work from the possibly-null fields and never from the defaults.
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

public final class VGiftCard extends Message<VGiftCard, VGiftCard.Builder> {

    /**
     * Shared by the Message base class, by toByteArray and parseFrom, and by BuyObjectRsp's
     * adapter when it encodes, decodes or redacts a nested card.
     */
    public static final ProtoAdapter<VGiftCard> ADAPTER = new ProtoAdapter_VGiftCard();
    private static final long serialVersionUID = 0;

    /**
     * These constants are read only by the getters, so an absent field stays null and is left out
     * when encoding.
     */
    public static final Integer DEFAULT_GIFT_ID = 0;

    public static final Integer DEFAULT_GIFT_CARD_CNT = 0;

    public static final Long DEFAULT_END_TIME = 0L;

    /**
     * UINT32 values are held in a Java Integer, so wire values above Integer.MAX_VALUE show up as
     * negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gift_id;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gift_card_cnt;

    /**
     * UINT64 is held in a Java Long, so wire values above Long.MAX_VALUE show up as negative
     * numbers.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long end_time;

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.gift_id = this.gift_id;
        builder.gift_card_cnt = this.gift_card_cnt;
        builder.end_time = this.end_time;
        // Unknown fields are carried over, so a message rebuilt from this builder keeps tags this
        // class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<VGiftCard, Builder> {

        public Integer gift_id;

        public Integer gift_card_cnt;

        public Long end_time;

        public Builder setGiftId(Integer gift_id) {
            this.gift_id = gift_id;
            return this;
        }

        public Builder setGiftCardCnt(Integer gift_card_cnt) {
            this.gift_card_cnt = gift_card_cnt;
            return this;
        }

        public Builder setEndTime(Long end_time) {
            this.end_time = end_time;
            return this;
        }

        public VGiftCard build() {
            // No field is checked, so a card with every field null is valid, and getGiftCard in
            // BuyObjectRsp builds exactly that.
            return new VGiftCard(this.gift_id, this.gift_card_cnt, this.end_time, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_VGiftCard extends ProtoAdapter<VGiftCard> {
        public ProtoAdapter_VGiftCard() {
            // LENGTH_DELIMITED lets the card be embedded in a parent message as a length-prefixed
            // byte block.
            super(FieldEncoding.LENGTH_DELIMITED, VGiftCard.class);
        }

        public int encodedSize(VGiftCard vGiftCard) {
            // Must match encode exactly. Null fields contribute 0 bytes, so an empty card with no
            // unknown fields has size 0 and encodes to no bytes at all.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, vGiftCard.gift_id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, vGiftCard.gift_card_cnt) + ProtoAdapter.UINT64.encodedSizeWithTag(3, vGiftCard.end_time) + vGiftCard.unknownFields().size();
        }

        public void encode(ProtoWriter writer, VGiftCard vGiftCard) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, vGiftCard.gift_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, vGiftCard.gift_card_cnt);
            // The end time goes out as an unsigned varint, so a negative Long takes the full ten
            // bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, vGiftCard.end_time);
            writer.writeBytes(vGiftCard.unknownFields());
        }

        public VGiftCard decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage. Without that the
            // reader's nested length limit stays open and the parent message cannot continue
            // decoding.
            long a = reader.beginMessage();
            while (true) {
                int b = reader.nextTag();
                // -1 marks the end of this card's bytes, not of the whole input.
                if (b == -1) {
                    reader.endMessage(a);
                    return builder.build();
                } else if (b == 1) {
                    builder.setGiftId(ProtoAdapter.UINT32.decode(reader));
                } else if (b == 2) {
                    builder.setGiftCardCnt(ProtoAdapter.UINT32.decode(reader));
                } else if (b != 3) {
                    // unknown tag: keep its raw value
                    FieldEncoding c = reader.peekFieldEncoding();
                    // The wire type read ahead tells the raw adapter how many bytes to take, so
                    // unknown tags are skipped correctly and kept for re-encoding.
                    builder.addUnknownField(b, c, c.rawProtoAdapter().decode(reader));
                } else {
                    // Only tag 3 reaches here, because the check above diverts every other
                    // remaining tag.
                    builder.setEndTime(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        public VGiftCard redact(VGiftCard vGiftCard) {
            Builder newBuilder = vGiftCard.newBuilder();
            // Redacting keeps the three known fields and drops only the unknown fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public VGiftCard(Integer gift_id, Integer gift_card_cnt, Long end_time) {
        // Same as the full constructor with no unknown fields.
        this(gift_id, gift_card_cnt, end_time, ByteString.EMPTY);
    }

    public VGiftCard(Integer gift_id, Integer gift_card_cnt, Long end_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.gift_id = gift_id;
        this.gift_card_cnt = gift_card_cnt;
        this.end_time = end_time;
    }

    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VGiftCard)) {
            return false;
        }
        VGiftCard vGiftCard = (VGiftCard) obj;
        // Null-safe comparison per field, with unknown bytes included, so an equal pair must match
        // both in known values and in unrecognised tags.
        if (!unknownFields().equals(vGiftCard.unknownFields()) || !Internal.equals(this.gift_id, vGiftCard.gift_id) || !Internal.equals(this.gift_card_cnt, vGiftCard.gift_card_cnt) || !Internal.equals(this.end_time, vGiftCard.end_time)) {
            isEqual = false;
        }
        return isEqual;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Caches the result in the inherited field, and 0 stands for "not computed", so a hash of
        // exactly 0 is recomputed on each call. Changing a field's order here changes every hash
        // value.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.gift_id != null ? this.gift_id.hashCode() : 0)) * 37) + (this.gift_card_cnt != null ? this.gift_card_cnt.hashCode() : 0)) * 37) + (this.end_time != null ? this.end_time.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.gift_id != null) {
            sb.append(", gift_id=");
            sb.append(this.gift_id);
        }
        if (this.gift_card_cnt != null) {
            sb.append(", gift_card_cnt=");
            sb.append(this.gift_card_cnt);
        }
        if (this.end_time != null) {
            sb.append(", end_time=");
            sb.append(this.end_time);
        }
        // Drops the leading ", " of the first present field. For example, gift_id=7 and end_time=9
        // give "VGiftCard{gift_id=7, end_time=9}", and a card with no fields gives "VGiftCard{}".
        StringBuilder replace = sb.replace(0, 2, "VGiftCard{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Produces the same bytes the parent's adapter writes inside tag 5, but without the tag
        // and the length prefix.
        return ADAPTER.encode(this);
    }

    public static final VGiftCard parseFrom(byte[] bArr) throws IOException {
        // Throws IOException on truncated or malformed input.
        return ADAPTER.decode(bArr);
    }

    /**
     * Never null: an absent id and an explicit 0 both read as 0, and hasGiftId separates them.
     */
    public Integer getGiftId() {
        Integer num = this.gift_id;
        return num == null ? DEFAULT_GIFT_ID : num;
    }

    public Integer getGiftCardCnt() {
        Integer num = this.gift_card_cnt;
        return num == null ? DEFAULT_GIFT_CARD_CNT : num;
    }

    /**
     * Returns 0 when absent, and also when 0 was sent explicitly.
     */
    public Long getEndTime() {
        Long l = this.end_time;
        return l == null ? DEFAULT_END_TIME : l;
    }

    public boolean hasGiftId() {
        return this.gift_id != null;
    }

    public boolean hasGiftCardCnt() {
        return this.gift_card_cnt != null;
    }

    public boolean hasEndTime() {
        // True whenever tag 3 was decoded or set, even to 0.
        return this.end_time != null;
    }
}
