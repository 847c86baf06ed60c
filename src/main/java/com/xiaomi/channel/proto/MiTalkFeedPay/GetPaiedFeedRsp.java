/*
 * Holds the reply to a request for paid feeds: a status code, an opaque paging cursor and a list
 * of AbstractFeed items, encoded as protobuf with the Wire runtime. The nested adapter is the one
 * codec. encode and encodedSize walk tags 1 to 3 in order and then append any unknown fields kept
 * from decoding. decode fills a Builder tag by tag and calls build once the reader reports the end
 * of the message. Instances are immutable: newBuilder copies the fields out for edits, and the
 * getters and has-methods let callers tell an absent field from its default.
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

public final class GetPaiedFeedRsp extends Message<GetPaiedFeedRsp, GetPaiedFeedRsp.Builder> {
    public static final ProtoAdapter<GetPaiedFeedRsp> ADAPTER = new ProtoAdapter_GetPaiedFeedRsp();
    public static final ByteString DEFAULT_CURSOR = ByteString.EMPTY;
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Tag 2 holds raw bytes, not text. A null value means absent and is left out of the encoding,
     * while getCursor turns null into an empty ByteString.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString cursor;
    /**
     * Tag 3 is repeated: each element goes out as its own tag-3 record, and an empty list writes
     * nothing.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.AbstractFeed#ADAPTER", label = WireField.Label.REPEATED)
    public final List<AbstractFeed> feed;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    private static final class ProtoAdapter_GetPaiedFeedRsp extends ProtoAdapter<GetPaiedFeedRsp> {
        public ProtoAdapter_GetPaiedFeedRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetPaiedFeedRsp.class);
        }

        @Override
        public int encodedSize(GetPaiedFeedRsp value) {
            // The size must match exactly what encode writes, and a null field counts as 0 bytes.
            // Example: ret = 5, no cursor, no feed and no unknown fields gives 1 tag byte plus 1
            // varint byte, 2 in all.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.BYTES.encodedSizeWithTag(2, value.cursor)) + AbstractFeed.ADAPTER.asRepeated().encodedSizeWithTag(3, value.feed) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetPaiedFeedRsp value) throws IOException {
            // Known fields go out in tag order, whatever their declaration order. Unknown fields
            // kept from decoding follow at the end, so they pass through a decode and re-encode
            // unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, value.cursor);
            AbstractFeed.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.feed);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetPaiedFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this length-delimited read, and nextTag returns
            // -1 once the message's bytes are used up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRet(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 2:
                            builder.setCursor(ProtoAdapter.BYTES.decode(reader));
                            break;
                        case 3:
                            // Each tag-3 record appends one element, so the list keeps wire order
                            // and repeated records accumulate. Tags 1 and 2 instead overwrite, so
                            // the last value wins.
                            builder.feed.add(AbstractFeed.ADAPTER.decode(reader));
                            break;
                        default:
                            // Unrecognised tags are read with the raw adapter for their wire type
                            // and stored as unknown fields, so fields this class does not know
                            // survive a round trip.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public GetPaiedFeedRsp redact(GetPaiedFeedRsp value) {
            Builder newBuilder = value.newBuilder();
            // Redaction recurses into each feed element and drops unknown fields, while ret and
            // cursor are kept as they are.
            Internal.redactElements(newBuilder.feed, AbstractFeed.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetPaiedFeedRsp(Integer ret, ByteString cursor, List<AbstractFeed> feed) {
        this(ret, cursor, feed, ByteString.EMPTY);
    }

    public GetPaiedFeedRsp(Integer ret, ByteString cursor, List<AbstractFeed> feed, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.cursor = cursor;
        // The list is stored as an immutable copy, so later changes to the caller's or the
        // builder's list do not reach this message.
        this.feed = Internal.immutableCopyOf("feed", feed);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.cursor = this.cursor;
        // The builder gets a fresh mutable copy, so adding to its list leaves this message
        // untouched.
        builder.feed = Internal.copyOf("feed", this.feed);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetPaiedFeedRsp)) {
            return false;
        }
        GetPaiedFeedRsp getPaiedFeedRsp = (GetPaiedFeedRsp) other;
        // ret is compared null-safely, like cursor.
        if (!unknownFields().equals(getPaiedFeedRsp.unknownFields()) || !Internal.equals(this.ret, getPaiedFeedRsp.ret) || !Internal.equals(this.cursor, getPaiedFeedRsp.cursor) || !this.feed.equals(getPaiedFeedRsp.feed)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so
        // a message that really hashes to 0 is recomputed on each call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = unknownFields().hashCode() * 37;
        // As in equals, a null ret is allowed here and hashes as 0.
        hashCode = (hashCode + (this.ret != null ? this.ret.hashCode() : 0)) * 37;
        ByteString byteString = this.cursor;
        hashCode = (hashCode + (byteString != null ? byteString.hashCode() : 0)) * 37;
        hashCode += this.feed.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // ret is always printed, even when null, and cursor and feed only when present. With ret =
        // 0 and nothing else the result is GetPaiedFeedRsp{ret=0}.
        stringBuilder.append(", ret=");
        stringBuilder.append(this.ret);
        if (this.cursor != null) {
            stringBuilder.append(", cursor=");
            stringBuilder.append(this.cursor);
        }
        if (!this.feed.isEmpty()) {
            stringBuilder.append(", feed=");
            stringBuilder.append(this.feed);
        }
        // replace the leading ", " with the type name
        return stringBuilder.replace(0, 2, "GetPaiedFeedRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GetPaiedFeedRsp, Builder> {
        public ByteString cursor;
        /**
         * The list starts empty rather than null, so decode can append to it directly.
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

        /**
         * This appends the caller's elements to the builder's list; build copies it.
         */
        public Builder addAllFeed(List<AbstractFeed> list) {
            Internal.checkElementsNotNull(list);
            this.feed.addAll(list);
            return this;
        }

        @Override
        public GetPaiedFeedRsp build() {
            // ret is REQUIRED on the wire, but this build does not check it, so a message with no
            // ret decodes without error, with ret null.
            return new GetPaiedFeedRsp(this.ret, this.cursor, this.feed, super.buildUnknownFields());
        }
    }

    public static final GetPaiedFeedRsp parseFrom(byte[] arr) throws IOException {
        return ADAPTER.decode(arr);
    }

    /**
     * Returns DEFAULT_RET (0) when ret is absent; use hasRet to tell a sent 0 from a missing
     * field.
     */
    public Integer getRet() {
        if (this.ret == null) {
            return DEFAULT_RET;
        }
        return this.ret;
    }

    public ByteString getCursor() {
        ByteString byteString = this.cursor;
        if (byteString == null) {
            // An absent cursor reads as an empty byte string so callers need not null-check;
            // hasCursor reports whether a cursor was actually sent.
            return ByteString.of(new byte[0]);
        }
        return byteString;
    }

    public List<AbstractFeed> getFeedList() {
        if (this.feed == null) {
            return new ArrayList<>();
        }
        return this.feed;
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
}
