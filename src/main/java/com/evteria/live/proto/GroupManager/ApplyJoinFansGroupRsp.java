/*
 * Wire protobuf message carrying a uint32 retCode on tag 1 and an optional retMsg string on tag 2.
 * parseFrom hands bytes to the nested adapter, which fills a Builder tag by tag and calls build().
 * build() accepts a missing retCode, so a decoded message can hold null there despite the REQUIRED
 * label. The has and get accessors let callers tell an absent value from a present one, and read a
 * fallback when a value is absent.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ApplyJoinFansGroupRsp extends Message<ApplyJoinFansGroupRsp, ApplyJoinFansGroupRsp.Builder> {
    /**
     * One adapter shared by parseFrom and the superclass for all encoding and decoding of this
     * message.
     */
    public static final ProtoAdapter<ApplyJoinFansGroupRsp> ADAPTER = new ProtoAdapter_ApplyJoinFansGroupRsp();
    /**
     * Returned by getRetCode when retCode is absent.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0L;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String retMsg;

    public ApplyJoinFansGroupRsp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public ApplyJoinFansGroupRsp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown bytes into a new Builder, leaving this immutable
        // instance untouched.
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.retMsg = retMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ApplyJoinFansGroupRsp)) return false;
        ApplyJoinFansGroupRsp o = (ApplyJoinFansGroupRsp) other;
        // retCode may be null, so it is compared null-safely.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(retMsg, o.retMsg);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where 0 marks a hash not yet computed.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null retCode hashes as 0, matching the null-safe equals.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (retMsg != null ? retMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is always printed, as null when absent, while retMsg appears only when set. For
        // example, retCode 0 with no message gives ApplyJoinFansGroupRsp{retCode=0}.
        builder.append(", retCode=").append(retCode);
        if (retMsg != null) builder.append(", retMsg=").append(retMsg);
        return builder.replace(0, 2, "ApplyJoinFansGroupRsp{").append('}').toString();
    }

    public static final ApplyJoinFansGroupRsp parseFrom(byte[] data) throws IOException {
        // Decodes one whole byte array as a single message; malformed bytes raise IOException, but
        // a missing tag 1 does not.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Falls back to DEFAULT_RETCODE, which is 0, so only hasRetCode can tell an explicit 0
        // apart from an absent field.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        // An unset retMsg reads as an empty string here; hasRetMsg separates that from an
        // explicitly sent empty message.
        return this.retMsg == null ? "" : this.retMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    private static final class ProtoAdapter_ApplyJoinFansGroupRsp extends ProtoAdapter<ApplyJoinFansGroupRsp> {
        public ProtoAdapter_ApplyJoinFansGroupRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, ApplyJoinFansGroupRsp.class);
        }

        @Override
        public int encodedSize(ApplyJoinFansGroupRsp value) {
            // A null field adds 0 bytes; the total must match what encode writes, because it sizes
            // the length prefix when this message is nested.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ApplyJoinFansGroupRsp value) throws IOException {
            // A null retCode is left out of the output, and the unknown bytes follow the known
            // fields.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ApplyJoinFansGroupRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // UINT32 decodes into a Java Integer, so a value above Integer.MAX_VALUE
                        // arrives as a negative int.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read by their wire type and kept verbatim for
                        // re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ApplyJoinFansGroupRsp redact(ApplyJoinFansGroupRsp value) {
            // Only unknown fields are removed; retCode and retMsg are kept as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ApplyJoinFansGroupRsp, Builder> {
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
        public ApplyJoinFansGroupRsp build() {
            // Builds even when retCode is null, freezing any unknown fields gathered so far into
            // the message.
            return new ApplyJoinFansGroupRsp(retCode, retMsg, super.buildUnknownFields());
        }
    }
}
