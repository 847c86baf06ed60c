/*
 * Holds a reply made of a 32-bit return code and an optional nested EmoticonPackageDetail, decoded
 * from protobuf bytes by parseFrom through the Wire adapter. The decode loop fills a Builder and
 * calls build, which performs no null check, so a reply lacking tag 1 still decodes with ret_code
 * null and getRetCode then returns 0. The getters supply a default or an empty detail when a field
 * is absent, and the has methods report presence. Unknown tags are kept and re-emitted after the
 * known fields.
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

public final class GetEmoticonPackageDetailRsp extends Message<GetEmoticonPackageDetailRsp, GetEmoticonPackageDetailRsp.Builder> {
    public static final ProtoAdapter<GetEmoticonPackageDetailRsp> ADAPTER = new ProtoAdapter_GetEmoticonPackageDetailRsp();

    /**
     * Value getRetCode returns when ret_code is null; encode never writes it in place of a missing
     * field.
     */
    public static final Integer DEFAULT_RET_CODE = 0;
    private static final long serialVersionUID = 0L;
    /**
     * Read and written as UINT32 but held in a signed Integer, so wire values from 2^31 upward
     * appear negative here.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer ret_code;
    @WireField(
            tag = 2,
            adapter = "com.evteria.live.proto.Emoticon.EmoticonPackageDetail#ADAPTER"
    )
    public final EmoticonPackageDetail detail;


    public GetEmoticonPackageDetailRsp(Integer retCode, EmoticonPackageDetail detail) {
        this(retCode, detail, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given and hands the unknown-field bytes to Message for later
     * re-encoding.
     */
    public GetEmoticonPackageDetailRsp(Integer retCode, EmoticonPackageDetail detail, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = retCode;
        this.detail = detail;
    }


    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown-field bytes, so an unchanged rebuild gives an equal
        // message.
        Builder builder = new Builder();
        builder.ret_code = ret_code;
        builder.detail = detail;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetEmoticonPackageDetailRsp)) return false;
        GetEmoticonPackageDetailRsp o = (GetEmoticonPackageDetailRsp) other;
        // Uses the null-tolerant helper, so two replies that both lack detail compare equal on it,
        // while a null ret_code does not equal 0.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret_code, o.ret_code)
                && com.squareup.wire.internal.Internal.equals(detail, o.detail);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 meaning not yet computed; null fields
        // contribute 0 before the next multiply by 37.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
            result = result * 37 + (detail != null ? detail.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret_code is appended even when null and prints as ret_code=null, while detail appears
        // only when present; the first ", " becomes the class name.
        builder.append(", ret_code=").append(ret_code);
        if (detail != null) builder.append(", detail=").append(detail);
        return builder.replace(0, 2, "GetEmoticonPackageDetailRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message; errors from the adapter propagate as IOException.
     */
    public static final GetEmoticonPackageDetailRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return ret_code != null ? ret_code : DEFAULT_RET_CODE;
    }

    public EmoticonPackageDetail getDetail() {
        // When detail is absent, a new empty instance is built from EmoticonPackageDetail.Builder
        // on every call rather than a shared one.
        return (detail == null) ? new EmoticonPackageDetail.Builder().build() : detail;
    }

    public boolean hasRetCode() {
        return ret_code != null;
    }

    public boolean hasDetail() {
        return detail != null;
    }

    public static final class Builder extends Message.Builder<GetEmoticonPackageDetailRsp, Builder> {
        public Integer ret_code;
        public EmoticonPackageDetail detail;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.ret_code = retCode;
            return this;
        }

        public Builder setDetail(EmoticonPackageDetail detail) {
            this.detail = detail;
            return this;
        }

        /**
         * Accepts null for either field, so decoded replies are never rejected for missing tags.
         */
        @Override
        public GetEmoticonPackageDetailRsp build() {
            return new GetEmoticonPackageDetailRsp(ret_code, detail, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetEmoticonPackageDetailRsp extends ProtoAdapter<GetEmoticonPackageDetailRsp> {


        public ProtoAdapter_GetEmoticonPackageDetailRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetEmoticonPackageDetailRsp.class);
        }

        /**
         * Must agree with encode, because Wire sizes length prefixes from it; a null field counts
         * as 0. Example: ret_code 0 costs 2 bytes, while ret_code 300 needs a two-byte varint and
         * costs 3.
         */
        @Override
        public int encodedSize(GetEmoticonPackageDetailRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
                    + EmoticonPackageDetail.ADAPTER.encodedSizeWithTag(2, value.detail)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetEmoticonPackageDetailRsp value) throws IOException {
            // Fields are written in tag order, null ones are skipped, and the retained unknown
            // bytes come last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            EmoticonPackageDetail.ADAPTER.encodeWithTag(writer, 2, value.detail);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetEmoticonPackageDetailRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Loops until nextTag returns -1 at the end of this message; a repeated tag 2 replaces
            // the earlier detail instead of merging with it.
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setDetail(EmoticonPackageDetail.ADAPTER.decode(reader));
                        break;
                    // Unknown tags are decoded raw by their wire encoding and kept on the builder.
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
        public GetEmoticonPackageDetailRsp redact(GetEmoticonPackageDetailRsp value) {
            // Redacts the nested detail through its own adapter when present and drops the unknown
            // fields; ret_code is copied unchanged.
            Builder builder = value.newBuilder();
            if (builder.detail != null) builder.detail = EmoticonPackageDetail.ADAPTER.redact(builder.detail);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
