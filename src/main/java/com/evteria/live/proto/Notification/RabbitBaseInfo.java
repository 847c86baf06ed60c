/*
 * Immutable protobuf message with six optional fields, four strings and two unsigned 32-bit
 * numbers, encoded and decoded by a nested Wire adapter. parseFrom runs the adapter's decode loop,
 * which fills a Builder field by field, and toByteArray runs its encode the other way. A null
 * field means absent: it is skipped on the wire, the getters hide it behind empty or zero
 * defaults, and the has methods expose it. Tags the reader does not know are kept as raw unknown
 * fields and written back after the known ones.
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

public final class RabbitBaseInfo extends Message<RabbitBaseInfo, RabbitBaseInfo.Builder> {
    public static final ProtoAdapter<RabbitBaseInfo> ADAPTER = new RabbitBaseInfoAdapter();
    public static final String DEFAULT_COLOR = "";
    public static final String DEFAULT_ID = "";
    public static final String DEFAULT_IMAGE = "";
    public static final String DEFAULT_NICK = "";
    /**
     * These defaults are returned only by getRare and getGen for an absent field; encode never
     * writes them.
     */
    public static final Integer DEFAULT_GEN = Integer.valueOf(0);
    public static final Integer DEFAULT_RARE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 6, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String color;
    /**
     * Integer holds the raw 32 bits, so wire values above 2147483647 show up as negative numbers.
     */
    @WireField(tag = 4, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer gen;
    @WireField(tag = 1, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String id;
    @WireField(tag = 5, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String image;
    @WireField(tag = 2, adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String nick;
    @WireField(tag = 3, adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer rare;

    private static final class RabbitBaseInfoAdapter extends ProtoAdapter<RabbitBaseInfo> {
        RabbitBaseInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, RabbitBaseInfo.class);
        }

        /**
         * Sums each field's key, length and payload bytes plus the raw unknown bytes, and a null
         * field adds nothing. For example, id "ab" costs 4 bytes (one key byte, one length byte,
         * two data bytes), and rare 300 costs 3 (one key byte and a two-byte varint). It must
         * match encode byte for byte.
         */
        public int encodedSize(RabbitBaseInfo value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.id) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nick)
                    + UINT32.encodedSizeWithTag(3, value.rare) + UINT32.encodedSizeWithTag(4, value.gen)
                    + STRING.encodedSizeWithTag(5, value.image) + STRING.encodedSizeWithTag(6, value.color)
                    + value.unknownFields().size();
        }

        /**
         * Writes the known fields in tag order 1 to 6, skipping nulls, then appends the unknown
         * bytes verbatim, so extra tags from a decoded message survive re-encoding but move after
         * the known fields.
         */
        public void encode(ProtoWriter writer, RabbitBaseInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nick);
            UINT32.encodeWithTag(writer, 3, value.rare);
            UINT32.encodeWithTag(writer, 4, value.gen);
            STRING.encodeWithTag(writer, 5, value.image);
            STRING.encodeWithTag(writer, 6, value.color);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Fields may arrive in any order. Each known tag overwrites the builder's earlier value,
         * so a repeated tag keeps its last value, and fields never seen stay null.
         */
        public RabbitBaseInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // token that closes the message again after the last field
            long token = reader.beginMessage();
            while (true) {
                // next field tag, -1 at the end of the message
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        builder.setId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setNick(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setRare(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setGen(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setImage(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 6:
                        builder.setColor(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // fields this version does not know are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // The raw adapter for the peeked wire type reads the value untouched, so
                        // encode can later write it back exactly.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Keeps all six known fields and drops only the unknown ones.
         */
        public RabbitBaseInfo redact(RabbitBaseInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable staging area used by decode and newBuilder. The setters return the builder for
     * chaining and validate nothing, so build accepts any mix of nulls.
     */
    public static final class Builder extends Message.Builder<RabbitBaseInfo, Builder> {
        public String color;
        public Integer gen;
        public String id;
        public String image;
        public String nick;
        public Integer rare;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setNick(String nick) {
            this.nick = nick;
            return this;
        }

        public Builder setRare(Integer rare) {
            this.rare = rare;
            return this;
        }

        public Builder setGen(Integer gen) {
            this.gen = gen;
            return this;
        }

        public Builder setImage(String image) {
            this.image = image;
            return this;
        }

        public Builder setColor(String color) {
            this.color = color;
            return this;
        }

        public RabbitBaseInfo build() {
            // buildUnknownFields packs whatever addUnknownField or addUnknownFields collected
            // beforehand.
            return new RabbitBaseInfo(this.id, this.nick, this.rare, this.gen, this.image, this.color, super.buildUnknownFields());
        }
    }

    public RabbitBaseInfo(String id, String nick, Integer rare, Integer gen, String image, String color) {
        // Starts with no unknown fields.
        this(id, nick, rare, gen, image, color, ByteString.EMPTY);
    }

    public RabbitBaseInfo(String id, String nick, Integer rare, Integer gen, String image, String color, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.id = id;
        this.nick = nick;
        this.rare = rare;
        this.gen = gen;
        this.image = image;
        this.color = color;
    }

    /**
     * Copies every field and the unknown bytes, so building without changes gives a message equal
     * to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.id = this.id;
        builder.nick = this.nick;
        builder.rare = this.rare;
        builder.gen = this.gen;
        builder.image = this.image;
        builder.color = this.color;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RabbitBaseInfo)) {
            return false;
        }
        RabbitBaseInfo o = (RabbitBaseInfo) other;
        // Unknown bytes take part in equality, so two messages with the same six fields but
        // different unknown tags are not equal.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.id, o.id) && Internal.equals(this.nick, o.nick) && Internal.equals(this.rare, o.rare) && Internal.equals(this.gen, o.gen) && Internal.equals(this.image, o.image) && Internal.equals(this.color, o.color)) {
            return true;
        }
        return false;
    }

    /**
     * The hash is computed once and cached in the inherited hashCode field, where 0 means not yet
     * computed; a hash that comes out as 0 is recomputed on each call. Starting from the unknown
     * bytes' hash, each step multiplies the running value by 37 and adds the next field's hash,
     * with null counting as 0.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = unknownFields().hashCode() * 37 + (this.id != null ? this.id.hashCode() : 0);
        result2 = result2 * 37 + (this.nick != null ? this.nick.hashCode() : 0);
        result2 = result2 * 37 + (this.rare != null ? this.rare.hashCode() : 0);
        result2 = result2 * 37 + (this.gen != null ? this.gen.hashCode() : 0);
        result2 = result2 * 37 + (this.image != null ? this.image.hashCode() : 0);
        result2 = result2 * 37 + (this.color != null ? this.color.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    /**
     * Each present field is appended with a leading ", ", and replace then swaps the first two
     * characters for the class name and brace. With only nick "a" set, ", nick=a" becomes
     * "RabbitBaseInfo{nick=a}". With nothing set, replace clamps its end to the empty buffer,
     * giving "RabbitBaseInfo{}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.id != null) {
            builder.append(", id=").append(this.id);
        }
        if (this.nick != null) {
            builder.append(", nick=").append(this.nick);
        }
        if (this.rare != null) {
            builder.append(", rare=").append(this.rare);
        }
        if (this.gen != null) {
            builder.append(", gen=").append(this.gen);
        }
        if (this.image != null) {
            builder.append(", image=").append(this.image);
        }
        if (this.color != null) {
            builder.append(", color=").append(this.color);
        }
        return builder.replace(0, 2, "RabbitBaseInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decoding goes through the same loop as the adapter's decode and can throw IOException on
     * malformed bytes.
     */
    public static final RabbitBaseInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Returns "" for an absent id and for an id set to ""; hasId is the only way to tell them
     * apart.
     */
    public String getId() {
        if (this.id != null) {
            return this.id;
        }
        return "";
    }

    public String getNick() {
        if (this.nick != null) {
            return this.nick;
        }
        return "";
    }

    public Integer getRare() {
        if (this.rare != null) {
            return this.rare;
        }
        return DEFAULT_RARE;
    }

    public Integer getGen() {
        if (this.gen != null) {
            return this.gen;
        }
        return DEFAULT_GEN;
    }

    public String getImage() {
        if (this.image != null) {
            return this.image;
        }
        return "";
    }

    public String getColor() {
        if (this.color != null) {
            return this.color;
        }
        return "";
    }

    /**
     * True whenever the field was set, even to "" or 0, because presence is decided by null alone.
     */
    public boolean hasId() {
        return this.id != null;
    }

    public boolean hasNick() {
        return this.nick != null;
    }

    public boolean hasRare() {
        return this.rare != null;
    }

    public boolean hasGen() {
        return this.gen != null;
    }

    public boolean hasImage() {
        return this.image != null;
    }

    public boolean hasColor() {
        return this.color != null;
    }
}
