/*
 * Describes one message entry with an optional time, numeric type and text content, stored as a
 * Wire protobuf message under tags 1, 2 and 3. Each field is nullable to record absence: getters
 * substitute defaults, while the has methods report presence. The static ADAPTER writes the fields
 * in tag order followed by unknown bytes kept from decoding. Decoding routes each tag through a
 * switch into a Builder, whose build() makes the immutable instance. The report messages in this
 * package embed it through this ADAPTER.
 */
package com.xiaomi.channel.proto.Report;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MessageDetail extends Message<MessageDetail, MessageDetail.Builder> {
    public static final ProtoAdapter<MessageDetail> ADAPTER = new ProtoAdapter_MessageDetail();
    public static final String DEFAULT_CONTENT = "";
    /**
     * These defaults are what getTime and getType return when the field is absent.
     */
    public static final Long DEFAULT_TIME = Long.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;
    /**
     * UINT64 holds the unsigned wire value in a signed Long, so values above Long.MAX_VALUE read
     * back as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long time;
    /**
     * UINT32 likewise maps into a signed Integer, so values above Integer.MAX_VALUE come back
     * negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    public MessageDetail(Long time, Integer type, String content) {
        this(time, type, content, ByteString.EMPTY);
    }

    /**
     * The arguments come in tag order (time, type, content), not in the order the fields are
     * declared.
     */
    public MessageDetail(Long time, Integer type, String content, ByteString byteString) {
        super(ADAPTER, byteString);
        this.time = time;
        this.type = type;
        this.content = content;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.time = this.time;
        builder.type = this.type;
        builder.content = this.content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MessageDetail)) {
            return false;
        }
        MessageDetail messageDetail = (MessageDetail) obj;
        // Two details are equal only when their unknown bytes and all three fields match, with two
        // nulls counting as equal.
        return unknownFields().equals(messageDetail.unknownFields()) && Internal.equals(this.time, messageDetail.time) && Internal.equals(this.type, messageDetail.type) && Internal.equals(this.content, messageDetail.content);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds in unknown bytes, time, type and content in that order, multiplying by 37 between
        // steps, and each null field adds 0. For example, all fields null gives u * 37 * 37 * 37.
        // A computed 0 is not kept and is recomputed on each call.
        hashCode = (((((unknownFields().hashCode() * 37) + (this.time != null ? this.time.hashCode() : 0)) * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.content != null ? this.content.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Only present fields are printed, in tag order; for example, time 5 and content "hi" give
        // "MessageDetail{time=5, content=hi}".
        StringBuilder stringBuilder = new StringBuilder();
        if (this.time != null) {
            stringBuilder.append(", time=");
            stringBuilder.append(this.time);
        }
        if (this.type != null) {
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
        }
        if (this.content != null) {
            stringBuilder.append(", content=");
            stringBuilder.append(this.content);
        }
        // Replaces the leading ", " with the class name prefix
        return stringBuilder.replace(0, 2, "MessageDetail{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MessageDetail parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * An absent time reads as 0, which looks the same as an explicit 0 unless hasTime is checked;
     * getType works the same way.
     */
    public Long getTime() {
        if (this.time == null) {
            return DEFAULT_TIME;
        }
        return this.time;
    }

    public Integer getType() {
        if (this.type == null) {
            return DEFAULT_TYPE;
        }
        return this.type;
    }

    /**
     * An absent content reads as the empty string.
     */
    public String getContent() {
        if (this.content == null) {
            return "";
        }
        return this.content;
    }

    public boolean hasTime() {
        return this.time != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasContent() {
        return this.content != null;
    }

    private static final class ProtoAdapter_MessageDetail extends ProtoAdapter<MessageDetail> {
        public ProtoAdapter_MessageDetail() {
            super(FieldEncoding.LENGTH_DELIMITED, MessageDetail.class);
        }

        @Override
        public int encodedSize(MessageDetail detail) {
            // Each term is 0 for a null field, so the size covers only the tags that encode
            // actually writes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, detail.time) + ProtoAdapter.UINT32.encodedSizeWithTag(2, detail.type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, detail.content) + detail.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MessageDetail detail) throws IOException {
            // Writes in tag order 1, 2, 3 with unknown bytes last, whatever the declaration order;
            // decode accepts tags in any order.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, detail.time);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, detail.type);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, detail.content);
            writer.writeBytes(detail.unknownFields());
        }

        @Override
        public MessageDetail decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Known tags overwrite the builder field, so a repeated tag keeps its last value.
                // Every case continues the loop until nextTag returns -1.
                switch (tag) {
                    case 1:
                        {
                            builder.setTime(ProtoAdapter.UINT64.decode(reader));
                            continue;
                        }
                    case 2:
                        {
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        }
                    case 3:
                        {
                            builder.setContent(ProtoAdapter.STRING.decode(reader));
                            continue;
                        }
                    default:
                        {
                            // Unknown tags are preserved as unknown fields
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            continue;
                        }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MessageDetail redact(MessageDetail detail) {
            Builder builder = detail.newBuilder();
            // None of the three fields is cleared; redaction only drops unknown bytes.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MessageDetail, Builder> {
        /**
         * Builder fields start null, so a field that is never set stays absent in the built
         * message.
         */
        public String content;
        public Long time;
        public Integer type;

        public Builder setTime(Long time) {
            this.time = time;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        @Override
        public MessageDetail build() {
            return new MessageDetail(time, type, content, super.buildUnknownFields());
        }
    }
}
