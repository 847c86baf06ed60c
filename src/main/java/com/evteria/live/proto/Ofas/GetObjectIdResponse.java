/*
 * Immutable protobuf reply holding an int32 code and four optional strings, serialized through the
 * Wire library. parseFrom() hands bytes to the nested adapter, which fills a fresh Builder tag by
 * tag and then calls build(); build() checks nothing, so any field may be absent and stays null.
 * Readers use the get methods, which fall back to 0 or an empty string for absent fields, and the
 * has methods to tell absent from empty. Unknown tags are kept and re-emitted after the known
 * fields when encoding.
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

public final class GetObjectIdResponse extends Message<GetObjectIdResponse, GetObjectIdResponse.Builder> {
    private static final long serialVersionUID = 0L;

    /**
     * One shared adapter, passed to every instance's super constructor, holding this message's
     * wire format.
     */
    public static final ProtoAdapter<GetObjectIdResponse> ADAPTER = new ProtoAdapter_GetObjectIdResponse();

    public static final Integer DEFAULT_CODE = Integer.valueOf(0);

    public static final String DEFAULT_REASON = "";

    public static final String DEFAULT_BUCKET = "";

    public static final String DEFAULT_OBJECT = "";

    public static final String DEFAULT_EXPIRED = "";

    /**
     * Declared REQUIRED, but build() does not check it, so a response decoded without tag 1 holds
     * null here. equals() and hashCode() accept a null code.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32",label = WireField.Label.REQUIRED)
    public final Integer code;

    /**
     * Optional: null whenever tag 2 was absent. encode() writes nothing for a null value, so an
     * absent field stays absent after a round trip.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String reason;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String bucket;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String object;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String expired;

    public GetObjectIdResponse(Integer code, String reason, String bucket, String object, String expired) {
        this(code, reason, bucket, object, expired, ByteString.EMPTY);
    }

    /**
     * Stores the values as given; null is a valid value for every field here.
     */
    public GetObjectIdResponse(Integer code, String reason, String bucket, String object, String expired, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.reason = reason;
        this.bucket = bucket;
        this.object = object;
        this.expired = expired;
    }

    @Override
    public com.evteria.live.proto.Ofas.GetObjectIdResponse.Builder newBuilder() {
        com.evteria.live.proto.Ofas.GetObjectIdResponse.Builder builder = new com.evteria.live.proto.Ofas.GetObjectIdResponse.Builder();
        builder.code = this.code;
        builder.reason = this.reason;
        builder.bucket = this.bucket;
        builder.object = this.object;
        builder.expired = this.expired;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof GetObjectIdResponse)) {
            return false;
        } else {
            GetObjectIdResponse o = (GetObjectIdResponse)other;
            // Uses Internal.equals, which treats two nulls as equal, because any field here may be
            // null.
            return !this.unknownFields().equals(o.unknownFields()) || !Internal.equals(this.code, o.code) || !Internal.equals(this.reason, o.reason) || !Internal.equals(this.bucket, o.bucket) || !Internal.equals(this.object, o.object) || !Internal.equals(this.expired, o.expired)?false:true;
        }
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        // A null field adds 0 before the next multiply by 37; the cached result is recomputed on
        // each call when it happens to be 0.
        if(result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.code != null?this.code.hashCode():0);
            result = result * 37 + (this.reason != null?this.reason.hashCode():0);
            result = result * 37 + (this.bucket != null?this.bucket.hashCode():0);
            result = result * 37 + (this.object != null?this.object.hashCode():0);
            result = result * 37 + (this.expired != null?this.expired.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // code is always printed, as code=null when absent, while the optional strings appear only
        // when set, e.g. GetObjectIdResponse{code=0, bucket=b}.
        builder.append(", code=").append(this.code);
        if(this.reason != null) {
            builder.append(", reason=").append(this.reason);
        }

        if(this.bucket != null) {
            builder.append(", bucket=").append(this.bucket);
        }

        if(this.object != null) {
            builder.append(", object=").append(this.object);
        }

        if(this.expired != null) {
            builder.append(", expired=").append(this.expired);
        }

        return builder.replace(0, 2, "GetObjectIdResponse{").append('}').toString();
    }

    /**
     * Decodes one whole byte array; malformed bytes throw IOException, but missing fields do not,
     * since build() requires none.
     */
    public static final GetObjectIdResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getCode() {
        // An absent code and an explicit 0 both return 0 here; hasCode() tells them apart.
        return this.code == null?DEFAULT_CODE:this.code;
    }

    public String getReason() {
        // Falls back to an empty string when the field is absent, so an empty string sent on the
        // wire reads the same; hasReason() separates the two.
        return this.reason == null?"":this.reason;
    }

    public String getBucket() {
        return this.bucket == null?"":this.bucket;
    }

    public String getObject() {
        return this.object == null?"":this.object;
    }

    public String getExpired() {
        return this.expired == null?"":this.expired;
    }

    public boolean hasCode() {
        // True only when tag 1 was decoded or set, unlike getCode(), which hides absence behind 0.
        return this.code != null;
    }

    public boolean hasReason() {
        return this.reason != null;
    }

    public boolean hasBucket() {
        return this.bucket != null;
    }

    public boolean hasObject() {
        return this.object != null;
    }

    public boolean hasExpired() {
        return this.expired != null;
    }

    private static final class ProtoAdapter_GetObjectIdResponse extends ProtoAdapter<GetObjectIdResponse> {
        public ProtoAdapter_GetObjectIdResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetObjectIdResponse.class);
        }

        @Override
        public int encodedSize(GetObjectIdResponse value) {
            // Must match encode() byte for byte; a null field contributes 0 bytes, as it is not
            // written.
            return INT32.encodedSizeWithTag(1, value.code) + STRING.encodedSizeWithTag(2, value.reason) + STRING.encodedSizeWithTag(3, value.bucket) + STRING.encodedSizeWithTag(4, value.object) + STRING.encodedSizeWithTag(5, value.expired) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetObjectIdResponse value) throws IOException {
            // A negative code takes the full ten-byte varint that int32 uses on the wire.
            INT32.encodeWithTag(writer, 1, value.code);
            STRING.encodeWithTag(writer, 2, value.reason);
            STRING.encodeWithTag(writer, 3, value.bucket);
            STRING.encodeWithTag(writer, 4, value.object);
            STRING.encodeWithTag(writer, 5, value.expired);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetObjectIdResponse decode(ProtoReader reader) throws IOException {
            com.evteria.live.proto.Ofas.GetObjectIdResponse.Builder builder = new com.evteria.live.proto.Ofas.GetObjectIdResponse.Builder();
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    // build() never throws here, so empty input gives a response whose fields are
                    // all null.
                    return builder.build();
                }

                switch(tag) {
                case 1:
                    // A repeated tag overwrites the earlier value, so the last occurrence wins.
                    builder.setCode(INT32.decode(reader));
                    break;
                case 2:
                    builder.setReason(STRING.decode(reader));
                    break;
                case 3:
                    builder.setBucket(STRING.decode(reader));
                    break;
                case 4:
                    builder.setObject(STRING.decode(reader));
                    break;
                case 5:
                    builder.setExpired(STRING.decode(reader));
                    break;
                default:
                    // Unrecognised tags are decoded with their own wire type and kept for
                    // re-encoding instead of being dropped.
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public GetObjectIdResponse redact(GetObjectIdResponse value) {
            // Removes only unknown fields; every declared field, code included, keeps its value.
            com.evteria.live.proto.Ofas.GetObjectIdResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging for one reply; its public fields may be set directly or through the chaining
     * setters, and decode() makes a fresh one for each call.
     */
    public static final class Builder extends Message.Builder<GetObjectIdResponse, Builder> {
        public Integer code;

        public String reason;

        public String bucket;

        public String object;

        public String expired;

        public Builder() {
        }

        public GetObjectIdResponse.Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public GetObjectIdResponse.Builder setReason(String reason) {
            this.reason = reason;
            return this;
        }

        public GetObjectIdResponse.Builder setBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public GetObjectIdResponse.Builder setObject(String object) {
            this.object = object;
            return this;
        }

        public GetObjectIdResponse.Builder setExpired(String expired) {
            this.expired = expired;
            return this;
        }

        @Override
        public GetObjectIdResponse build() {
            // No required-field check, unlike the request builders, so every field including code
            // may come out null.
            return new com.evteria.live.proto.Ofas.GetObjectIdResponse(this.code, this.reason, this.bucket, this.object, this.expired, super.buildUnknownFields());
        }
    }
}
