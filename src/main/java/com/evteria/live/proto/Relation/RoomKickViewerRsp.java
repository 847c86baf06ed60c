/*
 * Holds a response with a single retCode, a uint32 at tag 1, and converts it to and from protobuf
 * bytes through the Wire library. parseFrom hands bytes to the nested adapter, whose decode reads
 * tags until the message ends and then builds the immutable result. newBuilder and build produce
 * modified copies. Unknown tags met while decoding are stored and written back after retCode on
 * encode.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class RoomKickViewerRsp extends Message<RoomKickViewerRsp, RoomKickViewerRsp.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<RoomKickViewerRsp> ADAPTER;
    public static final Integer DEFAULT_RETCODE;
    /**
     * Neither build nor decode checks that this is set, so it can be null. getRetCode and
     * hasRetCode tell that case apart from an explicit 0.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    public RoomKickViewerRsp(Integer retCode){
        this(retCode, ByteString.EMPTY);
    }

    public RoomKickViewerRsp(Integer retCode, ByteString unknownFields){
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
    }

    public Builder newBuilder(){
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other){
        if(other == this){
            return true;
        }else if(!(other instanceof RoomKickViewerRsp)){
            return false;
        }else{
            RoomKickViewerRsp rsp = (RoomKickViewerRsp)other;
            // retCode may be null when a message is built or decoded without it.
            return this.unknownFields().equals(rsp.unknownFields())
                    && com.squareup.wire.internal.Internal.equals(this.retCode, rsp.retCode);
        }
    }

    public int hashCode(){
        int result = this.hashCode;
        // 0 marks an uncomputed hash; a null retCode contributes 0.
        if(result == 0){
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=");
        builder.append(this.retCode);
        // retCode is always printed, so an absent value shows as retCode=null. replace turns the
        // leading ", " into the class name and brace.
        return builder.replace(0, 2, "RoomKickViewerRsp{").append('}').toString();
    }

    public static final RoomKickViewerRsp parseFrom(byte[] bytes) throws IOException{
        // Decoding runs through RoomKickViewerRspAdapter.decode, so tags other than 1 end up as
        // unknown fields of the result.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Returns 0 from DEFAULT_RETCODE when retCode is absent. Callers that must tell absent
        // from an explicit 0 need hasRetCode.
        return this.retCode == null?DEFAULT_RETCODE:this.retCode;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    static {
        ADAPTER = new RoomKickViewerRspAdapter();
        // Integer.valueOf(0) is the fallback that getRetCode returns.
        DEFAULT_RETCODE = Integer.valueOf(0);
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RoomKickViewerRsp, Builder>{
        public Integer retCode;

        public Builder(){
        }

        public Builder setRetCode(Integer retCode){
            this.retCode = retCode;
            return this;
        }

        public RoomKickViewerRsp build(){
            // Nothing is checked here, so a builder with no retCode set yields a message whose
            // retCode is null.
            return new RoomKickViewerRsp(this.retCode, super.buildUnknownFields());
        }
    }

    private static final class RoomKickViewerRspAdapter extends ProtoAdapter<RoomKickViewerRsp> {
        public RoomKickViewerRspAdapter(){
            super(FieldEncoding.LENGTH_DELIMITED, RoomKickViewerRsp.class);
        }

        public int encodedSize(RoomKickViewerRsp value){
            // Must agree with encode: the size of retCode at tag 1 plus the bytes of the kept
            // unknown fields.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RoomKickViewerRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            writer.writeBytes(value.unknownFields());
        }

        public RoomKickViewerRsp decode(ProtoReader reader) throws IOException {
            RoomKickViewerRsp.Builder builder = new RoomKickViewerRsp.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                // -1 from nextTag ends the message. endMessage takes the token from beginMessage
                // before the result is built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // Tag 1 sets retCode. If the tag repeats, the last value read wins, since
                        // setRetCode overwrites it.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Other tags are stored under their peeked encoding so encode can write
                        // them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public RoomKickViewerRsp redact(RoomKickViewerRsp value){
            // Only unknown fields are removed; retCode is kept.
            return stripUnknownFields(value);
        }

        public RoomKickViewerRsp stripUnknownFields(RoomKickViewerRsp value){
            RoomKickViewerRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
