/*
 * Defines an immutable protobuf message of six scalar fields and two repeated lists of nested
 * PictureSetUnit and VideoData messages, encoded and decoded by Wire.
 * AppendFeedReqAdapter.decodeMessage fills a Builder tag by tag, appending one element for each
 * occurrence of tag 5 or 6, and build hands the lists to the constructor, which stores them
 * through Internal.immutableCopyOf. encodeMessage writes the fields back in tag order with unknown
 * fields last, and encodedSizeOf must count exactly what it writes. Scalar fields may be null, but
 * the two lists are used without null checks in equals, hashCode and toString.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureSetUnit;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoData;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class AppendFeedReq extends Message<AppendFeedReq, AppendFeedReq.Builder> {
    public static final ProtoAdapter<AppendFeedReq> ADAPTER = new AppendFeedReqAdapter();
    public static final Long DEFAULT_UUID = 0L;
    public static final String DEFAULT_FEED_ID = "";
    public static final Integer DEFAULT_FEED_TYPE = 0;
    public static final Boolean DEFAULT_FINISH = false;
    public static final Integer DEFAULT_CHANNEL = 0;
    public static final String DEFAULT_OPERATOR = "";
    private static final long serialVersionUID = 0;
    /**
     * UINT64 lands in a signed Long, so a wire value of 18446744073709551615 reads back as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer feed_type;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean finish;
    /**
     * Each element goes out as its own tag-5 record, and decoding appends the elements in the
     * order they arrive.
     */
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureSetUnit#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PictureSetUnit> pic_sets;
    @WireField(tag = 6, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoData#ADAPTER", label = WireField.Label.REPEATED)
    public final List<VideoData> video_datas;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer channel;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String operator;

    public AppendFeedReq(Long uuid, String feed_id, Integer feed_type, Boolean finish, List<PictureSetUnit> pic_sets, List<VideoData> video_datas, Integer channel, String operator) {
        this(uuid, feed_id, feed_type, finish, pic_sets, video_datas, channel, operator, ByteString.EMPTY);
    }

    public AppendFeedReq(Long uuid, String feed_id, Integer feed_type, Boolean finish, List<PictureSetUnit> pic_sets, List<VideoData> video_datas, Integer channel, String operator, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.feed_id = feed_id;
        this.feed_type = feed_type;
        this.finish = finish;
        // The lists are stored through immutableCopyOf, so equals, hashCode and toString can call
        // list methods on them directly.
        this.pic_sets = com.squareup.wire.internal.Internal.immutableCopyOf("pic_sets", pic_sets);
        this.video_datas = com.squareup.wire.internal.Internal.immutableCopyOf("video_datas", video_datas);
        this.channel = channel;
        this.operator = operator;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.feed_id = feed_id;
        builder.feed_type = feed_type;
        builder.finish = finish;
        // The builder gets Internal.copyOf lists, which it can append to and redact without
        // touching this message's lists.
        builder.pic_sets = com.squareup.wire.internal.Internal.copyOf("pic_sets", pic_sets);
        builder.video_datas = com.squareup.wire.internal.Internal.copyOf("video_datas", video_datas);
        builder.channel = channel;
        builder.operator = operator;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AppendFeedReq)) return false;
        AppendFeedReq o = (AppendFeedReq) other;
        // List equality depends on order, so the same elements in a different order make two
        // requests unequal.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(uuid, o.uuid)
                && com.squareup.wire.internal.Internal.equals(feed_id, o.feed_id)
                && com.squareup.wire.internal.Internal.equals(feed_type, o.feed_type)
                && com.squareup.wire.internal.Internal.equals(finish, o.finish)
                && pic_sets.equals(o.pic_sets)
                && video_datas.equals(o.video_datas)
                && com.squareup.wire.internal.Internal.equals(channel, o.channel)
                && com.squareup.wire.internal.Internal.equals(operator, o.operator);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (feed_id != null ? feed_id.hashCode() : 0);
            result = result * 37 + (feed_type != null ? feed_type.hashCode() : 0);
            result = result * 37 + (finish != null ? finish.hashCode() : 0);
            // A list's hash is folded in directly with no null check, because the constructor has
            // already stored these lists through immutableCopyOf.
            result = result * 37 + pic_sets.hashCode();
            result = result * 37 + video_datas.hashCode();
            result = result * 37 + (channel != null ? channel.hashCode() : 0);
            result = result * 37 + (operator != null ? operator.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Unlike UserShow, every field here is skippable, so the builder can be empty.
        if (uuid != null) builder.append(", uuid=").append(uuid);
        if (feed_id != null) builder.append(", feed_id=").append(feed_id);
        if (feed_type != null) builder.append(", feed_type=").append(feed_type);
        if (finish != null) builder.append(", finish=").append(finish);
        // Empty lists are left out of the text, just like null scalar fields.
        if (!pic_sets.isEmpty()) builder.append(", pic_sets=").append(pic_sets);
        if (!video_datas.isEmpty()) builder.append(", video_datas=").append(video_datas);
        if (channel != null) builder.append(", channel=").append(channel);
        if (operator != null) builder.append(", operator=").append(operator);
        // Swaps the leading ", " for the class name. With nothing appended, Java's replace clamps
        // the end to length 0 and the result is "AppendFeedReq{}".
        return builder.replace(0, 2, "AppendFeedReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // This class has no parseFrom; bytes are decoded with ADAPTER.decode.
        return ADAPTER.encode(this);
    }

    private static final class AppendFeedReqAdapter extends ProtoAdapter {
        public AppendFeedReqAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, AppendFeedReq.class);
        }

        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return decodeMessage(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encodeMessage(writer, (AppendFeedReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSizeOf((AppendFeedReq) value);
        }

        @Override
        public Object redact(Object value) {
            return redactMessage((AppendFeedReq) value);
        }

        public int encodedSizeOf(AppendFeedReq value) {
            // Must match encodeMessage field for field. Null scalars and empty lists add 0; uuid
            // 300 adds 3 bytes, and a set finish adds 2, one key byte plus one value byte.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.feed_type)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.finish)
                    + PictureSetUnit.ADAPTER.asRepeated().encodedSizeWithTag(5, value.pic_sets)
                    + VideoData.ADAPTER.asRepeated().encodedSizeWithTag(6, value.video_datas)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.channel)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.operator)
                    + value.unknownFields().size();
        }

        public void encodeMessage(ProtoWriter writer, AppendFeedReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.feed_type);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.finish);
            // asRepeated writes one tagged, length-delimited record per element, and writes
            // nothing for an empty list.
            PictureSetUnit.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.pic_sets);
            VideoData.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.video_datas);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.channel);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.operator);
            writer.writeBytes(value.unknownFields());
        }

        public AppendFeedReq decodeMessage(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setFinish(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        // Repeated fields add an element per occurrence instead of overwriting, so
                        // three tag-5 records give a three-element list.
                        builder.pic_sets.add(PictureSetUnit.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.video_datas.add(VideoData.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.setChannel(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 8:
                        builder.setOperator(ProtoAdapter.STRING.decode(reader));
                        break;
                    // Tags not in 1 to 8 are kept as unknown fields and written back on encode.
                    default:
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build runs no checks; fields whose tags never appeared stay null, and lists stay
            // empty.
            return builder.build();
        }

        public AppendFeedReq redactMessage(AppendFeedReq value) {
            Builder builder = value.newBuilder();
            // Each nested element is redacted with its own adapter, inside the builder's lists,
            // before the unknown fields are cleared.
            com.squareup.wire.internal.Internal.redactElements(builder.pic_sets, PictureSetUnit.ADAPTER);
            com.squareup.wire.internal.Internal.redactElements(builder.video_datas, VideoData.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AppendFeedReq, Builder> {
        public Long uuid;
        public String feed_id;
        public Integer feed_type;
        public Boolean finish;
        /**
         * Both lists start empty and mutable, which is what lets decodeMessage call add on them
         * directly.
         */
        public List<PictureSetUnit> pic_sets = com.squareup.wire.internal.Internal.newMutableList();
        public List<VideoData> video_datas = com.squareup.wire.internal.Internal.newMutableList();
        public Integer channel;
        public String operator;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setFeedType(Integer feed_type) {
            this.feed_type = feed_type;
            return this;
        }

        public Builder setFinish(Boolean finish) {
            this.finish = finish;
            return this;
        }

        /**
         * Appends to the list; elements are checked for null here, so the failure shows up at this
         * call and not later.
         */
        public Builder addAllPicSets(List<PictureSetUnit> pic_sets) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(pic_sets);
            this.pic_sets.addAll(pic_sets);
            return this;
        }

        /**
         * Appends, like addAllPicSets.
         */
        public Builder addAllVideoDatas(List<VideoData> video_datas) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(video_datas);
            this.video_datas.addAll(video_datas);
            return this;
        }

        public Builder setChannel(Integer channel) {
            this.channel = channel;
            return this;
        }

        public Builder setOperator(String operator) {
            this.operator = operator;
            return this;
        }

        @Override
        public AppendFeedReq build() {
            // The lists are passed as they are, and the constructor stores them through
            // immutableCopyOf.
            return new AppendFeedReq(uuid, feed_id, feed_type, finish, pic_sets, video_datas, channel, operator, super.buildUnknownFields());
        }
    }
}
