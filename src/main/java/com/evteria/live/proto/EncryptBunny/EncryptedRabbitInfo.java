/*
 * Holds one record of nine optional scalar fields (an id, a name, numeric type, rarity and
 * generation, a price, two URLs and a color) as a Wire protobuf message with a builder and a
 * private adapter. Every field may be null, meaning absent; the get methods substitute defaults
 * and the has methods report presence, so callers can tell an unset value from an explicit zero or
 * empty string. Decoding runs readFrom, which sets builder fields by tag and calls build; encoding
 * writes tags 1 through 9 in order followed by preserved unknown fields. Constructors store the
 * given values without checks.
 */
package com.evteria.live.proto.EncryptBunny;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class EncryptedRabbitInfo extends Message<EncryptedRabbitInfo, EncryptedRabbitInfo.Builder> {
    public static final ProtoAdapter<EncryptedRabbitInfo> ADAPTER = new EncryptedRabbitInfoAdapter();

    /**
     * Fallback values returned by the matching get methods when a field is absent; encoding does
     * not use them.
     */
    public static final Long DEFAULT_ID = 0L;

    public static final String DEFAULT_NAME = "";

    public static final Integer DEFAULT_TYPE = 0;

    public static final Integer DEFAULT_RARITY = 0;

    public static final Integer DEFAULT_GENERATION = 0;

    public static final Double DEFAULT_PRICE = 0.0d;

    public static final String DEFAULT_PICURL = "";

    public static final String DEFAULT_ACTIONURL = "";

    public static final String DEFAULT_COLOR = "";
    private static final long serialVersionUID = 0;
    /**
     * Tag 1 uses unsigned 64-bit varint encoding held in a signed Long, so ids above
     * Long.MAX_VALUE would show as negative numbers in Java.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    /**
     * The three Integer fields are unsigned 32-bit on the wire; a value above Integer.MAX_VALUE
     * would appear negative here.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer rarity;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer generation;
    /**
     * Price is a fixed 8-byte double on the wire, unlike the varint-encoded numeric fields.
     */
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE")
    public final Double price;
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String picUrl;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String actionUrl;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String color;

    public EncryptedRabbitInfo(Long id2, String name2, Integer type2, Integer rarity2, Integer generation2, Double price2, String picUrl2, String actionUrl2, String color2) {
        this(id2, name2, type2, rarity2, generation2, price2, picUrl2, actionUrl2, color2, ByteString.EMPTY);
    }

    public EncryptedRabbitInfo(Long id2, String name2, Integer type2, Integer rarity2, Integer generation2, Double price2, String picUrl2, String actionUrl2, String color2, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id2;
        this.name = name2;
        this.type = type2;
        this.rarity = rarity2;
        this.generation = generation2;
        this.price = price2;
        this.picUrl = picUrl2;
        this.actionUrl = actionUrl2;
        this.color = color2;
    }

    @Override // com.squareup.wire.Message
    public Builder newBuilder() {
        // Copies every field reference and the unknown fields, so calling build on an unchanged
        // builder gives an equal message.
        Builder builder = new Builder();
        builder.id = this.id;
        builder.name = this.name;
        builder.type = this.type;
        builder.rarity = this.rarity;
        builder.generation = this.generation;
        builder.price = this.price;
        builder.picUrl = this.picUrl;
        builder.actionUrl = this.actionUrl;
        builder.color = this.color;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override // java.lang.Object, com.squareup.wire.Message
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof EncryptedRabbitInfo)) {
            return false;
        }
        EncryptedRabbitInfo o = (EncryptedRabbitInfo) other;
        // Compares unknown fields first, then each of the nine fields in declaration order through
        // Internal.equals, since any of them may be null; two messages that differ only in unknown
        // bytes are not equal.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.id, o.id) || !Internal.equals(this.name, o.name) || !Internal.equals(this.type, o.type) || !Internal.equals(this.rarity, o.rarity) || !Internal.equals(this.generation, o.generation) || !Internal.equals(this.price, o.price) || !Internal.equals(this.picUrl, o.picUrl) || !Internal.equals(this.actionUrl, o.actionUrl) || !Internal.equals(this.color, o.color)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object, com.squareup.wire.Message
    public int hashCode() {
        // Reuses the hash cached in the inherited hashCode field; zero means not computed yet.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = unknownFields().hashCode() * 37;
        int result3 = this.id != null ? this.id.hashCode() : 0;
        int result4 = this.name != null ? this.name.hashCode() : 0;
        // Folds the fields in declaration order as h = h * 37 + fieldHash, starting from the
        // unknown-field hash and counting a null field as 0; for example, with an unknown-field
        // hash of 1 and only id 5 set, the first step gives 1 * 37 + 5 = 42, and each later field
        // multiplies by 37 and adds 0.
        int result5 = (((((((((((((((result2 + result3) * 37) + result4) * 37) + (this.type != null ? this.type.hashCode() : 0)) * 37) + (this.rarity != null ? this.rarity.hashCode() : 0)) * 37) + (this.generation != null ? this.generation.hashCode() : 0)) * 37) + (this.price != null ? this.price.hashCode() : 0)) * 37) + (this.picUrl != null ? this.picUrl.hashCode() : 0)) * 37) + (this.actionUrl != null ? this.actionUrl.hashCode() : 0)) * 37;
        int result6 = this.color != null ? this.color.hashCode() : 0;
        int result7 = result5 + result6;
        this.hashCode = result7;
        return result7;
    }

    @Override // java.lang.Object, com.squareup.wire.Message
    public String toString() {
        // Only non-null fields appear, each as ", name=value"; the closing replace swaps the first
        // ", " for the class prefix, so a message with only rarity 3 prints
        // EncryptedRabbitInfo{rarity=3} and one with no fields prints EncryptedRabbitInfo{}.
        StringBuilder builder = new StringBuilder();
        if (this.id != null) {
            builder.append(", id=");
            builder.append(this.id);
        }
        if (this.name != null) {
            builder.append(", name=");
            builder.append(this.name);
        }
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.rarity != null) {
            builder.append(", rarity=");
            builder.append(this.rarity);
        }
        if (this.generation != null) {
            builder.append(", generation=");
            builder.append(this.generation);
        }
        if (this.price != null) {
            builder.append(", price=");
            builder.append(this.price);
        }
        if (this.picUrl != null) {
            builder.append(", picUrl=");
            builder.append(this.picUrl);
        }
        if (this.actionUrl != null) {
            builder.append(", actionUrl=");
            builder.append(this.actionUrl);
        }
        if (this.color != null) {
            builder.append(", color=");
            builder.append(this.color);
        }
        return builder.replace(0, 2, "EncryptedRabbitInfo{").append('}').toString();
    }

    /**
     * Encodes through ADAPTER; parseFrom reverses it, and a round trip keeps unknown fields.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a valid encoding of this message.
     */
    public static final EncryptedRabbitInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class EncryptedRabbitInfoAdapter extends ProtoAdapter<EncryptedRabbitInfo> {
        @Override
        public EncryptedRabbitInfo decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, EncryptedRabbitInfo value) throws IOException {
            writeTo(writer, value);
        }

        @Override
        public int encodedSize(EncryptedRabbitInfo value) {
            return computeSize(value);
        }

        @Override
        public EncryptedRabbitInfo redact(EncryptedRabbitInfo value) {
            return redactCopy(value);
        }

        public EncryptedRabbitInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, EncryptedRabbitInfo.class);
        }

        public int computeSize(EncryptedRabbitInfo value) {
            // Sums the tagged size of each field plus the unknown-field bytes; Wire's
            // encodedSizeWithTag gives 0 for a null value, so absent fields cost nothing, matching
            // writeTo, which skips them.
            int size = ProtoAdapter.UINT64.encodedSizeWithTag(1, value.id);
            int encodedSizeWithTag = ProtoAdapter.STRING.encodedSizeWithTag(2, value.name);
            int encodedSizeWithTag2 = ProtoAdapter.UINT32.encodedSizeWithTag(3, value.type);
            int encodedSizeWithTag3 = ProtoAdapter.UINT32.encodedSizeWithTag(4, value.rarity);
            int encodedSizeWithTag4 = ProtoAdapter.UINT32.encodedSizeWithTag(5, value.generation);
            int encodedSizeWithTag5 = ProtoAdapter.DOUBLE.encodedSizeWithTag(6, value.price);
            int encodedSizeWithTag6 = ProtoAdapter.STRING.encodedSizeWithTag(7, value.picUrl);
            int encodedSizeWithTag7 = ProtoAdapter.STRING.encodedSizeWithTag(8, value.actionUrl);
            return value.unknownFields().size() + encodedSizeWithTag + size + encodedSizeWithTag2 + encodedSizeWithTag3 + encodedSizeWithTag4 + encodedSizeWithTag5 + encodedSizeWithTag6 + encodedSizeWithTag7 + ProtoAdapter.STRING.encodedSizeWithTag(9, value.color);
        }

        public void writeTo(ProtoWriter writer, EncryptedRabbitInfo value) throws IOException {
            // Writes in tag order 1 to 9, then the unknown-field bytes; readFrom does not rely on
            // this order because it dispatches on each tag.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.type);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.rarity);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.generation);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 6, value.price);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.picUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.actionUrl);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.color);
            writer.writeBytes(value.unknownFields());
        }

        public EncryptedRabbitInfo readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // Reads tags until nextTag returns -1 at the end of this message; a tag seen twice
                // is set twice, so the later value wins.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setId(ProtoAdapter.UINT64.decode(reader));
                            break;
                        case 2:
                            builder.setName(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 3:
                            builder.setType(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 4:
                            builder.setRarity(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 5:
                            builder.setGeneration(ProtoAdapter.UINT32.decode(reader));
                            break;
                        case 6:
                            builder.setPrice(ProtoAdapter.DOUBLE.decode(reader));
                            break;
                        case 7:
                            builder.setPicUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 8:
                            builder.setActionUrl(ProtoAdapter.STRING.decode(reader));
                            break;
                        case 9:
                            builder.setColor(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            // Any tag outside 1 to 9 is decoded raw by its wire encoding and kept
                            // as an unknown field, so re-encoding this message emits it again.
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    // No field is required here, so build accepts a message with any subset of
                    // tags, including none.
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public EncryptedRabbitInfo redactCopy(EncryptedRabbitInfo value) {
            // Only unknown fields are removed; all nine declared fields are copied into the
            // redacted message unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * All builder fields start null and build checks none of them, so any unset field stays absent
     * in the message.
     */
    public static final class Builder extends Message.Builder<EncryptedRabbitInfo, Builder> {
        public String actionUrl;
        public String color;
        public Integer generation;
        public Long id;
        public String name;
        public String picUrl;
        public Double price;
        public Integer rarity;
        public Integer type;

        /**
         * Each setter replaces the field and returns this builder so calls can be chained; passing
         * null clears the field back to absent.
         */
        public Builder setId(Long id2) {
            this.id = id2;
            return this;
        }

        public Builder setName(String name2) {
            this.name = name2;
            return this;
        }

        public Builder setType(Integer type2) {
            this.type = type2;
            return this;
        }

        public Builder setRarity(Integer rarity2) {
            this.rarity = rarity2;
            return this;
        }

        public Builder setGeneration(Integer generation2) {
            this.generation = generation2;
            return this;
        }

        public Builder setPrice(Double price2) {
            this.price = price2;
            return this;
        }

        public Builder setPicUrl(String picUrl2) {
            this.picUrl = picUrl2;
            return this;
        }

        public Builder setActionUrl(String actionUrl2) {
            this.actionUrl = actionUrl2;
            return this;
        }

        public Builder setColor(String color2) {
            this.color = color2;
            return this;
        }

        /**
         * Passes the nine fields and the collected unknown fields to the full constructor without
         * validation.
         */
        @Override // com.squareup.wire.Message.Builder
        public EncryptedRabbitInfo build() {
            return new EncryptedRabbitInfo(this.id, this.name, this.type, this.rarity, this.generation, this.price, this.picUrl, this.actionUrl, this.color, super.buildUnknownFields());
        }
    }

    /**
     * Returns DEFAULT_ID when id is absent, so a missing id and an explicit 0 look the same here;
     * hasId tells them apart.
     */
    public Long getId() {
        return this.id == null ? DEFAULT_ID : this.id;
    }

    public boolean hasId() {
        return this.id != null;
    }

    /**
     * String getters fall back to an empty string rather than null, so callers need hasName to
     * tell an absent name from an empty one.
     */
    public String getName() {
        return this.name == null ? "" : this.name;
    }

    public boolean hasName() {
        return this.name != null;
    }

    /**
     * The getters for type, rarity and generation work the same way, returning their DEFAULT_
     * constant of 0 when the field is null.
     */
    public Integer getType() {
        return this.type == null ? DEFAULT_TYPE : this.type;
    }

    public boolean hasType() {
        return this.type != null;
    }

    public Integer getRarity() {
        return this.rarity == null ? DEFAULT_RARITY : this.rarity;
    }

    public boolean hasRarity() {
        return this.rarity != null;
    }

    public Integer getGeneration() {
        return this.generation == null ? DEFAULT_GENERATION : this.generation;
    }

    public boolean hasGeneration() {
        return this.generation != null;
    }

    /**
     * Gives DEFAULT_PRICE, 0.0, when price is absent; hasPrice is the only way to tell that apart
     * from a real zero price.
     */
    public Double getPrice() {
        return this.price == null ? DEFAULT_PRICE : this.price;
    }

    public boolean hasPrice() {
        return this.price != null;
    }

    public String getPicUrl() {
        return this.picUrl == null ? "" : this.picUrl;
    }

    public boolean hasPicUrl() {
        return this.picUrl != null;
    }

    public String getActionUrl() {
        return this.actionUrl == null ? "" : this.actionUrl;
    }

    public boolean hasActionUrl() {
        return this.actionUrl != null;
    }

    public String getColor() {
        return this.color == null ? "" : this.color;
    }

    public boolean hasColor() {
        return this.color != null;
    }
}
