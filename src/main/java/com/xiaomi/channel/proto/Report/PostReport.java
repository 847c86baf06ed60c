/*
 * Wraps one optional string post id as an immutable Wire protocol-buffer message, together with
 * the bytes of any tags it does not recognize. Instances come from the Builder or from the nested
 * adapter's decode loop. Encoding writes tag 1 and then the kept unknown bytes, so unknown fields
 * survive a round trip.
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

public final class PostReport extends Message<PostReport, PostReport.Builder> {
    public static final ProtoAdapter<PostReport> ADAPTER = new ProtoAdapter_PostReport();
    /**
     * getPostId returns this default when the field is null. It is never encoded, because a null
     * postId writes no bytes.
     */
    public static final String DEFAULT_POSTID = "";
    private static final long serialVersionUID = 0;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String postId;

    public PostReport(String postId2) {
        this(postId2, ByteString.EMPTY);
    }

    /**
     * A null postId is stored as is and means the field is absent. This is distinct from an empty
     * string, which hasPostId reports as set.
     */
    public PostReport(String postId2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.postId = postId2;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PostReport parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * The copy carries the unknown bytes too, so building it unchanged gives an equal message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.postId = this.postId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PostReport)) {
            return false;
        }
        PostReport o = (PostReport) other;
        // Internal.equals treats two nulls as equal, so two messages with postId unset and the
        // same unknown bytes are equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.postId, o.postId)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A cached 0 means not yet computed, so a hash that really is 0 is recomputed on each
        // call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // For example, with unknown bytes hashing to h and postId "a", the result is h*37 +
        // "a".hashCode(). An unset postId contributes 0.
        int hashCode = (unknownFields().hashCode() * 37) + (this.postId != null ? this.postId.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.postId != null) {
            builder.append(", postId=").append(this.postId);
        }
        // Dropping the leading ", " gives "PostReport{postId=p1}" for postId "p1", and
        // "PostReport{}" when postId is null, because replace clamps to the empty builder.
        return builder.replace(0, 2, "PostReport{").append('}').toString();
    }

    public String getPostId() {
        return this.postId != null ? this.postId : "";
    }

    public boolean hasPostId() {
        return this.postId != null;
    }

    private static final class ProtoAdapter_PostReport extends ProtoAdapter<PostReport> {
        public ProtoAdapter_PostReport() {
            super(FieldEncoding.LENGTH_DELIMITED, PostReport.class);
        }

        public int encodedSize(PostReport value) {
            // Matches encode: tag 1 costs nothing when postId is null, and the unknown bytes are
            // counted at their raw length.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.postId) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PostReport value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.postId);
            writer.writeBytes(value.unknownFields());
        }

        public PostReport decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Any tag other than 1 is kept as an unknown field. If tag 1 appears twice,
                    // the last value wins.
                    if (tag != 1) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setPostId(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Strips unknown fields only. postId is kept unchanged.
         */
        public PostReport redact(PostReport value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<PostReport, Builder> {
        public String postId;

        public Builder setPostId(String postId2) {
            this.postId = postId2;
            return this;
        }

        /**
         * Each call makes a new message from the current postId and unknown bytes.
         */
        public PostReport build() {
            return new PostReport(this.postId, super.buildUnknownFields());
        }
    }
}
