/*
 * Holds one protobuf message made of a string id, two unsigned 64-bit times and two nested
 * UserSessionInfo messages, using the Wire runtime. Values go into Builder, and build() turns them
 * into a fixed instance. toByteArray and parseFrom pass through the shared ADAPTER, whose decode
 * fills a fresh Builder tag by tag. Any field missing from the input stays null, so the get
 * methods supply defaults and the has methods report whether the field was present. Tags the
 * adapter does not know are kept as raw bytes and written back out on encode.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GreetSession extends Message<GreetSession, GreetSession.Builder> {
    /**
     * Single shared codec; the constructor hands it to the Message superclass, so encoding,
     * decoding and the Wire runtime all reach the schema through this one instance.
     */
    public static final ProtoAdapter<GreetSession> ADAPTER = new ProtoAdapter_GreetSession();

    private static final long serialVersionUID = 0;

    /**
     * Returned only by the getters when a field is null; encode writes the field values and never
     * these constants.
     */
    public static final String DEFAULT_SEESION_ID = "";
    public static final Long DEFAULT_PUBTIME = 0L;
    public static final Long DEFAULT_EXPTIME = 0L;

    /**
     * Tag numbers here must match encodedSize, encode and decode below, or bytes written by one
     * side are misread by the other.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String seesion_id;

    /**
     * The UINT64 adapter reads into a signed Long, so a wire value above Long.MAX_VALUE comes out
     * negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long pubTime;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long expTime;

    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.UserSessionInfo#ADAPTER")
    public final UserSessionInfo smaller;

    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.UserSessionInfo#ADAPTER")
    public final UserSessionInfo biger;

    public GreetSession(String seesion_id, Long pubTime, Long expTime, UserSessionInfo smaller, UserSessionInfo biger) {
        this(seesion_id, pubTime, expTime, smaller, biger, ByteString.EMPTY);
    }

    /**
     * Every field may be null, meaning absent, and nothing is checked; unknownFields carries the
     * raw bytes of unrecognised tags so encode can write them back.
     */
    public GreetSession(String seesion_id, Long pubTime, Long expTime, UserSessionInfo smaller, UserSessionInfo biger, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.seesion_id = seesion_id;
        this.pubTime = pubTime;
        this.expTime = expTime;
        this.smaller = smaller;
        this.biger = biger;
    }

    @Override
    public Builder newBuilder() {
        // Copies the field references and unknown fields, so changes made on the builder leave
        // this instance untouched.
        final Builder builder = new Builder();
        builder.seesion_id = this.seesion_id;
        builder.pubTime = this.pubTime;
        builder.expTime = this.expTime;
        builder.smaller = this.smaller;
        builder.biger = this.biger;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GreetSession)) return false;
        GreetSession o = (GreetSession) other;
        // Unknown fields are compared too, so two messages with identical known fields but
        // different extra tags are unequal.
        return this.unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.seesion_id, o.seesion_id)
                && com.squareup.wire.internal.Internal.equals(this.pubTime, o.pubTime)
                && com.squareup.wire.internal.Internal.equals(this.expTime, o.expTime)
                && com.squareup.wire.internal.Internal.equals(this.smaller, o.smaller)
                && com.squareup.wire.internal.Internal.equals(this.biger, o.biger);
    }

    @Override
    public int hashCode() {
        // The result is cached in the hashCode field inherited from Message, with 0 meaning not
        // yet computed, so a hash that really is 0 is recomputed on every call. Each step
        // multiplies by 37 and adds the next field's hash, or 0 for a null field.
        int result = hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (seesion_id != null ? seesion_id.hashCode() : 0);
            result = result * 37 + (pubTime != null ? pubTime.hashCode() : 0);
            result = result * 37 + (expTime != null ? expTime.hashCode() : 0);
            result = result * 37 + (smaller != null ? smaller.hashCode() : 0);
            result = result * 37 + (biger != null ? biger.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        if (seesion_id != null) builder.append(", seesion_id=").append(seesion_id);
        if (pubTime != null) builder.append(", pubTime=").append(pubTime);
        if (expTime != null) builder.append(", expTime=").append(expTime);
        if (smaller != null) builder.append(", smaller=").append(smaller);
        if (biger != null) builder.append(", biger=").append(biger);
        // Each present field is prefixed with ", " and the first two characters are replaced by
        // the class name, so pubTime = 7 alone gives GreetSession{pubTime=7}, and with nothing set
        // the empty buffer becomes GreetSession{}.
        return builder.replace(0, 2, "GreetSession{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GreetSession parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Mutable holder with public fields; build() does no validation, so any field left unset comes
     * out null.
     */
    public static final class Builder extends Message.Builder<GreetSession, Builder> {
        public String seesion_id;

        public Long pubTime;

        public Long expTime;

        public UserSessionInfo smaller;

        public UserSessionInfo biger;

        public Builder() {
        }

        public Builder setSeesionId(String seesion_id) {
            this.seesion_id = seesion_id;
            return this;
        }

        public Builder setPubTime(Long pubTime) {
            this.pubTime = pubTime;
            return this;
        }

        public Builder setExpTime(Long expTime) {
            this.expTime = expTime;
            return this;
        }

        public Builder setSmaller(UserSessionInfo smaller) {
            this.smaller = smaller;
            return this;
        }

        public Builder setBiger(UserSessionInfo biger) {
            this.biger = biger;
            return this;
        }

        @Override
        public GreetSession build() {
            return new GreetSession(seesion_id, pubTime, expTime, smaller, biger, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GreetSession extends ProtoAdapter<GreetSession> {
        public ProtoAdapter_GreetSession() {
            // LENGTH_DELIMITED makes an enclosing message write this one with a length prefix.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GreetSession.class);
        }

        @Override
        public int encodedSize(GreetSession value) {
            // Wire counts a null field as 0 bytes, so absent fields add nothing; the sum must
            // equal exactly what encode writes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.seesion_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.pubTime)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.expTime)
                    + UserSessionInfo.ADAPTER.encodedSizeWithTag(4, value.smaller)
                    + UserSessionInfo.ADAPTER.encodedSizeWithTag(5, value.biger)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GreetSession value) throws IOException {
            // Known tags are written in ascending order with null fields skipped, and the
            // preserved unknown bytes follow them.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.seesion_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.pubTime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.expTime);
            UserSessionInfo.ADAPTER.encodeWithTag(writer, 4, value.smaller);
            UserSessionInfo.ADAPTER.encodeWithTag(writer, 5, value.biger);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GreetSession decode(ProtoReader reader) throws IOException {
            final GreetSession.Builder builder = new GreetSession.Builder();
            // beginMessage and endMessage bound the read to this message, so the nested decodes
            // for tags 4 and 5 stop at their own end.
            final long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If a tag repeats, the setter runs again and the later value replaces the
                        // earlier one.
                        builder.setSeesionId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setPubTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setExpTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setSmaller(UserSessionInfo.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setBiger(UserSessionInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read in their raw wire encoding and stored, so a
                        // round trip through this class keeps fields it does not define.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GreetSession redact(GreetSession value) {
            // Nested messages are redacted through their own adapter; the scalar fields are copied
            // unchanged and only the unknown fields are dropped.
            Builder builder = value.newBuilder();
            if (builder.smaller != null) builder.smaller = UserSessionInfo.ADAPTER.redact(builder.smaller);
            if (builder.biger != null) builder.biger = UserSessionInfo.ADAPTER.redact(builder.biger);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public String getSeesionId() {
        return this.seesion_id == null ? DEFAULT_SEESION_ID : this.seesion_id;
    }

    public Long getPubTime() {
        return this.pubTime == null ? DEFAULT_PUBTIME : this.pubTime;
    }

    public Long getExpTime() {
        return this.expTime == null ? DEFAULT_EXPTIME : this.expTime;
    }

    public UserSessionInfo getSmaller() {
        // When the field is absent, a fresh empty UserSessionInfo is built on each call, so this
        // getter does not return null but two calls give distinct objects; use hasSmaller to tell
        // absent from empty.
        return this.smaller == null ? new UserSessionInfo.Builder().build() : this.smaller;
    }

    public UserSessionInfo getBiger() {
        return this.biger == null ? new UserSessionInfo.Builder().build() : this.biger;
    }

    /**
     * The has methods only test for null, so a field set explicitly to its default, such as
     * pubTime = 0, still counts as present and is still encoded.
     */
    public boolean hasSeesionId() {
        return this.seesion_id != null;
    }

    public boolean hasPubTime() {
        return this.pubTime != null;
    }

    public boolean hasExpTime() {
        return this.expTime != null;
    }

    public boolean hasSmaller() {
        return this.smaller != null;
    }

    public boolean hasBiger() {
        return this.biger != null;
    }
}
