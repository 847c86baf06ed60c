/*
 * Immutable protobuf message holding six required values (an unsigned 64-bit number, four strings
 * and an unsigned 32-bit number), encoded and decoded with the Wire library. A caller fills a
 * Builder, whose build() rejects any unset field, and gets bytes from toByteArray(), which runs
 * the nested adapter's encode. Decoding runs the other way: the adapter reads tags into a fresh
 * Builder and calls build() at end of message, so input missing any of the six tags fails.
 * Unrecognised tags are kept as unknown fields and written back after the known ones, so they
 * survive a decode and re-encode.
 */
package com.evteria.live.proto.Ofas;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetObjectIdRequest extends Message<GetObjectIdRequest, GetObjectIdRequest.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * One shared adapter, passed to every instance's super constructor; the encode, size, decode
     * and redact logic for this message all live in the nested adapter class.
     */
    public static final ProtoAdapter<GetObjectIdRequest> ADAPTER = new ProtoAdapter_GetObjectIdRequest();

    public static final Long DEFAULT_UUID = Long.valueOf(0L);

    public static final String DEFAULT_FILE_NAME = "";

    public static final String DEFAULT_FILE_MD5 = "";

    public static final String DEFAULT_FILE_CONTENT_TYPE = "";

    public static final Integer DEFAULT_TAR_TYPE = Integer.valueOf(0);

    public static final String DEFAULT_TAR_ID = "";

    /**
     * Unsigned 64-bit on the wire but held in a signed Long, so wire values at or above 2^63 show
     * up negative here and encode back to the same bits.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64",label = WireField.Label.REQUIRED)
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING",label = WireField.Label.REQUIRED)
    public final String file_name;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING",label = WireField.Label.REQUIRED)
    public final String file_md5;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING",label = WireField.Label.REQUIRED)
    public final String file_content_type;

    /**
     * UINT32 carried in a signed Integer: a wire value of 4294967295 decodes as -1, and a negative
     * Integer encodes back to the same unsigned bits.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32",label = WireField.Label.REQUIRED)
    public final Integer tar_type;

    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING",label = WireField.Label.REQUIRED)
    public final String tar_id;

    public GetObjectIdRequest(Long uuid, String file_name, String file_md5, String file_content_type, Integer tar_type, String tar_id) {
        this(uuid, file_name, file_md5, file_content_type, tar_type, tar_id, ByteString.EMPTY);
    }

    /**
     * Stores the values as given without null checks; only Builder.build() makes sure every field
     * is set, and equals() and hashCode() depend on that.
     */
    public GetObjectIdRequest(Long uuid, String file_name, String file_md5, String file_content_type, Integer tar_type, String tar_id, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.file_name = file_name;
        this.file_md5 = file_md5;
        this.file_content_type = file_content_type;
        this.tar_type = tar_type;
        this.tar_id = tar_id;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field plus the unknown bytes, so calling build() right away yields an equal
        // message; redact() relies on this copy.
        Builder builder = new Builder();
        builder.uuid = uuid;
        builder.file_name = file_name;
        builder.file_md5 = file_md5;
        builder.file_content_type = file_content_type;
        builder.tar_type = tar_type;
        builder.tar_id = tar_id;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof GetObjectIdRequest)) {
            return false;
        } else {
            GetObjectIdRequest o = (GetObjectIdRequest)other;
            // Calls equals() on each field directly, so it needs this instance's fields to be
            // non-null, as build() guarantees; the unknown bytes take part too, so two messages
            // differing only in unknown tags are unequal.
            return !unknownFields().equals(o.unknownFields()) || !this.uuid.equals(o.uuid) || !this.file_name.equals(o.file_name) || !this.file_md5.equals(o.file_md5) || !this.file_content_type.equals(o.file_content_type) || !this.tar_type.equals(o.tar_type) || !this.tar_id.equals(o.tar_id)?false:true;
        }
    }

    @Override
    public int hashCode() {
        // Caches the result in the hashCode field inherited from Message; a computed result of 0
        // looks the same as not yet computed, so it is recomputed on each call. Multiplying by 37
        // before adding each field makes field order count.
        int result = this.hashCode;
        if(result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + this.uuid.hashCode();
            result = result * 37 + this.file_name.hashCode();
            result = result * 37 + this.file_md5.hashCode();
            result = result * 37 + this.file_content_type.hashCode();
            result = result * 37 + this.tar_type.hashCode();
            result = result * 37 + this.tar_id.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", uuid=").append(this.uuid);
        builder.append(", file_name=").append(this.file_name);
        builder.append(", file_md5=").append(this.file_md5);
        builder.append(", file_content_type=").append(this.file_content_type);
        builder.append(", tar_type=").append(this.tar_type);
        builder.append(", tar_id=").append(this.tar_id);
        // Every field is appended with a leading ", "; replacing the first two characters with the
        // class name and a brace gives e.g. GetObjectIdRequest{uuid=7, file_name=a.png, ...}.
        return builder.replace(0, 2, "GetObjectIdRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    private static final class ProtoAdapter_GetObjectIdRequest extends ProtoAdapter<GetObjectIdRequest> {
        public ProtoAdapter_GetObjectIdRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, GetObjectIdRequest.class);
        }

        @Override
        public int encodedSize(GetObjectIdRequest value) {
            // Must count exactly the bytes encode() writes, meaning each tagged field plus the raw
            // unknown bytes; Wire uses this size for length prefixes when the message is nested,
            // so changing only one of the two methods corrupts the output.
            return UINT64.encodedSizeWithTag(1, value.uuid) + STRING.encodedSizeWithTag(2, value.file_name) + STRING.encodedSizeWithTag(3, value.file_md5) + STRING.encodedSizeWithTag(4, value.file_content_type) + UINT32.encodedSizeWithTag(5, value.tar_type) + STRING.encodedSizeWithTag(6, value.tar_id) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetObjectIdRequest value) throws IOException {
            UINT64.encodeWithTag(writer, 1, value.uuid);
            STRING.encodeWithTag(writer, 2, value.file_name);
            STRING.encodeWithTag(writer, 3, value.file_md5);
            STRING.encodeWithTag(writer, 4, value.file_content_type);
            UINT32.encodeWithTag(writer, 5, value.tar_type);
            STRING.encodeWithTag(writer, 6, value.tar_id);
            // Unknown fields go last, as the raw bytes kept from decoding, after tags 1 to 6 in
            // order.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetObjectIdRequest decode(ProtoReader reader) throws IOException {
            com.evteria.live.proto.Ofas.GetObjectIdRequest.Builder builder = new com.evteria.live.proto.Ofas.GetObjectIdRequest.Builder();
            // The token from beginMessage must be handed to endMessage to close this message's
            // bounds; nextTag returns -1 once those bounds are reached.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    // build() throws here if the input lacked any of the six tags, so a partial
                    // message never decodes.
                    return builder.build();
                }

                switch(tag) {
                case 1:
                    // A repeated tag calls the setter again, so the last occurrence wins.
                    builder.setUuid(UINT64.decode(reader));
                    break;
                case 2:
                    builder.setFileName(STRING.decode(reader));
                    break;
                case 3:
                    builder.setFileMd5(STRING.decode(reader));
                    break;
                case 4:
                    builder.setFileContentType(STRING.decode(reader));
                    break;
                case 5:
                    builder.setTarType(UINT32.decode(reader));
                    break;
                case 6:
                    builder.setTarId(STRING.decode(reader));
                    break;
                default:
                    // Any other tag is read using its own wire type and stored as-is instead of
                    // being dropped, so encode() can write it back.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public GetObjectIdRequest redact(GetObjectIdRequest value) {
            // Redaction only drops unknown fields; no field here is marked redacted, so all six
            // values stay.
            com.evteria.live.proto.Ofas.GetObjectIdRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging for one message; its public fields can be set directly or through the
     * chaining setters, each of which returns this. decode() creates a fresh one on every call.
     */
    public static final class Builder extends Message.Builder<GetObjectIdRequest, Builder> {
        public Long uuid;

        public String file_name;

        public String file_md5;

        public String file_content_type;

        public Integer tar_type;

        public String tar_id;

        public Builder() {
        }

        public GetObjectIdRequest.Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public GetObjectIdRequest.Builder setFileName(String file_name) {
            this.file_name = file_name;
            return this;
        }

        public GetObjectIdRequest.Builder setFileMd5(String file_md5) {
            this.file_md5 = file_md5;
            return this;
        }

        public GetObjectIdRequest.Builder setFileContentType(String file_content_type) {
            this.file_content_type = file_content_type;
            return this;
        }

        public GetObjectIdRequest.Builder setTarType(Integer tar_type) {
            this.tar_type = tar_type;
            return this;
        }

        public GetObjectIdRequest.Builder setTarId(String tar_id) {
            this.tar_id = tar_id;
            return this;
        }

        @Override
        public GetObjectIdRequest build() {
            // All six fields are required; if any is null, the Wire helper throws with the array's
            // value/name pairs, so the error names each unset field.
            if(this.uuid == null || this.file_name == null || this.file_md5 == null || this.file_content_type == null || this.tar_type == null || this.tar_id == null) {
                throw Internal.missingRequiredFields(new Object[]{this.uuid, "uuid", this.file_name, "file_name", this.file_md5, "file_md5", this.file_content_type, "file_content_type", this.tar_type, "tar_type", this.tar_id, "tar_id"});
            } else {
                return new com.evteria.live.proto.Ofas.GetObjectIdRequest(this.uuid, this.file_name, this.file_md5, this.file_content_type, this.tar_type, this.tar_id, super.buildUnknownFields());
            }
        }
    }
}
