/*
 * Defines a Wire protobuf message for one simple message: an app id, a source id, the sending
 * user's IDBaseInfo, a message id, a timestamp, a type and opaque extension bytes, all optional
 * and held in final fields. Decoding reads each tag into a Builder and then calls build().
 * Encoding writes every non-null field under its tag and then appends the retained unknown-field
 * bytes, so fields this class does not know survive a round trip. Getters substitute defaults for
 * absent fields, while the has* methods report presence by a null check. The hash is computed
 * lazily and cached in the inherited hashCode field.
 */
package com.xiaomi.channel.proto.SimpleMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SimpleMessage extends Message<SimpleMessage, SimpleMessage.Builder> {
    /**
     * Shared by toByteArray, parseFrom and the base Message constructor; SimpleMessageBrief also
     * uses it for each element of its list.
     */
    public static final ProtoAdapter<SimpleMessage> ADAPTER = new ProtoAdapter_SimpleMessage();
    public static final Integer DEFAULT_APPID = 0;
    public static final String DEFAULT_SRC_ID = "";
    public static final String DEFAULT_MSG_ID = "";
    public static final Long DEFAULT_MSG_TS = 0L;
    public static final Integer DEFAULT_MSG_TYPE = 0;
    public static final ByteString DEFAULT_MSG_EXT = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    /**
     * Each tag here must match the tag used in encodedSize, encode and decode. UINT32 values are
     * held in a Java Integer, so wire values of 2^31 or more read back as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer appid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String src_id;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.SimpleMessage.IDBaseInfo#ADAPTER")
    public final IDBaseInfo from_user;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String msg_id;
    /**
     * UINT64 is held in a signed Long, so wire values of 2^63 or more appear negative.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long msg_ts;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer msg_type;
    /**
     * Opaque bytes that this class only copies, compares and encodes; it never interprets them.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString msg_ext;

    public SimpleMessage(Integer appid, String src_id, IDBaseInfo from_user, String msg_id, Long msg_ts, Integer msg_type, ByteString msg_ext) {
        // Passing ByteString.EMPTY means a message built this way carries no unknown fields.
        this(appid, src_id, from_user, msg_id, msg_ts, msg_type, msg_ext, ByteString.EMPTY);
    }

    public SimpleMessage(Integer appid, String src_id, IDBaseInfo from_user, String msg_id, Long msg_ts, Integer msg_type, ByteString msg_ext, ByteString unknownFields) {
        // Fields are stored without null checks, and null is how an absent field is represented
        // throughout the class.
        super(ADAPTER, unknownFields);
        this.appid = appid;
        this.src_id = src_id;
        this.from_user = from_user;
        this.msg_id = msg_id;
        this.msg_ts = msg_ts;
        this.msg_type = msg_type;
        this.msg_ext = msg_ext;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field reference and the unknown fields, so calling build() on an unchanged
        // builder gives an equal message; redact depends on this.
        Builder builder = new Builder();
        builder.appid = this.appid;
        builder.src_id = this.src_id;
        builder.from_user = this.from_user;
        builder.msg_id = this.msg_id;
        builder.msg_ts = this.msg_ts;
        builder.msg_type = this.msg_type;
        builder.msg_ext = this.msg_ext;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SimpleMessage)) {
            return false;
        }
        SimpleMessage simpleMessage = (SimpleMessage) obj;
        // Unknown fields count toward equality, so two messages with the same known fields but
        // different retained unknown bytes are not equal. Internal.equals treats two nulls as
        // equal.
        return unknownFields().equals(simpleMessage.unknownFields()) && Internal.equals(this.appid, simpleMessage.appid) && Internal.equals(this.src_id, simpleMessage.src_id) && Internal.equals(this.from_user, simpleMessage.from_user) && Internal.equals(this.msg_id, simpleMessage.msg_id) && Internal.equals(this.msg_ts, simpleMessage.msg_ts) && Internal.equals(this.msg_type, simpleMessage.msg_type) && Internal.equals(this.msg_ext, simpleMessage.msg_ext);
    }

    @Override
    public int hashCode() {
        // Zero means "not yet computed"; if the real hash happens to be 0, it is simply recomputed
        // on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Each step multiplies the running value by 37 and adds the next field's hash, with null
        // adding 0. Field order therefore matters, and int overflow wraps silently.
        result = (((((((((((((unknownFields().hashCode() * 37) + (this.appid != null ? this.appid.hashCode() : 0)) * 37) + (this.src_id != null ? this.src_id.hashCode() : 0)) * 37) + (this.from_user != null ? this.from_user.hashCode() : 0)) * 37) + (this.msg_id != null ? this.msg_id.hashCode() : 0)) * 37) + (this.msg_ts != null ? this.msg_ts.hashCode() : 0)) * 37) + (this.msg_type != null ? this.msg_type.hashCode() : 0)) * 37) + (this.msg_ext != null ? this.msg_ext.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.appid != null) {
            stringBuilder.append(", appid=").append(this.appid);
        }
        if (this.src_id != null) {
            stringBuilder.append(", src_id=").append(this.src_id);
        }
        if (this.from_user != null) {
            stringBuilder.append(", from_user=").append(this.from_user);
        }
        if (this.msg_id != null) {
            stringBuilder.append(", msg_id=").append(this.msg_id);
        }
        if (this.msg_ts != null) {
            stringBuilder.append(", msg_ts=").append(this.msg_ts);
        }
        if (this.msg_type != null) {
            stringBuilder.append(", msg_type=").append(this.msg_type);
        }
        if (this.msg_ext != null) {
            stringBuilder.append(", msg_ext=").append(this.msg_ext);
        }
        // Every present field is prefixed with ", ", so replacing the first two characters turns
        // that separator into the header. With no fields set, the builder is empty, the end index
        // is clamped, and the result is "SimpleMessage{}".
        return stringBuilder.replace(0, 2, "SimpleMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SimpleMessage parseFrom(byte[] bytes) throws IOException {
        // Throws IOException when the bytes are not a well-formed encoding.
        return ADAPTER.decode(bytes);
    }

    public Integer getAppid() {
        if (this.appid == null) {
            return DEFAULT_APPID;
        }
        return this.appid;
    }

    public String getSrcId() {
        if (this.src_id == null) {
            return "";
        }
        return this.src_id;
    }

    public IDBaseInfo getFromUser() {
        if (this.from_user == null) {
            // Builds a fresh empty IDBaseInfo on every call and does not store it, so repeated
            // calls return distinct but equal objects.
            return new com.xiaomi.channel.proto.SimpleMessage.IDBaseInfo.Builder().build();
        }
        return this.from_user;
    }

    public String getMsgId() {
        if (this.msg_id == null) {
            return "";
        }
        return this.msg_id;
    }

    public Long getMsgTs() {
        if (this.msg_ts == null) {
            return DEFAULT_MSG_TS;
        }
        return this.msg_ts;
    }

    public Integer getMsgType() {
        if (this.msg_type == null) {
            return DEFAULT_MSG_TYPE;
        }
        return this.msg_type;
    }

    public ByteString getMsgExt() {
        if (this.msg_ext == null) {
            // Returns a new empty ByteString on each call instead of DEFAULT_MSG_EXT; the two are
            // equal in content.
            return ByteString.of(new byte[0]);
        }
        return this.msg_ext;
    }

    public boolean hasAppid() {
        // Presence is nullness. After a decode, a field is non-null only if its tag appeared on
        // the wire.
        return this.appid != null;
    }

    public boolean hasSrcId() {
        return this.src_id != null;
    }

    public boolean hasFromUser() {
        return this.from_user != null;
    }

    public boolean hasMsgId() {
        return this.msg_id != null;
    }

    public boolean hasMsgTs() {
        return this.msg_ts != null;
    }

    public boolean hasMsgType() {
        return this.msg_type != null;
    }

    public boolean hasMsgExt() {
        return this.msg_ext != null;
    }

    private static final class ProtoAdapter_SimpleMessage extends ProtoAdapter<SimpleMessage> {
        public ProtoAdapter_SimpleMessage() {
            // LENGTH_DELIMITED because, when nested inside another message, this message is
            // written as a length-prefixed record.
            super(FieldEncoding.LENGTH_DELIMITED, SimpleMessage.class);
        }

        @Override
        public int encodedSize(SimpleMessage simpleMessage) {
            // Must agree byte for byte with encode. It uses the same tags and adapters, null
            // fields contribute 0, and the raw unknown bytes are added at the end.
            return ((((((ProtoAdapter.UINT32.encodedSizeWithTag(1, simpleMessage.appid) + ProtoAdapter.STRING.encodedSizeWithTag(2, simpleMessage.src_id)) + IDBaseInfo.ADAPTER.encodedSizeWithTag(3, simpleMessage.from_user)) + ProtoAdapter.STRING.encodedSizeWithTag(4, simpleMessage.msg_id)) + ProtoAdapter.UINT64.encodedSizeWithTag(5, simpleMessage.msg_ts)) + ProtoAdapter.UINT32.encodedSizeWithTag(6, simpleMessage.msg_type)) + ProtoAdapter.BYTES.encodedSizeWithTag(7, simpleMessage.msg_ext)) + simpleMessage.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SimpleMessage simpleMessage) throws IOException {
            // Fields go out in ascending tag order, and encodeWithTag writes nothing for a null
            // value. The unknown fields are appended last.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, simpleMessage.appid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, simpleMessage.src_id);
            IDBaseInfo.ADAPTER.encodeWithTag(writer, 3, simpleMessage.from_user);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, simpleMessage.msg_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 5, simpleMessage.msg_ts);
            ProtoAdapter.UINT32.encodeWithTag(writer, 6, simpleMessage.msg_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 7, simpleMessage.msg_ext);
            writer.writeBytes(simpleMessage.unknownFields());
        }

        @Override
        public SimpleMessage decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage bounds this message's bytes, and nextTag returns -1 once
            // they are used up. endMessage must then be called with the same token.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If a tag occurs more than once, the setter keeps only the last value;
                        // for tag 3 this means the later IDBaseInfo replaces the earlier one.
                        builder.setAppid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setSrcId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setFromUser(IDBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setMsgId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.setMsgTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 6:
                        builder.setMsgType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 7:
                        builder.setMsgExt(ProtoAdapter.BYTES.decode(reader));
                        break;
                    default:
                        // For an unrecognised tag, the wire encoding is peeked so the raw value
                        // can be read and kept. The value is then re-emitted by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SimpleMessage redact(SimpleMessage simpleMessage) {
            // Works on a copy. It redacts the nested from_user through its own adapter and drops
            // the unknown fields, and it leaves this message's own values as they are.
            Builder newBuilder = simpleMessage.newBuilder();
            if (newBuilder.from_user != null) {
                newBuilder.from_user = IDBaseInfo.ADAPTER.redact(newBuilder.from_user);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    /**
     * Mutable, with public fields and chaining setters. Nothing is validated, so build() accepts
     * any mix of null fields.
     */
    public static final class Builder extends Message.Builder<SimpleMessage, Builder> {
        public Integer appid;
        public IDBaseInfo from_user;
        public ByteString msg_ext;
        public String msg_id;
        public Long msg_ts;
        public Integer msg_type;
        public String src_id;

        public Builder setAppid(Integer appid) {
            this.appid = appid;
            return this;
        }

        public Builder setSrcId(String src_id) {
            this.src_id = src_id;
            return this;
        }

        public Builder setFromUser(IDBaseInfo from_user) {
            this.from_user = from_user;
            return this;
        }

        public Builder setMsgId(String msg_id) {
            this.msg_id = msg_id;
            return this;
        }

        public Builder setMsgTs(Long msg_ts) {
            this.msg_ts = msg_ts;
            return this;
        }

        public Builder setMsgType(Integer msg_type) {
            this.msg_type = msg_type;
            return this;
        }

        public Builder setMsgExt(ByteString msg_ext) {
            this.msg_ext = msg_ext;
            return this;
        }

        @Override
        public SimpleMessage build() {
            // buildUnknownFields collects whatever was added through addUnknownFields or
            // addUnknownField, for example during decode.
            return new SimpleMessage(this.appid, this.src_id, this.from_user, this.msg_id, this.msg_ts, this.msg_type, this.msg_ext, super.buildUnknownFields());
        }
    }
}
