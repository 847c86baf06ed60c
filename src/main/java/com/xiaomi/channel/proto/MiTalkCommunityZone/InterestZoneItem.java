/*
 * Immutable Wire protobuf message for an interest-zone entry. It carries tags 1 to 5 with the same
 * names and types as HotSpotsItem (nested ZoneItem, description, member, post and join-status
 * counts), but has no heat or rank fields. Bytes go in through parseFrom or the adapter's decode,
 * which fills a Builder and calls build, and come out through toByteArray or encode. Null fields
 * mean absent; they are skipped when writing and replaced by defaults in the getters. Unrecognised
 * tags are held as unknown fields and written back, so data from a peer with more fields
 * round-trips intact.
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

public final class InterestZoneItem extends Message<InterestZoneItem, InterestZoneItem.Builder> {
    /**
     * The constructor passes this same instance to Message, so serialisation of every instance
     * routes through it.
     */
    public static final ProtoAdapter<InterestZoneItem> ADAPTER = new ProtoAdapter_InterestZoneItem();
    /**
     * Returned by the getters when a field is null; absent fields are still omitted on the wire,
     * not written as 0.
     */
    public static final Integer DEFAULT_JOINSTATUS = 0;
    public static final Integer DEFAULT_MEMBERNUM = 0;
    public static final Integer DEFAULT_POSTNUM = 0;
    public static final String DEFAULT_ZONEDESC = "";
    private static final long serialVersionUID = 0;
    /**
     * uint32 is stored as a signed Integer, so wire values from 2147483648 up appear negative, and
     * writing a negative Integer produces a large unsigned number. Tag numbers must agree with
     * encode, encodedSize and decode.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer joinStatus;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer memberNum;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer postNum;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String zoneDesc;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.ZoneItem#ADAPTER")
    public final ZoneItem zoneItem;

    private static final class ProtoAdapter_InterestZoneItem extends ProtoAdapter<InterestZoneItem> {

        public ProtoAdapter_InterestZoneItem() {
            // Nested occurrences of this message are written length-prefixed, which this encoding
            // declares.
            super(FieldEncoding.LENGTH_DELIMITED, InterestZoneItem.class);
        }

        @Override
        public int encodedSize(InterestZoneItem value) {
            // Null fields add nothing. With only joinStatus=1 set, the size is 1 key byte + 1
            // varint byte = 2, plus the unknown-field length. Must match what encode writes.
            return ZoneItem.ADAPTER.encodedSizeWithTag(1, value.zoneItem) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.zoneDesc)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.memberNum) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.postNum)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.joinStatus) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, InterestZoneItem value) throws IOException {
            // Writes in tag order, with encodeWithTag skipping nulls. Keep this, encodedSize and
            // the decode switch in step when adding a field.
            ZoneItem.ADAPTER.encodeWithTag(writer, 1, value.zoneItem);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.zoneDesc);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.memberNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.postNum);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.joinStatus);
            // Written last so unknown fields captured during decode reach the output untouched.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public InterestZoneItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must be paired with the same token. nextTag yields -1 at
            // the end of this message, which is the loop's only exit.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A tag seen more than once overwrites the builder field, keeping the last value
                // read.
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
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type,
                        // consuming exactly their bytes, and kept on the builder for re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public InterestZoneItem redact(InterestZoneItem value) {
            // Starts from a copy, redacts only the nested ZoneItem and removes unknown fields. The
            // counts and description pass through, since no field is annotated as redacted.
            Builder builder = value.newBuilder();
            if (builder.zoneItem != null) {
                builder.zoneItem = ZoneItem.ADAPTER.redact(builder.zoneItem);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public mutable fields plus chaining setters. Nothing is validated, so leaving every field
     * null produces an empty message.
     */
    public static final class Builder extends Message.Builder<InterestZoneItem, Builder> {
        public Integer joinStatus;
        public Integer memberNum;
        public Integer postNum;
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

        @Override
        public InterestZoneItem build() {
            // Unknown fields accumulated on the builder become the instance's unknownFields.
            return new InterestZoneItem(this.zoneItem, this.zoneDesc, this.memberNum, this.postNum, this.joinStatus, super.buildUnknownFields());
        }
    }

    /**
     * For callers with no unknown fields; passes ByteString.EMPTY.
     */
    public InterestZoneItem(ZoneItem zoneItem, String zoneDesc, Integer memberNum, Integer postNum, Integer joinStatus) {
        this(zoneItem, zoneDesc, memberNum, postNum, joinStatus, ByteString.EMPTY);
    }

    public InterestZoneItem(ZoneItem zoneItem, String zoneDesc, Integer memberNum, Integer postNum, Integer joinStatus, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zoneItem = zoneItem;
        this.zoneDesc = zoneDesc;
        this.memberNum = memberNum;
        this.postNum = postNum;
        this.joinStatus = joinStatus;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zoneItem = this.zoneItem;
        builder.zoneDesc = this.zoneDesc;
        builder.memberNum = this.memberNum;
        builder.postNum = this.postNum;
        builder.joinStatus = this.joinStatus;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof InterestZoneItem)) {
            return false;
        }
        InterestZoneItem o = (InterestZoneItem) other;
        // Differing unknown bytes alone make two items unequal. Null fields match only null.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.zoneItem, o.zoneItem) && Internal.equals(this.zoneDesc, o.zoneDesc) && Internal.equals(this.memberNum, o.memberNum) && Internal.equals(this.postNum, o.postNum) && Internal.equals(this.joinStatus, o.joinStatus);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, with 0 as the not-yet-computed marker. A genuine
        // hash of 0 is just recomputed each time.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        // Folds the unknown-field hash and each field's hash in tag order using multiplier 37,
        // with nulls contributing 0.
        hashCode = (((((((((unknownFields().hashCode() * 37) + (this.zoneItem != null ? this.zoneItem.hashCode() : 0)) * 37) + (this.zoneDesc != null ? this.zoneDesc.hashCode() : 0)) * 37) + (this.memberNum != null ? this.memberNum.hashCode() : 0)) * 37) + (this.postNum != null ? this.postNum.hashCode() : 0)) * 37) + (this.joinStatus != null ? this.joinStatus.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Only present fields are listed, each behind ", ". For example, zoneDesc="x" and
        // postNum=2 give "InterestZoneItem{zoneDesc=x, postNum=2}" once the leading ", " is
        // replaced.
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
        // With nothing set, the buffer is empty, replace clamps to length 0, and the result is
        // "InterestZoneItem{}".
        return builder.replace(0, 2, "InterestZoneItem{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final InterestZoneItem parseFrom(byte[] data) throws IOException {
        // Throws IOException for malformed input.
        return ADAPTER.decode(data);
    }

    public ZoneItem getZoneItem() {
        // Never null; when absent, a new ZoneItem is built on each call, so results should not be
        // compared by identity.
        if (this.zoneItem == null) {
            return new ZoneItem.Builder().build();
        }
        return this.zoneItem;
    }

    public String getZoneDesc() {
        // Absent and empty descriptions both read as "".
        return this.zoneDesc == null ? "" : this.zoneDesc;
    }

    public Integer getMemberNum() {
        // Absent counts read as 0, like the two getters below; only hasMemberNum separates absent
        // from an explicit 0.
        return this.memberNum == null ? DEFAULT_MEMBERNUM : this.memberNum;
    }

    public Integer getPostNum() {
        return this.postNum == null ? DEFAULT_POSTNUM : this.postNum;
    }

    public Integer getJoinStatus() {
        return this.joinStatus == null ? DEFAULT_JOINSTATUS : this.joinStatus;
    }

    public boolean hasZoneItem() {
        // Reports presence only, whatever getZoneItem would substitute.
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
}
