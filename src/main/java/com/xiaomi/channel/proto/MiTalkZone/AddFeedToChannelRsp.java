/*
 * Holds a reply made of one unsigned 32-bit return code and turns it to and from protobuf bytes
 * through the shared ADAPTER. parseFrom passes bytes to the adapter's decode loop, which fills a
 * Builder, and build turns that Builder into an immutable message. newBuilder copies a message
 * back into a Builder, and redact uses that copy to drop unknown fields. Unknown tags read from
 * the wire stay in the message and are written back after retCode on encode.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Wire message with one field, retCode, on tag 1, marked REQUIRED; equals and hashCode still
 * handle a null retCode.
 */
public final class AddFeedToChannelRsp extends Message<AddFeedToChannelRsp, AddFeedToChannelRsp.Builder> {
    /**
     * One shared codec: parseFrom uses it, and the constructor hands it to the Message base class.
     */
    public static final ProtoAdapter<AddFeedToChannelRsp> ADAPTER = new ProtoAdapter_AddFeedToChannelRsp();
    /**
     * getRetCode returns this value when retCode is null. It is never stored in the field, so
     * hasRetCode still reports the field as absent.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public AddFeedToChannelRsp(Integer num) {
        this(num, ByteString.EMPTY);
    }

    public AddFeedToChannelRsp(Integer num, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = num;
    }

    public static final AddFeedToChannelRsp parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AddFeedToChannelRsp)) {
            return false;
        }
        AddFeedToChannelRsp addFeedToChannelRsp = (AddFeedToChannelRsp) obj;
        // Internal.equals does not throw when this message was built with a null retCode.
        return unknownFields().equals(addFeedToChannelRsp.unknownFields()) && Internal.equals(this.retCode, addFeedToChannelRsp.retCode);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the field inherited from Message. A computed hash of 0 looks the
        // same as "not computed yet", so it is worked out again on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null retCode hashes as 0, like the null-tolerant hashes of other messages.
        int hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // retCode is appended even when null, which prints "retCode=null". The leading ", " is
        // then overwritten by the prefix, so retCode 5 gives AddFeedToChannelRsp{retCode=5}.
        sb.append(", retCode=");
        sb.append(this.retCode);
        StringBuilder replace = sb.replace(0, 2, "AddFeedToChannelRsp{");
        replace.append('}');
        return replace.toString();
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    /**
     * Decode stores an explicit tag-1 value of 0 as 0, so this returns true while getRetCode
     * returns 0 either way.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public static final class Builder extends Message.Builder<AddFeedToChannelRsp, Builder> {
        public Integer retCode;

        public Builder setRetCode(Integer num) {
            this.retCode = num;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public AddFeedToChannelRsp build() {
            return new AddFeedToChannelRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AddFeedToChannelRsp extends ProtoAdapter<AddFeedToChannelRsp> {
        public ProtoAdapter_AddFeedToChannelRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, AddFeedToChannelRsp.class);
        }

        @Override
        public int encodedSize(AddFeedToChannelRsp addFeedToChannelRsp) {
            // Must match what encode writes. For retCode 150, the key byte 0x08 plus the varint
            // 0x96 0x01 gives 3 bytes; a null retCode adds 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, addFeedToChannelRsp.retCode) + addFeedToChannelRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AddFeedToChannelRsp addFeedToChannelRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, addFeedToChannelRsp.retCode);
            // Unknown fields go out after the known one, so tags this class does not define
            // survive a decode-encode round trip.
            writer.writeBytes(addFeedToChannelRsp.unknownFields());
        }

        @Override
        public AddFeedToChannelRsp redact(AddFeedToChannelRsp addFeedToChannelRsp) {
            Builder newBuilder = addFeedToChannelRsp.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }

        @Override
        public AddFeedToChannelRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes. endMessage must get the
                // token from beginMessage before the builder is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // A repeated tag 1 overwrites the earlier value, so the last one wins.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }
    }
}
