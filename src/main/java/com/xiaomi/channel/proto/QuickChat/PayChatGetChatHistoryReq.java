/*
 * Defines an immutable request message for fetching chat history for a uuid, with paging by start
 * and limit, a history type and a status filter each paired with a fetch-all flag, and a
 * timestamp. Callers fill a Builder, whose build() insists on uuid, then call toByteArray or hand
 * the message to ADAPTER. Decoding runs the reverse path, feeding each tagged field into a fresh
 * Builder and ending with the same build() check. Tags this class does not model, and enum numbers
 * with no matching constant, are carried along as unknown fields, so a decode-then-encode round
 * trip keeps them.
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

/**
 * Immutable once built; each optional field is null when it was not set, while uuid is guaranteed
 * by build().
 */
public final class PayChatGetChatHistoryReq extends Message<PayChatGetChatHistoryReq, PayChatGetChatHistoryReq.Builder> {
    /**
     * Single adapter instance passed to the base class by the constructor and used by toByteArray;
     * it does all size counting, encoding, decoding and redaction.
     */
    public static final ProtoAdapter<PayChatGetChatHistoryReq> ADAPTER = new ProtoAdapter_PayChatGetChatHistoryReq();
    /**
     * Schema default values; an unset field itself stays null in the builder and the message, so
     * code that needs a concrete value must fall back to these.
     */
    public static final Boolean DEFAULT_FETCHALLSTATUS = true;
    public static final Boolean DEFAULT_FETCHALLTYPE = true;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Integer DEFAULT_START = 0;
    public static final PayChatStatus DEFAULT_STATUS = PayChatStatus.UNPAID;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final FetchHistoryType DEFAULT_TYPE = FetchHistoryType.SENT;
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean fetchAllStatus;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean fetchAllType;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer start;
    @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.QuickChat.PayChatStatus#ADAPTER")
    public final PayChatStatus status;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.QuickChat.FetchHistoryType#ADAPTER")
    public final FetchHistoryType type;
    /**
     * Tag 1 is the only REQUIRED field here: Builder.build() refuses to run without it, and equals
     * and hashCode dereference it directly on that basis.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    /**
     * Convenience form for messages with no unknown fields; it delegates with ByteString.EMPTY.
     */
    public PayChatGetChatHistoryReq(Long uuid2, FetchHistoryType type2, Boolean fetchAllType2, Integer start2, Integer limit2, Boolean fetchAllStatus2, PayChatStatus status2, Long timestamp2) {
        this(uuid2, type2, fetchAllType2, start2, limit2, fetchAllStatus2, status2, timestamp2, ByteString.EMPTY);
    }

    /**
     * Full constructor used by Builder.build(); the unknownFields bytes are held by the Message
     * base class and come back out through unknownFields() for equals, hashCode and encode.
     */
    public PayChatGetChatHistoryReq(Long uuid2, FetchHistoryType type2, Boolean fetchAllType2, Integer start2, Integer limit2, Boolean fetchAllStatus2, PayChatStatus status2, Long timestamp2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid2;
        this.type = type2;
        this.fetchAllType = fetchAllType2;
        this.start = start2;
        this.limit = limit2;
        this.fetchAllStatus = fetchAllStatus2;
        this.status = status2;
        this.timestamp = timestamp2;
    }

    @Override
    public Builder newBuilder() {
        // Preloads a builder with every field plus the unknown fields, so a caller can change one
        // field and rebuild; redact relies on this to start from a full copy.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.type = this.type;
        builder.fetchAllType = this.fetchAllType;
        builder.start = this.start;
        builder.limit = this.limit;
        builder.fetchAllStatus = this.fetchAllStatus;
        builder.status = this.status;
        builder.timestamp = this.timestamp;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PayChatGetChatHistoryReq)) {
            return false;
        }
        PayChatGetChatHistoryReq o = (PayChatGetChatHistoryReq) other;
        // Yields false as soon as the unknown fields or any field differ; uuid uses plain equals
        // because build() made it non-null, while every optional field goes through the null-safe
        // Internal.equals, so two messages with the same field null compare equal.
        return !unknownFields().equals(o.unknownFields()) || !this.uuid.equals(o.uuid) || !Internal.equals(this.type, o.type) || !Internal.equals(this.fetchAllType, o.fetchAllType) || !Internal.equals(this.start, o.start) || !Internal.equals(this.limit, o.limit) || !Internal.equals(this.fetchAllStatus, o.fetchAllStatus) || !Internal.equals(this.status, o.status) || !Internal.equals(this.timestamp, o.timestamp) ? false : true;
    }

    @Override
    public int hashCode() {
        // The Message base class caches the hash in this.hashCode, and 0 means not yet computed,
        // so a message whose real hash is 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = this.uuid.hashCode();
        int i = 0;
        // Folds hashes in the same order equals compares them: start from the unknown-fields hash,
        // then for each field multiply by 37 and add its hash, a null field adding 0, with
        // timestamp added after the last multiply; with unknown-fields hash U, uuid 5 and all else
        // null the result is U*37^8 + 5*37^7 in wrapping int arithmetic.
        int hashCode2 = ((((((((((((((unknownFields().hashCode() * 37) + hashCode) * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.fetchAllType != null ? this.fetchAllType.hashCode() : 0)) * 37) + (this.start != null ? this.start.hashCode() : 0)) * 37) + (this.limit != null ? this.limit.hashCode() : 0)) * 37) + (this.fetchAllStatus != null ? this.fetchAllStatus.hashCode() : 0)) * 37) + (this.status != null ? this.status.hashCode() : 0)) * 37;
        if (this.timestamp != null) {
            i = this.timestamp.hashCode();
        }
        int result2 = hashCode2 + i;
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part begins with ", " so the first two characters can later be swapped for the
        // class name and brace; uuid is always printed, even as null, while optional fields appear
        // only when set.
        builder.append(", uuid=");
        builder.append(this.uuid);
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.fetchAllType != null) {
            builder.append(", fetchAllType=");
            builder.append(this.fetchAllType);
        }
        if (this.start != null) {
            builder.append(", start=");
            builder.append(this.start);
        }
        if (this.limit != null) {
            builder.append(", limit=");
            builder.append(this.limit);
        }
        if (this.fetchAllStatus != null) {
            builder.append(", fetchAllStatus=");
            builder.append(this.fetchAllStatus);
        }
        if (this.status != null) {
            builder.append(", status=");
            builder.append(this.status);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }
        // Replaces the leading ", " of the first part; for uuid 7 and nothing else set the result
        // is PayChatGetChatHistoryReq{uuid=7}.
        StringBuilder replace = builder.replace(0, 2, "PayChatGetChatHistoryReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Serializes through ADAPTER, so the bytes follow encode below: known fields in tag order,
        // then unknown fields.
        return ADAPTER.encode(this);
    }

    /**
     * Holds fields before build(); newBuilder also writes its public fields directly, and each
     * setter returns the builder for chaining.
     */
    public static final class Builder extends Message.Builder<PayChatGetChatHistoryReq, Builder> {
        public Boolean fetchAllStatus;
        public Boolean fetchAllType;
        public Integer limit;
        public Integer start;
        public PayChatStatus status;
        public Long timestamp;
        public FetchHistoryType type;
        public Long uuid;

        public Builder setUuid(Long uuid2) {
            this.uuid = uuid2;
            return this;
        }

        public Builder setType(FetchHistoryType type2) {
            this.type = type2;
            return this;
        }

        public Builder setFetchAllType(Boolean fetchAllType2) {
            this.fetchAllType = fetchAllType2;
            return this;
        }

        public Builder setStart(Integer start2) {
            this.start = start2;
            return this;
        }

        public Builder setLimit(Integer limit2) {
            this.limit = limit2;
            return this;
        }

        public Builder setFetchAllStatus(Boolean fetchAllStatus2) {
            this.fetchAllStatus = fetchAllStatus2;
            return this;
        }

        public Builder setStatus(PayChatStatus status2) {
            this.status = status2;
            return this;
        }

        public Builder setTimestamp(Long timestamp2) {
            this.timestamp = timestamp2;
            return this;
        }

        @Override
        public PayChatGetChatHistoryReq build() {
            // uuid is the one field that must be present; every other field may stay null.
            if (this.uuid != null) {
                return new PayChatGetChatHistoryReq(this.uuid, this.type, this.fetchAllType, this.start, this.limit, this.fetchAllStatus, this.status, this.timestamp, super.buildUnknownFields());
            }
            // Throws when uuid is missing, which also makes decode fail on any payload lacking tag
            // 1.
            throw Internal.missingRequiredFields(this.uuid, "uuid");
        }
    }

    private static final class ProtoAdapter_PayChatGetChatHistoryReq extends ProtoAdapter<PayChatGetChatHistoryReq> {
        public ProtoAdapter_PayChatGetChatHistoryReq() {
            // Messages of this type are length-delimited when nested inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, PayChatGetChatHistoryReq.class);
        }

        @Override
        public int encodedSize(PayChatGetChatHistoryReq value) {
            // Adds up the tagged size of every field plus the raw unknown-field bytes; it mirrors
            // encode tag for tag, so a field added to one must be added to the other.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + FetchHistoryType.ADAPTER.encodedSizeWithTag(2, value.type) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.fetchAllType) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.start) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.limit) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.fetchAllStatus) + PayChatStatus.ADAPTER.encodedSizeWithTag(7, value.status) + ProtoAdapter.UINT64.encodedSizeWithTag(8, value.timestamp) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PayChatGetChatHistoryReq value) throws IOException {
            // Writes fields in ascending tag order, 1 through 8, not in the order the class
            // declares them.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            FetchHistoryType.ADAPTER.encodeWithTag(writer, 2, value.type);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.fetchAllType);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.start);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.limit);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.fetchAllStatus);
            PayChatStatus.ADAPTER.encodeWithTag(writer, 7, value.status);
            ProtoAdapter.UINT64.encodeWithTag(writer, 8, value.timestamp);
            // Unknown fields are appended verbatim after the known ones, preserving tags this
            // class does not model across a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PayChatGetChatHistoryReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag returns
            // -1, which marks the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (nextTag == 1) {
                    // Each branch calls a setter, so if a tag occurs more than once the last
                    // occurrence wins.
                    builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                } else if (nextTag != 4) {
                    switch (nextTag) {
                        case 2:
                            try {
                                builder.setType(FetchHistoryType.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                // Unknown enum values are kept as unknown fields.
                                builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                                break;
                            }
                        case 3:
                            builder.setFetchAllType(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 5:
                            builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 6:
                            builder.setFetchAllStatus(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 7:
                            try {
                                builder.setStatus(PayChatStatus.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e2) {
                                builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e2.value);
                                break;
                            }
                        case 8:
                            builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Any other tag is read raw with its own wire encoding and stored as
                            // an unknown field, so encode writes it out again.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // start is read as an unsigned 32-bit value into an Integer, so values above
                    // Integer.MAX_VALUE show up as negative.
                    builder.setStart(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public PayChatGetChatHistoryReq redact(PayChatGetChatHistoryReq value) {
            Builder builder = value.newBuilder();
            // No field here is marked redacted, so redaction only drops the unknown fields and
            // rebuilds; build() still finds uuid because newBuilder copied it.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
