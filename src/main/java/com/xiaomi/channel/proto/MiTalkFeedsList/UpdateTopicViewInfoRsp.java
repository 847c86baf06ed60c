/*
 * Carries a response made of a uint32 retCode (tag 1) and a retMsg string (tag 2), and decodes it
 * from protobuf bytes through the Wire runtime. parseFrom passes the bytes to the nested adapter.
 * The adapter fills a Builder field by field, keeps unknown tags raw, and calls build() at the end
 * of the message. The same adapter can also size and encode this layout. Readers then use the
 * getters, which replace absent fields with 0 and an empty string, or the has-methods, which tell
 * absence apart from an explicit zero or empty value.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateTopicViewInfoRsp extends Message<UpdateTopicViewInfoRsp, UpdateTopicViewInfoRsp.Builder> {
    public static final ProtoAdapter<UpdateTopicViewInfoRsp> ADAPTER = new ProtoAdapter_UpdateTopicViewInfoRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * The field is unsigned on the wire but held in a signed Integer, so a value above
     * Integer.MAX_VALUE reads back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public static final class Builder extends Message.Builder<UpdateTopicViewInfoRsp, Builder> {
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        @Override
        public UpdateTopicViewInfoRsp build() {
            // Unknown fields collected during decode are passed into the message, so a re-encode
            // keeps them.
            return new UpdateTopicViewInfoRsp(this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateTopicViewInfoRsp extends ProtoAdapter<UpdateTopicViewInfoRsp> {
        public ProtoAdapter_UpdateTopicViewInfoRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateTopicViewInfoRsp.class);
        }

        @Override
        public int encodedSize(UpdateTopicViewInfoRsp value) {
            // Null fields contribute 0, so a message with no fields set sizes to its unknown-field
            // bytes alone.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateTopicViewInfoRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateTopicViewInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 means this message's bytes are exhausted, so the loop ends and the
                // builder is finished.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            // A repeated tag overwrites the earlier value, so the last retCode or
                            // retMsg read is the one kept.
                            builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                            break;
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

        @Override
        public UpdateTopicViewInfoRsp redact(UpdateTopicViewInfoRsp value) {
            Builder builder = value.newBuilder();
            // Only unknown fields are stripped; retCode and retMsg pass through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UpdateTopicViewInfoRsp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public UpdateTopicViewInfoRsp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateTopicViewInfoRsp)) {
            return false;
        }
        UpdateTopicViewInfoRsp o = (UpdateTopicViewInfoRsp) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The cached hash is reused when nonzero; 0 means not yet computed, so a real hash of 0 is
        // recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int retMsgHash = 0;
        // The hash is (unknownHash*37 + retCodeHash)*37 + retMsgHash, with nulls counting as 0;
        // for example, a retCode of 3 adds 3*37 = 111 before retMsg's hash is added.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
        if (this.retMsg != null) {
            retMsgHash = this.retMsg.hashCode();
        }
        result = hashCode + retMsgHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        // The leading ", " of the first part is replaced by the class name; with both fields null
        // the output is UpdateTopicViewInfoRsp{}.
        return builder.replace(0, 2, "UpdateTopicViewInfoRsp{").append('}').toString();
    }

    public static final UpdateTopicViewInfoRsp parseFrom(byte[] data) throws IOException {
        // The whole array is decoded as one message, and malformed or truncated bytes surface as
        // an IOException from the adapter.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // A missing retCode reads as DEFAULT_RETCODE, which is 0, so only hasRetCode can tell it
        // from an explicit 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        // A missing retMsg reads as an empty string; hasRetMsg tells the two cases apart.
        return this.retMsg == null ? "" : this.retMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }
}
