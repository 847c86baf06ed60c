/*
 * Holds an immutable protobuf record for an account: an AccountType, an account id string, a
 * numeric vuid, a connection status number and a phone number string. The nested adapter turns it
 * into bytes and back. Builder collects values and build freezes them, while newBuilder copies a
 * record back into a Builder. decode fills a Builder from bytes in the same way. Any field may be
 * null when absent; the getters then return defaults, and the has methods report presence. Tags
 * this class does not know, and account-type numbers that AccountType.ADAPTER cannot map, are kept
 * as unknown fields and written again by encode.
 */
package com.evteria.live.proto.Signal;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class User extends Message<User, User.Builder> {

    /**
     * One shared codec serves toByteArray, parseFrom and the constructors' super call. Its tag
     * numbers must match the WireField annotations.
     */
    public static final ProtoAdapter<User> ADAPTER = new UserAdapter();
    private static final long serialVersionUID = 0L;
    /**
     * getAccountType does not read this constant; see that method for what it returns when
     * accountType is absent.
     */
    public static final AccountType DEFAULT_ACCOUNTTYPE =  AccountType.UNDEFINE;
    public static final String DEFAULT_ACCOUNTID =  "";
    public static final Long DEFAULT_VUID =  0L;
    public static final Integer DEFAULT_CONNSTATUS =  0;
    public static final String DEFAULT_PHONENUM =  "";

    /**
     * Encoded at tag 1 through AccountType.ADAPTER. A number the adapter cannot map is stored in
     * the unknown fields instead of here, which leaves this field null.
     */
    @WireField(
            tag = 1,
            adapter = "com.evteria.live.proto.Signal.AccountType#ADAPTER"
    )
    public final AccountType accountType;

    @WireField(
            tag = 2,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String accountId;

    /**
     * UINT64 is read into a signed Long, so wire values at or above 2^63 read back as negative
     * numbers.
     */
    @WireField(
            tag = 3,
            adapter = "com.squareup.wire.ProtoAdapter#UINT64"
    )
    public final Long vuid;

    /**
     * UINT32 is read into a signed Integer, so 4294967295 on the wire reads back as -1.
     */
    @WireField(
            tag = 4,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer connStatus;

    @WireField(
            tag = 5,
            adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String phoneNum;

    public User(AccountType accountType, String accountId, Long vuid, Integer connStatus, String phoneNum) {
        // Passes empty unknown fields, so a record made this way encodes only its five known
        // fields.
        this(accountType, accountId, vuid, connStatus, phoneNum, ByteString.EMPTY);
    }

    public User(AccountType accountType, String accountId, Long vuid, Integer connStatus, String phoneNum, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.accountType = accountType;
        this.accountId = accountId;
        this.vuid = vuid;
        this.connStatus = connStatus;
        this.phoneNum = phoneNum;
    }

    @Override
    public User.Builder newBuilder() {
        // Copies all five fields and the unknown-field bytes, so building without changes gives a
        // User equal to this one.
        User.Builder builder = new User.Builder();
        builder.accountType = this.accountType;
        builder.accountId = this.accountId;
        builder.vuid = this.vuid;
        builder.connStatus = this.connStatus;
        builder.phoneNum = this.phoneNum;
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if(other == this) {
            return true;
        } else if(!(other instanceof User)) {
            return false;
        } else {
            User o = (User)other;
            // Unknown fields are checked first, so records that differ only in extra tags are
            // unequal. Internal.equals counts two nulls as equal.
            return !this.unknownFields().equals(o.unknownFields())?false:(!com.squareup.wire.internal.Internal.equals(this.accountType, o.accountType)?false:(!com.squareup.wire.internal.Internal.equals(this.accountId, o.accountId)?false:(!com.squareup.wire.internal.Internal.equals(this.vuid, o.vuid)?false:(!com.squareup.wire.internal.Internal.equals(this.connStatus, o.connStatus)?false:com.squareup.wire.internal.Internal.equals(this.phoneNum, o.phoneNum)))));
        }
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, and 0 means not yet computed. A
        // record whose hash really is 0 is recomputed on every call.
        int result = this.hashCode;
        if(result == 0) {
            result = this.unknownFields().hashCode();
            // Each step multiplies by 37 and adds the field's hash, or 0 for null. With
            // unknown-field hash h, connStatus 7 and all other fields null, the result is h*37^5 +
            // 7*37, which is h*37^5 + 259.
            result = result * 37 + (this.accountType != null?this.accountType.hashCode():0);
            result = result * 37 + (this.accountId != null?this.accountId.hashCode():0);
            result = result * 37 + (this.vuid != null?this.vuid.hashCode():0);
            result = result * 37 + (this.connStatus != null?this.connStatus.hashCode():0);
            result = result * 37 + (this.phoneNum != null?this.phoneNum.hashCode():0);
            this.hashCode = result;
        }

        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if(this.accountType != null) {
            builder.append(", accountType=");
            builder.append(this.accountType);
        }

        if(this.accountId != null) {
            builder.append(", accountId=");
            builder.append(this.accountId);
        }

        if(this.vuid != null) {
            builder.append(", vuid=");
            builder.append(this.vuid);
        }

        if(this.connStatus != null) {
            builder.append(", connStatus=");
            builder.append(this.connStatus);
        }

        if(this.phoneNum != null) {
            builder.append(", phoneNum=");
            builder.append(this.phoneNum);
        }

        // Each part begins with ", ", so the replace turns ", accountId=a, vuid=9" into
        // "User{accountId=a, vuid=9}". With nothing set the result is "User{}", because replace
        // clamps the end index to the empty length.
        return builder.replace(0, 2, "User{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through ADAPTER, including the unknown-field bytes; parseFrom turns such bytes
        // back into a User.
        return ADAPTER.encode(this);
    }

    public static final User parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public AccountType getAccountType() {
        // When accountType is absent, this returns whatever an empty AccountType.Builder builds,
        // not DEFAULT_ACCOUNTTYPE.
        return this.accountType == null?(new AccountType.Builder()).build():this.accountType;
    }

    public String getAccountId() {
        // An absent accountId and an explicit "" both return "" here; only hasAccountId tells them
        // apart. The same holds for vuid, connStatus and phoneNum with their defaults.
        return this.accountId == null?DEFAULT_ACCOUNTID:this.accountId;
    }

    public Long getVuid() {
        return this.vuid == null?DEFAULT_VUID:this.vuid;
    }

    public Integer getConnStatus() {
        return this.connStatus == null?DEFAULT_CONNSTATUS:this.connStatus;
    }

    public String getPhoneNum() {
        return this.phoneNum == null?DEFAULT_PHONENUM:this.phoneNum;
    }

    public boolean hasAccountType() {
        return this.accountType != null;
    }

    public boolean hasAccountId() {
        return this.accountId != null;
    }

    public boolean hasVuid() {
        return this.vuid != null;
    }

    public boolean hasConnStatus() {
        return this.connStatus != null;
    }

    public boolean hasPhoneNum() {
        return this.phoneNum != null;
    }

    /**
     * A mutable staging object with public fields. Each setter assigns and returns this for
     * chaining, and build freezes the values together with the unknown fields gathered by decode
     * or newBuilder.
     */
    public static final class Builder extends Message.Builder<User, User.Builder> {
        public AccountType accountType;
        public String accountId;
        public Long vuid;
        public Integer connStatus;
        public String phoneNum;

        public Builder() {
        }

        public User.Builder setAccountType(AccountType accountType) {
            this.accountType = accountType;
            return this;
        }

        public User.Builder setAccountId(String accountId) {
            this.accountId = accountId;
            return this;
        }

        public User.Builder setVuid(Long vuid) {
            this.vuid = vuid;
            return this;
        }

        public User.Builder setConnStatus(Integer connStatus) {
            this.connStatus = connStatus;
            return this;
        }

        public User.Builder setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        @Override
        public User build() {
            // buildUnknownFields supplies whatever was added through addUnknownField or
            // addUnknownFields. A fresh Builder gives a User with all five fields null.
            return new User(this.accountType, this.accountId, this.vuid, this.connStatus, this.phoneNum, super.buildUnknownFields());
        }
    }

    private static final class UserAdapter extends ProtoAdapter<User> {
        public UserAdapter() {
            // LENGTH_DELIMITED is the wire encoding used when a User is written as a field inside
            // another message.
            super(FieldEncoding.LENGTH_DELIMITED, User.class);
        }

        @Override
        public int encodedSize(User value) {
            // Null fields add 0, matching encode, which skips them. For example, vuid 1 alone
            // costs 2 bytes, and connStatus set to 0 also costs 2, because a set zero is still
            // written.
            return AccountType.ADAPTER.encodedSizeWithTag(1, value.accountType) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.accountId) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.vuid) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.connStatus) + ProtoAdapter.STRING.encodedSizeWithTag(5, value.phoneNum) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, User value) throws IOException {
            // Known fields are written in tag order, then the kept unknown bytes are appended
            // unchanged so that a round trip does not lose them.
            AccountType.ADAPTER.encodeWithTag(writer, 1, value.accountType);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.accountId);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.vuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.connStatus);
            ProtoAdapter.STRING.encodeWithTag(writer, 5, value.phoneNum);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public User decode(ProtoReader reader) throws IOException {
            User.Builder builder = new User.Builder();
            // The token from beginMessage must go back to endMessage once nextTag reports -1, the
            // end of this message's bytes.
            long token = reader.beginMessage();

            while(true) {
                int tag = reader.nextTag();
                if(tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }

                switch (tag) {
                    case 1:
                        // An enum number that AccountType.ADAPTER cannot map raises
                        // EnumConstantNotFoundException. The catch stores that number as a VARINT
                        // unknown field under tag 1, so encode writes it back while accountType
                        // stays unset.
                        try {
                            builder.setAccountType(AccountType.ADAPTER.decode(reader));
                        } catch (ProtoAdapter.EnumConstantNotFoundException exception) {
                            builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf((long) exception.value));
                        }
                        break;
                    case 2:
                        builder.setAccountId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setVuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setConnStatus(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setPhoneNum(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Other tags are read raw by their wire encoding and kept, so re-encoding
                        // keeps fields this class does not model.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                }
            }
        }

        @Override
        public User redact(User value) {
            // Keeps the five known fields, including phoneNum, as they are and drops only the
            // unknown-field bytes.
            User.Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
