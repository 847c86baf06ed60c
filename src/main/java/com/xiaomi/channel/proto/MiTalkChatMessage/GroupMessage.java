/*
 * Holds one immutable group chat message record with sixteen optional fields, and converts it to
 * and from protocol buffer bytes through the Wire library. Callers either fill a Builder and call
 * build, or pass bytes to parseFrom, which runs the nested adapter's decode loop and ends in the
 * same Builder. toByteArray hands the instance to that adapter, which writes the fields in tag
 * order 1 to 16 and then any unknown fields kept from decoding. Any field may be null. The has
 * methods report presence, while the get methods substitute defaults or empty values, so an absent
 * field and an explicit zero stay distinguishable.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GroupMessage extends Message<GroupMessage, GroupMessage.Builder> {
    public static final String DEFAULT_GROUP_NAME = "";
    public static final String DEFAULT_MSG_BODY = "";
    public static final String DEFAULT_PUSH_NICKNAME = "";
    /**
     * Single shared adapter that each instance passes to the Message superclass; toByteArray and
     * parseFrom both go through it.
     */
    public static final ProtoAdapter<GroupMessage> ADAPTER = new ProtoAdapter_GroupMessage();
    /**
     * Numeric and boolean fallbacks returned by the matching getters when a field is null. The
     * encoder and equals work on the raw fields, so these values never reach the wire, and a null
     * field is not equal to one holding the default.
     */
    public static final Long DEFAULT_FROM = Long.valueOf(0);
    public static final Long DEFAULT_GROUP_ID = Long.valueOf(0);
    public static final Long DEFAULT_MSG_SEQ = Long.valueOf(0);
    public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0);
    public static final Long DEFAULT_CID = Long.valueOf(0);
    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
    public static final Integer DEFAULT_MSG_STATUS = Integer.valueOf(0);
    public static final Long DEFAULT_PUSH_AVATAR = Long.valueOf(0);
    public static final Integer DEFAULT_FROM_APPID = Integer.valueOf(0);
    public static final Long DEFAULT_RECALLER = Long.valueOf(0);
    public static final Boolean DEFAULT_IS_OLD = Boolean.valueOf(false);
    public static final Integer DEFAULT_MSG_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * The tag numbers in these annotations, not the declaration order, fix each field's identity
     * in the encoded bytes. They must match the numbers used in encodedSize, encode and decode
     * below. Changing one makes previously encoded messages read into the wrong field or land in
     * the unknown fields.
     */
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer from_appid;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long push_avatar;
    /**
     * UINT64 values are held in a signed Long, so an unsigned value of 2^63 or more reads back as
     * a negative number, while its bits round-trip unchanged.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long recaller;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_old;
    /**
     * UINT32 values are held in a signed Integer, so values of 2^31 or more appear negative but
     * keep their bits.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_status;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long msg_seq;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    /**
     * STRING fields are written as length-prefixed UTF-8.
     */
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String group_name;

    /**
     * Nested message encoded as a length-delimited field by RefGroupMessage's own adapter;
     * hashCode, toString and redact all call into it.
     */
    @WireField(tag = 16, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.RefGroupMessage#ADAPTER")
    public final RefGroupMessage refMsg;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg_body;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String push_nickname;

    /**
     * Opaque byte payload; ByteString equals and hashCode compare by content, not identity.
     */
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString msg_ext;

    /**
     * Constructor for new messages that carry no unknown fields; it passes ByteString.EMPTY, so
     * the superclass gets an empty set rather than null.
     */
    public GroupMessage(Long from, Long group_id, Long msg_seq, Long timestamp, Long cid, Integer msg_type, String msg_body, ByteString msg_ext, Integer msg_status, Boolean is_old, String push_nickname, Long push_avatar, String group_name, Integer from_appid, Long recaller, RefGroupMessage refMsg) {
        this(from, group_id, msg_seq, timestamp, cid, msg_type, msg_body, msg_ext, msg_status, is_old, push_nickname, push_avatar, group_name, from_appid, recaller, refMsg, ByteString.EMPTY);
    }

    /**
     * Stores the arguments as given, with no null checks or validation. The argument order follows
     * tag numbers 1 to 16 and differs from the field declaration order, so swapping two same-typed
     * Long arguments still compiles and silently stores wrong data.
     */
    public GroupMessage(Long from, Long group_id, Long msg_seq, Long timestamp, Long cid, Integer msg_type, String msg_body, ByteString msg_ext, Integer msg_status, Boolean is_old, String push_nickname, Long push_avatar, String group_name, Integer from_appid, Long recaller, RefGroupMessage refMsg, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.group_id = group_id;
        this.msg_seq = msg_seq;
        this.timestamp = timestamp;
        this.cid = cid;
        this.msg_type = msg_type;
        this.msg_body = msg_body;
        this.msg_ext = msg_ext;
        this.msg_status = msg_status;
        this.is_old = is_old;
        this.push_nickname = push_nickname;
        this.push_avatar = push_avatar;
        this.group_name = group_name;
        this.from_appid = from_appid;
        this.recaller = recaller;
        this.refMsg = refMsg;
    }

    @Override
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        // The class is final, so instanceof admits only GroupMessage itself and the comparison
        // stays symmetric.
        if (!(obj instanceof GroupMessage)) {
            return false;
        }
        GroupMessage groupMessage = (GroupMessage) obj;
        // Compares unknown fields first, then all sixteen fields with Internal.equals, which
        // treats two nulls as equal. Raw fields are compared, not getter results, so a message
        // with from null differs from one with from 0, even though getFrom returns 0 for both.
        if (!(unknownFields().equals(groupMessage.unknownFields()) && Internal.equals(this.from, groupMessage.from) && Internal.equals(this.group_id, groupMessage.group_id) && Internal.equals(this.msg_seq, groupMessage.msg_seq) && Internal.equals(this.timestamp, groupMessage.timestamp) && Internal.equals(this.cid, groupMessage.cid) && Internal.equals(this.msg_type, groupMessage.msg_type) && Internal.equals(this.msg_body, groupMessage.msg_body) && Internal.equals(this.msg_ext, groupMessage.msg_ext) && Internal.equals(this.msg_status, groupMessage.msg_status) && Internal.equals(this.is_old, groupMessage.is_old) && Internal.equals(this.push_nickname, groupMessage.push_nickname) && Internal.equals(this.push_avatar, groupMessage.push_avatar) && Internal.equals(this.group_name, groupMessage.group_name) && Internal.equals(this.from_appid, groupMessage.from_appid) && Internal.equals(this.recaller, groupMessage.recaller) && Internal.equals(this.refMsg, groupMessage.refMsg))) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // this.hashCode is the cache field inherited from Message, and 0 means not yet computed. A
        // message whose hash really is 0 is therefore recomputed on every call, which still
        // returns the same value.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int refMsgHash;
            // Folds each field in with a multiply-by-37-and-add step, with null counting as 0; int
            // arithmetic wraps on overflow without error. The trailing * 37 makes room for refMsg,
            // which is added afterwards. Example: two messages that differ only in refMsg get
            // hashes that differ by exactly the difference of their refMsg hashes, because that
            // term is added last with no further multiplier.
            int prefixHash = (((((((((((((((this.unknownFields().hashCode() * 37
                    + (this.from != null ? this.from.hashCode() : 0)) * 37
                    + (this.group_id != null ? this.group_id.hashCode() : 0)) * 37
                    + (this.msg_seq != null ? this.msg_seq.hashCode() : 0)) * 37
                    + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37
                    + (this.cid != null ? this.cid.hashCode() : 0)) * 37
                    + (this.msg_type != null ? this.msg_type.hashCode() : 0)) * 37
                    + (this.msg_body != null ? this.msg_body.hashCode() : 0)) * 37
                    + (this.msg_ext != null ? this.msg_ext.hashCode() : 0)) * 37
                    + (this.msg_status != null ? this.msg_status.hashCode() : 0)) * 37
                    + (this.is_old != null ? this.is_old.hashCode() : 0)) * 37
                    + (this.push_nickname != null ? this.push_nickname.hashCode() : 0)) * 37
                    + (this.push_avatar != null ? this.push_avatar.hashCode() : 0)) * 37
                    + (this.group_name != null ? this.group_name.hashCode() : 0)) * 37
                    + (this.from_appid != null ? this.from_appid.hashCode() : 0)) * 37
                    + (this.recaller != null ? this.recaller.hashCode() : 0)) * 37;
            if (this.refMsg != null) {
                refMsgHash = this.refMsg.hashCode();
            } else {
                refMsgHash = 0;
            }
            hashCode = prefixHash + refMsgHash;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", " and null fields are skipped, so the
        // output lists only the fields that are set.
        StringBuilder stringBuilder = new StringBuilder();
        if (this.from != null) {
            stringBuilder.append(", from=");
            stringBuilder.append(this.from);
        }
        if (this.group_id != null) {
            stringBuilder.append(", group_id=");
            stringBuilder.append(this.group_id);
        }
        if (this.msg_seq != null) {
            stringBuilder.append(", msg_seq=");
            stringBuilder.append(this.msg_seq);
        }
        if (this.timestamp != null) {
            stringBuilder.append(", timestamp=");
            stringBuilder.append(this.timestamp);
        }
        if (this.cid != null) {
            stringBuilder.append(", cid=");
            stringBuilder.append(this.cid);
        }
        if (this.msg_type != null) {
            stringBuilder.append(", msg_type=");
            stringBuilder.append(this.msg_type);
        }
        if (this.msg_body != null) {
            stringBuilder.append(", msg_body=");
            stringBuilder.append(this.msg_body);
        }
        if (this.msg_ext != null) {
            stringBuilder.append(", msg_ext=");
            stringBuilder.append(this.msg_ext);
        }
        if (this.msg_status != null) {
            stringBuilder.append(", msg_status=");
            stringBuilder.append(this.msg_status);
        }
        if (this.is_old != null) {
            stringBuilder.append(", is_old=");
            stringBuilder.append(this.is_old);
        }
        if (this.push_nickname != null) {
            stringBuilder.append(", push_nickname=");
            stringBuilder.append(this.push_nickname);
        }
        if (this.push_avatar != null) {
            stringBuilder.append(", push_avatar=");
            stringBuilder.append(this.push_avatar);
        }
        if (this.group_name != null) {
            stringBuilder.append(", group_name=");
            stringBuilder.append(this.group_name);
        }
        if (this.from_appid != null) {
            stringBuilder.append(", from_appid=");
            stringBuilder.append(this.from_appid);
        }
        if (this.recaller != null) {
            stringBuilder.append(", recaller=");
            stringBuilder.append(this.recaller);
        }
        if (this.refMsg != null) {
            stringBuilder.append(", refMsg=");
            stringBuilder.append(this.refMsg);
        }
        // Overwrites the first two characters, the ", " before the first present field, with the
        // class name and an opening brace. With only from=7 set, ", from=7" becomes
        // "GroupMessage{from=7}". With no field set the builder is empty, replace clamps its end
        // to length 0, and the result is "GroupMessage{}".
        StringBuilder replace = stringBuilder.replace(0, 2, "GroupMessage{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Null fields produce no bytes, and unknown fields kept from an earlier decode are written
     * back after field 16.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Malformed or truncated input surfaces as an IOException, while unrecognised tags are kept as
     * unknown fields rather than rejected.
     */
    public static final GroupMessage parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 when the field is absent; use hasFrom to tell absence from an explicit 0.
     */
    public Long getFrom() {
        if (this.from == null) {
            return DEFAULT_FROM;
        }
        return this.from;
    }

    public Long getGroupId() {
        if (this.group_id == null) {
            return DEFAULT_GROUP_ID;
        }
        return this.group_id;
    }

    public Long getMsgSeq() {
        if (this.msg_seq == null) {
            return DEFAULT_MSG_SEQ;
        }
        return this.msg_seq;
    }

    public Long getTimestamp() {
        if (this.timestamp == null) {
            return DEFAULT_TIMESTAMP;
        }
        return this.timestamp;
    }

    public Long getCid() {
        if (this.cid == null) {
            return DEFAULT_CID;
        }
        return this.cid;
    }

    public Integer getMsgType() {
        if (this.msg_type == null) {
            return DEFAULT_MSG_TYPE;
        }
        return this.msg_type;
    }

    /**
     * Returns an empty string rather than null; hasMsgBody tells an unset body from an explicitly
     * empty one.
     */
    public String getMsgBody() {
        if (this.msg_body == null) {
            return "";
        }
        return this.msg_body;
    }

    /**
     * When absent, builds a fresh empty ByteString on each call, which equals ByteString.EMPTY by
     * content.
     */
    public ByteString getMsgExt() {
        if (this.msg_ext == null) {
            return ByteString.of(new byte[0]);
        }
        return this.msg_ext;
    }

    public Integer getMsgStatus() {
        if (this.msg_status == null) {
            return DEFAULT_MSG_STATUS;
        }
        return this.msg_status;
    }

    public Boolean getIsOld() {
        if (this.is_old == null) {
            return DEFAULT_IS_OLD;
        }
        return this.is_old;
    }

    public String getPushNickname() {
        if (this.push_nickname == null) {
            return "";
        }
        return this.push_nickname;
    }

    public Long getPushAvatar() {
        if (this.push_avatar == null) {
            return DEFAULT_PUSH_AVATAR;
        }
        return this.push_avatar;
    }

    public String getGroupName() {
        if (this.group_name == null) {
            return "";
        }
        return this.group_name;
    }

    public Integer getFromAppid() {
        if (this.from_appid == null) {
            return DEFAULT_FROM_APPID;
        }
        return this.from_appid;
    }

    public Long getRecaller() {
        if (this.recaller == null) {
            return DEFAULT_RECALLER;
        }
        return this.recaller;
    }

    /**
     * When refMsg is absent, builds a new empty RefGroupMessage on every call, so callers get a
     * fresh instance each time and need hasRefMsg to detect absence.
     */
    public RefGroupMessage getRefMsg() {
        if (this.refMsg == null) {
            return new RefGroupMessage.Builder().build();
        }
        return this.refMsg;
    }

    /**
     * The has methods test the raw field for null; decode sets a field only when its tag appears
     * in the input, so after parsing, presence mirrors the bytes.
     */
    public boolean hasFrom() {
        return this.from != null;
    }

    public boolean hasGroupId() {
        return this.group_id != null;
    }

    public boolean hasMsgSeq() {
        return this.msg_seq != null;
    }

    public boolean hasTimestamp() {
        return this.timestamp != null;
    }

    public boolean hasCid() {
        return this.cid != null;
    }

    public boolean hasMsgType() {
        return this.msg_type != null;
    }

    public boolean hasMsgBody() {
        return this.msg_body != null;
    }

    public boolean hasMsgExt() {
        return this.msg_ext != null;
    }

    public boolean hasMsgStatus() {
        return this.msg_status != null;
    }

    public boolean hasIsOld() {
        return this.is_old != null;
    }

    public boolean hasPushNickname() {
        return this.push_nickname != null;
    }

    public boolean hasPushAvatar() {
        return this.push_avatar != null;
    }

    public boolean hasGroupName() {
        return this.group_name != null;
    }

    public boolean hasFromAppid() {
        return this.from_appid != null;
    }

    public boolean hasRecaller() {
        return this.recaller != null;
    }

    public boolean hasRefMsg() {
        return this.refMsg != null;
    }

    /**
     * Copies every field reference and the unknown fields into a new Builder, so calling build on
     * an unchanged builder yields a message equal to this one. redact starts from here, and so can
     * callers that want to change a single field.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.group_id = this.group_id;
        builder.msg_seq = this.msg_seq;
        builder.timestamp = this.timestamp;
        builder.cid = this.cid;
        builder.msg_type = this.msg_type;
        builder.msg_body = this.msg_body;
        builder.msg_ext = this.msg_ext;
        builder.msg_status = this.msg_status;
        builder.is_old = this.is_old;
        builder.push_nickname = this.push_nickname;
        builder.push_avatar = this.push_avatar;
        builder.group_name = this.group_name;
        builder.from_appid = this.from_appid;
        builder.recaller = this.recaller;
        builder.refMsg = this.refMsg;
        // Without this step, bytes from unrecognised tags would be lost when a decoded message is
        // rebuilt.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Codec for GroupMessage. LENGTH_DELIMITED is the wire type used when a GroupMessage is
     * embedded as a field of another message.
     */
    private static final class ProtoAdapter_GroupMessage extends ProtoAdapter<GroupMessage> {
        public ProtoAdapter_GroupMessage() {
            super(FieldEncoding.LENGTH_DELIMITED, GroupMessage.class);
        }

        /**
         * Sums the tagged size of each field plus the raw unknown bytes, with null fields adding
         * 0. When this message is written as a nested field, this total becomes its length prefix,
         * so it must count exactly what encode writes, field for field.
         */
        @Override
        public int encodedSize(GroupMessage groupMessage) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, groupMessage.from)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, groupMessage.group_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, groupMessage.msg_seq)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, groupMessage.timestamp)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, groupMessage.cid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, groupMessage.msg_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, groupMessage.msg_body)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(8, groupMessage.msg_ext)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(9, groupMessage.msg_status)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(10, groupMessage.is_old)
                    + ProtoAdapter.STRING.encodedSizeWithTag(11, groupMessage.push_nickname)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(12, groupMessage.push_avatar)
                    + ProtoAdapter.STRING.encodedSizeWithTag(13, groupMessage.group_name)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(14, groupMessage.from_appid)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(15, groupMessage.recaller)
                    + RefGroupMessage.ADAPTER.encodedSizeWithTag(16, groupMessage.refMsg)
                    + groupMessage.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GroupMessage groupMessage) throws IOException {
            // Writes tags in ascending order from 1 to 16. encodeWithTag writes nothing for a null
            // value, but a set value, even 0, false or an empty string, is written.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, groupMessage.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, groupMessage.group_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, groupMessage.msg_seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, groupMessage.timestamp);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, groupMessage.cid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, groupMessage.msg_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, groupMessage.msg_body);
            ProtoAdapter.BYTES.encodeWithTag(writer, 8, groupMessage.msg_ext);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, groupMessage.msg_status);
            ProtoAdapter.BOOL.encodeWithTag(writer, 10, groupMessage.is_old);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, groupMessage.push_nickname);
            ProtoAdapter.UINT64.encodeWithTag(writer, 12, groupMessage.push_avatar);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, groupMessage.group_name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, groupMessage.from_appid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 15, groupMessage.recaller);
            RefGroupMessage.ADAPTER.encodeWithTag(writer, 16, groupMessage.refMsg);
            // Unknown fields are appended verbatim after the known ones, so bytes from tags this
            // class does not know survive a decode-encode round trip, though they move to the end.
            writer.writeBytes(groupMessage.unknownFields());
        }

        @Override
        public GroupMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The returned token must be handed back to endMessage once the loop finishes.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 when this message's bytes are used up, which ends the loop.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Each case decodes with the adapter for the field's declared type and stores the
                // value through the builder setter. A tag that appears twice keeps the last value,
                // and a repeated tag 16 replaces refMsg rather than merging the two.
                switch (tag) {
                    case 1:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setMsgSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setMsgType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setMsgBody(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setMsgExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 9:
                        builder.setMsgStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.setIsOld(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 11:
                        builder.setPushNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 12:
                        builder.setPushAvatar(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 13:
                        builder.setGroupName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.setFromAppid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 15:
                        builder.setRecaller(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 16:
                        builder.setRefMsg(RefGroupMessage.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw according to their wire encoding and kept
                        // on the builder, so encode writes them out again.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Pairs with beginMessage above and restores the reader's state for the enclosing
            // data, so it must run after the loop has consumed this message.
            reader.endMessage(token);
            // build applies no checks, so any field missing from the input stays null.
            return builder.build();
        }

        /**
         * Produces a copy in which refMsg goes through its own adapter's redact and the unknown
         * fields are dropped. The other fields are copied unchanged because none is annotated as
         * redacted.
         */
        @Override
        public GroupMessage redact(GroupMessage groupMessage) {
            Builder newBuilder = groupMessage.newBuilder();
            // The null check keeps a null refMsg from being passed to the nested redact.
            if (newBuilder.refMsg != null) {
                newBuilder.refMsg = RefGroupMessage.ADAPTER.redact(newBuilder.refMsg);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable staging area used by decode, newBuilder and callers. Its fields are public and can
     * be set directly or through the chaining setters, and nothing is required before build.
     */
    public static final class Builder extends Message.Builder<GroupMessage, Builder> {
        public Long cid;
        public Long from;
        public Integer from_appid;
        public Long group_id;
        public String group_name;
        public Boolean is_old;
        public String msg_body;
        public ByteString msg_ext;
        public Long msg_seq;
        public Integer msg_status;
        public Integer msg_type;
        public Long push_avatar;
        public String push_nickname;
        public RefGroupMessage refMsg;
        public Long recaller;
        public Long timestamp;

        /**
         * The setters assign without validation, accept null to clear a field, and return this for
         * chaining.
         */
        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setGroupId(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder setMsgSeq(Long msg_seq) {
            this.msg_seq = msg_seq;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public Builder setMsgType(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder setMsgBody(String msg_body) {
            this.msg_body = msg_body;
            return this;
        }

        public Builder setMsgExt(ByteString msg_ext) {
            this.msg_ext = msg_ext;
            return this;
        }

        public Builder setMsgStatus(Integer msg_status) {
            this.msg_status = msg_status;
            return this;
        }

        public Builder setIsOld(Boolean is_old) {
            this.is_old = is_old;
            return this;
        }

        public Builder setPushNickname(String push_nickname) {
            this.push_nickname = push_nickname;
            return this;
        }

        public Builder setPushAvatar(Long push_avatar) {
            this.push_avatar = push_avatar;
            return this;
        }

        public Builder setGroupName(String group_name) {
            this.group_name = group_name;
            return this;
        }

        public Builder setFromAppid(Integer from_appid) {
            this.from_appid = from_appid;
            return this;
        }

        public Builder setRecaller(Long recaller) {
            this.recaller = recaller;
            return this;
        }

        public Builder setRefMsg(RefGroupMessage refMsg) {
            this.refMsg = refMsg;
            return this;
        }

        @Override
        public GroupMessage build() {
            // Passes the fields in tag order, together with the unknown fields gathered by
            // addUnknownField or addUnknownFields, into the full constructor.
            return new GroupMessage(this.from, this.group_id, this.msg_seq, this.timestamp, this.cid, this.msg_type, this.msg_body, this.msg_ext, this.msg_status, this.is_old, this.push_nickname, this.push_avatar, this.group_name, this.from_appid, this.recaller, this.refMsg, super.buildUnknownFields());
        }
    }
}
