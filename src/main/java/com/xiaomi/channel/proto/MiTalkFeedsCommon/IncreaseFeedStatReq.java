/*
 * Holds a request to change a feed statistic: uid (tag 1), stat_type (tag 2), feed_id (tag 3),
 * sub_id (tag 4) and a signed incrCnt (tag 5). The nested Wire adapter turns it into protobuf
 * bytes and back. The fields are declared in alphabetical order, but encode() and encodedSize()
 * both work in tag order 1 to 5 and then add the unknown-field bytes kept from decoding. decode()
 * takes tags in any order, sends each known one to its Builder setter and stores the rest as
 * unknown fields. The Builder feeds the six-argument constructor, and newBuilder() fills a Builder
 * back from a message, so a message can be copied and changed.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class IncreaseFeedStatReq extends Message<IncreaseFeedStatReq, IncreaseFeedStatReq.Builder> {
    public static final ProtoAdapter<IncreaseFeedStatReq> ADAPTER = new ProtoAdapter_IncreaseFeedStatReq();
    /**
     * Declared defaults only: this class has no getters that fall back to them, so a null field
     * stays null.
     */
    public static final String DEFAULT_FEED_ID = "";
    public static final Integer DEFAULT_INCRCNT = Integer.valueOf(0);
    public static final Integer DEFAULT_STAT_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_SUB_ID = "";
    public static final Long DEFAULT_UID = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;
    /**
     * Encoded as signed INT32, unlike the UINT32 stat_type, so negative counts are valid; protobuf
     * sign-extends a negative int32, so such a value takes ten bytes on the wire.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer incrCnt;
    /**
     * Carried in a Java Integer, so a uint32 above Integer.MAX_VALUE reads back as negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer stat_type;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sub_id;
    /**
     * Carried in a Java Long, so a uint64 above Long.MAX_VALUE reads back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public IncreaseFeedStatReq(Long uid, Integer stat_type, String feed_id, String sub_id, Integer incrCnt) {
        this(uid, stat_type, feed_id, sub_id, incrCnt, ByteString.EMPTY);
    }

    /**
     * Stores each value as given, with no checks, so a null means the field was never set; build()
     * and therefore decode() come through here.
     */
    public IncreaseFeedStatReq(Long uid, Integer stat_type, String feed_id, String sub_id, Integer incrCnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.stat_type = stat_type;
        this.feed_id = feed_id;
        this.sub_id = sub_id;
        this.incrCnt = incrCnt;
    }

    @Override
    public Builder newBuilder() {
        // Copies all five fields and the unknown-field bytes, so calling build() on the untouched
        // builder gives a message equal to this one.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.stat_type = this.stat_type;
        builder.feed_id = this.feed_id;
        builder.sub_id = this.sub_id;
        builder.incrCnt = this.incrCnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof IncreaseFeedStatReq)) {
            return false;
        }
        IncreaseFeedStatReq increaseFeedStatReq = (IncreaseFeedStatReq) obj;
        // Each field goes through the null-safe Internal.equals, so two messages match when they
        // leave the same fields null and hold equal values in the rest, with equal unknown fields
        // too.
        if (unknownFields().equals(increaseFeedStatReq.unknownFields()) && Internal.equals(this.uid, increaseFeedStatReq.uid) && Internal.equals(this.stat_type, increaseFeedStatReq.stat_type) && Internal.equals(this.feed_id, increaseFeedStatReq.feed_id) && Internal.equals(this.sub_id, increaseFeedStatReq.sub_id) && Internal.equals(this.incrCnt, increaseFeedStatReq.incrCnt)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // incrCntHash starts at 0 so that a null incrCnt adds nothing; the other fields share
        // fieldHash, which is reused for each one in turn.
        int incrCntHash = 0;
        // A cached value is returned at once; only 0 starts the computation, so a message whose
        // hash comes out as 0 is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int hashCode;
        int fieldHash = unknownFields().hashCode();
        if (this.uid != null) {
            hashCode = this.uid.hashCode();
        } else {
            hashCode = 0;
        }
        // The fold runs unknown fields, uid, stat_type, feed_id, sub_id, incrCnt, multiplying by
        // 37 at each step. With unknown-field hash U, uid 1, stat_type 2, both strings null and
        // incrCnt 3 it gives ((((37U + 1) * 37 + 2) * 37 + 0) * 37 + 0) * 37 + 3.
        hashCode = (hashCode + (fieldHash * 37)) * 37;
        if (this.stat_type != null) {
            fieldHash = this.stat_type.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.feed_id != null) {
            fieldHash = this.feed_id.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (fieldHash + hashCode) * 37;
        if (this.sub_id != null) {
            fieldHash = this.sub_id.hashCode();
        } else {
            fieldHash = 0;
        }
        // From here on fieldHash holds the running total rather than the hash of one field.
        fieldHash = (fieldHash + hashCode) * 37;
        if (this.incrCnt != null) {
            incrCntHash = this.incrCnt.hashCode();
        }
        int result = fieldHash + incrCntHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uid != null) {
            stringBuilder.append(", uid=").append(this.uid);
        }
        if (this.stat_type != null) {
            stringBuilder.append(", stat_type=").append(this.stat_type);
        }
        if (this.feed_id != null) {
            stringBuilder.append(", feed_id=").append(this.feed_id);
        }
        if (this.sub_id != null) {
            stringBuilder.append(", sub_id=").append(this.sub_id);
        }
        if (this.incrCnt != null) {
            stringBuilder.append(", incrCnt=").append(this.incrCnt);
        }
        // The leading ", " of the first present field becomes the class prefix; uid 1 and feed_id
        // "f" give IncreaseFeedStatReq{uid=1, feed_id=f}, with no quotes around strings.
        return stringBuilder.replace(0, 2, "IncreaseFeedStatReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_IncreaseFeedStatReq extends ProtoAdapter<IncreaseFeedStatReq> {
        public ProtoAdapter_IncreaseFeedStatReq() {
            // LENGTH_DELIMITED because a nested message is written as a length-prefixed run of
            // bytes.
            super(FieldEncoding.LENGTH_DELIMITED, IncreaseFeedStatReq.class);
        }

        @Override
        public int encodedSize(IncreaseFeedStatReq increaseFeedStatReq) {
            // Each term must match what encode() writes for the same field; otherwise an enclosing
            // message would get a wrong length prefix.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, increaseFeedStatReq.uid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, increaseFeedStatReq.stat_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, increaseFeedStatReq.feed_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, increaseFeedStatReq.sub_id)
                    + ProtoAdapter.INT32.encodedSizeWithTag(5, increaseFeedStatReq.incrCnt)
                    + increaseFeedStatReq.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, IncreaseFeedStatReq increaseFeedStatReq) throws IOException {
            // Written in tag order 1 to 5, whatever order the fields are declared in, with the
            // unknown-field bytes last.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, increaseFeedStatReq.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, increaseFeedStatReq.stat_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, increaseFeedStatReq.feed_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, increaseFeedStatReq.sub_id);
            ProtoAdapter.INT32.encodeWithTag(writer, 5, increaseFeedStatReq.incrCnt);
            writer.writeBytes(increaseFeedStatReq.unknownFields());
        }

        @Override
        public IncreaseFeedStatReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage() and endMessage(token) bracket the read, and nextTag() returns -1 once
            // this message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A tag that appears twice overwrites the earlier value, so the last one
                        // wins; this holds for each of the five cases.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setStatType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setSubId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setIncrCnt(ProtoAdapter.INT32.decode(reader));
                        break;
                    default:
                        // keep fields this version does not know about
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw value is kept with its tag and wire type, so encode() can write
                        // it back unchanged after the known fields.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public IncreaseFeedStatReq redact(IncreaseFeedStatReq increaseFeedStatReq) {
            // No field is marked for redaction, so all five values survive and only the unknown
            // fields are cleared.
            Builder newBuilder = increaseFeedStatReq.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<IncreaseFeedStatReq, Builder> {
        /**
         * All five start null, and build() passes them on as they are, so any field not set stays
         * null in the message.
         */
        public String feed_id;
        public Integer incrCnt;
        public Integer stat_type;
        public String sub_id;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setStatType(Integer stat_type) {
            this.stat_type = stat_type;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setSubId(String sub_id) {
            this.sub_id = sub_id;
            return this;
        }

        public Builder setIncrCnt(Integer incrCnt) {
            this.incrCnt = incrCnt;
            return this;
        }

        @Override
        public IncreaseFeedStatReq build() {
            // Unknown fields gathered by decode() through addUnknownField reach the message here
            // by way of buildUnknownFields().
            return new IncreaseFeedStatReq(this.uid, this.stat_type, this.feed_id, this.sub_id, this.incrCnt, buildUnknownFields());
        }
    }
}
