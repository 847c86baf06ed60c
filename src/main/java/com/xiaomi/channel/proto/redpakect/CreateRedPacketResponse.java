/*
 * Holds the reply to a red packet creation: a return code, an optional packet id and URL, and a
 * repeated list of PayParam entries. parseFrom hands the bytes to the nested adapter. The adapter
 * decodes them into a Builder, appending one PayParam for each tag-4 entry, and build turns the
 * Builder into an immutable message. Encoding walks the same tags in ascending order and then
 * writes the preserved unknown fields. The get* accessors substitute defaults for absent values,
 * and the has* methods report whether a value was present.
 */
package com.xiaomi.channel.proto.redpakect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CreateRedPacketResponse extends Message<CreateRedPacketResponse, CreateRedPacketResponse.Builder> {
    public static final ProtoAdapter<CreateRedPacketResponse> ADAPTER = new ProtoAdapter_CreateRedPacketResponse();
    public static final String DEFAULT_CREATE_RED_PACKET_URL = "";
    public static final Long DEFAULT_RED_PACKET_ID = Long.valueOf(0);
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String create_red_packet_url;
    /**
     * Repeated field: each element is written as its own tag-4 entry, and the list is empty when
     * none were decoded.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.redpakect.PayParam#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PayParam> params;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long red_packet_id;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;

    private static final class ProtoAdapter_CreateRedPacketResponse extends ProtoAdapter<CreateRedPacketResponse> {
        public ProtoAdapter_CreateRedPacketResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateRedPacketResponse.class);
        }

        @Override
        public int encodedSize(CreateRedPacketResponse value) {
            // asRepeated sizes every PayParam with its own tag and length prefix, and an empty
            // list adds 0.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.red_packet_id)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.create_red_packet_url)) + PayParam.ADAPTER.asRepeated().encodedSizeWithTag(4, value.params)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, CreateRedPacketResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.red_packet_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.create_red_packet_url);
            PayParam.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.params);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public CreateRedPacketResponse decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    break;
                }
                switch (nextTag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRedPacketId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setCreateRedPacketUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        // Tag 4 may occur many times; each occurrence decodes one PayParam and
                        // appends it, so wire order is preserved.
                        builder.params.add(PayParam.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            // build performs no field check here, so a payload without tag 1 still decodes, with
            // ret_code left null.
            return builder.build();
        }

        @Override
        public CreateRedPacketResponse redact(CreateRedPacketResponse value) {
            Builder builder = value.newBuilder();
            // Besides dropping this message's unknown fields, each nested PayParam is redacted
            // through its own adapter.
            Internal.redactElements(builder.params, PayParam.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<CreateRedPacketResponse, Builder> {
        public String create_red_packet_url;
        /**
         * Starts as an empty mutable list so decode can append to it without a null check.
         */
        public List<PayParam> params = Internal.newMutableList();
        public Long red_packet_id;
        public Integer ret_code;

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        public Builder setRedPacketId(Long red_packet_id) {
            this.red_packet_id = red_packet_id;
            return this;
        }

        public Builder setCreateRedPacketUrl(String create_red_packet_url) {
            this.create_red_packet_url = create_red_packet_url;
            return this;
        }

        /**
         * Appends to the list; null elements are rejected first.
         */
        public Builder addAllParams(List<PayParam> params) {
            Internal.checkElementsNotNull(params);
            this.params.addAll(params);
            return this;
        }

        @Override
        public CreateRedPacketResponse build() {
            // The constructor stores an immutable copy of the builder's list, so later edits to
            // the builder do not reach the built message.
            return new CreateRedPacketResponse(this.ret_code, this.red_packet_id, this.create_red_packet_url, this.params, super.buildUnknownFields());
        }
    }

    public CreateRedPacketResponse(Integer ret_code, Long red_packet_id, String create_red_packet_url, List<PayParam> params) {
        this(ret_code, red_packet_id, create_red_packet_url, params, ByteString.EMPTY);
    }

    public CreateRedPacketResponse(Integer ret_code, Long red_packet_id, String create_red_packet_url, List<PayParam> params, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.red_packet_id = red_packet_id;
        this.create_red_packet_url = create_red_packet_url;
        this.params = Internal.immutableCopyOf("params", params);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.red_packet_id = this.red_packet_id;
        builder.create_red_packet_url = this.create_red_packet_url;
        // Gives the builder a fresh mutable copy, so adding to the returned builder leaves this
        // message's list unchanged.
        builder.params = Internal.copyOf("params", this.params);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof CreateRedPacketResponse)) {
            return false;
        }
        CreateRedPacketResponse o = (CreateRedPacketResponse) other;
        // ret_code is compared null-safely, so a message built with ret_code null does not throw.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret_code, o.ret_code) && Internal.equals(this.red_packet_id, o.red_packet_id) && Internal.equals(this.create_red_packet_url, o.create_red_packet_url) && this.params.equals(o.params)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode;
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null ret_code hashes as 0.
        int hashCode2 = ((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37;
        if (this.red_packet_id != null) {
            hashCode = this.red_packet_id.hashCode();
        } else {
            hashCode = 0;
        }
        // Each step multiplies the running total by 37 before the next field's hash is added, in
        // tag order, and absent scalars add 0. For example, with unknown-field hash u and only
        // ret_code r set, the result is (u*37 + r)*37*37*37 + p, where p is the params hash (1 for
        // an empty list under the List.hashCode rule).
        hashCode = (hashCode2 + hashCode) * 37;
        if (this.create_red_packet_url != null) {
            i = this.create_red_packet_url.hashCode();
        }
        result = ((hashCode + i) * 37) + this.params.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // ret_code is printed even when null; the other fields appear only when set or, for
        // params, non-empty.
        builder.append(", ret_code=").append(this.ret_code);
        if (this.red_packet_id != null) {
            builder.append(", red_packet_id=").append(this.red_packet_id);
        }
        if (this.create_red_packet_url != null) {
            builder.append(", create_red_packet_url=").append(this.create_red_packet_url);
        }
        if (!this.params.isEmpty()) {
            builder.append(", params=").append(this.params);
        }
        return builder.replace(0, 2, "CreateRedPacketResponse{").append('}').toString();
    }

    public static final CreateRedPacketResponse parseFrom(byte[] data) throws IOException {
        // Decodes one complete message from the whole array; malformed input surfaces as an
        // IOException.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // Falls back to the default when ret_code was absent from the payload.
        return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
    }

    public Long getRedPacketId() {
        return this.red_packet_id == null ? DEFAULT_RED_PACKET_ID : this.red_packet_id;
    }

    public String getCreateRedPacketUrl() {
        return this.create_red_packet_url == null ? "" : this.create_red_packet_url;
    }

    public List<PayParam> getParamsList() {
        return this.params == null ? new ArrayList<>() : this.params;
    }

    /**
     * Tells an absent ret_code apart from one sent as 0, which getRetCode alone cannot do.
     */
    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasRedPacketId() {
        return this.red_packet_id != null;
    }

    public boolean hasCreateRedPacketUrl() {
        return this.create_red_packet_url != null;
    }

    public boolean hasParamsList() {
        return this.params != null;
    }
}
