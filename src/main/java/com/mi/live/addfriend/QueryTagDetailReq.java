/*
 * Defines an immutable protobuf request message with two required fields, a 64-bit unsigned uuid
 * (tag 1) and a string name (tag 2), built on the Square Wire runtime. Callers fill a Builder and
 * call build(), which refuses to produce a message unless both fields are set. The nested adapter
 * turns instances into protobuf bytes and back, and decoding ends in that same build() check.
 * Unknown tags read off the wire are kept and written back out, so re-encoding a decoded message
 * does not lose them.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class QueryTagDetailReq extends Message<QueryTagDetailReq, QueryTagDetailReq.Builder> {
    /**
     * The single shared codec for this type; the Message base class is handed it in the
     * constructor and uses it for serialization.
     */
    public static final ProtoAdapter<QueryTagDetailReq> ADAPTER = new QueryTagDetailReqAdapter();
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String name;

    public static final class Builder extends Message.Builder<QueryTagDetailReq, Builder> {
        public String name;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Both required fields must be non-null here, so every instance built this way or decoded
         * can be compared and hashed without null checks.
         */
        public QueryTagDetailReq build() {
            if (this.uuid == null || this.name == null) {
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.name, "name");
            }
            return new QueryTagDetailReq(this.uuid, this.name, super.buildUnknownFields());
        }
    }

    private static final class QueryTagDetailReqAdapter extends ProtoAdapter<QueryTagDetailReq> {
        public QueryTagDetailReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryTagDetailReq.class);
        }

        /**
         * The size must match exactly what encode() writes: for example uuid 300 takes a one-byte
         * key plus a two-byte varint, and name "ab" takes key, length and two bytes, giving 7
         * bytes plus any unknown fields.
         */
        public int encodedSize(QueryTagDetailReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name) + value.unknownFields().size();
        }

        /**
         * Fields are written in tag order, and the preserved unknown bytes are appended last.
         */
        public void encode(ProtoWriter writer, QueryTagDetailReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tag after tag until the reader reports the end of this message; if a tag appears
         * twice, the later value replaces the earlier one in the builder.
         */
        public QueryTagDetailReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    // A tag this type does not know is read with the raw adapter for its wire
                    // encoding and stored, so it is not dropped.
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * No field here is marked redacted, so redaction only drops the unknown fields and
         * rebuilds.
         */
        public QueryTagDetailReq redact(QueryTagDetailReq value) {
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public QueryTagDetailReq(Long uuid, String name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.name = name;
    }

    public Builder newBuilder() {
        return toBuilder();
    }

    /**
     * Copies both fields and the unknown fields, so building again gives a message equal to this
     * one.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.name = this.name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryTagDetailReq)) {
            return false;
        }
        QueryTagDetailReq o = (QueryTagDetailReq) other;
        // Calls equals on uuid and name directly, which relies on them being non-null, as build()
        // ensures.
        if (unknownFields().equals(o.unknownFields()) && this.uuid.equals(o.uuid) && this.name.equals(o.name)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The result is cached in the inherited hashCode field, and 0 means not computed yet; with
        // unknown-field hash 1, uuid hash 5 and name hash 2 this gives (1*37+5)*37+2 = 1556.
        result = (((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37) + this.name.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(this.uuid);
        builder.append(", name=").append(this.name);
        // Each field is written with a leading ", ", and the first two characters are then
        // replaced by the class name, giving for example "QueryTagDetailReq{uuid=5, name=x}".
        return builder.replace(0, 2, "QueryTagDetailReq{").append('}').toString();
    }
}
