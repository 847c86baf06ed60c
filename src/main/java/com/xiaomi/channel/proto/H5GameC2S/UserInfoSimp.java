/*
 * Holds a compact user record as an immutable Wire protobuf message: a uuid marked required, plus
 * an optional head-image timestamp, nickname and sex. Instances come from the constructors, from
 * Builder.build(), or from parseFrom, which runs the nested adapter's decode loop into a Builder.
 * toByteArray runs the adapter's encode, which writes tags 1 to 4 in order and then any unknown
 * fields kept from decoding. A null field means absent: the has* methods test for that, and the
 * get* methods substitute the DEFAULT_* values.
 */
package com.xiaomi.channel.proto.H5GameC2S;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UserInfoSimp extends Message<UserInfoSimp, UserInfoSimp.Builder> {
    /**
     * One shared codec for every instance; the constructor hands it to Message, and parseFrom and
     * toByteArray delegate to it.
     */
    public static final ProtoAdapter<UserInfoSimp> ADAPTER = new ProtoAdapter_UserInfoSimp();
    public static final String DEFAULT_NICKNAME = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long headImgTs;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer sex;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    public static final Long DEFAULT_UUID = 0L;
    public static final Long DEFAULT_HEADIMGTS = 0L;
    public static final Integer DEFAULT_SEX = 0;

    public UserInfoSimp(Long uuid, Long headImgTs, String nickname, Integer sex) {
        this(uuid, headImgTs, nickname, sex, ByteString.EMPTY);
    }

    /**
     * The unknownFields bytes hold tags other than 1 to 4 that were read during decode, so
     * re-encoding reproduces them.
     */
    public UserInfoSimp(Long uuid, Long headImgTs, String nickname, Integer sex, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.headImgTs = headImgTs;
        this.nickname = nickname;
        this.sex = sex;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.headImgTs = this.headImgTs;
        builder.nickname = this.nickname;
        builder.sex = this.sex;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof UserInfoSimp)) {
            return false;
        }
        UserInfoSimp other = (UserInfoSimp) o;
        // uuid is compared null-safely, like the other fields.
        return unknownFields().equals(other.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uuid, other.uuid) && com.squareup.wire.internal.Internal.equals(this.headImgTs, other.headImgTs) && com.squareup.wire.internal.Internal.equals(this.nickname, other.nickname) && com.squareup.wire.internal.Internal.equals(this.sex, other.sex);
    }

    @Override // java.lang.Object
    public int hashCode() {
        // Message caches the computed hash in this field, and 0 means not yet computed, so a
        // message whose hash really is 0 recomputes it on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // uuid and the optional fields count as 0 when null.
        int hashCode = (((((((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + (this.headImgTs != null ? this.headImgTs.hashCode() : 0)) * 37) + (this.nickname != null ? this.nickname.hashCode() : 0)) * 37) + (this.sex != null ? this.sex.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // uuid is always printed, even as "uuid=null", while the other fields appear only when
        // set. Each entry starts with ", ", and the replace below swaps the first two characters
        // for the class prefix: uuid=5 with sex=1 gives "UserInfoSimp{uuid=5, sex=1}".
        sb.append(", uuid=");
        sb.append(this.uuid);
        if (this.headImgTs != null) {
            sb.append(", headImgTs=");
            sb.append(this.headImgTs);
        }
        if (this.nickname != null) {
            sb.append(", nickname=");
            sb.append(this.nickname);
        }
        if (this.sex != null) {
            sb.append(", sex=");
            sb.append(this.sex);
        }
        StringBuilder replace = sb.replace(0, 2, "UserInfoSimp{");
        replace.append('}');
        return replace.toString();
    }

    public static final UserInfoSimp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Long getUuid() {
        // Each get* method returns the type default in place of null; pair it with has* to tell an
        // absent field from one sent as 0 or empty.
        return this.uuid == null ? DEFAULT_UUID : this.uuid;
    }

    public Long getHeadImgTs() {
        return this.headImgTs == null ? DEFAULT_HEADIMGTS : this.headImgTs;
    }

    public String getNickname() {
        return this.nickname == null ? "" : this.nickname;
    }

    public Integer getSex() {
        return this.sex == null ? DEFAULT_SEX : this.sex;
    }

    public boolean hasUuid() {
        return this.uuid != null;
    }

    public boolean hasHeadImgTs() {
        return this.headImgTs != null;
    }

    public boolean hasNickname() {
        return this.nickname != null;
    }

    public boolean hasSex() {
        return this.sex != null;
    }

    public static final class Builder extends Message.Builder<UserInfoSimp, Builder> {
        public Long headImgTs;
        public String nickname;
        public Integer sex;
        public Long uuid;

        /**
         * Setters overwrite the field and return this for chaining; decode calls them once per tag
         * read, so a tag repeated on the wire keeps its last value.
         */
        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setHeadImgTs(Long headImgTs) {
            this.headImgTs = headImgTs;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setSex(Integer sex) {
            this.sex = sex;
            return this;
        }

        @Override // com.squareup.wire.Message.Builder
        public UserInfoSimp build() {
            // Unknown fields gathered by addUnknownField during decode are folded into the message
            // here.
            return new UserInfoSimp(this.uuid, this.headImgTs, this.nickname, this.sex, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UserInfoSimp extends ProtoAdapter<UserInfoSimp> {
        public ProtoAdapter_UserInfoSimp() {
            super(FieldEncoding.LENGTH_DELIMITED, UserInfoSimp.class);
        }

        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(UserInfoSimp value) {
            // Kept in step with encode, which writes the same four fields with the same tags and
            // adapters and then the raw unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.headImgTs) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.sex) + value.unknownFields().size();
        }

        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, UserInfoSimp value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.headImgTs);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.sex);
            // Unknown fields go out last as raw bytes, so a message that is decoded and then
            // re-encoded keeps tags this class does not know.
            writer.writeBytes(value.unknownFields());
        }

        @Override // com.squareup.wire.ProtoAdapter
        public UserInfoSimp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs in order to close this message's
            // bounds.
            long token = reader.beginMessage();
            while (true) {
                // nextTag yields -1 once the message's bytes are used up, which ends the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setHeadImgTs(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setNickname(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.setSex(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Any other tag is read in its own wire encoding and kept raw instead
                            // of being dropped.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override // com.squareup.wire.ProtoAdapter
        public UserInfoSimp redact(UserInfoSimp value) {
            // Redaction here only strips unknown fields; the four known fields are copied
            // unchanged.
            Builder newBuilder = value.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
