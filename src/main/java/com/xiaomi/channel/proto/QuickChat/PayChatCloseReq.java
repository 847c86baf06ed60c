/*
 * Represents a request to close a paid chat as an immutable Wire protobuf message. It carries
 * caller and called ids, a session key and a close type, plus an optional count and close
 * timestamp. The nested Builder collects fields, and build() rejects a missing required one.
 * Decoding fills a fresh Builder, so decoded messages pass the same check. Unrecognised tags and
 * unknown enum numbers are kept as unknown fields, which newBuilder, equals, hashCode and encoding
 * all carry along; only redact drops them.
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

public final class PayChatCloseReq extends Message<PayChatCloseReq, PayChatCloseReq.Builder> {
    /**
     * Single adapter instance that performs every wire conversion for this type; the constructor
     * hands it to the Message base and toByteArray encodes through it.
     */
    public static final ProtoAdapter<PayChatCloseReq> ADAPTER = new ProtoAdapter_PayChatCloseReq();
    public static final Long DEFAULT_CALLERID = 0L;
    public static final Long DEFAULT_CALLEDID = 0L;
    public static final String DEFAULT_SESSIONKEY = "";
    public static final CloseType DEFAULT_TYPE = CloseType.TIMEOUT;
    public static final Integer DEFAULT_TIMES = 0;
    public static final Long DEFAULT_CLOSETIMESTAMP = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Optional tag 6; stays null when absent. Declaration order differs from tag order, but encode
     * always writes by ascending tag.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long closeTimestamp;
    /**
     * REQUIRED fields are guaranteed non-null only for instances made through Builder.build(); the
     * public constructors store whatever they are given.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long callerId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long calledId;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String sessionKey;
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.QuickChat.CloseType#ADAPTER", label = WireField.Label.REQUIRED)
    public final CloseType type;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer times;

    /**
     * Convenience form with no preserved unknown fields.
     */
    public PayChatCloseReq(Long callerId, Long calledId, String sessionKey, CloseType type, Integer times, Long closeTimestamp) {
        this(callerId, calledId, sessionKey, type, times, closeTimestamp, ByteString.EMPTY);
    }

    /**
     * byteString holds unknown-field bytes kept from decoding or from a Builder; they are
     * re-emitted after the known fields when encoding.
     */
    public PayChatCloseReq(Long callerId, Long calledId, String sessionKey, CloseType type, Integer times, Long closeTimestamp, ByteString byteString) {
        super(ADAPTER, byteString);
        this.callerId = callerId;
        this.calledId = calledId;
        this.sessionKey = sessionKey;
        this.type = type;
        this.times = times;
        this.closeTimestamp = closeTimestamp;
    }

    /**
     * Copies every field and the unknown bytes, so building the result unchanged yields a message
     * equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.callerId = this.callerId;
        builder.calledId = this.calledId;
        builder.sessionKey = this.sessionKey;
        builder.type = this.type;
        builder.times = this.times;
        builder.closeTimestamp = this.closeTimestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (obj instanceof PayChatCloseReq) {
            PayChatCloseReq payChatCloseReq = (PayChatCloseReq) obj;
            // Required fields are compared with equals directly, which relies on them being
            // non-null as build() ensures. Optional ones use Internal.equals, under which null
            // equals only null. Unknown bytes also take part, so two messages differing only in
            // unrecognised fields are unequal.
            if (!(unknownFields().equals(payChatCloseReq.unknownFields()) && this.callerId.equals(payChatCloseReq.callerId) && this.calledId.equals(payChatCloseReq.calledId) && this.sessionKey.equals(payChatCloseReq.sessionKey) && this.type.equals(payChatCloseReq.type) && Internal.equals(this.times, payChatCloseReq.times) && Internal.equals(this.closeTimestamp, payChatCloseReq.closeTimestamp))) {
                result = false;
            }
        } else {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        // The hash is cached in the base-class field, and 0 means not yet computed, so a message
        // whose hash really is 0 recomputes it on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds the fields with multiplier 37 in tag order. A null optional adds 0, so times ==
        // null hashes like times == 0.
        int hashCode = (((((unknownFields().hashCode() * 37 + this.callerId.hashCode()) * 37
                + this.calledId.hashCode()) * 37 + this.sessionKey.hashCode()) * 37
                + this.type.hashCode()) * 37 + (this.times != null ? this.times.hashCode() : 0)) * 37;
        // i is still 0 at this point, so a null closeTimestamp contributes nothing.
        if (this.closeTimestamp != null) {
            i = this.closeTimestamp.hashCode();
        }
        i = hashCode + i;
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Every entry starts with ", "; the leading two characters are overwritten by the class
        // name below.
        stringBuilder.append(", callerId=");
        stringBuilder.append(this.callerId);
        stringBuilder.append(", calledId=");
        stringBuilder.append(this.calledId);
        stringBuilder.append(", sessionKey=");
        stringBuilder.append(this.sessionKey);
        stringBuilder.append(", type=");
        stringBuilder.append(this.type);
        if (this.times != null) {
            stringBuilder.append(", times=");
            stringBuilder.append(this.times);
        }
        if (this.closeTimestamp != null) {
            stringBuilder.append(", closeTimestamp=");
            stringBuilder.append(this.closeTimestamp);
        }
        // Example: callerId 7, calledId 9, sessionKey "k", type TIMEOUT, with times and
        // closeTimestamp null, gives "PayChatCloseReq{callerId=7, calledId=9, sessionKey=k,
        // type=TIMEOUT}".
        StringBuilder replace = stringBuilder.replace(0, 2, "PayChatCloseReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_PayChatCloseReq extends ProtoAdapter<PayChatCloseReq> {
        public ProtoAdapter_PayChatCloseReq() {
            // LENGTH_DELIMITED because a message is framed by its byte length when nested in
            // another.
            super(FieldEncoding.LENGTH_DELIMITED, PayChatCloseReq.class);
        }

        public int encodedSize(PayChatCloseReq payChatCloseReq) {
            // Must stay consistent with encode: the sum of each tagged field's size, where Wire
            // counts a null value as 0 bytes, plus the raw unknown bytes.
            return (((((ProtoAdapter.UINT64.encodedSizeWithTag(1, payChatCloseReq.callerId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, payChatCloseReq.calledId)) + ProtoAdapter.STRING.encodedSizeWithTag(3, payChatCloseReq.sessionKey)) + CloseType.ADAPTER.encodedSizeWithTag(4, payChatCloseReq.type)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, payChatCloseReq.times)) + ProtoAdapter.UINT64.encodedSizeWithTag(6, payChatCloseReq.closeTimestamp)) + payChatCloseReq.unknownFields().size();
        }

        /**
         * Writes tags 1 to 6 in order (Wire skips null values), then appends the unknown bytes
         * verbatim.
         */
        public void encode(ProtoWriter writer, PayChatCloseReq payChatCloseReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, payChatCloseReq.callerId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, payChatCloseReq.calledId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, payChatCloseReq.sessionKey);
            CloseType.ADAPTER.encodeWithTag(writer, 4, payChatCloseReq.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, payChatCloseReq.times);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, payChatCloseReq.closeTimestamp);
            writer.writeBytes(payChatCloseReq.unknownFields());
        }

        public PayChatCloseReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage so the reader can check it
            // consumed exactly this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are exhausted.
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setCallerId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setCalledId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setSessionKey(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            // An enum number CloseType does not know is stored as a varint unknown
                            // field under tag 4 instead of failing. type then stays null, so
                            // build() throws unless another tag 4 with a known value follows.
                            try {
                                builder.setType(CloseType.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
                                break;
                            }
                        case 5:
                            builder.setTimes(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 6:
                            builder.setCloseTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Any other tag is read raw by its wire encoding and kept, so it
                            // survives a decode and re-encode cycle.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build() enforces the required fields, so input lacking any of tags 1 to 4
                    // makes decode throw.
                    return builder.build();
                }
            }
        }

        /**
         * Only unknown fields are stripped; every known field, including the session key, is kept.
         */
        public PayChatCloseReq redact(PayChatCloseReq payChatCloseReq) {
            Builder newBuilder = payChatCloseReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable accumulator whose setters return this for chaining; nothing is validated until
     * build().
     */
    public static final class Builder extends Message.Builder<PayChatCloseReq, Builder> {
        public Long calledId;
        public Long callerId;
        public Long closeTimestamp;
        public String sessionKey;
        public Integer times;
        public CloseType type;

        public Builder setCallerId(Long callerId) {
            this.callerId = callerId;
            return this;
        }

        public Builder setCalledId(Long calledId) {
            this.calledId = calledId;
            return this;
        }

        public Builder setSessionKey(String sessionKey) {
            this.sessionKey = sessionKey;
            return this;
        }

        public Builder setType(CloseType closeType) {
            this.type = closeType;
            return this;
        }

        public Builder setTimes(Integer times) {
            this.times = times;
            return this;
        }

        public Builder setCloseTimestamp(Long closeTimestamp) {
            this.closeTimestamp = closeTimestamp;
            return this;
        }

        public PayChatCloseReq build() {
            // For example, with sessionKey and type unset, the thrown error names both. times and
            // closeTimestamp may stay null.
            if (this.callerId == null || this.calledId == null || this.sessionKey == null || this.type == null) {
                throw Internal.missingRequiredFields(this.callerId, "callerId", this.calledId, "calledId", this.sessionKey, "sessionKey", this.type, "type");
            }
            // buildUnknownFields packs the unknown fields added to this builder into the
            // ByteString the message keeps.
            return new PayChatCloseReq(this.callerId, this.calledId, this.sessionKey, this.type, this.times, this.closeTimestamp, super.buildUnknownFields());
        }
    }
}
