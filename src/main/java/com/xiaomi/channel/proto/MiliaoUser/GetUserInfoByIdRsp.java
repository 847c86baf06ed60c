/*
 * Holds the reply to the request above: an unsigned 32-bit errorCode under tag 1, an optional
 * nested PersonalInfo under tag 2, and any unknown fields kept from decoding. The adapter sizes,
 * encodes, decodes and redacts the reply, handing the nested message to PersonalInfo.ADAPTER for
 * each of these steps. build checks nothing, so errorCode may be null although the annotation
 * marks it REQUIRED. The has methods report whether a field is present, the get methods substitute
 * defaults, and parseFrom turns received bytes into an instance.
 */
package com.xiaomi.channel.proto.MiliaoUser;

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
    public static final ProtoAdapter<GetUserInfoByIdRsp> ADAPTER = new ProtoAdapter_GetUserInfoByIdRsp();
    private static final long serialVersionUID = 0;
    /**
     * Value that getErrorCode reports when errorCode is absent.
     */
    public static final Integer DEFAULT_ERRORCODE = Integer.valueOf(0);
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer errorCode;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiliaoUser.PersonalInfo#ADAPTER")
    public final PersonalInfo personalInfo;

    public GetUserInfoByIdRsp(Integer errorCode, PersonalInfo personalInfo) {
        this(errorCode, personalInfo, ByteString.EMPTY);
    }

    /**
     * byteString holds tags this class does not recognise; Message keeps it so encode can append
     * it and equals can compare it.
     */
    public GetUserInfoByIdRsp(Integer errorCode, PersonalInfo personalInfo, ByteString byteString) {
        super(ADAPTER, byteString);
        this.errorCode = errorCode;
        this.personalInfo = personalInfo;
    }

    /**
     * Shares the same PersonalInfo reference rather than a copy; this is harmless for a message
     * that is never modified.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.errorCode = this.errorCode;
        builder.personalInfo = this.personalInfo;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetUserInfoByIdRsp)) {
            return false;
        }
        GetUserInfoByIdRsp getUserInfoByIdRsp = (GetUserInfoByIdRsp) o;
        // Internal.equals lets either field be null, so a reply without errorCode equals only
        // another reply that also lacks it.
        if (!unknownFields().equals(getUserInfoByIdRsp.unknownFields()) || !Internal.equals(this.errorCode, getUserInfoByIdRsp.errorCode) || !Internal.equals(this.personalInfo, getUserInfoByIdRsp.personalInfo)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null errorCode or personalInfo contributes 0.
        result = (unknownFields().hashCode() * 37) + (this.errorCode != null ? this.errorCode.hashCode() : 0);
        int personalInfoHash = 0;
        if (this.personalInfo != null) {
            personalInfoHash = this.personalInfo.hashCode();
        }
        // Fields fold in tag order with multiplier 37: if the unknown bytes hash to u, the result
        // is (u*37 + errorHash)*37 + infoHash, with int overflow wrapping.
        result = (result * 37) + personalInfoHash;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", errorCode=");
        stringBuilder.append(this.errorCode);
        // errorCode is always printed but personalInfo only when present, so a reply with neither
        // field set prints GetUserInfoByIdRsp{errorCode=null}.
        if (this.personalInfo != null) {
            stringBuilder.append(", personalInfo=");
            stringBuilder.append(this.personalInfo);
        }
        return stringBuilder.replace(0, 2, "GetUserInfoByIdRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array; since build does not check anything, input without tag 1 still
     * decodes, with a null errorCode.
     */
    public static final GetUserInfoByIdRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getErrorCode() {
        if (this.errorCode == null) {
            return DEFAULT_ERRORCODE;
        }
        return this.errorCode;
    }

    public PersonalInfo getPersonalInfo() {
        if (this.personalInfo == null) {
            // When the field is absent, builds a new default PersonalInfo on each call instead of
            // returning a shared one; use hasPersonalInfo to tell absence from a default record.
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

    private static final class ProtoAdapter_GetUserInfoByIdRsp extends ProtoAdapter<GetUserInfoByIdRsp> {
        public ProtoAdapter_GetUserInfoByIdRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserInfoByIdRsp.class);
        }

        public int encodedSize(GetUserInfoByIdRsp getUserInfoByIdRsp) {
            // The terms follow encode's field order; Wire sizes a null field as 0, which is how an
            // unset personalInfo is kept off the wire.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, getUserInfoByIdRsp.errorCode) + PersonalInfo.ADAPTER.encodedSizeWithTag(2, getUserInfoByIdRsp.personalInfo)) + getUserInfoByIdRsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetUserInfoByIdRsp getUserInfoByIdRsp) throws IOException {
            // Writes tag 1 before tag 2 and appends the unknown bytes last, matching the sum in
            // encodedSize.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getUserInfoByIdRsp.errorCode);
            PersonalInfo.ADAPTER.encodeWithTag(writer, 2, getUserInfoByIdRsp.personalInfo);
            writer.writeBytes(getUserInfoByIdRsp.unknownFields());
        }

        public GetUserInfoByIdRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Tag 1 is tested first, and tag 2 is decoded by PersonalInfo's own adapter.
                    // Any other tag is stored raw, and a repeated tag replaces the earlier value,
                    // with no merge of nested messages.
                    if (tag != 1) {
                        switch (tag) {
                            case 2:
                                builder.setPersonalInfo(PersonalInfo.ADAPTER.decode(reader));
                                break;
                            default:
                                FieldEncoding peekFieldEncoding = reader.peekFieldEncoding();
                                builder.addUnknownField(tag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(reader));
                                break;
                        }
                    } else {
                        builder.setErrorCode(ProtoAdapter.UINT32.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    // build never throws, so decoding accepts a message without errorCode.
                    return builder.build();
                }
            }
        }

        public GetUserInfoByIdRsp redact(GetUserInfoByIdRsp getUserInfoByIdRsp) {
            Builder builder = getUserInfoByIdRsp.newBuilder();
            // The nested message is redacted by its own adapter before the unknown fields are
            // cleared; errorCode passes through unchanged.
            if (builder.personalInfo != null) {
                builder.personalInfo = PersonalInfo.ADAPTER.redact(builder.personalInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserInfoByIdRsp, Builder> {
        /**
         * Public fields that newBuilder fills directly and that redact edits in place before
         * calling build.
         */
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

        public GetUserInfoByIdRsp build() {
            // Passes both values exactly as set, with no required-field check.
            return new GetUserInfoByIdRsp(this.errorCode, this.personalInfo, super.buildUnknownFields());
        }
    }
}
