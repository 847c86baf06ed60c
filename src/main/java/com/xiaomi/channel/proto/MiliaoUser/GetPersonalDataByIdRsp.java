/*
 * Response to the id lookup: a required unsigned 32-bit errorCode under tag 1 and an optional
 * nested PersonalData message under tag 2. The nested adapter hands tag 2 to PersonalData.ADAPTER
 * for sizing, writing, reading and redaction, so the nested message is embedded in this message's
 * bytes as a length-delimited field. parseFrom decodes a byte array into an immutable instance.
 * The get methods substitute a default when a field is absent, and the has methods report
 * presence.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetPersonalDataByIdRsp extends Message<GetPersonalDataByIdRsp, GetPersonalDataByIdRsp.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<GetPersonalDataByIdRsp> ADAPTER;
    public static final Integer DEFAULT_ERRORCODE;
    /**
     * Not checked by build, so a decoded message without tag 1 keeps a null errorCode, which
     * getErrorCode turns into 0.
     */
    @WireField
            (
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                    label = WireField.Label.REQUIRED
            )
    public final Integer errorCode;
    /**
     * Null when the reply carries no profile; encoding then writes nothing for tag 2.
     */
    @WireField
            (
                    tag = 2,
                    adapter = "com.xiaomi.channel.proto.MiliaoUser.PersonalData#ADAPTER"
            )
    public final PersonalData personalData;

    public GetPersonalDataByIdRsp(Integer errorCode, PersonalData personalData) {
        this(errorCode, personalData, ByteString.EMPTY);
    }

    public GetPersonalDataByIdRsp(Integer errorCode, PersonalData personalData, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.errorCode = errorCode;
        this.personalData = personalData;
    }

    public GetPersonalDataByIdRsp.Builder newBuilder() {
        GetPersonalDataByIdRsp.Builder builder = new GetPersonalDataByIdRsp.Builder();
        builder.errorCode = this.errorCode;
        builder.personalData = this.personalData;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetPersonalDataByIdRsp)) {
            return false;
        } else {
            GetPersonalDataByIdRsp o = (GetPersonalDataByIdRsp) other;
            // Checks the unknown bytes first, then both fields with a null-tolerant comparison.
            // Equality of personalData is left to that class's own equals.
            return this.unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.errorCode, o.errorCode) && com.squareup.wire.internal.Internal.equals(this.personalData, o.personalData);
        }
    }

    /**
     * Cached like the other messages, and a null field adds 0 at its step. With only errorCode set
     * and empty unknown fields, the hash is (the unknown hash times 37, plus the errorCode hash)
     * times 37.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.errorCode != null ? this.errorCode.hashCode() : 0);
            result = result * 37 + (this.personalData != null ? this.personalData.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * errorCode is always printed; personalData is printed only when present, using the nested
     * message's own toString.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", errorCode=");
        builder.append(this.errorCode);
        if (this.personalData != null) {
            builder.append(", personalData=");
            builder.append(this.personalData);
        }

        return builder.replace(0, 2, "GetPersonalDataByIdRsp{").append('}').toString();
    }

    public static final GetPersonalDataByIdRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getErrorCode() {
        return this.errorCode == null ? DEFAULT_ERRORCODE : this.errorCode;
    }

    /**
     * When the field is absent, builds a fresh empty PersonalData on every call, so two calls
     * return distinct objects. Use hasPersonalData to tell an absent profile from an empty one.
     */
    public PersonalData getPersonalData() {
        return this.personalData == null ? new PersonalData.Builder().build() : this.personalData;
    }

    public boolean hasErrorCode() {
        return this.errorCode != null;
    }

    public boolean hasPersonalData() {
        return this.personalData != null;
    }

    static {
        ADAPTER = new GetPersonalDataByIdRsp.ProtoAdapter_GetPersonalDataByIdRsp();
        DEFAULT_ERRORCODE = Integer.valueOf(0);
    }

    private static final class ProtoAdapter_GetPersonalDataByIdRsp extends ProtoAdapter<GetPersonalDataByIdRsp> {
        public ProtoAdapter_GetPersonalDataByIdRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPersonalDataByIdRsp.class);
        }

        public int encodedSize(GetPersonalDataByIdRsp value) {
            // The tag 2 size comes from PersonalData.ADAPTER and covers the key, the length prefix
            // and the body; a null value contributes 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.errorCode) + PersonalData.ADAPTER.encodedSizeWithTag(2, value.personalData) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetPersonalDataByIdRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.errorCode);
            PersonalData.ADAPTER.encodeWithTag(writer, 2, value.personalData);
            writer.writeBytes(value.unknownFields());
        }

        public GetPersonalDataByIdRsp decode(ProtoReader reader) throws IOException {
            GetPersonalDataByIdRsp.Builder builder = new GetPersonalDataByIdRsp.Builder();
            long token = reader.beginMessage();

            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setErrorCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // The nested adapter reads only this field's length-delimited bytes. A
                        // second tag 2 replaces the first instead of merging with it.
                        builder.setPersonalData(PersonalData.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction recurses into personalData, so whatever PersonalData.ADAPTER removes is also
         * removed from the nested copy. After that, this level's unknown fields are cleared.
         */
        public GetPersonalDataByIdRsp redact(GetPersonalDataByIdRsp value) {
            GetPersonalDataByIdRsp.Builder builder = value.newBuilder();
            if (builder.personalData != null) {
                builder.personalData = PersonalData.ADAPTER.redact(builder.personalData);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetPersonalDataByIdRsp, GetPersonalDataByIdRsp.Builder> {
        public Integer errorCode;
        public PersonalData personalData;

        public Builder() {
        }

        public GetPersonalDataByIdRsp.Builder setErrorCode(Integer errorCode) {
            this.errorCode = errorCode;
            return this;
        }

        public GetPersonalDataByIdRsp.Builder setPersonalData(PersonalData personalData) {
            this.personalData = personalData;
            return this;
        }

        /**
         * No required-field check is made, so a null errorCode or personalData passes straight
         * through.
         */
        public GetPersonalDataByIdRsp build() {
            return new GetPersonalDataByIdRsp(this.errorCode, this.personalData, super.buildUnknownFields());
        }
    }
}
