/*
 * Holds a reply made of an int32 code and three optional strings (reason, expired, current_time)
 * as an immutable Wire protobuf message. parseFrom passes bytes to the nested adapter, whose
 * readFrom fills a Builder tag by tag and calls build, which runs the five-argument constructor.
 * Encoding goes the other way through writeTo and computeSize, which must agree field for field.
 * The getters turn absent fields into 0 or "" while the has methods report whether a field was
 * actually present. Tags the adapter does not recognise are kept as unknown fields and written
 * back out on encode.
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

public final class RenewResponse extends Message<RenewResponse, RenewResponse.Builder> {
    private static final long serialVersionUID = 0;
    /**
     * Assigned in the static block before any instance can exist; every constructor hands it to
     * the Message superclass.
     */
    public static final ProtoAdapter<RenewResponse> ADAPTER;
    /**
     * Set to 0 in the static block and returned by getCode whenever code is absent.
     */
    public static final Integer DEFAULT_CODE;
    public static final String DEFAULT_REASON = "";
    public static final String DEFAULT_EXPIRED = "";
    public static final String DEFAULT_CURRENT_TIME = "";
    /**
     * The field can still be null: neither Builder.build nor readFrom checks for tag 1, so callers
     * should use hasCode or getCode rather than unboxing code directly.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer code;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String reason;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String expired;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String current_time;

    public RenewResponse(Integer code, String reason, String expired, String current_time) {
        this(code, reason, expired, current_time, ByteString.EMPTY);
    }

    /**
     * unknownFields carries the raw bytes of unrecognised tags so that re-encoding reproduces
     * them; the four-argument constructor passes ByteString.EMPTY.
     */
    public RenewResponse(Integer code, String reason, String expired, String current_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.reason = reason;
        this.expired = expired;
        this.current_time = current_time;
    }

    /**
     * Copies every field plus the unknown fields, so calling build on an unchanged builder yields
     * a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.reason = this.reason;
        builder.expired = this.expired;
        builder.current_time = this.current_time;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof RenewResponse)) {
            return false;
        } else {
            RenewResponse o = (RenewResponse)other;
            // Every field goes through the null-tolerant Internal.equals, so a null code is
            // compared without throwing.
            return !this.unknownFields().equals(o.unknownFields())?false:(!Internal.equals(this.code, o.code)?false:(!Internal.equals(this.reason, o.reason)?false:(!Internal.equals(this.expired, o.expired)?false:Internal.equals(this.current_time, o.current_time))));
        }
    }

    public int hashCode() {
        // The result is cached in the hashCode field inherited from Message, with 0 meaning "not
        // yet computed", so a message whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Like the other fields, a missing code contributes 0.
            result = result * 37 + (this.code != null?this.code.hashCode():0);
            result = result * 37 + (this.reason != null?this.reason.hashCode():0);
            result = result * 37 + (this.expired != null?this.expired.hashCode():0);
            result = result * 37 + (this.current_time != null?this.current_time.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", " and the first two characters are later swapped for the class
        // name. For example, code=5 and reason="x" give "RenewResponse{code=5, reason=x}", and a
        // null code prints as "code=null".
        builder.append(", code=");
        builder.append(this.code);
        if(this.reason != null) {
            builder.append(", reason=");
            builder.append(this.reason);
        }

        if(this.expired != null) {
            builder.append(", expired=");
            builder.append(this.expired);
        }

        if(this.current_time != null) {
            builder.append(", current_time=");
            builder.append(this.current_time);
        }

        return builder.replace(0, 2, "RenewResponse{").append('}').toString();
    }

    /**
     * Decodes through the adapter's readFrom and throws IOException on malformed or truncated
     * input.
     */
    public static final RenewResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    static {
        ADAPTER = new RenewResponse.RenewResponseAdapter();
        DEFAULT_CODE = Integer.valueOf(0);
    }

    public Integer getCode() {
        return this.code == null?DEFAULT_CODE:this.code;
    }

    public String getReason() {
        return this.reason == null?"":this.reason;
    }

    public String getExpired() {
        return this.expired == null?"":this.expired;
    }

    public String getCurrentTime() {
        return this.current_time == null?"":this.current_time;
    }

    /**
     * The has methods tell an absent field apart from one set to 0 or "", which the getters cannot
     * do, since both cases return the same value.
     */
    public boolean hasCode() {
        return this.code != null;
    }

    public boolean hasReason() {
        return this.reason != null;
    }

    public boolean hasExpired() {
        return this.expired != null;
    }

    public boolean hasCurrentTime() {
        return this.current_time != null;
    }

    private static final class RenewResponseAdapter extends ProtoAdapter {
        public RenewResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RenewResponse.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            writeTo(writer, (RenewResponse) value);
        }

        @Override
        public int encodedSize(Object value) {
            return computeSize((RenewResponse) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((RenewResponse) value);
        }

        public int computeSize(RenewResponse value) {
            // Wire's encodedSizeWithTag returns 0 for a null value, so absent fields add no bytes,
            // just as writeTo writes nothing for them.
            return ProtoAdapter.INT32.encodedSizeWithTag(1, value.code) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.reason) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.expired) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.current_time) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, RenewResponse value) throws IOException {
            // Known fields are written in ascending tag order, and the preserved unknown-field
            // bytes are appended after them.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.reason);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.expired);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.current_time);
            writer.writeBytes(value.unknownFields());
        }

        public RenewResponse readFrom(ProtoReader reader) throws IOException {
            RenewResponse.Builder builder = new RenewResponse.Builder();
            long token = reader.beginMessage();

            while(true) {
                // nextTag returns -1 once this message's bytes are used up, and endMessage then
                // closes the scope opened by beginMessage. If a tag appears twice, the setter
                // keeps the later value.
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        builder.setCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        builder.setReason(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setExpired(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setCurrentTime(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and stored, so it survives a decode and re-encode round trip.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * Rebuilds the message through newBuilder with the unknown fields cleared and the four
         * known fields unchanged.
         */
        public RenewResponse redact(RenewResponse value) {
            RenewResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RenewResponse, RenewResponse.Builder> {
        public Integer code;
        public String reason;
        public String expired;
        public String current_time;

        public RenewResponse.Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public RenewResponse.Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public RenewResponse.Builder setExpired(String expired) {
            this.expired = expired;
            return this;
        }

        public RenewResponse.Builder setCurrentTime(String current_time) {
            this.current_time = current_time;
            return this;
        }

        /**
         * Builds without validation, so any field, including code, may come out null.
         */
        public RenewResponse build() {
            return new RenewResponse(this.code, this.reason, this.expired, this.current_time, super.buildUnknownFields());
        }
    }
}
