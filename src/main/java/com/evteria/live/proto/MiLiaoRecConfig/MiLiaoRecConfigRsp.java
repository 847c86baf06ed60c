/*
 * Response message that pairs an int32 retCode at tag 1 with a repeated list of ConfigSection at
 * tag 2, so one payload nests three levels: response, sections, items. parseFrom runs the nested
 * adapter. It reads retCode, decodes each tag-2 record through ConfigSection.ADAPTER (which in
 * turn uses ConfigItem.ADAPTER), and keeps unknown tags as raw bytes. build() does not check that
 * retCode is present, so a payload without tag 1 yields a null retCode: getRetCode then reports 0
 * and hasRetCode reports false.
 */
package com.evteria.live.proto.MiLiaoRecConfig;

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

public final class MiLiaoRecConfigRsp extends Message<MiLiaoRecConfigRsp, MiLiaoRecConfigRsp.Builder> {
    public static final ProtoAdapter<MiLiaoRecConfigRsp> ADAPTER = new MiLiaoRecConfigRspAdapter();
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * REQUIRED is annotation metadata only here. The adapter and builder below treat retCode like
     * any other nullable field.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#INT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.MiLiaoRecConfig.ConfigSection#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ConfigSection> sections;

    private static final class MiLiaoRecConfigRspAdapter extends ProtoAdapter<MiLiaoRecConfigRsp> {
        public MiLiaoRecConfigRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MiLiaoRecConfigRsp.class);
        }

        @Override
        public int encodedSize(MiLiaoRecConfigRsp value) {
            // Example: retCode 0 with no sections sizes to 2 bytes, one key byte and one value
            // byte. An explicit 0 is still written because only null is skipped.
            return (ProtoAdapter.INT32.encodedSizeWithTag(1, value.retCode) + ConfigSection.ADAPTER.asRepeated().encodedSizeWithTag(2, value.sections)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MiLiaoRecConfigRsp value) throws IOException {
            // retCode goes first, then each section as its own tag-2 record in list order, then
            // the unknown bytes.
            ProtoAdapter.INT32.encodeWithTag(writer, 1, value.retCode);
            ConfigSection.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.sections);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MiLiaoRecConfigRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.INT32.decode(reader));
                        break;
                    case 2:
                        // Sections accumulate in arrival order. Tag-1 and tag-2 records may arrive
                        // interleaved and still land in their own fields.
                        builder.sections.add(ConfigSection.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any tag other than 1 or 2 is kept verbatim so it is written back on
                        // re-encode.
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        @Override
        public MiLiaoRecConfigRsp redact(MiLiaoRecConfigRsp value) {
            Builder builder = value.newBuilder();
            // Redaction recurses: each section is redacted, which in turn redacts its items,
            // before this message's unknown fields are cleared.
            Internal.redactElements(builder.sections, ConfigSection.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<MiLiaoRecConfigRsp, Builder> {
        public Integer retCode;
        /**
         * Starts empty, so a response with no tag-2 records builds with an empty list, not null.
         */
        public List<ConfigSection> sections = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends to the current list after checking for null elements.
         */
        public Builder addAllSections(List<ConfigSection> sections) {
            Internal.checkElementsNotNull(sections);
            this.sections.addAll(sections);
            return this;
        }

        @Override
        public MiLiaoRecConfigRsp build() {
            // retCode passes through unchecked, null included.
            return new MiLiaoRecConfigRsp(this.retCode, this.sections, super.buildUnknownFields());
        }
    }

    public MiLiaoRecConfigRsp(Integer retCode, List<ConfigSection> sections) {
        this(retCode, sections, ByteString.EMPTY);
    }

    public MiLiaoRecConfigRsp(Integer retCode, List<ConfigSection> sections, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.sections = Internal.immutableCopyOf("sections", sections);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // Gives the builder a mutable copy of the sections, so appending to it leaves this message
        // unchanged.
        builder.sections = Internal.copyOf("sections", this.sections);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MiLiaoRecConfigRsp)) {
            return false;
        }
        MiLiaoRecConfigRsp o = (MiLiaoRecConfigRsp) other;
        // A null retCode equals only another null retCode.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && this.sections.equals(o.sections)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // h = (u*37 + retCode)*37 + sections.hashCode(), with a null retCode counting as 0 and int
        // overflow wrapping.
        result = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
        result = (result * 37) + this.sections.hashCode();
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is printed even when null, so a response with nothing set renders as
        // "MiLiaoRecConfigRsp{retCode=null}". Sections appear only when the list is non-empty.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (!this.sections.isEmpty()) {
            builder.append(", sections=");
            builder.append(this.sections);
        }
        StringBuilder replace = builder.replace(0, 2, "MiLiaoRecConfigRsp{");
        replace.append('}');
        return replace.toString();
    }

    public static final MiLiaoRecConfigRsp parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // An absent retCode reads as DEFAULT_RETCODE (0), which looks the same as an explicit 0,
        // so use hasRetCode to tell them apart.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public List<ConfigSection> getSectionsList() {
        return this.sections == null ? new ArrayList<>() : this.sections;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasSectionsList() {
        return this.sections != null;
    }
}
