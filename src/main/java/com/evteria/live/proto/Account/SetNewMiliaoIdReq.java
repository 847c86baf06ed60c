/*
 * Defines an immutable protobuf request for the Wire runtime, carrying a uint64 uuid under tag 1
 * and a string newmiliao_id under tag 2, and both fields are required. A caller fills a Builder
 * and calls build(), which refuses to create the message unless both fields are set. toByteArray
 * then serializes the message through the nested adapter's encodedSize and encode. The adapter's
 * decode loop goes through the same Builder, so input missing either tag fails in build() as well.
 * equals, hashCode and toString treat both fields as non-null, which holds for any message made by
 * build().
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

public final class SetNewMiliaoIdReq extends Message<SetNewMiliaoIdReq, SetNewMiliaoIdReq.Builder> {
    /**
     * The single adapter instance is used by toByteArray and is handed to the superclass by every
     * constructor.
     */
    public static final ProtoAdapter<SetNewMiliaoIdReq> ADAPTER = new SetNewMiliaoIdReqAdapter();
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    public static final String DEFAULT_NEWMILIAO_ID = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String newmiliao_id;

    public SetNewMiliaoIdReq(Long uuid, String newmiliao_id) {
        // A message built this way carries no unknown fields.
        this(uuid, newmiliao_id, ByteString.EMPTY);
    }

    /**
     * Neither argument is checked for null, but equals, hashCode and toString use both fields
     * directly, so callers must pass non-null values.
     */
    public SetNewMiliaoIdReq(Long uuid, String newmiliao_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.newmiliao_id = newmiliao_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies both fields and the unknown fields, so calling build() on an untouched builder
        // yields an equal message.
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.newmiliao_id = this.newmiliao_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof SetNewMiliaoIdReq) {
            SetNewMiliaoIdReq o = (SetNewMiliaoIdReq) other;
            // A message that differs only in its unknown fields is not equal to this one.
            if (!unknownFields().equals(o.unknownFields()) || !this.uuid.equals(o.uuid) ||
                    !this.newmiliao_id.equals(o.newmiliao_id)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, and 0 means it has not been computed yet.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // With unknown-field hash U and uuid 7 (whose Long hash is 7), the result is ((U*37)+7)*37
        // plus the hash of newmiliao_id.
        result = ((unknownFields().hashCode() * 37) + this.uuid.hashCode()) * 37;
        result += this.newmiliao_id.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // The leading ", " is replaced below, so uuid 7 with id "abc" prints as
        // "SetNewMiliaoIdReq{uuid=7, newmiliao_id=abc}".
        builder.append(", uuid=");
        builder.append(this.uuid);
        builder.append(", newmiliao_id=");
        builder.append(this.newmiliao_id);
        StringBuilder replace = builder.replace(0, 2, "SetNewMiliaoIdReq{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        // The adapter sizes the output with encodedSize and then fills it with encode.
        return ADAPTER.encode(this);
    }

    private static final class SetNewMiliaoIdReqAdapter extends ProtoAdapter<SetNewMiliaoIdReq> {
        public SetNewMiliaoIdReqAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, SetNewMiliaoIdReq.class);
        }

        @Override
        public int encodedSize(SetNewMiliaoIdReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.newmiliao_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SetNewMiliaoIdReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.newmiliao_id);
            // Unknown fields are appended verbatim after the known ones, so tags carried in from
            // decoding survive a round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SetNewMiliaoIdReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must go back to endMessage to close this message's
            // bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A tag that repeats overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setNewmiliaoId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Unrecognized tags are kept together with their wire encoding instead of
                        // being dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // Because decoding ends in build(), input that lacks tag 1 or tag 2 throws here
            // instead of returning a partial message.
            return builder.build();
        }

        @Override
        public SetNewMiliaoIdReq redact(SetNewMiliaoIdReq value) {
            // Keeps uuid and newmiliao_id and drops only the unknown fields.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<SetNewMiliaoIdReq, Builder> {
        public String newmiliao_id;
        public Long uuid;

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setNewmiliaoId(String newmiliao_id) {
            this.newmiliao_id = newmiliao_id;
            return this;
        }

        @Override
        public SetNewMiliaoIdReq build() {
            if (this.uuid == null || this.newmiliao_id == null) {
                // Throws an exception that names whichever of uuid and newmiliao_id is null.
                throw Internal.missingRequiredFields(this.uuid, "uuid", this.newmiliao_id, "newmiliao_id");
            }
            return new SetNewMiliaoIdReq(this.uuid, this.newmiliao_id, buildUnknownFields());
        }
    }
}
