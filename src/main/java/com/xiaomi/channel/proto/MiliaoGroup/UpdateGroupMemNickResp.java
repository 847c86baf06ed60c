/*
 * Holds an immutable Wire protobuf message with two optional fields: an unsigned return code (tag
 * 1) and a text message (tag 2). toByteArray and parseFrom both go through the shared ADAPTER. Its
 * decode fills a Builder tag by tag and finishes with build, and its encode writes the fields back
 * out. newBuilder copies an instance into a Builder so a changed copy can be made, and redact
 * takes that path to drop unknown fields. Tags this class does not know are kept as unknown fields
 * and written back after the known ones.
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

public final class UpdateGroupMemNickResp extends Message<UpdateGroupMemNickResp, UpdateGroupMemNickResp.Builder> {
    /**
     * One shared adapter; the constructors hand it to the Message base, so every encode or decode
     * of this type runs through the nested adapter class.
     */
    public static final ProtoAdapter<UpdateGroupMemNickResp> ADAPTER = new ProtoAdapter_UpdateGroupMemNickResp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    /**
     * UINT32 on the wire but a signed Integer here, so a received value above 2147483647 shows as
     * negative (4294967295 reads as -1); null means the tag was absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public UpdateGroupMemNickResp(Integer retCode, String retMsg) {
        this(retCode, retMsg, ByteString.EMPTY);
    }

    public UpdateGroupMemNickResp(Integer retCode, String retMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Unknown fields are carried over so a rebuilt copy re-encodes them unchanged.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UpdateGroupMemNickResp)) {
            return false;
        }
        UpdateGroupMemNickResp updateGroupMemNickResp = (UpdateGroupMemNickResp) obj;
        // Unknown fields count toward equality, so equal retCode and retMsg with different unknown
        // bytes compare unequal; Internal.equals treats two nulls as equal.
        if (unknownFields().equals(updateGroupMemNickResp.unknownFields()) && Internal.equals(this.retCode, updateGroupMemNickResp.retCode) && Internal.equals(this.retMsg, updateGroupMemNickResp.retMsg)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base's field, with 0 meaning not yet computed; a message whose
        // hash really is 0 is simply recomputed each call, with the same result.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Folds the parts as (unknown*37 + retCode)*37 + retMsg, a null field counting as 0.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.retCode != null) {
            sb.append(", retCode=");
            sb.append(this.retCode);
        }
        if (this.retMsg != null) {
            sb.append(", retMsg=");
            sb.append(this.retMsg);
        }
        // Each present field adds a leading ", "; replacing the first two characters turns that
        // into the class name and brace. With no fields set the builder is empty, the end index is
        // clamped to 0, and the result is just the class name followed by {}.
        StringBuilder replace = sb.replace(0, 2, "UpdateGroupMemNickResp{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final UpdateGroupMemNickResp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Never returns null: an absent code reads as DEFAULT_RETCODE, 0, so hasRetCode is needed to
     * tell absent from an explicit 0.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    /**
     * Returns the empty string when absent; only hasRetMsg tells that apart from an empty string
     * that was actually sent.
     */
    public String getRetMsg() {
        if (this.retMsg == null) {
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

    private static final class ProtoAdapter_UpdateGroupMemNickResp extends ProtoAdapter<UpdateGroupMemNickResp> {
        public ProtoAdapter_UpdateGroupMemNickResp() {
            // LENGTH_DELIMITED means that when this message is nested inside another, it is
            // written with a length prefix.
            super(FieldEncoding.LENGTH_DELIMITED, UpdateGroupMemNickResp.class);
        }

        @Override
        public int encodedSize(UpdateGroupMemNickResp updateGroupMemNickResp) {
            // Has to agree byte for byte with encode: a null field adds no bytes, and the unknown
            // fields are counted at their raw size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, updateGroupMemNickResp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, updateGroupMemNickResp.retMsg) + updateGroupMemNickResp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateGroupMemNickResp updateGroupMemNickResp) throws IOException {
            // Known fields go out in tag order with nulls skipped; the unknown bytes follow, so
            // after a round trip they sit behind the known fields wherever they first appeared.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, updateGroupMemNickResp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, updateGroupMemNickResp.retMsg);
            writer.writeBytes(updateGroupMemNickResp.unknownFields());
        }

        @Override
        public UpdateGroupMemNickResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag gives -1 once this message's bytes are used up; a repeated tag just
                // overwrites the earlier value through its setter.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                } else if (tag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    // Any tag other than 1 or 2 is read with the raw adapter for its wire type and
                    // kept, so it survives re-encoding.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateGroupMemNickResp redact(UpdateGroupMemNickResp updateGroupMemNickResp) {
            // Keeps both known fields and removes only the unknown ones.
            Builder newBuilder = updateGroupMemNickResp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable counterpart whose public fields newBuilder sets directly; build cannot fail because
     * neither field is required.
     */
    public static final class Builder extends Message.Builder<UpdateGroupMemNickResp, Builder> {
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
        public UpdateGroupMemNickResp build() {
            return new UpdateGroupMemNickResp(this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }
}
