/*
 * Defines a response message on the Wire protobuf runtime: a return code, two nested
 * ZonePostListInfo values and opaque postCursor bytes. parseFrom runs the adapter's decode loop
 * into a Builder and calls build(), which only passes the fields on, so any of them may be null
 * afterwards. The get methods fall back to defaults for null fields while the has methods report
 * whether a value was present. Nested values are sized, encoded, decoded and redacted through
 * ZonePostListInfo.ADAPTER.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetZonePageResponse extends Message<GetZonePageResponse, GetZonePageResponse.Builder> {
    public static final ProtoAdapter<GetZonePageResponse> ADAPTER = new ProtoAdapter_GetZonePageResponse();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RETCODE = 0;

    public static final ByteString DEFAULT_POSTCURSOR = ByteString.EMPTY;

    /**
     * 返回码
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    /**
     * 置顶贴信息
     */
    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.MiTalkZone.ZonePostListInfo#ADAPTER"
    )
    public final ZonePostListInfo topPost;

    /**
     * 一般帖信息
     */
    @WireField(
            tag = 3,
            adapter = "com.xiaomi.channel.proto.MiTalkZone.ZonePostListInfo#ADAPTER"
    )
    public final ZonePostListInfo normalPost;

    /**
     * 分页控制
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString postCursor;

    /**
     * Leaves unknownFields empty; every field may be null.
     */
    public GetZonePageResponse(Integer retCode, ZonePostListInfo topPost,
                               ZonePostListInfo normalPost, ByteString postCursor) {
        this(retCode, topPost, normalPost, postCursor, ByteString.EMPTY);
    }

    public GetZonePageResponse(Integer retCode, ZonePostListInfo topPost,
                               ZonePostListInfo normalPost, ByteString postCursor,
                               ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.topPost = topPost;
        this.normalPost = normalPost;
        this.postCursor = postCursor;
    }

    /**
     * The builder receives the same nested ZonePostListInfo objects, not copies, plus the unknown
     * fields; redact replaces those nested references on the builder rather than touching this
     * message.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.topPost = topPost;
        builder.normalPost = normalPost;
        builder.postCursor = postCursor;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetZonePageResponse)) return false;
        GetZonePageResponse o = (GetZonePageResponse) other;
        // Every field goes through the null-tolerant Internal.equals, and unknown fields count as
        // well.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(retCode, o.retCode)
                && com.squareup.wire.internal.Internal.equals(topPost, o.topPost)
                && com.squareup.wire.internal.Internal.equals(normalPost, o.normalPost)
                && com.squareup.wire.internal.Internal.equals(postCursor, o.postCursor);
    }

    @Override
    public int hashCode() {
        // Cached in the base class field, 0 meaning not yet computed; nested messages contribute
        // their own hashCode, so hashing recurses into both post lists.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (topPost != null ? topPost.hashCode() : 0);
            result = result * 37 + (normalPost != null ? normalPost.hashCode() : 0);
            result = result * 37 + (postCursor != null ? postCursor.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended even when null, printing "retCode=null"; it also supplies the
        // leading ", " that the final replace swaps for "GetZonePageResponse{".
        builder.append(", retCode=");
        builder.append(retCode);
        if (topPost != null) {
            builder.append(", topPost=");
            builder.append(topPost);
        }
        if (normalPost != null) {
            builder.append(", normalPost=");
            builder.append(normalPost);
        }
        if (postCursor != null) {
            builder.append(", postCursor=");
            builder.append(postCursor);
        }
        return builder.replace(0, 2, "GetZonePageResponse{").append('}').toString();
    }

    /**
     * Decodes a complete byte array as one message; malformed input surfaces as an IOException
     * from the adapter.
     */
    public static final GetZonePageResponse parseFrom(byte[] data) throws
            IOException {
        return ADAPTER.decode(data);
    }

    /**
     * @return 返回码
     */
    public Integer getRetCode() {
        // Absent and an explicit 0 both read as 0 here; use hasRetCode to tell them apart.
        return retCode==null?DEFAULT_RETCODE:retCode;
    }

    /**
     * @return 置顶贴信息
     */
    public ZonePostListInfo getTopPost() {
        // When absent, builds a new ZonePostListInfo from an empty builder on each call, so
        // repeated calls return distinct objects; hasTopPost avoids that allocation.
        return topPost==null?new ZonePostListInfo.Builder().build():topPost;
    }

    /**
     * @return 一般帖信息
     */
    public ZonePostListInfo getNormalPost() {
        return normalPost==null?new ZonePostListInfo.Builder().build():normalPost;
    }

    /**
     * @return 分页控制
     */
    public ByteString getPostCursor() {
        // Returns an empty ByteString when absent, which hasPostCursor distinguishes from a cursor
        // that was sent empty.
        return postCursor==null?ByteString.of(new byte[0]):postCursor;
    }

    /**
     * Each presence check is true exactly when its field is non-null, whatever the value.
     */
    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasTopPost() {
        return topPost != null;
    }

    public boolean hasNormalPost() {
        return normalPost != null;
    }

    public boolean hasPostCursor() {
        return postCursor != null;
    }

    public static final class Builder extends Message.Builder<GetZonePageResponse, Builder> {
        public Integer retCode;

        public ZonePostListInfo topPost;

        public ZonePostListInfo normalPost;

        public ByteString postCursor;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setTopPost(ZonePostListInfo topPost) {
            this.topPost = topPost;
            return this;
        }

        public Builder setNormalPost(ZonePostListInfo normalPost) {
            this.normalPost = normalPost;
            return this;
        }

        public Builder setPostCursor(ByteString postCursor) {
            this.postCursor = postCursor;
            return this;
        }

        @Override
        public GetZonePageResponse build() {
            // Performs no presence check; decoding input without tag 1 yields retCode null, which
            // getRetCode turns into 0.
            return new GetZonePageResponse(retCode, topPost, normalPost, postCursor, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetZonePageResponse extends ProtoAdapter<GetZonePageResponse> {
        public ProtoAdapter_GetZonePageResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetZonePageResponse.class);
        }

        @Override
        public int encodedSize(GetZonePageResponse value) {
            // Nested messages are counted with their key and length prefix: a topPost whose own
            // encoding is 10 bytes adds 12, one key byte (18), one length byte and the 10 body
            // bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ZonePostListInfo.ADAPTER.encodedSizeWithTag(2, value.topPost)
                    + ZonePostListInfo.ADAPTER.encodedSizeWithTag(3, value.normalPost)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.postCursor)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetZonePageResponse value) throws IOException {
            // Tag order and the trailing unknown bytes must agree with encodedSize, since a nested
            // message is length-prefixed using that size before it is written.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ZonePostListInfo.ADAPTER.encodeWithTag(writer, 2, value.topPost);
            ZonePostListInfo.ADAPTER.encodeWithTag(writer, 3, value.normalPost);
            ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.postCursor);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetZonePageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    // The nested adapter reads just the length-delimited sub-message; a repeated
                    // tag 2 or 3 replaces the earlier value rather than merging with it.
                    case 2: builder.setTopPost(ZonePostListInfo.ADAPTER.decode(reader)); break;
                    case 3: builder.setNormalPost(ZonePostListInfo.ADAPTER.decode(reader)); break;
                    case 4: builder.setPostCursor(ProtoAdapter.BYTES.decode(reader)); break;
                    // Unrecognized tags are kept raw so re-encoding this response writes them back
                    // after the known fields.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redacts both nested lists through their own adapter before dropping this message's
         * unknown fields; retCode and postCursor pass through unchanged.
         */
        @Override
        public GetZonePageResponse redact(GetZonePageResponse value) {
            Builder builder = value.newBuilder();
            if (builder.topPost != null) builder.topPost = ZonePostListInfo.ADAPTER.redact(builder.topPost);
            if (builder.normalPost != null) builder.normalPost = ZonePostListInfo.ADAPTER.redact(builder.normalPost);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
