/*
 * Holds a reply made of a required unsigned 32-bit result code and six optional boolean flags, and
 * converts it to and from the protobuf wire format through the nested Wire adapter. Decoding runs
 * from parseFrom into the adapter's decode loop, which fills a Builder tag by tag and then calls
 * build. Encoding writes tags 1 to 7 in order, followed by the preserved unknown bytes. A field
 * holds null when it is absent; the get methods then fall back to the DEFAULT_ constants, and the
 * has methods report presence. Instances are immutable, and newBuilder copies every field plus the
 * unknown fields so that a changed copy can be built.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class GetOwnSettingRsp extends Message<GetOwnSettingRsp, GetOwnSettingRsp.Builder> {
    private static final long serialVersionUID = 0;
    /**
     * Assigned in the static block at the bottom and handed to the Message base class by the
     * constructor, so it must exist before any instance is built.
     */
    public static final ProtoAdapter<GetOwnSettingRsp> ADAPTER;
    /**
     * Fallback values returned by the get methods when a field is null. The static block sets them
     * to 0 or false, so a missing flag reads the same as an explicit false except through the
     * matching has method.
     */
    public static final Integer DEFAULT_RETCODE;
    public static final Boolean DEFAULT_ISPUSHABLE;
    public static final Boolean DEFAULT_ISNOTIFYNODISTURB;
    public static final Boolean DEFAULT_ISNOTIFYNOSOUND;
    public static final Boolean DEFAULT_ISNOTIFYNOSHAKE;
    public static final Boolean DEFAULT_ISVIPHIDE;
    public static final Boolean DEFAULT_ISSHIELDPHONECONNETORS;
    /**
     * Encoded as an unsigned varint under tag 1 and held as a Java Integer. It is null when the
     * builder never set it, and getRetCode then returns 0.
     */
    @WireField
            (
                    tag = 1,
                    adapter = "com.squareup.wire.ProtoAdapter#UINT32",
                    label = WireField.Label.REQUIRED
            )
    public final Integer retCode;
    /**
     * Tags 2 to 7 are optional booleans. Each takes one value byte after a one-byte key, and a
     * null value is skipped when encoding.
     */
    @WireField
            (
                    tag = 2,
                    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
            )
    public final Boolean isPushable;
    @WireField
            (
                    tag = 3,
                    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
            )
    public final Boolean isNotifyNoDisturb;
    @WireField
            (
                    tag = 4,
                    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
            )
    public final Boolean isNotifyNoSound;
    @WireField
            (
                    tag = 5,
                    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
            )
    public final Boolean isNotifyNoShake;
    @WireField
            (
                    tag = 6,
                    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
            )
    public final Boolean isVipHide;
    @WireField
            (
                    tag = 7,
                    adapter = "com.squareup.wire.ProtoAdapter#BOOL"
            )
    public final Boolean isShieldPhoneConnetors;

    /**
     * Same as passing ByteString.EMPTY, so a message built this way carries no unknown fields.
     */
    public GetOwnSettingRsp(Integer retCode, Boolean isPushable, Boolean isNotifyNoDisturb, Boolean isNotifyNoSound, Boolean isNotifyNoShake, Boolean isVipHide, Boolean isShieldPhoneConnetors) {
        this(retCode, isPushable, isNotifyNoDisturb, isNotifyNoSound, isNotifyNoShake, isVipHide, isShieldPhoneConnetors, ByteString.EMPTY);
    }

    /**
     * Stores the references as given, with no null checks. unknownFields holds the raw bytes of
     * tags this class does not know, and keeping them lets those bytes survive a decode and
     * re-encode.
     */
    public GetOwnSettingRsp(Integer retCode, Boolean isPushable, Boolean isNotifyNoDisturb, Boolean isNotifyNoSound, Boolean isNotifyNoShake, Boolean isVipHide, Boolean isShieldPhoneConnetors, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.isPushable = isPushable;
        this.isNotifyNoDisturb = isNotifyNoDisturb;
        this.isNotifyNoSound = isNotifyNoSound;
        this.isNotifyNoShake = isNotifyNoShake;
        this.isVipHide = isVipHide;
        this.isShieldPhoneConnetors = isShieldPhoneConnetors;
    }

    /**
     * Copies every known field and the unknown bytes into a fresh Builder, so a modified message
     * can be built without touching this immutable instance.
     */
    public GetOwnSettingRsp.Builder newBuilder() {
        GetOwnSettingRsp.Builder builder = new GetOwnSettingRsp.Builder();
        builder.retCode = this.retCode;
        builder.isPushable = this.isPushable;
        builder.isNotifyNoDisturb = this.isNotifyNoDisturb;
        builder.isNotifyNoSound = this.isNotifyNoSound;
        builder.isNotifyNoShake = this.isNotifyNoShake;
        builder.isVipHide = this.isVipHide;
        builder.isShieldPhoneConnetors = this.isShieldPhoneConnetors;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof GetOwnSettingRsp)) {
            return false;
        } else {
            GetOwnSettingRsp o = (GetOwnSettingRsp) other;
            // Unknown fields are compared first, so two messages with equal known fields but
            // different preserved unknown tags are not equal. retCode and the optional flags go
            // through a null-tolerant comparison.
            return !this.unknownFields().equals(o.unknownFields()) ? false : (!com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) ? false : (!com.squareup.wire.internal.Internal.equals(this.isPushable, o.isPushable) ? false : (!com.squareup.wire.internal.Internal.equals(this.isNotifyNoDisturb, o.isNotifyNoDisturb) ? false : (!com.squareup.wire.internal.Internal.equals(this.isNotifyNoSound, o.isNotifyNoSound) ? false : (!com.squareup.wire.internal.Internal.equals(this.isNotifyNoShake, o.isNotifyNoShake) ? false : (!com.squareup.wire.internal.Internal.equals(this.isVipHide, o.isVipHide) ? false : com.squareup.wire.internal.Internal.equals(this.isShieldPhoneConnetors, o.isShieldPhoneConnetors)))))));
        }
    }

    /**
     * Computes the hash lazily and caches it in the inherited hashCode field, where 0 means not
     * yet computed; a message whose real hash is 0 is therefore recomputed on every call. Each
     * step multiplies by 37 and adds the field's hash, or 0 for null. With all fields null the
     * result is the unknown fields' hash times 37 to the seventh power, wrapping on overflow.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = this.unknownFields().hashCode();
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (this.isPushable != null ? this.isPushable.hashCode() : 0);
            result = result * 37 + (this.isNotifyNoDisturb != null ? this.isNotifyNoDisturb.hashCode() : 0);
            result = result * 37 + (this.isNotifyNoSound != null ? this.isNotifyNoSound.hashCode() : 0);
            result = result * 37 + (this.isNotifyNoShake != null ? this.isNotifyNoShake.hashCode() : 0);
            result = result * 37 + (this.isVipHide != null ? this.isVipHide.hashCode() : 0);
            result = result * 37 + (this.isShieldPhoneConnetors != null ? this.isShieldPhoneConnetors.hashCode() : 0);
            this.hashCode = result;
        }

        return result;
    }

    /**
     * Every part is appended with a leading comma and space, and the final replace swaps those
     * first two characters for the class prefix. retCode is always printed, even when null, while
     * absent flags are left out. For example, retCode 0 with only isPushable true gives
     * GetOwnSettingRsp{retCode=0, isPushable=true}.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.isPushable != null) {
            builder.append(", isPushable=");
            builder.append(this.isPushable);
        }

        if (this.isNotifyNoDisturb != null) {
            builder.append(", isNotifyNoDisturb=");
            builder.append(this.isNotifyNoDisturb);
        }

        if (this.isNotifyNoSound != null) {
            builder.append(", isNotifyNoSound=");
            builder.append(this.isNotifyNoSound);
        }

        if (this.isNotifyNoShake != null) {
            builder.append(", isNotifyNoShake=");
            builder.append(this.isNotifyNoShake);
        }

        if (this.isVipHide != null) {
            builder.append(", isVipHide=");
            builder.append(this.isVipHide);
        }

        if (this.isShieldPhoneConnetors != null) {
            builder.append(", isShieldPhoneConnetors=");
            builder.append(this.isShieldPhoneConnetors);
        }

        return builder.replace(0, 2, "GetOwnSettingRsp{").append('}').toString();
    }

    /**
     * Decodes a complete byte array through ADAPTER and throws IOException on malformed input.
     */
    public static final GetOwnSettingRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * The get methods never return null: a missing field yields its DEFAULT_ constant, which is 0
     * for retCode and false for each flag.
     */
    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Boolean getIsPushable() {
        return this.isPushable == null ? DEFAULT_ISPUSHABLE : this.isPushable;
    }

    public Boolean getIsNotifyNoDisturb() {
        return this.isNotifyNoDisturb == null ? DEFAULT_ISNOTIFYNODISTURB : this.isNotifyNoDisturb;
    }

    public Boolean getIsNotifyNoSound() {
        return this.isNotifyNoSound == null ? DEFAULT_ISNOTIFYNOSOUND : this.isNotifyNoSound;
    }

    public Boolean getIsNotifyNoShake() {
        return this.isNotifyNoShake == null ? DEFAULT_ISNOTIFYNOSHAKE : this.isNotifyNoShake;
    }

    public Boolean getIsVipHide() {
        return this.isVipHide == null ? DEFAULT_ISVIPHIDE : this.isVipHide;
    }

    public Boolean getIsShieldPhoneConnetors() {
        return this.isShieldPhoneConnetors == null ? DEFAULT_ISSHIELDPHONECONNETORS : this.isShieldPhoneConnetors;
    }

    /**
     * The has methods report whether a field was set. They are the only way to tell an absent flag
     * from an explicit false.
     */
    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasIsPushable() {
        return this.isPushable != null;
    }

    public boolean hasIsNotifyNoDisturb() {
        return this.isNotifyNoDisturb != null;
    }

    public boolean hasIsNotifyNoSound() {
        return this.isNotifyNoSound != null;
    }

    public boolean hasIsNotifyNoShake() {
        return this.isNotifyNoShake != null;
    }

    public boolean hasIsVipHide() {
        return this.isVipHide != null;
    }

    public boolean hasIsShieldPhoneConnetors() {
        return this.isShieldPhoneConnetors != null;
    }

    static {
        ADAPTER = new GetOwnSettingRsp.ProtoAdapter_GetOwnSettingRsp();
        DEFAULT_RETCODE = Integer.valueOf(0);
        DEFAULT_ISPUSHABLE = Boolean.valueOf(false);
        DEFAULT_ISNOTIFYNODISTURB = Boolean.valueOf(false);
        DEFAULT_ISNOTIFYNOSOUND = Boolean.valueOf(false);
        DEFAULT_ISNOTIFYNOSHAKE = Boolean.valueOf(false);
        DEFAULT_ISVIPHIDE = Boolean.valueOf(false);
        DEFAULT_ISSHIELDPHONECONNETORS = Boolean.valueOf(false);
    }

    /**
     * Wire adapter that sizes, writes, reads and redacts this message as a length-delimited value.
     */
    private static final class ProtoAdapter_GetOwnSettingRsp extends ProtoAdapter<GetOwnSettingRsp> {
        public ProtoAdapter_GetOwnSettingRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetOwnSettingRsp.class);
        }

        /**
         * Adds up each field's key and value size plus the raw unknown bytes, and a null field
         * contributes 0. For retCode 0 with only isPushable true, the result is 2 + 2 = 4 bytes:
         * one key byte and one value byte for each field.
         */
        public int encodedSize(GetOwnSettingRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isPushable) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isNotifyNoDisturb) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isNotifyNoSound) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isNotifyNoShake) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isVipHide) + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.isShieldPhoneConnetors) + value.unknownFields().size();
        }

        /**
         * Writes the tags in ascending order and skips null fields. The unknown bytes go last,
         * unchanged, which is why encodedSize must count them too.
         */
        public void encode(ProtoWriter writer, GetOwnSettingRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isPushable);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isNotifyNoDisturb);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isNotifyNoSound);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isNotifyNoShake);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.isVipHide);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.isShieldPhoneConnetors);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * beginMessage and endMessage bracket the loop, and nextTag returns -1 when this message's
         * bytes run out. A repeated tag overwrites the earlier value, because each case simply
         * calls the setter.
         */
        public GetOwnSettingRsp decode(ProtoReader reader) throws IOException {
            GetOwnSettingRsp.Builder builder = new GetOwnSettingRsp.Builder();
            long token = reader.beginMessage();

            int tag;
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setIsPushable(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 3:
                        builder.setIsNotifyNoDisturb(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 4:
                        builder.setIsNotifyNoSound(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        builder.setIsNotifyNoShake(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 6:
                        builder.setIsVipHide(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 7:
                        builder.setIsShieldPhoneConnetors(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // Tags outside 1 to 7 are read with their own wire encoding and stored as
                    // unknown fields instead of being dropped, so encode writes them back out.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }

            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Returns a copy with the unknown fields cleared. Every known field, the flags included,
         * keeps its value.
         */
        public GetOwnSettingRsp redact(GetOwnSettingRsp value) {
            GetOwnSettingRsp.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable builder with public fields whose setters return this for chaining. build passes the
     * current values into a new message, so the builder can be reused afterwards.
     */
    public static final class Builder extends Message.Builder<GetOwnSettingRsp, GetOwnSettingRsp.Builder> {
        public Integer retCode;
        public Boolean isPushable;
        public Boolean isNotifyNoDisturb;
        public Boolean isNotifyNoSound;
        public Boolean isNotifyNoShake;
        public Boolean isVipHide;
        public Boolean isShieldPhoneConnetors;

        public Builder() {
        }

        public GetOwnSettingRsp.Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public GetOwnSettingRsp.Builder setIsPushable(Boolean isPushable) {
            this.isPushable = isPushable;
            return this;
        }

        public GetOwnSettingRsp.Builder setIsNotifyNoDisturb(Boolean isNotifyNoDisturb) {
            this.isNotifyNoDisturb = isNotifyNoDisturb;
            return this;
        }

        public GetOwnSettingRsp.Builder setIsNotifyNoSound(Boolean isNotifyNoSound) {
            this.isNotifyNoSound = isNotifyNoSound;
            return this;
        }

        public GetOwnSettingRsp.Builder setIsNotifyNoShake(Boolean isNotifyNoShake) {
            this.isNotifyNoShake = isNotifyNoShake;
            return this;
        }

        public GetOwnSettingRsp.Builder setIsVipHide(Boolean isVipHide) {
            this.isVipHide = isVipHide;
            return this;
        }

        public GetOwnSettingRsp.Builder setIsShieldPhoneConnetors(Boolean isShieldPhoneConnetors) {
            this.isShieldPhoneConnetors = isShieldPhoneConnetors;
            return this;
        }

        /**
         * No field is checked here, and null fields pass straight into the message, where
         * getRetCode maps a null retCode to 0.
         */
        public GetOwnSettingRsp build() {
            return new GetOwnSettingRsp(this.retCode, this.isPushable, this.isNotifyNoDisturb, this.isNotifyNoSound, this.isNotifyNoShake, this.isVipHide, this.isShieldPhoneConnetors, super.buildUnknownFields());
        }
    }
}
