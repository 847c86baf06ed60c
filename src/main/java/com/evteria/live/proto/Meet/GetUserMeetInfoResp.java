/*
 * Holds the reply to a user meet-info request: an optional unsigned 32-bit result code and an
 * optional nested UserMeetInfo. The Adapter writes tag 1, then tag 2, then any unknown fields. Its
 * decode method fills a Builder whose build() has no required-field check. The getters replace
 * nulls with a zero code or an empty-built UserMeetInfo, while the has methods tell callers
 * whether a field was actually present.
 */
package com.evteria.live.proto.Meet;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetUserMeetInfoResp extends Message<GetUserMeetInfoResp, GetUserMeetInfoResp.Builder> {
    public static final ProtoAdapter<GetUserMeetInfoResp> ADAPTER = new Adapter();
    /**
     * Returned by getRetCode when retCode is null.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.Meet.UserMeetInfo#ADAPTER")
    public final UserMeetInfo info;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    private static final class Adapter extends ProtoAdapter<GetUserMeetInfoResp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUserMeetInfoResp.class);
        }

        public int encodedSize(GetUserMeetInfoResp value) {
            // A null retCode or info sizes to 0, matching encode, which writes nothing for a null
            // field.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + (UserMeetInfo.ADAPTER.encodedSizeWithTag(2, value.info) + value.unknownFields().size());
        }

        public void encode(ProtoWriter writer, GetUserMeetInfoResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            UserMeetInfo.ADAPTER.encodeWithTag(writer, 2, value.info);
            writer.writeBytes(value.unknownFields());
        }

        public GetUserMeetInfoResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // A repeated tag 2 replaces the earlier info through the setter instead of
                        // merging the two messages.
                        builder.setInfo(UserMeetInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public GetUserMeetInfoResp redact(GetUserMeetInfoResp value) {
            Builder builder = value.newBuilder();
            // The nested info is redacted with its own adapter; retCode is kept and unknown fields
            // are dropped.
            if (builder.info != null) {
                builder.info = UserMeetInfo.ADAPTER.redact(builder.info);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUserMeetInfoResp, Builder> {
        public UserMeetInfo info;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setInfo(UserMeetInfo info) {
            this.info = info;
            return this;
        }

        public GetUserMeetInfoResp build() {
            // Neither field is required, so build() passes any nulls through unchanged.
            return new GetUserMeetInfoResp(this.retCode, this.info, buildUnknownFields());
        }
    }

    public GetUserMeetInfoResp(Integer retCode, UserMeetInfo info) {
        this(retCode, info, ByteString.EMPTY);
    }

    public GetUserMeetInfoResp(Integer retCode, UserMeetInfo info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.info = info;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // info is assigned by reference, as in the constructor; the builder and this message share
        // the same nested object.
        builder.info = this.info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetUserMeetInfoResp)) {
            return false;
        }
        GetUserMeetInfoResp o = (GetUserMeetInfoResp) other;
        // Both fields may be null and go through Internal.equals, which treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.info, o.info)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = unknownFields().hashCode() * 37;
        // For retCode=3 and info=null this gives (3 + unknownHash*37)*37 + 0, which is then cached
        // in the inherited hashCode field.
        int hashCode2 = this.retCode != null ? this.retCode.hashCode() : 0;
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.info != null) {
            i = this.info.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.info != null) {
            builder.append(", info=").append(this.info);
        }
        // With both fields null the builder stays empty and the output is GetUserMeetInfoResp{}.
        return builder.replace(0, 2, "GetUserMeetInfoResp{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public UserMeetInfo getInfo() {
        if (this.info == null) {
            // Builds a new UserMeetInfo from an empty builder on every call when info is null, so
            // callers get an object rather than null and need hasInfo to tell whether info was
            // really sent.
            return new UserMeetInfo.Builder().build();
        }
        return this.info;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasInfo() {
        return this.info != null;
    }

    public static final GetUserMeetInfoResp parseFrom(byte[] data) throws IOException {
        // Decodes a complete byte array in one call; malformed input surfaces as an IOException.
        return ADAPTER.decode(data);
    }
}
