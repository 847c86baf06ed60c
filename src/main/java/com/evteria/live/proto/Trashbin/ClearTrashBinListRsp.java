/*
 * Holds a reply with a status code ret and an optional error_msg, and converts it to and from
 * protobuf bytes using the Wire library. parseFrom hands bytes to MessageAdapter.read, which
 * stores tags 1 and 2 in a Builder, keeps any other tag as a raw unknown field, and calls build(),
 * which accepts null for either field. Encoding writes only the non-null fields followed by the
 * unknown-field bytes. Readers get 0 or an empty string for absent fields from the getters, and
 * use hasRet and hasErrorMsg to tell absence apart from those values.
 */
package com.evteria.live.proto.Trashbin;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ClearTrashBinListRsp extends Message<ClearTrashBinListRsp, ClearTrashBinListRsp.Builder> {
    /**
     * The single adapter passed to Message by each constructor and used by parseFrom.
     */
    public static final ProtoAdapter<ClearTrashBinListRsp> ADAPTER = new MessageAdapter();

    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final String DEFAULT_ERROR_MSG = "";
    private static final long serialVersionUID = 0;

    /**
     * Marked REQUIRED on the wire, but build() does not enforce it, so ret can still be null after
     * decoding.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    /**
     * Decoded from UTF-8 by Wire's STRING adapter.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;

    // Reads and writes this message in the protobuf wire format.
    private static final class MessageAdapter extends ProtoAdapter {
        public MessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearTrashBinListRsp.class);
        }

        @Override
        public Object decode(ProtoReader protoReader) throws IOException {
            return read(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, Object value) throws IOException {
            write(protoWriter, (ClearTrashBinListRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((ClearTrashBinListRsp) value);
        }

        @Override
        public Object redact(Object value) {
            return withoutUnknownFields((ClearTrashBinListRsp) value);
        }

        public int sizeOf(ClearTrashBinListRsp clearTrashBinListRsp) {
            // A null field contributes 0 bytes. For example, ret=1 with error_msg="bad" costs 2
            // bytes for ret and 1+1+3 = 5 bytes for the string (key, length, text), 7 in total.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, clearTrashBinListRsp.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, clearTrashBinListRsp.error_msg) + clearTrashBinListRsp.unknownFields().size();
        }

        public void write(ProtoWriter protoWriter, ClearTrashBinListRsp clearTrashBinListRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, clearTrashBinListRsp.ret);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, clearTrashBinListRsp.error_msg);
            // Unknown fields kept from decoding are written back last, so fields this class does
            // not model pass through.
            protoWriter.writeBytes(clearTrashBinListRsp.unknownFields());
        }

        public ClearTrashBinListRsp read(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // -1 ends the message. build() performs no check, so a reply with neither field
                // decodes to a message with both null.
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        // Other tags are read in their raw encoding and saved as unknown fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
        }

        /**
         * Called by redact. It keeps ret and error_msg and drops only the unknown fields.
         */
        public ClearTrashBinListRsp withoutUnknownFields(ClearTrashBinListRsp clearTrashBinListRsp) {
            Builder newBuilder = clearTrashBinListRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public ClearTrashBinListRsp(Integer ret, String error_msg) {
        this(ret, error_msg, ByteString.EMPTY);
    }

    public ClearTrashBinListRsp(Integer ret, String error_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        // ret and error_msg may be null, hence Internal.equals.
        return obj == this
                || (obj instanceof ClearTrashBinListRsp
                && unknownFields().equals(((ClearTrashBinListRsp) obj).unknownFields())
                && Internal.equals(this.ret, ((ClearTrashBinListRsp) obj).ret)
                && Internal.equals(this.error_msg, ((ClearTrashBinListRsp) obj).error_msg));
    }

    @Override
    public int hashCode() {
        // Uses the cached value unless it is 0, which means not yet computed. Null fields hash as
        // 0 in the combination.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = unknownFields().hashCode();
        result = this.ret != null ? this.ret.hashCode() : 0;
        int errorMsgHash = this.error_msg != null ? this.error_msg.hashCode() : 0;
        result = (((hashCode * 37) + result) * 37) + errorMsgHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Begins with ", ", which the final replace turns into the class prefix; ret is always
        // printed and error_msg only when non-null, for example "ClearTrashBinListRsp{ret=0}".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", ret=");
        stringBuilder.append(this.ret);
        if (this.error_msg != null) {
            stringBuilder.append(", error_msg=");
            stringBuilder.append(this.error_msg);
        }
        return stringBuilder.replace(0, 2, "ClearTrashBinListRsp{").append('}').toString();
    }

    public static final ClearTrashBinListRsp parseFrom(byte[] bytes) throws IOException {
        // Throws IOException on malformed bytes. An absent ret is not an error here and shows up
        // as hasRet() == false.
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        // Falls back to DEFAULT_RET, which is 0, so call hasRet() to tell a missing code from a
        // real 0.
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public String getErrorMsg() {
        // Returns an empty string when the field was not sent; hasErrorMsg() distinguishes that
        // case from an empty string that was actually sent.
        if (this.error_msg == null) {
            return "";
        }
        return this.error_msg;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    public static final class Builder extends Message.Builder<ClearTrashBinListRsp, Builder> {
        public String error_msg;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        @Override
        public ClearTrashBinListRsp build() {
            return new ClearTrashBinListRsp(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }
}
