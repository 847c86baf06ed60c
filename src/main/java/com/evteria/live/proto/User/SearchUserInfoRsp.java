/*
 * Holds one search response as an immutable Wire message: a return code, a total count, a list of
 * PersonalInfo entries and a flag for further results. It also converts that message to and from
 * protobuf bytes. Instances come from the Builder, whose build() passes its fields to the full
 * constructor, or from parseFrom, which runs the nested adapter's decode loop and finishes with
 * that same build(). The adapter writes tags 1, 2, 3 and 5 and then the stored unknown bytes, so
 * tags this class does not know survive a decode and re-encode.
 */
package com.evteria.live.proto.User;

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

public final class SearchUserInfoRsp extends Message<SearchUserInfoRsp, SearchUserInfoRsp.Builder> {
    /**
     * The one adapter shared by every instance; the constructor hands it to Message, and parseFrom
     * decodes through it.
     */
    public static final ProtoAdapter<SearchUserInfoRsp> ADAPTER = new ProtoAdapter_SearchUserInfoRsp();
    /**
     * These are returned by the getters when a field is null; they are never stored, so a null
     * field stays null in equals, hashCode, toString and encoding.
     */
    public static final Boolean DEFAULT_HASMORE = false;
    public static final Integer DEFAULT_RETCODE = 0;
    public static final Integer DEFAULT_TOTALNUM = 0;
    private static final long serialVersionUID = 0;
    /**
     * 要求字段
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            label = WireField.Label.REQUIRED,
            tag = 1
    )
    public final Integer retCode;
    /**
     * 返回结果总数
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#UINT32",
            tag = 2
    )
    public final Integer totalNum;
    /**
     * 用户帐户信息列表
     */
    @WireField(
            adapter = "com.evteria.live.proto.User.PersonalInfo#ADAPTER",
            label = WireField.Label.REPEATED,
            tag = 3
    )
    public final List<PersonalInfo> personalInfos;
    /**
     * 是否还有更多结果
     */
    @WireField(
            adapter = "com.squareup.wire.ProtoAdapter#BOOL",
            tag = 5
    )
    public final Boolean hasMore;

    public SearchUserInfoRsp(Integer retCode, Integer totalNum, List<PersonalInfo> personalInfos, Boolean hasMore) {
        this(retCode, totalNum, personalInfos, hasMore, ByteString.EMPTY);
    }

    /**
     * The list is wrapped as an immutable copy, so later changes to the caller's or a builder's
     * list do not reach this instance.
     */
    public SearchUserInfoRsp(Integer retCode, Integer totalNum, List<PersonalInfo> personalInfos, Boolean hasMore, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.totalNum = totalNum;
        this.personalInfos = Internal.immutableCopyOf("personalInfos", personalInfos);
        this.hasMore = hasMore;
    }

    /**
     * The list is copied into a fresh mutable list, so adding to the builder leaves this message
     * unchanged, and unknown fields carry over so a rebuilt message still encodes them.
     */
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.totalNum = this.totalNum;
        builder.personalInfos = Internal.copyOf("personalInfos", this.personalInfos);
        builder.hasMore = this.hasMore;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SearchUserInfoRsp)) {
            return false;
        }
        SearchUserInfoRsp o = (SearchUserInfoRsp) other;
        // Unknown fields take part in equality, so two responses with the same known fields but
        // different unrecognised tags are not equal. retCode and the optional fields go through the
        // null-tolerant Internal.equals.
        return (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.retCode, o.retCode) || !Internal.equals(this.totalNum, o.totalNum) || !this.personalInfos.equals(o.personalInfos) || !Internal.equals(this.hasMore, o.hasMore)) ? false : true;
    }

    public int hashCode() {
        // Message caches the hash here, with 0 meaning not yet computed; a hash that really works
        // out to 0 is therefore recomputed on every call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        int i = (((((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.totalNum != null ? this.totalNum.hashCode() : 0)) * 37) + this.personalInfos.hashCode()) * 37) + (this.hasMore != null ? this.hasMore.hashCode() : 0);
        this.hashCode = i;
        return i;
    }

    public String toString() {
        // Each part starts with ", " and the first two characters are later swapped for the class
        // name and brace. retCode is always printed, even as null. For retCode 0, totalNum 3 and
        // nothing else, the result is SearchUserInfoRsp{retCode=0, totalNum=3}.
        StringBuilder append = new StringBuilder().append(", retCode=").append(this.retCode);
        if (this.totalNum != null) {
            append.append(", totalNum=").append(this.totalNum);
        }
        if (!this.personalInfos.isEmpty()) {
            append.append(", personalInfos=").append(this.personalInfos);
        }
        if (this.hasMore != null) {
            append.append(", hasMore=").append(this.hasMore);
        }
        return append.replace(0, 2, "SearchUserInfoRsp{").append('}').toString();
    }

    public static final SearchUserInfoRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * The get methods turn a null field into its default (0, false, or a new empty list each
     * call), while the has methods report whether the field was actually set.
     */
    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public Integer getTotalNum() {
        if (this.totalNum == null) {
            return DEFAULT_TOTALNUM;
        }
        return this.totalNum;
    }

    public List<PersonalInfo> getPersonalInfosList() {
        if (this.personalInfos == null) {
            return new ArrayList<>();
        }
        return this.personalInfos;
    }

    public Boolean getHasMore() {
        if (this.hasMore == null) {
            return DEFAULT_HASMORE;
        }
        return this.hasMore;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasTotalNum() {
        return this.totalNum != null;
    }

    public boolean hasPersonalInfosList() {
        return this.personalInfos != null;
    }

    public boolean hasHasMore() {
        return this.hasMore != null;
    }

    /**
     * The decode loop writes the list field directly, not only through the setters; the list
     * starts empty, so appends never meet null.
     */
    public static final class Builder extends Message.Builder<SearchUserInfoRsp, Builder> {
        public Boolean hasMore;
        public Integer retCode;
        public Integer totalNum;
        public List<PersonalInfo> personalInfos = Internal.newMutableList();

        public Builder setRetCode(Integer retCode2) {
            this.retCode = retCode2;
            return this;
        }

        public Builder setTotalNum(Integer totalNum2) {
            this.totalNum = totalNum2;
            return this;
        }

        /**
         * The given elements are appended to the builder's list, after every element has been
         * checked as non-null.
         */
        public Builder addAllPersonalInfos(List<PersonalInfo> personalInfos2) {
            Internal.checkElementsNotNull(personalInfos2);
            this.personalInfos.addAll(personalInfos2);
            return this;
        }

        public Builder setHasMore(Boolean hasMore2) {
            this.hasMore = hasMore2;
            return this;
        }

        public SearchUserInfoRsp build() {
            return new SearchUserInfoRsp(this.retCode, this.totalNum, this.personalInfos, this.hasMore, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_SearchUserInfoRsp extends ProtoAdapter<SearchUserInfoRsp> {
        public ProtoAdapter_SearchUserInfoRsp() {
            // With LENGTH_DELIMITED, this message is written as a length-prefixed blob when it is
            // nested inside another message.
            super(FieldEncoding.LENGTH_DELIMITED, SearchUserInfoRsp.class);
        }

        public int encodedSize(SearchUserInfoRsp value) {
            // This must match what encode writes byte for byte: each field's tag-plus-value size,
            // where null fields and an empty list add nothing, plus the raw unknown bytes.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.totalNum) + PersonalInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.personalInfos) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.hasMore) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SearchUserInfoRsp value) throws IOException {
            // Each list element goes out as its own tag-3 record; the unknown bytes are appended
            // last without change.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.totalNum);
            PersonalInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.personalInfos);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.hasMore);
            writer.writeBytes(value.unknownFields());
        }

        public SearchUserInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be given back to endMessage once nextTag returns
            // -1, the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int nextTag = reader.nextTag();
                if (nextTag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (nextTag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setTotalNum(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 3:
                        // Each tag-3 record appends one element, so the list keeps wire order; a
                        // scalar tag seen twice keeps the last value.
                        builder.personalInfos.add(PersonalInfo.ADAPTER.decode(reader));
                        break;
                    case 5:
                        builder.setHasMore(ProtoAdapter.BOOL.decode(reader));
                        break;
                    // Any other tag, 4 included, is read with the raw adapter for its wire type
                    // and kept as an unknown field so encode can write it back.
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(nextTag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public SearchUserInfoRsp redact(SearchUserInfoRsp value) {
            // Redaction works on a copy: each PersonalInfo is replaced by its adapter's redacted
            // form and unknown fields are dropped, while the scalar fields are kept.
            Builder builder = value.newBuilder();
            Internal.redactElements(builder.personalInfos, PersonalInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
