/*
 * Wire protobuf message for the reply to a game detail query. It holds retCode on tag 1, an
 * optional errMsg on tag 2 and a nested H5GameInfo message on tag 3. Builder collects the fields,
 * and the nested adapter encodes them in tag order followed by unknown fields. decode fills a
 * Builder tag by tag, and parseFrom is the entry point from raw bytes. The get methods return a
 * default in place of an absent field, and the has methods tell an absent field from a set
 * default.
 */
package com.xiaomi.channel.proto.H5GameC2S;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetH5GameDetailRsp extends Message<GetH5GameDetailRsp, GetH5GameDetailRsp.Builder> {
    public static final ProtoAdapter<GetH5GameDetailRsp> ADAPTER = new ProtoAdapter_GetH5GameDetailRsp();
    public static final String DEFAULT_ERRMSG = "";
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String errMsg;
    @WireField(adapter = "com.xiaomi.channel.proto.H5GameC2S.H5GameInfo#ADAPTER", tag = 3)
    public final H5GameInfo h5GameInfo;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer retCode;

    @Override
    public Builder newBuilder() {
        // Copies all three fields and the unknown fields, so an unchanged Builder rebuilds an
        // equal message.
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.errMsg = this.errMsg;
        builder.h5GameInfo = this.h5GameInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final class Builder extends Message.Builder<GetH5GameDetailRsp, Builder> {
        public String errMsg;
        public H5GameInfo h5GameInfo;
        public Integer retCode;

        public Builder setRetCode(Integer num) {
            this.retCode = num;
            return this;
        }

        public Builder setErrMsg(String str) {
            this.errMsg = str;
            return this;
        }

        public Builder setH5GameInfo(H5GameInfo h5GameInfo) {
            this.h5GameInfo = h5GameInfo;
            return this;
        }

        @Override
        public GetH5GameDetailRsp build() {
            // Unlike the request builders, this build() checks no field. Any of the three, retCode
            // included, may therefore be null in the built message.
            return new GetH5GameDetailRsp(this.retCode, this.errMsg, this.h5GameInfo, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetH5GameDetailRsp extends ProtoAdapter<GetH5GameDetailRsp> {
        public ProtoAdapter_GetH5GameDetailRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetH5GameDetailRsp.class);
        }

        @Override
        public int encodedSize(GetH5GameDetailRsp getH5GameDetailRsp) {
            // The nested H5GameInfo is sized by its own adapter under tag 3. The raw unknown-field
            // bytes are added on top, matching what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, getH5GameDetailRsp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, getH5GameDetailRsp.errMsg) + H5GameInfo.ADAPTER.encodedSizeWithTag(3, getH5GameDetailRsp.h5GameInfo) + getH5GameDetailRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, GetH5GameDetailRsp getH5GameDetailRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, getH5GameDetailRsp.retCode);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, getH5GameDetailRsp.errMsg);
            H5GameInfo.ADAPTER.encodeWithTag(protoWriter, 3, getH5GameDetailRsp.h5GameInfo);
            protoWriter.writeBytes(getH5GameDetailRsp.unknownFields());
        }

        @Override
        public GetH5GameDetailRsp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long j = protoReader.beginMessage();
            while (true) {
                // Loops until nextTag returns -1. The token from beginMessage is then handed to
                // endMessage before the Builder is built.
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    if (nextTag == 1) {
                        builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                    } else if (nextTag == 2) {
                        builder.setErrMsg(ProtoAdapter.STRING.decode(protoReader));
                    } else if (nextTag != 3) {
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        builder.setH5GameInfo(H5GameInfo.ADAPTER.decode(protoReader));
                    }
                } else {
                    protoReader.endMessage(j);
                    return builder.build();
                }
            }
        }

        @Override
        public GetH5GameDetailRsp redact(GetH5GameDetailRsp getH5GameDetailRsp) {
            Builder newBuilder = getH5GameDetailRsp.newBuilder();
            // Redaction recurses into the nested message through its own adapter, then drops this
            // message's unknown fields. retCode and errMsg are kept as they are.
            H5GameInfo h5GameInfo = newBuilder.h5GameInfo;
            if (h5GameInfo != null) {
                newBuilder.h5GameInfo = H5GameInfo.ADAPTER.redact(h5GameInfo);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Decodes the whole byte array as one message. Malformed input surfaces as an IOException from
     * the adapter.
     */
    public static final GetH5GameDetailRsp parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    public GetH5GameDetailRsp(Integer num, String str, H5GameInfo h5GameInfo) {
        this(num, str, h5GameInfo, ByteString.EMPTY);
    }

    public GetH5GameDetailRsp(Integer num, String str, H5GameInfo h5GameInfo, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = num;
        this.errMsg = str;
        this.h5GameInfo = h5GameInfo;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetH5GameDetailRsp)) {
            return false;
        }
        GetH5GameDetailRsp getH5GameDetailRsp = (GetH5GameDetailRsp) obj;
        // All fields, retCode included, use null-safe comparison.
        if (unknownFields().equals(getH5GameDetailRsp.unknownFields()) && Internal.equals(this.retCode, getH5GameDetailRsp.retCode) && Internal.equals(this.errMsg, getH5GameDetailRsp.errMsg) && Internal.equals(this.h5GameInfo, getH5GameDetailRsp.h5GameInfo)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null field adds 0 to the hash.
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.errMsg != null ? this.errMsg.hashCode() : 0)) * 37) + (this.h5GameInfo != null ? this.h5GameInfo.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // retCode is always printed, as null when unset, while errMsg and h5GameInfo appear only
        // when present. The leading ", " of the first entry is replaced by the class name, so
        // retCode 0 alone gives GetH5GameDetailRsp{retCode=0}.
        StringBuilder sb = new StringBuilder();
        sb.append(", retCode=");
        sb.append(this.retCode);
        if (this.errMsg != null) {
            sb.append(", errMsg=");
            sb.append(this.errMsg);
        }
        if (this.h5GameInfo != null) {
            sb.append(", h5GameInfo=");
            sb.append(this.h5GameInfo);
        }
        StringBuilder replace = sb.replace(0, 2, "GetH5GameDetailRsp{");
        replace.append('}');
        return replace.toString();
    }

    public Integer getRetCode() {
        Integer num = this.retCode;
        // Falls back to DEFAULT_RETCODE, which is 0, when unset. Callers therefore cannot tell a 0
        // from an absent value without hasRetCode.
        return num == null ? DEFAULT_RETCODE : num;
    }

    public String getErrMsg() {
        String str = this.errMsg;
        // Returns an empty string instead of null when errMsg is absent.
        return str == null ? "" : str;
    }

    public H5GameInfo getH5GameInfo() {
        H5GameInfo h5GameInfo = this.h5GameInfo;
        // When the field is absent, a new H5GameInfo is built from an empty Builder on every call
        // rather than cached.
        return h5GameInfo == null ? new H5GameInfo.Builder().build() : h5GameInfo;
    }

    /**
     * The has methods test the raw fields, which the getters hide behind defaults.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    public boolean hasH5GameInfo() {
        return this.h5GameInfo != null;
    }
}
