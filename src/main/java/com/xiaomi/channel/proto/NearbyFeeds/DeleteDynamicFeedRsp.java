/*
 * Holds the single UINT32 result field of a feed-deletion reply as an immutable Wire message,
 * along with any fields the decoder did not recognise. parseFrom hands bytes to the nested
 * adapter, which reads tags into a Builder and calls build; build ends in the two-argument
 * constructor. newBuilder goes the other way, copying ret and the unknown fields back into a
 * Builder so a changed copy can be built. getRet and hasRet tell an absent ret, which reads as
 * zero, apart from one that is really set.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DeleteDynamicFeedRsp extends Message<DeleteDynamicFeedRsp, DeleteDynamicFeedRsp.Builder> {
    /**
     * One adapter instance serves every message of this type; the constructor passes it to the
     * Message base, so all encoding of instances goes through the nested adapter.
     */
    public static final ProtoAdapter<DeleteDynamicFeedRsp> ADAPTER = new ProtoAdapter_DeleteDynamicFeedRsp();
    /**
     * Returned by getRet when ret is absent and never written to the wire, so an absent ret and a
     * ret of 0 encode differently: the first writes nothing, the second writes tag 1 with value 0.
     */
    public static final Integer DEFAULT_RET = 0;

    private static final long serialVersionUID = 0;
    /**
     * Declared required, but the constructor does not check it: a null ret is accepted here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    public DeleteDynamicFeedRsp(Integer ret) {
        // Messages built this way carry no unknown fields, so they re-encode tag 1 only.
        this(ret, ByteString.EMPTY);
    }

    public DeleteDynamicFeedRsp(Integer ret, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret = ret;
    }

    /**
     * Throws IOException when the bytes are not a well-formed message; tags other than 1 are kept
     * in unknownFields rather than dropped.
     */
    public static final DeleteDynamicFeedRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof DeleteDynamicFeedRsp)) {
            return false;
        }
        DeleteDynamicFeedRsp deleteDynamicFeedRsp = (DeleteDynamicFeedRsp) obj;
        // ret is compared null-safely, since it may be null.
        if (!unknownFields().equals(deleteDynamicFeedRsp.unknownFields()) || !Internal.equals(this.ret, deleteDynamicFeedRsp.ret)) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Combines ret with the unknown-field hash. For ret 5 and an unknown-field hash u the
        // result is 5 + 37u. A computed 0 is never cached, so such a message is rehashed on every
        // call.
        int hashCode = (this.ret != null ? this.ret.hashCode() : 0) + (unknownFields().hashCode() * 37);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret is appended even when null, which prints ret=null; the replace below swaps the
        // leading comma and space for the class name, so ret 3 prints DeleteDynamicFeedRsp{ret=3}.
        stringBuilder.append(", ret=").append(this.ret);
        stringBuilder.replace(0, 2, "DeleteDynamicFeedRsp{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public Integer getRet() {
        // A missing ret reads as 0, the same as a reply that sent 0; use hasRet to tell the two
        // apart.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public static final class Builder extends Message.Builder<DeleteDynamicFeedRsp, Builder> {
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        @Override
        public DeleteDynamicFeedRsp build() {
            // A null ret passes through unchanged, and the unknown fields collected in the builder
            // become the message's unknown fields.
            return new DeleteDynamicFeedRsp(this.ret, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_DeleteDynamicFeedRsp extends ProtoAdapter<DeleteDynamicFeedRsp> {
        public ProtoAdapter_DeleteDynamicFeedRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, DeleteDynamicFeedRsp.class);
        }

        @Override
        public int encodedSize(DeleteDynamicFeedRsp deleteDynamicFeedRsp) {
            // A null ret adds 0 bytes because encodedSizeWithTag skips null values, which leaves
            // only the size of the stored unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, deleteDynamicFeedRsp.ret) + deleteDynamicFeedRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DeleteDynamicFeedRsp deleteDynamicFeedRsp) throws IOException {
            // The known field is written first and the raw unknown bytes after it, so re-encoding
            // a decoded message keeps fields this class does not define.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, deleteDynamicFeedRsp.ret);
            writer.writeBytes(deleteDynamicFeedRsp.unknownFields());
        }

        @Override
        public DeleteDynamicFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the message's bytes are used up, and that ends the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If tag 1 appears more than once, the last value read wins.
                            builder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Any other tag is read raw according to its wire encoding and stored
                            // so it survives re-encoding.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public DeleteDynamicFeedRsp redact(DeleteDynamicFeedRsp deleteDynamicFeedRsp) {
            // Only the unknown fields are dropped; ret is kept as it is.
            Builder newBuilder = deleteDynamicFeedRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
