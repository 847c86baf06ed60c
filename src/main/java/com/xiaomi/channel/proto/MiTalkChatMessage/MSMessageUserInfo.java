/*
 * Represents a user entry, with a string id and nickname and int age and sex, as an immutable Wire
 * protobuf message. Values flow into the Builder from setters or from the adapter's decode loop.
 * build passes them, with any kept unknown bytes, to the constructor, and encode writes them back
 * under tags 1 to 4 followed by the unknown bytes. Getters turn unset fields into empty strings or
 * zero, and the has methods report whether a field was present. Unknown tags met while decoding
 * are stored rather than rejected, so they survive a decode and re-encode.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MSMessageUserInfo extends Message<MSMessageUserInfo, MSMessageUserInfo.Builder> {
    public static final ProtoAdapter<MSMessageUserInfo> ADAPTER = new ProtoAdapter_MSMessageUserInfo();
    /**
     * Zero defaults that getAge and getSex return when the field is unset.
     */
    public static final Integer DEFAULT_AGE = 0;
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final Integer DEFAULT_SEX = 0;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 2)
    public final String nickname;
    /**
     * Signed INT32 under protobuf encoding: a negative value takes ten bytes on the wire, while 0
     * to 127 take one byte plus the tag.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 3)
    public final Integer age;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#INT32", tag = 4)
    public final Integer sex;

    public MSMessageUserInfo(String id, String nickname, Integer age, Integer sex) {
        this(id, nickname, age, sex, ByteString.EMPTY);
    }

    /**
     * Stores values as given with no range checks, so any Integer, including a negative one, is
     * accepted for age and sex.
     */
    public MSMessageUserInfo(String id, String nickname, Integer age, Integer sex, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.nickname = nickname;
        this.age = age;
        this.sex = sex;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.nickname = this.nickname;
        builder.age = this.age;
        builder.sex = this.sex;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MSMessageUserInfo)) {
            return false;
        }
        MSMessageUserInfo o = (MSMessageUserInfo) other;
        // Null and a zero default are not equal: age null versus age 0 gives unequal messages,
        // though getAge returns 0 for both.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.id, o.id) && Internal.equals(this.nickname, o.nickname) && Internal.equals(this.age, o.age) && Internal.equals(this.sex, o.sex)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Reuses the hash cached in the base-class field; only zero counts as not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With every field null and unknown hash u, the result is u*37^4 = u*1874161; setting age
        // to 5 adds 5*37 = 185, because an Integer's hash is its value.
        int hashCode = (((((((unknownFields().hashCode() * 37) + (this.id != null ? this.id.hashCode() : 0)) * 37) + (this.nickname != null ? this.nickname.hashCode() : 0)) * 37) + (this.age != null ? this.age.hashCode() : 0)) * 37) + (this.sex != null ? this.sex.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.id != null) {
            builder.append(", id=").append(this.id);
        }
        if (this.nickname != null) {
            builder.append(", nickname=").append(this.nickname);
        }
        if (this.age != null) {
            builder.append(", age=").append(this.age);
        }
        if (this.sex != null) {
            builder.append(", sex=").append(this.sex);
        }
        // Fields appear in tag order, each after ", ", and the first two characters become the
        // header, so id "a" with age 3 prints MSMessageUserInfo{id=a, age=3}.
        return builder.replace(0, 2, "MSMessageUserInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public String getId() {
        // The empty string stands in for an unset id; hasId tells unset apart from an explicit
        // empty value.
        if (this.id == null) {
            return "";
        }
        return this.id;
    }

    public String getNickname() {
        if (this.nickname == null) {
            return "";
        }
        return this.nickname;
    }

    public Integer getAge() {
        if (this.age == null) {
            // Returns DEFAULT_AGE (0) for an unset age, so 0 on its own cannot show whether the
            // field was sent.
            return DEFAULT_AGE;
        }
        return this.age;
    }

    public Integer getSex() {
        if (this.sex == null) {
            return DEFAULT_SEX;
        }
        return this.sex;
    }

    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasAge() {
        return this.age != null;
    }

    public boolean hasSex() {
        return this.sex != null;
    }

    public static final MSMessageUserInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_MSMessageUserInfo extends ProtoAdapter<MSMessageUserInfo> {
        public ProtoAdapter_MSMessageUserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, MSMessageUserInfo.class);
        }

        @Override
        public int encodedSize(MSMessageUserInfo value) {
            // Sums per-field sizes that must match encode; null fields count as 0 and are not
            // written.
            return (((ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname)) + ProtoAdapter.INT32.encodedSizeWithTag(3, value.age)) + ProtoAdapter.INT32.encodedSizeWithTag(4, value.sex)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MSMessageUserInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
            ProtoAdapter.INT32.encodeWithTag(writer, 3, value.age);
            ProtoAdapter.INT32.encodeWithTag(writer, 4, value.sex);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MSMessageUserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // A value of -1 signals the end of this message's bytes; after the loop,
                // endMessage closes the span from beginMessage.
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // A tag seen twice keeps the last value read, since each case only calls
                        // the setter.
                        builder.setAge(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 4:
                        builder.setSex(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw by wire type and kept on the builder, so
                        // re-encoding retains them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MSMessageUserInfo redact(MSMessageUserInfo value) {
            // With no nested messages and no redacted fields, redaction only copies the values and
            // discards the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MSMessageUserInfo, Builder> {
        public Integer age;
        public String id;
        public String nickname;
        public Integer sex;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setAge(Integer age) {
            this.age = age;
            return this;
        }

        public Builder setSex(Integer sex) {
            this.sex = sex;
            return this;
        }

        @Override
        public MSMessageUserInfo build() {
            // Each call builds a fresh message from the builder's current values and the unknown
            // fields gathered so far.
            return new MSMessageUserInfo(this.id, this.nickname, this.age, this.sex, super.buildUnknownFields());
        }
    }
}
