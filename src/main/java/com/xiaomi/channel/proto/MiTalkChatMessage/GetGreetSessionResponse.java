/*
 * Defines an immutable Wire protobuf response holding a uint32 result code (tag 1) and a nested
 * GreetSession (tag 2), with unrecognized tags kept as raw bytes. parseFrom hands bytes to the
 * nested adapter, which reads tags into a Builder and delegates tag 2 to GreetSession's own
 * adapter before calling build(). The encoder writes ret, then the nested session, then the
 * preserved bytes. The get accessors return defaults for absent fields, and the has methods report
 * presence.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetGreetSessionResponse extends Message<GetGreetSessionResponse, GetGreetSessionResponse.Builder> {
    public static final ProtoAdapter<GetGreetSessionResponse> ADAPTER = new ProtoAdapter_GetGreetSessionResponse();
    /**
     * getRet returns this when tag 1 was absent, so hasRet is the only way to tell an absent ret
     * from an explicit 0.
     */
    public static final Integer DEFAULT_RET = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;
    /**
     * The nested session is held by reference and is null when tag 2 was not present.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.GreetSession#ADAPTER")
    public final GreetSession session_info;

    public GetGreetSessionResponse(Integer ret, GreetSession session_info) {
        this(ret, session_info, ByteString.EMPTY);
    }

    /**
     * Values are stored as given; null marks a field absent and the encoder skips it.
     */
    public GetGreetSessionResponse(Integer ret, GreetSession session_info, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.session_info = session_info;
    }

    @Override
    public Builder newBuilder() {
        // The builder shares the same GreetSession object and copies the unknown bytes, so
        // rebuilding preserves them.
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.session_info = this.session_info;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetGreetSessionResponse)) {
            return false;
        }
        GetGreetSessionResponse o = (GetGreetSessionResponse) other;
        // Unknown fields take part in equality alongside ret and session_info.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.session_info, o.session_info)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int i;
        // This stays 0 when session_info is null, so an absent session contributes nothing beyond
        // the multiplication by 37.
        int sessionInfoHash = 0;
        int result = this.hashCode;
        // 0 doubles as "not cached", so a genuine hash of 0 is recomputed on each call.
        if (result != 0) {
            return result;
        }
        // For example, with unknown-field hash h, ret=2 and no session, the result is
        // (h*37+2)*37+0.
        result = (unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0);
        i = result * 37;
        if (this.session_info != null) {
            sessionInfoHash = this.session_info.hashCode();
        }
        result = i + sessionInfoHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        if (this.session_info != null) {
            builder.append(", session_info=").append(this.session_info);
        }
        // Replacing the first ", " with the class name gives GetGreetSessionResponse{} when both
        // fields are absent.
        return builder.replace(0, 2, "GetGreetSessionResponse{").append('}').toString();
    }

    public static final GetGreetSessionResponse parseFrom(byte[] data) throws IOException {
        // A malformed payload, including a malformed nested session, raises an IOException from
        // the adapter.
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_GetGreetSessionResponse extends ProtoAdapter<GetGreetSessionResponse> {
        public ProtoAdapter_GetGreetSessionResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetGreetSessionResponse.class);
        }

        @Override
        public int encodedSize(GetGreetSessionResponse value) {
            // The nested session's size comes from GreetSession's adapter and includes its tag and
            // length prefix; this must match what encode writes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + GreetSession.ADAPTER.encodedSizeWithTag(2, value.session_info)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetGreetSessionResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            // The session is written as a length-delimited nested message after ret; a null
            // session writes nothing.
            GreetSession.ADAPTER.encodeWithTag(writer, 2, value.session_info);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetGreetSessionResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token scopes reading to this message's bytes, and nextTag returns -1 when they
            // run out.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A repeated tag replaces the earlier value, so the last session seen wins.
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setSessionInfo(GreetSession.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unknown tag is read raw according to its wire type and retained for
                        // re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetGreetSessionResponse redact(GetGreetSessionResponse value) {
            // The nested session is redacted through its own adapter and unknown fields are
            // cleared; ret is unchanged.
            Builder builder = value.newBuilder();
            if (builder.session_info != null) {
                builder.session_info = GreetSession.ADAPTER.redact(builder.session_info);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public GreetSession getSessionInfo() {
        // When absent, this builds a new empty GreetSession on each call instead of returning
        // null.
        return this.session_info == null ? new GreetSession.Builder().build() : this.session_info;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasSessionInfo() {
        return this.session_info != null;
    }

    /**
     * A mutable builder; redact assigns session_info directly rather than through the setter.
     */
    public static final class Builder extends Message.Builder<GetGreetSessionResponse, Builder> {
        public Integer ret;
        public GreetSession session_info;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setSessionInfo(GreetSession session_info) {
            this.session_info = session_info;
            return this;
        }

        @Override
        public GetGreetSessionResponse build() {
            // Nothing is validated, so ret or session_info may still be null in the result.
            return new GetGreetSessionResponse(this.ret, this.session_info, super.buildUnknownFields());
        }
    }
}
