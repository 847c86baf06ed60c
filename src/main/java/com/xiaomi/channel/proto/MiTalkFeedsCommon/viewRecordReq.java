/*
 * Carries a uid, a feed id, a feed type and a sub id, at tags 1 to 4, as an immutable Wire
 * protobuf message. Callers fill a Builder and call build. toByteArray passes the result to the
 * private adapter, which writes the set fields in tag order and then any unknown bytes. The
 * adapter's decode reads tags into a fresh Builder and keeps unrecognized ones as unknown fields.
 * Unset fields are null and do not appear in the encoded bytes.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class viewRecordReq extends Message<viewRecordReq, viewRecordReq.Builder> {
    public static final ProtoAdapter<viewRecordReq> ADAPTER = new ProtoAdapter_viewRecordReq();

    /**
     * Encode does not apply these defaults; a null field is omitted rather than written with its
     * default.
     */
    public static final Long DEFAULT_UID = 0L;

    public static final String DEFAULT_FEED_ID = "";

    public static final Integer DEFAULT_FEED_TYPE = Integer.valueOf(0);

    public static final String DEFAULT_SUB_ID = "";

    private static final long serialVersionUID = 0L;

    /**
     * Unsigned 64-bit on the wire but a signed Long here, so a wire value above Long.MAX_VALUE
     * reads as negative.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long uid;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String feed_id;

    /**
     * Unsigned 32-bit on the wire but a signed Integer here, so the wire value 4294967295 reads
     * back as -1.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer feed_type;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String sub_id;

    public viewRecordReq(Long uid, String feed_id, Integer feed_type, String sub_id) {
        // Builds a message with no unknown fields.
        this(uid, feed_id, feed_type, sub_id, ByteString.EMPTY);
    }

    public viewRecordReq(Long uid, String feed_id, Integer feed_type, String sub_id, ByteString $super_unknownFields) {
        // Fields are stored as passed, nulls included, and the superclass keeps the unknown bytes
        // for re-encoding.
        super(ADAPTER, $super_unknownFields);
        this.uid = uid;
        this.feed_id = feed_id;
        this.feed_type = feed_type;
        this.sub_id = sub_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so rebuilding yields an equal message.
        Builder $result = new Builder();
        $result.uid = this.uid;
        $result.feed_id = this.feed_id;
        $result.feed_type = this.feed_type;
        $result.sub_id = this.sub_id;
        $result.addUnknownFields(unknownFields());
        return $result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof viewRecordReq)) {
            return false;
        }
        viewRecordReq that = (viewRecordReq) o;
        // All four fields and the unknown bytes must match; boxed values compare by equals, and
        // two nulls are equal.
        return ( unknownFields().equals(that.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.uid, that.uid)) && (com.squareup.wire.internal.Internal.equals(this.feed_id, that.feed_id)) && (com.squareup.wire.internal.Internal.equals(this.feed_type, that.feed_type)) && (com.squareup.wire.internal.Internal.equals(this.sub_id, that.sub_id));
    }

    @Override
    public int hashCode() {
        int result = super.hashCode;
        // Cached in the superclass field, where 0 means not yet computed. Example: only feed_type
        // = 2 set and unknown-field hash h give (((h*37)*37)*37+2)*37 = h*1874161 + 74, wrapping
        // on overflow.
        if (result == 0) {
            result = (((( unknownFields().hashCode() * 37 + ( ( uid != null ) ? uid.hashCode() : 0 ) ) * 37 + ( ( feed_id != null ) ? feed_id.hashCode() : 0 ) ) * 37 + ( ( feed_type != null ) ? feed_type.hashCode() : 0 ) ) * 37 + ( ( sub_id != null ) ? sub_id
                    .hashCode() : 0 ) );
            super.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (uid != null) builder.append(", uid=").append(uid);
        if (feed_id != null) builder.append(", feed_id=").append(feed_id);
        if (feed_type != null) builder.append(", feed_type=").append(feed_type);
        if (sub_id != null) builder.append(", sub_id=").append(sub_id);
        // Only non-null fields appear, and replace turns the leading ", " into the prefix. With
        // only sub_id = "s", the output is "viewRecordReq{sub_id=s}"; with nothing set, it is
        // "viewRecordReq{}".
        return builder.replace(0, 2, "viewRecordReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes whatever is set, with no checks on which fields are present.
        return ADAPTER.encode(this);
    }

    /**
     * Chaining setters over public fields; anything not set stays null in the built message.
     */
    public static final class Builder extends Message.Builder<viewRecordReq, Builder> {
        public Long uid;

        public String feed_id;

        public Integer feed_type;

        public String sub_id;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setFeedId(String feed_id) {
            this.feed_id = feed_id;
            return this;
        }

        public Builder setFeedType(Integer feed_type) {
            this.feed_type = feed_type;
            return this;
        }

        public Builder setSubId(String sub_id) {
            this.sub_id = sub_id;
            return this;
        }

        @Override
        public viewRecordReq build() {
            // buildUnknownFields brings decoded unknown bytes into the new message.
            return new viewRecordReq(this.uid, this.feed_id, this.feed_type, this.sub_id, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_viewRecordReq extends ProtoAdapter<viewRecordReq> {
        public ProtoAdapter_viewRecordReq() {
            // Makes this message length-prefixed when it is nested in another message.
            super(FieldEncoding.LENGTH_DELIMITED, viewRecordReq.class);
        }

        @Override
        public int encodedSize(viewRecordReq value) {
            // Must equal the bytes encode writes, because a nested length prefix is computed from
            // it; null fields add 0.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) +
                    ProtoAdapter.STRING.encodedSizeWithTag(2, value.feed_id) +
                    ProtoAdapter.UINT32.encodedSizeWithTag(3, value.feed_type) +
                    ProtoAdapter.STRING.encodedSizeWithTag(4, value.sub_id) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, viewRecordReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feed_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.feed_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sub_id);
            // Unknown bytes are written last, unchanged.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public viewRecordReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must reach endMessage so the reader restores the
            // enclosing limit.
            long token = reader.beginMessage();
            int tag;
            // -1 marks the end of the message
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setFeedId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each setter overwrites, so for a tag repeated in the input, the last
                        // value wins.
                        builder.setFeedType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setSubId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Other tags are decoded by wire type and kept, so they survive
                        // re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public viewRecordReq redact(viewRecordReq value) {
            Builder builder = value.newBuilder();
            // No field is marked for redaction, so all four fields stay and only unknown bytes are
            // cleared.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
