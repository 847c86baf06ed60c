/*
 * Defines an immutable protobuf message, built on the Wire library, that holds one feed entry: an
 * unsigned feed type plus up to six optional nested payloads. Callers build instances through the
 * nested Builder, or decode bytes with parseFrom, which runs the private adapter's decode loop and
 * ends in Builder.build. Encoding goes back through the same adapter, writing tags 1 to 7 in order
 * and then any preserved unknown fields. The get methods replace absent fields with defaults,
 * while the has methods report whether a field was actually set.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FeedContent extends Message<FeedContent, FeedContent.Builder>
{
    private static final long serialVersionUID = 0L;
    /**
     * The single adapter that toByteArray, parseFrom, the Message superclass and other messages
     * embedding this one all use to size, write, read and redact FeedContent.
     */
    public static final ProtoAdapter<FeedContent> ADAPTER = new ProtoAdapter_FeedContent();
    
    /**
     * Value getFeedType returns when tag 1 was never set or decoded.
     */
    public static final Integer DEFAULT_FEEDTYPE = Integer.valueOf(0);
    
    /**
     * The field is marked REQUIRED, but build() passes it through without checking, so a decoded
     * or built message can still hold null here.
     */
    @WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT32", label=WireField.Label.REQUIRED)
    public final Integer feedType;
    
    @WireField(tag=2, adapter="com.evteria.live.proto.FeedsCommon.LiveShow#ADAPTER")
    public final LiveShow liveShow;
    
    @WireField(tag=3, adapter="com.evteria.live.proto.FeedsCommon.BackInfo#ADAPTER")
    public final BackInfo backInfo;
    
    @WireField(tag=4, adapter="com.evteria.live.proto.FeedsCommon.UGCFeed#ADAPTER")
    public final UGCFeed ugcFeed;
    
    @WireField(tag=5, adapter="com.evteria.live.proto.FeedsCommon.ReplaySet#ADAPTER")
    public final ReplaySet replaySet;
    
    @WireField(tag=6, adapter="com.evteria.live.proto.FeedsCommon.UserFornoticeInfo#ADAPTER")
    public final UserFornoticeInfo fornotices;
    
    @WireField(tag=7, adapter="com.evteria.live.proto.FeedsCommon.ArticleDetail#ADAPTER")
    public final ArticleDetail articleDetail;
    
    public FeedContent(Integer feedType, LiveShow liveShow, BackInfo backInfo, UGCFeed ugcFeed, ReplaySet replaySet, UserFornoticeInfo fornotices, ArticleDetail articleDetail)
    {
        // Convenience form for code-built messages; it records no unknown fields.
        this(feedType, liveShow, backInfo, ugcFeed, replaySet, fornotices, articleDetail, ByteString.EMPTY);
    }
    
    public FeedContent(Integer feedType, LiveShow liveShow, BackInfo backInfo, UGCFeed ugcFeed, ReplaySet replaySet, UserFornoticeInfo fornotices, ArticleDetail articleDetail, ByteString unknownFields)
    {
        // The superclass keeps the adapter and the unknown-field bytes, which equals, hashCode,
        // encode and newBuilder all read back.
        super(ADAPTER, unknownFields);
        this.feedType = feedType;
        this.liveShow = liveShow;
        this.backInfo = backInfo;
        this.ugcFeed = ugcFeed;
        this.replaySet = replaySet;
        this.fornotices = fornotices;
        this.articleDetail = articleDetail;
    }
    
    @Override
    public Builder newBuilder()
    {
        // Copies field references into a fresh builder, so nested messages are shared rather than
        // rebuilt; unknown fields are carried over so a rebuilt message re-encodes them.
        Builder builder = new Builder();
        builder.feedType = this.feedType;
        builder.liveShow = this.liveShow;
        builder.backInfo = this.backInfo;
        builder.ugcFeed = this.ugcFeed;
        builder.replaySet = this.replaySet;
        builder.fornotices = this.fornotices;
        builder.articleDetail = this.articleDetail;
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    
    @Override
    public boolean equals(Object other)
    {
        if(other == this)
        {
            return true;
        }
        else if(!(other instanceof FeedContent))
        {
            return false;
        }
        else
        {
            FeedContent o = (FeedContent)other;
            // Unknown fields take part in equality, so two messages with the same known fields but
            // different unrecognized tags on the wire are not equal.
            return this.unknownFields().equals(o.unknownFields()) && Internal.equals(this.feedType, o.feedType) && Internal.equals(this.liveShow, o.liveShow) && Internal.equals(this.backInfo, o.backInfo) && Internal.equals(this.ugcFeed, o.ugcFeed) && Internal.equals(this.replaySet, o.replaySet) && Internal.equals(this.fornotices, o.fornotices) && Internal.equals(this.articleDetail, o.articleDetail);
        }
    }
    
    @Override
    public int hashCode()
    {
        // The superclass field caches the result, with 0 meaning "not yet computed"; a hash that
        // genuinely works out to 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if(result == 0)
        {
            // Folds each part as h = h * 37 + partHash, starting from the unknown-field hash and
            // then taking tags 1 to 7 in order; a null field contributes 0.
            result = ((((((this.unknownFields().hashCode() * 37 + (this.feedType != null ? this.feedType.hashCode() : 0)) * 37 + (this.liveShow != null ? this.liveShow.hashCode() : 0)) * 37 + (this.backInfo != null ? this.backInfo.hashCode() : 0)) * 37 + (this.ugcFeed != null ? this.ugcFeed.hashCode() : 0)) * 37 + (this.replaySet != null ? this.replaySet.hashCode() : 0)) * 37 + (this.fornotices != null ? this.fornotices.hashCode() : 0)) * 37 + (this.articleDetail != null ? this.articleDetail.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }
    
    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        // feedType is always appended, even when null, so the text always begins with ", " for the
        // replace at the end to strip.
        builder.append(", feedType=");
        builder.append(this.feedType);
        if(this.liveShow != null)
        {
            builder.append(", liveShow=");
            builder.append(this.liveShow);
        }
        if(this.backInfo != null)
        {
            builder.append(", backInfo=");
            builder.append(this.backInfo);
        }
        if(this.ugcFeed != null)
        {
            builder.append(", ugcFeed=");
            builder.append(this.ugcFeed);
        }
        if(this.replaySet != null)
        {
            builder.append(", replaySet=");
            builder.append(this.replaySet);
        }
        if(this.fornotices != null)
        {
            builder.append(", fornotices=");
            builder.append(this.fornotices);
        }
        if(this.articleDetail != null)
        {
            builder.append(", articleDetail=");
            builder.append(this.articleDetail);
        }
        // Swaps the leading ", " for the class name; for feedType 3 with all else null the result
        // is "FeedContent{feedType=3}".
        return builder.replace(0, 2, "FeedContent{").append('}').toString();
    }
    
    public byte[] toByteArray()
    {
        return ADAPTER.encode(this);
    }
    
    public static final FeedContent parseFrom(byte[] data)
        throws IOException
    {
        // Any malformed input surfaces as the IOException thrown by the adapter's decode.
        return ADAPTER.decode(data);
    }
    
    public Integer getFeedType()
    {
        // Returns 0 when the field is absent, so callers who must tell "absent" from an explicit 0
        // should use hasFeedType.
        if(this.feedType == null)
        {
            return DEFAULT_FEEDTYPE;
        }
        return this.feedType;
    }
    
    public LiveShow getLiveShow()
    {
        if(this.liveShow == null)
        {
            // Builds a new empty instance on every call when absent, so repeated calls return
            // distinct objects; the same holds for the other message getters below.
            return new LiveShow.Builder().build();
        }
        return this.liveShow;
    }
    
    public BackInfo getBackInfo()
    {
        if(this.backInfo == null)
        {
            return new BackInfo.Builder().build();
        }
        return this.backInfo;
    }
    
    public UGCFeed getUgcFeed()
    {
        if(this.ugcFeed == null)
        {
            return new UGCFeed.Builder().build();
        }
        return this.ugcFeed;
    }
    
    public ReplaySet getReplaySet()
    {
        if(this.replaySet == null)
        {
            return new ReplaySet.Builder().build();
        }
        return this.replaySet;
    }
    
    public UserFornoticeInfo getFornotices()
    {
        if(this.fornotices == null)
        {
            return new UserFornoticeInfo.Builder().build();
        }
        return this.fornotices;
    }
    
    public ArticleDetail getArticleDetail()
    {
        if(this.articleDetail == null)
        {
            return new ArticleDetail.Builder().build();
        }
        return this.articleDetail;
    }
    
    /**
     * These checks read the raw fields, unlike the getters, which substitute defaults.
     */
    public boolean hasFeedType()
    {
        return this.feedType != null;
    }
    
    public boolean hasLiveShow()
    {
        return this.liveShow != null;
    }
    
    public boolean hasBackInfo()
    {
        return this.backInfo != null;
    }
    
    public boolean hasUgcFeed()
    {
        return this.ugcFeed != null;
    }
    
    public boolean hasReplaySet()
    {
        return this.replaySet != null;
    }
    
    public boolean hasFornotices()
    {
        return this.fornotices != null;
    }
    
    public boolean hasArticleDetail()
    {
        return this.articleDetail != null;
    }
    
    private static final class ProtoAdapter_FeedContent extends ProtoAdapter<FeedContent>
    {
        public ProtoAdapter_FeedContent()
        {
            // LENGTH_DELIMITED because, when embedded in another message, this message is written
            // as a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, FeedContent.class);
        }
        
        @Override
        public int encodedSize(FeedContent value)
        {
            // Must add up to exactly what encode writes, since an enclosing message uses this
            // figure as the length prefix; Wire's encodedSizeWithTag counts 0 for a null field,
            // matching encode writing nothing for it.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.feedType) + LiveShow.ADAPTER.encodedSizeWithTag(2, value.liveShow) + BackInfo.ADAPTER.encodedSizeWithTag(3, value.backInfo) + UGCFeed.ADAPTER.encodedSizeWithTag(4, value.ugcFeed) + ReplaySet.ADAPTER.encodedSizeWithTag(5, value.replaySet) + UserFornoticeInfo.ADAPTER.encodedSizeWithTag(6, value.fornotices) + ArticleDetail.ADAPTER.encodedSizeWithTag(7, value.articleDetail) + value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, FeedContent value)
            throws IOException
        {
            // Fields go out in tag order; Wire's encodeWithTag skips null values, so absent
            // optional fields cost no bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.feedType);
            LiveShow.ADAPTER.encodeWithTag(writer, 2, value.liveShow);
            BackInfo.ADAPTER.encodeWithTag(writer, 3, value.backInfo);
            UGCFeed.ADAPTER.encodeWithTag(writer, 4, value.ugcFeed);
            ReplaySet.ADAPTER.encodeWithTag(writer, 5, value.replaySet);
            UserFornoticeInfo.ADAPTER.encodeWithTag(writer, 6, value.fornotices);
            ArticleDetail.ADAPTER.encodeWithTag(writer, 7, value.articleDetail);
            // Unrecognized fields kept from decoding are appended unchanged, so round-tripping a
            // message from a newer schema does not lose them.
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public FeedContent decode(ProtoReader reader)
            throws IOException
        {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage once the loop finishes, so
            // the reader can check that exactly this message's bytes were consumed.
            long token = reader.beginMessage();
            while(true)
            {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are exhausted.
                if(tag == -1)
                {
                    break;
                }
                switch(tag)
                {
                    case 1:
                        Integer feedType = ProtoAdapter.UINT32.decode(reader);
                        // If a tag appears more than once, each setter call replaces the earlier
                        // value, so the last occurrence wins; nested messages are not merged.
                        builder.setFeedType(feedType);
                        break;
                    
                    case 2:
                        LiveShow liveShow = LiveShow.ADAPTER.decode(reader);
                        builder.setLiveShow(liveShow);
                        break;
                    
                    case 3:
                        BackInfo backInfo = BackInfo.ADAPTER.decode(reader);
                        builder.setBackInfo(backInfo);
                        break;
                    
                    case 4:
                        UGCFeed ugcFeed = UGCFeed.ADAPTER.decode(reader);
                        builder.setUgcFeed(ugcFeed);
                        break;
                    
                    case 5:
                        ReplaySet replaySet = ReplaySet.ADAPTER.decode(reader);
                        builder.setReplaySet(replaySet);
                        break;
                    
                    case 6:
                        UserFornoticeInfo fornotices = UserFornoticeInfo.ADAPTER.decode(reader);
                        builder.setFornotices(fornotices);
                        break;
                    
                    case 7:
                        ArticleDetail articleDetail = ArticleDetail.ADAPTER.decode(reader);
                        builder.setArticleDetail(articleDetail);
                        break;
                    
                    // Tags outside 1 to 7 are read raw in their wire encoding and kept on the
                    // builder, so build() attaches them and encode writes them back.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Fields never seen stay null in the builder, which is what the has methods later
            // report.
            return builder.build();
        }
        
        @Override
        public FeedContent redact(FeedContent value)
        {
            // Starts from a copy, so the message passed in is left untouched.
            Builder builder = value.newBuilder();
            // Each present nested message is swapped for its own adapter's redacted form; null
            // fields are skipped, and feedType is carried over as is.
            if(builder.liveShow != null)
            {
                builder.liveShow = LiveShow.ADAPTER.redact(builder.liveShow);
            }
            if(builder.backInfo != null)
            {
                builder.backInfo = BackInfo.ADAPTER.redact(builder.backInfo);
            }
            if(builder.ugcFeed != null)
            {
                builder.ugcFeed = UGCFeed.ADAPTER.redact(builder.ugcFeed);
            }
            if(builder.replaySet != null)
            {
                builder.replaySet = ReplaySet.ADAPTER.redact(builder.replaySet);
            }
            if(builder.fornotices != null)
            {
                builder.fornotices = UserFornoticeInfo.ADAPTER.redact(builder.fornotices);
            }
            if(builder.articleDetail != null)
            {
                builder.articleDetail = ArticleDetail.ADAPTER.redact(builder.articleDetail);
            }
            // Unknown fields are dropped, since their contents cannot be inspected for anything
            // that should be redacted.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    
    /**
     * A mutable collector used by decode and newBuilder; its fields are public, so they can be set
     * directly as well as through the chained setters.
     */
    public static final class Builder extends Message.Builder<FeedContent, Builder>
    {
        public Integer feedType;
        
        public LiveShow liveShow;
        
        public BackInfo backInfo;
        
        public UGCFeed ugcFeed;
        
        public ReplaySet replaySet;
        
        public UserFornoticeInfo fornotices;
        
        public ArticleDetail articleDetail;
        
        /**
         * Setters accept null, which clears the field so the built message encodes nothing for
         * that tag.
         */
        public Builder setFeedType(Integer feedType)
        {
            this.feedType = feedType;
            return this;
        }
        
        public Builder setLiveShow(LiveShow liveShow)
        {
            this.liveShow = liveShow;
            return this;
        }
        
        public Builder setBackInfo(BackInfo backInfo)
        {
            this.backInfo = backInfo;
            return this;
        }
        
        public Builder setUgcFeed(UGCFeed ugcFeed)
        {
            this.ugcFeed = ugcFeed;
            return this;
        }
        
        public Builder setReplaySet(ReplaySet replaySet)
        {
            this.replaySet = replaySet;
            return this;
        }
        
        public Builder setFornotices(UserFornoticeInfo fornotices)
        {
            this.fornotices = fornotices;
            return this;
        }
        
        public Builder setArticleDetail(ArticleDetail articleDetail)
        {
            this.articleDetail = articleDetail;
            return this;
        }
        
        @Override
        public FeedContent build()
        {
            // Passes the fields through unchecked, along with the unknown fields gathered via
            // addUnknownField or addUnknownFields; a builder can be reused after this call.
            return new FeedContent(feedType, liveShow, backInfo, ugcFeed, replaySet, fornotices, articleDetail, super.buildUnknownFields());
        }
    }
}
