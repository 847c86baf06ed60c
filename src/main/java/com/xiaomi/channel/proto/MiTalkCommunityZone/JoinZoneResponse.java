/*
 * Defines the reply to a zone-join request: a single unsigned 32-bit retCode at tag 1, encoded and
 * decoded by the nested Wire adapter. Callers decode a reply with parseFrom and read the code
 * through getRetCode, which falls back to 0, or call hasRetCode to tell a missing code from one
 * that was sent. Builder.build() does not check for a missing retCode, so a decoded reply without
 * tag 1 still yields a message whose field is null.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 * 加入zone的返回
 */
public final class JoinZoneResponse extends Message<JoinZoneResponse, JoinZoneResponse.Builder> {
    public static final ProtoAdapter<JoinZoneResponse> ADAPTER = new ProtoAdapter_JoinZoneResponse();

    private static final long serialVersionUID = 0L;

    /**
     * This is the value getRetCode returns when retCode is null.
     */
    public static final Integer DEFAULT_RETCODE = 0;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    public JoinZoneResponse(Integer retCode) {
        this(retCode, ByteString.EMPTY);
    }

    /**
     * Builder.build() and parseFrom both end up here, so retCode may be null at this point.
     */
    public JoinZoneResponse(Integer retCode, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof JoinZoneResponse)) return false;
        JoinZoneResponse o = (JoinZoneResponse) other;
        // A null retCode is handled here and in hashCode().
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // hashCode is the inherited cache, with 0 meaning not yet computed; if the unknown
            // bytes hash to h and retCode is 3, the result is h * 37 + 3.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=").append(retCode);
        // The leading ", " is replaced by the prefix, so retCode 3 prints as
        // JoinZoneResponse{retCode=3} and a null one as JoinZoneResponse{retCode=null}.
        return builder.replace(0, 2, "JoinZoneResponse{").append('}').toString();
    }

    public static final JoinZoneResponse parseFrom(byte[] data) throws IOException {
        // Malformed input surfaces as IOException; a missing tag 1 does not, because build()
        // accepts null.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Returns 0 for an absent code, and a caller can only tell that apart from a sent 0 by
        // calling hasRetCode.
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        } else {
            return this.retCode;
        }
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public static final class Builder extends Message.Builder<JoinZoneResponse, Builder> {
        public Integer retCode;

        public Builder() {
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        @Override
        public JoinZoneResponse build() {
            return new JoinZoneResponse(retCode, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_JoinZoneResponse extends ProtoAdapter<JoinZoneResponse> {
        public ProtoAdapter_JoinZoneResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, JoinZoneResponse.class);
        }

        @Override
        public int encodedSize(JoinZoneResponse value) {
            // Wire writes nothing for a null value, so a reply without retCode encodes to just its
            // unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, JoinZoneResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public JoinZoneResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Reads until nextTag returns -1; a repeated tag 1 keeps the last value, and other
            // tags are stored raw as unknown fields.
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public JoinZoneResponse redact(JoinZoneResponse value) {
            // Only the unknown fields are dropped; retCode carries no redaction mark and is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
