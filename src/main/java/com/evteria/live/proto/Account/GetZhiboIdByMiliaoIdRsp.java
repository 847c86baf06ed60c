/*
 * Defines a protocol buffer response with an unsigned 32-bit retCode at tag 1 and an optional
 * unsigned 64-bit zhibo_id at tag 2, along with its builder and Wire adapter. Received bytes go
 * through parseFrom into the adapter's decode, which fills a Builder tag by tag and builds the
 * immutable message. Either field may be null after decoding, so the has methods report whether a
 * field is present and the get methods substitute the DEFAULT_ constants when it is absent. Tags
 * other than 1 and 2 are kept as unknown fields and written back after the known ones on encode.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetZhiboIdByMiliaoIdRsp extends Message<GetZhiboIdByMiliaoIdRsp, GetZhiboIdByMiliaoIdRsp.Builder> {
    /**
     * A single adapter shared by all instances performs parsing, encoding and redaction for this
     * type.
     */
    public static final ProtoAdapter<GetZhiboIdByMiliaoIdRsp> ADAPTER = new GetZhiboIdByMiliaoIdRspAdapter();

    public static final Long DEFAULT_ZHIBO_ID = 0L;
    public static final Integer DEFAULT_RETCODE = 0;

    private static final long serialVersionUID = 0L;

    /**
     * Declaring zhibo_id before retCode has no effect on the wire; the order there follows encode,
     * which writes tag 1 first.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long zhibo_id;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public GetZhiboIdByMiliaoIdRsp(Integer retCode, Long zhibo_id) {
        this(retCode, zhibo_id, ByteString.EMPTY);
    }

    public GetZhiboIdByMiliaoIdRsp(Integer retCode, Long zhibo_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.zhibo_id = zhibo_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.zhibo_id = this.zhibo_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetZhiboIdByMiliaoIdRsp)) {
            return false;
        }
        GetZhiboIdByMiliaoIdRsp o = (GetZhiboIdByMiliaoIdRsp) other;
        // retCode and zhibo_id may both be null and are compared null-safely.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.zhibo_id, o.zhibo_id);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null field adds 0, and so does an Integer retCode of 0, so retCode 0 and a null
        // retCode hash alike here even though equals still tells them apart.
        result = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        result = (result * 37) + (this.zhibo_id != null ? this.zhibo_id.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=");
        builder.append(this.retCode);
        // retCode is always printed, as "null" if absent, while zhibo_id appears only when set;
        // retCode 0 with zhibo_id 7 prints "GetZhiboIdByMiliaoIdRsp{retCode=0, zhibo_id=7}".
        if (this.zhibo_id != null) {
            builder.append(", zhibo_id=");
            builder.append(this.zhibo_id);
        }
        return builder.replace(0, 2, "GetZhiboIdByMiliaoIdRsp{").append('}').toString();
    }

    public static final GetZhiboIdByMiliaoIdRsp parseFrom(byte[] data) throws IOException {
        // Passes the bytes straight to the adapter's decode; malformed input surfaces as an
        // IOException from the Wire reader.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Returns 0 when retCode is absent, so a caller cannot tell absent from an actual 0
        // without hasRetCode.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Long getZhiboId() {
        // Likewise returns 0 for a missing zhibo_id; hasZhiboId is the only way to tell the two
        // cases apart.
        return this.zhibo_id == null ? DEFAULT_ZHIBO_ID : this.zhibo_id;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasZhiboId() {
        return this.zhibo_id != null;
    }

    public static final class Builder extends Message.Builder<GetZhiboIdByMiliaoIdRsp, Builder> {
        public Long zhibo_id;

        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Passing null clears zhibo_id, which then leaves it off the wire and out of toString.
         */
        public Builder setZhiboId(Long zhibo_id) {
            this.zhibo_id = zhibo_id;
            return this;
        }

        @Override
        public GetZhiboIdByMiliaoIdRsp build() {
            // Unlike the request builder, build() does not check that retCode is present, so a
            // decoded response missing tag 1 still builds, with a null retCode.
            return new GetZhiboIdByMiliaoIdRsp(this.retCode, this.zhibo_id, super.buildUnknownFields());
        }
    }

    private static final class GetZhiboIdByMiliaoIdRspAdapter extends ProtoAdapter<GetZhiboIdByMiliaoIdRsp> {
        public GetZhiboIdByMiliaoIdRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetZhiboIdByMiliaoIdRsp.class);
        }

        @Override
        public int encodedSize(GetZhiboIdByMiliaoIdRsp value) {
            // Wire counts a null field as 0 bytes, so an absent zhibo_id adds nothing; this total
            // must match what encode writes, or the length prefix of an enclosing message would be
            // wrong.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.zhibo_id) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetZhiboIdByMiliaoIdRsp value) throws IOException {
            // Known fields are written in tag order 1 then 2, with a null one skipped, followed by
            // the preserved unknown bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.zhibo_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetZhiboIdByMiliaoIdRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // When a tag repeats in the input, its setter runs again, so the last value read
                // wins.
                switch (tag){
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setZhiboId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is kept as an unknown field under its own wire encoding,
                        // so relaying this response keeps fields this class does not model.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetZhiboIdByMiliaoIdRsp redact(GetZhiboIdByMiliaoIdRsp value) {
            // Redaction keeps retCode and zhibo_id and strips only the unknown bytes.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
