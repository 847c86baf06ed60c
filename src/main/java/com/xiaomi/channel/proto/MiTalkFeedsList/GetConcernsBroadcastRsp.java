/*
 * Holds a response with a return code, a next start position, a list of CommonFeed entries and a
 * last update time, and converts it to and from the protobuf wire format through Wire. The nested
 * adapter writes tags 1 to 4 in order and decodes by filling a Builder, whose build() makes the
 * immutable message. newBuilder() copies a message back into a Builder so it can be changed.
 * Although tag 1 is marked required, build() does not check it, so ret may be null. The get
 * methods replace each null with its default, and the has methods report whether a field was set.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetConcernsBroadcastRsp extends Message<GetConcernsBroadcastRsp, GetConcernsBroadcastRsp.Builder> {
    /**
     * The codec that both constructors hand to Message and that parseFrom uses.
     */
    public static final ProtoAdapter<GetConcernsBroadcastRsp> ADAPTER = new ProtoAdapter_GetConcernsBroadcastRsp();
    public static final Long DEFAULT_LAST_UPDATE_TIME = Long.valueOf(0);
    public static final Long DEFAULT_NEXT_START = Long.valueOf(0);
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long last_update_time;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long next_start;
    /**
     * Each tag-3 field read adds one CommonFeed to the list, keeping wire order.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CommonFeed> feed;
    /**
     * Marked required on the wire, yet the Builder lets it stay null, so getRet or hasRet is the
     * way to read it without a null check.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    /**
     * Makes a message with no unknown fields.
     */
    public GetConcernsBroadcastRsp(Integer ret, Long nextStart, List<CommonFeed> list, Long lastUpdateTime) {
        this(ret, nextStart, list, lastUpdateTime, ByteString.EMPTY);
    }

    public GetConcernsBroadcastRsp(Integer ret, Long nextStart, List<CommonFeed> list, Long lastUpdateTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.next_start = nextStart;
        // The list goes through Internal.immutableCopyOf, so it is not shared with a Builder that
        // may still change.
        this.feed = Internal.immutableCopyOf("feed", list);
        this.last_update_time = lastUpdateTime;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.next_start = this.next_start;
        // Internal.copyOf gives the builder a mutable list of its own, so feeds added there do not
        // show up in this message.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.last_update_time = this.last_update_time;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetConcernsBroadcastRsp)) {
            return false;
        }
        GetConcernsBroadcastRsp getConcernsBroadcastRsp = (GetConcernsBroadcastRsp) obj;
        // ret is compared null-safely, since build() accepts a missing ret.
        if (!unknownFields().equals(getConcernsBroadcastRsp.unknownFields()) || !Internal.equals(this.ret, getConcernsBroadcastRsp.ret) || !Internal.equals(this.next_start, getConcernsBroadcastRsp.next_start) || !this.feed.equals(getConcernsBroadcastRsp.feed) || !Internal.equals(this.last_update_time, getConcernsBroadcastRsp.last_update_time)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Parts fold in as h*37 + part in tag order, with null scalars counted as 0; for
            // example, unknown-field hash 1, ret 2, next_start 3, feed 4 and last_update_time 5
            // give (((1*37+2)*37+3)*37+4)*37+5 = 1979727.
            result = (((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.next_start != null ? this.next_start.hashCode() : 0)) * 37) + this.feed.hashCode();
            result = (result * 37) + (this.last_update_time != null ? this.last_update_time.hashCode() : 0);
            // The hash is cached in the Message field; a result of 0 is recomputed on the next
            // call.
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret is printed even when null, because only the other fields are guarded; the leading ",
        // " is later swapped for the class name.
        stringBuilder.append(", ret=");
        stringBuilder.append(this.ret);
        if (this.next_start != null) {
            stringBuilder.append(", next_start=");
            stringBuilder.append(this.next_start);
        }
        // An empty feed list is left out of the text.
        if (!this.feed.isEmpty()) {
            stringBuilder.append(", feed=");
            stringBuilder.append(this.feed);
        }
        if (this.last_update_time != null) {
            stringBuilder.append(", last_update_time=");
            stringBuilder.append(this.last_update_time);
        }
        return stringBuilder.replace(0, 2, "GetConcernsBroadcastRsp{").append('}').toString();
    }

    public static final GetConcernsBroadcastRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        // A missing ret reads as 0, the same as a real 0; hasRet tells them apart.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public Long getNextStart() {
        return this.next_start == null ? DEFAULT_NEXT_START : this.next_start;
    }

    public List<CommonFeed> getFeedList() {
        return this.feed == null ? new ArrayList<>() : this.feed;
    }

    public Long getLastUpdateTime() {
        return this.last_update_time == null ? DEFAULT_LAST_UPDATE_TIME : this.last_update_time;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasNextStart() {
        return this.next_start != null;
    }

    public boolean hasFeedList() {
        return this.feed != null;
    }

    public boolean hasLastUpdateTime() {
        return this.last_update_time != null;
    }

    private static final class ProtoAdapter_GetConcernsBroadcastRsp extends ProtoAdapter<GetConcernsBroadcastRsp> {
        public ProtoAdapter_GetConcernsBroadcastRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetConcernsBroadcastRsp.class);
        }

        public int encodedSize(GetConcernsBroadcastRsp value) {
            // Null scalars count 0 bytes and an empty feed list adds nothing, so a message with
            // only ret set is sized as that one field.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.next_start) + CommonFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feed) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.last_update_time) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetConcernsBroadcastRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.next_start);
            // Each feed is written as its own tag-3 length-delimited entry, in list order.
            CommonFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feed);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.last_update_time);
            // Unknown fields from decoding go last, after all known tags.
            writer.writeBytes(value.unknownFields());
        }

        public GetConcernsBroadcastRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A later tag 1 replaces an earlier one.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setNextStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Adds straight to the builder's list rather than going through
                        // addAllFeed, one entry per tag-3 field.
                        builder.feed.add(CommonFeed.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setLastUpdateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are read by the raw adapter for their wire type and
                        // kept for re-encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // No required-field check happens here, so a response without tag 1 decodes with ret
            // left null.
            return builder.build();
        }

        public GetConcernsBroadcastRsp redact(GetConcernsBroadcastRsp value) {
            Builder builder = value.newBuilder();
            // Each CommonFeed is replaced by its redacted form; ret, next_start and
            // last_update_time are copied as they are, and unknown fields are dropped.
            Internal.redactElements(builder.feed, CommonFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetConcernsBroadcastRsp, Builder> {
        public Long last_update_time;
        public Long next_start;
        public Integer ret;
        /**
         * Starts as an empty mutable list so decode and addAllFeed can append at once.
         */
        public List<CommonFeed> feed = Internal.newMutableList();

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setNextStart(Long nextStart) {
            this.next_start = nextStart;
            return this;
        }

        public Builder addAllFeed(List<CommonFeed> feed) {
            // Rejects a list holding a null element before anything is appended.
            Internal.checkElementsNotNull(feed);
            // Appends to the current list, so feeds added earlier are kept.
            this.feed.addAll(feed);
            return this;
        }

        public Builder setLastUpdateTime(Long lastUpdateTime) {
            this.last_update_time = lastUpdateTime;
            return this;
        }

        public GetConcernsBroadcastRsp build() {
            // Builds without checking any field, ret included.
            return new GetConcernsBroadcastRsp(this.ret, this.next_start, this.feed, this.last_update_time, super.buildUnknownFields());
        }
    }
}
