/*
 * Models a protobuf reply with one uint32 field, ret, at tag 1, plus any unrecognized fields,
 * encoded by a hand-written Wire adapter. parseFrom decodes bytes through ADAPTER, whose readFrom
 * fills a Builder and builds the message, and writeTo writes ret followed by the preserved unknown
 * bytes. getRet and hasRet let callers tell an absent ret from one sent as 0.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ModifyFeedRsp extends Message<ModifyFeedRsp, ModifyFeedRsp.Builder> {
    public static final ProtoAdapter<ModifyFeedRsp> ADAPTER = new ModifyFeedRspAdapter();
    private static final long serialVersionUID = 0L;
    public static final Integer DEFAULT_RET = 0;

    /**
     * ret stays null when tag 1 was absent from the input or never set on the builder; hasRet
     * detects that case and getRet gives a non-null value.
     */
    @WireField(tag = 1, label = WireField.Label.REQUIRED, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public ModifyFeedRsp(final Integer ret) {
        // A message built straight from a value has no unknown fields.
        this(ret, ByteString.EMPTY);
    }

    public ModifyFeedRsp(final Integer ret, final ByteString unknownFields) {
        super(ModifyFeedRsp.ADAPTER, unknownFields);
        this.ret = ret;
    }

    @Override
    public Builder newBuilder() {
        final Builder builder = new Builder();
        // ret and the unknown fields are both copied, so a message rebuilt without changes encodes
        // to the same bytes.
        builder.ret = this.ret;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ModifyFeedRsp)) {
            return false;
        }
        final ModifyFeedRsp modifyFeedRsp = (ModifyFeedRsp)o;
        // ret is compared null-safely, so two null values are equal.
        return this.unknownFields().equals(modifyFeedRsp.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.ret, modifyFeedRsp.ret);
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A null ret hashes as 0, and a computed hash of 0 is recomputed on every call.
            hashCode = this.unknownFields().hashCode() * 37 + (this.ret != null ? this.ret.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Unlike the request, ret is appended even when null, giving "ModifyFeedRsp{ret=null}";
        // with ret 3 the result is "ModifyFeedRsp{ret=3}".
        return new StringBuilder().append(", ret=").append(this.ret).replace(0, 2, "ModifyFeedRsp{").append('}').toString();
    }

    public static final ModifyFeedRsp parseFrom(final byte[] array) throws IOException {
        // Decodes one complete serialized reply; an IOException from the adapter's readFrom passes
        // through to the caller.
        return ModifyFeedRsp.ADAPTER.decode(array);
    }

    public Integer getRet() {
        // Falls back to DEFAULT_RET, which is 0, when ret is absent, so a 0 here does not by
        // itself mean ret was sent; hasRet tells the two apart.
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    private static final class ModifyFeedRspAdapter extends ProtoAdapter
    {
        public ModifyFeedRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ModifyFeedRsp.class);
        }

        @Override
        public int encodedSize(final Object o) {
            return this.computeSize((ModifyFeedRsp)o);
        }

        @Override
        public Object decode(final ProtoReader reader) throws IOException {
            return this.readFrom(reader);
        }

        @Override
        public void encode(final ProtoWriter writer, final Object o) throws IOException {
            this.writeTo(writer, (ModifyFeedRsp)o);
        }

        @Override
        public Object redact(final Object o) {
            return this.copyRedacted((ModifyFeedRsp)o);
        }

        public int computeSize(final ModifyFeedRsp modifyFeedRsp) {
            // A null ret adds nothing; otherwise tag 1 takes one byte and the value is a varint,
            // so ret 5 costs 2 bytes, to which the unknown bytes are added.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, modifyFeedRsp.ret) + modifyFeedRsp.unknownFields().size();
        }

        public void writeTo(final ProtoWriter writer, final ModifyFeedRsp modifyFeedRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, modifyFeedRsp.ret);
            writer.writeBytes(modifyFeedRsp.unknownFields());
        }

        public ModifyFeedRsp readFrom(final ProtoReader reader) throws IOException {
            final Builder builder = new Builder();
            final long token = reader.beginMessage();
            while (true) {
                int tag;
                do {
                    tag = reader.nextTag();
                    if (tag == -1) {
                        reader.endMessage(token);
                        return builder.build();
                    }
                    // Only tag 1 is known here; every other tag is kept as an unknown field so
                    // that writeTo writes it back.
                    if (tag != 1) {
                        final FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                    }
                    // A repeated tag 1 overwrites the earlier value, leaving the last one read.
                    builder.setRet(ProtoAdapter.UINT32.decode(reader));
                } while (tag != -1);
            }
        }

        public ModifyFeedRsp copyRedacted(final ModifyFeedRsp modifyFeedRsp) {
            final Builder newBuilder = modifyFeedRsp.newBuilder();
            // No field here is redacted, so redaction only drops the unknown fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<ModifyFeedRsp, Builder>
    {
        public Integer ret;

        /**
         * Passing null clears ret, so the built message has no tag 1 in its encoding.
         */
        public Builder setRet(final Integer ret) {
            this.ret = ret;
            return this;
        }

        @Override
        public ModifyFeedRsp build() {
            return new ModifyFeedRsp(this.ret, super.buildUnknownFields());
        }
    }
}
