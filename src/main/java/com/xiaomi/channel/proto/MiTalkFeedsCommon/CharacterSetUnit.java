/*
 * Holds a repeated list of MixedData at tag 1, ten scalar fields, and a nested FeedSubStat at tag
 * 11 as an immutable Wire protobuf message. Builder gathers values, and build() passes its list
 * through Internal.immutableCopyOf; newBuilder() copies the list back into a mutable one, so edits
 * on the builder do not reach the original message. The nested adapter sizes and encodes fields in
 * tag order, followed by unknown bytes. It decodes by feeding each tag into a Builder and redacts
 * by delegating to the MixedData and FeedSubStat adapters. Getters replace null with defaults or
 * empty values, and the has methods report whether a reference is set.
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

public final class CharacterSetUnit extends Message<CharacterSetUnit, CharacterSetUnit.Builder> {
    private static final long serialVersionUID = 0L;
    /**
     * Single adapter used by toByteArray and parseFrom; the constructor hands it to Message, so
     * every instance encodes and hashes through this schema.
     */
    public static final ProtoAdapter<CharacterSetUnit> ADAPTER = new ProtoAdapter_CharacterSetUnit();

    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_TITLE = "";
    public static final Integer DEFAULT_SOURCE = 0;
    public static final Long DEFAULT_UPDATETIME = 0L;
    public static final Boolean DEFAULT_ISNEEDPAY = false;
    public static final Boolean DEFAULT_ISOWNED = false;
    public static final Integer DEFAULT_PAYNUM = 0;
    public static final String DEFAULT_REMARK = "";
    public static final String DEFAULT_CLIENT_ID = "";

    /**
     * Repeated message field: each tag-1 record in the input becomes one element in input order,
     * and an empty list writes nothing.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.MixedData#ADAPTER", label = WireField.Label.REPEATED)
    public final List<MixedData> data;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    /**
     * UINT32 in a Java Integer: wire values above 2147483647 read back as negative numbers; the
     * same holds for payNum.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer source;

    /**
     * UINT64 in a Java Long: wire values above Long.MAX_VALUE read back as negative numbers.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long updateTime;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isNeedPay;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isOwned;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer payNum;

    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String remark;

    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String client_id;

    /**
     * Nested message encoded as a length-prefixed tag-11 field by FeedSubStat's own adapter; null
     * means absent.
     */
    @WireField(tag = 11, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedSubStat#ADAPTER")
    public final FeedSubStat sub_stat;

    public CharacterSetUnit(List<MixedData> data, String id, String title, Integer source, Long updateTime, Boolean isNeedPay, Boolean isOwned, Integer payNum, String remark, String client_id, FeedSubStat sub_stat) {
        this(data, id, title, source, updateTime, isNeedPay, isOwned, payNum, remark, client_id, sub_stat, ByteString.EMPTY);
    }

    public CharacterSetUnit(List<MixedData> data, String id, String title, Integer source, Long updateTime, Boolean isNeedPay, Boolean isOwned, Integer payNum, String remark, String client_id, FeedSubStat sub_stat, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        // Internal.immutableCopyOf gives the message an unmodifiable list of its own, so later
        // edits to the builder's list do not change this message.
        this.data = Internal.immutableCopyOf("data", data);
        this.id = id;
        this.title = title;
        this.source = source;
        this.updateTime = updateTime;
        this.isNeedPay = isNeedPay;
        this.isOwned = isOwned;
        this.payNum = payNum;
        this.remark = remark;
        this.client_id = client_id;
        this.sub_stat = sub_stat;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Internal.copyOf gives the builder a mutable copy, so adding to or redacting builder.data
        // leaves this message's list unchanged; redact depends on this.
        builder.data = Internal.copyOf("data", data);
        builder.id = id;
        builder.title = title;
        builder.source = source;
        builder.updateTime = updateTime;
        builder.isNeedPay = isNeedPay;
        builder.isOwned = isOwned;
        builder.payNum = payNum;
        builder.remark = remark;
        builder.client_id = client_id;
        builder.sub_stat = sub_stat;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CharacterSetUnit)) return false;
        CharacterSetUnit o = (CharacterSetUnit) other;
        // The data lists are compared element by element in order, so the same MixedData values in
        // a different order make the messages unequal.
        return unknownFields().equals(o.unknownFields())
                && data.equals(o.data)
                && Internal.equals(id, o.id)
                && Internal.equals(title, o.title)
                && Internal.equals(source, o.source)
                && Internal.equals(updateTime, o.updateTime)
                && Internal.equals(isNeedPay, o.isNeedPay)
                && Internal.equals(isOwned, o.isOwned)
                && Internal.equals(payNum, o.payNum)
                && Internal.equals(remark, o.remark)
                && Internal.equals(client_id, o.client_id)
                && Internal.equals(sub_stat, o.sub_stat);
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field with 0 meaning not yet computed, so a result of 0
        // is recomputed each call; the list's own hash is folded in first, then each field as
        // result * 37 plus its hash, with null adding 0.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + data.hashCode();
            result = result * 37 + (id != null ? id.hashCode() : 0);
            result = result * 37 + (title != null ? title.hashCode() : 0);
            result = result * 37 + (source != null ? source.hashCode() : 0);
            result = result * 37 + (updateTime != null ? updateTime.hashCode() : 0);
            result = result * 37 + (isNeedPay != null ? isNeedPay.hashCode() : 0);
            result = result * 37 + (isOwned != null ? isOwned.hashCode() : 0);
            result = result * 37 + (payNum != null ? payNum.hashCode() : 0);
            result = result * 37 + (remark != null ? remark.hashCode() : 0);
            result = result * 37 + (client_id != null ? client_id.hashCode() : 0);
            result = result * 37 + (sub_stat != null ? sub_stat.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The list is left out when empty rather than when null; with only id "a" set the buffer
        // ", id=a" becomes "CharacterSetUnit{id=a}", and with nothing set the output is
        // "CharacterSetUnit{}".
        if (!data.isEmpty()) builder.append(", data=").append(data);
        if (id != null) builder.append(", id=").append(id);
        if (title != null) builder.append(", title=").append(title);
        if (source != null) builder.append(", source=").append(source);
        if (updateTime != null) builder.append(", updateTime=").append(updateTime);
        if (isNeedPay != null) builder.append(", isNeedPay=").append(isNeedPay);
        if (isOwned != null) builder.append(", isOwned=").append(isOwned);
        if (payNum != null) builder.append(", payNum=").append(payNum);
        if (remark != null) builder.append(", remark=").append(remark);
        if (client_id != null) builder.append(", client_id=").append(client_id);
        if (sub_stat != null) builder.append(", sub_stat=").append(sub_stat);
        return builder.replace(0, 2, "CharacterSetUnit{").append('}').toString();
    }

    /**
     * <p>Construct a byte array from this message instance.</p>
     */
    public byte[] toByteArray() {
        return CharacterSetUnit.ADAPTER.encode(this);
    }

    /**
     * <p>Construct a message instance from byte array.</p>
     */
    public static final CharacterSetUnit parseFrom(byte[] byteString) throws IOException {
        // Throws IOException on malformed bytes; tags outside 1 to 11 are kept as unknown fields.
        return CharacterSetUnit.ADAPTER.decode(byteString);
    }

    /**
     * Falls back to a new empty list only when data is null; otherwise it returns the message's
     * own list rather than a copy.
     */
    public List<MixedData> getDataList() {
        if (data == null) {
            return new ArrayList<>();
        } else {
            return data;
        }
    }

    public String getId() {
        if (id == null) {
            return DEFAULT_ID;
        } else {
            return id;
        }
    }

    public String getTitle() {
        if (title == null) {
            return DEFAULT_TITLE;
        } else {
            return title;
        }
    }

    public Integer getSource() {
        if (source == null) {
            return DEFAULT_SOURCE;
        } else {
            return source;
        }
    }

    public Long getUpdateTime() {
        if (updateTime == null) {
            return DEFAULT_UPDATETIME;
        } else {
            return updateTime;
        }
    }

    public Boolean getIsNeedPay() {
        if (isNeedPay == null) {
            return DEFAULT_ISNEEDPAY;
        } else {
            return isNeedPay;
        }
    }

    public Boolean getIsOwned() {
        if (isOwned == null) {
            return DEFAULT_ISOWNED;
        } else {
            return isOwned;
        }
    }

    public Integer getPayNum() {
        if (payNum == null) {
            return DEFAULT_PAYNUM;
        } else {
            return payNum;
        }
    }

    public String getRemark() {
        if (remark == null) {
            return DEFAULT_REMARK;
        } else {
            return remark;
        }
    }

    public String getClientId() {
        if (client_id == null) {
            return DEFAULT_CLIENT_ID;
        } else {
            return client_id;
        }
    }

    /**
     * When unset, builds a new empty FeedSubStat on every call, so separate calls return distinct
     * objects; hasSubStat tells an absent stat from one that was set.
     */
    public FeedSubStat getSubStat() {
        if (sub_stat == null) {
            return new FeedSubStat.Builder().build();
        } else {
            return sub_stat;
        }
    }

    /**
     * Checks only that the list reference is non-null, not whether it has elements; use
     * getDataList().isEmpty() to test for content.
     */
    public boolean hasDataList() {
        return data != null;
    }

    public boolean hasId() {
        return id != null;
    }

    public boolean hasTitle() {
        return title != null;
    }

    public boolean hasSource() {
        return source != null;
    }

    public boolean hasUpdateTime() {
        return updateTime != null;
    }

    public boolean hasIsNeedPay() {
        return isNeedPay != null;
    }

    public boolean hasIsOwned() {
        return isOwned != null;
    }

    public boolean hasPayNum() {
        return payNum != null;
    }

    public boolean hasRemark() {
        return remark != null;
    }

    public boolean hasClientId() {
        return client_id != null;
    }

    public boolean hasSubStat() {
        return sub_stat != null;
    }

    public static final class Builder extends Message.Builder<CharacterSetUnit, Builder> {
        /**
         * Public and mutable: decode appends to it directly, and callers may add to it or assign
         * another list before build().
         */
        public List<MixedData> data;

        public String id;

        public String title;

        public Integer source;

        public Long updateTime;

        public Boolean isNeedPay;

        public Boolean isOwned;

        public Integer payNum;

        public String remark;

        public String client_id;

        public FeedSubStat sub_stat;

        public Builder() {
            // Starts as an empty mutable list, so decode and addAllData can append without a null
            // check.
            this.data = Internal.newMutableList();
        }

        /**
         * Appends the given elements to the current list, which build copies. A null element is
         * rejected here.
         */
        public Builder addAllData(List<MixedData> data) {
            Internal.checkElementsNotNull(data);
            // Appends rather than replaces; to start over, clear or reassign the public data
            // field.
            this.data.addAll(data);
            return this;
        }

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

        public Builder setClientId(String client_id) {
            this.client_id = client_id;
            return this;
        }

        public Builder setSubStat(FeedSubStat sub_stat) {
            this.sub_stat = sub_stat;
            return this;
        }

        @Override
        public CharacterSetUnit build() {
            // Hands the current list to the constructor, which copies it, so the builder can keep
            // being changed after build() without affecting the built message.
            return new CharacterSetUnit(data, id, title, source, updateTime, isNeedPay, isOwned, payNum, remark, client_id, sub_stat, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CharacterSetUnit extends ProtoAdapter<CharacterSetUnit> {
        public ProtoAdapter_CharacterSetUnit() {
            // LENGTH_DELIMITED makes this message travel as a length-prefixed field when nested in
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, CharacterSetUnit.class);
        }

        @Override
        public int encodedSize(CharacterSetUnit value) {
            // Must equal the byte count encode writes, because an enclosing message uses it as the
            // length prefix; the repeated adapter sums one tagged, length-prefixed record per
            // element, and null scalars and sub_stat add 0.
            return MixedData.ADAPTER.asRepeated().encodedSizeWithTag(1, value.data)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.title)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.source)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.updateTime)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isNeedPay)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.isOwned)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.payNum)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.remark)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.client_id)
                    + FeedSubStat.ADAPTER.encodedSizeWithTag(11, value.sub_stat)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CharacterSetUnit value) throws IOException {
            // Writes one tag-1 record per element in list order, then the scalars and sub_stat in
            // tag order, then the raw unknown bytes.
            MixedData.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.data);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.title);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.source);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.updateTime);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.isNeedPay);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.isOwned);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.payNum);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.remark);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.client_id);
            FeedSubStat.ADAPTER.encodeWithTag(writer, 11, value.sub_stat);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CharacterSetUnit decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token bounds this message: nextTag returns -1 at its end, and endMessage must
            // get the same token back.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    // Each tag-1 record decodes as a whole MixedData and is appended straight to
                    // the list, so repeated tags accumulate in input order.
                    case 1: builder.data.add(MixedData.ADAPTER.decode(reader)); break;
                    // For scalar tags and tag 11, a later occurrence calls the setter again and
                    // replaces the earlier value.
                    case 2: builder.setId(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setTitle(ProtoAdapter.STRING.decode(reader)); break;
                    case 4: builder.setSource(ProtoAdapter.UINT32.decode(reader)); break;
                    case 5: builder.setUpdateTime(ProtoAdapter.UINT64.decode(reader)); break;
                    case 6: builder.setIsNeedPay(ProtoAdapter.BOOL.decode(reader)); break;
                    case 7: builder.setIsOwned(ProtoAdapter.BOOL.decode(reader)); break;
                    case 8: builder.setPayNum(ProtoAdapter.UINT32.decode(reader)); break;
                    case 9: builder.setRemark(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.setClientId(ProtoAdapter.STRING.decode(reader)); break;
                    case 11: builder.setSubStat(FeedSubStat.ADAPTER.decode(reader)); break;
                    default: {
                        // Any other tag is read with the raw adapter for its wire type and stored,
                        // so it is written back out by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CharacterSetUnit redact(CharacterSetUnit value) {
            Builder builder = value.newBuilder();
            // Replaces each element of the builder's copied list with its redacted form via
            // MixedData's adapter; the original message's list is untouched.
            Internal.redactElements(builder.data, MixedData.ADAPTER);
            // sub_stat is redacted only when present, so the adapter is never called with null.
            if (builder.sub_stat != null) builder.sub_stat = FeedSubStat.ADAPTER.redact(builder.sub_stat);
            // Unknown bytes are dropped because their content cannot be checked for redaction.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
