/*
 * Holds three optional string fields, s, m and b, as an immutable Wire protobuf message and
 * converts it to and from bytes through the nested adapter. readFrom feeds each decoded tag into a
 * Builder and builds when the tags run out, while sizeOf and writeTo walk tags 1, 2, 3 in order
 * and then append unknown bytes kept from parsing. A null field means absent: getters turn it into
 * an empty string and the has methods report presence.
 */
package com.evteria.live.proto.YiZhibo;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class YiCovers extends Message<YiCovers, YiCovers.Builder> {
    public static final ProtoAdapter<YiCovers> ADAPTER = new YiCoversAdapter();
    public static final String DEFAULT_B = "";
    public static final String DEFAULT_M = "";
    public static final String DEFAULT_S = "";
    private static final long serialVersionUID = 0;

    /**
     * Declared b, m, s but numbered 3, 2, 1, so on the wire s comes first; the tag number, not the
     * declaration order here, decides the encoding.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String b;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String m;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String s;

    public static final class Builder extends Message.Builder<YiCovers, Builder> {

        public String b;

        public String m;

        public String s;

        @Override
        public YiCovers build() {
            return new YiCovers(this.s, this.m, this.b, super.buildUnknownFields());
        }

        public Builder setB(String b) {
            this.b = b;
            return this;
        }

        public Builder setM(String m) {
            this.m = m;
            return this;
        }

        public Builder setS(String s) {
            this.s = s;
            return this;
        }
    }

    private static final class YiCoversAdapter extends ProtoAdapter<YiCovers> {
        public YiCoversAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, YiCovers.class);
        }

        @Override
        public YiCovers decode(ProtoReader reader) throws IOException {
            return readFrom(reader);
        }

        @Override
        public void encode(ProtoWriter writer, YiCovers value) throws IOException {
            writeTo(writer, value);
        }

        @Override
        public int encodedSize(YiCovers value) {
            return sizeOf(value);
        }

        @Override
        public YiCovers redact(YiCovers value) {
            return redactCovers(value);
        }

        public int sizeOf(YiCovers value) {
            // Must count exactly the bytes writeTo emits, tag by tag plus the retained unknown
            // bytes; if only one side gains or loses a field, the length prefix of an enclosing
            // message no longer matches its body.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.s) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.m) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.b) + value.unknownFields().size();
        }

        public void writeTo(ProtoWriter writer, YiCovers value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.s);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.m);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.b);
            // Unknown fields go after the known ones, so tags this class does not recognise
            // survive a parse and re-encode round trip.
            writer.writeBytes(value.unknownFields());
        }

        public YiCovers readFrom(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back unchanged to endMessage once the
            // tags run out.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    // -1 marks the end of the message
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        // A tag seen twice just calls the setter again, so the last occurrence
                        // wins.
                        builder.setS(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 2:
                        builder.setM(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setB(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Any other tag is read as raw bytes of its own wire encoding and kept in
                        // the builder, so it is carried along without being interpreted.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Redaction keeps s, m and b as they are and only strips the unknown fields.
         */
        public YiCovers redactCovers(YiCovers value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public YiCovers(String s, String m, String b) {
        this(s, m, b, ByteString.EMPTY);
    }

    public YiCovers(String s, String m, String b, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.s = s;
        this.m = m;
        this.b = b;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof YiCovers)) {
            return false;
        }
        YiCovers yiCovers = (YiCovers) obj;
        // Unknown bytes take part in equality, so two messages with the same s, m and b but
        // different retained unknown fields are not equal.
        return unknownFields().equals(yiCovers.unknownFields()) && com.squareup.wire.internal.Internal.equals(this.s, yiCovers.s) && com.squareup.wire.internal.Internal.equals(this.m, yiCovers.m) && com.squareup.wire.internal.Internal.equals(this.b, yiCovers.b);
    }

    public String getB() {
        // Returns the empty string for an absent field, so the result cannot tell absent from an
        // explicit empty string; hasB makes that distinction.
        return this.b == null ? "" : this.b;
    }

    public String getM() {
        return this.m == null ? "" : this.m;
    }

    public String getS() {
        return this.s == null ? "" : this.s;
    }

    public boolean hasB() {
        return this.b != null;
    }

    public boolean hasM() {
        return this.m != null;
    }

    public boolean hasS() {
        return this.s != null;
    }

    @Override
    public int hashCode() {
        // The inherited hashCode field caches the result and 0 means not yet computed, so a
        // message whose hash happens to be 0 recomputes it on every call.
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Folds unknown fields, then s, m and b, each step multiplying by 37 and adding the field
        // hash or 0 for null; int arithmetic wraps on overflow.
        int hash = (((((unknownFields().hashCode() * 37) + (this.s != null ? this.s.hashCode() : 0)) * 37) + (this.m != null ? this.m.hashCode() : 0)) * 37) + (this.b != null ? this.b.hashCode() : 0);
        this.hashCode = hash;
        return hash;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.s = this.s;
        builder.m = this.m;
        builder.b = this.b;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public static final YiCovers parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.s != null) {
            sb.append(", s=");
            sb.append(this.s);
        }
        if (this.m != null) {
            sb.append(", m=");
            sb.append(this.m);
        }
        if (this.b != null) {
            sb.append(", b=");
            sb.append(this.b);
        }
        // Each present field was appended with a leading ", "; replacing the first two characters
        // swaps that prefix for the class name, so s="x", b="y" gives ", s=x, b=y" and then
        // YiCovers{s=x, b=y}, and with no fields set the empty buffer becomes YiCovers{}.
        return sb.replace(0, 2, "YiCovers{").append('}').toString();
    }
}
