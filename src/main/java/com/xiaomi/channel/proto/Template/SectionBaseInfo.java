/*
 * Models a Wire protocol-buffer message for a section: an optional string title at tag 1, a
 * repeated list of HPRichText entries named navi at tag 2, an unsigned 32-bit section id at tag 3
 * and an opaque byte payload at tag 4. The Builder keeps navi as a mutable list that decode and
 * addAllNavi append to. The constructor stores an immutable copy of that list, and newBuilder
 * makes a mutable copy again, so neither side can change the other's list. Unknown tags are kept
 * as raw bytes and written out again, and the getters replace absent values with defaults.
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

public final class SectionBaseInfo extends Message<SectionBaseInfo, SectionBaseInfo.Builder> {
    public static final ProtoAdapter<SectionBaseInfo> ADAPTER = new ProtoAdapter_SectionBaseInfo();
    public static final Integer DEFAULT_SECTION_ID = 0;
    /**
     * The default for param is an empty ByteString; getParam builds its own empty value rather
     * than returning this constant.
     */
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final String DEFAULT_TITLE = "";
    private static final long serialVersionUID = 0;
    /**
     * Holds zero or more entries, in the order they were read or added.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.Template.HPRichText#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPRichText> navi;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer section_id;
    /**
     * An opaque payload; this class only stores the bytes and passes them on.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String title;

    public SectionBaseInfo(String title, List<HPRichText> list, Integer sectionId, ByteString param) {
        this(title, list, sectionId, param, ByteString.EMPTY);
    }

    public SectionBaseInfo(String title, List<HPRichText> list, Integer sectionId, ByteString param, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.title = title;
        // Stores an immutable copy, so later changes to the builder's list do not alter this
        // message.
        this.navi = Internal.immutableCopyOf("navi", list);
        this.section_id = sectionId;
        this.param = param;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.title = this.title;
        // Makes a mutable copy, so changes made through the builder cannot reach this message's
        // immutable list.
        builder.navi = Internal.copyOf("navi", this.navi);
        builder.section_id = this.section_id;
        builder.param = this.param;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SectionBaseInfo)) {
            return false;
        }
        SectionBaseInfo other = (SectionBaseInfo) obj;
        // navi is compared with List.equals, so element order matters; it is dereferenced without
        // a null check, which relies on the constructor always setting it.
        return unknownFields().equals(other.unknownFields()) && Internal.equals(this.title, other.title) && this.navi.equals(other.navi) && Internal.equals(this.section_id, other.section_id) && Internal.equals(this.param, other.param);
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int i;
        hashCode = (unknownFields().hashCode() * 37) + (this.title != null ? this.title.hashCode() : 0);
        // The list contributes through List.hashCode, which depends on element order, between the
        // title step and the section_id step.
        hashCode = (hashCode * 37) + this.navi.hashCode();
        int paramHash = 0;
        if (this.section_id != null) {
            i = this.section_id.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.param != null) {
            paramHash = this.param.hashCode();
        }
        hashCode = (hashCode * 37) + paramHash;
        this.hashCode = hashCode;
        return hashCode;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.title != null) {
            stringBuilder.append(", title=");
            stringBuilder.append(this.title);
        }
        // An empty list is omitted, just like an absent scalar; for example, title "t" with an
        // empty navi prints SectionBaseInfo{title=t}.
        if (!this.navi.isEmpty()) {
            stringBuilder.append(", navi=");
            stringBuilder.append(this.navi);
        }
        if (this.section_id != null) {
            stringBuilder.append(", section_id=");
            stringBuilder.append(this.section_id);
        }
        if (this.param != null) {
            stringBuilder.append(", param=");
            stringBuilder.append(this.param);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "SectionBaseInfo{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final SectionBaseInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public String getTitle() {
        if (this.title == null) {
            return "";
        }
        return this.title;
    }

    /**
     * Returns the list built by the constructor, which is the unmodifiable copy, so a caller must
     * copy it before changing it.
     */
    public List<HPRichText> getNaviList() {
        if (this.navi == null) {
            return new ArrayList<>();
        }
        return this.navi;
    }

    public Integer getSectionId() {
        if (this.section_id == null) {
            return DEFAULT_SECTION_ID;
        }
        return this.section_id;
    }

    public ByteString getParam() {
        if (this.param == null) {
            // When param is absent, each call returns a new empty ByteString.
            return ByteString.of(new byte[0]);
        }
        return this.param;
    }

    public boolean hasTitle() {
        return this.title != null;
    }

    public boolean hasNaviList() {
        return this.navi != null;
    }

    public boolean hasSectionId() {
        return this.section_id != null;
    }

    public boolean hasParam() {
        return this.param != null;
    }

    private static final class ProtoAdapter_SectionBaseInfo extends ProtoAdapter<SectionBaseInfo> {
        public ProtoAdapter_SectionBaseInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, SectionBaseInfo.class);
        }

        public int encodedSize(SectionBaseInfo sectionBaseInfo) {
            // asRepeated sizes one tag-2 record per element, so an empty list adds 0; the total
            // must match what encode writes.
            return (((STRING.encodedSizeWithTag(1, sectionBaseInfo.title) + HPRichText.ADAPTER.asRepeated().encodedSizeWithTag(2, sectionBaseInfo.navi)) + UINT32.encodedSizeWithTag(3, sectionBaseInfo.section_id)) + BYTES.encodedSizeWithTag(4, sectionBaseInfo.param)) + sectionBaseInfo.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SectionBaseInfo sectionBaseInfo) throws IOException {
            STRING.encodeWithTag(writer, 1, sectionBaseInfo.title);
            // Each list element is written as its own tag-2 record, in list order.
            HPRichText.ADAPTER.asRepeated().encodeWithTag(writer, 2, sectionBaseInfo.navi);
            UINT32.encodeWithTag(writer, 3, sectionBaseInfo.section_id);
            BYTES.encodeWithTag(writer, 4, sectionBaseInfo.param);
            writer.writeBytes(sectionBaseInfo.unknownFields());
        }

        public SectionBaseInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setTitle(STRING.decode(reader));
                } else if (tag == 2) {
                    // Each tag-2 record adds one element, so earlier elements are kept, while a
                    // repeated scalar tag overwrites the earlier value.
                    builder.navi.add(HPRichText.ADAPTER.decode(reader));
                } else if (tag == 3) {
                    builder.setSectionId(UINT32.decode(reader));
                } else if (tag != 4) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    // A tag outside 1 to 4 is stored as an unknown field together with its wire
                    // type.
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setParam(BYTES.decode(reader));
                }
            }
        }

        public SectionBaseInfo redact(SectionBaseInfo sectionBaseInfo) {
            Builder newBuilder = sectionBaseInfo.newBuilder();
            // Replaces each element of the builder's copied list with its redacted form before
            // build makes an immutable copy.
            Internal.redactElements(newBuilder.navi, HPRichText.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<SectionBaseInfo, Builder> {
        public ByteString param;
        public Integer section_id;
        public String title;
        /**
         * Starts as an empty mutable list so that decode and addAllNavi can append without a null
         * check; build copies it, so the builder can still be used afterwards.
         */
        public List<HPRichText> navi = Internal.newMutableList();

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * This appends to the list. A null element is rejected.
         */
        public Builder addAllNavi(List<HPRichText> list) {
            // The whole list is checked before addAll, so a rejected list leaves navi unchanged.
            Internal.checkElementsNotNull(list);
            this.navi.addAll(list);
            return this;
        }

        public Builder setSectionId(Integer sectionId) {
            this.section_id = sectionId;
            return this;
        }

        public Builder setParam(ByteString param) {
            this.param = param;
            return this;
        }

        public SectionBaseInfo build() {
            // Hands over the mutable list; the constructor copies it rather than keeping a
            // reference to it.
            return new SectionBaseInfo(this.title, this.navi, this.section_id, this.param, super.buildUnknownFields());
        }
    }
}
