package com.evteria.live.proto.GroupManager;

import com.squareup.wire.ac;
import com.squareup.wire.c_2;
import com.squareup.wire.e_2;
import com.squareup.wire.h;
import com.squareup.wire.x;
import com.squareup.wire.y;
import com.squareup.wire.a.b_2;
import com.evteria.live.proto.GroupCommon.GroupMemInfo;

import e.j;

import java.io.IOException;
import java.util.List;

public final class RemoveFansGroupMemReq extends e_2<RemoveFansGroupMemReq, RemoveFansGroupMemReq.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Shared codec for this message; it writes handler as field 1 and candidates as field 2, then
     * any unknown fields.
     */
    public static final h<RemoveFansGroupMemReq> ADAPTER = new RemoveFansGroupMemReqAdapter();
    public static final Long DEFAULT_HANDLER = Long.valueOf(0);

    /**
     * Required: Builder.build() rejects a missing handler, so decoding a message without field 1
     * fails rather than yielding null.
     */
    @ac(a = 1, c = "com.squareup.wire.ProtoAdapter#UINT64", d = ac.a_2.REQUIRED)
    public final Long handler;

    @ac(a = 2, c = "com.evteria.live.proto.GroupCommon.GroupMemInfo#ADAPTER", d = ac.a_2.REPEATED)
    public final List<GroupMemInfo> candidates;

    private static final class RemoveFansGroupMemReqAdapter extends h {
        public RemoveFansGroupMemReqAdapter() {
            super(com.squareup.wire.c_2.LENGTH_DELIMITED, RemoveFansGroupMemReq.class);
        }

        @Override
        public void encode(y writer, Object value) {
            encode(writer, (RemoveFansGroupMemReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((RemoveFansGroupMemReq) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((RemoveFansGroupMemReq) value);
        }

        public int encodedSize(RemoveFansGroupMemReq value) {
            // The size must count the same fields encode() writes, including the preserved unknown
            // bytes, or length prefixes written from it would be wrong.
            return h.UINT64.encodedSizeWithTag(1, value.handler)
                    + GroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.candidates) + value.unknownFields().h();
        }

        public void encode(y writer, RemoveFansGroupMemReq value) {
            h.UINT64.encodeWithTag(writer, 1, value.handler);
            GroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.candidates);
            // Unknown fields kept from decoding are written back last, so a message round-trips
            // without losing fields this class does not know.
            writer.a(value.unknownFields());
        }

        @Override
        public RemoveFansGroupMemReq decode(x reader) throws IOException {
            Builder builder = new Builder();
            // The token from opening the message must be handed back when the loop ends so the
            // reader resumes after this message.
            long token = reader.a();
            while (true) {
                int tag = reader.b();
                // -1 marks the end of the message
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setHandler(h.UINT64.decode(reader));
                        break;
                    case 2:
                        // Each field 2 entry adds one element; repeated entries accumulate in wire
                        // order.
                        builder.candidates.add(GroupMemInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        c_2 fieldEncoding = reader.c();
                        // Tags other than 1 and 2 are kept as raw values with their wire encoding,
                        // not dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.a().decode(reader));
                        break;
                }
            }
            reader.a(token);
            return builder.build();
        }

        public RemoveFansGroupMemReq redact(RemoveFansGroupMemReq value) {
            Builder builder = value.newBuilder();
            // Redaction is applied to every candidate, and unknown fields are cleared because
            // their contents cannot be inspected.
            b_2.a(builder.candidates, GroupMemInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public RemoveFansGroupMemReq(Long handler, List<GroupMemInfo> candidates) {
        this(handler, candidates, j.b);
    }

    public RemoveFansGroupMemReq(Long handler, List<GroupMemInfo> candidates, j unknownFields) {
        super(ADAPTER, unknownFields);
        this.handler = handler;
        this.candidates = b_2.b("candidates", candidates);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.handler = this.handler;
        builder.candidates = b_2.a("candidates", this.candidates);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RemoveFansGroupMemReq)) {
            return false;
        }
        RemoveFansGroupMemReq o = (RemoveFansGroupMemReq) other;
        // handler is dereferenced directly; it is non-null for any instance made through
        // Builder.build().
        if (unknownFields().equals(o.unknownFields()) && this.handler.equals(o.handler) && this.candidates.equals(o.candidates)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field; 0 means not yet computed, so a value that
        // really hashes to 0 is recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = ((unknownFields().hashCode() * 37) + this.handler.hashCode()) * 37 + this.candidates.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", handler=").append(this.handler);
        if (!this.candidates.isEmpty()) {
            builder.append(", candidates=").append(this.candidates);
        }
        // Every part starts with ", "; replacing the first two characters turns the leading
        // separator into the class name and brace.
        return builder.replace(0, 2, "RemoveFansGroupMemReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends e_2.a_2<RemoveFansGroupMemReq, Builder> {
        public Long handler;
        public List<GroupMemInfo> candidates = b_2.a();

        public Builder setHandler(Long handler) {
            this.handler = handler;
            return this;
        }

        public Builder addAllCandidates(List<GroupMemInfo> candidates) {
            // The list is stored as given rather than copied, so later changes by the caller show
            // up in this builder.
            b_2.a(candidates);
            this.candidates = candidates;
            return this;
        }

        @Override
        public RemoveFansGroupMemReq build() {
            if (handler == null) {
                throw b_2.a(new Object[]{handler, "handler"});
            }
            return new RemoveFansGroupMemReq(handler, candidates, super.buildUnknownFields());
        }
    }
}
