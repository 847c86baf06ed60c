/*
 * Holds the fields of a phone-registration response and converts them to and from protobuf bytes
 * with the Wire library. Bytes enter through parseFrom, which hands them to the shared ADAPTER.
 * Its decode loop fills a Builder tag by tag, and build() turns that into an immutable message.
 * Encoding runs the other way: encodedSize and encode walk tags 1 to 5 in order, skip null fields
 * and append any unknown fields kept from decoding. The get methods substitute a default for an
 * absent field, and the has methods report whether it was present.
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

public final class RegisterByPhoneRsp extends Message<RegisterByPhoneRsp, RegisterByPhoneRsp.Builder> {
    /**
     * One codec for every instance: the constructor passes it to the Message superclass, so
     * encoding any instance goes through RegisterByPhoneRspAdapter.
     */
    public static final ProtoAdapter<RegisterByPhoneRsp> ADAPTER = new RegisterByPhoneRspAdapter();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_PASSTOKEN = "";
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_SECURITYKEY = "";
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_SERVICETOKEN = "";

    /**
     * Marked required, yet build() never checks it, so a decoded message missing tag 1 gets a null
     * retCode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    /**
     * Declaration order here has no effect on the wire. Only the tag numbers count, and encode
     * writes them in tag order 1 to 5.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String passToken;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String securityKey;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String serviceToken;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    /**
     * Mutable staging area filled by decode and newBuilder. Each setter returns the builder so
     * calls can be chained, and a field left unset stays null.
     */
    public static final class Builder extends Message.Builder<RegisterByPhoneRsp, Builder> {
        public Integer retCode;
        public Long uuid;
        public String serviceToken;
        public String securityKey;
        public String passToken;

        public RegisterByPhoneRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public RegisterByPhoneRsp.Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public RegisterByPhoneRsp.Builder setServiceToken(String serviceToken) {
            this.serviceToken = serviceToken;
            return this;
        }

        public RegisterByPhoneRsp.Builder setSecurityKey(String securityKey) {
            this.securityKey = securityKey;
            return this;
        }

        public RegisterByPhoneRsp.Builder setPassToken(String passToken) {
            this.passToken = passToken;
            return this;
        }

        /**
         * buildUnknownFields gathers the bytes added through addUnknownField, so unrecognized tags
         * survive a decode and re-encode round trip.
         */
        public RegisterByPhoneRsp build() {
            return new RegisterByPhoneRsp(this.retCode, this.uuid, this.serviceToken, this.securityKey, this.passToken, this.buildUnknownFields());
        }
    }

    private static final class RegisterByPhoneRspAdapter extends ProtoAdapter<RegisterByPhoneRsp> {
        public RegisterByPhoneRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RegisterByPhoneRsp.class);
        }

        /**
         * Must count exactly the bytes encode writes. Wire's encodedSizeWithTag returns 0 for a
         * null value, so absent fields add nothing. A new field has to be added here and in encode
         * alike.
         */
        public int encodedSize(RegisterByPhoneRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.serviceToken) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.securityKey) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.passToken) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RegisterByPhoneRsp value) throws IOException {
            // encodeWithTag writes nothing for null, so absent fields take no bytes. Unknown
            // fields are written after all known ones.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.serviceToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.securityKey);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.passToken);
            writer.writeBytes(value.unknownFields());
        }

        public RegisterByPhoneRsp decode(ProtoReader reader) throws IOException {
            RegisterByPhoneRsp.Builder builder = new RegisterByPhoneRsp.Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag reports
            // -1, the end of this message's bytes.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // UINT32 is read into a signed Integer, so a wire value above 2147483647
                        // shows up negative. For example, 4294967295 decodes to -1.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setServiceToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setSecurityKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setPassToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are preserved as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Decoding with the raw adapter for the peeked encoding moves the reader
                        // past the value even though its meaning is unknown.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Drops only the unknown fields. No known field is marked as redacted, so all five values,
         * the tokens included, are kept.
         */
        public RegisterByPhoneRsp redact(RegisterByPhoneRsp value) {
            RegisterByPhoneRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public RegisterByPhoneRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken) {
        this(retCode, uuid, serviceToken, securityKey, passToken, ByteString.EMPTY);
    }

    public RegisterByPhoneRsp(Integer retCode, Long uuid, String serviceToken, String securityKey, String passToken, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.uuid = uuid;
        this.serviceToken = serviceToken;
        this.securityKey = securityKey;
        this.passToken = passToken;
    }

    /**
     * Copies every field and the unknown fields, so newBuilder().build() yields a message equal to
     * this one.
     */
    public RegisterByPhoneRsp.Builder newBuilder() {
        RegisterByPhoneRsp.Builder builder = new RegisterByPhoneRsp.Builder();
        builder.retCode = this.retCode;
        builder.uuid = this.uuid;
        builder.serviceToken = this.serviceToken;
        builder.securityKey = this.securityKey;
        builder.passToken = this.passToken;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof RegisterByPhoneRsp)) {
            return false;
        } else {
            RegisterByPhoneRsp rsp = (RegisterByPhoneRsp) other;
            // retCode may be null when the message has no retCode, so it is compared null-safely.
            return this.unknownFields().equals(rsp.unknownFields()) && Internal.equals(this.retCode, rsp.retCode) && Internal.equals(this.uuid, rsp.uuid) && Internal.equals(this.serviceToken, rsp.serviceToken) && Internal.equals(this.securityKey, rsp.securityKey) && Internal.equals(this.passToken, rsp.passToken);
        }
    }

    public int hashCode() {
        // hashCode is a cache field inherited from Message, where 0 means not yet computed. A hash
        // that really comes out as 0 is recomputed on every call, with the same result.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
            // With unknown-field hash u and only retCode 7 set, the result is (u*37+7)*37^4 in
            // wrapping int arithmetic.
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.serviceToken != null ? this.serviceToken.hashCode() : 0);
            result = result * 37 + (this.securityKey != null ? this.securityKey.hashCode() : 0);
            result = result * 37 + (this.passToken != null ? this.passToken.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended even when null, so the buffer always starts with the two-character
        // separator that replace(0, 2, ...) swaps for the class name. For example, retCode 3 and
        // uuid 9 give RegisterByPhoneRsp{retCode=3, uuid=9}.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.uuid != null) {
            builder.append(", uuid=");
            builder.append(this.uuid);
        }

        if (this.serviceToken != null) {
            builder.append(", serviceToken=");
            builder.append(this.serviceToken);
        }

        if (this.securityKey != null) {
            builder.append(", securityKey=");
            builder.append(this.securityKey);
        }

        if (this.passToken != null) {
            builder.append(", passToken=");
            builder.append(this.passToken);
        }

        return builder.replace(0, 2, "RegisterByPhoneRsp{").append('}').toString();
    }

    /**
     * Decodes a complete byte array through ADAPTER. Malformed input surfaces as an IOException.
     */
    public static final RegisterByPhoneRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * A message decoded without tag 1 returns 0 here while hasRetCode returns false. Use the has
     * methods to tell a missing value from an explicit zero or empty string.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Long getUuid() {
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public String getServiceToken() {
        return this.serviceToken == null ? "" : this.serviceToken;
    }

    public String getSecurityKey() {
        return this.securityKey == null ? "" : this.securityKey;
    }

    public String getPassToken() {
        return this.passToken == null ? "" : this.passToken;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasServiceToken() {
        return this.serviceToken != null;
    }

    public boolean hasSecurityKey() {
        return this.securityKey != null;
    }

    public boolean hasPassToken() {
        return this.passToken != null;
    }
}
