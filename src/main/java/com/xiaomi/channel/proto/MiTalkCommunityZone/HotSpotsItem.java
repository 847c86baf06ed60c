/*
 * Immutable Wire protobuf message for one hot-spot entry: a nested ZoneItem, a description string
 * and member, post, join-status, heat and rank counters under field tags 1 to 7. The private
 * adapter converts it to and from bytes, and toByteArray and parseFrom simply call that adapter.
 * Decoding fills a Builder field by field, and build turns it into an instance. Any field may be
 * null, meaning it is absent on the wire; the has methods report that and the get methods
 * substitute defaults. Tags the decoder does not recognise are kept as unknown fields and written
 * out again on encode, so they survive a round trip.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class HotSpotsItem extends Message<HotSpotsItem, HotSpotsItem.Builder> {
    /**
     * One shared adapter instance; the constructor hands it to Message, so encoding, decoding and
     * toByteArray all go through it.
     */
    public static final ProtoAdapter<HotSpotsItem> ADAPTER = new ProtoAdapter_HotSpotsItem();
    /**
     * These are what the get methods return for a null field; a null field is still left out of
     * the encoded bytes rather than written as zero.
     */
    public static final Long DEFAULT_HEATNUM = 0L;
    public static final Integer DEFAULT_JOINSTATUS = 0;
    public static final Integer DEFAULT_MEMBERNUM = 0;
    public static final Integer DEFAULT_POSTNUM = 0;
    public static final Integer DEFAULT_RANKSTATUS = 0;
    public static final String DEFAULT_ZONEDESC = "";
    private static final long serialVersionUID = 0;
    /**
     * Tag numbers here must match encode, encodedSize and the decode switch. Fields are declared
     * in a different order from their tags, so go by the tags. uint64 sits in a Java Long, so wire
     * values above Long.MAX_VALUE read back as negative numbers.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long heatNum;
    /**
     * uint32 sits in a Java Integer, so a wire value above 2147483647 reads back as negative; for
     * example, 4294967295 becomes -1.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer joinStatus;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer memberNum;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer postNum;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer rankStatus;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String zoneDesc;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem#ADAPTER")
    public final ZoneItem zoneItem;

    private static final class ProtoAdapter_HotSpotsItem extends ProtoAdapter<HotSpotsItem> {
        public ProtoAdapter_HotSpotsItem() {
            // LENGTH_DELIMITED because, when nested inside another message, this one is written as
            // a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, HotSpotsItem.class);
        }

        @Override
        public int encodedSize(HotSpotsItem value) {
            // Sums each field's tagged size, with null fields counting 0. With only zoneDesc set
            // to "ab", the total is 1 key byte + 1 length byte + 2 bytes = 4, plus any
            // unknown-field bytes. This must agree byte for byte with encode.
            return ZoneItem.ADAPTER.encodedSizeWithTag(1, value.zoneItem) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.zoneDesc)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.memberNum) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.postNum)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.joinStatus) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.heatNum)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.rankStatus) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HotSpotsItem value) throws IOException {
            // Fields are written in tag order, and encodeWithTag skips null values. A new field
            // has to be added here, in encodedSize and in the decode switch together.
            ZoneItem.ADAPTER.encodeWithTag(writer, 1, value.zoneItem);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.zoneDesc);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.memberNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.postNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.joinStatus);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.heatNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.rankStatus);
            // Unknown fields kept from decoding go last, as raw bytes, so tags this class does not
            // know are passed through unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HotSpotsItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage below. nextTag returns
            // -1 once this message's bytes are used up, which ends the loop.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // If a tag appears twice, the setter replaces the earlier value, so the last
                // occurrence wins.
                switch (tag) {
                    case 1:
                        builder.setZoneItem(ZoneItem.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setZoneDesc(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setMemberNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setPostNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setJoinStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setHeatNum(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 7:
                        builder.setRankStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // For an unrecognised tag, the wire type is peeked first so the matching
                        // raw adapter can consume exactly that field's bytes. The value is stored
                        // on the builder so encode can write it back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Fields never seen in the input stay null in the built message, which is how the has
            // methods know they were absent.
            return builder.build();
        }

        @Override
        public HotSpotsItem redact(HotSpotsItem value) {
            // Works on a copy. The nested ZoneItem is redacted through its own adapter and unknown
            // fields are dropped. The scalar fields are kept as they are, since none of the
            // annotations here marks them redacted.
            Builder builder = value.newBuilder();
            if (builder.zoneItem != null) {
                builder.zoneItem = ZoneItem.ADAPTER.redact(builder.zoneItem);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging object with public fields; setters return this for chaining. build checks
     * nothing, so an all-null builder yields a valid empty message.
     */
    public static final class Builder extends Message.Builder<HotSpotsItem, Builder> {
        public Long heatNum;
        public Integer joinStatus;
        public Integer memberNum;
        public Integer postNum;
        public Integer rankStatus;
        public String zoneDesc;
        public ZoneItem zoneItem;

        public Builder setZoneItem(ZoneItem zoneItem) {
            this.zoneItem = zoneItem;
            return this;
        }

        public Builder setZoneDesc(String zoneDesc) {
            this.zoneDesc = zoneDesc;
            return this;
        }

        public Builder setMemberNum(Integer memberNum) {
            this.memberNum = memberNum;
            return this;
        }

        public Builder setPostNum(Integer postNum) {
            this.postNum = postNum;
            return this;
        }

        public Builder setJoinStatus(Integer joinStatus) {
            this.joinStatus = joinStatus;
            return this;
        }

        public Builder setHeatNum(Long heatNum) {
            this.heatNum = heatNum;
            return this;
        }

        public Builder setRankStatus(Integer rankStatus) {
            this.rankStatus = rankStatus;
            return this;
        }

        @Override
        public HotSpotsItem build() {
            // buildUnknownFields gathers whatever was passed to addUnknownField or
            // addUnknownFields, so decoded extras end up on the instance.
            return new HotSpotsItem(this.zoneItem, this.zoneDesc, this.memberNum, this.postNum, this.joinStatus, this.heatNum, this.rankStatus, super.buildUnknownFields());
        }
    }

    /**
     * Convenience form for code that has no unknown fields to carry.
     */
    public HotSpotsItem(ZoneItem zoneItem, String zoneDesc, Integer memberNum, Integer postNum, Integer joinStatus, Long heatNum, Integer rankStatus) {
        this(zoneItem, zoneDesc, memberNum, postNum, joinStatus, heatNum, rankStatus, ByteString.EMPTY);
    }

    public HotSpotsItem(ZoneItem zoneItem, String zoneDesc, Integer memberNum, Integer postNum, Integer joinStatus, Long heatNum, Integer rankStatus, ByteString unknownFields) {
        // Message keeps the adapter and the unknown bytes; unknownFields() and encoding rely on
        // them.
        super(ADAPTER, unknownFields);
        this.zoneItem = zoneItem;
        this.zoneDesc = zoneDesc;
        this.memberNum = memberNum;
        this.postNum = postNum;
        this.joinStatus = joinStatus;
        this.heatNum = heatNum;
        this.rankStatus = rankStatus;
    }

    @Override
    public Builder newBuilder() {
        // Copies the field references into the builder, so the same ZoneItem object is shared
        // rather than rebuilt. Unknown fields are copied too, so editing and rebuilding keeps
        // them.
        Builder builder = new Builder();
        builder.zoneItem = this.zoneItem;
        builder.zoneDesc = this.zoneDesc;
        builder.memberNum = this.memberNum;
        builder.postNum = this.postNum;
        builder.joinStatus = this.joinStatus;
        builder.heatNum = this.heatNum;
        builder.rankStatus = this.rankStatus;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HotSpotsItem)) {
            return false;
        }
        HotSpotsItem o = (HotSpotsItem) other;
        // Unknown fields are compared first. Two items with identical known fields but different
        // unknown bytes are therefore not equal. Internal.equals treats two nulls as equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.zoneItem, o.zoneItem) && Internal.equals(this.zoneDesc, o.zoneDesc) && Internal.equals(this.memberNum, o.memberNum) && Internal.equals(this.postNum, o.postNum) && Internal.equals(this.joinStatus, o.joinStatus) && Internal.equals(this.heatNum, o.heatNum) && Internal.equals(this.rankStatus, o.rankStatus);
    }

    @Override
    public int hashCode() {
        // The result is cached in Message's hashCode field, and 0 means not yet computed. A
        // message whose real hash is 0 is recomputed on each call. Caching is sound because every
        // field is final.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Starts from the unknown-field hash, then repeatedly multiplies by 37 and adds the next
        // field's hash in tag order, with null adding 0. This keeps it consistent with equals.
        hashCode = (((((((((((((unknownFields().hashCode() * 37) + (this.zoneItem != null ? this.zoneItem.hashCode() : 0)) * 37) + (this.zoneDesc != null ? this.zoneDesc.hashCode() : 0)) * 37) + (this.memberNum != null ? this.memberNum.hashCode() : 0)) * 37) + (this.postNum != null ? this.postNum.hashCode() : 0)) * 37) + (this.joinStatus != null ? this.joinStatus.hashCode() : 0)) * 37) + (this.heatNum != null ? this.heatNum.hashCode() : 0)) * 37) + (this.rankStatus != null ? this.rankStatus.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", ". With only memberNum=5 this gives ",
        // memberNum=5", which the final replace turns into "HotSpotsItem{memberNum=5}".
        StringBuilder builder = new StringBuilder();
        if (this.zoneItem != null) {
            builder.append(", zoneItem=");
            builder.append(this.zoneItem);
        }
        if (this.zoneDesc != null) {
            builder.append(", zoneDesc=");
            builder.append(this.zoneDesc);
        }
        if (this.memberNum != null) {
            builder.append(", memberNum=");
            builder.append(this.memberNum);
        }
        if (this.postNum != null) {
            builder.append(", postNum=");
            builder.append(this.postNum);
        }
        if (this.joinStatus != null) {
            builder.append(", joinStatus=");
            builder.append(this.joinStatus);
        }
        if (this.heatNum != null) {
            builder.append(", heatNum=");
            builder.append(this.heatNum);
        }
        if (this.rankStatus != null) {
            builder.append(", rankStatus=");
            builder.append(this.rankStatus);
        }
        // Swaps the first ", " for the class prefix. With no fields set, the builder is empty and
        // replace clamps its end to length 0, giving "HotSpotsItem{}".
        return builder.replace(0, 2, "HotSpotsItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a well-formed message.
     */
    public static final HotSpotsItem parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public ZoneItem getZoneItem() {
        // Never returns null, but when the field is absent it builds a new ZoneItem on every call,
        // so two calls do not return the same object.
        if (this.zoneItem == null) {
            return new ZoneItem.Builder().build();
        }
        return this.zoneItem;
    }

    public String getZoneDesc() {
        // Returns "" for an absent description, so callers cannot tell absent from empty without
        // hasZoneDesc.
        return this.zoneDesc == null ? "" : this.zoneDesc;
    }

    public Integer getMemberNum() {
        // An absent count reads as 0, the same as an explicit 0; use hasMemberNum to tell them
        // apart. The other counter getters below work the same way.
        return this.memberNum == null ? DEFAULT_MEMBERNUM : this.memberNum;
    }

    public Integer getPostNum() {
        return this.postNum == null ? DEFAULT_POSTNUM : this.postNum;
    }

    public Integer getJoinStatus() {
        return this.joinStatus == null ? DEFAULT_JOINSTATUS : this.joinStatus;
    }

    public Long getHeatNum() {
        return this.heatNum == null ? DEFAULT_HEATNUM : this.heatNum;
    }

    public Integer getRankStatus() {
        return this.rankStatus == null ? DEFAULT_RANKSTATUS : this.rankStatus;
    }

    /**
     * True only when the field was set or present on the wire, independent of what the getter
     * would return.
     */
    public boolean hasZoneItem() {
        return this.zoneItem != null;
    }

    public boolean hasZoneDesc() {
        return this.zoneDesc != null;
    }

    public boolean hasMemberNum() {
        return this.memberNum != null;
    }

    public boolean hasPostNum() {
        return this.postNum != null;
    }

    public boolean hasJoinStatus() {
        return this.joinStatus != null;
    }

    public boolean hasHeatNum() {
        return this.heatNum != null;
    }

    public boolean hasRankStatus() {
        return this.rankStatus != null;
    }
}
