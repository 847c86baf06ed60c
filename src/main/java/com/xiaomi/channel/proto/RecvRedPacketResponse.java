/*
 * Models a response as a Wire protocol-buffer message of seven fields: an unsigned 32-bit ret_code
 * on tag 1, further scalar fields on tags 2, 3, 6 and 7, a nested RedPacketInfo message on tag 4
 * and a boolean on tag 5. Builder collects values, and its build() accepts any of them being null,
 * so decoding through parseFrom can yield an instance without ret_code. Every field is compared
 * and hashed null-safely. The getters replace an absent field with its DEFAULT_ constant or a
 * freshly built RedPacketInfo, while the has methods report whether the field is set. Unknown tags
 * are kept through decode and encode; redact strips them here and, through RedPacketInfo's
 * adapter, in the nested message.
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

public final class RecvRedPacketResponse extends Message<RecvRedPacketResponse, RecvRedPacketResponse.Builder> {
    /**
     * Shared adapter used by parseFrom and by encoding and redaction of this type.
     */
    public static final ProtoAdapter<RecvRedPacketResponse> ADAPTER = new ProtoAdapter_RecvRedPacketResponse();
    /**
     * Values the getters return for an absent field; each is the zero or false of its type.
     */
    public static final Long DEFAULT_CURR_TIMESTAMP = Long.valueOf(0);
    public static final Long DEFAULT_RED_PACKET_ID = Long.valueOf(0);
    public static final Integer DEFAULT_PACKET_TYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
    public static final Integer DEFAULT_STATUS = Integer.valueOf(0);
    public static final Boolean DEFAULT_VERIFIED = Boolean.valueOf(false);
    private static final long serialVersionUID = 0;
    /**
     * UINT64 is held in a Long, so values above Long.MAX_VALUE read back as negative numbers.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long curr_timestamp;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer packet_type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long red_packet_id;
    /**
     * Nested message, length-delimited on the wire through RedPacketInfo.ADAPTER; equals, hashCode
     * and toString delegate to that type.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.RedPacketInfo#ADAPTER")
    public final RedPacketInfo red_packet_info;
    /**
     * Labelled required, yet build() does not check it, so readers should go through hasRetCode or
     * getRetCode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer status;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean verified;

    /**
     * Creates a message with no unknown fields; the arguments follow tag order 1 to 7.
     */
    public RecvRedPacketResponse(Integer retCode, Long redPacketId, Integer status, RedPacketInfo redPacketInfo, Boolean verified, Integer packetType, Long currTimestamp) {
        this(retCode, redPacketId, status, redPacketInfo, verified, packetType, currTimestamp, ByteString.EMPTY);
    }

    /**
     * No field is checked here, so each may be null.
     */
    public RecvRedPacketResponse(Integer ret_code, Long red_packet_id, Integer status, RedPacketInfo red_packet_info, Boolean verified, Integer packet_type, Long curr_timestamp, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret_code = ret_code;
        this.red_packet_id = red_packet_id;
        this.status = status;
        this.red_packet_info = red_packet_info;
        this.verified = verified;
        this.packet_type = packet_type;
        this.curr_timestamp = curr_timestamp;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.red_packet_id = this.red_packet_id;
        builder.status = this.status;
        // The nested message reference is handed to the builder as it is.
        builder.red_packet_info = this.red_packet_info;
        builder.verified = this.verified;
        builder.packet_type = this.packet_type;
        builder.curr_timestamp = this.curr_timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof RecvRedPacketResponse)) {
            return false;
        }
        RecvRedPacketResponse recvRedPacketResponse = (RecvRedPacketResponse) obj;
        // Compares ret_code null-safely: an instance may lack tag 1 after a decode, because
        // build() does not check it.
        if (!(unknownFields().equals(recvRedPacketResponse.unknownFields()) && Internal.equals(this.ret_code, recvRedPacketResponse.ret_code))) {
            return false;
        } else if (!Internal.equals(this.red_packet_id, recvRedPacketResponse.red_packet_id)) {
            return false;
        } else if (!Internal.equals(this.status, recvRedPacketResponse.status)) {
            // The nested message is compared through its own equals.
            return false;
        } else if (!Internal.equals(this.red_packet_info, recvRedPacketResponse.red_packet_info)) {
            return false;
        } else if (!Internal.equals(this.verified, recvRedPacketResponse.verified)) {
            return false;
        } else if (!Internal.equals(this.packet_type, recvRedPacketResponse.packet_type)) {
            return false;
        } else if (!Internal.equals(this.curr_timestamp, recvRedPacketResponse.curr_timestamp)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Holds each middle field's hash in turn before it is folded in.
        int fieldHash;
        // A null ret_code adds 0. The trailing *37 prepares for
        // adding status, so each later field is added and then multiplied, ending without a final
        // multiply.
        result = ((((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37) + (this.red_packet_id != null ? this.red_packet_id.hashCode() : 0)) * 37;
        int timestampHash = 0;
        if (this.status != null) {
            fieldHash = this.status.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.red_packet_info != null) {
            fieldHash = this.red_packet_info.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.verified != null) {
            // Boolean.hashCode gives 1231 for true and 1237 for false, so verified=false still
            // hashes differently from an absent value, which adds 0.
            fieldHash = this.verified.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.packet_type != null) {
            fieldHash = this.packet_type.hashCode();
        } else {
            fieldHash = 0;
        }
        // packet_type's add and multiply run as separate steps, so curr_timestamp is added last
        // with no trailing *37: with running value r, packet_type=2 and curr_timestamp=3 the
        // result is (r+2)*37+3.
        result += fieldHash;
        result *= 37;
        if (this.curr_timestamp != null) {
            timestampHash = this.curr_timestamp.hashCode();
        }
        result += timestampHash;
        // Cached in Message's field; a computed 0 is recomputed on each call.
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", ret_code=");
        // ret_code is printed even when null, as "ret_code=null", while the other fields appear
        // only when set.
        stringBuilder.append(this.ret_code);
        if (this.red_packet_id != null) {
            stringBuilder.append(", red_packet_id=");
            stringBuilder.append(this.red_packet_id);
        }
        if (this.status != null) {
            stringBuilder.append(", status=");
            stringBuilder.append(this.status);
        }
        if (this.red_packet_info != null) {
            stringBuilder.append(", red_packet_info=");
            stringBuilder.append(this.red_packet_info);
        }
        if (this.verified != null) {
            stringBuilder.append(", verified=");
            stringBuilder.append(this.verified);
        }
        if (this.packet_type != null) {
            stringBuilder.append(", packet_type=");
            stringBuilder.append(this.packet_type);
        }
        if (this.curr_timestamp != null) {
            stringBuilder.append(", curr_timestamp=");
            stringBuilder.append(this.curr_timestamp);
        }
        // The leading ", " before ret_code is swapped for the class prefix, e.g.
        // RecvRedPacketResponse{ret_code=0, status=1}.
        return stringBuilder.replace(0, 2, "RecvRedPacketResponse{").append('}').toString();
    }

    /**
     * Decodes a whole byte array through the adapter; a missing ret_code does not make it fail.
     */
    public static final RecvRedPacketResponse parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 when tag 1 was absent; hasRetCode tells that apart from a real 0.
     */
    public Integer getRetCode() {
        if (this.ret_code == null)
            return DEFAULT_RET_CODE;
        return this.ret_code;
    }

    public Long getRedPacketId() {
        if (this.red_packet_id == null)
            return DEFAULT_RED_PACKET_ID;
        return this.red_packet_id;
    }

    public Integer getStatus() {
        if (this.status == null)
            return DEFAULT_STATUS;
        return this.status;
    }

    /**
     * Builds a new RedPacketInfo from an empty builder on every call rather than returning null.
     */
    public RedPacketInfo getRedPacketInfo() {
        if (this.red_packet_info == null)
            return new com.xiaomi.channel.proto.RedPacketInfo.Builder().build();
        return this.red_packet_info;
    }

    public Boolean getVerified() {
        if (this.verified == null)
            return DEFAULT_VERIFIED;
        return this.verified;
    }

    public Integer getPacketType() {
        if (this.packet_type == null)
            return DEFAULT_PACKET_TYPE;
        return this.packet_type;
    }

    public Long getCurrTimestamp() {
        if (this.curr_timestamp == null)
            return DEFAULT_CURR_TIMESTAMP;
        return this.curr_timestamp;
    }

    /**
     * The has methods test only for null, so they report whether decode saw the tag or a caller
     * set the field.
     */
    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasRedPacketId() {
        return this.red_packet_id != null;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public boolean hasRedPacketInfo() {
        return this.red_packet_info != null;
    }

    public boolean hasVerified() {
        return this.verified != null;
    }

    public boolean hasPacketType() {
        return this.packet_type != null;
    }

    public boolean hasCurrTimestamp() {
        return this.curr_timestamp != null;
    }

    private static final class ProtoAdapter_RecvRedPacketResponse extends ProtoAdapter<RecvRedPacketResponse> {
        public ProtoAdapter_RecvRedPacketResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, RecvRedPacketResponse.class);
        }

        @Override
        public int encodedSize(RecvRedPacketResponse recvRedPacketResponse) {
            // Each absent field contributes 0 bytes; the sum must equal what encode writes, nested
            // message included.
            return ((((((ProtoAdapter.UINT32.encodedSizeWithTag(1, recvRedPacketResponse.ret_code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, recvRedPacketResponse.red_packet_id)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, recvRedPacketResponse.status)) + RedPacketInfo.ADAPTER.encodedSizeWithTag(4, recvRedPacketResponse.red_packet_info)) + ProtoAdapter.BOOL.encodedSizeWithTag(5, recvRedPacketResponse.verified)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, recvRedPacketResponse.packet_type)) + ProtoAdapter.UINT64.encodedSizeWithTag(7, recvRedPacketResponse.curr_timestamp)) + recvRedPacketResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, RecvRedPacketResponse recvRedPacketResponse) throws IOException {
            // Tags go out in ascending order 1 to 7 with nulls skipped, followed by the raw
            // unknown-field bytes.
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, recvRedPacketResponse.ret_code);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, recvRedPacketResponse.red_packet_id);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, recvRedPacketResponse.status);
            RedPacketInfo.ADAPTER.encodeWithTag(protoWriter, 4, recvRedPacketResponse.red_packet_info);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 5, recvRedPacketResponse.verified);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 6, recvRedPacketResponse.packet_type);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 7, recvRedPacketResponse.curr_timestamp);
            protoWriter.writeBytes(recvRedPacketResponse.unknownFields());
        }

        @Override
        public RecvRedPacketResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                // -1 ends the loop at the end of this message; a repeated tag overwrites the
                // earlier value.
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 2:
                        builder.setRedPacketId(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    case 3:
                        builder.setStatus(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 4:
                        // Hands the reader to the nested adapter, which reads the embedded
                        // message.
                        builder.setRedPacketInfo(RedPacketInfo.ADAPTER.decode(protoReader));
                        break;
                    case 5:
                        builder.setVerified(ProtoAdapter.BOOL.decode(protoReader));
                        break;
                    case 6:
                        builder.setPacketType(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 7:
                        builder.setCurrTimestamp(ProtoAdapter.UINT64.decode(protoReader));
                        break;
                    default:
                        // Tags outside 1 to 7 are read by their wire encoding and kept as unknown
                        // fields.
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            protoReader.endMessage(token);
            // build() checks nothing, so a payload without any known tag still yields an instance
            // with every field null.
            return builder.build();
        }

        @Override
        public RecvRedPacketResponse redact(RecvRedPacketResponse recvRedPacketResponse) {
            Builder newBuilder = recvRedPacketResponse.newBuilder();
            if (newBuilder.red_packet_info != null) {
                // Redacts the nested message with its own adapter before the unknown fields here
                // are cleared.
                newBuilder.red_packet_info = RedPacketInfo.ADAPTER.redact(newBuilder.red_packet_info);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Public fields let newBuilder, decode and redact set values directly; the setters return this
     * for chaining.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<RecvRedPacketResponse, Builder> {
        public Long curr_timestamp;
        public Integer packet_type;
        public Long red_packet_id;
        public RedPacketInfo red_packet_info;
        public Integer ret_code;
        public Integer status;
        public Boolean verified;

        public Builder setRetCode(Integer retCode) {
            this.ret_code = retCode;
            return this;
        }

        public Builder setRedPacketId(Long redPacketId) {
            this.red_packet_id = redPacketId;
            return this;
        }

        public Builder setStatus(Integer status) {
            this.status = status;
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

        public Builder setPacketType(Integer packetType) {
            this.packet_type = packetType;
            return this;
        }

        public Builder setCurrTimestamp(Long currTimestamp) {
            this.curr_timestamp = currTimestamp;
            return this;
        }

        @Override
        public RecvRedPacketResponse build() {
            // Passes every field through as it is, a null ret_code included, and attaches the
            // collected unknown fields.
            return new RecvRedPacketResponse(this.ret_code, this.red_packet_id, this.status, this.red_packet_info, this.verified, this.packet_type, this.curr_timestamp, super.buildUnknownFields());
        }
    }
}
