/*
 * Carries the reply to a group invitation request, a numeric result code and a message text, and
 * maps it to and from protobuf bytes through Wire. parseFrom hands bytes to the nested adapter,
 * which rebuilds the message through its Builder and keeps unknown tags; toByteArray runs the
 * reverse path. The get methods turn an unset field into a default, while the has methods tell an
 * unset field apart from an explicit value.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SendJoinGroupInvitationResp extends Message<SendJoinGroupInvitationResp, SendJoinGroupInvitationResp.Builder> {
    public static final ProtoAdapter<SendJoinGroupInvitationResp> ADAPTER = new ProtoAdapter_SendJoinGroupInvitationResp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * Both fields are optional; null means the tag was absent from the input or never set.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public static final class Builder extends Message.Builder<SendJoinGroupInvitationResp, Builder> {
        public Integer retCode;
        public String retMsg;

        public Builder setRetCode(Integer senRetCode) {
            this.retCode = senRetCode;
            return this;
        }

        public Builder setRetMsg(String senRetMsg) {
            this.retMsg = senRetMsg;
            return this;
        }

        @Override
        public SendJoinGroupInvitationResp build() {
            return new SendJoinGroupInvitationResp(this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SendJoinGroupInvitationResp extends ProtoAdapter<SendJoinGroupInvitationResp> {
        public ProtoAdapter_SendJoinGroupInvitationResp() {
            super(FieldEncoding.LENGTH_DELIMITED, SendJoinGroupInvitationResp.class);
        }

        @Override
        public int encodedSize(SendJoinGroupInvitationResp value) {
            // Each field's size includes its tag, and a null field counts 0. Example: retCode 1
            // alone costs 1 tag byte plus 1 varint byte, so 2.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendJoinGroupInvitationResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            // Unknown fields are appended last, as the raw bytes kept at decode time.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendJoinGroupInvitationResp decode(ProtoReader reader) throws IOException {
            int tag;
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage to close this message's
            // scope.
            long token = reader.beginMessage();
            while (true) {
                tag = reader.nextTag();
                // -1 marks the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears twice, the later value replaces the earlier one.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept, so re-encoding preserves them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SendJoinGroupInvitationResp redact(SendJoinGroupInvitationResp value) {
            Builder builder = value.newBuilder();
            // Neither field is marked redacted, so only unknown fields are dropped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SendJoinGroupInvitationResp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public SendJoinGroupInvitationResp(Integer retCode, String retMsg, ByteString unknownFields) {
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
        if (!(other instanceof SendJoinGroupInvitationResp)) {
            return false;
        }
        SendJoinGroupInvitationResp o = (SendJoinGroupInvitationResp) other;
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field; 0 means not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // Computes (unknown * 37 + retCode) * 37 + retMsg, where a null field counts 0. Example:
        // an unknown-fields hash of 1, retCode 2 and a null retMsg give (37 + 2) * 37 = 1443.
        int hashCode = unknownFields().hashCode() * 37;
        if (this.retCode != null) {
            i = this.retCode.hashCode();
        } else {
            i = 0;
        }
        result = ((hashCode + i) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0);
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
        // Swaps the leading ", " for the class prefix; with neither field set the output is
        // SendJoinGroupInvitationResp{}.
        return builder.replace(0, 2, "SendJoinGroupInvitationResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serialises through the adapter's encode, in tag order with unknown bytes last.
        return ADAPTER.encode(this);
    }

    public static final SendJoinGroupInvitationResp parseFrom(byte[] data) throws IOException {
        // Runs the adapter's decode loop on the whole array; failures from the reader come out as
        // the declared IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            // An unset retCode reads as 0, the same as an explicit 0; hasRetCode tells the two
            // apart.
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getRetMsg() {
        if (this.retMsg == null) {
            // An unset retMsg reads as an empty string rather than null.
            return "";
        }
        return this.retMsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }
}
