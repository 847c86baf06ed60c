/*
 * Holds a reply with a status code ret and an optional error_msg, and converts it to and from
 * protobuf bytes using the Wire library. parseFrom passes bytes to MessageAdapter.read, which
 * fills a Builder one tag at a time, keeps unrecognised tags as unknown fields, and calls build().
 * build() checks nothing, so either field may be null in a parsed reply even though ret is
 * labelled REQUIRED. The getters replace null with 0 or an empty string, and the has methods tell
 * an absent field apart from one sent with that value.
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

public final class AddTrashBinListRsp extends Message<AddTrashBinListRsp, AddTrashBinListRsp.Builder> {
    /**
     * All instances share this adapter, which is passed to the Message superclass by each
     * constructor.
     */
    public static final ProtoAdapter<AddTrashBinListRsp> ADAPTER = new MessageAdapter();

    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final String DEFAULT_ERROR_MSG = "";
    private static final long serialVersionUID = 0;

    /**
     * UINT32 is held in a signed Integer, so wire values above 2147483647 read back as negative;
     * for example, 4294967295 arrives as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;

    // Reads and writes this message in the protobuf wire format.
    private static final class MessageAdapter extends ProtoAdapter {
        public MessageAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AddTrashBinListRsp.class);
        }

        @Override
        public Object decode(ProtoReader protoReader) throws IOException {
            return read(protoReader);
        }

        @Override
        public void encode(ProtoWriter protoWriter, Object value) throws IOException {
            write(protoWriter, (AddTrashBinListRsp) value);
        }

        @Override
        public int encodedSize(Object value) {
            return sizeOf((AddTrashBinListRsp) value);
        }

        @Override
        public Object redact(Object value) {
            return withoutUnknownFields((AddTrashBinListRsp) value);
        }

        public int sizeOf(AddTrashBinListRsp addTrashBinListRsp) {
            // Wire's size and encode helpers count and write nothing for a null field, so an unset
            // error_msg adds 0 bytes. For example, ret=0 with no error_msg costs 2 bytes, one for
            // the key and one for the value.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, addTrashBinListRsp.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, addTrashBinListRsp.error_msg) + addTrashBinListRsp.unknownFields().size();
        }

        public void write(ProtoWriter protoWriter, AddTrashBinListRsp addTrashBinListRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, addTrashBinListRsp.ret);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 2, addTrashBinListRsp.error_msg);
            // Raw unknown-field bytes follow the known fields, so anything this class does not
            // model is passed through unchanged when re-encoded.
            protoWriter.writeBytes(addTrashBinListRsp.unknownFields());
        }

        public AddTrashBinListRsp read(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // -1 marks the end of this message's bytes. build() here performs no
                // required-field check, so a reply missing tag 1 still decodes, with ret left
                // null.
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
                        // Unrecognised tags are read in their own wire encoding and kept, so they
                        // are not lost.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
        }

        /**
         * Called by redact. It copies ret and error_msg and drops only the unknown fields.
         */
        public AddTrashBinListRsp withoutUnknownFields(AddTrashBinListRsp addTrashBinListRsp) {
            Builder newBuilder = addTrashBinListRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public AddTrashBinListRsp(Integer ret, String error_msg) {
        this(ret, error_msg, ByteString.EMPTY);
    }

    public AddTrashBinListRsp(Integer ret, String error_msg, ByteString unknownFields) {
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
        // Internal.equals is used for ret and error_msg because either may be null.
        return obj == this
                || (obj instanceof AddTrashBinListRsp
                && unknownFields().equals(((AddTrashBinListRsp) obj).unknownFields())
                && Internal.equals(this.ret, ((AddTrashBinListRsp) obj).ret)
                && Internal.equals(this.error_msg, ((AddTrashBinListRsp) obj).error_msg));
    }

    @Override
    public int hashCode() {
        // Cached hash, where 0 means not computed. Null fields count as 0, so a reply with only
        // ret=0 and one with no fields differ only through their unknown-field hash.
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
        // Starts with ", ", which replace(0, 2, ...) later turns into the class prefix; for
        // example, ", ret=0" becomes "AddTrashBinListRsp{ret=0}".
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", ret=");
        stringBuilder.append(this.ret);
        // error_msg is omitted when null, whereas ret is always printed, even as "ret=null".
        if (this.error_msg != null) {
            stringBuilder.append(", error_msg=");
            stringBuilder.append(this.error_msg);
        }
        return stringBuilder.replace(0, 2, "AddTrashBinListRsp{").append('}').toString();
    }

    public static final AddTrashBinListRsp parseFrom(byte[] bytes) throws IOException {
        // Throws IOException on malformed input, but never for a missing ret, because build() does
        // not check it.
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        // A missing ret is reported as 0, so a caller that must tell "not sent" apart from an
        // explicit 0 should call hasRet() first.
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public String getErrorMsg() {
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

    public static final class Builder extends Message.Builder<AddTrashBinListRsp, Builder> {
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
        public AddTrashBinListRsp build() {
            return new AddTrashBinListRsp(this.ret, this.error_msg, super.buildUnknownFields());
        }
    }
}
