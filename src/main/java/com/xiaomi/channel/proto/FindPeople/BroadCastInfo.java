/*
 * Immutable Wire message pairing a BaseUserInfo with a CommonFeed and an isConcern flag, plus raw
 * bytes for unrecognised tags. Its adapter hands the two nested messages to their own ADAPTERs for
 * sizing, encoding, decoding and redaction, so each is written as a length-delimited sub-message
 * under tags 1 and 2. The getters never return null: a missing nested message is replaced by a
 * freshly built empty instance and a missing flag by false, while the has methods report presence.
 */
package com.xiaomi.channel.proto.FindPeople;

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

public final class BroadCastInfo extends Message<BroadCastInfo, BroadCastInfo.Builder> {
    public static final ProtoAdapter<BroadCastInfo> ADAPTER = new ProtoAdapter_BroadCastInfo();
    public static final Boolean DEFAULT_ISCONCERN = Boolean.valueOf(false);
    private static final long serialVersionUID = 0;
    /**
     * The annotation names CommonFeed.ADAPTER as this field's codec, so the feed's own fields are
     * laid out by that class.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.CommonFeed#ADAPTER")
    public final CommonFeed feed;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isConcern;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.FindPeople.BaseUserInfo#ADAPTER")
    public final BaseUserInfo userInfo;

    /**
     * The parameter names differ from the field names: baseUserInfo becomes userInfo and
     * commonFeed becomes feed.
     */
    public BroadCastInfo(BaseUserInfo baseUserInfo, CommonFeed commonFeed, Boolean isConcern) {
        this(baseUserInfo, commonFeed, isConcern, ByteString.EMPTY);
    }

    public BroadCastInfo(BaseUserInfo baseUserInfo, CommonFeed commonFeed, Boolean isConcern, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userInfo = baseUserInfo;
        this.feed = commonFeed;
        this.isConcern = isConcern;
    }

    /**
     * Nested messages are shared by reference, which is harmless because they are immutable; the
     * unknown bytes are carried over too.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userInfo = this.userInfo;
        builder.feed = this.feed;
        builder.isConcern = this.isConcern;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof BroadCastInfo)) {
            return false;
        }
        BroadCastInfo broadCastInfo = (BroadCastInfo) obj;
        // Equality recurses through BaseUserInfo.equals and CommonFeed.equals, and unknown bytes
        // must match as well.
        if (unknownFields().equals(broadCastInfo.unknownFields()) && Internal.equals(this.userInfo, broadCastInfo.userInfo) && Internal.equals(this.feed, broadCastInfo.feed) && Internal.equals(this.isConcern, broadCastInfo.isConcern)) {
            return true;
        }
        return false;
    }

    /**
     * Nested hash codes come from the nested objects and are cached there. Example: with
     * unknown-field hash U, userInfo hash A, feed null and isConcern true (Boolean.TRUE hashes to
     * 1231), the result is ((U*37+A)*37+0)*37+1231.
     */
    public int hashCode() {
        int hash = this.hashCode;
        if (hash != 0) {
            return hash;
        }
        int fieldHash;
        int hashCode = unknownFields().hashCode() * 37;
        if (this.userInfo != null) {
            fieldHash = this.userInfo.hashCode();
        } else {
            fieldHash = 0;
        }
        hashCode = (hashCode + fieldHash) * 37;
        if (this.feed != null) {
            fieldHash = this.feed.hashCode();
        } else {
            fieldHash = 0;
        }
        fieldHash = (hashCode + fieldHash) * 37;
        if (this.isConcern != null) {
            // hash is 0 here, since a non-zero cached value returned early, so a null isConcern
            // adds nothing.
            hash = this.isConcern.hashCode();
        }
        hash += fieldHash;
        this.hashCode = hash;
        return hash;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.userInfo != null) {
            stringBuilder.append(", userInfo=").append(this.userInfo);
        }
        if (this.feed != null) {
            stringBuilder.append(", feed=").append(this.feed);
        }
        if (this.isConcern != null) {
            stringBuilder.append(", isConcern=").append(this.isConcern);
        }
        // Nested messages print through their own toString, e.g.
        // "BroadCastInfo{userInfo=BaseUserInfo{userId=1}, isConcern=true}".
        return stringBuilder.replace(0, 2, "BroadCastInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Builds a new empty BaseUserInfo on every call when the field is absent. Repeated calls
     * return equal but distinct objects, so compare them with equals, not ==, and use hasUserInfo
     * to test presence.
     */
    public BaseUserInfo getUserInfo() {
        if (this.userInfo == null) {
            return new BaseUserInfo.Builder().build();
        }
        return this.userInfo;
    }

    /**
     * Same empty-instance fallback as getUserInfo, built through CommonFeed.Builder on each call.
     */
    public CommonFeed getFeed() {
        if (this.feed == null) {
            return new CommonFeed.Builder().build();
        }
        return this.feed;
    }

    /**
     * Absent reads as false, the same as an explicit false; hasIsConcern tells the two apart.
     */
    public Boolean getIsConcern() {
        if (this.isConcern == null) {
            return DEFAULT_ISCONCERN;
        }
        return this.isConcern;
    }

    public boolean hasUserInfo() {
        return this.userInfo != null;
    }

    public boolean hasFeed() {
        return this.feed != null;
    }

    public boolean hasIsConcern() {
        return this.isConcern != null;
    }

    public static final BroadCastInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    private static final class ProtoAdapter_BroadCastInfo extends ProtoAdapter<BroadCastInfo> {
        public ProtoAdapter_BroadCastInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, BroadCastInfo.class);
        }

        public int encodedSize(BroadCastInfo broadCastInfo) {
            // For nested messages, encodedSizeWithTag counts the tag, the length prefix and the
            // sub-message body, and returns 0 when the field is null.
            return ((BaseUserInfo.ADAPTER.encodedSizeWithTag(1, broadCastInfo.userInfo) + CommonFeed.ADAPTER.encodedSizeWithTag(2, broadCastInfo.feed)) + ProtoAdapter.BOOL.encodedSizeWithTag(3, broadCastInfo.isConcern)) + broadCastInfo.unknownFields().size();
        }

        public void encode(ProtoWriter writer, BroadCastInfo broadCastInfo) throws IOException {
            BaseUserInfo.ADAPTER.encodeWithTag(writer, 1, broadCastInfo.userInfo);
            CommonFeed.ADAPTER.encodeWithTag(writer, 2, broadCastInfo.feed);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, broadCastInfo.isConcern);
            writer.writeBytes(broadCastInfo.unknownFields());
        }

        /**
         * Nested values are parsed by their own adapters inside this message's bounds, and the
         * same token is handed back to endMessage after the loop.
         */
        public BroadCastInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A second tag 1 replaces the earlier user info rather than merging with
                        // it, because the setter simply overwrites.
                        builder.setUserInfo(BaseUserInfo.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setFeed(CommonFeed.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setIsConcern(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Each nested message present goes through its own adapter's redact before this level's
         * unknown fields are cleared. The null checks skip absent fields, so redact never receives
         * null.
         */
        public BroadCastInfo redact(BroadCastInfo broadCastInfo) {
            Builder newBuilder = broadCastInfo.newBuilder();
            if (newBuilder.userInfo != null) {
                newBuilder.userInfo = BaseUserInfo.ADAPTER.redact(newBuilder.userInfo);
            }
            if (newBuilder.feed != null) {
                newBuilder.feed = CommonFeed.ADAPTER.redact(newBuilder.feed);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Public fields let callers and newBuilder assign values directly; each setter stores its
     * value and returns this for chaining.
     */
    public static final class Builder extends Message.Builder<BroadCastInfo, Builder> {
        public CommonFeed feed;
        public Boolean isConcern;
        public BaseUserInfo userInfo;

        public Builder setUserInfo(BaseUserInfo baseUserInfo) {
            this.userInfo = baseUserInfo;
            return this;
        }

        public Builder setFeed(CommonFeed commonFeed) {
            this.feed = commonFeed;
            return this;
        }

        public Builder setIsConcern(Boolean isConcern) {
            this.isConcern = isConcern;
            return this;
        }

        /**
         * Nested messages are passed through as they are, and absent ones stay null.
         */
        public BroadCastInfo build() {
            return new BroadCastInfo(this.userInfo, this.feed, this.isConcern, super.buildUnknownFields());
        }
    }
}
