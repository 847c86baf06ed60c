/*
 * Holds a reply that pairs a result code and message with two repeated lists, one of GroupBaseInfo
 * entries and one of PersonalInfo entries, and converts it to and from protobuf bytes with Wire.
 * The nested adapter encodes each list element as its own tagged field by delegating to the
 * element type's ADAPTER, and on decode appends each occurrence to the Builder's list before
 * build. The constructor stores read-only copies of both lists, while newBuilder hands out mutable
 * copies, so edits on a builder leave existing messages untouched. Unknown tags are kept as raw
 * bytes and re-emitted after the known fields; redaction drops them and redacts each list element.
 */
package com.xiaomi.channel.proto.MiliaoGroup;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.internal.Internal;
import com.xiaomi.channel.proto.MiliaoUser.PersonalInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SearchGroupResp extends Message<SearchGroupResp, SearchGroupResp.Builder> {
    public static final ProtoAdapter<SearchGroupResp> ADAPTER=new ProtoAdapter_SearchGroupResp();
    public static final Integer DEFAULT_RETCODE=Integer.valueOf(0);
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    @WireField(tag=1,adapter="com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    @WireField(tag=2,adapter="com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;
    /**
     * Each element is written as a separate tag-3 field with its own length prefix; an empty list
     * writes nothing at all.
     */
    @WireField(tag=3,adapter="com.xiaomi.channel.proto.MiliaoGroup.GroupBaseInfo#ADAPTER",label=WireField.Label.REPEATED)
    public final List<GroupBaseInfo> groupInfos;
    @WireField(tag=4,adapter="com.xiaomi.channel.proto.MiliaoUser.PersonalInfo#ADAPTER",label=WireField.Label.REPEATED)
    public final List<PersonalInfo> personalInfos;
    private static final class ProtoAdapter_SearchGroupResp extends ProtoAdapter<SearchGroupResp> {
        public ProtoAdapter_SearchGroupResp() {
            super(FieldEncoding.LENGTH_DELIMITED, SearchGroupResp.class);
        }
        @Override
        public int encodedSize(SearchGroupResp value) {
            // The repeated adapters sum, for each element, the key, the length prefix and that
            // element's own encodedSize.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + GroupBaseInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.groupInfos)) + PersonalInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.personalInfos)) + value.unknownFields().size();
        }
        @Override
        public void encode(ProtoWriter writer, SearchGroupResp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            // Elements are written in list order, and a decode appends them back in that order, so
            // the order survives a round trip.
            GroupBaseInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.groupInfos);
            PersonalInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.personalInfos);
            writer.writeBytes(value.unknownFields());
        }
        @Override
        public SearchGroupResp decode(ProtoReader reader) throws IOException {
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
                        // Each tag-3 occurrence adds one element, decoded by GroupBaseInfo's
                        // adapter from the same reader; entries interleaved with other tags still
                        // land in arrival order.
                        builder.groupInfos.add(GroupBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.personalInfos.add(PersonalInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Must be given the token from beginMessage so the reader returns to the enclosing
            // level.
            reader.endMessage(token);
            return builder.build();
        }
        @Override
        public SearchGroupResp redact(SearchGroupResp value) {
            Builder builder = value.newBuilder();
            // Each element in the builder's list is replaced by its element adapter's redacted
            // form, so redaction reaches into nested messages as well as dropping this reply's
            // unknown bytes.
            Internal.redactElements(builder.groupInfos, GroupBaseInfo.ADAPTER);
            Internal.redactElements(builder.personalInfos, PersonalInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
    public static final class Builder extends Message.Builder<SearchGroupResp, Builder> {
        public Integer retCode;
        public String retMsg;
        public List<GroupBaseInfo> groupInfos;
        public List<PersonalInfo> personalInfos;
        /**
         * Both lists start empty and mutable, so decode and the addAll methods can append without
         * a null check.
         */
        public Builder() {
            this.groupInfos = Internal.newMutableList();
            this.personalInfos = Internal.newMutableList();
        }
        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }
        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }
        public Builder addAllGroupInfos(List<GroupBaseInfo> groupInfos) {
            // Rejects null elements up front; the given elements are appended to the current
            // contents.
            Internal.checkElementsNotNull(groupInfos);
            this.groupInfos.addAll(groupInfos);
            return this;
        }
        public Builder addAllPersonalInfos(List<PersonalInfo> personalInfos) {
            Internal.checkElementsNotNull(personalInfos);
            this.personalInfos.addAll(personalInfos);
            return this;
        }
        @Override
        public SearchGroupResp build() {
            // The builder's own lists go to the constructor, which copies them, so the builder can
            // be reused or changed after build without touching the message.
            return new SearchGroupResp(this.retCode, this.retMsg, this.groupInfos, this.personalInfos, super.buildUnknownFields());
        }
    }
    public SearchGroupResp(Integer retCode, String retMsg, List<GroupBaseInfo> groupInfos, List<PersonalInfo> personalInfos) {
        this(retCode, retMsg, groupInfos, personalInfos, ByteString.EMPTY);
    }
    public SearchGroupResp(Integer retCode, String retMsg, List<GroupBaseInfo> groupInfos, List<PersonalInfo> personalInfos, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // immutableCopyOf stores a read-only copy, so later changes to the caller's list do not
        // show up in the message.
        this.groupInfos = Internal.immutableCopyOf("groupInfos", groupInfos);
        this.personalInfos = Internal.immutableCopyOf("personalInfos", personalInfos);
    }
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // copyOf gives the builder its own mutable lists; the message's read-only lists could not
        // be appended to.
        builder.groupInfos = Internal.copyOf("groupInfos", this.groupInfos);
        builder.personalInfos = Internal.copyOf("personalInfos", this.personalInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SearchGroupResp)) {
            return false;
        }
        SearchGroupResp o = (SearchGroupResp) other;
        // Lists are compared with List.equals, so the same elements in a different order make the
        // replies unequal; unknown bytes count as well.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg) && this.groupInfos.equals(o.groupInfos) && this.personalInfos.equals(o.personalInfos)) {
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
        // Folds unknownFields, retCode, retMsg and groupInfos with a multiply by 37 between each;
        // a null scalar counts as 0, and the lists are hashed by List.hashCode.
        result = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37) + this.groupInfos.hashCode();
        // personalInfos is folded in last, and the total is cached only if it is nonzero.
        result = (result * 37) + this.personalInfos.hashCode();
        this.hashCode = result;
        return result;
    }
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.retCode != null) {
            builder.append(", retCode=").append(this.retCode);
        }
        if (this.retMsg != null) {
            builder.append(", retMsg=").append(this.retMsg);
        }
        // Empty lists are left out of the text, just like null scalars.
        if (!this.groupInfos.isEmpty()) {
            builder.append(", groupInfos=").append(this.groupInfos);
        }
        if (!this.personalInfos.isEmpty()) {
            builder.append(", personalInfos=").append(this.personalInfos);
        }
        // Example: retCode 0 and no entries give "SearchGroupResp{retCode=0}".
        return builder.replace(0, 2, "SearchGroupResp{").append('}').toString();
    }
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
    public static final SearchGroupResp parseFrom(byte[] data) throws IOException {
        // Malformed bytes, including a malformed nested entry, surface as an IOException.
        return ADAPTER.decode(data);
    }
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }
    public String getRetMsg() {
        if (this.retMsg == null) {
            return "";
        }
        return this.retMsg;
    }
    public List<GroupBaseInfo> getGroupInfosList() {
        // Returns the message's own read-only list, or a fresh empty ArrayList when the field is
        // null.
        if (this.groupInfos == null) {
            return new ArrayList();
        }
        return this.groupInfos;
    }
    public List<PersonalInfo> getPersonalInfosList() {
        if (this.personalInfos == null) {
            return new ArrayList();
        }
        return this.personalInfos;
    }
    public boolean hasRetCode() {
        return this.retCode != null;
    }
    public boolean hasRetMsg() {
        return this.retMsg != null;
    }
    /**
     * Checks only for null, not for emptiness, so an empty list still counts as present.
     */
    public boolean hasGroupInfosList() {
        return this.groupInfos != null;
    }
    public boolean hasPersonalInfosList() {
        return this.personalInfos != null;
    }
}
