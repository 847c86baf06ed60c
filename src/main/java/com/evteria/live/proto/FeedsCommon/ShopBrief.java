/*
 * Holds two optional protobuf fields as an immutable Wire message: a goods-hiding flag (tag 1,
 * bool) and a desired count (tag 2, uint32). Instances come either from the constructors or from
 * Builder, whose build() passes the fields and any collected unknown-field bytes to the full
 * constructor. The static ADAPTER does all wire work: toByteArray and parseFrom delegate to it,
 * readFrom fills a Builder tag by tag, and encode writes the known fields and then the kept
 * unknown bytes, so fields this class does not know survive a decode-and-encode round trip. A null
 * field means absent; the get methods substitute defaults and the has methods report presence.
 */
package com.evteria.live.proto.FeedsCommon;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ShopBrief extends Message<ShopBrief, ShopBrief.Builder> {
    /**
     * Each constructor hands ADAPTER to the superclass, so it has to exist before any instance
     * does; as a static field it is set when the class loads.
     */
    public static final ProtoAdapter<ShopBrief> ADAPTER = new ShopBriefAdapter();

    private static final long serialVersionUID = 0;

    /**
     * Returned by getHideGoods when the field is absent; it is never written to the wire.
     */
    public static final Boolean DEFAULT_HIDEGOODS = false;

    public static final Integer DEFAULT_DESIREDCNT = 0;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean hideGoods;

    /**
     * UINT32 is read into a signed Integer, so a wire value above 2147483647 comes back negative,
     * for example 4000000000 reads as -294967296.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer desiredCnt;

    public ShopBrief(Boolean hideGoods, Integer desiredCnt) {
        // Builds a message that carries no unknown fields.
        this(hideGoods, desiredCnt, ByteString.EMPTY);
    }

    public ShopBrief(Boolean hideGoods, Integer desiredCnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.hideGoods = hideGoods;
        this.desiredCnt = desiredCnt;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.hideGoods = this.hideGoods;
        builder.desiredCnt = this.desiredCnt;
        // The unknown bytes are copied too, so newBuilder().build() yields a message equal to this
        // one.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ShopBrief)) {
            return false;
        }
        ShopBrief o = (ShopBrief) other;
        // Unknown bytes count toward equality, so two messages with the same known values but
        // different unrecognized fields are unequal.
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.hideGoods, o.hideGoods) || !com.squareup.wire.internal.Internal.equals(this.desiredCnt, o.desiredCnt)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Caches the result in the hashCode field inherited from Message, with 0 meaning not yet
        // computed, so a message whose hash really is 0 recomputes on every call; the fields
        // combine with multiplier 37 and a null adds 0.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = ((unknownFields().hashCode() * 37) + (this.hideGoods != null ? this.hideGoods.hashCode() : 0)) * 37;
        int desiredCntHash = 0;
        if (this.desiredCnt != null) {
            desiredCntHash = this.desiredCnt.hashCode();
        }
        result = result2 + desiredCntHash;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.hideGoods != null) {
            builder.append(", hideGoods=").append(this.hideGoods);
        }
        if (this.desiredCnt != null) {
            builder.append(", desiredCnt=").append(this.desiredCnt);
        }
        // Drops the leading ", " of the first appended field, so hideGoods=true with no count
        // gives "ShopBrief{hideGoods=true}", and with no fields set the result is "ShopBrief{}".
        return builder.replace(0, 2, "ShopBrief{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ShopBrief parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Absent and explicitly false both return false here; hasHideGoods tells them apart.
     */
    public Boolean getHideGoods() {
        if (this.hideGoods == null) {
            return DEFAULT_HIDEGOODS;
        }
        return this.hideGoods;
    }

    public Integer getDesiredCnt() {
        if (this.desiredCnt == null) {
            return DEFAULT_DESIREDCNT;
        }
        return this.desiredCnt;
    }

    public boolean hasHideGoods() {
        return this.hideGoods != null;
    }

    public boolean hasDesiredCnt() {
        return this.desiredCnt != null;
    }

    private static final class ShopBriefAdapter extends ProtoAdapter {
        @Override
        public Object decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, Object obj) throws IOException {
            encode(writer, (ShopBrief) obj);
        }

        @Override
        public int encodedSize(Object obj) {
            return encodedSize((ShopBrief) obj);
        }

        @Override
        public Object redact(Object obj) {
            return withoutUnknownFields((ShopBrief) obj);
        }

        public ShopBriefAdapter() {
            // LENGTH_DELIMITED makes this message length-prefixed when it is nested inside another
            // message.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ShopBrief.class);
        }

        public int encodedSize(ShopBrief value) {
            // The total must match what encode writes: each known field with its tag, plus the raw
            // unknown bytes.
            return (ProtoAdapter.BOOL.encodedSizeWithTag(1, value.hideGoods) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.desiredCnt)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, ShopBrief value) throws IOException {
            ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.hideGoods);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.desiredCnt);
            // Unknown bytes go out after tags 1 and 2, whatever their position in the input.
            writer.writeBytes(value.unknownFields());
        }

        public ShopBrief readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // When a tag appears twice, the later value overwrites the earlier one in
                        // the builder.
                        builder.setHideGoods(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 2:
                        builder.setDesiredCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // An unrecognized tag is kept with its wire encoding, so re-encoding
                        // writes it back.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the message opened by beginMessage, using the token that call returned.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Known fields are kept unchanged; only the unknown bytes are dropped.
         */
        public ShopBrief withoutUnknownFields(ShopBrief value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<ShopBrief, Builder> {
        public Integer desiredCnt;
        public Boolean hideGoods;

        public Builder setHideGoods(Boolean hideGoods) {
            this.hideGoods = hideGoods;
            return this;
        }

        public Builder setDesiredCnt(Integer desiredCnt) {
            this.desiredCnt = desiredCnt;
            return this;
        }

        @Override
        public ShopBrief build() {
            // No field is required; unset fields stay null and therefore absent.
            return new ShopBrief(this.hideGoods, this.desiredCnt, super.buildUnknownFields());
        }
    }
}
