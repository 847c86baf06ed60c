/*
 * Holds a refund notice for a red packet as an immutable Wire protobuf message. It has eleven
 * optional fields with tags 1 to 11, plus any unrecognised fields, which are kept as raw bytes.
 * Instances come from Builder, from the constructors, or from the nested adapter's decode, which
 * reads tags from a ProtoReader into a Builder and then calls build. The same adapter, reached
 * through ADAPTER, writes the fields back in tag order, so toByteArray and parseFrom round-trip a
 * message together with its unknown fields. Getters replace a null field with its DEFAULT_
 * constant, and the has methods report whether the field was set at all.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 红包退款提醒
 */
public final class RedPacketRefundMessage extends Message<RedPacketRefundMessage, RedPacketRefundMessage.Builder> {
    /**
     * The one shared codec for this type; the constructors hand it to Message, and toByteArray and
     * parseFrom both go through it.
     */
    public static final ProtoAdapter<RedPacketRefundMessage> ADAPTER = new ProtoAdapter_RedPacketRefundMessage();

    private static final long serialVersionUID = 0L;

    /**
     * These are the values the getters return when a field is null. They are never written to the
     * wire or filled in on decode, so a decoded message keeps null for every tag that was absent.
     */
    public static final Long DEFAULT_REFUNDTIME = 0L;
    public static final Double DEFAULT_REFUNDAMOUNT = 0.0d;

    public static final Double DEFAULT_REDPACKETAMOUNT = 0.0d;
    public static final Integer DEFAULT_TYPE = 0;

    public static final Long DEFAULT_RECEIVETIME = 0L;

    public static final String DEFAULT_CONTENT = "";
    public static final String DEFAULT_DESC = "";

    public static final String DEFAULT_PACKETID = "";

    public static final String DEFAULT_REFUNDPLACE = "";
    public static final String DEFAULT_TIMELINESS = "";

    public static final String DEFAULT_TITLE = "";

    /**
     * 红包标题
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    /**
     * 红包id
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String packetId;

    /**
     * Tag 3 string. Like every field here it may be null, which means the tag was absent on decode
     * or was not set on the Builder.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;

    /**
     * 退款相关描述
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
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double refundAmount;

    /**
     * 退款到哪个账户
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String refundPlace;

    /**
     * 退款时效
     */
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String timeLiness;

    /**
     * Tag 8 is read and written as unsigned 32-bit but held in a signed Integer, so wire values
     * above Integer.MAX_VALUE come back negative. The fields are declared out of tag order; only
     * the tag numbers in the annotations and in the adapter decide the wire layout.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;


    /**
     * 收到时间
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long receiveTime;



    /**
     * 红包金额
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double redPacketAmount;



    /**
     * Builds a message with no unknown fields. The parameters follow tag order 1 to 11, and some
     * neighbours share a type (refundAmount and redPacketAmount are both Double), so swapping two
     * arguments still compiles and silently stores each value under the wrong tag.
     */
    public RedPacketRefundMessage(String title, String packetId, String content, String desc, Long refundTime, Double refundAmount, Double redPacketAmount, Integer type, Long receiveTime, String refundPlace, String timeLiness) {
        this(title, packetId, content, desc, refundTime, refundAmount, redPacketAmount, type, receiveTime, refundPlace, timeLiness, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, nulls included, with no checks. unknownFields carries the
     * bytes for tags this class does not recognise, so they survive a decode and re-encode.
     */
    public RedPacketRefundMessage(String title, String packetId, String content, String desc, Long refundTime, Double refundAmount, Double redPacketAmount, Integer type, Long receiveTime, String refundPlace, String timeLiness, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.title = title;
        this.packetId = packetId;
        this.content = content;
        this.desc = desc;
        this.refundTime = refundTime;
        this.refundAmount = refundAmount;
        this.redPacketAmount = redPacketAmount;
        this.type = type;
        this.receiveTime = receiveTime;
        this.refundPlace = refundPlace;
        this.timeLiness = timeLiness;
    }

    /**
     * Copies every field and the unknown-field bytes into a fresh Builder. Changes made on that
     * Builder never touch this instance, and build yields a new message.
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
        builder.receiveTime = this.receiveTime;
        builder.refundPlace = this.refundPlace;
        builder.timeLiness = this.timeLiness;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * A mutable holder used both by callers and by decode. The public fields and the chaining
     * setters write the same state, and any field left unset stays null in the built message.
     */
    public static final class Builder extends Message.Builder<RedPacketRefundMessage, Builder> {
        public String title;
        public String packetId;

        public String content;
        public String desc;
        public Long refundTime;
        public Double refundAmount;
        public Double redPacketAmount;
        public Integer type;
        public Long receiveTime;
        public String refundPlace;
        public String timeLiness;

        public Builder() {
        }

        /**
         * Each setter overwrites the previous value and returns this for chaining. decode relies
         * on this, so a tag repeated in the input keeps its last value.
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

        public Builder setRefundAmount(Double refundAmount) {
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

        public Builder setReceiveTime(Long receiveTime) {
            this.receiveTime = receiveTime;
            return this;
        }

        public Builder setRefundPlace(String refundPlace) {
            this.refundPlace = refundPlace;
            return this;
        }

        public Builder setTimeLiness(String timeLiness) {
            this.timeLiness = timeLiness;
            return this;
        }

        /**
         * Passes the current values and the accumulated unknown fields to the full constructor.
         * Nothing is validated, so any combination of null fields is accepted.
         */
        @Override
        public RedPacketRefundMessage build() {
            return new RedPacketRefundMessage(title, packetId, content, desc, refundTime, refundAmount, redPacketAmount,type,receiveTime,refundPlace,timeLiness, super.buildUnknownFields());
        }
    }

    /**
     * Codec for the whole message, which is length-delimited when nested. encodedSize and encode
     * must list the same tags with the same adapters, or the length prefix written for a nested
     * message will not match its bytes.
     */
    private static final class ProtoAdapter_RedPacketRefundMessage extends ProtoAdapter<RedPacketRefundMessage> {
        public ProtoAdapter_RedPacketRefundMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, RedPacketRefundMessage.class);
        }

        /**
         * Sums the size of each tagged field plus the raw unknown bytes; a null field adds
         * nothing. For example, with only title "ab" set: 1 tag byte + 1 length byte + 2 content
         * bytes = 4.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(RedPacketRefundMessage value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.title) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, value.packetId) +
                    ProtoAdapter.STRING.encodedSizeWithTag(3, value.content) +
                    ProtoAdapter.STRING.encodedSizeWithTag(4, value.desc) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(5, value.refundTime) +
                    ProtoAdapter.DOUBLE.encodedSizeWithTag(6, value.refundAmount) +
                    ProtoAdapter.DOUBLE.encodedSizeWithTag(7, value.redPacketAmount) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(8, value.type) +
                    ProtoAdapter.UINT64.encodedSizeWithTag(9, value.receiveTime) +
                    ProtoAdapter.STRING.encodedSizeWithTag(10, value.refundPlace) +
                    ProtoAdapter.STRING.encodedSizeWithTag(11, value.timeLiness) +
                    value.unknownFields().size();
        }

        /**
         * Writes the fields in tag order 1 to 11, skipping nulls, then appends the unknown fields
         * verbatim. As a result, unrecognised tags end up after all known ones, wherever they
         * appeared in the input.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, RedPacketRefundMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.packetId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.desc);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.refundTime);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 6, value.refundAmount);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 7, value.redPacketAmount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.receiveTime);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.refundPlace);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.timeLiness);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Fills a fresh Builder from the reader one tag at a time until this message ends, then
         * builds it. A known tag that never appears leaves its field null.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public RedPacketRefundMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token scopes the reader to this message and must be passed to endMessage once
            // nextTag signals the end.
            long token = reader.beginMessage();
            while (true) {
                // Returns -1 once this message's bytes are used up, which ends the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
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
                            builder.setRefundAmount(ProtoAdapter.DOUBLE.decode(reader));
                            break;
                        case 7:
                            builder.setRedPacketAmount(ProtoAdapter.DOUBLE.decode(reader));
                            break;
                        case 8:
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 9:
                            builder.setReceiveTime(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 10:
                            builder.setRefundPlace(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 11:
                            builder.setTimeLiness(ProtoAdapter.STRING.decode(reader));
                            break;
                        // Tags other than 1 to 11 are read with the raw adapter for their wire
                        // encoding and stored on the Builder. They are kept rather than dropped,
                        // and they reappear in encode, equals and hashCode.
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Returns a copy with only the unknown fields removed; none of the eleven known fields is
         * cleared.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public RedPacketRefundMessage redact(RedPacketRefundMessage value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Two messages are equal only if their unknown bytes and all eleven fields match, with null
     * equal only to null. Double fields compare by Double.equals, so NaN equals NaN while 0.0 and
     * -0.0 differ.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RedPacketRefundMessage)) {
            return false;
        }
        RedPacketRefundMessage o = (RedPacketRefundMessage) other;
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.title, o.title) && com.squareup.wire.internal.Internal.equals(this.packetId, o.packetId) && com.squareup.wire.internal.Internal.equals(this.content, o.content) && com.squareup.wire.internal.Internal.equals(this.desc, o.desc) && com.squareup.wire.internal.Internal.equals(this.refundTime, o.refundTime) && com.squareup.wire.internal.Internal.equals(this.refundAmount, o.refundAmount) && com.squareup.wire.internal.Internal.equals(this.redPacketAmount, o.redPacketAmount) && com.squareup.wire.internal.Internal.equals(this.type, o.type) && com.squareup.wire.internal.Internal.equals(this.receiveTime, o.receiveTime) && com.squareup.wire.internal.Internal.equals(this.refundPlace, o.refundPlace) && com.squareup.wire.internal.Internal.equals(this.timeLiness, o.timeLiness);
    }

    /**
     * Caches the result in the hashCode field inherited from Message, where 0 means not yet
     * computed; a message that really hashes to 0 is recomputed on every call. Each step
     * multiplies the running value by 37 and adds the next field's hash, with null counting as 0,
     * in the same order that equals compares the fields.
     */
    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = (((((((((((((((((((((unknownFields().hashCode() * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37) + (this.packetId != null ? this.packetId.hashCode() : 0)) * 37) + (this.content != null ? this.content.hashCode() : 0)) * 37) + (this.desc != null ? this.desc.hashCode() : 0)) * 37) + (this.refundTime != null ? this.refundTime.hashCode() : 0)) * 37) + (this.refundAmount != null ? this.refundAmount.hashCode() : 0)) * 37) + (this.redPacketAmount != null ? this.redPacketAmount.hashCode() : 0)) * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.receiveTime != null ? this.receiveTime.hashCode() : 0)) * 37) + (this.refundPlace != null ? this.refundPlace.hashCode() : 0)) * 37) + (this.timeLiness != null ? this.timeLiness.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Appends only the non-null fields, each with a leading ", ", in tag order.
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.title != null) {
            builder.append(", title=");
            builder.append(this.title);
        }

        if (this.packetId != null) {
            builder.append(", packetId=");
            builder.append(this.packetId);
        }
        if (this.content != null) {
            builder.append(", content=");
            builder.append(this.content);
        }
        if (this.desc != null) {
            builder.append(", desc=");
            builder.append(this.desc);
        }
        if (this.refundTime != null) {
            builder.append(", refundTime=");
            builder.append(this.refundTime);
        }
        if (this.refundAmount != null) {
            builder.append(", refundAmount=");
            builder.append(this.refundAmount);
        }
        if (this.redPacketAmount != null) {
            builder.append(", redPacketAmount=");
            builder.append(this.redPacketAmount);
        }
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.receiveTime != null) {
            builder.append(", receiveTime=");
            builder.append(this.receiveTime);
        }
        if (this.refundPlace != null) {
            builder.append(", refundPlace=");
            builder.append(this.refundPlace);
        }

        if (this.timeLiness != null) {
            builder.append(", timeLiness=");
            builder.append(this.timeLiness);
        }
        // Replacing the first two characters swaps the first field's leading ", " for the class
        // name and a brace. For example, with only title "a" set, ", title=a" becomes
        // "RedPacketRefundMessage{title=a}". With no fields set the builder is empty and the
        // result is "RedPacketRefundMessage{}".
        return builder.replace(0, 2, "RedPacketRefundMessage{").append('}').toString();
    }
    /**
     * Encodes through ADAPTER, which sizes the message with encodedSize and then writes it with
     * encode.
     */
    public byte[] toByteArray() {
        return RedPacketRefundMessage.ADAPTER.encode(this);
    }

    /**
     * Decodes the whole byte array as one message; malformed or truncated input raises IOException
     * instead of returning a partial message.
     */
    public static final RedPacketRefundMessage parseFrom(byte[] data) throws IOException {
        return RedPacketRefundMessage.ADAPTER.decode(data);
    }

    /**
     * Each getter returns its field, or the DEFAULT_ constant when the field is null. A caller
     * therefore cannot tell an absent field from one set to the default; the matching has method
     * tells them apart.
     */
    public String getTitle() {
        return title == null ? DEFAULT_TITLE : title;
    }
    public String getPacketId(){
        return packetId == null ? DEFAULT_PACKETID : packetId;
    }

    public String getContent() {
        return content == null ? DEFAULT_CONTENT : content;
    }

    public String getDesc() {
        return desc == null ? DEFAULT_DESC : desc;
    }

    /**
     * For example, a message decoded from input without tag 5 and one carrying refundTime 0 both
     * return 0 here; only hasRefundTime differs.
     */
    public Long getRefundTime() {
        return refundTime == null ? DEFAULT_REFUNDTIME : refundTime;
    }

    public Double getRefundAmount() {
        return refundAmount == null ? DEFAULT_REFUNDAMOUNT : refundAmount;
    }

    public Double getRedPacketAmount(){
        return redPacketAmount == null ? DEFAULT_REDPACKETAMOUNT : redPacketAmount;
    }

    public Integer getType() {
        return type == null ? DEFAULT_TYPE : type;
    }

    public Long getReceiveTime() {
        return receiveTime == null ? DEFAULT_RECEIVETIME : receiveTime;
    }

    public String getRefundPlace() {
        return refundPlace == null ? DEFAULT_CONTENT : refundPlace;
    }

    public String getTimeLiness() {
        return timeLiness == null ? DEFAULT_CONTENT : timeLiness;
    }


    /**
     * True only when the field is non-null. After decode this means the tag appeared in the input,
     * even if it carried an empty string or 0.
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
    /**
     * Like the other has methods, this only checks for null and never compares against
     * DEFAULT_REDPACKETAMOUNT.
     */
    public boolean hasRedPacketAmount(){
        return this.redPacketAmount != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasReceiveTime() {
        return this.receiveTime != null;
    }

    public boolean hasRefundPlace() {
        return this.refundPlace != null;
    }

    public boolean hasTimeLiness() {
        return this.timeLiness != null;
    }


}
