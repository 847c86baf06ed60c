/*
 * Defines an immutable Wire protobuf message with a single string field, content, at tag 1.
 * Instances come from the Builder, the constructors or parseFrom, and go back to bytes through
 * toByteArray; both directions run through the nested adapter. Unrecognised tags read during
 * decode are kept as unknown fields and written back after content. getContent replaces a missing
 * value with an empty string, while hasContent tells an absent field from an empty one.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ShareJoinRoomMessage extends Message<ShareJoinRoomMessage, ShareJoinRoomMessage.Builder> {
    public static final ProtoAdapter<ShareJoinRoomMessage> ADAPTER = new ProtoAdapter_ShareJoinRoomMessage();
    public static final String DEFAULT_CONTENT = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String content;

    /**
     * content starts null and build() passes it through unchanged, so a built message can lack
     * content entirely.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<ShareJoinRoomMessage, Builder> {
        public String content;

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        public ShareJoinRoomMessage build() {
            return new ShareJoinRoomMessage(this.content, buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ShareJoinRoomMessage extends ProtoAdapter<ShareJoinRoomMessage> {
        public ProtoAdapter_ShareJoinRoomMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, ShareJoinRoomMessage.class);
        }

        public int encodedSize(ShareJoinRoomMessage value) {
            // Kept in step with encode: one string at tag 1 plus the retained unknown bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.content) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ShareJoinRoomMessage value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.content);
            writer.writeBytes(value.unknownFields());
        }

        public ShareJoinRoomMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // A -1 from nextTag ends the message, and the token from beginMessage must be
                // handed back to endMessage there.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setContent(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        public ShareJoinRoomMessage redact(ShareJoinRoomMessage value) {
            // Drops unknown fields only; content is kept.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public ShareJoinRoomMessage(String content) {
        this(content, ByteString.EMPTY);
    }

    public ShareJoinRoomMessage(String content, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.content = content;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.content = this.content;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShareJoinRoomMessage)) {
            return false;
        }
        ShareJoinRoomMessage o = (ShareJoinRoomMessage) other;
        // Unknown-field bytes count toward equality as well as content.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.content, o.content);
    }

    public int hashCode() {
        int result = this.hashCode;
        // Cached hash; a computed value of 0 looks the same as "not computed" and is recomputed on
        // each call.
        if (result != 0) {
            return result;
        }
        // content's hash, or 0 when null, added to 37 times the unknown fields' hash.
        result = (this.content != null ? this.content.hashCode() : 0) + (unknownFields().hashCode() * 37);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.content != null) {
            builder.append(", content=").append(this.content);
        }
        // With content "hi", the text ", content=hi" becomes "ShareJoinRoomMessage{content=hi}";
        // with no content, the empty builder becomes "ShareJoinRoomMessage{}".
        return builder.replace(0, 2, "ShareJoinRoomMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ShareJoinRoomMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns "" when content is null, so callers never see null here; hasContent is the way to
     * tell an absent field from an empty one.
     */
    public String getContent() {
        if (this.content == null) {
            return "";
        }
        return this.content;
    }

    public boolean hasContent() {
        return this.content != null;
    }
}
