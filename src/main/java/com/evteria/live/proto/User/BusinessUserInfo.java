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
import java.util.List;

/**
 * The shop details of a business user: address (tag 1), business hours (tag 2), introduction
 * (tag 3) and service phone numbers (tag 4, repeated). Other fields on the wire are kept as
 * unknown fields.
 */
public final class BusinessUserInfo extends Message<BusinessUserInfo, BusinessUserInfo.Builder> {
    public static final ProtoAdapter<BusinessUserInfo> ADAPTER = new ProtoAdapter_BusinessUserInfo();
    public static final String DEFAULT_ADDRESS = "";
    public static final String DEFAULT_BUSINESS_HOURS = "";
    public static final String DEFAULT_INTRO = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String address;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String business_hours;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String intro;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> service_phone;

    public BusinessUserInfo(String address, String business_hours, String intro, List<String> service_phone, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.address = address;
        this.business_hours = business_hours;
        this.intro = intro;
        this.service_phone = Internal.immutableCopyOf("service_phone", service_phone);
    }

    public String getAddress() {
        return this.address == null ? DEFAULT_ADDRESS : this.address;
    }

    public String getBusinessHours() {
        return this.business_hours == null ? DEFAULT_BUSINESS_HOURS : this.business_hours;
    }

    public String getIntro() {
        return this.intro == null ? DEFAULT_INTRO : this.intro;
    }

    public List<String> getServicePhoneList() {
        return this.service_phone;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.address = this.address;
        builder.business_hours = this.business_hours;
        builder.intro = this.intro;
        builder.service_phone = Internal.copyOf("service_phone", this.service_phone);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof BusinessUserInfo)) return false;
        BusinessUserInfo o = (BusinessUserInfo) other;
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.address, o.address)
                && Internal.equals(this.business_hours, o.business_hours) && Internal.equals(this.intro, o.intro)
                && this.service_phone.equals(o.service_phone);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (this.address != null ? this.address.hashCode() : 0);
            result = result * 37 + (this.business_hours != null ? this.business_hours.hashCode() : 0);
            result = result * 37 + (this.intro != null ? this.intro.hashCode() : 0);
            result = result * 37 + this.service_phone.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.address != null) builder.append(", address=").append(this.address);
        if (this.business_hours != null) builder.append(", business_hours=").append(this.business_hours);
        if (this.intro != null) builder.append(", intro=").append(this.intro);
        if (!this.service_phone.isEmpty()) builder.append(", service_phone=").append(this.service_phone);
        return builder.length() == 0 ? "BusinessUserInfo{}" : builder.replace(0, 2, "BusinessUserInfo{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<BusinessUserInfo, Builder> {
        public String address;
        public String business_hours;
        public String intro;
        public List<String> service_phone = Internal.newMutableList();

        @Override
        public BusinessUserInfo build() {
            return new BusinessUserInfo(this.address, this.business_hours, this.intro, this.service_phone, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_BusinessUserInfo extends ProtoAdapter<BusinessUserInfo> {
        ProtoAdapter_BusinessUserInfo() {
            super(FieldEncoding.LENGTH_DELIMITED, BusinessUserInfo.class);
        }

        @Override
        public int encodedSize(BusinessUserInfo value) {
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.address)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.business_hours)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.intro)
                    + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.service_phone)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, BusinessUserInfo value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.address);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.business_hours);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.intro);
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.service_phone);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public BusinessUserInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.address = ProtoAdapter.STRING.decode(reader);
                        break;
                    case 2:
                        builder.business_hours = ProtoAdapter.STRING.decode(reader);
                        break;
                    case 3:
                        builder.intro = ProtoAdapter.STRING.decode(reader);
                        break;
                    case 4:
                        builder.service_phone.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public BusinessUserInfo redact(BusinessUserInfo value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
