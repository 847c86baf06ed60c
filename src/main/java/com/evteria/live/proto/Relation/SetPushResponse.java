/*
 * Holds a response with a single code, a uint32 carried at tag 2, and converts it to and from
 * protobuf bytes through the Wire library. parseFrom hands bytes to the nested adapter, whose
 * decode reads tags until the message ends and builds the immutable result. newBuilder and build
 * produce modified copies. Tag 1 is not declared, so decode stores it like any other unknown tag,
 * and encode writes it back after code.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SetPushResponse extends Message<SetPushResponse, SetPushResponse.Builder>{
    private static final long serialVersionUID = 0L;
    /**
     * Initialized in its declaration, ahead of any instance, because every constructor passes it
     * to the superclass.
     */
    public static final ProtoAdapter<SetPushResponse> ADAPTER = new SetPushResponseAdapter();
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    /**
     * Neither build nor decode requires code, so it can be null. getCode and hasCode tell absence
     * apart from 0.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer code;

    public SetPushResponse(Integer code){
        this(code, ByteString.EMPTY);
    }

    public SetPushResponse(Integer code, ByteString unknownFields){
        super(ADAPTER, unknownFields);
        this.code = code;
    }

    public Builder newBuilder(){
        Builder builder = new Builder();
        builder.code = this.code;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other){
        if(other == this){
            return true;
        }else if(!(other instanceof SetPushResponse)){
            return false;
        }else{
            SetPushResponse response = (SetPushResponse)other;
            // code is compared null-safely, so a message without code can be compared.
            return this.unknownFields().equals(response.unknownFields()) && Internal.equals(this.code, response.code);
        }
    }

    public int hashCode(){
        int result = this.hashCode;
        if(result == 0){
            result = this.unknownFields().hashCode();
            // A null code adds 0; 0 as the cached value means the hash is not yet computed.
            result = result * 37 + (this.code != null ? this.code.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append(", code=");
        builder.append(this.code);
        // code is always printed, so an absent value shows as code=null.
        return builder.replace(0, 2, "SetPushResponse{").append('}').toString();
    }

    public static final SetPushResponse parseFrom(byte[] bytes) throws IOException{
        // Decoding runs through SetPushResponseAdapter.decode, so any tag other than 2 becomes an
        // unknown field of the result.
        return ADAPTER.decode(bytes);
    }

    public Integer getCode() {
        // Returns DEFAULT_CODE, which is 0, when code is absent; use hasCode to tell that case
        // from a real 0.
        return this.code == null?DEFAULT_CODE:this.code;
    }

    public boolean hasCode() {
        return this.code != null;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SetPushResponse, Builder> {
        public Integer code;

        public Builder(){
        }

        public Builder setCode(Integer code){
            this.code = code;
            return this;
        }

        public SetPushResponse build(){
            // Nothing is checked, so a builder with no code set gives a message with a null code.
            return new SetPushResponse(this.code, super.buildUnknownFields());
        }
    }

    private static final class SetPushResponseAdapter extends ProtoAdapter<SetPushResponse> {
        public SetPushResponseAdapter(){
            super(FieldEncoding.LENGTH_DELIMITED, SetPushResponse.class);
        }

        public int encodedSize(SetPushResponse value){
            // Sized at tag 2 to match encode, plus the bytes of the kept unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(2, value.code) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SetPushResponse value) throws IOException {
            // code is written under tag 2, the same tag decode reads it from.
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.code);
            writer.writeBytes(value.unknownFields());
        }

        public SetPushResponse decode(ProtoReader reader) throws IOException {
            SetPushResponse.Builder builder = new SetPushResponse.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // -1 ends the message. endMessage takes the beginMessage token before build runs.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 2:
                        // A repeated tag 2 leaves the last value read, since setCode overwrites
                        // it.
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Every other tag, tag 1 included, is stored under its peeked encoding for
                        // re-encoding.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public SetPushResponse redact(SetPushResponse value){
            // Only unknown fields are removed; code is kept.
            return stripUnknownFields(value);
        }

        public SetPushResponse stripUnknownFields(SetPushResponse value){
            SetPushResponse.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
