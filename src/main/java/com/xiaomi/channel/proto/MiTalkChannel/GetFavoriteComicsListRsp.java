/*
 * Holds a reply with a return code, a repeated list of HPTemplate entries, an opaque byte
 * parameter, a more flag and an unsigned count in tag 5, and converts it to and from protobuf
 * bytes. parseFrom passes bytes to the nested adapter, whose decode loop fills a Builder per tag
 * and finishes with build(), which freezes the template list into an immutable copy. encode writes
 * tags 1 to 5 in order and then replays any unknown bytes kept from decoding. Getters return
 * declared defaults for unset fields, and the has-methods tell an absent field from one set to its
 * default.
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

public final class GetFavoriteComicsListRsp extends Message<GetFavoriteComicsListRsp, GetFavoriteComicsListRsp.Builder> {

    /**
     * Single adapter that every instance is built with and that parseFrom decodes through.
     */
    public static final ProtoAdapter<GetFavoriteComicsListRsp> ADAPTER = new ProtoAdapter_GetFavoriteComicsListRsp();
    /**
     * Only the getters use these, in place of null fields; encode never writes them.
     */
    public static final Integer DEFAULT_RET_CODE = 0;
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Boolean DEFAULT_MORE = false;
    public static final Integer DEFAULT_FAV_COMICS_NUM = 0;
    private static final long serialVersionUID = 0L;
    /**
     * Unsigned 32-bit on the wire and held in a signed Integer, so 4294967295 reads back as -1.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;
    /**
     * Each tag-2 entry on the wire is one HPTemplate encoded and decoded by HPTemplate.ADAPTER.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.Template.HPTemplate#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPTemplate> hp_template;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean more;
    /**
     * Also unsigned 32-bit; a count of 12 on the wire decodes to Integer 12, and getFavComicsNum
     * gives 0 when tag 5 is absent.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer fav_comics_num;

    /**
     * Same as the full constructor with empty unknown fields.
     */
    public GetFavoriteComicsListRsp(Integer ret_code, List<HPTemplate> list, ByteString param, Boolean more, Integer fav_comics_num) {
        this(ret_code, list, param, more, fav_comics_num, ByteString.EMPTY);
    }

    /**
     * The immutable copy of the list means that neither the caller's list nor a Builder's list can
     * change this message afterwards.
     */
    public GetFavoriteComicsListRsp(Integer ret_code, List<HPTemplate> list, ByteString param, Boolean more, Integer fav_comics_num, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = ret_code;
        this.hp_template = Internal.immutableCopyOf("hp_template", list);
        this.param = param;
        this.more = more;
        this.fav_comics_num = fav_comics_num;
    }

    /**
     * The builder receives a mutable copy of the templates so that adding to it leaves this
     * message alone; the other fields are immutable values shared by reference.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        builder.hp_template = Internal.copyOf("hp_template", this.hp_template);
        builder.param = this.param;
        builder.more = this.more;
        builder.fav_comics_num = this.fav_comics_num;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * All five fields and the unknown bytes must match; replies that differ only in unrecognised
     * fields are not equal.
     */
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetFavoriteComicsListRsp)) {
            return false;
        }
        GetFavoriteComicsListRsp o = (GetFavoriteComicsListRsp) other;
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.ret_code, o.ret_code) || !this.hp_template.equals(o.hp_template) || !Internal.equals(this.param, o.param) || !Internal.equals(this.more, o.more) || !Internal.equals(this.fav_comics_num, o.fav_comics_num)) {
            return false;
        }
        return true;
    }

    /**
     * Cached in the inherited field with 0 as the not-yet-computed mark; each of the five fields
     * folds in as h = h * 37 + fieldHash, starting from the unknown-field hash, with null fields
     * adding 0.
     */
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int result2 = (((((((((unknownFields().hashCode() * 37) + (this.ret_code != null ? this.ret_code.hashCode() : 0)) * 37) + this.hp_template.hashCode()) * 37) + (this.param != null ? this.param.hashCode() : 0)) * 37) + (this.more != null ? this.more.hashCode() : 0)) * 37) + (this.fav_comics_num != null ? this.fav_comics_num.hashCode() : 0);
        this.hashCode = result2;
        return result2;
    }

    /**
     * Parts start with ", ", and the first two characters are replaced by the class prefix, so
     * more=true and fav_comics_num=3 give "GetFavoriteComicsListRsp{more=true, fav_comics_num=3}".
     */
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret_code != null) {
            builder.append(", ret_code=").append(this.ret_code);
        }
        // An empty list is omitted from the text the same way a null field is.
        if (!this.hp_template.isEmpty()) {
            builder.append(", hp_template=").append(this.hp_template);
        }
        if (this.param != null) {
            builder.append(", param=").append(this.param);
        }
        if (this.more != null) {
            builder.append(", more=").append(this.more);
        }
        if (this.fav_comics_num != null) {
            builder.append(", fav_comics_num=").append(this.fav_comics_num);
        }
        return builder.replace(0, 2, "GetFavoriteComicsListRsp{").append('}').toString();
    }

    public static final GetFavoriteComicsListRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    /**
     * Each getter returns its DEFAULT_ constant or an empty value when the field is null, so
     * callers never see null from these.
     */
    public Integer getRetCode() {
        return this.ret_code == null ? DEFAULT_RET_CODE : this.ret_code;
    }

    /**
     * A stored list is returned unchanged even when empty; the new ArrayList only covers a null
     * field.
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

    public Integer getFavComicsNum() {
        return this.fav_comics_num == null ? DEFAULT_FAV_COMICS_NUM : this.fav_comics_num;
    }

    /**
     * A ret_code of 0 sent on the wire still counts as present here, which getRetCode alone cannot
     * show.
     */
    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    /**
     * A reply decoded without any tag-2 entries still holds an empty list, so use isEmpty on the
     * list to tell whether any template arrived.
     */
    public boolean hasHpTemplateList() {
        return this.hp_template != null;
    }

    public boolean hasParam() {
        return this.param != null;
    }

    public boolean hasMore() {
        return this.more != null;
    }

    public boolean hasFavComicsNum() {
        return this.fav_comics_num != null;
    }

    /**
     * Length-delimited as a whole, the framing used when this message is nested inside another.
     */
    private static final class ProtoAdapter_GetFavoriteComicsListRsp extends ProtoAdapter<GetFavoriteComicsListRsp> {
        public ProtoAdapter_GetFavoriteComicsListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetFavoriteComicsListRsp.class);
        }

        /**
         * A null field adds 0 and each template adds its own tag and length prefix, which keeps
         * this in step with encode.
         */
        public int encodedSize(GetFavoriteComicsListRsp value) {
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code) + HPTemplate.ADAPTER.asRepeated().encodedSizeWithTag(2, value.hp_template) + ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param) + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.more) + ProtoAdapter.UINT32.encodedSizeWithTag(5, value.fav_comics_num) + value.unknownFields().size();
        }

        /**
         * Known tags go out in order 1 to 5, and the saved unknown bytes follow verbatim, so a
         * decoded message re-encodes its unrecognised fields after the known ones.
         */
        public void encode(ProtoWriter writer, GetFavoriteComicsListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            HPTemplate.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.hp_template);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.more);
            ProtoAdapter.UINT32.encodeWithTag(writer, 5, value.fav_comics_num);
            writer.writeBytes(value.unknownFields());
        }

        public GetFavoriteComicsListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token marks where this message's bytes end; nextTag returns -1 there, and
            // endMessage closes the read before build().
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        // A repeated tag 1, 3, 4 or 5 overwrites the earlier value, so the last
                        // one read wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Templates are appended straight to the builder's list, one per tag-2
                        // entry, in wire order.
                        builder.hp_template.add(HPTemplate.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setParam(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 4:
                        builder.setMore(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 5:
                        builder.setFavComicsNum(ProtoAdapter.UINT32.decode(reader));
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
         * Each template is redacted through HPTemplate's adapter and the unknown fields are
         * dropped; the scalar and byte fields are kept as they are.
         */
        public GetFavoriteComicsListRsp redact(GetFavoriteComicsListRsp value) {
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.hp_template, HPTemplate.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Filled by decode or by callers; scalar fields start null and the template list starts empty
     * and mutable.
     */
    public static final class Builder extends Message.Builder<GetFavoriteComicsListRsp, Builder> {
        public Integer fav_comics_num;
        public Boolean more;
        public ByteString param;
        public Integer ret_code;
        /**
         * Public and mutable so that decode can add to it directly; build() copies it into the
         * message.
         */
        public List<HPTemplate> hp_template = Internal.newMutableList();

        public Builder setRetCode(Integer ret_code) {
            this.ret_code = ret_code;
            return this;
        }

        public Builder addAllHpTemplate(List<HPTemplate> hp_template) {
            Internal.checkElementsNotNull(hp_template);
            // The caller's templates are appended to any already added.
            // A null list fails the element check.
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

        public Builder setFavComicsNum(Integer fav_comics_num) {
            this.fav_comics_num = fav_comics_num;
            return this;
        }

        /**
         * buildUnknownFields supplies whatever unknown fields were added while decoding, and the
         * constructor copies the template list so the builder stays independent of the message.
         */
        public GetFavoriteComicsListRsp build() {
            return new GetFavoriteComicsListRsp(this.ret_code, this.hp_template, this.param, this.more, this.fav_comics_num, super.buildUnknownFields());
        }
    }
}
