/*
 * Holds an immutable protobuf message of four optional text fields, a title, a summary, a poster
 * and a link, and converts it to and from the wire format with the Wire library. The nested
 * Builder collects values, build() fixes them into the final fields, and the private adapter in
 * ADAPTER does the encoding, decoding and redaction that toByteArray and parseFrom rely on. A null
 * field means the field is absent: it is skipped on encode, reported by the has methods, and shown
 * as an empty string by the getters. Tags the adapter does not recognise are kept as raw bytes and
 * written again after the known fields.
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

public final class RichCardMessage extends Message<RichCardMessage, RichCardMessage.Builder> {
    /**
     * One shared codec instance, used by the constructor, toByteArray and parseFrom.
     */
    public static final ProtoAdapter<RichCardMessage> ADAPTER = new ProtoAdapter_RichCardMessage();
    public static final String DEFAULT_LINK = "";
    public static final String DEFAULT_POSTER = "";
    public static final String DEFAULT_SUMMARY = "";
    public static final String DEFAULT_TITLE = "";
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared in name order, but the wire tags are title 1, summary 2, poster 3
     * and link 4; encode, decode and the constructor follow tag order.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String link;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String poster;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String summary;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    /**
     * The setters return this for chaining, and a setter called twice keeps the last value;
     * build() combines the four fields with any unknown fields collected while decoding.
     */
    public static final class Builder extends Message.Builder<RichCardMessage, Builder> {
        public String link;
        public String poster;
        public String summary;
        public String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSummary(String summary) {
            this.summary = summary;
            return this;
        }

        public Builder setPoster(String poster) {
            this.poster = poster;
            return this;
        }

        public Builder setLink(String link) {
            this.link = link;
            return this;
        }

        @Override
        public RichCardMessage build() {
            return new RichCardMessage(this.title, this.summary, this.poster, this.link, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_RichCardMessage extends ProtoAdapter<RichCardMessage> {
        public ProtoAdapter_RichCardMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, RichCardMessage.class);
        }

        @Override
        public int encodedSize(RichCardMessage value) {
            // Wire counts a null string as zero bytes. For example, title "ab" takes a tag byte, a
            // length byte and two data bytes, which is 4; with only the title set and no unknown
            // fields the total is 4.
            return (((ProtoAdapter.STRING.encodedSizeWithTag(1, value.title) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.summary)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.poster)) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.link)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RichCardMessage value) throws IOException {
            // Fields are written in ascending tag order; null ones produce no output.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.title);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.summary);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.poster);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.link);
            // Unknown fields go last and unchanged, so tags outside this schema are preserved on a
            // re-encode.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RichCardMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token is passed back to endMessage once nextTag returns -1, which closes this
            // message's byte range.
            long token = reader.beginMessage();
            FieldEncoding fieldEncoding;
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag != -1) {
                    switch (nextTag) {
                        case 1:
                            // When a tag repeats, the later value overwrites the earlier one
                            // through the setter.
                            builder.setTitle(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.setSummary(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setPoster(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.setLink(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is decoded with the raw adapter for its wire
                            // encoding and kept on the builder for later re-encoding.
                            fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public RichCardMessage redact(RichCardMessage value) {
            // Only the unknown fields are dropped; title, summary, poster and link pass through
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * This constructor starts with no unknown fields.
     */
    public RichCardMessage(String title, String summary, String poster, String link) {
        this(title, summary, poster, link, ByteString.EMPTY);
    }

    public RichCardMessage(String title, String summary, String poster, String link, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.title = title;
        this.summary = summary;
        this.poster = poster;
        this.link = link;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.title = this.title;
        builder.summary = this.summary;
        builder.poster = this.poster;
        builder.link = this.link;
        // Unknown fields are carried into the builder so a rebuilt copy re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RichCardMessage)) {
            return false;
        }
        RichCardMessage o = (RichCardMessage) other;
        // Internal.equals counts two nulls as equal, so an absent field matches only another
        // absent field, never an empty string.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.title, o.title) && Internal.equals(this.summary, o.summary) && Internal.equals(this.poster, o.poster) && Internal.equals(this.link, o.link)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        // The result is cached in the inherited hashCode field, where 0 means not yet computed; a
        // hash that is really 0 is therefore computed again each time.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int fieldHash;
        // Each step multiplies by 37 and adds the next hash, counting null as 0, in this order:
        // unknown fields, title, summary, poster, link; the variable i holds only the link's hash.
        result = ((unknownFields().hashCode() * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37;
        if (this.summary != null) {
            fieldHash = this.summary.hashCode();
        } else {
            fieldHash = 0;
        }
        result = (result + fieldHash) * 37;
        if (this.poster != null) {
            fieldHash = this.poster.hashCode();
        } else {
            fieldHash = 0;
        }
        int hashCode = (result + fieldHash) * 37;
        if (this.link != null) {
            i = this.link.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.title != null) {
            builder.append(", title=");
            builder.append(this.title);
        }
        if (this.summary != null) {
            builder.append(", summary=");
            builder.append(this.summary);
        }
        if (this.poster != null) {
            builder.append(", poster=");
            builder.append(this.poster);
        }
        if (this.link != null) {
            builder.append(", link=");
            builder.append(this.link);
        }
        // Each present field began with ", ", so the first two characters are replaced by the
        // class name, for example RichCardMessage{title=ab, link=x}; with no fields set the empty
        // buffer becomes RichCardMessage{}.
        return builder.replace(0, 2, "RichCardMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes do not decode as this message.
     */
    public static final RichCardMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getTitle() {
        // The getters turn absence into an empty string, so only hasTitle can tell an unset title
        // from an empty one.
        if (this.title == null) {
            return "";
        }
        return this.title;
    }

    public String getSummary() {
        if (this.summary == null) {
            return "";
        }
        return this.summary;
    }

    public String getPoster() {
        if (this.poster == null) {
            return "";
        }
        return this.poster;
    }

    public String getLink() {
        if (this.link == null) {
            return "";
        }
        return this.link;
    }

    /**
     * The has methods return true only when the field was set or decoded, whatever its value.
     */
    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasSummary() {
        return this.summary != null;
    }

    public boolean hasPoster() {
        return this.poster != null;
    }

    public boolean hasLink() {
        return this.link != null;
    }
}
