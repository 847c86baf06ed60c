/*
 * Immutable Wire protobuf response holding an optional unsigned return code (tag 1) and a repeated
 * list of HPTemplate messages (tag 2). Decoding fills a Builder whose mutable list grows by one
 * element per tag-2 record. build then hands that list to the constructor, which stores an
 * immutable copy. The getters give callers defaults: 0 for a missing return code and an empty list
 * instead of null. Encoding writes the code, then each template in list order, then any unknown
 * bytes kept from decoding.
 */
package com.xiaomi.channel.proto.MiTalkChannel;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.Template.HPTemplate;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetZoneListRsp extends Message<GetZoneListRsp, GetZoneListRsp.Builder> {
    public static final ProtoAdapter<GetZoneListRsp> ADAPTER = new ProtoAdapter_GetZoneListRsp();
    public static final Integer DEFAULT_RET_CODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * The adapter string names the imported Template.HPTemplate, and encode and decode
     * use HPTemplate.ADAPTER directly.
     */
    @WireField(adapter = "com.xiaomi.channel.proto.Template.HPTemplate#ADAPTER", label = WireField.Label.REPEATED, tag = 2)
    public final List<HPTemplate> hp_template;
    @WireField(adapter = "com.squareup.wire.ProtoAdapter#UINT32", tag = 1)
    public final Integer ret_code;

    public GetZoneListRsp(Integer retCode, List<HPTemplate> list) {
        this(retCode, list, ByteString.EMPTY);
    }

    public GetZoneListRsp(Integer retCode, List<HPTemplate> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.ret_code = retCode;
        // The message keeps its own immutable copy, so later changes to the builder's list do not
        // reach a built message.
        this.hp_template = Internal.immutableCopyOf("hp_template", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        // The builder gets a separate mutable copy, so edits through it never touch this message.
        builder.hp_template = Internal.copyOf("hp_template", this.hp_template);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetZoneListRsp)) {
            return false;
        }
        GetZoneListRsp getZoneListRsp = (GetZoneListRsp) obj;
        // List equality is element by element and in order, so the same templates in a different
        // order are not equal.
        return unknownFields().equals(getZoneListRsp.unknownFields()) && Internal.equals(this.ret_code, getZoneListRsp.ret_code) && this.hp_template.equals(getZoneListRsp.hp_template);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            // Example: with unknown-field hash U and ret_code 3, the intermediate value is 37U +
            // 3, and the result is (37U + 3) * 37 plus the list's hash.
            int hashCode = (unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0);
            this.hashCode = (hashCode * 37) + this.hp_template.hashCode();
            result = this.hashCode;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.ret_code != null) {
            sb.append(", ret_code=");
            sb.append(this.ret_code);
        }
        // An empty list is left out of the text, in the same way a null return code is.
        if (!this.hp_template.isEmpty()) {
            sb.append(", hp_template=");
            sb.append(this.hp_template);
        }
        StringBuilder replace = sb.replace(0, 2, "GetZoneListRsp{");
        replace.append('}');
        return replace.toString();
    }

    /**
     * Decodes a whole byte array as one response; malformed input surfaces as the IOException.
     */
    public static final GetZoneListRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Returns 0 when the code is absent, so use hasRetCode to tell "absent" from an explicit 0.
     */
    public Integer getRetCode() {
        Integer retCode = this.ret_code;
        return retCode == null ? DEFAULT_RET_CODE : retCode;
    }

    /**
     * Returns the stored list itself when it is present, not a copy.
     */
    public List<HPTemplate> getHpTemplateList() {
        List<HPTemplate> list = this.hp_template;
        return list == null ? new ArrayList<>() : list;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasHpTemplateList() {
        return this.hp_template != null;
    }

    private static final class ProtoAdapter_GetZoneListRsp extends ProtoAdapter<GetZoneListRsp> {
        public ProtoAdapter_GetZoneListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetZoneListRsp.class);
        }

        @Override
        public int encodedSize(GetZoneListRsp getZoneListRsp) {
            // The repeated adapter writes each template as its own tag-2 record, so the size is
            // the sum over all elements plus the unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, getZoneListRsp.ret_code) + HPTemplate.ADAPTER.asRepeated().encodedSizeWithTag(2, getZoneListRsp.hp_template) + getZoneListRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, GetZoneListRsp getZoneListRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, getZoneListRsp.ret_code);
            HPTemplate.ADAPTER.asRepeated().encodeWithTag(protoWriter, 2, getZoneListRsp.hp_template);
            protoWriter.writeBytes(getZoneListRsp.unknownFields());
        }

        @Override
        public GetZoneListRsp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag != -1) {
                    if (nextTag == 1) {
                        builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                    } else if (nextTag != 2) {
                        FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                    } else {
                        // Each tag-2 record appends one decoded template, so the wire order
                        // becomes the list order.
                        builder.hp_template.add(HPTemplate.ADAPTER.decode(protoReader));
                    }
                } else {
                    protoReader.endMessage(beginMessage);
                    return builder.build();
                }
            }
        }

        @Override
        public GetZoneListRsp redact(GetZoneListRsp getZoneListRsp) {
            Builder newBuilder = getZoneListRsp.newBuilder();
            // Each template is replaced by its own redacted form before the unknown fields are
            // cleared.
            Internal.redactElements(newBuilder.hp_template, HPTemplate.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetZoneListRsp, Builder> {
        /**
         * Starts as an empty mutable list and is never null, so decode can append to it directly.
         */
        public List<HPTemplate> hp_template = Internal.newMutableList();
        public Integer ret_code;

        public Builder setRetCode(Integer retCode) {
            this.ret_code = retCode;
            return this;
        }

        /**
         * Adds to the list. A null element fails at once here.
         */
        public Builder addAllHpTemplate(List<HPTemplate> list) {
            Internal.checkElementsNotNull(list);
            // Appends after any templates already present rather than replacing them.
            this.hp_template.addAll(list);
            return this;
        }

        @Override
        public GetZoneListRsp build() {
            return new GetZoneListRsp(this.ret_code, this.hp_template, super.buildUnknownFields());
        }
    }
}
