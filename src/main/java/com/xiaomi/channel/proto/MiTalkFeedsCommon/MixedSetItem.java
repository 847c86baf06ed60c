/*
 * Holds one protobuf message made of five fields plus unrecognised wire fields. Tag 1 is a
 * repeated list of MixedData entries, tag 2 a repeated list of PictureData entries, tag 3 an
 * optional unsigned count, tag 4 an optional string and tag 5 an optional nested VideoData. The
 * message keeps unmodifiable copies of its lists and is changed only through newBuilder, which
 * hands out mutable copies. The nested adapter encodes the fields in tag order, passing each
 * nested message to that type's own ADAPTER. It decodes by appending repeated entries and setting
 * the other fields on a Builder, then calls build. Its redact also walks into the nested messages.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MixedSetItem extends Message<MixedSetItem, MixedSetItem.Builder> {
    /**
     * One stateless codec, shared by the Message superclass through the constructor, and by
     * toByteArray and parseFrom.
     */
    public static final ProtoAdapter<MixedSetItem> ADAPTER = new ProtoAdapter_MixedSetItem();
    public static final Integer DEFAULT_PICTURE_COUNT = 0;
    public static final String DEFAULT_F_FEED_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(
        tag = 1,
        adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<MixedData> content;
    @WireField(
        tag = 2,
        adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData#ADAPTER",
        label = WireField.Label.REPEATED
    )
    public final List<PictureData> cover;
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer picture_count;
    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String f_feed_id;
    @WireField(
        tag = 5,
        adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoData#ADAPTER"
    )
    public final VideoData video;

    public MixedSetItem(List<MixedData> content2, List<PictureData> cover2, Integer pictureCount, String fFeedId, VideoData video2) {
        this(content2, cover2, pictureCount, fFeedId, video2, ByteString.EMPTY);
    }

    /**
     * The lists are copied into unmodifiable lists here, so later edits to the caller's list or a
     * builder's list never reach this message. The other fields are stored as given, null
     * included.
     */
    public MixedSetItem(List<MixedData> content2, List<PictureData> cover2, Integer pictureCount, String fFeedId, VideoData video2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.content = Internal.immutableCopyOf("content", content2);
        this.cover = Internal.immutableCopyOf("cover", cover2);
        this.picture_count = pictureCount;
        this.f_feed_id = fFeedId;
        this.video = video2;
    }

    /**
     * A null list yields a new empty ArrayList that callers may modify without affecting the
     * message.
     */
    public List<MixedData> getContentList() {
        List<MixedData> list = this.content;
        return list == null ? new ArrayList<>() : list;
    }

    public List<PictureData> getCoverList() {
        List<PictureData> list = this.cover;
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * An unset count reads as 0; use hasPictureCount to tell it from an explicit 0.
     */
    public Integer getPictureCount() {
        Integer num = this.picture_count;
        return num == null ? DEFAULT_PICTURE_COUNT : num;
    }

    public String getFFeedId() {
        String str = this.f_feed_id;
        return str == null ? "" : str;
    }

    /**
     * An unset video yields a newly built VideoData with no fields set, and a different instance
     * on each call. Identity checks against it therefore fail, so use hasVideo to test whether a
     * video is present.
     */
    public VideoData getVideo() {
        VideoData videoData = this.video;
        return videoData == null ? new VideoData.Builder().build() : videoData;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // The builder gets mutable copies of both lists, so adding to them leaves this message
        // unchanged. The nested VideoData reference is passed across as is.
        builder.content = Internal.copyOf("content", this.content);
        builder.cover = Internal.copyOf("cover", this.cover);
        builder.picture_count = this.picture_count;
        builder.f_feed_id = this.f_feed_id;
        builder.video = this.video;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MixedSetItem)) {
            return false;
        }
        MixedSetItem o = (MixedSetItem) other;
        // Lists are compared with List.equals, so the same elements in a different order make two
        // messages unequal. The scalar and nested fields use a null-safe compare.
        if (unknownFields().equals(o.unknownFields()) && this.content.equals(o.content) && this.cover.equals(o.cover) && Internal.equals(this.picture_count, o.picture_count) && Internal.equals(this.f_feed_id, o.f_feed_id) && Internal.equals(this.video, o.video)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Folds six parts in declaration order, multiplying by 37 between each: unknown
            // fields, content, cover, picture_count, f_feed_id and video, with a null counted as
            // 0. The result is cached in the inherited field, and a result of 0 is recomputed on
            // each call.
            result = (((((((((unknownFields().hashCode() * 37) + this.content.hashCode()) * 37) + this.cover.hashCode()) * 37) + (this.picture_count != null ? this.picture_count.hashCode() : 0)) * 37) + (this.f_feed_id != null ? this.f_feed_id.hashCode() : 0)) * 37) + (this.video != null ? this.video.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public boolean hasContentList() {
        return this.content != null;
    }

    public boolean hasCoverList() {
        return this.cover != null;
    }

    public boolean hasPictureCount() {
        return this.picture_count != null;
    }

    public boolean hasFFeedId() {
        return this.f_feed_id != null;
    }

    public boolean hasVideo() {
        return this.video != null;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Empty lists and null fields are left out. If every field is left out the builder is
        // empty, and replace(0, 2, ...) still works because StringBuilder clamps the end index,
        // giving MixedSetItem{}.
        if (!this.content.isEmpty()) {
            builder.append(", content=").append(this.content);
        }
        if (!this.cover.isEmpty()) {
            builder.append(", cover=").append(this.cover);
        }
        if (this.picture_count != null) {
            builder.append(", picture_count=").append(this.picture_count);
        }
        if (this.f_feed_id != null) {
            builder.append(", f_feed_id=").append(this.f_feed_id);
        }
        if (this.video != null) {
            builder.append(", video=").append(this.video);
        }
        return builder.replace(0, 2, "MixedSetItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MixedSetItem parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<MixedSetItem, Builder> {
        public String f_feed_id;
        /**
         * Both lists start mutable and non-null, so decode and the addAll methods can append to
         * them directly.
         */
        public List<MixedData> content = Internal.newMutableList();
        public List<PictureData> cover = Internal.newMutableList();
        public Integer picture_count;
        public VideoData video;

        public Builder addAllContent(List<MixedData> contentList) {
            Internal.checkElementsNotNull(contentList);
            // Appends to the current list; build() copies it.
            this.content.addAll(contentList);
            return this;
        }

        public Builder addAllCover(List<PictureData> coverList) {
            // The null check runs before anything is appended, so a call rejected for a null
            // element leaves cover as it was.
            Internal.checkElementsNotNull(coverList);
            this.cover.addAll(coverList);
            return this;
        }

        public Builder setPictureCount(Integer count) {
            this.picture_count = count;
            return this;
        }

        public Builder setFFeedId(String fId) {
            this.f_feed_id = fId;
            return this;
        }

        public Builder setVideo(VideoData video2) {
            this.video = video2;
            return this;
        }

        @Override
        public MixedSetItem build() {
            // No presence check is made, so any mix of set and unset fields builds.
            return new MixedSetItem(this.content, this.cover, this.picture_count, this.f_feed_id, this.video, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MixedSetItem extends ProtoAdapter<MixedSetItem> {
        public ProtoAdapter_MixedSetItem() {
            super(FieldEncoding.LENGTH_DELIMITED, MixedSetItem.class);
        }

        @Override
        public int encodedSize(MixedSetItem value) {
            // Each term is 0 for a null field or an empty list, matching encode, which writes
            // nothing for them. Repeated messages are counted once per element, each element with
            // its own tag and length prefix.
            return MixedData.ADAPTER.asRepeated().encodedSizeWithTag(1, value.content) + PictureData.ADAPTER.asRepeated().encodedSizeWithTag(2, value.cover) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.picture_count) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.f_feed_id) + VideoData.ADAPTER.encodedSizeWithTag(5, value.video) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MixedSetItem value) throws IOException {
            // Each content element is written as its own tag-1 field in list order, and decode
            // reads them back in that same order.
            MixedData.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.content);
            PictureData.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.cover);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.picture_count);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.f_feed_id);
            VideoData.ADAPTER.encodeWithTag(writer, 5, value.video);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MixedSetItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                int tag = nextTag;
                if (nextTag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // Repeated entries accumulate in wire order, and one element is decoded
                        // per tag occurrence. This relies on the builder's list being mutable.
                        builder.content.add(MixedData.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.cover.add(PictureData.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setPictureCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setFFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        // Unlike the lists, a repeated tag 5 keeps only the last video decoded.
                        builder.setVideo(VideoData.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept as raw bytes, and encode writes them back
                        // after the known fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MixedSetItem redact(MixedSetItem value) {
            Builder newBuilder = value.newBuilder();
            // Replaces each element of the builder's copied list with its redacted form in place,
            // so the original message's lists are left untouched.
            Internal.redactElements(newBuilder.content, MixedData.ADAPTER);
            Internal.redactElements(newBuilder.cover, PictureData.ADAPTER);
            // Only a video that is present is redacted; an unset one stays null rather than
            // becoming an empty VideoData.
            if (newBuilder.video != null) {
                newBuilder.video = VideoData.ADAPTER.redact(newBuilder.video);
            }
            // This message's own unknown fields are dropped after the nested values have been
            // redacted.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
