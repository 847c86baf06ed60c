/*
 * Defines an immutable protobuf message holding one optional unsigned 64-bit uid under field
 * number 1, serialized with the Wire library. Instances come from the constructors or from
 * Builder.build(), and newBuilder() copies an instance back into a Builder for editing. The
 * private adapter turns instances into bytes and back: decoding fills a Builder tag by tag and
 * ends with build(). Tags the class does not know are kept as raw unknown fields, so they are
 * written out again when the message is re-encoded.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ClearLiveNotifyMsgCountReq
        extends Message<ClearLiveNotifyMsgCountReq, ClearLiveNotifyMsgCountReq.Builder> {
    /**
     * Shared adapter passed to super() by every instance; toByteArray and all encoding and
     * decoding go through it.
     */
    public static final ProtoAdapter<ClearLiveNotifyMsgCountReq> ADAPTER = new ProtoAdapter_ClearLiveNotifyMsgCountReq();

    /**
     * Zero value for an unset uid; nothing in this class applies it, so a missing uid stays null
     * on the field.
     */
    public static final Long DEFAULT_UID = Long.valueOf(0L);

    private static final long serialVersionUID = 0L;

    /**
     * Written as an unsigned varint under field number 1; on a decoded message null means tag 1
     * was not present.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public ClearLiveNotifyMsgCountReq(Long uid) {
        this(uid, ByteString.EMPTY);
    }

    public ClearLiveNotifyMsgCountReq(Long uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        // Copying the unknown fields means a message rebuilt from this builder re-encodes the same
        // unread tags.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ClearLiveNotifyMsgCountReq)) {
            return false;
        }
        ClearLiveNotifyMsgCountReq o = (ClearLiveNotifyMsgCountReq) other;
        // Unknown fields count toward equality, so two messages with the same uid but different
        // unread tags are not equal.
        return (unknownFields().equals(o.unknownFields())) && (Internal.equals(this.uid, o.uid));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed; with
        // unknown-field hash u and uid 5 it becomes u*37+5.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode() * 37 + (this.uid != null ? this.uid.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        // The leading ", " of the first entry is overwritten by the class prefix: uid 5 gives
        // ClearLiveNotifyMsgCountReq{uid=5}, and a null uid leaves the buffer empty, giving
        // ClearLiveNotifyMsgCountReq{}.
        return builder.replace(0, 2, "ClearLiveNotifyMsgCountReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder
            extends Message.Builder<ClearLiveNotifyMsgCountReq, Builder> {
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        @Override
        public ClearLiveNotifyMsgCountReq build() {
            return new ClearLiveNotifyMsgCountReq(this.uid, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClearLiveNotifyMsgCountReq
            extends ProtoAdapter<ClearLiveNotifyMsgCountReq> {
        public ProtoAdapter_ClearLiveNotifyMsgCountReq() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearLiveNotifyMsgCountReq.class);
        }

        @Override
        public int encodedSize(ClearLiveNotifyMsgCountReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ClearLiveNotifyMsgCountReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ClearLiveNotifyMsgCountReq decode(ProtoReader reader) throws IOException {
            ClearLiveNotifyMsgCountReq.Builder builder = new ClearLiveNotifyMsgCountReq.Builder();
            long token = reader.beginMessage();
            // Reads tags until nextTag() returns -1, which marks the end of the message opened by
            // beginMessage().
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, each value overwrites the previous one,
                        // so the last one wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is decoded with the raw adapter for its wire
                        // encoding and stored, so it survives re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ClearLiveNotifyMsgCountReq redact(ClearLiveNotifyMsgCountReq value) {
            ClearLiveNotifyMsgCountReq.Builder builder = value.newBuilder();
            // Redaction only drops unknown fields and keeps uid as it is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
