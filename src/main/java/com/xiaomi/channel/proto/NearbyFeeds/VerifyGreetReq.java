/*
 * Holds one required unsigned 64-bit user id as an immutable Wire protobuf message and converts it
 * to and from bytes through the shared ADAPTER. Instances come from the constructors, from
 * Builder, or from the adapter's decode, which feeds each tag into a Builder and finishes with
 * build. As a result, input with no tag 1 fails to decode rather than giving a null id. Tags the
 * decoder does not model are kept as raw unknown bytes and written back after userId on encode, so
 * a round trip keeps them.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class VerifyGreetReq extends Message<VerifyGreetReq, VerifyGreetReq.Builder> {
    public static final ProtoAdapter<VerifyGreetReq> ADAPTER = new ProtoAdapter_VerifyGreetReq();
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    public VerifyGreetReq(Long userId) {
        // Passing ByteString.EMPTY means a message made this way carries no unknown fields.
        this(userId, ByteString.EMPTY);
    }

    public VerifyGreetReq(Long userId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.userId = userId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        // Copying the unknown fields lets a message rebuilt from this builder keep fields it was
        // decoded with but does not model.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof VerifyGreetReq)) {
            return false;
        }
        VerifyGreetReq verifyGreetReq = (VerifyGreetReq) obj;
        return unknownFields().equals(verifyGreetReq.unknownFields()) && this.userId.equals(verifyGreetReq.userId);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // The hash is computed once and cached in the inherited hashCode field, where 0 means
            // not yet computed. For userId 5 and an unknown-field hash u, the result is 37u + 5.
            i = (unknownFields().hashCode() * 37) + this.userId.hashCode();
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", userId=");
        stringBuilder.append(this.userId);
        // Swaps the leading ", " for the class name and an opening brace, so userId 5 prints as
        // VerifyGreetReq{userId=5}.
        StringBuilder replace = stringBuilder.replace(0, 2, "VerifyGreetReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<VerifyGreetReq, Builder> {
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public VerifyGreetReq build() {
            // Only a non-null id is accepted, and decode relies on this check to reject input that
            // lacks tag 1.
            if (this.userId != null) {
                return new VerifyGreetReq(this.userId, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.userId, "userId");
        }
    }

    private static final class ProtoAdapter_VerifyGreetReq extends ProtoAdapter<VerifyGreetReq> {
        public ProtoAdapter_VerifyGreetReq() {
            super(FieldEncoding.LENGTH_DELIMITED, VerifyGreetReq.class);
        }

        public int encodedSize(VerifyGreetReq verifyGreetReq) {
            // Sums the tagged varint for userId and the raw unknown bytes; this must match exactly
            // what encode writes.
            return UINT64.encodedSizeWithTag(1, verifyGreetReq.userId) + verifyGreetReq.unknownFields().size();
        }

        public void encode(ProtoWriter writer, VerifyGreetReq verifyGreetReq) throws IOException {
            UINT64.encodeWithTag(writer, 1, verifyGreetReq.userId);
            writer.writeBytes(verifyGreetReq.unknownFields());
        }

        public VerifyGreetReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A tag of -1 marks the end of the message. Any tag other than 1 is read with the
                // encoding it declares and stored as an unknown field. A repeated tag 1 overwrites
                // the earlier value.
                if (tag != -1) {
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setUserId(UINT64.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public VerifyGreetReq redact(VerifyGreetReq verifyGreetReq) {
            Builder newBuilder = verifyGreetReq.newBuilder();
            // Only the unknown fields are dropped; userId is kept, and build still requires it.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
