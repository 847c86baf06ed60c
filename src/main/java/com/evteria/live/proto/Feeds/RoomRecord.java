/*
 * Holds one room entry as an immutable protobuf message of six optional fields: two UINT64 and
 * UINT32 numeric groups and three strings. Values are set on the Builder, either by callers or by
 * the nested adapter's decode, and build turns them into a message. encode and encodedSize walk
 * tags 1 to 6 in order and then append any unknown fields kept from decoding, so unrecognized data
 * survives a round trip. Getters put the DEFAULT constants in place of absent fields, and the has
 * methods tell an absent field from one that is set.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RoomRecord
        extends Message<RoomRecord, RoomRecord.Builder>
{
    private static final long serialVersionUID = 0L;
    
    /**
     * Shared codec: the constructor passes it to the Message base, and toByteArray and parseFrom
     * delegate to it.
     */
    public static final ProtoAdapter<RoomRecord> ADAPTER = new ProtoAdapter_RoomRecord();
    /**
     * Returned by the getters when a field is null. They are never encoded, because a null field
     * writes nothing.
     */
    public static final Long DEFAULT_HOST_ID = Long.valueOf(0L);
    public static final String DEFAULT_ROOM_ID = "";
    public static final Integer DEFAULT_LITYPE = Integer.valueOf(0);
    public static final Integer DEFAULT_APP_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_ROOM_TITLE = "";
    public static final String DEFAULT_LIVE_COVER = "";
    

    /**
     * UINT64 held in a signed Long, so wire values of 2^63 and above read back as negative.
     */
    @WireField(tag = 1, adapter ="com.squareup.wire.ProtoAdapter#UINT64")
    public final Long host_id;
    

    @WireField(tag = 2, adapter ="com.squareup.wire.ProtoAdapter#STRING")
    public final String room_id;
    

    /**
     * UINT32 held in a signed Integer, so wire values of 2^31 or more read back as negative;
     * app_type behaves the same way.
     */
    @WireField(tag = 3, adapter ="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer liType;
    

    @WireField(tag = 4, adapter ="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer app_type;
    

    @WireField(tag = 5, adapter ="com.squareup.wire.ProtoAdapter#STRING")
    public final String room_title;
    

    @WireField(tag = 6, adapter ="com.squareup.wire.ProtoAdapter#STRING")
    public final String live_cover;


    /**
     * Builds a message with no unknown fields by delegating with an empty ByteString.
     */
    public RoomRecord(final Long host_id, final String room_id, final Integer liType, final Integer app_type, final String room_title, final String live_cover){
        this(host_id, room_id, liType, app_type, room_title, live_cover, ByteString.EMPTY);
    }


    /**
     * Stores each field as given, with null marking it absent; none of the six fields is required.
     */
    public RoomRecord(final Long host_id, final String room_id, final Integer liType, final Integer app_type, final String room_title, final String live_cover, final ByteString unknownFields){
        super(ADAPTER, unknownFields);
        this.host_id = host_id;
        this.room_id = room_id;
        this.liType = liType;
        this.app_type = app_type;
        this.room_title = room_title;
        this.live_cover = live_cover;
    }

    /**
     * Copies every field and the unknown fields into a fresh Builder; later setter calls on it do
     * not affect this message.
     */
    @Override
    public Builder newBuilder(){
        Builder builder = new Builder();
        builder.host_id = this.host_id;
        builder.room_id = this.room_id;
        builder.liType = this.liType;
        builder.app_type = this.app_type;
        builder.room_title = this.room_title;
        builder.live_cover = this.live_cover;
        builder.addUnknownFields(unknownFields());
        return builder;
    }


    /**
     * Equal only when the unknown-field bytes and all six fields match, with two nulls counting as
     * equal.
     */
    @Override
    public boolean equals(final Object other){
        if(other == this){
            return true;
        }
        if(!(other instanceof RoomRecord)){
            return false;
        }
        final RoomRecord o = (RoomRecord)other;
        return unknownFields().equals(o.unknownFields())
                 && Internal.equals(host_id, o.host_id)
                 && Internal.equals(room_id, o.room_id)
                 && Internal.equals(liType, o.liType)
                 && Internal.equals(app_type, o.app_type)
                 && Internal.equals(room_title, o.room_title)
                 && Internal.equals(live_cover, o.live_cover);
    }

    /**
     * Computes the hash once and caches it in the inherited hashCode field, where 0 means not yet
     * computed, so a hash that comes out as 0 is recomputed on every call.
     */
    @Override
    public int hashCode(){
        int result = hashCode;
        if(result == 0){
            result = unknownFields().hashCode();
            // Multiplies by 37 and adds each field's hash, with null as 0. For example, if the
            // running result is 3 and host_id is Long 4, this step gives 3*37+4 = 115.
            result = result * 37 + ((host_id != null)? host_id.hashCode(): 0);
            result = result * 37 + ((room_id != null)? room_id.hashCode(): 0);
            result = result * 37 + ((liType != null)? liType.hashCode(): 0);
            result = result * 37 + ((app_type != null)? app_type.hashCode(): 0);
            result = result * 37 + ((room_title != null)? room_title.hashCode(): 0);
            result = result * 37 + ((live_cover != null)? live_cover.hashCode(): 0);
            hashCode = result;
        }
        return result;
    }

    /**
     * Writes only the non-null fields, each with a leading ", ", then replaces the first two
     * characters with the class name. room_id "a" alone gives "RoomRecord{room_id=a}".
     */
    @Override
    public String toString(){
        StringBuilder builder = new StringBuilder();
        if(host_id != null){
            builder.append(", host_id=").append(host_id);
        }
        if(room_id != null){
            builder.append(", room_id=").append(room_id);
        }
        if(liType != null){
            builder.append(", liType=").append(liType);
        }
        if(app_type != null){
            builder.append(", app_type=").append(app_type);
        }
        if(room_title != null){
            builder.append(", room_title=").append(room_title);
        }
        if(live_cover != null){
            builder.append(", live_cover=").append(live_cover);
        }
        // With every field null the builder is empty, and replace clamps its end to the length, so
        // the result is "RoomRecord{}".
        return builder.replace(0, 2, "RoomRecord{").append('}').toString();
    }


    /**
     * Serializes through ADAPTER: the set fields in tag order, then the kept unknown fields.
     */
    public byte[] toByteArray() {
        return RoomRecord.ADAPTER.encode(this);
    }


    /**
     * Decodes through ADAPTER, raising IOException on malformed bytes and keeping unknown tags.
     */
    public static final RoomRecord parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }


    /**
     * Returns 0 for an absent host_id, which matches a real 0; use hasHostId to tell the two
     * apart. The other getters work the same way.
     */
    public Long getHostId() {
        return host_id == null ? DEFAULT_HOST_ID : host_id;
    }
    public String getRoomId() {
        return room_id == null ? DEFAULT_ROOM_ID : room_id;
    }
    public Integer getLiType() {
        return liType == null ? DEFAULT_LITYPE : liType;
    }
    public Integer getAppType() {
        return app_type == null ? DEFAULT_APP_TYPE : app_type;
    }
    public String getRoomTitle() {
        return room_title == null ? DEFAULT_ROOM_TITLE : room_title;
    }
    public String getLiveCover() {
        return live_cover == null ? DEFAULT_LIVE_COVER : live_cover;
    }

    /**
     * True whenever host_id is non-null, including a set value of 0.
     */
    public boolean hasHostId() {
        return host_id != null;
    }
    
    public boolean hasRoomId() {
        return room_id != null;
    }
    
    public boolean hasLiType() {
        return liType != null;
    }
    
    public boolean hasAppType() {
        return app_type != null;
    }
    
    public boolean hasRoomTitle() {
        return room_title != null;
    }
    
    public boolean hasLiveCover() {
        return live_cover != null;
    }
    

    /**
     * Mutable holder that the setters or decode fill; build reads the public fields when it is
     * called, so one Builder can produce several messages.
     */
    public static final class Builder
            extends Message.Builder<RoomRecord, Builder>
    {
        

        public Long host_id;
        

        public String room_id;
        

        public Integer liType;
        

        public Integer app_type;
        

        public String room_title;
        

        public String live_cover;


        /**
         * With no list fields, every field starts as null, meaning absent.
         */
        public Builder() {

        }


        /**
         * Each setter stores its value unchanged, so null clears the field, and returns this for
         * chaining.
         */
        public Builder setHostId(final Long host_id){
            this.host_id = host_id;
            return this;
        }

        public Builder setRoomId(final String room_id){
            this.room_id = room_id;
            return this;
        }

        public Builder setLiType(final Integer liType){
            this.liType = liType;
            return this;
        }

        public Builder setAppType(final Integer app_type){
            this.app_type = app_type;
            return this;
        }

        public Builder setRoomTitle(final String room_title){
            this.room_title = room_title;
            return this;
        }

        public Builder setLiveCover(final String live_cover){
            this.live_cover = live_cover;
            return this;
        }

        /**
         * Passes the current values and the unknown fields to the full constructor without any
         * presence check.
         */
        @Override
        public RoomRecord build(){
            return new RoomRecord(host_id, room_id, liType, app_type, room_title, live_cover, buildUnknownFields());
        }

    }


    /**
     * Length-delimited codec. encodedSize and encode must list the same tags and adapters, because
     * the size written ahead of an embedded RoomRecord has to match its bytes.
     */
    private static final class ProtoAdapter_RoomRecord
            extends ProtoAdapter<RoomRecord> {


        ProtoAdapter_RoomRecord() {
            super(FieldEncoding.LENGTH_DELIMITED, RoomRecord.class);
        }

        @Override
        public int encodedSize(final RoomRecord value){
            // Adds each field's tagged size, with a null field adding 0, plus the raw byte count
            // of the unknown fields.
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.host_id) +
                         ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id) +
                         ProtoAdapter.UINT32.encodedSizeWithTag(3, value.liType) +
                         ProtoAdapter.UINT32.encodedSizeWithTag(4, value.app_type) +
                         ProtoAdapter.STRING.encodedSizeWithTag(5, value.room_title) +
                         ProtoAdapter.STRING.encodedSizeWithTag(6, value.live_cover) +
                         value.unknownFields().size();
        }

        @Override
        public void encode(final ProtoWriter writer, final RoomRecord value) throws IOException {
            // Writes tags 1 to 6 in order and skips nulls, then appends the unknown-field bytes,
            // which already carry their own tags.
            ProtoAdapter.UINT64.encodeWithTag(( writer), 1, value.host_id);
            ProtoAdapter.STRING.encodeWithTag(( writer), 2, value.room_id);
            ProtoAdapter.UINT32.encodeWithTag(( writer), 3, value.liType);
            ProtoAdapter.UINT32.encodeWithTag(( writer), 4, value.app_type);
            ProtoAdapter.STRING.encodeWithTag(( writer), 5, value.room_title);
            ProtoAdapter.STRING.encodeWithTag(( writer), 6, value.live_cover);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RoomRecord decode(final ProtoReader reader) throws IOException {
            RoomRecord.Builder builder = new RoomRecord.Builder();
            // beginMessage and endMessage bound this message's bytes; nextTag returns -1 once they
            // are used up.
            final long token = reader.beginMessage();
            for(int fieldNumber;(fieldNumber = reader.nextTag()) != -1;){
                switch(fieldNumber){
                    case 1:
                        // A tag seen twice overwrites the earlier value, so the last occurrence
                        // wins.
                        builder.setHostId(ProtoAdapter.UINT64.decode(reader));
                        break;
                
                    case 2:
                        builder.setRoomId(ProtoAdapter.STRING.decode(reader));
                        break;
                
                    case 3:
                        builder.setLiType(ProtoAdapter.UINT32.decode(reader));
                        break;
                
                    case 4:
                        builder.setAppType(ProtoAdapter.UINT32.decode(reader));
                        break;
                
                    case 5:
                        builder.setRoomTitle(ProtoAdapter.STRING.decode(reader));
                        break;
                
                    case 6:
                        builder.setLiveCover(ProtoAdapter.STRING.decode(reader));
                        break;
                
                    default:{
                        // An unknown tag is read with the raw adapter for its wire type and kept
                        // on the Builder, so encode writes it back out.
                        final FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        final Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(fieldNumber, fieldEncoding, value);
                        break;
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RoomRecord redact(final RoomRecord value) {
            // No field here is redacted, so this keeps all six values and only drops the unknown
            // fields.
            final Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }

    }

}
