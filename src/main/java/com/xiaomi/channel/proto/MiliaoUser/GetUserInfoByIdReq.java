/*
 * Holds a request with one unsigned 64-bit zuid and converts it to and from protobuf bytes through
 * the Wire library. The nested adapter writes zuid under tag 1 and then any unknown-field bytes
 * kept from decoding. Its decode reads tags into a Builder whose build refuses a missing zuid.
 * newBuilder copies an instance back into a Builder, so a change goes from instance to builder to
 * a new instance, never in place; equals, hashCode and toString all cover zuid together with the
 * retained unknown bytes.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetUserInfoByIdReq extends Message<GetUserInfoByIdReq, GetUserInfoByIdReq.Builder> {
    /**
     * One shared adapter; the constructor hands it to Message, so encoding any instance goes
     * through this object.
     */
    public static final ProtoAdapter<GetUserInfoByIdReq> ADAPTER = new ProtoAdapter_GetUserInfoByIdReq();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_ZUID = 0L;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    public GetUserInfoByIdReq(Long id) {
        this(id, ByteString.EMPTY);
    }

    /**
     * byteString carries wire fields this class has no member for; passing it to Message lets
     * encode write them back out and lets equals compare them.
     */
    public GetUserInfoByIdReq(Long id, ByteString byteString) {
        super(ADAPTER, byteString);
        this.zuid = id;
    }

    /**
     * Copies zuid and the unknown fields, so calling build on the result without changes yields a
     * message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetUserInfoByIdReq)) {
            return false;
        }
        GetUserInfoByIdReq getUserInfoByIdReq = (GetUserInfoByIdReq) o;
        // zuid is dereferenced directly, which relies on build having rejected a null value;
        // equality needs both zuid and the retained unknown bytes to match.
        if (unknownFields().equals(getUserInfoByIdReq.unknownFields()) && this.zuid.equals(getUserInfoByIdReq.zuid)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // hashCode is a Message field used as a cache where 0 means not yet computed, so a hash
        // that works out to exactly 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + this.zuid.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", zuid=");
        stringBuilder.append(this.zuid);
        // The leading ", " of the first entry is overwritten by the class name, so zuid 42 prints
        // as GetUserInfoByIdReq{zuid=42}.
        return stringBuilder.replace(0, 2, "GetUserInfoByIdReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetUserInfoByIdReq extends ProtoAdapter<GetUserInfoByIdReq> {
        public ProtoAdapter_GetUserInfoByIdReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserInfoByIdReq.class);
        }

        public int encodedSize(GetUserInfoByIdReq getUserInfoByIdReq) {
            // Must agree byte for byte with encode: for zuid 42 the key for field 1 with varint
            // type is 8, one byte, and the value is one byte, giving 2 plus the unknown-field
            // length.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, getUserInfoByIdReq.zuid) + getUserInfoByIdReq.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetUserInfoByIdReq getUserInfoByIdReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, getUserInfoByIdReq.zuid);
            writer.writeBytes(getUserInfoByIdReq.unknownFields());
        }

        public GetUserInfoByIdReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message ends; a repeated tag 1 overwrites the
                // earlier zuid, and any other tag is kept raw so re-encoding still carries it.
                int tag = reader.nextTag();
                if (tag != -1) {
                    if (tag != 1) {
                        FieldEncoding peekFieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                    }
                } else {
                    // endMessage closes the scope opened by beginMessage, and build then throws if
                    // no tag 1 was read.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public GetUserInfoByIdReq redact(GetUserInfoByIdReq getUserInfoByIdReq) {
            Builder builder = getUserInfoByIdReq.newBuilder();
            // Redaction keeps zuid as is and drops only the unknown fields.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserInfoByIdReq, Builder> {
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public GetUserInfoByIdReq build() {
            if (this.zuid != null) {
                return new GetUserInfoByIdReq(this.zuid, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.zuid, "zuid");
        }
    }
}
