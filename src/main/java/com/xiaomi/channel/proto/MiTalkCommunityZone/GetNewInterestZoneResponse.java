/*
 * Holds a response made of an unsigned 32-bit return code and an optional nested MyInterestZone,
 * and converts it between objects and protobuf bytes with the Wire runtime. parseFrom() hands a
 * byte array to the nested adapter, which reads tags in a loop into the Builder, delegating tag 2
 * to MyInterestZone's own adapter and keeping unrecognised tags as unknown fields. Unlike the
 * request types, build() checks nothing, so a response missing either field still decodes. The get
 * methods hide null by returning defaults, while the has methods report whether a field was
 * actually present.
 */
package com.xiaomi.channel.proto.MiTalkCommunityZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetNewInterestZoneResponse
        extends Message<GetNewInterestZoneResponse, GetNewInterestZoneResponse.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<GetNewInterestZoneResponse> ADAPTER = new ProtoAdapter_GetNewInterestZoneResponse();
    /**
     * Returned by getRetCode() when retCode is null.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);

    /**
     * Although this is marked REQUIRED, build() accepts null. A decoded message without tag 1 then
     * has a null retCode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkCommunityZone.MyInterestZone#ADAPTER")
    public final MyInterestZone myInterestZone;

    public GetNewInterestZoneResponse(Integer retCode, MyInterestZone myInterestZone) {
        // Creates a response with no unknown fields.
        this(retCode, myInterestZone, ByteString.EMPTY);
    }

    public GetNewInterestZoneResponse(Integer retCode, MyInterestZone myInterestZone, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.myInterestZone = myInterestZone;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.myInterestZone = this.myInterestZone;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof GetNewInterestZoneResponse)) {
            return false;
        }
        GetNewInterestZoneResponse newInterestZoneResponse = (GetNewInterestZoneResponse) object;
        // Unknown fields count toward equality, and both declared fields are compared
        // null-tolerantly since either may be absent.
        if (!unknownFields().equals(newInterestZoneResponse.unknownFields())) {
            return false;
        }
        if (com.squareup.wire.internal.Internal.equals(retCode, newInterestZoneResponse.retCode)) {
            if (com.squareup.wire.internal.Internal.equals(myInterestZone, newInterestZoneResponse.myInterestZone)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached in the inherited hashCode field, and recomputed on every call when the result is
        // 0. Absent fields contribute 0 to the 37-based combination.
        int result = hashCode;
        if (result == 0) {
            result = (((unknownFields().hashCode() * 37) + (retCode != null ? retCode.hashCode() : 0)) * 37) + (myInterestZone != null ? myInterestZone.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // retCode is always printed, even as null, while myInterestZone appears only when present;
        // the leading ", " is then swapped for the class prefix.
        sb.append(", retCode=");
        sb.append(retCode);
        if (myInterestZone != null) {
            sb.append(", myInterestZone=");
            sb.append(myInterestZone);
        }
        return sb.replace(0, 2, "GetNewInterestZoneResponse{").append('}').toString();
    }

    public static final GetNewInterestZoneResponse parseFrom(byte[] data) throws IOException {
        // An IOException from malformed bytes propagates to the caller.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Gives 0 for an absent code; use hasRetCode() to tell an absent code from an explicit 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public MyInterestZone getMyInterestZone() {
        // When the field is absent, a new MyInterestZone is built from an unset Builder on each
        // call, so repeated calls return distinct objects and nothing is cached.
        return this.myInterestZone == null ? new MyInterestZone.Builder().build() : this.myInterestZone;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasMyInterestZone() {
        return this.myInterestZone != null;
    }

    private static final class ProtoAdapter_GetNewInterestZoneResponse extends ProtoAdapter<GetNewInterestZoneResponse> {
        public ProtoAdapter_GetNewInterestZoneResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetNewInterestZoneResponse.class);
        }

        @Override
        public int encodedSize(GetNewInterestZoneResponse getNewInterestZoneResponse) {
            // A null field adds 0 bytes, and the nested size includes its own tag and length
            // prefix. Example: retCode 0 with no zone and no unknown fields gives 2 bytes, one key
            // byte and one varint byte.
            int size1 = ProtoAdapter.UINT32.encodedSizeWithTag(1, getNewInterestZoneResponse.retCode) + MyInterestZone.ADAPTER.encodedSizeWithTag(2, getNewInterestZoneResponse.myInterestZone);
            return size1 + getNewInterestZoneResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetNewInterestZoneResponse getNewInterestZoneResponse) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getNewInterestZoneResponse.retCode);
            // The zone is written as a length-delimited field through MyInterestZone's adapter; a
            // null zone writes nothing.
            MyInterestZone.ADAPTER.encodeWithTag(writer, 2, getNewInterestZoneResponse.myInterestZone);
            writer.writeBytes(getNewInterestZoneResponse.unknownFields());
        }

        @Override
        public GetNewInterestZoneResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // -1 marks the end of this message's bytes; a tag that appears twice keeps the
                // last value read.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                            continue;
                        case 2:
                            // The nested message is decoded recursively from its own
                            // length-delimited span and replaces any earlier zone.
                            builder.setMyInterestZone(MyInterestZone.ADAPTER.decode(reader));
                            continue;
                        default:
                            // Other tags are kept with their wire type so encode() can write them
                            // back unchanged.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            continue;
                    }
                } else {
                    reader.endMessage(token);
                    // Since tag 1 is not checked, an empty payload yields a response whose retCode
                    // is null and whose getRetCode() returns 0.
                    return builder.build();
                }
            }
        }

        @Override
        public GetNewInterestZoneResponse redact(GetNewInterestZoneResponse getNewInterestZoneResponse) {
            Builder builder = getNewInterestZoneResponse.newBuilder();
            // The nested zone is redacted with its own adapter so its rules apply too; a missing
            // zone is left null.
            if (builder.myInterestZone != null) {
                builder.myInterestZone = MyInterestZone.ADAPTER.redact(builder.myInterestZone);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetNewInterestZoneResponse, Builder> {
        public MyInterestZone myInterestZone;
        public Integer retCode;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setMyInterestZone(MyInterestZone myInterestZone) {
            this.myInterestZone = myInterestZone;
            return this;
        }

        @Override
        public GetNewInterestZoneResponse build() {
            // Unknown fields gathered by addUnknownField during decode are attached to the new
            // message here.
            return new GetNewInterestZoneResponse(this.retCode, this.myInterestZone, super.buildUnknownFields());
        }
    }
}
