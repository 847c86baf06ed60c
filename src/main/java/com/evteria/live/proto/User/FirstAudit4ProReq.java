/*
 * Defines an immutable protobuf request message, built on the Wire runtime, that carries a
 * required unsigned 64-bit zuid and two optional strings, headurl and nickname. Callers fill a
 * Builder, whose build() rejects a missing zuid, then call toByteArray(), which runs the nested
 * adapter's encode to write tags 1 to 3 followed by any unknown fields. Decoding runs the other
 * way: the adapter reads tags into a fresh Builder and ends with the same build() check, so bytes
 * without tag 1 cannot be decoded. The one ADAPTER instance computes size, encodes, decodes and
 * redacts.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FirstAudit4ProReq extends Message<FirstAudit4ProReq, FirstAudit4ProReq.Builder> {
    /**
     * Passed to the Message superclass by the constructor and used by toByteArray for encoding.
     */
    public static final ProtoAdapter<FirstAudit4ProReq> ADAPTER = new ProtoAdapter_FirstAudit4ProReq();

    public static final Long DEFAULT_ZUID = 0L;

    public static final String DEFAULT_HEADURL = "";

    public static final String DEFAULT_NICKNAME = "";

    private static final long serialVersionUID = 0L;

    /**
     * Required: build() throws when it is null, and equals and hashCode call methods on it
     * directly.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long zuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String headurl;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;

    /**
     * Shortcut with no unknown fields; unlike build(), it does not check that zuid is set.
     */
    public FirstAudit4ProReq(Long zuid, String headurl, String nickname) {
        this(zuid, headurl, nickname, ByteString.EMPTY);
    }

    public FirstAudit4ProReq(Long zuid, String headurl, String nickname, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.headurl = headurl;
        this.nickname = nickname;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = zuid;
        builder.headurl = headurl;
        builder.nickname = nickname;
        // Carrying the unknown fields over means newBuilder().build() gives a message equal to
        // this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof FirstAudit4ProReq)) return false;
        FirstAudit4ProReq o = (FirstAudit4ProReq) other;
        // Unknown fields take part in equality, so two messages with the same three fields but
        // different extra tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && zuid.equals(o.zuid)
                && Internal.equals(headurl, o.headurl)
                && Internal.equals(nickname, o.nickname);
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
        // true hash of 0 is just recomputed on each call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + zuid.hashCode();
            result = result * 37 + (headurl != null ? headurl.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", zuid=").append(zuid);
        if (headurl != null) builder.append(", headurl=").append(headurl);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        // The leading ", " is swapped for the class name, so zuid 5 and nickname "a" give
        // "FirstAudit4ProReq{zuid=5, nickname=a}".
        return builder.replace(0, 2, "FirstAudit4ProReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<FirstAudit4ProReq, Builder> {
        public Long zuid;

        public String headurl;

        public String nickname;

		public Builder() {
		}

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setHeadurl(String headurl) {
            this.headurl = headurl;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        @Override
        public FirstAudit4ProReq build() {
            // Both direct building and decoding pass through this check, so every built instance
            // has a non-null zuid.
            if (zuid == null) {
                throw Internal.missingRequiredFields(zuid, "zuid");
            }
            return new FirstAudit4ProReq(zuid, headurl, nickname, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_FirstAudit4ProReq extends ProtoAdapter<FirstAudit4ProReq> {
        ProtoAdapter_FirstAudit4ProReq() {
            super(FieldEncoding.LENGTH_DELIMITED, FirstAudit4ProReq.class);
        }

        @Override
        public int encodedSize(FirstAudit4ProReq value) {
            // Must count the same fields that encode writes; Wire counts a null optional field as
            // zero bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.headurl)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FirstAudit4ProReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.headurl);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            // Unknown fields were kept as raw tagged bytes, so writing them last reproduces tags
            // this class does not know.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FirstAudit4ProReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of the message; a repeated tag overwrites the earlier
            // value, so the last one wins.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setZuid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 2: builder.setHeadurl(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setNickname(ProtoAdapter.STRING.decode(reader)); break;
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unknown tags are read raw with their wire encoding and kept on the
                        // builder instead of being dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 never appeared, because build() requires zuid.
            return builder.build();
        }

        @Override
        public FirstAudit4ProReq redact(FirstAudit4ProReq value) {
            Builder builder = value.newBuilder();
            // Only the unknown fields are removed; zuid, headurl and nickname are kept as they
            // are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
