/*
 * Holds one protobuf message describing a past live session and converts it to and from the Wire
 * binary format. Instances are immutable: values are gathered in the nested Builder, either set by
 * hand or by the adapter's decode loop, and build() copies them into final fields together with
 * the bytes of any tags that were not recognised. The private adapter writes fields in tag order 1
 * to 10 and then appends those unknown bytes, so fields this class does not know survive a decode
 * and re-encode. Getters replace an absent field with a default value, while the has methods
 * report whether the field was actually present.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class HisLive extends Message<HisLive, HisLive.Builder> {
    /**
     * Shared codec used by encode, decode, toByteArray, parseFrom and the superclass; every
     * constructor passes it to super.
     */
    public static final ProtoAdapter<HisLive> ADAPTER = new HisLiveAdapter();
    /**
     * Values handed out by the getters when the matching field is null.
     */
    public static final String DEFAULT_LIVEID = "";
    public static final Integer DEFAULT_VIEWERCNT = Integer.valueOf(0);
    public static final String DEFAULT_URL = "";
    public static final Long DEFAULT_STARTTIME = Long.valueOf(0L);
    public static final Long DEFAULT_ENDTIME = Long.valueOf(0L);
    public static final String DEFAULT_LIVETITLE = "";
    public static final String DEFAULT_SHAREURL = "";
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);

    /**
     * field 8
     */
    @WireField(tag = 8, adapter = "com.evteria.live.proto.User.LiveCover#ADAPTER")
    public final LiveCover liveCover;

    /**
     * field 4
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long startTime;

    /**
     * field 9
     */
    @WireField(tag = 9, adapter = "com.evteria.live.proto.User.PersonalInfo#ADAPTER")
    public final PersonalInfo user;

    /**
     * field 1
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String liveId;

    /**
     * field 6
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String liveTitle;

    /**
     * field 5
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long endTime;

    /**
     * field 2
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer viewerCnt;

    /**
     * field 10
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;

    /**
     * field 7
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String shareUrl;

    /**
     * field 3
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;
    private static final long serialVersionUID = 0L;

    /**
     * Convenience form for a message that carries no unknown fields; it delegates with an empty
     * byte string.
     */
    public HisLive(String liveId, Integer viewerCnt, String url, Long startTime, Long endTime, String liveTitle, String shareUrl, LiveCover liveCover, PersonalInfo user, Integer type) {
        this(liveId, viewerCnt, url, startTime, endTime, liveTitle, shareUrl, liveCover, user, type, ByteString.EMPTY);
    }

    /**
     * Stores each argument as given, with no null checks, so a null field means the value is
     * absent; the superclass keeps the unknown-field bytes that equals, hashCode and the encoder
     * read later.
     */
    public HisLive(String liveId, Integer viewerCnt, String url, Long startTime, Long endTime, String liveTitle, String shareUrl, LiveCover liveCover, PersonalInfo user, Integer type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.liveId = liveId;
        this.viewerCnt = viewerCnt;
        this.url = url;
        this.startTime = startTime;
        this.endTime = endTime;
        this.liveTitle = liveTitle;
        this.shareUrl = shareUrl;
        this.liveCover = liveCover;
        this.user = user;
        this.type = type;
    }

    /**
     * Copies every field and the unknown bytes into a fresh Builder, so a caller can change a few
     * values and build a new message while this one keeps its own final values.
     */
    @Override // com.squareup.wire.Message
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

    /**
     * Mutable staging area with public fields; each setter returns the builder so calls can be
     * chained, and none of them checks for null.
     */
    public static final class Builder extends Message.Builder<HisLive, Builder> {
        public LiveCover liveCover;
        public Long startTime;
        public PersonalInfo user;
        public String liveId;
        public String liveTitle;
        public Long endTime;
        public Integer viewerCnt;
        public Integer type;
        public String shareUrl;
        public String url;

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

        public Builder setUser(PersonalInfo user) {
            this.user = user;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        /**
         * Does not check any field for null, so every field, liveId included, may be null in the
         * result.
         */
        @Override // com.squareup.wire.Message.Builder
        public HisLive build() {
            return new HisLive(this.liveId, this.viewerCnt, this.url, this.startTime, this.endTime, this.liveTitle, this.shareUrl, this.liveCover, this.user, this.type, super.buildUnknownFields());
        }
    }

    /**
     * Equal only when the unknown bytes and all ten fields match; Internal.equals treats two nulls
     * as equal, so an absent field matches only another absent field, and a message with viewerCnt
     * null differs from one with viewerCnt 0.
     */
    @Override // java.lang.Object
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HisLive)) {
            return false;
        }
        HisLive o = (HisLive) other;
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.liveId, o.liveId) && com.squareup.wire.internal.Internal.equals(this.viewerCnt, o.viewerCnt) && com.squareup.wire.internal.Internal.equals(this.url, o.url) && com.squareup.wire.internal.Internal.equals(this.startTime, o.startTime) && com.squareup.wire.internal.Internal.equals(this.endTime, o.endTime) && com.squareup.wire.internal.Internal.equals(this.liveTitle, o.liveTitle) && com.squareup.wire.internal.Internal.equals(this.shareUrl, o.shareUrl) && com.squareup.wire.internal.Internal.equals(this.liveCover, o.liveCover) && com.squareup.wire.internal.Internal.equals(this.user, o.user) && com.squareup.wire.internal.Internal.equals(this.type, o.type);
    }

    /**
     * Caches the result in the inherited hashCode field; 0 means not yet computed, so a message
     * whose hash really is 0 is recomputed on every call and still gives the same value.
     */
    @Override // java.lang.Object
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Folds the unknown-bytes hash and each field in tag order into a base-37 polynomial,
            // with 0 for a null field, letting int overflow wrap; for example, if only type is set
            // to 1 and h is the unknown-bytes hash, the result is h*37^10 + 1.
            result = (((((((((unknownFields().hashCode() * 37 + (this.liveId != null ? this.liveId.hashCode() : 0)) * 37
                    + (this.viewerCnt != null ? this.viewerCnt.hashCode() : 0)) * 37
                    + (this.url != null ? this.url.hashCode() : 0)) * 37
                    + (this.startTime != null ? this.startTime.hashCode() : 0)) * 37
                    + (this.endTime != null ? this.endTime.hashCode() : 0)) * 37
                    + (this.liveTitle != null ? this.liveTitle.hashCode() : 0)) * 37
                    + (this.shareUrl != null ? this.shareUrl.hashCode() : 0)) * 37
                    + (this.liveCover != null ? this.liveCover.hashCode() : 0)) * 37
                    + (this.user != null ? this.user.hashCode() : 0)) * 37
                    + (this.type != null ? this.type.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Every part is written with a leading comma and space; liveId is written unconditionally, so
     * the text always starts with liveId= and shows null when it is absent.
     */
    @Override // java.lang.Object
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", liveId=");
        sb.append(this.liveId);
        if (this.viewerCnt != null) {
            sb.append(", viewerCnt=");
            sb.append(this.viewerCnt);
        }
        if (this.url != null) {
            sb.append(", url=");
            sb.append(this.url);
        }
        if (this.startTime != null) {
            sb.append(", startTime=");
            sb.append(this.startTime);
        }
        if (this.endTime != null) {
            sb.append(", endTime=");
            sb.append(this.endTime);
        }
        if (this.liveTitle != null) {
            sb.append(", liveTitle=");
            sb.append(this.liveTitle);
        }
        if (this.shareUrl != null) {
            sb.append(", shareUrl=");
            sb.append(this.shareUrl);
        }
        if (this.liveCover != null) {
            sb.append(", liveCover=");
            sb.append(this.liveCover);
        }
        if (this.user != null) {
            sb.append(", user=");
            sb.append(this.user);
        }
        if (this.type != null) {
            sb.append(", type=");
            sb.append(this.type);
        }
        // Swaps the leading comma and space of the first part for the class name, so liveId a with
        // viewerCnt 3 gives HisLive{liveId=a, viewerCnt=3}.
        StringBuilder replace = sb.replace(0, 2, "HisLive{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Serialises through ADAPTER, which writes the present fields in tag order followed by the
     * unknown bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Malformed input surfaces as an IOException from the reader, and input lacking liveId still
     * decodes because build() checks nothing.
     */
    public static final HisLive parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Getters never return null: an absent string becomes an empty string and an absent number
     * becomes its default constant, so callers who must tell absent from zero need the has
     * methods.
     */
    public String getLiveId() {
        return this.liveId == null ? "" : this.liveId;
    }

    public Integer getViewerCnt() {
        return this.viewerCnt == null ? DEFAULT_VIEWERCNT : this.viewerCnt;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public Long getStartTime() {
        return this.startTime == null ? DEFAULT_STARTTIME : this.startTime;
    }

    public Long getEndTime() {
        return this.endTime == null ? DEFAULT_ENDTIME : this.endTime;
    }

    public String getLiveTitle() {
        return this.liveTitle == null ? "" : this.liveTitle;
    }

    public String getShareUrl() {
        return this.shareUrl == null ? "" : this.shareUrl;
    }

    /**
     * An absent cover is replaced by a newly built LiveCover on each call, so repeated calls
     * return distinct objects and nothing is stored back in this message.
     */
    public LiveCover getLiveCover() {
        return this.liveCover == null ? new LiveCover.Builder().build() : this.liveCover;
    }

    /**
     * Same pattern as the cover: a fresh PersonalInfo is built per call when the field is absent.
     */
    public PersonalInfo getUser() {
        return this.user == null ? new PersonalInfo.Builder().build() : this.user;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    /**
     * Presence means non-null; a value equal to its default that came off the wire, such as
     * viewerCnt 0, still counts as present because decode sets every tag it reads.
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

    /**
     * LENGTH_DELIMITED because a HisLive embedded in another message is written as a
     * length-prefixed byte block.
     */
    private static final class HisLiveAdapter extends ProtoAdapter<HisLive> {
        public HisLiveAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, HisLive.class);
        }

        /**
         * Sums the tagged size of each field plus the raw unknown bytes; null fields add nothing,
         * and this must stay in step with encode or the length prefix written for a nested HisLive
         * would not match its bytes.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public int encodedSize(HisLive value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.liveId) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.viewerCnt) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.url) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.startTime) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.endTime) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.liveTitle) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.shareUrl) + LiveCover.ADAPTER.encodedSizeWithTag(8, value.liveCover) + PersonalInfo.ADAPTER.encodedSizeWithTag(9, value.user) + ProtoAdapter.UINT32.encodedSizeWithTag(10, value.type) + value.unknownFields().size();
        }

        /**
         * Null fields are skipped, and the stored unknown bytes are appended verbatim after tag
         * 10.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public void encode(ProtoWriter writer, HisLive value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.liveId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.viewerCnt);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.startTime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.endTime);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.liveTitle);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.shareUrl);
            LiveCover.ADAPTER.encodeWithTag(writer, 8, value.liveCover);
            PersonalInfo.ADAPTER.encodeWithTag(writer, 9, value.user);
            ProtoAdapter.UINT32.encodeWithTag(writer, 10, value.type);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads tags until nextTag returns -1 at the end of the message; endMessage needs the
         * token from beginMessage so the reader can close exactly this message's bounds before the
         * builder is built.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public HisLive decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // A tag that appears twice overwrites the earlier value, so the last
                    // occurrence wins.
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
                            // Unrecognised tags are kept as raw values with their wire encoding,
                            // which lets encode write them back out unchanged.
                            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Builds a copy in which nested messages pass through their own redact and unknown fields
         * are dropped; none of this message's own scalar fields are cleared here.
         */
        @Override // com.squareup.wire.ProtoAdapter
        public HisLive redact(HisLive value) {
            Builder builder = value.newBuilder();
            if (builder.liveCover != null) {
                builder.liveCover = LiveCover.ADAPTER.redact(builder.liveCover);
            }
            if (builder.user != null) {
                builder.user = PersonalInfo.ADAPTER.redact(builder.user);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
