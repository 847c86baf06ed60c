/*
 * Carries a request that pairs an app id with a uuid, encoded to and from protobuf bytes through
 * ADAPTER. Both fields are required: Builder.build() rejects a null in either, so decoded bytes
 * missing tag 1 or tag 2 make decode throw. ADAPTER writes appid, then uuid, then any unknown
 * fields preserved from decoding, and toByteArray encodes through it.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetAccessTokenReq extends Message<GetAccessTokenReq, GetAccessTokenReq.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<GetAccessTokenReq> ADAPTER = new Adapter();
    public static final Integer DEFAULT_APPID = 0;
    public static final Long DEFAULT_UUID = 0L;

    /**
     * UINT32 is held in a signed Integer, so wire value 4294967295 reads as -1. The UINT64 uuid
     * likewise turns values from 2^63 upward negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer appid;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uuid;

    public GetAccessTokenReq(Integer appid, Long uuid) {
        this(appid, uuid, ByteString.EMPTY);
    }

    /**
     * Assigns the values as given; the required-field check runs only in Builder.build().
     */
    public GetAccessTokenReq(Integer appid, Long uuid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appid = appid;
        this.uuid = uuid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appid = this.appid;
        builder.uuid = this.uuid;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    /**
     * Short-circuits in a fixed order: unknown-field bytes, then appid, then uuid, each with
     * equals called on this message's own value.
     */
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof GetAccessTokenReq)) {
            return false;
        } else {
            GetAccessTokenReq o = (GetAccessTokenReq)other;
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!this.appid.equals(o.appid) ? false : this.uuid.equals(o.uuid));
        }
    }

    /**
     * Caches the result in the inherited hashCode field, with 0 meaning not yet computed. It mixes
     * unknown fields, appid and uuid as result * 37 plus the next hash, in the same order equals
     * uses.
     */
    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + this.appid.hashCode();
            result = result * 37 + this.uuid.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Both fields are always printed, and the leading ", " is replaced by the class name. For
     * example, appid 3 and uuid 9 give "GetAccessTokenReq{appid=3, uuid=9}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", appid=").append(this.appid);
        builder.append(", uuid=").append(this.uuid);
        return builder.replace(0, 2, "GetAccessTokenReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<GetAccessTokenReq, GetAccessTokenReq.Builder> {
        public Integer appid;
        public Long uuid;

        public Builder() {
        }

        public GetAccessTokenReq.Builder setAppid(Integer appid) {
            this.appid = appid;
            return this;
        }

        public GetAccessTokenReq.Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * Both value-name pairs go to missingRequiredFields, which reports the ones that are null.
         * A builder with only uuid set therefore fails naming appid.
         */
        public GetAccessTokenReq build() {
            if (this.appid == null || this.uuid == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.appid, "appid", this.uuid, "uuid");
            } else {
                return new GetAccessTokenReq(this.appid, this.uuid, super.buildUnknownFields());
            }
        }
    }

    private static final class Adapter extends ProtoAdapter<GetAccessTokenReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAccessTokenReq.class);
        }

        public int encodedSize(GetAccessTokenReq value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.appid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetAccessTokenReq value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.appid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Loops until nextTag() returns -1, then closes the bounds opened by beginMessage and
         * builds, which enforces both required tags. A repeated tag overwrites the earlier value.
         * Tags other than 1 and 2 are kept as unknown fields so that encode() writes them back.
         */
        public GetAccessTokenReq decode(ProtoReader reader) throws IOException {
            GetAccessTokenReq.Builder builder = new GetAccessTokenReq.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setAppid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Clears only the unknown fields; appid and uuid pass through and are re-checked by
         * build().
         */
        public GetAccessTokenReq redact(GetAccessTokenReq value) {
            GetAccessTokenReq.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
