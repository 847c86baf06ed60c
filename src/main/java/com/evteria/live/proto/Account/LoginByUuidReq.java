/*
 * Defines an immutable Wire protobuf message that carries two required fields: an unsigned 64-bit
 * uuid and a password string. Instances come from the constructors or from Builder, whose build
 * rejects a missing field. The nested Adapter writes tags 1 and 2 and then any unknown fields, and
 * it reads bytes back by filling a Builder tag by tag. newBuilder copies a message into a fresh
 * Builder, and redact uses that path to drop the unknown fields.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class LoginByUuidReq extends Message<LoginByUuidReq, LoginByUuidReq.Builder> {
    /**
     * One shared codec used by toByteArray, by the superclass constructor and by the Wire runtime
     * to size, encode, decode and redact this type.
     */
    public static final ProtoAdapter<LoginByUuidReq> ADAPTER = new Adapter();
    /**
     * Neither the builder nor the adapter ever assigns these defaults, so a field absent from the
     * input stays null.
     */
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_PWD = "";
    private static final long serialVersionUID = 0;
    /**
     * Required tag 1 is written as an unsigned varint but held in a signed Long, so values of 2^63
     * and above appear negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String pwd;

    public LoginByUuidReq(Long uuid, String pwd) {
        this(uuid, pwd, ByteString.EMPTY);
    }

    public LoginByUuidReq(Long uuid, String pwd, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.pwd = pwd;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.pwd = this.pwd;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof LoginByUuidReq)) {
            return false;
        }
        LoginByUuidReq o = (LoginByUuidReq) other;
        // Unknown fields are compared first and then uuid and pwd with plain equals, so both must
        // be non-null here.
        if (!(unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.pwd.equals(o.pwd))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, and zero means not yet computed, so a
        // message whose hash really is zero is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the hashes with a multiplier of 37 in declaration order, starting from the unknown
        // fields.
        result = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.pwd.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(this.uuid);
        builder.append(", pwd=").append(this.pwd);
        // Each append starts with ", ", so the first two characters are replaced with the class
        // prefix; uuid=5 and pwd "ab" give "LoginByUuidReq{uuid=5, pwd=ab}".
        return builder.replace(0, 2, "LoginByUuidReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<LoginByUuidReq, Builder> {
        public String pwd;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setPwd(String pwd) {
            this.pwd = pwd;
            return this;
        }

        @Override
        public LoginByUuidReq build() {
            // Both fields are required, and missingRequiredFields builds an exception naming
            // whichever of uuid and pwd is null.
            if (this.uuid == null || this.pwd == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.uuid, "uuid", this.pwd, "pwd");
            }
            return new LoginByUuidReq(this.uuid, this.pwd, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<LoginByUuidReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, LoginByUuidReq.class);
        }

        @Override
        public int encodedSize(LoginByUuidReq value) {
            // Each term counts the tag key plus the value. For example, uuid 300 takes 1+2 bytes
            // and pwd "ab" takes 1+1+2 bytes, which gives 7 with no unknown fields.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.pwd)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LoginByUuidReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.pwd);
            // Unknown fields kept from decoding are written after the known tags, so they survive
            // a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LoginByUuidReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs with endMessage below, which closes this nested message length.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the message's bytes are used up.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag repeats, the later value overwrites the earlier one in the
                        // builder.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setPwd(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read raw in its own wire encoding and kept as an
                        // unknown field rather than skipped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // If the input lacked tag 1 or 2, build throws here instead of returning a partial
            // message.
            return builder.build();
        }

        @Override
        public LoginByUuidReq redact(LoginByUuidReq value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are dropped, and uuid and pwd are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

}
