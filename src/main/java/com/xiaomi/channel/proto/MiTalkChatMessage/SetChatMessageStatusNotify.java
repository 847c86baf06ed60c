/*
 * Defines an immutable Wire protobuf message with four optional unsigned fields: from, to, seq and
 * result, on tags 1 to 4. It also keeps any unrecognized fields as raw bytes. Instances come from
 * the constructors or from Builder. toByteArray encodes through the single static ADAPTER, and
 * parseFrom decodes through it by filling a Builder tag by tag. A null field means the tag is
 * absent on the wire: the get* methods turn absence into zero, and the has* methods report it.
 * equals and hashCode also cover the unknown-field bytes, so messages that differ only in extra
 * tags are unequal.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SetChatMessageStatusNotify extends Message<SetChatMessageStatusNotify, SetChatMessageStatusNotify.Builder> {

    private static final long serialVersionUID = 0L;
    /**
     * Assigned in the static block below; the constructor passes it to the superclass, and
     * toByteArray and parseFrom delegate to it.
     */
    public static final ProtoAdapter<SetChatMessageStatusNotify> ADAPTER;
    /**
     * The DEFAULT_* zeros are only what the getters return for a null field; encode never writes
     * them.
     */
    public static final Long DEFAULT_FROM;
    public static final Long DEFAULT_TO;
    public static final Integer DEFAULT_SEQ;
    public static final Integer DEFAULT_RESULT;
    /**
     * UINT64 is carried in a signed Long, so a wire value above Long.MAX_VALUE reads back as
     * negative, for example 2^64−1 becomes −1.
     */
    @WireField(
            tag =  1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long from;
    @WireField(
            tag =  2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long to;
    /**
     * seq uses UINT32 in an Integer, so wire values of 2^31 or more appear as negative ints.
     */
    @WireField(
            tag =  3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer seq;
    @WireField(
            tag =  4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer result;

    public SetChatMessageStatusNotify(Long from, Long to, Integer seq, Integer result) {
        this(from, to, seq, result, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not recognize, so re-encoding a
     * decoded message writes them back unchanged.
     */
    public SetChatMessageStatusNotify(Long from, Long to, Integer seq, Integer result, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from = from;
        this.to = to;
        this.seq = seq;
        this.result = result;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from = this.from;
        builder.to = this.to;
        builder.seq = this.seq;
        builder.result = this.result;
        // Copying the unknown bytes lets a message go through a Builder and back without losing
        // extra tags; redact relies on this copy before clearing them.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof SetChatMessageStatusNotify)) {
            return false;
        } else {
            SetChatMessageStatusNotify notify = (SetChatMessageStatusNotify)other;
            // Compares the unknown bytes first, then each field with the null-safe
            // Internal.equals; an absent field and an explicit 0 are unequal even though both
            // getters return 0.
            return !this.unknownFields().equals(notify.unknownFields())?false:(!Internal.equals(this.from, notify.from)?false:(!Internal.equals(this.to, notify.to)?false:(!Internal.equals(this.seq, notify.seq)?false:Internal.equals(this.result, notify.result))));
        }
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        // A cached 0 means the hash has not been computed yet, so a hash that really works out to
        // 0 is recomputed on every call.
        if(hashCode == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash,
            // counting null as 0; int overflow wraps silently.
            hashCode = ((((this.unknownFields().hashCode() * 37 + (this.from != null?this.from.hashCode():0)) * 37 + (this.to != null?this.to.hashCode():0)) * 37 + (this.seq != null?this.seq.hashCode():0)) * 37 + (this.result != null?this.result.hashCode():0));
            this.hashCode = hashCode;
        }

        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.from != null) {
            builder.append(", from=");
            builder.append(this.from);
        }

        if(this.to != null) {
            builder.append(", to=");
            builder.append(this.to);
        }

        if(this.seq != null) {
            builder.append(", seq=");
            builder.append(this.seq);
        }

        if(this.result != null) {
            builder.append(", result=");
            builder.append(this.result);
        }

        // Every present field adds a leading ", ", so replacing the first two characters installs
        // the prefix: ", from=5, seq=7" becomes "SetChatMessageStatusNotify{from=5, seq=7}". With
        // no fields the buffer is empty, and replace clamps its end to the length, giving
        // "SetChatMessageStatusNotify{}".
        return builder.replace(0, 2, "SetChatMessageStatusNotify{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException on malformed or truncated input; tags missing from the bytes leave their
     * fields null.
     */
    public static final SetChatMessageStatusNotify parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    static {
        ADAPTER = new ProtoAdapter_SetChatMessageStatusNotify();
        DEFAULT_FROM = Long.valueOf(0L);
        DEFAULT_TO = Long.valueOf(0L);
        DEFAULT_SEQ = Integer.valueOf(0);
        DEFAULT_RESULT = Integer.valueOf(0);
    }

    public Long getFrom() {
        // Absent and zero both return 0 here, so callers that must tell them apart use hasFrom.
        return this.from == null?DEFAULT_FROM:this.from;
    }

    public Long getTo() {
        return this.to == null?DEFAULT_TO:this.to;
    }

    public Integer getSeq() {
        return this.seq == null?DEFAULT_SEQ:this.seq;
    }

    public Integer getResult() {
        return this.result == null?DEFAULT_RESULT:this.result;
    }

    public boolean hasFrom() {
        return this.from != null;
    }

    public boolean hasTo() {
        return this.to != null;
    }

    public boolean hasSeq() {
        return this.seq != null;
    }

    public boolean hasResult() {
        return this.result != null;
    }

    private static final class ProtoAdapter_SetChatMessageStatusNotify extends ProtoAdapter<SetChatMessageStatusNotify> {

        public ProtoAdapter_SetChatMessageStatusNotify() {
            // LENGTH_DELIMITED makes this message length-prefixed when it is nested inside another
            // message.
            super(FieldEncoding.LENGTH_DELIMITED, SetChatMessageStatusNotify.class);
        }

        @Override
        public int encodedSize(SetChatMessageStatusNotify notify) {
            // Must match exactly what encode writes; null fields add nothing. For example, only
            // from=1 set gives 1 key byte plus 1 varint byte, so 2 bytes plus the unknown bytes.
            return ProtoAdapter.UINT64.encodedSizeWithTag( 1, notify.from) + ProtoAdapter.UINT64.encodedSizeWithTag( 2, notify.to) +
                    ProtoAdapter.UINT32.encodedSizeWithTag( 3, notify.seq) + ProtoAdapter.UINT32.encodedSizeWithTag( 4, notify.result) + notify.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetChatMessageStatusNotify notify) throws IOException {
            // Writes tags 1 to 4 in order and then the unknown bytes; encodeWithTag skips null
            // values.
            ProtoAdapter.UINT64.encodeWithTag(writer,  1, notify.from);
            ProtoAdapter.UINT64.encodeWithTag(writer,  2, notify.to);
            ProtoAdapter.UINT32.encodeWithTag(writer,  3, notify.seq);
            ProtoAdapter.UINT32.encodeWithTag(writer,  4, notify.result);
            writer.writeBytes(notify.unknownFields());
        }

        @Override
        public SetChatMessageStatusNotify decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must go back to endMessage so the reader closes exactly this message's
            // scope.
            long token = reader.beginMessage();

            int tag;
            // nextTag returns -1 at the end of this message. A tag that repeats is decoded again,
            // and the later value overwrites the earlier one.
            while((tag = reader.nextTag()) != -1) {
                switch(tag) {
                    case 1:
                        builder.setFrom(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTo(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setSeq(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setResult(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is read with the raw adapter for its wire type and
                        // kept, so the extra data survives a re-encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SetChatMessageStatusNotify redact(SetChatMessageStatusNotify notify) {
            Builder builder = notify.newBuilder();
            // Only the unknown fields are stripped; all four known fields are kept as they are.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SetChatMessageStatusNotify, Builder> {

        /**
         * These fields are public and mutable; newBuilder writes them directly, and build reads
         * whatever they hold at that moment.
         */
        public Long from;
        public Long to;
        public Integer seq;
        public Integer result;

        public Builder() {
        }

        public Builder setFrom(Long from) {
            this.from = from;
            return this;
        }

        public Builder setTo(Long to) {
            this.to = to;
            return this;
        }

        public Builder setSeq(Integer seq) {
            this.seq = seq;
            return this;
        }

        public Builder setResult(Integer result) {
            this.result = result;
            return this;
        }

        @Override
        public SetChatMessageStatusNotify build() {
            // buildUnknownFields packs the bytes gathered by addUnknownField and addUnknownFields
            // into the new message.
            return new SetChatMessageStatusNotify(this.from, this.to, this.seq, this.result, super.buildUnknownFields());
        }
    }
}
