/*
 * Defines an immutable Wire protobuf message with six optional fields under tags 1 to 6, one of
 * which nests a VGiftCard. Instances are made through Builder, either directly or from
 * newBuilder() on an existing message. The private adapter writes the fields in tag order, reads
 * tags into a fresh Builder, and keeps unrecognised tags as raw unknown fields so they survive
 * re-encoding. Getters return the DEFAULT_ constants, or an empty VGiftCard, for absent fields,
 * and the has methods tell absent apart from an explicit zero.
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

public final class BuyObjectRsp extends Message<BuyObjectRsp, BuyObjectRsp.Builder> {

    /**
     * The constructor hands this adapter to the Message base class, and parseFrom decodes through
     * it, so it is the single codec for this type.
     */
    public static final ProtoAdapter<BuyObjectRsp> ADAPTER = new ProtoAdapter_BuyObjectRsp();
    private static final long serialVersionUID = 0;

    /**
     * The DEFAULT_ constants are read only by the getters and never stored in a message, so an
     * absent field stays null and encode skips it.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_RETMSG = "";

    public static final Integer DEFAULT_USABLE_GEM_CNT = 0;

    public static final Long DEFAULT_USER_ASSET_TIMESTAMP = 0L;

    public static final Integer DEFAULT_USABLE_VIRTUAL_GEM_CNT = 0;

    /**
     * The tag numbers are the wire contract with already-encoded data, so they must not be
     * renumbered. UINT32 lands in a Java Integer, so values above Integer.MAX_VALUE read back as
     * negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer usable_gem_cnt;

    /**
     * UINT64 lands in a Java Long, so values above Long.MAX_VALUE read back as negative numbers.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long user_asset_timestamp;

    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.MiTalkMall.VGiftCard#ADAPTER")
    public final VGiftCard gift_card;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer usable_virtual_gem_cnt;

    /**
     * The unknown fields are copied as well, so a message rebuilt from this builder re-encodes
     * tags this class does not know.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.retMsg = retMsg;
        builder.usable_gem_cnt = usable_gem_cnt;
        builder.user_asset_timestamp = user_asset_timestamp;
        builder.gift_card = gift_card;
        builder.usable_virtual_gem_cnt = usable_virtual_gem_cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * All fields are public and build() checks none of them, so any field may stay null, and null
     * means the field is absent on the wire.
     */
    public static final class Builder extends Message.Builder<BuyObjectRsp, Builder> {

        public Integer retCode;

        public String retMsg;

        public Integer usable_gem_cnt;

        public Long user_asset_timestamp;

        public VGiftCard gift_card;

        public Integer usable_virtual_gem_cnt;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        public Builder setUsableGemCnt(Integer usable_gem_cnt) {
            this.usable_gem_cnt = usable_gem_cnt;
            return this;
        }

        public Builder setUserAssetTimestamp(Long user_asset_timestamp) {
            this.user_asset_timestamp = user_asset_timestamp;
            return this;
        }

        public Builder setGiftCard(VGiftCard gift_card) {
            this.gift_card = gift_card;
            return this;
        }

        public Builder setUsableVirtualGemCnt(Integer usable_virtual_gem_cnt) {
            this.usable_virtual_gem_cnt = usable_virtual_gem_cnt;
            return this;
        }

        public BuyObjectRsp build() {
            return new BuyObjectRsp(this.retCode, this.retMsg, this.usable_gem_cnt, this.user_asset_timestamp, this.gift_card, this.usable_virtual_gem_cnt, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BuyObjectRsp extends ProtoAdapter<BuyObjectRsp> {
        public ProtoAdapter_BuyObjectRsp() {
            // LENGTH_DELIMITED is the encoding used when this message sits inside another, as a
            // length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, BuyObjectRsp.class);
        }

        /**
         * Must agree byte for byte with encode. Wire's encodedSizeWithTag yields 0 for a null
         * value, so absent fields add nothing, and the raw unknown-field bytes are counted as they
         * are.
         */
        public int encodedSize(BuyObjectRsp buyObjectRsp) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, buyObjectRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, buyObjectRsp.retMsg) + ProtoAdapter.UINT32.encodedSizeWithTag(3, buyObjectRsp.usable_gem_cnt) + ProtoAdapter.UINT64.encodedSizeWithTag(4, buyObjectRsp.user_asset_timestamp) + VGiftCard.ADAPTER.encodedSizeWithTag(5, buyObjectRsp.gift_card) + ProtoAdapter.UINT32.encodedSizeWithTag(6, buyObjectRsp.usable_virtual_gem_cnt) + buyObjectRsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, BuyObjectRsp buyObjectRsp) throws IOException {
            // Fields go out in tag order, and the unknown fields are appended after the known
            // ones.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, buyObjectRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, buyObjectRsp.retMsg);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, buyObjectRsp.usable_gem_cnt);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, buyObjectRsp.user_asset_timestamp);
            VGiftCard.ADAPTER.encodeWithTag(writer, 5, buyObjectRsp.gift_card);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, buyObjectRsp.usable_virtual_gem_cnt);
            writer.writeBytes(buyObjectRsp.unknownFields());
        }

        public BuyObjectRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that must be passed back to endMessage, which closes
            // the nested length limit before the result is returned.
            long a = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the current message's bytes are used up.
                int b = reader.nextTag();
                if (b == -1) {
                    reader.endMessage(a);
                    return builder.build();
                } else if (b == 1) {
                    // If a tag appears more than once, each setter call overwrites the last, so
                    // the last value read wins.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (b == 2) {
                    builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                } else if (b == 3) {
                    builder.setUsableGemCnt(ProtoAdapter.UINT32.decode(reader));
                } else if (b == 4) {
                    builder.setUserAssetTimestamp(ProtoAdapter.UINT64.decode(reader));
                } else if (b == 5) {
                    // A repeated tag 5 replaces the earlier card with the later one.
                    builder.setGiftCard(VGiftCard.ADAPTER.decode(reader));
                } else if (b != 6) {
                    // unknown tag: keep its raw value
                    FieldEncoding c = reader.peekFieldEncoding();
                    // The peeked wire type (varint, fixed32, fixed64 or length-delimited) picks
                    // the raw adapter, so the field's bytes are consumed and kept without knowing
                    // its meaning.
                    builder.addUnknownField(b, c, c.rawProtoAdapter().decode(reader));
                } else {
                    // Reached only for tag 6, because the branch above handles every tag other
                    // than 6.
                    builder.setUsableVirtualGemCnt(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        /**
         * No field here is marked for redaction, so redacting only redacts the nested card and
         * drops the unknown fields.
         */
        public BuyObjectRsp redact(BuyObjectRsp buyObjectRsp) {
            Builder newBuilder = buyObjectRsp.newBuilder();
            if (newBuilder.gift_card != null) {
                newBuilder.gift_card = VGiftCard.ADAPTER.redact(newBuilder.gift_card);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public BuyObjectRsp(Integer retCode, String retMsg, Integer usable_gem_cnt, Long user_asset_timestamp, VGiftCard gift_card, Integer usable_virtual_gem_cnt) {
        this(retCode, retMsg, usable_gem_cnt, user_asset_timestamp, gift_card, usable_virtual_gem_cnt, ByteString.EMPTY);
    }

    /**
     * Stores the given references as they are. The unknown bytes become part of equality, the hash
     * and the encoded output.
     */
    public BuyObjectRsp(Integer retCode, String retMsg, Integer usable_gem_cnt, Long user_asset_timestamp, VGiftCard gift_card, Integer usable_virtual_gem_cnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        this.usable_gem_cnt = usable_gem_cnt;
        this.user_asset_timestamp = user_asset_timestamp;
        this.gift_card = gift_card;
        this.usable_virtual_gem_cnt = usable_virtual_gem_cnt;
    }

    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BuyObjectRsp)) {
            return false;
        }
        BuyObjectRsp buyObjectRsp = (BuyObjectRsp) obj;
        // Internal.equals treats two nulls as equal. Unknown fields are compared too, so two
        // messages with the same known fields but different unknown bytes are unequal.
        if (!unknownFields().equals(buyObjectRsp.unknownFields()) || !Internal.equals(this.retCode, buyObjectRsp.retCode) || !Internal.equals(this.retMsg, buyObjectRsp.retMsg) || !Internal.equals(this.usable_gem_cnt, buyObjectRsp.usable_gem_cnt) || !Internal.equals(this.user_asset_timestamp, buyObjectRsp.user_asset_timestamp) || !Internal.equals(this.gift_card, buyObjectRsp.gift_card) || !Internal.equals(this.usable_virtual_gem_cnt, buyObjectRsp.usable_virtual_gem_cnt)) {
            isEqual = false;
        }
        return isEqual;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // hash that truly is 0 is recomputed on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = (((((((((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37) + (this.usable_gem_cnt != null ? this.usable_gem_cnt.hashCode() : 0)) * 37) + (this.user_asset_timestamp != null ? this.user_asset_timestamp.hashCode() : 0)) * 37) + (this.gift_card != null ? this.gift_card.hashCode() : 0)) * 37) + (this.usable_virtual_gem_cnt != null ? this.usable_virtual_gem_cnt.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.retCode != null) {
            sb.append(", retCode=");
            sb.append(this.retCode);
        }
        if (this.retMsg != null) {
            sb.append(", retMsg=");
            sb.append(this.retMsg);
        }
        if (this.usable_gem_cnt != null) {
            sb.append(", usable_gem_cnt=");
            sb.append(this.usable_gem_cnt);
        }
        if (this.user_asset_timestamp != null) {
            sb.append(", user_asset_timestamp=");
            sb.append(this.user_asset_timestamp);
        }
        if (this.gift_card != null) {
            sb.append(", gift_card=");
            sb.append(this.gift_card);
        }
        if (this.usable_virtual_gem_cnt != null) {
            sb.append(", usable_virtual_gem_cnt=");
            sb.append(this.usable_virtual_gem_cnt);
        }
        // Every appended part begins with ", ", and the replace swaps the first such pair for the
        // header. For example, retCode=0 and retMsg="ok" give ", retCode=0, retMsg=ok", which
        // becomes "BuyObjectRsp{retCode=0, retMsg=ok}". With all fields null the builder is empty,
        // replace clamps its end to length 0, and the result is "BuyObjectRsp{}".
        StringBuilder replace = sb.replace(0, 2, "BuyObjectRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final BuyObjectRsp parseFrom(byte[] bArr) throws IOException {
        // Throws IOException when the bytes are not a well-formed message.
        return ADAPTER.decode(bArr);
    }

    /**
     * Never returns null: an absent retCode reads as 0, the same as an explicit 0, so use
     * hasRetCode to tell the two apart.
     */
    public Integer getRetCode() {
        Integer num = this.retCode;
        return num == null ? DEFAULT_RETCODE : num;
    }

    public String getRetMsg() {
        String str = this.retMsg;
        return str == null ? DEFAULT_RETMSG : str;
    }

    public Integer getUsableGemCnt() {
        Integer num = this.usable_gem_cnt;
        return num == null ? DEFAULT_USABLE_GEM_CNT : num;
    }

    public Long getUserAssetTimestamp() {
        Long l = this.user_asset_timestamp;
        return l == null ? DEFAULT_USER_ASSET_TIMESTAMP : l;
    }

    public VGiftCard getGiftCard() {
        VGiftCard vGiftCard = this.gift_card;
        // Each call on a message without a card builds a new empty VGiftCard. The results are
        // equal to one another but are not the same instance.
        return vGiftCard == null ? new VGiftCard.Builder().build() : vGiftCard;
    }

    public Integer getUsableVirtualGemCnt() {
        Integer num = this.usable_virtual_gem_cnt;
        return num == null ? DEFAULT_USABLE_VIRTUAL_GEM_CNT : num;
    }

    public boolean hasRetCode() {
        // True even when the peer sent 0 explicitly, because decoding stores any value it reads,
        // zero included.
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasUsableGemCnt() {
        return this.usable_gem_cnt != null;
    }

    public boolean hasUserAssetTimestamp() {
        return this.user_asset_timestamp != null;
    }

    public boolean hasGiftCard() {
        return this.gift_card != null;
    }

    public boolean hasUsableVirtualGemCnt() {
        return this.usable_virtual_gem_cnt != null;
    }
}
