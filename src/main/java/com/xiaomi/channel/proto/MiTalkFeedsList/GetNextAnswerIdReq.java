/*
 * Immutable request message with a required uid (tag 1), two optional string ids (tags 2 and 3)
 * and an optional order type (tag 4), encoded and decoded by the nested Wire adapter. Instances
 * come from a Builder whose build rejects a null uid. decode also ends in build, so bytes lacking
 * tag 1 fail to parse. Because of that rule, equals, hashCode and toString use uid without null
 * checks, while the other three fields count as unset when null. Unknown tags read during decode
 * are kept and written back out by encode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetNextAnswerIdReq extends Message<GetNextAnswerIdReq, GetNextAnswerIdReq.Builder> {

    /**
     * serialVersion UID.
     */
    private static final long serialVersionUID = 0L;

    /**
     * Object to deserialize proto.
     */
    public static final ProtoAdapter<GetNextAnswerIdReq> ADAPTER = new ProtoAdapter_GetNextAnswerIdReq();

    /**
     * uid
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    /**
     * 父 feed id. String
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String parent_feed_id;

    /**
     * feed id. String
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String feed_id;

    /**
     * 排序类型
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer order_type;

    public static final Long DEFAULT_UID = 0L;

    public static final String DEFAULT_PARENT_FEED_ID = "";

    public static final String DEFAULT_FEED_ID = "";

    public static final Integer DEFAULT_ORDER_TYPE = 0;

    /**
     * Callers must pass a non-null uid: the null check lives only in Builder.build, and equals and
     * hashCode use uid directly.
     */
    public GetNextAnswerIdReq(Long uid, String parent_feed_id, String feed_id, Integer order_type) {
        this(uid, parent_feed_id, feed_id, order_type, ByteString.EMPTY);
    }

    public GetNextAnswerIdReq(Long uid, String parent_feed_id, String feed_id, Integer order_type,
                              ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.parent_feed_id = parent_feed_id;
        this.feed_id = feed_id;
        this.order_type = order_type;
    }

    /**
     * Copies all four fields and the unknown fields, so the copy passes build's uid check whenever
     * this message has a uid.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.parent_feed_id = parent_feed_id;
        builder.feed_id = feed_id;
        builder.order_type = order_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Builder for {@link GetNextAnswerIdReq}.
     */
    public static final class Builder extends Message.Builder<GetNextAnswerIdReq, Builder> {

        /**
         * Must be non-null by the time build is called; the three fields below are optional and
         * may stay null.
         */
        public Long uid;

        public String parent_feed_id;

        public String feed_id;

        public Integer order_type;

        public Builder() {
        }

        /**
         * 设置uid
         * @param uid uid
         */
        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        /**
         * Parent id.
         * @param parent_feed_id parent feed id
         */
        public Builder setParentFeedId(String parent_feed_id) {
            this.parent_feed_id = parent_feed_id;
            return this;
        }

        /**
         * feed id.
         * @param feed_id feed id
         */
        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        /**
         * order type.
         * @param order_type order type
         */
        public Builder setOrderType(Integer order_type) {
            this.order_type = order_type;
            return this;
        }

        @Override
        public GetNextAnswerIdReq build() {
            // Throws an exception naming uid when the required field is missing; this also fires
            // inside decode for input without tag 1.
            if (uid == null) {
                throw com.squareup.wire.internal.Internal.missingRequiredFields(uid, "uid");
            }
            return new GetNextAnswerIdReq(uid, parent_feed_id, feed_id, order_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetNextAnswerIdReq extends ProtoAdapter<GetNextAnswerIdReq> {
        public ProtoAdapter_GetNextAnswerIdReq() {
            // LENGTH_DELIMITED: this message is length-prefixed when nested.
            super(FieldEncoding.LENGTH_DELIMITED, GetNextAnswerIdReq.class);
        }

        @Override
        public int encodedSize(GetNextAnswerIdReq value) {
            // A string costs a key byte, a length varint and its UTF-8 bytes. Example: feed_id
            // "ab" adds 1 + 1 + 2 = 4 bytes. Null fields add nothing.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.parent_feed_id)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.feed_id)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.order_type)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetNextAnswerIdReq value) throws IOException {
            // Writes tags 1 to 4 in order followed by the unknown bytes; encodedSize must add up
            // the same parts.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.parent_feed_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.feed_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.order_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetNextAnswerIdReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the loop, and the token lets endMessage check
            // that the message was read to its end.
            long token = reader.beginMessage();
            int tag;
            // Each known tag overwrites the builder field, so a duplicated tag keeps its last
            // value.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setParentFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setOrderType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are stored raw with their wire type so encode can
                        // write them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding,
                                fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 never appeared, because build requires uid.
            return builder.build();
        }

        @Override
        public GetNextAnswerIdReq redact(GetNextAnswerIdReq value) {
            // Only unknown fields are dropped; uid is copied, so build does not throw here for a
            // message that has one.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetNextAnswerIdReq)) {
            return false;
        }
        GetNextAnswerIdReq o = (GetNextAnswerIdReq) other;
        // uid is compared with plain equals because build makes it non-null; the optional fields
        // go through null-safe Internal.equals.
        return unknownFields().equals(o.unknownFields())
                && uid.equals(o.uid)
                && com.squareup.wire.internal.Internal.equals(parent_feed_id, o.parent_feed_id)
                && com.squareup.wire.internal.Internal.equals(feed_id, o.feed_id)
                && com.squareup.wire.internal.Internal.equals(order_type, o.order_type);
    }

    @Override
    public int hashCode() {
        // Uses the inherited cache field and computes again while it is 0; uid's hash is added
        // directly, and the other fields count as 0 when null.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uid.hashCode();
            result = result * 37 + (parent_feed_id != null ? parent_feed_id.hashCode() : 0);
            result = result * 37 + (feed_id != null ? feed_id.hashCode() : 0);
            result = result * 37 + (order_type != null ? order_type.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uid is always printed, so the leading ", " replaced below is always there. Example:
        // uid=5, order_type=1 gives "GetNextAnswerIdReq{uid=5, order_type=1}".
        builder.append(", uid=");
        builder.append(uid);
        if (parent_feed_id != null) {
            builder.append(", parent_feed_id=");
            builder.append(parent_feed_id);
        }
        if (feed_id != null) {
            builder.append(", feed_id=");
            builder.append(feed_id);
        }
        if (order_type != null) {
            builder.append(", order_type=");
            builder.append(order_type);
        }
        return builder.replace(0, 2, "GetNextAnswerIdReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER; ADAPTER.decode turns the bytes back into an equal message.
        return ADAPTER.encode(this);
    }

}
