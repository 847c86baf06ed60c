/*
 * Defines a request message carrying a uuid and a platform, both required, for fetching a fee
 * list. Builder.build() rejects a message missing either, and decode ends in that same build(), so
 * bytes lacking tag 1 or a usable tag 2 cannot be turned into an instance. Encoding writes uuid
 * then platform, followed by any unknown fields kept from decoding.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PayChatGetFeeListReq extends Message<PayChatGetFeeListReq, PayChatGetFeeListReq.Builder> {
    public static final ProtoAdapter<PayChatGetFeeListReq> ADAPTER = new ProtoAdapter_PayChatGetFeeListReq();
    /**
     * Schema defaults; build() does not fall back to them, so an unset uuid or platform still
     * fails.
     */
    public static final Platform DEFAULT_PLATFORM = Platform.IOS;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * A Platform enum value; an unrecognised number read off the wire leaves this unset.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.QuickChat.Platform#ADAPTER", label = WireField.Label.REQUIRED)
    public final Platform platform;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    public PayChatGetFeeListReq(Long uuid2, Platform platform2) {
        this(uuid2, platform2, ByteString.EMPTY);
    }

    public PayChatGetFeeListReq(Long uuid2, Platform platform2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid2;
        this.platform = platform2;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.platform = this.platform;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PayChatGetFeeListReq)) {
            return false;
        }
        PayChatGetFeeListReq o = (PayChatGetFeeListReq) other;
        // Both required fields are compared with plain equals, relying on build() having made them
        // non-null; unknown fields must match as well.
        return !unknownFields().equals(o.unknownFields()) || !this.uuid.equals(o.uuid) || !this.platform.equals(o.platform) ? false : true;
    }

    @Override
    public int hashCode() {
        // Cached in the base-class field, with 0 meaning not yet computed; for unknown-fields hash
        // U the result is 1369*U + 37*hash(uuid) + hash(platform).
        int result = this.hashCode;
        if (result == 0) {
            result = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.platform.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Both fields are always printed; the leading ", " is later replaced by the class name and
        // brace, giving PayChatGetFeeListReq{uuid=7, platform=...} for uuid 7.
        builder.append(", uuid=");
        builder.append(this.uuid);
        builder.append(", platform=");
        builder.append(this.platform);
        StringBuilder replace = builder.replace(0, 2, "PayChatGetFeeListReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<PayChatGetFeeListReq, Builder> {
        public Platform platform;
        public Long uuid;

        public Builder setUuid(Long uuid2) {
            this.uuid = uuid2;
            return this;
        }

        public Builder setPlatform(Platform platform2) {
            this.platform = platform2;
            return this;
        }

        @Override
        public PayChatGetFeeListReq build() {
            // Both fields must be set; missingRequiredFields builds one error naming whichever of
            // the two is null.
            if (this.uuid != null && this.platform != null) {
                return new PayChatGetFeeListReq(this.uuid, this.platform, super.buildUnknownFields());
            }
            throw Internal.missingRequiredFields(this.uuid, "uuid", this.platform, "platform");
        }
    }

    private static final class ProtoAdapter_PayChatGetFeeListReq extends ProtoAdapter<PayChatGetFeeListReq> {
        public ProtoAdapter_PayChatGetFeeListReq() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatGetFeeListReq.class);
        }

        @Override
        public int encodedSize(PayChatGetFeeListReq value) {
            // Sums the tagged sizes of both fields and the unknown bytes, matching encode.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + Platform.ADAPTER.encodedSizeWithTag(2, value.platform) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatGetFeeListReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            Platform.ADAPTER.encodeWithTag(writer, 2, value.platform);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PayChatGetFeeListReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag != 1) {
                    if (nextTag != 2) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        try {
                            // If the number is not a known Platform constant, the catch stores it
                            // as an unknown field and platform stays null, so the final build()
                            // throws unless a later tag 2 sets it.
                            builder.setPlatform(Platform.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // Unknown enum values are kept as unknown fields.
                            builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                        }
                    }
                } else {
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public PayChatGetFeeListReq redact(PayChatGetFeeListReq value) {
            Builder builder = value.newBuilder();
            // Redaction only removes unknown fields; newBuilder copied both required fields, so
            // build() succeeds.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
