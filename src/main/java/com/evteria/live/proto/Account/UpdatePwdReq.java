/*
 * Carries a password-change request with three required fields: an unsigned 64-bit uuid, the old
 * password and the new one. It is serialized with the Wire library. A Builder collects the fields,
 * and build() refuses any that are missing, naming each absent one. The adapter's decode fills the
 * same Builder tag by tag and ends in that check, so input missing any of tags 1 to 3 fails.
 * toByteArray encodes through the shared ADAPTER, which writes the three tags in order and then
 * any kept unknown fields. toString masks both passwords, but equals, hashCode and the encoded
 * bytes still use their real values.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdatePwdReq extends Message<UpdatePwdReq, UpdatePwdReq.Builder> {
    /**
     * One adapter is shared by every instance; the constructors give it to the Message base, and
     * toByteArray encodes through it.
     */
    public static final ProtoAdapter<UpdatePwdReq> ADAPTER = new UpdatePwdReqAdapter();

    private static final long serialVersionUID = 0L;

    public static final Long DEFAULT_UUID = 0L;

    public static final String DEFAULT_OLDPWD = "";

    public static final String DEFAULT_NEWPWD = "";

    /**
     * Tag 1, a varint; uint64 values above Long.MAX_VALUE read back as negative Longs.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;

    /**
     * Tag 2, length-delimited text, held as a Java String and written as UTF-8.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String oldpwd;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String newpwd;

    public UpdatePwdReq(Long uuid, String oldpwd, String newpwd) {
        this(uuid, oldpwd, newpwd, ByteString.EMPTY);
    }

    /**
     * Stores the fields as given, with no null check; only Builder.build() enforces that all three
     * are present.
     */
    public UpdatePwdReq(Long uuid, String oldpwd, String newpwd, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.oldpwd = oldpwd;
        this.newpwd = newpwd;
    }

    /**
     * Copies all three fields and the unknown fields, so a caller can swap one password and
     * rebuild.
     */
    public UpdatePwdReq.Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.oldpwd = this.oldpwd;
        builder.newpwd = this.newpwd;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof UpdatePwdReq)) return false;
        UpdatePwdReq o = (UpdatePwdReq) other;
        // Each field is dereferenced through equals, so this relies on the non-null values that
        // build() guarantees.
        return unknownFields().equals(o.unknownFields())
                && uuid.equals(o.uuid)
                && oldpwd.equals(o.oldpwd)
                && newpwd.equals(o.newpwd);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class's field, with 0 meaning not yet computed. With
        // unknown-field hash U, the result is ((U * 37 + uuid hash) * 37 + oldpwd hash) * 37 +
        // newpwd hash.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + uuid.hashCode();
            result = result * 37 + oldpwd.hashCode();
            result = result * 37 + newpwd.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(uuid);
        // A fixed mask is printed in place of each password, so logging this object does not show
        // their contents.
        builder.append(", oldpwd=██");
        builder.append(", newpwd=██");
        // For uuid 9 the result is "UpdatePwdReq{uuid=9, oldpwd=██, newpwd=██}" once the leading
        // ", " has been replaced.
        return builder.replace(0, 2, "UpdatePwdReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<UpdatePwdReq, UpdatePwdReq.Builder> {
        public Long uuid;

        public String oldpwd;

        public String newpwd;

        public Builder() {
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setOldpwd(String oldpwd) {
            this.oldpwd = oldpwd;
            return this;
        }

        public Builder setNewpwd(String newpwd) {
            this.newpwd = newpwd;
            return this;
        }

        @Override
        public UpdatePwdReq build() {
            // Any single missing field fails the whole build.
            if (uuid == null
                    || oldpwd == null
                    || newpwd == null) {
                // Receives each value paired with its name, so the exception can list only the
                // names whose values are null.
                throw Internal.missingRequiredFields(uuid, "uuid", oldpwd, "oldpwd", newpwd, "newpwd");
            }
            return new UpdatePwdReq(uuid, oldpwd, newpwd, super.buildUnknownFields());
        }
    }

    private static final class UpdatePwdReqAdapter extends ProtoAdapter<UpdatePwdReq> {
        public UpdatePwdReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdatePwdReq.class);
        }

        @Override
        public int encodedSize(UpdatePwdReq value) {
            // Each string costs a key byte, a length varint and its UTF-8 bytes. For uuid 1,
            // oldpwd "abc" and newpwd "abcd", the size is (1+1) + (1+1+3) + (1+1+4) = 13, plus the
            // unknown fields. Lengths are byte counts, not char counts.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.oldpwd)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.newpwd)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UpdatePwdReq value) throws IOException {
            // Fields are written in tag order, with the unknown fields last; encodedSize must add
            // up to exactly these bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.oldpwd);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.newpwd);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UpdatePwdReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage after the loop.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                // Tags may arrive in any order; the switch sets each one on the Builder, and a
                // repeated tag overwrites the earlier value.
                if (tag == -1) break;
                switch (tag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOldpwd(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setNewpwd(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw by wire type and kept, not discarded.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            // Throws if tag 1, 2 or 3 never appeared.
            return builder.build();
        }

        @Override
        public UpdatePwdReq redact(UpdatePwdReq value) {
            // Only the unknown fields are cleared; uuid and both passwords carry over unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
