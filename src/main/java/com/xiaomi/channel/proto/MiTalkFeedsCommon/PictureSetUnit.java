/*
 * PictureSetUnit is an immutable Wire protobuf message for a set of PictureData entries plus
 * scalar fields, a cover picture and a FeedSubStat, with the nested ProtoAdapter doing the
 * encoding and decoding. Decoding fills a Builder field by field and then calls build(), which
 * passes everything to the full constructor. newBuilder() goes the other way, copying a message
 * back into a mutable Builder, which is what redact() starts from. Wire tags that this class does
 * not know are kept as raw bytes in unknownFields, written back on encode, and counted by equals
 * and hashCode. The get* methods turn null fields into defaults, and the has* methods report
 * presence.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PictureSetUnit extends Message<PictureSetUnit, PictureSetUnit.Builder> {
    /**
     * Shared adapter used by toByteArray, parseFrom and the base Message class; other messages
     * also find it by name through the WireField annotations.
     */
    public static final ProtoAdapter<PictureSetUnit> ADAPTER = new ProtoAdapter_PictureSetUnit();
    /**
     * The DEFAULT_* constants are never written to the wire; they are only what the get* accessors
     * return when a field is null.
     */
    public static final String DEFAULT_CLIENT_ID = "";
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_REMARK = "";
    public static final String DEFAULT_TITLE = "";
    public static final Boolean DEFAULT_ISNEEDPAY = Boolean.valueOf(false);
    public static final Boolean DEFAULT_ISOWNED = Boolean.valueOf(false);
    public static final Integer DEFAULT_PAYNUM = Integer.valueOf(0);
    public static final Integer DEFAULT_RATE = Integer.valueOf(0);
    public static final Integer DEFAULT_SOURCE = Integer.valueOf(0);
    public static final Integer DEFAULT_TOTAL_PAGES = Integer.valueOf(0);
    public static final Long DEFAULT_UPDATETIME = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String client_id;

    @WireField(tag = 6, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData#ADAPTER")
    public final PictureData cover;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isNeedPay;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isOwned;

    /**
     * UINT32 values live in a signed Integer, so a wire value of 4294967295 reads back as -1; the
     * same applies to rate, source and total_pages.
     */
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer payNum;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String remark;

    @WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer rate;

    @WireField(tag = 12, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedSubStat#ADAPTER")
    public final FeedSubStat sub_stat;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer source;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    @WireField(tag = 14, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer total_pages;

    /**
     * UINT64 in a signed Long, so values above Long.MAX_VALUE come back negative.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long updateTime;

    /**
     * Repeated field with tag 1; the constructor makes it a non-null immutable list, so an empty
     * list stands for "no pictures".
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PictureData> data;

    private static final class ProtoAdapter_PictureSetUnit extends ProtoAdapter<PictureSetUnit> {
        public ProtoAdapter_PictureSetUnit() {
            // LENGTH_DELIMITED because a nested message is written as a length prefix followed by
            // its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, PictureSetUnit.class);
        }

        @Override
        public int encodedSize(PictureSetUnit value) {
            // Must add up exactly the bytes encode() writes, field for field plus the raw unknown
            // bytes. Wire sets the length prefix from this size when the message is nested, so a
            // mismatch corrupts the surrounding stream. Null fields add 0 here, just as
            // encodeWithTag writes nothing for them.
            return PictureData.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.id) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.title) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.source) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.updateTime) + PictureData.ADAPTER.encodedSizeWithTag(6, value.cover) + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.isNeedPay) + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.isOwned) + ProtoAdapter.UINT32.encodedSizeWithTag(9, value.payNum) + ProtoAdapter.STRING.encodedSizeWithTag(10, value.remark) + ProtoAdapter.UINT32.encodedSizeWithTag(11, value.rate) + FeedSubStat.ADAPTER.encodedSizeWithTag(12, value.sub_stat) + ProtoAdapter.STRING.encodedSizeWithTag(13, value.client_id) + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.total_pages) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, PictureSetUnit value) throws IOException {
            // Fields are written in ascending tag order, and each element of data gets its own
            // tag-1 entry.
            PictureData.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.title);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.source);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.updateTime);
            PictureData.ADAPTER.encodeWithTag(writer, 6, value.cover);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.isNeedPay);
            ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.isOwned);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.payNum);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.remark);
            ProtoAdapter.UINT32.encodeWithTag(writer, 11, value.rate);
            FeedSubStat.ADAPTER.encodeWithTag(writer, 12, value.sub_stat);
            ProtoAdapter.STRING.encodeWithTag(writer, 13, value.client_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.total_pages);
            // Unknown fields kept from decoding go out last, unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public PictureSetUnit decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message's bytes end, so nextTag() reports -1 at that
            // boundary instead of reading into the parent message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means every byte of this message is consumed; endMessage checks the boundary
                // before the Builder is turned into a message.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // Each tag-1 entry appends one element, so list order follows wire order.
                        builder.data.add(PictureData.ADAPTER.decode(reader));
                        break;
                    case 2:
                        // Scalar setters overwrite, so if a tag appears more than once the last
                        // value wins.
                        builder.setId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setSource(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setCover(PictureData.ADAPTER.decode(reader));
                        break;
                    case 7:
                        builder.setIsNeedPay(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 8:
                        builder.setIsOwned(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 9:
                        builder.setPayNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 10:
                        builder.setRemark(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 11:
                        builder.setRate(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 12:
                        builder.setSubStat(FeedSubStat.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.setClientId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 14:
                        builder.setTotalPages(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unknown tags are kept so they survive re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public PictureSetUnit redact(PictureSetUnit value) {
            // Redaction works on a copy made by newBuilder(), so the input message is left
            // unchanged.
            Builder builder = value.newBuilder();
            // Replaces each list element with its redacted form; null-checks are only needed for
            // the single nested messages below.
            Internal.redactElements(builder.data, PictureData.ADAPTER);
            if (builder.cover != null) {
                builder.cover = PictureData.ADAPTER.redact(builder.cover);
            }
            if (builder.sub_stat != null) {
                builder.sub_stat = FeedSubStat.ADAPTER.redact(builder.sub_stat);
            }
            // Unknown bytes are dropped because their content cannot be checked for fields that
            // would need redacting.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area with public fields; decode() and newBuilder() write those fields
     * directly rather than through the setters.
     */
    public static final class Builder extends Message.Builder<PictureSetUnit, Builder> {
        public String client_id;
        public PictureData cover;
        public String id;
        public Boolean isNeedPay;
        public Boolean isOwned;
        public Integer payNum;
        public Integer rate;
        public String remark;
        public Integer source;
        public FeedSubStat sub_stat;
        public String title;
        public Integer total_pages;
        public Long updateTime;
        /**
         * Starts as an empty mutable list, so add and addAll work without any setup; build()
         * copies it, so the Builder can be changed further without affecting messages already
         * built.
         */
        public List<PictureData> data = Internal.newMutableList();

        /**
         * This appends to the current list. A null element makes the call throw.
         */
        public Builder addAllData(List<PictureData> data) {
            Internal.checkElementsNotNull(data);
            this.data.addAll(data);
            return this;
        }

        /**
         * Like every setter here, this accepts null, which leaves the field absent, so it is not
         * encoded and its has* method returns false.
         */
        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSource(Integer source) {
            this.source = source;
            return this;
        }

        public Builder setUpdateTime(Long updateTime) {
            this.updateTime = updateTime;
            return this;
        }

        public Builder setCover(PictureData cover) {
            this.cover = cover;
            return this;
        }

        public Builder setIsNeedPay(Boolean isNeedPay) {
            this.isNeedPay = isNeedPay;
            return this;
        }

        public Builder setIsOwned(Boolean isOwned) {
            this.isOwned = isOwned;
            return this;
        }

        public Builder setPayNum(Integer payNum) {
            this.payNum = payNum;
            return this;
        }

        public Builder setRemark(String remark) {
            this.remark = remark;
            return this;
        }

        public Builder setRate(Integer rate) {
            this.rate = rate;
            return this;
        }

        public Builder setSubStat(FeedSubStat sub_stat) {
            this.sub_stat = sub_stat;
            return this;
        }

        public Builder setClientId(String client_id) {
            this.client_id = client_id;
            return this;
        }

        public Builder setTotalPages(Integer total_pages) {
            this.total_pages = total_pages;
            return this;
        }

        @Override
        public PictureSetUnit build() {
            // Hands every field to the full constructor in the constructor's parameter order,
            // together with the unknown bytes gathered by addUnknownField.
            return new PictureSetUnit(this.data, this.id, this.title, this.source, this.updateTime, this.cover, this.isNeedPay, this.isOwned, this.payNum, this.remark, this.rate, this.sub_stat, this.client_id, this.total_pages, super.buildUnknownFields());
        }
    }

    public PictureSetUnit(List<PictureData> list, String id, String title, Integer source, Long updateTime, PictureData cover, Boolean isNeedPay, Boolean isOwned, Integer payNum, String remark, Integer rate, FeedSubStat sub_stat, String client_id, Integer total_pages) {
        // Convenience constructor for code that builds a message directly; it has no unknown
        // fields.
        this(list, id, title, source, updateTime, cover, isNeedPay, isOwned, payNum, remark, rate, sub_stat, client_id, total_pages, ByteString.EMPTY);
    }

    public PictureSetUnit(List<PictureData> list, String id, String title, Integer source, Long updateTime, PictureData cover, Boolean isNeedPay, Boolean isOwned, Integer payNum, String remark, Integer rate, FeedSubStat sub_stat, String client_id, Integer total_pages, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Throws if list is null or holds a null element. Otherwise it stores an immutable copy,
        // so later changes to the caller's list do not reach this message.
        this.data = Internal.immutableCopyOf("data", list);
        this.id = id;
        this.title = title;
        this.source = source;
        this.updateTime = updateTime;
        this.cover = cover;
        this.isNeedPay = isNeedPay;
        this.isOwned = isOwned;
        this.payNum = payNum;
        this.remark = remark;
        this.rate = rate;
        this.sub_stat = sub_stat;
        this.client_id = client_id;
        this.total_pages = total_pages;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // A mutable copy, so editing the Builder's list cannot change this immutable message.
        builder.data = Internal.copyOf("data", this.data);
        builder.id = this.id;
        builder.title = this.title;
        builder.source = this.source;
        builder.updateTime = this.updateTime;
        builder.cover = this.cover;
        builder.isNeedPay = this.isNeedPay;
        builder.isOwned = this.isOwned;
        builder.payNum = this.payNum;
        builder.remark = this.remark;
        builder.rate = this.rate;
        builder.sub_stat = this.sub_stat;
        builder.client_id = this.client_id;
        builder.total_pages = this.total_pages;
        // Carries the unknown bytes over, so a rebuilt message still re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PictureSetUnit)) {
            return false;
        }
        PictureSetUnit o = (PictureSetUnit) other;
        // Two messages with the same known fields are still unequal if their unknown bytes differ;
        // the other fields are compared null-safely.
        if (unknownFields().equals(o.unknownFields()) && this.data.equals(o.data) && Internal.equals(this.id, o.id) && Internal.equals(this.title, o.title) && Internal.equals(this.source, o.source) && Internal.equals(this.updateTime, o.updateTime) && Internal.equals(this.cover, o.cover) && Internal.equals(this.isNeedPay, o.isNeedPay) && Internal.equals(this.isOwned, o.isOwned) && Internal.equals(this.payNum, o.payNum) && Internal.equals(this.remark, o.remark) && Internal.equals(this.rate, o.rate) && Internal.equals(this.sub_stat, o.sub_stat) && Internal.equals(this.client_id, o.client_id) && Internal.equals(this.total_pages, o.total_pages)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the base class field; 0 means "not yet computed", so a message whose hash
        // really is 0 is recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds the hashes in as result = result * 37 + fieldHash, starting from the unknown-field
        // hash, with 0 for null. For example, with only id set, the id's hash is added once and
        // then multiplied by 37 once for each of the eleven fields that follow it.
        result = (((((((((((((((((((((((((((unknownFields().hashCode() * 37) + this.data.hashCode()) * 37) + (this.id != null ? this.id.hashCode() : 0)) * 37) + (this.title != null ? this.title.hashCode() : 0)) * 37) + (this.source != null ? this.source.hashCode() : 0)) * 37) + (this.updateTime != null ? this.updateTime.hashCode() : 0)) * 37) + (this.cover != null ? this.cover.hashCode() : 0)) * 37) + (this.isNeedPay != null ? this.isNeedPay.hashCode() : 0)) * 37) + (this.isOwned != null ? this.isOwned.hashCode() : 0)) * 37) + (this.payNum != null ? this.payNum.hashCode() : 0)) * 37) + (this.remark != null ? this.remark.hashCode() : 0)) * 37) + (this.rate != null ? this.rate.hashCode() : 0)) * 37) + (this.sub_stat != null ? this.sub_stat.hashCode() : 0)) * 37) + (this.client_id != null ? this.client_id.hashCode() : 0)) * 37) + (this.total_pages != null ? this.total_pages.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-empty or non-null fields are printed, each with a leading ", ".
        if (!this.data.isEmpty()) {
            builder.append(", data=");
            builder.append(this.data);
        }
        if (this.id != null) {
            builder.append(", id=");
            builder.append(this.id);
        }
        if (this.title != null) {
            builder.append(", title=");
            builder.append(this.title);
        }
        if (this.source != null) {
            builder.append(", source=");
            builder.append(this.source);
        }
        if (this.updateTime != null) {
            builder.append(", updateTime=");
            builder.append(this.updateTime);
        }
        if (this.cover != null) {
            builder.append(", cover=");
            builder.append(this.cover);
        }
        if (this.isNeedPay != null) {
            builder.append(", isNeedPay=");
            builder.append(this.isNeedPay);
        }
        if (this.isOwned != null) {
            builder.append(", isOwned=");
            builder.append(this.isOwned);
        }
        if (this.payNum != null) {
            builder.append(", payNum=");
            builder.append(this.payNum);
        }
        if (this.remark != null) {
            builder.append(", remark=");
            builder.append(this.remark);
        }
        if (this.rate != null) {
            builder.append(", rate=");
            builder.append(this.rate);
        }
        if (this.sub_stat != null) {
            builder.append(", sub_stat=");
            builder.append(this.sub_stat);
        }
        if (this.client_id != null) {
            builder.append(", client_id=");
            builder.append(this.client_id);
        }
        if (this.total_pages != null) {
            builder.append(", total_pages=");
            builder.append(this.total_pages);
        }
        // Overwrites the first leading ", " with the class name; with no fields set, the
        // StringBuilder is empty and the result is "PictureSetUnit{}".
        return builder.replace(0, 2, "PictureSetUnit{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serialized bytes with no outer length prefix, the same format parseFrom reads back.
        return ADAPTER.encode(this);
    }

    public static final PictureSetUnit parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed or truncated input.
        return ADAPTER.decode(data);
    }

    /**
     * The null branch cannot be reached after construction, so this returns the immutable list
     * itself; callers cannot add to it.
     */
    public List<PictureData> getDataList() {
        if (this.data == null) {
            return new ArrayList<>();
        }
        return this.data;
    }

    public String getId() {
        // Absent strings read as "", so use hasId() when absent and empty must be told apart; the
        // same holds for title, remark and client_id.
        if (this.id == null) {
            return "";
        }
        return this.id;
    }

    public String getTitle() {
        if (this.title == null) {
            return "";
        }
        return this.title;
    }

    public Integer getSource() {
        // An absent number reads as 0, so an absent value looks the same as an explicit 0 unless
        // hasSource() is checked.
        if (this.source == null) {
            return DEFAULT_SOURCE;
        }
        return this.source;
    }

    public Long getUpdateTime() {
        if (this.updateTime == null) {
            return DEFAULT_UPDATETIME;
        }
        return this.updateTime;
    }

    public PictureData getCover() {
        if (this.cover == null) {
            // Builds a new empty PictureData on every call when the cover is absent, so two calls
            // do not return the same instance.
            return new com.xiaomi.channel.proto.MiTalkFeedsCommon.PictureData.Builder().build();
        }
        return this.cover;
    }

    public Boolean getIsNeedPay() {
        if (this.isNeedPay == null) {
            return DEFAULT_ISNEEDPAY;
        }
        return this.isNeedPay;
    }

    public Boolean getIsOwned() {
        if (this.isOwned == null) {
            return DEFAULT_ISOWNED;
        }
        return this.isOwned;
    }

    public Integer getPayNum() {
        if (this.payNum == null) {
            return DEFAULT_PAYNUM;
        }
        return this.payNum;
    }

    public String getRemark() {
        if (this.remark == null) {
            return "";
        }
        return this.remark;
    }

    public Integer getRate() {
        if (this.rate == null) {
            return DEFAULT_RATE;
        }
        return this.rate;
    }

    public FeedSubStat getSubStat() {
        if (this.sub_stat == null) {
            // Same pattern as getCover: a new empty FeedSubStat on each call when sub_stat is
            // absent.
            return new com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedSubStat.Builder().build();
        }
        return this.sub_stat;
    }

    public String getClientId() {
        if (this.client_id == null) {
            return "";
        }
        return this.client_id;
    }

    public Integer getTotalPages() {
        if (this.total_pages == null) {
            return DEFAULT_TOTAL_PAGES;
        }
        return this.total_pages;
    }

    /**
     * data is non-null after construction, so this returns true even for an empty list; test
     * isEmpty() to find out whether any picture was decoded.
     */
    public boolean hasDataList() {
        return this.data != null;
    }

    /**
     * The has* methods report presence as non-null; a field set to its default value, such as ""
     * or 0, still counts as present.
     */
    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasSource() {
        return this.source != null;
    }

    public boolean hasUpdateTime() {
        return this.updateTime != null;
    }

    public boolean hasCover() {
        return this.cover != null;
    }

    public boolean hasIsNeedPay() {
        return this.isNeedPay != null;
    }

    public boolean hasIsOwned() {
        return this.isOwned != null;
    }

    public boolean hasPayNum() {
        return this.payNum != null;
    }

    public boolean hasRemark() {
        return this.remark != null;
    }

    public boolean hasRate() {
        return this.rate != null;
    }

    public boolean hasSubStat() {
        return this.sub_stat != null;
    }

    public boolean hasClientId() {
        return this.client_id != null;
    }

    public boolean hasTotalPages() {
        return this.total_pages != null;
    }
}
