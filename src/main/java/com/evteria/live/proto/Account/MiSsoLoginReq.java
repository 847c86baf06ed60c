/*
 * Defines an immutable Wire protobuf message for a single sign-on login with three required
 * fields: a numeric accountType, a 64-bit mid and a token string called miservicetoken. Builder's
 * build throws if any of the three is null, so every instance built or decoded through it has all
 * three set. The nested Adapter encodes tags 1 to 3 and then any unknown fields. It decodes by
 * filling a Builder tag by tag, and build then checks that every required tag arrived. newBuilder
 * copies a message back into a Builder, and redact uses it to strip unknown fields.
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

public final class MiSsoLoginReq extends Message<MiSsoLoginReq, MiSsoLoginReq.Builder> {
    /**
     * One shared codec used for sizing, encoding, decoding and redaction, and by toByteArray.
     */
    public static final ProtoAdapter<MiSsoLoginReq> ADAPTER = new Adapter();
    /**
     * These defaults are never applied by Builder or by the adapter; accountType must still be set
     * explicitly, because build rejects null rather than substituting this value.
     */
    public static final Integer DEFAULT_ACCOUNTTYPE = Integer.valueOf(4);
    public static final Long DEFAULT_MID = Long.valueOf(0);
    public static final String DEFAULT_MISERVICETOKEN = "";
    private static final long serialVersionUID = 0;
    /**
     * accountType is encoded as UINT32 and mid as UINT64 but they are held in signed Java types,
     * so wire values at or above 2^31 and 2^63 respectively appear negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer accountType;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long mid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String miservicetoken;

    public MiSsoLoginReq(Integer accountType, Long mid, String miservicetoken) {
        this(accountType, mid, miservicetoken, ByteString.EMPTY);
    }

    public MiSsoLoginReq(Integer accountType, Long mid, String miservicetoken, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.accountType = accountType;
        this.mid = mid;
        this.miservicetoken = miservicetoken;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.accountType = this.accountType;
        builder.mid = this.mid;
        builder.miservicetoken = this.miservicetoken;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiSsoLoginReq)) {
            return false;
        }
        MiSsoLoginReq o = (MiSsoLoginReq) other;
        // All three fields are compared with plain equals, so they must be non-null, as build
        // ensures.
        if (!(unknownFields().equals(o.unknownFields()) && this.accountType.equals(o.accountType) && this.mid.equals(o.mid) && this.miservicetoken.equals(o.miservicetoken))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Zero in the inherited cache means not yet computed, so a real hash of zero is recomputed
        // on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Combines the unknown fields, accountType, mid and miservicetoken in that order with a
        // multiplier of 37 between steps.
        result = (((((unknownFields().hashCode() * 37) + this.accountType.hashCode()) * 37) + this.mid.hashCode()) * 37) + this.miservicetoken.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", accountType=").append(this.accountType);
        builder.append(", mid=").append(this.mid);
        builder.append(", miservicetoken=").append(this.miservicetoken);
        // Strips the leading ", " from the first append; accountType 4, mid 7 and token "t" give
        // "MiSsoLoginReq{accountType=4, mid=7, miservicetoken=t}".
        return builder.replace(0, 2, "MiSsoLoginReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<MiSsoLoginReq, Builder> {
        public Integer accountType;
        public Long mid;
        public String miservicetoken;

        public Builder setAccountType(Integer accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setMid(Long mid) {
            this.mid = mid;
            return this;
        }

        public Builder setMiservicetoken(String miservicetoken) {
            this.miservicetoken = miservicetoken;
            return this;
        }

        @Override
        public MiSsoLoginReq build() {
            // Any null among the three fields fails the build, and missingRequiredFields names
            // each one that is missing.
            if (this.accountType == null || this.mid == null || this.miservicetoken == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(this.accountType, "accountType", this.mid, "mid", this.miservicetoken, "miservicetoken");
            }
            return new MiSsoLoginReq(this.accountType, this.mid, this.miservicetoken, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<MiSsoLoginReq> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MiSsoLoginReq.class);
        }

        @Override
        public int encodedSize(MiSsoLoginReq value) {
            // Sizes are summed per field with its tag. For example, accountType 4 (2 bytes), mid 7
            // (2 bytes) and token "t" (3 bytes) total 7 with no unknown fields.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.accountType) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.mid)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.miservicetoken)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiSsoLoginReq value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.accountType);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.mid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.miservicetoken);
            // Unknown fields preserved from decoding go out after the three known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiSsoLoginReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // This token is handed back to endMessage when nextTag signals the end with -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // Missing tags are caught here: build throws if the input left any of the
                    // three required fields unset.
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setAccountType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // A repeated tag replaces the earlier value, so the last occurrence wins.
                        builder.setMid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setMiservicetoken(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are read as raw values of their wire encoding and
                        // kept, not discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public MiSsoLoginReq redact(MiSsoLoginReq value) {
            Builder builder = value.newBuilder();
            // Drops only the unknown fields, and the three declared fields, including
            // miservicetoken, are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

}
