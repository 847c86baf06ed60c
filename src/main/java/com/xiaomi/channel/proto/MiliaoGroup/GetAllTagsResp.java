/*
 * Models a response with an optional numeric result code, an optional message text and a repeated
 * list of tag entities, and converts it to and from protobuf bytes. Decoding runs through a
 * Builder: each field that is read either sets a value or appends to the list, and build turns the
 * list into the immutable message. Encoding writes fields 1, 2 and 3 in that order, then the
 * unknown fields kept from decoding. The get methods replace absent fields with defaults, and the
 * has methods report whether a field was actually set.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.xiaomi.channel.proto.NewGroupCommon.TagEntity;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetAllTagsResp extends Message<GetAllTagsResp, GetAllTagsResp.Builder> {

    public static final ProtoAdapter<GetAllTagsResp> ADAPTER = new ProtoAdapter_GetAllTagsResp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";


    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    /**
     * A repeated field holds zero or more entries. Each element is encoded as its own tag-3
     * record, in list order.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.NewGroupCommon.TagEntity#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TagEntity> tags;

    public GetAllTagsResp(Integer retCode, String retMsg, List<TagEntity> tags) {
        this(retCode, retMsg, tags, ByteString.EMPTY);
    }

    public GetAllTagsResp(Integer retCode, String retMsg, List<TagEntity> list, ByteString byteString) {
        super(ADAPTER, byteString);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // The list is stored as an unmodifiable copy, so changing the Builder's list after build
        // does not alter this message.
        this.tags = com.squareup.wire.internal.Internal.immutableCopyOf("tags", list);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        builder.tags = com.squareup.wire.internal.Internal.copyOf("tags", this.tags);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetAllTagsResp)) {
            return false;
        }
        GetAllTagsResp resp = (GetAllTagsResp) obj;
        // The two optional fields are compared in a null-tolerant way, so two messages that both
        // lack a result code still compare equal. The tag lists are compared element by element,
        // in order.
        return !unknownFields().equals(resp.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.retCode, resp.retCode) || !com.squareup.wire.internal.Internal.equals(this.retMsg, resp.retMsg) || !this.tags.equals(resp.tags) ? false : true;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // An absent optional field contributes 0. Each step multiplies the running value by 37
            // before adding the next field, so field order affects the result.
            hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
            hashCode = (hashCode * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0);
            hashCode = (hashCode * 37) + this.tags.hashCode();
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.retCode != null) {
            stringBuilder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            stringBuilder.append(", retMsg=").append(this.retMsg);
        }
        // An empty list is left out. A response holding only retCode 0 prints as
        // "GetAllTagsResp{retCode=0}".
        if (!this.tags.isEmpty()) {
            stringBuilder.append(", tags=").append(this.tags);
        }
        stringBuilder.replace(0, 2, "GetAllTagsResp{");
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

    public static final class Builder extends Message.Builder<GetAllTagsResp, Builder> {
        public Integer retCode;
        public String retMsg;

        /**
         * Starts as an empty mutable list, so decode can append one element per tag-3 record
         * without a null check.
         */
        public List<TagEntity> tags = com.squareup.wire.internal.Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }


        /**
         * Appends the given elements to the list.
         */
        public Builder addAllTags(List<TagEntity> list) {
            // Every element is checked before anything is appended, so appending happens only
            // after the whole list passes.
            com.squareup.wire.internal.Internal.checkElementsNotNull(list);
            this.tags.addAll(list);
            return this;
        }

        @Override
        public GetAllTagsResp build() {
            return new GetAllTagsResp(this.retCode, this.retMsg, this.tags, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetAllTagsResp extends ProtoAdapter<GetAllTagsResp> {
        public ProtoAdapter_GetAllTagsResp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetAllTagsResp.class);
        }

        @Override
        public int encodedSize(GetAllTagsResp resp) {
            // Sums the three tagged fields and the retained unknown bytes. The total must match
            // what encode writes, byte for byte.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, resp.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, resp.retMsg) + TagEntity.ADAPTER.asRepeated().encodedSizeWithTag(3, resp.tags) + resp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetAllTagsResp resp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, resp.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, resp.retMsg);
            TagEntity.ADAPTER.asRepeated().encodeWithTag(writer, 3, resp.tags);
            writer.writeBytes(resp.unknownFields());
        }

        @Override
        public GetAllTagsResp decode(ProtoReader reader) throws IOException {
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
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 record holds one complete TagEntity, so repeated records are
                        // appended in the order they arrive.
                        builder.tags.add(TagEntity.ADAPTER.decode(reader));
                        break;
                    default:
                        // The field's wire encoding decides how many bytes to consume. The value
                        // is kept so it can be written back after the known fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetAllTagsResp redact(GetAllTagsResp resp) {
            Builder newBuilder = resp.newBuilder();
            // Each tag entity is redacted through its own adapter, and the unknown fields are then
            // removed. retCode and retMsg are kept unchanged.
            com.squareup.wire.internal.Internal.redactElements(newBuilder.tags, TagEntity.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final GetAllTagsResp parseFrom(byte[] bytes) throws IOException {
        // Decodes the whole byte array as one message. Malformed input surfaces as an IOException.
        return ADAPTER.decode(bytes);
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public Integer getRetCode() {
        // Returns 0 when the code was never set. hasRetCode tells that case apart from an explicit
        // 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        // Text that was never set reads as an empty string.
        return this.retMsg == null ? "" : this.retMsg;
    }


    public List<TagEntity> getTagsList() {
        return this.tags == null ? new ArrayList<>() : this.tags;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }


    public boolean hasTagsList() {
        return this.tags != null;
    }

    private static final long serialVersionUID = 0;
}
