/*
 * Immutable protobuf message for one live-stream entry, built on the Wire runtime: an id, a nested
 * HPUser, play and cover URLs, a title, a viewer count, a live type and a city. Callers either
 * fill a Builder and call build(), or decode bytes through parseFrom. The nested
 * ProtoAdapter_LiveItem converts between the message and bytes by field tag. It keeps tags it does
 * not recognise as unknown-field bytes, so they survive re-encoding. Every field is optional and
 * may be null; the get* methods substitute defaults and the has* methods report presence.
 */
package com.xiaomi.channel.proto.MiTalkLive;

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
     * One codec serves every instance: the constructor hands it to the Message base, and
     * toByteArray and parseFrom delegate to it.
     */
    public static final ProtoAdapter<LiveItem> ADAPTER = new ProtoAdapter_LiveItem();
    public static final String DEFAULT_CITY = "";
    public static final String DEFAULT_COVER_URL = "";
    public static final String DEFAULT_LIVE_ID = "";
    public static final Integer DEFAULT_LIVE_TYPE = 0;
    public static final String DEFAULT_PLAY_URL = "";
    public static final String DEFAULT_TITLE = "";
    public static final Integer DEFAULT_VIEWER_COUNT = 0;
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, but the tag in each annotation fixes the wire number,
     * and encode writes them in tag order 1 to 8.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String city;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String cover_url;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String live_id;
    /**
     * A UINT32 value lands in a signed Integer, so an unsigned value above 2147483647 reads back
     * negative; for example, 4294967295 becomes -1.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer live_type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String play_url;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer viewer_count;
    /**
     * The one nested message, encoded through HPUser's own adapter; it is also the only field that
     * redact descends into.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkLive.HPUser#ADAPTER")
    public final HPUser user;

    /**
     * For new messages there are no unknown fields yet, so ByteString.EMPTY is passed on.
     */
    public LiveItem(String live_id, HPUser user, String play_url, String cover_url, String title, Integer viewer_count, Integer live_type, String city) {
        this(live_id, user, play_url, cover_url, title, viewer_count, live_type, city, ByteString.EMPTY);
    }

    /**
     * Nothing is checked here; a null argument means that field is absent and is left out on
     * encoding.
     */
    public LiveItem(String live_id, HPUser user, String play_url, String cover_url, String title, Integer viewer_count, Integer live_type, String city, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.live_id = live_id;
        this.user = user;
        this.play_url = play_url;
        this.cover_url = cover_url;
        this.title = title;
        this.viewer_count = viewer_count;
        this.live_type = live_type;
        this.city = city;
    }

    /**
     * Copies every field and the unknown-field bytes, so build() on an unchanged builder returns a
     * message equal to this one; redact relies on this to edit a copy.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.live_id = this.live_id;
        builder.user = this.user;
        builder.play_url = this.play_url;
        builder.cover_url = this.cover_url;
        builder.title = this.title;
        builder.viewer_count = this.viewer_count;
        builder.live_type = this.live_type;
        builder.city = this.city;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * The unknown-field bytes are compared as well as each field, so two items with the same known
     * values but different unrecognised tags are not equal; Internal.equals treats two nulls as
     * equal.
     */
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LiveItem)) {
            return false;
        }
        LiveItem liveItem = (LiveItem) obj;
        return unknownFields().equals(liveItem.unknownFields()) && Internal.equals(this.live_id, liveItem.live_id) && Internal.equals(this.user, liveItem.user) && Internal.equals(this.play_url, liveItem.play_url) && Internal.equals(this.cover_url, liveItem.cover_url) && Internal.equals(this.title, liveItem.title) && Internal.equals(this.viewer_count, liveItem.viewer_count) && Internal.equals(this.live_type, liveItem.live_type) && Internal.equals(this.city, liveItem.city);
    }

    public int hashCode() {
        // The result is cached in the base class's hashCode field, where 0 means not yet computed;
        // a hash that truly comes out as 0 is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // Folds the unknown-field hash and then each field in tag order, using multiplier 37 and
        // letting int overflow wrap; a null field adds 0, which keeps the hash consistent with
        // equals.
        int hashCode = (((((((((((((((unknownFields().hashCode() * 37) + (this.live_id != null ? this.live_id.hashCode() : 0)) * 37) + (this.user != null ? this.user.hashCode() : 0)) * 37) + (this.play_url != null ? this.play_url.hashCode() : 0)) * 37) + (this.cover_url != null ? this.cover_url.hashCode() : 0)) * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37) + (this.viewer_count != null ? this.viewer_count.hashCode() : 0)) * 37) + (this.live_type != null ? this.live_type.hashCode() : 0)) * 37) + (this.city != null ? this.city.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.live_id != null) {
            stringBuilder.append(", live_id=");
            stringBuilder.append(this.live_id);
        }
        if (this.user != null) {
            stringBuilder.append(", user=");
            stringBuilder.append(this.user);
        }
        if (this.play_url != null) {
            stringBuilder.append(", play_url=");
            stringBuilder.append(this.play_url);
        }
        if (this.cover_url != null) {
            stringBuilder.append(", cover_url=");
            stringBuilder.append(this.cover_url);
        }
        if (this.title != null) {
            stringBuilder.append(", title=");
            stringBuilder.append(this.title);
        }
        if (this.viewer_count != null) {
            stringBuilder.append(", viewer_count=");
            stringBuilder.append(this.viewer_count);
        }
        if (this.live_type != null) {
            stringBuilder.append(", live_type=");
            stringBuilder.append(this.live_type);
        }
        if (this.city != null) {
            stringBuilder.append(", city=");
            stringBuilder.append(this.city);
        }
        // Every appended field starts with ", ", and the first two characters are swapped for the
        // class name. For example, live_id "a" and title "t" build ", live_id=a, title=t", which
        // becomes "LiveItem{live_id=a, title=t}". With every field null the buffer is empty and
        // the result is "LiveItem{}".
        return stringBuilder.replace(0, 2, "LiveItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Malformed input throws IOException; any field missing from the bytes stays null.
     */
    public static final LiveItem parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public String getLiveId() {
        return this.live_id == null ? "" : this.live_id;
    }

    public HPUser getUser() {
        // When the user is absent, a fresh empty HPUser is built on each call, so results are not
        // the same object between calls; use hasUser to tell absent from empty.
        return this.user == null ? new com.xiaomi.channel.proto.MiTalkLive.HPUser.Builder().build() : this.user;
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

    public Integer getViewerCount() {
        return this.viewer_count == null ? DEFAULT_VIEWER_COUNT : this.viewer_count;
    }

    public Integer getLiveType() {
        return this.live_type == null ? DEFAULT_LIVE_TYPE : this.live_type;
    }

    public String getCity() {
        return this.city == null ? "" : this.city;
    }

    /**
     * These presence checks return true for a field set to "" or 0, which the getters cannot
     * distinguish from an absent field.
     */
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

    public boolean hasViewerCount() {
        return this.viewer_count != null;
    }

    public boolean hasLiveType() {
        return this.live_type != null;
    }

    public boolean hasCity() {
        return this.city != null;
    }

    private static final class ProtoAdapter_LiveItem extends ProtoAdapter<LiveItem> {
        public ProtoAdapter_LiveItem() {
            super(FieldEncoding.LENGTH_DELIMITED, LiveItem.class);
        }

        /**
         * The size must agree byte for byte with encode, and a null field adds 0. For example,
         * live_id "abc" costs 1 key byte + 1 length byte + 3 bytes = 5, and viewer_count 300 costs
         * 1 key byte + 2 varint bytes = 3.
         */
        public int encodedSize(LiveItem liveItem) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, liveItem.live_id) + HPUser.ADAPTER.encodedSizeWithTag(2, liveItem.user) + ProtoAdapter.STRING.encodedSizeWithTag(3, liveItem.play_url) + ProtoAdapter.STRING.encodedSizeWithTag(4, liveItem.cover_url) + ProtoAdapter.STRING.encodedSizeWithTag(5, liveItem.title) + ProtoAdapter.UINT32.encodedSizeWithTag(6, liveItem.viewer_count) + ProtoAdapter.UINT32.encodedSizeWithTag(7, liveItem.live_type) + ProtoAdapter.STRING.encodedSizeWithTag(8, liveItem.city) + liveItem.unknownFields().size();
        }

        /**
         * Writes the known fields in tag order, skipping nulls, then appends the unknown-field
         * bytes kept from decoding so unrecognised data round-trips.
         */
        public void encode(ProtoWriter protoWriter, LiveItem liveItem) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 1, liveItem.live_id);
            HPUser.ADAPTER.encodeWithTag(protoWriter, 2, liveItem.user);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, liveItem.play_url);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 4, liveItem.cover_url);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 5, liveItem.title);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 6, liveItem.viewer_count);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 7, liveItem.live_type);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 8, liveItem.city);
            protoWriter.writeBytes(liveItem.unknownFields());
        }

        public LiveItem decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage once nextTag reports the
            // end of this message.
            long token = protoReader.beginMessage();
            while (true) {
                // nextTag returns -1 at the end of the message; if a tag repeats, its setter
                // overwrites the earlier value.
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setLiveId(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 2:
                        builder.setUser(HPUser.ADAPTER.decode(protoReader));
                        break;
                    case 3:
                        builder.setPlayUrl(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 4:
                        builder.setCoverUrl(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 5:
                        builder.setTitle(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    case 6:
                        builder.setViewerCount(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 7:
                        builder.setLiveType(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 8:
                        builder.setCity(ProtoAdapter.STRING.decode(protoReader));
                        break;
                    // Tags outside 1 to 8 are read with the raw adapter for their wire encoding
                    // and stored on the builder, which is how they reach unknownFields.
                    default:
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            protoReader.endMessage(token);
            return builder.build();
        }

        /**
         * Returns a copy in which the nested user is redacted by its own adapter and the unknown
         * bytes are dropped; no other field is altered.
         */
        public LiveItem redact(LiveItem liveItem) {
            Builder newBuilder = liveItem.newBuilder();
            if (newBuilder.user != null) {
                newBuilder.user = HPUser.ADAPTER.redact(newBuilder.user);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * A mutable holder with public fields. The setters return this for chaining, and nothing is
     * validated, so any field may stay null.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<LiveItem, Builder> {
        public String city;
        public String cover_url;
        public String live_id;
        public Integer live_type;
        public String play_url;
        public String title;
        public HPUser user;
        public Integer viewer_count;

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

        public Builder setViewerCount(Integer viewer_count) {
            this.viewer_count = viewer_count;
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

        public LiveItem build() {
            // buildUnknownFields collects the bytes added through addUnknownField or
            // addUnknownFields, which is how decode and newBuilder carry unrecognised tags into
            // the message.
            return new LiveItem(this.live_id, this.user, this.play_url, this.cover_url, this.title, this.viewer_count, this.live_type, this.city, super.buildUnknownFields());
        }
    }
}
