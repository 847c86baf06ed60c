/*
 * Holds a request naming a user id, a target id and a pushable flag, and converts it to and from
 * protobuf bytes through the Wire library. Builder.build refuses to create a message while any of
 * the three is null. The adapter's decode ends in build, so bytes lacking any of tags 1 to 3 make
 * decoding fail instead of giving a partial message. Unknown tags are kept and written back after
 * the three fields. newBuilder and build produce modified copies.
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

public final class SetPushRequest extends Message<SetPushRequest, SetPushRequest.Builder> {
    /**
     * The adapter passed to the superclass and used by toByteArray; it is assigned in the static
     * block.
     */
    public static final ProtoAdapter<SetPushRequest> ADAPTER;
    public static final Long DEFAULT_USERID;
    public static final Long DEFAULT_TARGETID;
    public static final Boolean DEFAULT_PUSHABLE;
    private static final long serialVersionUID = 0L;

    /**
     * Tags 1 to 3 all carry the REQUIRED label, and Builder.build is where that label is enforced.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            label = WireField.Label.REQUIRED
    )
    public final Boolean pushable;
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long targetId;
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long userId;

    /**
     * The constructors do no null checks; only Builder.build checks that all three fields are set.
     */
    public SetPushRequest(Long userId, Long targetId, Boolean pushable){
        this(userId, targetId, pushable, ByteString.EMPTY);
    }

    public SetPushRequest(Long userId, Long targetId, Boolean pushable, ByteString unknownFields){
        super(ADAPTER, unknownFields);
        this.userId = userId;
        this.targetId = targetId;
        this.pushable = pushable;
    }

    public Builder newBuilder(){
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.targetId = this.targetId;
        builder.pushable = this.pushable;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other){
        if(other == this){
            return true;
        }else if(!(other instanceof SetPushRequest)){
            return false;
        }else{
            SetPushRequest request = (SetPushRequest)other;
            // Fields are compared with their own equals and no null check, on the basis that build
            // has made all three non-null.
            return this.unknownFields().equals(request.unknownFields()) && this.userId.equals(request.userId) && this.targetId.equals(request.targetId) && this.pushable.equals(request.pushable);
        }
    }

    public int hashCode(){
        int result = this.hashCode;
        if(result == 0){
            // With unknown-field hash h, userId hash u, targetId hash t and pushable hash p, the
            // result is ((h*37+u)*37+t)*37+p in wrapping int arithmetic. Boolean hashes to 1231
            // for true and 1237 for false.
            result = this.unknownFields().hashCode();
            result = result * 37 + this.userId.hashCode();
            result = result * 37 + this.targetId.hashCode();
            result = result * 37 + this.pushable.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    public String toString(){
        StringBuilder builder = new StringBuilder();
        builder.append(", userId=");
        builder.append(this.userId);
        builder.append(", targetId=");
        builder.append(this.targetId);
        builder.append(", pushable=");
        builder.append(this.pushable);
        // All three fields are always printed. replace swaps the leading ", " for the class name
        // and brace.
        return builder.replace(0, 2, "SetPushRequest{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes userId, targetId and pushable in tag order, then the kept unknown fields.
        return ADAPTER.encode(this);
    }


    static {
        ADAPTER = new SetPushRequestAdapter();
        // Proto defaults: 0 for both ids and false for pushable.
        DEFAULT_USERID = 0L;
        DEFAULT_TARGETID = 0L;
        DEFAULT_PUSHABLE = false;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<SetPushRequest, Builder>{
        /**
         * Each field stays null until its setter is called or decode reads its tag, and build
         * checks for that null.
         */
        public Boolean pushable;
        public Long userId;
        public Long targetId;

        public Builder(){
        }
        public Builder setUserId(Long userId){
            this.userId = userId;
            return this;
        }

        public Builder setTargetId(Long targetId){
            this.targetId = targetId;
            return this;
        }

        public Builder setPushable(Boolean pushable){
            this.pushable = pushable;
            return this;
        }

        public SetPushRequest build(){
            // All three must be non-null; a single missing one sends build to the exception below.
            if(this.userId != null && this.targetId != null && this.pushable != null){
                return new SetPushRequest(this.userId, this.targetId, this.pushable, super.buildUnknownFields());
            }else{
                // The array holds value-name pairs, from which Internal builds the exception
                // listing the names whose value is null. For example, a builder with only userId
                // set reports targetId and pushable.
                throw Internal.missingRequiredFields(new Object[]{this.userId, "userId", this.targetId, "targetId", this.pushable, "pushable"});
            }
        }
    }

    private static final class SetPushRequestAdapter extends ProtoAdapter<SetPushRequest> {
        public SetPushRequestAdapter(){
            super(FieldEncoding.LENGTH_DELIMITED, SetPushRequest.class);
        }

        public int encodedSize(SetPushRequest value){
            // Must agree with encode: three tagged fields plus the bytes of the kept unknown
            // fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.userId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.targetId) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.pushable) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SetPushRequest value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.userId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.targetId);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.pushable);
            writer.writeBytes(value.unknownFields());
        }

        public SetPushRequest decode(ProtoReader reader) throws IOException {
            SetPushRequest.Builder builder = new SetPushRequest.Builder();
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    // build runs here, so a stream missing tag 1, 2 or 3 makes decode throw rather
                    // than return.
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setTargetId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        // Tag 3 is read as a protobuf bool into pushable; a repeated tag leaves
                        // the last value.
                        builder.setPushable(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are kept under their peeked encoding and
                        // re-emitted by encode.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        @Override
        public SetPushRequest redact(SetPushRequest value){
            // Only unknown fields are removed. Because this goes through build, the message must
            // already have all three fields.
            return stripUnknownFields(value);
        }

        public SetPushRequest stripUnknownFields(SetPushRequest value){
            SetPushRequest.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
