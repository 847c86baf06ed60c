/*
 * Immutable Wire protobuf request with eight fields, of which userId (tag 1) and targetId (tag 2)
 * are required; unrecognised fields are kept as raw bytes. Messages are put together through
 * Builder, whose build checks the two ids before calling the full constructor. The nested adapter
 * writes a message as bytes in tag order and reads it back by feeding each decoded value to the
 * Builder setters, so decoded input passes the same required check. newBuilder copies a message
 * back into a Builder, and redact uses it to strip the unknown bytes.
 */
package com.xiaomi.channel.proto.NearbyFeeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AcceptGreetReq extends Message<AcceptGreetReq, AcceptGreetReq.Builder> {
    /**
     * Shared codec that toByteArray uses and that the constructor hands to the Message superclass.
     */
    public static final ProtoAdapter<AcceptGreetReq> ADAPTER = new ProtoAdapter_AcceptGreetReq();
    /**
     * Zero and empty-string defaults per field; the fields themselves stay null when unset rather
     * than taking these values.
     */
    public static final Integer DEFAULT_AGE = Integer.valueOf(0);
    public static final Long DEFAULT_EXPIRETIME = Long.valueOf(0);
    public static final String DEFAULT_FEEDCONTENT = "";
    public static final String DEFAULT_FEEDID = "";
    public static final Integer DEFAULT_GENDER = Integer.valueOf(0);
    public static final String DEFAULT_NICKNAME = "";
    public static final Long DEFAULT_TARGETID = Long.valueOf(0);
    public static final Long DEFAULT_USERID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Each annotation binds a field to its tag and Wire adapter; fields are declared
     * alphabetically, but encode and decode follow tag order.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer age;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long expireTime;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feedContent;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feedId;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickName;
    /**
     * REQUIRED marks the two ids that Builder.build refuses to leave null.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long targetId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    private static final class ProtoAdapter_AcceptGreetReq extends ProtoAdapter<AcceptGreetReq> {
        public ProtoAdapter_AcceptGreetReq() {
            // LENGTH_DELIMITED because, when nested in a parent message, this message is written
            // as a length-prefixed block of bytes.
            super(FieldEncoding.LENGTH_DELIMITED, AcceptGreetReq.class);
        }

        @Override
        public int encodedSize(AcceptGreetReq value) {
            // Sums the key-plus-value size of each field and the unknown bytes, with a null field
            // counting as zero bytes. Example: only userId=5 and targetId=300 gives 2 bytes (key
            // 8, value 5) plus 3 bytes (key 16, and 300 needs two varint bytes), so 5 in all.
            return (((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.expireTime)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.feedId)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.nickName)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.age)) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.gender)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.feedContent)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AcceptGreetReq value) throws IOException {
            // Fields are written in ascending tag order, matching encodedSize, and a null field
            // writes nothing.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.expireTime);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.feedId);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.nickName);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.age);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.gender);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.feedContent);
            // Unknown fields captured at decode are written after the known ones, so a decode and
            // re-encode keeps them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AcceptGreetReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage to close this
            // message's bounds in the reader.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag gives -1 once the message's bytes are used up; build then enforces the
                // required ids, so input lacking tag 1 or 2 fails here.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A repeated tag calls its setter again, so the last value read wins.
                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setExpireTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setNickName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setAge(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setFeedContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored on the Builder, so they can be re-encoded later.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public AcceptGreetReq redact(AcceptGreetReq value) {
            // Copies the message and drops only the unknown bytes; all eight known fields, strings
            // included, are kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging object. Setters return the Builder for chaining and accept null, and build
     * checks null only for the two ids.
     */
    public static final class Builder extends Message.Builder<AcceptGreetReq, Builder> {
        public Integer age;
        public Long expireTime;
        public String feedContent;
        public String feedId;
        public Integer gender;
        public String nickName;
        public Long targetId;
        public Long userId;

        public Builder setUserId(Long userId2) {
            this.userId = userId2;
            return this;
        }

        public Builder setTargetId(Long targetId2) {
            this.targetId = targetId2;
            return this;
        }

        public Builder setExpireTime(Long expireTime2) {
            this.expireTime = expireTime2;
            return this;
        }

        public Builder setFeedId(String feedId2) {
            this.feedId = feedId2;
            return this;
        }

        public Builder setNickName(String nickName2) {
            this.nickName = nickName2;
            return this;
        }

        public Builder setAge(Integer age2) {
            this.age = age2;
            return this;
        }

        public Builder setGender(Integer gender2) {
            this.gender = gender2;
            return this;
        }

        public Builder setFeedContent(String feedContent2) {
            this.feedContent = feedContent2;
            return this;
        }

        @Override
        public AcceptGreetReq build() {
            // Both ids are checked together so the error names every missing one; an empty Builder
            // reports both userId and targetId.
            Long l = this.userId;
            if (l == null || this.targetId == null) {
                throw Internal.missingRequiredFields(l, "userId", this.targetId, "targetId");
            }
            // buildUnknownFields supplies the raw bytes gathered by addUnknownField or
            // addUnknownFields.
            return new AcceptGreetReq(this.userId, this.targetId, this.expireTime, this.feedId, this.nickName, this.age, this.gender, this.feedContent, super.buildUnknownFields());
        }
    }

    /**
     * Shortcut for messages with no unknown fields; unlike build, it does not check the required
     * ids.
     */
    public AcceptGreetReq(Long userId2, Long targetId2, Long expireTime2, String feedId2, String nickName2, Integer age2, Integer gender2, String feedContent2) {
        this(userId2, targetId2, expireTime2, feedId2, nickName2, age2, gender2, feedContent2, ByteString.EMPTY);
    }

    /**
     * Both build and the shorter constructor end here; the unknown bytes go to the Message
     * superclass.
     */
    public AcceptGreetReq(Long userId2, Long targetId2, Long expireTime2, String feedId2, String nickName2, Integer age2, Integer gender2, String feedContent2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId2;
        this.targetId = targetId2;
        this.expireTime = expireTime2;
        this.feedId = feedId2;
        this.nickName = nickName2;
        this.age = age2;
        this.gender = gender2;
        this.feedContent = feedContent2;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so newBuilder().build() gives an equal
        // message.
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.targetId = this.targetId;
        builder.expireTime = this.expireTime;
        builder.feedId = this.feedId;
        builder.nickName = this.nickName;
        builder.age = this.age;
        builder.gender = this.gender;
        builder.feedContent = this.feedContent;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AcceptGreetReq)) {
            return false;
        }
        AcceptGreetReq o = (AcceptGreetReq) other;
        // userId and targetId are compared with a direct equals call, which depends on build
        // having made them non-null. The other fields go through null-safe Internal.equals.
        // Different unknown bytes alone make two messages unequal.
        if (!unknownFields().equals(o.unknownFields()) || !this.userId.equals(o.userId) || !this.targetId.equals(o.targetId) || !Internal.equals(this.expireTime, o.expireTime) || !Internal.equals(this.feedId, o.feedId) || !Internal.equals(this.nickName, o.nickName) || !Internal.equals(this.age, o.age) || !Internal.equals(this.gender, o.gender) || !Internal.equals(this.feedContent, o.feedContent)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed, so a
        // hash that really comes out as 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        Long l = this.expireTime;
        int i = 0;
        // Folds in unknownFields, then userId and targetId, then the optional fields in tag order.
        // Each step multiplies the running value by 37 and adds the next field's hash, with null
        // counting as 0.
        int hashCode = ((((unknownFields().hashCode() * 37) + this.userId.hashCode()) * 37) + this.targetId.hashCode()) * 37;
        int result2 = l != null ? l.hashCode() : 0;
        String str = this.feedId;
        int hashCode2 = (((hashCode + result2) * 37) + (str != null ? str.hashCode() : 0)) * 37;
        String str2 = this.nickName;
        int hashCode3 = (hashCode2 + (str2 != null ? str2.hashCode() : 0)) * 37;
        Integer num = this.age;
        int hashCode4 = (hashCode3 + (num != null ? num.hashCode() : 0)) * 37;
        Integer num2 = this.gender;
        int hashCode5 = (hashCode4 + (num2 != null ? num2.hashCode() : 0)) * 37;
        String str3 = this.feedContent;
        if (str3 != null) {
            i = str3.hashCode();
        }
        int result3 = hashCode5 + i;
        this.hashCode = result3;
        return result3;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part starts with ", ", and the first two characters are later replaced by the class
        // name and a brace; for example, userId=5 and targetId=7 alone give
        // AcceptGreetReq{userId=5, targetId=7}.
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", targetId=");
        builder.append(this.targetId);
        // Optional fields appear only when set.
        if (this.expireTime != null) {
            builder.append(", expireTime=");
            builder.append(this.expireTime);
        }
        if (this.feedId != null) {
            builder.append(", feedId=");
            builder.append(this.feedId);
        }
        if (this.nickName != null) {
            builder.append(", nickName=");
            builder.append(this.nickName);
        }
        if (this.age != null) {
            builder.append(", age=");
            builder.append(this.age);
        }
        if (this.gender != null) {
            builder.append(", gender=");
            builder.append(this.gender);
        }
        if (this.feedContent != null) {
            builder.append(", feedContent=");
            builder.append(this.feedContent);
        }
        StringBuilder replace = builder.replace(0, 2, "AcceptGreetReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // Serializes the message through ADAPTER into a new array whose length equals what
        // encodedSize computes for it.
        return ADAPTER.encode(this);
    }
}
