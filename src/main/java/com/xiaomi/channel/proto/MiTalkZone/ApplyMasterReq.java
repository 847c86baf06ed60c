/*
 * Immutable protocol-buffer message with nine scalar fields, none marked required: two unsigned
 * 64-bit numbers, three unsigned 32-bit numbers and four strings. Callers build it through the
 * nested Builder, and the private adapter held in ADAPTER converts it to and from wire bytes.
 * Decoding reads tags into a fresh Builder, keeps any tag it does not recognise as raw
 * unknown-field bytes, and then calls build(). Encoding writes tags 1 to 9 in order and then those
 * unknown bytes, so a decode followed by an encode keeps data this class does not model.
 * newBuilder copies every field plus the unknown bytes back into a Builder, which is how redact
 * derives its copy.
 */
package com.xiaomi.channel.proto.MiTalkZone;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class ApplyMasterReq extends Message<ApplyMasterReq, ApplyMasterReq.Builder> {
    /**
     * Assigned in the static initializer below; every constructor passes it to Message, and class
     * initialization sets it before any instance can exist.
     */
    public static final ProtoAdapter<ApplyMasterReq> ADAPTER;
    public static final Long DEFAULT_APPLYTIME;
    public static final String DEFAULT_ADDRESS = "";
    public static final Integer DEFAULT_AGE = Integer.valueOf(0);
    public static final String DEFAULT_INTRODUCE = "";
    public static final String DEFAULT_NAME = "";
    public static final Integer DEFAULT_ONLINETIME = Integer.valueOf(0);
    public static final String DEFAULT_PHONENUM = "";
    public static final Long DEFAULT_UUID = Long.valueOf(0);
    public static final Integer DEFAULT_ZONEID = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    /**
     * These tag numbers must agree with the case labels in decode and with the numbers passed in
     * encode and encodedSize. The fields are declared alphabetically, not in tag order.
     */
    @WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String address;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer age;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long applyTime;
    @WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String introduce;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer onlineTime;
    @WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String phoneNum;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer zoneId;

    /**
     * Mutable holder with public fields and chaining setters. A field left unset stays null,
     * reaches the message as null, and encode then writes nothing for it.
     */
    public static final class Builder extends Message.Builder<ApplyMasterReq, Builder> {
        public String address;
        public Integer age;
        public Long applyTime;
        public String introduce;
        public String name;
        public Integer onlineTime;
        public String phoneNum;
        public Long uuid;
        public Integer zoneId;

        /**
         * Arguments follow the constructor's order (uuid, zoneId, name, age, onlineTime, phoneNum,
         * address, introduce, applyTime), which differs from the declaration order. The unknown
         * fields collected during decoding are added too. Nothing is validated, so a Builder with
         * nothing set yields a message whose nine fields are all null.
         */
        public ApplyMasterReq build() {
            return new ApplyMasterReq(this.uuid, this.zoneId, this.name, this.age, this.onlineTime, this.phoneNum, this.address, this.introduce, this.applyTime, super.buildUnknownFields());
        }

        public Builder setAddress(String address) {
            this.address = address;
            return this;
        }

        public Builder setAge(Integer age) {
            this.age = age;
            return this;
        }

        public Builder setApplyTime(Long applyTime) {
            this.applyTime = applyTime;
            return this;
        }

        public Builder setIntroduce(String introduce) {
            this.introduce = introduce;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setOnlineTime(Integer onlineTime) {
            this.onlineTime = onlineTime;
            return this;
        }

        public Builder setPhoneNum(String phoneNum) {
            this.phoneNum = phoneNum;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setZoneId(Integer zoneId) {
            this.zoneId = zoneId;
            return this;
        }
    }

    private static final class ProtoAdapter_ApplyMasterReq extends ProtoAdapter<ApplyMasterReq> {
        public ProtoAdapter_ApplyMasterReq() {
            // LENGTH_DELIMITED makes this message encode as a length-prefixed byte run when it is
            // nested inside another message.
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, ApplyMasterReq.class);
        }

        public ApplyMasterReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is needed by endMessage to restore the reader's limits,
            // so the two calls must bracket the whole tag loop.
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once this message's bytes are used up, which is the only exit
                // from the loop.
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                // A tag repeated in the input calls its setter again, so the last value read wins;
                // for example, tag 3 read as "a" and then "b" leaves name as "b".
                switch (nextTag) {
                    case 1:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setZoneId(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setAge(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setOnlineTime(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 6:
                        builder.setPhoneNum(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 7:
                        builder.setAddress(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 8:
                        builder.setIntroduce(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 9:
                        builder.setApplyTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        // Unrecognised tags are read with the raw adapter for their wire encoding
                        // and stored as unknown fields, so they survive a later encode instead of
                        // being dropped.
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public void encode(ProtoWriter writer, ApplyMasterReq value) throws IOException {
            // encodeWithTag writes nothing for a null value, so only fields that were set appear,
            // and they appear in this tag order 1 to 9 whatever order they were read in.
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.zoneId);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.age);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.onlineTime);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.phoneNum);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.address);
            ProtoAdapter.STRING.encodeWithTag(writer, 8, value.introduce);
            ProtoAdapter.UINT64.encodeWithTag(writer, 9, value.applyTime);
            // Unknown fields are appended after all known ones, whatever position they held in the
            // input.
            writer.writeBytes(value.unknownFields());
        }

        public int encodedSize(ApplyMasterReq value) {
            // Must add up exactly the terms that encode writes; a field added to encode but not
            // here would make the reported size differ from the bytes produced. Null fields add 0.
            return ((((((((ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.zoneId)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.name)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.age)) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.onlineTime)) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.phoneNum)) + ProtoAdapter.STRING.encodedSizeWithTag(7, value.address)) + ProtoAdapter.STRING.encodedSizeWithTag(8, value.introduce)) + ProtoAdapter.UINT64.encodedSizeWithTag(9, value.applyTime)) + value.unknownFields().size();
        }

        /**
         * Keeps all nine fields and removes only the unknown bytes, because no field is marked
         * redacted.
         */
        public ApplyMasterReq redact(ApplyMasterReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new ProtoAdapter_ApplyMasterReq();
        DEFAULT_APPLYTIME = Long.valueOf(0);
    }

    public ApplyMasterReq(Long uuid, Integer zoneId, String name, Integer age, Integer onlineTime, String phoneNum, String address, String introduce, Long applyTime) {
        // Hand-built messages carry no unknown fields.
        this(uuid, zoneId, name, age, onlineTime, phoneNum, address, introduce, applyTime, ByteString.EMPTY);
    }

    public ApplyMasterReq(Long uuid, Integer zoneId, String name, Integer age, Integer onlineTime, String phoneNum, String address, String introduce, Long applyTime, ByteString unknownFields) {
        // super stores the adapter and unknown bytes in Message; each field below is assigned once
        // and never changes.
        super(ADAPTER, unknownFields);
        this.uuid = uuid;
        this.zoneId = zoneId;
        this.name = name;
        this.age = age;
        this.onlineTime = onlineTime;
        this.phoneNum = phoneNum;
        this.address = address;
        this.introduce = introduce;
        this.applyTime = applyTime;
    }

    /**
     * Copies the unknown bytes as well, so newBuilder().build() equals this message.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.uuid = this.uuid;
        builder.zoneId = this.zoneId;
        builder.name = this.name;
        builder.age = this.age;
        builder.onlineTime = this.onlineTime;
        builder.phoneNum = this.phoneNum;
        builder.address = this.address;
        builder.introduce = this.introduce;
        builder.applyTime = this.applyTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof ApplyMasterReq)) {
            return false;
        }
        ApplyMasterReq o = (ApplyMasterReq) other;
        // Unknown bytes are compared first, so messages with identical fields still differ if one
        // carries extra unrecognised tags. Internal.equals treats two nulls as equal.
        if (!unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.uuid, o.uuid) || !com.squareup.wire.internal.Internal.equals(this.zoneId, o.zoneId) || !com.squareup.wire.internal.Internal.equals(this.name, o.name) || !com.squareup.wire.internal.Internal.equals(this.age, o.age) || !com.squareup.wire.internal.Internal.equals(this.onlineTime, o.onlineTime) || !com.squareup.wire.internal.Internal.equals(this.phoneNum, o.phoneNum) || !com.squareup.wire.internal.Internal.equals(this.address, o.address) || !com.squareup.wire.internal.Internal.equals(this.introduce, o.introduce) || !com.squareup.wire.internal.Internal.equals(this.applyTime, o.applyTime)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is cached in Message's hashCode field, where 0 means not yet computed. A
        // message whose hash really is 0 recomputes it on each call, which still gives the same
        // value because the fields never change.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Folds with a factor of 37, starting from the unknown bytes' hash and adding 0 for each
        // null field. For example, with unknown hash U and only uuid=2 set, the result is
        // (U*37+2)*37^8, wrapping on int overflow.
        result = ((((((((unknownFields().hashCode() * 37 + (this.uuid != null ? this.uuid.hashCode() : 0)) * 37
                + (this.zoneId != null ? this.zoneId.hashCode() : 0)) * 37 + (this.name != null ? this.name.hashCode() : 0)) * 37
                + (this.age != null ? this.age.hashCode() : 0)) * 37 + (this.onlineTime != null ? this.onlineTime.hashCode() : 0)) * 37
                + (this.phoneNum != null ? this.phoneNum.hashCode() : 0)) * 37 + (this.address != null ? this.address.hashCode() : 0))
                * 37 + (this.introduce != null ? this.introduce.hashCode() : 0)) * 37
                + (this.applyTime != null ? this.applyTime.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        // Each set field appends ", name=value".
        StringBuilder builder = new StringBuilder();
        if (this.uuid != null) {
            builder.append(", uuid=").append(this.uuid);
        }
        if (this.zoneId != null) {
            builder.append(", zoneId=").append(this.zoneId);
        }
        if (this.name != null) {
            builder.append(", name=").append(this.name);
        }
        if (this.age != null) {
            builder.append(", age=").append(this.age);
        }
        if (this.onlineTime != null) {
            builder.append(", onlineTime=").append(this.onlineTime);
        }
        if (this.phoneNum != null) {
            builder.append(", phoneNum=").append(this.phoneNum);
        }
        if (this.address != null) {
            builder.append(", address=").append(this.address);
        }
        if (this.introduce != null) {
            builder.append(", introduce=").append(this.introduce);
        }
        if (this.applyTime != null) {
            builder.append(", applyTime=").append(this.applyTime);
        }
        // replace swaps the leading ", " for the class name and brace. With nothing set the
        // builder is empty, and StringBuilder.replace clamps the end to the length, giving
        // "ApplyMasterReq{}".
        return builder.replace(0, 2, "ApplyMasterReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Runs the adapter's encode, so the bytes follow the tag order and null-skipping described
        // there.
        return ADAPTER.encode(this);
    }
}
