/*
 * Defines an immutable Wire protobuf message with five fields: a uint32 type, two uint64 values
 * from and to, and two strings text and url. Any unrecognised fields are carried as raw bytes. The
 * nested adapter converts between messages and bytes. Its encode writes tags 1 to 5 in order and
 * then the unknown bytes, and its decode reads tags until the message ends, feeding each value
 * into a Builder whose build() creates the instance. newBuilder copies every field and the unknown
 * bytes into a Builder, so a message is changed by copying, editing and rebuilding. An absent
 * field is stored as null; the get methods substitute zero or an empty string, and the has methods
 * report whether the field was set.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class HeartTouchedMessage extends Message<HeartTouchedMessage, HeartTouchedMessage.Builder> {
    public static final String DEFAULT_TEXT = "";
    public static final String DEFAULT_URL = "";
    private static final long serialVersionUID = 0;
    /**
     * The single adapter used by the constructor's super call, by toByteArray and by parseFrom, so
     * all three share one encoding.
     */
    public final static ProtoAdapter<HeartTouchedMessage> ADAPTER = new ProtoAdapter_HeartTouchedMessage();
    /**
     * Fallbacks that getType, getFrom and getTo return when the field is null.
     */
    public static final Integer DEFAULT_TYPE = 0;
    public static final Long DEFAULT_FROM = 0L;
    public static final Long DEFAULT_TO = 0L;
    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so a wire value of 2^31 or more is
     * seen as negative in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    /**
     * Unsigned 64-bit on the wire in a signed Long; values of 2^63 or more appear negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;

    /**
     * For callers with no unknown fields; passes ByteString.EMPTY so unknownFields() is never
     * null.
     */
    public HeartTouchedMessage(Integer type, Long from, Long to, String text, String url) {
        this(type, from, to, text, url, ByteString.EMPTY);
    }

    public HeartTouchedMessage(Integer type, Long from, Long to, String text, String url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.type = type;
        this.from = from;
        this.to = to;
        this.text = text;
        this.url = url;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so calling build() on an unedited result gives
        // a message equal to this one.
        Builder builder = new Builder();
        builder.type = this.type;
        builder.from = this.from;
        builder.to = this.to;
        builder.text = this.text;
        builder.url = this.url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof HeartTouchedMessage)) {
            return false;
        }
        HeartTouchedMessage heartTouchedMessage = (HeartTouchedMessage) other;
        // Unknown bytes are part of equality, so two messages with identical known fields but
        // different unrecognised data are not equal. Internal.equals treats two nulls as equal, so
        // "unset" matches only "unset", not the default value.
        if (unknownFields().equals(heartTouchedMessage.unknownFields()) && Internal.equals(this.type, heartTouchedMessage.type) && Internal.equals(this.from, heartTouchedMessage.from) && Internal.equals(this.to, heartTouchedMessage.to) && Internal.equals(this.text, heartTouchedMessage.text) && Internal.equals(this.url, heartTouchedMessage.url)) {
            isEqual = true;
        } else {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        int result;
        // The message is immutable, so the hash can be stored in the inherited hashCode field and
        // computed only once.
        int cachedHash = this.hashCode;
        if (cachedHash == 0) {
            // Folds the fields in declaration order as
            // ((((u*37+type)*37+from)*37+to)*37+text)*37+url, with a null field adding 0 and int
            // overflow wrapping silently.
            result = (((((((((unknownFields().hashCode() * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.from != null ? this.from.hashCode() : 0)) * 37) + (this.to != null ? this.to.hashCode() : 0)) * 37) + (this.text != null ? this.text.hashCode() : 0)) * 37) + (this.url != null ? this.url.hashCode() : 0);
            this.hashCode = result;
        } else {
            result = cachedHash;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each set field is prefixed with ", ", and the first two characters are later replaced by
        // the class name. For example, type=3 alone gives ", type=3" and then
        // "HeartTouchedMessage{type=3}".
        StringBuilder stringBuilder = new StringBuilder();
        if (this.type != null) {
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
        }
        if (this.from != null) {
            stringBuilder.append(", from=");
            stringBuilder.append(this.from);
        }
        if (this.to != null) {
            stringBuilder.append(", to=");
            stringBuilder.append(this.to);
        }
        if (this.text != null) {
            stringBuilder.append(", text=");
            stringBuilder.append(this.text);
        }
        if (this.url != null) {
            stringBuilder.append(", url=");
            stringBuilder.append(this.url);
        }
        // When every field is null the builder is empty; replace clamps its end index to the
        // length, so the result is "HeartTouchedMessage{}".
        return stringBuilder.replace(0, 2, "HeartTouchedMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes the whole array as one message and throws IOException on malformed input.
     */
    public static final HeartTouchedMessage parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 rather than null when the field is absent; use hasType to tell an absent field
     * from an explicit 0.
     */
    public Integer getType() {
        if (this.type == null) {
            return DEFAULT_TYPE;
        }
        return this.type;
    }

    public Long getFrom() {
        if (this.from == null) {
            return DEFAULT_FROM;
        }
        return this.from;
    }

    public Long getTo() {
        if (this.to == null) {
            return DEFAULT_TO;
        }
        return this.to;
    }

    /**
     * An absent text and an empty text both return ""; only hasText tells them apart.
     */
    public String getText() {
        if (this.text == null) {
            return "";
        }
        return this.text;
    }

    public String getUrl() {
        if (this.url == null) {
            return "";
        }
        return this.url;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public boolean hasFrom() {
        return this.from != null;
    }

    public boolean hasTo() {
        return this.to != null;
    }

    public boolean hasText() {
        return this.text != null;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    private static final class ProtoAdapter_HeartTouchedMessage extends ProtoAdapter<HeartTouchedMessage> {
        public ProtoAdapter_HeartTouchedMessage() {
            // LENGTH_DELIMITED means that, when this message is nested in another, it is written
            // as a length-prefixed byte block.
            super(FieldEncoding.LENGTH_DELIMITED, HeartTouchedMessage.class);
        }

        @Override
        public int encodedSize(HeartTouchedMessage heartTouchedMessage) {
            // Must add up to exactly the bytes that encode writes. A null field contributes 0
            // because encodedSizeWithTag skips it, and the unknown bytes are counted as is.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, heartTouchedMessage.type) + ProtoAdapter.UINT64.encodedSizeWithTag(2, heartTouchedMessage.from) + ProtoAdapter.UINT64.encodedSizeWithTag(3, heartTouchedMessage.to) + ProtoAdapter.STRING.encodedSizeWithTag(4, heartTouchedMessage.text) + ProtoAdapter.STRING.encodedSizeWithTag(5, heartTouchedMessage.url) + heartTouchedMessage.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HeartTouchedMessage heartTouchedMessage) throws IOException {
            // A null field writes nothing, so unset fields leave no trace on the wire.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, heartTouchedMessage.type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, heartTouchedMessage.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, heartTouchedMessage.to);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, heartTouchedMessage.text);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, heartTouchedMessage.url);
            // Unknown bytes are re-emitted after the known fields, so data from a newer schema
            // survives a decode/encode round trip.
            writer.writeBytes(heartTouchedMessage.unknownFields());
        }

        @Override
        public HeartTouchedMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage so the reader knows where
            // this message ends.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up; only then is the
                // builder turned into a message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // If a tag appears twice, the setter overwrites the earlier value, so the
                        // last occurrence wins.
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setTo(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setText(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // kept in the builder instead of being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public HeartTouchedMessage redact(HeartTouchedMessage heartTouchedMessage) {
            // Keeps all five known fields, since none is marked redacted, and drops only the
            // unknown bytes.
            Builder newBuilder = heartTouchedMessage.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable counterpart of the message; the setters return this for chaining, and the public
     * fields can also be assigned directly.
     */
    public static final class Builder extends Message.Builder<HeartTouchedMessage, Builder> {
        public Long from;
        public String text;
        public Long to;
        public Integer type;
        public String url;

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setTo(Long to) {
            this.to = to;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public HeartTouchedMessage build() {
            // Passes the current field values unchanged, so null fields stay null in the built
            // message.
            return new HeartTouchedMessage(this.type, this.from, this.to, this.text, this.url, super.buildUnknownFields());
        }
    }
}
