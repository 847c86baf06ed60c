/*
 * Holds a list response and maps it to and from protobuf bytes with the Wire library. The response
 * has an unsigned return code, repeated HPTemplate entries, an opaque byte param, a more flag and
 * a data_cnt count. parseFrom passes bytes to the nested adapter, whose decode loop fills a
 * Builder tag by tag and appends each tag-2 record to the template list; build then calls the full
 * constructor. Encoding writes tags 1 to 5 in order and then the unknown fields kept from
 * decoding. Getters replace absent fields with defaults, and the has methods report whether a
 * field is present.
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

public final class GetHomepageAppendListRsp extends Message<GetHomepageAppendListRsp, GetHomepageAppendListRsp.Builder> {
    /**
     * The single adapter shared by the constructor, parseFrom and the encode path.
     */
    public static final ProtoAdapter<GetHomepageAppendListRsp> ADAPTER = new ProtoAdapter_GetHomepageAppendListRsp();
    /**
     * getRetCode, getMore and getDataCnt return these defaults when their field is null; getParam
     * does not use DEFAULT_PARAM.
     */
    public static final Integer DEFAULT_RET_CODE = 0;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Boolean DEFAULT_MORE = false;
    public static final Integer DEFAULT_DATA_CNT = 0;
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;
    /**
     * A repeated field: each tag-2 record becomes one list element, kept in wire order.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.Template.HPTemplate#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPTemplate> hp_template;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean more;
    /**
     * Tag 5 is the highest known tag; the decode loop tests for it last.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer data_cnt;

    public GetHomepageAppendListRsp(Integer ret_code, List<HPTemplate> hp_template, ByteString param, Boolean more, Integer data_cnt) {
        this(ret_code, hp_template, param, more, data_cnt, ByteString.EMPTY);
    }

    /**
     * The full constructor, called by build with the builder's values and its collected unknown
     * fields.
     */
    public GetHomepageAppendListRsp(Integer ret_code, List<HPTemplate> list, ByteString param, Boolean more, Integer data_cnt, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.hp_template = Internal.immutableCopyOf("hp_template", list);
        this.param = param;
        this.more = more;
        this.data_cnt = data_cnt;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        // The builder receives its own list, so adding to it leaves this message's list as it was.
        builder.hp_template = Internal.copyOf("hp_template", this.hp_template);
        builder.param = this.param;
        builder.more = this.more;
        builder.data_cnt = this.data_cnt;
        // Unknown fields are copied over so that a message rebuilt from this builder re-emits
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetHomepageAppendListRsp)) {
            return false;
        }
        GetHomepageAppendListRsp rsp = (GetHomepageAppendListRsp) o;
        // Unknown fields are part of equality, so responses that differ only in unrecognised tags
        // compare unequal. The list is compared directly, without a null check.
        if (!unknownFields().equals(rsp.unknownFields()) || !Internal.equals(this.ret_code, rsp.ret_code) || !this.hp_template.equals(rsp.hp_template) || !Internal.equals(this.param, rsp.param) || !Internal.equals(this.more, rsp.more) || !Internal.equals(this.data_cnt, rsp.data_cnt)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The result is cached in the hashCode field from Message, where 0 means not yet computed,
        // so a real hash of 0 is recomputed on each call.
        int cached = this.hashCode;
        if (cached != 0) {
            return cached;
        }
        int unknownPart = unknownFields().hashCode() * 37;
        int retCodeHash = this.ret_code != null ? this.ret_code.hashCode() : 0;
        int withTemplates = (((unknownPart + retCodeHash) * 37) + this.hp_template.hashCode()) * 37;
        int paramHash = this.param != null ? this.param.hashCode() : 0;
        int moreHash = this.more != null ? this.more.hashCode() : 0;
        int withMore = (((withTemplates + paramHash) * 37) + moreHash) * 37;
        // This folds unknown fields, ret_code, hp_template, param, more and data_cnt as h = h*37 +
        // next, with null counted as 0 and int overflow wrapping. For example, hashes 1, 2, 3, 4,
        // 5, 6 give 73249905.
        int result = withMore + (this.data_cnt != null ? this.data_cnt.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        // Each set field adds ", name=value", and the leading ", " is then swapped for the class
        // name. data_cnt=3 alone gives GetHomepageAppendListRsp{data_cnt=3}, and an empty buffer
        // becomes GetHomepageAppendListRsp{}.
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
        if (this.data_cnt != null) {
            builder.append(", data_cnt=");
            builder.append(this.data_cnt);
        }
        return builder.replace(0, 2, "GetHomepageAppendListRsp{").append('}').toString();
    }

    public static final class Builder extends Message.Builder<GetHomepageAppendListRsp, Builder> {
        public Integer data_cnt;
        public Boolean more;
        public ByteString param;
        public Integer ret_code;
        /**
         * Starts mutable so that decode can append each tag-2 template straight into it.
         */
        public List<HPTemplate> hp_template = Internal.newMutableList();

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        /**
         * Appends to the current list. A null element throws.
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

        public Builder setDataCnt(Integer data_cnt) {
            this.data_cnt = data_cnt;
            return this;
        }

        @Override
        public GetHomepageAppendListRsp build() {
            return new GetHomepageAppendListRsp(this.ret_code, this.hp_template, this.param, this.more, this.data_cnt, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetHomepageAppendListRsp extends ProtoAdapter<GetHomepageAppendListRsp> {
        public ProtoAdapter_GetHomepageAppendListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetHomepageAppendListRsp.class);
        }

        public int encodedSize(GetHomepageAppendListRsp value) {
            // Must count the same five fields and unknown bytes that encode writes, so a field
            // added to one needs adding to the other.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + HPTemplate.ADAPTER.asRepeated().encodedSizeWithTag(2, value.hp_template) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.more) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.data_cnt) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHomepageAppendListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            // Each template is written as a separate tag-2 record.
            HPTemplate.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.hp_template);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.more);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.data_cnt);
            // Unknown fields are written last, after tags 1 to 5.
            writer.writeBytes(value.unknownFields());
        }

        public GetHomepageAppendListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage is given back to endMessage when the loop reaches the
            // end, which closes this message's bounds.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag reports -1 once the message is used up, and the builder is built only
                // then.
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                } else if (tag == 1) {
                    // A repeated occurrence of a scalar tag overwrites the previous value, so the
                    // last value on the wire wins.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                } else if (tag == 2) {
                    builder.hp_template.add(HPTemplate.ADAPTER.decode(reader));
                } else if (tag == 3) {
                    builder.setParam(ProtoAdapter.BYTES.decode(reader));
                } else if (tag == 4) {
                    builder.setMore(ProtoAdapter.BOOL.decode(reader));
                } else if (tag != 5) {
                    FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                    builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                } else {
                    builder.setDataCnt(ProtoAdapter.UINT32.decode(reader));
                }
            }
        }

        public GetHomepageAppendListRsp redact(GetHomepageAppendListRsp value) {
            Builder builder = value.newBuilder();
            // Each template is swapped for its redacted form and unknown fields are cleared, while
            // ret_code, param, more and data_cnt pass through unchanged.
            Internal.redactElements(builder.hp_template, HPTemplate.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Decodes a complete byte array through ADAPTER and is declared to throw IOException when
     * reading fails.
     */
    public static final GetHomepageAppendListRsp parseFrom(byte[] data) throws IOException {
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
            // Builds a new empty ByteString on each call instead of returning DEFAULT_PARAM.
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
     * A missing count reads as 0 through DEFAULT_DATA_CNT; use hasDataCnt to tell that apart from
     * an explicit 0.
     */
    public Integer getDataCnt() {
        if (this.data_cnt == null) {
            return DEFAULT_DATA_CNT;
        }
        return this.data_cnt;
    }

    /**
     * Each has method only checks its field for null, which separates an absent field from one set
     * to its default value.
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

    public boolean hasDataCnt() {
        return this.data_cnt != null;
    }
}
