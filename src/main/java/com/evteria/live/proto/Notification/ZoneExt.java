/*
 * Holds a protobuf message with two optional unsigned 64-bit ids, uid at tag 1 and zid at tag 2,
 * and converts it to and from bytes through the Wire runtime. The static ADAPTER does the wire
 * work. toByteArray and parseFrom call it, its decode fills a Builder tag by tag, and build()
 * creates the immutable message; newBuilder copies an instance back into a Builder for edits.
 * Unread tags travel as unknownFields, so they survive a decode and re-encode and also take part
 * in equals and hashCode. Getters map an absent field to 0, while the has methods tell an absent
 * field apart from an explicit 0.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ZoneExt extends Message<ZoneExt, ZoneExt.Builder> {
    public static final ProtoAdapter<ZoneExt> ADAPTER = new ZoneExtAdapter();
    public static final Long DEFAULT_UID = 0L;
    public static final Long DEFAULT_ZID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * Wire's UINT64 is held in a signed Long, so ids at or above 2^63 read back as negative
     * numbers; null means tag 1 was absent.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long zid;

    public ZoneExt(Long uid, Long zid) {
        this(uid, zid, ByteString.EMPTY);
    }

    /**
     * Used by Builder.build and by decode, so tags this class does not know are kept and
     * re-emitted on encode.
     */
    public ZoneExt(Long uid, Long zid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.zid = zid;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.zid = this.zid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ZoneExt)) {
            return false;
        }
        ZoneExt o = (ZoneExt) other;
        // Internal.equals compares nulls safely, so two messages that both lack uid still match;
        // differing unknown fields make otherwise equal messages unequal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid) && Internal.equals(this.zid, o.zid);
    }

    public int hashCode() {
        // The Message superclass field caches the hash and 0 doubles as not yet computed, so a
        // message whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown-field hash U, uid=1 and zid=2 give (1 + 37U) * 37 + 2; an absent field
        // contributes 0.
        int hashCode = ((((this.uid != null ? this.uid.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37) +
                (this.zid != null ? this.zid.hashCode() : 0));
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uid != null) {
            builder.append(", uid=").append(this.uid);
        }
        if (this.zid != null) {
            builder.append(", zid=").append(this.zid);
        }
        // Each present field adds a leading ", ", and replacing the first two characters turns
        // that into the header: uid=5, zid=7 gives ZoneExt{uid=5, zid=7}, and with both absent the
        // empty builder becomes ZoneExt{}.
        return builder.replace(0, 2, "ZoneExt{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ZoneExt parseFrom(byte[] data)
            throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getUid() {
        return this.uid == null ? DEFAULT_UID : this.uid;
    }

    public Long getZid() {
        return this.zid == null ? DEFAULT_ZID : this.zid;
    }

    public boolean hasUid() {
        return this.uid != null;
    }

    public boolean hasZid() {
        return this.zid != null;
    }

    private static final class ZoneExtAdapter extends ProtoAdapter<ZoneExt> {
        public ZoneExtAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, ZoneExt.class);
        }

        @Override
        public int encodedSize(ZoneExt value) {
            // encodedSizeWithTag counts 0 for a null value, which matches encode writing nothing
            // for a null field.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.zid)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ZoneExt value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.zid);
            // Unknown fields are appended after the known tags, so re-encoding a decoded message
            // keeps them, though possibly at a different position.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ZoneExt decode(ProtoReader reader)
                throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up; endMessage must be
                // paired with the token from beginMessage before the result is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setZid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is read raw using its wire encoding and stored on the
                        // builder so that it is not lost.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public ZoneExt redact(ZoneExt value) {
            // Drops only the unknown fields; uid and zid are copied as they are.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }


    public static final class Builder extends Message.Builder<ZoneExt, Builder> {
        public Long uid;
        public Long zid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setZid(Long zid) {
            this.zid = zid;
            return this;
        }

        public ZoneExt build() {
            // Cannot fail, because both fields are optional and missing values simply stay null.
            return new ZoneExt(this.uid, this.zid, super.buildUnknownFields());
        }
    }
}
