/*
 * Holds a request naming a 64-bit uuid and a 32-bit emoticon id, both marked required, and turns
 * it into protobuf bytes with toByteArray through the Wire adapter. Callers fill a Builder and
 * call build, which refuses to produce a message while either field is null. The adapter's decode
 * loop ends in the same build, so incoming bytes lacking tag 1 or tag 2 fail there. Unknown tags
 * are preserved and written back after the known fields.
 */
package com.evteria.live.proto.Emoticon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetEmoticonPackageDetailReq extends Message<GetEmoticonPackageDetailReq, GetEmoticonPackageDetailReq.Builder> {
    public static final ProtoAdapter<GetEmoticonPackageDetailReq> ADAPTER = new ProtoAdapter_GetEmoticonPackageDetailReq();

    public static final Long DEFAULT_UUID = 0L;

    public static final Integer DEFAULT_EMOTICON_ID = 0;
    private static final long serialVersionUID = 0L;
    /**
     * Encoded as UINT64 into a Java Long, so unsigned values of 2^63 and above appear negative
     * here.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uuid;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer emoticon_id;

    public GetEmoticonPackageDetailReq(Long uuid, Integer emoticonId) {
        this(uuid, emoticonId, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given. equals, hashCode and toString call into both fields directly,
     * so instances are expected to come from build or to be given non-null values.
     */
    public GetEmoticonPackageDetailReq(Long uuid, Integer emoticonId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.emoticon_id = emoticonId;
    }


    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.emoticon_id = emoticon_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetEmoticonPackageDetailReq)) return false;
        GetEmoticonPackageDetailReq o = (GetEmoticonPackageDetailReq) other;
        // Plain equals is used on each field, relying on both being set; unknown-field bytes must
        // match as well.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && emoticon_id.equals(o.emoticon_id);
    }

    @Override
    public int hashCode() {
        // Starts from the unknown-field hash and folds in each field with a multiplier of 37,
        // caching the result once it is nonzero.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uuid.hashCode();
            result = result * 37 + emoticon_id.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Both fields are appended unconditionally, and the leading ", " is replaced by the class
        // name, giving for example GetEmoticonPackageDetailReq{uuid=1, emoticon_id=5}.
        builder.append(", uuid=").append(uuid);
        builder.append(", emoticon_id=").append(emoticon_id);
        return builder.replace(0, 2, "GetEmoticonPackageDetailReq{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER. With uuid 1, emoticon_id 5 and no unknown fields the result is 4
     * bytes: one key byte and one varint byte per field.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }


    public static final class Builder extends Message.Builder<GetEmoticonPackageDetailReq, Builder> {
        public Long uuid;
        public Integer emoticon_id;

        public Builder() {
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setEmoticonId(Integer emoticonId) {
            this.emoticon_id = emoticonId;
            return this;
        }

        /**
         * Throws the exception built by Internal.missingRequiredFields, naming each null field,
         * when either is missing; decode ends here too, so malformed input is rejected at this
         * point.
         */
        @Override
        public GetEmoticonPackageDetailReq build() {
            if (uuid == null
                    || emoticon_id == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(uuid, "uuid",
                        emoticon_id, "emoticon_id");
            }
            return new GetEmoticonPackageDetailReq(uuid, emoticon_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetEmoticonPackageDetailReq extends ProtoAdapter<GetEmoticonPackageDetailReq> {


        public ProtoAdapter_GetEmoticonPackageDetailReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetEmoticonPackageDetailReq.class);
        }

        @Override
        public int encodedSize(GetEmoticonPackageDetailReq value) {
            // Must match encode exactly; each tagged field adds its key size plus its varint size,
            // so larger ids cost more bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.emoticon_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetEmoticonPackageDetailReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.emoticon_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetEmoticonPackageDetailReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag reports -1 for the end of this message; a tag seen twice keeps
            // its last value, and only after the loop does build check the required fields.
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setEmoticonId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    // Unrecognized tags are read raw by their wire encoding and retained, so they
                    // round-trip through decode and encode.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetEmoticonPackageDetailReq redact(GetEmoticonPackageDetailReq value) {
            // Neither field is redacted; only unknown fields are dropped, and build re-checks the
            // required fields on the copy.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
