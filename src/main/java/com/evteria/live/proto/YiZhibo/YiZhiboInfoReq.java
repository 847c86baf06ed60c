/*
 * Defines a Wire protocol-buffer message with two required fields, zuid as uint64 tag 1 and liveId
 * as string tag 2, along with its builder and adapter. The nested adapter encodes, sizes, decodes
 * and redacts instances. Decoding reads field by field into a Builder, whose build() rejects a
 * missing zuid or liveId. Unknown fields read from the wire are kept in the message and written
 * back after the known ones, so a round trip preserves them. Instances are immutable, and
 * newBuilder() copies one into a builder to make a changed copy.
 */
package com.evteria.live.proto.YiZhibo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class YiZhiboInfoReq
        extends Message<YiZhiboInfoReq, YiZhiboInfoReq.Builder> {
    /**
     * Shared codec used by the constructors, toByteArray() and the base Message; it is assigned in
     * the static block.
     */
    public static final ProtoAdapter<YiZhiboInfoReq> ADAPTER;
    public static final String DEFAULT_LIVEID = "";
    public static final Long DEFAULT_ZUID;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String liveId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    static {
        ADAPTER = new YiZhiboInfoReqAdapter();
        DEFAULT_ZUID = Long.valueOf(0L);
    }

    public YiZhiboInfoReq(Long zuid, String liveId) {
        this(zuid, liveId, ByteString.EMPTY);
    }

    /**
     * Takes the values as given with no null check; only Builder.build() enforces that both are
     * present.
     */
    public YiZhiboInfoReq(Long zuid, String liveId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.liveId = liveId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.liveId = this.liveId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean equal = true;
        boolean result = equal;
        if (other != this) {
            if ((other instanceof YiZhiboInfoReq)) {
                YiZhiboInfoReq that = (YiZhiboInfoReq) other;
                // Fields are compared with plain equals, relying on them being non-null as
                // Builder.build() ensures.
                if ((!unknownFields().equals(that.unknownFields())) || (!this.zuid.equals(that.zuid)) || (!this.liveId.equals(that.liveId))) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    public int hashCode() {
        int cached = this.hashCode;
        int result = cached;
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // hash that really is 0 is recomputed on every call.
        if (cached == 0) {
            result = ((unknownFields().hashCode() * 37 + this.zuid.hashCode()) * 37 + this.liveId.hashCode());
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", zuid=").append(this.zuid);
        builder.append(", liveId=").append(this.liveId);
        // Each field is appended with a leading ", ", and then the first two characters are
        // replaced by the class name and brace; e.g. zuid 5 and liveId "a" give
        // YiZhiboInfoReq{zuid=5, liveId=a}.
        return builder.replace(0, 2, "YiZhiboInfoReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder
            extends Message.Builder<YiZhiboInfoReq, Builder> {
        public String liveId;
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setLiveId(String liveId) {
            this.liveId = liveId;
            return this;
        }

        public YiZhiboInfoReq build() {
            if ((this.zuid == null) || (this.liveId == null)) {
                // Internal.missingRequiredFields takes value/name pairs and reports the null ones
                // in an exception; decodeFrom ends here too, so a payload lacking either tag fails
                // to decode.
                throw Internal.missingRequiredFields(new Object[]{this.zuid, "zuid", this.liveId, "liveId"});
            }
            return new YiZhiboInfoReq(this.zuid, this.liveId, super.buildUnknownFields());
        }
    }

    private static final class YiZhiboInfoReqAdapter
            extends ProtoAdapter {
        public YiZhiboInfoReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, YiZhiboInfoReq.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeTo(writer, (YiZhiboInfoReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((YiZhiboInfoReq) value);
        }

        @Override
        public Object redact(Object value) {
            return redactCopy((YiZhiboInfoReq) value);
        }

        public int encodedSize(YiZhiboInfoReq req) {
            int zuidSize = ProtoAdapter.UINT64.encodedSizeWithTag(1, req.zuid);
            int liveIdSize = ProtoAdapter.STRING.encodedSizeWithTag(2, req.liveId);
            // Example: zuid 1 takes one key byte and one varint byte, and liveId "abc" takes a key
            // byte, a length byte and three bytes, so 7 in all before unknown fields.
            return req.unknownFields().size() + (zuidSize + liveIdSize);
        }

        public void encodeTo(ProtoWriter writer, YiZhiboInfoReq req)
                throws IOException {
            // Fields go out in ascending tag order, followed by any retained unknown bytes
            // verbatim.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.zuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, req.liveId);
            writer.writeBytes(req.unknownFields());
        }

        public YiZhiboInfoReq decodeFrom(ProtoReader reader)
                throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the bounds opened by beginMessage are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        // Unrecognised tags are decoded by their wire encoding and kept as unknown
                        // fields, not dropped.
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                        break;
                    case 1:
                        // If a tag repeats, the later value wins, since the setter just replaces
                        // the field.
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setLiveId(ProtoAdapter.STRING.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public YiZhiboInfoReq redactCopy(YiZhiboInfoReq req) {
            Builder builder = req.newBuilder();
            // Redaction only strips unknown fields; both known fields are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
