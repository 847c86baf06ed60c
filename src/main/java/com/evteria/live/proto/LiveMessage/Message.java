/*
 * Defines a protobuf message with 26 numbered fields, tags 1 to 26, along with its Wire adapter
 * and its builder. A null field means the field was not sent. Incoming bytes go through parseFrom
 * to MessageAdapter.decode, which passes each tag to a Builder setter and ends in build() and the
 * full constructor. Outgoing messages go through toByteArray to the adapter's encodedSize and
 * encode. Getters replace a null with a default value, the has methods report presence, and tags
 * the adapter does not know are carried along as raw unknown-field bytes. Adding or renumbering a
 * field means changing the fields, both constructors, newBuilder, equals, hashCode, toString, the
 * adapter's methods and the Builder together.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

/**
 * Every field is public and final, so an instance is not changed after construction. A modified
 * copy is made with newBuilder(), the setters and build(). The Wire base class keeps the adapter
 * and the unknown-field bytes handed to super.
 */
public final class Message extends com.squareup.wire.Message<Message, Message.Builder> {
    /**
     * One adapter instance is shared by the constructor, toByteArray, parseFrom and any encoding
     * that embeds this type. It is created when the class initialises, so the constructor's
     * super(ADAPTER, ...) always receives it set.
     */
    public static final ProtoAdapter<Message> ADAPTER = new MessageAdapter();
    /**
     * These are the values the getters return when a field is null. Encode writes only the stored
     * fields, so a default is never transmitted just because a getter returned it.
     */
    public static final Long DEFAULT_FROM_USER = 0L;
    public static final Long DEFAULT_TO_USER = 0L;
    public static final Long DEFAULT_CID = 0L;
    public static final Integer DEFAULT_MSG_SEQ = 0;
    public static final Long DEFAULT_TIMESTAMP = 0L;
    public static final Integer DEFAULT_MSG_TYPE = 0;
    public static final Integer DEFAULT_MSG_STATUS = 0;
    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
    public static final Integer DEFAULT_FROM_USER_LEVEL = 0;
    public static final Integer DEFAULT_FROM_USER_GENDER = 0;
    public static final Integer DEFAULT_CERTIFICATION_TYPE = 0;
    public static final Integer DEFAULT_ROOM_TYPE = 0;
    public static final Integer DEFAULT_MSG_CATETORY = 0;
    public static final Boolean DEFAULT_IS_FROM_USER_REDNAME = false;
    public static final Integer DEFAULT_VIP_LEVEL = 0;
    public static final Boolean DEFAULT_VIP_DISABLE = false;
    public static final Boolean DEFAULT_VIP_HIDDEN = false;
    private static final long serialVersionUID = 0;
    /**
     * The String defaults are empty strings. A getter therefore gives the same result for a field
     * that was never sent and for one sent as an empty string.
     */
    public static final String DEFAULT_ROOM_ID = "";
    public static final String DEFAULT_MSG_BODY = "";
    public static final String DEFAULT_FROM_USER_NICK_NAME = "";
    public static final String DEFAULT_CERTIFICATION = "";
    public static final String DEFAULT_SUPPORT_TXT = "";
    public static final String DEFAULT_ORIGIN_ROOM_ID = "";
    public static final String DEFAULT_FROM_USER_SHOW_NAME = "";
    /**
     * This is the only field marked REQUIRED. equals() and hashCode() treat a null value as absent,
     * as they do for the other fields.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long from_user;
    /**
     * Tags 1, 2, 4 and 6 are protobuf uint64 values held in a signed Long. A value of 2^63 or more
     * reads back negative; for example 18446744073709551615 decodes as -1.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long to_user;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String room_id;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    /**
     * Tags 5, 7, 9, 12, 13, 15, 17, 19 and 24 are uint32 values held in a signed Integer. A wire
     * value of 2^31 or more reads back negative; for example 4294967295 decodes as -1.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_seq;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_type;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg_body;
    /**
     * 消息状态
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_status;
    /**
     * 消息扩展字段
     */
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString msg_ext;
    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String from_user_nick_name;
    @WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer from_user_level;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer from_user_gender;
    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String certification;
    @WireField(tag = 15, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer certification_type;
    @WireField(tag = 16, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String support_txt;
    @WireField(tag = 17, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer room_type;
    @WireField(tag = 18, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String origin_room_id;
    @WireField(tag = 19, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_catetory;
    /**
     * An embedded message is encoded by MultiLanguage.ADAPTER under tag 20. Null means it was not
     * sent, and redact() passes it through that adapter's own redact.
     */
    @WireField(tag = 20, adapter = "com.evteria.live.proto.LiveMessage.MultiLanguage#ADAPTER")
    public final MultiLanguage multi_language;
    @WireField(tag = 21, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String from_user_show_name;
    /**
     * Tags 22, 25 and 26 are bools. Null, false and true are three distinct states for equals()
     * and hashCode(), even though the getters map null to false.
     */
    @WireField(tag = 22, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_from_user_redname;
    /**
     * An embedded message is encoded by GlobalRoomMessageExt.ADAPTER under tag 23. As with tag 20,
     * null means absent and redact() descends into it.
     */
    @WireField(tag = 23, adapter = "com.evteria.live.proto.LiveMessage.GlobalRoomMessageExt#ADAPTER")
    public final GlobalRoomMessageExt global_room_msg_ext;
    @WireField(tag = 24, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer vip_level;
    @WireField(tag = 25, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean vip_disable;
    @WireField(tag = 26, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean vip_hidden;

    /**
     * Convenience constructor that passes ByteString.EMPTY as the unknown-field set. Use the longer constructor
     * to keep fields that came off the wire with unrecognised numbers.
     */
    public Message(Long from_user, Long to_user, String room_id, Long cid, Integer msg_seq, Long timestamp, Integer msg_type,
                   String msg_body, Integer msg_status, ByteString msg_ext, String from_user_nick_name,
                   Integer from_user_level, Integer from_user_gender, String certification, Integer certification_type,
                   String support_txt, Integer room_type, String origin_room_id, Integer msg_catetory, MultiLanguage multi_language,
                   String from_user_show_name, Boolean is_from_user_redname, GlobalRoomMessageExt global_room_msg_ext, Integer vip_level,
                   Boolean vip_disable, Boolean vip_hidden) {
        this(from_user, to_user, room_id, cid, msg_seq, timestamp, msg_type, msg_body, msg_status, msg_ext, from_user_nick_name,
                from_user_level, from_user_gender, certification, certification_type, support_txt, room_type, origin_room_id,
                msg_catetory, multi_language, from_user_show_name, is_from_user_redname, global_room_msg_ext, vip_level, vip_disable,
                vip_hidden, ByteString.EMPTY);
    }

    /**
     * This is the constructor that build() calls. unknownFields carries the encoded bytes of
     * fields whose tags the adapter did not recognise, and encode() writes them back after tag 26.
     * Arguments are stored as given with no defaults filled in, so a null stays null and means
     * absent.
     */
    public Message(Long from_user, Long to_user, String room_id, Long cid, Integer msg_seq, Long timestamp, Integer msg_type,
                   String msg_body, Integer msg_status, ByteString msg_ext, String from_user_nick_name,
                   Integer from_user_level, Integer from_user_gender, String certification, Integer certification_type,
                   String support_txt, Integer room_type, String origin_room_id, Integer msg_catetory, MultiLanguage multi_language,
                   String from_user_show_name, Boolean is_from_user_redname, GlobalRoomMessageExt global_room_msg_ext, Integer vip_level,
                   Boolean vip_disable, Boolean vip_hidden, ByteString unknownFields) {
        // The Wire base constructor has to run first. It keeps the adapter and the unknown bytes
        // that unknownFields() later returns to equals, hashCode, encode and newBuilder.
        super(ADAPTER, unknownFields);
        this.from_user = from_user;
        this.to_user = to_user;
        this.room_id = room_id;
        this.cid = cid;
        this.msg_seq = msg_seq;
        this.timestamp = timestamp;
        this.msg_type = msg_type;
        this.msg_body = msg_body;
        this.msg_status = msg_status;
        this.msg_ext = msg_ext;
        this.from_user_nick_name = from_user_nick_name;
        this.from_user_level = from_user_level;
        this.from_user_gender = from_user_gender;
        this.certification = certification;
        this.certification_type = certification_type;
        this.support_txt = support_txt;
        this.room_type = room_type;
        this.origin_room_id = origin_room_id;
        this.msg_catetory = msg_catetory;
        this.multi_language = multi_language;
        this.from_user_show_name = from_user_show_name;
        this.is_from_user_redname = is_from_user_redname;
        this.global_room_msg_ext = global_room_msg_ext;
        this.vip_level = vip_level;
        this.vip_disable = vip_disable;
        this.vip_hidden = vip_hidden;
    }

    /**
     * Copies all 26 fields and the unknown bytes into a fresh Builder, so newBuilder().build()
     * gives a message equal to this one. The caller can then change the builder without affecting
     * this instance, whose fields are final.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_user = from_user;
        builder.to_user = to_user;
        builder.room_id = room_id;
        builder.cid = cid;
        builder.msg_seq = msg_seq;
        builder.timestamp = timestamp;
        builder.msg_type = msg_type;
        builder.msg_body = msg_body;
        builder.msg_status = msg_status;
        builder.msg_ext = msg_ext;
        builder.from_user_nick_name = from_user_nick_name;
        builder.from_user_level = from_user_level;
        builder.from_user_gender = from_user_gender;
        builder.certification = certification;
        builder.certification_type = certification_type;
        builder.support_txt = support_txt;
        builder.room_type = room_type;
        builder.origin_room_id = origin_room_id;
        builder.msg_catetory = msg_catetory;
        builder.multi_language = multi_language;
        builder.from_user_show_name = from_user_show_name;
        builder.is_from_user_redname = is_from_user_redname;
        builder.global_room_msg_ext = global_room_msg_ext;
        builder.vip_level = vip_level;
        builder.vip_disable = vip_disable;
        builder.vip_hidden = vip_hidden;
        // Without this call, a copy made through the builder would lose any fields with
        // unrecognised tags and would no longer compare equal to the original.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if both are Message instances, their unknown-field bytes match
     * and all 26 fields match pairwise, with null equal only to null. A field set to 0 is
     * therefore not equal to the same field left null, even though the getter returns 0 for both.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof Message)) {
            return false;
        }
        Message o = (Message) other;
        // unknownFields() is compared first. Messages that agree on every known field still differ
        // when one of them carries extra unrecognised tags. Each field comparison is null-safe, so
        // no field needs a prior null check.
        return unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(from_user, o.from_user) && com.squareup.wire.internal.Internal.equals(to_user, o
                .to_user) && com.squareup.wire.internal.Internal.equals(room_id, o.room_id) && com.squareup.wire.internal.Internal.equals(cid, o.cid) && com
                .squareup.wire.internal.Internal.equals(msg_seq, o.msg_seq) && com.squareup.wire.internal.Internal.equals(timestamp, o.timestamp) && com.squareup
                .wire.internal.Internal.equals(msg_type, o.msg_type) && com.squareup.wire.internal.Internal.equals(msg_body, o.msg_body) && com.squareup.wire.internal.Internal
                .equals(msg_status, o.msg_status) && com.squareup.wire.internal.Internal.equals(msg_ext, o.msg_ext) && com.squareup.wire.internal.Internal.equals
                (from_user_nick_name, o.from_user_nick_name) && com.squareup.wire.internal.Internal.equals(from_user_level, o.from_user_level) && com
                .squareup.wire.internal.Internal.equals(from_user_gender, o.from_user_gender) && com.squareup.wire.internal.Internal.equals(certification, o
                .certification) && com.squareup.wire.internal.Internal.equals(certification_type, o.certification_type) && com.squareup.wire.internal.Internal
                .equals(support_txt, o.support_txt) && com.squareup.wire.internal.Internal.equals(room_type, o.room_type) && com.squareup.wire.internal.Internal.equals
                (origin_room_id, o.origin_room_id) && com.squareup.wire.internal.Internal.equals(msg_catetory, o.msg_catetory) && com.squareup.wire
                .internal.Internal.equals(multi_language, o.multi_language) && com.squareup.wire.internal.Internal.equals(from_user_show_name, o.from_user_show_name)
                && com.squareup.wire.internal.Internal.equals(is_from_user_redname, o.is_from_user_redname) && com.squareup.wire.internal.Internal.equals
                (global_room_msg_ext, o.global_room_msg_ext) && com.squareup.wire.internal.Internal.equals(vip_level, o.vip_level) && com.squareup.wire
                .internal.Internal.equals(vip_disable, o.vip_disable) && com.squareup.wire.internal.Internal.equals(vip_hidden, o.vip_hidden);
    }

    /**
     * Folds the unknown-field hash and each field's hash into one int. It multiplies by 37 before
     * adding each field, counts a null field as 0, and caches the result in the base class's
     * hashCode field. Equal messages get equal hashes because the same 26 fields and unknown bytes
     * feed both methods.
     */
    public int hashCode() {
        int result = this.hashCode;
        // Zero means "not yet computed". A message whose hash happens to come out as 0 is
        // recomputed on every call, but the result is still the same each time.
        if (result == 0) {
            // Worked example: let u be the unknown-field hash and set only from_user = 5, so every
            // other term adds 0. The result is u * 37^26 + 5 * 37^25, reduced modulo 2^32 because
            // int multiplication wraps on overflow.
            result = (((((((((((((((((((((((((unknownFields().hashCode() * 37 + (this.from_user != null ? this.from_user.hashCode() : 0)) * 37
                    + (this.to_user != null ? this.to_user.hashCode() : 0)) * 37
                    + (this.room_id != null ? this.room_id.hashCode() : 0)) * 37
                    + (this.cid != null ? this.cid.hashCode() : 0)) * 37
                    + (this.msg_seq != null ? this.msg_seq.hashCode() : 0)) * 37
                    + (this.timestamp != null ? this.timestamp.hashCode() : 0)) * 37
                    + (this.msg_type != null ? this.msg_type.hashCode() : 0)) * 37
                    + (this.msg_body != null ? this.msg_body.hashCode() : 0)) * 37
                    + (this.msg_status != null ? this.msg_status.hashCode() : 0)) * 37
                    + (this.msg_ext != null ? this.msg_ext.hashCode() : 0)) * 37
                    + (this.from_user_nick_name != null ? this.from_user_nick_name.hashCode() : 0)) * 37
                    + (this.from_user_level != null ? this.from_user_level.hashCode() : 0)) * 37
                    + (this.from_user_gender != null ? this.from_user_gender.hashCode() : 0)) * 37
                    + (this.certification != null ? this.certification.hashCode() : 0)) * 37
                    + (this.certification_type != null ? this.certification_type.hashCode() : 0)) * 37
                    + (this.support_txt != null ? this.support_txt.hashCode() : 0)) * 37
                    + (this.room_type != null ? this.room_type.hashCode() : 0)) * 37
                    + (this.origin_room_id != null ? this.origin_room_id.hashCode() : 0)) * 37
                    + (this.msg_catetory != null ? this.msg_catetory.hashCode() : 0)) * 37
                    + (this.multi_language != null ? this.multi_language.hashCode() : 0)) * 37
                    + (this.from_user_show_name != null ? this.from_user_show_name.hashCode() : 0)) * 37
                    + (this.is_from_user_redname != null ? this.is_from_user_redname.hashCode() : 0)) * 37
                    + (this.global_room_msg_ext != null ? this.global_room_msg_ext.hashCode() : 0)) * 37
                    + (this.vip_level != null ? this.vip_level.hashCode() : 0)) * 37
                    + (this.vip_disable != null ? this.vip_disable.hashCode() : 0)) * 37
                    + (this.vip_hidden != null ? this.vip_hidden.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    /**
     * Builds a readable summary that lists from_user always and each other field only when it is
     * non-null, in tag order. Nested messages and msg_ext are printed through their own toString.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // This first append is unconditional, so the text always starts with the two characters ",
        // " that the final replace overwrites. A null from_user prints as from_user=null.
        builder.append(", from_user=");
        builder.append(this.from_user);
        if (this.to_user != null) {
            builder.append(", to_user=");
            builder.append(this.to_user);
        }
        if (this.room_id != null) {
            builder.append(", room_id=");
            builder.append(this.room_id);
        }
        if (this.cid != null) {
            builder.append(", cid=");
            builder.append(this.cid);
        }
        if (this.msg_seq != null) {
            builder.append(", msg_seq=");
            builder.append(this.msg_seq);
        }
        if (this.timestamp != null) {
            builder.append(", timestamp=");
            builder.append(this.timestamp);
        }
        if (this.msg_type != null) {
            builder.append(", msg_type=");
            builder.append(this.msg_type);
        }
        if (this.msg_body != null) {
            builder.append(", msg_body=");
            builder.append(this.msg_body);
        }
        if (this.msg_status != null) {
            builder.append(", msg_status=");
            builder.append(this.msg_status);
        }
        if (this.msg_ext != null) {
            builder.append(", msg_ext=");
            builder.append(this.msg_ext);
        }
        if (this.from_user_nick_name != null) {
            builder.append(", from_user_nick_name=");
            builder.append(this.from_user_nick_name);
        }
        if (this.from_user_level != null) {
            builder.append(", from_user_level=");
            builder.append(this.from_user_level);
        }
        if (this.from_user_gender != null) {
            builder.append(", from_user_gender=");
            builder.append(this.from_user_gender);
        }
        if (this.certification != null) {
            builder.append(", certification=");
            builder.append(this.certification);
        }
        if (this.certification_type != null) {
            builder.append(", certification_type=");
            builder.append(this.certification_type);
        }
        if (this.support_txt != null) {
            builder.append(", support_txt=");
            builder.append(this.support_txt);
        }
        if (this.room_type != null) {
            builder.append(", room_type=");
            builder.append(this.room_type);
        }
        if (this.origin_room_id != null) {
            builder.append(", origin_room_id=");
            builder.append(this.origin_room_id);
        }
        if (this.msg_catetory != null) {
            builder.append(", msg_catetory=");
            builder.append(this.msg_catetory);
        }
        if (this.multi_language != null) {
            builder.append(", multi_language=");
            builder.append(this.multi_language);
        }
        if (this.from_user_show_name != null) {
            builder.append(", from_user_show_name=");
            builder.append(this.from_user_show_name);
        }
        if (this.is_from_user_redname != null) {
            builder.append(", is_from_user_redname=");
            builder.append(this.is_from_user_redname);
        }
        if (this.global_room_msg_ext != null) {
            builder.append(", global_room_msg_ext=");
            builder.append(this.global_room_msg_ext);
        }
        if (this.vip_level != null) {
            builder.append(", vip_level=");
            builder.append(this.vip_level);
        }
        if (this.vip_disable != null) {
            builder.append(", vip_disable=");
            builder.append(this.vip_disable);
        }
        if (this.vip_hidden != null) {
            builder.append(", vip_hidden=");
            builder.append(this.vip_hidden);
        }
        // Replaces the leading ", " with the class name and opening brace, then closes the brace.
        // Example: from_user 5 and cid 7 give ", from_user=5, cid=7", which becomes
        // "Message{from_user=5, cid=7}".
        return builder.replace(0, 2, "Message{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER into a new byte array whose length is what encodedSize reports for
     * this message. Fields left null take no bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decodes one whole message from the array. An empty array reaches the end-of-message branch
     * at once and yields a message with every field null. Malformed input is reported by the
     * adapter throwing.
     */
    public static final Message parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns 0 both when from_user was never set and when it was set to 0; hasFromUser() tells
     * the two apart. The getters below follow the same pattern, turning a null into a default and
     * returning a stored value unchanged.
     */
    public Long getFromUser() {
        if (from_user == null) {
            return DEFAULT_FROM_USER;
        }
        return from_user;
    }

    public Long getToUser() {
        if (to_user == null) {
            return DEFAULT_TO_USER;
        }
        return to_user;
    }

    public String getRoomId() {
        if (room_id == null) {
            return DEFAULT_ROOM_ID;
        }
        return room_id;
    }

    public Long getCid() {
        if (cid == null) {
            return DEFAULT_CID;
        }
        return cid;
    }

    public Integer getMsgSeq() {
        if (msg_seq == null) {
            return DEFAULT_MSG_SEQ;
        }
        return msg_seq;
    }

    public Long getTimestamp() {
        if (timestamp == null) {
            return DEFAULT_TIMESTAMP;
        }
        return timestamp;
    }

    public Integer getMsgType() {
        if (msg_type == null) {
            return DEFAULT_MSG_TYPE;
        }
        return msg_type;
    }

    public String getMsgBody() {
        if (msg_body == null) {
            return DEFAULT_MSG_BODY;
        }
        return msg_body;
    }

    /**
     * 消息状态
     */
    public Integer getMsgStatus() {
        if (msg_status == null) {
            return DEFAULT_MSG_STATUS;
        }
        return msg_status;
    }

    /**
     * 消息扩展字段
     */
    public ByteString getMsgExt() {
        // Builds a new empty ByteString on each call instead of returning DEFAULT_MSG_EXT.
        // ByteString equality compares content, so the two results are equal.
        if (msg_ext == null) {
            return ByteString.of(new byte[0]);
        }
        return msg_ext;
    }

    public String getFromUserNickName() {
        if (from_user_nick_name == null) {
            return DEFAULT_FROM_USER_NICK_NAME;
        }
        return from_user_nick_name;
    }

    public Integer getFromUserLevel() {
        if (from_user_level == null) {
            return DEFAULT_FROM_USER_LEVEL;
        }
        return from_user_level;
    }

    public Integer getFromUserGender() {
        if (from_user_gender == null) {
            return DEFAULT_FROM_USER_GENDER;
        }
        return from_user_gender;
    }

    public String getCertification() {
        if (certification == null) {
            return DEFAULT_CERTIFICATION;
        }
        return certification;
    }

    public Integer getCertificationType() {
        if (certification_type == null) {
            return DEFAULT_CERTIFICATION_TYPE;
        }
        return certification_type;
    }

    public String getSupportTxt() {
        if (support_txt == null) {
            return DEFAULT_SUPPORT_TXT;
        }
        return support_txt;
    }

    public Integer getRoomType() {
        if (room_type == null) {
            return DEFAULT_ROOM_TYPE;
        }
        return room_type;
    }

    public String getOriginRoomId() {
        if (origin_room_id == null) {
            return DEFAULT_ORIGIN_ROOM_ID;
        }
        return origin_room_id;
    }

    public Integer getMsgCatetory() {
        if (msg_catetory == null) {
            return DEFAULT_MSG_CATETORY;
        }
        return msg_catetory;
    }

    public MultiLanguage getMultiLanguage() {
        if (multi_language == null) {
            // When the field is absent, a MultiLanguage is built from an unset builder on each
            // call rather than stored. hasMultiLanguage() still reports false afterwards, because
            // the field is final and stays null.
            return (new MultiLanguage.Builder()).build();
        }
        return multi_language;
    }

    public String getFromUserShowName() {
        if (from_user_show_name == null) {
            return DEFAULT_FROM_USER_SHOW_NAME;
        }
        return from_user_show_name;
    }

    /**
     * Boolean getters map null to false, so a false result may mean the field was not sent.
     * hasIsFromUserRedname() separates the two cases.
     */
    public Boolean getIsFromUserRedname() {
        if (is_from_user_redname == null) {
            return DEFAULT_IS_FROM_USER_REDNAME;
        }
        return is_from_user_redname;
    }

    public GlobalRoomMessageExt getGlobalRoomMsgExt() {
        if (global_room_msg_ext == null) {
            // Like getMultiLanguage(), this builds a fresh GlobalRoomMessageExt from an unset
            // builder on every call when tag 23 was not present.
            return (new GlobalRoomMessageExt.Builder()).build();
        }
        return global_room_msg_ext;
    }

    public Integer getVipLevel() {
        if (vip_level == null) {
            return DEFAULT_VIP_LEVEL;
        }
        return vip_level;
    }

    public Boolean getVipDisable() {
        if (vip_disable == null) {
            return DEFAULT_VIP_DISABLE;
        }
        return vip_disable;
    }

    public Boolean getVipHidden() {
        if (vip_hidden == null) {
            return DEFAULT_VIP_HIDDEN;
        }
        return vip_hidden;
    }

    /**
     * The has methods test only for null. A field that arrived on the wire carrying 0, false or an
     * empty string still counts as present, because decode stores whatever value the tag carried.
     */
    public boolean hasFromUser() {
        return from_user != null;
    }

    public boolean hasToUser() {
        return to_user != null;
    }

    public boolean hasRoomId() {
        return room_id != null;
    }

    public boolean hasCid() {
        return cid != null;
    }

    public boolean hasMsgSeq() {
        return msg_seq != null;
    }

    public boolean hasTimestamp() {
        return timestamp != null;
    }

    public boolean hasMsgType() {
        return msg_type != null;
    }

    public boolean hasMsgBody() {
        return msg_body != null;
    }

    /**
     * 消息状态
     */
    public boolean hasMsgStatus() {
        return msg_status != null;
    }

    /**
     * 消息扩展字段
     */
    public boolean hasMsgExt() {
        return msg_ext != null;
    }

    public boolean hasFromUserNickName() {
        return from_user_nick_name != null;
    }

    public boolean hasFromUserLevel() {
        return from_user_level != null;
    }

    public boolean hasFromUserGender() {
        return from_user_gender != null;
    }

    public boolean hasCertification() {
        return certification != null;
    }

    public boolean hasCertificationType() {
        return certification_type != null;
    }

    public boolean hasSupportTxt() {
        return support_txt != null;
    }

    public boolean hasRoomType() {
        return room_type != null;
    }

    public boolean hasOriginRoomId() {
        return origin_room_id != null;
    }

    public boolean hasMsgCatetory() {
        return msg_catetory != null;
    }

    public boolean hasMultiLanguage() {
        return multi_language != null;
    }

    public boolean hasFromUserShowName() {
        return from_user_show_name != null;
    }

    public boolean hasIsFromUserRedname() {
        return is_from_user_redname != null;
    }

    public boolean hasGlobalRoomMsgExt() {
        return global_room_msg_ext != null;
    }

    public boolean hasVipLevel() {
        return vip_level != null;
    }

    public boolean hasVipDisable() {
        return vip_disable != null;
    }

    public boolean hasVipHidden() {
        return vip_hidden != null;
    }

    /**
     * Converts a Message to protobuf bytes and back. encodedSize and encode must list the same
     * tags with the same adapters; otherwise the length written for an embedded Message will not
     * match the bytes that follow it.
     */
    private static final class MessageAdapter extends ProtoAdapter<Message> {
        public MessageAdapter() {
            // LENGTH_DELIMITED is the wire type used when a Message is itself embedded as a field
            // of another message.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, Message.class);
        }

        /**
         * Sums the tagged size of each field, where a null field adds 0, plus the size of the raw
         * unknown bytes. Example: with only from_user = 5 set the result is 2, one byte for the
         * key of tag 1 and one for the varint 5. Keys for tags 16 to 26 take two bytes each,
         * because the tag shifted left by 3 exceeds 127.
         */
        public int encodedSize(Message value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_user) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_user) + ProtoAdapter.STRING
                    .encodedSizeWithTag(3, value.room_id) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid) + ProtoAdapter.UINT32.encodedSizeWithTag(5,
                    value.msg_seq) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.timestamp) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value
                    .msg_type) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.msg_body) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.msg_status) + ProtoAdapter
                    .BYTES.encodedSizeWithTag(10, value.msg_ext) + ProtoAdapter.STRING.encodedSizeWithTag(11, value.from_user_nick_name) + ProtoAdapter
                    .UINT32.encodedSizeWithTag(12, value.from_user_level) + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.from_user_gender) + ProtoAdapter
                    .STRING.encodedSizeWithTag(14, value.certification) + ProtoAdapter.UINT32.encodedSizeWithTag(15, value.certification_type) + ProtoAdapter
                    .STRING.encodedSizeWithTag(16, value.support_txt) + ProtoAdapter.UINT32.encodedSizeWithTag(17, value.room_type) + ProtoAdapter.STRING
                    .encodedSizeWithTag(18, value.origin_room_id) + ProtoAdapter.UINT32.encodedSizeWithTag(19, value.msg_catetory) + MultiLanguage
                    .ADAPTER.encodedSizeWithTag(20, value.multi_language) + ProtoAdapter.STRING.encodedSizeWithTag(21, value.from_user_show_name) +
                    ProtoAdapter.BOOL.encodedSizeWithTag(22, value.is_from_user_redname) + GlobalRoomMessageExt.ADAPTER.encodedSizeWithTag(23, value
                    .global_room_msg_ext) + ProtoAdapter.UINT32.encodedSizeWithTag(24, value.vip_level) + ProtoAdapter.BOOL.encodedSizeWithTag(25, value
                    .vip_disable) + ProtoAdapter.BOOL.encodedSizeWithTag(26, value.vip_hidden) + value.unknownFields().size();
        }

        /**
         * Writes the fields in ascending tag order and skips any that are null. It then appends
         * the stored unknown bytes unchanged, so tags this code does not know survive a decode and
         * re-encode.
         */
        public void encode(ProtoWriter writer, Message value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_user);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_user);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.room_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.msg_seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.timestamp);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.msg_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.msg_body);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.msg_status);
            ProtoAdapter.BYTES.encodeWithTag(writer, 10, value.msg_ext);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.from_user_nick_name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 12, value.from_user_level);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.from_user_gender);
            ProtoAdapter.STRING.encodeWithTag(writer, 14, value.certification);
            ProtoAdapter.UINT32.encodeWithTag(writer, 15, value.certification_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 16, value.support_txt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 17, value.room_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 18, value.origin_room_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 19, value.msg_catetory);
            MultiLanguage.ADAPTER.encodeWithTag(writer, 20, value.multi_language);
            ProtoAdapter.STRING.encodeWithTag(writer, 21, value.from_user_show_name);
            ProtoAdapter.BOOL.encodeWithTag(writer, 22, value.is_from_user_redname);
            GlobalRoomMessageExt.ADAPTER.encodeWithTag(writer, 23, value.global_room_msg_ext);
            ProtoAdapter.UINT32.encodeWithTag(writer, 24, value.vip_level);
            ProtoAdapter.BOOL.encodeWithTag(writer, 25, value.vip_disable);
            ProtoAdapter.BOOL.encodeWithTag(writer, 26, value.vip_hidden);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads the input tag by tag into a Builder until the reader reports the end, then builds
         * the message. Fields may arrive in any order. When a tag repeats, its setter runs again
         * and the later value replaces the earlier one, including for the embedded messages at
         * tags 20 and 23.
         */
        public Message decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must be paired with the same token; the reader uses it
            // to track where this message's bytes end when it is nested inside another.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the bytes belonging to this message are used up. That is
                // the only way out of the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setFromUser(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setToUser(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 3:
                            builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 4:
                            builder.setCid(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 5:
                            builder.setMsgSeq(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 6:
                            builder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 7:
                            builder.setMsgType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 8:
                            builder.setMsgBody(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 9:
                            builder.setMsgStatus(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 10:
                            // BYTES decodes into an okio ByteString, which is immutable, so the
                            // stored msg_ext cannot change after decoding.
                            builder.setMsgExt(ProtoAdapter.BYTES.decode(reader));
                            break;
                        case 11:
                            builder.setFromUserNickName(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 12:
                            builder.setFromUserLevel(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 13:
                            builder.setFromUserGender(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 14:
                            builder.setCertification(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 15:
                            builder.setCertificationType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 16:
                            builder.setSupportTxt(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 17:
                            builder.setRoomType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 18:
                            builder.setOriginRoomId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 19:
                            builder.setMsgCatetory(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 20:
                            builder.setMultiLanguage(MultiLanguage.ADAPTER.decode(reader));
                            break;
                        case 21:
                            builder.setFromUserShowName(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 22:
                            builder.setIsFromUserRedname(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 23:
                            // The nested adapter reads only the length-prefixed bytes of the
                            // embedded message, then control returns to this loop for the next
                            // tag.
                            builder.setGlobalRoomMsgExt(GlobalRoomMessageExt.ADAPTER.decode(reader));
                            break;
                        case 24:
                            builder.setVipLevel(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 25:
                            builder.setVipDisable(ProtoAdapter.BOOL.decode(reader));
                            break;
                        case 26:
                            builder.setVipHidden(ProtoAdapter.BOOL.decode(reader));
                            break;
                        default:
                            // An unrecognised tag is read with the raw adapter for its wire type
                            // and recorded on the builder together with that type. build() then
                            // passes it on as unknown-field bytes instead of dropping it.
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
         * Returns a copy in which the nested messages have passed through their adapters' redact
         * and the unknown fields are removed. No field here is annotated as redacted, so every
         * scalar and string value is kept as it was.
         */
        public Message redact(Message value) {
            Builder builder = value.newBuilder();
            if (builder.multi_language != null) {
                builder.multi_language = MultiLanguage.ADAPTER.redact(builder.multi_language);
            }
            if (builder.global_room_msg_ext != null) {
                builder.global_room_msg_ext = GlobalRoomMessageExt.ADAPTER.redact(builder.global_room_msg_ext);
            }
            // Because the unknown bytes are dropped, the redacted copy can differ from the
            // original under equals() even when no known field changed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable holder that decode and callers use to assemble a Message. Its fields are public and
     * can be set directly or through the chaining setters; a field left null stays absent in the
     * built message.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<Message, Builder> {
        public Long from_user;

        public Long to_user;

        public String room_id;

        public Long cid;

        public Integer msg_seq;

        public Long timestamp;

        public Integer msg_type;

        public String msg_body;

        /**
         * 消息状态
         */
        public Integer msg_status;

        /**
         * 消息扩展字段
         */
        public ByteString msg_ext;

        public String from_user_nick_name;

        public Integer from_user_level;

        public Integer from_user_gender;

        public String certification;

        public Integer certification_type;

        public String support_txt;

        public Integer room_type;

        public String origin_room_id;

        public Integer msg_catetory;

        public MultiLanguage multi_language;

        public String from_user_show_name;

        public Boolean is_from_user_redname;

        public GlobalRoomMessageExt global_room_msg_ext;

        public Integer vip_level;

        public Boolean vip_disable;

        public Boolean vip_hidden;

        /**
         * Each setter only assigns the value and returns this for chaining. Null is accepted and
         * clears the field, and no value is checked or copied.
         */
        public Builder setFromUser(Long value) {
            this.from_user = value;
            return this;
        }

        public Builder setToUser(Long value) {
            this.to_user = value;
            return this;
        }

        public Builder setRoomId(String value) {
            this.room_id = value;
            return this;
        }

        public Builder setCid(Long value) {
            this.cid = value;
            return this;
        }

        public Builder setMsgSeq(Integer value) {
            this.msg_seq = value;
            return this;
        }

        public Builder setTimestamp(Long value) {
            this.timestamp = value;
            return this;
        }

        public Builder setMsgType(Integer value) {
            this.msg_type = value;
            return this;
        }

        public Builder setMsgBody(String value) {
            this.msg_body = value;
            return this;
        }

        /**
         * 消息状态
         */
        public Builder setMsgStatus(Integer value) {
            this.msg_status = value;
            return this;
        }

        /**
         * 消息扩展字段
         */
        public Builder setMsgExt(ByteString value) {
            this.msg_ext = value;
            return this;
        }

        public Builder setFromUserNickName(String value) {
            this.from_user_nick_name = value;
            return this;
        }

        public Builder setFromUserLevel(Integer value) {
            this.from_user_level = value;
            return this;
        }

        public Builder setFromUserGender(Integer value) {
            this.from_user_gender = value;
            return this;
        }

        public Builder setCertification(String value) {
            this.certification = value;
            return this;
        }

        public Builder setCertificationType(Integer value) {
            this.certification_type = value;
            return this;
        }

        public Builder setSupportTxt(String value) {
            this.support_txt = value;
            return this;
        }

        public Builder setRoomType(Integer value) {
            this.room_type = value;
            return this;
        }

        public Builder setOriginRoomId(String value) {
            this.origin_room_id = value;
            return this;
        }

        public Builder setMsgCatetory(Integer value) {
            this.msg_catetory = value;
            return this;
        }

        public Builder setMultiLanguage(MultiLanguage value) {
            this.multi_language = value;
            return this;
        }

        public Builder setFromUserShowName(String value) {
            this.from_user_show_name = value;
            return this;
        }

        public Builder setIsFromUserRedname(Boolean value) {
            this.is_from_user_redname = value;
            return this;
        }

        public Builder setGlobalRoomMsgExt(GlobalRoomMessageExt value) {
            this.global_room_msg_ext = value;
            return this;
        }

        public Builder setVipLevel(Integer value) {
            this.vip_level = value;
            return this;
        }

        public Builder setVipDisable(Boolean value) {
            this.vip_disable = value;
            return this;
        }

        /**
         * The last setter follows the same rule as the others: the value is kept as given until
         * build() reads it.
         */
        public Builder setVipHidden(Boolean value) {
            this.vip_hidden = value;
            return this;
        }

        /**
         * Creates the message from the current field values and the unknown bytes gathered through
         * addUnknownField or addUnknownFields. Values go straight into the message's final fields,
         * so later assignments on this builder do not alter a message already built.
         */
        public Message build() {
            return new Message(this.from_user, this.to_user, this.room_id, this.cid, this.msg_seq, this.timestamp, this.msg_type,
                    this.msg_body, this.msg_status, this.msg_ext, this.from_user_nick_name, this.from_user_level, this
                    .from_user_gender, this.certification, this.certification_type, this.support_txt, this.room_type, this
                    .origin_room_id, this.msg_catetory, this.multi_language, this.from_user_show_name, this.is_from_user_redname, this
                    .global_room_msg_ext, this.vip_level, this.vip_disable, this.vip_hidden, super.buildUnknownFields());
        }
    }
}
