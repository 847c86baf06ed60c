/*
 * Holds a protobuf reply made of a result code, a feed id, a creation time, a list of sub-ids and
 * a client id, and converts it to and from bytes with the Wire library. Bytes come in through
 * parseFrom, which passes them to the nested adapter. Its decode loop fills a Builder tag by tag,
 * and build() turns the values into an immutable message. Callers then read the get methods, which
 * put the DEFAULT constants in place of absent fields, and the has methods, which tell an absent
 * field apart from one sent with its default value. Encoding writes the same five tags back out,
 * followed by any tags the decoder did not recognize.
 */
package com.evteria.live.proto.FeedsCreate;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedSubId;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CreateFeedRsp extends Message<CreateFeedRsp, CreateFeedRsp.Builder> {

    /**
     * Used by the constructors, by parseFrom and by the Message base class; it is created during
     * class initialization, before any instance can exist.
     */
    public static final ProtoAdapter<CreateFeedRsp> ADAPTER = new ProtoAdapter_CreateFeedRsp();

    private static final long serialVersionUID = 0L;

    public static final Integer DEFAULT_RET = 0;

    public static final String DEFAULT_FEED_ID = "";

    public static final Long DEFAULT_CREATE_TIME = 0L;

    public static final Long DEFAULT_CLIENT_ID = 0L;

    /**
     * Marked REQUIRED, yet build() does not check it, and equals and hashCode accept null. It is
     * written as an unsigned 32-bit varint held in a signed Integer, so values above
     * Integer.MAX_VALUE show up as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;

    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so a value of 2^63 or more reads back
     * as negative; client_id behaves the same way.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long create_time;

    /**
     * Elements keep the order in which their tag-4 entries appeared in the decoded input.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FeedSubId#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FeedSubId> sub_id;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long client_id;

    public CreateFeedRsp(Integer ret, String feed_id, Long create_time, List<FeedSubId> sub_id, Long client_id) {
        this(ret, feed_id, create_time, sub_id, client_id, ByteString.EMPTY);
    }

    public CreateFeedRsp(Integer ret, String feed_id, Long create_time, List<FeedSubId> sub_id, Long client_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.feed_id = feed_id;
        this.create_time = create_time;
        // The list is copied into an unmodifiable one, so later changes to the caller's list or to
        // a Builder's list do not reach this message.
        this.sub_id = com.squareup.wire.internal.Internal.immutableCopyOf("sub_id", sub_id);
        this.client_id = client_id;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = ret;
        builder.feed_id = feed_id;
        builder.create_time = create_time;
        // copyOf gives the builder its own mutable list because this message's list cannot be
        // changed; edits made through the builder leave this message as it is.
        builder.sub_id = com.squareup.wire.internal.Internal.copyOf("sub_id", sub_id);
        builder.client_id = client_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof CreateFeedRsp)) return false;
        CreateFeedRsp o = (CreateFeedRsp) other;
        // Unknown fields count toward equality, so two replies with equal known fields but
        // different unrecognized tags are not equal; a null field equals only null.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(ret, o.ret)
                && com.squareup.wire.internal.Internal.equals(feed_id, o.feed_id)
                && com.squareup.wire.internal.Internal.equals(create_time, o.create_time)
                && sub_id.equals(o.sub_id)
                && com.squareup.wire.internal.Internal.equals(client_id, o.client_id);
    }

    @Override
    public int hashCode() {
        // hashCode is a cached field from the Message base, and 0 means not yet computed; a
        // message whose real hash is 0 is recomputed on each call and gets the same answer every
        // time.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (ret != null ? ret.hashCode() : 0);
            result = result * 37 + (feed_id != null ? feed_id.hashCode() : 0);
            result = result * 37 + (create_time != null ? create_time.hashCode() : 0);
            result = result * 37 + sub_id.hashCode();
            result = result * 37 + (client_id != null ? client_id.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret is appended even when null, so the buffer always starts with the two characters ", "
        // that the final replace swaps for the class name; ret=0 with feed_id="a" gives
        // CreateFeedRsp{ret=0, feed_id=a}.
        builder.append(", ret=");
        builder.append(ret);
        if (feed_id != null) {
            builder.append(", feed_id=");
            builder.append(feed_id);
        }
        if (create_time != null) {
            builder.append(", create_time=");
            builder.append(create_time);
        }
        // The list is tested for emptiness rather than null, so an empty sub-id list is left out
        // of the text.
        if (!sub_id.isEmpty()) {
            builder.append(", sub_id=");
            builder.append(sub_id);
        }
        if (client_id != null) {
            builder.append(", client_id=");
            builder.append(client_id);
        }
        return builder.replace(0, 2, "CreateFeedRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message; malformed input surfaces as an IOException from the
     * adapter.
     */
    public static final CreateFeedRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRet() {
        // Returns 0 for an absent ret; hasRet separates that case from a ret that was sent as 0.
        return ret == null ? DEFAULT_RET : ret;
    }

    public String getFeedId() {
        return feed_id == null ? DEFAULT_FEED_ID : feed_id;
    }

    public Long getCreateTime() {
        return create_time == null ? DEFAULT_CREATE_TIME : create_time;
    }

    public List<FeedSubId> getSubIdList() {
        return sub_id == null ? new ArrayList<FeedSubId>() : sub_id;
    }

    public Long getClientId() {
        return client_id == null ? DEFAULT_CLIENT_ID : client_id;
    }


    public boolean hasRet() {
        return ret != null;
    }

    public boolean hasFeedId() {
        return feed_id != null;
    }

    public boolean hasCreateTime() {
        return create_time != null;
    }

    public boolean hasSubIdList() {
        return sub_id != null;
    }

    public boolean hasClientId() {
        return client_id != null;
    }

    public static final class Builder extends Message.Builder<CreateFeedRsp, Builder> {
        public Integer ret;

        public String feed_id;

        public Long create_time;

        public List<FeedSubId> sub_id;

        public Long client_id;

        /**
         * The list starts out non-null and mutable, so addAllSubId and the decoder can append to
         * it without checking first.
         */
        public Builder() {
            sub_id = com.squareup.wire.internal.Internal.newMutableList();
        }

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setCreateTime(Long create_time) {
            this.create_time = create_time;
            return this;
        }

        /**
         * Appends to the current list.
         */
        public Builder addAllSubId(List<FeedSubId> sub_id) {
            // Every element is checked before any is added, so a list that contains a null is
            // rejected whole and the builder stays unchanged.
            com.squareup.wire.internal.Internal.checkElementsNotNull(sub_id);
            this.sub_id.addAll(sub_id);
            return this;
        }

        public Builder setClientId(Long client_id) {
            this.client_id = client_id;
            return this;
        }

        @Override
        public CreateFeedRsp build() {
            return new CreateFeedRsp(ret, feed_id, create_time, sub_id, client_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CreateFeedRsp extends ProtoAdapter<CreateFeedRsp> {
        public ProtoAdapter_CreateFeedRsp() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, CreateFeedRsp.class);
        }

        @Override
        public int encodedSize(CreateFeedRsp value) {
            // Must list the same tags and adapters as encode, so that the size reported here
            // matches the bytes that encode actually writes; null scalar fields add nothing.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.create_time)
                    + FeedSubId.ADAPTER.asRepeated().encodedSizeWithTag(4, value.sub_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.client_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateFeedRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.create_time);
            // Each list element is written as its own tag-4 entry, and an empty list writes
            // nothing.
            FeedSubId.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.sub_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.client_id);
            // Unknown fields kept during decoding are written after the known ones, so a reply
            // carrying tags this class does not define still re-encodes with them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateFeedRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage once nextTag returns -1 at
            // the end of this message.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // Scalar tags overwrite the builder field, so if a tag repeats, the last
                        // value read wins.
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCreateTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        // Each tag-4 entry appends one decoded element, so three entries give a
                        // list of three in input order.
                        builder.sub_id.add(FeedSubId.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setClientId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default: {
                        // An unknown tag is kept raw together with its wire encoding, so that
                        // encode can write it back.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public CreateFeedRsp redact(CreateFeedRsp value) {
            Builder builder = value.newBuilder();
            // Only the nested sub-ids are redacted, through their own adapter; none of this
            // class's own fields are marked for redaction, so they keep their values.
            com.squareup.wire.internal.Internal.redactElements(builder.sub_id, FeedSubId.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
