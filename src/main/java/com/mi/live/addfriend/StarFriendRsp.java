/*
 * Holds a protobuf message with a uint32 code under tag 1 and a uint64 modifyTime under tag 2,
 * read and written by the nested Adapter exposed as ADAPTER. Decoding fills a Builder tag by tag
 * and then calls buildMessage. Encoding writes the known fields and then any unknown fields kept
 * from an earlier decode. Instances are immutable: toBuilder copies their state out for changes,
 * and the getters substitute zero defaults for unset fields.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import okio.ByteString;

public final class StarFriendRsp extends Message<StarFriendRsp, StarFriendRsp.Builder> {
    /**
     * This single adapter instance is passed to the superclass on every construction, and callers
     * use it to encode and decode this type.
     */
    public static final ProtoAdapter<StarFriendRsp> ADAPTER = new Adapter();
    /**
     * getCode returns this when code is null, and DEFAULT_MODIFY_TIME does the same for
     * getModifyTime.
     */
    public static final Integer DEFAULT_CODE = 0;
    public static final Long DEFAULT_MODIFY_TIME = 0L;
    private static final long serialVersionUID = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long modifyTime;

    /**
     * Nothing here checks that code is set, so an instance with a null code can exist.
     */
    public StarFriendRsp(Integer code, Long modifyTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.modifyTime = modifyTime;
    }

    @Override
    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.modifyTime = this.modifyTime;
        // Copying the unknown fields lets a decode, toBuilder and build round trip re-emit tags
        // this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof StarFriendRsp)) {
            return false;
        }
        StarFriendRsp starFriendRsp = (StarFriendRsp) obj;
        // code and modifyTime may be null, so Internal.equals is used for them. Unknown fields
        // take part in equality, so two messages with the same known fields can still differ.
        if (unknownFields().equals(starFriendRsp.unknownFields()) && Internal.equals(this.code, starFriendRsp.code) && Internal.equals(this.modifyTime, starFriendRsp.modifyTime)) {
            return equal;
        }
        equal = false;
        return equal;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // hash that really equals 0 is recomputed on each call.
        int i = this.hashCode;
        if (i == 0) {
            // Fields are folded in with multiplier 37, and a null counts as 0. With code 5 and no
            // modifyTime the result is (u * 37 + 5) * 37, where u is the unknown-fields hash.
            i = (((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) + (this.modifyTime != null ? this.modifyTime.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Each part starts with ", ". Because code is always appended, the first two characters
        // are always this separator, and the replace below swaps them out.
        sb.append(", code=");
        sb.append(this.code);
        if (this.modifyTime != null) {
            sb.append(", modifyTime=");
            sb.append(this.modifyTime);
        }
        // For code 3 and modifyTime 7 this yields StarFriendRsp{code=3, modifyTime=7}; an unset
        // code prints as code=null.
        StringBuilder replace = sb.replace(0, 2, "StarFriendRsp{");
        replace.append('}');
        return replace.toString();
    }

    public Integer getCode() {
        if (this.code == null) {
            return DEFAULT_CODE;
        }
        return this.code;
    }

    public Long getModifyTime() {
        if (this.modifyTime == null) {
            return DEFAULT_MODIFY_TIME;
        }
        return this.modifyTime;
    }

    public static final class Builder extends Message.Builder<StarFriendRsp, Builder> {
        public Integer code;
        public Long modifyTime;

        @Override
        public StarFriendRsp build() {
            return buildMessage();
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setModifyTime(Long modifyTime) {
            this.modifyTime = modifyTime;
            return this;
        }

        public StarFriendRsp buildMessage() {
            return new StarFriendRsp(this.code, this.modifyTime, super.buildUnknownFields());
        }
    }

    private static final class Adapter extends ProtoAdapter<StarFriendRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, StarFriendRsp.class);
        }

        @Override
        public int encodedSize(StarFriendRsp starFriendRsp) {
            // Wire sizes a null field as 0 bytes. With code 1 and no modifyTime the size is 2
            // bytes, one key byte and one varint byte, plus the unknown-field bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, starFriendRsp.code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, starFriendRsp.modifyTime) + starFriendRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, StarFriendRsp starFriendRsp) throws IOException {
            // Fields are written in tag order and encodeWithTag skips nulls. Unknown fields go
            // last as raw bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, starFriendRsp.code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, starFriendRsp.modifyTime);
            writer.writeBytes(starFriendRsp.unknownFields());
        }

        @Override
        public StarFriendRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.buildMessage();
                } else if (tag != 1) {
                    switch (tag) {
                        case 2:
                            builder.setModifyTime(ProtoAdapter.UINT64.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Any other tag is read with the encoding found on the wire and kept
                            // as an unknown field rather than dropped.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.setCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public StarFriendRsp redact(StarFriendRsp starFriendRsp) {
            // Only the unknown fields are cleared; code and modifyTime are copied unchanged.
            Builder builder = starFriendRsp.toBuilder();
            builder.clearUnknownFields();
            return builder.buildMessage();
        }
    }
}
