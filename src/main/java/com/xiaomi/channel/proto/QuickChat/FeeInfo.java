/*
 * Holds one fee option as an immutable Wire protocol-buffer message: five unsigned 32-bit counters
 * and a repeated list of MultiSubtitle records, with conversion to and from bytes. Instances come
 * from the nested Builder or from the private adapter, whose decode loop feeds each field read
 * from the wire into a Builder and calls build() when the message ends. toByteArray and parseFrom
 * both go through the shared static ADAPTER, whose encode writes tags 1 to 6 in ascending order
 * and then any unknown fields kept from decoding. Getters replace unset scalars with zero
 * defaults, and the has-methods report whether a field is non-null.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FeeInfo extends Message<FeeInfo, FeeInfo.Builder> {
    /**
     * One adapter instance is shared by the constructor (handed to the superclass), toByteArray,
     * parseFrom and FeeList, which uses it for every element of its list.
     */
    public static final ProtoAdapter<FeeInfo> ADAPTER = new ProtoAdapter_FeeInfo();
    /**
     * These zero defaults are only returned by the getters; decoding never fills them in, so a
     * message read without a field keeps null there.
     */
    public static final Integer DEFAULT_CARDCNT = 0;
    public static final Integer DEFAULT_DURATION = 0;
    public static final Integer DEFAULT_FEE = 0;
    public static final Integer DEFAULT_FEEID = 0;
    public static final Integer DEFAULT_GEMCNT = 0;
    private static final long serialVersionUID = 0;
    /**
     * Tags are the wire field numbers and are declared out of order here; the adapter writes them
     * in ascending order no matter how the fields are declared.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer cardCnt;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer duration;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer fee;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer feeId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer gemCnt;
    /**
     * Each tag-5 record on the wire becomes one element of this list, in the order it was read.
     */
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.QuickChat.MultiSubtitle#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MultiSubtitle> multi_subtitle;

    public FeeInfo(Integer feeId2, Integer gemCnt2, Integer fee2, Integer duration2, List<MultiSubtitle> multi_subtitle2, Integer cardCnt2) {
        this(feeId2, gemCnt2, fee2, duration2, multi_subtitle2, cardCnt2, ByteString.EMPTY);
    }

    /**
     * The superclass keeps the unknownFields bytes, and encode writes them back unchanged, so
     * fields this class does not know survive a decode-then-encode round trip.
     */
    public FeeInfo(Integer feeId2, Integer gemCnt2, Integer fee2, Integer duration2, List<MultiSubtitle> multi_subtitle2, Integer cardCnt2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.feeId = feeId2;
        this.gemCnt = gemCnt2;
        this.fee = fee2;
        this.duration = duration2;
        // Passing the list through Wire's immutableCopyOf keeps the message's list from being
        // changed afterwards, which equals and the cached hashCode depend on.
        this.multi_subtitle = Internal.immutableCopyOf("multi_subtitle", multi_subtitle2);
        this.cardCnt = cardCnt2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.feeId = this.feeId;
        builder.gemCnt = this.gemCnt;
        builder.fee = this.fee;
        builder.duration = this.duration;
        // The builder gets a mutable copy, so adding elements there does not touch this message's
        // list.
        builder.multi_subtitle = Internal.copyOf("multi_subtitle", this.multi_subtitle);
        builder.cardCnt = this.cardCnt;
        // Carrying the unknown fields over means a message rebuilt from this builder still
        // re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeeInfo)) {
            return false;
        }
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different preserved extra bytes are not equal.
        FeeInfo o = (FeeInfo) other;
        // Scalars are compared null-safely with Internal.equals.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.feeId, o.feeId) || !Internal.equals(this.gemCnt, o.gemCnt) || !Internal.equals(this.fee, o.fee) || !Internal.equals(this.duration, o.duration) || !this.multi_subtitle.equals(o.multi_subtitle) || !Internal.equals(this.cardCnt, o.cardCnt)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // result that happens to be 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            // A null scalar field hashes as 0.
            result = (((((((((((unknownFields().hashCode() * 37) + (this.feeId != null ? this.feeId.hashCode() : 0)) * 37) + (this.gemCnt != null ? this.gemCnt.hashCode() : 0)) * 37) + (this.fee != null ? this.fee.hashCode() : 0)) * 37) + (this.duration != null ? this.duration.hashCode() : 0)) * 37) + this.multi_subtitle.hashCode()) * 37) + (this.cardCnt != null ? this.cardCnt.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with a comma and space so the last step can swap the first two
        // characters for the class prefix; for example feeId=1 with everything else unset and no
        // subtitles yields FeeInfo{feeId=1, gemCnt=null, fee=null, duration=null, cardCnt=null}.
        builder.append(", feeId=");
        builder.append(this.feeId);
        builder.append(", gemCnt=");
        builder.append(this.gemCnt);
        builder.append(", fee=");
        builder.append(this.fee);
        builder.append(", duration=");
        builder.append(this.duration);
        // The list is shown only when non-empty, while the scalars are printed even when null.
        if (!this.multi_subtitle.isEmpty()) {
            builder.append(", multi_subtitle=");
            builder.append(this.multi_subtitle);
        }
        builder.append(", cardCnt=");
        builder.append(this.cardCnt);
        return builder.replace(0, 2, "FeeInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FeeInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_FeeInfo extends ProtoAdapter<FeeInfo> {
        public ProtoAdapter_FeeInfo() {
            // LENGTH_DELIMITED makes a FeeInfo embedded in another message, such as FeeList,
            // appear as a length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, FeeInfo.class);
        }

        @Override
        public int encodedSize(FeeInfo value) {
            // Sums each field's tagged size plus the raw unknown bytes, and an unset field adds 0.
            // For example feeId=1 alone costs 2 bytes: one key byte for tag 1 and one varint byte
            // for the value. The result must agree with encode, because a nested FeeInfo's length
            // prefix is taken from this figure.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.feeId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.gemCnt) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.fee) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.duration) + MultiSubtitle.ADAPTER.asRepeated().encodedSizeWithTag(5, value.multi_subtitle) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.cardCnt) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeeInfo value) throws IOException {
            // encodeWithTag skips null fields, so only set fields appear on the wire.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.feeId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.gemCnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.fee);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.duration);
            MultiSubtitle.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.multi_subtitle);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.cardCnt);
            // Unknown fields always go last, after all known tags, whatever position they had in
            // the input.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeeInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go to endMessage once nextTag returns -1 at the end
            // of this message's bytes; this bounds the reading when the FeeInfo is nested.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    // A scalar seen more than once is overwritten, so the last value on the wire
                    // wins.
                    builder.setFeeId(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag == 2) {
                    builder.setGemCnt(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag == 3) {
                    builder.setFee(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag == 4) {
                    builder.setDuration(ProtoAdapter.UINT32.decode(reader));
                } else if (nextTag == 5) {
                    // Each occurrence decodes one nested MultiSubtitle and appends it, keeping
                    // wire order.
                    builder.multi_subtitle.add(MultiSubtitle.ADAPTER.decode(reader));
                } else if (nextTag != 6) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setCardCnt(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public FeeInfo redact(FeeInfo value) {
            // Redaction starts from a copy of the message, redacts each subtitle through its own
            // adapter and drops the unknown fields; scalar values pass through unchanged.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.multi_subtitle, MultiSubtitle.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Integer getFeeId() {
        Integer num = this.feeId;
        // Returns 0 when the field was never set, so only hasFeeId can tell an unset field from an
        // explicit 0.
        return num == null ? DEFAULT_FEEID : num;
    }

    public Integer getGemCnt() {
        Integer num = this.gemCnt;
        return num == null ? DEFAULT_GEMCNT : num;
    }

    public Integer getFee() {
        Integer num = this.fee;
        return num == null ? DEFAULT_FEE : num;
    }

    public Integer getDuration() {
        Integer num = this.duration;
        return num == null ? DEFAULT_DURATION : num;
    }

    public List<MultiSubtitle> getMultiSubtitleList() {
        List<MultiSubtitle> list = this.multi_subtitle;
        return list == null ? new ArrayList<>() : list;
    }

    public Integer getCardCnt() {
        Integer num = this.cardCnt;
        return num == null ? DEFAULT_CARDCNT : num;
    }

    public boolean hasFeeId() {
        return this.feeId != null;
    }

    public boolean hasGemCnt() {
        return this.gemCnt != null;
    }

    public boolean hasFee() {
        return this.fee != null;
    }

    public boolean hasDuration() {
        return this.duration != null;
    }

    public boolean hasMultiSubtitleList() {
        return this.multi_subtitle != null;
    }

    public boolean hasCardCnt() {
        return this.cardCnt != null;
    }

    public static final class Builder extends Message.Builder<FeeInfo, Builder> {
        public Integer cardCnt;
        public Integer duration;
        public Integer fee;
        public Integer feeId;
        public Integer gemCnt;
        /**
         * Starts as an empty mutable list, so decode and addAllMultiSubtitle can append to it
         * directly.
         */
        public List<MultiSubtitle> multi_subtitle = Internal.newMutableList();

        public Builder setFeeId(Integer feeId2) {
            this.feeId = feeId2;
            return this;
        }

        public Builder setGemCnt(Integer gemCnt2) {
            this.gemCnt = gemCnt2;
            return this;
        }

        public Builder setFee(Integer fee2) {
            this.fee = fee2;
            return this;
        }

        public Builder setDuration(Integer duration2) {
            this.duration = duration2;
            return this;
        }

        /**
         * Appends to the current list; build() copies it.
         */
        public Builder addAllMultiSubtitle(List<MultiSubtitle> multi_subtitle2) {
            // Rejects null elements before they are appended.
            Internal.checkElementsNotNull((List<?>) multi_subtitle2);
            this.multi_subtitle.addAll(multi_subtitle2);
            return this;
        }

        public Builder setCardCnt(Integer cardCnt2) {
            this.cardCnt = cardCnt2;
            return this;
        }

        @Override
        public FeeInfo build() {
            // buildUnknownFields gathers the extra fields added by decode or newBuilder into one
            // ByteString for the new message.
            return new FeeInfo(this.feeId, this.gemCnt, this.fee, this.duration, this.multi_subtitle, this.cardCnt, super.buildUnknownFields());
        }
    }
}
