/*
 * Immutable protobuf response message, built on the Wire runtime, holding a return code at tag 1
 * (unsigned 32-bit) and an optional text message at tag 2. Bytes become a message through
 * parseFrom, which runs the private adapter's decode loop and then the Builder's build(). A
 * decoded response may lack either field. hasRetCode and hasRetMsg report whether a field was
 * present, while the getters substitute 0 and an empty message. Unrecognised tags are kept as
 * unknown fields and written back when the message is encoded again.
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

public final class MulInviteJoinFansGroupRsp
        extends Message<MulInviteJoinFansGroupRsp, MulInviteJoinFansGroupRsp.Builder> {
    public static final ProtoAdapter<MulInviteJoinFansGroupRsp> ADAPTER = new ProtoAdapter_MulInviteJoinFansGroupRsp();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_RETMSG = "";

    /**
     * Read from an unsigned varint into a signed Integer, so a wire value above 2147483647 comes
     * back negative; a response without tag 1 still decodes, leaving this null.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    /**
     * Optional; null when tag 2 was not sent.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String retMsg;

    public MulInviteJoinFansGroupRsp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public MulInviteJoinFansGroupRsp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.retMsg = retMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MulInviteJoinFansGroupRsp)) return false;
        MulInviteJoinFansGroupRsp o = (MulInviteJoinFansGroupRsp) other;
        // build() never checks retCode, so it is compared null-safely.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(retMsg, o.retMsg);
    }

    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null field adds 0, keeping hashes in step with the null-tolerant equals above.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (retMsg != null ? retMsg.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        if (retMsg != null) builder.append(", retMsg=").append(retMsg);
        // retCode is always printed, as "null" when absent, while retMsg is left out when null;
        // retCode 0 with no message gives MulInviteJoinFansGroupRsp{retCode=0}.
        return builder.replace(0, 2, "MulInviteJoinFansGroupRsp{").append('}').toString();
    }

    public static final MulInviteJoinFansGroupRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message; decoding failures are thrown as IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Falls back to 0 when tag 1 was missing, so only hasRetCode tells an absent code from a
        // real 0.
        return (retCode == null) ? DEFAULT_RETCODE : retCode;
    }

    public String getRetMsg() {
        // Returns an empty message instead of null, which hides whether tag 2 arrived; hasRetMsg
        // keeps that distinction.
        return (retMsg == null) ? "" : retMsg;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasRetMsg() {
        return retMsg != null;
    }

    public static final class Builder extends Message.Builder<MulInviteJoinFansGroupRsp, Builder> {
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

        public MulInviteJoinFansGroupRsp build() {
            // Passes the collected unknown fields on, so they are re-encoded along with the
            // message.
            return new MulInviteJoinFansGroupRsp(retCode, retMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MulInviteJoinFansGroupRsp extends ProtoAdapter<MulInviteJoinFansGroupRsp> {
        public ProtoAdapter_MulInviteJoinFansGroupRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, MulInviteJoinFansGroupRsp.class);
        }

        public int encodedSize(MulInviteJoinFansGroupRsp value) {
            // Wire's size and encode calls skip a null value, so absent fields cost nothing;
            // retCode 0 with retMsg "ok" gives 2 + (1 + 1 + 2) = 6 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)
                    + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, MulInviteJoinFansGroupRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            writer.writeBytes(value.unknownFields());
        }

        public MulInviteJoinFansGroupRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag;(tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A later tag 1 replaces an earlier one.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept with their wire type so encode() can write
                        // them after the known fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Succeeds even when both tags were missing, giving a response whose two fields are
            // null.
            return builder.build();
        }

        /**
         * Only unknown fields are removed; retCode and retMsg are copied unchanged.
         */
        public MulInviteJoinFansGroupRsp redact(MulInviteJoinFansGroupRsp value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
