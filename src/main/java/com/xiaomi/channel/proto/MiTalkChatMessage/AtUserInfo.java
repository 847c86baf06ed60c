/*
 * Describes one mentioned user: an optional 64-bit at_user_id under tag 1 and an optional
 * at_user_name under tag 2. AtMessage holds a list of these and uses this type's ADAPTER to read,
 * write and redact each element. Decoding fills a Builder tag by tag and keeps unrecognised tags
 * as raw bytes. Those bytes are written back on encode, compared in equals and cleared by redact.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class AtUserInfo extends Message<AtUserInfo, AtUserInfo.Builder> {
    public static final ProtoAdapter<AtUserInfo> ADAPTER;
    public static final String DEFAULT_AT_USER_NAME = "";
    /**
     * A zero default returned by getAtUserId when the id is null.
     */
    public static final Long DEFAULT_AT_USER_ID;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long at_user_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String at_user_name;

    static {
        ProtoAdapter<AtUserInfo> adapter = new ProtoAdapter_AtUserInfo();
        ADAPTER = adapter;
        DEFAULT_AT_USER_ID = Long.valueOf(0);
    }

    public AtUserInfo(Long at_user_id, String at_user_name) {
        this(at_user_id, at_user_name, ByteString.EMPTY);
    }

    /**
     * Stores both fields as given, null included, next to the raw unknown bytes kept for
     * re-encoding.
     */
    public AtUserInfo(Long at_user_id, String at_user_name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.at_user_id = at_user_id;
        this.at_user_name = at_user_name;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown bytes into a new builder, leaving this instance as it
        // is.
        Builder builder = new Builder();
        builder.at_user_id = this.at_user_id;
        builder.at_user_name = this.at_user_name;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AtUserInfo)) {
            return false;
        }
        AtUserInfo o = (AtUserInfo) other;
        // Unknown bytes take part in the comparison, so equal ids and names alone are not enough
        // for equality.
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.at_user_id, o.at_user_id) || !com.squareup.wire.internal.Internal.equals(this.at_user_name, o.at_user_name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A cached value of 0 means the hash has not been computed yet, so a hash that really is 0
        // gets recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown hash u, id 5L and no name, the result is (u*37+5)*37, since Long 5 hashes
        // to 5 and a null name adds 0.
        int hash = (((unknownFields().hashCode() * 37) + (this.at_user_id != null ? this.at_user_id.hashCode() : 0)) * 37) + (this.at_user_name != null ? this.at_user_name.hashCode() : 0);
        this.hashCode = hash;
        return hash;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.at_user_id != null) {
            builder.append(", at_user_id=").append(this.at_user_id);
        }
        if (this.at_user_name != null) {
            builder.append(", at_user_name=").append(this.at_user_name);
        }
        // Swaps the leading ", " for the type name; with both fields null the buffer is empty,
        // replace clips to length 0, and the output is AtUserInfo{}.
        return builder.replace(0, 2, "AtUserInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final AtUserInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getAtUserId() {
        // Returns 0 for an absent id, so call hasAtUserId to tell it apart from a real zero.
        return this.at_user_id == null ? DEFAULT_AT_USER_ID : this.at_user_id;
    }

    public String getAtUserName() {
        return this.at_user_name == null ? "" : this.at_user_name;
    }

    public boolean hasAtUserId() {
        return this.at_user_id != null;
    }

    public boolean hasAtUserName() {
        return this.at_user_name != null;
    }

    private static final class ProtoAdapter_AtUserInfo extends ProtoAdapter<AtUserInfo> {
        public ProtoAdapter_AtUserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, AtUserInfo.class);
        }

        @Override
        public int encodedSize(AtUserInfo msg) {
            // Gives the byte length that encode produces, and AtMessage relies on it when it
            // frames each list element.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, msg.at_user_id) + ProtoAdapter.STRING.encodedSizeWithTag(2, msg.at_user_name)
                    + msg.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AtUserInfo msg) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, msg.at_user_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, msg.at_user_name);
            writer.writeBytes(msg.unknownFields());
        }

        @Override
        public AtUserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setAtUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setAtUserName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // An unrecognised tag is read in its reported wire encoding and kept, not
                        // thrown away.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AtUserInfo redact(AtUserInfo value) {
            // Keeps the id and the name and removes only the unknown bytes; AtMessage calls this
            // for every element it redacts.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<AtUserInfo, Builder> {

        public Long at_user_id;

        public String at_user_name;

        public Builder setAtUserId(Long at_user_id) {
            this.at_user_id = at_user_id;
            return this;
        }

        public Builder setAtUserName(String at_user_name) {
            this.at_user_name = at_user_name;
            return this;
        }

        @Override
        public AtUserInfo build() {
            return new AtUserInfo(this.at_user_id, this.at_user_name, super.buildUnknownFields());
        }
    }
}
