/*
 * Holds a reply made of a return code, a repeated list of HPTemplate entries, an opaque byte
 * parameter and a more flag, and converts it to and from protobuf bytes. Bytes enter through
 * parseFrom, which hands them to the nested adapter; its decode loop fills a Builder tag by tag,
 * and build() freezes the result into an immutable message. Encoding writes the four tags in order
 * and then appends any unknown fields saved while decoding. Getters substitute declared defaults
 * for unset fields, while the has-methods report whether a field was present at all.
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

public final class GetDayComicsListRsp extends Message<GetDayComicsListRsp, GetDayComicsListRsp.Builder> {

    /**
     * Single adapter that every instance is built with and that parseFrom decodes through.
     */
    public static final ProtoAdapter<GetDayComicsListRsp> ADAPTER = new ProtoAdapter_GetDayComicsListRsp();
    /**
     * Returned by the getters when the matching field is null; encode writes the null field, not
     * these values, so nothing is put on the wire for an unset field.
     */
    public static final Integer DEFAULT_RET_CODE = 0;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Boolean DEFAULT_MORE = false;
    private static final long serialVersionUID = 0L;
    /**
     * Decoded as unsigned 32-bit into a signed Java Integer, so a wire value of 4294967295 reads
     * back as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;
    /**
     * The adapter string names the imported HPTemplate class. Encoding
     * and decoding here call HPTemplate.ADAPTER directly.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.Template.HPTemplate#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPTemplate> hp_template;
    /**
     * Null when tag 3 never arrived; getParam turns that into an empty ByteString.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    /**
     * Null when tag 4 never arrived, which getMore reports as false.
     */
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean more;

    /**
     * Same as the full constructor with no unknown fields.
     */
    public GetDayComicsListRsp(Integer ret_code, List<HPTemplate> list, ByteString param, Boolean more) {
        this(ret_code, list, param, more, ByteString.EMPTY);
    }

    /**
     * The template list is stored as an immutable copy, so later changes to the caller's list or
     * to a Builder's list do not reach this message.
     */
    public GetDayComicsListRsp(Integer ret_code, List<HPTemplate> list, ByteString param, Boolean more, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.hp_template = Internal.immutableCopyOf("hp_template", list);
        this.param = param;
        this.more = more;
    }

    /**
     * The builder gets its own mutable copy of the templates, while the Integer, ByteString and
     * Boolean fields are shared by reference because those types are immutable.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.hp_template = Internal.copyOf("hp_template", this.hp_template);
        builder.param = this.param;
        builder.more = this.more;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Unknown fields take part in equality, so two replies with the same four fields but different
     * unrecognised bytes are unequal; the template lists are compared element by element.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetDayComicsListRsp)) {
            return false;
        }
        GetDayComicsListRsp o = (GetDayComicsListRsp) other;
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret_code, o.ret_code) || !this.hp_template.equals(o.hp_template) || !Internal.equals(this.param, o.param) || !Internal.equals(this.more, o.more)) {
            return false;
        }
        return true;
    }

    /**
     * The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
     * message whose hash really is 0 recomputes it on every call. Fields fold in as h = h * 37 +
     * fieldHash, starting from the unknown-field hash, and a null field adds 0.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (((((((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37) + this.hp_template.hashCode()) * 37) + (this.param != null ? this.param.hashCode() : 0)) * 37) + (this.more != null ? this.more.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    /**
     * Each present field adds a part starting with ", ", and replace(0, 2, ...) swaps the first
     * separator for the class prefix: ret_code 5 alone gives ", ret_code=5", then
     * "GetDayComicsListRsp{ret_code=5}". With nothing set, the buffer is empty, replace clamps its
     * end to 0, and the result is "GetDayComicsListRsp{}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret_code != null) {
            builder.append(", ret_code=").append(this.ret_code);
        }
        // An empty template list is left out, just like an unset field.
        if (!this.hp_template.isEmpty()) {
            builder.append(", hp_template=").append(this.hp_template);
        }
        if (this.param != null) {
            builder.append(", param=").append(this.param);
        }
        if (this.more != null) {
            builder.append(", more=").append(this.more);
        }
        return builder.replace(0, 2, "GetDayComicsListRsp{").append('}').toString();
    }

    public static final GetDayComicsListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
    }

    /**
     * Returns the stored immutable list as is, empty or not; the fresh ArrayList only serves a
     * null field.
     */
    public List<HPTemplate> getHpTemplateList() {
        if (this.hp_template == null) {
            return new ArrayList<>();
        }
        return this.hp_template;
    }

    public ByteString getParam() {
        return this.param == null ? ByteString.of(new byte[0]) : this.param;
    }

    public Boolean getMore() {
        return this.more == null ? DEFAULT_MORE : this.more;
    }

    /**
     * These tell an absent field from one holding its default, which the getters hide: a ret_code
     * of 0 read from the wire gives hasRetCode true and getRetCode 0.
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

    /**
     * The message as a whole is length-delimited, which is how it is framed when nested in another
     * message.
     */
    private static final class ProtoAdapter_GetDayComicsListRsp extends ProtoAdapter<GetDayComicsListRsp> {
        public ProtoAdapter_GetDayComicsListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetDayComicsListRsp.class);
        }

        /**
         * A null field adds 0, and the repeated adapter counts a tag and a length prefix for each
         * template, so the total matches what encode writes.
         */
        public int encodedSize(GetDayComicsListRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + HPTemplate.ADAPTER.asRepeated().encodedSizeWithTag(2, value.hp_template) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.more) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetDayComicsListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            HPTemplate.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.hp_template);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.more);
            writer.writeBytes(value.unknownFields());
        }

        public GetDayComicsListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the read so that the reader knows where this
            // message's bytes end; nextTag returns -1 at that point.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        // A repeated scalar tag overwrites the earlier value, so the last one read
                        // wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag-2 entry appends one template, which keeps the wire order.
                        builder.hp_template.add(HPTemplate.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setParam(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 4:
                        builder.setMore(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Tags this message doesn't define are kept as unknown fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        /**
         * Keeps ret_code, param and more, redacts each template through HPTemplate's adapter, and
         * drops the unknown fields.
         */
        public GetDayComicsListRsp redact(GetDayComicsListRsp value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.hp_template, HPTemplate.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable counterpart filled by decode or by callers; every field starts null except the
     * template list, which starts empty.
     */
    public static final class Builder extends Message.Builder<GetDayComicsListRsp, Builder> {
        public Boolean more;
        public ByteString param;
        public Integer ret_code;
        public List<HPTemplate> hp_template = Internal.newMutableList();

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        /**
         * checkElementsNotNull throws on a null element before anything is appended, so a failed
         * call leaves the builder's list unchanged.
         */
        public Builder addAllHpTemplate(List<HPTemplate> hp_template) {
            Internal.checkElementsNotNull(hp_template);
            // The caller's elements are appended to the builder's list, and a null list fails the
            // element check.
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

        /**
         * buildUnknownFields gathers any unknown fields added while decoding, and the constructor
         * copies the list, so the builder can still be changed after this call.
         */
        public GetDayComicsListRsp build() {
            return new GetDayComicsListRsp(this.ret_code, this.hp_template, this.param, this.more, super.buildUnknownFields());
        }
    }
}
