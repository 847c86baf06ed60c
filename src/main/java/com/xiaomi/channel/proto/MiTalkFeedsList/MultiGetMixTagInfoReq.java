/*
 * Holds one request that bundles a UINT64 uuid with a repeated list of GetMixTagInfoReq entries,
 * and converts it to and from protobuf bytes through the Wire runtime. Callers fill a Builder and
 * call build(), which passes the fields plus any retained unknown-field bytes to the
 * three-argument constructor; newBuilder() goes the other way so a copy can be edited. The nested
 * adapter writes field 1 and then field 2. It reads tags in any order into a fresh Builder, and it
 * keeps unrecognized tags as unknown fields so they survive a decode-encode round trip.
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
import java.util.List;

public final class MultiGetMixTagInfoReq extends Message<MultiGetMixTagInfoReq, MultiGetMixTagInfoReq.Builder> {
    public static final ProtoAdapter<MultiGetMixTagInfoReq> ADAPTER = new ProtoAdapter_MultiGetMixTagInfoReq();
    public static final Long DEFAULT_UUID = 0L;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.GetMixTagInfoReq#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GetMixTagInfoReq> reqs;

    public MultiGetMixTagInfoReq(Long uuid, List<GetMixTagInfoReq> list) {
        this(uuid, list, ByteString.EMPTY);
    }

    public MultiGetMixTagInfoReq(Long uuid, List<GetMixTagInfoReq> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.uuid = uuid;
        // Stores an immutable copy, so changes to the caller's list after construction do not
        // reach this message.
        this.reqs = Internal.immutableCopyOf("reqs", list);
    }

    @Override
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        // Gives the builder a mutable copy, so edits made through it leave this message's list
        // unchanged.
        builder.reqs = Internal.copyOf("reqs", this.reqs);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof MultiGetMixTagInfoReq)) {
            return false;
        }
        MultiGetMixTagInfoReq multiGetMixTagInfoReq = (MultiGetMixTagInfoReq) obj;
        // Unknown fields take part in equality, so messages with the same uuid and reqs but
        // different retained unknown bytes are not equal.
        return unknownFields().equals(multiGetMixTagInfoReq.unknownFields()) && Internal.equals(this.uuid, multiGetMixTagInfoReq.uuid) && this.reqs.equals(multiGetMixTagInfoReq.reqs);
    }

    @Override
    public final int hashCode() {
        // A cached 0 means not yet computed, so a message whose hash really is 0 recomputes it on
        // every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        int hashCode = (((unknownFields().hashCode() * 37) + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37) + this.reqs.hashCode();
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.uuid != null) {
            stringBuilder.append(", uuid=").append(this.uuid);
        }
        if (!this.reqs.isEmpty()) {
            stringBuilder.append(", reqs=").append(this.reqs);
        }
        // Every part starts with ", ", so the first two characters are replaced by the type name:
        // with uuid 5 and no reqs, ", uuid=5" becomes "MultiGetMixTagInfoReq{uuid=5}", and with
        // nothing set the result is "MultiGetMixTagInfoReq{}".
        return stringBuilder.replace(0, 2, "MultiGetMixTagInfoReq{").append('}').toString();
    }

    public final byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<MultiGetMixTagInfoReq, Builder> {
        public List<GetMixTagInfoReq> reqs = Internal.newMutableList();
        public Long uuid;

        public final Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        /**
         * Replaces the builder's list with the given list itself rather than appending to it,
         * after checking its elements for null.
         */
        public final Builder addAllReqs(List<GetMixTagInfoReq> list) {
            Internal.checkElementsNotNull(list);
            this.reqs = list;
            return this;
        }

        @Override
        public final MultiGetMixTagInfoReq build() {
            return new MultiGetMixTagInfoReq(this.uuid, this.reqs, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_MultiGetMixTagInfoReq extends ProtoAdapter<MultiGetMixTagInfoReq> {
        public ProtoAdapter_MultiGetMixTagInfoReq() {
            super(FieldEncoding.LENGTH_DELIMITED, MultiGetMixTagInfoReq.class);
        }

        @Override
        public final int encodedSize(MultiGetMixTagInfoReq multiGetMixTagInfoReq) {
            // Has to equal the byte count encode writes for the same message: the tagged uuid,
            // each tagged request, then the raw unknown bytes.
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, multiGetMixTagInfoReq.uuid) + GetMixTagInfoReq.ADAPTER.asRepeated().encodedSizeWithTag(2, multiGetMixTagInfoReq.reqs)) + multiGetMixTagInfoReq.unknownFields().size();
        }

        @Override
        public final void encode(ProtoWriter writer, MultiGetMixTagInfoReq multiGetMixTagInfoReq) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, multiGetMixTagInfoReq.uuid);
            GetMixTagInfoReq.ADAPTER.asRepeated().encodeWithTag(writer, 2, multiGetMixTagInfoReq.reqs);
            writer.writeBytes(multiGetMixTagInfoReq.unknownFields());
        }

        @Override
        public final MultiGetMixTagInfoReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message, and endMessage must receive the
                // token that beginMessage returned.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        // Each occurrence of tag 2 holds one element, so elements are appended in
                        // wire order.
                        builder.reqs.add(GetMixTagInfoReq.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are read with the raw adapter for their wire encoding
                        // and kept, so encode writes them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public final MultiGetMixTagInfoReq redact(MultiGetMixTagInfoReq multiGetMixTagInfoReq) {
            Builder newBuilder = multiGetMixTagInfoReq.newBuilder();
            // Redacts each nested request in place and drops unknown fields; uuid is kept as it
            // is.
            Internal.redactElements(newBuilder.reqs, GetMixTagInfoReq.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
