/*
 * Carries the reply to an access-token request: a return code plus optional service token,
 * security key and error message. It is encoded through ADAPTER and decoded through parseFrom.
 * build() checks no field, so a decoded reply may lack any of them. Callers read values through
 * getters that turn null into 0 or "", and use the has methods to tell an absent field from a
 * present zero or empty one. Unknown tags met while decoding are kept and written back after the
 * declared fields.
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

public final class GetAccessTokenRsp extends Message<GetAccessTokenRsp, GetAccessTokenRsp.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<GetAccessTokenRsp> ADAPTER = new Adapter();

    /**
     * getRetCode() returns this when retCode is absent. The string getters return a literal ""
     * instead of the other default constants.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    public static final String DEFAULT_SERVICETOKEN = "";

    public static final String DEFAULT_SECURITYKEY = "";

    public static final String DEFAULT_ERRMSG = "";

    /**
     * UINT32 is held in a signed Integer, so wire value 4294967295 reads as -1.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String serviceToken;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String securityKey;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String errmsg;

    public GetAccessTokenRsp(Integer retCode, String serviceToken, String securityKey, String errmsg) {
        this(retCode, serviceToken, securityKey, errmsg, ByteString.EMPTY);
    }

    /**
     * Stores the values as given; neither this constructor nor build() substitutes defaults.
     */
    public GetAccessTokenRsp(Integer retCode, String serviceToken, String securityKey, String errmsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.serviceToken = serviceToken;
        this.securityKey = securityKey;
        this.errmsg = errmsg;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.serviceToken = this.serviceToken;
        builder.securityKey = this.securityKey;
        builder.errmsg = this.errmsg;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof GetAccessTokenRsp)) {
            return false;
        } else {
            GetAccessTokenRsp o = (GetAccessTokenRsp)other;
            // retCode may be null like the others. Equality checks fields in declaration order, and
            // hashCode() mixes them in the same order.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) ? false : (!com.squareup.wire.internal.Internal.equals(this.serviceToken, o.serviceToken) ? false : (!com.squareup.wire.internal.Internal.equals(this.securityKey, o.securityKey) ? false : com.squareup.wire.internal.Internal.equals(this.errmsg, o.errmsg))));
        }
    }

    /**
     * Caches the result in the inherited hashCode field, with 0 meaning not yet computed, so a mix
     * that equals 0 is recomputed on every call. Each field adds its hash to result * 37, null
     * counting as 0.
     */
    public int hashCode() {
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.retCode != null?this.retCode.hashCode():0);
            result = result * 37 + (this.serviceToken != null?this.serviceToken.hashCode():0);
            result = result * 37 + (this.securityKey != null?this.securityKey.hashCode():0);
            result = result * 37 + (this.errmsg != null?this.errmsg.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * retCode is always printed, "null" when absent; the other fields only when non-null. The
     * leading ", " becomes the class name. For example, retCode 0 and errmsg "e" give
     * "GetAccessTokenRsp{retCode=0, errmsg=e}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(this.retCode);
        if(this.serviceToken != null) {
            builder.append(", serviceToken=").append(this.serviceToken);
        }

        if(this.securityKey != null) {
            builder.append(", securityKey=").append(this.securityKey);
        }

        if(this.errmsg != null) {
            builder.append(", errmsg=").append(this.errmsg);
        }

        return builder.replace(0, 2, "GetAccessTokenRsp{").append('}').toString();
    }

    /**
     * Decodes a whole byte array through the adapter. Malformed input surfaces as IOException, but
     * a reply with no tag 1 decodes normally, since build() accepts it.
     */
    public static final GetAccessTokenRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * A reply with tag 1 encoded as 0 and a reply with no tag 1 both return 0 here. Only the first
     * makes hasRetCode() true.
     */
    public Integer getRetCode() {
        return this.retCode == null?DEFAULT_RETCODE:this.retCode;
    }

    /**
     * Null maps to "", so an absent token and an encoded empty string look the same here;
     * hasServiceToken() tells them apart.
     */
    public String getServiceToken() {
        return this.serviceToken == null?"":this.serviceToken;
    }

    public String getSecurityKey() {
        return this.securityKey == null?"":this.securityKey;
    }

    public String getErrmsg() {
        return this.errmsg == null?"":this.errmsg;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasServiceToken() {
        return this.serviceToken != null;
    }

    public boolean hasSecurityKey() {
        return this.securityKey != null;
    }

    public boolean hasErrmsg() {
        return this.errmsg != null;
    }

    /**
     * Mutable collector that decode and newBuilder() fill. Setters return this so calls can be
     * chained.
     */
    public static final class Builder extends Message.Builder<GetAccessTokenRsp, GetAccessTokenRsp.Builder> {
        public Integer retCode;
        public String serviceToken;
        public String securityKey;
        public String errmsg;

        public Builder() {
        }

        public GetAccessTokenRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public GetAccessTokenRsp.Builder setServiceToken(String serviceToken) {
            this.serviceToken = serviceToken;
            return this;
        }

        public GetAccessTokenRsp.Builder setSecurityKey(String securityKey) {
            this.securityKey = securityKey;
            return this;
        }

        public GetAccessTokenRsp.Builder setErrmsg(String errmsg) {
            this.errmsg = errmsg;
            return this;
        }

        /**
         * Validates no field; it passes the collected unknown fields into the new reply.
         */
        public GetAccessTokenRsp build() {
            return new GetAccessTokenRsp(this.retCode, this.serviceToken, this.securityKey, this.errmsg, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<GetAccessTokenRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAccessTokenRsp.class);
        }

        /**
         * This must match encode() byte for byte, because it sets the length prefix when the reply
         * is nested. Null fields add 0, as encode() writes nothing for them.
         */
        public int encodedSize(GetAccessTokenRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.serviceToken) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.securityKey) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.errmsg) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetAccessTokenRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.serviceToken);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.securityKey);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.errmsg);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads until nextTag() returns -1, then closes the bounds opened by beginMessage. A
         * repeated tag keeps its last value. Tags other than 1 to 4 are read with the raw adapter
         * for their wire encoding and kept as unknown fields.
         */
        public GetAccessTokenRsp decode(ProtoReader reader) throws IOException {
            GetAccessTokenRsp.Builder builder = new GetAccessTokenRsp.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setServiceToken(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setSecurityKey(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setErrmsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Clears only the unknown fields. All four declared fields, the service token and security
         * key included, are copied into the result.
         */
        public GetAccessTokenRsp redact(GetAccessTokenRsp value) {
            GetAccessTokenRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
