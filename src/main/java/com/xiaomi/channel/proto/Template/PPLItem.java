/*
 * Models one Wire protocol-buffer message with four optional fields: a nested HPUser at tag 1, an
 * online flag at tag 2, an unsigned 64-bit time at tag 3 and a nested PictureData cover at tag 4.
 * Instances are immutable. The nested Builder collects values, and build() passes them, together
 * with any preserved unknown fields, to the five-argument constructor. The private adapter decodes
 * bytes into a Builder and encodes instances back to bytes, and toByteArray and parseFrom both go
 * through the shared ADAPTER. A null field means the field was absent: the has* methods report
 * that, while the get* methods return a default in its place.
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

public final class PPLItem extends Message<PPLItem, PPLItem.Builder> {
    /**
     * One codec shared by every instance: each constructor hands it to the superclass, and
     * toByteArray and parseFrom call it directly.
     */
    public static final ProtoAdapter<PPLItem> ADAPTER = new ProtoAdapter_PPLItem();
    public static final Boolean DEFAULT_IS_ONLINE = false;
    public static final Long DEFAULT_LAST_TIME = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_online;
    /**
     * UINT64 is held in a signed Java Long, so a wire value above Long.MAX_VALUE reads back as a
     * negative number.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long last_time;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.Template.HPUser#ADAPTER")
    public final HPUser user;
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.Template.PictureData#ADAPTER")
    public final PictureData cover;

    public PPLItem(HPUser user, Boolean isOnline, Long lastTime, PictureData cover) {
        this(user, isOnline, lastTime, cover, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not recognise, so a decode
     * followed by an encode keeps them.
     */
    public PPLItem(HPUser user, Boolean isOnline, Long lastTime, PictureData cover, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user = user;
        this.is_online = isOnline;
        this.last_time = lastTime;
        this.cover = cover;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user = this.user;
        builder.is_online = this.is_online;
        builder.last_time = this.last_time;
        builder.cover = this.cover;
        // Carries the unknown bytes over as well; without this step, a message rebuilt from the
        // builder would lose them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PPLItem)) {
            return false;
        }
        PPLItem other = (PPLItem) obj;
        // Unknown fields take part in the comparison, so two messages with equal known fields but
        // different unknown bytes are not equal.
        return unknownFields().equals(other.unknownFields()) && Internal.equals(this.user, other.user) && Internal.equals(this.is_online, other.is_online) && Internal.equals(this.last_time, other.last_time) && Internal.equals(this.cover, other.cover);
    }

    public int hashCode() {
        // The superclass field caches the hash, with 0 meaning not yet computed; a message whose
        // hash works out to exactly 0 is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int isOnlineHash;
        int lastTimeHash;
        hashCode = (unknownFields().hashCode() * 37) + (this.user != null ? this.user.hashCode() : 0);
        int coverHash = 0;
        if (this.is_online != null) {
            isOnlineHash = this.is_online.hashCode();
        } else {
            isOnlineHash = 0;
        }
        if (this.last_time != null) {
            lastTimeHash = this.last_time.hashCode();
        } else {
            lastTimeHash = 0;
        }
        if (this.cover != null) {
            coverHash = this.cover.hashCode();
        }
        // Each field is folded in as hash * 37 + fieldHash in the fixed order unknown fields,
        // user, is_online, last_time, cover, with null counting as 0; reordering the steps changes
        // every hash.
        hashCode = (((((hashCode * 37) + isOnlineHash) * 37) + lastTimeHash) * 37) + coverHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.user != null) {
            // Every present field is prefixed with ", ", and the replace below swaps the first two
            // characters for "PPLItem{"; with only last_time=5 the result is PPLItem{last_time=5},
            // and with no fields set it is PPLItem{} because replace clamps its end to the length.
            stringBuilder.append(", user=");
            stringBuilder.append(this.user);
        }
        if (this.is_online != null) {
            stringBuilder.append(", is_online=");
            stringBuilder.append(this.is_online);
        }
        if (this.last_time != null) {
            stringBuilder.append(", last_time=");
            stringBuilder.append(this.last_time);
        }
        if (this.cover != null) {
            stringBuilder.append(", cover=");
            stringBuilder.append(this.cover);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "PPLItem{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final PPLItem parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public HPUser getUser() {
        // When the user is absent, each call builds a new empty HPUser, so callers never get null.
        if (this.user == null) {
            return new HPUser.Builder().build();
        }
        return this.user;
    }

    public Boolean getIsOnline() {
        if (this.is_online == null) {
            return DEFAULT_IS_ONLINE;
        }
        return this.is_online;
    }

    public Long getLastTime() {
        if (this.last_time == null) {
            return DEFAULT_LAST_TIME;
        }
        return this.last_time;
    }

    public PictureData getCover() {
        if (this.cover == null) {
            return new PictureData.Builder().build();
        }
        return this.cover;
    }

    public boolean hasUser() {
        return this.user != null;
    }

    public boolean hasIsOnline() {
        return this.is_online != null;
    }

    public boolean hasLastTime() {
        return this.last_time != null;
    }

    public boolean hasCover() {
        return this.cover != null;
    }

    /**
     * Encodes the message as a length-delimited body; encodedSize and encode must stay in step
     * because the writer relies on the size to frame the body.
     */
    private static final class ProtoAdapter_PPLItem extends ProtoAdapter<PPLItem> {
        public ProtoAdapter_PPLItem() {
            super(FieldEncoding.LENGTH_DELIMITED, PPLItem.class);
        }

        public int encodedSize(PPLItem item) {
            // Null fields add 0 through encodedSizeWithTag, and the unknown fields count as their
            // raw byte length.
            return (((HPUser.ADAPTER.encodedSizeWithTag(1, item.user) + BOOL.encodedSizeWithTag(2, item.is_online)) + UINT64.encodedSizeWithTag(3, item.last_time)) + PictureData.ADAPTER.encodedSizeWithTag(4, item.cover)) + item.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PPLItem item) throws IOException {
            // Known fields are written in tag order 1 to 4, and null ones are skipped. The
            // preserved unknown bytes follow unchanged.
            HPUser.ADAPTER.encodeWithTag(writer, 1, item.user);
            BOOL.encodeWithTag(writer, 2, item.is_online);
            UINT64.encodeWithTag(writer, 3, item.last_time);
            PictureData.ADAPTER.encodeWithTag(writer, 4, item.cover);
            writer.writeBytes(item.unknownFields());
        }

        public PPLItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage bounds the body, and nextTag returns -1 once that body
            // is used up, which ends the loop.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // A repeated tag replaces the earlier value rather than merging into it, so
                    // the last occurrence wins.
                    builder.setUser(HPUser.ADAPTER.decode(reader));
                } else if (tag == 2) {
                    builder.setIsOnline(BOOL.decode(reader));
                } else if (tag == 3) {
                    builder.setLastTime(UINT64.decode(reader));
                } else if (tag != 4) {
                    // An unrecognised tag is read with the raw adapter for its wire type and
                    // stored, so it is written out again on encode.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Tag 4 reaches this branch because the chain tests tag != 4 just before it.
                    builder.setCover(PictureData.ADAPTER.decode(reader));
                }
            }
        }

        public PPLItem redact(PPLItem item) {
            Builder newBuilder = item.newBuilder();
            // Nested messages are redacted through their own adapters, while is_online and
            // last_time are kept unchanged and all unknown fields are dropped.
            if (newBuilder.user != null) {
                newBuilder.user = HPUser.ADAPTER.redact(newBuilder.user);
            }
            if (newBuilder.cover != null) {
                newBuilder.cover = PictureData.ADAPTER.redact(newBuilder.cover);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * A mutable collector with no synchronisation; each field starts as null, meaning absent, and
     * every setter returns this so calls can be chained.
     */
    public static final class Builder extends Message.Builder<PPLItem, Builder> {
        public PictureData cover;
        public Boolean is_online;
        public Long last_time;
        public HPUser user;

        public Builder setUser(HPUser user) {
            this.user = user;
            return this;
        }

        public Builder setIsOnline(Boolean isOnline) {
            this.is_online = isOnline;
            return this;
        }

        public Builder setLastTime(Long lastTime) {
            this.last_time = lastTime;
            return this;
        }

        public Builder setCover(PictureData cover) {
            this.cover = cover;
            return this;
        }

        public PPLItem build() {
            // The unknown fields gathered during decode or copied by newBuilder are passed on
            // here.
            return new PPLItem(this.user, this.is_online, this.last_time, this.cover, super.buildUnknownFields());
        }
    }
}
