/*
 * Pairs a uid (uint64, tag 1) with an integer definition (int32, tag 2) in an immutable protobuf
 * message. Instances come from the constructors, the nested Builder, or parseFrom, which runs the
 * nested adapter's decode; toByteArray runs its encode. Getters substitute DEFAULT_UID and
 * DEFAULT_DEFINITION for unset fields, and has methods report presence. Unrecognised tags survive
 * a decode and encode round trip.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UserSessionInfo extends Message<UserSessionInfo, UserSessionInfo.Builder> {
    public static final ProtoAdapter<UserSessionInfo> ADAPTER = new ProtoAdapter_UserSessionInfo();
    public static final Integer DEFAULT_DEFINITION = 0;
    public static final Long DEFAULT_UID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * definition is a protobuf int32, so a negative value is written as a ten-byte varint.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer definition;
    /**
     * uid is a uint64 held in a signed Long, so wire values above Long.MAX_VALUE read back as
     * negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uid;

    public UserSessionInfo(Long uid, Integer definition) {
        this(uid, definition, ByteString.EMPTY);
    }

    /**
     * Both fields may be null; unknownFields holds bytes for tags this class does not define.
     */
    public UserSessionInfo(Long uid, Integer definition, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uid = uid;
        this.definition = definition;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = this.uid;
        builder.definition = this.definition;
        // Carrying the unknown bytes over keeps a rebuilt message equal to this one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserSessionInfo)) {
            return false;
        }
        UserSessionInfo userSessionInfo = (UserSessionInfo) obj;
        // Unknown bytes take part in equality, and Internal.equals treats two nulls as equal.
        return unknownFields().equals(userSessionInfo.unknownFields()) && Internal.equals(this.uid, userSessionInfo.uid) && Internal.equals(this.definition, userSessionInfo.definition);
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        // A cached zero means not yet computed, so a hash that is truly zero is recomputed each
        // call.
        if (cached != 0) {
            return cached;
        }
        int hashCode = unknownFields().hashCode();
        // With uid 5, definition 2 and unknown-fields hash h, this gives (h*37 + 5)*37 + 2 =
        // h*1369 + 187, a null field adding 0.
        int result = ((((hashCode * 37) + (this.uid != null ? this.uid.hashCode() : 0)) * 37) + (this.definition != null ? this.definition.hashCode() : 0));
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.uid != null) {
            sb.append(", uid=").append(this.uid);
        }
        if (this.definition != null) {
            sb.append(", definition=").append(this.definition);
        }
        // Dropping the leading ", " gives, for definition 2 alone, UserSessionInfo{definition=2};
        // with nothing set the result is UserSessionInfo{}.
        return sb.replace(0, 2, "UserSessionInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final UserSessionInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Long getUid() {
        // An unset uid reads as DEFAULT_UID, so hasUid is the only way to tell unset from zero.
        return (this.uid == null) ? DEFAULT_UID : this.uid;
    }

    public Integer getDefinition() {
        return (this.definition == null) ? DEFAULT_DEFINITION : this.definition;
    }

    public boolean hasUid() {
        if (this.uid != null) {
            return true;
        }
        return false;
    }

    public boolean hasDefinition() {
        if (this.definition != null) {
            return true;
        }
        return false;
    }

    /**
     * Builder fields are public and unchecked; build creates a new message from the current values
     * each time it is called.
     */
    public static final class Builder extends Message.Builder<UserSessionInfo, Builder> {
        public Integer definition;
        public Long uid;

        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setDefinition(Integer definition) {
            this.definition = definition;
            return this;
        }

        @Override
        public UserSessionInfo build() {
            return new UserSessionInfo(this.uid, this.definition, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UserSessionInfo extends ProtoAdapter<UserSessionInfo> {
        public ProtoAdapter_UserSessionInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, UserSessionInfo.class);
        }

        @Override
        public int encodedSize(UserSessionInfo userSessionInfo) {
            // A null field adds 0 bytes, and the unknown bytes are counted because encode writes
            // them verbatim.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, userSessionInfo.uid) + ProtoAdapter.INT32.encodedSizeWithTag(2, userSessionInfo.definition) + userSessionInfo.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserSessionInfo userSessionInfo) throws IOException {
            // Fields are written in tag order and then the unknown bytes, which must add up to
            // encodedSize's total.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, userSessionInfo.uid);
            ProtoAdapter.INT32.encodeWithTag(writer, 2, userSessionInfo.definition);
            writer.writeBytes(userSessionInfo.unknownFields());
        }

        @Override
        public UserSessionInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes; endMessage then closes
                // the scope opened by beginMessage.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    switch (tag) {
                        case 2:
                            builder.setDefinition(ProtoAdapter.INT32.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // The raw adapter for the peeked encoding reads the value so it can be
                            // stored and later written back by encode.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.setUid(ProtoAdapter.UINT64.decode(reader));
                }
            }
        }

        @Override
        public UserSessionInfo redact(UserSessionInfo userSessionInfo) {
            // Both known fields are copied unchanged, and only the unknown bytes are removed.
            Builder newBuilder = userSessionInfo.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
