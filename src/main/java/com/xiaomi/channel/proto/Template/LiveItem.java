/*
 * Holds one live-stream record as an immutable Wire protobuf message with seven optional fields,
 * one of them a nested HPUser, and converts it to and from the protobuf wire format. Instances
 * come either from the Builder, whose build() passes the builder fields and retained unknown
 * fields to the full constructor, or from the nested adapter's decode, which fills a Builder tag
 * by tag. The adapter writes fields in tag order 1 to 7 followed by any unknown bytes, and
 * encodedSize must add up the same pieces so that length prefixes of enclosing messages come out
 * right. Getters replace absent fields with empty defaults, while the has methods report whether a
 * field was actually set.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class LiveItem extends Message<LiveItem, LiveItem.Builder> {
    /**
     * Shared codec used by toByteArray, parseFrom, the Message base class and any message that
     * nests a LiveItem.
     */
    public static final ProtoAdapter<LiveItem> ADAPTER = new ProtoAdapter_LiveItem();
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_COVER_URL = "";
    public static final String DEFAULT_LIVE_ID = "";
    /**
     * Fallback returned by getLiveType when live_type was never set; the string getters fall back
     * to literal empty strings rather than to the constants above.
     */
    public static final Integer DEFAULT_LIVE_TYPE = 0;
    public static final String DEFAULT_PLAY_URL = "";
    public static final String DEFAULT_TITLE = "";
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 7)
    public final String city;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 4)
    public final String cover_url;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 1)
    public final String live_id;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 6)
    public final Integer live_type;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 3)
    public final String play_url;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#STRING", tag = 5)
    public final String title;
    @WireField(adapter = "com.xiaomi.channel.proto.Template.HPUser#ADAPTER", tag = 2)
    public final HPUser user;

    public LiveItem(String live_id, HPUser user, String play_url, String cover_url, String title, Integer live_type, String city) {
        this(live_id, user, play_url, cover_url, title, live_type, city, ByteString.EMPTY);
    }

    /**
     * Keeps unknownFields so fields with tags this class does not know survive a decode and
     * re-encode round trip; the seven-argument constructor passes ByteString.EMPTY for messages
     * built from scratch.
     */
    public LiveItem(String live_id, HPUser user, String play_url, String cover_url, String title, Integer live_type, String city, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.live_id = live_id;
        this.user = user;
        this.play_url = play_url;
        this.cover_url = cover_url;
        this.title = title;
        this.live_type = live_type;
        this.city = city;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.live_id = this.live_id;
        builder.user = this.user;
        builder.play_url = this.play_url;
        builder.cover_url = this.cover_url;
        builder.title = this.title;
        builder.live_type = this.live_type;
        builder.city = this.city;
        // Copying the unknown fields into the builder lets a modified copy still re-encode the
        // tags this class does not know.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LiveItem)) {
            return false;
        }
        LiveItem liveItem = (LiveItem) obj;
        // Compares unknown fields first, then each field with Internal.equals, which matches null
        // only with null; an unset field therefore differs from one set to the empty string, even
        // though both getters return "".
        return unknownFields().equals(liveItem.unknownFields()) && Internal.equals(this.live_id, liveItem.live_id) && Internal.equals(this.user, liveItem.user) && Internal.equals(this.play_url, liveItem.play_url) && Internal.equals(this.cover_url, liveItem.cover_url) && Internal.equals(this.title, liveItem.title) && Internal.equals(this.live_type, liveItem.live_type) && Internal.equals(this.city, liveItem.city);
    }

    @Override
    public int hashCode() {
        // Reuses the hash stored in the inherited hashCode field; because 0 means not yet
        // computed, a message whose hash really is 0 is rehashed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int cityHash = 0;
        // Folds each field into a running total by multiplying by 37 and adding the field's hash,
        // with 0 for null; the trailing * 37 here and the addition of cityHash below finish the
        // same chain for the last field, city.
        int hashCode = ((((((((((((unknownFields().hashCode() * 37) + (this.live_id != null ? this.live_id.hashCode() : 0)) * 37) + (this.user != null ? this.user.hashCode() : 0)) * 37) + (this.play_url != null ? this.play_url.hashCode() : 0)) * 37) + (this.cover_url != null ? this.cover_url.hashCode() : 0)) * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37) + (this.live_type != null ? this.live_type.hashCode() : 0)) * 37;
        if (this.city != null) {
            cityHash = this.city.hashCode();
        }
        int result = hashCode + cityHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.live_id != null) {
            sb.append(", live_id=");
            sb.append(this.live_id);
        }
        if (this.user != null) {
            sb.append(", user=");
            sb.append(this.user);
        }
        if (this.play_url != null) {
            sb.append(", play_url=");
            sb.append(this.play_url);
        }
        if (this.cover_url != null) {
            sb.append(", cover_url=");
            sb.append(this.cover_url);
        }
        if (this.title != null) {
            sb.append(", title=");
            sb.append(this.title);
        }
        if (this.live_type != null) {
            sb.append(", live_type=");
            sb.append(this.live_type);
        }
        if (this.city != null) {
            sb.append(", city=");
            sb.append(this.city);
        }
        // Every appended part starts with ", ", so replacing the first two characters turns that
        // separator into the prefix: live_id "a" and title "t" give ", live_id=a, title=t", then
        // "LiveItem{live_id=a, title=t}". With no field set the builder is empty, the replace just
        // inserts the prefix, and the result is "LiveItem{}".
        StringBuilder replace = sb.replace(0, 2, "LiveItem{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final LiveItem parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public String getLiveId() {
        // Absent and empty both read as ""; hasLiveId tells them apart.
        return this.live_id == null ? "" : this.live_id;
    }

    public HPUser getUser() {
        // When no user is set, builds a fresh HPUser with no fields on each call instead of
        // returning null, so separate calls return distinct objects.
        return this.user == null ? new HPUser.Builder().build() : this.user;
    }

    public String getPlayUrl() {
        return this.play_url == null ? "" : this.play_url;
    }

    public String getCoverUrl() {
        return this.cover_url == null ? "" : this.cover_url;
    }

    public String getTitle() {
        return this.title == null ? "" : this.title;
    }

    public Integer getLiveType() {
        return this.live_type == null ? DEFAULT_LIVE_TYPE : this.live_type;
    }

    public String getCity() {
        return this.city == null ? "" : this.city;
    }

    public boolean hasLiveId() {
        return this.live_id != null;
    }

    public boolean hasUser() {
        return this.user != null;
    }

    public boolean hasPlayUrl() {
        return this.play_url != null;
    }

    public boolean hasCoverUrl() {
        return this.cover_url != null;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasLiveType() {
        return this.live_type != null;
    }

    public boolean hasCity() {
        return this.city != null;
    }

    /**
     * Encodes LiveItem as a length-delimited message, so when it is nested its encodedSize is
     * written as a length prefix ahead of the bytes from encode.
     */
    private static final class ProtoAdapter_LiveItem extends ProtoAdapter<LiveItem> {
        public ProtoAdapter_LiveItem() {
            super(FieldEncoding.LENGTH_DELIMITED, LiveItem.class);
        }

        @Override
        public int encodedSize(LiveItem liveItem) {
            // Must total exactly the bytes encode writes: each encodedSizeWithTag covers tag,
            // length and value for one field, a null field contributes nothing, and the raw
            // unknown-field bytes are counted as they are.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, liveItem.live_id) + HPUser.ADAPTER.encodedSizeWithTag(2, liveItem.user) + ProtoAdapter.STRING.encodedSizeWithTag(3, liveItem.play_url) + ProtoAdapter.STRING.encodedSizeWithTag(4, liveItem.cover_url) + ProtoAdapter.STRING.encodedSizeWithTag(5, liveItem.title) + ProtoAdapter.UINT32.encodedSizeWithTag(6, liveItem.live_type) + ProtoAdapter.STRING.encodedSizeWithTag(7, liveItem.city) + liveItem.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, LiveItem liveItem) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, liveItem.live_id);
            HPUser.ADAPTER.encodeWithTag(protoWriter, 2, liveItem.user);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, liveItem.play_url);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, liveItem.cover_url);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, liveItem.title);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 6, liveItem.live_type);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 7, liveItem.city);
            // Unknown fields are appended as raw bytes after the known ones, exactly as they were
            // retained during decode.
            protoWriter.writeBytes(liveItem.unknownFields());
        }

        @Override
        public LiveItem decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop so the reader knows where this
            // message's bytes stop; nextTag returns -1 at that boundary.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setLiveId(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.setUser(HPUser.ADAPTER.decode(protoReader));
                } else if (nextTag == 3) {
                    builder.setPlayUrl(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 4) {
                    builder.setCoverUrl(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 5) {
                    builder.setTitle(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag == 6) {
                    builder.setLiveType(ProtoAdapter.UINT32.decode(protoReader));
                } else if (nextTag != 7) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    // Reads the unknown value with the raw adapter matching its wire encoding and
                    // keeps it on the builder, so build() attaches it as unknownFields.
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setCity(ProtoAdapter.STRING.decode(protoReader));
                }
            }
        }

        @Override
        public LiveItem redact(LiveItem liveItem) {
            Builder newBuilder = liveItem.newBuilder();
            // Only the nested user is redacted and the unknown fields dropped; the string and
            // integer fields are copied through unchanged.
            if (newBuilder.user != null) {
                newBuilder.user = HPUser.ADAPTER.redact(newBuilder.user);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable counterpart used by decode and by callers; fields are public, setters return this
     * for chaining, and nothing is validated before build().
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<LiveItem, Builder> {
        public String city;
        public String cover_url;
        public String live_id;
        public Integer live_type;
        public String play_url;
        public String title;
        public HPUser user;

        public Builder setLiveId(String live_id) {
            this.live_id = live_id;
            return this;
        }

        public Builder setUser(HPUser user) {
            this.user = user;
            return this;
        }

        public Builder setPlayUrl(String play_url) {
            this.play_url = play_url;
            return this;
        }

        public Builder setCoverUrl(String cover_url) {
            this.cover_url = cover_url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setLiveType(Integer live_type) {
            this.live_type = live_type;
            return this;
        }

        public Builder setCity(String city) {
            this.city = city;
            return this;
        }

        @Override
        public LiveItem build() {
            return new LiveItem(this.live_id, this.user, this.play_url, this.cover_url, this.title, this.live_type, this.city, super.buildUnknownFields());
        }
    }
}
