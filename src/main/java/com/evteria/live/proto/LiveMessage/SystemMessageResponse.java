/*
 * Represents a reply made of ret, error_msg, cid and a nested content message, all optional. It
 * converts the reply to and from protobuf bytes via the Wire library. Its Adapter writes the set
 * fields in tag order followed by unknown bytes. Decoding fills a Builder whose build accepts any
 * input, including an empty one. The getters stand in zero, an empty string or an empty Message
 * for unset fields. The has methods report whether a field was actually present, which is how an
 * explicit ret of 0 is told apart from a missing one.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SystemMessageResponse extends com.squareup.wire.Message<SystemMessageResponse, SystemMessageResponse.Builder> {
    public static final ProtoAdapter<SystemMessageResponse> ADAPTER;
    public static final Integer DEFAULT_CID = Integer.valueOf(0);
    public static final String DEFAULT_ERROR_MSG = "";
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer cid;
    @WireField(tag = 4, adapter = "com.evteria.live.proto.LiveMessage.Message#ADAPTER")
    public final Message content;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;
    /**
     * ret and cid are uint32 held in Integer, so values above Integer.MAX_VALUE appear negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    private static final class Adapter extends ProtoAdapter<SystemMessageResponse> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SystemMessageResponse.class);
        }

        @Override
        public int encodedSize(SystemMessageResponse value) {
            // Counts each field with its tag, the nested content through Message.ADAPTER, and the
            // unknown bytes; the total is this message's length when nested, so it must agree with
            // what encode writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.cid)
                    + Message.ADAPTER.encodedSizeWithTag(4, value.content) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SystemMessageResponse value) throws IOException {
            // Null fields are skipped, but a ret of 0 is still written, so the receiver's hasRet
            // reports it as present.
            if (value.ret != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            }
            if (value.error_msg != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            }
            if (value.cid != null) {
                ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.cid);
            }
            if (value.content != null) {
                Message.ADAPTER.encodeWithTag(writer, 4, value.content);
            }
            // Unknown bytes go last, so data this class does not recognize survives a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SystemMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs with endMessage so the reader stops at this message's end when it is
            // nested.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes; build never throws, and fields not
                // seen stay null.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrorMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        // A second tag 4 replaces the earlier content through the setter instead
                        // of merging with it.
                        builder.setContent(Message.ADAPTER.decode(reader));
                        break;
                    default:
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Peeking the wire type lets the raw adapter read exactly one value, which
                        // is stored under its tag.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SystemMessageResponse redact(SystemMessageResponse value) {
            Builder builder = value.newBuilder();
            // The nested content gets Message's own redaction, while ret, error_msg and cid stay
            // and unknown bytes are dropped.
            if (builder.content != null) {
                builder.content = Message.ADAPTER.redact(builder.content);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of the reply; every field may stay null.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SystemMessageResponse, Builder> {
        public Integer cid;
        public Message content;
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

        public Builder setCid(Integer cid) {
            this.cid = cid;
            return this;
        }

        public Builder setContent(Message content) {
            this.content = content;
            return this;
        }

        @Override
        public SystemMessageResponse build() {
            // No required field, so any builder, even an empty one, builds.
            return new SystemMessageResponse(this.ret, this.error_msg, this.cid, this.content, buildUnknownFields());
        }
    }

    public SystemMessageResponse(Integer ret, String error_msg, Integer cid, Message content) {
        // For replies made in code, which carry no unknown bytes.
        this(ret, error_msg, cid, content, ByteString.EMPTY);
    }

    public SystemMessageResponse(Integer ret, String error_msg, Integer cid, Message content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        this.cid = cid;
        this.content = content;
    }

    @Override
    public Builder newBuilder() {
        // Copies the references and unknown bytes so an unchanged builder rebuilds an equal reply.
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.error_msg = this.error_msg;
        builder.cid = this.cid;
        builder.content = this.content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SystemMessageResponse)) {
            return false;
        }
        SystemMessageResponse o = (SystemMessageResponse) other;
        // Unknown bytes count toward equality along with all four fields.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.error_msg, o.error_msg) && Internal.equals(this.cid, o.cid) && Internal.equals(this.content, o.content))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means not yet computed, so a true hash of 0 is recomputed on every
        // call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With only ret = 1 set (Integer's hash of 1 is 1) and unknown-field hash U, the chain
        // gives (U*37 + 1)*37*37*37.
        int hashCode = (((((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.error_msg != null ? this.error_msg.hashCode() : 0)) * 37) + (this.cid != null ? this.cid.hashCode() : 0)) * 37) + (this.content != null ? this.content.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with a comma and space, including the first.
        if (this.ret != null) {
            builder.append(", ret=");
            builder.append(this.ret);
        }
        if (this.error_msg != null) {
            builder.append(", error_msg=");
            builder.append(this.error_msg);
        }
        if (this.cid != null) {
            builder.append(", cid=");
            builder.append(this.cid);
        }
        if (this.content != null) {
            builder.append(", content=");
            builder.append(this.content);
        }
        // The first two characters become the type name: ret 0 and error_msg x give
        // SystemMessageResponse{ret=0, error_msg=x}; with nothing set the empty builder yields
        // SystemMessageResponse{}.
        return builder.replace(0, 2, "SystemMessageResponse{").append('}').toString();
    }

    public static final SystemMessageResponse parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes; fields missing from the input stay null.
        return ADAPTER.decode(data);
    }

    static {
        ADAPTER = new Adapter();
    }

    public Integer getRet() {
        // An unset ret and an explicit 0 both return 0 here; hasRet tells them apart.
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

    public Integer getCid() {
        if (this.cid == null) {
            return DEFAULT_CID;
        }
        return this.cid;
    }

    public Message getContent() {
        if (this.content == null) {
            // An unset content yields an empty Message from a fresh builder instead of null, so
            // callers can read its fields directly; hasContent says whether one was actually sent.
            return new com.evteria.live.proto.LiveMessage.Message.Builder().build();
        }
        return this.content;
    }

    /**
     * Only null means absent, so a field decoded as 0 or an empty string still reports true.
     */
    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasErrorMsg() {
        return this.error_msg != null;
    }

    public boolean hasCid() {
        return this.cid != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }
}
