/*
 * Defines an immutable Wire protobuf message with four optional fields on tags 1 to 4: enterTime
 * and leaveTime as unsigned 64-bit values, content as a string, and count as an unsigned 64-bit
 * value. It comes with a Builder, a private ProtoAdapter and byte-array conversion helpers. Any
 * field may be null: the get methods replace null with the matching DEFAULT_ constant or an empty
 * string, and the has methods report whether a value was set. The adapter decodes into a Builder,
 * keeps unrecognised tags as unknown fields, and writes the set fields in tag order followed by
 * those unknown bytes.
 */
package com.xiaomi.channel.proto.MitalkStatistics;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ExtInfo extends Message<ExtInfo, ExtInfo.Builder> {
    public static final ProtoAdapter<ExtInfo> ADAPTER = new ProtoAdapter_ExtInfo();

    private static final long serialVersionUID = 0L;

    /**
     * These are fallbacks for the getters only. They are never encoded, so a null field and an
     * explicit 0 produce different bytes and different has results.
     */
    public static final Long DEFAULT_ENTERTIME = Long.valueOf(0L);
    public static final Long DEFAULT_LEAVETIME = Long.valueOf(0L);
    public static final String DEFAULT_CONTENT = "";
    public static final Long DEFAULT_COUNT = Long.valueOf(0L);

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long enterTime;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long leaveTime;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String content;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long count;

    public ExtInfo(Long enterTime, Long leaveTime, String content, Long count) {
        this(enterTime, leaveTime, content, count, ByteString.EMPTY);
    }

    /**
     * Stores the given references as they are, nulls included; no field is checked or defaulted
     * here.
     */
    public ExtInfo(Long enterTime, Long leaveTime, String content, Long count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.enterTime = enterTime;
        this.leaveTime = leaveTime;
        this.content = content;
        this.count = count;
    }

    @Override
    public ExtInfo.Builder newBuilder() {
        ExtInfo.Builder builder = new ExtInfo.Builder();
        builder.enterTime = this.enterTime;
        builder.leaveTime = this.leaveTime;
        builder.content = this.content;
        builder.count = this.count;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof ExtInfo)) {
            return false;
        } else {
            ExtInfo o = (ExtInfo)other;
            // Fields are compared one by one through Internal.equals, where two nulls match. The
            // unknown-field bytes count as well, so messages with the same visible fields but
            // different unrecognised tags are not equal.
            return !this.unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.enterTime, o.enterTime) || !com.squareup.wire.internal.Internal.equals(this.leaveTime, o.leaveTime) || !com.squareup.wire.internal.Internal.equals(this.content, o.content) || !com.squareup.wire.internal.Internal.equals(this.count, o.count)?false:true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // Each field is folded in as result * 37 + its hash, in tag order, with null adding 0.
        // Starting from an unknown-field hash u with only count = 2 set, the result is ((u * 37 *
        // 37) * 37) * 37 + 2 = 1874161u + 2, wrapping on int overflow.
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.enterTime != null?this.enterTime.hashCode():0);
            result = result * 37 + (this.leaveTime != null?this.leaveTime.hashCode():0);
            result = result * 37 + (this.content != null?this.content.hashCode():0);
            result = result * 37 + (this.count != null?this.count.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields are printed, and each piece starts with ", " so the final replace
        // can swap the first separator for the prefix. Only count = 3 gives ExtInfo{count=3}; no
        // fields gives ExtInfo{}.
        if(this.enterTime != null) {
            builder.append(", enterTime=");
            builder.append(this.enterTime);
        }

        if(this.leaveTime != null) {
            builder.append(", leaveTime=");
            builder.append(this.leaveTime);
        }

        if(this.content != null) {
            builder.append(", content=");
            builder.append(this.content);
        }

        if(this.count != null) {
            builder.append(", count=");
            builder.append(this.count);
        }

        return builder.replace(0, 2, "ExtInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ExtInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getEnterTime() {
        return this.enterTime == null?DEFAULT_ENTERTIME:this.enterTime;
    }

    public Long getLeaveTime() {
        return this.leaveTime == null?DEFAULT_LEAVETIME:this.leaveTime;
    }

    public String getContent() {
        // Falls back to an empty literal, which is the same value as DEFAULT_CONTENT.
        return this.content == null?"":this.content;
    }

    public Long getCount() {
        return this.count == null?DEFAULT_COUNT:this.count;
    }

    public boolean hasEnterTime() {
        return this.enterTime != null;
    }

    public boolean hasLeaveTime() {
        return this.leaveTime != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    public boolean hasCount() {
        return this.count != null;
    }

    private static final class ProtoAdapter_ExtInfo extends ProtoAdapter<ExtInfo> {
        public ProtoAdapter_ExtInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, ExtInfo.class);
        }

        @Override
        public int encodedSize(ExtInfo value) {
            // Null fields contribute 0. With enterTime = 1 and count = 300, tag 1 costs 2 bytes
            // (key plus a one-byte varint) and tag 4 costs 3 bytes (key plus the two-byte varint
            // of 300), for 5 bytes plus any unknown bytes.
            return UINT64.encodedSizeWithTag(1, value.enterTime) + UINT64.encodedSizeWithTag(2, value.leaveTime) + STRING.encodedSizeWithTag(3, value.content) + UINT64.encodedSizeWithTag(4, value.count) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ExtInfo value) throws IOException {
            // encodeWithTag writes nothing for a null value, so unset fields leave no bytes. The
            // order here matches encodedSize.
            UINT64.encodeWithTag(writer, 1, value.enterTime);
            UINT64.encodeWithTag(writer, 2, value.leaveTime);
            STRING.encodeWithTag(writer, 3, value.content);
            UINT64.encodeWithTag(writer, 4, value.count);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ExtInfo decode(ProtoReader reader) throws IOException {
            ExtInfo.Builder builder = new ExtInfo.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes. endMessage closes the scope opened by
                // beginMessage before the builder becomes the result.
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // Each known tag overwrites its builder field, so a field repeated in the
                        // input keeps its last value.
                        builder.setEnterTime(UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setLeaveTime(UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setContent(STRING.decode(reader));
                        break;
                    case 4:
                        builder.setCount(UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept, so encode can write it back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public ExtInfo redact(ExtInfo value) {
            ExtInfo.Builder builder = value.newBuilder();
            // No field is marked redacted, so redaction only strips the unknown fields and keeps
            // all four values.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ExtInfo, ExtInfo.Builder> {
        /**
         * These fields are public and mutable: newBuilder assigns them directly and the setters
         * chain. build reads them as they stand, nulls included.
         */
        public Long enterTime;
        public Long leaveTime;
        public String content;
        public Long count;

        public ExtInfo.Builder setEnterTime(Long enterTime) {
            this.enterTime = enterTime;
            return this;
        }

        public ExtInfo.Builder setLeaveTime(Long leaveTime) {
            this.leaveTime = leaveTime;
            return this;
        }

        public ExtInfo.Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public ExtInfo.Builder setCount(Long count) {
            this.count = count;
            return this;
        }

        @Override
        public ExtInfo build() {
            return new ExtInfo(this.enterTime, this.leaveTime, this.content, this.count, super.buildUnknownFields());
        }
    }
}
