/*
 * Models one entry of a templated list: a type code marked required, opaque payload bytes, two
 * strings, and two repeated HPRichText lists under tags 5 and 6. Decoding sends each scalar tag to
 * a Builder setter or appends a list tag to the matching list, and build turns the builder into an
 * item. encode writes tags 1 to 6 in order, then any unknown fields. The getters map absent values
 * to empty defaults, while the has-methods report whether a field was present. newBuilder copies
 * an item back into a builder for edits.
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

public final class HPItem extends Message<HPItem, HPItem.Builder> {
    public static final ProtoAdapter<HPItem> ADAPTER = new ProtoAdapter_HPItem();
    public static final ByteString DEFAULT_ITEM_DATA = ByteString.EMPTY;
    public static final Integer DEFAULT_ITEM_TYPE = 0;
    public static final String DEFAULT_REPORT_TAG = "";
    public static final String DEFAULT_SCHEME_URI = "";
    private static final long serialVersionUID = 0;
    /**
     * Raw payload bytes carried as they are; nothing here parses them.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString item_data;
    /**
     * Marked required: the builder's build does not check this itself, so equals, hashCode and
     * toString all tolerate a null item_type.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer item_type;
    /**
     * label and zone share the HPRichText type but are separate lists, told apart on the wire only
     * by their tags, 6 and 5.
     */
    @WireField(tag = 6, adapter = "com.xiaomi.channel.proto.MiTalkLive.HPRichText#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPRichText> label;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String report_tag;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String scheme_uri;
    @WireField(tag = 5, adapter = "com.xiaomi.channel.proto.MiTalkLive.HPRichText#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPRichText> zone;

    private static final class ProtoAdapter_HPItem extends ProtoAdapter<HPItem> {
        public ProtoAdapter_HPItem() {
            super(FieldEncoding.LENGTH_DELIMITED, HPItem.class);
        }

        public HPItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // A repeated scalar tag overwrites the earlier value, so the last occurrence wins.
                // Tags 5 and 6 append instead, so each list keeps the order in which its records
                // appear. For example, two tag-5 records and one tag-6 record give a zone of size
                // 2 and a label of size 1.
                switch (tag) {
                    case 1:
                        builder.setItemType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setItemData(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 3:
                        builder.setSchemeUri(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setReportTag(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 5:
                        builder.zone.add(HPRichText.ADAPTER.decode(reader));
                        break;
                    case 6:
                        builder.label.add(HPRichText.ADAPTER.decode(reader));
                        break;
                    // Any other tag is kept raw on the builder and written back after the known
                    // fields by encode.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public void encode(ProtoWriter writer, HPItem item) throws IOException {
            // encodeWithTag skips every null scalar, item_type included, and an empty list writes
            // nothing.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, item.item_type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 2, item.item_data);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, item.scheme_uri);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, item.report_tag);
            HPRichText.ADAPTER.asRepeated().encodeWithTag(writer, 5, item.zone);
            HPRichText.ADAPTER.asRepeated().encodeWithTag(writer, 6, item.label);
            writer.writeBytes(item.unknownFields());
        }

        public int encodedSize(HPItem item) {
            // Each term mirrors one line of encode, so adding a field means updating both methods.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, item.item_type) + ProtoAdapter.BYTES.encodedSizeWithTag(2, item.item_data) + ProtoAdapter.STRING.encodedSizeWithTag(3, item.scheme_uri) + ProtoAdapter.STRING.encodedSizeWithTag(4, item.report_tag) + HPRichText.ADAPTER.asRepeated().encodedSizeWithTag(5, item.zone) + HPRichText.ADAPTER.asRepeated().encodedSizeWithTag(6, item.label) + item.unknownFields().size();
        }

        public HPItem redact(HPItem item) {
            Builder newBuilder = item.newBuilder();
            // Both rich-text lists are redacted element by element in the builder copy, while the
            // scalar fields are kept as they are.
            Internal.redactElements(newBuilder.zone, HPRichText.ADAPTER);
            Internal.redactElements(newBuilder.label, HPRichText.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public HPItem(Integer item_type, ByteString item_data, String scheme_uri, String report_tag, List<HPRichText> zone, List<HPRichText> label) {
        this(item_type, item_data, scheme_uri, report_tag, zone, label, ByteString.EMPTY);
    }

    public HPItem(Integer item_type, ByteString item_data, String scheme_uri, String report_tag, List<HPRichText> zone, List<HPRichText> label, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.item_type = item_type;
        this.item_data = item_data;
        this.scheme_uri = scheme_uri;
        this.report_tag = report_tag;
        // The builder always starts with non-null lists for zone and label, and build passes them
        // here.
        this.zone = Internal.immutableCopyOf("zone", zone);
        this.label = Internal.immutableCopyOf("label", label);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.item_type = this.item_type;
        builder.item_data = this.item_data;
        builder.scheme_uri = this.scheme_uri;
        builder.report_tag = this.report_tag;
        builder.zone = Internal.copyOf("zone", this.zone);
        builder.label = Internal.copyOf("label", this.label);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof HPItem)) {
            return false;
        }
        HPItem item = (HPItem) obj;
        // item_type is compared through Internal.equals, so a null type on this side does not
        // throw.
        return unknownFields().equals(item.unknownFields()) && Internal.equals(this.item_type, item.item_type) && Internal.equals(this.item_data, item.item_data) && Internal.equals(this.scheme_uri, item.scheme_uri) && Internal.equals(this.report_tag, item.report_tag) && this.zone.equals(item.zone) && this.label.equals(item.label);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Uses the same cache rule as the other messages. It folds the unknown fields and then the
        // fields for tags 1 to 6 in order, with multiplier 37.
        int result = (((((((((((unknownFields().hashCode() * 37) + (this.item_type != null ? this.item_type.hashCode() : 0)) * 37) + (this.item_data != null ? this.item_data.hashCode() : 0)) * 37) + (this.scheme_uri != null ? this.scheme_uri.hashCode() : 0)) * 37) + (this.report_tag != null ? this.report_tag.hashCode() : 0)) * 37) + this.zone.hashCode()) * 37) + this.label.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        // item_type is printed unconditionally, so the buffer always starts with ", " and the
        // replace below always strips exactly that. A null type prints as "item_type=null", and
        // type 3 with nothing else gives "HPItem{item_type=3}".
        sb.append(", item_type=");
        sb.append(this.item_type);
        if (this.item_data != null) {
            sb.append(", item_data=");
            sb.append(this.item_data);
        }
        if (this.scheme_uri != null) {
            sb.append(", scheme_uri=");
            sb.append(this.scheme_uri);
        }
        if (this.report_tag != null) {
            sb.append(", report_tag=");
            sb.append(this.report_tag);
        }
        if (!this.zone.isEmpty()) {
            sb.append(", zone=");
            sb.append(this.zone);
        }
        if (!this.label.isEmpty()) {
            sb.append(", label=");
            sb.append(this.label);
        }
        StringBuilder replace = sb.replace(0, 2, "HPItem{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final HPItem parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getItemType() {
        // An absent type reads as 0, the same value DEFAULT_ITEM_TYPE holds, so use hasItemType to
        // tell the two apart.
        return this.item_type == null ? DEFAULT_ITEM_TYPE : this.item_type;
    }

    public ByteString getItemData() {
        // An absent payload reads as a new empty ByteString built on each call rather than
        // DEFAULT_ITEM_DATA; either way the caller gets zero bytes.
        return this.item_data == null ? ByteString.of(new byte[0]) : this.item_data;
    }

    public String getSchemeUri() {
        // Both string getters map null to an empty string, so here a missing URI looks the same as
        // an empty one.
        return this.scheme_uri == null ? "" : this.scheme_uri;
    }

    public String getReportTag() {
        return this.report_tag == null ? "" : this.report_tag;
    }

    public List<HPRichText> getZoneList() {
        // Returns the stored list when it is present, otherwise a new empty ArrayList that is not
        // linked to the item.
        return this.zone == null ? new ArrayList<>() : this.zone;
    }

    public List<HPRichText> getLabelList() {
        return this.label == null ? new ArrayList<>() : this.label;
    }

    public boolean hasItemType() {
        return this.item_type != null;
    }

    public boolean hasItemData() {
        return this.item_data != null;
    }

    public boolean hasSchemeUri() {
        return this.scheme_uri != null;
    }

    public boolean hasReportTag() {
        return this.report_tag != null;
    }

    public boolean hasZoneList() {
        return this.zone != null;
    }

    public boolean hasLabelList() {
        return this.label != null;
    }

    public static final class Builder extends Message.Builder<HPItem, Builder> {
        public ByteString item_data;
        public Integer item_type;
        /**
         * Both lists start empty and mutable so that decode can append straight into them.
         */
        public List<HPRichText> label = Internal.newMutableList();
        public String report_tag;
        public String scheme_uri;
        public List<HPRichText> zone = Internal.newMutableList();

        public HPItem build() {
            // Passes all six fields and the collected unknown bytes to the constructor; no field
            // is validated here.
            return new HPItem(this.item_type, this.item_data, this.scheme_uri, this.report_tag, this.zone, this.label, super.buildUnknownFields());
        }

        /**
         * Appends to the label list; checkElementsNotNull rejects null elements up front, before
         * build copies the list.
         */
        public Builder addAllLabel(List<HPRichText> label) {
            Internal.checkElementsNotNull(label);
            this.label.addAll(label);
            return this;
        }

        /**
         * Like addAllLabel, this appends to zone, and build later copies it.
         */
        public Builder addAllZone(List<HPRichText> zone) {
            Internal.checkElementsNotNull(zone);
            this.zone.addAll(zone);
            return this;
        }

        /**
         * Setters replace a value and return this for chaining. The lists have no single-element
         * setters, only the two addAll methods.
         */
        public Builder setItemData(ByteString item_data) {
            this.item_data = item_data;
            return this;
        }

        public Builder setItemType(Integer item_type) {
            this.item_type = item_type;
            return this;
        }

        public Builder setReportTag(String report_tag) {
            this.report_tag = report_tag;
            return this;
        }

        public Builder setSchemeUri(String scheme_uri) {
            this.scheme_uri = scheme_uri;
            return this;
        }
    }
}
