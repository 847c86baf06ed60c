/*
 * Holds a request carrying a zuid, an operator id, a live id string and a list of kicked ids, and
 * converts it to and from protobuf bytes through the Wire library. Messages are immutable:
 * newBuilder copies every field into a mutable Builder, and build makes a new message from it. The
 * nested adapter writes the fields in tag order 1 to 4 and then any unknown fields kept from
 * decoding. Its decode fills a Builder tag by tag until the message ends. equals and hashCode
 * cover the unknown fields as well as the four declared fields.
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
import java.util.List;

public final class RoomKickViewerReq extends Message<RoomKickViewerReq, RoomKickViewerReq.Builder> {
    /**
     * The one adapter used for encoding and decoding. It is also passed to the superclass by every
     * constructor, and it is assigned in the static block below.
     */
    public static final ProtoAdapter<RoomKickViewerReq> ADAPTER;
    /**
     * Proto defaults for the scalar fields, assigned in the static block: 0 for both ids and an
     * empty live id.
     */
    public static final Long DEFAULT_OPERATORID;
    public static final String DEFAULT_LIVEID;
    public static final Long DEFAULT_ZUID;
    private static final long serialVersionUID = 0L;

    /**
     * Repeated uint64 at tag 4. Encode writes one tagged entry per element, and decode appends
     * each tag-4 value in the order it is read.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REPEATED
    )
    public final List<Long> kickedId;
    /**
     * zuid, operatorId and liveId carry no REQUIRED label, so null means absent and build accepts
     * it.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long zuid;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long operatorId;
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String liveId;

    /**
     * Convenience constructor for a message with no unknown fields.
     */
    public RoomKickViewerReq(Long zuid, Long operatorId, String liveId, List<Long> kickedId){
        this(zuid, operatorId, liveId, kickedId, ByteString.EMPTY);
    }

    public RoomKickViewerReq(Long zuid, Long operatorId, String liveId, List<Long> kickedId,  ByteString unknownFields){
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.operatorId = operatorId;
        this.liveId = liveId;
        this.kickedId = Internal.immutableCopyOf("kickedId", kickedId);
    }

    /**
     * Gives the caller a Builder holding this message's values, so a few fields can be changed and
     * a new message built while this one stays as it is.
     */
    public Builder newBuilder(){
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.operatorId = this.operatorId;
        builder.liveId = this.liveId;
        builder.kickedId = Internal.copyOf("kickedId", this.kickedId);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other){
        if(other == this){
            return true;
        }else if(!(other instanceof  RoomKickViewerReq)){
            return false;
        }else{
            RoomKickViewerReq req = (RoomKickViewerReq)other;
            // Unknown fields are compared first. The scalars use the null-safe Internal.equals,
            // while kickedId is called directly because the constructor assigns it on every path.
            return this.unknownFields().equals(req.unknownFields()) && Internal.equals(this.zuid, req.zuid) && Internal.equals(this.operatorId, req.operatorId) && Internal.equals(this.liveId, req.liveId) && this.kickedId.equals(req.kickedId);
        }
    }

    public int hashCode(){
        // hashCode is the cache field inherited from Message, where 0 means not yet computed. A
        // message whose hash works out to 0 therefore recomputes it on each call.
        int result = this.hashCode;
        if(result == 0){
            result = this.unknownFields().hashCode();
            // Each field is folded in with a multiplier of 37, and a null scalar adds 0. For
            // example, unknown-field hash h and a null zuid give h*37 after this step.
            result = result * 37 + (this.zuid != null ? this.zuid.hashCode() : 0);
            result = result * 37 + (this.operatorId != null ? this.operatorId.hashCode() : 0);
            result = result * 37 + (this.liveId != null ? this.liveId.hashCode() : 0);
            result = result * 37 + this.kickedId.hashCode();
            this.hashCode = result;
        }

        return result;
    }

    public String toString(){
        StringBuilder builder = new StringBuilder();
        if(this.zuid != null){
            builder.append(", zuid=");
            builder.append(this.zuid);
        }
        if(this.operatorId != null){
            builder.append(", operatorId=");
            builder.append(this.operatorId);
        }
        if(this.liveId != null){
            builder.append(", liveId=");
            builder.append(this.liveId);
        }
        // An empty list counts as absent and is left out of the text.
        if(!this.kickedId.isEmpty()){
            builder.append(", kickedId=");
            builder.append(this.kickedId);
        }
        // Every present field was written with a leading ", ", and the first two characters are
        // swapped for the class name and brace. With all scalars null and kickedId empty, the
        // builder is empty and replace clamps its end, giving RoomKickViewerReq{}.
        return builder.replace(0, 2, "RoomKickViewerReq{").append('}').toString();
    }

    public byte[] toByteArray(){
        // Serializes through ADAPTER, so unknown fields kept from decoding are written too.
        return ADAPTER.encode(this);
    }

    static {
        ADAPTER = new RoomKickViewerReqAdapter();
        DEFAULT_OPERATORID = 0L;
        DEFAULT_ZUID = 0L;
        DEFAULT_LIVEID = "";
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<RoomKickViewerReq, Builder>{
        /**
         * These fields are public and mutable. decode appends to kickedId directly instead of
         * going through addAllKickedId.
         */
        public List<Long> kickedId;
        public Long operatorId;
        public String liveId;
        public Long zuid;


        public Builder(){
            // kickedId starts as an empty mutable list, so decode and addAllKickedId can append
            // without a null check.
            this.kickedId = Internal.newMutableList();
        }

        public Builder setZuid(Long zuid){
            this.zuid = zuid;
            return this;
        }

        public Builder setOperatorId(Long operatorId){
            this.operatorId = operatorId;
            return this;
        }

        public Builder setLiveId(String liveId){
            this.liveId = liveId;
            return this;
        }

        /**
         * Appends to the current list.
         */
        public Builder addAllKickedId(List<Long> kickedId){
            // Rejects a list that holds a null before anything is appended, so build never copies a
            // null element.
            Internal.checkElementsNotNull(kickedId);
            this.kickedId.addAll(kickedId);
            return this;
        }

        public RoomKickViewerReq build(){
            // No field is required here, so build does not check for missing values. The list and
            // any unknown fields gathered while decoding go straight to the constructor.
            return new RoomKickViewerReq(this.zuid, this.operatorId, this.liveId, this.kickedId, super.buildUnknownFields());
        }
    }

    private static final class RoomKickViewerReqAdapter extends ProtoAdapter<RoomKickViewerReq> {
        public RoomKickViewerReqAdapter(){
            // LENGTH_DELIMITED is the wire type this message takes when nested as a field of
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, RoomKickViewerReq.class);
        }

        public int encodedSize(RoomKickViewerReq value){
            // The sum has to match what encode writes: one term per tag plus the raw size of the
            // kept unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.operatorId) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.liveId) + ProtoAdapter.UINT64.asRepeated().encodedSizeWithTag(4, value.kickedId) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, RoomKickViewerReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.operatorId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.liveId);
            ProtoAdapter.UINT64.asRepeated().encodeWithTag(writer, 4, value.kickedId);
            // Unknown fields are written back unchanged after the known ones, so tags this class
            // does not declare survive a decode-then-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        public RoomKickViewerReq decode(ProtoReader reader) throws IOException {
            RoomKickViewerReq.Builder builder = new RoomKickViewerReq.Builder();
            // The token from beginMessage must be handed to endMessage once nextTag returns -1,
            // which marks the end of this message.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOperatorId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setLiveId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        // Each tag-4 entry adds one element. For example, two tag-4 entries
                        // holding 7 and then 9 give the list [7, 9].
                        builder.kickedId.add(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Any other tag is kept as an unknown field. Its encoding is peeked first
                        // so that the matching raw adapter can read the value.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public RoomKickViewerReq redact(RoomKickViewerReq value){
            // Redaction here only drops unknown fields; every declared field, the ids included, is
            // kept.
            return stripUnknownFields(value);
        }

        public RoomKickViewerReq stripUnknownFields(RoomKickViewerReq value){
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
