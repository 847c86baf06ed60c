/*
 * Carries a member's 64-bit id at tag 1, labelled required, and an optional nickname string at tag
 * 2 as an immutable Wire protobuf message. parseFrom feeds bytes to the nested adapter, which
 * loops over the tags into a Builder and builds the result. Encoding writes the known fields in
 * tag order, followed by any unknown-field bytes kept from decoding. equals and hashCode cover
 * both fields plus the unknown bytes, and the getters return defaults for absent fields.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class MemberInfo extends Message<MemberInfo, MemberInfo.Builder> {
    public static final ProtoAdapter<MemberInfo> ADAPTER;
    public static final Long DEFAULT_MEMBERID = 0L;
    public static final String DEFAULT_MEMBERNICK = "";
    private static final long serialVersionUID = 0;
    /**
     * The constructors and Builder.build do not check the required label. A null memberId is
     * carried through as it is and left out on encode.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT64", label = WireField.Label.REQUIRED)
    public final Long memberId;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String memberNick;

    private static final class ProtoAdapter_MemberInfo extends ProtoAdapter<MemberInfo> {
        public ProtoAdapter_MemberInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, MemberInfo.class);
        }

        @Override
        public int encodedSize(MemberInfo value) {
            // For example, memberId 1 and nick "ab" take (1 tag + 1 varint) + (1 tag + 1 length +
            // 2 bytes) = 6 bytes. A negative id takes a 10-byte varint, because INT64 is not
            // zigzag-encoded.
            return ProtoAdapter.INT64.encodedSizeWithTag(1, value.memberId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.memberNick) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MemberInfo value) throws IOException {
            // Fields are written in tag order, followed by the retained unknown bytes.
            ProtoAdapter.INT64.encodeWithTag(writer, 1, value.memberId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.memberNick);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MemberInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // The loop ends only when nextTag reports -1 at the end of this message.
                int tag = reader.nextTag();
                if (tag != -1) {
                    switch (tag) {
                        case 1:
                            builder.setMemberId(ProtoAdapter.INT64.decode(reader));
                            break;
                        case 2:
                            // If the same tag appears again, the later value overwrites the
                            // earlier one in the builder.
                            builder.setMemberNick(ProtoAdapter.STRING.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            // Unrecognised tags are decoded with the raw adapter for their wire
                            // type and kept, so they are re-emitted on encode.
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    reader.endMessage(token);
                    return builder.build();
                }
            }
        }

        @Override
        public MemberInfo redact(MemberInfo value) {
            // Copies both fields and drops only the unknown fields; memberNick is not cleared.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MemberInfo, Builder> {
        public Long memberId;
        public String memberNick;

        public Builder setMemberId(Long memberId) {
            this.memberId = memberId;
            return this;
        }

        public Builder setMemberNick(String memberNick) {
            this.memberNick = memberNick;
            return this;
        }

        @Override
        public MemberInfo build() {
            // Passes the fields through unchanged, nulls included.
            return new MemberInfo(this.memberId, this.memberNick, super.buildUnknownFields());
        }
    }

    static {
        ADAPTER = new ProtoAdapter_MemberInfo();
    }

    public MemberInfo(Long memberId, String memberNick) {
        this(memberId, memberNick, ByteString.EMPTY);
    }

    public MemberInfo(Long memberId, String memberNick, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.memberId = memberId;
        this.memberNick = memberNick;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.memberId = this.memberId;
        builder.memberNick = this.memberNick;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof MemberInfo)) {
            return false;
        }
        MemberInfo o = (MemberInfo) other;
        // memberId is compared null-safely, like memberNick.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.memberId, o.memberId) || !Internal.equals(this.memberNick, o.memberNick)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base-class field. A computed value of 0 is recomputed on every
        // call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // The hash is ((unknown*37) + idHash)*37 + nickHash, using 0 for each null field. Because
        // of the multipliers, the order of the fields changes the result.
        result = (unknownFields().hashCode() * 37) + (this.memberId != null ? this.memberId.hashCode() : 0);
        int hashCode = this.memberNick != null ? this.memberNick.hashCode() : 0;
        result = hashCode + (result * 37);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // memberId is always appended, so a null id prints "memberId=null". memberNick appears
        // only when it is set.
        builder.append(", memberId=").append(this.memberId);
        if (this.memberNick != null) {
            builder.append(", memberNick=").append(this.memberNick);
        }
        // Drops the leading comma and space, so ", memberId=5" becomes "MemberInfo{memberId=5}".
        return builder.replace(0, 2, "MemberInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final MemberInfo parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Long getMemberId() {
        // Returns 0 when memberId is absent; hasMemberId tells an unset id from an explicit 0.
        return this.memberId == null ? DEFAULT_MEMBERID : this.memberId;
    }

    public String getMemberNick() {
        // Returns DEFAULT_MEMBERNICK when the nickname is absent; hasMemberNick tells the two
        // cases apart.
        return this.memberNick == null ? DEFAULT_MEMBERNICK : this.memberNick;
    }

    public boolean hasMemberId() {
        return this.memberId != null;
    }

    public boolean hasMemberNick() {
        return this.memberNick != null;
    }
}
