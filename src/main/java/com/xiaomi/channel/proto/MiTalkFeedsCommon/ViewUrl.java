/*
 * Holds three optional strings, url_360, url_540 and url_720 at tags 1 to 3, as an immutable Wire
 * protobuf message. The message has a nested Builder for construction and a private ProtoAdapter
 * that does the binary work. Bytes come in through parseFrom: the adapter reads tags 1 to 3 into a
 * Builder and keeps any other tag as unknown bytes. They leave through toByteArray: the adapter
 * writes the three strings and then those unknown bytes. A field is null when absent, and each get
 * method turns null into an empty string, while each has method reports whether the field is set.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ViewUrl extends Message<ViewUrl, ViewUrl.Builder> {
    /**
     * One shared adapter instance; every constructor passes it to the Message superclass, and
     * toByteArray and parseFrom call it directly.
     */
    public static final ProtoAdapter<ViewUrl> ADAPTER = new ProtoAdapter_ViewUrl();

    public static final String DEFAULT_URL_360 = "";

    public static final String DEFAULT_URL_540 = "";

    public static final String DEFAULT_URL_720 = "";

    private static final long serialVersionUID = 0L;

    /**
     * Null means unset and is skipped on encode, so a null field and an empty string produce
     * different bytes.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url_360;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url_540;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url_720;

    public ViewUrl(String url_360, String url_540, String url_720) {
        // Convenience form for a message with no unknown fields, using ByteString.EMPTY for none.
        this(url_360, url_540, url_720, ByteString.EMPTY);
    }

    public ViewUrl(String url_360, String url_540, String url_720, ByteString $super_unknownFields) {
        // The superclass keeps the unknown bytes and the adapter writes them back on encode, so
        // fields with tags other than 1 to 3 survive a decode and re-encode round trip.
        super(ADAPTER, $super_unknownFields);
        this.url_360 = url_360;
        this.url_540 = url_540;
        this.url_720 = url_720;
    }

    @Override
    public Builder newBuilder() {
        // Copies all three fields and the unknown bytes, so build() on the returned builder gives
        // an equal message; changing the builder does not touch this instance.
        Builder $result = new Builder();
        $result.url_360 = this.url_360;
        $result.url_540 = this.url_540;
        $result.url_720 = this.url_720;
        $result.addUnknownFields(unknownFields());
        return $result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ViewUrl)) {
            return false;
        }
        ViewUrl that = (ViewUrl) o;
        // Unknown fields take part in equality, so two messages with the same URLs but different
        // unknown bytes are not equal; Internal.equals treats two nulls as equal.
        return ( unknownFields().equals(that.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.url_360, that.url_360)) && (com.squareup.wire.internal.Internal.equals(this.url_540, that.url_540)) && (com.squareup.wire.internal.Internal.equals(this.url_720, that.url_720));
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        // The superclass field caches the hash, and 0 means not yet computed, so a hash that comes
        // out as 0 is recomputed on each call. Example: all URLs null and unknown-field hash h
        // gives ((h*37)*37)*37 = h*50653, wrapping on int overflow.
        if (result == 0) {
            result = ((( unknownFields().hashCode() * 37 + ( ( url_360 != null ) ? url_360.hashCode() : 0 ) ) * 37 + ( ( url_540 != null ) ? url_540.hashCode() : 0 ) ) * 37 + ( ( url_720 != null ) ? url_720.hashCode() : 0 ) );
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (url_360 != null) builder.append(", url_360=").append(url_360);
        if (url_540 != null) builder.append(", url_540=").append(url_540);
        if (url_720 != null) builder.append(", url_720=").append(url_720);
        // Each present field adds a leading ", ", and replace swaps the first two characters for
        // the prefix. With only url_360 = "a", the text ", url_360=a" becomes
        // "ViewUrl{url_360=a}". With no fields set, the builder is empty and the result is
        // "ViewUrl{}".
        return builder.replace(0, 2, "ViewUrl{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ViewUrl parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input; tags absent from the bytes leave their fields
        // null.
        return ADAPTER.decode(data);
    }

    public String getUrl360() {
        // Returns "" when unset, so only hasUrl360 tells an unset field from an explicit empty
        // string.
        return this.url_360 == null?"":this.url_360;
    }

    public String getUrl540() {
        return this.url_540 == null?"":this.url_540;
    }

    public String getUrl720() {
        return this.url_720 == null?"":this.url_720;
    }

    public boolean hasUrl360() {
        // Also true when the field was set to an empty string.
        return this.url_360 != null;
    }

    public boolean hasUrl540() {
        return this.url_540 != null;
    }

    public boolean hasUrl720() {
        return this.url_720 != null;
    }

    /**
     * Public mutable fields with chaining setters; a field never set stays null and is omitted
     * when the built message is encoded.
     */
    public static final class Builder extends Message.Builder<ViewUrl, Builder> {
        public String url_360;

        public String url_540;

        public String url_720;

        public Builder setUrl360(String url_360) {
            this.url_360 = url_360;
            return this;
        }

        public Builder setUrl540(String url_540) {
            this.url_540 = url_540;
            return this;
        }

        public Builder setUrl720(String url_720) {
            this.url_720 = url_720;
            return this;
        }

        @Override
        public ViewUrl build() {
            // buildUnknownFields collects bytes added through addUnknownField or addUnknownFields,
            // which is how decoded unknown tags reach the new message.
            return new ViewUrl(this.url_360, this.url_540, this.url_720, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ViewUrl extends ProtoAdapter<ViewUrl> {
        public ProtoAdapter_ViewUrl() {
            // LENGTH_DELIMITED means that when this message is a field of another message, it is
            // written as a length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, ViewUrl.class);
        }

        @Override
        public int encodedSize(ViewUrl value) {
            // Must match exactly what encode writes, because the length prefix of this message as
            // a nested field is computed from it; encodedSizeWithTag counts 0 for a null value.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.url_360) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, value.url_540) +
                    ProtoAdapter.STRING.encodedSizeWithTag(3, value.url_720) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ViewUrl value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url_360);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.url_540);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url_720);
            // Unknown bytes are appended raw after the known fields, with their original tags and
            // wire types.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ViewUrl decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must go back to endMessage so the reader can return to the enclosing limit
            // after this message.
            long token = reader.beginMessage();
            int tag;
            // -1 marks the end of the message
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // A tag seen twice is set twice, so the last occurrence wins.
                        builder.setUrl360(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setUrl540(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setUrl720(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field rather than dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ViewUrl redact(ViewUrl value) {
            Builder builder = value.newBuilder();
            // No field is marked for redaction, so the copy keeps all three URLs and only the
            // unknown fields are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
