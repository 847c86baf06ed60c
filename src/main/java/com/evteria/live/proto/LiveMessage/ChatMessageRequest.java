/*
 * Holds one chat request as an immutable Wire protocol-buffers message: a required sender id plus
 * optional recipient, cid, message type, text body and extension bytes. A Builder collects the
 * values, and its build() refuses to construct the message without a sender. The nested adapter
 * writes fields in tag order 1 to 6 and then appends any preserved unknown-field bytes. It decodes
 * by feeding each tag into a Builder, so input that lacks tag 1 fails at the final build().
 * newBuilder() copies an instance back into a Builder, and redact uses that copy to drop unknown
 * fields.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ChatMessageRequest extends Message<ChatMessageRequest, ChatMessageRequest.Builder> {
    /**
     * One adapter is shared by every instance: the constructor passes it to Message, and
     * toByteArray encodes through it.
     */
    public static final ProtoAdapter<ChatMessageRequest> ADAPTER = new ChatMessageAdapter();

    /**
     * Neither the constructor nor the decoder applies these DEFAULT_ values, so an optional field
     * missing from input stays null rather than taking its default.
     */
    public static final Long DEFAULT_FROM_USER = 0L;

    public static final Long DEFAULT_TO_USER = 0L;

    public static final Long DEFAULT_CID = 0L;

    public static final Integer DEFAULT_MSG_TYPE = 0;

    public static final String DEFAULT_MSG_BODY = "";

    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;

    private static final long serialVersionUID = 0L;

    /**
     * Tag 1 is the only required field, and the rest of the class assumes it is non-null. UINT64
     * travels as an unsigned varint, so a wire value above Long.MAX_VALUE appears here as a
     * negative Long.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long from_user;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long to_user;

    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long cid;

    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer msg_type;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String msg_body;

    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#BYTES"
    )
    public final ByteString msg_ext;

    public ChatMessageRequest(Long from_user, Long to_user, Long cid, Integer msg_type, String msg_body,
            ByteString msg_ext) {
        // Used for a message created directly in code, which carries no unknown fields.
        this(from_user, to_user, cid, msg_type, msg_body, msg_ext, ByteString.EMPTY);
    }

    public ChatMessageRequest(Long from_user, Long to_user, Long cid, Integer msg_type, String msg_body,
            ByteString msg_ext, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.from_user = from_user;
        this.to_user = to_user;
        this.cid = cid;
        this.msg_type = msg_type;
        this.msg_body = msg_body;
        this.msg_ext = msg_ext;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.from_user = from_user;
        builder.to_user = to_user;
        builder.cid = cid;
        builder.msg_type = msg_type;
        builder.msg_body = msg_body;
        builder.msg_ext = msg_ext;
        // Copying the unknown fields lets a message rebuilt from this builder re-encode tags this
        // class does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ChatMessageRequest)) {
            return false;
        }
        ChatMessageRequest o = (ChatMessageRequest) other;
        // from_user is compared with a plain equals because it is required, so this needs a
        // non-null from_user, which build() ensures. Unknown fields take part in the comparison,
        // so two messages that differ only in unrecognised tags are not equal.
        return unknownFields().equals(o.unknownFields())
                && from_user.equals(o.from_user)
                && com.squareup.wire.internal.Internal.equals(to_user, o.to_user)
                && com.squareup.wire.internal.Internal.equals(cid, o.cid)
                && com.squareup.wire.internal.Internal.equals(msg_type, o.msg_type)
                && com.squareup.wire.internal.Internal.equals(msg_body, o.msg_body)
                && com.squareup.wire.internal.Internal.equals(msg_ext, o.msg_ext);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, and 0 means not yet computed. A hash
        // that really comes out as 0 is therefore recomputed on every call, but the result stays
        // the same.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + from_user.hashCode();
            result = result * 37 + (to_user != null ? to_user.hashCode() : 0);
            result = result * 37 + (cid != null ? cid.hashCode() : 0);
            result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
            result = result * 37 + (msg_body != null ? msg_body.hashCode() : 0);
            result = result * 37 + (msg_ext != null ? msg_ext.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each part is written with a leading ", ", and the first two characters are later swapped
        // for the class name. Example: from_user=5 and cid=7 give ", from_user=5, cid=7", which
        // becomes "ChatMessageRequest{from_user=5, cid=7}".
        StringBuilder builder = new StringBuilder();
        builder.append(", from_user=");
        builder.append(from_user);
        if (to_user != null) {
            builder.append(", to_user=");
            builder.append(to_user);
        }
        if (cid != null) {
            builder.append(", cid=");
            builder.append(cid);
        }
        if (msg_type != null) {
            builder.append(", msg_type=");
            builder.append(msg_type);
        }
        if (msg_body != null) {
            builder.append(", msg_body=");
            builder.append(msg_body);
        }
        if (msg_ext != null) {
            builder.append(", msg_ext=");
            builder.append(msg_ext);
        }
        return builder.replace(0, 2, "ChatMessageRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * A mutable builder. Each setter stores its value and returns this so calls can be chained,
     * and the public fields can also be assigned directly before build().
     */
    public static final class Builder extends Message.Builder<ChatMessageRequest, Builder> {
        public Long from_user;

        public Long to_user;

        public Long cid;

        public Integer msg_type;

        public String msg_body;

        public ByteString msg_ext;

        public Builder setFromUser(Long from_user) {
            this.from_user = from_user;
            return this;
        }

        public Builder setToUser(Long to_user) {
            this.to_user = to_user;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public Builder setMsgType(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder setMsgBody(String msg_body) {
            this.msg_body = msg_body;
            return this;
        }

        public Builder setMsgExt(ByteString msg_ext) {
            this.msg_ext = msg_ext;
            return this;
        }

        @Override
        public ChatMessageRequest build() {
            // The exception thrown here names from_user, so neither a hand-built message nor a
            // decoded one can exist without a sender.
            if (from_user == null) {
                throw com.squareup.wire.internal.Internal
                        .missingRequiredFields(new Object[] {from_user, "from_user"});
            }
            return new ChatMessageRequest(from_user, to_user, cid, msg_type, msg_body, msg_ext, super.buildUnknownFields());
        }
    }

    private static final class ChatMessageAdapter extends ProtoAdapter<ChatMessageRequest> {
        public ChatMessageAdapter() {
            // LENGTH_DELIMITED because this message is written with a length prefix when it is
            // embedded in another message.
            super(FieldEncoding.LENGTH_DELIMITED, ChatMessageRequest.class);
        }

        @Override
        public int encodedSize(ChatMessageRequest value) {
            // encodedSizeWithTag counts null as 0 bytes, so absent optional fields add nothing.
            // Example: only from_user=5 gives a one-byte key plus a one-byte varint, 2 bytes. The
            // total must match exactly what encode() writes, unknown fields included.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.from_user)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_user)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.cid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.msg_type)
                    + ProtoAdapter.STRING.encodedSizeWithTag(5, value.msg_body)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(6, value.msg_ext)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ChatMessageRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.from_user);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_user);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.cid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.msg_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.msg_body);
            ProtoAdapter.BYTES.encodeWithTag(writer, 6, value.msg_ext);
            // Unknown fields go after the known ones as raw bytes, already tagged, which matches
            // the unknownFields().size() term in encodedSize.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ChatMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage so the reader can check
            // that the message's length-delimited bounds were consumed.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // When a tag repeats in the input, each case overwrites the earlier value,
                        // so the last occurrence wins.
                        builder.setFromUser(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setToUser(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setMsgType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setMsgBody(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setMsgExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and kept on the builder, so re-encoding the message preserves them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            // Throws if tag 1 never appeared in the input.
            return builder.build();
        }

        @Override
        public ChatMessageRequest redact(ChatMessageRequest value) {
            Builder builder = value.newBuilder();
            // Redaction keeps every known field and drops only the unknown ones. build() checks
            // from_user again, which passes because the source message already had it.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
