/*
 * Holds a join-group setting of two optional INT32 values and an optional flag as an immutable
 * Wire protobuf message; the shared ADAPTER does the encoding and decoding. Any field may be
 * absent. The raw public fields then hold null, the get methods substitute the declared defaults
 * of 2, true and 2, and the has methods report presence. Builder collects values one field at a
 * time, and decode uses it the same way, keeping unmodelled tags as unknown bytes that encode
 * writes back after tags 1 to 3. equals and hashCode compare the raw fields, not the defaulted
 * values.
 */
package com.xiaomi.channel.proto.NewGroupCommon;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class JoinGroupWaySetting extends Message<JoinGroupWaySetting, JoinGroupWaySetting.Builder> {
    public static final ProtoAdapter<JoinGroupWaySetting> ADAPTER = new ProtoAdapter_JoinGroupWaySetting();
    /**
     * These defaults are returned only by the get methods; encode writes the raw fields, so a
     * default is never put on the wire for an absent field.
     */
    public static final Integer DEFAULT_FIRSTGATEWAY = Integer.valueOf(2);
    public static final Boolean DEFAULT_ON = Boolean.valueOf(true);
    public static final Integer DEFAULT_SECONDGATEWAY = Integer.valueOf(2);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer firstGateWay;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean on;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT32")
    public final Integer secondGateWay;

    /**
     * Mutable collector with fluent setters; build applies no checks, so it accepts any
     * combination of nulls.
     */
    public static final class Builder extends Message.Builder<JoinGroupWaySetting, Builder> {
        public Integer firstGateWay;
        public Boolean on;
        public Integer secondGateWay;

        public Builder setFirstGateWay(Integer firstGateWay) {
            this.firstGateWay = firstGateWay;
            return this;
        }

        public Builder setOn(Boolean on) {
            this.on = on;
            return this;
        }

        public Builder setSecondGateWay(Integer secondGateWay) {
            this.secondGateWay = secondGateWay;
            return this;
        }

        public JoinGroupWaySetting build() {
            return new JoinGroupWaySetting(this.firstGateWay, this.on, this.secondGateWay, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_JoinGroupWaySetting extends ProtoAdapter<JoinGroupWaySetting> {
        public ProtoAdapter_JoinGroupWaySetting() {
            super(FieldEncoding.LENGTH_DELIMITED, JoinGroupWaySetting.class);
        }

        public int encodedSize(JoinGroupWaySetting joinGroupWaySetting) {
            // Sums each field's tagged size plus the unknown bytes, and a null field counts as 0.
            // A negative INT32 value takes ten bytes, because protobuf sign-extends it to 64 bits.
            return (INT32.encodedSizeWithTag(1, joinGroupWaySetting.firstGateWay) + BOOL.encodedSizeWithTag(2, joinGroupWaySetting.on)) + INT32.encodedSizeWithTag(3, joinGroupWaySetting.secondGateWay) + joinGroupWaySetting.unknownFields().size();
        }

        public void encode(ProtoWriter writer, JoinGroupWaySetting joinGroupWaySetting) throws IOException {
            // Writes the fields in ascending tag order, 1 to 3, then the raw unknown bytes. Each
            // null field is skipped by encodeWithTag.
            INT32.encodeWithTag(writer, 1, joinGroupWaySetting.firstGateWay);
            BOOL.encodeWithTag(writer, 2, joinGroupWaySetting.on);
            INT32.encodeWithTag(writer, 3, joinGroupWaySetting.secondGateWay);
            writer.writeBytes(joinGroupWaySetting.unknownFields());
        }

        public JoinGroupWaySetting decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag != -1) {
                    // Tags 1, 2 and 3 go to their setters, and tag -1 ends the loop. Any other tag
                    // is read with the encoding it declares and kept as an unknown field. A
                    // repeated tag keeps the last value read.
                    if (tag == 1) {
                        builder.setFirstGateWay(INT32.decode(reader));
                    } else if (tag == 2) {
                        builder.setOn(BOOL.decode(reader));
                    } else if (tag != 3) {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    } else {
                        builder.setSecondGateWay(INT32.decode(reader));
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        public JoinGroupWaySetting redact(JoinGroupWaySetting joinGroupWaySetting) {
            // Drops only the unknown fields and keeps all three settings as they were.
            Builder newBuilder = joinGroupWaySetting.newBuilder();
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public JoinGroupWaySetting(Integer firstGateWay, Boolean on, Integer secondGateWay) {
        this(firstGateWay, on, secondGateWay, ByteString.EMPTY);
    }

    public JoinGroupWaySetting(Integer firstGateWay, Boolean on, Integer secondGateWay, ByteString byteString) {
        super(ADAPTER, byteString);
        this.firstGateWay = firstGateWay;
        this.on = on;
        this.secondGateWay = secondGateWay;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.firstGateWay = this.firstGateWay;
        builder.on = this.on;
        builder.secondGateWay = this.secondGateWay;
        // Copies the unknown fields too, so changing one setting through the builder and
        // rebuilding does not lose unmodelled tags.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof JoinGroupWaySetting)) {
            return false;
        }
        JoinGroupWaySetting joinGroupWaySetting = (JoinGroupWaySetting) obj;
        // A null on and an explicit on=true are unequal here, even though getOn returns true for
        // both.
        return unknownFields().equals(joinGroupWaySetting.unknownFields()) && Internal.equals(this.firstGateWay, joinGroupWaySetting.firstGateWay) && Internal.equals(this.on, joinGroupWaySetting.on) && Internal.equals(this.secondGateWay, joinGroupWaySetting.secondGateWay);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            int onHash = 0;
            // Null fields count as 0, giving ((37u + f) * 37 + o) * 37 + s. For example,
            // firstGateWay 2, on true (Boolean hash 1231) and secondGateWay 2 give ((37u + 2) * 37
            // + 1231) * 37 + 2. The int arithmetic wraps on overflow.
            int hashCode = (unknownFields().hashCode() * 37) + (this.firstGateWay != null ? this.firstGateWay.hashCode() : 0);
            if (this.on != null) {
                onHash = this.on.hashCode();
            }
            i = ((hashCode * 37) + onHash) * 37;
            i = i + (this.secondGateWay != null ? this.secondGateWay.hashCode() : 0);
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Only set fields are printed. With none set, the builder is empty, replace limits its end
        // to length 0, and the result is JoinGroupWaySetting{}.
        if (this.firstGateWay != null) {
            stringBuilder.append(", firstGateWay=");
            stringBuilder.append(this.firstGateWay);
        }
        if (this.on != null) {
            stringBuilder.append(", on=");
            stringBuilder.append(this.on);
        }
        if (this.secondGateWay != null) {
            stringBuilder.append(", secondGateWay=");
            stringBuilder.append(this.secondGateWay);
        }
        StringBuilder replace = stringBuilder.replace(0, 2, "JoinGroupWaySetting{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final JoinGroupWaySetting parseFrom(byte[] bytes) throws IOException {
        // Decodes the whole array as one message, and malformed input surfaces as an IOException.
        return ADAPTER.decode(bytes);
    }

    public Integer getFirstGateWay() {
        // Returns DEFAULT_FIRSTGATEWAY (2) when tag 1 was absent, so an explicit 2 reads the same
        // unless hasFirstGateWay is checked.
        if (this.firstGateWay == null) {
            return DEFAULT_FIRSTGATEWAY;
        }
        return this.firstGateWay;
    }

    public Boolean getOn() {
        // Returns DEFAULT_ON (true) when tag 2 was absent, so an unset flag reads as on.
        if (this.on == null) {
            return DEFAULT_ON;
        }
        return this.on;
    }

    public Integer getSecondGateWay() {
        // Returns DEFAULT_SECONDGATEWAY (2) when tag 3 was absent.
        if (this.secondGateWay == null) {
            return DEFAULT_SECONDGATEWAY;
        }
        return this.secondGateWay;
    }

    public boolean hasFirstGateWay() {
        return this.firstGateWay != null;
    }

    public boolean hasOn() {
        return this.on != null;
    }

    public boolean hasSecondGateWay() {
        return this.secondGateWay != null;
    }
}
