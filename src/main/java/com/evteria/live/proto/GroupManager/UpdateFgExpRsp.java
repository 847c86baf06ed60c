/*
 * Holds a reply made of a required unsigned 32-bit code `ret` (tag 1) and an optional text
 * `err_msg` (tag 2), and converts it to and from the protobuf wire format through the Wire
 * library. Bytes given to `parseFrom` go to the nested adapter's decode, which fills a `Builder`
 * whose `build` creates the immutable message; encoding runs the adapter the other way. Unknown
 * fields read from the wire stay on the message and are written back out, so they take part in
 * equality, hashing and re-encoding.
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

public final class UpdateFgExpRsp extends Message<UpdateFgExpRsp, UpdateFgExpRsp.Builder> {
    public static final String DEFAULT_ERR_MSG = "";
    public static final Integer DEFAULT_RET = 0;
    /**
     * Both constructors hand this adapter to the `Message` superclass, so Wire uses it whenever
     * this type is encoded, decoded or printed.
     */
    public static final ProtoAdapter<UpdateFgExpRsp> ADAPTER = new UpdateFgExpRspAdapter();
    private static final long serialVersionUID = 0;
    /**
     * Marked required, yet `build` passes `ret` through as it is, so `ret` can be null; `getRet`
     * and `hasRet` cover that case.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    public UpdateFgExpRsp(Integer ret, String err_msg) {
        this(ret, err_msg, ByteString.EMPTY);
    }

    public UpdateFgExpRsp(Integer ret, String err_msg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.err_msg = err_msg;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.err_msg = this.err_msg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof UpdateFgExpRsp)) {
            return false;
        }
        UpdateFgExpRsp o = (UpdateFgExpRsp) other;
        // Unknown fields are compared too, so two replies with equal `ret` and `err_msg` but
        // different extra wire data are not equal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.err_msg, o.err_msg))) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        // The hash is cached in the inherited `hashCode` field with 0 meaning not yet computed, so
        // a hash that happens to be 0 is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int errMsgHash;
        // Fields fold in tag order with multiplier 37, and a null field adds 0. For example, `ret`
        // = 5 with `err_msg` null gives (u*37 + 5)*37, where u is the unknown-fields hash.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        if (this.err_msg != null) {
            errMsgHash = this.err_msg.hashCode();
        } else {
            errMsgHash = 0;
        }
        int result = hashCode + errMsgHash;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " and the final replace swaps those first two characters for
        // the class prefix. For example, `ret` = 0 with no `err_msg` gives ", ret=0" and then
        // "UpdateFgExpRsp{ret=0}". `ret` is always appended, even when null, so the buffer never
        // holds fewer than two characters.
        builder.append(", ret=");
        builder.append(this.ret);
        if (this.err_msg != null) {
            builder.append(", err_msg=");
            builder.append(this.err_msg);
        }
        return builder.replace(0, 2, "UpdateFgExpRsp{").append('}').toString();
    }

    public static final UpdateFgExpRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public String getErrMsg() {
        if (this.err_msg == null) {
            return "";
        }
        return this.err_msg;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    private static final class UpdateFgExpRspAdapter extends ProtoAdapter<UpdateFgExpRsp> {
        public UpdateFgExpRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateFgExpRsp.class);
        }

        @Override
        public int encodedSize(UpdateFgExpRsp value) {
            // A null field adds nothing, because Wire's tagged size of a null value is 0. This
            // total has to match what encode writes, field for field, including the raw
            // unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdateFgExpRsp value) throws IOException {
            // Fields are written in ascending tag order, and the unknown fields go last as raw
            // bytes that already carry their own tags.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdateFgExpRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // `nextTag` returns -1 once this message's bytes are used up, which ends the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Any other tag is kept with the encoding it arrived in, so re-encoding the
                    // message preserves data this type does not declare.
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // `endMessage` needs the token returned by `beginMessage` to close this message's
            // scope in the reader.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public UpdateFgExpRsp redact(UpdateFgExpRsp value) {
            // No declared field is treated as sensitive, so redaction only drops the unknown
            // fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<UpdateFgExpRsp, Builder> {
        public String err_msg;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        /**
         * Unknown fields gathered through `addUnknownField`, during decoding or from `newBuilder`,
         * are attached to the new message here.
         */
        public UpdateFgExpRsp build() {
            return new UpdateFgExpRsp(this.ret, this.err_msg, super.buildUnknownFields());
        }
    }
}
