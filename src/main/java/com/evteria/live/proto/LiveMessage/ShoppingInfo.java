/*
 * Holds one product entry as an immutable Wire protocol-buffer message with a name, a price, a
 * numeric product_id and an optional img_url, and converts it to and from bytes. Instances come
 * from the constructors, from a Builder filled through its chained setters, or from parseFrom,
 * which runs the nested adapter's decode loop over the tags and then calls Builder.build.
 * toByteArray goes the other way through the same adapter's encode. The getters replace a null
 * field with its DEFAULT_ constant, while the has methods report whether the field was set at all,
 * so a caller can tell an absent field from one sent as zero or empty.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ShoppingInfo extends Message<ShoppingInfo, ShoppingInfo.Builder> {
    /**
     * Single codec shared by every instance: the constructor passes it to the Message base class,
     * and toByteArray and parseFrom both go through it.
     */
    public static final ProtoAdapter<ShoppingInfo> ADAPTER = new ShoppingInfoAdapter();

    /**
     * Fallbacks that the getters return for a null field; they are not applied when building or
     * encoding, so a null field stays null and is left out of the encoded bytes.
     */
    public static final String DEFAULT_NAME = "";

    public static final Double DEFAULT_PRICE = 0.0;

    public static final Long DEFAULT_PRODUCT_ID = 0L;

    public static final String DEFAULT_IMG_URL = "";

    private static final long serialVersionUID = 0L;
    /**
     * Tag numbers here must match the ones the adapter uses in encodedSize, encode and the decode
     * switch, or fields would be written under one number and read back under another.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
    public final String name;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#DOUBLE", label = WireField.Label.REQUIRED)
    public final Double price;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED)
    public final Long product_id;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String img_url;

    /**
     * Starts with no unknown fields, so encoding this message writes only the four known fields.
     */
    public ShoppingInfo(String name, Double price, Long product_id, String img_url) {
        this(name, price, product_id, img_url, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags the decoder did not recognise; encode appends them
     * after the known fields, so they survive a decode and re-encode round trip.
     */
    public ShoppingInfo(String name, Double price, Long product_id, String img_url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.name = name;
        this.price = price;
        this.product_id = product_id;
        this.img_url = img_url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.name = name;
        builder.price = price;
        builder.product_id = product_id;
        builder.img_url = img_url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ShoppingInfo)) return false;
        ShoppingInfo o = (ShoppingInfo) other;
        // Every field goes through the null-tolerant helper, so an instance whose name, price or
        // product_id is null compares without throwing.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(name, o.name)
                && com.squareup.wire.internal.Internal.equals(price, o.price)
                && com.squareup.wire.internal.Internal.equals(product_id, o.product_id)
                && com.squareup.wire.internal.Internal.equals(img_url, o.img_url);
    }

    @Override
    public int hashCode() {
        // hashCode is a cache field inherited from Message, and 0 means not yet computed, so a
        // message whose hash works out to exactly 0 is recomputed on every call; caching works
        // because every field is final.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Same order as equals, starting from the unknown fields and folding by 37, so that
            // equal messages hash equally; a null field adds zero.
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            result = result * 37 + (product_id != null ? product_id.hashCode() : 0);
            result = result * 37 + (img_url != null ? img_url.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each part is appended with a leading comma and space, and the first two characters are
        // then replaced by the class name and brace; name is always appended first, so those two
        // characters are always that separator. Example: name Pen, price 2.5, product_id 7 and a
        // null img_url give ShoppingInfo{name=Pen, price=2.5, product_id=7}. A null name, price or
        // product_id prints as null.
        StringBuilder builder = new StringBuilder();
        builder.append(", name=");
        builder.append(name);
        builder.append(", price=");
        builder.append(price);
        builder.append(", product_id=");
        builder.append(product_id);
        if (img_url != null) {
            builder.append(", img_url=");
            builder.append(img_url);
        }
        return builder.replace(0, 2, "ShoppingInfo{").append('}').toString();
    }

    /**
     * encodeWithTag skips null values, so only the fields that are set appear in the output,
     * followed by any unknown-field bytes.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException on malformed input; a message that lacks tags 1 to 3 still decodes,
     * leaving those fields null.
     */
    public static final ShoppingInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns the stored name, or the empty DEFAULT_NAME when it is null, so callers never get
     * null here; hasName tells an unset name apart from an empty one.
     */
    public String getName() {
        if (name == null)
            return DEFAULT_NAME;
        return this.name;
    }

    /**
     * A null price comes back as 0.0, the same value an explicitly sent zero gives, so only
     * hasPrice can tell the two apart.
     */
    public Double getPrice() {
        if (price == null)
            return DEFAULT_PRICE;
        return this.price;
    }

    public Long getProductId() {
        if (product_id == null)
            return DEFAULT_PRODUCT_ID;
        return this.product_id;
    }

    public String getImgUrl() {
        if (img_url == null)
            return DEFAULT_IMG_URL;
        return this.img_url;
    }

    /**
     * True only when the field holds a value; unlike getName it does not fall back to the default,
     * so a name decoded as an empty string still reports true.
     */
    public boolean hasName() {
        if (this.name != null) {
            return true;
        }
        return false;
    }

    public boolean hasPrice() {
        if (this.price != null) {
            return true;
        }
        return false;
    }

    public boolean hasProductId() {
        if (this.product_id != null) {
            return true;
        }
        return false;
    }

    public boolean hasImgUrl() {
        if (this.img_url != null) {
            return true;
        }
        return false;
    }

    /**
     * Mutable staging area for one message; each setter returns the builder for chaining and may
     * be called again to overwrite an earlier value.
     */
    public static final class Builder extends Message.Builder<ShoppingInfo, Builder> {
        public String name;
        public Double price;
        public Long product_id;
        public String img_url;

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setPrice(Double price) {
            this.price = price;
            return this;
        }

        public Builder setProductId(Long product_id) {
            this.product_id = product_id;
            return this;
        }

        public Builder setImgUrl(String img_url) {
            this.img_url = img_url;
            return this;
        }

        @Override
        public ShoppingInfo build() {
            // Passes every field as it stands, null ones included, together with the unknown
            // fields gathered by addUnknownField during decode.
            return new ShoppingInfo(name, price, product_id, img_url, super.buildUnknownFields());
        }
    }

    private static final class ShoppingInfoAdapter extends ProtoAdapter<ShoppingInfo> {
        public ShoppingInfoAdapter() {
            // LENGTH_DELIMITED because a whole message of this type is written as a
            // length-prefixed block when it is nested in another message.
            super(FieldEncoding.LENGTH_DELIMITED, ShoppingInfo.class);
        }

        @Override
        public int encodedSize(ShoppingInfo value) {
            // Sum of each field's tag-plus-value size, with null fields counting zero. Example:
            // name Pen costs 1 tag byte + 1 length byte + 3 = 5, price costs 1 + 8 = 9, and
            // product_id 7 costs 1 + 1 = 2, so 16 bytes with no img_url and no unknown fields.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.name) +
                    ProtoAdapter.DOUBLE.encodedSizeWithTag(2, value.price) +
                    ProtoAdapter.INT64.encodedSizeWithTag(3, value.product_id) +
                    ProtoAdapter.STRING.encodedSizeWithTag(4, value.img_url) +
                    value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ShoppingInfo value) throws IOException {
            // Writes fields in tag order and the unknown-field bytes last; the bytes written here
            // must add up to what encodedSize reports for the same value.
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.name);
            ProtoAdapter.DOUBLE.encodeWithTag(writer, 2, value.price);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, value.product_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.img_url);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ShoppingInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage to close this
            // message's bounds; nextTag returns -1 once those bounds are reached, which ends the
            // loop.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // A scalar tag that appears twice calls its setter twice, so the last occurrence
                // wins. Any other tag is read raw according to its wire encoding and kept as an
                // unknown field instead of being dropped.
                switch (tag) {
                    case 1:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setPrice(ProtoAdapter.DOUBLE.decode(reader));
                        break;
                    case 3:
                        builder.setProductId(ProtoAdapter.INT64.decode(reader));
                        break;
                    case 4:
                        builder.setImgUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ShoppingInfo redact(ShoppingInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
