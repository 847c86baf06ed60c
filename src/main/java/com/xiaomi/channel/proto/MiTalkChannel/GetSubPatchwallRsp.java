/*
 * Holds a reply whose four optional protobuf fields are a uint32 result code, a repeated
 * HPTemplate list, an opaque byte blob and a boolean flag. It converts that reply between objects
 * and wire bytes through the Wire library. parseFrom passes bytes to the nested adapter, whose
 * decode loop fills a Builder tag by tag; build() then copies the list and produces an immutable
 * message. encode and encodedSize visit the same tags 1 to 4 in order and finish with the unknown
 * fields kept from decoding, so unrecognised data is written back out. Getters supply defaults for
 * absent fields, and the has methods report presence.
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
 * Cannot be changed once constructed; a changed copy comes from newBuilder, and a null field means
 * absent.
 */
public final class GetSubPatchwallRsp
        extends Message<GetSubPatchwallRsp, GetSubPatchwallRsp.Builder> {
    /**
     * Shared adapter that each instance hands to its superclass and that parseFrom uses.
     */
    public static final ProtoAdapter<GetSubPatchwallRsp> ADAPTER =
            new ProtoAdapter_GetSubPatchwallRsp();
    /**
     * Returned only by the getters in place of null fields; encode never writes these defaults
     * itself.
     */
    public static final Integer DEFAULT_RET_CODE = Integer.valueOf(0);
    public static final ByteString DEFAULT_PARAM = ByteString.EMPTY;
    public static final Boolean DEFAULT_MORE = Boolean.valueOf(false);
    private static final long serialVersionUID = 0L;
    /**
     * The unsigned 32-bit code lives in a signed Integer, so codes above 2147483647 show up
     * negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret_code;
    /**
     * One element is added per tag 2 found, in wire order.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.Template.HPTemplate#ADAPTER", label = WireField.Label.REPEATED)
    public final List<HPTemplate> hp_template;
    /**
     * Carried through as raw bytes without interpretation.
     */
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString param;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean more;

    public GetSubPatchwallRsp(Integer retCode, List<HPTemplate> hpTemplate, ByteString param, Boolean more) {
        this(retCode, hpTemplate, param, more, ByteString.EMPTY);
    }

    public GetSubPatchwallRsp(Integer retCode, List<HPTemplate> hpTemplate,
                              ByteString param, Boolean more, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret_code = retCode;
        // An immutable copy is stored, so no caller or builder holding the source list can change
        // this message afterwards.
        this.hp_template = Internal.immutableCopyOf("hp_template", hpTemplate);
        this.param = param;
        this.more = more;
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret_code = this.ret_code;
        // The builder gets its own mutable copy; adding to it leaves this message's list
        // unchanged.
        builder.hp_template = Internal.copyOf("hp_template", this.hp_template);
        builder.param = this.param;
        builder.more = this.more;
        // Keeping the unknown fields lets a rebuilt message encode them again.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object o) {
        boolean result = true;
        if (o == this)
            return result;
        if (!(o instanceof GetSubPatchwallRsp))
            return false;
        GetSubPatchwallRsp other = (GetSubPatchwallRsp) o;
        // Requires all four fields and the unknown bytes to match, with the lists compared element
        // by element.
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
        // The inherited cache field uses 0 for not computed, so a hash that truly equals 0 is
        // recomputed each call.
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
            // The value is ((((u*37+r)*37+h)*37+p)*37+m) for unknown-field hash u and field hashes
            // r, h, p, m, with 0 for null; with u=0, r=3, h=1 and p=m=0 it is (3*37+1)*37*37 =
            // 112*1369 = 153328.
            this.hashCode = (j + ((k + i) * 37));
        }
        return this.hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every present field gets a leading ", " that is cut once at the end.
        if (this.ret_code != null) {
            builder.append(", ret_code=");
            builder.append(this.ret_code);
        }
        // An empty list is left out exactly like a missing field.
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
        // Replacing the first two characters with the type name gives, for more=true alone,
        // GetSubPatchwallRsp{more=true}, and for no fields GetSubPatchwallRsp{}.
        return builder.replace(0, 2, "GetSubPatchwallRsp{").append('}').toString();
    }

    /**
     * Any decoding error reaches the caller as the declared IOException.
     */
    public static final GetSubPatchwallRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * Missing and explicit 0 both return 0 here; hasRetCode distinguishes them.
     */
    public Integer getRetCode() {
        if (this.ret_code == null) {
            return DEFAULT_RET_CODE;
        }
        return this.ret_code;
    }

    /**
     * Returns the stored list, or a new empty list when the field is null.
     */
    public List<HPTemplate> getHpTemplateList() {
        if (this.hp_template == null) {
            return new ArrayList<>();
        }
        return this.hp_template;
    }

    /**
     * Returns a new empty ByteString when param is absent, so callers never get null.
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
     * Checks only for a null reference, so an empty list still counts as present.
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

    private static final class ProtoAdapter_GetSubPatchwallRsp
            extends ProtoAdapter<GetSubPatchwallRsp> {
        public ProtoAdapter_GetSubPatchwallRsp() {
            // LENGTH_DELIMITED makes the library write a length prefix when this reply is nested
            // in another message.
            super(FieldEncoding.LENGTH_DELIMITED, GetSubPatchwallRsp.class);
        }

        public int encodedSize(GetSubPatchwallRsp value) {
            // Null fields add 0 and each list element adds its own tag and size, matching exactly
            // what encode emits.
            int j = ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code);
            int k = HPTemplate.ADAPTER.asRepeated().encodedSizeWithTag(2, value.hp_template);
            int l = ProtoAdapter.BYTES.encodedSizeWithTag(3, value.param);
            int i = ProtoAdapter.BOOL.encodedSizeWithTag(4, value.more);
            // Unknown bytes count at their raw size, since encode writes them unchanged.
            return j + k + l + i + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetSubPatchwallRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
            HPTemplate.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.hp_template);
            ProtoAdapter.BYTES.encodeWithTag(writer, 3, value.param);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.more);
            // Unknown fields always follow the four known tags.
            writer.writeBytes(value.unknownFields());
        }

        public GetSubPatchwallRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage returns a token that endMessage needs after the loop to close this
            // message's bounds.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                // -1 ends the field loop for this message.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // An unrecognised tag is kept with its wire encoding so that it is written
                        // back on encode.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    case 1:
                        // A repeated tag 1, 3 or 4 overwrites the earlier value, so the last one
                        // read is kept.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag 2 appends one decoded HPTemplate to the builder's list.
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

        public GetSubPatchwallRsp redact(GetSubPatchwallRsp value) {
            Builder builder = value.newBuilder();
            // The templates are redacted by their own adapter and the unknown fields are cleared;
            // the other three fields pass through untouched.
            Internal.redactElements(builder.hp_template, HPTemplate.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder
            extends Message.Builder<GetSubPatchwallRsp, Builder> {
        public Integer ret_code;
        /**
         * Begins empty and mutable so that decode and addAllHpTemplate can append at once.
         */
        public List<HPTemplate> hp_template = Internal.newMutableList();
        public ByteString param;
        public Boolean more;

        public Builder setRetCode(Integer retCode) {
            this.ret_code = retCode;
            return this;
        }

        public Builder addAllHpTemplate(List<HPTemplate> hpTemplate) {
            // A null element causes a throw before anything is added, so a failed call changes
            // nothing.
            Internal.checkElementsNotNull(hpTemplate);
            // This appends to the builder's list. A null list is rejected.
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

        public GetSubPatchwallRsp build() {
            // The constructor makes its own copy of the list, so this builder may keep changing
            // without touching the built message.
            return new GetSubPatchwallRsp(this.ret_code, this.hp_template, this.param, this.more, super.buildUnknownFields());
        }
    }
}
