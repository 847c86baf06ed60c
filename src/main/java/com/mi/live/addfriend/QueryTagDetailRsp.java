/*
 * Defines the protobuf response message paired with the tag-detail request: a status code, an
 * optional name, a repeated list of TagUserInfo entries and an optional modifyTime, on the Wire
 * runtime. Its adapter decodes each user entry with TagUserInfo's own adapter and collects them in
 * the builder's mutable list. The constructor then freezes that list into the message. The
 * null-tolerant getters return defaults, so callers can read the optional fields without null
 * checks. Unknown tags are carried through decode and encode unchanged.
 */
package com.mi.live.addfriend;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import okio.ByteString;

public final class QueryTagDetailRsp extends Message<QueryTagDetailRsp, QueryTagDetailRsp.Builder> {
    public static final ProtoAdapter<QueryTagDetailRsp> ADAPTER = new QueryTagDetailRspAdapter();
    public static final Integer DEFAULT_CODE = Integer.valueOf(0);
    public static final Long DEFAULT_MODIFY_TIME = Long.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long modifyTime;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String name;
    /**
     * Repeated field: on the wire each element is its own tag-3 record, and the order of the list
     * is the order they were read.
     */
    @WireField(tag = 3, adapter = "com.mi.live.addfriend.TagUserInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<TagUserInfo> users;

    public static final class Builder extends Message.Builder<QueryTagDetailRsp, Builder> {
        public Integer code;
        public Long modifyTime;
        public String name;
        /**
         * Starts as an empty mutable list, so decode can append to it without any setup; there is
         * no setter, so callers modify the list directly.
         */
        public List<TagUserInfo> users = Internal.newMutableList();

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setModifyTime(Long modifyTime) {
            this.modifyTime = modifyTime;
            return this;
        }

        public QueryTagDetailRsp build() {
            // No field is checked here, so any of code, name or modifyTime may be null in the
            // result.
            return new QueryTagDetailRsp(this.code, this.name, this.users, this.modifyTime, super.buildUnknownFields());
        }
    }

    private static final class QueryTagDetailRspAdapter extends ProtoAdapter<QueryTagDetailRsp> {
        public QueryTagDetailRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryTagDetailRsp.class);
        }

        public int encodedSize(QueryTagDetailRsp value) {
            // Null optional fields add nothing to the size, and the repeated adapter adds a keyed,
            // length-prefixed record for each user, so an empty list contributes 0 bytes.
            return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)) + TagUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.users)) + ProtoAdapter.UINT64.encodedSizeWithTag(4, value.modifyTime)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, QueryTagDetailRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            // Each user is written as a separate tag-3 field, in list order, between name and
            // modifyTime.
            TagUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.users);
            ProtoAdapter.UINT64.encodeWithTag(writer, 4, value.modifyTime);
            writer.writeBytes(value.unknownFields());
        }

        public QueryTagDetailRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                switch (tag) {
                    case -1:
                        reader.endMessage(token);
                        return builder.build();
                    case 1:
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setName(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // Appends rather than replaces, so every tag-3 record read adds one more
                        // user.
                        builder.users.add(TagUserInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.setModifyTime(ProtoAdapter.UINT64.decode(reader));
                        break;
                    default:
                        FieldEncoding encoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
        }

        public QueryTagDetailRsp redact(QueryTagDetailRsp value) {
            Builder builder = value.toBuilder();
            // Each user is redacted with TagUserInfo's own adapter before the unknown fields of
            // this message are cleared.
            Internal.redactElements(builder.users, TagUserInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public QueryTagDetailRsp(Integer code, String name, List<TagUserInfo> users, Long modifyTime, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        this.name = name;
        // The message keeps an immutable copy of the list, so changing the builder's list after
        // build() does not change it.
        this.users = Internal.immutableCopyOf("user", users);
        this.modifyTime = modifyTime;
    }

    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.name = this.name;
        // Gives the builder its own mutable copy, so editing it does not touch the message's
        // frozen list.
        builder.users = Internal.copyOf("user", this.users);
        builder.modifyTime = this.modifyTime;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryTagDetailRsp)) {
            return false;
        }
        QueryTagDetailRsp o = (QueryTagDetailRsp) other;
        // Name and modifyTime are compared with a null-tolerant check because they are optional.
        // So is code, which build() does not enforce; users is compared directly.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.code, o.code) && Internal.equals(this.name, o.name) && this.users.equals(o.users) && Internal.equals(this.modifyTime, o.modifyTime)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // A null code, name or modifyTime contributes 0 to the hash.
        result = ((((((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) + (this.name != null ? this.name.hashCode() : 0)) * 37) + this.users.hashCode()) * 37 + (this.modifyTime != null ? this.modifyTime.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Code is always appended, even when null, so the string always starts with ", " for the
        // replacement below to remove; fields that are null or empty are left out, giving for
        // example "QueryTagDetailRsp{code=0, name=x}".
        builder.append(", code=").append(this.code);
        if (this.name != null) {
            builder.append(", name=").append(this.name);
        }
        if (!this.users.isEmpty()) {
            builder.append(", user=").append(this.users);
        }
        if (this.modifyTime != null) {
            builder.append(", modifyTime=").append(this.modifyTime);
        }
        return builder.replace(0, 2, "QueryTagDetailRsp{").append('}').toString();
    }

    /**
     * Returns 0 (DEFAULT_CODE) when code was never set; the two getters below fall back to an
     * empty string and a new empty list in the same way.
     */
    public Integer getCode() {
        if (this.code == null) {
            return DEFAULT_CODE;
        }
        return this.code;
    }

    public String getName() {
        if (this.name == null) {
            return "";
        }
        return this.name;
    }

    public List<TagUserInfo> getUsers() {
        if (this.users == null) {
            return new ArrayList<>();
        }
        return this.users;
    }
}
