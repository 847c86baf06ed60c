/*
 * Represents a notification with from, group_id, del_seq, msg_status and cid fields, and converts
 * it to and from protobuf through a nested Wire adapter. toByteArray and parseFrom both go through
 * the one shared ADAPTER. Its decode fills a Builder field by field and keeps unrecognised tags as
 * unknown bytes, which encode later writes back after fields 1 to 5. Each field has a getter that
 * falls back to its DEFAULT_ constant when the field is absent, and a has method that tells
 * absence apart from an explicit zero. equals and hashCode include the unknown bytes.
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

public final class RecallGroupMessageNotify extends Message<RecallGroupMessageNotify, RecallGroupMessageNotify.Builder> {
    /**
     * The codec shared by every instance. The constructor passes it to Message, and toByteArray
     * and parseFrom call it.
     */
    public static final ProtoAdapter<RecallGroupMessageNotify> ADAPTER = new ProtoAdapter_RecallGroupMessageNotify();
    public static final Long DEFAULT_CID = 0L;
    public static final Long DEFAULT_DEL_SEQ = 0L;
    public static final Long DEFAULT_FROM = 0L;
    public static final Long DEFAULT_GROUP_ID = 0L;
    public static final Integer DEFAULT_MSG_STATUS = 0;
    private static final long serialVersionUID = 0;
    /**
     * The tags run 1 to 5 as from, group_id, del_seq, msg_status, cid. msg_status is the only
     * unsigned 32-bit field, and the others are unsigned 64-bit. A null field is absent on the
     * wire.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long del_seq;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long from;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long group_id;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_status;

    public RecallGroupMessageNotify(Long from, Long group_id, Long del_seq, Integer msg_status, Long cid) {
        // Used for locally built notifications, which carry no unknown bytes.
        this(from, group_id, del_seq, msg_status, cid, ByteString.EMPTY);
    }

    /**
     * No null checks are made and no defaults are applied; getters apply the defaults on read
     * instead.
     */
    public RecallGroupMessageNotify(Long from, Long group_id, Long del_seq, Integer msg_status, Long cid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.group_id = group_id;
        this.del_seq = del_seq;
        this.msg_status = msg_status;
        this.cid = cid;
    }

    @Override
    public Builder newBuilder() {
        // Copies all five fields and the unknown bytes, so an unchanged builder rebuilds an equal
        // message.
        Builder builder = new Builder();
        builder.from = this.from;
        builder.group_id = this.group_id;
        builder.del_seq = this.del_seq;
        builder.msg_status = this.msg_status;
        builder.cid = this.cid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RecallGroupMessageNotify)) {
            return false;
        }
        RecallGroupMessageNotify other = (RecallGroupMessageNotify) o;
        // The preserved unknown bytes must match too. Internal.equals counts two nulls as equal.
        if (unknownFields().equals(other.unknownFields()) && Internal.equals(this.from, other.from) && Internal.equals(this.group_id, other.group_id) && Internal.equals(this.del_seq, other.del_seq) && Internal.equals(this.msg_status, other.msg_status) && Internal.equals(this.cid, other.cid)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // i starts at 0, so a null cid contributes 0 without an else branch.
        int i = 0;
        // The inherited hashCode field caches the result, and 0 means it has not been computed
        // yet.
        int result = this.hashCode;
        if (result == 0) {
            // Folds the unknownFields hash, then from, group_id, del_seq and msg_status,
            // multiplying by 37 between each step and using 0 for nulls. cid is added after the
            // last multiply.
            int hashCode = ((((((((unknownFields().hashCode() * 37) + (this.from != null ? this.from.hashCode() : 0)) * 37) + (this.group_id != null ? this.group_id.hashCode() : 0)) * 37) + (this.del_seq != null ? this.del_seq.hashCode() : 0)) * 37) + (this.msg_status != null ? this.msg_status.hashCode() : 0)) * 37;
            if (this.cid != null) {
                i = this.cid.hashCode();
            }
            result = hashCode + i;
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.from != null) {
            builder.append(", from=").append(this.from);
        }
        if (this.group_id != null) {
            builder.append(", group_id=").append(this.group_id);
        }
        if (this.del_seq != null) {
            builder.append(", del_seq=").append(this.del_seq);
        }
        if (this.msg_status != null) {
            builder.append(", msg_status=").append(this.msg_status);
        }
        if (this.cid != null) {
            builder.append(", cid=").append(this.cid);
        }
        // Strips the leading ", ". With no fields set the builder is empty and the result is
        // "RecallGroupMessageNotify{}".
        return builder.replace(0, 2, "RecallGroupMessageNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Null fields produce no bytes. A notification with all fields null and no unknown fields
        // encodes to an empty array.
        return ADAPTER.encode(this);
    }

    public static final RecallGroupMessageNotify parseFrom(byte[] data) throws IOException {
        // An empty array decodes to a notification with every field null, because nextTag returns
        // -1 at once. Malformed bytes raise an IOException.
        return ADAPTER.decode(data);
    }

    public Long getFrom() {
        // An absent field reads as DEFAULT_FROM (0). Use hasFrom to distinguish that from an
        // explicit 0. The other getters follow the same pattern with their own defaults.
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

    public Long getDelSeq() {
        if (this.del_seq == null) {
            return DEFAULT_DEL_SEQ;
        }
        return this.del_seq;
    }

    public Integer getMsgStatus() {
        if (this.msg_status == null) {
            return DEFAULT_MSG_STATUS;
        }
        return this.msg_status;
    }

    public Long getCid() {
        if (this.cid == null) {
            return DEFAULT_CID;
        }
        return this.cid;
    }

    public boolean hasFrom() {
        // True only if from was set or decoded. The has methods below work the same way for their
        // fields.
        return this.from != null;
    }

    public boolean hasGroupId() {
        return this.group_id != null;
    }

    public boolean hasDelSeq() {
        return this.del_seq != null;
    }

    public boolean hasMsgStatus() {
        return this.msg_status != null;
    }

    public boolean hasCid() {
        return this.cid != null;
    }

    private static final class ProtoAdapter_RecallGroupMessageNotify extends ProtoAdapter<RecallGroupMessageNotify> {
        public ProtoAdapter_RecallGroupMessageNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, RecallGroupMessageNotify.class);
        }

        @Override
        public int encodedSize(RecallGroupMessageNotify value) {
            // This must match what encode writes. A group_id of 1000 needs 1 tag byte plus 2
            // varint bytes, because 1000 lies between 128 and 16383, for a total of 3.
            return ((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.group_id)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.del_seq)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.msg_status)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.cid)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RecallGroupMessageNotify value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.group_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.del_seq);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.msg_status);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.cid);
            // Unknown bytes are written after the five known tags.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RecallGroupMessageNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // Tags are accepted in any order, and a repeated tag overwrites the earlier value.
                switch (nextTag) {
                    case 1:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setDelSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setMsgStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read raw by its wire encoding and stored, so it
                        // reappears when the message is re-encoded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RecallGroupMessageNotify redact(RecallGroupMessageNotify value) {
            Builder builder = value.newBuilder();
            // All five known fields survive, and only the unknown-field bytes are removed.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The public fields can be set directly or through the chained setters. Nothing is validated,
     * so unset fields remain null.
     */
    public static final class Builder extends Message.Builder<RecallGroupMessageNotify, Builder> {
        public Long cid;
        public Long del_seq;
        public Long from;
        public Long group_id;
        public Integer msg_status;

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setGroupId(Long group_id) {
            this.group_id = group_id;
            return this;
        }

        public Builder setDelSeq(Long del_seq) {
            this.del_seq = del_seq;
            return this;
        }

        public Builder setMsgStatus(Integer msg_status) {
            this.msg_status = msg_status;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        @Override
        public RecallGroupMessageNotify build() {
            // buildUnknownFields supplies the bytes collected by addUnknownField during decode, or
            // copied in by newBuilder.
            return new RecallGroupMessageNotify(this.from, this.group_id, this.del_seq, this.msg_status, this.cid, super.buildUnknownFields());
        }
    }
}
