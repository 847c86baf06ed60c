/*
 * Defines the immutable Wire protobuf reply with a uint32 ret, a string err_msg and a uint64 cid.
 * It is built through its Builder or constructors, or decoded from raw bytes with parseFrom, which
 * runs the nested adapter's decode loop. The get methods hide nulls behind zero or empty defaults,
 * while the has methods report whether a field was actually present. Callers who must tell "sent
 * as 0" from "absent" have to check has first. Unrecognised tags are kept as unknown fields and
 * survive newBuilder, equality and re-encoding until redact removes them.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SendSystemNotificationResponse extends Message<SendSystemNotificationResponse, SendSystemNotificationResponse.Builder> {
    public static final ProtoAdapter<SendSystemNotificationResponse> ADAPTER = new ProtoAdapter_SendSystemNotificationResponse();
    /**
     * Fallbacks returned by getRet and getCid when the field is null; they are never stored in the
     * message itself.
     */
    public static final Long DEFAULT_CID = 0L;
    public static final String DEFAULT_ERR_MSG = "";
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public SendSystemNotificationResponse(Integer ret, String err_msg, Long cid) {
        this(ret, err_msg, cid, ByteString.EMPTY);
    }

    public SendSystemNotificationResponse(Integer ret, String err_msg, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.err_msg = err_msg;
        this.cid = cid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.err_msg = this.err_msg;
        builder.cid = this.cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendSystemNotificationResponse)) {
            return false;
        }
        SendSystemNotificationResponse o = (SendSystemNotificationResponse) other;
        // Unknown-field bytes are compared too, so replies that differ only in unrecognised tags
        // are unequal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.err_msg, o.err_msg) && Internal.equals(this.cid, o.cid);
    }

    public int hashCode() {
        // Cached in the base-class hashCode field; a result of 0 is treated as not yet computed
        // and is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i = 0;
        // Seeds with the unknown fields' hash times 37, then folds in ret, err_msg and cid in that
        // order, multiplying by 37 at each step; i stays 0 when cid is null.
        result = (((this.ret != null ? this.ret.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37) + (this.err_msg != null ? this.err_msg.hashCode() : 0);
        if (this.cid != null) {
            i = this.cid.hashCode();
        }
        result = (result * 37) + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        if (this.err_msg != null) {
            builder.append(", err_msg=").append(this.err_msg);
        }
        if (this.cid != null) {
            builder.append(", cid=").append(this.cid);
        }
        // Fields are appended with a leading ", " that replace turns into the class prefix. ret=0
        // alone gives "SendSystemNotificationResponse{ret=0}", and no fields gives
        // "SendSystemNotificationResponse{}".
        return builder.replace(0, 2, "SendSystemNotificationResponse{").append('}').toString();
    }

    public static final SendSystemNotificationResponse parseFrom(byte[] data) throws IOException {
        // Reads the whole array as one message; malformed input is reported as an IOException.
        return ADAPTER.decode(data);
    }

    /**
     * Example: a reply whose bytes hold only tag 1 with value 0 gives hasRet() true and getRet()
     * 0. hasCid() is false, yet getCid() still returns 0.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    /**
     * Returns the empty string when err_msg was not set, so the result is never null.
     */
    public String getErrMsg() {
        if (this.err_msg == null) {
            return "";
        }
        return this.err_msg;
    }

    public Long getCid() {
        if (this.cid == null) {
            return DEFAULT_CID;
        }
        return this.cid;
    }

    /**
     * Presence checks read the raw fields, so they are true even when the value equals the
     * default, such as ret 0 or an empty err_msg.
     */
    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    public boolean hasCid() {
        return this.cid != null;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SendSystemNotificationResponse, Builder> {
        public Long cid;
        public String err_msg;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public SendSystemNotificationResponse build() {
            // Fields still null stay null in the built reply; defaults are applied only by the
            // getters.
            return new SendSystemNotificationResponse(this.ret, this.err_msg, this.cid, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SendSystemNotificationResponse extends ProtoAdapter<SendSystemNotificationResponse> {
        public ProtoAdapter_SendSystemNotificationResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, SendSystemNotificationResponse.class);
        }

        public int encodedSize(SendSystemNotificationResponse value) {
            // Must mirror encode field for field; a mismatch would make the length prefix wrong
            // when this reply is nested.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.cid) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SendSystemNotificationResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.cid);
            // Retained unknown bytes follow the known fields unchanged.
            writer.writeBytes(value.unknownFields());
        }

        public SendSystemNotificationResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The beginMessage token goes back to endMessage when nextTag yields -1, which ends
            // the loop with a built reply.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their encoding and
                        // kept on the builder. A repeated known tag simply overwrites the earlier
                        // value.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public SendSystemNotificationResponse redact(SendSystemNotificationResponse value) {
            // Only unknown fields are dropped; ret, err_msg and cid are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
