/*
 * Wire protobuf response message carrying ret_code, a repeated list of HPTemplate messages, opaque
 * param bytes and a more flag. It follows the request message's pattern: fields in tag order,
 * unknown fields kept and re-emitted after the known ones, and a cached hashCode. It also offers
 * getters that swap a null field for a default, has-methods that report whether a field is set,
 * and parseFrom to decode a byte array. Each element of the list is encoded and decoded through
 * HPTemplate.ADAPTER.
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

public final class queryComicsListRsp extends Message<queryComicsListRsp, queryComicsListRsp.Builder> {
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Boolean DEFAULT_MORE = Boolean.valueOf(false);
    public static final ProtoAdapter<queryComicsListRsp> ADAPTER = new ProtoAdapter_queryComicsListRsp();
    private static final long serialVersionUID = 0;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean more;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    /**
     * The adapter string names the imported HPTemplate class, and encode and
     * decode call HPTemplate.ADAPTER directly.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.Template.HPTemplate#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPTemplate> hp_template;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;

    /**
     * Arguments are ret_code, hp_template, param and more, matching tags 1 to 4.
     */
    public queryComicsListRsp(Integer num, List<HPTemplate> list, ByteString byteString, Boolean bool) {
        this(num, list, byteString, bool, ByteString.EMPTY);
    }

    public queryComicsListRsp(Integer num, List<HPTemplate> list, ByteString byteString, Boolean bool, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = num;
        // equals, hashCode and toString call methods on hp_template without a null check, so this
        // constructor needs a non-null list.
        this.hp_template = Internal.immutableCopyOf("hp_template", list);
        this.param = byteString;
        this.more = bool;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.hp_template = Internal.copyOf("hp_template", this.hp_template);
        builder.param = this.param;
        builder.more = this.more;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof queryComicsListRsp)) {
            return false;
        }
        queryComicsListRsp queryComicsListRsp = (queryComicsListRsp) obj;
        // List equality runs element by element in order, so the same templates in a different
        // order make two messages unequal.
        return unknownFields().equals(queryComicsListRsp.unknownFields()) && Internal.equals(this.ret_code, queryComicsListRsp.ret_code) && this.hp_template.equals(queryComicsListRsp.hp_template) && Internal.equals(this.param, queryComicsListRsp.param) && Internal.equals(this.more, queryComicsListRsp.more);
    }

    @Override
    public int hashCode() {
        // cached; 0 means not computed yet
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // The fold runs over the unknown fields, ret_code, hp_template, param and then more,
        // multiplying by 37 at each step; the param hash is taken into i first and added after
        // hp_template.
        int i2 = (unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0);
        if (this.param != null) {
            i = this.param.hashCode();
        } else {
            i = 0;
        }
        i2 = (((i2 * 37) + this.hp_template.hashCode()) * 37) + i;
        i = (i2 * 37) + (this.more != null ? this.more.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.ret_code != null) {
            stringBuilder.append(", ret_code=");
            stringBuilder.append(this.ret_code);
        }
        // An empty list is left out of the text, just like a null scalar, so an empty message
        // prints as queryComicsListRsp{}.
        if (!this.hp_template.isEmpty()) {
            stringBuilder.append(", hp_template=");
            stringBuilder.append(this.hp_template);
        }
        if (this.param != null) {
            stringBuilder.append(", param=");
            stringBuilder.append(this.param);
        }
        if (this.more != null) {
            stringBuilder.append(", more=");
            stringBuilder.append(this.more);
        }
        stringBuilder.replace(0, 2, "queryComicsListRsp{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    /**
     * Getters fall back when a field is null: ret_code to 0, more to false, param to an empty
     * ByteString and hp_template to a new empty list. The has-methods below separate an unset
     * field from one set to that value.
     */
    public Integer getRetCode() {
        return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
    }

    public List<HPTemplate> getHpTemplateList() {
        // The fallback list is a fresh ArrayList on each call, so adding to it changes nothing in
        // the message.
        return this.hp_template == null ? new ArrayList<>() : this.hp_template;
    }

    public ByteString getParam() {
        return this.param == null ? ByteString.of(new byte[0]) : this.param;
    }

    public Boolean getMore() {
        return this.more == null ? DEFAULT_MORE : this.more;
    }

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    public boolean hasHpTemplateList() {
        // This tests for null, not emptiness, so a message built with an empty list returns true.
        return this.hp_template != null;
    }

    public boolean hasParam() {
        return this.param != null;
    }

    public boolean hasMore() {
        return this.more != null;
    }

    public static final queryComicsListRsp parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    private static final class ProtoAdapter_queryComicsListRsp extends ProtoAdapter<queryComicsListRsp> {
        public ProtoAdapter_queryComicsListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, queryComicsListRsp.class);
        }

        @Override
        public int encodedSize(queryComicsListRsp queryComicsListRsp) {
            // The repeated adapter charges a key and a length prefix for each element, so an empty
            // list adds 0 bytes and each template adds its own size plus those two varints.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, queryComicsListRsp.ret_code) + HPTemplate.ADAPTER.asRepeated().encodedSizeWithTag(2, queryComicsListRsp.hp_template)) + ProtoAdapter.BYTES.encodedSizeWithTag(3, queryComicsListRsp.param)) + ProtoAdapter.BOOL.encodedSizeWithTag(4, queryComicsListRsp.more)) + queryComicsListRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, queryComicsListRsp queryComicsListRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, queryComicsListRsp.ret_code);
            // Each template becomes its own tag-2 field, written in list order.
            HPTemplate.ADAPTER.asRepeated().encodeWithTag(writer, 2, queryComicsListRsp.hp_template);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, queryComicsListRsp.param);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, queryComicsListRsp.more);
            writer.writeBytes(queryComicsListRsp.unknownFields());
        }

        @Override
        public queryComicsListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 occurrence appends one decoded template, so repeated entries
                        // build up in wire order instead of overwriting. This needs the builder's
                        // list to be non-null, which its initializer provides.
                        builder.hp_template.add(HPTemplate.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setParam(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 4:
                        builder.setMore(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public queryComicsListRsp redact(queryComicsListRsp queryComicsListRsp) {
            Builder newBuilder = queryComicsListRsp.newBuilder();
            // Each template is put through HPTemplate.ADAPTER's redaction before the unknown
            // fields are cleared, so redaction reaches into the nested messages.
            Internal.redactElements(newBuilder.hp_template, HPTemplate.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<queryComicsListRsp, Builder> {
        public Boolean more;
        public ByteString param;
        public Integer ret_code;
        public List<HPTemplate> hp_template = Internal.newMutableList();

        public Builder setRetCode(Integer num) {
            this.ret_code = num;
            return this;
        }

        /**
         * The whole list is checked for null elements before addAll runs, so a null element is
         * rejected before anything is appended.
         */
        public Builder addAllHpTemplate(List<HPTemplate> list) {
            // The given elements are appended to the builder's list.
            Internal.checkElementsNotNull(list);
            this.hp_template.addAll(list);
            return this;
        }

        public Builder setParam(ByteString byteString) {
            this.param = byteString;
            return this;
        }

        public Builder setMore(Boolean bool) {
            this.more = bool;
            return this;
        }

        @Override
        public queryComicsListRsp build() {
            // ret_code, hp_template, param and more go to the constructor in tag order with the
            // collected unknown fields, and nulls pass through unchanged.
            return new queryComicsListRsp(this.ret_code, this.hp_template, this.param, this.more, super.buildUnknownFields());
        }
    }
}
