/*
 * Carries a feed-list request with a required uid, an optional start value, a repeated list of
 * 32-bit feed type codes and an optional visitor uid. It converts the request to and from protobuf
 * bytes with the Wire runtime. build is the gate for the required uid: it throws when uid is null,
 * and decode ends by calling build, so bytes without tag 1 fail to decode. Encoding writes tags 1
 * to 4 in order, then any unknown fields kept from an earlier decode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.internal.Internal;
import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class GetHomePageFeedReq extends Message<GetHomePageFeedReq, GetHomePageFeedReq.Builder> {
    public static final Long DEFAULT_START = Long.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    public static final Long DEFAULT_VISITOR_UID = Long.valueOf(0);
    public static final ProtoAdapter<GetHomePageFeedReq> ADAPTER = new ProtoAdapter_GetHomePageFeedReq();
    private static final long serialVersionUID = 0;
    /**
     * Tag 3 is repeated and written with the non-packed asRepeated adapter, one tag-3 entry per
     * value.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REPEATED)
    public final List<Integer> feed_type;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start;
    /**
     * REQUIRED: build refuses to produce a message while this is null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long visitor_uid;

    public static final class Builder extends Message.Builder<GetHomePageFeedReq, Builder> {
        public List<Integer> feed_type = Internal.newMutableList();
        public Long start;
        public Long uid;
        public Long visitor_uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }

        /**
         * Appends to the list.
         */
        public Builder addAllFeedType(List<Integer> feed_type) {
            // Null elements are rejected before anything is appended, so a failed call leaves the
            // list as it was. Valid calls add after existing codes, e.g. [1] then addAll([2,3])
            // gives [1,2,3].
            Internal.checkElementsNotNull(feed_type);
            this.feed_type.addAll(feed_type);
            return this;
        }

        public Builder setVisitorUid(Long visitor_uid) {
            this.visitor_uid = visitor_uid;
            return this;
        }

        public GetHomePageFeedReq build() {
            // Only uid is checked; start, feed_type and visitor_uid may be absent or empty.
            if (this.uid != null) {
                return new GetHomePageFeedReq(this.uid, this.start, this.feed_type, this.visitor_uid, super.buildUnknownFields());
            }
            // uid is a required field
            throw Internal.missingRequiredFields(new Object[]{this.uid, "uid"});
        }
    }

    private static final class ProtoAdapter_GetHomePageFeedReq extends ProtoAdapter<GetHomePageFeedReq> {
        public ProtoAdapter_GetHomePageFeedReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomePageFeedReq.class);
        }

        public int encodedSize(GetHomePageFeedReq value) {
            // Must count exactly what encode writes. The feed_type term sums every value's tagged
            // size, so an empty list adds nothing.
            return (((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.start)) + ProtoAdapter.UINT32.asRepeated().encodedSizeWithTag(3, value.feed_type)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.visitor_uid)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHomePageFeedReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.start);
            ProtoAdapter.UINT32.asRepeated().encodeWithTag(writer, 3, value.feed_type);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.visitor_uid);
            writer.writeBytes(value.unknownFields());
        }

        public GetHomePageFeedReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // Read tagged fields until the reader reports -1; unknown tags are kept as unknown fields.
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                        break;
                }
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 entry adds one code, so input order is kept and duplicates
                        // stay. Scalar tags overwrite instead, so the last uid seen wins.
                        builder.feed_type.add(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setVisitorUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // If no tag 1 arrived, builder.build throws here, after the whole message was already
            // read.
            return builder.build();
        }

        /**
         * Keeps every known field, including the required uid, so the rebuilt message passes the
         * uid check; only unknown fields are dropped.
         */
        public GetHomePageFeedReq redact(GetHomePageFeedReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Constructors do not check uid; only the Builder enforces it.
     */
    public GetHomePageFeedReq(Long uid, Long start, List<Integer> feed_type, Long visitor_uid) {
        this(uid, start, feed_type, visitor_uid, ByteString.EMPTY);
    }

    public GetHomePageFeedReq(Long uid, Long start, List<Integer> feed_type, Long visitor_uid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.start = start;
        this.feed_type = Internal.immutableCopyOf("feed_type", feed_type);
        this.visitor_uid = visitor_uid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.start = this.start;
        builder.feed_type = Internal.copyOf("feed_type", this.feed_type);
        builder.visitor_uid = this.visitor_uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHomePageFeedReq)) {
            return false;
        }
        GetHomePageFeedReq o = (GetHomePageFeedReq) other;
        if (!unknownFields().equals(o.unknownFields()) || !this.uid.equals(o.uid) || !Internal.equals(this.start, o.start) || !this.feed_type.equals(o.feed_type)) {
            isEqual = false;
        } else if (!Internal.equals(this.visitor_uid, o.visitor_uid)) {
            isEqual = false;
        }
        return isEqual;
    }

    public int hashCode() {
        int i = 0;
        // The computed value is cached in the inherited hashCode field.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds fields with multiplier 37: (((U*37 + uid)*37 + start)*37 + feed_type)*37 +
        // visitor_uid, with a null start or visitor_uid counting as 0. For example, U=1, uid 2,
        // start null, list 3 and visitor 4 give ((39*37+0)*37+3)*37+4 = 1975582.
        int result2 = ((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37;
        if (this.start != null) {
            i = this.start.hashCode();
        }
        result2 = ((((result2 + i) * 37) + this.feed_type.hashCode()) * 37) + (this.visitor_uid != null ? this.visitor_uid.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // uid is printed without a presence check. A message made through a constructor with a
        // null uid prints uid=null.
        builder.append(", uid=").append(this.uid);
        if (this.start != null) {
            builder.append(", start=").append(this.start);
        }
        if (!this.feed_type.isEmpty()) {
            builder.append(", feed_type=").append(this.feed_type);
        }
        if (this.visitor_uid != null) {
            builder.append(", visitor_uid=").append(this.visitor_uid);
        }
        // replace swaps the leading ", " for the class name and brace. For example, uid=7 with
        // feed_type [1,2] gives GetHomePageFeedReq{uid=7, feed_type=[1, 2]}.
        return builder.replace(0, 2, "GetHomePageFeedReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER. Reading the result back with decode goes through build, so it
        // needs uid to be set.
        return ADAPTER.encode(this);
    }
}
