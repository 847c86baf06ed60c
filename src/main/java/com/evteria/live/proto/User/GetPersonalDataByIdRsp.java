/*
 * Holds the reply to a personal-data lookup: an unsigned 32-bit error code, an optional nested
 * PersonalData message and any unrecognised fields. The nested Adapter writes errorCode under tag
 * 1 and hands tag 2 to PersonalData.ADAPTER in both directions. It keeps every other tag as raw
 * bytes, which are written back last. Callers read results either through the public fields, which
 * may be null, or through the getters, which substitute 0 or a newly built PersonalData. The has
 * methods tell a missing field apart from a default value.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetPersonalDataByIdRsp extends Message<GetPersonalDataByIdRsp, GetPersonalDataByIdRsp.Builder> {
    public static final ProtoAdapter<GetPersonalDataByIdRsp> ADAPTER = new Adapter();
    /**
     * This is the value getErrorCode reports when tag 1 was never received.
     */
    public static final Integer DEFAULT_ERRORCODE = 0;
    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer errorCode;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.User.PersonalData#ADAPTER")
    public final PersonalData personalData;

    private static final class Adapter extends ProtoAdapter<GetPersonalDataByIdRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPersonalDataByIdRsp.class);
        }

        @Override
        public int encodedSize(GetPersonalDataByIdRsp value) {
            // A null personalData adds no bytes, so a reply holding only errorCode 0 encodes to 2
            // bytes: one key byte and one varint byte.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.errorCode) + PersonalData.ADAPTER.encodedSizeWithTag(2, value.personalData)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetPersonalDataByIdRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.errorCode);
            // The nested message is written length-delimited under tag 2 by its own adapter, and
            // skipped when null.
            PersonalData.ADAPTER.encodeWithTag(writer, 2, value.personalData);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetPersonalDataByIdRsp decode(ProtoReader reader) throws IOException {
            GetPersonalDataByIdRsp.Builder builder = new GetPersonalDataByIdRsp.Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // uint32 is carried in a signed Integer, so a wire value above 2^31-1
                        // arrives negative; for example, 4294967295 decodes as -1.
                        builder.setErrorCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // If tag 2 appears twice, the later PersonalData replaces the earlier one
                        // in the builder.
                        builder.setPersonalData(PersonalData.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build checks nothing, so a reply lacking tag 1 still decodes, with a null errorCode.
            return builder.build();
        }

        @Override
        public GetPersonalDataByIdRsp redact(GetPersonalDataByIdRsp value) {
            GetPersonalDataByIdRsp.Builder builder = value.newBuilder();
            // Redaction recurses into the nested message so its own rules apply, then drops
            // unknown fields; errorCode is kept.
            if (builder.personalData != null) {
                builder.personalData = PersonalData.ADAPTER.redact(builder.personalData);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetPersonalDataByIdRsp, Builder> {
        public Integer errorCode;
        public PersonalData personalData;

        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setPersonalData(PersonalData personalData) {
            this.personalData = personalData;
            return this;
        }

        @Override
        public GetPersonalDataByIdRsp build() {
            // No field is mandatory here, so both values pass through even when null.
            return new GetPersonalDataByIdRsp(this.errorCode, this.personalData, super.buildUnknownFields());
        }
    }

    public GetPersonalDataByIdRsp(Integer errorCode, PersonalData personalData) {
        this(errorCode, personalData, ByteString.EMPTY);
    }

    public GetPersonalDataByIdRsp(Integer errorCode, PersonalData personalData, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errorCode = errorCode;
        this.personalData = personalData;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.errorCode = this.errorCode;
        // The nested message is handed to the new builder by reference.
        builder.personalData = this.personalData;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetPersonalDataByIdRsp)) {
            return false;
        }
        GetPersonalDataByIdRsp o = (GetPersonalDataByIdRsp) other;
        // Both fields go through the null-tolerant Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.errorCode, o.errorCode) && Internal.equals(this.personalData, o.personalData)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Mixes unknown fields, errorCode and personalData with multiplier 37; a null personalData
        // or errorCode counts as 0.
        result = (((unknownFields().hashCode() * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0)) * 37) + (this.personalData != null ? this.personalData.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", errorCode=").append(this.errorCode);
        // errorCode is always printed, even as null, while personalData appears only when present.
        if (this.personalData != null) {
            builder.append(", personalData=").append(this.personalData);
        }
        return builder.replace(0, 2, "GetPersonalDataByIdRsp{").append('}').toString();
    }

    public static final GetPersonalDataByIdRsp parseFrom(byte[] data) throws IOException {
        // An empty array yields a reply whose two fields are both null; malformed bytes raise
        // IOException.
        return ADAPTER.decode(data);
    }

    public Integer getErrorCode() {
        // Substitutes 0 for a missing code, so a caller that must know whether one was sent should
        // ask hasErrorCode.
        return this.errorCode == null ? DEFAULT_ERRORCODE : this.errorCode;
    }

    public PersonalData getPersonalData() {
        if (this.personalData == null) {
            // When the field is absent, a new PersonalData is built on every call; nothing is
            // cached.
            return new PersonalData.Builder().build();
        }
        return this.personalData;
    }

    public boolean hasErrorCode() {
        return this.errorCode != null;
    }

    public boolean hasPersonalData() {
        return this.personalData != null;
    }
}
