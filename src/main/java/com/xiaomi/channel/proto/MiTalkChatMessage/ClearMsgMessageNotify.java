/*
 * Holds two 64-bit ids (uid, peer) and a numeric type as an immutable Wire protobuf message. A
 * Builder gathers the values, and build() turns them into an instance along with any unrecognised
 * wire fields; newBuilder goes the other way for copy-and-modify. The private adapter behind
 * ADAPTER encodes uid, peer and type under tags 1 to 3, followed by the kept unknown bytes. It
 * decodes by reading tags in a loop into a Builder. toByteArray and parseFrom are byte-array entry
 * points into that adapter, and the getters fill in 0 for absent fields.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ClearMsgMessageNotify extends Message<ClearMsgMessageNotify, ClearMsgMessageNotify.Builder> {
    public static final ProtoAdapter<ClearMsgMessageNotify> ADAPTER = new ProtoAdapter_ClearMsgMessageNotify();
    /**
     * Defaults are handed out only by the getters; the stored fields stay null when a value was
     * never set.
     */
    public static final Long DEFAULT_PEER = Long.valueOf(0);
    public static final Long DEFAULT_UID = Long.valueOf(0);
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    /**
     * uint64 ids at or above 2^63 surface as negative Longs, because the bit pattern is kept
     * unchanged.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public static final class Builder extends com.squareup.wire.Message.Builder<ClearMsgMessageNotify, Builder> {
        public Long peer;
        public Integer type;
        public Long uid;

        public Builder setUid(Long l) {
            this.uid = l;
            return this;
        }

        public Builder setPeer(Long l) {
            this.peer = l;
            return this;
        }

        public Builder setType(Integer num) {
            this.type = num;
            return this;
        }

        @Override
        public ClearMsgMessageNotify build() {
            // Arguments go in uid, peer, type order to match the positional constructor, not the
            // order in which the fields are declared.
            return new ClearMsgMessageNotify(this.uid, this.peer, this.type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ClearMsgMessageNotify extends ProtoAdapter<ClearMsgMessageNotify> {
        public ProtoAdapter_ClearMsgMessageNotify() {
            super(FieldEncoding.LENGTH_DELIMITED, ClearMsgMessageNotify.class);
        }

        @Override
        public int encodedSize(ClearMsgMessageNotify clearMsgMessageNotify) {
            // Kept in step with encode so the adapter can size its output before writing; each
            // null field contributes 0. Example: uid=1, peer=2 and type=3 with no unknowns total 2
            // + 2 + 2 = 6 bytes.
            return ((ProtoAdapter.UINT64.encodedSizeWithTag(1, clearMsgMessageNotify.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, clearMsgMessageNotify.peer)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, clearMsgMessageNotify.type)) + clearMsgMessageNotify.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, ClearMsgMessageNotify clearMsgMessageNotify) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 1, clearMsgMessageNotify.uid);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, clearMsgMessageNotify.peer);
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 3, clearMsgMessageNotify.type);
            // Writing the unknown bytes last lets fields this class does not define pass through a
            // decode and re-encode unchanged.
            protoWriter.writeBytes(clearMsgMessageNotify.unknownFields());
        }

        @Override
        public ClearMsgMessageNotify decode(ProtoReader ProtoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage goes back to endMessage after the loop, which closes
            // this message's span in the reader.
            long a = ProtoReader.beginMessage();
            while (true) {
                int b = ProtoReader.nextTag();
                // A tag of -1 marks the end of the message bytes; any other value is dispatched
                // below.
                if (b != -1) {
                    switch (b) {
                        case 1:
                            builder.setUid(ProtoAdapter.UINT64.decode(ProtoReader));
                            break;
                        case 2:
                            // A repeated tag simply overwrites the earlier value through the
                            // setter.
                            builder.setPeer(ProtoAdapter.UINT64.decode(ProtoReader));
                            break;
                        case 3:
                            builder.setType(ProtoAdapter.UINT32.decode(ProtoReader));
                            break;
                        default:
                            // Unrecognised tags are decoded with the adapter for their wire type
                            // and kept on the builder instead of being skipped.
                            FieldEncoding c = ProtoReader.peekFieldEncoding();
                            builder.addUnknownField(b, c, c.rawProtoAdapter().decode(ProtoReader));
                            break;
                    }
                } else {
                    ProtoReader.endMessage(a);
                    return builder.build();
                }
            }
        }

        @Override
        public ClearMsgMessageNotify redact(ClearMsgMessageNotify clearMsgMessageNotify) {
            // Only unknown fields are removed; uid, peer and type pass through because none of
            // them is flagged as redacted.
            Builder newBuilder = clearMsgMessageNotify.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Positional order is uid, peer, type. Swapping the two Longs still compiles but silently
     * exchanges the ids.
     */
    public ClearMsgMessageNotify(Long l, Long l2, Integer num) {
        this(l, l2, num, ByteString.EMPTY);
    }

    public ClearMsgMessageNotify(Long l, Long l2, Integer num, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uid = l;
        this.peer = l2;
        this.type = num;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.type = this.type;
        // Carrying the unknown fields over means newBuilder() followed by build() gives back an
        // equal message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        boolean z = false;
        if (!(obj instanceof ClearMsgMessageNotify)) {
            return false;
        }
        ClearMsgMessageNotify clearMsgMessageNotify = (ClearMsgMessageNotify) obj;
        // Equality compares each field null-safely and also requires identical unknown bytes.
        if (unknownFields().equals(clearMsgMessageNotify.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.uid, clearMsgMessageNotify.uid) && com.squareup.wire.internal.Internal.equals(this.peer, clearMsgMessageNotify.peer) && com.squareup.wire.internal.Internal.equals(this.type, clearMsgMessageNotify.type)) {
            z = true;
        }
        return z;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field. A computed hash of 0 cannot be
        // told apart from "not cached", so it is recomputed.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int i2 = 0;
        int hashCode = ((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37;
        if (this.peer != null) {
            i2 = this.peer.hashCode();
        }
        // The running total is multiplied by 37 before each field is added, with nulls counting as
        // 0. Example: uid=1, peer=2, type=3 and unknown hash u give ((37u + 1)*37 + 2)*37 + 3 =
        // 50653u + 1446.
        i2 = ((hashCode + i2) * 37) + (this.type != null ? this.type.hashCode() : 0);
        this.hashCode = i2;
        return i2;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uid != null) {
            stringBuilder.append(", uid=");
            stringBuilder.append(this.uid);
        }
        if (this.peer != null) {
            stringBuilder.append(", peer=");
            stringBuilder.append(this.peer);
        }
        if (this.type != null) {
            stringBuilder.append(", type=");
            stringBuilder.append(this.type);
        }
        // Replacing the first ", " gives, for example, "ClearMsgMessageNotify{uid=7, type=1}" when
        // peer is absent, and "ClearMsgMessageNotify{}" when nothing is set.
        return stringBuilder.replace(0, 2, "ClearMsgMessageNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Produces the same bytes as the adapter's encode, unknown fields included.
        return ADAPTER.encode(this);
    }

    public static final ClearMsgMessageNotify parseFrom(byte[] bArr) throws IOException {
        // Malformed input surfaces as an IOException from the adapter.
        return ADAPTER.decode(bArr);
    }

    public Long getUid() {
        // Returns 0 for an absent uid; hasUid tells a missing id apart from a real 0.
        return this.uid == null ? DEFAULT_UID : this.uid;
    }

    public Long getPeer() {
        return this.peer == null ? DEFAULT_PEER : this.peer;
    }

    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public boolean hasUid() {
        return this.uid != null;
    }

    public boolean hasPeer() {
        return this.peer != null;
    }

    public boolean hasType() {
        return this.type != null;
    }
}
