/*
 * Wraps an age and a nested UserInfoExtension message into one protobuf message and encodes or
 * decodes it with Wire. Decoding walks the tags, reading tag 1 as a uint32 age and handing tag 2
 * to UserInfoExtension.ADAPTER, so the nested message is parsed by its own codec. Unknown tags are
 * kept as raw fields. Encoding writes the same two fields in tag order and then the preserved
 * unknown bytes. The getters replace missing values with defaults, and hasX reports presence.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MiliaoExt extends Message<MiliaoExt, MiliaoExt.Builder> {
    public static final ProtoAdapter<MiliaoExt> ADAPTER = new ProtoAdapter_MiliaoExt();
    public static final Integer DEFAULT_AGE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;

    /**
     * This is a uint32 on the wire held in a signed Integer, so values beyond Integer.MAX_VALUE
     * show up as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer age;

    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiliaoUser.UserInfoExtension#ADAPTER")
    public final UserInfoExtension userExt;

    private static final class ProtoAdapter_MiliaoExt extends ProtoAdapter<MiliaoExt> {
        public ProtoAdapter_MiliaoExt() {
            super(FieldEncoding.LENGTH_DELIMITED, MiliaoExt.class);
        }

        @Override
        public int encodedSize(MiliaoExt miliaoExt) {
            // The nested message's size comes from its own adapter and covers its tag, its length
            // prefix and its body. A null age or userExt contributes nothing.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, miliaoExt.age) + UserInfoExtension.ADAPTER.encodedSizeWithTag(2, miliaoExt.userExt)) + miliaoExt.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiliaoExt miliaoExt) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, miliaoExt.age);
            UserInfoExtension.ADAPTER.encodeWithTag(writer, 2, miliaoExt.userExt);
            writer.writeBytes(miliaoExt.unknownFields());
        }

        @Override
        public MiliaoExt decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setAge(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            // If tag 2 appears more than once, the later nested message replaces
                            // the earlier one.
                            builder.setUserExt(UserInfoExtension.ADAPTER.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Other tags are read with the raw adapter for their encoding and
                            // kept, so they are written back out by encode.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public MiliaoExt redact(MiliaoExt miliaoExt) {
            // Before the unknown fields are cleared, the nested userExt is passed through its own
            // adapter's redact, so UserInfoExtension's redaction applies inside this message too.
            Builder newBuilder = miliaoExt.newBuilder();
            if (newBuilder.userExt != null) {
                newBuilder.userExt = UserInfoExtension.ADAPTER.redact(newBuilder.userExt);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<MiliaoExt, Builder> {
        public Integer age;
        public UserInfoExtension userExt;

        public Builder setAge(Integer age) {
            this.age = age;
            return this;
        }

        public Builder setUserExt(UserInfoExtension userInfoExtension) {
            this.userExt = userInfoExtension;
            return this;
        }

        @Override
        public MiliaoExt build() {
            // Unknown fields gathered on the builder, whether from decode or from newBuilder, are
            // carried into the new message.
            return new MiliaoExt(this.age, this.userExt, super.buildUnknownFields());
        }
    }

    public MiliaoExt(Integer age, UserInfoExtension userInfoExtension) {
        this(age, userInfoExtension, ByteString.EMPTY);
    }

    public MiliaoExt(Integer age, UserInfoExtension userInfoExtension, ByteString byteString) {
        super(ADAPTER, byteString);
        this.age = age;
        this.userExt = userInfoExtension;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.age = this.age;
        // The nested message is shared by reference, not copied.
        builder.userExt = this.userExt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MiliaoExt)) {
            return false;
        }
        MiliaoExt miliaoExt = (MiliaoExt) obj;
        // userExt is compared with the nested message's own equals, and unknown fields must also
        // match.
        if (unknownFields().equals(miliaoExt.unknownFields()) && Internal.equals(this.age, miliaoExt.age) && Internal.equals(this.userExt, miliaoExt.userExt)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, where zero means not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Combines the unknown fields, age and userExt with the multiplier 37, with null adding
        // zero. The nested part is that message's own hashCode.
        result = (((unknownFields().hashCode() * 37) + (this.age != null ? this.age.hashCode() : 0)) * 37) + (this.userExt != null ? this.userExt.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.age != null) {
            stringBuilder.append(", age=");
            stringBuilder.append(this.age);
        }
        if (this.userExt != null) {
            stringBuilder.append(", userExt=");
            stringBuilder.append(this.userExt);
        }
        // Swaps the first comma and space for the prefix. age=30 alone gives MiliaoExt{age=30},
        // and an empty message gives MiliaoExt{}.
        return stringBuilder.replace(0, 2, "MiliaoExt{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MiliaoExt parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getAge() {
        return this.age == null ? DEFAULT_AGE : this.age;
    }

    public UserInfoExtension getUserExt() {
        // A missing userExt yields a freshly built empty UserInfoExtension on each call, so
        // repeated calls return distinct objects and the stored field stays null.
        return this.userExt == null ? new UserInfoExtension.Builder().build() : this.userExt;
    }

    public boolean hasAge() {
        return this.age != null;
    }

    public boolean hasUserExt() {
        return this.userExt != null;
    }
}
