/*
 * Models a request that carries one unsigned 64-bit id under tag 1 and turns it into protobuf
 * bytes through toByteArray, which calls the nested Wire adapter. The adapter's decode loop and
 * the Builder rebuild the message from bytes, keeping unrecognised tags as unknown fields that are
 * written again after the id on encode and take part in equals and hashCode. A null uuid means the
 * field is absent.
 */
package com.xiaomi.channel.proto.Comic;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetComicTagsReq extends Message<GetComicTagsReq, GetComicTagsReq.Builder> {
    public static final ProtoAdapter<GetComicTagsReq> ADAPTER = new ProtoAdapter_GetComicTagsReq();
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * UINT64 is held in a signed Long, so ids above Long.MAX_VALUE appear negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    public GetComicTagsReq(Long uuid) {
        this(uuid, ByteString.EMPTY);
    }

    public GetComicTagsReq(Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetComicTagsReq)) {
            return false;
        }
        GetComicTagsReq o = (GetComicTagsReq) obj;
        // Extra unknown bytes make otherwise identical requests unequal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.uuid, o.uuid)) {
            result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Zero marks the cached hash as not yet computed. Example with an unknown-fields hash of 3
        // and uuid 5: 3*37 + Long.hashCode(5) = 111 + 5 = 116, which is stored for later calls.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        // Removes the leading ", " of the field entry; with uuid null nothing was appended and the
        // result is GetComicTagsReq{}.
        return builder.replace(0, 2, "GetComicTagsReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter: the uuid under tag 1 when set, then any unknown
        // bytes.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetComicTagsReq extends ProtoAdapter<GetComicTagsReq> {
        public ProtoAdapter_GetComicTagsReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetComicTagsReq.class);
        }

        @Override
        public int encodedSize(GetComicTagsReq value) {
            // Must match what encode writes, because a message embedding this one takes its length
            // prefix from this size.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetComicTagsReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            // Unknown fields are appended after tag 1, whatever their position in the bytes they
            // were decoded from.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetComicTagsReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 signals the end of this message's bytes; if tag 1 repeats, the last value
                // wins.
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            FieldEncoding encoding = reader.peekFieldEncoding();
                            // Unrecognised tags are kept raw so that a decode followed by an
                            // encode does not lose them.
                            builder.addUnknownField(nextTag, encoding, encoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetComicTagsReq redact(GetComicTagsReq value) {
            Builder builder = value.newBuilder();
            // No field is marked redacted, so only unknown fields are removed and uuid is kept.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetComicTagsReq, Builder> {
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        @Override
        public GetComicTagsReq build() {
            // Carries over unknown fields collected on the builder, such as those copied in by
            // newBuilder.
            return new GetComicTagsReq(this.uuid, super.buildUnknownFields());
        }
    }
}
