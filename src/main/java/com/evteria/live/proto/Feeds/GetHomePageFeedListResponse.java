/*
 * Holds a home-page feed response and turns it to and from protobuf bytes through the Wire
 * library. It carries a result code, a start value and three repeated lists of live, fornotice and
 * feed entries. Decoding runs through the nested adapter, which fills a Builder tag by tag and
 * then calls build(); build() hands the lists to the constructor, which stores immutable copies.
 * newBuilder() goes the other way, copying a message's fields and unknown fields back into mutable
 * Builder lists so a changed copy can be built. Tags the adapter does not know are kept as
 * unknown-field bytes and written back out on encode.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.FeedsCommon.FeedInfo;
import com.evteria.live.proto.FeedsCommon.LiveInfo;
import com.evteria.live.proto.FeedsCommon.UserFornoticeInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetHomePageFeedListResponse extends Message<GetHomePageFeedListResponse, GetHomePageFeedListResponse.Builder> {
    /**
     * Single shared codec for this type; the constructor passes it to the Message base, so
     * encoding any instance goes through ResponseAdapter.
     */
    public static final ProtoAdapter<GetHomePageFeedListResponse> ADAPTER = new ResponseAdapter();

    /**
     * Values the getters return when ret or start is null, matching protobuf's zero default for
     * numeric fields.
     */
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final Long DEFAULT_START = Long.valueOf(0);
    private static final long serialVersionUID = 0;

    /**
     * Marked REQUIRED, but Builder.build() passes ret and start through without a check, so a
     * built or decoded message can still hold null here; hasRet and getRet handle that case.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long start;

    /**
     * Each occurrence of a repeated tag on the wire adds one element, so list order follows wire
     * order.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.FeedsCommon.LiveInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<LiveInfo> liveInfo;

    @WireField(tag = 4, adapter = "com.evteria.live.proto.FeedsCommon.UserFornoticeInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<UserFornoticeInfo> fornotices;

    @WireField(tag = 5, adapter = "com.evteria.live.proto.FeedsCommon.FeedInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FeedInfo> feedInfoList;

    public GetHomePageFeedListResponse(Integer ret, Long start, List<LiveInfo> liveInfo, List<UserFornoticeInfo> fornotices, List<FeedInfo> feedInfoList) {
        this(ret, start, liveInfo, fornotices, feedInfoList, ByteString.EMPTY);
    }

    /**
     * The lists go through Internal.immutableCopyOf, so the message's lists cannot be changed
     * through these fields afterwards.
     */
    public GetHomePageFeedListResponse(Integer ret, Long start, List<LiveInfo> liveInfo, List<UserFornoticeInfo> fornotices, List<FeedInfo> feedInfoList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.start = start;
        this.liveInfo = Internal.immutableCopyOf("liveInfo", liveInfo);
        this.fornotices = Internal.immutableCopyOf("fornotices", fornotices);
        this.feedInfoList = Internal.immutableCopyOf("feedInfoList", feedInfoList);
    }

    /**
     * Decodes a complete byte array as one message and throws IOException on malformed input.
     */
    public static final GetHomePageFeedListResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.start = this.start;
        // Internal.copyOf gives the builder mutable lists it can append to without touching this
        // message's immutable ones.
        builder.liveInfo = Internal.copyOf("liveInfo", this.liveInfo);
        builder.fornotices = Internal.copyOf("fornotices", this.fornotices);
        builder.feedInfoList = Internal.copyOf("feedInfoList", this.feedInfoList);
        // Unknown fields are carried over so a rebuilt message still re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHomePageFeedListResponse)) {
            return false;
        }
        GetHomePageFeedListResponse o = (GetHomePageFeedListResponse) other;
        // Internal.equals treats two null scalars as equal, and List.equals compares the lists
        // element by element in order.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.start, o.start) && this.liveInfo.equals(o.liveInfo) && this.fornotices.equals(o.fornotices) && this.feedInfoList.equals(o.feedInfoList)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // this.hashCode is the cache field from Message; 0 means not yet computed, so a message
        // whose real hash is 0 recomputes on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds each part in with multiplier 37, in the same order equals checks them; with
        // unknown-fields hash h, null ret and start and three empty lists (each hashing to 1) this
        // is ((((h*37+0)*37+0)*37+1)*37+1)*37+1.
        result = (((((((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.start != null ? this.start.hashCode() : 0)) * 37) + this.liveInfo.hashCode()) * 37) + this.fornotices.hashCode()) * 37) + this.feedInfoList.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " and the first two characters are later replaced by the class
        // name, so no part needs to know whether it comes first.
        builder.append(", ret=");
        builder.append(this.ret);
        builder.append(", start=");
        builder.append(this.start);
        // Empty lists are left out, so ret 0, start 5 and no entries print as
        // GetHomePageFeedListResponse{ret=0, start=5}.
        if (!this.liveInfo.isEmpty()) {
            builder.append(", liveInfo=");
            builder.append(this.liveInfo);
        }
        if (!this.fornotices.isEmpty()) {
            builder.append(", fornotices=");
            builder.append(this.fornotices);
        }
        if (!this.feedInfoList.isEmpty()) {
            builder.append(", feedInfoList=");
            builder.append(this.feedInfoList);
        }
        StringBuilder replace = builder.replace(0, 2, "GetHomePageFeedListResponse{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * On null the getters fall back to a DEFAULT_ constant or a new empty ArrayList; that list is
     * fresh on each call, so adding to it does not change the message.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public Long getStart() {
        if (this.start == null) {
            return DEFAULT_START;
        }
        return this.start;
    }

    public List<LiveInfo> getLiveInfoList() {
        if (this.liveInfo == null) {
            return new ArrayList<>();
        }
        return this.liveInfo;
    }

    public List<UserFornoticeInfo> getFornoticesList() {
        if (this.fornotices == null) {
            return new ArrayList<>();
        }
        return this.fornotices;
    }

    public List<FeedInfo> getFeedInfoListList() {
        if (this.feedInfoList == null) {
            return new ArrayList<>();
        }
        return this.feedInfoList;
    }

    /**
     * These report only whether the field is non-null, which tells an unset ret or start apart
     * from one set to 0.
     */
    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasStart() {
        return this.start != null;
    }

    public boolean hasLiveInfoList() {
        return this.liveInfo != null;
    }

    public boolean hasFornoticesList() {
        return this.fornotices != null;
    }

    public boolean hasFeedInfoListList() {
        return this.feedInfoList != null;
    }

    /**
     * LENGTH_DELIMITED means this message is written as a length-prefixed blob when nested in
     * another message.
     */
    private static final class ResponseAdapter extends ProtoAdapter<GetHomePageFeedListResponse> {
        public ResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomePageFeedListResponse.class);
        }

        @Override
        public int encodedSize(GetHomePageFeedListResponse value) {
            // Must agree byte for byte with encode: each field's tagged size, where null scalars
            // and empty lists add 0, plus the raw unknown-field bytes.
            return ((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start)) + LiveInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.liveInfo)) + UserFornoticeInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.fornotices)) + FeedInfo.ADAPTER.asRepeated().encodedSizeWithTag(5, value.feedInfoList)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetHomePageFeedListResponse value) throws IOException {
            // Fields go out in tag order 1 to 5, then the unknown fields unchanged; a null ret or
            // start is skipped rather than written.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
            LiveInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.liveInfo);
            UserFornoticeInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.fornotices);
            FeedInfo.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.feedInfoList);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetHomePageFeedListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop so a nested message stops at its own
            // length limit, where nextTag returns -1.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated occurrence of tag 1 or 2 overwrites the earlier value, so the
                        // last one wins.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Repeated tags append, so several tag-3 entries build one list.
                        builder.liveInfo.add(LiveInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.fornotices.add(UserFornoticeInfo.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.feedInfoList.add(FeedInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire type and
                        // stored, so fields this class does not define survive a decode and
                        // re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetHomePageFeedListResponse redact(GetHomePageFeedListResponse value) {
            // Keeps ret and start, redacts each list element through its own adapter, and drops
            // all unknown fields.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.liveInfo, LiveInfo.ADAPTER);
            Internal.redactElements(builder.fornotices, UserFornoticeInfo.ADAPTER);
            Internal.redactElements(builder.feedInfoList, FeedInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart used by decode and newBuilder; its fields are public and the lists start
     * empty, so decode can add to them directly.
     */
    public static final class Builder extends Message.Builder<GetHomePageFeedListResponse, Builder> {
        public List<FeedInfo> feedInfoList = Internal.newMutableList();
        public List<UserFornoticeInfo> fornotices = Internal.newMutableList();
        public List<LiveInfo> liveInfo = Internal.newMutableList();
        public Integer ret;
        public Long start;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }

        /**
         * This appends to the current list. Null elements are rejected.
         */
        public Builder addAllLiveInfo(List<LiveInfo> liveInfo) {
            Internal.checkElementsNotNull(liveInfo);
            this.liveInfo.addAll(liveInfo);
            return this;
        }

        /**
         * This appends to the current list, and null elements are rejected.
         */
        public Builder addAllFornotices(List<UserFornoticeInfo> fornotices) {
            Internal.checkElementsNotNull(fornotices);
            this.fornotices.addAll(fornotices);
            return this;
        }

        /**
         * This appends to the current list, and null elements are rejected.
         */
        public Builder addAllFeedInfoList(List<FeedInfo> feedInfoList) {
            Internal.checkElementsNotNull(feedInfoList);
            this.feedInfoList.addAll(feedInfoList);
            return this;
        }

        @Override
        public GetHomePageFeedListResponse build() {
            // The constructor copies the builder's lists, so the builder can keep changing after
            // build() without affecting the returned message.
            return new GetHomePageFeedListResponse(this.ret, this.start, this.liveInfo, this.fornotices, this.feedInfoList, super.buildUnknownFields());
        }
    }
}
