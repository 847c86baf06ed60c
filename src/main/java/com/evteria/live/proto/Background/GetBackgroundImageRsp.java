/*
 * Holds a response made of a numeric result code and an ordered list of BackgroundImageItem
 * entries, and converts it to and from the protobuf wire format using the Wire library. Decoding
 * reads tag 1 as the code and passes every tag-2 record to BackgroundImageItem's adapter,
 * appending each result to the builder's list. Encoding writes the code, then each item as its own
 * tagged record, then any preserved unknown fields. The builder owns a mutable list, while each
 * built message holds its own immutable copy, so the two never share a list. Getters return
 * defaults for absent values.
 */
package com.evteria.live.proto.Background;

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

public final class GetBackgroundImageRsp extends Message<GetBackgroundImageRsp, GetBackgroundImageRsp.Builder> {
    public static final ProtoAdapter<GetBackgroundImageRsp> ADAPTER = new GetBackgroundImageRspAdapter();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Although it is declared before retCode, this field has tag 2, and encode writes fields in
     * tag order rather than declaration order.
     */
    @WireField(adapter = "com.evteria.live.proto.Background.BackgroundImageItem#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<BackgroundImageItem> items;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer retCode;

    public static final class Builder extends Message.Builder<GetBackgroundImageRsp, Builder> {
        /**
         * The list starts empty and mutable, so decode can append to it directly. A builder that
         * receives no items builds a message with an empty list.
         */
        public List<BackgroundImageItem> items = Internal.newMutableList();
        public Integer retCode;

        public Builder setRetCode(Integer paramInteger) {
            this.retCode = paramInteger;
            return this;
        }

        public Builder addAllItems(List<BackgroundImageItem> paramList) {
            // Null elements are rejected here. The elements are appended to this builder's list, so
            // later changes to the caller's list do not show up in this builder.
            Internal.checkElementsNotNull(paramList);
            this.items.addAll(paramList);
            return this;
        }

        @Override
        public GetBackgroundImageRsp build() {
            return new GetBackgroundImageRsp(this.retCode, this.items, buildUnknownFields());
        }
    }

    private static final class GetBackgroundImageRspAdapter extends ProtoAdapter<GetBackgroundImageRsp> {
        public GetBackgroundImageRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetBackgroundImageRsp.class);
        }

        @Override
        public int encodedSize(GetBackgroundImageRsp value) {
            // The repeated adapter adds up each item's tagged size, and an empty list adds zero.
            return (UINT32.encodedSizeWithTag(1, value.retCode) + BackgroundImageItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.items)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetBackgroundImageRsp value) throws IOException {
            UINT32.encodeWithTag(writer, 1, value.retCode);
            // Each element is written as a separate tag-2 record in list order, with each record
            // carrying the item's length-delimited encoding.
            BackgroundImageItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.items);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetBackgroundImageRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 record decodes one item and appends it, so items keep their
                        // order on the wire. Unlike retCode, repeated occurrences add up rather
                        // than overwrite each other.
                        builder.items.add(BackgroundImageItem.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetBackgroundImageRsp redact(GetBackgroundImageRsp value) {
            Builder builder = value.newBuilder();
            // Each item is first redacted through its own adapter, which strips that item's
            // unknown fields. Then this message's own unknown fields are cleared.
            Internal.redactElements(builder.items, BackgroundImageItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public GetBackgroundImageRsp(Integer retCode, List<BackgroundImageItem> items) {
        this(retCode, items, ByteString.EMPTY);
    }

    public GetBackgroundImageRsp(Integer retCode, List<BackgroundImageItem> items, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // The message takes an immutable copy, so later changes to the builder's list or the
        // caller's list do not reach this message.
        this.items = Internal.immutableCopyOf("items", items);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // The builder gets a mutable copy, so editing it leaves this message's list unchanged.
        builder.items = Internal.copyOf("items", this.items);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetBackgroundImageRsp)) {
            return false;
        }
        GetBackgroundImageRsp o = (GetBackgroundImageRsp) other;
        // List equality compares the items pairwise in order, using BackgroundImageItem.equals.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && this.items.equals(o.items)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode = unknownFields().hashCode() * 37;
        if (this.retCode != null) {
            i = this.retCode.hashCode();
        }
        // For example, with retCode 3, no items (an empty list hashes to 1) and unknown-field hash
        // h, the result is (3+h*37)*37+1. A null retCode contributes 0 through i.
        result = ((i + hashCode) * 37) + this.items.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }
        // An empty list is left out, so a message with only retCode 0 prints
        // "GetBackgroundImageRsp{retCode=0}".
        if (!this.items.isEmpty()) {
            builder.append(", items=");
            builder.append(this.items);
        }
        return builder.replace(0, 2, "GetBackgroundImageRsp{").append('}').toString();
    }

    /**
     * Decoding failures surface as IOException. A missing code leaves retCode null, and missing
     * items leave the list empty.
     */
    public static final GetBackgroundImageRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // An absent code reads as 0 here, so hasRetCode is the only way to tell it apart from an
        // explicit 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public List<BackgroundImageItem> getItemsList() {
        // Returns the message's own unmodifiable list rather than a copy, so callers cannot add
        // items through it.
        return this.items == null ? new ArrayList<>() : this.items;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasItemsList() {
        return this.items != null;
    }
}
