/*
 * Holds a reply with four optional protobuf fields: a uint32 result code, a repeated list of
 * HPTemplate entries, an opaque byte blob and a boolean flag. It converts that reply to and from
 * wire bytes through the Wire library. Bytes come in through parseFrom, which hands them to the
 * nested adapter; its decode loop fills a Builder tag by tag, and build() turns the Builder into
 * an immutable message. The adapter's encode and encodedSize walk the same four tags in the same
 * order and then append any unrecognised fields kept from decoding, so unknown data survives a
 * round trip. Getters replace absent fields with defaults, while the has methods report whether a
 * field was present.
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

/**
 * Instances cannot be changed after construction; newBuilder is the way to derive an altered copy,
 * and a null field means it was absent on the wire.
 */
public final class GetHomepageSubListRsp
        extends Message<GetHomepageSubListRsp, GetHomepageSubListRsp.Builder> {
    /**
     * Single adapter that every instance passes to its superclass and that parseFrom decodes with.
     */
    public static final ProtoAdapter<GetHomepageSubListRsp> ADAPTER = new ProtoAdapter_GetHomepageSubListRsp();
    /**
     * These defaults are returned only by the getters for null fields; encode writes the raw
     * fields, not these values.
     */
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Boolean DEFAULT_MORE = Boolean.valueOf(false);
    private static final long serialVersionUID = 0L;
    /**
     * The wire type is unsigned 32-bit but it is held in a signed Integer, so codes above
     * 2147483647 read back as negative numbers.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;
    /**
     * Each occurrence of tag 2 in the input adds one element, and the list keeps the order in
     * which they appeared on the wire.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.Template.HPTemplate#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPTemplate> hp_template;
    /**
     * Opaque bytes carried through unchanged; nothing in this class interprets them.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean more;

    public GetHomepageSubListRsp(Integer retCode, List<HPTemplate> hpTemplate,
                                 ByteString param, Boolean more) {
        this(retCode, hpTemplate, param, more, ByteString.EMPTY);
    }

    public GetHomepageSubListRsp(Integer retCode, List<HPTemplate> hpTemplate,
                                 ByteString param, Boolean more, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = retCode;
        // Copying into an immutable list means later changes to the caller's or a builder's list
        // never reach this message.
        this.hp_template = Internal.immutableCopyOf("hp_template", hpTemplate);
        this.param = param;
        this.more = more;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        // A mutable copy is handed out so that appending in the builder cannot alter this
        // message's list.
        builder.hp_template = Internal.copyOf("hp_template", this.hp_template);
        builder.param = this.param;
        builder.more = this.more;
        // Carrying the unknown fields over lets a message rebuilt from this builder still
        // re-encode them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object o) {
        boolean result = true;
        if (o == this)
            return result;
        if (!(o instanceof GetHomepageSubListRsp))
            return false;
        GetHomepageSubListRsp other = (GetHomepageSubListRsp) o;
        // Equal only when all four fields and the retained unknown bytes match; the list is
        // compared element by element.
        if ((!unknownFields().equals(other.unknownFields())) ||
                (!Internal.equals(this.ret_code, other.ret_code)) ||
                (!this.hp_template.equals(other.hp_template)) ||
                (!Internal.equals(this.param, other.param)) ||
                (!Internal.equals(this.more, other.more))) {
            result = false;
        }
        return result;
    }

    public int hashCode() {
        int i;
        // The inherited hashCode field doubles as the cache, with 0 meaning not yet computed, so a
        // message whose hash really is 0 recomputes it on every call.
        if (this.hashCode == 0) {
            int seed = unknownFields().hashCode() * 37;
            if (this.ret_code != null) {
                i = this.ret_code.hashCode();
            } else {
                i = 0;
            }
            int j = i + seed;
            int k = 37 * ((j * 37) + this.hp_template.hashCode());
            if (this.param != null) {
                i = this.param.hashCode();
            } else {
                i = 0;
            }

            if (this.more != null) {
                j = this.more.hashCode();
            } else {
                j = 0;
            }
            // The result is ((((u*37+r)*37+h)*37+p)*37+m) for unknown-field hash u and field
            // hashes r, h, p, m, each 0 when null; with u=1, r=2, h=1 and p=m=0 that gives
            // 39*37+1=1444, then 1444*37*37=1976836.
            this.hashCode = (j + ((k + i) * 37));
        }
        return this.hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Each present field is written with a leading ", " so that the very first separator can
        // be cut off at the end.
        if (this.ret_code != null) {
            builder.append(", ret_code=");
            builder.append(this.ret_code);
        }
        // An empty list is treated like an absent one and left out of the text.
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
        // The first two characters are swapped for the type name: with only ret_code=0 set this
        // yields GetHomepageSubListRsp{ret_code=0}, and with nothing set the buffer is empty and
        // the result is GetHomepageSubListRsp{}.
        return builder.replace(0, 2, "GetHomepageSubListRsp{").append('}').toString();
    }

    /**
     * Decoding failures surface as the declared IOException.
     */
    public static final GetHomepageSubListRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * An absent code and an explicit 0 look the same here; hasRetCode tells them apart.
     */
    public Integer getRetCode() {
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    /**
     * Returns the message's own list when set, otherwise a fresh empty list.
     */
    public List<HPTemplate> getHpTemplateList() {
        if (this.hp_template == null) {
            return new ArrayList<>();
        }
        return this.hp_template;
    }

    /**
     * An absent param comes back as a new empty ByteString instead of null.
     */
    public ByteString getParam() {
        if (this.param == null) {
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

    public boolean hasRetCode() {
        return this.ret_code != null;
    }

    /**
     * This tests the reference, not emptiness, so a message with an empty list still reports true.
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

    private static final class ProtoAdapter_GetHomepageSubListRsp
            extends ProtoAdapter<GetHomepageSubListRsp> {
        public ProtoAdapter_GetHomepageSubListRsp() {
            // LENGTH_DELIMITED means the message is written with a length prefix when it is nested
            // inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, GetHomepageSubListRsp.class);
        }

        public int encodedSize(GetHomepageSubListRsp value) {
            // Each term counts tag plus payload and is 0 for a null field, in step with encode;
            // the repeated adapter sums one tagged entry per list element.
            int j = ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code);
            int k = HPTemplate.ADAPTER.asRepeated().encodedSizeWithTag(2, value.hp_template);
            int l = ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param);
            int i = ProtoAdapter.BOOL.encodedSizeWithTag(4, value.more);
            // Unknown bytes are counted at their raw size because encode copies them verbatim.
            return j + k + l + i + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetHomepageSubListRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            HPTemplate.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.hp_template);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.more);
            // Unknown fields are written last, after tags 1 to 4.
            writer.writeBytes(value.unknownFields());
        }

        public GetHomepageSubListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket this message's fields; the token returned here
            // must be passed back once the loop ends.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                // -1 means no fields of this message remain.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is read with the raw adapter for its wire encoding
                        // and stored, so encoding the message again reproduces it.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    case 1:
                        // If a single-valued tag appears twice, the later setter call overwrites
                        // the earlier, so the last value wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Appends straight to the builder's public list, one HPTemplate per tag 2.
                        builder.hp_template.add(HPTemplate.ADAPTER.decode(reader));
                        break;
                    case 3:
                        builder.setParam(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 4:
                        builder.setMore(ProtoAdapter.BOOL.decode(reader));
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public GetHomepageSubListRsp redact(GetHomepageSubListRsp value) {
            Builder builder = value.newBuilder();
            // Each template is redacted through its own adapter and the unknown fields are
            // dropped; ret_code, param and more are kept as they are.
            Internal.redactElements(builder.hp_template, HPTemplate.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<GetHomepageSubListRsp, Builder> {
        public Integer ret_code;
        /**
         * Starts as an empty mutable list so that decode and addAllHpTemplate can append without a
         * null check.
         */
        public List<HPTemplate> hp_template = Internal.newMutableList();
        public ByteString param;
        public Boolean more;

        public Builder setRetCode(Integer retCode) {
            this.ret_code = retCode;
            return this;
        }

        public Builder addAllHpTemplate(List<HPTemplate> hpTemplate) {
            // A null element throws here, before addAll runs, so a bad list leaves the builder
            // unchanged.
            Internal.checkElementsNotNull(hpTemplate);
            // This appends to the list. A null list is rejected.
            this.hp_template.addAll(hpTemplate);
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

        public GetHomepageSubListRsp build() {
            // The constructor copies the list, so the builder can be reused or changed afterwards
            // without affecting the returned message.
            return new GetHomepageSubListRsp(this.ret_code, this.hp_template, this.param, this.more, super.buildUnknownFields());
        }
    }
}
