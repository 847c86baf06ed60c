/*
 * Models the reply to a zone-list request: an optional unsigned return code and a repeated list of
 * HPTemplate messages. Decoding fills a Builder whose list starts empty and grows by one element
 * per tag-2 record; build then turns the builder into the message. Encoding writes the code, then
 * every template under tag 2, then any unknown fields. The getters and has-methods let callers
 * tell an absent code apart from one equal to the default 0.
 */
package com.xiaomi.channel.proto.MiTalkLive;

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

public final class GetZoneListRsp extends Message<GetZoneListRsp, GetZoneListRsp.Builder> {
    public static final ProtoAdapter<GetZoneListRsp> ADAPTER = new ProtoAdapter_GetZoneListRsp();
    public static final Integer DEFAULT_RET_CODE = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiTalkLive.HPTemplate#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPTemplate> hp_template;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;

    private static final class ProtoAdapter_GetZoneListRsp extends ProtoAdapter<GetZoneListRsp> {
        public ProtoAdapter_GetZoneListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetZoneListRsp.class);
        }

        public GetZoneListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag != 1) {
                    switch (tag) {
                        case 2:
                            // Each tag-2 record holds one template, appended in wire order. The
                            // builder list is added to and never replaced while decoding.
                            builder.hp_template.add(HPTemplate.ADAPTER.decode(reader));
                            break;
                        default:
                            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                            break;
                    }
                } else {
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        public void encode(ProtoWriter writer, GetZoneListRsp getZoneListRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, getZoneListRsp.ret_code);
            // asRepeated writes each element as its own tag-2 record, and an empty list writes
            // nothing.
            HPTemplate.ADAPTER.asRepeated().encodeWithTag(writer, 2, getZoneListRsp.hp_template);
            writer.writeBytes(getZoneListRsp.unknownFields());
        }

        public int encodedSize(GetZoneListRsp getZoneListRsp) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, getZoneListRsp.ret_code) + HPTemplate.ADAPTER.asRepeated().encodedSizeWithTag(2, getZoneListRsp.hp_template) + getZoneListRsp.unknownFields().size();
        }

        public GetZoneListRsp redact(GetZoneListRsp getZoneListRsp) {
            Builder newBuilder = getZoneListRsp.newBuilder();
            // Each template in the builder's list is replaced by its own redacted form; the
            // original message's list is not touched.
            Internal.redactElements(newBuilder.hp_template, HPTemplate.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public GetZoneListRsp(Integer ret_code, List<HPTemplate> hp_template) {
        this(ret_code, hp_template, ByteString.EMPTY);
    }

    public GetZoneListRsp(Integer ret_code, List<HPTemplate> hp_template, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.hp_template = Internal.immutableCopyOf("hp_template", hp_template);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.hp_template = Internal.copyOf("hp_template", this.hp_template);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetZoneListRsp)) {
            return false;
        }
        GetZoneListRsp getZoneListRsp = (GetZoneListRsp) obj;
        // List equality compares elements in order, so the same templates in a different order are
        // unequal.
        return unknownFields().equals(getZoneListRsp.unknownFields()) && Internal.equals(this.ret_code, getZoneListRsp.ret_code) && this.hp_template.equals(getZoneListRsp.hp_template);
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // Uses the same cache rule as the other messages: a stored 0 means not computed. It folds
        // the unknown fields, the code and the template list with multiplier 37.
        int result = (((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37) + this.hp_template.hashCode();
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        if (this.ret_code != null) {
            sb.append(", ret_code=");
            sb.append(this.ret_code);
        }
        // An empty list is left out of the text, just as a null code is. With code 0 and no
        // templates this prints "GetZoneListRsp{ret_code=0}".
        if (!this.hp_template.isEmpty()) {
            sb.append(", hp_template=");
            sb.append(this.hp_template);
        }
        StringBuilder replace = sb.replace(0, 2, "GetZoneListRsp{");
        replace.append('}');
        return replace.toString();
    }

    public List<HPTemplate> getHpTemplateList() {
        // Returns the stored list itself when it is present; the new ArrayList is only a fallback
        // for null.
        return this.hp_template == null ? new ArrayList<>() : this.hp_template;
    }

    public Integer getRetCode() {
        // An absent code reads as DEFAULT_RET_CODE, which is 0, and hasRetCode tells that apart
        // from a code set to 0. For bytes with no tag 1, getRetCode gives 0 and hasRetCode gives
        // false.
        return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
    }

    public boolean hasHpTemplateList() {
        return this.hp_template != null;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public static final GetZoneListRsp parseFrom(byte[] bytes) throws IOException {
        // Decodes the whole byte array as one reply; malformed input is reported as an
        // IOException.
        return ADAPTER.decode(bytes);
    }

    public static final class Builder extends Message.Builder<GetZoneListRsp, Builder> {
        /**
         * The list starts empty and mutable so that decode can append to it directly without a
         * setter.
         */
        public List<HPTemplate> hp_template = Internal.newMutableList();
        public Integer ret_code;

        public GetZoneListRsp build() {
            // Hands the builder's list and collected unknown bytes to the constructor; ret_code is
            // not checked.
            return new GetZoneListRsp(this.ret_code, this.hp_template, super.buildUnknownFields());
        }

        /**
         * Appends the given elements to the list; build copies it later.
         */
        public Builder addAllHpTemplate(List<HPTemplate> hp_template) {
            Internal.checkElementsNotNull(hp_template);
            this.hp_template.addAll(hp_template);
            return this;
        }

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }
    }
}
