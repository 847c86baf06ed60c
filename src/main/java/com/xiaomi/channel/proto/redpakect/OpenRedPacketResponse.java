/*
 * Carries the outcome of opening a red packet: a return code, amount, status, verified flag, a
 * nested RedPacketInfo, a packet type and a 64-bit timestamp, encoded and decoded as protobuf with
 * the Wire library. Decoding goes through the nested adapter, which feeds each tag into a Builder
 * and then calls build. Encoding and sizing read the message's final fields in tag order 1 to 7,
 * and the nested RedPacketInfo is delegated to its own adapter. newBuilder copies every field back
 * into a Builder so that an altered copy can be built. Getters replace absent values with
 * defaults, and the has methods report presence.
 */
package com.xiaomi.channel.proto.redpakect;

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
     * The constructor passes this shared adapter to every instance, and parseFrom decodes with it.
     */
    public static final ProtoAdapter<OpenRedPacketResponse> ADAPTER = new ProtoAdapter_OpenRedPacketResponse();
    /**
     * Returned by the getters when a field is null; these defaults are never written to the wire.
     */
    public static final Long DEFAULT_CURR_TIMESTAMP = 0L;
    public static final Integer DEFAULT_PACKET_TYPE = 0;
    public static final Integer DEFAULT_AMOUNT = 0;
    public static final Integer DEFAULT_RET_CODE = 0;
    public static final Integer DEFAULT_STATUS = 0;
    public static final Boolean DEFAULT_VERIFIED = false;
    private static final long serialVersionUID = 0;
    /**
     * The protobuf uint64 is read into a Java Long, so wire values above 9223372036854775807 come
     * back negative.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long curr_timestamp;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer packet_type;
    /**
     * Read as uint32 into an Integer, so wire values above 2147483647 come back negative; for
     * example 4294967295 reads as -1.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer amount;
    /**
     * A nested message that is encoded and decoded through RedPacketInfo.ADAPTER and left null
     * when absent.
     */
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.redpakect.RedPacketInfo#ADAPTER")
    public final RedPacketInfo red_packet_info;
    /**
     * Marked REQUIRED but never checked for null here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean verified;

    /**
     * Mutable collector whose setters return this for chaining. Decode fills it one tag at a time
     * and calls build when the message ends.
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

        public Builder setRedPacketInfo(RedPacketInfo redPacketInfo) {
            this.red_packet_info = redPacketInfo;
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
            // Arguments follow the constructor order, not tag order: ret_code, amount, status,
            // verified, red_packet_info, packet_type, curr_timestamp, then the unknown fields
            // collected during decode.
            return new OpenRedPacketResponse(this.ret_code, this.amount, this.status, this.verified, this.red_packet_info, this.packet_type, this.curr_timestamp, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_OpenRedPacketResponse extends ProtoAdapter<OpenRedPacketResponse> {
        public ProtoAdapter_OpenRedPacketResponse() {
            // LENGTH_DELIMITED is how this message is framed when it is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, OpenRedPacketResponse.class);
        }

        @Override
        public int encodedSize(OpenRedPacketResponse openRedPacketResponse) {
            // This must match encode exactly: null fields add 0, and for the nested info the size
            // covers its tag, its length prefix and its own encoded body.
            return ((((((ProtoAdapter.UINT32.encodedSizeWithTag(1, openRedPacketResponse.ret_code) + ProtoAdapter.UINT32.encodedSizeWithTag(2, openRedPacketResponse.amount)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, openRedPacketResponse.status)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, openRedPacketResponse.verified)) + RedPacketInfo.ADAPTER.encodedSizeWithTag(5, openRedPacketResponse.red_packet_info)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, openRedPacketResponse.packet_type)) + ProtoAdapter.UINT64.encodedSizeWithTag(7, openRedPacketResponse.curr_timestamp)) + openRedPacketResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, OpenRedPacketResponse openRedPacketResponse) throws IOException {
            // Tags 1 to 7 are written in ascending order and null fields are skipped, followed by
            // the unknown bytes, unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, openRedPacketResponse.ret_code);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, openRedPacketResponse.amount);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, openRedPacketResponse.status);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, openRedPacketResponse.verified);
            RedPacketInfo.ADAPTER.encodeWithTag(writer, 5, openRedPacketResponse.red_packet_info);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, openRedPacketResponse.packet_type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, openRedPacketResponse.curr_timestamp);
            writer.writeBytes(openRedPacketResponse.unknownFields());
        }

        @Override
        public OpenRedPacketResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where the message ends; nextTag returns -1 there, and that ends the
            // loop.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated tag calls the setter again, so the last value read wins.
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setAmount(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setStatus(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setVerified(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 5:
                            // Decodes a whole nested RedPacketInfo; a second tag-5 entry replaces
                            // the first instead of merging with it.
                            builder.setRedPacketInfo(RedPacketInfo.ADAPTER.decode(reader));
                            break;
                        case 6:
                            builder.setPacketType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 7:
                            builder.setCurrTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Keep fields this version does not know about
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

        @Override
        public OpenRedPacketResponse redact(OpenRedPacketResponse openRedPacketResponse) {
            Builder newBuilder = openRedPacketResponse.newBuilder();
            // Only a present nested info is redacted, through its own adapter; scalar fields are
            // kept and unknown fields are dropped.
            if (newBuilder.red_packet_info != null) {
                newBuilder.red_packet_info = RedPacketInfo.ADAPTER.redact(newBuilder.red_packet_info);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public OpenRedPacketResponse(Integer ret_code, Integer amount, Integer status, Boolean verified, RedPacketInfo redPacketInfo, Integer packet_type, Long curr_timestamp) {
        // Convenience form that starts with no unknown fields.
        this(ret_code, amount, status, verified, redPacketInfo, packet_type, curr_timestamp, ByteString.EMPTY);
    }

    public OpenRedPacketResponse(Integer ret_code, Integer amount, Integer status, Boolean verified, RedPacketInfo redPacketInfo, Integer packet_type, Long curr_timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.amount = amount;
        this.status = status;
        this.verified = verified;
        this.red_packet_info = redPacketInfo;
        this.packet_type = packet_type;
        this.curr_timestamp = curr_timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.amount = this.amount;
        builder.status = this.status;
        builder.verified = this.verified;
        // The builder and this message share the same RedPacketInfo reference; it is not copied.
        builder.red_packet_info = this.red_packet_info;
        builder.packet_type = this.packet_type;
        builder.curr_timestamp = this.curr_timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        // Unknown fields are compared too, so messages that differ only in their unknown bytes are
        // not equal; every other field is compared with Internal.equals.
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof OpenRedPacketResponse)) {
            return false;
        }
        OpenRedPacketResponse openRedPacketResponse = (OpenRedPacketResponse) obj;
        if (!(unknownFields().equals(openRedPacketResponse.unknownFields()) && Internal.equals(this.ret_code, openRedPacketResponse.ret_code) && Internal.equals(this.amount, openRedPacketResponse.amount) && Internal.equals(this.status, openRedPacketResponse.status) && Internal.equals(this.verified, openRedPacketResponse.verified) && Internal.equals(this.red_packet_info, openRedPacketResponse.red_packet_info) && Internal.equals(this.packet_type, openRedPacketResponse.packet_type) && Internal.equals(this.curr_timestamp, openRedPacketResponse.curr_timestamp))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // A non-zero value is the cached hash
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int result = 0;
        // Starts from the unknown fields and folds in each field in tag order with a multiplier of
        // 37, counting null as 0; curr_timestamp is added last with no further multiply. Example:
        // if every other part hashes to 0 and curr_timestamp is 5, the result is
        // Long.valueOf(5).hashCode(), which is 5.
        int hashCode = ((((((((((((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37) + (this.amount != null ? this.amount.hashCode() : 0)) * 37) + (this.status != null ? this.status.hashCode() : 0)) * 37) + (this.verified != null ? this.verified.hashCode() : 0)) * 37) + (this.red_packet_info != null ? this.red_packet_info.hashCode() : 0)) * 37) + (this.packet_type != null ? this.packet_type.hashCode() : 0)) * 37;
        if (this.curr_timestamp != null) {
            result = this.curr_timestamp.hashCode();
        }
        result += hashCode;
        // A result of 0 is stored but still recomputed on later calls, since 0 means not cached.
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", ret_code=");
        // ret_code is appended even when null, which keeps a leading ", " in place for the replace
        // below.
        stringBuilder.append(this.ret_code);
        if (this.amount != null) {
            stringBuilder.append(", amount=");
            stringBuilder.append(this.amount);
        }
        if (this.status != null) {
            stringBuilder.append(", status=");
            stringBuilder.append(this.status);
        }
        if (this.verified != null) {
            stringBuilder.append(", verified=");
            stringBuilder.append(this.verified);
        }
        if (this.red_packet_info != null) {
            stringBuilder.append(", red_packet_info=");
            stringBuilder.append(this.red_packet_info);
        }
        if (this.packet_type != null) {
            stringBuilder.append(", packet_type=");
            stringBuilder.append(this.packet_type);
        }
        if (this.curr_timestamp != null) {
            stringBuilder.append(", curr_timestamp=");
            stringBuilder.append(this.curr_timestamp);
        }
        // Swap the leading ", " for the type name
        StringBuilder replace = stringBuilder.replace(0, 2, "OpenRedPacketResponse{");
        // Example: with ret_code 0 and status 2, ", ret_code=0, status=2" becomes
        // "OpenRedPacketResponse{ret_code=0, status=2}".
        replace.append('}');
        return replace.toString();
    }

    public static final OpenRedPacketResponse parseFrom(byte[] bytes) throws IOException {
        // Reads the whole array as one message; malformed input leads to an IOException.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // A missing ret_code reads as 0, so call hasRetCode to tell it apart from a real 0.
        return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
    }

    public Integer getAmount() {
        return this.amount == null ? DEFAULT_AMOUNT : this.amount;
    }

    public Integer getStatus() {
        return this.status == null ? DEFAULT_STATUS : this.status;
    }

    public Boolean getVerified() {
        return this.verified == null ? DEFAULT_VERIFIED : this.verified;
    }

    public RedPacketInfo getRedPacketInfo() {
        // When absent, builds a new empty RedPacketInfo on each call, so callers get separate
        // objects rather than null.
        return this.red_packet_info == null ? new com.xiaomi.channel.proto.redpakect.RedPacketInfo.Builder().build() : this.red_packet_info;
    }

    public Integer getPacketType() {
        return this.packet_type == null ? DEFAULT_PACKET_TYPE : this.packet_type;
    }

    public Long getCurrTimestamp() {
        // A missing timestamp reads as 0L, so call hasCurrTimestamp to tell it apart from a real
        // zero.
        return this.curr_timestamp == null ? DEFAULT_CURR_TIMESTAMP : this.curr_timestamp;
    }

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
}
