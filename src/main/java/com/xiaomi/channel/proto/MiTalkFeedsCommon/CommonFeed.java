/*
 * Holds one feed entry as a protobuf message made of two optional nested messages, a FeedInfo at
 * tag 1 and a FeedStat at tag 2, and converts it to and from bytes through the Wire library.
 * Instances are immutable, and changes go through newBuilder(), which copies the fields and any
 * unknown fields into a Builder whose build() makes a new instance. The static ADAPTER does all
 * encoding and decoding, and toByteArray and parseFrom simply call it. Unknown tags read during
 * decoding are kept in the message and written back after the known fields, so they survive a
 * decode and re-encode.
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

public final class CommonFeed extends Message<CommonFeed, CommonFeed.Builder> {
    /**
     * Single codec for this type; the constructor hands it to the Message base class so the base
     * class can serialize the instance.
     */
    public static final ProtoAdapter<CommonFeed> ADAPTER = new ProtoAdapter_CommonFeed();
    private static final long serialVersionUID = 0;
    /**
     * Either nested field may be null, meaning it was absent on the wire; getFInfo and getFStat
     * hide that behind an empty default, while hasFInfo and hasFStat expose it.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedInfo#ADAPTER")
    public final FeedInfo f_info;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedStat#ADAPTER")
    public final FeedStat f_stat;

    /**
     * Mutable staging area whose public fields may be assigned directly or through the chained
     * setters; build() combines them with the unknown fields gathered by decode or newBuilder.
     */
    public static final class Builder extends Message.Builder<CommonFeed, Builder> {
        public FeedInfo f_info;
        public FeedStat f_stat;

        @Override
        public CommonFeed build() {
            return new CommonFeed(this.f_info, this.f_stat, super.buildUnknownFields());
        }

        public Builder setFInfo(FeedInfo feedInfo) {
            this.f_info = feedInfo;
            return this;
        }

        public Builder setFStat(FeedStat feedStat) {
            this.f_stat = feedStat;
            return this;
        }
    }

    private static final class ProtoAdapter_CommonFeed extends ProtoAdapter<CommonFeed> {
        public ProtoAdapter_CommonFeed() {
            super(FieldEncoding.LENGTH_DELIMITED, CommonFeed.class);
        }

        @Override
        public int encodedSize(CommonFeed commonFeed) {
            // Must count exactly the bytes encode writes: an absent (null) field adds 0, as Wire's
            // encodedSizeWithTag does for null, and the preserved unknown bytes are added at their
            // raw length.
            return (FeedInfo.ADAPTER.encodedSizeWithTag(1, commonFeed.f_info) + FeedStat.ADAPTER.encodedSizeWithTag(2, commonFeed.f_stat)) + commonFeed.unknownFields().size();
        }

        @Override
        public CommonFeed decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the length-delimited body, and nextTag returns
            // -1 once that body is used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // A second occurrence of tag 1 replaces the earlier value rather than merging
                    // with it, because the setter simply overwrites.
                    builder.setFInfo(FeedInfo.ADAPTER.decode(reader));
                } else if (tag != 2) {
                    // Keep fields this version does not know about.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setFStat(FeedStat.ADAPTER.decode(reader));
                }
            }
        }

        @Override
        public void encode(ProtoWriter writer, CommonFeed commonFeed) throws IOException {
            // Null fields are skipped by encodeWithTag, so a CommonFeed with nothing set encodes
            // to its unknown bytes alone, or to zero bytes when there are none.
            FeedInfo.ADAPTER.encodeWithTag(writer, 1, commonFeed.f_info);
            FeedStat.ADAPTER.encodeWithTag(writer, 2, commonFeed.f_stat);
            writer.writeBytes(commonFeed.unknownFields());
        }

        @Override
        public CommonFeed redact(CommonFeed commonFeed) {
            // Works on a copy: each present nested message is redacted by its own adapter, and
            // unknown fields are dropped because their contents cannot be inspected.
            Builder newBuilder = commonFeed.newBuilder();
            if (newBuilder.f_info != null) {
                newBuilder.f_info = FeedInfo.ADAPTER.redact(newBuilder.f_info);
            }
            if (newBuilder.f_stat != null) {
                newBuilder.f_stat = FeedStat.ADAPTER.redact(newBuilder.f_stat);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public CommonFeed(FeedInfo feedInfo, FeedStat feedStat) {
        this(feedInfo, feedStat, ByteString.EMPTY);
    }

    public CommonFeed(FeedInfo feedInfo, FeedStat feedStat, ByteString byteString) {
        super(ADAPTER, byteString);
        this.f_info = feedInfo;
        this.f_stat = feedStat;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.f_info = this.f_info;
        builder.f_stat = this.f_stat;
        // Unknown fields travel with the builder so that build() on an unchanged builder yields an
        // equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CommonFeed)) {
            return false;
        }
        CommonFeed commonFeed = (CommonFeed) obj;
        // Unknown fields take part in equality, so two feeds with equal FeedInfo and FeedStat but
        // different preserved unknown bytes are not equal.
        if (unknownFields().equals(commonFeed.unknownFields()) && Internal.equals(this.f_info, commonFeed.f_info) && Internal.equals(this.f_stat, commonFeed.f_stat)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached after the first computation.
        int result = this.hashCode;
        // Zero doubles as "not yet computed", so a message whose hash works out to exactly 0
        // recomputes it on every call; the value is still correct.
        if (result != 0) {
            return result;
        }
        result = (unknownFields().hashCode() * 37) + (this.f_info != null ? this.f_info.hashCode() : 0);
        result = (result * 37) + (this.f_stat != null ? this.f_stat.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // With neither field set the builder stays empty and the replace below just inserts the
        // prefix, giving CommonFeed{}.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.f_info != null) {
            stringBuilder.append(", f_info=");
            stringBuilder.append(this.f_info);
        }
        if (this.f_stat != null) {
            stringBuilder.append(", f_stat=");
            stringBuilder.append(this.f_stat);
        }
        // Replace the leading ", " with the type name.
        return stringBuilder.replace(0, 2, "CommonFeed{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final CommonFeed parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns a freshly built empty FeedInfo when the field is absent, never null, so only
     * hasFInfo can tell absence apart from an empty value.
     */
    public FeedInfo getFInfo() {
        if (this.f_info == null) {
            return new FeedInfo.Builder().build();
        }
        return this.f_info;
    }

    public FeedStat getFStat() {
        if (this.f_stat == null) {
            return new FeedStat.Builder().build();
        }
        return this.f_stat;
    }

    public boolean hasFInfo() {
        return this.f_info != null;
    }

    public boolean hasFStat() {
        return this.f_stat != null;
    }
}
