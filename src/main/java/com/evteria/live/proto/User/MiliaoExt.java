/*
 * Holds an optional unsigned 32-bit age (tag 1) and an optional nested UserInfoExtension (tag 2)
 * as an immutable Wire protobuf message, and converts it to and from bytes through the shared
 * ADAPTER. Instances come from the constructors, from Builder.build, or from the adapter's decode,
 * which fills a Builder field by field. newBuilder copies an instance back into a Builder for
 * edits. Unset fields stay null, and the getters substitute defaults while the has-methods report
 * presence. Unrecognized tags read during decode are kept as unknown fields and written back after
 * the known fields on encode.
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

public final class MiliaoExt
        extends Message<MiliaoExt, MiliaoExt.Builder> {
    /**
     * One adapter instance is handed to the base Message in every constructor and is used by
     * toByteArray and parseFrom.
     */
    public static final ProtoAdapter<MiliaoExt> ADAPTER = new MiliaoExtAdapter();
    public static final Integer DEFAULT_AGE = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer age;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.User.UserInfoExtension#ADAPTER")
    public final UserInfoExtension userExt;

    public MiliaoExt(Integer age, UserInfoExtension userExt) {
        // Starts with no unknown fields; the three-argument form keeps bytes carried over from
        // decoding or from a builder.
        this(age, userExt, ByteString.EMPTY);
    }

    public MiliaoExt(Integer age, UserInfoExtension userExt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.age = age;
        this.userExt = userExt;
    }

    @Override
    public Builder newBuilder() {
        // Copies the field references and unknown fields into a new Builder, so edits to the
        // builder never alter this instance; the userExt object itself is shared, not cloned.
        Builder builder = new Builder();
        builder.age = this.age;
        builder.userExt = this.userExt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiliaoExt)) {
            return false;
        }
        MiliaoExt ext = (MiliaoExt) other;
        // Unknown fields take part in equality, so messages with the same age and userExt but
        // different unrecognized tags are unequal; Internal.equals treats two nulls as equal.
        return (unknownFields().equals(ext.unknownFields())) && (Internal.equals(this.age, ext.age)) && (Internal.equals(this.userExt, ext.userExt));
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class's hashCode field with 0 meaning not yet computed,
        // so a message whose hash really is 0 recomputes it on every call.
        int cached = this.hashCode;
        int result = cached;
        if (cached == 0) {
            int unknownHash = unknownFields().hashCode();
            int fieldHash;
            if (this.age != null) {
                fieldHash = this.age.hashCode();
            } else {
                fieldHash = 0;
            }
            // Folds fields as h * 37 + next in the order unknownFields, age, userExt, with null
            // counting as 0; for example, unknown hash 1, age 5 and no userExt give (1*37+5)*37 =
            // 1554 as the result.
            int partial = (unknownHash * 37 + fieldHash) * 37;
            if (this.userExt != null) {
                fieldHash = this.userExt.hashCode();
            } else {
                fieldHash = 0;
            }
            result = fieldHash + partial;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.age != null) {
            builder.append(", age=").append(this.age);
        }
        if (this.userExt != null) {
            builder.append(", userExt=").append(this.userExt);
        }
        // Each present field was appended with a leading ", " and this swaps the first separator
        // for the prefix, so ", age=3" becomes "MiliaoExt{age=3}"; with nothing set the end index
        // is clamped and the result is "MiliaoExt{}".
        builder.replace(0, 2, "MiliaoExt{");
        builder.append('}');
        return builder.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MiliaoExt parseFrom(byte[] bytes)
            throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getAge() {
        if (this.age == null) {
            // Absent age reads as 0, so use hasAge to tell an explicit 0 from a missing field.
            return Integer.valueOf(0);
        }
        return this.age;
    }

    public UserInfoExtension getUserExt() {
        if (this.userExt == null) {
            // Builds a fresh empty UserInfoExtension on each call while unset, so callers should
            // not rely on getting the same instance twice.
            return new UserInfoExtension.Builder().build();
        }
        return this.userExt;
    }

    public boolean hasAge() {
        return this.age != null;
    }

    public boolean hasUserExt() {
        return this.userExt != null;
    }

    public static final class Builder
            extends Message.Builder<MiliaoExt, Builder> {
        public Integer age;
        public UserInfoExtension userExt;

        public Builder setAge(Integer age) {
            this.age = age;
            return this;
        }

        public Builder setUserExt(UserInfoExtension userExt) {
            this.userExt = userExt;
            return this;
        }

        @Override
        public MiliaoExt build() {
            // Unknown fields collected on this builder, for example by decode, are carried into
            // the new message.
            return new MiliaoExt(this.age, this.userExt, super.buildUnknownFields());
        }
    }

    private static final class MiliaoExtAdapter
            extends ProtoAdapter<MiliaoExt> {
        public MiliaoExtAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MiliaoExt.class);
        }

        @Override
        public int encodedSize(MiliaoExt value) {
            // Must agree with encode byte for byte: tag 1, tag 2, then the raw unknown-field
            // bytes; a null field adds nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.age) + UserInfoExtension.ADAPTER.encodedSizeWithTag(2, value.userExt) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiliaoExt value)
                throws IOException {
            // Known fields go out in tag order and unknown fields are appended verbatim, so a
            // decode-then-encode round trip keeps tags this class does not recognize.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.age);
            UserInfoExtension.ADAPTER.encodeWithTag(writer, 2, value.userExt);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiliaoExt decode(ProtoReader reader)
                throws IOException {
            MiliaoExt.Builder builder = new MiliaoExt.Builder();
            // The token from beginMessage must be handed back to endMessage after the loop;
            // nextTag returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any tag other than 1 or 2 is read with the raw adapter for its wire type
                        // and stored rather than dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    }
                    case 1: {

                        // If tag 1 appears more than once, setAge overwrites, so the last value
                        // read wins.
                        builder.setAge(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 2: {

                        builder.setUserExt(UserInfoExtension.ADAPTER.decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MiliaoExt redact(MiliaoExt value) {
            // Redaction recurses into userExt and discards unknown fields, while age is kept.
            MiliaoExt.Builder builder = value.newBuilder();
            if (builder.userExt != null) {
                builder.userExt = UserInfoExtension.ADAPTER.redact(builder.userExt);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

}
