/*
 * Represents a protobuf response carrying a result code, a start value and a repeated list of
 * FeedInfo entries, and converts it to and from the wire format with the Wire library. parseFrom
 * hands a byte array to the nested adapter, whose decode loop fills a Builder one tag at a time
 * and appends each FeedInfo to the builder's list before build() creates the message. Unlike the
 * request classes, build() does no required-field check, so ret and start may be null. The get
 * methods then substitute the DEFAULT_ constants, and the has methods report whether a value is
 * present.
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

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetGroupFeedListResponse extends Message<GetGroupFeedListResponse, GetGroupFeedListResponse.Builder> {
    public static final ProtoAdapter<GetGroupFeedListResponse> ADAPTER = new ResponseAdapter();
    
    public static final Integer DEFAULT_RET = 0;
    
    public static final Long DEFAULT_START = 0L;
    private static final long serialVersionUID = 0L;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long start;
    /**
     * Each tag-3 entry on the wire holds one FeedInfo, so the list keeps the order in which
     * entries appeared.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.FeedsCommon.FeedInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FeedInfo> feedInfoList;
    
    public GetGroupFeedListResponse(Integer ret, Long start, List<FeedInfo> feedInfoList) {
        this(ret, start, feedInfoList, ByteString.EMPTY);
    }
    
    public GetGroupFeedListResponse(Integer ret, Long start, List<FeedInfo> feedInfoList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.start = start;
        this.feedInfoList = Internal.immutableCopyOf("feedInfoList", feedInfoList);
    }
    
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.start = start;
        builder.feedInfoList = Internal.copyOf("feedInfoList", feedInfoList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetGroupFeedListResponse)) {
            return false;
        }
        GetGroupFeedListResponse o = (GetGroupFeedListResponse) other;
        // ret and start are compared null-safely, since a message can be built without them.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(ret, o.ret)
                && Internal.equals(start, o.start)
                && feedInfoList.equals(o.feedInfoList);
    }
    
    /**
     * A null ret or start contributes 0, matching the null-safe equals; the result is cached in
     * the inherited hashCode field, with 0 meaning not yet computed.
     */
    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (start != null ? start.hashCode() : 0);
            result = result * 37 + feedInfoList.hashCode();
            hashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ret=").append(ret);
        builder.append(", start=").append(start);
        // An empty list is left out of the text, while ret and start are always appended, so the
        // first two characters replaced below are always the leading comma and space, as in
        // GetGroupFeedListResponse{ret=0, start=20}.
        if (!feedInfoList.isEmpty()) builder.append(", feedInfoList=").append(feedInfoList);
        return builder.replace(0, 2, "GetGroupFeedListResponse{").append('}').toString();
    }
    
    /**
     * Decodes the entire array as one message through ADAPTER.decode; since build() checks
     * nothing, input lacking tag 1 or 2 still yields a message whose ret or start is null.
     */
    public static final GetGroupFeedListResponse parseFrom(byte[] byteString) throws IOException {
        return ADAPTER.decode(byteString);
    }

    /**
     * Returns 0 through DEFAULT_RET when ret is absent, so hasRet is needed to tell a missing code
     * from a real 0.
     */
    public Integer getRet(){
        if(this.ret==null) return DEFAULT_RET;
        return this.ret;
    }
    public boolean hasRet(){
        return this.ret != null;
    }
            
    public Long getStart(){
        if(this.start==null) return DEFAULT_START;
        return this.start;
    }
    public boolean hasStart(){
        return this.start != null;
    }
            
    /**
     * When the list is null this returns a new empty ArrayList on every call, and adding to it
     * does not change the message.
     */
    public List<FeedInfo> getFeedInfoListList(){
        if(this.feedInfoList==null) return new ArrayList<FeedInfo>();
        return this.feedInfoList;
    }
    public boolean hasFeedInfoListList(){
        return this.feedInfoList != null;
    }
    
    private static final class ResponseAdapter extends ProtoAdapter<GetGroupFeedListResponse> {
        public ResponseAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetGroupFeedListResponse.class);
        }
        
        @Override
        public int encodedSize(GetGroupFeedListResponse value) {
            // The repeated adapter sizes every element with its tag, and the total has to equal
            // what encode writes, unknown-field bytes included; ret is UINT32 held in an Integer,
            // so codes above 2^31-1 show as negative values.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                        + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start)
                        + FeedInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feedInfoList) + value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, GetGroupFeedListResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
            FeedInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feedInfoList);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public GetGroupFeedListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Appends straight to builder.feedInfoList, relying on the Builder
                        // constructor having set up a mutable list.
                        builder.feedInfoList.add(FeedInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
        
        @Override
        public GetGroupFeedListResponse redact(GetGroupFeedListResponse value) {
            Builder builder = value.newBuilder();
            // Each FeedInfo is redacted with its own adapter, then unknown fields are dropped; ret
            // and start are kept.
            Internal.redactElements(builder.feedInfoList, FeedInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    
    public static final class Builder extends Message.Builder<GetGroupFeedListResponse, Builder> {
        public Integer ret;
        public Long start;
        public List<FeedInfo> feedInfoList;
        
        public Builder() {
            // Set in the constructor so decode and addAllFeedInfoList can append without a null
            // check; no Builder method replaces the list.
            feedInfoList = Internal.newMutableList();
        }
        
        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }
        
        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }
        
        /**
         * Appends to the list; the check throws if any element is null, and a null list is not
         * accepted either.
         */
        public Builder addAllFeedInfoList(List<FeedInfo> feedInfoList) {
            Internal.checkElementsNotNull(feedInfoList);
            this.feedInfoList.addAll(feedInfoList);
            return this;
        }
        
        @Override
        public GetGroupFeedListResponse build() {
            // A null ret or start is passed through as is, and the builder's current list goes to
            // the message constructor.
            return new GetGroupFeedListResponse(ret, start, feedInfoList, super.buildUnknownFields());
        }
    }
}
