/*
 * Holds a request with a required uid and an optional start value, and encodes it to protobuf
 * bytes through Wire. Callers fill a Builder, whose build refuses a missing uid, and toByteArray
 * then passes the message to the nested adapter's encode. Decoding follows the same Builder path,
 * so bytes without uid are rejected there too. Unrecognised tags are kept as unknown-field bytes
 * and re-emitted after uid and start.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetFavoriteFeedReq extends Message<GetFavoriteFeedReq, GetFavoriteFeedReq.Builder> {
    public static final ProtoAdapter<GetFavoriteFeedReq> ADAPTER = new ProtoAdapter_GetFavoriteFeedReq();
    public static final Long DEFAULT_START = 0L;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long start;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uid;

    /**
     * Shorthand with no unknown fields; unlike the Builder, it does not check uid.
     */
    public GetFavoriteFeedReq(Long l, Long l2) {
        this(l, l2, ByteString.EMPTY);
    }

    public GetFavoriteFeedReq(Long l, Long l2, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uid = l;
        this.start = l2;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.start = this.start;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetFavoriteFeedReq)) {
            return false;
        }
        GetFavoriteFeedReq getFavoriteFeedReq = (GetFavoriteFeedReq) obj;
        // uid is compared by calling its own equals, so uid must be non-null, as build guarantees.
        // start may be null and goes through Internal.equals.
        if (!unknownFields().equals(getFavoriteFeedReq.unknownFields()) || !this.uid.equals(getFavoriteFeedReq.uid) || !Internal.equals(this.start, getFavoriteFeedReq.start)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds with factor 37 and needs a non-null uid; a null start counts as 0. For example,
        // with uid 7 and no start the hash is (u*37+7)*37, where u is the unknown-field hash.
        int hashCode = (((unknownFields().hashCode() * 37) + this.uid.hashCode()) * 37) + (this.start != null ? this.start.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", uid=");
        // start is printed only when set, so uid 7 with no start gives GetFavoriteFeedReq{uid=7}.
        stringBuilder.append(this.uid);
        if (this.start != null) {
            stringBuilder.append(", start=");
            stringBuilder.append(this.start);
        }
        // Swap the leading ", " for the class name prefix.
        return stringBuilder.replace(0, 2, "GetFavoriteFeedReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Runs the adapter's encode; the array length equals encodedSize for this message.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetFavoriteFeedReq extends ProtoAdapter<GetFavoriteFeedReq> {
        public ProtoAdapter_GetFavoriteFeedReq() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFavoriteFeedReq.class);
        }

        @Override
        public int encodedSize(GetFavoriteFeedReq req) {
            // Must match encode field for field; a null start adds 0 bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, req.start)
                    + req.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetFavoriteFeedReq req) throws IOException {
            // Order is uid, then start, then unknown bytes, the same order encodedSize counts. A
            // null start writes nothing.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, req.start);
            writer.writeBytes(req.unknownFields());
        }

        @Override
        public GetFavoriteFeedReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // UINT64 lands in a signed long, so values of 2^63 and above show up
                        // negative.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setStart(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Keep fields this version does not know about.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 never appeared, because build checks uid.
            return builder.build();
        }

        @Override
        public GetFavoriteFeedReq redact(GetFavoriteFeedReq req) {
            Builder builder = req.newBuilder();
            // Only unknown fields are dropped; uid and start pass through unchanged.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetFavoriteFeedReq, Builder> {
        public Long start;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setStart(Long start) {
            this.start = start;
            return this;
        }

        @Override
        public GetFavoriteFeedReq build() {
            if (uid == null) {
                // missingRequiredFields takes value/name pairs and builds an exception naming the
                // null ones. Only uid is checked, so start may stay null.
                throw Internal.missingRequiredFields(new Object[]{uid, "uid"});
            }
            return new GetFavoriteFeedReq(uid, start, super.buildUnknownFields());
        }
    }
}
