/*
 * Holds a request with a 64-bit unsigned uuid, an HBFromType and a session key string, all three
 * required, and encodes it to protobuf bytes through the Wire library. Callers fill the Builder,
 * whose build() rejects any missing field, and then call toByteArray, which runs the nested
 * adapter's encode over tags 1 to 3 followed by any unknown fields. The adapter's decode loop
 * reads the same tags back into a Builder, keeping unknown tags and unrecognised enum numbers as
 * unknown fields so they are written again on re-encode.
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

public final class PayChatHBReq extends Message<PayChatHBReq, PayChatHBReq.Builder> {
    /**
     * Shared codec passed to every instance through super(ADAPTER, ...) and used by toByteArray.
     */
    public static final ProtoAdapter<PayChatHBReq> ADAPTER = new ProtoAdapter_PayChatHBReq();
    public static final HBFromType DEFAULT_TYPE = HBFromType.CALLER;
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_SESSIONKEY = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.QuickChat.HBFromType#ADAPTER", label = WireField.Label.REQUIRED)
    public final HBFromType type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String sessionKey;

    public PayChatHBReq(Long uuid, HBFromType type, String sessionKey) {
        this(uuid, type, sessionKey, ByteString.EMPTY);
    }

    /**
     * byteString carries the unknown fields captured during decode.
     */
    public PayChatHBReq(Long uuid, HBFromType type, String sessionKey, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = uuid;
        this.type = type;
        this.sessionKey = sessionKey;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.type = this.type;
        builder.sessionKey = this.sessionKey;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PayChatHBReq)) {
            return false;
        }
        PayChatHBReq payChatHBReq = (PayChatHBReq) obj;
        // Fields are compared with plain equals, which requires all three to be non-null, as
        // build() ensures; unknown fields also take part.
        return unknownFields().equals(payChatHBReq.unknownFields()) && this.uuid.equals(payChatHBReq.uuid) && this.type.equals(payChatHBReq.type) && this.sessionKey.equals(payChatHBReq.sessionKey);
    }

    @Override
    public int hashCode() {
        // The hashCode field inherited from Message caches the result, with 0 meaning not yet
        // computed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // For example, with unknown fields hashing to 0, uuid 7, type hash t and key hash k, the
        // result is ((0*37 + 7)*37 + t)*37 + k = (259 + t)*37 + k.
        int hashCode2 = (((((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.type.hashCode()) * 37) + this.sessionKey.hashCode();
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The leading ", " of this first part is overwritten by the class prefix below, yielding
        // PayChatHBReq{uuid=..., type=..., sessionKey=...}.
        sb.append(", uuid=");
        sb.append(this.uuid);
        sb.append(", type=");
        sb.append(this.type);
        sb.append(", sessionKey=");
        sb.append(this.sessionKey);
        StringBuilder replace = sb.replace(0, 2, "PayChatHBReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Wire's encodeWithTag skips null values, so a message made through the public constructor
        // with a null field omits that tag.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_PayChatHBReq extends ProtoAdapter<PayChatHBReq> {
        public ProtoAdapter_PayChatHBReq() {
            super(FieldEncoding.LENGTH_DELIMITED, PayChatHBReq.class);
        }

        @Override
        public int encodedSize(PayChatHBReq payChatHBReq) {
            // Sums the tagged sizes of the three fields plus the raw unknown bytes; the total must
            // match the bytes encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, payChatHBReq.uuid) + HBFromType.ADAPTER.encodedSizeWithTag(2, payChatHBReq.type) + ProtoAdapter.STRING.encodedSizeWithTag(3, payChatHBReq.sessionKey) + payChatHBReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatHBReq payChatHBReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, payChatHBReq.uuid);
            HBFromType.ADAPTER.encodeWithTag(writer, 2, payChatHBReq.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, payChatHBReq.sessionKey);
            writer.writeBytes(payChatHBReq.unknownFields());
        }

        @Override
        public PayChatHBReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message, which ends the loop and builds
                // the result.
                if (tag != -1) {
                    if (tag == 1) {
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                    } else if (tag != 2) {
                        if (tag != 3) {
                            // Tags other than 1 to 3 are kept as unknown fields, read with the raw
                            // adapter for their wire type.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        } else {
                            builder.setSessionKey(ProtoAdapter.STRING.decode(reader));
                        }
                    } else {
                        // When the number has no HBFromType constant, type stays unset, so build()
                        // fails with a missing-field error unless another tag 2 held a known
                        // value.
                        try {
                            builder.setType(HBFromType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                            // unknown enum values are kept as unknown varint fields
                            builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                        }
                    }
                } else {
                    // endMessage is given the beginMessage token before build(), which throws if
                    // uuid, type or sessionKey never arrived.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public PayChatHBReq redact(PayChatHBReq payChatHBReq) {
            // All three fields are kept, sessionKey included, since none is marked redacted; only
            // the unknown fields are removed.
            Builder newBuilder = payChatHBReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<PayChatHBReq, Builder> {

        public String sessionKey;

        public HBFromType type;

        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setType(HBFromType type) {
            this.type = type;
            return this;
        }

        public Builder setSessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        @Override
        public PayChatHBReq build() {
            // Internal.missingRequiredFields builds an exception naming each of the three that is
            // null, for example only "sessionKey" when uuid and type are set.
            if (this.uuid == null || this.type == null || this.sessionKey == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.type, "type", this.sessionKey, "sessionKey");
            }
            return new PayChatHBReq(this.uuid, this.type, this.sessionKey, super.buildUnknownFields());
        }
    }
}
