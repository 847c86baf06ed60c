/*
 * Holds a response made of a ret code (tag 1), an optional CommonFeed (tag 2) and an optional
 * subId string (tag 3), and maps it to and from protobuf bytes through Wire. parseFrom hands the
 * bytes to the nested Adapter, which fills a Builder tag by tag; build() then creates the
 * immutable message with any unknown tags kept as raw bytes. newBuilder copies a message back into
 * a Builder, and redact uses that copy. The get methods return ret, feed or subId, or a default
 * when the field is absent, and the has methods tell set fields from missing ones.
 */
package com.evteria.live.proto.FeedsCreate;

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

public final class GetFeedDetailRsp extends Message<GetFeedDetailRsp, GetFeedDetailRsp.Builder> {
    public static final ProtoAdapter<GetFeedDetailRsp> ADAPTER = new Adapter();
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    public static final String DEFAULT_SUBID = "";
    private static final long serialVersionUID = 0;
    /**
     * Optional nested feed; when it is null, encode skips it, getFeed returns a newly built empty
     * CommonFeed, and hasFeed returns false.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER")
    public final CommonFeed feed;
    /**
     * ret is REQUIRED in the annotation, but build() does not enforce it. equals and hashCode
     * tolerate a null value.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;
    /**
     * Optional string at tag 3; getSubId maps null to the empty string, so hasSubId is needed to
     * tell "absent" from "set to empty".
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String subId;

    private static final class Adapter extends ProtoAdapter<GetFeedDetailRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFeedDetailRsp.class);
        }

        @Override
        public int encodedSize(GetFeedDetailRsp value) {
            // Sum of the tagged sizes, where null fields count 0, plus the length of the preserved
            // unknown bytes.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + CommonFeed.ADAPTER.encodedSizeWithTag(2, value.feed)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.subId)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFeedDetailRsp value) throws IOException {
            // Writes tags 1, 2 and 3 in order, skipping nulls, then appends unknown bytes
            // unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            CommonFeed.ADAPTER.encodeWithTag(writer, 2, value.feed);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.subId);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetFeedDetailRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // Reads fields tag by tag until the message ends; unknown tags are kept.
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes; any other value is the field number
                // read next.
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // The nested feed is decoded in full by CommonFeed's own adapter; if tag 2
                        // appears twice, the second value replaces the first.
                        builder.setFeed(CommonFeed.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setSubId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read according to their wire type and kept, so
                        // re-encoding does not lose them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetFeedDetailRsp redact(GetFeedDetailRsp value) {
            // Starts from a copy, redacts only the nested feed, and drops unknown bytes; ret and
            // subId pass through unchanged.
            Builder builder = value.newBuilder();
            if (builder.feed != null) {
                builder.feed = CommonFeed.ADAPTER.redact(builder.feed);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFeedDetailRsp, Builder> {
        public CommonFeed feed;
        public Integer ret;
        public String subId;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setFeed(CommonFeed feed) {
            this.feed = feed;
            return this;
        }

        public Builder setSubId(String subId) {
            this.subId = subId;
            return this;
        }

        @Override
        public GetFeedDetailRsp build() {
            // No required-field check here, so decoding succeeds even without tag 1, leaving ret
            // null.
            return new GetFeedDetailRsp(this.ret, this.feed, this.subId, super.buildUnknownFields());
        }
    }

    /**
     * Argument order follows the tags (ret, feed, subId), not the order in which the fields are
     * declared above.
     */
    public GetFeedDetailRsp(Integer ret, CommonFeed feed, String subId) {
        this(ret, feed, subId, ByteString.EMPTY);
    }

    public GetFeedDetailRsp(Integer ret, CommonFeed feed, String subId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.feed = feed;
        this.subId = subId;
    }

    @Override
    public Builder newBuilder() {
        // Copies the three fields and the unknown bytes, so building without changes gives an
        // equal message.
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.feed = this.feed;
        builder.subId = this.subId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFeedDetailRsp)) {
            return false;
        }
        GetFeedDetailRsp other = (GetFeedDetailRsp) obj;
        // ret, feed and subId all use a null-tolerant comparison.
        if (!(unknownFields().equals(other.unknownFields()) && Internal.equals(this.ret, other.ret) && Internal.equals(this.feed, other.feed) && Internal.equals(this.subId, other.subId))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, with 0 meaning not computed; a
        // null ret contributes 0 instead of failing.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int feedHash;
        int subIdHash;
        // With an unknown-bytes hash of 2, ret 1 and the rest null: (2*37+1)*37 = 2775, then
        // 2775*37 = 102675.
        int partial = ((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        if (this.feed != null) {
            feedHash = this.feed.hashCode();
        } else {
            feedHash = 0;
        }
        partial = (partial + feedHash) * 37;
        if (this.subId != null) {
            subIdHash = this.subId.hashCode();
        } else {
            subIdHash = 0;
        }
        result = partial + subIdHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret is printed even when it is null (as "null"), while feed and subId appear only when
        // set; the leading ", " becomes "GetFeedDetailRsp{".
        stringBuilder.append(", ret=");
        stringBuilder.append(this.ret);
        if (this.feed != null) {
            stringBuilder.append(", feed=");
            stringBuilder.append(this.feed);
        }
        if (this.subId != null) {
            stringBuilder.append(", subId=");
            stringBuilder.append(this.subId);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "GetFeedDetailRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final GetFeedDetailRsp parseFrom(byte[] bytes) throws IOException {
        // Decodes the full array as one message and throws IOException when the bytes are
        // malformed.
        return ADAPTER.decode(bytes);
    }

    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public CommonFeed getFeed() {
        // Builds a fresh empty CommonFeed on each call when feed is absent, so callers never get
        // null but also never get a shared instance.
        return this.feed == null ? new com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed.Builder().build() : this.feed;
    }

    public String getSubId() {
        return this.subId == null ? "" : this.subId;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasFeed() {
        return this.feed != null;
    }

    public boolean hasSubId() {
        return this.subId != null;
    }
}
