/*
 * Holds a request made of a 64-bit uuid, two 32-bit ids and a new name string, and turns it into
 * protobuf wire bytes and back through the nested adapter. Callers fill a Builder and call build,
 * or use a constructor; the fields are final after that, and newBuilder copies them back into a
 * Builder for edits. The adapter's encode writes tags 1 to 4 and then any unknown fields. Its
 * decode reads tags in any order into a Builder and keeps unrecognised tags as unknown fields, so
 * they survive re-encoding. Equality, hashing and toString cover the same four fields plus the
 * unknown bytes.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UpdateChannelNameReq extends Message<UpdateChannelNameReq, UpdateChannelNameReq.Builder> {
    /**
     * One shared adapter; the constructor hands it to Message, so toByteArray and any encoding of
     * this type go through it.
     */
    public static final ProtoAdapter<UpdateChannelNameReq> ADAPTER = new ProtoAdapter_UpdateChannelNameReq();
    private static final long serialVersionUID = 0;
    public static final Long DEFAULT_UUID = 0L;
    public static final Integer DEFAULT_ZONEID = 0;
    public static final Integer DEFAULT_CHANNELID = 0;
    public static final String DEFAULT_NEWNAME = "";

    /**
     * UINT64 is read into a signed Long, so a value above 2^63-1 appears negative in Java; every
     * field here stays null when its tag is absent from the input.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zoneId;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer channelId;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String newName;

    public static final class Builder extends Message.Builder<UpdateChannelNameReq, Builder> {
        public Long uuid;
        public String newName;
        public Integer channelId;
        public Integer zoneId;


        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }

        public Builder setChannelId(Integer channelId) {
            this.channelId = channelId;
            return this;
        }

        public Builder setNewName(String newName) {
            this.newName = newName;
            return this;
        }


        /**
         * Fields that were never set stay null rather than taking the DEFAULT_ values; unknown
         * fields gathered by addUnknownField during decode are carried into the message.
         */
        public UpdateChannelNameReq build() {
            return new UpdateChannelNameReq(uuid, zoneId, channelId, newName, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_UpdateChannelNameReq extends ProtoAdapter<UpdateChannelNameReq> {
        public ProtoAdapter_UpdateChannelNameReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UpdateChannelNameReq.class);
        }

        /**
         * Must add up to exactly the bytes encode writes, so a field added to one method must be
         * added to the other; a null field adds 0 bytes because encodedSizeWithTag skips it.
         */
        public int encodedSize(UpdateChannelNameReq value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.channelId) + ProtoAdapter.STRING.encodedSizeWithTag(4, value.newName) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UpdateChannelNameReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.channelId);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.newName);
            // Unknown fields go last, after the known tags, so bytes kept from decode are written
            // back unchanged.
            writer.writeBytes(value.unknownFields());
        }

        public UpdateChannelNameReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed back to endMessage once nextTag returns
            // -1, which marks the end of this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch(tag) {
                    case 1:
                        // If a tag appears twice, the later value overwrites the earlier one.
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                    break;
                    case 3:
                        builder.setChannelId(ProtoAdapter.UINT32.decode(reader));
                        break;

                    case 4:
                        builder.setNewName(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any tag other than 1 to 4, for example tag 5, is read with its own wire
                        // encoding and kept as raw unknown data instead of causing a failure.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
        }

        /**
         * No named field is dropped; redacting only strips the unknown fields, so the result may
         * still be unequal to value.
         */
        public UpdateChannelNameReq redact(UpdateChannelNameReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public UpdateChannelNameReq(Long uuid, Integer zoneId, Integer channelId, String newName) {
        this(uuid, zoneId, channelId, newName, ByteString.EMPTY);
    }

    public UpdateChannelNameReq(Long uuid, Integer zoneId, Integer channelId, String newName, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.zoneId = zoneId;
        this.channelId = channelId;
        this.newName = newName;
    }


    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.zoneId = this.zoneId;
        builder.channelId = this.channelId;
        builder.newName = this.newName;
        // Unknown fields are copied too, so building straight from this Builder gives a message
        // equal to this one.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }


    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof UpdateChannelNameReq)) {
            return false;
        } else {
            UpdateChannelNameReq req = (UpdateChannelNameReq)other;
            // Unknown fields are compared first, so two requests with the same four values are
            // unequal if only one was decoded with extra tags.
            return !this.unknownFields().equals(req.unknownFields()) ? false : (!Internal.equals(this.uuid, req.uuid) ? false : (!Internal.equals(this.zoneId, req.zoneId) ? false : (!Internal.equals(this.channelId, req.channelId) ? false : Internal.equals(this.newName, req.newName))));
        }
    }


    public int hashCode() {
        // hashCode is the cache field inherited from Message, where 0 means not yet computed; a
        // message whose hash really comes out as 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.uuid != null ? this.uuid.hashCode() : 0);
            result = result * 37 + (this.zoneId != null ? this.zoneId.hashCode() : 0);
            result = result * 37 + (this.channelId != null ? this.channelId.hashCode() : 0);
            result = result * 37 + (this.newName != null ? this.newName.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }


    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }

        if (this.zoneId != null) {
            builder.append(", zoneId=").append(this.zoneId);
        }

        if (this.channelId != null) {
            builder.append(", channelId=").append(this.channelId);
        }

        if (this.newName != null) {
            builder.append(", newName=").append(this.newName);
        }

        // Each part begins with ", ", and replacing the first two characters swaps that leading
        // separator for the class name. With only zoneId=7 set this gives
        // UpdateChannelNameReq{zoneId=7}. With nothing set, replace clamps to the empty buffer and
        // gives UpdateChannelNameReq{}.
        return builder.replace(0, 2, "UpdateChannelNameReq{").append('}').toString();
    }


    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
