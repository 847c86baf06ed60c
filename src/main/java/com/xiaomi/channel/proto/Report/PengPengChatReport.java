/*
 * Holds one chat-room report as an immutable protocol-buffer message on the Wire runtime. It has
 * eight optional scalar fields, one repeated list of reason ids, and the raw bytes of any tags it
 * does not recognize. Instances come from the Builder, whose build passes every field to the full
 * constructor, or from the nested adapter, which reads tags one at a time into a fresh Builder.
 * Encoding writes the known fields in tag order 1 to 9 and then appends the kept unknown bytes, so
 * an unknown field survives a decode-encode round trip. The get methods replace a null field with
 * a default, and the has methods tell whether a field was set.
 */
package com.xiaomi.channel.proto.Report;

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

public final class PengPengChatReport extends Message<PengPengChatReport, PengPengChatReport.Builder> {
    /**
     * The single codec for this type. The constructor hands it to the Message base, and
     * toByteArray and parseFrom both go through it.
     */
    public static final ProtoAdapter<PengPengChatReport> ADAPTER = new ProtoAdapter_PengPengChatReport();
    /**
     * These defaults are what the get methods return when a field is null. They are never written
     * out, because encode omits a null field entirely.
     */
    public static final Long DEFAULT_DURATION = 0L;
    public static final Long DEFAULT_HANGUPUSERID = 0L;
    public static final Integer DEFAULT_REPORTSOURCE = 0;
    public static final Long DEFAULT_ROOMCREATETIME = 0L;
    public static final Integer DEFAULT_ANCHORPRICE = 0;
    public static final String DEFAULT_OTHERDESC = "";
    public static final String DEFAULT_ROOMID = "";
    public static final Long DEFAULT_USERPURCHASEDURATION = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Each field's wire identity is its tag number, not its declaration position. The fields are
     * declared out of tag order, but encode, decode and encodedSize all work by tag.
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long duration;
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long hangUpUserId;
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer anchorPrice;
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String otherDesc;
    /**
     * On a built message this list is never null, because the constructor copies it into an
     * immutable list. An absent field decodes as an empty list.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REPEATED
    )
    public final List<Integer> reportReasonIds;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer reportSource;
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long roomCreateTime;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String roomId;
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long userPurchaseDuration;

    /**
     * Builds a message that has no unknown fields by passing the empty byte string.
     */
    public PengPengChatReport(Integer reportSource, String roomId, List<Integer> reportReasonIds, Long roomCreateTime, Long duration, Long hangUpUserId, Long userPurchaseDuration, String otherDesc, Integer anchorPrice) {
        this(reportSource, roomId, reportReasonIds, roomCreateTime, duration, hangUpUserId, userPurchaseDuration, otherDesc, anchorPrice, ByteString.EMPTY);
    }

    /**
     * Scalars are stored exactly as given, so a null means the field is absent. Only the reason-id
     * list is copied.
     */
    public PengPengChatReport(Integer reportSource, String roomId, List<Integer> reportReasonIds, Long roomCreateTime, Long duration, Long hangUpUserId, Long userPurchaseDuration, String otherDesc, Integer anchorPrice, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.reportSource = reportSource;
        this.roomId = roomId;
        // The copy is immutable, so later changes to the caller's list or the Builder's list never
        // reach this message. A null list is rejected here.
        this.reportReasonIds = Internal.immutableCopyOf("reportReasonIds", reportReasonIds);
        this.roomCreateTime = roomCreateTime;
        this.duration = duration;
        this.hangUpUserId = hangUpUserId;
        this.userPurchaseDuration = userPurchaseDuration;
        this.otherDesc = otherDesc;
        this.anchorPrice = anchorPrice;
    }

    /**
     * ADAPTER first sizes the output with encodedSize, then fills it using encode.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a well-formed message. Unknown tags do not cause a
     * failure; they are kept in unknownFields.
     */
    public static final PengPengChatReport parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * The Builder is preloaded with every field and the unknown bytes, so calling build on it
     * unchanged yields a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.reportSource = this.reportSource;
        builder.roomId = this.roomId;
        // The Builder gets a mutable copy, so appending ids to it leaves this message's immutable
        // list untouched.
        builder.reportReasonIds = Internal.copyOf("reportReasonIds", this.reportReasonIds);
        builder.roomCreateTime = this.roomCreateTime;
        builder.duration = this.duration;
        builder.hangUpUserId = this.hangUpUserId;
        builder.userPurchaseDuration = this.userPurchaseDuration;
        builder.otherDesc = this.otherDesc;
        builder.anchorPrice = this.anchorPrice;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof PengPengChatReport)) {
            return false;
        }
        PengPengChatReport o = (PengPengChatReport) other;
        // All nine fields and the unknown bytes must match. Internal.equals treats two nulls as
        // equal, so an unset field equals another unset field but not an explicit 0.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.reportSource, o.reportSource) && Internal.equals(this.roomId, o.roomId) && this.reportReasonIds.equals(o.reportReasonIds) && Internal.equals(this.roomCreateTime, o.roomCreateTime) && Internal.equals(this.duration, o.duration) && Internal.equals(this.hangUpUserId, o.hangUpUserId) && Internal.equals(this.userPurchaseDuration, o.userPurchaseDuration) && Internal.equals(this.otherDesc, o.otherDesc) && Internal.equals(this.anchorPrice, o.anchorPrice)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The cached value lives in the Message base, where 0 means not yet computed. A hash that
        // really is 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Fields are folded in tag order with multiplier 37, and a null counts as 0. For example,
        // with unknown bytes hashing to h and only reportSource set, the result is h*37^9 +
        // reportSource.hashCode()*37^8, with the usual int overflow.
        int hashCode = (((((((((((((((((unknownFields().hashCode() * 37) + (this.reportSource != null ? this.reportSource.hashCode() : 0)) * 37) + (this.roomId != null ? this.roomId.hashCode() : 0)) * 37) + this.reportReasonIds.hashCode()) * 37) + (this.roomCreateTime != null ? this.roomCreateTime.hashCode() : 0)) * 37) + (this.duration != null ? this.duration.hashCode() : 0)) * 37) + (this.hangUpUserId != null ? this.hangUpUserId.hashCode() : 0)) * 37) + (this.userPurchaseDuration != null ? this.userPurchaseDuration.hashCode() : 0)) * 37) + (this.otherDesc != null ? this.otherDesc.hashCode() : 0)) * 37) + (this.anchorPrice != null ? this.anchorPrice.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    /**
     * Each set field is appended with a leading ", ". The final replace swaps the first two
     * characters for the type name, so with only roomId "r1" set the result is
     * "PengPengChatReport{roomId=r1}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.reportSource != null) {
            builder.append(", reportSource=").append(this.reportSource);
        }
        if (this.roomId != null) {
            builder.append(", roomId=").append(this.roomId);
        }
        // The list is never null, so emptiness is what marks it as absent.
        if (!this.reportReasonIds.isEmpty()) {
            builder.append(", reportReasonIds=").append(this.reportReasonIds);
        }
        if (this.roomCreateTime != null) {
            builder.append(", roomCreateTime=").append(this.roomCreateTime);
        }
        if (this.duration != null) {
            builder.append(", duration=").append(this.duration);
        }
        if (this.hangUpUserId != null) {
            builder.append(", hangUpUserId=").append(this.hangUpUserId);
        }
        if (this.userPurchaseDuration != null) {
            builder.append(", userPurchaseDuration=").append(this.userPurchaseDuration);
        }
        if (this.otherDesc != null) {
            builder.append(", otherDesc=").append(this.otherDesc);
        }
        if (this.anchorPrice != null) {
            builder.append(", anchorPrice=").append(this.anchorPrice);
        }
        // When nothing is set, the builder is empty and replace clamps its end to length 0, which
        // yields "PengPengChatReport{}".
        return builder.replace(0, 2, "PengPengChatReport{").append('}').toString();
    }

    /**
     * The get methods never return null. Each one falls back to its DEFAULT_ constant, an empty
     * string or an empty list.
     */
    public Integer getReportSource() {
        return this.reportSource != null ? this.reportSource : DEFAULT_REPORTSOURCE;
    }

    public String getRoomId() {
        return this.roomId != null ? this.roomId : "";
    }

    /**
     * A new empty list is returned only for a null field. Otherwise the caller gets the message's
     * own immutable list, which cannot be modified.
     */
    public List<Integer> getReportReasonIdsList() {
        return this.reportReasonIds != null ? this.reportReasonIds : new ArrayList();
    }

    public Long getRoomCreateTime() {
        return this.roomCreateTime != null ? this.roomCreateTime : DEFAULT_ROOMCREATETIME;
    }

    public Long getDuration() {
        return this.duration != null ? this.duration : DEFAULT_DURATION;
    }

    public Long getHangUpUserId() {
        return this.hangUpUserId != null ? this.hangUpUserId : DEFAULT_HANGUPUSERID;
    }

    public Long getUserPurchaseDuration() {
        return this.userPurchaseDuration != null ? this.userPurchaseDuration : DEFAULT_USERPURCHASEDURATION;
    }

    public String getOtherDesc() {
        return this.otherDesc != null ? this.otherDesc : "";
    }

    public Integer getAnchorPrice() {
        return this.anchorPrice != null ? this.anchorPrice : DEFAULT_ANCHORPRICE;
    }

    /**
     * The has methods test for non-null. This separates an explicit 0 or empty string from a field
     * that was never set, which the get methods cannot do.
     */
    public boolean hasReportSource() {
        return this.reportSource != null;
    }

    public boolean hasRoomId() {
        return this.roomId != null;
    }

    public boolean hasReportReasonIdsList() {
        return this.reportReasonIds != null;
    }

    public boolean hasRoomCreateTime() {
        return this.roomCreateTime != null;
    }

    public boolean hasDuration() {
        return this.duration != null;
    }

    public boolean hasHangUpUserId() {
        return this.hangUpUserId != null;
    }

    public boolean hasUserPurchaseDuration() {
        return this.userPurchaseDuration != null;
    }

    public boolean hasOtherDesc() {
        return this.otherDesc != null;
    }

    public boolean hasAnchorPrice() {
        return this.anchorPrice != null;
    }

    /**
     * The codec that sizes, writes, reads and redacts this message. It declares length-delimited
     * encoding for use when the message is nested in another one.
     */
    private static final class ProtoAdapter_PengPengChatReport extends ProtoAdapter<PengPengChatReport> {
        public ProtoAdapter_PengPengChatReport() {
            super(FieldEncoding.LENGTH_DELIMITED, PengPengChatReport.class);
        }

        /**
         * This must agree exactly with encode. It sums the same fields under the same tags, plus
         * the raw unknown bytes, and Wire's encodedSizeWithTag gives 0 for a null value, just as
         * encode writes nothing for it.
         */
        public int encodedSize(PengPengChatReport value) {
            int i = 0;
            // The repeated adapter adds one tagged entry per reason id, so three ids cost three
            // tag bytes plus their varints.
            int encodedSizeWithTag = ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.reportSource) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.roomId)) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(3, value.reportReasonIds)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.roomCreateTime);
            ProtoAdapter protoAdapter = ProtoAdapter.UINT64;
            int encodedSizeWithTag2 = (((encodedSizeWithTag + protoAdapter.encodedSizeWithTag(5, value.duration)) + ProtoAdapter.UINT64.encodedSizeWithTag(6, value.hangUpUserId)) + ProtoAdapter.UINT64.encodedSizeWithTag(7, value.userPurchaseDuration)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.otherDesc);
            Integer num = value.anchorPrice;
            // The explicit check on anchorPrice gives the same sum as passing null to the adapter,
            // since both contribute 0.
            if (num != null) {
                i = ProtoAdapter.UINT32.encodedSizeWithTag(9, num);
            }
            return encodedSizeWithTag2 + i + value.unknownFields().size();
        }

        /**
         * Fields are written in ascending tag order. Null scalars produce no bytes, and each
         * reason id becomes its own tag-3 entry.
         */
        public void encode(ProtoWriter writer, PengPengChatReport value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.reportSource);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.roomId);
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 3, value.reportReasonIds);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.roomCreateTime);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.duration);
            ProtoAdapter.UINT64.encodeWithTag(writer, 6, value.hangUpUserId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 7, value.userPurchaseDuration);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.otherDesc);
            ProtoAdapter.UINT32.encodeWithTag(writer, 9, value.anchorPrice);
            // The unknown bytes already carry their own tags, so they are copied out raw and last.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads until nextTag returns -1 at the end of this message's bounds. If a scalar tag
         * appears twice, the later value overwrites the earlier one, while tag 3 accumulates.
         */
        public PengPengChatReport decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage so the reader can restore the
            // enclosing message's limit.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setReportSource(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            // Each tag-3 entry is appended straight to the Builder's mutable list,
                            // in the order it arrives.
                            builder.reportReasonIds.add(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setRoomCreateTime(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 5:
                            builder.setDuration(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 6:
                            builder.setHangUpUserId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 7:
                            builder.setUserPurchaseDuration(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 8:
                            builder.setOtherDesc(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 9:
                            builder.setAnchorPrice(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // An unrecognized tag is read with the raw adapter for its wire type
                            // and kept, so re-encoding the message reproduces it.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    // build freezes the accumulated ids into an immutable copy.
                    return builder.build();
                }
            }
        }

        /**
         * Redaction here only strips unknown fields. Every known field, including the strings, is
         * kept as it is.
         */
        public PengPengChatReport redact(PengPengChatReport value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * A mutable accumulator with no synchronization. Its fields are public and can be set directly
     * or through the chaining setters, and build can be called more than once.
     */
    public static final class Builder extends Message.Builder<PengPengChatReport, Builder> {
        public Integer anchorPrice;
        public Long duration;
        public Long hangUpUserId;
        public String otherDesc;
        /**
         * Starts as an empty mutable list so that decode and addAllReportReasonIds can append
         * without a null check.
         */
        public List<Integer> reportReasonIds = Internal.newMutableList();
        public Integer reportSource;
        public Long roomCreateTime;
        public String roomId;
        public Long userPurchaseDuration;

        /**
         * The setters accept null, which clears the field so it is omitted on encode.
         */
        public Builder setReportSource(Integer reportSource2) {
            this.reportSource = reportSource2;
            return this;
        }

        public Builder setRoomId(String roomId2) {
            this.roomId = roomId2;
            return this;
        }

        /**
         * The given ids are appended to any added so far. A null element throws here, before
         * build.
         */
        public Builder addAllReportReasonIds(List<Integer> reportReasonIds2) {
            Internal.checkElementsNotNull(reportReasonIds2);
            this.reportReasonIds.addAll(reportReasonIds2);
            return this;
        }

        public Builder setRoomCreateTime(Long roomCreateTime2) {
            this.roomCreateTime = roomCreateTime2;
            return this;
        }

        public Builder setDuration(Long duration2) {
            this.duration = duration2;
            return this;
        }

        public Builder setHangUpUserId(Long hangUpUserId2) {
            this.hangUpUserId = hangUpUserId2;
            return this;
        }

        public Builder setUserPurchaseDuration(Long userPurchaseDuration2) {
            this.userPurchaseDuration = userPurchaseDuration2;
            return this;
        }

        public Builder setOtherDesc(String otherDesc2) {
            this.otherDesc = otherDesc2;
            return this;
        }

        public Builder setAnchorPrice(Integer anchorPrice2) {
            this.anchorPrice = anchorPrice2;
            return this;
        }

        /**
         * Each call creates a new message from the current state. The list is copied, so later
         * Builder changes do not affect messages already built.
         */
        public PengPengChatReport build() {
            return new PengPengChatReport(this.reportSource, this.roomId, this.reportReasonIds, this.roomCreateTime, this.duration, this.hangUpUserId, this.userPurchaseDuration, this.otherDesc, this.anchorPrice, super.buildUnknownFields());
        }
    }
}
