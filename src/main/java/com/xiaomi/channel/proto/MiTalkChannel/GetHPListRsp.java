/*
 * Holds a list response and converts it to and from protobuf bytes with the Wire library. The
 * response has an unsigned return code, a repeated list of HPTemplate entries, an opaque byte
 * param and a more flag. parseFrom hands bytes to the nested adapter, whose decode loop fills a
 * Builder tag by tag, and build then passes the collected values and unknown fields to the full
 * constructor. The same adapter writes the message back out as tags 1 to 4 in order, followed by
 * any unknown fields kept from decoding. The getters turn absent fields into defaults, and the has
 * methods report whether a field was set.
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

public final class GetHPListRsp extends Message<GetHPListRsp, GetHPListRsp.Builder> {
    /**
     * One shared adapter instance: the constructor passes it to Message, and both parseFrom and
     * encoding go through it.
     */
    public static final ProtoAdapter<GetHPListRsp> ADAPTER = new ProtoAdapter_GetHPListRsp();
    /**
     * getRetCode and getMore return these when their field is null; the fields themselves stay
     * null.
     */
    public static final Integer DEFAULT_RET_CODE = 0;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Boolean DEFAULT_MORE = false;
    private static final long serialVersionUID = 0;
    /**
     * Each tag number here must match the one used in encode, encodedSize and the decode branches.
     * UINT32 is held in a Java Integer.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;
    /**
     * A repeated field: each tag-2 record on the wire becomes one element, in the order it
     * arrives.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.Template.HPTemplate#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPTemplate> hp_template;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean more;

    public GetHPListRsp(Integer ret_code, List<HPTemplate> hp_template, ByteString param, Boolean more) {
        this(ret_code, hp_template, param, more, ByteString.EMPTY);
    }

    /**
     * The full constructor, used by build. unknownFields holds tags this class does not recognise,
     * so they survive a decode followed by an encode.
     */
    public GetHPListRsp(Integer ret_code, List<HPTemplate> list, ByteString param, Boolean more, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.hp_template = Internal.immutableCopyOf("hp_template", list);
        this.param = param;
        this.more = more;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        // The builder gets its own list, so elements added through builder.hp_template do not
        // reach this message.
        builder.hp_template = Internal.copyOf("hp_template", this.hp_template);
        builder.param = this.param;
        builder.more = this.more;
        // Unknown fields are carried over so that a message rebuilt from this builder still writes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetHPListRsp)) {
            return false;
        }
        GetHPListRsp rsp = (GetHPListRsp) o;
        // Unknown fields take part in equality, so two messages with the same known fields but
        // different unrecognised tags are unequal. The list is compared with equals directly,
        // without a null check.
        if (!unknownFields().equals(rsp.unknownFields()) || !Internal.equals(this.ret_code, rsp.ret_code) || !this.hp_template.equals(rsp.hp_template) || !Internal.equals(this.param, rsp.param) || !Internal.equals(this.more, rsp.more)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The result is cached in the hashCode field inherited from Message, where 0 means not yet
        // computed. A message whose hash really is 0 is recomputed on every call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int unknownPart = unknownFields().hashCode() * 37;
        int retCodeHash = this.ret_code != null ? this.ret_code.hashCode() : 0;
        int withTemplates = (((unknownPart + retCodeHash) * 37) + this.hp_template.hashCode()) * 37;
        int paramHash = this.param != null ? this.param.hashCode() : 0;
        // The result is ((((u*37 + r)*37 + t)*37 + p)*37 + m), with null fields counted as 0 and
        // int overflow wrapping. For example, hashes u=1, r=2, t=3, p=4, m=5 give 1979727.
        int result = (this.more != null ? this.more.hashCode() : 0) + ((withTemplates + paramHash) * 37);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each set field is appended with a leading ", ", and the first two characters are then
        // replaced by the class name and brace. ret_code=7 alone gives GetHPListRsp{ret_code=7};
        // with nothing set, the empty buffer becomes GetHPListRsp{} because replace clamps its end
        // to the length.
        StringBuilder builder = new StringBuilder();
        if (this.ret_code != null) {
            builder.append(", ret_code=");
            builder.append(this.ret_code);
        }
        if (!this.hp_template.isEmpty()) {
            builder.append(", hp_template=");
            builder.append(this.hp_template);
        }
        if (this.param != null) {
            builder.append(", param=");
            builder.append(this.param);
        }
        if (this.more != null) {
            builder.append(", more=");
            builder.append(this.more);
        }
        return builder.replace(0, 2, "GetHPListRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GetHPListRsp, Builder> {
        public Boolean more;
        public ByteString param;
        public Integer ret_code;
        /**
         * Starts as a mutable list so that decode can add one element per tag-2 record directly,
         * without a setter.
         */
        public List<HPTemplate> hp_template = Internal.newMutableList();

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        /**
         * This appends to the current list. It throws if any element is null.
         */
        public Builder addAllHpTemplate(List<HPTemplate> hp_template) {
            Internal.checkElementsNotNull(hp_template);
            this.hp_template.addAll(hp_template);
            return this;
        }

        public Builder setParam(ByteString param) {
            this.param = param;
            return this;
        }

        public Builder setMore(Boolean more) {
            this.more = more;
            return this;
        }

        @Override
        public GetHPListRsp build() {
            return new GetHPListRsp(this.ret_code, this.hp_template, this.param, this.more, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHPListRsp extends ProtoAdapter<GetHPListRsp> {
        public ProtoAdapter_GetHPListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHPListRsp.class);
        }

        public int encodedSize(GetHPListRsp value) {
            // This must count the same fields that encode writes, plus the raw unknown bytes, so
            // that the size agrees with the bytes actually produced.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + HPTemplate.ADAPTER.asRepeated().encodedSizeWithTag(2, value.hp_template) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.more) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHPListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            // Each template is written as its own tag-2 record.
            HPTemplate.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.hp_template);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.more);
            // Unknown fields are written last, after every known tag.
            writer.writeBytes(value.unknownFields());
        }

        public GetHPListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs to close this message's bounds,
            // so the two calls must pair up.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 at the end of the message, and only then is the builder
                // built.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // A repeated occurrence of a scalar tag overwrites the earlier value, so the
                    // last value on the wire wins.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 2) {
                    builder.hp_template.add(HPTemplate.ADAPTER.decode(reader));
                } else if (tag == 3) {
                    builder.setParam(ProtoAdapter.BYTES.decode(reader));
                } else if (tag != 4) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setMore(ProtoAdapter.BOOL.decode(reader));
                }
            }
        }

        public GetHPListRsp redact(GetHPListRsp value) {
            Builder builder = value.newBuilder();
            // Each template is replaced by its redacted form. The scalar fields are kept as they
            // are, and the unknown fields are dropped.
            Internal.redactElements(builder.hp_template, HPTemplate.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Decodes a whole byte array through ADAPTER and is declared to throw IOException for bad
     * input.
     */
    public static final GetHPListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    public List<HPTemplate> getHpTemplateList() {
        if (this.hp_template == null) {
            return new ArrayList<>();
        }
        return this.hp_template;
    }

    public ByteString getParam() {
        if (this.param == null) {
            // Returns a fresh empty ByteString rather than DEFAULT_PARAM.
            return ByteString.of(new byte[0]);
        }
        return this.param;
    }

    public Boolean getMore() {
        if (this.more == null) {
            return DEFAULT_MORE;
        }
        return this.more;
    }

    /**
     * The has methods tell an absent field apart from one set to its default value, which the
     * getters alone cannot do.
     */
    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasHpTemplateList() {
        return this.hp_template != null;
    }

    public boolean hasParam() {
        return this.param != null;
    }

    public boolean hasMore() {
        return this.more != null;
    }
}
