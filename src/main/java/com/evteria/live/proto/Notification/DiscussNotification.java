/*
 * Defines an immutable Wire protobuf message with eight optional scalar and string fields under
 * tags 1 to 8. Instances come from the constructors or from the mutable Builder, and the nested
 * adapter turns them to and from bytes: encode walks the fields in tag order, while decode feeds
 * each tag it reads into a fresh Builder and calls build() at the end of the message. A null field
 * means the tag is absent; the get methods substitute a default and the has methods report
 * presence. Unrecognized tags are carried as unknown fields, so a decode followed by an encode
 * keeps them.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class DiscussNotification extends Message<DiscussNotification, DiscussNotification.Builder> {
    /**
     * The one adapter that toByteArray and parseFrom use; the constructors also pass it to the
     * Message superclass.
     */
    public static final ProtoAdapter<DiscussNotification> ADAPTER = new DiscussNotificationAdapter();

    /**
     * Values the getters return in place of a null field; setting a field to one of them still
     * makes its has method return true and still writes the tag.
     */
    public static final Integer DEFAULT_ACTION = 0;

    public static final String DEFAULT_INITIATOR_NICK = "";

    public static final String DEFAULT_ORGURL = "";

    public static final String DEFAULT_TITLE = "";

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_INITIATOR_ID = 0L;

    public static final Long DEFAULT_INITIATOR_AVATAR = 0L;

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final Integer DEFAULT_COUNT_NUM = 0;

    /**
     * Decoded as protobuf uint32 but held in a signed Integer, so a wire value of 2^31 or more
     * reads back as a negative number; count_num below behaves the same way.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer action;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String orgurl;

    /**
     * A uint64 held in a signed Long: wire values above Long.MAX_VALUE come back negative, and the
     * same holds for the other uint64 fields below.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long initiator_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String initiator_nick;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long initiator_avatar;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer count_num;

    public DiscussNotification(Integer action, String title, String orgurl, Long initiator_id,
                               String initiator_nick, Long initiator_avatar, Long timestamp,
                               Integer count_num) {
        // Convenience form for callers with no unknown fields to keep; it delegates with an empty
        // ByteString.
        this(action, title, orgurl, initiator_id, initiator_nick, initiator_avatar, timestamp, count_num, ByteString.EMPTY);
    }

    public DiscussNotification(Integer action, String title, String orgurl, Long initiator_id,
                               String initiator_nick, Long initiator_avatar, Long timestamp,
                               Integer count_num, ByteString unknownFields) {
        // The superclass keeps unknownFields so encode can write them back; ByteString.EMPTY means
        // there are none.
        super(ADAPTER, unknownFields);
        this.action = action;
        this.title = title;
        this.orgurl = orgurl;
        this.initiator_id = initiator_id;
        this.initiator_nick = initiator_nick;
        this.initiator_avatar = initiator_avatar;
        this.timestamp = timestamp;
        this.count_num = count_num;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown fields, so building the returned Builder unchanged
        // yields a message equal to this one.
        Builder builder = new Builder();
        builder.action = action;
        builder.title = title;
        builder.orgurl = orgurl;
        builder.initiator_id = initiator_id;
        builder.initiator_nick = initiator_nick;
        builder.initiator_avatar = initiator_avatar;
        builder.timestamp = timestamp;
        builder.count_num = count_num;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof DiscussNotification)) return false;
        DiscussNotification o = (DiscussNotification) other;
        // The chain is true when any pair differs, and the trailing ternary turns that into false;
        // only when the unknown fields and all eight fields match does equals return true.
        // Internal.equals treats two nulls as equal.
        return !unknownFields().equals(o.unknownFields())
                || !com.squareup.wire.internal.Internal.equals(action, o.action)
                || !com.squareup.wire.internal.Internal.equals(title, o.title)
                || !com.squareup.wire.internal.Internal.equals(orgurl, o.orgurl)
                || !com.squareup.wire.internal.Internal.equals(initiator_id, o.initiator_id)
                || !com.squareup.wire.internal.Internal.equals(initiator_nick, o.initiator_nick)
                || !com.squareup.wire.internal.Internal.equals(initiator_avatar, o.initiator_avatar)
                || !com.squareup.wire.internal.Internal.equals(timestamp, o.timestamp)
                || !com.squareup.wire.internal.Internal.equals(count_num, o.count_num) ? false : true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field after the first call; a computed
        // value that happens to be 0 looks like "not yet computed" and is recomputed each time.
        // Each step multiplies by 37 and adds the next field's hash, with null adding 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (action != null ? action.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (orgurl != null ? orgurl.hashCode() : 0);
            result = result * 37 + (initiator_id != null ? initiator_id.hashCode() : 0);
            result = result * 37 + (initiator_nick != null ? initiator_nick.hashCode() : 0);
            result = result * 37 + (initiator_avatar != null ? initiator_avatar.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (count_num != null ? count_num.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (action != null) builder.append(", action=").append(action);
        if (title != null) builder.append(", title=").append(title);
        if (orgurl != null) builder.append(", orgurl=").append(orgurl);
        if (initiator_id != null) builder.append(", initiator_id=").append(initiator_id);
        if (initiator_nick != null) builder.append(", initiator_nick=").append(initiator_nick);
        if (initiator_avatar != null) builder.append(", initiator_avatar=").append(initiator_avatar);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (count_num != null) builder.append(", count_num=").append(count_num);
        // Every appended piece starts with ", ", so replace(0, 2, ...) swaps the first separator
        // for the class name: with action=3 and title "x", the text ", action=3, title=x" becomes
        // "DiscussNotification{action=3, title=x}". With no fields set the buffer is empty and the
        // result is "DiscussNotification{}".
        return builder.replace(0, 2, "DiscussNotification{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Null fields are skipped and unknown fields appended, as done by the adapter's encode
        // below.
        return ADAPTER.encode(this);
    }


    public static final DiscussNotification parseFrom(byte[] data) throws IOException {
        // Reads the whole array as one message; malformed input surfaces as an IOException from
        // the adapter.
        return ADAPTER.decode(data);
    }


    /**
     * Never returns null: an absent action reads as 0, so use hasAction to tell an absent value
     * from an explicit 0. The other getters follow the same rule, and the string ones return an
     * empty string.
     */
    public Integer getAction() {
        if (this.action == null) {
            return DEFAULT_ACTION;
        }
        return this.action;
    }

    public String getTitle() {
        if (this.title == null) {
            return "";
        }
        return this.title;
    }

    public String getOrgurl() {
        if (this.orgurl == null) {
            return "";
        }
        return this.orgurl;
    }

    public Long getInitiatorId() {
        if (this.initiator_id == null) {
            return DEFAULT_INITIATOR_ID;
        }
        return this.initiator_id;
    }

    public String getInitiatorNick() {
        if (this.initiator_nick == null) {
            return "";
        }
        return this.initiator_nick;
    }

    public Long getInitiatorAvatar() {
        if (this.initiator_avatar == null) {
            return DEFAULT_INITIATOR_AVATAR;
        }
        return this.initiator_avatar;
    }

    public Long getTimestamp() {
        if (this.timestamp == null) {
            return DEFAULT_TIMESTAMP;
        }
        return this.timestamp;
    }

    public Integer getCountNum() {
        if (this.count_num == null) {
            return DEFAULT_COUNT_NUM;
        }
        return this.count_num;
    }

    /**
     * Presence checks: true whenever the field is non-null, including when it holds its default
     * value.
     */
    public boolean hasAction() {
        return this.action != null;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasOrgurl() {
        return this.orgurl != null;
    }

    public boolean hasInitiatorId() {
        return this.initiator_id != null;
    }

    public boolean hasInitiatorNick() {
        return this.initiator_nick != null;
    }

    public boolean hasInitiatorAvatar() {
        return this.initiator_avatar != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public boolean hasCountNum() {
        return this.count_num != null;
    }

    /**
     * Pairs each tag with its scalar adapter; encodedSize and encode must cover the same fields in
     * the same way, or the length written for a nested copy of this message would not match its
     * bytes.
     */
    private static final class DiscussNotificationAdapter extends ProtoAdapter<DiscussNotification> {
        public DiscussNotificationAdapter() {
            // LENGTH_DELIMITED is the wire encoding used when this message is itself nested as a
            // field in another message.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, DiscussNotification.class);
        }

        @Override
        public int encodedSize(DiscussNotification value) {
            // A null field contributes 0 bytes, so only present fields and the raw unknown bytes
            // are counted.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.action)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.title)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.orgurl)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.initiator_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.initiator_nick)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.initiator_avatar)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.timestamp)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.count_num)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, DiscussNotification value) throws IOException {
            // Fields go out in tag order 1 to 8, each skipped when null, and the unknown fields
            // are written last as raw bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.action);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.title);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.orgurl);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.initiator_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.initiator_nick);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.initiator_avatar);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.timestamp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.count_num);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public DiscussNotification decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage once nextTag reports
            // the end, which checks that the reader stopped exactly at this message's boundary.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case 1:
                        // If a tag repeats in the input, each setter call overwrites the previous
                        // value, so the last occurrence wins.
                        builder.setAction(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setOrgurl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setInitiatorId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setInitiatorNick(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setInitiatorAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 8:
                        builder.setCountNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    // nextTag returns -1 when the message's bytes are used up; this is the only
                    // exit from the loop.
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    default:
                        // Tags other than 1 to 8 are read with the raw adapter for their wire type
                        // and stored on the builder, which keeps them for a later re-encode
                        // instead of dropping them.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public DiscussNotification redact(DiscussNotification value) {
            // Strips the unknown fields and keeps all eight declared fields unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart of the message; any field may be left null, and build() performs no
     * checks.
     */
    public static final class Builder extends Message.Builder<DiscussNotification, Builder> {
        public Integer action;

        public String title;

        public String orgurl;

        public Long initiator_id;

        public String initiator_nick;

        public Long initiator_avatar;

        public Long timestamp;

        public Integer count_num;

        public Builder() {
        }

        public Builder setAction(Integer action) {
            this.action = action;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setOrgurl(String orgurl) {
            this.orgurl = orgurl;
            return this;
        }

        public Builder setInitiatorId(Long initiator_id) {
            this.initiator_id = initiator_id;
            return this;
        }

        public Builder setInitiatorNick(String initiator_nick) {
            this.initiator_nick = initiator_nick;
            return this;
        }

        public Builder setInitiatorAvatar(Long initiator_avatar) {
            this.initiator_avatar = initiator_avatar;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setCountNum(Integer count_num) {
            this.count_num = count_num;
            return this;
        }

        @Override
        public DiscussNotification build() {
            // buildUnknownFields returns whatever addUnknownField or addUnknownFields collected,
            // so decode and newBuilder both carry unknown tags through.
            return new DiscussNotification(this.action, this.title, this.orgurl, this.initiator_id, this.initiator_nick, this.initiator_avatar, this.timestamp, this.count_num, super.buildUnknownFields());
        }
    }

}
