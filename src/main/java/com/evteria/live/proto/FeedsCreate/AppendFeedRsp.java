/*
 * Defines an immutable protobuf response message for appending a feed, using the Wire library. It
 * carries a return code, a feed id, a repeated list of sub ids and a content count. The nested
 * adapter writes the known fields in tag order 1 to 4 and then the raw unknown-field bytes. It
 * decodes by reading tags into a Builder, whose build() passes the collected values to the
 * constructor. Getters swap defaults in for null scalar fields, and the has* methods report
 * whether a value was present.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedSubId;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class AppendFeedRsp extends Message<AppendFeedRsp, AppendFeedRsp.Builder> {
    /**
     * The constructor hands this adapter to Message, and parseFrom decodes through it; other
     * messages reach it through their WireField adapter strings.
     */
    public static final ProtoAdapter<AppendFeedRsp> ADAPTER = new AppendFeedRspAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * The getters return these defaults only when a field is null. The constructor never applies
     * them, so an unset field stays null and is not encoded.
     */
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);

    public static final String DEFAULT_FEED_ID = "";

    public static final Integer DEFAULT_CONTENT_COUNT = Integer.valueOf(0);

    /**
     * Wire maps uint32 onto a Java Integer, so wire values above Integer.MAX_VALUE show up as
     * negative numbers.
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 1
    )
    public final Integer ret_code;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            tag = 2
    )
    public final String feed_id;

    /**
     * Each element is written as its own tag-3 entry, and decoding appends one element per entry
     * it meets.
     */
    @WireField(
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedSubId#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 3
    )
    public final List<FeedSubId> sub_id;

    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 4
    )
    public final Integer content_count;

    public AppendFeedRsp(Integer ret_code, String feed_id, List<FeedSubId> sub_id, Integer content_count) {
        this(ret_code, feed_id, sub_id, content_count, ByteString.EMPTY);
    }

    public AppendFeedRsp(Integer ret_code, String feed_id, List<FeedSubId> sub_id, Integer content_count, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.feed_id = feed_id;
        // An immutable copy means later edits to the Builder's list cannot change this message.
        this.sub_id = Internal.immutableCopyOf("sub_id", sub_id);
        this.content_count = content_count;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = ret_code;
        builder.feed_id = feed_id;
        // The Builder gets a mutable copy, so adding to it leaves this message's list untouched.
        builder.sub_id = Internal.copyOf("sub_id", sub_id);
        builder.content_count = content_count;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AppendFeedRsp)) return false;
        AppendFeedRsp o = (AppendFeedRsp) other;
        // Unknown fields are part of equality, so two messages with the same known fields but
        // different unrecognised bytes are not equal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(ret_code, o.ret_code)
                && Internal.equals(feed_id, o.feed_id)
                && sub_id.equals(o.sub_id)
                && Internal.equals(content_count, o.content_count);
    }

    @Override
    public int hashCode() {
        // The hash is cached in Message's hashCode field, and 0 means it has not been computed
        // yet. A message whose real hash is 0 is recomputed on every call, but the result stays
        // the same.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
            result = result * 37 + (feed_id != null ? feed_id.hashCode() : 0);
            result = result * 37 + sub_id.hashCode();
            result = result * 37 + (content_count != null ? content_count.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (ret_code != null) builder.append(", ret_code=").append(ret_code);
        if (feed_id != null) builder.append(", feed_id=").append(feed_id);
        if (!sub_id.isEmpty()) builder.append(", sub_id=").append(sub_id);
        if (content_count != null) builder.append(", content_count=").append(content_count);
        // Each part starts with ", ", and the first two characters are replaced by the prefix.
        // With only ret_code=0 set, ", ret_code=0" becomes "AppendFeedRsp{ret_code=0}". With
        // nothing set, the empty builder yields "AppendFeedRsp{}".
        return builder.replace(0, 2, "AppendFeedRsp{").append('}').toString();
    }

    public static final AppendFeedRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return ret_code == null ? DEFAULT_RET_CODE : ret_code;
    }

    public String getFeedId() {
        return feed_id == null ? DEFAULT_FEED_ID : feed_id;
    }

    public List<FeedSubId> getSubIdList() {
        return sub_id == null ? new ArrayList<FeedSubId>() : sub_id;
    }

    public Integer getContentCount() {
        return content_count == null ? DEFAULT_CONTENT_COUNT : content_count;
    }

    public boolean hasRetCode() {
        return ret_code != null;
    }

    public boolean hasFeedId() {
        return feed_id != null;
    }

    public boolean hasSubIdList() {
        return sub_id != null;
    }

    public boolean hasContentCount() {
        return content_count != null;
    }

    private static final class AppendFeedRspAdapter extends ProtoAdapter<AppendFeedRsp> {
        public AppendFeedRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AppendFeedRsp.class);
        }

        @Override
        public int encodedSize(AppendFeedRsp value) {
            // Wire's encodedSizeWithTag adds nothing for a null scalar or an empty list, so unset
            // fields cost no bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)
                    + FeedSubId.ADAPTER.asRepeated().encodedSizeWithTag(3, value.sub_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.content_count)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AppendFeedRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            FeedSubId.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.sub_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.content_count);
            // Unknown fields go out as raw bytes after the known ones, so data kept during decode
            // is passed on unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AppendFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed back to endMessage so the reader can check that the whole
            // message body was read.
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 once the message ends, which stops the loop.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // If a scalar tag appears more than once, each setter call overwrites the
                        // last one, so the final value wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.sub_id.add(FeedSubId.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setContentCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // A tag this code does not know is read with the raw adapter for its wire
                        // encoding and kept in the builder, so encode can emit it again.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AppendFeedRsp redact(AppendFeedRsp value) {
            Builder builder = value.newBuilder();
            // Each sub_id element is redacted through its own adapter, and unknown fields are
            // dropped. The scalar fields are copied over unchanged.
            Internal.redactElements(builder.sub_id, FeedSubId.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AppendFeedRsp, Builder> {
        public Integer ret_code;

        public String feed_id;

        public List<FeedSubId> sub_id;

        public Integer content_count;

        public Builder() {
            // Starting with an empty mutable list lets decode and addAllSubId append without
            // checking for null.
            sub_id = Internal.newMutableList();
        }

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder addAllSubId(List<FeedSubId> sub_id) {
            // Null elements are rejected before anything is appended. addAll adds to the existing
            // entries rather than replacing them.
            Internal.checkElementsNotNull(sub_id);
            this.sub_id.addAll(sub_id);
            return this;
        }

        public Builder setContentCount(Integer content_count) {
            this.content_count = content_count;
            return this;
        }

        @Override
        public AppendFeedRsp build() {
            // buildUnknownFields collects the bytes added through addUnknownField or
            // addUnknownFields for the new message.
            return new AppendFeedRsp(ret_code, feed_id, sub_id, content_count, super.buildUnknownFields());
        }
    }
}
