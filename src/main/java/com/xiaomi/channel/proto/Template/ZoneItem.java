/*
 * Immutable protocol-buffer message that pairs an HPZone with two unsigned counts and a focus
 * flag, serialized by the Wire runtime. Instances come from the constructors or Builder, and the
 * nested adapter writes tags 1 to 4, then reads them back into a Builder, keeping unrecognized
 * tags as raw bytes so they survive a decode/encode round trip. Getters substitute defaults for
 * unset fields, while the has-methods report whether a value was actually present.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

/**
 *
 *  @see com.xiaomi.channel.proto.Template.HPZone
 */
public final class ZoneItem extends Message<ZoneItem, ZoneItem.Builder> {
    /**
     * Single adapter for all encoding and decoding of this type; both constructors hand it to the
     * superclass, and toByteArray and parseFrom call it directly.
     */
    public static final ProtoAdapter<ZoneItem> ADAPTER = new ProtoAdapter_ZoneItem();

    private static final long serialVersionUID = 0L;

    /**
     * Fallbacks returned by the getters when a field is null; encode writes the raw fields, so
     * these defaults never reach the wire.
     */
    public static final Integer DEFAULT_MEMBER_CNT = 0;

    public static final Integer DEFAULT_POST_CNT = 0;

    public static final Boolean DEFAULT_IS_FOCUS = false;

    /**
     * zone
     */
    @WireField(
            tag = 1,
            adapter = "com.xiaomi.channel.proto.Template.HPZone#ADAPTER"
    )
    public final HPZone zone;

    /**
     * 成员数目
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer member_cnt;

    /**
     * 帖子数目
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer post_cnt;

    /**
     * 是否已关注
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_focus;

    /**
     * Delegates with ByteString.EMPTY, meaning the message carries no unknown fields.
     */
    public ZoneItem(HPZone zone, Integer member_cnt, Integer post_cnt, Boolean is_focus) {
        this(zone, member_cnt, post_cnt, is_focus, ByteString.EMPTY);
    }

    /**
     * unknownFields holds the raw bytes of tags this class does not recognize, so they can be
     * re-emitted on encode.
     */
    public ZoneItem(HPZone zone, Integer member_cnt, Integer post_cnt, Boolean is_focus, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.zone = zone;
        this.member_cnt = member_cnt;
        this.post_cnt = post_cnt;
        this.is_focus = is_focus;
    }

    @Override
    public Builder newBuilder() {
        // Copies each field and the unknown bytes into a fresh builder, so editing it and calling
        // build yields a new message while this one stays unchanged; the HPZone reference is
        // shared.
        Builder builder = new Builder();
        builder.zone = zone;
        builder.member_cnt = member_cnt;
        builder.post_cnt = post_cnt;
        builder.is_focus = is_focus;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof ZoneItem)) return false;
        ZoneItem o = (ZoneItem) other;
        // Unknown fields take part in equality, so messages with identical known fields but
        // different unrecognized bytes compare unequal; a null field matches only null.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(zone, o.zone)
                && com.squareup.wire.internal.Internal.equals(member_cnt, o.member_cnt)
                && com.squareup.wire.internal.Internal.equals(post_cnt, o.post_cnt)
                && com.squareup.wire.internal.Internal.equals(is_focus, o.is_focus);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed.
        // Each field folds in as result*37+h. For example, an unknown-field hash u with only
        // member_cnt=3 set gives (u*1369+3)*1369, wrapping on int overflow.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (zone != null ? zone.hashCode() : 0);
            result = result * 37 + (member_cnt != null ? member_cnt.hashCode() : 0);
            result = result * 37 + (post_cnt != null ? post_cnt.hashCode() : 0);
            result = result * 37 + (is_focus != null ? is_focus.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Each set field appends ", name=value", and the replace below swaps the leading ", " for
        // the class prefix; with nothing set it just inserts the prefix, giving "ZoneItem{}".
        StringBuilder builder = new StringBuilder();
        if (zone != null) builder.append(", zone=").append(zone);
        if (member_cnt != null) builder.append(", member_cnt=").append(member_cnt);
        if (post_cnt != null) builder.append(", post_cnt=").append(post_cnt);
        if (is_focus != null) builder.append(", is_focus=").append(is_focus);
        return builder.replace(0, 2, "ZoneItem{").append('}').toString();
    }


    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }


    public static final ZoneItem parseFrom(byte[] data) throws IOException {
        // Malformed or truncated bytes surface as an IOException, and tags absent from data stay
        // null on the result.
        return ADAPTER.decode(data);
    }

    /**
     * zone
     */

    public HPZone getZone() {
        // An unset zone yields a newly built empty HPZone on each call, so the result is non-null
        // but a different instance every time.
        if (zone == null) {
            return new HPZone.Builder().build();
        }
        return this.zone;
    }

    /**
     * 成员数目
     */

    public Integer getMemberCnt() {
        if (member_cnt == null) {
            // Falls back to 0 when unset; hasMemberCnt tells an absent count from an explicit 0.
            // UINT32 values above 2^31-1 appear here as negative Integers.
            return this.DEFAULT_MEMBER_CNT;
        }
        return this.member_cnt;
    }

    /**
     * 帖子数目
     */

    public Integer getPostCnt() {
        if (post_cnt == null) {
            return this.DEFAULT_POST_CNT;
        }
        return this.post_cnt;
    }

    /**
     * 是否已关注
     */

    public Boolean getIsFocus() {
        if (is_focus == null) {
            return this.DEFAULT_IS_FOCUS;
        }
        return this.is_focus;
    }


    /**
     * true if the field is set
     */
    public boolean hasZone() {
        // Checks the raw field rather than getZone, which never returns null.
        return this.zone != null;
    }

    /**
     * true if the field is set
     */
    public boolean hasMemberCnt() {
        return this.member_cnt != null;
    }

    /**
     * true if the field is set
     */
    public boolean hasPostCnt() {
        return this.post_cnt != null;
    }

    /**
     * true if the field is set
     */
    public boolean hasIsFocus() {
        return this.is_focus != null;
    }

    /**
     * Mutable staging object whose public fields can be set directly or through the chaining
     * setters; nothing is validated, so any field may still be null at build.
     */
    public static final class Builder extends Message.Builder<ZoneItem, Builder> {
        public HPZone zone;

        public Integer member_cnt;

        public Integer post_cnt;

        public Boolean is_focus;

        public Builder() {
        }

        /**
         * zone
         */
        public Builder setZone(HPZone zone) {
            this.zone = zone;
            return this;
        }

        /**
         * 成员数目
         */
        public Builder setMemberCnt(Integer member_cnt) {
            this.member_cnt = member_cnt;
            return this;
        }

        /**
         * 帖子数目
         */
        public Builder setPostCnt(Integer post_cnt) {
            this.post_cnt = post_cnt;
            return this;
        }

        /**
         * 是否已关注
         */
        public Builder setIsFocus(Boolean is_focus) {
            this.is_focus = is_focus;
            return this;
        }

        @Override
        public ZoneItem build() {
            return new ZoneItem(zone, member_cnt, post_cnt, is_focus, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_ZoneItem extends ProtoAdapter<ZoneItem> {
        public ProtoAdapter_ZoneItem() {
            // LENGTH_DELIMITED because a ZoneItem nested inside another message is written as a
            // length-prefixed block.
            super(FieldEncoding.LENGTH_DELIMITED, ZoneItem.class);
        }

        @Override
        public int encodedSize(ZoneItem value) {
            // Must equal the byte count encode produces: a null field contributes 0, and the
            // unknown bytes count as-is.
            return HPZone.ADAPTER.encodedSizeWithTag(1, value.zone)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.member_cnt)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.post_cnt)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.is_focus)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ZoneItem value) throws IOException {
            // Fields go out in tag order, nulls skipped, and unknown fields are appended verbatim
            // last so they survive a round trip.
            HPZone.ADAPTER.encodeWithTag(writer, 1, value.zone);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.member_cnt);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.post_cnt);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.is_focus);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public ZoneItem decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage, checked by endMessage, bounds this message's bytes;
            // nextTag returns -1 once they are used up.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        // A repeated tag overwrites the earlier value through the setter, so the
                        // last occurrence wins.
                        builder.setZone(HPZone.ADAPTER.decode(reader));
                        break;
                    case 2:
                        builder.setMemberCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setPostCnt(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setIsFocus(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default: {
                        // Unrecognized tags are read with the raw adapter for their wire type and
                        // kept on the builder rather than dropped.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ZoneItem redact(ZoneItem value) {
            // Recurses into the nested zone and drops unknown fields; the counts and flag pass
            // through unchanged.
            Builder builder = value.newBuilder();
            if (builder.zone != null) builder.zone = HPZone.ADAPTER.redact(builder.zone);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
