/*
 * Holds a response of a ret code, a start value and a list of FeedInfo entries, and converts it to
 * and from protobuf bytes with Wire. parseFrom passes bytes to the private Adapter, whose decode
 * fills a Builder and ends with build(). Its encode and encodedSize write tag 1, tag 2, each tag-3
 * FeedInfo and the kept unknown fields, in that order. ret and start are labelled required, yet
 * build() accepts them as null: equals and hashCode compare them null-safely, toString prints
 * null, and the get methods fall back to 0. FeedInfo entries are encoded, decoded and redacted by
 * FeedInfo's own adapter.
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

public final class GetUgcFeedListResponse extends Message<GetUgcFeedListResponse, GetUgcFeedListResponse.Builder> {
    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<GetUgcFeedListResponse> ADAPTER = new Adapter();

    /**
     * Fallback returned by getRet when ret is absent.
     */
    public static final Integer DEFAULT_RET = 0;

    /**
     * Fallback returned by getStart when start is absent.
     */
    public static final Long DEFAULT_START = 0L;

    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer ret;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long start;

    @WireField(
            tag = 3,
            adapter = "com.evteria.live.proto.FeedsCommon.FeedInfo#ADAPTER",
            label = WireField.Label.REPEATED
    )
    public final List<FeedInfo> feedInfoList;

    public GetUgcFeedListResponse(Integer ret, Long start, List<FeedInfo> feedInfoList) {
        this(ret, start, feedInfoList, ByteString.EMPTY);
    }

    /**
     * Unknown-field bytes given here are written back by encode after the known fields.
     */
    public GetUgcFeedListResponse(Integer ret, Long start, List<FeedInfo> feedInfoList, ByteString unknownFields) {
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
        if (other == this) return true;
        if (!(other instanceof GetUgcFeedListResponse)) return false;
        GetUgcFeedListResponse o = (GetUgcFeedListResponse) other;
        // build does not enforce ret and start, so they are compared null-safely.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(ret, o.ret)
                && Internal.equals(start, o.start)
                && feedInfoList.equals(o.feedInfoList);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Null-safe like equals: an absent ret or start hashes as 0.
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
        // ret and start always print, even as null; with ret 0, start 12 and no feeds the result
        // is GetUgcFeedListResponse{ret=0, start=12}.
        if (!feedInfoList.isEmpty()) builder.append(", feedInfoList=").append(feedInfoList);
        return builder.replace(0, 2, "GetUgcFeedListResponse{").append('}').toString();
    }

    /**
     * A decoded message may lack ret or start, since decode ends in a build() that does not
     * require them.
     */
    public static final GetUgcFeedListResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Absent and an explicit 0 both read as 0 here; hasRet separates them.
        return ret == null ? DEFAULT_RET : ret;
    }

    public Long getStart() {
        // Same fallback for start: 0 both when absent and when sent as 0; hasStart tells them
        // apart.
        return start == null ? DEFAULT_START : start;
    }

    public List<FeedInfo> getFeedInfoListList() {
        return feedInfoList == null ? new ArrayList<>() : feedInfoList;
    }

    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasStart() {
        return start != null;
    }

    public boolean hasFeedInfoListList() {
        return feedInfoList != null;
    }

    private static final class Adapter extends ProtoAdapter<GetUgcFeedListResponse> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetUgcFeedListResponse.class);
        }

        @Override
        public int encodedSize(GetUgcFeedListResponse value) {
            // Worked example: ret 0 and start 12 with no feeds and no unknown fields give a
            // one-byte key plus a one-byte varint each, 2 + 2 = 4 bytes, matching what encode
            // writes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start)
                    + FeedInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feedInfoList)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUgcFeedListResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
            // Each FeedInfo becomes its own tag-3 entry; an empty list adds nothing.
            FeedInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feedInfoList);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUgcFeedListResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties this beginMessage to the endMessage after the loop; nextTag returns
            // -1 at the end.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setStart(ProtoAdapter.UINT64.decode(reader)); break;
                    // Each tag-3 entry is one nested FeedInfo appended in input order.
                    case 3: builder.feedInfoList.add(FeedInfo.ADAPTER.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read with their wire encoding and kept for
                        // re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // Input without tag 1 or tag 2 still decodes, leaving that value null.
            return builder.build();
        }

        @Override
        public GetUgcFeedListResponse redact(GetUgcFeedListResponse value) {
            Builder builder = value.newBuilder();
            // Each FeedInfo goes through its adapter's redaction before unknown fields are
            // cleared; ret and start are kept.
            Internal.redactElements(builder.feedInfoList, FeedInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetUgcFeedListResponse, Builder> {
        public Integer ret;

        public Long start;

        public List<FeedInfo> feedInfoList;

        public Builder() {
            // Starts empty so decode and addAllFeedInfoList can append directly.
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
         * Appends to the list; null elements are rejected up front.
         */
        public Builder addAllFeedInfoList(List<FeedInfo> feedInfoList) {
            // Appending keeps entries already added by earlier calls or by decode.
            Internal.checkElementsNotNull(feedInfoList);
            this.feedInfoList.addAll(feedInfoList);
            return this;
        }

        @Override
        public GetUgcFeedListResponse build() {
            // No check for ret or start runs here, so either can be null in the built message.
            return new GetUgcFeedListResponse(ret, start, feedInfoList, super.buildUnknownFields());
        }
    }
}
