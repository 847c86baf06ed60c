/*
 * Defines an immutable protobuf message that carries two strings and three unsigned numbers. A
 * mutable Builder creates it, and the nested ProtoAdapter held in ADAPTER turns it into wire bytes
 * and back. Encoding writes tags 1 to 5 in order and then appends any unknown fields kept from an
 * earlier decode. Decoding fills a fresh Builder tag by tag and calls build() when the reader
 * reaches the end of the message. newBuilder() copies every field and the unknown bytes, so a
 * decode, edit and re-encode round trip keeps tags this class does not know. A null field means
 * absent, and absent fields are left off the wire.
 */
package com.xiaomi.channel.proto.QuickChat;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class QuickChatSessionStartReq extends Message<QuickChatSessionStartReq, QuickChatSessionStartReq.Builder> {
    /**
     * ADAPTER is created when the class is initialized and is passed to every instance through the
     * Message constructor, so it already exists before any message is built; toByteArray() also
     * encodes through it.
     */
    public static final ProtoAdapter<QuickChatSessionStartReq> ADAPTER = new ProtoAdapter_QuickChatSessionStartReq();
    public static final String DEFAULT_CHANNELKEY = "";
    public static final String DEFAULT_CHANNELNAME = "";
    public static final Long DEFAULT_CALLERID = 0L;
    public static final Long DEFAULT_CALLEEID = 0L;
    public static final Integer DEFAULT_CHATTYPE = 0;
    private static final long serialVersionUID = 0L;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String channelName;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String channelKey;
    /**
     * UINT64 values are read into a signed Long, so an id at or above 2^63 shows up negative in
     * Java, yet it is written back as the same 64 bits.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long callerId;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long calleeId;
    /**
     * UINT32 values are read into a signed Integer, so a chat type of 2^31 appears as
     * Integer.MIN_VALUE.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer chatType;

    public QuickChatSessionStartReq(String channelName, String channelKey, Long callerId, Long calleeId, Integer chatType) {
        // Messages built through this constructor carry no unknown fields.
        this(channelName, channelKey, callerId, calleeId, chatType, ByteString.EMPTY);
    }

    public QuickChatSessionStartReq(String channelName, String channelKey, Long callerId, Long calleeId, Integer chatType, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.channelName = channelName;
        this.channelKey = channelKey;
        this.callerId = callerId;
        this.calleeId = calleeId;
        this.chatType = chatType;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channelName = this.channelName;
        builder.channelKey = this.channelKey;
        builder.callerId = this.callerId;
        builder.calleeId = this.calleeId;
        builder.chatType = this.chatType;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QuickChatSessionStartReq)) {
            return false;
        }
        QuickChatSessionStartReq o = (QuickChatSessionStartReq) other;
        // Unknown fields are compared as well, so two requests with equal known fields still
        // differ if one was decoded from bytes that held an extra tag.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.channelName, o.channelName) || !Internal.equals(this.channelKey, o.channelKey) || !Internal.equals(this.callerId, o.callerId) || !Internal.equals(this.calleeId, o.calleeId) || !Internal.equals(this.chatType, o.chatType)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The result is cached in the inherited hashCode field; a computed value of exactly 0 is
        // not distinguishable from "not cached", so it is recomputed on each call, which is
        // harmless because the message never changes.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // Each step multiplies the running value by 37 and adds the next field's hash, with a
            // null field counting as 0, so the field order here fixes the result.
            hashCode = ((((unknownFields().hashCode() * 37 + (this.channelName != null ? this.channelName.hashCode() : 0)) * 37
                    + (this.channelKey != null ? this.channelKey.hashCode() : 0)) * 37
                    + (this.callerId != null ? this.callerId.hashCode() : 0)) * 37
                    + (this.calleeId != null ? this.calleeId.hashCode() : 0)) * 37
                    + (this.chatType != null ? this.chatType.hashCode() : 0);
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.channelName != null) {
            builder.append(", channelName=");
            builder.append(this.channelName);
        }
        if (this.channelKey != null) {
            builder.append(", channelKey=");
            builder.append(this.channelKey);
        }
        if (this.callerId != null) {
            builder.append(", callerId=");
            builder.append(this.callerId);
        }
        if (this.calleeId != null) {
            builder.append(", calleeId=");
            builder.append(this.calleeId);
        }
        if (this.chatType != null) {
            builder.append(", chatType=");
            builder.append(this.chatType);
        }
        // Every present field is prefixed with ", ", so replacing the first two characters swaps
        // the leading separator for the class name; with no field set the buffer is empty, replace
        // clamps its end to the length, and the result is QuickChatSessionStartReq{}.
        return builder.replace(0, 2, "QuickChatSessionStartReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_QuickChatSessionStartReq extends ProtoAdapter<QuickChatSessionStartReq> {
        public ProtoAdapter_QuickChatSessionStartReq() {
            super(FieldEncoding.LENGTH_DELIMITED, QuickChatSessionStartReq.class);
        }

        public int encodedSize(QuickChatSessionStartReq value) {
            // This must equal the number of bytes encode writes, or the length prefix of an
            // enclosing message would be wrong; a null field adds 0. Example: channelName "abc"
            // alone costs 1 key byte, 1 length byte and 3 content bytes, 5 in all.
            return ((((ProtoAdapter.STRING.encodedSizeWithTag(1, value.channelName) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.channelKey)) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.callerId)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.calleeId)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.chatType)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, QuickChatSessionStartReq value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.channelName);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.channelKey);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.callerId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.calleeId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.chatType);
            // Unknown fields go after the known ones as raw bytes that already hold their own
            // tags.
            writer.writeBytes(value.unknownFields());
        }

        public QuickChatSessionStartReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the bytes of this message are used up, which is the only
                // exit from the loop.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // Each setter simply assigns, so if a tag appears twice the later
                            // value wins.
                            builder.setChannelName(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 2:
                            builder.setChannelKey(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setCallerId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 4:
                            builder.setCalleeId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 5:
                            builder.setChatType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        default:
                            // Tags other than 1 to 5 are read according to their wire type and
                            // kept in the Builder, so a later encode writes them back unchanged.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // endMessage is called with the token from beginMessage before the Builder
                    // produces the message.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        /**
         * Only unknown fields are dropped; all five known fields pass through unchanged.
         */
        public QuickChatSessionStartReq redact(QuickChatSessionStartReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The fields are public and may be assigned directly, each setter returns this for chaining,
     * and build() checks nothing, so any field left unset is null in the message.
     */
    public static final class Builder extends Message.Builder<QuickChatSessionStartReq, Builder> {
        public Long calleeId;
        public Long callerId;
        public String channelKey;
        public String channelName;
        public Integer chatType;

        public Builder setChannelName(String channelName) {
            this.channelName = channelName;
            return this;
        }

        public Builder setChannelKey(String channelKey) {
            this.channelKey = channelKey;
            return this;
        }

        public Builder setCallerId(Long callerId) {
            this.callerId = callerId;
            return this;
        }

        public Builder setCalleeId(Long calleeId) {
            this.calleeId = calleeId;
            return this;
        }

        public Builder setChatType(Integer chatType) {
            this.chatType = chatType;
            return this;
        }

        public QuickChatSessionStartReq build() {
            // buildUnknownFields() turns the bytes gathered through addUnknownField and
            // addUnknownFields into the message's unknown-field ByteString.
            return new QuickChatSessionStartReq(this.channelName, this.channelKey, this.callerId, this.calleeId, this.chatType, super.buildUnknownFields());
        }
    }

}
