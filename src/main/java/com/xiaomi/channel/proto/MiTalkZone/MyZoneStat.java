/*
 * Defines a message of five optional unsigned 64-bit counters on the Wire protobuf runtime.
 * toByteArray and parseFrom convert between bytes and instances through the shared ADAPTER, whose
 * decode loop fills a Builder tag by tag and finishes with build(). Since no field is required, an
 * empty byte array decodes to an instance with every counter null; the get methods then report the
 * DEFAULT_ constants, 0, while the has methods tell absent from present. Tags outside 1 to 5
 * survive a decode-encode round trip as unknown fields.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class MyZoneStat extends Message<MyZoneStat, MyZoneStat.Builder> {
    public static final ProtoAdapter<MyZoneStat> ADAPTER = new ProtoAdapter_MyZoneStat();

    private static final long serialVersionUID = 0L;

    /**
     * Fallbacks used only by the get methods; the constructors and build() never apply them, so
     * unset fields stay null.
     */
    public static final Long DEFAULT_SIGNNUM = 0L;

    public static final Long DEFAULT_FEEDNUM = 0L;

    public static final Long DEFAULT_REPLY = 0L;

    public static final Long DEFAULT_BECOLLECTEDNUM = 0L;

    public static final Long DEFAULT_FOODSTAMPNUM = 0L;

    /**
     * Tags 1 to 5 all use unsigned 64-bit varints; a counter set to 0 still occupies two bytes on
     * the wire, while a null one is left out.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long signNum;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long feedNUm;

    /**
     * 回复数
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long reply;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long beCollectedNum;

    /**
     * The capitalized name is used as it stands in the builder, getter, has method and toString
     * output.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long FoodStampNum;

    public MyZoneStat(Long signNum, Long feedNUm, Long reply, Long beCollectedNum,
                      Long FoodStampNum) {
        this(signNum, feedNUm, reply, beCollectedNum, FoodStampNum, ByteString.EMPTY);
    }

    public MyZoneStat(Long signNum, Long feedNUm, Long reply, Long beCollectedNum,
                      Long FoodStampNum, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.signNum = signNum;
        this.feedNUm = feedNUm;
        this.reply = reply;
        this.beCollectedNum = beCollectedNum;
        this.FoodStampNum = FoodStampNum;
    }

    /**
     * Copies all five counters and the unknown fields, so changing one counter on the builder
     * keeps the rest of the message as it was.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.signNum = signNum;
        builder.feedNUm = feedNUm;
        builder.reply = reply;
        builder.beCollectedNum = beCollectedNum;
        builder.FoodStampNum = FoodStampNum;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MyZoneStat)) return false;
        MyZoneStat o = (MyZoneStat) other;
        // Compares unknown fields first, then each counter with the null-tolerant Internal.equals,
        // so null and 0 are different values.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(signNum, o.signNum)
                && com.squareup.wire.internal.Internal.equals(feedNUm, o.feedNUm)
                && com.squareup.wire.internal.Internal.equals(reply, o.reply)
                && com.squareup.wire.internal.Internal.equals(beCollectedNum, o.beCollectedNum)
                && com.squareup.wire.internal.Internal.equals(FoodStampNum, o.FoodStampNum);
    }

    @Override
    public int hashCode() {
        // Lazily cached in the base class field; a null counter adds 0 before the next
        // multiplication by 37, exactly as a counter of 0 does, so the two hash alike even though
        // equals tells them apart.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (signNum != null ? signNum.hashCode() : 0);
            result = result * 37 + (feedNUm != null ? feedNUm.hashCode() : 0);
            result = result * 37 + (reply != null ? reply.hashCode() : 0);
            result = result * 37 + (beCollectedNum != null ? beCollectedNum.hashCode() : 0);
            result = result * 37 + (FoodStampNum != null ? FoodStampNum.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // No field is printed unconditionally, so the builder may be empty; replace clamps its end
        // to the length and an instance with no counters prints "MyZoneStat{}". With signNum 3
        // only, ", signNum=3" becomes "MyZoneStat{signNum=3}".
        StringBuilder builder = new StringBuilder();
        if (signNum != null) {
            builder.append(", signNum=");
            builder.append(signNum);
        }
        if (feedNUm != null) {
            builder.append(", feedNUm=");
            builder.append(feedNUm);
        }
        if (reply != null) {
            builder.append(", reply=");
            builder.append(reply);
        }
        if (beCollectedNum != null) {
            builder.append(", beCollectedNum=");
            builder.append(beCollectedNum);
        }
        if (FoodStampNum != null) {
            builder.append(", FoodStampNum=");
            builder.append(FoodStampNum);
        }
        return builder.replace(0, 2, "MyZoneStat{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes the whole array as one message; an empty array gives an instance with all counters
     * null.
     */
    public static final MyZoneStat parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Null reads as DEFAULT_SIGNNUM, 0, and hasSignNum separates that from a sent 0; the four
     * getters below follow the same pattern.
     */
    public Long getSignNum() {
        return signNum==null?DEFAULT_SIGNNUM:signNum;
    }

    public Long getFeedNUm() {
        return feedNUm==null?DEFAULT_FEEDNUM:feedNUm;
    }

    /**
     * @return 回复数
     */
    public Long getReply() {
        return reply==null?DEFAULT_REPLY:reply;
    }

    public Long getBeCollectedNum() {
        return beCollectedNum==null?DEFAULT_BECOLLECTEDNUM:beCollectedNum;
    }

    public Long getFoodStampNum() {
        return FoodStampNum==null?DEFAULT_FOODSTAMPNUM:FoodStampNum;
    }

    /**
     * True exactly when the counter is non-null, even if its value is 0.
     */
    public boolean hasSignNum() {
        return signNum != null;
    }

    public boolean hasFeedNUm() {
        return feedNUm != null;
    }

    public boolean hasReply() {
        return reply != null;
    }

    public boolean hasBeCollectedNum() {
        return beCollectedNum != null;
    }

    public boolean hasFoodStampNum() {
        return FoodStampNum != null;
    }

    /**
     * Mutable holder filled by the setters or by decode; each setter returns the builder for
     * chaining and accepts null to clear a counter.
     */
    public static final class Builder extends Message.Builder<MyZoneStat, Builder> {
        public Long signNum;

        public Long feedNUm;

        public Long reply;

        public Long beCollectedNum;

        public Long FoodStampNum;

        public Builder setSignNum(Long signNum) {
            this.signNum = signNum;
            return this;
        }

        public Builder setFeedNUm(Long feedNUm) {
            this.feedNUm = feedNUm;
            return this;
        }

        public Builder setReply(Long reply) {
            this.reply = reply;
            return this;
        }

        public Builder setBeCollectedNum(Long beCollectedNum) {
            this.beCollectedNum = beCollectedNum;
            return this;
        }

        public Builder setFoodStampNum(Long FoodStampNum) {
            this.FoodStampNum = FoodStampNum;
            return this;
        }

        @Override
        public MyZoneStat build() {
            // No counter is required, so build never throws and any combination of nulls is
            // accepted.
            return new MyZoneStat(signNum, feedNUm, reply, beCollectedNum, FoodStampNum, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MyZoneStat extends ProtoAdapter<MyZoneStat> {
        public ProtoAdapter_MyZoneStat() {
            super(FieldEncoding.LENGTH_DELIMITED, MyZoneStat.class);
        }

        @Override
        public int encodedSize(MyZoneStat value) {
            // Five tagged varints plus the unknown bytes, matching encode field for field.
            // Counters 1, 0 and 300 in tags 1 to 3, the rest null, give 2 + 2 + 3 = 7 bytes: each
            // key is one byte, 1 and 0 take one byte, 300 takes two.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.signNum)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.feedNUm)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.reply)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.beCollectedNum)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.FoodStampNum)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MyZoneStat value) throws IOException {
            // Writes tags 1 to 5 in order, then the raw unknown fields, so the byte count agrees
            // with encodedSize.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.signNum);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.feedNUm);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.reply);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.beCollectedNum);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.FoodStampNum);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MyZoneStat decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag signals the end with -1; fields may arrive in any order, and a
            // tag repeated later overwrites the earlier value.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setSignNum(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setFeedNUm(ProtoAdapter.UINT64.decode(reader)); break;
                    case 3: builder.setReply(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.setBeCollectedNum(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.setFoodStampNum(ProtoAdapter.UINT64.decode(reader)); break;
                    // Any tag other than 1 to 5 is read by its wire encoding and kept raw for
                    // re-encoding.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Removes only the unknown fields; all five counters are kept as they are.
         */
        @Override
        public MyZoneStat redact(MyZoneStat value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
