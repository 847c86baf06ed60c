/*
 * Carries a list of ShoppingInfo entries as repeated field 1 of a protobuf message, using the Wire
 * runtime for its byte form. Bytes enter through parseFrom, which hands them to the nested
 * adapter. The adapter's decode fills a Builder with one entry per tag-1 field and then calls
 * build, which freezes the list into the immutable message. toByteArray runs the same adapter the
 * other way, writing each entry and then any fields the decoder did not recognise, so unknown data
 * survives a decode-and-encode round trip. newBuilder copies a message back into a mutable Builder
 * for edits.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class PushShoppingInfoMsgExt extends Message<PushShoppingInfoMsgExt, PushShoppingInfoMsgExt.Builder>
{
    /**
     * One adapter shared by every instance; it is passed to the Message superclass, so toByteArray
     * and parseFrom use the same codec.
     */
    public static final ProtoAdapter<PushShoppingInfoMsgExt> ADAPTER = new PushShoppingInfoMsgExtAdapter();
    private static final long serialVersionUID = 0L;

    /**
     * 最新推送的商品购物信息
     */
    @WireField(
		    adapter = "com.evteria.live.proto.LiveMessage.ShoppingInfo#ADAPTER",
		    label = WireField.Label.REPEATED,
		    tag = 1
    )
    public final List<ShoppingInfo> shopping_info;

    public PushShoppingInfoMsgExt(List<ShoppingInfo> shoppingInfo)
    {
        this(shoppingInfo, ByteString.EMPTY);
    }

    public PushShoppingInfoMsgExt(List<ShoppingInfo> shoppingInfo, ByteString unknownFields)
    {
        super(ADAPTER, unknownFields);
        // Stores an immutable copy, so later changes to the caller's list or to a Builder's list
        // do not reach this message.
        shopping_info = Internal.immutableCopyOf("shopping_info", shoppingInfo);
    }

    public Builder newBuilder()
    {
        Builder builder = new Builder();
        // Gives the Builder a mutable copy, so edits through it leave this message's frozen list
        // untouched; unknown fields are carried over so a rebuilt message re-encodes them.
        builder.shopping_info = Internal.copyOf("shopping_info", shopping_info);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other)
    {
        if(other == this) {
            return true;
        }
        else if(!(other instanceof PushShoppingInfoMsgExt)) {
            return false;
        }
        else {
            PushShoppingInfoMsgExt msg = (PushShoppingInfoMsgExt)other;
            // Equal only when both the unknown-field bytes and the entry lists match, with list
            // order included.
            return !unknownFields().equals(msg.unknownFields())?false:!shopping_info.equals(msg.shopping_info)?false:true;
        }
    }

    public int hashCode()
    {
        // hashCode is the superclass's cached slot, where 0 means not yet computed, so a hash that
        // really folds to 0 is recomputed on each call.
        int result = hashCode;
        if(result == 0) {
            result = unknownFields().hashCode();
            result = 37 * result + shopping_info.hashCode();
            hashCode = result;
        }
        return result;
    }

    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        if(!shopping_info.isEmpty()) {
            builder.append(", shopping_info=");
            builder.append(shopping_info);
        }
        // The leading ", " of the first field is swapped for the class prefix. With an empty list
        // the builder is empty, replace clamps its end to 0, and the result is
        // "PushShoppingInfoMsgExt{}".
        return builder.replace(0, 2, "PushShoppingInfoMsgExt{").append('}').toString();
    }

    public byte[] toByteArray()
    {
        return ADAPTER.encode(this);
    }

    public static final PushShoppingInfoMsgExt parseFrom(byte[] bytes) throws IOException
    {
        return ADAPTER.decode(bytes);
    }

    public List<ShoppingInfo> getShoppingInfoList()
    {
        // Returns the stored list itself, which cannot be modified; a fresh ArrayList is returned
        // only when the field is null.
        if(shopping_info == null) {
            return new ArrayList<>();
        }
        return shopping_info;
    }

    public boolean hasShoppingInfoList()
    {
        return shopping_info != null;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<PushShoppingInfoMsgExt, Builder>
    {
        /**
         * Starts empty and mutable so that decode can append each parsed entry directly.
         */
        public List<ShoppingInfo> shopping_info = Internal.newMutableList();

        /**
         * This appends to any elements already in the builder. Any null element is rejected here.
         */
        public Builder addAllShoppingInfo(List<ShoppingInfo> shoppingInfo)
        {
            Internal.checkElementsNotNull(shoppingInfo);
            shopping_info.addAll(shoppingInfo);
            return this;
        }

        public PushShoppingInfoMsgExt build()
        {
            return new PushShoppingInfoMsgExt(shopping_info, super.buildUnknownFields());
        }
    }

    private static final class PushShoppingInfoMsgExtAdapter extends ProtoAdapter<PushShoppingInfoMsgExt>
    {
        public PushShoppingInfoMsgExtAdapter()
        {
            super(FieldEncoding.LENGTH_DELIMITED, PushShoppingInfoMsgExt.class);
        }

        public int encodedSize(PushShoppingInfoMsgExt value)
        {
            // Must agree byte for byte with encode, since Wire uses this size when writing the
            // message as a length-delimited field; each entry counts its own tag and length
            // prefix.
            return ShoppingInfo.ADAPTER.asRepeated().encodedSizeWithTag(1, value.shopping_info) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, PushShoppingInfoMsgExt value) throws IOException {
	        ShoppingInfo.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.shopping_info);
            writer.writeBytes(value.unknownFields());
        }

        public PushShoppingInfoMsgExt decode(ProtoReader reader) throws IOException {
            PushShoppingInfoMsgExt.Builder builder = new PushShoppingInfoMsgExt.Builder();
            // The token from beginMessage must be passed back to endMessage; nextTag returns -1
            // once this message's bytes are used up.
            long token = reader.beginMessage();

            while (true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                // Fields other than tag 1 are kept raw in the builder's unknown fields instead of
                // being dropped, so encode writes them back.
                if(tag != 1) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    // Each tag-1 field holds one ShoppingInfo, so three such fields in the input
                    // yield a list of three entries in arrival order.
                    builder.shopping_info.add(ShoppingInfo.ADAPTER.decode(reader));
                }
            }
        }

        public PushShoppingInfoMsgExt redact(PushShoppingInfoMsgExt value) {
            PushShoppingInfoMsgExt.Builder builder = value.newBuilder();
            // Redacts every entry with its own adapter and drops unknown fields, whose content
            // cannot be inspected.
            Internal.redactElements(builder.shopping_info, ShoppingInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
