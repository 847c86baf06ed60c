/*
 * Models a protobuf response with an int32 code at tag 1 and the strings reason, auth and
 * current_time at tags 2 to 4, read and written through the Wire runtime. parseFrom hands bytes to
 * the static ADAPTER, whose decode fills a Builder tag by tag and calls build(), and newBuilder
 * copies an instance back into a Builder. build() passes every field through, including code, so
 * input without tag 1 still decodes, leaving code null. Getters turn a null field into 0 or an
 * empty string, and the has methods show whether a value was actually present.
 */
package com.evteria.live.proto.Ofas;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Response in which reason, auth and current_time are optional and null when absent. equals
 * and hashCode also accept a null code, and toString prints it as null.
 */
public final class AuthResponse extends Message<AuthResponse, AuthResponse.Builder> {

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String auth;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String current_time;
    /**
     * Marked REQUIRED in the annotation, but nothing in this class rejects a null here: getCode
     * falls back to 0 and hasCode reports that it is absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String reason;
    public static final ProtoAdapter<AuthResponse> ADAPTER = new AuthResponseAdapter();
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final String DEFAULT_REASON = "";
    public static final String DEFAULT_AUTH = "";
    public static final String DEFAULT_CURRENT_TIME = "";
    private static final long serialVersionUID = 0;

    public AuthResponse(Integer code, String reason, String auth, String currentTime) {
        this(code, reason, auth, currentTime, ByteString.EMPTY);
    }

    /**
     * Parameters follow tag order (code, reason, auth, current time) rather than field declaration
     * order; unknownFields are kept so they can be re-encoded.
     */
    public AuthResponse(Integer code, String reason, String auth, String currentTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.reason = reason;
        this.auth = auth;
        this.current_time = currentTime;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.reason = this.reason;
        builder.auth = this.auth;
        builder.current_time = this.current_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AuthResponse)) {
            return false;
        }
        AuthResponse o = (AuthResponse) other;
        // Unknown fields count too, so two responses with the same four values but different
        // preserved unknown tags are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.code, o.code) && Internal.equals(this.reason, o.reason) && Internal.equals(this.auth, o.auth) && Internal.equals(this.current_time, o.current_time)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the fields by multiplying by 37, starting from the unknown-field hash U: code=1
        // with the three strings absent gives (37U + 1) * 37 * 37 * 37, since each absent field
        // adds 0.
        int hashCode = (((((((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) +
                (this.reason != null ? this.reason.hashCode() : 0)) * 37) +
                (this.auth != null ? this.auth.hashCode() : 0)) * 37) +
                (this.current_time != null ? this.current_time.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Unlike the optional fields, code is appended unconditionally; for example, code 0 with
        // only reason ok prints AuthResponse{code=0, reason=ok}.
        builder.append(", code=").append(this.code);
        if (this.reason != null) {
            builder.append(", reason=").append(this.reason);
        }
        if (this.auth != null) {
            builder.append(", auth=").append(this.auth);
        }
        if (this.current_time != null) {
            builder.append(", current_time=").append(this.current_time);
        }
        return builder.replace(0, 2, "AuthResponse{").append('}').toString();
    }

    /**
     * Decodes the whole byte array as one message; malformed input surfaces as an IOException from
     * the adapter.
     */
    public static final AuthResponse parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getCode() {
        // Returns 0 both for an absent code and for an explicit 0; hasCode tells the two apart.
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public String getReason() {
        return this.reason == null ? "" : this.reason;
    }

    public String getAuth() {
        return this.auth == null ? "" : this.auth;
    }

    public String getCurrentTime() {
        return this.current_time == null ? "" : this.current_time;
    }

    public boolean hasCode() {
        return this.code != null;
    }

    public boolean hasReason() {
        return this.reason != null;
    }

    public boolean hasAuth() {
        return this.auth != null;
    }

    public boolean hasCurrentTime() {
        return this.current_time != null;
    }

    private static final class AuthResponseAdapter extends ProtoAdapter<AuthResponse> {
        public AuthResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AuthResponse.class);
        }

        @Override
        public int encodedSize(AuthResponse value) {
            // Null fields add nothing to the size, which matches encode skipping them, so a
            // response with only code encodes just tag 1 plus the unknown bytes.
            return (((ProtoAdapter.INT32.encodedSizeWithTag(1, value.code) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.auth)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.current_time)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AuthResponse value) throws IOException {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.auth);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.current_time);
            // Preserved unknown tags are written after tag 4, so they survive a decode and encode
            // round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AuthResponse decode(ProtoReader reader)
                throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message, and endMessage closes the scope opened by
                // beginMessage before the response is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag replaces the earlier value, so the last one read wins.
                        builder.setCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setReason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAuth(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setCurrentTime(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag outside 1 to 4 is read raw by its wire encoding and kept as an
                        // unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public AuthResponse redact(AuthResponse value) {
            // Only unknown fields are dropped; all four known fields are copied unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AuthResponse, Builder> {
        public String auth;
        public String current_time;
        public Integer code;
        public String reason;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public Builder setAuth(String auth) {
            this.auth = auth;
            return this;
        }

        public Builder setCurrentTime(String currentTime) {
            this.current_time = currentTime;
            return this;
        }

        public AuthResponse build() {
            // Passes all fields through with no required-field check, so decode never fails over a
            // missing code and the response then carries a null code.
            return new AuthResponse(this.code, this.reason, this.auth, this.current_time, super.buildUnknownFields());
        }
    }
}
