/*
 * Holds a response that carries an unsigned 32-bit return code under tag 1 and an optional FeeList
 * under tag 2, and converts it from protobuf bytes through the Wire library. parseFrom hands the
 * bytes to the nested adapter, whose decode loop fills a Builder and then calls build(). encode
 * and encodedSize walk the same two tags, followed by any unknown fields kept from decoding. The
 * getters substitute defaults for absent fields, while the has methods report whether a field was
 * actually set.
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

public final class PayChatGetFeeListRsp extends Message<PayChatGetFeeListRsp, PayChatGetFeeListRsp.Builder> {
    /**
     * Shared codec used by parseFrom and passed to every instance through super(ADAPTER, ...).
     */
    public static final ProtoAdapter<PayChatGetFeeListRsp> ADAPTER = new ProtoAdapter_PayChatGetFeeListRsp();
    /**
     * Value getRetCode returns when tag 1 was never set.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.QuickChat.FeeList#ADAPTER")
    public final FeeList feeList;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public PayChatGetFeeListRsp(Integer retCode, FeeList feeList) {
        this(retCode, feeList, ByteString.EMPTY);
    }

    /**
     * byteString holds the bytes of tags this class does not recognise, so they survive a decode
     * and re-encode round trip; the two-argument constructor passes ByteString.EMPTY.
     */
    public PayChatGetFeeListRsp(Integer retCode, FeeList feeList, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.feeList = feeList;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.feeList = this.feeList;
        // Unknown fields are copied too, so a message rebuilt from this builder re-encodes the
        // same extra tags.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayChatGetFeeListRsp)) {
            return false;
        }
        PayChatGetFeeListRsp payChatGetFeeListRsp = (PayChatGetFeeListRsp) obj;
        // Unknown fields take part in equality, so two responses with the same retCode and feeList
        // differ if only one was decoded with extra tags.
        return unknownFields().equals(payChatGetFeeListRsp.unknownFields()) && Internal.equals(this.retCode, payChatGetFeeListRsp.retCode) && Internal.equals(this.feeList, payChatGetFeeListRsp.feeList);
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message caches the result, with 0 meaning not yet
        // computed; a hash that really is 0 is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Null fields contribute 0; for example, unknown fields hashing to h, retCode 5 and no
        // feeList give (h*37 + 5)*37.
        int hashCode2 = (((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.feeList != null ? this.feeList.hashCode() : 0);
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Every part starts with ", " so that the first two characters can be swapped for the
        // class prefix below; retCode is always appended, which keeps that slot present and gives
        // PayChatGetFeeListRsp{retCode=0} when retCode is 0 and feeList is null.
        sb.append(", retCode=");
        sb.append(this.retCode);
        if (this.feeList != null) {
            sb.append(", feeList=");
            sb.append(this.feeList);
        }
        StringBuilder replace = sb.replace(0, 2, "PayChatGetFeeListRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final PayChatGetFeeListRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        Integer retCode = this.retCode;
        return retCode == null ? DEFAULT_RETCODE : retCode;
    }

    public FeeList getFeeList() {
        FeeList feeList = this.feeList;
        // A fresh empty FeeList is built on each call when tag 2 is absent, so callers never get
        // null and need hasFeeList to tell absence from an empty list.
        return feeList == null ? new FeeList.Builder().build() : feeList;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasFeeList() {
        return this.feeList != null;
    }

    private static final class ProtoAdapter_PayChatGetFeeListRsp extends ProtoAdapter<PayChatGetFeeListRsp> {
        public ProtoAdapter_PayChatGetFeeListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatGetFeeListRsp.class);
        }

        @Override
        public int encodedSize(PayChatGetFeeListRsp payChatGetFeeListRsp) {
            // Wire's encodedSizeWithTag counts 0 bytes for a null value, so absent fields add
            // nothing; the sum must match what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, payChatGetFeeListRsp.retCode) + FeeList.ADAPTER.encodedSizeWithTag(2, payChatGetFeeListRsp.feeList) + payChatGetFeeListRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatGetFeeListRsp payChatGetFeeListRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, payChatGetFeeListRsp.retCode);
            FeeList.ADAPTER.encodeWithTag(writer, 2, payChatGetFeeListRsp.feeList);
            // Unknown fields are appended raw after the known tags.
            writer.writeBytes(payChatGetFeeListRsp.unknownFields());
        }

        @Override
        public PayChatGetFeeListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag != 1) {
                    if (tag != 2) {
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored on the builder rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        // If tag 2 appears more than once, the later FeeList replaces the earlier
                        // one.
                        builder.setFeeList(FeeList.ADAPTER.decode(reader));
                    }
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
            // endMessage must be given the token from beginMessage so the reader returns to the
            // enclosing limit.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public PayChatGetFeeListRsp redact(PayChatGetFeeListRsp payChatGetFeeListRsp) {
            Builder newBuilder = payChatGetFeeListRsp.newBuilder();
            // Only the nested FeeList is redacted, and retCode is kept unchanged; unknown fields
            // are dropped.
            if (newBuilder.feeList != null) {
                newBuilder.feeList = FeeList.ADAPTER.redact(newBuilder.feeList);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<PayChatGetFeeListRsp, Builder> {

        public FeeList feeList;

        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setFeeList(FeeList feeList) {
            this.feeList = feeList;
            return this;
        }

        @Override
        public PayChatGetFeeListRsp build() {
            // Both fields are passed through unchecked, so either may be null in the result.
            return new PayChatGetFeeListRsp(this.retCode, this.feeList, super.buildUnknownFields());
        }
    }
}
