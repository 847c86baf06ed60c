/*
 * Holds a response made of a return code, an opaque byte cursor and a list of AbstractFeed
 * entries, and converts it to and from protobuf wire format with the Wire runtime. parseFrom hands
 * bytes to the nested adapter. The adapter fills a Builder tag by tag and calls build() when the
 * input ends. Encoding and size calculation go through the same adapter, which writes fields 1, 2
 * and 3 and then any retained unknown bytes. Instances are immutable, so a change means
 * newBuilder(), edit, then build(). The get and has methods let callers tell an absent field from
 * its default.
 */
package com.xiaomi.channel.proto.MiTalkFeedPay;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiTalkFeedsList.AbstractFeed;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetAutoPayFeedRsp extends Message<GetAutoPayFeedRsp, GetAutoPayFeedRsp.Builder> {
    /**
     * There is one shared adapter. The constructor passes it to the Message base, and parseFrom
     * decodes through it.
     */
    public static final ProtoAdapter<GetAutoPayFeedRsp> ADAPTER = new ProtoAdapter_GetAutoPayFeedRsp();
    public static final Integer DEFAULT_RET = 0;
    public static final ByteString DEFAULT_CURSOR = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    /**
     * The schema marks this field required, but build() does not check it. A decoded message that
     * lacks tag 1 therefore has ret null, and toString then prints "ret=null".
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED, tag = 1)
    public final Integer ret;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 2)
    public final ByteString cursor;
    @WireField(adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.AbstractFeed#ADAPTER", label = WireField.Label.REPEATED, tag = 3)
    public final List<AbstractFeed> feed;

    public GetAutoPayFeedRsp(Integer ret, ByteString cursor, List<AbstractFeed> feed) {
        this(ret, cursor, feed, ByteString.EMPTY);
    }

    public GetAutoPayFeedRsp(Integer ret, ByteString cursor, List<AbstractFeed> feed, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.cursor = cursor;
        // The list is copied into an unmodifiable list, so later edits to the caller's or the
        // builder's list do not show through.
        this.feed = Internal.immutableCopyOf("feed", feed);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.cursor = this.cursor;
        // The builder gets a mutable copy, so adding feeds to the builder leaves this message's
        // list as it was.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetAutoPayFeedRsp)) {
            return false;
        }
        GetAutoPayFeedRsp o = (GetAutoPayFeedRsp) other;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different unrecognised tags are not equal. Internal.equals treats two nulls as equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret, o.ret) || !Internal.equals(this.cursor, o.cursor) || !this.feed.equals(o.feed)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
        // message whose real hash is 0 recomputes it on every call, which gives the same answer
        // because the fields never change.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = (((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.cursor != null ? this.cursor.hashCode() : 0)) * 37) + this.feed.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", ret=");
        builder.append(this.ret);
        if (this.cursor != null) {
            builder.append(", cursor=");
            builder.append(this.cursor);
        }
        if (!this.feed.isEmpty()) {
            builder.append(", feed=");
            builder.append(this.feed);
        }
        // Every field is appended with a leading ", ", so replacing the first two characters with
        // the class prefix fixes the start. For example, ret=5 with no cursor and no feeds gives
        // "GetAutoPayFeedRsp{ret=5}".
        return builder.replace(0, 2, "GetAutoPayFeedRsp{").append('}').toString();
    }

    public static final GetAutoPayFeedRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Returns 0 when tag 1 was absent. Use hasRet() to tell an absent value from a real 0.
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public ByteString getCursor() {
        // Returns a new empty ByteString when the cursor is absent, so callers can send it back
        // without a null check.
        return this.cursor == null ? ByteString.of(new byte[0]) : this.cursor;
    }

    public List<AbstractFeed> getFeedList() {
        // When feed is non-null this returns the message's own unmodifiable list, so adding to the
        // result only works when the fresh fallback list was returned.
        return this.feed == null ? new ArrayList<>() : this.feed;
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    public boolean hasCursor() {
        return this.cursor != null;
    }

    public boolean hasFeedList() {
        return this.feed != null;
    }

    private static final class ProtoAdapter_GetAutoPayFeedRsp extends ProtoAdapter<GetAutoPayFeedRsp> {
        public ProtoAdapter_GetAutoPayFeedRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAutoPayFeedRsp.class);
        }

        @Override
        public int encodedSize(GetAutoPayFeedRsp value) {
            // This must match what encode() writes. Wire counts a null field as 0 bytes and an
            // empty repeated field as 0 bytes. For ret=0 with no cursor and no feeds, the result
            // is 1 key byte plus 1 varint byte, 2 in total, plus any unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.cursor) + AbstractFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feed) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetAutoPayFeedRsp value) throws IOException {
            // Wire skips null fields, so an absent cursor writes no tag 2.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.cursor);
            AbstractFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feed);
            // Unrecognised tags kept from decoding are written after the known fields, so a decode
            // and encode round trip keeps them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetAutoPayFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the length-delimited body. The token lets
            // endMessage restore the reader's outer limit.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the body is used up, which is the only way out of the
                // loop.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setCursor(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 occurrence decodes one AbstractFeed and appends it, so the
                        // list keeps the order of the wire.
                        builder.feed.add(AbstractFeed.ADAPTER.decode(reader));
                        break;
                    default:
                        // An unknown tag is read with the raw adapter for its wire type and stored
                        // as it is, so it survives re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public GetAutoPayFeedRsp redact(GetAutoPayFeedRsp value) {
            Builder builder = value.newBuilder();
            // Each nested feed is redacted with its own adapter, and then the unknown fields are
            // dropped.
            Internal.redactElements(builder.feed, AbstractFeed.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetAutoPayFeedRsp, Builder> {
        public ByteString cursor;
        /**
         * The list starts as an empty mutable list so that decode can append to it directly.
         */
        public List<AbstractFeed> feed = Internal.newMutableList();
        public Integer ret;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setCursor(ByteString cursor) {
            this.cursor = cursor;
            return this;
        }

        public Builder addAllFeed(List<AbstractFeed> feed) {
            Internal.checkElementsNotNull(feed);
            // This appends the caller's elements to the builder's list. Null elements are rejected
            // first, and the list is copied only at build().
            this.feed.addAll(feed);
            return this;
        }

        @Override
        public GetAutoPayFeedRsp build() {
            // An empty builder builds a message with ret and cursor null. The constructor copies
            // the feed list.
            return new GetAutoPayFeedRsp(this.ret, this.cursor, this.feed, super.buildUnknownFields());
        }
    }
}
