/*
 * Holds one user-settings upload request as an immutable Wire protobuf message, with a required
 * unsigned 64-bit zuid on tag 1 and six optional boolean flags on tags 2 to 7. Instances come from
 * Builder, whose build rejects a missing zuid, or from the nested adapter, which reads tags from a
 * ProtoReader into a Builder and then calls build. The adapter writes fields in tag order and then
 * appends any unknown-field bytes kept from decoding, so a message that is read and re-encoded
 * keeps fields it does not recognise. equals, hashCode and toString read zuid directly and rely on
 * it being non-null, which build guarantees.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UploadUserSettingReq extends Message<UploadUserSettingReq, UploadUserSettingReq.Builder> {
    /**
     * One shared adapter is handed to every instance through the constructor, and toByteArray
     * encodes with it.
     */
    public static final ProtoAdapter<UploadUserSettingReq> ADAPTER = new ProtoAdapter_UploadUserSettingReq();
    public static final Boolean DEFAULT_ISNOTIFYNODISTURB = false;
    public static final Boolean DEFAULT_ISNOTIFYNOSHAKE = false;
    public static final Boolean DEFAULT_ISNOTIFYNOSOUND = false;
    public static final Boolean DEFAULT_ISPUSHABLE = false;
    public static final Boolean DEFAULT_ISSHIELDPHONECONNECTORS = false;
    public static final Boolean DEFAULT_ISVIPHIDE = false;
    public static final Long DEFAULT_ZUID = 0L;
    private static final long serialVersionUID = 0;
    /**
     * The fields are declared in alphabetical order, which differs from tag order; the wire layout
     * follows the tag numbers, not this order.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 3)
    public final Boolean isNotifyNoDisturb;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 5)
    public final Boolean isNotifyNoShake;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 4)
    public final Boolean isNotifyNoSound;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 2)
    public final Boolean isPushable;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 7)
    public final Boolean isShieldPhoneConnectors;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#BOOL", tag = 6)
    public final Boolean isVipHide;
    /**
     * Marked REQUIRED: Builder.build, which decode also uses, throws when this is null, so only a
     * direct constructor call can leave it null.
     */
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED, tag = 1)
    public final Long zuid;

    private static final class ProtoAdapter_UploadUserSettingReq extends ProtoAdapter<UploadUserSettingReq> {
        public ProtoAdapter_UploadUserSettingReq() {
            super(FieldEncoding.LENGTH_DELIMITED, UploadUserSettingReq.class);
        }

        /**
         * Adds each field's tagged size, which Wire's scalar adapters report as 0 for a null
         * value, plus the raw length of the kept unknown fields; this total has to match what
         * encode writes. For example, zuid=1 alone takes 2 bytes (one tag byte and a one-byte
         * varint), and adding isPushable=true makes it 4.
         */
        public int encodedSize(UploadUserSettingReq value) {
            return ((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.zuid) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.isPushable)) + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.isNotifyNoDisturb)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.isNotifyNoSound)) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isNotifyNoShake)) + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.isVipHide)) + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.isShieldPhoneConnectors)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, UploadUserSettingReq value) throws IOException {
            // Writes tags 1 to 7 in ascending order; encodeWithTag skips null values, so an unset
            // flag takes no bytes.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.zuid);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.isPushable);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.isNotifyNoDisturb);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.isNotifyNoSound);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isNotifyNoShake);
            ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.isVipHide);
            ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.isShieldPhoneConnectors);
            // Unknown fields are already in encoded form and are appended unchanged after the
            // known ones.
            writer.writeBytes(value.unknownFields());
        }

        public UploadUserSettingReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and the matching endMessage bound this message's bytes, so the loop
            // stops at its end rather than reading into what follows.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // -1 marks the end of the message; build then runs, so input that lacks tag 1
                // throws here instead of returning a partial request.
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                // If a tag appears twice, the later value wins, because each setter simply
                // assigns.
                switch (nextTag) {
                    case 1:
                        builder.setZuid(ProtoAdapter.UINT64.decode(reader));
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
                        builder.setIsShieldPhoneConnectors(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Fields this message does not know are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // rawProtoAdapter decodes the value in its wire form so that encode can
                        // write it back after the known fields.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Only unknown fields are dropped and all seven known fields are copied, so zuid stays set
         * and build succeeds.
         */
        public UploadUserSettingReq redact(UploadUserSettingReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Starts with no unknown fields; nothing here checks zuid, unlike Builder.build.
     */
    public UploadUserSettingReq(Long zuid, Boolean isPushable, Boolean isNotifyNoDisturb, Boolean isNotifyNoSound, Boolean isNotifyNoShake, Boolean isVipHide, Boolean isShieldPhoneConnectors) {
        this(zuid, isPushable, isNotifyNoDisturb, isNotifyNoSound, isNotifyNoShake, isVipHide, isShieldPhoneConnectors, ByteString.EMPTY);
    }

    public UploadUserSettingReq(Long zuid, Boolean isPushable, Boolean isNotifyNoDisturb, Boolean isNotifyNoSound, Boolean isNotifyNoShake, Boolean isVipHide, Boolean isShieldPhoneConnectors, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zuid = zuid;
        this.isPushable = isPushable;
        this.isNotifyNoDisturb = isNotifyNoDisturb;
        this.isNotifyNoSound = isNotifyNoSound;
        this.isNotifyNoShake = isNotifyNoShake;
        this.isVipHide = isVipHide;
        this.isShieldPhoneConnectors = isShieldPhoneConnectors;
    }

    /**
     * Copies every field and the unknown-field bytes, so building the result without changes
     * yields an equal message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.zuid = this.zuid;
        builder.isPushable = this.isPushable;
        builder.isNotifyNoDisturb = this.isNotifyNoDisturb;
        builder.isNotifyNoSound = this.isNotifyNoSound;
        builder.isNotifyNoShake = this.isNotifyNoShake;
        builder.isVipHide = this.isVipHide;
        builder.isShieldPhoneConnectors = this.isShieldPhoneConnectors;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof UploadUserSettingReq)) {
            return false;
        }
        UploadUserSettingReq o = (UploadUserSettingReq) other;
        // Compares unknown fields first, then zuid with equals, which needs this.zuid to be
        // non-null, then each flag with Internal.equals, which treats two nulls as equal.
        if (unknownFields().equals(o.unknownFields()) && this.zuid.equals(o.zuid) && Internal.equals(this.isPushable, o.isPushable) && Internal.equals(this.isNotifyNoDisturb, o.isNotifyNoDisturb) && Internal.equals(this.isNotifyNoSound, o.isNotifyNoSound) && Internal.equals(this.isNotifyNoShake, o.isNotifyNoShake) && Internal.equals(this.isVipHide, o.isVipHide) && Internal.equals(this.isShieldPhoneConnectors, o.isShieldPhoneConnectors)) {
            return isEqual;
        }
        isEqual = false;
        return isEqual;
    }

    public int hashCode() {
        // The inherited hashCode field caches the result, and 0 means it has not been computed
        // yet, so a message whose hash really is 0 recomputes it on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i;
        // Folds in unknown fields, then zuid, then each flag, multiplying by 37 at each step and
        // using 0 for a null flag; a null zuid throws here.
        int hashCode = (((unknownFields().hashCode() * 37) + this.zuid.hashCode()) * 37) + (this.isPushable != null ? this.isPushable.hashCode() : 0);
        if (this.isNotifyNoDisturb != null) {
            i = this.isNotifyNoDisturb.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.isNotifyNoSound != null) {
            i = this.isNotifyNoSound.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.isNotifyNoShake != null) {
            i = this.isNotifyNoShake.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.isVipHide != null) {
            i = this.isVipHide.hashCode();
        } else {
            i = 0;
        }
        hashCode = (hashCode * 37) + i;
        if (this.isShieldPhoneConnectors != null) {
            i = this.isShieldPhoneConnectors.hashCode();
        } else {
            i = 0;
        }
        result = (hashCode * 37) + i;
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field adds a ", name=value" piece; zuid is always printed and null flags
        // are left out.
        builder.append(", zuid=").append(this.zuid);
        if (this.isPushable != null) {
            builder.append(", isPushable=").append(this.isPushable);
        }
        if (this.isNotifyNoDisturb != null) {
            builder.append(", isNotifyNoDisturb=").append(this.isNotifyNoDisturb);
        }
        if (this.isNotifyNoSound != null) {
            builder.append(", isNotifyNoSound=").append(this.isNotifyNoSound);
        }
        if (this.isNotifyNoShake != null) {
            builder.append(", isNotifyNoShake=").append(this.isNotifyNoShake);
        }
        if (this.isVipHide != null) {
            builder.append(", isVipHide=").append(this.isVipHide);
        }
        if (this.isShieldPhoneConnectors != null) {
            builder.append(", isShieldPhoneConnectors=").append(this.isShieldPhoneConnectors);
        }
        // Replaces the leading ", " of the first piece with the class name and an opening brace,
        // so zuid=5 with isPushable=true gives UploadUserSettingReq{zuid=5, isPushable=true}.
        return builder.replace(0, 2, "UploadUserSettingReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // The array length equals encodedSize for this message.
        return ADAPTER.encode(this);
    }

    /**
     * Mutable staging object whose setters return the builder for chaining; any field may stay
     * null until build.
     */
    public static final class Builder extends Message.Builder<UploadUserSettingReq, Builder> {
        public Boolean isNotifyNoDisturb;
        public Boolean isNotifyNoShake;
        public Boolean isNotifyNoSound;
        public Boolean isPushable;
        public Boolean isShieldPhoneConnectors;
        public Boolean isVipHide;
        public Long zuid;

        public Builder setZuid(Long zuid) {
            this.zuid = zuid;
            return this;
        }

        public Builder setIsPushable(Boolean isPushable) {
            this.isPushable = isPushable;
            return this;
        }

        public Builder setIsNotifyNoDisturb(Boolean isNotifyNoDisturb) {
            this.isNotifyNoDisturb = isNotifyNoDisturb;
            return this;
        }

        public Builder setIsNotifyNoSound(Boolean isNotifyNoSound) {
            this.isNotifyNoSound = isNotifyNoSound;
            return this;
        }

        public Builder setIsNotifyNoShake(Boolean isNotifyNoShake) {
            this.isNotifyNoShake = isNotifyNoShake;
            return this;
        }

        public Builder setIsVipHide(Boolean isVipHide) {
            this.isVipHide = isVipHide;
            return this;
        }

        public Builder setIsShieldPhoneConnectors(Boolean isShieldPhoneConnectors) {
            this.isShieldPhoneConnectors = isShieldPhoneConnectors;
            return this;
        }

        public UploadUserSettingReq build() {
            // Only zuid is enforced; unset flags stay null rather than taking the DEFAULT_ values.
            if (this.zuid == null) {
                throw Internal.missingRequiredFields(this.zuid, "zuid");
            }
            return new UploadUserSettingReq(this.zuid, this.isPushable, this.isNotifyNoDisturb, this.isNotifyNoSound, this.isNotifyNoShake, this.isVipHide, this.isShieldPhoneConnectors, super.buildUnknownFields());
        }
    }
}
