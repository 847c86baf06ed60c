/*
 * Models a reply message with an unsigned 32-bit ret_code (tag 1), an embedded RedPacketInfo (tag
 * 2), a boolean verified (tag 3) and an unsigned 64-bit curr_timestamp (tag 4). The Builder
 * gathers fields, and build() accepts any mix of them, including none. ADAPTER encodes the present
 * fields in tag order followed by preserved unknown bytes, and it decodes by feeding each tag into
 * a Builder. Callers read values either raw from the public fields, which may be null, or through
 * the get* methods, which substitute defaults, while the has* methods report whether a value was
 * actually present.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetRedPacketResponse extends Message<GetRedPacketResponse, GetRedPacketResponse.Builder> {
    public static final ProtoAdapter<GetRedPacketResponse> ADAPTER = new ProtoAdapter_GetRedPacketResponse();
    /**
     * Assigned in the static block below together with DEFAULT_VERIFIED; getCurrTimestamp()
     * returns it when the field is absent.
     */
    public static final Long DEFAULT_CURR_TIMESTAMP;
    public static final Boolean DEFAULT_VERIFIED;
    public static final Integer DEFAULT_RET_CODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * UINT32 is held in a signed Integer, so wire values of 2^31 or more read back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.RedPacketInfo#ADAPTER")
    public final RedPacketInfo red_packet_info;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean verified;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long curr_timestamp;

    public static final class Builder extends Message.Builder<GetRedPacketResponse, Builder> {
        public Long curr_timestamp;
        public RedPacketInfo red_packet_info;
        public Integer ret_code;
        public Boolean verified;

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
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

        public Builder setCurrTimestamp(Long curr_timestamp) {
            this.curr_timestamp = curr_timestamp;
            return this;
        }

        @Override
        public GetRedPacketResponse build() {
            // Unlike the request classes, build() does not check that ret_code is present, so
            // ret_code may be null.
            return new GetRedPacketResponse(this.ret_code, this.red_packet_info, this.verified, this.curr_timestamp, super.buildUnknownFields());
        }
    }

    static {
        Boolean defaultVerified = Boolean.FALSE;
        DEFAULT_VERIFIED = defaultVerified;
        DEFAULT_CURR_TIMESTAMP = 0L;
    }

    /**
     * Creates a message with no unknown fields; any argument may be null, since nothing on this
     * path checks them.
     */
    public GetRedPacketResponse(Integer ret_code, RedPacketInfo redPacketInfo, Boolean verified, Long curr_timestamp) {
        this(ret_code, redPacketInfo, verified, curr_timestamp, ByteString.EMPTY);
    }

    public GetRedPacketResponse(Integer ret_code, RedPacketInfo redPacketInfo, Boolean verified, Long curr_timestamp, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.red_packet_info = redPacketInfo;
        this.verified = verified;
        this.curr_timestamp = curr_timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copies the field references into a new Builder, so a caller can change some fields and
        // build a new message while this one is left untouched.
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
        // All fields go through Internal.equals, which accepts nulls on either side.
        return unknownFields().equals(getRedPacketResponse.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.ret_code, getRedPacketResponse.ret_code) && com.squareup.wire.internal.Internal.equals(this.red_packet_info, getRedPacketResponse.red_packet_info) && com.squareup.wire.internal.Internal.equals(this.verified, getRedPacketResponse.verified) && com.squareup.wire.internal.Internal.equals(this.curr_timestamp, getRedPacketResponse.curr_timestamp);
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int unknownHash = unknownFields().hashCode();
        // ret_code and the optional fields below hash to 0 when absent.
        int retCodeHash = this.ret_code != null ? this.ret_code.hashCode() : 0;
        RedPacketInfo redPacketInfo = this.red_packet_info;
        int infoHash = redPacketInfo != null ? redPacketInfo.hashCode() : 0;
        Boolean verified = this.verified;
        int verifiedHash = verified != null ? verified.hashCode() : 0;
        Long timestamp = this.curr_timestamp;
        int timestampHash = timestamp != null ? timestamp.hashCode() : 0;
        // Each step multiplies by 37 and adds the next field's hash. With ret_code 5 and the other
        // fields absent, the result is u*37^4 + 5*37^3 = u*1874161 + 253265, where u is the
        // unknown-field hash.
        int result = ((((((unknownHash * 37) + retCodeHash) * 37) + infoHash) * 37) + verifiedHash) * 37 + timestampHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // ret_code is always printed, as "ret_code=null" when absent, while the other three appear
        // only when set. The leading ", " is then replaced by the class name, giving e.g.
        // GetRedPacketResponse{ret_code=0, verified=true}.
        sb.append(", ret_code=");
        sb.append(this.ret_code);
        if (this.red_packet_info != null) {
            sb.append(", red_packet_info=");
            sb.append(this.red_packet_info);
        }
        if (this.verified != null) {
            sb.append(", verified=");
            sb.append(this.verified);
        }
        if (this.curr_timestamp != null) {
            sb.append(", curr_timestamp=");
            sb.append(this.curr_timestamp);
        }
        StringBuilder replace = sb.replace(0, 2, "GetRedPacketResponse{");
        replace.append('}');
        return replace.toString();
    }

    public static final GetRedPacketResponse parseFrom(byte[] bytes) throws IOException {
        // Parses a complete byte array through ADAPTER.decode, and malformed input surfaces as an
        // IOException. Because build() checks nothing, an empty array yields a message with every
        // field null.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        Integer retCode = this.ret_code;
        return retCode == null ? DEFAULT_RET_CODE : retCode;
    }

    public RedPacketInfo getRedPacketInfo() {
        RedPacketInfo redPacketInfo = this.red_packet_info;
        // Never returns null: an absent value is replaced by a freshly built empty RedPacketInfo
        // on each call, so use hasRedPacketInfo() to tell absent from empty.
        return redPacketInfo == null ? new RedPacketInfo.Builder().build() : redPacketInfo;
    }

    public Boolean getVerified() {
        Boolean verified = this.verified;
        return verified == null ? DEFAULT_VERIFIED : verified;
    }

    public Long getCurrTimestamp() {
        Long timestamp = this.curr_timestamp;
        return timestamp == null ? DEFAULT_CURR_TIMESTAMP : timestamp;
    }

    /**
     * The has* methods expose presence that the get* methods hide by substituting defaults. A
     * reply carrying ret_code 0 and one lacking it both give getRetCode() 0, but only the first
     * makes hasRetCode() true.
     */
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
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetRedPacketResponse.class);
        }

        @Override
        public int encodedSize(GetRedPacketResponse getRedPacketResponse) {
            // Null fields add nothing to the size and are skipped by encode below, so the total
            // covers only the present fields plus the raw unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, getRedPacketResponse.ret_code) + RedPacketInfo.ADAPTER.encodedSizeWithTag(2, getRedPacketResponse.red_packet_info) + ProtoAdapter.BOOL.encodedSizeWithTag(3, getRedPacketResponse.verified) + ProtoAdapter.UINT64.encodedSizeWithTag(4, getRedPacketResponse.curr_timestamp) + getRedPacketResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetRedPacketResponse getRedPacketResponse) throws IOException {
            // Writes tags 1 to 4 in ascending order, then appends the preserved unknown-field
            // bytes unchanged.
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
                if (tag != -1) {
                    // Tag 4 is handled by the final else, and any tag other than 1 to 4 is kept as
                    // an unknown field with the encoding the reader reports. A repeated tag 2
                    // replaces the earlier RedPacketInfo rather than merging with it.
                    if (tag == 1) {
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                    } else if (tag == 2) {
                        builder.setRedPacketInfo(RedPacketInfo.ADAPTER.decode(reader));
                    } else if (tag == 3) {
                        builder.setVerified(ProtoAdapter.BOOL.decode(reader));
                    } else if (tag != 4) {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setCurrTimestamp(ProtoAdapter.UINT64.decode(reader));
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
            // The nested message is passed through RedPacketInfo's own redact. The other fields
            // are copied unchanged, and unknown fields are dropped.
            RedPacketInfo redPacketInfo = newBuilder.red_packet_info;
            if (redPacketInfo != null) {
                newBuilder.red_packet_info = RedPacketInfo.ADAPTER.redact(redPacketInfo);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
