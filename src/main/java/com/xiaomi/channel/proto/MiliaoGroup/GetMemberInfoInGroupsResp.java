/*
 * Reply message carrying one nested MemberInfoInGroup, an account nickname, an account icon
 * number, a result code and a message, with its protobuf codec. Every field is optional: build()
 * accepts any combination, and the get methods replace a missing value with a default or an empty
 * nested message. Decoding fills a Builder tag by tag and keeps unknown tags, which encode writes
 * out again after tags 1 to 5. Redaction passes the nested message through its own adapter's
 * redact and removes the unknown fields.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetMemberInfoInGroupsResp extends Message<GetMemberInfoInGroupsResp, GetMemberInfoInGroupsResp.Builder> {

    private static final long serialVersionUID = 0L;

    public static final ProtoAdapter<GetMemberInfoInGroupsResp> ADAPTER = new ProtoAdapter_GetMemberInfoInGroupsResp();

    public static final String DEFAULT_ACCOUNTNICK = "";
    public static final Long DEFAULT_ACCOUNTICON = 0L;
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";

    /**
     * A single nested message, not a list. If tag 1 appears more than once, decode keeps only the
     * last one it reads.
     */
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiliaoGroup.MemberInfoInGroup#ADAPTER")
    public final MemberInfoInGroup infos;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String accountNick;

    /**
     * Declared as signed int64, unlike the unsigned ids and codes in the request. A negative value
     * is still valid, and encodes as a ten-byte varint.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#INT64")
    public final Long accountIcon;

    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    public GetMemberInfoInGroupsResp(MemberInfoInGroup infos, String accountNick, Long accountIcon, Integer retCode, String retMsg) {
        this(infos, accountNick, accountIcon, retCode, retMsg, ByteString.EMPTY);
    }

    /**
     * The last argument is the set of unknown-field bytes kept from decoding. ByteString.EMPTY is
     * passed by the shorter constructor when there are none.
     */
    public GetMemberInfoInGroupsResp(MemberInfoInGroup infos, String accountNick, Long accountIcon, Integer retCode, String retMsg, ByteString byteString) {
        super(ADAPTER, byteString);
        this.infos = infos;
        this.accountNick = accountNick;
        this.accountIcon = accountIcon;
        this.retCode = retCode;
        this.retMsg = retMsg;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.infos = this.infos;
        builder.accountNick = this.accountNick;
        builder.accountIcon = this.accountIcon;
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Equal only when the unknown bytes and all five fields match. Internal.equals treats two
     * nulls as equal, and the nested infos are compared through their own equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetMemberInfoInGroupsResp)) {
            return false;
        }
        GetMemberInfoInGroupsResp getMemberInfoInGroupsResp = (GetMemberInfoInGroupsResp) obj;
        return !unknownFields().equals(getMemberInfoInGroupsResp.unknownFields()) || !Internal.equals(this.infos, getMemberInfoInGroupsResp.infos) || !Internal.equals(this.accountNick, getMemberInfoInGroupsResp.accountNick) || !Internal.equals(this.accountIcon, getMemberInfoInGroupsResp.accountIcon) || !Internal.equals(this.retCode, getMemberInfoInGroupsResp.retCode) || !Internal.equals(this.retMsg, getMemberInfoInGroupsResp.retMsg) ? false : true;
    }

    /**
     * Builds the hash in field order, unknown fields then tags 1 to 5: at each step the running
     * total is multiplied by 37 and the field's hash is added, using 0 for null. For example, with
     * unknown hash 1, only retCode 2 set and the rest null, the steps give 37, 1369, 50653,
     * (50653+2)*37=1874235, and then 1874235+0. The value is cached in the inherited field, which
     * is recomputed while it is 0.
     */
    @Override
    public int hashCode() {
        int cachedHash = this.hashCode;
        if (cachedHash != 0) {
            return cachedHash;
        }
        int retMsgHash = 0;
        int withUnknownFields = unknownFields().hashCode() * 37;
        MemberInfoInGroup memberInfoInGroup = this.infos;
        int withInfos = (withUnknownFields + (memberInfoInGroup != null ? memberInfoInGroup.hashCode() : 0)) * 37;
        String nick = this.accountNick;
        int withAccountNick = (withInfos + (nick != null ? nick.hashCode() : 0)) * 37;
        Long icon = this.accountIcon;
        int withAccountIcon = (withAccountNick + (icon != null ? icon.hashCode() : 0)) * 37;
        Integer code = this.retCode;
        int withRetCode = (withAccountIcon + (code != null ? code.hashCode() : 0)) * 37;
        String msg = this.retMsg;
        if (msg != null) {
            retMsgHash = msg.hashCode();
        }
        int result = withRetCode + retMsgHash;
        this.hashCode = result;
        return result;
    }

    /**
     * Lists only the fields that are non-null, starting with ", " each time, then replaces the
     * first two characters with the class-name prefix. A message with no fields prints
     * "GetMemberInfoInGroupsResp{}".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.infos != null) {
            builder.append(", infos=");
            builder.append(this.infos);
        }
        if (this.accountNick != null) {
            builder.append(", accountNick=");
            builder.append(this.accountNick);
        }
        if (this.accountIcon != null) {
            builder.append(", accountIcon=");
            builder.append(this.accountIcon);
        }
        if (this.retCode != null) {
            builder.append(", retCode=");
            builder.append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=");
            builder.append(this.retMsg);
        }
        StringBuilder result = builder.replace(0, 2, "GetMemberInfoInGroupsResp{");
        result.append('}');
        return result.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final GetMemberInfoInGroupsResp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * When infos is absent, this builds a new MemberInfoInGroup from an empty builder, so every
     * call in that case returns a different instance. Use hasInfos to tell an absent value from a
     * present one.
     */
    public MemberInfoInGroup getInfos() {
        if (this.infos == null) {
            return new MemberInfoInGroup.Builder().build();
        }
        return this.infos;
    }

    /**
     * This getter and the three below return the DEFAULT_ constants when the field is null, so
     * they never return null.
     */
    public String getAccountNick() {
        if (this.accountNick == null) {
            return this.DEFAULT_ACCOUNTNICK;
        }
        return this.accountNick;
    }

    public Long getAccountIcon() {
        if (this.accountIcon == null) {
            return this.DEFAULT_ACCOUNTICON;
        }
        return this.accountIcon;
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return this.DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getRetMsg() {
        if (this.retMsg == null) {
            return this.DEFAULT_RETMSG;
        }
        return this.retMsg;
    }

    /**
     * These checks report whether a field was set, which the getters hide by returning defaults.
     */
    public boolean hasInfos() {
        return this.infos != null;
    }

    public boolean hasAccountNick() {
        return this.accountNick != null;
    }

    public boolean hasAccountIcon() {
        return this.accountIcon != null;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    /**
     * Mutable holder for all five fields. decode fills it, and callers can fill it too, before
     * build().
     */
    public static final class Builder extends Message.Builder<GetMemberInfoInGroupsResp, Builder> {
        public String accountNick;
        public Long accountIcon;
        public MemberInfoInGroup infos;
        public Integer retCode;
        public String retMsg;

        public Builder setInfos(MemberInfoInGroup infos) {
            this.infos = infos;
            return this;
        }

        public Builder setAccountNick(String accountNick) {
            this.accountNick = accountNick;
            return this;
        }

        public Builder setAccountIcon(Long accountIcon) {
            this.accountIcon = accountIcon;
            return this;
        }

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        /**
         * Nothing is required, so this always creates a message, passing along the unknown fields
         * collected in the builder.
         */
        @Override
        public GetMemberInfoInGroupsResp build() {
            return new GetMemberInfoInGroupsResp(this.infos, this.accountNick, this.accountIcon, this.retCode, this.retMsg, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetMemberInfoInGroupsResp extends ProtoAdapter<GetMemberInfoInGroupsResp> {
        public ProtoAdapter_GetMemberInfoInGroupsResp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetMemberInfoInGroupsResp.class);
        }

        /**
         * Must equal the number of bytes encode writes. It adds the tagged size of each field,
         * with null fields adding nothing, plus the length of the unknown bytes.
         */
        public int encodedSize(GetMemberInfoInGroupsResp getMemberInfoInGroupsResp) {
            return MemberInfoInGroup.ADAPTER.encodedSizeWithTag(1, getMemberInfoInGroupsResp.infos) + ProtoAdapter.STRING.encodedSizeWithTag(2, getMemberInfoInGroupsResp.accountNick) + ProtoAdapter.INT64.encodedSizeWithTag(3, getMemberInfoInGroupsResp.accountIcon) + ProtoAdapter.UINT32.encodedSizeWithTag(4, getMemberInfoInGroupsResp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(5, getMemberInfoInGroupsResp.retMsg) + getMemberInfoInGroupsResp.unknownFields().size();
        }

        /**
         * Writes tags 1 to 5 in order, with the nested message length-delimited through
         * MemberInfoInGroup.ADAPTER, and finally writes the saved unknown bytes.
         */
        public void encode(ProtoWriter writer, GetMemberInfoInGroupsResp getMemberInfoInGroupsResp) throws IOException {
            MemberInfoInGroup.ADAPTER.encodeWithTag(writer, 1, getMemberInfoInGroupsResp.infos);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, getMemberInfoInGroupsResp.accountNick);
            ProtoAdapter.INT64.encodeWithTag(writer, 3, getMemberInfoInGroupsResp.accountIcon);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, getMemberInfoInGroupsResp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, getMemberInfoInGroupsResp.retMsg);
            writer.writeBytes(getMemberInfoInGroupsResp.unknownFields());
        }

        /**
         * Reads tags until -1 and then closes the nested read with the token from beginMessage.
         * Each known tag overwrites the builder field, so a repeated tag keeps its last value.
         */
        public GetMemberInfoInGroupsResp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    builder.setInfos(MemberInfoInGroup.ADAPTER.decode(reader));
                } else if (tag == 2) {
                    builder.setAccountNick(ProtoAdapter.STRING.decode(reader));
                } else if (tag == 3) {
                    builder.setAccountIcon(ProtoAdapter.INT64.decode(reader));
                } else if (tag == 4) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag != 5) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                }
            }
        }

        /**
         * Works on a builder copy. The nested infos, when present, is replaced by its own
         * adapter's redacted form, the unknown fields are cleared, and the copy is rebuilt. The
         * other four fields are copied unchanged.
         */
        public GetMemberInfoInGroupsResp redact(GetMemberInfoInGroupsResp getMemberInfoInGroupsResp) {
            Builder newBuilder = getMemberInfoInGroupsResp.newBuilder();
            MemberInfoInGroup memberInfoInGroup = newBuilder.infos;
            if (memberInfoInGroup != null) {
                newBuilder.infos = MemberInfoInGroup.ADAPTER.redact(memberInfoInGroup);
            }
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
