/*
 * Holds a numeric result code and an optional error text as an immutable Wire protobuf message.
 * Field values are set on the nested Builder, and build() freezes them into a new instance
 * together with any wire fields this class does not recognise. The private adapter held in ADAPTER
 * turns instances into bytes and back. decode feeds each field it reads into a Builder, and encode
 * writes ret under tag 1, err_msg under tag 2, then the kept unknown bytes. Getters replace an
 * absent field with its default, while the has methods report whether the field was set at all.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ClearGroupMessageResponse extends Message<ClearGroupMessageResponse, ClearGroupMessageResponse.Builder> {
    /**
     * One shared codec for this type; parseFrom and the base Message encoding both go through it.
     */
    public static final ProtoAdapter<ClearGroupMessageResponse> ADAPTER = new ProtoAdapter_ClearGroupMessageResponse();
    public static final String DEFAULT_ERR_MSG = "";
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Both fields stay null when absent on the wire; defaults are filled in only by the getters
     * below.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public static final class Builder extends com.squareup.wire.Message.Builder<ClearGroupMessageResponse, Builder> {
        public String err_msg;
        public Integer ret;

        /**
         * Setters overwrite, so if decode meets tag 1 twice, the later value wins.
         */
        public Builder setRet(Integer num) {
            this.ret = num;
            return this;
        }

        public Builder setErrMsg(String str) {
            this.err_msg = str;
            return this;
        }

        @Override
        public ClearGroupMessageResponse build() {
            // buildUnknownFields hands over the bytes that decode kept for tags this class does
            // not know, so they survive a re-encode.
            return new ClearGroupMessageResponse(this.ret, this.err_msg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClearGroupMessageResponse extends ProtoAdapter<ClearGroupMessageResponse> {
        public ProtoAdapter_ClearGroupMessageResponse() {
            // LENGTH_DELIMITED is how this message is framed when it is nested as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, ClearGroupMessageResponse.class);
        }

        @Override
        public int encodedSize(ClearGroupMessageResponse clearGroupMessageResponse) {
            // Must add up to exactly what encode writes; a null field adds 0 because Wire skips
            // null values. Example: ret=5 and err_msg="ok" give 2 + 4 bytes, plus the unknown
            // bytes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, clearGroupMessageResponse.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, clearGroupMessageResponse.err_msg)) + clearGroupMessageResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, ClearGroupMessageResponse clearGroupMessageResponse) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, clearGroupMessageResponse.ret);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, clearGroupMessageResponse.err_msg);
            // Unknown fields are appended raw after the known ones.
            protoWriter.writeBytes(clearGroupMessageResponse.unknownFields());
        }

        @Override
        public ClearGroupMessageResponse decode(ProtoReader ProtoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is handed back to endMessage once nextTag reports the
            // end, which closes this message's span in the reader.
            long a = ProtoReader.beginMessage();
            while (true) {
                int b = ProtoReader.nextTag();
                // nextTag returns -1 once the message bytes are used up; that is the only way out
                // of the loop.
                if (b != -1) {
                    switch (b) {
                        case 1:
                            builder.setRet(ProtoAdapter.UINT32.decode(ProtoReader));
                            break;
                        case 2:
                            builder.setErrMsg(ProtoAdapter.STRING.decode(ProtoReader));
                            break;
                        default:
                            // Tags other than 1 and 2 are read with their own wire encoding and
                            // stored rather than dropped.
                            FieldEncoding c = ProtoReader.peekFieldEncoding();
                            builder.addUnknownField(b, c, c.rawProtoAdapter().decode(ProtoReader));
                            break;
                    }
                } else {
                    ProtoReader.endMessage(a);
                    return builder.build();
                }
            }
        }

        @Override
        public ClearGroupMessageResponse redact(ClearGroupMessageResponse clearGroupMessageResponse) {
            // Redaction only strips unknown fields; ret and err_msg are kept because neither is
            // marked redacted.
            Builder newBuilder = clearGroupMessageResponse.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Shorthand for an instance with no unknown fields.
     */
    public ClearGroupMessageResponse(Integer num, String str) {
        this(num, str, ByteString.EMPTY);
    }

    public ClearGroupMessageResponse(Integer num, String str, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret = num;
        this.err_msg = str;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.err_msg = this.err_msg;
        // Unknown fields are copied too, so build() on an untouched builder yields an equal
        // message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        boolean z = false;
        if (!(obj instanceof ClearGroupMessageResponse)) {
            return false;
        }
        ClearGroupMessageResponse clearGroupMessageResponse = (ClearGroupMessageResponse) obj;
        // Unknown fields take part in equality. Two replies with the same ret and err_msg but
        // different extra bytes are therefore not equal; Internal.equals treats two nulls as
        // equal.
        if (unknownFields().equals(clearGroupMessageResponse.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.ret, clearGroupMessageResponse.ret) && com.squareup.wire.internal.Internal.equals(this.err_msg, clearGroupMessageResponse.err_msg)) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means not yet computed. A hash
        // that really is 0 is therefore recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int errMsgHash = 0;
        // Folds in unknown fields, then ret, then err_msg, with multiplier 37 and null counting as
        // 0. Example: ret=3 with err_msg null gives (37u + 3)*37 = 1369u + 111, where u is the
        // unknown-field hash.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        if (this.err_msg != null) {
            errMsgHash = this.err_msg.hashCode();
        }
        hashCode += errMsgHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.ret != null) {
            stringBuilder.append(", ret=");
            stringBuilder.append(this.ret);
        }
        if (this.err_msg != null) {
            stringBuilder.append(", err_msg=");
            stringBuilder.append(this.err_msg);
        }
        // Each present field adds a leading ", ", and replace swaps the first two characters for
        // the class name and brace. Example: with only ret=5 set, the result is
        // "ClearGroupMessageResponse{ret=5}". With no field set the builder is empty and the
        // result is "ClearGroupMessageResponse{}".
        return stringBuilder.replace(0, 2, "ClearGroupMessageResponse{").append('}').toString();
    }

    public static final ClearGroupMessageResponse parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    public Integer getRet() {
        // An absent ret reads as 0; use hasRet to tell it apart from an explicit 0.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public String getErrMsg() {
        return this.err_msg == null ? "" : this.err_msg;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }
}
