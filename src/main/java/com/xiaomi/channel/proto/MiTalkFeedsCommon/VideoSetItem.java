/*
 * Holds one group of video entries as an immutable protocol buffer message: two repeated lists of
 * VideoData and MixedData messages, a count, a finish flag, a PictureData cover and an unsigned
 * 64-bit duration sum, tagged 1 to 6. The private adapter encodes and decodes it with Wire,
 * handing each nested element to that type's own ADAPTER. Decode appends list elements to the
 * Builder's mutable lists, and build then makes immutable copies, so later changes to a builder do
 * not reach a built message. Scalars and the cover may be null for absent, the getters fill in
 * defaults, and unknown tags are preserved.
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

public final class VideoSetItem extends Message<VideoSetItem, VideoSetItem.Builder> {
    private static final long serialVersionUID = 0;
    public static final ProtoAdapter<VideoSetItem> ADAPTER = new ProtoAdapter_VideoSetItem();

    /**
     * These defaults are returned only by the get methods when a field is null; decode leaves an
     * absent tag's field null.
     */
    public static final Integer DEFAULT_VIDEO_COUNT = 0;

    public static final Boolean DEFAULT_FINISH = false;

    public static final Long DEFAULT_DURATION_SUM = 0L;

    /**
     * Each element is written as its own tag-1 entry; an empty list writes nothing at all.
     */
    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.VideoData#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<VideoData> data;

    @WireField(
            tag = 2,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<MixedData> content;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer video_count;

    /**
     * Three states are possible here: null, false and true; getFinish folds null into false.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean finish;

    @WireField(
            tag = 5,
            adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData#ADAPTER"
    )
    public final PictureData cover;

    /**
     * UINT64 is held in a signed Long, so a wire value above Long.MAX_VALUE appears here as a
     * negative number.
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long duration_sum;

    public VideoSetItem(final List<VideoData> data, final List<MixedData> content, final Integer video_count, final Boolean finish, final PictureData cover, final Long duration_sum) {
        this(data, content, video_count, finish, cover, duration_sum, ByteString.EMPTY);
    }

    public VideoSetItem(final List<VideoData> data, final List<MixedData> content, final Integer video_count, final Boolean finish, final PictureData cover, final Long duration_sum, final ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Internal.immutableCopyOf rejects a null list or one containing null, naming the field in
        // its error, so both lists are non-null from here on.
        this.data = Internal.immutableCopyOf("data", data);
        this.content = Internal.immutableCopyOf("content", content);
        this.video_count = video_count;
        this.finish = finish;
        this.cover = cover;
        this.duration_sum = duration_sum;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // copyOf gives the builder its own mutable lists, so adding to or removing from them
        // leaves this message's lists unchanged.
        builder.data = Internal.copyOf("data", this.data);
        builder.content = Internal.copyOf("content", this.content);
        builder.video_count = this.video_count;
        builder.finish = this.finish;
        builder.cover = this.cover;
        builder.duration_sum = this.duration_sum;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof VideoSetItem)) {
            return false;
        } else {
            VideoSetItem o = (VideoSetItem)other;
            // Lists are compared with List.equals, so order matters: content [a, b] is not equal
            // to [b, a]; scalars and the cover go through Internal.equals, where two nulls are
            // equal.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!this.data.equals(o.data) ? false : (this.content.equals(o.content) && Internal.equals(this.video_count, o.video_count) && Internal.equals(this.finish, o.finish) && Internal.equals(this.cover, o.cover) && Internal.equals(this.duration_sum, o.duration_sum)));
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            // Lists are hashed without a null check because the constructor refuses null lists.
            result = result * 37 + this.data.hashCode();
            result = result * 37 + this.content.hashCode();
            result = result * 37 + (this.video_count != null ? this.video_count.hashCode() : 0);
            result = result * 37 + (this.finish != null ? this.finish.hashCode() : 0);
            result = result * 37 + (this.cover != null ? this.cover.hashCode() : 0);
            result = result * 37 + (this.duration_sum != null ? this.duration_sum.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // An empty list is left out of the text, just as a null scalar is.
        if (!this.data.isEmpty()) {
            builder.append(", data=").append(this.data);
        }

        if (!this.content.isEmpty()) {
            builder.append(", content=").append(this.content);
        }

        if (this.video_count != null) {
            builder.append(", video_count=").append(this.video_count);
        }

        if (this.finish != null) {
            builder.append(", finish=").append(this.finish);
        }

        if (this.cover != null) {
            builder.append(", cover=").append(this.cover);
        }

        if (this.duration_sum != null) {
            builder.append(", duration_sum=").append(this.duration_sum);
        }

        // Removing the first two characters drops the leading ", "; a message with nothing set
        // prints "VideoSetItem{}".
        return builder.replace(0, 2, "VideoSetItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final VideoSetItem parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public List<VideoData> getDataList() {
        if (this.data == null) {
            return new ArrayList<>();
        }
        return this.data;
    }

    public List<MixedData> getContentList() {
        if (this.content == null) {
            return new ArrayList<>();
        }
        return this.content;
    }

    public Integer getVideoCount() {
        if (this.video_count == null) {
            return DEFAULT_VIDEO_COUNT;
        }
        return this.video_count;
    }

    public Boolean getFinish() {
        if (this.finish == null) {
            return DEFAULT_FINISH;
        }
        return this.finish;
    }

    public PictureData getCover() {
        // When no cover is present, each call builds a new empty PictureData rather than returning
        // null.
        if (this.cover == null) {
            return new PictureData.Builder().build();
        }
        return this.cover;
    }

    public Long getDurationSum() {
        if (this.duration_sum == null) {
            return DEFAULT_DURATION_SUM;
        }
        return this.duration_sum;
    }

    public boolean hasDataList() {
        return this.data != null;
    }

    public boolean hasContentList() {
        return this.content != null;
    }

    public boolean hasVideoCount() {
        return this.video_count != null;
    }

    public boolean hasFinish() {
        return this.finish != null;
    }

    public boolean hasCover() {
        return this.cover != null;
    }

    public boolean hasDurationSum() {
        return this.duration_sum != null;
    }

    private static final class ProtoAdapter_VideoSetItem extends ProtoAdapter<VideoSetItem> {
        public ProtoAdapter_VideoSetItem() {
            super(FieldEncoding.LENGTH_DELIMITED, VideoSetItem.class);
        }

        @Override
        public int encodedSize(final VideoSetItem value) {
            // asRepeated sums the tagged size of every element in the list; a null scalar or cover
            // adds 0, and the unknown bytes are added last.
            return VideoData.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data) + MixedData.ADAPTER.asRepeated().encodedSizeWithTag(2, value.content) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.video_count) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.finish) + PictureData.ADAPTER.encodedSizeWithTag(5, value.cover) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.duration_sum) + value.unknownFields().size();
        }

        @Override
        public void encode(final ProtoWriter writer, final VideoSetItem value) throws IOException {
            // Every list element is written under its tag in list order, then the scalars and the
            // cover, then the unknown bytes.
            VideoData.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data);
            MixedData.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.content);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.video_count);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.finish);
            PictureData.ADAPTER.encodeWithTag(writer, 5, value.cover);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.duration_sum);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public VideoSetItem decode(final ProtoReader reader) throws IOException {
            VideoSetItem.Builder builder = new VideoSetItem.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // Each tag-1 entry appends one element, so a repeated field's entries may
                        // arrive mixed with other tags and still keep their relative order.
                        builder.data.add(VideoData.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.content.add(MixedData.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setVideoCount(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setFinish(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        // A second tag-5 entry replaces the earlier cover outright instead of
                        // merging into it.
                        builder.setCover(PictureData.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.setDurationSum(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public VideoSetItem redact(final VideoSetItem value) {
            // The builder is a copy, so redacting it leaves the original message untouched;
            // redactElements redacts each list element in place through its adapter.
            VideoSetItem.Builder builder = value.newBuilder();
            Internal.redactElements(builder.data, VideoData.ADAPTER);
            Internal.redactElements(builder.content, MixedData.ADAPTER);
            // The cover is redacted only when present, since a null cover has nothing to pass to
            // the adapter.
            if (builder.cover != null) {
                builder.cover = PictureData.ADAPTER.redact(builder.cover);
            }

            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<VideoSetItem, Builder> {
        /**
         * The lists start empty and mutable so decode and the addAll methods can append to them
         * directly.
         */
        public List<VideoData> data = Internal.newMutableList();

        public List<MixedData> content = Internal.newMutableList();

        public Integer video_count;

        public Boolean finish;

        public PictureData cover;

        public Long duration_sum;

        /**
         * This appends the given elements to the list. A null list or a null element throws here.
         */
        public Builder addAllData(final List<VideoData> data) {
            Internal.checkElementsNotNull(data);
            this.data.addAll(data);
            return this;
        }

        /**
         * The checks are the same as in addAllData; new elements go after any that are already
         * present.
         */
        public Builder addAllContent(final List<MixedData> content) {
            Internal.checkElementsNotNull(content);
            this.content.addAll(content);
            return this;
        }

        public Builder setVideoCount(final Integer video_count) {
            this.video_count = video_count;
            return this;
        }

        public Builder setFinish(final Boolean finish) {
            this.finish = finish;
            return this;
        }

        public Builder setCover(final PictureData cover) {
            this.cover = cover;
            return this;
        }

        public Builder setDurationSum(final Long duration_sum) {
            this.duration_sum = duration_sum;
            return this;
        }

        @Override
        public VideoSetItem build() {
            // The constructor copies both lists into immutable ones, so the builder can go on
            // being changed and built again.
            return new VideoSetItem(this.data, this.content, this.video_count, this.finish, this.cover, this.duration_sum, super.buildUnknownFields());
        }
    }
}
