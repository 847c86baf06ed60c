/*
 * Holds a protobuf message describing a favourited post (uploader id and nickname, title, post
 * timestamp, jump URL, text summary and a list of image URLs) as an immutable Wire message. The
 * Builder or the constructors create instances. toByteArray and parseFrom convert to and from
 * bytes through the single ADAPTER, whose nested class writes tags 1 to 7 and keeps every other
 * tag as unknown-field bytes. Scalar fields are null when absent, and their get methods fall back
 * to the DEFAULT constants. cover_url is a list instead: decode appends one element per tag 7
 * record, and equals, hashCode and toString use it without a null check.
 */
package com.xiaomi.miliao.comment.pb.MiliaoCollect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class FavoritesDetail extends Message<FavoritesDetail, FavoritesDetail.Builder> {
    /**
     * Shared codec for this type; sizing, encoding, decoding and redaction all go through it, and
     * the constructor registers it with the Message base class.
     */
    public static final ProtoAdapter<FavoritesDetail> ADAPTER = new ProtoAdapter_FavoritesDetail();

    /**
     * Returned by getUploaderId when tag 1 is absent; the field stays null so that hasUploaderId
     * can still tell an absent value from an explicit 0.
     */
    public static final Long DEFAULT_UPLOADER_ID = 0L;

    /**
     * The String defaults are empty strings handed out by the getters in place of a null field;
     * they are never written to the wire by themselves.
     */
    public static final String DEFAULT_UPLOADER_NICK = "";

    public static final String DEFAULT_TITLE = "";

    public static final Long DEFAULT_POST_TIME = 0L;

    public static final String DEFAULT_SCHEME_URL = "";

    public static final String DEFAULT_TEXT = "";

    private static final long serialVersionUID = 0L;

    /**
     * 发帖人的用户id
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uploader_id;

    /**
     * 发帖人的用户昵称
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String uploader_nick;

    /**
     * 帖子的title
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    /**
     * 帖子发布的时间戳
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long post_time;

    /**
     * 跳转的scheme url
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String scheme_url;

    /**
     * 帖子内容摘要
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String text;

    /**
     * 帖子中所有的图片 Url
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> cover_url;

    public FavoritesDetail(Long uploader_id, String uploader_nick, String title, Long post_time, String scheme_url,
            String text, List<String> cover_url) {
        this(uploader_id, uploader_nick, title, post_time, scheme_url, text, cover_url, ByteString.EMPTY);
    }

    /**
     * Scalar arguments may be null to mean absent. The list is passed through
     * Internal.immutableCopyOf rather than stored as given, and unknownFields carries the raw
     * bytes of tags this class does not know.
     */
    public FavoritesDetail(Long uploader_id, String uploader_nick, String title, Long post_time, String scheme_url,
            String text, List<String> cover_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uploader_id = uploader_id;
        this.uploader_nick = uploader_nick;
        this.title = title;
        this.post_time = post_time;
        this.scheme_url = scheme_url;
        this.text = text;
        this.cover_url = com.squareup.wire.internal.Internal.immutableCopyOf("cover_url", cover_url);
    }

    @Override
    public Builder newBuilder() {
        // The scalars and unknown bytes are carried over as they are, so build() on the untouched
        // Builder gives a message equal to this one.
        Builder builder = new Builder();
        builder.uploader_id = uploader_id;
        builder.uploader_nick = uploader_nick;
        builder.title = title;
        builder.post_time = post_time;
        builder.scheme_url = scheme_url;
        builder.text = text;
        // The builder gets its list through Internal.copyOf instead of this message's field,
        // because the builder's list receives add and addAll calls.
        builder.cover_url = com.squareup.wire.internal.Internal.copyOf("cover_url", cover_url);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this)
            return true;
        if (!(other instanceof FavoritesDetail))
            return false;
        FavoritesDetail o = (FavoritesDetail) other;
        // Unknown bytes count towards equality, and cover_url is compared element by element in
        // order, so the same URLs in a different order make the messages unequal.
        return (unknownFields().equals(o.unknownFields()))
                && com.squareup.wire.internal.Internal.equals(uploader_id, o.uploader_id)
                && com.squareup.wire.internal.Internal.equals(uploader_nick, o.uploader_nick)
                && com.squareup.wire.internal.Internal.equals(title, o.title)
                && com.squareup.wire.internal.Internal.equals(post_time, o.post_time)
                && com.squareup.wire.internal.Internal.equals(scheme_url, o.scheme_url)
                && com.squareup.wire.internal.Internal.equals(text, o.text) && cover_url.equals(o.cover_url);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache inherited from Message, where 0 means not yet computed; a hash that
        // really equals 0 is recomputed on each call. Each field is folded in with a multiplier of
        // 37, so field order affects the result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (uploader_id != null ? uploader_id.hashCode() : 0);
            result = result * 37 + (uploader_nick != null ? uploader_nick.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (post_time != null ? post_time.hashCode() : 0);
            result = result * 37 + (scheme_url != null ? scheme_url.hashCode() : 0);
            result = result * 37 + (text != null ? text.hashCode() : 0);
            result = result * 37 + cover_url.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uploader_id != null)
            builder.append(", uploader_id=").append(uploader_id);
        if (uploader_nick != null)
            builder.append(", uploader_nick=").append(uploader_nick);
        if (title != null)
            builder.append(", title=").append(title);
        if (post_time != null)
            builder.append(", post_time=").append(post_time);
        if (scheme_url != null)
            builder.append(", scheme_url=").append(scheme_url);
        if (text != null)
            builder.append(", text=").append(text);
        // An empty list is left out just like a null scalar, so a message with no fields prints as
        // "FavoritesDetail{}".
        if (!cover_url.isEmpty())
            builder.append(", cover_url=").append(cover_url);
        // Every appended part starts with ", ", and replacing the first two characters turns that
        // separator into the prefix: with title "a" and post_time 5 the text ", title=a,
        // post_time=5" becomes "FavoritesDetail{title=a, post_time=5}".
        return builder.replace(0, 2, "FavoritesDetail{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException for malformed input; tags missing from the bytes leave their scalar
     * fields null and cover_url empty.
     */
    public static final FavoritesDetail parseFrom(byte[] b) throws IOException {
        return ADAPTER.decode(b);
    }

    public Long getUploaderId() {
        if (uploader_id == null) {
            return DEFAULT_UPLOADER_ID;
        } else {
            return uploader_id;
        }
    }

    public String getUploaderNick() {
        if (uploader_nick == null) {
            return DEFAULT_UPLOADER_NICK;
        } else {
            return uploader_nick;
        }
    }

    public String getTitle() {
        if (title == null) {
            return DEFAULT_TITLE;
        } else {
            return title;
        }
    }

    /**
     * uint64 is carried in a signed Java Long, so wire values of 2^63 and above come back
     * negative.
     */
    public Long getPostTime() {
        if (post_time == null) {
            return DEFAULT_POST_TIME;
        } else {
            return post_time;
        }
    }

    public String getSchemeUrl() {
        if (scheme_url == null) {
            return DEFAULT_SCHEME_URL;
        } else {
            return scheme_url;
        }
    }

    public String getText() {
        if (text == null) {
            return DEFAULT_TEXT;
        } else {
            return text;
        }
    }

    /**
     * Returns the stored list itself when it is set; the null branch hands back a new empty list.
     */
    public List<String> getCoverUrlList() {
        if (cover_url == null) {
            return new ArrayList<String>();
        } else {
            return cover_url;
        }
    }

    public boolean hasUploaderId() {
        if (uploader_id == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasUploaderNick() {
        if (uploader_nick == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasTitle() {
        if (title == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasPostTime() {
        if (post_time == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasSchemeUrl() {
        if (scheme_url == null) {
            return false;
        } else {
            return true;
        }
    }

    public boolean hasText() {
        if (text == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Reports only whether the list reference is non-null, so an empty list still yields true; use
     * isEmpty on getCoverUrlList to ask whether any URL is present.
     */
    public boolean hasCoverUrlList() {
        if (cover_url == null) {
            return false;
        } else {
            return true;
        }
    }

    private static final class ProtoAdapter_FavoritesDetail extends ProtoAdapter<FavoritesDetail> {
        public ProtoAdapter_FavoritesDetail() {
            super(FieldEncoding.LENGTH_DELIMITED, FavoritesDetail.class);
        }

        @Override
        public int encodedSize(FavoritesDetail value) {
            // Must match encode field by field, since this total becomes the length prefix when
            // the message is nested. The repeated adapter counts one tagged record per URL, so
            // three URLs add three tag-plus-string sizes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uploader_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.uploader_nick)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.title)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.post_time)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.scheme_url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.text)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.cover_url)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FavoritesDetail value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uploader_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.uploader_nick);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.title);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.post_time);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.scheme_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.text);
            // Each URL is written as its own tag 7 record in list order, which is how decode
            // rebuilds the list one element at a time.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.cover_url);
            // Unknown bytes already contain their tags, so appending them after the known fields
            // lets them survive a decode and re-encode unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public FavoritesDetail decode(ProtoReader reader) throws IOException {
            FavoritesDetail.Builder builder = new FavoritesDetail.Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 when this message's bytes are exhausted, which is the only
                // exit from the loop.
                int tag = reader.nextTag();
                if (tag == -1)
                    break;
                switch (tag) {
                    case 1:
                        // A scalar tag that appears more than once is overwritten by its setter,
                        // so the last occurrence wins.
                        builder.setUploaderId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setUploaderNick(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setPostTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setSchemeUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setText(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        // Each tag 7 record appends one element, so order on the wire becomes
                        // order in the list; this relies on the Builder constructor having created
                        // the list.
                        builder.cover_url.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 7 are read according to their wire encoding and kept
                        // on the builder instead of being skipped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // The token from beginMessage must be handed back here; the pair bounds the
            // length-limited region that the loop consumes.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FavoritesDetail redact(FavoritesDetail value) {
            // Only unknown fields are removed; every known field, including the URL list, is kept
            // unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area whose public fields may be set directly or through chaining setters;
     * build() takes them along with any unknown fields gathered.
     */
    public static final class Builder extends Message.Builder<FavoritesDetail, Builder> {
        public Long uploader_id;

        public String uploader_nick;

        public String title;

        public Long post_time;

        public String scheme_url;

        public String text;

        public List<String> cover_url;

        public Builder() {
            // Starts with a list so that decode and addAllCoverUrl can append without a null
            // check; assigning null to the public field afterwards would break those appends.
            this.cover_url = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setUploaderId(Long uploader_id) {
            this.uploader_id = uploader_id;
            return this;
        }

        public Builder setUploaderNick(String uploader_nick) {
            this.uploader_nick = uploader_nick;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setPostTime(Long post_time) {
            this.post_time = post_time;
            return this;
        }

        public Builder setSchemeUrl(String scheme_url) {
            this.scheme_url = scheme_url;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder addAllCoverUrl(List<String> cover_url) {
            // Rejects null elements, then appends them to the current list.
            com.squareup.wire.internal.Internal.checkElementsNotNull(cover_url);
            this.cover_url.addAll(cover_url);
            return this;
        }

        @Override
        public FavoritesDetail build() {
            // buildUnknownFields gathers the bytes that decode and newBuilder added, and the list
            // goes through the message constructor's immutable copy.
            return new FavoritesDetail(uploader_id, uploader_nick, title, post_time, scheme_url, text, cover_url,
                    super.buildUnknownFields());
        }
    }
}
