/*
 * An immutable protobuf message built on the Wire runtime, holding four optional unsigned 32-bit
 * fields at tags 1 to 4. The nested Builder collects values and produces an instance through
 * build(). ADAPTER turns instances into bytes and back. Decoding walks the tags into a fresh
 * Builder and keeps any unrecognised tags as unknown fields, which encoding later writes back out.
 * Absent fields stay null, so the has* methods can tell them apart from zero, while the get*
 * methods return the zero defaults in their place.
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

public final class UserEcoAttr extends Message<UserEcoAttr, UserEcoAttr.Builder> {

    private static final long serialVersionUID = 0L;
    /**
     * A single shared adapter is passed to every instance through the superclass constructor and
     * is used by toByteArray and parseFrom. It is declared first so it is already set when any
     * instance is created.
     */
    public static final ProtoAdapter<UserEcoAttr> ADAPTER = new ProtoAdapter_UserEcoAttr();
    /**
     * The get* methods return these when the matching field is null. Reading the field directly
     * still shows null.
     */
    public static final Integer DEFAULT_BULLET_GIFT_ID = 0;
    public static final Integer DEFAULT_BULLET_GEM_CNT = 0;
    public static final Integer DEFAULT_CONSUM_VIRTUAL_GEM_CNT = 0;
    public static final Integer DEFAULT_USABLE_VIRTUAL_GEM_CNT = 0;
    /**
     * The UINT32 adapter maps the field to a Java Integer, so wire values of 2^31 or more read
     * back as negative ints.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer bullet_gift_id;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer bullet_gem_cnt;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer consum_virtual_gem_cnt;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer usable_virtual_gem_cnt;

    public UserEcoAttr(Integer bullet_gift_id, Integer bullet_gem_cnt, Integer consum_virtual_gem_cnt, Integer usable_virtual_gem_cnt) {
        // A message built from field values alone carries no unknown-field bytes.
        this(bullet_gift_id, bullet_gem_cnt, consum_virtual_gem_cnt, usable_virtual_gem_cnt, ByteString.EMPTY);
    }

    public UserEcoAttr(Integer bullet_gift_id, Integer bullet_gem_cnt, Integer consum_virtual_gem_cnt, Integer usable_virtual_gem_cnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bullet_gift_id = bullet_gift_id;
        this.bullet_gem_cnt = bullet_gem_cnt;
        this.consum_virtual_gem_cnt = consum_virtual_gem_cnt;
        this.usable_virtual_gem_cnt = usable_virtual_gem_cnt;
    }

    /**
     * Each has* method only checks for null, so an explicitly set 0 counts as present and is
     * encoded, while null writes nothing for that tag.
     */
    public boolean hasBulletGiftId() {
        return this.bullet_gift_id != null;
    }

    public boolean hasBulletGemCnt() {
        return this.bullet_gem_cnt != null;
    }

    public boolean hasConsumVirtualGemCnt() {
        return this.consum_virtual_gem_cnt != null;
    }

    public boolean hasUsableVirtualGemCnt() {
        return this.usable_virtual_gem_cnt != null;
    }

    public Integer getBulletGiftId() {
        return this.bullet_gift_id == null ? DEFAULT_BULLET_GIFT_ID : this.bullet_gift_id;
    }

    public Integer getBulletGemCnt() {
        return this.bullet_gem_cnt == null ? DEFAULT_BULLET_GEM_CNT : this.bullet_gem_cnt;
    }

    public Integer getConsumVirtualGemCnt() {
        return this.consum_virtual_gem_cnt == null ? DEFAULT_CONSUM_VIRTUAL_GEM_CNT : this.consum_virtual_gem_cnt;
    }

    public Integer getUsableVirtualGemCnt() {
        return this.usable_virtual_gem_cnt == null ? DEFAULT_USABLE_VIRTUAL_GEM_CNT : this.usable_virtual_gem_cnt;
    }

    /**
     * The copy carries the current values and the unknown fields, so build() on an unchanged
     * builder gives an equal message. redact relies on this copy before it clears the unknown
     * part.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.bullet_gift_id = this.bullet_gift_id;
        builder.bullet_gem_cnt = this.bullet_gem_cnt;
        builder.consum_virtual_gem_cnt = this.consum_virtual_gem_cnt;
        builder.usable_virtual_gem_cnt = this.usable_virtual_gem_cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in the comparison, so two messages with the same four values but
     * different unrecognised tags are not equal.
     */
    public boolean equals(Object obj) {
        boolean isEqual = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof UserEcoAttr)) {
            return false;
        }
        UserEcoAttr userEcoAttr = (UserEcoAttr) obj;
        if (unknownFields().equals(userEcoAttr.unknownFields()) && Internal.equals(this.bullet_gift_id, userEcoAttr.bullet_gift_id) && Internal.equals(this.bullet_gem_cnt, userEcoAttr.bullet_gem_cnt) && Internal.equals(this.consum_virtual_gem_cnt, userEcoAttr.consum_virtual_gem_cnt) && Internal.equals(this.usable_virtual_gem_cnt, userEcoAttr.usable_virtual_gem_cnt)) {
            return isEqual;
        }
        isEqual = false;
        return isEqual;
    }

    /**
     * The result is cached in the inherited hashCode field, where 0 means not yet computed. A
     * message whose hash really is 0 is therefore recomputed on every call. With unknown-field
     * hash U and field hashes a, b, c, d (0 when null), the result is (((U*37 + a)*37 + b)*37 +
     * c)*37 + d, and overflow wraps silently.
     */
    public int hashCode() {
        int i = 0;
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            int hashCode2;
            hashCode = unknownFields().hashCode() * 37;
            if (this.bullet_gift_id != null) {
                hashCode2 = this.bullet_gift_id.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode2 + hashCode) * 37;
            if (this.bullet_gem_cnt != null) {
                hashCode = this.bullet_gem_cnt.hashCode();
            } else {
                hashCode = 0;
            }
            hashCode = (hashCode + hashCode2) * 37;
            if (this.consum_virtual_gem_cnt != null) {
                hashCode2 = this.consum_virtual_gem_cnt.hashCode();
            } else {
                hashCode2 = 0;
            }
            hashCode2 = (hashCode2 + hashCode) * 37;
            if (this.usable_virtual_gem_cnt != null) {
                i = this.usable_virtual_gem_cnt.hashCode();
            }
            hashCode = hashCode2 + i;
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    /**
     * Each present field is prefixed with ", ", and the final replace turns the first two
     * characters into "UserEcoAttr{". For example, with only bullet_gem_cnt=5 set, the output is
     * "UserEcoAttr{bullet_gem_cnt=5}". With no field set, replace works on an empty builder and
     * the result is "UserEcoAttr{}". Unknown fields are never shown.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.bullet_gift_id != null) {
            stringBuilder.append(", bullet_gift_id=");
            stringBuilder.append(this.bullet_gift_id);
        }
        if (this.bullet_gem_cnt != null) {
            stringBuilder.append(", bullet_gem_cnt=");
            stringBuilder.append(this.bullet_gem_cnt);
        }
        if (this.consum_virtual_gem_cnt != null) {
            stringBuilder.append(", consum_virtual_gem_cnt=");
            stringBuilder.append(this.consum_virtual_gem_cnt);
        }
        if (this.usable_virtual_gem_cnt != null) {
            stringBuilder.append(", usable_virtual_gem_cnt=");
            stringBuilder.append(this.usable_virtual_gem_cnt);
        }
        return stringBuilder.replace(0, 2, "UserEcoAttr{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    /**
     * Decoding goes through ADAPTER and throws IOException when the bytes are not a well-formed
     * message.
     */
    public static final UserEcoAttr parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    private static final class ProtoAdapter_UserEcoAttr extends ProtoAdapter<UserEcoAttr> {
        public ProtoAdapter_UserEcoAttr() {
            // LENGTH_DELIMITED is the encoding this type uses when it is nested as a field inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, UserEcoAttr.class);
        }

        /**
         * This total must match exactly what encode writes. Null fields add 0, and unknown fields
         * add their raw byte length.
         */
        public int encodedSize(UserEcoAttr value) {
            return ((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.bullet_gift_id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.bullet_gem_cnt)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.consum_virtual_gem_cnt)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.usable_virtual_gem_cnt)) + value.unknownFields().size());
        }

        /**
         * Known tags are always written in the order 1 to 4, with the raw unknown bytes after
         * them. Re-encoding can therefore reorder fields compared with the input, but it loses
         * none.
         */
        public void encode(ProtoWriter writer, UserEcoAttr value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.bullet_gift_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.bullet_gem_cnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.consum_virtual_gem_cnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.usable_virtual_gem_cnt);
            writer.writeBytes(value.unknownFields());
        }

        public UserEcoAttr decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be handed back to endMessage, which closes this
            // message's bounds within the reader.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                // nextTag returns -1 once the bytes for this message are used up.
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        // When a tag occurs more than once, each later value overwrites the
                        // earlier one in the builder, so the last one wins.
                        builder.setBulletGiftId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setBulletGemCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setConsumVirtualGemCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setUsableVirtualGemCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    default:
                        // Any other tag is read with its own wire encoding and stored as an
                        // unknown field, so a later encode still writes it out.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * None of the four fields is treated as redacted, so they are all kept and only the
         * unknown fields are removed.
         */
        public UserEcoAttr redact(UserEcoAttr value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * The builder is mutable, and fields that are never set stay null and are built as absent.
     */
    public static final class Builder extends Message.Builder<UserEcoAttr, Builder> {
        public Integer bullet_gem_cnt;
        public Integer bullet_gift_id;
        public Integer consum_virtual_gem_cnt;
        public Integer usable_virtual_gem_cnt;

        public Builder setBulletGiftId(Integer bullet_gift_id) {
            this.bullet_gift_id = bullet_gift_id;
            return this;
        }

        public Builder setBulletGemCnt(Integer bullet_gem_cnt) {
            this.bullet_gem_cnt = bullet_gem_cnt;
            return this;
        }

        public Builder setConsumVirtualGemCnt(Integer consum_virtual_gem_cnt) {
            this.consum_virtual_gem_cnt = consum_virtual_gem_cnt;
            return this;
        }

        public Builder setUsableVirtualGemCnt(Integer usable_virtual_gem_cnt) {
            this.usable_virtual_gem_cnt = usable_virtual_gem_cnt;
            return this;
        }

        public UserEcoAttr build() {
            // build() does no validation, since every field is optional. Any mix of nulls is
            // accepted, including all four.
            return new UserEcoAttr(this.bullet_gift_id, this.bullet_gem_cnt, this.consum_virtual_gem_cnt, this.usable_virtual_gem_cnt, super.buildUnknownFields());
        }
    }
}
