/*
 * Models a protobuf response holding a status code, an error text, two 64-bit values and a
 * repeated list of nested Message records, and converts it to and from bytes through the Wire
 * runtime. Instances are immutable. The nested Builder collects fields, and build() passes them to
 * the constructor, which freezes the list. The private adapter drives both directions: decode()
 * fills a Builder tag by tag and then builds it, while encodedSize() and encode() walk the same
 * five tags in the same order and then append any preserved unknown bytes.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SyncSysMsgResponse extends Message<SyncSysMsgResponse, SyncSysMsgResponse.Builder> {
    /**
     * Every instance passes this adapter to the superclass, so generic Wire code can encode any
     * instance through it.
     */
    public static final ProtoAdapter<com.evteria.live.proto.LiveMessage.SyncSysMsgResponse> ADAPTER = new SyncSysMsgResponseAdapter();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RET = Integer.valueOf(0);

    public static final String DEFAULT_ERROR_MSG = "";

    public static final Long DEFAULT_CID = Long.valueOf(0L);

    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);

    /**
     * The wire type is unsigned 32-bit but the field is a signed Integer, so a wire value of
     * 4294967295 reads back as -1. The field is null when tag 1 was never set.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    @WireField(tag = 5, adapter = "com.evteria.live.proto.LiveMessage.Message#ADAPTER", label = WireField.Label.REPEATED)
    public final List<com.evteria.live.proto.LiveMessage.Message> message;

    public SyncSysMsgResponse(Integer ret, String error_msg, Long cid, Long timestamp, List<com.evteria.live.proto.LiveMessage.Message> message) {
        this(ret, error_msg, cid, timestamp, message, ByteString.EMPTY);
    }

    public SyncSysMsgResponse(Integer ret, String error_msg, Long cid, Long timestamp, List<com.evteria.live.proto.LiveMessage.Message> message, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        this.cid = cid;
        this.timestamp = timestamp;
        // Stores an immutable copy, so later changes to the caller's list or a Builder's list
        // cannot reach this instance or alter its cached hash.
        this.message = com.squareup.wire.internal.Internal.immutableCopyOf("message", message);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.error_msg = error_msg;
        builder.cid = cid;
        builder.timestamp = timestamp;
        // Hands the Builder a mutable copy so edits through it leave this instance untouched, and
        // carries the unknown fields over so a rebuild keeps them.
        builder.message = com.squareup.wire.internal.Internal.copyOf("message", message);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof SyncSysMsgResponse)) return false;
        SyncSysMsgResponse o = (SyncSysMsgResponse) other;
        // Unknown fields take part in equality, so two responses with identical known fields but
        // different unrecognised tags compare unequal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret, o.ret)
                && com.squareup.wire.internal.Internal.equals(error_msg, o.error_msg)
                && com.squareup.wire.internal.Internal.equals(cid, o.cid)
                && com.squareup.wire.internal.Internal.equals(timestamp, o.timestamp)
                && message.equals(o.message);
    }

    @Override
    public int hashCode() {
        // The inherited cache treats 0 as "not yet computed", so a hash that really is 0 is
        // recomputed on every call. Each step multiplies by 37 and adds the next field's hash,
        // using 0 for a null field.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + message.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (ret != null) builder.append(", ret=").append(ret);
        if (error_msg != null) builder.append(", error_msg=").append(error_msg);
        if (cid != null) builder.append(", cid=").append(cid);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (!message.isEmpty()) builder.append(", message=").append(message);
        // Every appended part starts with ", ", so the first two characters are replaced by the
        // type prefix. With ret=0 and cid=7 set, the result is SyncSysMsgResponse{ret=0, cid=7}.
        // With nothing set, the builder is empty and the result is SyncSysMsgResponse{}.
        return builder.replace(0, 2, "SyncSysMsgResponse{").append('}').toString();
    }

    public static final SyncSysMsgResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 when the field is null, so this getter cannot tell an absent value from an
     * explicit 0; hasRet() makes that distinction. The other getters follow the same pattern with
     * their own DEFAULT_ constants.
     */
    public Integer getRet() {
        if (ret == null) return DEFAULT_RET;
        return ret;
    }

    public String getErrorMsg() {
        if (error_msg == null) return DEFAULT_ERROR_MSG;
        return error_msg;
    }

    public Long getCid() {
        if (cid == null) return DEFAULT_CID;
        return cid;
    }

    public Long getTimestamp() {
        if (timestamp == null) return DEFAULT_TIMESTAMP;
        return timestamp;
    }

    public List<com.evteria.live.proto.LiveMessage.Message> getMessageList() {
        if (message == null) return new ArrayList<>();
        return message;
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasErrorMsg() {
        return error_msg != null;
    }

    public boolean hasCid() {
        return cid != null;
    }

    public boolean hasTimestamp() {
        return timestamp != null;
    }

    public boolean hasMessageList() {
        return message != null;
    }

    /**
     * The fields are public so the adapter's decode loop can append to message directly. build()
     * may be called more than once, because the constructor copies the list each time.
     */
    public static final class Builder extends Message.Builder<SyncSysMsgResponse, Builder> {
        public Integer ret;

        public String error_msg;

        public Long cid;

        public Long timestamp;

        public List<com.evteria.live.proto.LiveMessage.Message> message;

        public Builder() {
            // Starting with an empty list lets decode and addAllMessage append without a null
            // check.
            message = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        /**
         * This appends to the current list. Elements are checked for null here; build() copies the
         * list.
         */
        public Builder addAllMessage(List<com.evteria.live.proto.LiveMessage.Message> message) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(message);
            this.message.addAll(message);
            return this;
        }

        @Override
        public SyncSysMsgResponse build() {
            // buildUnknownFields() turns the fields collected through addUnknownField into the
            // bytes that the instance keeps.
            return new SyncSysMsgResponse(ret, error_msg, cid, timestamp, message, super.buildUnknownFields());
        }
    }

    private static final class SyncSysMsgResponseAdapter extends ProtoAdapter<com.evteria.live.proto.LiveMessage.SyncSysMsgResponse> {
        public SyncSysMsgResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, com.evteria.live.proto.LiveMessage.SyncSysMsgResponse.class);
        }

        @Override
        public int encodedSize(com.evteria.live.proto.LiveMessage.SyncSysMsgResponse value) {
            // Must count exactly the tags that encode() writes, so that a length prefix written
            // for this message matches the bytes that follow. Null scalars and an empty list add
            // 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.cid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.timestamp)
                    + com.evteria.live.proto.LiveMessage.Message.ADAPTER.asRepeated().encodedSizeWithTag(5, value.message)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, com.evteria.live.proto.LiveMessage.SyncSysMsgResponse value) throws IOException {
            // encodeWithTag writes nothing for a null value, so absent fields stay absent on the
            // wire. Preserved unknown bytes are written last, after tag 5.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.cid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.timestamp);
            com.evteria.live.proto.LiveMessage.Message.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.message);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public com.evteria.live.proto.LiveMessage.SyncSysMsgResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag() returns -1 at the end of this message. A repeated scalar tag overwrites
            // the earlier value, while each occurrence of tag 5 appends one element.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setErrorMsg(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setCid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.setTimestamp(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.message.add(com.evteria.live.proto.LiveMessage.Message.ADAPTER.decode(reader)); break;
                    // Reads an unrecognised tag by its wire encoding and keeps it, so a decode
                    // followed by an encode preserves it.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            // Closes the scope opened by beginMessage and must receive the token that call
            // returned.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public com.evteria.live.proto.LiveMessage.SyncSysMsgResponse redact(com.evteria.live.proto.LiveMessage.SyncSysMsgResponse value) {
            // Only the nested elements are redacted, each through its own adapter, and unknown
            // bytes are dropped; ret, error_msg, cid and timestamp pass through unchanged.
            Builder builder = value.newBuilder();
            com.squareup.wire.internal.Internal.redactElements(builder.message, com.evteria.live.proto.LiveMessage.Message.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
