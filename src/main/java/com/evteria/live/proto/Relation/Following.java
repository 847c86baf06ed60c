/*
 * Holds one follow relation (a target user id, a creation time and two flags) as an immutable
 * Protocol Buffers message that the nested adapter turns to and from bytes. Instances come from
 * the constructors, from Builder.build(), or from FollowingAdapter.decode. Decode reads tags 1 to
 * 4 into a Builder and keeps other tags as unknown fields, and encode writes the four fields and
 * then those unknown bytes back out. Each field may be null, meaning absent on the wire; the get
 * methods fall back to the DEFAULT_ constants while the has methods report presence.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * 描述：
 *
 * 关注关系，包括：用户id、创建时间、是否可以推送通知、是否是互相关注
 */
public final class Following extends Message<Following, Following.Builder> {
    /**
     * Defaults returned by the getters when a field is null; they are never stored in the fields
     * or written to the wire.
     */
    public static final Long DEFAULT_TARGETID = 0L;
    public static final Long DEFAULT_CREATETIME = 0L;
    public static final Boolean DEFAULT_PUSHABLE = false;
    public static final Boolean DEFAULT_ISBOTHWAY = false;
    public static final ProtoAdapter<Following> ADAPTER = new FollowingAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Tag numbers 1 to 4 are each field's wire identity and must match the cases in
     * FollowingAdapter.decode and the tags passed in encode and encodedSize.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long targetId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long createTime;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean pushable;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isBothway;


    public Following(Long targetId, Long createTime, Boolean pushable, Boolean isBothway) {
        // Starts with no unknown fields, so a message made here encodes only the four declared
        // fields.
        this(targetId, createTime, pushable, isBothway, ByteString.EMPTY);
    }

    public Following(Long targetId, Long createTime, Boolean pushable, Boolean isBothway, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.targetId = targetId;
        this.createTime = createTime;
        this.pushable = pushable;
        this.isBothway = isBothway;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.targetId = this.targetId;
        builder.createTime = this.createTime;
        builder.pushable = this.pushable;
        builder.isBothway = this.isBothway;
        // Carries unknown fields over so build() on an unchanged builder yields a message equal to
        // this one.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof Following)) return false;
        Following o = (Following) other;
        // Unknown fields take part in equality, so two messages with identical declared fields
        // differ if one was decoded with extra tags.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(targetId, o.targetId)
                && Internal.equals(createTime, o.createTime)
                && Internal.equals(pushable, o.pushable)
                && Internal.equals(isBothway, o.isBothway);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache inherited from Message where 0 means not yet computed; a message
        // whose real hash is 0 is simply recomputed on each call, giving the same result since the
        // fields are final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (targetId != null ? targetId.hashCode() : 0);
            result = result * 37 + (createTime != null ? createTime.hashCode() : 0);
            result = result * 37 + (pushable != null ? pushable.hashCode() : 0);
            result = result * 37 + (isBothway != null ? isBothway.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a leading ", " and the final replace swaps the first two
        // characters for the class prefix, so only targetId=7 gives "Following{targetId=7}", and
        // with every field null the empty buffer becomes "Following{}".
        if (targetId != null) builder.append(", targetId=").append(targetId);
        if (createTime != null) builder.append(", createTime=").append(createTime);
        if (pushable != null) builder.append(", pushable=").append(pushable);
        if (isBothway != null) builder.append(", isBothway=").append(isBothway);
        return builder.replace(0, 2, "Following{").append('}').toString();
    }

    public byte[] toByteArray() {
        return Following.ADAPTER.encode(this);

    }

    public static final Following parseFrom(byte[] data) throws IOException {
        return Following.ADAPTER.decode(data);

    }

    public Long getTargetId() {
        // Null means the tag was absent when decoded or never set, which this getter cannot tell
        // apart from an explicit 0; hasTargetId makes that distinction.
        return targetId == null ? DEFAULT_TARGETID : targetId;

    }

    public Long getCreateTime() {
        return createTime == null ? DEFAULT_CREATETIME : createTime;

    }

    public Boolean getPushable() {
        return pushable == null ? DEFAULT_PUSHABLE : pushable;

    }

    public Boolean getIsBothway() {
        return isBothway == null ? DEFAULT_ISBOTHWAY : isBothway;

    }

    public boolean hasTargetId() {
        return targetId != null;

    }

    public boolean hasCreateTime() {
        return createTime != null;

    }

    public boolean hasPushable() {
        return pushable != null;

    }

    public boolean hasIsBothway() {
        return isBothway != null;

    }

    public static final class Builder extends Message.Builder<Following, Builder> {
        public Long targetId;

        public Long createTime;

        public Boolean pushable;

        public Boolean isBothway;

        public Builder() {
        }

        /**
         * Set the value for {@code targetId}.
         */
        public Builder setTargetId(Long value) {
            this.targetId = value;

            return this;
        }

        /**
         * Set the value for {@code createTime}.
         */
        public Builder setCreateTime(Long value) {
            this.createTime = value;

            return this;
        }

        /**
         * Set the value for {@code pushable}.
         */
        public Builder setPushable(Boolean value) {
            this.pushable = value;

            return this;
        }

        /**
         * Set the value for {@code isBothway}.
         */
        public Builder setIsBothway(Boolean value) {
            this.isBothway = value;

            return this;
        }

        @Override
        public Following build() {
            // Fields are passed as they are with no required check, so any of them may be null in
            // the result.
            return new Following(targetId, createTime, pushable, isBothway, super.buildUnknownFields());

        }
    }

    private static final class FollowingAdapter extends ProtoAdapter<Following> {
        public FollowingAdapter() {
            // LENGTH_DELIMITED is how a Following is framed when embedded in another message, such
            // as the repeated field of FollowingList.
            super(FieldEncoding.LENGTH_DELIMITED, Following.class);

        }

        @Override
        public int encodedSize(Following value) {
            // A null field contributes 0 bytes; for example targetId=1 and pushable=true with
            // nothing else costs 2 + 0 + 2 + 0 + 0 = 4 bytes, one key byte and one value byte
            // each.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.targetId)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.createTime)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.pushable)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isBothway)
                    + value.unknownFields().size();

        }

        @Override
        public void encode(ProtoWriter writer, Following value) throws IOException {
            // Writes in tag order and appends raw unknown-field bytes last, so unknown fields move
            // after the known ones when a decoded message is re-encoded.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.targetId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.createTime);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.pushable);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isBothway);
            writer.writeBytes(value.unknownFields());

        }

        @Override
        public Following decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must go back to endMessage once nextTag returns -1, which marks the end of
            // this message's bytes.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setPushable(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.setIsBothway(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default: {
                        // Unrecognised tags are read by their wire type and kept as unknown fields
                        // rather than dropped, so they survive a decode and re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            // No field is required, so build() succeeds even for empty input and gives a message
            // with all four fields null.
            return builder.build();

        }

        @Override
        public Following redact(Following value) {
            // Redaction only strips unknown fields; all four declared fields are kept because none
            // is marked redacted.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();

        }
    }
}
