/*
 * Holds six optional fields (a caller id, a phone-number string, a timestamp, a mode number, a
 * room type and a room id) as an immutable Wire protobuf message, and converts the message to and
 * from bytes. The nested adapter does the byte work. Its encode writes each non-null field under
 * tags 1 to 6, then any unknown-field bytes kept from decoding. Its decodeRecord reads tags into a
 * Builder, whose build() calls the seven-argument constructor. newBuilder copies a record back
 * into a Builder, and redact uses that path. A null field means the field is absent; the get*
 * methods substitute defaults for it and the has* methods report whether it is present.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ExpireOfflineCalleeRecord extends Message<ExpireOfflineCalleeRecord, ExpireOfflineCalleeRecord.Builder> {
    public static final ProtoAdapter<ExpireOfflineCalleeRecord> ADAPTER = new ExpireOfflineCalleeRecordAdapter();
    /**
     * The get* methods return these defaults when the matching field is null. The encoder never
     * writes them on their own, because a null field is simply skipped.
     */
    public static final Long DEFAULT_CALLERVUID = 0L;
    public static final String DEFAULT_CALLERPHONENUM = "";
    public static final Long DEFAULT_CALLEETIMESTAMP = 0L;
    public static final Integer DEFAULT_MODE = 0;
    public static final RoomType DEFAULT_ROOMTYPE = RoomType.P2P;
    public static final Long DEFAULT_ROOMID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * These tag numbers must match the ones used in the adapter's encodedSize, encode and
     * decodeRecord switch. If one is changed without the others, bytes written by this class no
     * longer decode into the same fields.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long callerVuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String callerPhonenum;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long calleeTimestamp;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer mode;
    @WireField(tag = 5, adapter = "com.evteria.live.proto.Signal.RoomType#ADAPTER")
    public final RoomType roomType;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long roomId;

    /**
     * This constructor is for records built in code. It passes ByteString.EMPTY, so the record
     * carries no unknown fields.
     */
    public ExpireOfflineCalleeRecord(Long callerVuid, String callerPhonenum, Long calleeTimestamp, Integer mode, RoomType roomType, Long roomId) {
        this(callerVuid, callerPhonenum, calleeTimestamp, mode, roomType, roomId, ByteString.EMPTY);
    }

    /**
     * Stores the references as given, without null checks. unknownFields holds the raw bytes of
     * tags this class does not know, and encode writes them back verbatim.
     */
    public ExpireOfflineCalleeRecord(Long callerVuid, String callerPhonenum, Long calleeTimestamp, Integer mode, RoomType roomType, Long roomId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.callerVuid = callerVuid;
        this.callerPhonenum = callerPhonenum;
        this.calleeTimestamp = calleeTimestamp;
        this.mode = mode;
        this.roomType = roomType;
        this.roomId = roomId;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes. Calling build() on an unchanged builder
        // therefore yields a record equal to this one.
        Builder builder = new Builder();
        builder.callerVuid = this.callerVuid;
        builder.callerPhonenum = this.callerPhonenum;
        builder.calleeTimestamp = this.calleeTimestamp;
        builder.mode = this.mode;
        builder.roomType = this.roomType;
        builder.roomId = this.roomId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ExpireOfflineCalleeRecord)) {
            return false;
        }
        ExpireOfflineCalleeRecord o = (ExpireOfflineCalleeRecord) other;
        // Unknown-field bytes count toward equality, so two records with the same six fields but
        // different unrecognised tags are not equal. Internal.equals treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.callerVuid, o.callerVuid) && Internal.equals(this.callerPhonenum, o.callerPhonenum) && Internal.equals(this.calleeTimestamp, o.calleeTimestamp) && Internal.equals(this.mode, o.mode) && Internal.equals(this.roomType, o.roomType) && Internal.equals(this.roomId, o.roomId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // record whose hash really is 0 is recomputed on each call; because every field is final,
        // the answer is always the same.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int result = unknownFields().hashCode();
        int fieldHash = 0;
        // Fields are folded in declaration order as result = result * 37 + fieldHash, with null
        // counting as 0. The roomType and roomId steps below continue the same pattern, so equal
        // records always hash equally.
        int hashCode = ((((((((result * 37) + (this.callerVuid != null ? this.callerVuid.hashCode() : 0)) * 37) + (this.callerPhonenum != null ? this.callerPhonenum.hashCode() : 0)) * 37) + (this.calleeTimestamp != null ? this.calleeTimestamp.hashCode() : 0)) * 37) + (this.mode != null ? this.mode.hashCode() : 0)) * 37;
        if (this.roomType != null) {
            fieldHash = this.roomType.hashCode();
        }
        hashCode = (hashCode + fieldHash) * 37;
        fieldHash = this.roomId != null ? this.roomId.hashCode() : 0;
        result = hashCode + fieldHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each present field adds a ", name=value" piece, so the text starts with a stray ", "
        // that the final replace swaps for the class name.
        StringBuilder builder = new StringBuilder();
        if (this.callerVuid != null) {
            builder.append(", callerVuid=");
            builder.append(this.callerVuid);
        }
        if (this.callerPhonenum != null) {
            builder.append(", callerPhonenum=");
            builder.append(this.callerPhonenum);
        }
        if (this.calleeTimestamp != null) {
            builder.append(", calleeTimestamp=");
            builder.append(this.calleeTimestamp);
        }
        if (this.mode != null) {
            builder.append(", mode=");
            builder.append(this.mode);
        }
        if (this.roomType != null) {
            builder.append(", roomType=");
            builder.append(this.roomType);
        }
        if (this.roomId != null) {
            builder.append(", roomId=");
            builder.append(this.roomId);
        }
        // For callerVuid 5 and mode 1, the builder holds ", callerVuid=5, mode=1" and the result
        // is "ExpireOfflineCalleeRecord{callerVuid=5, mode=1}". With no field set, the builder is
        // empty, replace clamps the end to length 0, and the result is
        // "ExpireOfflineCalleeRecord{}".
        return builder.replace(0, 2, "ExpireOfflineCalleeRecord{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes through the adapter, which ends in decodeRecord. Malformed or truncated bytes raise
     * an IOException instead of returning a partial record.
     */
    public static final ExpireOfflineCalleeRecord parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * The numeric getters never return null, because an absent field reads as its default. Use the
     * matching has* method to tell an absent field from an explicit 0.
     */
    public Long getCallerVuid() {
        return this.callerVuid == null ? DEFAULT_CALLERVUID : this.callerVuid;
    }

    public String getCallerPhonenum() {
        return this.callerPhonenum == null ? "" : this.callerPhonenum;
    }

    public Long getCalleeTimestamp() {
        return this.calleeTimestamp == null ? DEFAULT_CALLEETIMESTAMP : this.calleeTimestamp;
    }

    public Integer getMode() {
        return this.mode == null ? DEFAULT_MODE : this.mode;
    }

    public RoomType getRoomType() {
        return this.roomType == null ? new RoomType.Builder().build() : this.roomType;
    }

    public Long getRoomId() {
        return this.roomId == null ? DEFAULT_ROOMID : this.roomId;
    }

    /**
     * Each has* method reports only presence. A field explicitly set to 0 or to an empty string
     * still reports true.
     */
    public boolean hasCallerVuid() {
        return this.callerVuid != null;
    }

    public boolean hasCallerPhonenum() {
        return this.callerPhonenum != null;
    }

    public boolean hasCalleeTimestamp() {
        return this.calleeTimestamp != null;
    }

    public boolean hasMode() {
        return this.mode != null;
    }

    public boolean hasRoomType() {
        return this.roomType != null;
    }

    public boolean hasRoomId() {
        return this.roomId != null;
    }

    /**
     * The Object-typed overrides just cast and forward to the typed overloads below. Passing any
     * other class to encode, encodedSize or redact fails with a ClassCastException.
     */
    private static final class ExpireOfflineCalleeRecordAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeRecord(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encode(writer, (ExpireOfflineCalleeRecord) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((ExpireOfflineCalleeRecord) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((ExpireOfflineCalleeRecord) value);
        }

        public ExpireOfflineCalleeRecordAdapter() {
            // LENGTH_DELIMITED means that, when this message is nested in another message, it is
            // written as a tag, a byte length and then these bytes.
            super(FieldEncoding.LENGTH_DELIMITED, ExpireOfflineCalleeRecord.class);
        }

        public int encodedSize(ExpireOfflineCalleeRecord value) {
            // Adds each field's tag-plus-value size, with a null field contributing 0, then adds
            // the raw unknown-field byte count. This sum must match what encode writes, or a
            // length prefix written for a nested record would be wrong.
            return (((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.callerVuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.callerPhonenum)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.calleeTimestamp)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.mode)) + RoomType.ADAPTER.encodedSizeWithTag(5, value.roomType)) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.roomId)) + value.unknownFields().size();
        }

        /**
         * Writes tags 1 to 6 in order and skips null fields. It then appends the unknown-field
         * bytes unchanged, so tags unknown here survive a decode and re-encode.
         */
        public void encode(ProtoWriter writer, ExpireOfflineCalleeRecord value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.callerVuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.callerPhonenum);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.calleeTimestamp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.mode);
            RoomType.ADAPTER.encodeWithTag(writer, 5, value.roomType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.roomId);
            writer.writeBytes(value.unknownFields());
        }

        public ExpireOfflineCalleeRecord decodeRecord(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that must be passed to endMessage once nextTag reports
            // -1, the end of this message's bytes. If a known tag appears twice, the setter keeps
            // the later value.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    FieldEncoding fieldEncoding;
                    switch (nextTag) {
                        case 1:
                            builder.setCallerVuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setCallerPhonenum(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setCalleeTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 4:
                            builder.setMode(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 5:
                            try {
                                builder.setRoomType(RoomType.ADAPTER.decode(reader));
                                break;
                            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
                                builder.addUnknownField(nextTag, FieldEncoding.VARINT, (long) e.value);
                                break;
                            }
                        case 6:
                            builder.setRoomId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            // Any other tag is read with the raw adapter for its wire type and
                            // stored as an unknown field, so encode emits it again.
                            fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Redaction drops only the unknown fields; all six known fields are kept as they are.
         */
        public ExpireOfflineCalleeRecord redact(ExpireOfflineCalleeRecord value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The builder is mutable, and its public fields can be set directly, as newBuilder does, or
     * through the chaining setters. build() does not check any field.
     */
    public static final class Builder extends Message.Builder<ExpireOfflineCalleeRecord, Builder> {
        public Long calleeTimestamp;
        public String callerPhonenum;
        public Long callerVuid;
        public Integer mode;
        public Long roomId;
        public RoomType roomType;

        public Builder setCallerVuid(Long callerVuid) {
            this.callerVuid = callerVuid;
            return this;
        }

        public Builder setCallerPhonenum(String callerPhonenum) {
            this.callerPhonenum = callerPhonenum;
            return this;
        }

        public Builder setCalleeTimestamp(Long calleeTimestamp) {
            this.calleeTimestamp = calleeTimestamp;
            return this;
        }

        public Builder setMode(Integer mode) {
            this.mode = mode;
            return this;
        }

        public Builder setRoomType(RoomType roomType) {
            this.roomType = roomType;
            return this;
        }

        public Builder setRoomId(Long roomId) {
            this.roomId = roomId;
            return this;
        }

        @Override
        public ExpireOfflineCalleeRecord build() {
            // Passes the accumulated unknown-field bytes, so unrecognised tags read by
            // decodeRecord are carried into the record.
            return new ExpireOfflineCalleeRecord(this.callerVuid, this.callerPhonenum, this.calleeTimestamp, this.mode, this.roomType, this.roomId, super.buildUnknownFields());
        }
    }
}
