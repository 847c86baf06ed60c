/*
 * Holds one optional unsigned 64-bit expire_interval (protobuf tag 4) as an immutable Wire message
 * and converts it to and from protobuf bytes. toByteArray and parseFrom both go through the shared
 * ADAPTER. Its decode fills a Builder and calls build, so parsed instances and hand-built ones
 * both end in the two-argument constructor. Tags the adapter does not model are kept as raw
 * unknownFields bytes, written back after tag 4 on encode, and counted by equals and hashCode.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class SecretChatExtInfo
        extends Message<SecretChatExtInfo, SecretChatExtInfo.Builder> {
    public static final ProtoAdapter<SecretChatExtInfo> ADAPTER = new ProtoAdapter_SecretChatExtInfo();
    /**
     * Value that getExpireInterval reports when the field is absent; the field itself stays null,
     * so encode writes nothing for it rather than a 0.
     */
    public static final Long DEFAULT_EXPIRE_INTERVAL = Long.valueOf(0L);
    private static final long serialVersionUID = 0L;
    /**
     * Null means tag 4 was absent; as a UINT64 held in a signed Long, wire values above
     * Long.MAX_VALUE read back as negative numbers.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long expire_interval;

    public SecretChatExtInfo(Long expire_interval) {
        this(expire_interval, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags not modeled here, so they survive a decode and
     * re-encode unchanged.
     */
    public SecretChatExtInfo(Long expire_interval, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.expire_interval = expire_interval;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.expire_interval = this.expire_interval;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SecretChatExtInfo)) {
            return false;
        }
        SecretChatExtInfo info = (SecretChatExtInfo) other;
        // Unknown bytes count toward equality, so two instances with the same expire_interval but
        // different unparsed tags are unequal; Internal.equals treats two nulls as equal.
        if ((!unknownFields().equals(info.unknownFields())) || (!com.squareup.wire.internal.Internal.equals(this.expire_interval, info.expire_interval))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not yet computed,
        // so a hash that really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode() * 37 + (this.expire_interval != null ? this.expire_interval.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.expire_interval != null) {
            builder.append(", expire_interval=");
            builder.append(this.expire_interval);
        }
        // Each present field is appended with a leading ", ", and those first two characters are
        // then replaced by the prefix: expire_interval 30 gives
        // "SecretChatExtInfo{expire_interval=30}". With nothing set, replace clamps its end to the
        // empty length, giving "SecretChatExtInfo{}".
        return builder.replace(0, 2, "SecretChatExtInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SecretChatExtInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Long getExpireInterval() {
        // An absent field and an explicit 0 both read as 0 here; hasExpireInterval tells them
        // apart.
        if (this.expire_interval == null) {
            return DEFAULT_EXPIRE_INTERVAL;
        }
        return this.expire_interval;
    }

    public boolean hasExpireInterval() {
        return this.expire_interval != null;
    }

    private static final class ProtoAdapter_SecretChatExtInfo
            extends ProtoAdapter<SecretChatExtInfo> {
        public ProtoAdapter_SecretChatExtInfo() {
            // LENGTH_DELIMITED makes an enclosing message write this one as a length-prefixed
            // field.
            super(FieldEncoding.LENGTH_DELIMITED, SecretChatExtInfo.class);
        }

        @Override
        public int encodedSize(SecretChatExtInfo info) {
            // Must add up exactly what encode writes; a null field contributes 0 bytes, just as
            // encode writes nothing for it.
            return ProtoAdapter.UINT64.encodedSizeWithTag(4, info.expire_interval) + info.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SecretChatExtInfo info)
                throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, info.expire_interval);
            writer.writeBytes(info.unknownFields());
        }

        @Override
        public SecretChatExtInfo decode(ProtoReader reader)
                throws IOException {
            SecretChatExtInfo.Builder builder = new SecretChatExtInfo.Builder();
            // The token must go back to endMessage after nextTag returns -1, which marks the end
            // of this message's bytes.
            long token = reader.beginMessage();
            int tag;
            for (; ; ) {
                tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any tag other than 4 is read in its own wire encoding and kept verbatim
                        // as an unknown field.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    case 4:
                        // If tag 4 appears more than once, the later value overwrites the earlier
                        // one.
                        builder.setExpireInterval(ProtoAdapter.UINT64.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SecretChatExtInfo redact(SecretChatExtInfo info) {
            SecretChatExtInfo.Builder builder = info.newBuilder();
            // Only unknown fields are dropped; expire_interval is kept as is.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<SecretChatExtInfo, Builder> {
        public Long expire_interval;

        public Builder setExpireInterval(Long expire_interval) {
            this.expire_interval = expire_interval;
            return this;
        }

        @Override
        public SecretChatExtInfo build() {
            // Unset fields stay null; buildUnknownFields packs whatever addUnknownField collected.
            return new SecretChatExtInfo(this.expire_interval, super.buildUnknownFields());
        }
    }
}
