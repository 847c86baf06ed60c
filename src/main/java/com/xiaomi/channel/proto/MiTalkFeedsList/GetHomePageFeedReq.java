package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.a.b_2;
import com.squareup.wire.ac;
import com.squareup.wire.c_2;
import com.squareup.wire.e_2;
import com.squareup.wire.h;
import com.squareup.wire.x;
import com.squareup.wire.y;

import e.j;

import java.io.IOException;
import java.util.List;

public final class GetHomePageFeedReq extends e_2<GetHomePageFeedReq, GetHomePageFeedReq.Builder> {
    public static final Long DEFAULT_START = Long.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    public static final Long DEFAULT_VISITOR_UID = Long.valueOf(0);
    public static final h<GetHomePageFeedReq> ADAPTER = new ProtoAdapter_GetHomePageFeedReq();
    private static final long serialVersionUID = 0;
    @ac(a = 3, c = "com.squareup.wire.ProtoAdapter#UINT32", d = ac.a_2.REPEATED)
    public final List<Integer> feed_type;
    @ac(a = 2, c = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start;
    /**
     * The only required field. build() rejects a null uid, and decode ends in build(), so input
     * without tag 1 fails to decode.
     */
    @ac(a = 1, c = "com.squareup.wire.ProtoAdapter#UINT64", d = ac.a_2.REQUIRED)
    public final Long uid;
    /**
     * Tag 4, although it is declared after the other fields; the wire order is uid, start,
     * feed_type, visitor_uid.
     */
    @ac(a = 4, c = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long visitor_uid;

    public static final class Builder extends e_2.a_2<GetHomePageFeedReq, Builder> {
        public List<Integer> feed_type = b_2.a();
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
         * Replaces the list instead of appending, and keeps the caller's list object.
         */
        public Builder addAllFeedType(List<Integer> feed_type) {
            b_2.a(feed_type);
            this.feed_type = feed_type;
            return this;
        }

        public Builder setVisitorUid(Long visitor_uid) {
            this.visitor_uid = visitor_uid;
            return this;
        }

        public GetHomePageFeedReq build() {
            if (this.uid != null) {
                return new GetHomePageFeedReq(this.uid, this.start, this.feed_type, this.visitor_uid, super.buildUnknownFields());
            }
            // uid is a required field
            throw b_2.a(new Object[]{this.uid, "uid"});
        }
    }

    private static final class ProtoAdapter_GetHomePageFeedReq extends h<GetHomePageFeedReq> {
        public ProtoAdapter_GetHomePageFeedReq() {
            super(c_2.LENGTH_DELIMITED, GetHomePageFeedReq.class);
        }

        public int encodedSize(GetHomePageFeedReq value) {
            return (((h.UINT64.encodedSizeWithTag(1, value.uid) + h.UINT64.encodedSizeWithTag(2, value.start)) + h.UINT32.asRepeated().encodedSizeWithTag(3, value.feed_type)) + h.UINT64.encodedSizeWithTag(4, value.visitor_uid)) + value.unknownFields().h();
        }

        public void encode(y writer, GetHomePageFeedReq value) {
            h.UINT64.encodeWithTag(writer, 1, value.uid);
            h.UINT64.encodeWithTag(writer, 2, value.start);
            h.UINT32.asRepeated().encodeWithTag(writer, 3, value.feed_type);
            h.UINT64.encodeWithTag(writer, 4, value.visitor_uid);
            writer.a(value.unknownFields());
        }

        public GetHomePageFeedReq decode(x reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.a();
            // Read tagged fields until the reader reports -1; unknown tags are kept as unknown fields.
            while (true) {
                int tag = reader.b();
                if (tag == -1) {
                        break;
                }
                switch (tag) {
                    case 1:
                        builder.setUid(h.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setStart(h.UINT64.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 value is appended, so feed_type keeps the order of the
                        // entries on the wire.
                        builder.feed_type.add(h.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setVisitorUid(h.UINT64.decode(reader));
                        break;
                    default:
                        c_2 fieldEncoding = reader.c();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.a().decode(reader));
                        break;
                }
            }
            reader.a(token);
            return builder.build();
        }

        public GetHomePageFeedReq redact(GetHomePageFeedReq value) {
            // This goes through build(), so redacting an instance made by the constructor with a
            // null uid throws.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Neither constructor checks uid; only Builder.build() enforces that it is present.
     */
    public GetHomePageFeedReq(Long uid, Long start, List<Integer> feed_type, Long visitor_uid) {
        this(uid, start, feed_type, visitor_uid, j.b);
    }

    public GetHomePageFeedReq(Long uid, Long start, List<Integer> feed_type, Long visitor_uid, j unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.start = start;
        this.feed_type = b_2.b("feed_type", feed_type);
        this.visitor_uid = visitor_uid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.start = this.start;
        builder.feed_type = b_2.a("feed_type", this.feed_type);
        builder.visitor_uid = this.visitor_uid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean z = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetHomePageFeedReq)) {
            return false;
        }
        GetHomePageFeedReq o = (GetHomePageFeedReq) other;
        // uid is compared without a null check, so this relies on uid being set, as build()
        // guarantees.
        if (!unknownFields().equals(o.unknownFields()) || !this.uid.equals(o.uid) || !b_2.a(this.start, o.start) || !this.feed_type.equals(o.feed_type)) {
            z = false;
        } else if (!b_2.a(this.visitor_uid, o.visitor_uid)) {
            z = false;
        }
        return z;
    }

    public int hashCode() {
        int i = 0;
        // The computed value is cached in the inherited hashCode field.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: with start and visitor_uid null, an empty feed_type (hash 1), unknown-field
        // hash u and uid hash k, the result is ((u*37 + k)*37*37 + 1)*37.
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
        // uid is printed unconditionally, so a null uid shows as "uid=null". The other fields
        // appear only when present or non-empty.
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
        return builder.replace(0, 2, "GetHomePageFeedReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
