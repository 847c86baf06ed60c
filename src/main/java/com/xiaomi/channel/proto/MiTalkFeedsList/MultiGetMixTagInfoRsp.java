/*
 * Carries a response made of a UINT32 ret code and a repeated list of GetMixTagInfoRsp entries,
 * and converts it to and from protobuf bytes with the Wire runtime. parseFrom(bytes) runs the
 * nested adapter's decode, which fills a fresh Builder tag by tag and then calls build(). The
 * getters turn an absent ret into DEFAULT_RET. Tags the adapter does not know are kept as unknown
 * fields; they take part in equals and hashCode, and encode writes them back after the known
 * fields.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MultiGetMixTagInfoRsp extends Message<MultiGetMixTagInfoRsp, MultiGetMixTagInfoRsp.Builder> {
    public static final ProtoAdapter<MultiGetMixTagInfoRsp> ADAPTER = new ProtoAdapter_MultiGetMixTagInfoRsp();
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.GetMixTagInfoRsp#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GetMixTagInfoRsp> rsps;

    public MultiGetMixTagInfoRsp(Integer ret, List<GetMixTagInfoRsp> list) {
        this(ret, list, ByteString.EMPTY);
    }

    public MultiGetMixTagInfoRsp(Integer ret, List<GetMixTagInfoRsp> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret = ret;
        // Stored as an immutable copy, so later changes to the caller's list do not show through
        // this message.
        this.rsps = Internal.immutableCopyOf("rsps", list);
    }

    @Override
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // A mutable copy, so edits made through the builder leave this message unchanged.
        builder.rsps = Internal.copyOf("rsps", this.rsps);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MultiGetMixTagInfoRsp)) {
            return false;
        }
        MultiGetMixTagInfoRsp multiGetMixTagInfoRsp = (MultiGetMixTagInfoRsp) obj;
        // Unknown fields count toward equality, so matching ret and rsps are not enough on their
        // own.
        return unknownFields().equals(multiGetMixTagInfoRsp.unknownFields()) && Internal.equals(this.ret, multiGetMixTagInfoRsp.ret) && this.rsps.equals(multiGetMixTagInfoRsp.rsps);
    }

    @Override
    public final int hashCode() {
        // 0 doubles as "not computed", so a message whose real hash is 0 recomputes it on every
        // call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds unknown fields, ret (counted as 0 when null) and rsps together with multiplier 37,
        // in the same order that equals compares them.
        int hashCode = (((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + this.rsps.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.ret != null) {
            stringBuilder.append(", ret=").append(this.ret);
        }
        if (!this.rsps.isEmpty()) {
            stringBuilder.append(", rsps=").append(this.rsps);
        }
        // Drops the leading ", " of the first part: with ret 0 and no rsps, ", ret=0" becomes
        // "MultiGetMixTagInfoRsp{ret=0}".
        return stringBuilder.replace(0, 2, "MultiGetMixTagInfoRsp{").append('}').toString();
    }

    public static final MultiGetMixTagInfoRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public final Integer getRet() {
        // An absent ret reads as 0 here; call hasRet() to tell absence apart from an explicit 0.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public final List<GetMixTagInfoRsp> getRspsList() {
        // Returns the stored list, or a new empty list when the field is null.
        return this.rsps == null ? new ArrayList<>() : this.rsps;
    }

    public final boolean hasRet() {
        return this.ret != null;
    }

    public final boolean hasRspsList() {
        return this.rsps != null;
    }

    public static final class Builder extends Message.Builder<MultiGetMixTagInfoRsp, Builder> {
        public Integer ret;
        public List<GetMixTagInfoRsp> rsps = Internal.newMutableList();

        public final Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        /**
         * Replaces the builder's list with the given one instead of appending to it, after
         * checking its elements for null.
         */
        public final Builder addAllRsps(List<GetMixTagInfoRsp> list) {
            Internal.checkElementsNotNull(list);
            this.rsps = list;
            return this;
        }

        @Override
        public final MultiGetMixTagInfoRsp build() {
            return new MultiGetMixTagInfoRsp(this.ret, this.rsps, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MultiGetMixTagInfoRsp extends ProtoAdapter<MultiGetMixTagInfoRsp> {
        public ProtoAdapter_MultiGetMixTagInfoRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiGetMixTagInfoRsp.class);
        }

        @Override
        public final int encodedSize(MultiGetMixTagInfoRsp multiGetMixTagInfoRsp) {
            // Has to match the byte count encode writes: the tagged ret, each tagged element, then
            // the unknown bytes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, multiGetMixTagInfoRsp.ret) + GetMixTagInfoRsp.ADAPTER.asRepeated().encodedSizeWithTag(2, multiGetMixTagInfoRsp.rsps)) + multiGetMixTagInfoRsp.unknownFields().size();
        }

        @Override
        public final void encode(ProtoWriter writer, MultiGetMixTagInfoRsp multiGetMixTagInfoRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, multiGetMixTagInfoRsp.ret);
            GetMixTagInfoRsp.ADAPTER.asRepeated().encodeWithTag(writer, 2, multiGetMixTagInfoRsp.rsps);
            writer.writeBytes(multiGetMixTagInfoRsp.unknownFields());
        }

        @Override
        public final MultiGetMixTagInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message, and endMessage must get the token
                // that beginMessage returned.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 2) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Only tag 2 reaches this branch; each occurrence holds one element, appended
                    // in wire order.
                    builder.rsps.add(GetMixTagInfoRsp.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public final MultiGetMixTagInfoRsp redact(MultiGetMixTagInfoRsp multiGetMixTagInfoRsp) {
            Builder newBuilder = multiGetMixTagInfoRsp.newBuilder();
            // Redacts every nested response in place and drops unknown fields; ret is left
            // unchanged.
            Internal.redactElements(newBuilder.rsps, GetMixTagInfoRsp.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
