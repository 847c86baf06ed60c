/*
 * Holds a response with an unsigned 32-bit ret code and an optional errMsg, and converts it to and
 * from protobuf bytes through the nested Wire adapter. parseFrom decodes bytes tag by tag into a
 * Builder and builds the result. encode writes ret as tag 1, errMsg as tag 2, then any unknown
 * fields kept from decoding. build checks neither field, so a message lacking ret holds null,
 * which hasRet reports and getRet replaces with 0.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FeedLikeDeleteRsp extends Message<FeedLikeDeleteRsp, FeedLikeDeleteRsp.Builder> {

    public static final ProtoAdapter<FeedLikeDeleteRsp> ADAPTER = new ProtoAdapter_FeedLikeDeleteRsp();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final String DEFAULT_ERRMSG = "";

    /**
     * UINT32 is carried in an Integer, so a ret above Integer.MAX_VALUE shows as negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String errMsg;

    private static final class ProtoAdapter_FeedLikeDeleteRsp extends ProtoAdapter<FeedLikeDeleteRsp> {
        public ProtoAdapter_FeedLikeDeleteRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, FeedLikeDeleteRsp.class);
        }

        @Override
        public int encodedSize(FeedLikeDeleteRsp value) {
            // Null fields contribute zero bytes, so the size covers only fields that are present
            // plus the unknown bytes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.errMsg)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FeedLikeDeleteRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.errMsg);
            // Unknown fields are appended after ret and errMsg, so extra tags from decoded input
            // are written out again.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FeedLikeDeleteRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // Each known tag updates the builder; -1 marks the end of the message and leads to
                // the else branch, the only way out of the loop.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Tags other than 1 and 2 are read raw and kept, so re-encoding writes
                            // them back.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // endMessage closes the bounds opened by beginMessage before the message is
                    // built; build has no required check, so this returns even without tag 1.
                    return builder.build();
                }
            }
        }

        @Override
        public FeedLikeDeleteRsp redact(FeedLikeDeleteRsp value) {
            // ret and errMsg are kept and only the unknown bytes are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public FeedLikeDeleteRsp(Integer ret, String errMsg) {
        this(ret, errMsg, ByteString.EMPTY);
    }

    public FeedLikeDeleteRsp(Integer ret, String errMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.errMsg = errMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.errMsg = this.errMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof FeedLikeDeleteRsp)) {
            return false;
        }
        FeedLikeDeleteRsp o = (FeedLikeDeleteRsp) other;
        // ret is compared null-safely, so a message built without ret compares without throwing.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.errMsg, o.errMsg)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // A cached zero means the hash has not been computed yet, so a hash of exactly zero is
        // recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // An absent ret contributes zero, as an absent errMsg does.
        int hashCode2 = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        if (this.errMsg != null) {
            hashCode = this.errMsg.hashCode();
        } else {
            hashCode = 0;
        }
        // The result is (u*37 + ret)*37 + errMsg, with u the unknown-fields hash and each null
        // field counted as 0.
        result = hashCode2 + hashCode;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ret=").append(this.ret);
        if (this.errMsg != null) {
            builder.append(", errMsg=").append(this.errMsg);
        }
        // The leading ", " is replaced by the class name: ret 0 with no errMsg gives
        // "FeedLikeDeleteRsp{ret=0}", and a null ret prints as "ret=null".
        return builder.replace(0, 2, "FeedLikeDeleteRsp{").append('}').toString();
    }

    public static final FeedLikeDeleteRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one message; read errors surface as the declared IOException.
        return ADAPTER.decode(data);
    }

    /**
     * Only hasRet can tell an absent ret from one set to 0, because getRet returns DEFAULT_RET for
     * null.
     */
    public boolean hasRet() {
        return this.ret != null;
    }

    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public boolean hasErrMsg() {
        return this.errMsg != null;
    }

    /**
     * An absent errMsg yields the empty string, the same value as DEFAULT_ERRMSG.
     */
    public String getErrMsg() {
        return this.errMsg == null ? "" : this.errMsg;
    }

    public static final class Builder extends Message.Builder<FeedLikeDeleteRsp, Builder> {
        public String errMsg;
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrMsg(String errMsg) {
            this.errMsg = errMsg;
            return this;
        }

        @Override
        public FeedLikeDeleteRsp build() {
            // No field is checked, so a builder with both fields null still builds.
            return new FeedLikeDeleteRsp(this.ret, this.errMsg, super.buildUnknownFields());
        }
    }
}
