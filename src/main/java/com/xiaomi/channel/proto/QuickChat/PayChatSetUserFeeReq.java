/*
 * Request carrying a uuid and a feeId, both required, as an immutable Wire protobuf message.
 * Callers fill a Builder, whose build throws when either field is null, and then call toByteArray,
 * which runs the nested adapter's encode. The same adapter's decode reads tag by tag into a
 * Builder, so input missing either field also fails at build.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

    public final class PayChatSetUserFeeReq extends Message<PayChatSetUserFeeReq, PayChatSetUserFeeReq.Builder> {
    public static final ProtoAdapter<PayChatSetUserFeeReq> ADAPTER = new ProtoAdapter_PayChatSetUserFeeReq();
    public static final Integer DEFAULT_FEEID = 0;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0L;
    /**
     * uuid is tag 1 and feeId is tag 2 on the wire even though feeId is declared first; the tag,
     * not the declaration order, sets the encoding.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer feeId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public PayChatSetUserFeeReq(Long uuid, Integer feeId) {
        this(uuid, feeId, ByteString.EMPTY);
    }

    /**
     * Performs no null check; only Builder.build enforces the two required fields.
     */
    public PayChatSetUserFeeReq(Long uuid, Integer feeId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.feeId = feeId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.feeId = this.feeId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PayChatSetUserFeeReq)) {
            return false;
        }
        PayChatSetUserFeeReq o = (PayChatSetUserFeeReq) other;
        // Calls equals on uuid and feeId directly, so it expects both to be non-null, as
        // Builder.build ensures; the unknown-field bytes must match too.
        return unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.feeId.equals(o.feeId);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Cached in the inherited hashCode field, where 0 means not yet computed; the value is
        // (unknownHash * 37 + uuidHash) * 37 + feeIdHash.
        int result = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.feeId.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(this.uuid);
        builder.append(", feeId=").append(this.feeId);
        // Replaces the leading comma and space of the first part with the class name, so uuid 7
        // and feeId 2 print as PayChatSetUserFeeReq{uuid=7, feeId=2}.
        return builder.replace(0, 2, "PayChatSetUserFeeReq{").append('}').toString();
    }

    /**
     * Serializes through ADAPTER: uuid, then feeId, then any unknown-field bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_PayChatSetUserFeeReq extends ProtoAdapter<PayChatSetUserFeeReq> {
        public ProtoAdapter_PayChatSetUserFeeReq() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatSetUserFeeReq.class);
        }

        @Override
        public int encodedSize(PayChatSetUserFeeReq value) {
            // Worked size: uuid 300 takes one tag byte plus a two-byte varint, and feeId 1 takes
            // one tag byte plus one varint byte, giving 5 bytes when there are no unknown fields.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.feeId)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatSetUserFeeReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.feeId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PayChatSetUserFeeReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeeId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Tags other than 1 and 2 are kept as unknown fields and written back
                        // after feeId when the message is re-encoded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build throws here if the input lacked tag 1 or tag 2.
            return builder.build();
        }

        @Override
        public PayChatSetUserFeeReq redact(PayChatSetUserFeeReq value) {
            // Drops only the unknown fields; uuid and feeId are copied unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PayChatSetUserFeeReq, Builder> {
        public Integer feeId;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFeeId(Integer feeId) {
            this.feeId = feeId;
            return this;
        }

        @Override
        public PayChatSetUserFeeReq build() {
            // Both fields are required. If either is null, Internal.missingRequiredFields creates
            // an exception naming the missing ones and build throws it, so a Builder with only
            // uuid set fails and names feeId.
            if (this.uuid == null || this.feeId == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.feeId, "feeId");
            }
            return new PayChatSetUserFeeReq(this.uuid, this.feeId, super.buildUnknownFields());
        }
    }
}
