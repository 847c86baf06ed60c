/*
 * Defines an immutable Wire protobuf message for one account record, together with its mutable
 * Builder and the ProtoAdapter that encodes, decodes and redacts it. Data flows in through Builder
 * setters, or through AccountInfoAdapter.decode, which fills a Builder tag by tag. It flows out
 * through toByteArray, which calls the adapter's encodedSize and encode. Four of the thirteen
 * fields are nested AccountBindInfo messages, and each of them is delegated to
 * AccountBindInfo.ADAPTER for size, encoding, decoding and redaction. Getters return per-field
 * defaults when a field is null, while the has methods report whether the field was actually set.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class AccountInfo extends Message<AccountInfo, AccountInfo.Builder> {
    /**
     * The single shared adapter. It is passed to the superclass in the full constructor, and
     * toByteArray, parseFrom and Wire serialization all go through it.
     */
    public static final ProtoAdapter<AccountInfo> ADAPTER = new AccountInfoAdapter();

    /**
     * serialVersionUID:用来表明类的不同版本间的兼容性
     */
    private static final long serialVersionUID = 0L;

    /**
     * These DEFAULT constants are only returned by the matching getters when a field is null. They
     * are never written to the wire, and they never replace a null stored in a field.
     */
    public static final Long DEFAULT_UID = 0L;

    public static final String DEFAULT_OPENID = "";

    public static final Integer DEFAULT_ACCOUNTTYPE = 0;

    public static final Long DEFAULT_CREATETS = 0L;
    public static final Boolean DEFAULT_ISNEW = false;

    public static final String DEFAULT_BINDPHONENUM = "";

    public static final String DEFAULT_NEWMILIAOID = "";

    public static final String DEFAULT_THIRDNICKNAME = "";

    public static final String DEFAULT_XIAOMIOPENID = "";

    /**
     * 用户id
     */
    @WireField(
            tag = 1,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long uid;

    /**
     * 第三方openId
     */
    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING",
            label = WireField.Label.REQUIRED
    )
    public final String openid;

    /**
     * 账号类型
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED
    )
    public final Integer accountType;

    /**
     * 账号创建时间戳
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64",
            label = WireField.Label.REQUIRED
    )
    public final Long createTs;

    /**
     * 是否是新用户
     */
    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean isNew;

    /**
     * 绑定的手机号
     */
    @WireField(
            tag = 6,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String bindPhonenum;

    /**
     * 新米聊id
     */
    @WireField(
            tag = 7,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String newmiliaoId;

    /**
     * 第三方账号昵称
     */
    @WireField(
            tag = 8,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String thirdNickname;

    /**
     * Fields 9 to 13 have no REQUIRED label, so a null here simply means the tag was absent from
     * the input or was never set on the Builder.
     */
    @WireField(
            tag = 9,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String xiaomiOpenid;

    /**
     * Tags 10 to 13 hold embedded messages of the same AccountBindInfo type. Their encoding,
     * decoding and redaction are all delegated to AccountBindInfo.ADAPTER.
     */
    @WireField(
            tag = 10,
            adapter = "com.evteria.live.proto.Account.AccountBindInfo#ADAPTER"
    )
    public final AccountBindInfo weixin_bind_info;

    @WireField(
            tag = 11,
            adapter = "com.evteria.live.proto.Account.AccountBindInfo#ADAPTER"
    )
    public final AccountBindInfo qq_bind_info;

    @WireField(
            tag = 12,
            adapter = "com.evteria.live.proto.Account.AccountBindInfo#ADAPTER"
    )
    public final AccountBindInfo weibo_bind_info;

    @WireField(
            tag = 13,
            adapter = "com.evteria.live.proto.Account.AccountBindInfo#ADAPTER"
    )
    public final AccountBindInfo xiaomi_bind_info;


    /**
     * Convenience form for messages built in code. It passes ByteString.EMPTY so that no unknown
     * fields are carried.
     */
    public AccountInfo(Long uid, String openid, Integer accountType, Long createTs, Boolean isNew, String bindPhonenum, String newmiliaoId, String thirdNickname, String xiaomiOpenid, AccountBindInfo weixin_bind_info, AccountBindInfo qq_bind_info, AccountBindInfo weibo_bind_info, AccountBindInfo xiaomi_bind_info) {
        this(uid, openid, accountType, createTs, isNew, bindPhonenum, newmiliaoId, thirdNickname, xiaomiOpenid, weixin_bind_info, qq_bind_info, weibo_bind_info, xiaomi_bind_info, ByteString.EMPTY);
    }

    /**
     * Values are stored exactly as given, including nulls. A null in a field marked REQUIRED is
     * accepted here and is only visible later through the has methods.
     */
    public AccountInfo(Long uid, String openid, Integer accountType, Long createTs, Boolean isNew, String bindPhonenum, String newmiliaoId, String thirdNickname, String xiaomiOpenid, AccountBindInfo weixin_bind_info, AccountBindInfo qq_bind_info, AccountBindInfo weibo_bind_info, AccountBindInfo xiaomi_bind_info, ByteString unknownFields) {
        // Registers the adapter and the preserved unknown bytes with the Message base class.
        // unknownFields() and the encode path read these back later.
        super(ADAPTER, unknownFields);

        this.uid = uid;
        this.openid = openid;
        this.accountType = accountType;
        this.createTs = createTs;
        this.isNew = isNew;
        this.bindPhonenum = bindPhonenum;
        this.newmiliaoId = newmiliaoId;
        this.thirdNickname = thirdNickname;
        this.xiaomiOpenid = xiaomiOpenid;
        this.weixin_bind_info = weixin_bind_info;
        this.qq_bind_info = qq_bind_info;
        this.weibo_bind_info = weibo_bind_info;
        this.xiaomi_bind_info = xiaomi_bind_info;
    }


    /**
     * Copies every field plus the preserved unknown bytes. Calling build() on the untouched copy
     * therefore yields a message equal to this one.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uid = uid;
        builder.openid = openid;
        builder.accountType = accountType;
        builder.createTs = createTs;
        builder.isNew = isNew;
        builder.bindPhonenum = bindPhonenum;
        builder.newmiliaoId = newmiliaoId;
        builder.thirdNickname = thirdNickname;
        builder.xiaomiOpenid = xiaomiOpenid;
        builder.weixin_bind_info = weixin_bind_info;
        builder.qq_bind_info = qq_bind_info;
        builder.weibo_bind_info = weibo_bind_info;
        builder.xiaomi_bind_info = xiaomi_bind_info;
        // Without this step, a decode, modify and re-encode round trip would silently drop tags
        // that this class does not recognise.
        builder.addUnknownFields(unknownFields());
        return builder;
    }


    /**
     * Two messages are equal only if every field matches and the preserved unknown bytes match
     * too.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof AccountInfo)) {
            return false;
        }
        AccountInfo o = (AccountInfo) other;
        // Unknown fields are compared first, so two messages with identical known fields but
        // different preserved unknown bytes are not equal. All fields go through Internal.equals,
        // which treats two nulls as equal.
        return (unknownFields().equals(o.unknownFields()))
                && (com.squareup.wire.internal.Internal.equals(this.uid, o.uid))
                && (com.squareup.wire.internal.Internal.equals(this.openid, o.openid))
                && (com.squareup.wire.internal.Internal.equals(this.accountType, o.accountType))
                && (com.squareup.wire.internal.Internal.equals(this.createTs, o.createTs))
                && (com.squareup.wire.internal.Internal.equals(this.isNew, o.isNew))
                && (com.squareup.wire.internal.Internal.equals(this.bindPhonenum, o.bindPhonenum))
                && (com.squareup.wire.internal.Internal.equals(this.newmiliaoId, o.newmiliaoId))
                && (com.squareup.wire.internal.Internal.equals(this.thirdNickname, o.thirdNickname))
                && (com.squareup.wire.internal.Internal.equals(this.xiaomiOpenid, o.xiaomiOpenid))
                && (com.squareup.wire.internal.Internal.equals(this.weixin_bind_info, o.weixin_bind_info))
                && (com.squareup.wire.internal.Internal.equals(this.qq_bind_info, o.qq_bind_info))
                && (com.squareup.wire.internal.Internal.equals(this.weibo_bind_info, o.weibo_bind_info))
                && (com.squareup.wire.internal.Internal.equals(this.xiaomi_bind_info, o.xiaomi_bind_info));
    }


    public int hashCode() {
        // The hash is cached in the inherited hashCode field, and 0 means not yet computed. This
        // is valid because every field is final, so the value cannot change after the first call.
        int result = this.hashCode;
        // A hash that happens to compute to 0 is never cached and is recomputed on each call, but
        // the result is still correct.
        if (result == 0) {
            result = unknownFields().hashCode();
            // Each step multiplies by 37 and adds the next field, so both field order and values
            // affect the result. Fields contribute 0 when null, which keeps this
            // consistent with equals treating two nulls as equal.
            result = result * 37 + (this.uid != null ? this.uid.hashCode() : 0);
            // For example, if uid is 5L then after the uid step the result is h*37+5, where h is
            // the unknown-fields hash. This step then multiplies that running total by 37 again
            // before adding the openid hash.
            result = result * 37 + (this.openid != null ? this.openid.hashCode() : 0);
            result = result * 37 + (this.accountType != null ? this.accountType.hashCode() : 0);
            result = result * 37 + (this.createTs != null ? this.createTs.hashCode() : 0);
            result = result * 37 + (this.isNew != null ? this.isNew.hashCode() : 0);
            result = result * 37 + (this.bindPhonenum != null ? this.bindPhonenum.hashCode() : 0);
            result = result * 37 + (this.newmiliaoId != null ? this.newmiliaoId.hashCode() : 0);
            result = result * 37 + (this.thirdNickname != null ? this.thirdNickname.hashCode() : 0);
            result = result * 37 + (this.xiaomiOpenid != null ? this.xiaomiOpenid.hashCode() : 0);
            result = result * 37 + (this.weixin_bind_info != null ? this.weixin_bind_info.hashCode() : 0);
            result = result * 37 + (this.qq_bind_info != null ? this.qq_bind_info.hashCode() : 0);
            result = result * 37 + (this.weibo_bind_info != null ? this.weibo_bind_info.hashCode() : 0);
            result = result * 37 + (this.xiaomi_bind_info != null ? this.xiaomi_bind_info.hashCode() : 0);
            // Repeated calls skip the computation unless the stored value is 0.
            this.hashCode = result;
        }
        return result;
    }


    /**
     * Fields 1 to 4 are always printed, even when null, while fields 5 to 13 are printed only when
     * set.
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every entry starts with a ", " separator, including the first one. The final replace
        // step removes that leading separator.
        builder.append(", uid=");
        builder.append(this.uid);
        builder.append(", openid=");
        builder.append(this.openid);
        builder.append(", accountType=");
        builder.append(this.accountType);
        builder.append(", createTs=");
        builder.append(this.createTs);
        if (this.isNew != null) {
            builder.append(", isNew=");
            builder.append(this.isNew);
        }
        if (this.bindPhonenum != null) {
            builder.append(", bindPhonenum=");
            builder.append(this.bindPhonenum);
        }
        if (this.newmiliaoId != null) {
            builder.append(", newmiliaoId=");
            builder.append(this.newmiliaoId);
        }
        if (this.thirdNickname != null) {
            builder.append(", thirdNickname=");
            builder.append(this.thirdNickname);
        }
        if (this.xiaomiOpenid != null) {
            builder.append(", xiaomiOpenid=");
            builder.append(this.xiaomiOpenid);
        }
        if (this.weixin_bind_info != null) {
            builder.append(", weixin_bind_info=");
            builder.append(this.weixin_bind_info);
        }
        if (this.qq_bind_info != null) {
            builder.append(", qq_bind_info=");
            builder.append(this.qq_bind_info);
        }
        if (this.weibo_bind_info != null) {
            builder.append(", weibo_bind_info=");
            builder.append(this.weibo_bind_info);
        }
        if (this.xiaomi_bind_info != null) {
            builder.append(", xiaomi_bind_info=");
            builder.append(this.xiaomi_bind_info);
        }
        // Replaces the first two characters, the leading ", ", with the class prefix. For example,
        // ", uid=7, openid=x, ..." becomes "AccountInfo{uid=7, openid=x, ...}".
        return builder.replace(0, 2, "AccountInfo{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the adapter. Null fields are skipped, and the preserved unknown bytes
        // are appended after the known tags.
        return ADAPTER.encode(this);
    }

    /**
     * Throws IOException when the bytes are not a well-formed message. Fields missing from the
     * input come back as null, so check the has methods before relying on them.
     */
    public static final AccountInfo parseFrom(byte[] data) throws
            IOException {
        return ADAPTER.decode(data);
    }

    public Long getUid() {
        // A missing uid is reported as 0 here, which is indistinguishable from a real 0. Use
        // hasUid to tell the two cases apart.
        if (this.uid == null) {
            return DEFAULT_UID;
        }
        return this.uid;
    }

    /**
     * Absent and empty-string openid look the same through this getter.
     */
    public String getOpenid() {
        if (this.openid == null) {
            return DEFAULT_OPENID;
        }
        return this.openid;
    }

    public Integer getAccountType() {
        if (this.accountType == null) {
            return DEFAULT_ACCOUNTTYPE;
        }
        return this.accountType;
    }

    public Long getCreateTs() {
        if (this.createTs == null) {
            return DEFAULT_CREATETS;
        }
        return this.createTs;
    }

    public Boolean getIsNew() {
        if (this.isNew == null) {
            return DEFAULT_ISNEW;
        }
        return this.isNew;
    }

    public String getBindPhonenum() {
        if (this.bindPhonenum == null) {
            return DEFAULT_BINDPHONENUM;
        }
        return this.bindPhonenum;
    }

    public String getNewmiliaoId() {
        if (this.newmiliaoId == null) {
            return DEFAULT_NEWMILIAOID;
        }
        return this.newmiliaoId;
    }

    public String getThirdNickname() {
        if (this.thirdNickname == null) {
            return DEFAULT_THIRDNICKNAME;
        }
        return this.thirdNickname;
    }

    public String getXiaomiOpenid() {
        if (this.xiaomiOpenid == null) {
            return DEFAULT_XIAOMIOPENID;
        }
        return this.xiaomiOpenid;
    }

    public AccountBindInfo getWeixinBindInfo() {
        // Builds a fresh, empty AccountBindInfo on every call when the field is unset. Callers get
        // a non-null value, but it is not the same object from one call to the next.
        if (this.weixin_bind_info == null) {
            return (new AccountBindInfo.Builder()).build();
        }
        return this.weixin_bind_info;
    }

    public AccountBindInfo getQqBindInfo() {
        // Same fallback as getWeixinBindInfo: an empty AccountBindInfo is built for each call when
        // tag 11 is unset.
        if (this.qq_bind_info == null) {
            return (new AccountBindInfo.Builder()).build();
        }
        return this.qq_bind_info;
    }

    public AccountBindInfo getWeiboBindInfo() {
        // Same fallback for tag 12.
        if (this.weibo_bind_info == null) {
            return (new AccountBindInfo.Builder()).build();
        }
        return this.weibo_bind_info;
    }

    public AccountBindInfo getXiaomiBindInfo() {
        // Same fallback for tag 13.
        if (this.xiaomi_bind_info == null) {
            return (new AccountBindInfo.Builder()).build();
        }
        return this.xiaomi_bind_info;
    }

    public boolean hasUid() {
        // This is the only reliable test for presence, because getUid maps null to the default
        // value.
        return this.uid != null;
    }

    public boolean hasOpenid() {
        return this.openid != null;
    }

    public boolean hasAccountType() {
        return this.accountType != null;
    }

    public boolean hasCreateTs() {
        return this.createTs != null;
    }

    public boolean hasIsNew() {
        return this.isNew != null;
    }

    public boolean hasBindPhonenum() {
        return this.bindPhonenum != null;
    }

    public boolean hasNewmiliaoId() {
        return this.newmiliaoId != null;
    }

    public boolean hasThirdNickname() {
        return this.thirdNickname != null;
    }

    public boolean hasXiaomiOpenid() {
        return this.xiaomiOpenid != null;
    }

    public boolean hasWeixinBindInfo() {
        // True only when tag 10 was set. getWeixinBindInfo never returns null, so it cannot answer
        // this question.
        return this.weixin_bind_info != null;
    }

    public boolean hasQqBindInfo() {
        return this.qq_bind_info != null;
    }

    public boolean hasWeiboBindInfo() {
        return this.weibo_bind_info != null;
    }

    public boolean hasXiaomiBindInfo() {
        return this.xiaomi_bind_info != null;
    }

    /**
     * 构建
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<AccountInfo, Builder> {
        /**
         * The Builder's fields are public and mutable. The adapter's redact method assigns them
         * directly, bypassing the setters.
         */
        public Long uid;
        public String openid;
        public Integer accountType;
        public Long createTs;
        public Boolean isNew;
        public String bindPhonenum;
        public String newmiliaoId;
        public String thirdNickname;
        public String xiaomiOpenid;
        public AccountBindInfo weixin_bind_info;
        public AccountBindInfo qq_bind_info;
        public AccountBindInfo weibo_bind_info;
        public AccountBindInfo xiaomi_bind_info;


        /**
         * Each setter stores the value as given and returns this so that calls can be chained.
         * Passing null clears the field.
         */
        public Builder setUid(Long uid) {
            this.uid = uid;
            return this;
        }

        public Builder setOpenid(String openid) {
            this.openid = openid;
            return this;
        }

        public Builder setAccountType(Integer accountType) {
            this.accountType = accountType;
            return this;
        }

        public Builder setCreateTs(Long createTs) {
            this.createTs = createTs;
            return this;
        }

        public Builder setIsNew(Boolean isNew) {
            this.isNew = isNew;
            return this;
        }

        public Builder setBindPhonenum(String bindPhonenum) {
            this.bindPhonenum = bindPhonenum;
            return this;
        }

        public Builder setNewmiliaoId(String newmiliaoId) {
            this.newmiliaoId = newmiliaoId;
            return this;
        }

        public Builder setThirdNickname(String thirdNickname) {
            this.thirdNickname = thirdNickname;
            return this;
        }

        public Builder setXiaomiOpenid(String xiaomiOpenid) {
            this.xiaomiOpenid = xiaomiOpenid;
            return this;
        }

        /**
         * Replaces the whole nested message rather than merging into it.
         */
        public Builder setWeixinBindInfo(AccountBindInfo weixin_bind_info) {
            this.weixin_bind_info = weixin_bind_info;
            return this;
        }

        public Builder setQqBindInfo(AccountBindInfo qq_bind_info) {
            this.qq_bind_info = qq_bind_info;
            return this;
        }

        public Builder setWeiboBindInfo(AccountBindInfo weibo_bind_info) {
            this.weibo_bind_info = weibo_bind_info;
            return this;
        }

        public Builder setXiaomiBindInfo(AccountBindInfo xiaomi_bind_info) {
            this.xiaomi_bind_info = xiaomi_bind_info;
            return this;
        }


        /**
         * Passes the fields through unchanged, with no null check on the fields labelled REQUIRED.
         * super.buildUnknownFields() supplies any bytes gathered by addUnknownField or
         * addUnknownFields.
         */
        public AccountInfo build() {
            return new AccountInfo(this.uid
                    , this.openid
                    , this.accountType
                    , this.createTs
                    , this.isNew
                    , this.bindPhonenum
                    , this.newmiliaoId
                    , this.thirdNickname
                    , this.xiaomiOpenid
                    , this.weixin_bind_info
                    , this.qq_bind_info
                    , this.weibo_bind_info
                    , this.xiaomi_bind_info
                    , super.buildUnknownFields());
        }
    }

    /**
     * Declared LENGTH_DELIMITED because, when this message is nested inside another one, it is
     * written as a length prefix followed by its bytes.
     */
    private static final class AccountInfoAdapter extends ProtoAdapter<AccountInfo> {
        AccountInfoAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, AccountInfo.class);
        }


        /**
         * Sums the size of each tagged field, and Wire counts a null field as 0 bytes. For
         * example, uid=300 costs 3 bytes (a 1-byte key plus a 2-byte varint), and openid "ab"
         * costs 4 bytes (a key, a length byte and two characters).
         */
        public int encodedSize(AccountInfo value) {
            return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.openid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.accountType)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.createTs)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.isNew)
                    + ProtoAdapter.STRING.encodedSizeWithTag(6, value.bindPhonenum)
                    + ProtoAdapter.STRING.encodedSizeWithTag(7, value.newmiliaoId)
                    + ProtoAdapter.STRING.encodedSizeWithTag(8, value.thirdNickname)
                    + ProtoAdapter.STRING.encodedSizeWithTag(9, value.xiaomiOpenid)
                    + AccountBindInfo.ADAPTER.encodedSizeWithTag(10, value.weixin_bind_info)
                    + AccountBindInfo.ADAPTER.encodedSizeWithTag(11, value.qq_bind_info)
                    + AccountBindInfo.ADAPTER.encodedSizeWithTag(12, value.weibo_bind_info)
                    + AccountBindInfo.ADAPTER.encodedSizeWithTag(13, value.xiaomi_bind_info)
                    + value.unknownFields().size();
        }


        public void encode(ProtoWriter writer, AccountInfo value)
                throws IOException {


            // Tags are written in ascending order, and each call does nothing when its value is
            // null. The sum computed by encodedSize must stay in step with this method, field by
            // field.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uid);


            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.openid);


            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.accountType);


            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.createTs);


            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.isNew);


            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.bindPhonenum);


            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.newmiliaoId);


            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.thirdNickname);


            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.xiaomiOpenid);


            // Each nested message is written as tag 10, then its length, then its own encoding, as
            // produced by AccountBindInfo.ADAPTER.
            AccountBindInfo.ADAPTER.encodeWithTag(writer, 10, value.weixin_bind_info);


            AccountBindInfo.ADAPTER.encodeWithTag(writer, 11, value.qq_bind_info);


            AccountBindInfo.ADAPTER.encodeWithTag(writer, 12, value.weibo_bind_info);


            AccountBindInfo.ADAPTER.encodeWithTag(writer, 13, value.xiaomi_bind_info);


            // Writes any unrecognised tags last, which lets data from a newer schema survive a
            // round trip through this class.
            writer.writeBytes(value.unknownFields());
        }


        public AccountInfo decode(ProtoReader reader)
                throws IOException {
            // The Builder starts with every field null, so a tag that never appears in the input
            // stays null in the result.
            Builder builder = new Builder();


            // The token returned by beginMessage must be handed to endMessage. Together they bound
            // this message inside a nested or length-delimited stream.
            long token = reader.beginMessage();

            int tag;

            // nextTag returns -1 at the end of this message's bytes. If the same tag appears
            // twice, the later value overwrites the earlier one through the setter.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setUid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setOpenid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setAccountType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 4:
                        builder.setCreateTs(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 5:
                        builder.setIsNew(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 6:
                        builder.setBindPhonenum(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setNewmiliaoId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setThirdNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setXiaomiOpenid(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 10:
                        // A repeated tag 10 replaces the earlier nested message instead of merging
                        // with it, because the setter assigns the new value outright.
                        builder.setWeixinBindInfo(AccountBindInfo.ADAPTER.decode(reader));
                        break;
                    case 11:
                        builder.setQqBindInfo(AccountBindInfo.ADAPTER.decode(reader));
                        break;
                    case 12:
                        builder.setWeiboBindInfo(AccountBindInfo.ADAPTER.decode(reader));
                        break;
                    case 13:
                        builder.setXiaomiBindInfo(AccountBindInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // For an unrecognised tag, the wire type is read first so that the right
                        // raw adapter can consume exactly that field's bytes. The value is then
                        // kept under its original tag.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }

            // Checks that reading stopped at the message boundary. Skipping this call would leave
            // the reader's nesting state off for any enclosing message.
            reader.endMessage(token);

            return builder.build();
        }


        public AccountInfo redact(AccountInfo value) {

            // Works on a copy obtained through newBuilder, so the original message is left
            // untouched.
            Builder builder = value.newBuilder();


            // Only the nested bind-info messages are passed on for redaction. None of the scalar
            // fields in this class carries a redacted marker, so they are copied through as they
            // are.
            if (builder.weixin_bind_info != null) {
                builder.weixin_bind_info = AccountBindInfo.ADAPTER.redact(builder.weixin_bind_info);
            }
            if (builder.qq_bind_info != null) {
                builder.qq_bind_info = AccountBindInfo.ADAPTER.redact(builder.qq_bind_info);
            }
            if (builder.weibo_bind_info != null) {
                builder.weibo_bind_info = AccountBindInfo.ADAPTER.redact(builder.weibo_bind_info);
            }
            if (builder.xiaomi_bind_info != null) {
                builder.xiaomi_bind_info = AccountBindInfo.ADAPTER.redact(builder.xiaomi_bind_info);
            }


            // Unknown bytes are dropped because their content cannot be inspected for fields that
            // would need redaction.
            builder.clearUnknownFields();

            return builder.build();
        }
    }
}
