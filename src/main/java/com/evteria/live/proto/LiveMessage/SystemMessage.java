/*
 * Holds one protobuf message with four optional fields: a sender id, a text and two uint64 times.
 * It converts the message to and from bytes with the Wire library. The nested Adapter does the
 * byte work. Encode writes the set fields in tag order and then any unknown bytes. Decode reads
 * tags until the message ends and fills a Builder, whose build produces the immutable instance.
 * newBuilder copies an instance back into a Builder for edits. The get methods substitute zero or
 * an empty string for unset fields, and the has methods tell unset fields apart from set ones.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Immutable: every field is final and null means the field was absent from the input or never set;
 * the inherited unknown fields travel with the instance into equals, hashCode and encode.
 */
public final class SystemMessage extends com.squareup.wire.Message<SystemMessage, SystemMessage.Builder> {
    /**
     * One codec shared by every instance; it is assigned in the static block and the constructor
     * passes it to the base class, so it has to exist before any instance is built.
     */
    public static final ProtoAdapter<SystemMessage> ADAPTER;
    public static final String DEFAULT_CONTENT = "";
    public static final Long DEFAULT_END_TIME;
    public static final Long DEFAULT_FROM_USER;
    public static final Long DEFAULT_START_TIME;
    private static final long serialVersionUID = 0L;
    /**
     * Tags 1 to 4 are the field numbers on the wire and must match the peer's schema; Java has no
     * unsigned long, so a uint64 above Long.MAX_VALUE reads back as a negative Long.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long end_time;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from_user;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start_time;

    private static final class Adapter extends ProtoAdapter<SystemMessage> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SystemMessage.class);
        }

        @Override
        public int encodedSize(SystemMessage value) {
            // Counts each field with its tag plus the raw unknown bytes; the total serves as this
            // message's length when it is nested, so it has to agree with what encode writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_user) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.content)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.start_time)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.end_time) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SystemMessage value) throws IOException {
            // Only null fields are skipped; a field set to 0 or to an empty string is still
            // written, which lets the receiving side's has methods see it as present.
            if (value.from_user != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_user);
            }
            if (value.content != null) {
                ProtoAdapter.STRING.encodeWithTag(writer, 2, value.content);
            }
            if (value.start_time != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.start_time);
            }
            if (value.end_time != null) {
                ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.end_time);
            }
            // Unknown fields go last, as the raw tagged bytes captured by decode, so unrecognized
            // data survives a decode and re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SystemMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The same token must be handed to endMessage so the reader knows where this message's
            // bytes stop, which matters when it sits inside another message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means this message's bytes are used up; any field never seen stays null in
                // the built result.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A tag seen twice is not an error: the setter overwrites, so the last
                        // value read wins.
                        builder.setFromUser(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setStartTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setEndTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The wire type is peeked first so the raw adapter consumes exactly one
                        // value of that type, and the value is stored under its tag for encode to
                        // write back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SystemMessage redact(SystemMessage value) {
            // Every known field is kept and only the unknown bytes are dropped.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of the message; its public fields can be set directly or through the
     * chaining setters, and build snapshots them into a new instance.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<SystemMessage, Builder> {
        public String content;
        public Long end_time;
        public Long from_user;
        public Long start_time;

        public Builder setFromUser(Long from_user) {
            this.from_user = from_user;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public Builder setStartTime(Long start_time) {
            this.start_time = start_time;
            return this;
        }

        public Builder setEndTime(Long end_time) {
            this.end_time = end_time;
            return this;
        }

        @Override
        public SystemMessage build() {
            // No field is required, so even an empty builder builds; buildUnknownFields supplies
            // whatever decode or newBuilder added.
            return new SystemMessage(this.from_user, this.content, this.start_time, this.end_time, super.buildUnknownFields());
        }
    }

    public SystemMessage(Long from_user, String content, Long start_time, Long end_time) {
        // For instances made in code rather than decoded, so no unknown bytes are carried.
        this(from_user, content, start_time, end_time, ByteString.EMPTY);
    }

    public SystemMessage(Long from_user, String content, Long start_time, Long end_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_user = from_user;
        this.content = content;
        this.start_time = start_time;
        this.end_time = end_time;
    }

    @Override
    public Builder newBuilder() {
        // Copies the field references and unknown bytes, so calling build on an unchanged builder
        // yields an instance equal to this one.
        Builder builder = new Builder();
        builder.from_user = this.from_user;
        builder.content = this.content;
        builder.start_time = this.start_time;
        builder.end_time = this.end_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SystemMessage)) {
            return false;
        }
        SystemMessage o = (SystemMessage) other;
        // Unknown bytes count toward equality, so two messages with the same four fields but
        // different unrecognized data are unequal.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.from_user, o.from_user) && Internal.equals(this.content, o.content) && Internal.equals(this.start_time, o.start_time) && Internal.equals(this.end_time, o.end_time))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The base class caches the hash in hashCode, where 0 means not yet computed, so a hash
        // that happens to be 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies by 37 and adds the next field's hash, or 0 when null; with only
        // from_user = 5 set (Long's hash of 5 is 5) and unknown-field hash U, the result is (U*37
        // + 5)*37*37*37.
        int hashCode = (((((((unknownFields().hashCode() * 37) + (this.from_user != null ? this.from_user.hashCode() : 0)) * 37) + (this.content != null ? this.content.hashCode() : 0)) * 37) + (this.start_time != null ? this.start_time.hashCode() : 0)) * 37) + (this.end_time != null ? this.end_time.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is prefixed with a comma and space, including the first.
        if (this.from_user != null) {
            builder.append(", from_user=");
            builder.append(this.from_user);
        }
        if (this.content != null) {
            builder.append(", content=");
            builder.append(this.content);
        }
        if (this.start_time != null) {
            builder.append(", start_time=");
            builder.append(this.start_time);
        }
        if (this.end_time != null) {
            builder.append(", end_time=");
            builder.append(this.end_time);
        }
        // replace swaps the first two characters for the type name, so from_user 7 and content hi
        // give SystemMessage{from_user=7, content=hi}; with nothing set the builder is empty,
        // replace clamps its end to length 0, and the result is SystemMessage{}.
        return builder.replace(0, 2, "SystemMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SystemMessage parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed bytes; fields missing from the input stay null.
        return ADAPTER.decode(data);
    }

    static {
        ADAPTER = new Adapter();
        // Boxed zeros returned by the getters whenever a field is null.
        DEFAULT_FROM_USER = Long.valueOf(0);
        DEFAULT_START_TIME = Long.valueOf(0);
        DEFAULT_END_TIME = Long.valueOf(0);
    }

    public Long getFromUser() {
        // An unset from_user and an explicit 0 both return 0 here; hasFromUser tells them apart.
        if (this.from_user == null) {
            return DEFAULT_FROM_USER;
        }
        return this.from_user;
    }

    public String getContent() {
        if (this.content == null) {
            return "";
        }
        return this.content;
    }

    public Long getStartTime() {
        if (this.start_time == null) {
            return DEFAULT_START_TIME;
        }
        return this.start_time;
    }

    public Long getEndTime() {
        if (this.end_time == null) {
            return DEFAULT_END_TIME;
        }
        return this.end_time;
    }

    /**
     * True whenever the field was set or decoded, even to 0 or an empty string, because only null
     * means absent.
     */
    public boolean hasFromUser() {
        return this.from_user != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    public boolean hasStartTime() {
        return this.start_time != null;
    }

    public boolean hasEndTime() {
        return this.end_time != null;
    }
}
