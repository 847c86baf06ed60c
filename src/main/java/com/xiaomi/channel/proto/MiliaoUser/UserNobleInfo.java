/*
 * Holds one unsigned 32-bit level as a Wire protobuf message and converts it to and from bytes.
 * Encoding goes through the shared ADAPTER, which writes field 1 and then any unknown fields kept
 * from decoding. parseFrom and the nested adapter's decode go the other way, filling a Builder and
 * building the result. Instances are immutable, so changes go through newBuilder, a setter and
 * build. A null level is absent on the wire and reads back as 0 through the getter.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class UserNobleInfo extends Message<UserNobleInfo, UserNobleInfo.Builder> {
    public static final ProtoAdapter<UserNobleInfo> ADAPTER = new ProtoAdapter_UserNobleInfo();
    public static final Integer DEFAULT_NOBLELEVEL = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer nobleLevel;

    public UserNobleInfo(Integer nobleLevel) {
        this(nobleLevel, ByteString.EMPTY);
    }

    public UserNobleInfo(Integer nobleLevel, ByteString byteString) {
        super(ADAPTER, byteString);
        this.nobleLevel = nobleLevel;
    }

    public static final UserNobleInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getNobleLevel() {
        // An absent level reads as 0 here, so use hasNobleLevel to tell a missing field from a
        // real 0.
        return this.nobleLevel == null ? DEFAULT_NOBLELEVEL : this.nobleLevel;
    }

    public boolean hasNobleLevel() {
        return this.nobleLevel != null;
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        // Copying the level and the unknown fields means build() on an untouched builder yields an
        // equal message.
        builder.nobleLevel = this.nobleLevel;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj != this) {
            // Two instances that both have no level compare as equal on that field.
            return obj instanceof UserNobleInfo ? !unknownFields().equals(((UserNobleInfo) obj).unknownFields()) ? false : com.squareup.wire.internal.Internal.equals(this.nobleLevel, ((UserNobleInfo) obj).nobleLevel) : false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        // A null nobleLevel counts as 0. Example: unknown fields hashing to 1 and level 5 give
        // 1*37+5 = 42.
        int hashCode = (unknownFields().hashCode() * 37) + (this.nobleLevel != null ? this.nobleLevel.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(", nobleLevel=");
        sb.append(this.nobleLevel);
        // Each field is appended with a leading ", ", and the first two characters are then
        // swapped for the class prefix, giving e.g. UserNobleInfo{nobleLevel=5}; an absent level
        // prints as null.
        return sb.replace(0, 2, "UserNobleInfo{").append('}').toString();
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UserNobleInfo, Builder> {
        public Integer nobleLevel;

        public Builder setNobleLevel(Integer nobleLevel) {
            this.nobleLevel = nobleLevel;
            return this;
        }

        @Override
        public UserNobleInfo build() {
            // No required-field check happens here, so a builder with no level yields a message
            // whose level is null.
            return new UserNobleInfo(this.nobleLevel, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UserNobleInfo extends ProtoAdapter<UserNobleInfo> {
        public ProtoAdapter_UserNobleInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, UserNobleInfo.class);
        }

        @Override
        public int encodedSize(UserNobleInfo userNobleInfo) {
            // Example: level 5 costs one key byte and one varint byte, so 2 bytes plus the stored
            // unknown bytes; Wire counts a null level as 0 bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, userNobleInfo.nobleLevel) + userNobleInfo.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, UserNobleInfo userNobleInfo) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, userNobleInfo.nobleLevel);
            protoWriter.writeBytes(userNobleInfo.unknownFields());
        }

        @Override
        public UserNobleInfo decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage after the loop so the reader
            // resumes after this message's bytes.
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                // -1 marks the end of this message's bytes.
                if (nextTag == -1) {
                    break;
                } else if (nextTag != 1) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    // Tags other than 1 are kept with their wire encoding so a later encode writes
                    // them back unchanged.
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    builder.setNobleLevel(ProtoAdapter.UINT32.decode(protoReader));
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        @Override
        public UserNobleInfo redact(UserNobleInfo userNobleInfo) {
            Builder newBuilder = userNobleInfo.newBuilder();
            // Only the unknown fields are dropped; the level is kept.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
