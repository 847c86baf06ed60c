/*
 * Immutable Wire protobuf message with four optional uint32 fields: bullet_gift_id (tag 1),
 * bullet_gem_cnt (tag 2), consum_virtual_gem_cnt (tag 3) and usable_virtual_gem_cnt (tag 4). The
 * Builder or the constructors make instances. The nested adapter encodes the set fields in tag
 * order, followed by preserved unknown-field bytes, and decodes by dispatching on each tag.
 * toByteArray and parseFrom wrap the adapter for byte arrays, each getter returns 0 for an unset
 * field, and the has methods tell unset apart from an explicit 0.
 */
package com.evteria.live.proto.User;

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
    public static final ProtoAdapter<UserEcoAttr> ADAPTER = new UserEcoAttrAdapter();
    public static final Integer DEFAULT_BULLET_GEM_CNT = Integer.valueOf(0);
    public static final Integer DEFAULT_BULLET_GIFT_ID = Integer.valueOf(0);
    public static final Integer DEFAULT_CONSUM_VIRTUAL_GEM_CNT = Integer.valueOf(0);
    public static final Integer DEFAULT_USABLE_VIRTUAL_GEM_CNT = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * Fields are declared out of tag order; the tag numbers, not the declaration order, decide the
     * wire layout.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer bullet_gem_cnt;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer bullet_gift_id;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer consum_virtual_gem_cnt;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer usable_virtual_gem_cnt;

    /**
     * Mutable staging area whose setters store values as given, null meaning absent, and return
     * the builder for chaining.
     */
    public static final class Builder extends Message.Builder<UserEcoAttr, Builder> {
        public Integer bullet_gem_cnt;
        public Integer bullet_gift_id;
        public Integer consum_virtual_gem_cnt;
        public Integer usable_virtual_gem_cnt;

        public Builder setBulletGiftId(Integer bulletGiftId) {
            this.bullet_gift_id = bulletGiftId;
            return this;
        }

        public Builder setBulletGemCnt(Integer bulletGemCnt) {
            this.bullet_gem_cnt = bulletGemCnt;
            return this;
        }

        public Builder setConsumVirtualGemCnt(Integer consumVirtualGemCnt) {
            this.consum_virtual_gem_cnt = consumVirtualGemCnt;
            return this;
        }

        public Builder setUsableVirtualGemCnt(Integer usableVirtualGemCnt) {
            this.usable_virtual_gem_cnt = usableVirtualGemCnt;
            return this;
        }

        @Override
        public UserEcoAttr build() {
            // Arguments go in tag order, gift id first, matching the constructor's parameter order
            // rather than the field declaration order.
            return new UserEcoAttr(this.bullet_gift_id, this.bullet_gem_cnt, this.consum_virtual_gem_cnt, this.usable_virtual_gem_cnt, super.buildUnknownFields());
        }
    }

    /**
     * LENGTH_DELIMITED is how the message is framed when nested inside another message.
     */
    private static final class UserEcoAttrAdapter extends ProtoAdapter<UserEcoAttr> {
        public UserEcoAttrAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, UserEcoAttr.class);
        }

        @Override
        public int encodedSize(UserEcoAttr value) {
            // Must match encode byte for byte. A null field contributes 0, and a field set to 1
            // costs one key byte plus one value byte. So all four set to 1 give 8 bytes, and all
            // four null give only the unknown-field length.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.bullet_gift_id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.bullet_gem_cnt)) + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.consum_virtual_gem_cnt)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.usable_virtual_gem_cnt) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, UserEcoAttr value) throws IOException {
            // Written in ascending tag order, then the unknown-field bytes unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.bullet_gift_id);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.bullet_gem_cnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.consum_virtual_gem_cnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.usable_virtual_gem_cnt);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public UserEcoAttr decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token ties this read to the endMessage call made when nextTag reports the end.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 means the message bytes are used up, and the accumulated builder becomes the
                // result.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // Each setter overwrites any earlier value for the same tag, so the last
                        // occurrence wins. Wire values above 2147483647 decode as negative
                        // Integers.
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
                        // An unknown tag is read with the raw adapter for its wire type and kept,
                        // so re-encoding reproduces it.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public UserEcoAttr redact(UserEcoAttr value) {
            // Removes only unknown fields; no counter is marked redacted, so all four survive.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Parameter order is the tag order (1 to 4). Swapping the first two arguments would compile
     * silently because all four are Integer.
     */
    public UserEcoAttr(Integer bulletGiftId, Integer bulletGemCnt, Integer consumVirtualGemCnt, Integer usableVirtualGemCnt) {
        this(bulletGiftId, bulletGemCnt, consumVirtualGemCnt, usableVirtualGemCnt, ByteString.EMPTY);
    }

    public UserEcoAttr(Integer bulletGiftId, Integer bulletGemCnt, Integer consumVirtualGemCnt, Integer usableVirtualGemCnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.bullet_gift_id = bulletGiftId;
        this.bullet_gem_cnt = bulletGemCnt;
        this.consum_virtual_gem_cnt = consumVirtualGemCnt;
        this.usable_virtual_gem_cnt = usableVirtualGemCnt;
    }

    @Override
    public Builder newBuilder() {
        // Copies all four fields and the unknown fields, so an unchanged rebuild is equal to this
        // message.
        Builder builder = new Builder();
        builder.bullet_gift_id = this.bullet_gift_id;
        builder.bullet_gem_cnt = this.bullet_gem_cnt;
        builder.consum_virtual_gem_cnt = this.consum_virtual_gem_cnt;
        builder.usable_virtual_gem_cnt = this.usable_virtual_gem_cnt;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof UserEcoAttr)) {
            return false;
        }
        UserEcoAttr o = (UserEcoAttr) other;
        // Compares the raw fields, so a null field is not equal to an explicit 0 even though both
        // getters return 0.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.bullet_gift_id, o.bullet_gift_id) && Internal.equals(this.bullet_gem_cnt, o.bullet_gem_cnt) && Internal.equals(this.consum_virtual_gem_cnt, o.consum_virtual_gem_cnt) && Internal.equals(this.usable_virtual_gem_cnt, o.usable_virtual_gem_cnt)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The cached value is reused because the fields are final.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int hashCode;
        int i = 0;
        // The fold is ((((U*37+a)*37+b)*37+c)*37+d) over the unknown-field hash U and the four
        // fields in tag order, with null counting as 0. hashCode2 is reused as scratch space for
        // each field.
        int hashCode2 = unknownFields().hashCode() * 37;
        if (this.bullet_gift_id != null) {
            hashCode = this.bullet_gift_id.hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.bullet_gem_cnt != null) {
            hashCode2 = this.bullet_gem_cnt.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode = (hashCode + hashCode2) * 37;
        if (this.consum_virtual_gem_cnt != null) {
            hashCode2 = this.consum_virtual_gem_cnt.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode = (hashCode + hashCode2) * 37;
        if (this.usable_virtual_gem_cnt != null) {
            i = this.usable_virtual_gem_cnt.hashCode();
        }
        result = hashCode + i;
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Unset fields are left out entirely, so the text shows only what was present.
        if (this.bullet_gift_id != null) {
            builder.append(", bullet_gift_id=").append(this.bullet_gift_id);
        }
        if (this.bullet_gem_cnt != null) {
            builder.append(", bullet_gem_cnt=").append(this.bullet_gem_cnt);
        }
        if (this.consum_virtual_gem_cnt != null) {
            builder.append(", consum_virtual_gem_cnt=").append(this.consum_virtual_gem_cnt);
        }
        if (this.usable_virtual_gem_cnt != null) {
            builder.append(", usable_virtual_gem_cnt=").append(this.usable_virtual_gem_cnt);
        }
        // If every field is null the builder is empty; replace then clamps its end to the length,
        // and the result is "UserEcoAttr{}".
        return builder.replace(0, 2, "UserEcoAttr{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared adapter, unknown fields included.
        return ADAPTER.encode(this);
    }

    public static final UserEcoAttr parseFrom(byte[] data) throws IOException {
        // Throws IOException on malformed or truncated input.
        return ADAPTER.decode(data);
    }

    public Integer getBulletGiftId() {
        // Each getter maps an absent field to its DEFAULT constant, which is 0 for all four.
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

    public boolean hasBulletGiftId() {
        // Each has method is the only way to see whether the field was present, since the getters
        // hide null.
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
}
