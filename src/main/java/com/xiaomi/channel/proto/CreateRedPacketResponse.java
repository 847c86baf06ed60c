/*
 * Builds and parses the Wire protobuf message returned for a red-packet creation: a return code,
 * an optional packet id, an optional URL and a repeated list of PayParam entries. The Builder
 * collects values from callers or from the adapter's decode loop. build() hands them to the
 * constructor, which freezes the list into an unmodifiable copy. build() enforces no required
 * field, so the has-methods report presence and the get-methods substitute defaults for absent
 * values. Unknown tags survive decoding and are written again after the known fields on encoding.
 */
package com.xiaomi.channel.proto;

import com.squareup.wire.internal.Internal;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireField;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class CreateRedPacketResponse extends Message<CreateRedPacketResponse, CreateRedPacketResponse.Builder> {
    
    public static final ProtoAdapter<CreateRedPacketResponse> ADAPTER = new ProtoAdapter_CreateRedPacketResponse();
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_CREATE_RED_PACKET_URL = "";
    public static final Integer DEFAULT_RET_CODE = 0;
    public static final Long DEFAULT_RED_PACKET_ID = 0L;

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer ret_code;

    /**
     * Optional: null means no packet id was present in the message.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long red_packet_id;

    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String create_red_packet_url;

    /**
     * Repeated message field; each element is its own tag-4 record, and on a built message the
     * list is the unmodifiable copy made by the constructor.
     */
    @WireField(tag = 4, adapter = "com.xiaomi.channel.proto.PayParam#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PayParam> params;

    public static final class Builder extends com.squareup.wire.Message.Builder<CreateRedPacketResponse, Builder> {
        public Integer ret_code;
        public Long red_packet_id;
        public String create_red_packet_url;
        /**
         * Starts as an empty mutable list so decode can append elements one at a time.
         */
        public List<PayParam> params = Internal.newMutableList();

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

        public Builder addAllParams(List<PayParam> params) {
            // Rejects null elements; the caller's elements are then appended.
            Internal.checkElementsNotNull(params);
            this.params.addAll(params);
            return this;
        }

        @Override
        public CreateRedPacketResponse build() {
            // No required-field check is made here, so a response without ret_code still builds.
            return new CreateRedPacketResponse(this.ret_code, this.red_packet_id, this.create_red_packet_url, this.params, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_CreateRedPacketResponse extends ProtoAdapter<CreateRedPacketResponse> {
        public ProtoAdapter_CreateRedPacketResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, CreateRedPacketResponse.class);
        }

        @Override
        public int encodedSize(CreateRedPacketResponse createRedPacketResponse) {
            // Null scalars and an empty list add 0. For example, ret_code 0 with nothing else set
            // costs 2 bytes: one tag byte and a one-byte varint 0, plus any unknown fields.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, createRedPacketResponse.ret_code) + ProtoAdapter.UINT64.encodedSizeWithTag(2, createRedPacketResponse.red_packet_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, createRedPacketResponse.create_red_packet_url) + PayParam.ADAPTER.asRepeated().encodedSizeWithTag(4, createRedPacketResponse.params)) + createRedPacketResponse.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, CreateRedPacketResponse createRedPacketResponse) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, createRedPacketResponse.ret_code);
            ProtoAdapter.UINT64.encodeWithTag(protoWriter, 2, createRedPacketResponse.red_packet_id);
            ProtoAdapter.STRING.encodeWithTag(protoWriter, 3, createRedPacketResponse.create_red_packet_url);
            // asRepeated writes one length-delimited tag-4 record per element in list order; an
            // empty list writes nothing.
            PayParam.ADAPTER.asRepeated().encodeWithTag(protoWriter, 4, createRedPacketResponse.params);
            protoWriter.writeBytes(createRedPacketResponse.unknownFields());
        }

        @Override
        public CreateRedPacketResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    protoReader.endMessage(beginMessage);
                    // No field is checked here, so even empty input decodes to a message with
                    // every scalar absent and an empty params list.
                    return builder.build();
                } else if (nextTag == 1) {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.setRedPacketId(ProtoAdapter.UINT64.decode(protoReader));
                } else if (nextTag == 3) {
                    builder.setCreateRedPacketUrl(ProtoAdapter.STRING.decode(protoReader));
                } else if (nextTag != 4) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // Each tag-4 record holds one PayParam, appended in arrival order, so entries
                    // scattered through the input end up in one list.
                    builder.params.add(PayParam.ADAPTER.decode(protoReader));
                }
            }
        }

        @Override
        public CreateRedPacketResponse redact(CreateRedPacketResponse createRedPacketResponse) {
            Builder newBuilder = createRedPacketResponse.newBuilder();
            // Replaces each PayParam with its own redacted form and then drops unknown fields; the
            // scalar fields are kept as they are.
            Internal.redactElements(newBuilder.params, PayParam.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public CreateRedPacketResponse(Integer ret_code, Long red_packet_id, String create_red_packet_url, List<PayParam> list) {
        this(ret_code, red_packet_id, create_red_packet_url, list, ByteString.EMPTY);
    }

    public CreateRedPacketResponse(Integer ret_code, Long red_packet_id, String create_red_packet_url, List<PayParam> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret_code = ret_code;
        this.red_packet_id = red_packet_id;
        this.create_red_packet_url = create_red_packet_url;
        // Stores an unmodifiable copy, so later changes to the caller's list or a builder's list
        // do not reach this message.
        this.params = Internal.immutableCopyOf("params", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.red_packet_id = this.red_packet_id;
        builder.create_red_packet_url = this.create_red_packet_url;
        // Gives the builder its own mutable copy, so adding to it cannot touch this message's
        // list.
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
        CreateRedPacketResponse createRedPacketResponse = (CreateRedPacketResponse) other;
        // The three scalars may be null and so compare through Internal.equals; params is compared
        // directly as the constructor always stores a list.
        return unknownFields().equals(createRedPacketResponse.unknownFields()) && Internal.equals(this.ret_code, createRedPacketResponse.ret_code) && Internal.equals(this.red_packet_id, createRedPacketResponse.red_packet_id) && Internal.equals(this.create_red_packet_url, createRedPacketResponse.create_red_packet_url) && this.params.equals(createRedPacketResponse.params);
    }

    @Override
    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null ret_code hashes as 0.
        int hashCode = (this.ret_code != null ? this.ret_code.hashCode() : 0);
        Long redPacketId = this.red_packet_id;
        // For example, with ret_code 0 and packet id 5 this is (unknown-fields hash * 37 + 0) * 37
        // + 5, since Long 5 hashes to 5.
        int hashCode2 = (((unknownFields().hashCode() * 37) + hashCode) * 37) + (redPacketId != null ? redPacketId.hashCode() : 0);
        String url = this.create_red_packet_url;
        // The URL (0 when null) and the list hash follow, each after another multiply by 37. The
        // result is cached in the base-class field, where 0 means not yet computed.
        int hashCode3 = (((hashCode2 * 37) + (url != null ? url.hashCode() : 0)) * 37) + this.params.hashCode();
        this.hashCode = hashCode3;
        return hashCode3;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // ret_code is printed even when null, as "ret_code=null"; the other fields appear only
        // when present or non-empty.
        sb.append(", ret_code=");
        sb.append(this.ret_code);
        if (this.red_packet_id != null) {
            sb.append(", red_packet_id=");
            sb.append(this.red_packet_id);
        }
        if (this.create_red_packet_url != null) {
            sb.append(", create_red_packet_url=");
            sb.append(this.create_red_packet_url);
        }
        if (!this.params.isEmpty()) {
            sb.append(", params=");
            sb.append(this.params);
        }
        StringBuilder replace = sb.replace(0, 2, "CreateRedPacketResponse{");
        replace.append('}');
        return replace.toString();
    }

    public Integer getRetCode() {
        // Absent returns 0, so an absent code and a sent 0 look the same unless hasRetCode is
        // checked.
        return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
    }

    public Long getRedPacketId() {
        return this.red_packet_id == null ? DEFAULT_RED_PACKET_ID : this.red_packet_id;
    }

    public String getCreateRedPacketUrl() {
        // An absent URL reads as the empty string.
        return this.create_red_packet_url == null ? "" : this.create_red_packet_url;
    }

    public List<PayParam> getParamsList() {
        if (this.params == null) {
            return new ArrayList<>();
        }
        // Returns the message's own unmodifiable list, not a copy.
        return this.params;
    }

    public static final CreateRedPacketResponse parseFrom(byte[] bytes) throws IOException {
        // Decodes a whole byte array; malformed bytes raise IOException, but no absent field
        // causes a failure.
        return ADAPTER.decode(bytes);
    }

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
        // Also true for an empty list, since a built message holds the list made by the
        // constructor.
        return this.params != null;
    }
}
