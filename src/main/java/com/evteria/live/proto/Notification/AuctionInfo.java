/*
 * Defines an immutable protobuf message pairing a bidder string under tag 1 with a uint32 price
 * under tag 2, with a Builder and a Wire ProtoAdapter. parseFrom decodes bytes through the adapter
 * into a Builder and then build(). toByteArray encodes tag 1, then tag 2, then any unknown-field
 * bytes kept from decoding. The get methods replace null with the declared defaults, and the has
 * methods report presence.
 */
package com.evteria.live.proto.Notification;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class AuctionInfo extends Message<AuctionInfo, AuctionInfo.Builder> {
    /**
     * The single codec instance used by toByteArray, parseFrom and the Message base class.
     */
    public static final ProtoAdapter<AuctionInfo> ADAPTER = new ProtoAdapter_AuctionInfoAdapter();

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_BIDDER = "";

    public static final Integer DEFAULT_PRICE = 0;

    /**
     * A null bidder means tag 1 was absent. getBidder reports that case as DEFAULT_BIDDER, the
     * empty string.
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String bidder;

    /**
     * A uint32 is stored in a signed Integer, so a price above Integer.MAX_VALUE reads back as
     * negative. For example, the wire value 4294967295 becomes -1.
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer price;

    public AuctionInfo(String bidder, Integer price) {
        this(bidder, price, ByteString.EMPTY);
    }

    public AuctionInfo(String bidder, Integer price, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bidder = bidder;
        this.price = price;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.bidder = bidder;
        builder.price = price;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof AuctionInfo)) return false;
        AuctionInfo o = (AuctionInfo) other;
        // Unknown fields are compared too, so two AuctionInfo values with equal bidder and price
        // can still be unequal.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(bidder, o.bidder)
                && Internal.equals(price, o.price);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited field, with 0 meaning not yet computed. If the
        // computed hash is itself 0, it is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (bidder != null ? bidder.hashCode() : 0);
            result = result * 37 + (price != null ? price.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (bidder != null) builder.append(", bidder=").append(bidder);
        if (price != null) builder.append(", price=").append(price);
        // The leading ", " is replaced by the prefix. With bidder "a" and price 5 the result is
        // "AuctionInfo{bidder=a, price=5}". With neither set it is "AuctionInfo{}".
        return builder.replace(0, 2, "AuctionInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return AuctionInfo.ADAPTER.encode(this);
    }

    public static final AuctionInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public String getBidder() {
        return bidder == null ? DEFAULT_BIDDER : bidder;
    }

    public Integer getPrice() {
        // Returns DEFAULT_PRICE (0) when tag 2 was absent. Use hasPrice to tell that case apart
        // from a price of 0.
        return price == null ? DEFAULT_PRICE : price;
    }

    public boolean hasBidder() {
        // An explicitly sent empty bidder counts as present, even though getBidder returns the
        // same "" when it is absent.
        return bidder != null;
    }

    public boolean hasPrice() {
        return price != null;
    }

    public static final class Builder extends Message.Builder<AuctionInfo, Builder> {
        public String bidder;

        public Integer price;

        public Builder() {
        }

        public Builder setBidder(String bidder) {
            this.bidder = bidder;
            return this;
        }

        public Builder setPrice(Integer price) {
            this.price = price;
            return this;
        }

        @Override
        public AuctionInfo build() {
            // The unknown fields gathered by decode or newBuilder are carried into the built
            // message here.
            return new AuctionInfo(bidder, price, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_AuctionInfoAdapter extends ProtoAdapter<AuctionInfo> {
        public ProtoAdapter_AuctionInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AuctionInfo.class);
        }

        @Override
        public int encodedSize(AuctionInfo value) {
            // Each term matches one write in encode. Null fields and an empty unknown-field buffer
            // add zero bytes.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.bidder)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.price)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, AuctionInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.bidder);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.price);
            // Unknown bytes come after tags 1 and 2, so fields this schema does not know survive a
            // round trip.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public AuctionInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token must be handed to endMessage to close this message's length-bounded read.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // If a tag appears more than once, the last value read replaces the
                        // earlier ones.
                        builder.setBidder(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setPrice(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are decoded raw by their wire encoding and kept, so
                        // encode can write them back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public AuctionInfo redact(AuctionInfo value) {
            Builder builder = value.newBuilder();
            // Bidder and price are not redacted. Only the unknown fields are cleared.
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
