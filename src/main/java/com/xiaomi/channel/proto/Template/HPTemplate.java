/*
 * Holds one template message made of a UI number, a list of items, an optional section header and
 * a list of blocks, and converts it to and from the protobuf wire format through the Wire runtime.
 * Callers fill a Builder and call build(), or decode bytes through ADAPTER or parseFrom. Encoding
 * goes through ADAPTER, which writes tags 1 to 4 in order and then any unknown fields kept from
 * decoding. Instances are immutable, and newBuilder() yields an editable copy. Getters substitute
 * defaults for null fields, while the has methods report whether a field is null.
 */
package com.xiaomi.channel.proto.Template;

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

public final class HPTemplate extends Message<HPTemplate, HPTemplate.Builder> {
    /**
     * Single shared codec that handles sizing, encoding, decoding and redaction for this type;
     * toByteArray and parseFrom both delegate to it.
     */
    public static final ProtoAdapter<HPTemplate> ADAPTER = new ProtoAdapter_HPTemplate();
    private static final long serialVersionUID = 0;
    /**
     * Value that getTpUi() returns when tp_ui is null; it is used only on read and is never stored
     * in the message.
     */
    public static final Integer DEFAULT_TP_UI = Integer.valueOf(0);
    /**
     * Marked REQUIRED, but build() does not check it. A message decoded without tag 1 holds null
     * here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer tp_ui;
    /**
     * Each HPItem is written as its own tag-2 record, so on decode every occurrence of tag 2
     * appends one element in wire order.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.Template.HPItem#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPItem> tp_item;
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.Template.SectionBaseInfo#ADAPTER")
    public final SectionBaseInfo sec_base;
    /**
     * Uses the same repeated scheme as tp_item, on tag 4.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.Template.HPBlockInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPBlockInfo> hp_block;

    public static final class Builder extends Message.Builder<HPTemplate, Builder> {
        public List<HPBlockInfo> hp_block;
        public SectionBaseInfo sec_base;
        public List<HPItem> tp_item;
        public Integer tp_ui;

        /**
         * The lists start out mutable so decode can append straight to builder.tp_item and
         * builder.hp_block; the scalar and message fields start null, meaning absent.
         */
        public Builder() {
            this.tp_ui = null;
            this.tp_item = Internal.newMutableList();
            this.sec_base = null;
            this.hp_block = Internal.newMutableList();
        }

        /**
         * Accepts null, which leaves tp_ui absent in the built message.
         */
        public Builder setTpUi(Integer value) {
            this.tp_ui = value;
            return this;
        }

        /**
         * This appends to the list.
         */
        public Builder addAllTpItem(List<HPItem> value) {
            // Every element is checked before addAll runs, so a list with a null element throws
            // without appending anything.
            Internal.checkElementsNotNull(value);
            this.tp_item.addAll(value);
            return this;
        }

        public Builder setSecBase(SectionBaseInfo value) {
            this.sec_base = value;
            return this;
        }

        public Builder addAllHpBlock(List<HPBlockInfo> value) {
            Internal.checkElementsNotNull(value);
            this.hp_block.addAll(value);
            return this;
        }

        @Override
        public HPTemplate build() {
            // No required-field check happens here; unknown fields collected during decode are
            // attached to the new message.
            return new HPTemplate(this.tp_ui, this.tp_item, this.sec_base, this.hp_block, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_HPTemplate extends ProtoAdapter<HPTemplate> {
        public ProtoAdapter_HPTemplate() {
            // LENGTH_DELIMITED because a nested HPTemplate is written as a length-prefixed record.
            super(FieldEncoding.LENGTH_DELIMITED, HPTemplate.class);
        }

        @Override
        public int encodedSize(HPTemplate value) {
            // Sums each field's tagged size plus the raw unknown bytes, and a null field or empty
            // list adds zero. The result must agree with encode, because a parent message uses it
            // as this message's length prefix.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.tp_ui) + HPItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.tp_item)) + SectionBaseInfo.ADAPTER.encodedSizeWithTag(3, value.sec_base)) + HPBlockInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.hp_block)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HPTemplate value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.tp_ui);
            HPItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.tp_item);
            SectionBaseInfo.ADAPTER.encodeWithTag(writer, 3, value.sec_base);
            HPBlockInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.hp_block);
            // Unknown fields go last, after tags 1 to 4, so a decoded message re-encodes with them
            // moved behind the known fields.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HPTemplate decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token pairs with endMessage below, which closes this message's bounds so an
            // enclosing reader resumes at the right byte.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes, which ends the loop.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, the last value wins.
                        builder.setTpUi(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.tp_item.add(HPItem.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setSecBase(SectionBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.hp_block.add(HPBlockInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are kept as raw values along with their wire encoding,
                        // so a later encode writes them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public HPTemplate redact(HPTemplate value) {
            // Works on a builder from newBuilder, so the input message is left unchanged. The
            // nested items, section and blocks are redacted by their own adapters, and unknown
            // fields are dropped.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.tp_item, HPItem.ADAPTER);
            if (builder.sec_base != null) {
                builder.sec_base = SectionBaseInfo.ADAPTER.redact(builder.sec_base);
            }
            Internal.redactElements(builder.hp_block, HPBlockInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public HPTemplate(Integer tp_ui, List<HPItem> tp_item, SectionBaseInfo sec_base, List<HPBlockInfo> hp_block) {
        // Passes an empty ByteString, so the message carries no unknown fields.
        this(tp_ui, tp_item, sec_base, hp_block, ByteString.EMPTY);
    }

    public HPTemplate(Integer tp_ui, List<HPItem> tp_item, SectionBaseInfo sec_base, List<HPBlockInfo> hp_block, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tp_ui = tp_ui;
        this.tp_item = Internal.immutableCopyOf("tp_item", tp_item);
        this.sec_base = sec_base;
        this.hp_block = Internal.immutableCopyOf("hp_block", hp_block);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tp_ui = this.tp_ui;
        // The builder receives lists from Internal.copyOf instead of this message's own lists, so
        // its add methods have a list to append to.
        builder.tp_item = Internal.copyOf("tp_item", this.tp_item);
        builder.sec_base = this.sec_base;
        builder.hp_block = Internal.copyOf("hp_block", this.hp_block);
        // Carries the unknown fields over, so a rebuilt message still re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof HPTemplate)) {
            return false;
        }
        HPTemplate o = (HPTemplate) other;
        // tp_ui is compared with a null guard, like sec_base. Both lists are compared by
        // element order.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.tp_ui, o.tp_ui) && this.tp_item.equals(o.tp_item) && Internal.equals(this.sec_base, o.sec_base) && this.hp_block.equals(o.hp_block)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed. A
        // message whose hash really is 0 therefore recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        // Folds the fields in the same order that equals compares them, multiplying by 37 at each
        // step; a null tp_ui or null sec_base counts as 0.
        int i = ((((unknownFields().hashCode() * 37) + (this.tp_ui != null ? this.tp_ui.hashCode() : 0)) * 37) + this.tp_item.hashCode()) * 37;
        if (this.sec_base != null) {
            hashCode = this.sec_base.hashCode();
        } else {
            hashCode = 0;
        }
        result = ((i + hashCode) * 37) + this.hp_block.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // tp_ui is printed even when null, so the text always starts with ", ", and the replace
        // below swaps those two characters for the class name. For example, tp_ui 3 with nothing
        // else set gives HPTemplate{tp_ui=3}.
        builder.append(", tp_ui=").append(this.tp_ui);
        if (!this.tp_item.isEmpty()) {
            builder.append(", tp_item=").append(this.tp_item);
        }
        if (this.sec_base != null) {
            builder.append(", sec_base=").append(this.sec_base);
        }
        if (!this.hp_block.isEmpty()) {
            builder.append(", hp_block=").append(this.hp_block);
        }
        return builder.replace(0, 2, "HPTemplate{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final HPTemplate parseFrom(byte[] data) throws IOException {
        // Malformed input surfaces as an IOException from ADAPTER.decode.
        return ADAPTER.decode(data);
    }

    public Integer getTpUi() {
        // An absent tp_ui reads as 0 through DEFAULT_TP_UI; call hasTpUi() to tell a stored 0 from
        // an absent value.
        if (this.tp_ui == null) {
            return DEFAULT_TP_UI;
        }
        return this.tp_ui;
    }

    public List<HPItem> getTpItemList() {
        if (this.tp_item == null) {
            return new ArrayList<>();
        }
        return this.tp_item;
    }

    public SectionBaseInfo getSecBase() {
        if (this.sec_base == null) {
            // When sec_base is absent, a new empty SectionBaseInfo is built on each call, so two
            // calls return different objects.
            return new SectionBaseInfo.Builder().build();
        }
        return this.sec_base;
    }

    public List<HPBlockInfo> getHpBlockList() {
        if (this.hp_block == null) {
            return new ArrayList<>();
        }
        return this.hp_block;
    }

    public boolean hasTpUi() {
        return this.tp_ui != null;
    }

    public boolean hasTpItemList() {
        // Tests for null, not for emptiness, so an empty tp_item list still gives true.
        return this.tp_item != null;
    }

    public boolean hasSecBase() {
        return this.sec_base != null;
    }

    public boolean hasHpBlockList() {
        return this.hp_block != null;
    }
}
