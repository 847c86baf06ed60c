/*
 * Models a protobuf message with a required unsigned 32-bit code at tag 1 and an optional boolean
 * at tag 2, using the Wire runtime. Bytes enter through parseFrom, which hands them to the shared
 * ADAPTER. The adapter's decode loop fills a Builder tag by tag, and build creates the immutable
 * message. Encoding goes the other way through the same ADAPTER, writing the known fields in tag
 * order and then any unknown fields kept from decoding, so fields this class does not know survive
 * a decode followed by an encode. Absent fields stay null; the get methods substitute the DEFAULT
 * constants, while the has methods report presence.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;

public final class FollowResponse extends Message<FollowResponse, FollowResponse.Builder> {
    /**
     * Single shared codec used by parseFrom, encoding and redaction, and passed to the Message
     * base class by every constructor.
     */
    public static final ProtoAdapter<FollowResponse> ADAPTER = new FollowResponseAdapter();
    public static final Boolean DEFAULT_ISBOTHWAY = false;
    public static final Integer DEFAULT_CODE = 0;
    private static final long serialVersionUID = 0;

    /**
     * A uint32 held in a signed Integer: Wire keeps the 32 bits, so wire values above
     * Integer.MAX_VALUE read back as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isBothway;

    public FollowResponse(Integer code, Boolean isBothway) {
        this(code, isBothway, ByteString.EMPTY);
    }

    public FollowResponse(Integer code, Boolean isBothway, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.isBothway = isBothway;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.isBothway = this.isBothway;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FollowResponse)) {
            return false;
        }
        FollowResponse followResponse = (FollowResponse) obj;
        // Internal.equals treats two nulls as equal, so an absent isBothway matches only another
        // absent one and not an explicit false, even though getIsBothway returns false for both.
        if (unknownFields().equals(followResponse.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.code, followResponse.code) && com.squareup.wire.internal.Internal.equals(this.isBothway, followResponse.isBothway)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not computed yet; a
        // message whose hash really is 0 is recomputed on each call, which gives the same answer
        // because the fields are final.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int isBothwayHash = 0;
        // Each step multiplies the running value by 37 and adds the next field's hash, with nulls
        // counting as 0. Example: unknown-field hash u, code 5 and isBothway true (Boolean hash
        // 1231) give (u*37+5)*37+1231 = 1369u+1416.
        int hashCode = ((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37;
        if (this.isBothway != null) {
            isBothwayHash = this.isBothway.hashCode();
        }
        int result = hashCode + isBothwayHash;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", code=");
        stringBuilder.append(this.code);
        if (this.isBothway != null) {
            stringBuilder.append(", isBothway=");
            stringBuilder.append(this.isBothway);
        }
        // Every part starts with ", ", so replacing the first two characters with the class name
        // and a brace yields text such as FollowResponse{code=5, isBothway=true}.
        return stringBuilder.replace(0, 2, "FollowResponse{").append('}').toString();
    }

    public static final FollowResponse parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getCode() {
        // Falls back to DEFAULT_CODE (0) when tag 1 was absent; hasCode tells that case apart from
        // a real 0.
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public Boolean getIsBothway() {
        return this.isBothway == null ? DEFAULT_ISBOTHWAY : this.isBothway;
    }

    public boolean hasCode() {
        return this.code != null;
    }

    public boolean hasIsBothway() {
        return this.isBothway != null;
    }

    private static final class FollowResponseAdapter extends ProtoAdapter<FollowResponse> {
        public FollowResponseAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, FollowResponse.class);
        }

        @Override
        public int encodedSize(FollowResponse followResponse) {
            // Wire counts a null field as 0 bytes, so absent fields add nothing. Unknown bytes are
            // added as they are because encode writes them verbatim. Example: code 5 and isBothway
            // true take 2 + 2 = 4 bytes plus the unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, followResponse.code) + ProtoAdapter.BOOL.encodedSizeWithTag(2, followResponse.isBothway) + followResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, FollowResponse followResponse) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, followResponse.code);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, followResponse.isBothway);
            writer.writeBytes(followResponse.unknownFields());
        }

        @Override
        public FollowResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up, which ends the loop
                // before endMessage.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setIsBothway(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read raw according to their wire encoding and kept
                        // on the builder, which is what lets encode write them back.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public FollowResponse redact(FollowResponse followResponse) {
            Builder newBuilder = followResponse.newBuilder();
            // Neither known field is marked redacted, so redaction keeps code and isBothway and
            // drops only the unknown fields.
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<FollowResponse, Builder> {
        public Integer code;
        public Boolean isBothway;

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setIsBothway(Boolean isBothway) {
            this.isBothway = isBothway;
            return this;
        }

        public FollowResponse build() {
            // buildUnknownFields collects the bytes gathered by addUnknownField or carried over by
            // newBuilder.
            return new FollowResponse(this.code, this.isBothway, super.buildUnknownFields());
        }
    }
}
