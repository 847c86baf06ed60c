/*
 * Models a request message that carries one required 64-bit unsigned user id, and converts it to
 * and from protobuf bytes through the nested adapter. Decoding fills a Builder tag by tag and then
 * calls build. Encoding writes tag 1 and then any unknown fields kept from decoding, so a message
 * that is read and re-encoded keeps fields this class does not know. Instances are immutable, and
 * changes go through newBuilder and build.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetAllTagsReq extends Message<GetAllTagsReq, GetAllTagsReq.Builder> {

    public static final ProtoAdapter<GetAllTagsReq> ADAPTER = new ProtoAdapter_GetAllTagsReq();
    public static final Long DEFAULT_USERID = 0L;


    /**
     * Tag 1 is REQUIRED, so build rejects a Builder whose userId is still null. Decoding bytes
     * that lack tag 1 fails the same way.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long userId;

    public GetAllTagsReq(Long userId) {
        this(userId, ByteString.EMPTY);
    }

    public GetAllTagsReq(Long userId, ByteString byteString) {
        super(ADAPTER, byteString);
        this.userId = userId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.userId = this.userId;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetAllTagsReq)) {
            return false;
        }
        GetAllTagsReq request =  (GetAllTagsReq) obj;
        // Two requests are equal only when both the user id and the retained unknown-field bytes
        // match.
        return !unknownFields().equals(request.unknownFields()) || !this.userId.equals(request.userId) ? false : true;
    }


    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means it has not been
        // computed yet. A message whose hash happens to be 0 is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            hashCode = (unknownFields().hashCode() * 37) + this.userId.hashCode();
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(", userId=").append(this.userId);
        // The first two characters are the ", " written before the first field, and they are
        // replaced by the type name. For userId 5 the text ", userId=5" becomes
        // "GetAllTagsReq{userId=5}".
        stringBuilder.replace(0, 2, "GetAllTagsReq{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }


    public static final class Builder extends Message.Builder<GetAllTagsReq, Builder> {

    public Long userId;

    public Builder setUserId(Long userId) {
        this.userId = userId;
        return this;
    }

     @Override
     public GetAllTagsReq build() {
        if (this.userId == null) {
            throw com.squareup.wire.internal.Internal.missingRequiredFields(new Object[]{this.userId, "userId"});
        }
        return new GetAllTagsReq(this.userId, super.buildUnknownFields());
     }
    }


   private static final class ProtoAdapter_GetAllTagsReq extends ProtoAdapter<GetAllTagsReq> {
       public  ProtoAdapter_GetAllTagsReq(){
           super(FieldEncoding.LENGTH_DELIMITED, GetAllTagsReq.class);
       }

       @Override
       public GetAllTagsReq decode(ProtoReader reader) throws IOException {
           Builder builder = new Builder();
           long token = reader.beginMessage();
           while (true) {
               // nextTag returns -1 once the message's bytes are used up, which ends the loop.
               // endMessage then closes the scope that beginMessage opened, using the same token.
               int tag = reader.nextTag();
               if (tag == -1) {
                   break;
               }
               switch (tag) {
                   case 1:
                       builder.setUserId(ProtoAdapter.UINT64.decode(reader));
                       break;
                   default:
                       // An unrecognized tag is read with its own wire encoding and stored as an
                       // unknown field instead of being dropped, so encode can write it back.
                       FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                       builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                       break;
               }
           }
           reader.endMessage(token);
           return builder.build();
       }

       @Override
       public int encodedSize(GetAllTagsReq getAllTagsReq) {
           // Must count exactly the bytes that encode writes: the tagged varint for the id plus
           // the raw unknown-field bytes.
           return ProtoAdapter.UINT64.encodedSizeWithTag(1, getAllTagsReq.userId) + getAllTagsReq.unknownFields().size();
       }

       @Override
       public void encode(ProtoWriter writer, GetAllTagsReq getAllTagsReq) throws IOException {
           ProtoAdapter.UINT64.encodeWithTag(writer, 1, getAllTagsReq.userId);
           writer.writeBytes(getAllTagsReq.unknownFields());
       }


       @Override
       public GetAllTagsReq redact(GetAllTagsReq getAllTagsReq) {
           Builder newBuilder = getAllTagsReq.newBuilder();
           // Redaction keeps the id and removes only the unknown fields.
           newBuilder.clearUnknownFields();
           return newBuilder.build();
       }
   }

    public byte[] toByteArray() {
        // Returns the bytes that the nested adapter's encode writes: tag 1 first, then the unknown
        // fields.
        return ADAPTER.encode(this);
    }

    private static final long serialVersionUID = 0;

}
