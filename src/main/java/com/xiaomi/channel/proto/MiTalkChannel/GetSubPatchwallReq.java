/*
 * Holds a request with five optional protobuf fields: a uint64 id, a uint32 operation type, an
 * opaque byte blob and two uint32 ids. It turns that request into wire bytes through the Wire
 * library. A caller fills a Builder through its chaining setters, calls build() to get an
 * immutable message, and toByteArray passes it to the nested adapter. The adapter writes each
 * non-null field under tags 1 to 5 and then the retained unknown fields. Its decode loop runs the
 * reverse path into a Builder, so the same adapter can read the request back. There are no
 * default-filling getters here; callers read the public fields, where null means absent.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * Immutable once constructed; a null field was never set and is left out of the encoding entirely.
 */
public final class GetSubPatchwallReq
        extends Message<GetSubPatchwallReq, GetSubPatchwallReq.Builder> {
    public static final ProtoAdapter<GetSubPatchwallReq> ADAPTER =
            new ProtoAdapter_GetSubPatchwallReq();
    public static final Long DEFAULT_UID = Long.valueOf(0L);
    public static final Integer DEFAULT_OPER_TYPE = Integer.valueOf(0);
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Integer DEFAULT_CHANNEL_ID = Integer.valueOf(0);
    public static final Integer DEFAULT_SECTION_ID = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;
    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so ids of 2^63 or more read back as
     * negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;
    /**
     * The three UINT32 fields use signed Integers, so values above 2147483647 appear negative.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer oper_type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer channel_id;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer section_id;

    /**
     * Same as the full constructor with no unknown fields.
     */
    public GetSubPatchwallReq(Long uid, Integer operType, ByteString param, Integer channelId, Integer sectionId) {
        this(uid, operType, param, channelId, sectionId, ByteString.EMPTY);
    }

    /**
     * Values are stored as given, without copying or validation, and null stays null.
     */
    public GetSubPatchwallReq(Long uid, Integer operType, ByteString param, Integer channelId, Integer sectionId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.oper_type = operType;
        this.param = param;
        this.channel_id = channelId;
        this.section_id = sectionId;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.oper_type = this.oper_type;
        builder.param = this.param;
        builder.channel_id = this.channel_id;
        builder.section_id = this.section_id;
        // Copying the unknown fields means a message rebuilt from this builder still carries them
        // when encoded.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object o) {
        boolean result = true;
        if (o == this)
            return result;
        if (!(o instanceof GetSubPatchwallReq))
            return false;
        GetSubPatchwallReq other = (GetSubPatchwallReq) o;
        // Every field must match, with two nulls counting as equal, and so must the retained
        // unknown bytes.
        if ((!unknownFields().equals(other.unknownFields())) ||
                (!Internal.equals(this.uid, other.uid)) ||
                (!Internal.equals(this.oper_type, other.oper_type)) ||
                (!Internal.equals(this.param, other.param)) ||
                (!Internal.equals(this.channel_id, other.channel_id)) ||
                (!Internal.equals(this.section_id, other.section_id))) {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        int i = this.hashCode;
        int j = i;
        // The inherited hashCode field caches the result, with 0 meaning not computed, so a true
        // hash of 0 is recomputed on every call.
        if (i == 0) {
            j = unknownFields().hashCode() * 37;
            int k;
            if (this.uid != null) {
                k = this.uid.hashCode();
            } else {
                k = 0;
            }
            k = (k + j) * 37;
            if (this.oper_type != null) {
                i = this.oper_type.hashCode();
            } else {
                i = 0;
            }
            j = i + k;
            i = 37 * j;
            if (this.param != null) {
                j = this.param.hashCode();
            } else {
                j = 0;
            }

            if (this.channel_id != null) {
                k = this.channel_id.hashCode();
            } else {
                k = 0;
            }

            int l;
            if (this.section_id != null) {
                l = this.section_id.hashCode();
            } else {
                l = 0;
            }
            // The result is (((((u*37+a)*37+b)*37+c)*37+d)*37+e) for unknown-field hash u and
            // field hashes a to e in tag order, 0 for null; for example u=1, a=2 and the rest 0
            // gives 39*37^4 = 73092279.
            this.hashCode = (l + (37 * (k + ((i + j) * 37))));
            j = this.hashCode;
        }
        // Returns either the cached value or the one just stored.
        return j;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Only non-null fields are listed, and each is prefixed with ", ".
        if (this.uid != null) {
            builder.append(", uid=");
            builder.append(this.uid);
        }
        if (this.oper_type != null) {
            builder.append(", oper_type=");
            builder.append(this.oper_type);
        }
        if (this.param != null) {
            builder.append(", param=");
            builder.append(this.param);
        }
        if (this.channel_id != null) {
            builder.append(", channel_id=");
            builder.append(this.channel_id);
        }
        if (this.section_id != null) {
            builder.append(", section_id=");
            builder.append(this.section_id);
        }
        // The leading separator is replaced by the type name, so with uid=5 and oper_type=1 set
        // the text is GetSubPatchwallReq{uid=5, oper_type=1}.
        return builder.replace(0, 2, "GetSubPatchwallReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // A null field adds no bytes, so a message with every field null encodes to just its
        // unknown bytes.
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetSubPatchwallReq
            extends ProtoAdapter<GetSubPatchwallReq> {
        public ProtoAdapter_GetSubPatchwallReq() {
            // LENGTH_DELIMITED means the request is prefixed with its length when it is embedded
            // in another message.
            super(FieldEncoding.LENGTH_DELIMITED, GetSubPatchwallReq.class);
        }

        public int encodedSize(GetSubPatchwallReq value) {
            int j = ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid);
            int k = ProtoAdapter.UINT32.encodedSizeWithTag(2, value.oper_type);
            int l = ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param);
            int i1 = ProtoAdapter.UINT32.encodedSizeWithTag(4, value.channel_id);
            int i = ProtoAdapter.UINT32.encodedSizeWithTag(5, value.section_id);
            // Each term is tag plus value size and is 0 for a null field; this total must stay in
            // step with what encode writes whenever a field is added or changed.
            return j + k + l + i1 + i + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetSubPatchwallReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.oper_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.channel_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.section_id);
            // Fields go out in tag order 1 to 5, then the unknown bytes verbatim.
            writer.writeBytes(value.unknownFields());
        }

        public GetSubPatchwallReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed to endMessage after the loop so that the
            // reader leaves this message's bounds correctly.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                // -1 signals that this message has no more fields.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unknown tag is decoded with the raw adapter for its wire encoding and
                        // kept, so re-encoding preserves it.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    case 1:
                        // A repeated single-valued tag simply calls the setter again, so the last
                        // occurrence wins.
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOperType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setParam(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 4:
                        builder.setChannelId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setSectionId(ProtoAdapter.UINT32.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GetSubPatchwallReq redact(GetSubPatchwallReq value) {
            // No field of this request is marked for redaction, so redacting only strips the
            // unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Public fields let newBuilder copy values straight in; the setters assign the same fields and
     * return the builder for chaining.
     */
    public static final class Builder
            extends Message.Builder<GetSubPatchwallReq, Builder> {
        public Long uid;
        public Integer oper_type;
        public ByteString param;
        public Integer channel_id;
        public Integer section_id;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setOperType(Integer operType) {
            this.oper_type = operType;
            return this;
        }

        public Builder setParam(ByteString param) {
            this.param = param;
            return this;
        }

        public Builder setChannelId(Integer channelId) {
            this.channel_id = channelId;
            return this;
        }

        public Builder setSectionId(Integer sectionId) {
            this.section_id = sectionId;
            return this;
        }

        public GetSubPatchwallReq build() {
            // No field is checked, so a build with every field null is accepted.
            return new GetSubPatchwallReq(this.uid, this.oper_type, this.param, this.channel_id, this.section_id, super.buildUnknownFields());
        }
    }
}
