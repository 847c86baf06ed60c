/*
 * Defines an immutable protobuf message with an optional uint32 field at tag 1 and an optional
 * nested SimpleMessageBrief at tag 2, and it also keeps any unrecognized fields as raw bytes. To
 * change a value, call newBuilder(), which copies the fields and unknown bytes into a mutable
 * Builder, then call build() to get a new instance. The nested ADAPTER converts to and from the
 * wire format: decode fills a Builder tag by tag, and encode writes both fields followed by the
 * preserved unknown bytes. Getters return defaults for absent fields, and the has-methods report
 * whether a field is present.
 */
package com.xiaomi.channel.proto.SimpleMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SyncSimpleMessageResponse extends Message<SyncSimpleMessageResponse, SyncSimpleMessageResponse.Builder> {
    public static final ProtoAdapter<SyncSimpleMessageResponse> ADAPTER = new ProtoAdapter_SyncSimpleMessageResponse();
    /**
     * getRet returns this when ret is null; an absent ret is not written on encode, so this zero
     * is only a read-side default.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Wire's UINT32 decodes into a signed Integer, so wire values above Integer.MAX_VALUE read
     * back as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.SimpleMessage.SimpleMessageBrief#ADAPTER")
    public final SimpleMessageBrief msgs;

    public SyncSimpleMessageResponse(Integer num, SimpleMessageBrief simpleMessageBrief) {
        this(num, simpleMessageBrief, ByteString.EMPTY);
    }

    /**
     * byteString carries already-encoded unknown fields, which encode writes back unchanged after
     * the known fields.
     */
    public SyncSimpleMessageResponse(Integer num, SimpleMessageBrief simpleMessageBrief, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret = num;
        this.msgs = simpleMessageBrief;
    }

    @Override
    public final SyncSimpleMessageResponse.Builder newBuilder() {
        SyncSimpleMessageResponse.Builder builder = new SyncSimpleMessageResponse.Builder();
        builder.ret = this.ret;
        builder.msgs = this.msgs;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public final boolean equals(Object o) {
        boolean isEqual = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof SyncSimpleMessageResponse)) {
            return false;
        }
        SyncSimpleMessageResponse syncSimpleMessageResponse = (SyncSimpleMessageResponse) o;
        // Unknown fields count toward equality, so two responses with the same ret and msgs but
        // different unrecognized bytes are unequal.
        if (!unknownFields().equals(syncSimpleMessageResponse.unknownFields()) || !Internal.equals(this.ret, syncSimpleMessageResponse.ret) || !Internal.equals(this.msgs, syncSimpleMessageResponse.msgs)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        // The Message base class caches the hash in hashCode, and 0 means not yet computed. A
        // message whose real hash is 0 is recomputed on every call, which is harmless because all
        // inputs are final.
        int i = this.hashCode;
        if (i == 0) {
            // Combines the parts as ((unknown*37)+ret)*37+msgs, with null fields counted as 0; for
            // example, unknown=1, ret=2, msgs=3 gives (37+2)*37+3 = 1446.
            i = (((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.msgs != null ? this.msgs.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.ret != null) {
            stringBuilder.append(", ret=").append(this.ret);
        }
        if (this.msgs != null) {
            stringBuilder.append(", msgs=").append(this.msgs);
        }
        // Each present field adds a leading ", ", and the replace swaps that first separator for
        // the prefix, so ret=5 alone yields "SyncSimpleMessageResponse{ret=5}". With no fields the
        // buffer is empty, the end index clamps to 0, and the result is
        // "SyncSimpleMessageResponse{}".
        return stringBuilder.replace(0, 2, "SyncSimpleMessageResponse{").append('}').toString();
    }

    public static final SyncSimpleMessageResponse parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    public final Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public final SimpleMessageBrief getMsgs() {
        // When msgs is absent, each call builds a new empty brief without storing it, so repeated
        // calls return distinct objects.
        return this.msgs == null ? new SimpleMessageBrief.Builder().build() : this.msgs;
    }

    public final boolean hasRet() {
        return this.ret != null;
    }

    public final boolean hasMsgs() {
        return this.msgs != null;
    }

    private static final class ProtoAdapter_SyncSimpleMessageResponse extends ProtoAdapter<SyncSimpleMessageResponse> {
        public ProtoAdapter_SyncSimpleMessageResponse() {
            // LENGTH_DELIMITED because this message is written with a length prefix when nested
            // inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, SyncSimpleMessageResponse.class);
        }

        @Override
        public final int encodedSize(SyncSimpleMessageResponse syncSimpleMessageResponse) {
            // encodedSizeWithTag returns 0 for a null value, so absent fields add nothing to the
            // size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, syncSimpleMessageResponse.ret) + SimpleMessageBrief.ADAPTER.encodedSizeWithTag(2, syncSimpleMessageResponse.msgs) + syncSimpleMessageResponse.unknownFields().size();
        }

        @Override
        public final void encode(ProtoWriter writer, SyncSimpleMessageResponse syncSimpleMessageResponse) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, syncSimpleMessageResponse.ret);
            SimpleMessageBrief.ADAPTER.encodeWithTag(writer, 2, syncSimpleMessageResponse.msgs);
            writer.writeBytes(syncSimpleMessageResponse.unknownFields());
        }

        @Override
        public final SyncSimpleMessageResponse decode(ProtoReader reader) throws IOException {
            SyncSimpleMessageResponse.Builder builder = new SyncSimpleMessageResponse.Builder();
            // beginMessage limits reading to this message's bytes, and endMessage(token) restores
            // the enclosing reader state; the two calls must pair up.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which ends the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // If a tag appears more than once, the last value read replaces
                            // earlier ones.
                            builder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setMsgs(SimpleMessageBrief.ADAPTER.decode(reader));
                            break;
                        default:
                            // An unrecognized tag is read with its own wire encoding and kept, so
                            // a later encode writes it out again.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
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
        public final SyncSimpleMessageResponse redact(SyncSimpleMessageResponse syncSimpleMessageResponse) {
            // Redaction copies the message, redacts the nested brief recursively, and drops
            // unknown fields, because their contents cannot be inspected.
            SyncSimpleMessageResponse.Builder newBuilder = syncSimpleMessageResponse.newBuilder();
            if (newBuilder.msgs != null) {
                newBuilder.msgs = SimpleMessageBrief.ADAPTER.redact(newBuilder.msgs);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Fields are public and none is required, so build() succeeds even with both fields null.
     */
    public static final class Builder extends Message.Builder<SyncSimpleMessageResponse, SyncSimpleMessageResponse.Builder> {
        public SimpleMessageBrief msgs;
        public Integer ret;

        public final SyncSimpleMessageResponse.Builder setRet(Integer num) {
            this.ret = num;
            return this;
        }

        public final SyncSimpleMessageResponse.Builder setMsgs(SimpleMessageBrief simpleMessageBrief) {
            this.msgs = simpleMessageBrief;
            return this;
        }

        @Override
        public final SyncSimpleMessageResponse build() {
            return new SyncSimpleMessageResponse(this.ret, this.msgs, super.buildUnknownFields());
        }
    }
}
