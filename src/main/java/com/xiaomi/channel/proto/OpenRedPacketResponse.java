/*
 * Defines an immutable protocol buffer message of seven fields, one of them a nested RedPacketInfo
 * message, together with its Wire adapter, its Builder, and accessors that never return null.
 * Bytes come in through parseFrom, which hands them to the adapter's decode; decode feeds each tag
 * to a Builder setter and finishes with build. build checks no field, so any field, ret_code
 * included, may be null on a parsed or built message. The get methods turn null into a default,
 * and the has methods report presence, so callers can tell an explicit 0 from an absent field.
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

public final class OpenRedPacketResponse extends Message<OpenRedPacketResponse, OpenRedPacketResponse.Builder> {
    /**
     * One shared adapter, used by parseFrom and by the base class for encoding.
     */
    public static final ProtoAdapter<OpenRedPacketResponse> ADAPTER = new ProtoAdapter_OpenRedPacketResponse();
    /**
     * These zero and false values are what the get methods return when a field is absent.
     */
    public static final Long DEFAULT_CURR_TIMESTAMP = Long.valueOf(0);
    public static final Integer DEFAULT_PACKET_TYPE = Integer.valueOf(0);
    public static final Boolean DEFAULT_VERIFIED = Boolean.valueOf(false);
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final Integer DEFAULT_AMOUNT = Integer.valueOf(0);
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);

    private static final long serialVersionUID = 0;

    /**
     * Declared first but carries tag 7; encode and encodedSize order the fields by tag, not by
     * declaration.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long curr_timestamp;

    /**
     * build performs no presence check, so ret_code can be null; equals, hashCode and getRetCode
     * all handle that. As a UINT32, a wire value above 2147483647 reads back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer amount;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean verified;

    /**
     * Nested message, encoded and decoded by RedPacketInfo.ADAPTER as a length-delimited field.
     */
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.RedPacketInfo#ADAPTER")
    public final RedPacketInfo red_packet_info;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer packet_type;

    /**
     * Creates the message with no unknown bytes and checks no field for null.
     */
    public OpenRedPacketResponse(Integer ret_code, Integer amount, Integer status, Boolean verified, RedPacketInfo red_packet_info, Integer packet_type, Long curr_timestamp) {
        this(ret_code, amount, status, verified, red_packet_info, packet_type, curr_timestamp, ByteString.EMPTY);
    }

    public OpenRedPacketResponse(Integer ret_code, Integer amount, Integer status, Boolean verified, RedPacketInfo red_packet_info, Integer packet_type, Long curr_timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.amount = amount;
        this.status = status;
        this.verified = verified;
        this.red_packet_info = red_packet_info;
        this.packet_type = packet_type;
        this.curr_timestamp = curr_timestamp;
    }

    /**
     * Copies all fields and the unknown bytes; the nested RedPacketInfo is passed by reference,
     * not rebuilt.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.amount = this.amount;
        builder.status = this.status;
        builder.verified = this.verified;
        builder.red_packet_info = this.red_packet_info;
        builder.packet_type = this.packet_type;
        builder.curr_timestamp = this.curr_timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Value equality over the unknown bytes and all seven fields; red_packet_info is compared
     * through its own equals.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OpenRedPacketResponse)) {
            return false;
        }
        OpenRedPacketResponse openRedPacketResponse = (OpenRedPacketResponse) obj;
        // Every field, ret_code included, uses a null-tolerant comparison.
        return (unknownFields().equals(openRedPacketResponse.unknownFields()) && Internal.equals(this.ret_code, openRedPacketResponse.ret_code) && Internal.equals(this.amount, openRedPacketResponse.amount) && Internal.equals(this.status, openRedPacketResponse.status) && Internal.equals(this.verified, openRedPacketResponse.verified) && Internal.equals(this.red_packet_info, openRedPacketResponse.red_packet_info) && Internal.equals(this.packet_type, openRedPacketResponse.packet_type) && Internal.equals(this.curr_timestamp, openRedPacketResponse.curr_timestamp)) ? true : false;
    }

    public int hashCode() {
        // Uses the same cache as the base class, where 0 means not yet computed, so a real hash of
        // 0 is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null ret_code hashes as 0, like the other fields.
        int hashCode = ((((((((((((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37) + (this.amount != null ? this.amount.hashCode() : 0)) * 37) + (this.status != null ? this.status.hashCode() : 0)) * 37) + (this.verified != null ? this.verified.hashCode() : 0)) * 37) + (this.red_packet_info != null ? this.red_packet_info.hashCode() : 0)) * 37) + (this.packet_type != null ? this.packet_type.hashCode() : 0)) * 37;
        // i is still 0 here because a nonzero cached value returned early, so a null
        // curr_timestamp adds nothing.
        if (this.curr_timestamp != null) {
            i = this.curr_timestamp.hashCode();
        }
        // With only ret_code 0 set and unknown bytes hashing to h0, the result is h0*37^7,
        // wrapping on overflow, because Integer 0 hashes to 0 just like a null field.
        i = hashCode + i;
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret_code is printed even when null, as ret_code=null, while the other fields appear only
        // when set. The final replace swaps the leading ", " for the class name, giving for
        // example OpenRedPacketResponse{ret_code=0, amount=88}.
        stringBuilder.append(", ret_code=").append(this.ret_code);
        if (this.amount != null) {
            stringBuilder.append(", amount=").append(this.amount);
        }
        if (this.status != null) {
            stringBuilder.append(", status=").append(this.status);
        }
        if (this.verified != null) {
            stringBuilder.append(", verified=").append(this.verified);
        }
        if (this.red_packet_info != null) {
            stringBuilder.append(", red_packet_info=").append(this.red_packet_info);
        }
        if (this.packet_type != null) {
            stringBuilder.append(", packet_type=").append(this.packet_type);
        }
        if (this.curr_timestamp != null) {
            stringBuilder.append(", curr_timestamp=").append(this.curr_timestamp);
        }
        return stringBuilder.replace(0, 2, "OpenRedPacketResponse{").append('}').toString();
    }

    /**
     * Decodes a whole byte array, and malformed bytes throw IOException. Because build checks
     * nothing, an empty array yields a message with every field null.
     */
    public static final OpenRedPacketResponse parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    /**
     * Returns DEFAULT_RET_CODE (0) when the field is absent; use hasRetCode to tell an absent code
     * from a real 0.
     */
    public Integer getRetCode() {
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    public Integer getAmount() {
        if (this.amount == null) {
            return DEFAULT_AMOUNT;
        }
        return this.amount;
    }

    public Integer getStatus() {
        if (this.status == null) {
            return DEFAULT_STATUS;
        }
        return this.status;
    }

    public Boolean getVerified() {
        if (this.verified == null) {
            return DEFAULT_VERIFIED;
        }
        return this.verified;
    }

    /**
     * When the field is absent, this builds a new empty RedPacketInfo on each call and never
     * stores it, so two calls return distinct objects.
     */
    public RedPacketInfo getRedPacketInfo() {
        if (this.red_packet_info == null) {
            return new com.xiaomi.channel.proto.RedPacketInfo.Builder().build();
        }
        return this.red_packet_info;
    }

    public Integer getPacketType() {
        if (this.packet_type == null) {
            return DEFAULT_PACKET_TYPE;
        }
        return this.packet_type;
    }

    public Long getCurrTimestamp() {
        if (this.curr_timestamp == null) {
            return DEFAULT_CURR_TIMESTAMP;
        }
        return this.curr_timestamp;
    }

    /**
     * Each has method returns true only when the field was set or decoded, even if its value
     * equals the default.
     */
    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasAmount() {
        return this.amount != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public boolean hasVerified() {
        return this.verified != null;
    }

    public boolean hasRedPacketInfo() {
        return this.red_packet_info != null;
    }

    public boolean hasPacketType() {
        return this.packet_type != null;
    }

    public boolean hasCurrTimestamp() {
        return this.curr_timestamp != null;
    }

    private static final class ProtoAdapter_OpenRedPacketResponse extends ProtoAdapter<OpenRedPacketResponse> {
        public ProtoAdapter_OpenRedPacketResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, OpenRedPacketResponse.class);
        }

        @Override
        public int encodedSize(OpenRedPacketResponse response) {
            // Null fields add 0 bytes; for example, ret_code 0 alone costs 2 bytes, a tag byte and
            // a one-byte varint. A present red_packet_info adds its tag, a length varint and its
            // own encodedSize.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.ret_code)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, response.amount)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, response.status)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, response.verified)
                    + RedPacketInfo.ADAPTER.encodedSizeWithTag(5, response.red_packet_info)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, response.packet_type)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(7, response.curr_timestamp)
                    + response.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OpenRedPacketResponse response) throws IOException {
            // Tags are written in ascending order 1 to 7 and null values are skipped. The total
            // must stay equal to encodedSize, which Wire uses as the length prefix when this
            // message is nested.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.ret_code);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, response.amount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, response.status);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, response.verified);
            RedPacketInfo.ADAPTER.encodeWithTag(writer, 5, response.red_packet_info);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, response.packet_type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, response.curr_timestamp);
            // Unknown bytes are written last with their original tags, so they survive a round
            // trip.
            writer.writeBytes(response.unknownFields());
        }

        @Override
        public OpenRedPacketResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bound this message so that nextTag stops at its end; the
            // token must be returned unchanged.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 2:
                        builder.setAmount(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 3:
                        builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 4:
                        builder.setVerified(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    case 5:
                        // A repeated tag 5 replaces the earlier nested message rather than merging
                        // with it.
                        builder.setRedPacketInfo(RedPacketInfo.ADAPTER.decode(reader));
                        continue;
                    case 6:
                        builder.setPacketType(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 7:
                        builder.setCurrTimestamp(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    default:
                        // Keep fields this message type does not know about
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw adapter for the peeked wire type consumes the value, which
                        // leaves the reader at the next tag.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            // build never rejects a message, so a stream with no tags still yields a response.
            return builder.build();
        }

        @Override
        public OpenRedPacketResponse redact(OpenRedPacketResponse response) {
            // Redacts the nested message through its own adapter and drops the unknown bytes; the
            // top-level scalar fields stay as they are.
            Builder builder = response.newBuilder();
            if (builder.red_packet_info != null) {
                builder.red_packet_info = RedPacketInfo.ADAPTER.redact(builder.red_packet_info);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of the message; all fields start null, and each setter returns this for
     * chaining.
     */
    public static final class Builder extends Message.Builder<OpenRedPacketResponse, Builder> {
        public Integer amount;
        public Long curr_timestamp;
        public Integer packet_type;
        public RedPacketInfo red_packet_info;
        public Integer ret_code;
        public Integer status;
        public Boolean verified;

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        public Builder setAmount(Integer amount) {
            this.amount = amount;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
            return this;
        }

        public Builder setVerified(Boolean verified) {
            this.verified = verified;
            return this;
        }

        public Builder setRedPacketInfo(RedPacketInfo red_packet_info) {
            this.red_packet_info = red_packet_info;
            return this;
        }

        public Builder setPacketType(Integer packet_type) {
            this.packet_type = packet_type;
            return this;
        }

        public Builder setCurrTimestamp(Long curr_timestamp) {
            this.curr_timestamp = curr_timestamp;
            return this;
        }

        @Override
        public OpenRedPacketResponse build() {
            // No required-field check here, so ret_code passes through even when null.
            return new OpenRedPacketResponse(ret_code, amount, status, verified, red_packet_info, packet_type,
                    curr_timestamp, super.buildUnknownFields());
        }
    }
}
