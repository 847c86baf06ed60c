/*
 * Represents the reply to a user-info lookup: an unsigned 32-bit errorCode, an optional nested
 * PersonalInfo and any unknown fields. The private Adapter handles tag 1 directly and delegates
 * tag 2 to PersonalInfo.ADAPTER for sizing, writing, reading and redaction. Unrecognised tags are
 * stored raw and appended after the known fields on output. Neither field is enforced at build
 * time. The getters fill gaps with 0 or a freshly built PersonalInfo, while the has methods report
 * whether a value was actually present.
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

public final class GetUserInfoByIdRsp extends Message<GetUserInfoByIdRsp, GetUserInfoByIdRsp.Builder> {
    public static final ProtoAdapter<GetUserInfoByIdRsp> ADAPTER = new Adapter();
    /**
     * Returned by getErrorCode when no code was set.
     */
    public static final Integer DEFAULT_ERRORCODE = 0;
    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer errorCode;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.User.PersonalInfo#ADAPTER")
    public final PersonalInfo personalInfo;

    private static final class Adapter extends ProtoAdapter<GetUserInfoByIdRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserInfoByIdRsp.class);
        }

        @Override
        public int encodedSize(GetUserInfoByIdRsp value) {
            // Null fields contribute nothing; errorCode 3 with no personalInfo sizes to 2 bytes
            // plus unknown bytes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.errorCode) + PersonalInfo.ADAPTER.encodedSizeWithTag(2, value.personalInfo)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUserInfoByIdRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.errorCode);
            // Omitted entirely when personalInfo is null; otherwise the nested adapter writes it
            // length-delimited under tag 2.
            PersonalInfo.ADAPTER.encodeWithTag(writer, 2, value.personalInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUserInfoByIdRsp decode(ProtoReader reader) throws IOException {
            GetUserInfoByIdRsp.Builder builder = new GetUserInfoByIdRsp.Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A wire value beyond the signed int range wraps negative; 4294967295
                        // becomes -1.
                        builder.setErrorCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // A second tag 2 replaces the first PersonalInfo instead of being combined
                        // with it.
                        builder.setPersonalInfo(PersonalInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // No required-field check applies, so missing tags simply leave nulls.
            return builder.build();
        }

        @Override
        public GetUserInfoByIdRsp redact(GetUserInfoByIdRsp value) {
            GetUserInfoByIdRsp.Builder builder = value.newBuilder();
            // The nested message is redacted by its own adapter before unknown fields are cleared;
            // errorCode is left as is.
            if (builder.personalInfo != null) {
                builder.personalInfo = PersonalInfo.ADAPTER.redact(builder.personalInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetUserInfoByIdRsp, Builder> {
        public Integer errorCode;
        public PersonalInfo personalInfo;

        public Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public Builder setPersonalInfo(PersonalInfo personalInfo) {
            this.personalInfo = personalInfo;
            return this;
        }

        @Override
        public GetUserInfoByIdRsp build() {
            // Both values are passed through unchecked, so either may be null in the built
            // message.
            return new GetUserInfoByIdRsp(this.errorCode, this.personalInfo, super.buildUnknownFields());
        }
    }

    public GetUserInfoByIdRsp(Integer errorCode, PersonalInfo personalInfo) {
        this(errorCode, personalInfo, ByteString.EMPTY);
    }

    public GetUserInfoByIdRsp(Integer errorCode, PersonalInfo personalInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errorCode = errorCode;
        this.personalInfo = personalInfo;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.errorCode = this.errorCode;
        // The builder receives the same PersonalInfo reference.
        builder.personalInfo = this.personalInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetUserInfoByIdRsp)) {
            return false;
        }
        GetUserInfoByIdRsp o = (GetUserInfoByIdRsp) other;
        // Both fields are compared null-safely through Internal.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.errorCode, o.errorCode) && Internal.equals(this.personalInfo, o.personalInfo)) {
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
        // Hash combines unknown fields, errorCode and personalInfo with multiplier 37; an absent
        // personalInfo or errorCode counts as 0.
        result = (((unknownFields().hashCode() * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0)) * 37) + (this.personalInfo != null ? this.personalInfo.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", errorCode=").append(this.errorCode);
        // errorCode is always shown, even when null; personalInfo only appears if set.
        if (this.personalInfo != null) {
            builder.append(", personalInfo=").append(this.personalInfo);
        }
        return builder.replace(0, 2, "GetUserInfoByIdRsp{").append('}').toString();
    }

    public static final GetUserInfoByIdRsp parseFrom(byte[] data) throws IOException {
        // Decoding an empty array gives a reply with null errorCode and null personalInfo;
        // malformed input raises IOException.
        return ADAPTER.decode(data);
    }

    public Integer getErrorCode() {
        // A missing code reads as 0, indistinguishable from a real 0 unless hasErrorCode is
        // consulted.
        return this.errorCode == null ? DEFAULT_ERRORCODE : this.errorCode;
    }

    public PersonalInfo getPersonalInfo() {
        if (this.personalInfo == null) {
            // An absent PersonalInfo yields a new instance on each call, so repeated calls do not
            // return the same object.
            return new PersonalInfo.Builder().build();
        }
        return this.personalInfo;
    }

    public boolean hasErrorCode() {
        return this.errorCode != null;
    }

    public boolean hasPersonalInfo() {
        return this.personalInfo != null;
    }
}
