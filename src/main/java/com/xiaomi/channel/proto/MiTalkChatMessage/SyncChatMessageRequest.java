/*
 * Defines an immutable Wire protobuf request with seven optional scalar fields and the adapter
 * that converts it to and from bytes. Values are gathered in the mutable Builder, fixed into final
 * fields by build(), and turned back into a Builder by newBuilder(). ADAPTER writes the fields in
 * tag order 1 to 7, followed by any unknown fields kept from decoding. Its decode loop fills a
 * Builder tag by tag until the reader reports the end of the message. equals and hashCode cover
 * every field plus the unknown bytes, so two requests that differ only in unrecognised tags are
 * not equal.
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

public final class SyncChatMessageRequest extends Message<SyncChatMessageRequest, SyncChatMessageRequest.Builder> {
    /**
     * The one shared adapter, created at class initialisation and handed to every instance through
     * the constructor's super call.
     */
    public static final ProtoAdapter<SyncChatMessageRequest> ADAPTER = new ProtoAdapter_SyncChatMessageRequest();
    /**
     * Nothing in this class reads these defaults, so an unset field stays null rather than taking
     * one of these values.
     */
    public static final Integer DEFAULT_CHAT_TYPE = 0;
    public static final Integer DEFAULT_LIMIT = 0;
    public static final Long DEFAULT_MAX_SEQ = 0L;
    public static final Long DEFAULT_MAX_TS = 0L;
    public static final Long DEFAULT_PEER = 0L;
    public static final String DEFAULT_SID = "";
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * The tag in each annotation, not the order of declaration, decides where a field goes on the
     * wire; uint32 and uint64 fields are varint-encoded.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chat_type;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer limit;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long max_seq;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long max_ts;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long peer;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String sid;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so calling build() on an untouched builder
        // gives a message equal to this one.
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.peer = this.peer;
        builder.limit = this.limit;
        builder.max_seq = this.max_seq;
        builder.max_ts = this.max_ts;
        builder.sid = this.sid;
        builder.chat_type = this.chat_type;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public SyncChatMessageRequest(Long uid, Long peer, Integer limit, Long max_seq, Long max_ts, String sid, Integer chat_type) {
        // With ByteString.EMPTY as unknown fields, encoding emits only the known tags that are
        // non-null.
        this(uid, peer, limit, max_seq, max_ts, sid, chat_type, ByteString.EMPTY);
    }

    public SyncChatMessageRequest(Long uid, Long peer, Integer limit, Long max_seq, Long max_ts, String sid, Integer chat_type, ByteString byteString) {
        // The superclass keeps the adapter and the unknown-field bytes, which unknownFields()
        // later returns for equals, hashCode and encode.
        super(ADAPTER, byteString);
        this.uid = uid;
        this.peer = peer;
        this.limit = limit;
        this.max_seq = max_seq;
        this.max_ts = max_ts;
        this.sid = sid;
        this.chat_type = chat_type;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SyncChatMessageRequest)) {
            return false;
        }
        SyncChatMessageRequest o = (SyncChatMessageRequest) other;
        // Internal.equals treats two nulls as equal, so an unset field matches only another unset
        // field, and a field set to 0 is not equal to one left null.
        if (!(unknownFields().equals(o.unknownFields()) && Internal.equals(this.uid, o.uid) && Internal.equals(this.peer, o.peer) && Internal.equals(this.limit, o.limit) && Internal.equals(this.max_seq, o.max_seq) && Internal.equals(this.max_ts, o.max_ts) && Internal.equals(this.sid, o.sid) && Internal.equals(this.chat_type, o.chat_type))) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is stored in the inherited hashCode field, and 0 doubles as "not yet computed",
        // so a message whose hash works out to exactly 0 is recomputed on every call; caching
        // relies on every field being final.
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        int sidHash;
        // Folds with multiplier 37: start from the unknown-field hash, then for each field in tag
        // order multiply by 37 and add its hash, using 0 for null.
        int hashCode = ((((((((((unknownFields().hashCode() * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.peer != null ? this.peer.hashCode() : 0)) * 37) + (this.limit != null ? this.limit.hashCode() : 0)) * 37) + (this.max_seq != null ? this.max_seq.hashCode() : 0)) * 37) + (this.max_ts != null ? this.max_ts.hashCode() : 0)) * 37;
        if (this.sid != null) {
            sidHash = this.sid.hashCode();
        } else {
            sidHash = 0;
        }
        // Adds sid and chat_type as the last two steps, then stores the result so later calls
        // return it directly.
        hashCode = ((hashCode + sidHash) * 37) + (this.chat_type != null ? this.chat_type.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        // Each present field is appended with a leading ", " and null fields are skipped, so the
        // output lists only what was set.
        StringBuilder sb = new StringBuilder();
        if (this.uid != null) {
            sb.append(", uid=");
            sb.append(this.uid);
        }
        if (this.peer != null) {
            sb.append(", peer=");
            sb.append(this.peer);
        }
        if (this.limit != null) {
            sb.append(", limit=");
            sb.append(this.limit);
        }
        if (this.max_seq != null) {
            sb.append(", max_seq=");
            sb.append(this.max_seq);
        }
        if (this.max_ts != null) {
            sb.append(", max_ts=");
            sb.append(this.max_ts);
        }
        if (this.sid != null) {
            sb.append(", sid=");
            sb.append(this.sid);
        }
        if (this.chat_type != null) {
            sb.append(", chat_type=");
            sb.append(this.chat_type);
        }
        // Swaps the first leading ", " for the class name and brace: with only uid=5 set, ",
        // uid=5" becomes "SyncChatMessageRequest{uid=5}"; with nothing set the buffer is empty,
        // replace clamps its end to 0, and the result is "SyncChatMessageRequest{}".
        sb.replace(0, 2, "SyncChatMessageRequest{");
        sb.append('}');
        return sb.toString();
    }

    public byte[] toByteArray() {
        // Serialises through ADAPTER, giving the known tags in ascending order followed by the
        // unknown-field bytes.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable collector with public fields and no validation; any field may stay null, and build()
     * can be called at any time.
     */
    public static final class Builder extends Message.Builder<SyncChatMessageRequest, Builder> {
        public Integer chat_type;
        public Integer limit;
        public Long max_seq;
        public Long max_ts;
        public Long peer;
        public String sid;
        public Long uid;

        /**
         * Each setter returns this for chaining; passing null clears the field, so it is left out
         * of encoding and toString.
         */
        public Builder setUid(Long value) {
            this.uid = value;
            return this;
        }

        public Builder setPeer(Long value) {
            this.peer = value;
            return this;
        }

        public Builder setLimit(Integer value) {
            this.limit = value;
            return this;
        }

        public Builder setMaxSeq(Long value) {
            this.max_seq = value;
            return this;
        }

        public Builder setMaxTs(Long value) {
            this.max_ts = value;
            return this;
        }

        public Builder setSid(String value) {
            this.sid = value;
            return this;
        }

        public Builder setChatType(Integer value) {
            this.chat_type = value;
            return this;
        }

        @Override
        public SyncChatMessageRequest build() {
            // buildUnknownFields packs every field added through addUnknownField or
            // addUnknownFields into the single ByteString the message keeps.
            return new SyncChatMessageRequest(this.uid, this.peer, this.limit, this.max_seq, this.max_ts, this.sid, this.chat_type, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SyncChatMessageRequest extends ProtoAdapter<SyncChatMessageRequest> {
        public ProtoAdapter_SyncChatMessageRequest() {
            // LENGTH_DELIMITED means that, when nested in another message, this type is written as
            // a length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, SyncChatMessageRequest.class);
        }

        @Override
        public int encodedSize(SyncChatMessageRequest value) {
            // Must total the same pieces encode writes; a null field adds 0 here, just as encode
            // writes nothing for it.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.peer) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.limit) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.max_seq) + ProtoAdapter.UINT64.encodedSizeWithTag(5, value.max_ts) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.sid) + ProtoAdapter.UINT32.encodedSizeWithTag(7, value.chat_type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SyncChatMessageRequest value) throws IOException {
            // Unknown bytes are written after the known tags, so a decode-then-encode round trip
            // keeps unrecognised fields but moves them after the known ones.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.peer);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.limit);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.max_seq);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, value.max_ts);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.sid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 7, value.chat_type);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SyncChatMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token opened here is closed by endMessage(token) once the reader runs out of
            // fields for this message.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // A tag of -1 means there are no more fields, so the result is built from whatever
                // tags were seen; any field never seen stays null.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A tag that appears twice calls its setter twice, so the last occurrence on the
                // wire wins.
                switch (nextTag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setPeer(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setLimit(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setMaxSeq(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setMaxTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setSid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setChatType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read with the raw adapter for its wire type and
                        // kept as an unknown field, so it survives re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public SyncChatMessageRequest redact(SyncChatMessageRequest value) {
            // Only the unknown fields are dropped; no known field is redacted, so all seven values
            // carry over.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
