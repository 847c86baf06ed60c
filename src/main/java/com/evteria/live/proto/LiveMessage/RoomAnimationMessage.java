/*
 * Holds an animation effect code, a content string and an animation type, plus any unrecognized
 * bytes, and converts them to and from the protobuf wire format. toByteArray and parseFrom
 * delegate to ADAPTER, whose decode fills a Builder tag by tag before build() makes the immutable
 * instance. newBuilder copies an instance back into a Builder, and redact uses it to drop the
 * unknown bytes. The getters replace unset fields with 0 or an empty string, and the has methods
 * report whether a field was set.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class RoomAnimationMessage
        extends Message<RoomAnimationMessage, RoomAnimationMessage.Builder> {
    /**
     * Single codec for the type, handed to the Message base by the constructor.
     */
    public static final ProtoAdapter<RoomAnimationMessage> ADAPTER = new RoomAnimationMessageAdapter();

    private static final long serialVersionUID = 0L;

    /**
     * getAnimationEffect and getAnimationType fall back to these zeros. getAnimationContent
     * returns an empty string literal directly rather than reading DEFAULT_ANIMATIONCONTENT.
     */
    public static final Integer DEFAULT_ANIMATION_EFFECT = Integer.valueOf(0);

    public static final String DEFAULT_ANIMATIONCONTENT = "";

    public static final Integer DEFAULT_ANIMATION_TYPE = Integer.valueOf(0);

    /**
     * Encoded as uint32 but held in a Java Integer, so a wire value above Integer.MAX_VALUE
     * arrives as a negative number: 4294967295 reads as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer animation_effect;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String animationContent;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer animation_type;

    /**
     * Form with no unknown bytes, for messages built in code.
     */
    public RoomAnimationMessage(Integer animation_effect, String animationContent, Integer animation_type) {
        this(animation_effect, animationContent, animation_type, ByteString.EMPTY);
    }

    public RoomAnimationMessage(Integer animation_effect, String animationContent, Integer animation_type, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.animation_effect = animation_effect;
        this.animationContent = animationContent;
        this.animation_type = animation_type;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.animation_effect = this.animation_effect;
        builder.animationContent = this.animationContent;
        builder.animation_type = this.animation_type;
        // Unknown bytes go to the builder too, so editing and rebuilding keeps tags this class
        // does not read.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof RoomAnimationMessage)) {
            return false;
        }
        RoomAnimationMessage o = (RoomAnimationMessage) other;
        // Unknown bytes count toward equality, so identical known fields with different
        // unrecognized tags compare unequal.
        return (unknownFields().equals(o.unknownFields())) && (com.squareup.wire.internal.Internal.equals(this.animation_effect, o.animation_effect)) && (com.squareup.wire.internal.Internal.equals(this.animationContent, o.animationContent)) && (com.squareup.wire.internal.Internal.equals(this.animation_type, o.animation_type));
    }

    @Override
    public int hashCode() {
        // Reuses the cached value in the base class's hashCode field, where 0 means not computed.
        // A true hash of 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // Null fields contribute 0, in line with the null-safe checks in equals; each step
            // multiplies by 37 before adding.
            result = result * 37 + (this.animation_effect != null ? this.animation_effect.hashCode() : 0);
            result = result * 37 + (this.animationContent != null ? this.animationContent.hashCode() : 0);
            result = result * 37 + (this.animation_type != null ? this.animation_type.hashCode() : 0);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.animation_effect != null) {
            builder.append(", animation_effect=").append(this.animation_effect);
        }
        if (this.animationContent != null) {
            builder.append(", animationContent=").append(this.animationContent);
        }
        if (this.animation_type != null) {
            builder.append(", animation_type=").append(this.animation_type);
        }
        // Replaces the leading ", " with the class name. With only animation_type=2 set, ",
        // animation_type=2" becomes "RoomAnimationMessage{animation_type=2}"; with nothing set,
        // the result is "RoomAnimationMessage{}".
        return builder.replace(0, 2, "RoomAnimationMessage{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Serializes through ADAPTER; fields left null are not written.
        return ADAPTER.encode(this);
    }

    public static final RoomAnimationMessage parseFrom(byte[] data)
            throws IOException {
        // Decodes one whole message from the array, raising IOException on malformed input.
        return ADAPTER.decode(data);
    }

    public Integer getAnimationEffect() {
        // An unset field gives DEFAULT_ANIMATION_EFFECT; check hasAnimationEffect to tell that
        // from an explicit 0.
        return this.animation_effect == null ? DEFAULT_ANIMATION_EFFECT : this.animation_effect;
    }

    public String getAnimationContent() {
        return this.animationContent == null ? "" : this.animationContent;
    }

    public Integer getAnimationType() {
        return this.animation_type == null ? DEFAULT_ANIMATION_TYPE : this.animation_type;
    }

    /**
     * Null check only, so an explicit 0 still counts as present.
     */
    public boolean hasAnimationEffect() {
        return this.animation_effect != null;
    }

    public boolean hasAnimationContent() {
        return this.animationContent != null;
    }

    public boolean hasAnimationType() {
        return this.animation_type != null;
    }

    private static final class RoomAnimationMessageAdapter
            extends ProtoAdapter<RoomAnimationMessage> {
        public RoomAnimationMessageAdapter() {
            // LENGTH_DELIMITED so that, nested inside another message, this one is written with a
            // byte-length prefix.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, RoomAnimationMessage.class);
        }

        @Override
        public int encodedSize(RoomAnimationMessage value) {
            // Has to agree byte for byte with encode, unknown bytes included, or an enclosing
            // message's length prefix is wrong.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.animation_effect) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.animationContent) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.animation_type) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, RoomAnimationMessage value)
                throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.animation_effect);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.animationContent);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.animation_type);
            // Unknown bytes are appended after the three known tags, as decode stored them.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public RoomAnimationMessage decode(ProtoReader reader)
                throws IOException {
            RoomAnimationMessage.Builder builder = new RoomAnimationMessage.Builder();
            // The token must go back to endMessage; nextTag returns -1 once this message's bytes
            // are consumed.
            long token = reader.beginMessage();
            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value, so the last one read wins.
                        builder.setAnimationEffect(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setAnimationContent(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAnimationType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Tags other than 1 to 3 are read raw for their wire encoding and kept as
                        // unknown bytes, so they survive re-encoding.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public RoomAnimationMessage redact(RoomAnimationMessage value) {
            RoomAnimationMessage.Builder builder = value.newBuilder();
            // None of the three fields is redacted; only the unknown bytes are stripped.
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<RoomAnimationMessage, Builder> {
        public Integer animation_effect;
        public String animationContent;
        public Integer animation_type;

        public Builder setAnimationEffect(Integer animation_effect) {
            this.animation_effect = animation_effect;
            return this;
        }

        public Builder setAnimationContent(String animationContent) {
            this.animationContent = animationContent;
            return this;
        }

        public Builder setAnimationType(Integer animation_type) {
            this.animation_type = animation_type;
            return this;
        }

        @Override
        public RoomAnimationMessage build() {
            // buildUnknownFields supplies the bytes gathered by addUnknownField during decode or
            // by addUnknownFields in newBuilder.
            return new RoomAnimationMessage(this.animation_effect, this.animationContent, this.animation_type, super.buildUnknownFields());
        }
    }
}
