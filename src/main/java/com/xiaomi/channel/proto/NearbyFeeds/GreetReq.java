/*
 * Holds a request as an immutable Wire protobuf message: two required unsigned 64-bit ids, userId
 * and targetId, plus optional strings (remark, feedId, nickName, feedContent) and optional
 * unsigned age and gender. Callers fill a Builder, whose build refuses to produce an instance
 * without both ids. toByteArray then serializes through the nested adapter in tag order 1 to 8,
 * followed by any unknown fields. The adapter's decode runs the reverse path, filling a Builder
 * tag by tag and ending in the same build check. Fields are declared in name order, but the wire
 * layout follows the tags in the WireField annotations.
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

public final class GreetReq extends Message<GreetReq, GreetReq.Builder> {
    public static final ProtoAdapter<GreetReq> ADAPTER = new ProtoAdapter_GreetReq();
    public static final String DEFAULT_FEEDCONTENT = "";
    public static final String DEFAULT_FEEDID = "";
    public static final String DEFAULT_NICKNAME = "";
    public static final String DEFAULT_REMARK = "";
    public static final Integer DEFAULT_AGE = 0;
    public static final Integer DEFAULT_GENDER = 0;
    public static final Long DEFAULT_TARGETID = 0L;
    public static final Long DEFAULT_USERID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * The annotation's tag, not the declaration order, fixes where a field goes on the wire; age
     * is tag 6 even though it is declared first.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer age;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feedContent;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feedId;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gender;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickName;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String remark;
    /**
     * REQUIRED: build throws if this or userId is absent, so every instance made by build or by
     * decode holds both ids.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long targetId;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    public GreetReq(Long userId, Long targetId, String remark, String feedId, String nickName, Integer age, Integer gender, String feedContent) {
        this(userId, targetId, remark, feedId, nickName, age, gender, feedContent, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given with no presence check; only Builder.build enforces the two
     * ids, while equals, hashCode and toString assume they are set.
     */
    public GreetReq(Long userId, Long targetId, String remark, String feedId, String nickName, Integer age, Integer gender, String feedContent, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.targetId = targetId;
        this.remark = remark;
        this.feedId = feedId;
        this.nickName = nickName;
        this.age = age;
        this.gender = gender;
        this.feedContent = feedContent;
    }

    @Override
    public Builder newBuilder() {
        // Carries every field and the unknown fields across, so an unchanged builder builds a
        // message equal to this one.
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.targetId = this.targetId;
        builder.remark = this.remark;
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
        if (!(other instanceof GreetReq)) {
            return false;
        }
        GreetReq o = (GreetReq) other;
        // userId and targetId are compared with a direct equals call because they are expected to
        // be present; the optional fields use Internal.equals, which also lets two nulls match.
        if (unknownFields().equals(o.unknownFields()) && this.userId.equals(o.userId) && this.targetId.equals(o.targetId) && Internal.equals(this.remark, o.remark) && Internal.equals(this.feedId, o.feedId) && Internal.equals(this.nickName, o.nickName) && Internal.equals(this.age, o.age) && Internal.equals(this.gender, o.gender) && Internal.equals(this.feedContent, o.feedContent)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached once computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds in the unknown-field hash h first, then userId, targetId and the six optional
        // fields in tag order, multiplying by 37 before each addition. For example, with userId 1,
        // targetId 2 and nothing else, the running value is (h*37+1)*37+2, which is then
        // multiplied by 37 six more times with 0 added each time.
        int hashCode = (((((((((((((((unknownFields().hashCode() * 37) + this.userId.hashCode()) * 37) + this.targetId.hashCode()) * 37) + (this.remark != null ? this.remark.hashCode() : 0)) * 37) + (this.feedId != null ? this.feedId.hashCode() : 0)) * 37) + (this.nickName != null ? this.nickName.hashCode() : 0)) * 37) + (this.age != null ? this.age.hashCode() : 0)) * 37) + (this.gender != null ? this.gender.hashCode() : 0)) * 37) + (this.feedContent != null ? this.feedContent.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The two ids are printed without a presence test, and optional fields only when non-null.
        // So userId 1 and targetId 2 alone print "GreetReq{userId=1, targetId=2}".
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", targetId=");
        builder.append(this.targetId);
        if (this.remark != null) {
            builder.append(", remark=");
            builder.append(this.remark);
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
        // Swap the leading ", " for the type name.
        return builder.replace(0, 2, "GreetReq{").append('}').toString();
    }

    /**
     * Serializes this message with the shared adapter; the bytes follow the tag order used by
     * encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GreetReq extends ProtoAdapter<GreetReq> {
        public ProtoAdapter_GreetReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GreetReq.class);
        }

        @Override
        public int encodedSize(GreetReq value) {
            // Has to total what encode writes for tags 1 to 8 plus the unknown-field bytes, so
            // change both together when a field is added or retagged.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.remark) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.feedId) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.nickName) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.age) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.gender) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.feedContent) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GreetReq value) throws IOException {
            // Written in ascending tag order with the ids first, whatever order the fields are
            // declared in.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.remark);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.feedId);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.nickName);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.age);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.gender);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.feedContent);
            // Unknown fields are appended last, so a request that is decoded and then re-encoded
            // keeps tags this class does not know.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GreetReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties this read to the enclosing message and is handed back to endMessage
            // after the loop.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 marks the end of this message's fields and is the only way out of the loop.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // Each setter overwrites, so a tag seen twice keeps the later value.
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 3:
                        builder.setRemark(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 4:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 5:
                        builder.setNickName(ProtoAdapter.STRING.decode(reader));
                        continue;
                    case 6:
                        builder.setAge(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 7:
                        builder.setGender(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    case 8:
                        builder.setFeedContent(ProtoAdapter.STRING.decode(reader));
                        continue;
                    default:
                        // Any other tag is read with the raw adapter for its wire encoding and
                        // kept on the builder as an unknown field.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            // build runs the required-field check here as well, so bytes lacking tag 1 or tag 2
            // make decode throw instead of returning a partial request.
            return builder.build();
        }

        @Override
        public GreetReq redact(GreetReq value) {
            // Only unknown fields are dropped; every known field, ids and strings included, is
            // kept unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Fields are public and may be assigned directly, bypassing the setters, which return the
     * builder for chaining; values are checked only in build.
     */
    public static final class Builder extends Message.Builder<GreetReq, Builder> {
        public Integer age;
        public String feedContent;
        public String feedId;
        public Integer gender;
        public String nickName;
        public String remark;
        public Long targetId;
        public Long userId;

        public Builder setUserId(Long userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTargetId(Long targetId) {
            this.targetId = targetId;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setFeedId(String feedId) {
            this.feedId = feedId;
            return this;
        }

        public Builder setNickName(String nickName) {
            this.nickName = nickName;
            return this;
        }

        public Builder setAge(Integer age) {
            this.age = age;
            return this;
        }

        public Builder setGender(Integer gender) {
            this.gender = gender;
            return this;
        }

        public Builder setFeedContent(String feedContent) {
            this.feedContent = feedContent;
            return this;
        }

        @Override
        public GreetReq build() {
            // Both ids are tested before construction, and each value is passed with its name to
            // missingRequiredFields for the exception it builds.
            if (this.userId == null || this.targetId == null) {
                throw Internal.missingRequiredFields(this.userId, "userId", this.targetId, "targetId");
            }
            // Passes the builder's collected unknown fields to the new instance, so encode can
            // write them back.
            return new GreetReq(this.userId, this.targetId, this.remark, this.feedId, this.nickName, this.age, this.gender, this.feedContent, super.buildUnknownFields());
        }
    }
}
