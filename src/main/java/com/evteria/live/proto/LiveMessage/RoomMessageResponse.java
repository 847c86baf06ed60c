/*
 * Holds one decoded reply and converts it to and from protobuf bytes through the shared ADAPTER.
 * The reply has a numeric result code in ret, an optional error text, two unsigned 64-bit values
 * and four unsigned 32-bit counts. Decoding feeds each tagged field into a Builder and then builds
 * the message, and newBuilder goes the other way when values need changing. Absent fields stay
 * null, so the get methods substitute the DEFAULT_ constants while the has methods report
 * presence. Tags the adapter does not know are kept as unknown fields and written back after the
 * known ones.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RoomMessageResponse extends Message<RoomMessageResponse, RoomMessageResponse.Builder> {
    public static final ProtoAdapter<RoomMessageResponse> ADAPTER = new RoomMessageResponseAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * Fallback values the getters return for absent fields; the adapter encodes the raw fields, so
     * a default reaches the wire only if it was set explicitly.
     */
    public static final Integer DEFAULT_RET = 0;

    public static final String DEFAULT_ERROR_MSG = "";

    public static final Long DEFAULT_TIMESTAMP = 0L;

    public static final Long DEFAULT_CID = 0L;

    public static final Integer DEFAULT_FLTBR_CNT = 0;

    public static final Integer DEFAULT_ADMIN_BR_CNT = 0;

    public static final Integer DEFAULT_VIP_BR_CNT = 0;

    public static final Integer DEFAULT_GUARD_BR_CNT = 0;

    /**
     * Unsigned 32-bit on the wire but held in a signed Integer, so a value above 2147483647 reads
     * back negative, for example 4294967295 as -1; tags 5 to 8 behave the same.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String error_msg;

    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so values of 2^63 and above read back
     * negative; cid at tag 4 behaves the same.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long timestamp;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer fltbr_cnt;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer admin_br_cnt;

    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer vip_br_cnt;

    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer guard_br_cnt;

    public RoomMessageResponse(Integer ret, String error_msg, Long timestamp, Long cid, Integer fltbr_cnt, Integer admin_br_cnt, Integer vip_br_cnt, Integer guard_br_cnt) {
        // Form for messages built in code, which have no unknown fields to carry.
        this(ret, error_msg, timestamp, cid, fltbr_cnt, admin_br_cnt, vip_br_cnt, guard_br_cnt, ByteString.EMPTY);
    }

    public RoomMessageResponse(Integer ret, String error_msg, Long timestamp, Long cid, Integer fltbr_cnt, Integer admin_br_cnt, Integer vip_br_cnt, Integer guard_br_cnt, ByteString unknownFields) {
        // The adapter and unknown-field bytes go to Message first; the fields are then stored as
        // given, with null meaning the field was not present.
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.error_msg = error_msg;
        this.timestamp = timestamp;
        this.cid = cid;
        this.fltbr_cnt = fltbr_cnt;
        this.admin_br_cnt = admin_br_cnt;
        this.vip_br_cnt = vip_br_cnt;
        this.guard_br_cnt = guard_br_cnt;
    }

    @Override
    public Builder newBuilder() {
        // Each field reference and the unknown-field bytes go into a fresh Builder; the field
        // types cannot be changed in place, so edits to the builder leave this message unchanged.
        Builder builder = new Builder();
        builder.ret = ret;
        builder.error_msg = error_msg;
        builder.timestamp = timestamp;
        builder.cid = cid;
        builder.fltbr_cnt = fltbr_cnt;
        builder.admin_br_cnt = admin_br_cnt;
        builder.vip_br_cnt = vip_br_cnt;
        builder.guard_br_cnt = guard_br_cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof RoomMessageResponse)) return false;
        // Unknown fields take part, so two messages with equal known fields still differ if one
        // carried extra tags from the wire.
        RoomMessageResponse o = (RoomMessageResponse) other;
        // ret is compared with Internal.equals like the other fields, so a message whose ret is
        // null compares without throwing.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(ret, o.ret)
                && Internal.equals(error_msg, o.error_msg)
                && Internal.equals(timestamp, o.timestamp)
                && Internal.equals(cid, o.cid)
                && Internal.equals(fltbr_cnt, o.fltbr_cnt)
                && Internal.equals(admin_br_cnt, o.admin_br_cnt)
                && Internal.equals(vip_br_cnt, o.vip_br_cnt)
                && Internal.equals(guard_br_cnt, o.guard_br_cnt);
    }

    @Override
    public int hashCode() {
        // hashCode is the cached value inherited from Message, and 0 means not yet computed, so a
        // message whose real hash is 0 is recomputed on each call with the same result.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Like equals, this accepts a null ret, which contributes zero.
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (error_msg != null ? error_msg.hashCode() : 0);
            result = result * 37 + (timestamp != null ? timestamp.hashCode() : 0);
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            result = result * 37 + (fltbr_cnt != null ? fltbr_cnt.hashCode() : 0);
            result = result * 37 + (admin_br_cnt != null ? admin_br_cnt.hashCode() : 0);
            result = result * 37 + (vip_br_cnt != null ? vip_br_cnt.hashCode() : 0);
            result = result * 37 + (guard_br_cnt != null ? guard_br_cnt.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading comma and space, and replace(0, 2, ...)
        // swaps the first pair for the class name; for ret=5 and cid=7 the buffer ', ret=5, cid=7'
        // becomes 'RoomMessageResponse{ret=5, cid=7}'.
        StringBuilder builder = new StringBuilder();
        // ret is appended without a null check, so an absent ret prints as 'ret=null' and the
        // buffer always has text before the replace.
        builder.append(", ret=").append(ret);
        if (error_msg != null) builder.append(", error_msg=").append(error_msg);
        if (timestamp != null) builder.append(", timestamp=").append(timestamp);
        if (cid != null) builder.append(", cid=").append(cid);
        if (fltbr_cnt != null) builder.append(", fltbr_cnt=").append(fltbr_cnt);
        if (admin_br_cnt != null) builder.append(", admin_br_cnt=").append(admin_br_cnt);
        if (vip_br_cnt != null) builder.append(", vip_br_cnt=").append(vip_br_cnt);
        if (guard_br_cnt != null) builder.append(", guard_br_cnt=").append(guard_br_cnt);
        return builder.replace(0, 2, "RoomMessageResponse{").append('}').toString();
    }

    /**
     * Runs the whole array through ADAPTER.decode below, so a field is set in the result only if
     * its tag occurs in the data.
     */
    public static final RoomMessageResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * An absent ret reads as DEFAULT_RET, 0, so only hasRet tells a missing ret from an explicit
     * zero.
     */
    public Integer getRet() {
        if (ret == null) {
            return DEFAULT_RET;
        }
        return ret;
    }

    /**
     * True whenever a value was set or decoded, even if that value equals the default 0.
     */
    public boolean hasRet() {
        return ret != null;
    }

    /**
     * Each getter below follows the same pattern: null gives the matching DEFAULT_ constant, and
     * the paired has method reports whether a real value is present.
     */
    public String getErrorMsg() {
        if (error_msg == null) {
            return DEFAULT_ERROR_MSG;
        }
        return error_msg;
    }

    public boolean hasErrorMsg() {
        return error_msg != null;
    }

    public Long getTimestamp() {
        if (timestamp == null) {
            return DEFAULT_TIMESTAMP;
        }
        return timestamp;
    }

    public boolean hasTimestamp() {
        return timestamp != null;
    }

    public Long getCid() {
        if (cid == null) {
            return DEFAULT_CID;
        }
        return cid;
    }

    public boolean hasCid() {
        return cid != null;
    }

    public Integer getFltbrCnt() {
        if (fltbr_cnt == null) {
            return DEFAULT_FLTBR_CNT;
        }
        return fltbr_cnt;
    }

    public boolean hasFltbrCnt() {
        return fltbr_cnt != null;
    }

    public Integer getAdminBrCnt() {
        if (admin_br_cnt == null) {
            return DEFAULT_ADMIN_BR_CNT;
        }
        return admin_br_cnt;
    }

    public boolean hasAdminBrCnt() {
        return admin_br_cnt != null;
    }

    public Integer getVipBrCnt() {
        if (vip_br_cnt == null) {
            return DEFAULT_VIP_BR_CNT;
        }
        return vip_br_cnt;
    }

    public boolean hasVipBrCnt() {
        return vip_br_cnt != null;
    }

    public Integer getGuardBrCnt() {
        if (guard_br_cnt == null) {
            return DEFAULT_GUARD_BR_CNT;
        }
        return guard_br_cnt;
    }

    public boolean hasGuardBrCnt() {
        return guard_br_cnt != null;
    }

    /**
     * Mutable accumulator used by decode and newBuilder; fields start null, meaning absent, and
     * each setter returns this for chaining.
     */
    public static final class Builder extends Message.Builder<RoomMessageResponse, Builder> {
        public Integer ret;

        public String error_msg;

        public Long timestamp;

        public Long cid;

        public Integer fltbr_cnt;

        public Integer admin_br_cnt;

        public Integer vip_br_cnt;

        public Integer guard_br_cnt;

        public Builder() {
        }

        /**
         * The setters do no null checks; setting null clears the field, and encode then leaves its
         * tag out.
         */
        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setErrorMsg(String error_msg) {
            this.error_msg = error_msg;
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

        public Builder setFltbrCnt(Integer fltbr_cnt) {
            this.fltbr_cnt = fltbr_cnt;
            return this;
        }

        public Builder setAdminBrCnt(Integer admin_br_cnt) {
            this.admin_br_cnt = admin_br_cnt;
            return this;
        }

        public Builder setVipBrCnt(Integer vip_br_cnt) {
            this.vip_br_cnt = vip_br_cnt;
            return this;
        }

        public Builder setGuardBrCnt(Integer guard_br_cnt) {
            this.guard_br_cnt = guard_br_cnt;
            return this;
        }

        @Override
        public RoomMessageResponse build() {
            // buildUnknownFields gathers the bytes added through addUnknownField or
            // addUnknownFields; the known fields pass through unchanged.
            return new RoomMessageResponse(ret, error_msg, timestamp, cid, fltbr_cnt, admin_br_cnt, vip_br_cnt, guard_br_cnt, super.buildUnknownFields());
        }
    }

    private static final class RoomMessageResponseAdapter extends ProtoAdapter<RoomMessageResponse> {
        public RoomMessageResponseAdapter() {
            // Messages use the length-delimited wire type when nested inside other messages, and
            // this declares it.
            super(FieldEncoding.LENGTH_DELIMITED, RoomMessageResponse.class);
        }

        @Override
        public int encodedSize(RoomMessageResponse value) {
            // This has to match encode term for term: each encodedSizeWithTag counts tag plus
            // value and gives 0 for a null field, and the unknown-field bytes are added at their
            // raw size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.error_msg)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.timestamp)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.cid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.fltbr_cnt)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(6, value.admin_br_cnt)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.vip_br_cnt)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.guard_br_cnt)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RoomMessageResponse value) throws IOException {
            // Fields are written in tag order 1 to 8, and null fields are skipped by
            // encodeWithTag; unknown fields go last as raw bytes that already contain their own
            // tags.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.error_msg);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.timestamp);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.cid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.fltbr_cnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, value.admin_br_cnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.vip_br_cnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.guard_br_cnt);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RoomMessageResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs to close this same nesting level;
            // nextTag returns -1 once this message's bytes are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1;) {
                switch (tag) {
                    // A tag seen twice overwrites the earlier value through its setter, so the
                    // last occurrence wins.
                    case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setErrorMsg(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.setTimestamp(ProtoAdapter.UINT64.decode(reader)); break;
                    case 4: builder.setCid(ProtoAdapter.UINT64.decode(reader)); break;
                    case 5: builder.setFltbrCnt(ProtoAdapter.UINT32.decode(reader)); break;
                    case 6: builder.setAdminBrCnt(ProtoAdapter.UINT32.decode(reader)); break;
                    case 7: builder.setVipBrCnt(ProtoAdapter.UINT32.decode(reader)); break;
                    case 8: builder.setGuardBrCnt(ProtoAdapter.UINT32.decode(reader)); break;
                    default: {
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // kept, so re-encoding passes it through untouched.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RoomMessageResponse redact(RoomMessageResponse value) {
            // No field here is marked for redaction, so redact keeps every value and only drops
            // the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
