/*
 * Defines an immutable Wire protobuf message for a live show with 13 fields, together with its
 * binary codec and a mutable builder. LiveShowAdapter is the only codec: encodedSize and encode
 * walk the fields in tag order and then append the preserved unknown bytes, while decode fills a
 * Builder tag by tag and finishes with build. To change a message, call newBuilder, which copies
 * every field and the unknown bytes into a Builder, and then build, which creates a new instance.
 * Getters hide absent (null) fields behind defaults, and each matching has method tells an absent
 * field apart from one that holds the default value.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class LiveShow extends Message<LiveShow, LiveShow.Builder> {
    /**
     * Shared codec that the constructor hands to Message and that toByteArray and parseFrom use.
     * It is the first static field, so it exists before any instance is built, and building it
     * does not read the DEFAULT constants below.
     */
    public static final ProtoAdapter<LiveShow> ADAPTER = new LiveShowAdapter();

    /**
     * Fallbacks for absent fields. The numeric getters return these shared boxed constants, while
     * the string getters return their own empty literal, which holds the same value.
     */
    public static final String DEFAULT_LIID = "";
    public static final String DEFAULT_LOCATION = "";
    public static final Integer DEFAULT_VIEWERCNT = Integer.valueOf(0);
    public static final String DEFAULT_URL = "";
    public static final Integer DEFAULT_LITYPE = Integer.valueOf(0);
    public static final String DEFAULT_LITITLE = "";
    public static final String DEFAULT_SHAREURL = "";
    public static final Long DEFAULT_STARTTIME = Long.valueOf(0L);
    public static final String DEFAULT_COVERURL = "";
    public static final String DEFAULT_TAG = "";
    public static final Integer DEFAULT_APPTYPE = Integer.valueOf(0);
    /**
     * Message instances are Serializable. A fixed UID keeps the serialized form readable as long
     * as the field layout stays the same.
     */
    private static final long serialVersionUID = 0;
    /**
     * liId and user carry the REQUIRED label, but build passes them on unchecked. A built or
     * decoded message can therefore hold null in both, and the getters then substitute defaults.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String liId;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.FeedsCommon.UserShow#ADAPTER", label = WireField.Label.REQUIRED)
    public final UserShow user;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String location;
    /**
     * Wire maps UINT32 to a Java Integer, so a wire value above 2147483647 reads back negative.
     * For example, 4294967295 becomes -1. The same holds for liType and appType.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer viewerCnt;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String url;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer liType;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String liTitle;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String shareUrl;
    /**
     * Wire maps UINT64 to a Long, so a wire value above Long.MAX_VALUE reads back as a negative
     * number.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long startTime;
    @WireField(tag = 10, adapter = "com.evteria.live.proto.FeedsCommon.PKLive#ADAPTER")
    public final PKLive pkInfo;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String coverUrl;
    /**
     * Tag numbers jump from 11 to 13. A field 12 met on the wire has no case in decode, so it is
     * kept in unknownFields through the default branch.
     */
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String tag;
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer appType;

    /**
     * Same as the full constructor, but with no unknown bytes, so re-encoding writes only the
     * known fields.
     */
    public LiveShow(String liId, UserShow user, String location, Integer viewerCnt, String url, Integer liType, String liTitle, String shareUrl, Long startTime, PKLive pkInfo, String coverUrl, String tag, Integer appType) {
        this(liId, user, location, viewerCnt, url, liType, liTitle, shareUrl, startTime, pkInfo, coverUrl, tag, appType, ByteString.EMPTY);
    }

    /**
     * Stores each reference as given, with no copying and no null checks. The unknownFields bytes
     * are kept so that encode can write them back unchanged.
     */
    public LiveShow(String liId, UserShow user, String location, Integer viewerCnt, String url, Integer liType, String liTitle, String shareUrl, Long startTime, PKLive pkInfo, String coverUrl, String tag, Integer appType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.liId = liId;
        this.user = user;
        this.location = location;
        this.viewerCnt = viewerCnt;
        this.url = url;
        this.liType = liType;
        this.liTitle = liTitle;
        this.shareUrl = shareUrl;
        this.startTime = startTime;
        this.pkInfo = pkInfo;
        this.coverUrl = coverUrl;
        this.tag = tag;
        this.appType = appType;
    }

    public String getLiId() {
        if (this.liId == null) {
            return "";
        }
        return this.liId;
    }

    public boolean hasLiId() {
        return this.liId != null;
    }

    /**
     * When user is absent, this builds a fresh empty UserShow on every call, so two calls return
     * different instances. Test presence with hasUser rather than by comparing the returned
     * object.
     */
    public UserShow getUser() {
        if (this.user == null) {
            return new UserShow.Builder().build();
        }
        return this.user;
    }

    public boolean hasUser() {
        return this.user != null;
    }

    public String getLocation() {
        if (this.location == null) {
            return "";
        }
        return this.location;
    }

    public boolean hasLocation() {
        return this.location != null;
    }

    /**
     * Absent and explicitly zero look the same here: both return 0. Only hasViewerCnt separates a
     * sender that wrote 0 from one that omitted the field.
     */
    public Integer getViewerCnt() {
        if (this.viewerCnt == null) {
            return DEFAULT_VIEWERCNT;
        }
        return this.viewerCnt;
    }

    public boolean hasViewerCnt() {
        return this.viewerCnt != null;
    }

    public String getUrl() {
        if (this.url == null) {
            return "";
        }
        return this.url;
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public Integer getLiType() {
        if (this.liType == null) {
            return DEFAULT_LITYPE;
        }
        return this.liType;
    }

    public boolean hasLiType() {
        return this.liType != null;
    }

    public String getLiTitle() {
        if (this.liTitle == null) {
            return "";
        }
        return this.liTitle;
    }

    public boolean hasLiTitle() {
        return this.liTitle != null;
    }

    public String getShareUrl() {
        if (this.shareUrl == null) {
            return "";
        }
        return this.shareUrl;
    }

    public boolean hasShareUrl() {
        return this.shareUrl != null;
    }

    public Long getStartTime() {
        if (this.startTime == null) {
            return DEFAULT_STARTTIME;
        }
        return this.startTime;
    }

    public boolean hasStartTime() {
        return this.startTime != null;
    }

    /**
     * Like getUser, this returns a new empty PKLive on each call when pkInfo is absent, and
     * hasPkInfo is the presence test.
     */
    public PKLive getPkInfo() {
        if (this.pkInfo == null) {
            return new PKLive.Builder().build();
        }
        return this.pkInfo;
    }

    public boolean hasPkInfo() {
        return this.pkInfo != null;
    }

    public String getCoverUrl() {
        if (this.coverUrl == null) {
            return "";
        }
        return this.coverUrl;
    }

    public boolean hasCoverUrl() {
        return this.coverUrl != null;
    }

    public String getTag() {
        if (this.tag == null) {
            return "";
        }
        return this.tag;
    }

    public boolean hasTag() {
        return this.tag != null;
    }

    public Integer getAppType() {
        if (this.appType == null) {
            return DEFAULT_APPTYPE;
        }
        return this.appType;
    }

    public boolean hasAppType() {
        return this.appType != null;
    }

    @Override
    public Builder newBuilder() {
        // Fields are copied by reference, so the builder shares the same UserShow and PKLive
        // instances. Carrying the unknown fields over means a decode, newBuilder, build and encode
        // round trip keeps bytes this class does not understand.
        Builder builder = new Builder();
        builder.liId = this.liId;
        builder.user = this.user;
        builder.location = this.location;
        builder.viewerCnt = this.viewerCnt;
        builder.url = this.url;
        builder.liType = this.liType;
        builder.liTitle = this.liTitle;
        builder.shareUrl = this.shareUrl;
        builder.startTime = this.startTime;
        builder.pkInfo = this.pkInfo;
        builder.coverUrl = this.coverUrl;
        builder.tag = this.tag;
        builder.appType = this.appType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * All fields, including liId and user, are compared null-safely. Unknown fields count too, so
     * two messages with the same known fields can still differ.
     */
    @Override
    public boolean equals(Object other) {
        boolean equal = true;
        // An identity check skips the field walk when a message is compared with itself.
        if (other == this) {
            return true;
        }
        if (!(other instanceof LiveShow)) {
            return false;
        }
        LiveShow o = (LiveShow) other;
        // One short-circuiting condition. It compares unknownFields first, then the known fields
        // in tag order, and stops at the first mismatch.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.liId, o.liId) && Internal.equals(this.user, o.user) && Internal.equals(this.location, o.location) && Internal.equals(this.viewerCnt, o.viewerCnt) && Internal.equals(this.url, o.url) && Internal.equals(this.liType, o.liType) && Internal.equals(this.liTitle, o.liTitle) && Internal.equals(this.shareUrl, o.shareUrl) && Internal.equals(this.startTime, o.startTime) && Internal.equals(this.pkInfo, o.pkInfo) && Internal.equals(this.coverUrl, o.coverUrl) && Internal.equals(this.tag, o.tag) && Internal.equals(this.appType, o.appType))) {
            equal = false;
        }
        return equal;
    }

    /**
     * The result is cached in this.hashCode, where 0 means not yet computed. A message whose hash
     * really is 0 is recomputed on every call. Like equals, this handles every field null-safely.
     */
    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A fold that starts from the unknownFields hash and, for each field in tag order,
            // computes h = h * 37 + fieldHash, where null adds 0. For example, with only liId set
            // after h0, the next step is h0 * 37 + liId.hashCode(), and every later null field
            // just multiplies by 37. int overflow wraps silently.
            hashCode = (((((((((((((((((((((((((unknownFields().hashCode() * 37) + (this.liId != null ? this.liId.hashCode() : 0)) * 37) + (this.user != null ? this.user.hashCode() : 0)) * 37) + (this.location != null ? this.location.hashCode() : 0)) * 37) + (this.viewerCnt != null ? this.viewerCnt.hashCode() : 0)) * 37) + (this.url != null ? this.url.hashCode() : 0)) * 37) + (this.liType != null ? this.liType.hashCode() : 0)) * 37) + (this.liTitle != null ? this.liTitle.hashCode() : 0)) * 37) + (this.shareUrl != null ? this.shareUrl.hashCode() : 0)) * 37) + (this.startTime != null ? this.startTime.hashCode() : 0)) * 37) + (this.pkInfo != null ? this.pkInfo.hashCode() : 0)) * 37) + (this.coverUrl != null ? this.coverUrl.hashCode() : 0)) * 37) + (this.tag != null ? this.tag.hashCode() : 0)) * 37) + (this.appType != null ? this.appType.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each part, the first included, appends a leading ", ". The final replace swaps the first
        // two characters for "LiveShow{". For example, ", liId=a, user=null" becomes
        // "LiveShow{liId=a, user=null}".
        builder.append(", liId=");
        builder.append(this.liId);
        builder.append(", user=");
        builder.append(this.user);
        // Optional fields appear only when non-null, while liId and user are always printed and
        // show "null" when absent.
        if (this.location != null) {
            builder.append(", location=");
            builder.append(this.location);
        }
        if (this.viewerCnt != null) {
            builder.append(", viewerCnt=");
            builder.append(this.viewerCnt);
        }
        if (this.url != null) {
            builder.append(", url=");
            builder.append(this.url);
        }
        if (this.liType != null) {
            builder.append(", liType=");
            builder.append(this.liType);
        }
        if (this.liTitle != null) {
            builder.append(", liTitle=");
            builder.append(this.liTitle);
        }
        if (this.shareUrl != null) {
            builder.append(", shareUrl=");
            builder.append(this.shareUrl);
        }
        if (this.startTime != null) {
            builder.append(", startTime=");
            builder.append(this.startTime);
        }
        if (this.pkInfo != null) {
            builder.append(", pkInfo=");
            builder.append(this.pkInfo);
        }
        if (this.coverUrl != null) {
            builder.append(", coverUrl=");
            builder.append(this.coverUrl);
        }
        if (this.tag != null) {
            builder.append(", tag=");
            builder.append(this.tag);
        }
        if (this.appType != null) {
            builder.append(", appType=");
            builder.append(this.appType);
        }
        return builder.replace(0, 2, "LiveShow{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Sizes and writes the message with the shared adapter, including any preserved unknown
        // fields.
        return ADAPTER.encode(this);
    }

    public static final LiveShow parseFrom(byte[] data) throws IOException {
        // Malformed input throws IOException. Fields missing from data stay null in the result
        // rather than failing the parse.
        return ADAPTER.decode(data);
    }

    private static final class LiveShowAdapter extends ProtoAdapter<LiveShow> {
        public LiveShowAdapter() {
            // LENGTH_DELIMITED tells Wire that, when LiveShow is nested in another message, it is
            // written as a length-prefixed byte block.
            super(FieldEncoding.LENGTH_DELIMITED, LiveShow.class);
        }

        @Override
        public int encodedSize(LiveShow value) {
            // Must equal exactly what encode writes. encodedSizeWithTag gives 0 for a null value,
            // matching encode, which writes nothing for it. The unknown bytes are counted raw
            // because writeBytes adds no tag. Any field added to encode needs a matching term
            // here.
            return ((((((((((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.liId) + UserShow.ADAPTER.encodedSizeWithTag(2, value.user)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.location)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.viewerCnt)) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.url)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.liType)) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.liTitle)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.shareUrl)) + ProtoAdapter.UINT64.encodedSizeWithTag(9, value.startTime)) + PKLive.ADAPTER.encodedSizeWithTag(10, value.pkInfo)) + ProtoAdapter.STRING.encodedSizeWithTag(11, value.coverUrl)) + ProtoAdapter.STRING.encodedSizeWithTag(13, value.tag)) + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.appType)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, LiveShow value) throws IOException {
            // Fields go out in ascending tag order. A null field produces no bytes, so absent
            // fields stay absent after a round trip.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.liId);
            UserShow.ADAPTER.encodeWithTag(writer, 2, value.user);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.location);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.viewerCnt);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.url);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.liType);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.liTitle);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.shareUrl);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.startTime);
            PKLive.ADAPTER.encodeWithTag(writer, 10, value.pkInfo);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.coverUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.tag);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.appType);
            // Unknown fields are written last, as the raw bytes gathered by decode, so they follow
            // all known fields in the output.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public LiveShow decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag signals
            // the end of this message with -1. This keeps nested messages bounded to their own
            // length.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value through its setter. This
                        // applies to the nested user and pkInfo too: a second occurrence replaces
                        // the first instead of merging with it.
                        builder.setLiId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setUser(UserShow.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setLocation(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setViewerCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setLiType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setLiTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setShareUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setStartTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 10:
                        builder.setPkInfo(PKLive.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.setCoverUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 13:
                        builder.setTag(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.setAppType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any tag with no case here, including 12, is read with the raw adapter
                        // for its wire encoding and stored with that encoding, so encode can
                        // reproduce it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public LiveShow redact(LiveShow value) {
            // Starts from a full copy, then passes the nested messages through their own adapters'
            // redact. Unknown fields are cleared, so the redacted copy re-encodes only known
            // fields.
            Builder builder = value.newBuilder();
            builder.user = UserShow.ADAPTER.redact(builder.user);
            // pkInfo is optional, so it is redacted only when present and otherwise stays null.
            if (builder.pkInfo != null) {
                builder.pkInfo = PKLive.ADAPTER.redact(builder.pkInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart filled by decode, by newBuilder or by callers. The fields are public and
     * listed alphabetically, and each setter returns this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<LiveShow, Builder> {
        public Integer appType;
        public String coverUrl;
        public String liId;
        public String liTitle;
        public Integer liType;
        public String location;
        public PKLive pkInfo;
        public String shareUrl;
        public Long startTime;
        public String tag;
        public String url;
        public UserShow user;
        public Integer viewerCnt;

        public Builder setLiId(String liId) {
            this.liId = liId;
            return this;
        }

        public Builder setUser(UserShow user) {
            this.user = user;
            return this;
        }

        public Builder setLocation(String location) {
            this.location = location;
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

        public Builder setLiType(Integer liType) {
            this.liType = liType;
            return this;
        }

        public Builder setLiTitle(String liTitle) {
            this.liTitle = liTitle;
            return this;
        }

        public Builder setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
            return this;
        }

        public Builder setStartTime(Long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setPkInfo(PKLive pkInfo) {
            this.pkInfo = pkInfo;
            return this;
        }

        public Builder setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setAppType(Integer appType) {
            this.appType = appType;
            return this;
        }

        @Override
        public LiveShow build() {
            // Passes all 13 fields, null or not, plus the accumulated unknown bytes, to the full
            // constructor. No validation happens here, so whatever the builder holds becomes the
            // message.
            return new LiveShow(this.liId, this.user, this.location, this.viewerCnt, this.url, this.liType, this.liTitle, this.shareUrl, this.startTime, this.pkInfo, this.coverUrl, this.tag, this.appType, super.buildUnknownFields());
        }
    }
}
