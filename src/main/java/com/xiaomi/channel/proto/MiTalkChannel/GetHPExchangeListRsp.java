/*
 * Defines an immutable Wire message for a reply holding a return code, a list of HPItem entries
 * and an opaque byte parameter, together with a Builder and the adapter that reads and writes it.
 * Decoding fills a Builder, appending one HPItem for each tag-2 record. build then passes that
 * list through an immutable copy, so a built message's list cannot be changed. parseFrom is the
 * entry point from bytes, and getter/has pairs substitute defaults for unset scalars.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.Template.HPItem;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetHPExchangeListRsp extends Message<GetHPExchangeListRsp, GetHPExchangeListRsp.Builder> {

    public static final ProtoAdapter<GetHPExchangeListRsp> ADAPTER = new ProtoAdapter_GetHPExchangeListRsp();
    /**
     * Only DEFAULT_RET_CODE is read in this class, by getRetCode.
     */
    public static final Integer DEFAULT_RET_CODE = 0;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    private static final long serialVersionUID = 0;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer ret_code;
    /**
     * Repeated field: each element is its own wire record, encoded with HPItem's adapter.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.Template.HPItem#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPItem> hp_item;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BYTES", tag = 3)
    public final ByteString param;

    public GetHPExchangeListRsp(Integer ret_code, List<HPItem> list, ByteString param) {
        this(ret_code, list, param, ByteString.EMPTY);
    }

    public GetHPExchangeListRsp(Integer ret_code, List<HPItem> list, ByteString param, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        // immutableCopyOf copies the caller's list into an unmodifiable one, so later changes to a
        // Builder's list do not reach this message; it rejects a null list.
        this.hp_item = Internal.immutableCopyOf("hp_item", list);
        this.param = param;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        // copyOf hands the Builder a mutable copy, so items added there leave this message's list
        // untouched.
        builder.hp_item = Internal.copyOf("hp_item", this.hp_item);
        builder.param = this.param;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetHPExchangeListRsp)) {
            return false;
        }
        GetHPExchangeListRsp getHPExchangeListRsp = (GetHPExchangeListRsp) obj;
        // True only when the unknown fields, ret_code, the list (element by element, in order) and
        // param all match.
        return !unknownFields().equals(getHPExchangeListRsp.unknownFields()) || !Internal.equals(this.ret_code, getHPExchangeListRsp.ret_code) || !this.hp_item.equals(getHPExchangeListRsp.hp_item) || !Internal.equals(this.param, getHPExchangeListRsp.param) ? false : true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // Cached like the other messages: ((U*37+ret_code)*37+list hash)*37+param, with null
            // scalars counting 0. The list needs no null check because the constructor always sets
            // it.
            i = ((((this.ret_code != null ? this.ret_code.hashCode() : 0) + (unknownFields().hashCode() * 37)) * 37) + this.hp_item.hashCode()) * 37;
            i += this.param != null ? this.param.hashCode() : 0;
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.ret_code != null) {
            stringBuilder.append(", ret_code=");
            stringBuilder.append(this.ret_code);
        }
        // An empty list is left out of the text, just as null scalars are.
        if (!this.hp_item.isEmpty()) {
            stringBuilder.append(", hp_item=");
            stringBuilder.append(this.hp_item);
        }
        if (this.param != null) {
            stringBuilder.append(", param=");
            stringBuilder.append(this.param);
        }
        return stringBuilder.replace(0, 2, "GetHPExchangeListRsp{").append('}').toString();
    }

    public static final GetHPExchangeListRsp parseFrom(byte[] bytes) throws IOException {
        // Throws IOException when the bytes are not a well-formed encoding of this message.
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Returns 0 when ret_code was never set; use hasRetCode to tell that case apart from an
        // explicit 0.
        return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
    }

    public List<HPItem> getHpItemList() {
        return this.hp_item == null ? new ArrayList<>() : this.hp_item;
    }

    public ByteString getParam() {
        // Returns a zero-length ByteString when param is unset, so callers never receive null.
        return this.param == null ? ByteString.of(new byte[0]) : this.param;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasHpItemList() {
        return this.hp_item != null;
    }

    public boolean hasParam() {
        return this.param != null;
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<GetHPExchangeListRsp, Builder> {
        public ByteString param;
        public Integer ret_code;
        /**
         * Starts as an empty mutable list, and decode appends to it directly.
         */
        public List<HPItem> hp_item = Internal.newMutableList();

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        public Builder addAllHpItem(List<HPItem> hp_item) {
            // Rejects null elements, then appends the caller's items to any already added.
            Internal.checkElementsNotNull(hp_item);
            this.hp_item.addAll(hp_item);
            return this;
        }

        public Builder setParam(ByteString param) {
            this.param = param;
            return this;
        }

        public GetHPExchangeListRsp build() {
            // The constructor copies the list, so this Builder can keep being used without
            // affecting the built message.
            return new GetHPExchangeListRsp(this.ret_code, this.hp_item, this.param, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHPExchangeListRsp extends ProtoAdapter<GetHPExchangeListRsp> {
        public ProtoAdapter_GetHPExchangeListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHPExchangeListRsp.class);
        }

        public int encodedSize(GetHPExchangeListRsp getHPExchangeListRsp) {
            // The repeated adapter sums the tagged size of every element; an empty list adds 0.
            return ((HPItem.ADAPTER.asRepeated().encodedSizeWithTag(2, getHPExchangeListRsp.hp_item) + ProtoAdapter.UINT32.encodedSizeWithTag(1, getHPExchangeListRsp.ret_code)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, getHPExchangeListRsp.param)) + getHPExchangeListRsp.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHPExchangeListRsp getHPExchangeListRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getHPExchangeListRsp.ret_code);
            // Writes each HPItem as its own tag-2 record, in list order.
            HPItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, getHPExchangeListRsp.hp_item);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, getHPExchangeListRsp.param);
            writer.writeBytes(getHPExchangeListRsp.unknownFields());
        }

        public GetHPExchangeListRsp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                // -1 ends the message. Tag 2 is handled by the final else branch, while tag 3 and
                // unknown tags are handled by the switch.
                if (tag == -1) {
                    protoReader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                } else if (tag != 2) {
                    switch (tag) {
                        case 3:
                            builder.setParam(ProtoAdapter.BYTES.decode(protoReader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                            break;
                    }
                } else {
                    // Each tag-2 record decodes one HPItem and appends it, so list order follows
                    // wire order and repeated records accumulate rather than overwrite.
                    builder.hp_item.add(HPItem.ADAPTER.decode(protoReader));
                }
            }
        }

        public GetHPExchangeListRsp redact(GetHPExchangeListRsp getHPExchangeListRsp) {
            Builder newBuilder = getHPExchangeListRsp.newBuilder();
            // Replaces each item with HPItem's own redacted form, then drops the unknown fields;
            // ret_code and param are kept.
            Internal.redactElements(newBuilder.hp_item, HPItem.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

}
