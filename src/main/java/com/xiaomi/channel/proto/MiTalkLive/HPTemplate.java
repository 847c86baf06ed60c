/*
 * Holds an immutable protobuf message pairing a uint32 tp_ui (tag 1) with a list of HPItem
 * messages (tag 2), each item encoded, decoded and redacted through HPItem.ADAPTER. Decoding reads
 * tags into a Builder, appending one item per tag-2 occurrence, and build turns the builder's
 * state into the message. Unrecognized tags are kept as raw bytes and written after the known
 * fields on encode. Getters substitute defaults for absent values.
 */
package com.xiaomi.channel.proto.MiTalkLive;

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
    public static final ProtoAdapter<HPTemplate> ADAPTER = new ProtoAdapter_HPTemplate();
    public static final Integer DEFAULT_TP_UI = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Marked required, yet build and the constructors accept null, so a message missing tag 1
     * still builds; getTpUi then reports 0 and hasTpUi reports false.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer tp_ui;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkLive.HPItem#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPItem> tp_item;

    public static final class Builder extends Message.Builder<HPTemplate, Builder> {
        public Integer tp_ui;
        /**
         * Starts as an empty mutable list so decode can append items straight to it without a
         * setter.
         */
        public List<HPItem> tp_item = Internal.newMutableList();

        public Builder setTpUi(Integer tpUi) {
            this.tp_ui = tpUi;
            return this;
        }

        /**
         * Appends to the current list. A list containing a null element is rejected.
         */
        public Builder addAllTpItem(List<HPItem> tpItem) {
            Internal.checkElementsNotNull(tpItem);
            this.tp_item.addAll(tpItem);
            return this;
        }

        @Override
        public HPTemplate build() {
            return new HPTemplate(this.tp_ui, this.tp_item, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_HPTemplate extends ProtoAdapter<HPTemplate> {
        public ProtoAdapter_HPTemplate() {
            super(FieldEncoding.LENGTH_DELIMITED, HPTemplate.class);
        }

        @Override
        public int encodedSize(HPTemplate value) {
            // The repeated adapter sizes one tagged entry per list element; this total must equal
            // what encode writes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.tp_ui) + HPItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.tp_item)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, HPTemplate value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.tp_ui);
            HPItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.tp_item);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public HPTemplate decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // UINT32 decodes into a Java int, so wire values above Integer.MAX_VALUE
                        // come out negative, for example 4294967295 becomes -1.
                        builder.setTpUi(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 field adds one item, so three tag-2 entries give a list of
                        // three in wire order, whereas a later tp_ui entry overwrites the earlier
                        // one.
                        builder.tp_item.add(HPItem.ADAPTER.decode(reader));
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
        public HPTemplate redact(HPTemplate value) {
            Builder builder = value.newBuilder();
            // Unlike tp_ui, every item in the builder's list is redacted by HPItem.ADAPTER before
            // the unknown fields are cleared.
            Internal.redactElements(builder.tp_item, HPItem.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public HPTemplate(Integer tpUi, List<HPItem> tpItem) {
        this(tpUi, tpItem, ByteString.EMPTY);
    }

    public HPTemplate(Integer tpUi, List<HPItem> tpItem, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.tp_ui = tpUi;
        this.tp_item = Internal.immutableCopyOf("tp_item", tpItem);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.tp_ui = this.tp_ui;
        builder.tp_item = Internal.copyOf("tp_item", this.tp_item);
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
        // Lists compare element by element in order, so the same items in a different order make
        // unequal templates.
        return (unknownFields().equals(o.unknownFields()) && Internal.equals(this.tp_ui, o.tp_ui)) && this.tp_item.equals(o.tp_item);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Computed as (unknown * 37 + tp_ui) * 37 + list hash; with an unknown-field hash of 1,
        // tp_ui 5 and an empty list (hash 1) that is (37 + 5) * 37 + 1 = 1555. A result of 0 is
        // not cached and is recomputed on each call.
        result = (((unknownFields().hashCode() * 37) + (this.tp_ui != null ? this.tp_ui.hashCode() : 0)) * 37) + this.tp_item.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // tp_ui is appended even when null, printing "tp_ui=null", so the leading ", " always
        // exists for replace to strip; an empty tp_item list is left out.
        builder.append(", tp_ui=");
        builder.append(this.tp_ui);
        if (!this.tp_item.isEmpty()) {
            builder.append(", tp_item=");
            builder.append(this.tp_item);
        }
        return builder.replace(0, 2, "HPTemplate{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final HPTemplate parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getTpUi() {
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

    public boolean hasTpUi() {
        return this.tp_ui != null;
    }

    public boolean hasTpItemList() {
        return this.tp_item != null;
    }
}
