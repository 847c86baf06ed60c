/*
 * Defines a protobuf message with five optional fields: an unsigned id (tag 1), a name (tag 2), a
 * master flag (tag 3), a repeated list of FDCommonText entries (tag 4) and an icon URL (tag 5). It
 * also converts the message to and from bytes through the Wire library. Messages are immutable:
 * the constructor wraps the list with Internal.immutableCopyOf, and newBuilder gives a Builder a
 * mutable list for edits. The nested ADAPTER does sizing, encoding, decoding and redaction, and
 * hands each list element to FDCommonText.ADAPTER. Tags this class does not know are kept and
 * re-emitted after the known fields.
 */
package com.xiaomi.channel.proto.MiTalkFeedsCommon;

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

public final class FDCategory extends Message<FDCategory, FDCategory.Builder> {
    public static final ProtoAdapter<FDCategory> ADAPTER = new ProtoAdapter_FDCategory();
    /**
     * Fallback values for absent fields: getId and getIsMaster return the first two, and getName
     * and getIconUrl return an equal empty-string literal. encode never uses any of them.
     */
    public static final Integer DEFAULT_ID = Integer.valueOf(0);
    public static final Boolean DEFAULT_IS_MASTER = Boolean.valueOf(false);
    public static final String DEFAULT_ICON_URL = "";
    public static final String DEFAULT_NAME = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String icon_url;
    /**
     * Declared uint32 on the wire but held in a signed Integer, so values above 2147483647 read
     * back as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean is_master;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    /**
     * Built through Internal.immutableCopyOf, so the list cannot be modified; an empty list means
     * no entries were present.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkFeedsCommon.FDCommonText#ADAPTER", label = WireField.Label.REPEATED)
    public final List<FDCommonText> s_info;

    public static final class Builder extends Message.Builder<FDCategory, Builder> {
        public String icon_url;
        public Integer id;
        public Boolean is_master;
        public String name;
        /**
         * Starts as an empty mutable list so that decode and addAllSInfo can append to it without
         * a null check; build() passes it to the constructor, which makes the immutable list.
         */
        public List<FDCommonText> s_info = Internal.newMutableList();

        @Override
        public FDCategory build() {
            return new FDCategory(this.id, this.name, this.is_master, this.s_info, this.icon_url, super.buildUnknownFields());
        }

        public Builder setId(Integer id) {
            this.id = id;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setIsMaster(Boolean isMaster) {
            this.is_master = isMaster;
            return this;
        }

        /**
         * Calling this twice with the same list appends its elements twice; the Builder has no
         * setter that replaces the list.
         */
        public Builder addAllSInfo(List<FDCommonText> list) {
            // Null elements are rejected here; the elements are then appended to this builder's
            // list.
            Internal.checkElementsNotNull(list);
            this.s_info.addAll(list);
            return this;
        }

        public Builder setIconUrl(String iconUrl) {
            this.icon_url = iconUrl;
            return this;
        }
    }

    private static final class ProtoAdapter_FDCategory extends ProtoAdapter<FDCategory> {
        public ProtoAdapter_FDCategory() {
            super(FieldEncoding.LENGTH_DELIMITED, FDCategory.class);
        }

        @Override
        public int encodedSize(FDCategory category) {
            // Sums each field's tagged size in the order encode writes them. The repeated adapter
            // counts each element with its own tag-4 prefix, and an empty list contributes 0.
            return ((((ProtoAdapter.UINT32.encodedSizeWithTag(1, category.id) + ProtoAdapter.STRING.encodedSizeWithTag(2, category.name)) + ProtoAdapter.BOOL.encodedSizeWithTag(3, category.is_master)) + FDCommonText.ADAPTER.asRepeated().encodedSizeWithTag(4, category.s_info)) + ProtoAdapter.STRING.encodedSizeWithTag(5, category.icon_url)) + category.unknownFields().size();
        }

        @Override
        public FDCategory decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    if (tag != 2) {
                        if (tag != 3) {
                            if (tag != 4) {
                                if (tag != 5) {
                                    // Keep fields this version does not know about.
                                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                                } else {
                                    builder.setIconUrl(ProtoAdapter.STRING.decode(reader));
                                }
                            } else {
                                // Each tag-4 record carries one element, so a list of three
                                // entries arrives as three separate tag-4 fields and is rebuilt by
                                // appending them in arrival order.
                                builder.s_info.add(FDCommonText.ADAPTER.decode(reader));
                            }
                        } else {
                            builder.setIsMaster(ProtoAdapter.BOOL.decode(reader));
                        }
                    } else {
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                    }
                } else {
                    builder.setId(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        @Override
        public void encode(ProtoWriter writer, FDCategory category) throws IOException {
            // Written in ascending tag order. Null singular fields and an empty list produce no
            // bytes, so a message with nothing set encodes to its unknown bytes alone.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, category.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, category.name);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, category.is_master);
            FDCommonText.ADAPTER.asRepeated().encodeWithTag(writer, 4, category.s_info);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, category.icon_url);
            writer.writeBytes(category.unknownFields());
        }

        @Override
        public FDCategory redact(FDCategory category) {
            Builder newBuilder = category.newBuilder();
            // Only the list elements are redacted, each by FDCommonText.ADAPTER; the scalar fields
            // pass through unchanged, and the unknown fields are dropped.
            Internal.redactElements(newBuilder.s_info, FDCommonText.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public FDCategory(Integer id, String name, Boolean isMaster, List<FDCommonText> list, String iconUrl) {
        this(id, name, isMaster, list, iconUrl, ByteString.EMPTY);
    }

    public FDCategory(Integer id, String name, Boolean isMaster, List<FDCommonText> list, String iconUrl, ByteString byteString) {
        super(ADAPTER, byteString);
        this.id = id;
        this.name = name;
        this.is_master = isMaster;
        this.s_info = Internal.immutableCopyOf("s_info", list);
        this.icon_url = iconUrl;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.name = this.name;
        builder.is_master = this.is_master;
        // Gives the builder a mutable list, because this message's own list is immutable and
        // decode and addAllSInfo must be able to append.
        builder.s_info = Internal.copyOf("s_info", this.s_info);
        builder.icon_url = this.icon_url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof FDCategory)) {
            return false;
        }
        FDCategory category = (FDCategory) obj;
        // List equality is element-wise and order-sensitive, so the same entries in a different
        // order make two categories unequal; unknown fields also count.
        if (unknownFields().equals(category.unknownFields()) && Internal.equals(this.id, category.id) && Internal.equals(this.name, category.name) && Internal.equals(this.is_master, category.is_master) && this.s_info.equals(category.s_info) && Internal.equals(this.icon_url, category.icon_url)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached after the first computation.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int iconUrlHash = 0;
        // Chains the fields with a multiplier of 37 in the same order equals compares them:
        // unknown fields, id, name, is_master, s_info, then icon_url, which is added after the
        // final multiply. An absent field contributes 0.
        result = ((((((((unknownFields().hashCode() * 37) + (this.id != null ? this.id.hashCode() : 0)) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + (this.is_master != null ? this.is_master.hashCode() : 0)) * 37) + this.s_info.hashCode()) * 37;
        if (this.icon_url != null) {
            iconUrlHash = this.icon_url.hashCode();
        }
        result += iconUrlHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.id != null) {
            stringBuilder.append(", id=");
            stringBuilder.append(this.id);
        }
        if (this.name != null) {
            stringBuilder.append(", name=");
            stringBuilder.append(this.name);
        }
        if (this.is_master != null) {
            stringBuilder.append(", is_master=");
            stringBuilder.append(this.is_master);
        }
        // The list is printed only when non-empty, while the scalar fields print whenever they are
        // non-null, so an is_master of false still appears.
        if (!this.s_info.isEmpty()) {
            stringBuilder.append(", s_info=");
            stringBuilder.append(this.s_info);
        }
        if (this.icon_url != null) {
            stringBuilder.append(", icon_url=");
            stringBuilder.append(this.icon_url);
        }
        // Replace the leading ", " with the type name.
        return stringBuilder.replace(0, 2, "FDCategory{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final FDCategory parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getId() {
        if (this.id == null) {
            return DEFAULT_ID;
        }
        return this.id;
    }

    public String getName() {
        if (this.name == null) {
            return "";
        }
        return this.name;
    }

    public Boolean getIsMaster() {
        if (this.is_master == null) {
            return DEFAULT_IS_MASTER;
        }
        return this.is_master;
    }

    public List<FDCommonText> getSInfoList() {
        if (this.s_info == null) {
            return new ArrayList<>();
        }
        return this.s_info;
    }

    public String getIconUrl() {
        if (this.icon_url == null) {
            return "";
        }
        return this.icon_url;
    }

    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasName() {
        return this.name != null;
    }

    public boolean hasIsMaster() {
        return this.is_master != null;
    }

    public boolean hasSInfoList() {
        return this.s_info != null;
    }

    public boolean hasIconUrl() {
        return this.icon_url != null;
    }
}
