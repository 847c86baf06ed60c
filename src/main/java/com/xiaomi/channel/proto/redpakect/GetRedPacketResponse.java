/*
 * Defines a four-field protobuf message on the Wire runtime: a required unsigned 32-bit return
 * code, an optional nested RedPacketInfo, an optional boolean and an optional unsigned 64-bit
 * timestamp. parseFrom hands bytes to the nested adapter, which fills a Builder tag by tag and
 * builds an immutable message. Encoding writes tags 1 to 4 in order, followed by any kept unknown
 * fields. Absent fields stay null in the message, the getters substitute defaults for them, and
 * the has methods report presence. The nested info message is sized, encoded, decoded and redacted
 * through RedPacketInfo.ADAPTER.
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

public final class GetRedPacketResponse extends Message<GetRedPacketResponse, GetRedPacketResponse.Builder> {
    public static final ProtoAdapter<GetRedPacketResponse> ADAPTER = new ProtoAdapter_GetRedPacketResponse();
    public static final Long DEFAULT_CURR_TIMESTAMP = 0L;
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
    public static final Boolean DEFAULT_VERIFIED = Boolean.valueOf(false);
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, but the tag numbers decide wire order, and encode()
     * writes them as 1, 2, 3, 4.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long curr_timestamp;
    /**
     * This nested message is read and written by RedPacketInfo.ADAPTER and stays null when tag 2
     * is absent from the bytes.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.redpakect.RedPacketInfo#ADAPTER")
    public final RedPacketInfo red_packet_info;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean verified;

    public GetRedPacketResponse(Integer retCode, RedPacketInfo redPacketInfo, Boolean verified, Long currTimestamp) {
        this(retCode, redPacketInfo, verified, currTimestamp, ByteString.EMPTY);
    }

    public GetRedPacketResponse(Integer retCode, RedPacketInfo redPacketInfo, Boolean verified, Long currTimestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = retCode;
        this.red_packet_info = redPacketInfo;
        this.verified = verified;
        this.curr_timestamp = currTimestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.red_packet_info = this.red_packet_info;
        builder.verified = this.verified;
        builder.curr_timestamp = this.curr_timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetRedPacketResponse)) {
            return false;
        }
        GetRedPacketResponse getRedPacketResponse = (GetRedPacketResponse) obj;
        // ret_code, like the optional fields, tolerates null through Internal.equals.
        return !unknownFields().equals(getRedPacketResponse.unknownFields()) || !Internal.equals(this.ret_code, getRedPacketResponse.ret_code) || !Internal.equals(this.red_packet_info, getRedPacketResponse.red_packet_info) || !Internal.equals(this.verified, getRedPacketResponse.verified) || !Internal.equals(this.curr_timestamp, getRedPacketResponse.curr_timestamp) ? false : true;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet, so it is rebuilt below and
        // stored.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int infoHash;
        int verifiedHash;
        // A null ret_code, like the optional fields below, hashes to 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0);
        if (this.red_packet_info != null) {
            infoHash = this.red_packet_info.hashCode();
        } else {
            infoHash = 0;
        }
        if (this.verified != null) {
            verifiedHash = this.verified.hashCode();
        } else {
            verifiedHash = 0;
        }
        // The steps fold the fields in tag order with the usual multiply-by-37 chain. With h as
        // the unknown-field and ret_code stage, the result is ((h*37 + info)*37 + verified)*37 +
        // timestamp, and each absent field adds 0. Int arithmetic wraps on overflow.
        int partial = verifiedHash + ((infoHash + (hashCode * 37)) * 37);
        hashCode = this.curr_timestamp != null ? this.curr_timestamp.hashCode() : 0;
        hashCode = hashCode + (partial * 37);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret_code is appended unconditionally, so the string always starts with ", " and the
        // replace below always removes a separator, even when every optional field is null.
        stringBuilder.append(", ret_code=").append(this.ret_code);
        if (this.red_packet_info != null) {
            stringBuilder.append(", red_packet_info=").append(this.red_packet_info);
        }
        if (this.verified != null) {
            stringBuilder.append(", verified=").append(this.verified);
        }
        if (this.curr_timestamp != null) {
            stringBuilder.append(", curr_timestamp=").append(this.curr_timestamp);
        }
        return stringBuilder.replace(0, 2, "GetRedPacketResponse{").append('}').toString();
    }

    public static final GetRedPacketResponse parseFrom(byte[] bytes) throws IOException {
        // Decodes through the nested adapter, so unknown tags are kept and any field missing from
        // the bytes is null in the result.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Returns 0 when the field is absent, so only hasRetCode() can tell a missing code from an
        // explicit 0.
        return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
    }

    public RedPacketInfo getRedPacketInfo() {
        // When the field is absent, this builds a new RedPacketInfo from an empty builder on every
        // call instead of returning null. Use hasRedPacketInfo() to test presence, because the
        // result is a fresh object each time.
        return this.red_packet_info == null ? new RedPacketInfo.Builder().build() : this.red_packet_info;
    }

    public Boolean getVerified() {
        // An absent value maps to false, and hasVerified() tells that apart from an explicit
        // false.
        return this.verified == null ? DEFAULT_VERIFIED : this.verified;
    }

    /**
     * An absent timestamp maps to 0, so check hasCurrTimestamp() to detect that case.
     */
    public Long getCurrTimestamp() {
        return this.curr_timestamp == null ? DEFAULT_CURR_TIMESTAMP : this.curr_timestamp;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasRedPacketInfo() {
        return this.red_packet_info != null;
    }

    public boolean hasVerified() {
        return this.verified != null;
    }

    public boolean hasCurrTimestamp() {
        return this.curr_timestamp != null;
    }

    private static final class ProtoAdapter_GetRedPacketResponse extends ProtoAdapter<GetRedPacketResponse> {
        public ProtoAdapter_GetRedPacketResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetRedPacketResponse.class);
        }

        @Override
        public int encodedSize(GetRedPacketResponse getRedPacketResponse) {
            // Sums each field's tagged size plus the unknown bytes, and must stay in step with
            // encode(). Wire's encodedSizeWithTag gives 0 for a null value, so absent optional
            // fields add nothing. A ret_code of 0 alone costs 2 bytes: one key byte and one value
            // byte.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, getRedPacketResponse.ret_code) + RedPacketInfo.ADAPTER.encodedSizeWithTag(2, getRedPacketResponse.red_packet_info)) + ProtoAdapter.BOOL.encodedSizeWithTag(3, getRedPacketResponse.verified)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, getRedPacketResponse.curr_timestamp)) + getRedPacketResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetRedPacketResponse getRedPacketResponse) throws IOException {
            // encodeWithTag writes nothing for a null value, which is how absent optional fields
            // are left out of the output.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getRedPacketResponse.ret_code);
            RedPacketInfo.ADAPTER.encodeWithTag(writer, 2, getRedPacketResponse.red_packet_info);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, getRedPacketResponse.verified);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, getRedPacketResponse.curr_timestamp);
            writer.writeBytes(getRedPacketResponse.unknownFields());
        }

        @Override
        public GetRedPacketResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // break only exits the switch. The loop ends only through the return at tag -1,
                // after endMessage closes the message.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setRedPacketInfo(RedPacketInfo.ADAPTER.decode(reader));
                            break;
                        case 3:
                            builder.setVerified(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 4:
                            builder.setCurrTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are kept as raw values in the builder and are
                            // written back after the known fields when the message is encoded
                            // again.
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
        public GetRedPacketResponse redact(GetRedPacketResponse getRedPacketResponse) {
            Builder newBuilder = getRedPacketResponse.newBuilder();
            if (newBuilder.red_packet_info != null) {
                // The nested message is redacted through its own adapter before unknown fields are
                // cleared here, so redaction reaches one level down. A null info is left
                // untouched.
                newBuilder.red_packet_info = RedPacketInfo.ADAPTER.redact(newBuilder.red_packet_info);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetRedPacketResponse, Builder> {
        /**
         * Builder fields are public and mutable. newBuilder copies all four of them plus the
         * unknown bytes, so a modified copy keeps the original's extra tags.
         */
        public Long curr_timestamp;
        public RedPacketInfo red_packet_info;
        public Integer ret_code;
        public Boolean verified;

        public Builder setRetCode(Integer retCode) {
            this.ret_code = retCode;
            return this;
        }

        public Builder setRedPacketInfo(RedPacketInfo redPacketInfo) {
            this.red_packet_info = redPacketInfo;
            return this;
        }

        public Builder setVerified(Boolean verified) {
            this.verified = verified;
            return this;
        }

        public Builder setCurrTimestamp(Long currTimestamp) {
            this.curr_timestamp = currTimestamp;
            return this;
        }

        @Override
        public GetRedPacketResponse build() {
            // No required-field check, unlike the request classes: a null ret_code is accepted and
            // only surfaces later in encoding.
            return new GetRedPacketResponse(this.ret_code, this.red_packet_info, this.verified, this.curr_timestamp, super.buildUnknownFields());
        }
    }

}
