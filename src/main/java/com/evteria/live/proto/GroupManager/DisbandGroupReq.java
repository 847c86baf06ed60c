/*
 * Holds an immutable protobuf message with two required unsigned 64-bit values, handler (tag 1)
 * and fgid (tag 2), and converts it to and from bytes through the Wire library. Callers create it
 * with Builder or the constructors, and ADAPTER sizes, encodes and decodes it. Decoding also ends
 * in build(), so parsed input that lacks either tag fails instead of yielding nulls. Tags the
 * adapter does not recognize are kept as unknown fields, copied by newBuilder() and written back
 * after the known fields, so they survive a decode and re-encode.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class DisbandGroupReq extends Message<DisbandGroupReq, DisbandGroupReq.Builder> {
    /**
     * One shared adapter serves the superclass constructor call, toByteArray() and decoding; it is
     * created once, when the class loads.
     */
    public static final ProtoAdapter<DisbandGroupReq> ADAPTER = new DisbandGroupReqAdapter();

    public static final Long DEFAULT_HANDLER = 0L;
    public static final Long DEFAULT_FGID = 0L;
    private static final long serialVersionUID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long handler;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgid;

    public DisbandGroupReq(Long handler, Long fgid) {
        this(handler, fgid, ByteString.EMPTY);
    }

    /**
     * Stores the values without checking them; the two-argument form passes ByteString.EMPTY, so a
     * hand-made message carries no unknown fields.
     */
    public DisbandGroupReq(Long handler, Long fgid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.handler = handler;
        this.fgid = fgid;
    }

    @Override
    public DisbandGroupReq.Builder newBuilder() {
        DisbandGroupReq.Builder builder = new DisbandGroupReq.Builder();
        builder.handler = handler;
        builder.fgid = fgid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DisbandGroupReq)) return false;
        DisbandGroupReq o = (DisbandGroupReq) other;
        // Unknown fields are compared first, then both values with equals(), which relies on
        // neither being null, as build() guarantees.
        return unknownFields().equals(o.unknownFields())
                && handler.equals(o.handler)
                && fgid.equals(o.fgid);
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
        // result that happens to be 0 is recomputed on every call; fields fold in as
        // ((unknown*37)+handler)*37+fgid.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + handler.hashCode();
            result = result * 37 + fgid.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", handler=").append(handler);
        builder.append(", fgid=").append(fgid);
        // Every field is appended with a leading ", " and the first two characters are then
        // swapped for the class name, so handler=5, fgid=7 yields DisbandGroupReq{handler=5,
        // fgid=7}.
        return builder.replace(0, 2, "DisbandGroupReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<DisbandGroupReq, Builder> {
        public Long handler;
        public Long fgid;

        public Builder() {
        }

        public Builder setHandler(Long handler) {
            this.handler = handler;
            return this;
        }

        public Builder setFgid(Long fgid) {
            this.fgid = fgid;
            return this;
        }

        @Override
        public DisbandGroupReq build() {
            // Both fields are required; missingRequiredFields builds an exception that names
            // whichever of them is null, so decoded input without tag 1 or tag 2 fails here as
            // well.
            if (handler == null
                    || fgid == null) {
                throw Internal.missingRequiredFields(handler, "handler",
                        fgid, "fgid");
            }
            return new DisbandGroupReq(handler, fgid, super.buildUnknownFields());
        }
    }

    private static final class DisbandGroupReqAdapter extends ProtoAdapter<DisbandGroupReq> {
        DisbandGroupReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, DisbandGroupReq.class);
        }

        @Override
        public int encodedSize(DisbandGroupReq value) {
            // Must agree with encode(): two tagged varints plus the unknown-field bytes, which are
            // already encoded and so count by their length.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.handler)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.fgid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DisbandGroupReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.handler);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.fgid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DisbandGroupReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage after the loop, which reads
            // tags until nextTag returns -1 at the end of this message.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setHandler(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFgid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default: {
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // stored on the builder rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public DisbandGroupReq redact(DisbandGroupReq value) {
            Builder builder = value.newBuilder();
            // Redaction only drops unknown fields; both numbers are kept, and build() still
            // requires them.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
