/*
 * Defines an immutable protobuf message with six optional fields, encoded and decoded by the Wire
 * library. Three are INT64 values (tags 1, 3, 6) and three are strings (tags 2, 4, 5). Instances
 * come from the Builder, or from ADAPTER when decoding, and each keeps any unrecognised wire
 * fields as unknown fields. toByteArray and parseFrom both go through the single static ADAPTER.
 * Getters replace a null field with a zero or empty default, and the has methods report whether a
 * field was actually present.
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

public final class GuildLivingInfoStore extends Message<GuildLivingInfoStore, GuildLivingInfoStore.Builder> {
    /**
     * Set in the static block below. Every constructor passes it to super, so an instance always
     * carries this adapter.
     */
    public static final ProtoAdapter<GuildLivingInfoStore> ADAPTER;
    /**
     * The default constants serve only as getter fallbacks and are never written to the wire. The
     * string getters return a literal "" rather than these constants.
     */
    public static final String DEFAULT_DOWN_STREAM_URL = "";
    public static final String DEFAULT_GUILD_ROOM_ID = "";
    public static final Long DEFAULT_GUILD_USER_ID = Long.valueOf(0L);
    public static final Long DEFAULT_LAST_UPDATE_TIME = Long.valueOf(0L);
    public static final Long DEFAULT_LIVING_USER_ID = Long.valueOf(0L);
    public static final String DEFAULT_LIVING_USER_ROOM_ID = "";
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared alphabetically, but the tag numbers in these annotations set the wire
     * order that the adapter writes, from 1 to 6.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String down_stream_url;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String guild_room_id;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long guild_user_id;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long last_update_time;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long living_user_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String living_user_room_id;

    static {
        ADAPTER = new ProtoAdapter_GuildLivingInfoStore();
    }

    /**
     * Shorthand for the full constructor with no unknown fields.
     */
    public GuildLivingInfoStore(Long guild_user_id, String living_user_room_id, Long living_user_id, String down_stream_url, String guild_room_id, Long last_update_time) {
        this(guild_user_id, living_user_room_id, living_user_id, down_stream_url, guild_room_id, last_update_time, ByteString.EMPTY);
    }

    /**
     * Values are stored exactly as given, without validation. Null means absent, and the field is
     * then skipped when encoding.
     */
    public GuildLivingInfoStore(Long guild_user_id, String living_user_room_id, Long living_user_id, String down_stream_url, String guild_room_id, Long last_update_time, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.guild_user_id = guild_user_id;
        this.living_user_room_id = living_user_room_id;
        this.living_user_id = living_user_id;
        this.down_stream_url = down_stream_url;
        this.guild_room_id = guild_room_id;
        this.last_update_time = last_update_time;
    }

    @Override
    public Builder newBuilder() {
        // Copies all six fields and the unknown fields. Calling build() on the builder without
        // changes therefore yields a message equal to this one.
        Builder builder = new Builder();
        builder.guild_user_id = this.guild_user_id;
        builder.living_user_room_id = this.living_user_room_id;
        builder.living_user_id = this.living_user_id;
        builder.down_stream_url = this.down_stream_url;
        builder.guild_room_id = this.guild_room_id;
        builder.last_update_time = this.last_update_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GuildLivingInfoStore)) {
            return false;
        }
        GuildLivingInfoStore o = (GuildLivingInfoStore) other;
        // Unknown fields take part in equality. Two messages with the same six values but
        // different unrecognised tags are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.guild_user_id, o.guild_user_id) && Internal.equals(this.living_user_room_id, o.living_user_room_id) && Internal.equals(this.living_user_id, o.living_user_id) && Internal.equals(this.down_stream_url, o.down_stream_url) && Internal.equals(this.guild_room_id, o.guild_room_id)) {
            return Internal.equals(this.last_update_time, o.last_update_time);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Holds the hash of guild_room_id. It stays 0 when that field is null, matching how null
        // is treated for the other fields.
        int guildRoomIdHash = 0;
        // The result is cached in the inherited hashCode field; 0 means not yet computed.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds each field into the result with a multiplier of 37, starting from the
        // unknown-fields hash, and a null field adds 0. A computed hash of exactly 0 is
        // indistinguishable from "not cached", so in that case it is recomputed on every call.
        result = ((((((((unknownFields().hashCode() * 37) + (this.guild_user_id != null ? this.guild_user_id.hashCode() : 0)) * 37) + (this.living_user_room_id != null ? this.living_user_room_id.hashCode() : 0)) * 37) + (this.living_user_id != null ? this.living_user_id.hashCode() : 0)) * 37) + (this.down_stream_url != null ? this.down_stream_url.hashCode() : 0)) * 37;
        if (this.guild_room_id != null) {
            guildRoomIdHash = this.guild_room_id.hashCode();
        }
        result = ((result + guildRoomIdHash) * 37) + (this.last_update_time != null ? this.last_update_time.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.guild_user_id != null) {
            builder.append(", guild_user_id=");
            builder.append(this.guild_user_id);
        }
        if (this.living_user_room_id != null) {
            builder.append(", living_user_room_id=");
            builder.append(this.living_user_room_id);
        }
        if (this.living_user_id != null) {
            builder.append(", living_user_id=");
            builder.append(this.living_user_id);
        }
        if (this.down_stream_url != null) {
            builder.append(", down_stream_url=");
            builder.append(this.down_stream_url);
        }
        if (this.guild_room_id != null) {
            builder.append(", guild_room_id=");
            builder.append(this.guild_room_id);
        }
        if (this.last_update_time != null) {
            builder.append(", last_update_time=");
            builder.append(this.last_update_time);
        }
        // Each appended part starts with ", ", so this swaps the first separator for the
        // class-name prefix. With only guild_user_id=7 set, the result is
        // "GuildLivingInfoStore{guild_user_id=7}". When every field is null the builder is empty,
        // the replace just inserts the prefix, and the result is "GuildLivingInfoStore{}".
        builder.replace(0, 2, "GuildLivingInfoStore{");
        builder.append('}');
        return builder.toString();
    }

    public byte[] toByteArray() {
        // Produces the same bytes as ADAPTER.encode, including any preserved unknown fields.
        return ADAPTER.encode(this);
    }

    public static final GuildLivingInfoStore parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed input. A field missing from the data decodes to null,
        // not to its default.
        return ADAPTER.decode(data);
    }

    /**
     * For example, a message decoded from bytes without tag 1 returns 0 here, while
     * hasGuildUserId() returns false.
     */
    public Long getGuildUserId() {
        if (this.guild_user_id == null) {
            return DEFAULT_GUILD_USER_ID;
        }
        return this.guild_user_id;
    }

    public String getLivingUserRoomId() {
        if (this.living_user_room_id == null) {
            return "";
        }
        return this.living_user_room_id;
    }

    public Long getLivingUserId() {
        if (this.living_user_id == null) {
            return DEFAULT_LIVING_USER_ID;
        }
        return this.living_user_id;
    }

    public String getDownStreamUrl() {
        if (this.down_stream_url == null) {
            return "";
        }
        return this.down_stream_url;
    }

    public String getGuildRoomId() {
        if (this.guild_room_id == null) {
            return "";
        }
        return this.guild_room_id;
    }

    public Long getLastUpdateTime() {
        if (this.last_update_time == null) {
            return DEFAULT_LAST_UPDATE_TIME;
        }
        return this.last_update_time;
    }

    /**
     * Lets callers tell an absent field apart from one explicitly set to 0 or "", which the
     * getters return identically.
     */
    public boolean hasGuildUserId() {
        return this.guild_user_id != null;
    }

    public boolean hasLivingUserRoomId() {
        return this.living_user_room_id != null;
    }

    public boolean hasLivingUserId() {
        return this.living_user_id != null;
    }

    public boolean hasDownStreamUrl() {
        return this.down_stream_url != null;
    }

    public boolean hasGuildRoomId() {
        return this.guild_room_id != null;
    }

    public boolean hasLastUpdateTime() {
        return this.last_update_time != null;
    }

    // Reads and writes this message in the protobuf wire format.
    private static final class ProtoAdapter_GuildLivingInfoStore extends ProtoAdapter<GuildLivingInfoStore> {
        public ProtoAdapter_GuildLivingInfoStore() {
            // LENGTH_DELIMITED is the wire type this message uses when it is embedded inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, GuildLivingInfoStore.class);
        }

        @Override
        public int encodedSize(GuildLivingInfoStore value) {
            // Wire counts a null field as zero bytes. This sum must stay in step with encode(): a
            // field added to one must be added to the other, or the length prefixes will be wrong.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.guild_user_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.living_user_room_id)
                    + ProtoAdapter.INT64.encodedSizeWithTag(3, value.living_user_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.down_stream_url)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.guild_room_id)
                    + ProtoAdapter.INT64.encodedSizeWithTag(6, value.last_update_time)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GuildLivingInfoStore value) throws IOException {
            // Writes the fields in tag order, skipping nulls, and appends the unknown-field bytes
            // last, unchanged from decoding.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.guild_user_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.living_user_room_id);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.living_user_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.down_stream_url);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.guild_room_id);
            ProtoAdapter.INT64.encodeWithTag(writer, 6, value.last_update_time);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GuildLivingInfoStore decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage to close this message's
            // bounds correctly.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                // If a tag repeats, the setter overwrites the earlier value, so the last
                // occurrence wins.
                switch (tag) {
                    case 1:
                        builder.setGuildUserId(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 2:
                        builder.setLivingUserRoomId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setLivingUserId(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 4:
                        builder.setDownStreamUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setGuildRoomId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setLastUpdateTime(ProtoAdapter.INT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept with their original encoding. Re-encoding
                        // therefore reproduces them, and they also take part in equals and
                        // hashCode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build() checks nothing, so any field not seen in the input stays null.
            return builder.build();
        }

        @Override
        public GuildLivingInfoStore redact(GuildLivingInfoStore value) {
            // Only the unknown fields are dropped. No field here is marked as redacted, so all six
            // values survive.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable collector with public fields. Each setter returns this so calls can be chained,
     * and a null argument clears the field.
     */
    public static final class Builder extends Message.Builder<GuildLivingInfoStore, Builder> {
        public String down_stream_url;
        public String guild_room_id;
        public Long guild_user_id;
        public Long last_update_time;
        public Long living_user_id;
        public String living_user_room_id;

        public Builder setGuildUserId(Long guild_user_id) {
            this.guild_user_id = guild_user_id;
            return this;
        }

        public Builder setLivingUserRoomId(String living_user_room_id) {
            this.living_user_room_id = living_user_room_id;
            return this;
        }

        public Builder setLivingUserId(Long living_user_id) {
            this.living_user_id = living_user_id;
            return this;
        }

        public Builder setDownStreamUrl(String down_stream_url) {
            this.down_stream_url = down_stream_url;
            return this;
        }

        public Builder setGuildRoomId(String guild_room_id) {
            this.guild_room_id = guild_room_id;
            return this;
        }

        public Builder setLastUpdateTime(Long last_update_time) {
            this.last_update_time = last_update_time;
            return this;
        }

        @Override
        public GuildLivingInfoStore build() {
            // Freezes the current values and any unknown fields added through addUnknownField or
            // newBuilder into a new immutable message. Later changes to the builder do not affect
            // it.
            return new GuildLivingInfoStore(this.guild_user_id, this.living_user_room_id, this.living_user_id, this.down_stream_url, this.guild_room_id, this.last_update_time, super.buildUnknownFields());
        }
    }
}
