/*
 * Defines a protobuf message that wraps a single optional HPUser at tag 1 and keeps unrecognized
 * fields as raw bytes. Instances are immutable: newBuilder() copies the user and unknown bytes
 * into a Builder, and Builder.build() creates a new instance from them. The nested ADAPTER handles
 * the wire format, and toByteArray() and parseFrom() use it to round-trip byte arrays. getUser
 * returns an empty user when none is set, while hasUser reports whether one is present.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AtUserData extends Message<AtUserData, AtUserData.Builder> {
    public static final ProtoAdapter<AtUserData> ADAPTER = new ProtoAdapter_AtUserData();
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.Template.HPUser#ADAPTER")
    public final HPUser user;

    public AtUserData(HPUser hPUser) {
        this(hPUser, ByteString.EMPTY);
    }

    public AtUserData(HPUser hPUser, ByteString byteString) {
        super(ADAPTER, byteString);
        this.user = hPUser;
    }

    @Override
    public final Builder newBuilder() {
        Builder builder = new Builder();
        builder.user = this.user;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public final boolean equals(Object o) {
        boolean isEqual = true;
        if (o == this) {
            return true;
        }
        if (!(o instanceof AtUserData)) {
            return false;
        }
        AtUserData atUserData = (AtUserData) o;
        // Unknown bytes count toward equality alongside user.
        if (!unknownFields().equals(atUserData.unknownFields()) || !Internal.equals(this.user, atUserData.user)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public final int hashCode() {
        // The cached hash lives in the Message base class, and 0 means it has not been computed
        // yet.
        int i = this.hashCode;
        if (i == 0) {
            // For example, user hash 10 and unknown hash 2 give 10 + 2*37 = 84; a null user counts
            // as 0.
            i = (this.user != null ? this.user.hashCode() : 0) + (unknownFields().hashCode() * 37);
            this.hashCode = i;
        }
        return i;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.user != null) {
            stringBuilder.append(", user=").append(this.user);
        }
        // replace(0,2) turns the leading ", " into "AtUserData{", so a null user produces just
        // "AtUserData{}".
        return stringBuilder.replace(0, 2, "AtUserData{").append('}').toString();
    }

    /**
     * Encodes the user and then the preserved unknown bytes, in the order written by the adapter's
     * encode.
     */
    public final byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final AtUserData parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    public final HPUser getUser() {
        // Builds a new empty HPUser on each call when user is absent, without caching it.
        return this.user == null ? new com.xiaomi.channel.proto.Template.HPUser.Builder().build() : this.user;
    }

    public final boolean hasUser() {
        return this.user != null;
    }

    private static final class ProtoAdapter_AtUserData extends ProtoAdapter<AtUserData> {
        public ProtoAdapter_AtUserData() {
            super(FieldEncoding.LENGTH_DELIMITED, AtUserData.class);
        }

        @Override
        public final int encodedSize(AtUserData atUserData) {
            // A null user adds 0, so an empty message's size is the length of its unknown bytes.
            return HPUser.ADAPTER.encodedSizeWithTag(1, atUserData.user) + atUserData.unknownFields().size();
        }

        @Override
        public final void encode(ProtoWriter writer, AtUserData atUserData) throws IOException {
            HPUser.ADAPTER.encodeWithTag(writer, 1, atUserData.user);
            writer.writeBytes(atUserData.unknownFields());
        }

        @Override
        public final AtUserData decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage must pair up, because the token restores the reader
            // limit of the enclosing message.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            // A repeated tag 1 overwrites the earlier user instead of merging with
                            // it.
                            builder.setUser(HPUser.ADAPTER.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unknown tags are kept with their wire encoding so they survive a
                            // decode and re-encode.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public final AtUserData redact(AtUserData atUserData) {
            // Redaction recursively redacts the nested user and discards unknown bytes.
            Builder newBuilder = atUserData.newBuilder();
            if (newBuilder.user != null) {
                newBuilder.user = HPUser.ADAPTER.redact(newBuilder.user);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<AtUserData, Builder> {
        public HPUser user;

        public final Builder setUser(HPUser hPUser) {
            this.user = hPUser;
            return this;
        }

        @Override
        public final AtUserData build() {
            // buildUnknownFields() gathers the unknown fields added by decode or newBuilder into
            // the new message's byte string.
            return new AtUserData(this.user, super.buildUnknownFields());
        }
    }
}
