/*
 * Models a ten-field record as a Wire protobuf message with tags 1 to 10. The record holds an id
 * string, a viewer count, a URL, two unsigned 64-bit times, a title, a share URL, a nested
 * LiveCover, a nested PersonalInfo kept as user, and a numeric type. The adapter writes these in
 * tag order and then any unknown-field bytes, and it decodes into a Builder, handing the two
 * nested messages to their own adapters. The constructor takes its arguments in tag order, so
 * build and any other caller must pass them in that order. Getters replace absent values with
 * defaults and the has methods report presence, since a decoded record may lack any field, liveId
 * included.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class HisLive extends Message<HisLive, HisLive.Builder> {
    /**
     * Shared adapter passed to Message by the constructor; all encoding and decoding of this type
     * runs through it.
     */
    public static final ProtoAdapter<HisLive> ADAPTER = new ProtoAdapter_HisLive();
    private static final long serialVersionUID = 0;
    /**
     * Defaults that the get methods return for absent numeric fields; the string getters return
     * their own literal, which equals these string constants.
     */
    public static final Long DEFAULT_ENDTIME = Long.valueOf(0);
    public static final String DEFAULT_LIVEID = "";
    public static final String DEFAULT_LIVETITLE = "";
    public static final String DEFAULT_SHAREURL = "";
    public static final Long DEFAULT_STARTTIME = Long.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_URL = "";
    public static final Integer DEFAULT_VIEWERCNT = Integer.valueOf(0);
    /**
     * Field declarations are not in tag order; the tag in each annotation, not the declaration
     * position, decides where a value lands on the wire.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String liveId;
    @WireField(tag = 8, adapter = "com.xiaomi.channel.proto.MiliaoUser.LiveCover#ADAPTER")
    public final LiveCover liveCover;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String liveTitle;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String shareUrl;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long endTime;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long startTime;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;
    @WireField(tag = 9, adapter = "com.xiaomi.channel.proto.MiliaoUser.PersonalInfo#ADAPTER")
    public final PersonalInfo user;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer viewerCnt;

    /**
     * Arguments follow tag numbers 1 to 10 rather than field declaration order, and personalInfo
     * ends up in the user field. Swapping two arguments of the same type, such as url and
     * liveTitle, still compiles but misplaces data.
     */
    public HisLive(String liveId, Integer viewerCnt, String url, Long startTime, Long endTime, String liveTitle, String shareUrl, LiveCover liveCover, PersonalInfo personalInfo, Integer type) {
        this(liveId, viewerCnt, url, startTime, endTime, liveTitle, shareUrl, liveCover, personalInfo, type, ByteString.EMPTY);
    }

    public HisLive(String liveId, Integer viewerCnt, String url, Long startTime, Long endTime, String liveTitle, String shareUrl, LiveCover liveCover, PersonalInfo personalInfo, Integer type, ByteString byteString) {
        super(ADAPTER, byteString);
        this.liveId = liveId;
        this.viewerCnt = viewerCnt;
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
        this.liveTitle = liveTitle;
        this.shareUrl = shareUrl;
        this.liveCover = liveCover;
        this.user = personalInfo;
        this.type = type;
    }

    /**
     * Copies every field reference and the unknown bytes, so building the result unchanged gives
     * an equal record; nested messages are shared, not copied.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.liveId = this.liveId;
        builder.viewerCnt = this.viewerCnt;
        builder.url = this.url;
        builder.startTime = this.startTime;
        builder.endTime = this.endTime;
        builder.liveTitle = this.liveTitle;
        builder.shareUrl = this.shareUrl;
        builder.liveCover = this.liveCover;
        builder.user = this.user;
        builder.type = this.type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof HisLive)) {
            return false;
        }
        HisLive hisLive = (HisLive) o;
        // liveId is compared null-safely, since build permits a null liveId.
        if (!unknownFields().equals(hisLive.unknownFields()) || !Internal.equals(this.liveId, hisLive.liveId) || !Internal.equals(this.viewerCnt, hisLive.viewerCnt) || !Internal.equals(this.url, hisLive.url) || !Internal.equals(this.startTime, hisLive.startTime) || !Internal.equals(this.endTime, hisLive.endTime) || !Internal.equals(this.liveTitle, hisLive.liveTitle) || !Internal.equals(this.shareUrl, hisLive.shareUrl) || !Internal.equals(this.liveCover, hisLive.liveCover) || !Internal.equals(this.user, hisLive.user) || !Internal.equals(this.type, hisLive.type)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // A cached value of 0 means not yet computed, so a hash that is exactly 0 is recomputed on
        // each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        result = unknownFields().hashCode();
        int typeHash = 0;
        // liveId is null-guarded, for the same reason as in equals.
        int hashCode = (result * 37) + (this.liveId != null ? this.liveId.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.viewerCnt != null ? this.viewerCnt.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.url != null ? this.url.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.startTime != null ? this.startTime.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.endTime != null ? this.endTime.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.liveTitle != null ? this.liveTitle.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.shareUrl != null ? this.shareUrl.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.liveCover != null ? this.liveCover.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.user != null ? this.user.hashCode() : 0);
        if (this.type != null) {
            typeHash = this.type.hashCode();
        }
        // After the ten 37-fold steps, a record whose only set field is liveId, with hash a, and
        // whose unknown bytes hash to u gives u*37^10 + a*37^9, with int overflow wrapping.
        result = (hashCode * 37) + typeHash;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", liveId=");
        // liveId is printed even when null, while the other fields appear only when set; liveId
        // "a" with viewerCnt 3 prints HisLive{liveId=a, viewerCnt=3}.
        stringBuilder.append(this.liveId);
        if (this.viewerCnt != null) {
            stringBuilder.append(", viewerCnt=");
            stringBuilder.append(this.viewerCnt);
        }
        if (this.url != null) {
            stringBuilder.append(", url=");
            stringBuilder.append(this.url);
        }
        if (this.startTime != null) {
            stringBuilder.append(", startTime=");
            stringBuilder.append(this.startTime);
        }
        if (this.endTime != null) {
            stringBuilder.append(", endTime=");
            stringBuilder.append(this.endTime);
        }
        if (this.liveTitle != null) {
            stringBuilder.append(", liveTitle=");
            stringBuilder.append(this.liveTitle);
        }
        if (this.shareUrl != null) {
            stringBuilder.append(", shareUrl=");
            stringBuilder.append(this.shareUrl);
        }
        if (this.liveCover != null) {
            stringBuilder.append(", liveCover=");
            stringBuilder.append(this.liveCover);
        }
        if (this.user != null) {
            stringBuilder.append(", user=");
            stringBuilder.append(this.user);
        }
        if (this.type != null) {
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
        }
        return stringBuilder.replace(0, 2, "HisLive{").append('}').toString();
    }

    /**
     * Encodes through the shared adapter; the output holds only the fields that are set, plus the
     * unknown bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes a whole byte array; since build checks nothing, bytes lacking tag 1 still yield a
     * record, with a null liveId.
     */
    public static final HisLive parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public String getLiveId() {
        // Each getter returns its field when present and a default otherwise, so callers never see
        // null but cannot tell a missing value from a sent default.
        if (this.liveId == null) {
            return "";
        }
        return this.liveId;
    }

    public Integer getViewerCnt() {
        if (this.viewerCnt == null) {
            return DEFAULT_VIEWERCNT;
        }
        return this.viewerCnt;
    }

    public String getUrl() {
        if (this.url == null) {
            return "";
        }
        return this.url;
    }

    public Long getStartTime() {
        if (this.startTime == null) {
            return DEFAULT_STARTTIME;
        }
        return this.startTime;
    }

    public Long getEndTime() {
        if (this.endTime == null) {
            return DEFAULT_ENDTIME;
        }
        return this.endTime;
    }

    public String getLiveTitle() {
        if (this.liveTitle == null) {
            return "";
        }
        return this.liveTitle;
    }

    public String getShareUrl() {
        if (this.shareUrl == null) {
            return "";
        }
        return this.shareUrl;
    }

    public LiveCover getLiveCover() {
        if (this.liveCover == null) {
            // When the field is absent, builds a new default LiveCover on every call rather than
            // returning one shared instance.
            return new LiveCover.Builder().build();
        }
        return this.liveCover;
    }

    public PersonalInfo getUser() {
        if (this.user == null) {
            // Same pattern for user: a new default PersonalInfo on each call when the field is
            // absent.
            return new PersonalInfo.Builder().build();
        }
        return this.user;
    }

    public Integer getType() {
        if (this.type == null) {
            return DEFAULT_TYPE;
        }
        return this.type;
    }

    /**
     * The has methods are the only way to detect presence: a viewerCnt of 0 read from the wire
     * makes hasViewerCnt true, while getViewerCnt returns 0 either way.
     */
    public boolean hasLiveId() {
        return this.liveId != null;
    }

    public boolean hasViewerCnt() {
        return this.viewerCnt != null;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasStartTime() {
        return this.startTime != null;
    }

    public boolean hasEndTime() {
        return this.endTime != null;
    }

    public boolean hasLiveTitle() {
        return this.liveTitle != null;
    }

    public boolean hasShareUrl() {
        return this.shareUrl != null;
    }

    public boolean hasLiveCover() {
        return this.liveCover != null;
    }

    public boolean hasUser() {
        return this.user != null;
    }

    public boolean hasType() {
        return this.type != null;
    }

    private static final class ProtoAdapter_HisLive extends ProtoAdapter<HisLive> {
        public ProtoAdapter_HisLive() {
            super(FieldEncoding.LENGTH_DELIMITED, HisLive.class);
        }

        public int encodedSize(HisLive hisLive) {
            // Must total exactly what encode writes; null fields add 0. For example, a record with
            // only liveId "ab" needs 1 key byte (field 1, length-delimited, value 10), 1 length
            // byte and 2 data bytes, or 4 bytes in all.
            return (((((((((ProtoAdapter.STRING.encodedSizeWithTag(1, hisLive.liveId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, hisLive.viewerCnt)) + ProtoAdapter.STRING.encodedSizeWithTag(3, hisLive.url)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, hisLive.startTime)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, hisLive.endTime)) + ProtoAdapter.STRING.encodedSizeWithTag(6, hisLive.liveTitle)) + ProtoAdapter.STRING.encodedSizeWithTag(7, hisLive.shareUrl)) + LiveCover.ADAPTER.encodedSizeWithTag(8, hisLive.liveCover)) + PersonalInfo.ADAPTER.encodedSizeWithTag(9, hisLive.user)) + ProtoAdapter.UINT32.encodedSizeWithTag(10, hisLive.type)) + hisLive.unknownFields().size();
        }

        public void encode(ProtoWriter writer, HisLive hisLive) throws IOException {
            // Fields are written in ascending tag order, and the preserved unknown bytes come
            // last; adding a field means extending this method, encodedSize, decode and redact
            // together.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, hisLive.liveId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, hisLive.viewerCnt);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, hisLive.url);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, hisLive.startTime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, hisLive.endTime);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, hisLive.liveTitle);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, hisLive.shareUrl);
            LiveCover.ADAPTER.encodeWithTag(writer, 8, hisLive.liveCover);
            PersonalInfo.ADAPTER.encodeWithTag(writer, 9, hisLive.user);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, hisLive.type);
            writer.writeBytes(hisLive.unknownFields());
        }

        public HisLive decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // Tags may arrive in any order. A repeated tag replaces the earlier value, and for
                // liveCover or user the whole nested message is replaced, not merged.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setLiveId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.setViewerCnt(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 3:
                            builder.setUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.setStartTime(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 5:
                            builder.setEndTime(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 6:
                            builder.setLiveTitle(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 7:
                            builder.setShareUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 8:
                            builder.setLiveCover(LiveCover.ADAPTER.decode(reader));
                            break;
                        case 9:
                            builder.setUser(PersonalInfo.ADAPTER.decode(reader));
                            break;
                        case 10:
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Unrecognised tags keep their encoding and raw value so that
                            // re-encoding carries them through unchanged.
                            FieldEncoding peekFieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build does not check anything, so a message without liveId still decodes
                    // successfully.
                    return builder.build();
                }
            }
        }

        public HisLive redact(HisLive hisLive) {
            Builder builder = hisLive.newBuilder();
            // Nested messages are redacted by their own adapters, so any redaction rules of
            // LiveCover and PersonalInfo apply inside this record.
            if (builder.liveCover != null) {
                builder.liveCover = LiveCover.ADAPTER.redact(builder.liveCover);
            }
            if (builder.user != null) {
                builder.user = PersonalInfo.ADAPTER.redact(builder.user);
            }
            // Only the unknown bytes are dropped here; the scalar fields, URLs included, are kept
            // as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public mutable fields that newBuilder fills directly and redact edits before build; each
     * setter returns the builder so calls can be chained.
     */
    public static final class Builder extends Message.Builder<HisLive, Builder> {
        public Long endTime;
        public LiveCover liveCover;
        public String liveId;
        public String liveTitle;
        public String shareUrl;
        public Long startTime;
        public Integer type;
        public String url;
        public PersonalInfo user;
        public Integer viewerCnt;

        public Builder setLiveId(String liveId) {
            this.liveId = liveId;
            return this;
        }

        public Builder setViewerCnt(Integer viewerCnt) {
            this.viewerCnt = viewerCnt;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setStartTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(Long endTime) {
            this.endTime = endTime;
            return this;
        }

        public Builder setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
            return this;
        }

        public Builder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder setLiveCover(LiveCover liveCover) {
            this.liveCover = liveCover;
            return this;
        }

        public Builder setUser(PersonalInfo personalInfo) {
            this.user = personalInfo;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        /**
         * No required-field check is made here: a missing liveId yields a null field.
         */
        public HisLive build() {
            // Arguments go in the constructor's tag order, with user passed as the personalInfo
            // parameter.
            return new HisLive(this.liveId, this.viewerCnt, this.url, this.startTime, this.endTime, this.liveTitle, this.shareUrl, this.liveCover, this.user, this.type, super.buildUnknownFields());
        }
    }
}
