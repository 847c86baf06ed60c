/*
 * Carries a reply with a numeric code and a list of StarFriend messages, moved between Java
 * objects and protobuf bytes by the nested Wire Adapter. Decoding pushes each tag into a Builder,
 * which sets the code from tag 1 and appends one StarFriend per tag 2 record. build() then hands
 * everything to the constructor, which freezes the list. Redaction delegates each element to
 * StarFriend.ADAPTER and strips unknown fields. getCode and getStarFriends return non-null values,
 * with 0 used for a missing code.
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

/**
 * Wire message holding a uint32 code and a repeated list of StarFriend entries.
 */
public final class QueryStarFriendRsp extends Message<QueryStarFriendRsp, QueryStarFriendRsp.Builder> {
    public static final ProtoAdapter<QueryStarFriendRsp> ADAPTER = new Adapter();
    /**
     * Value that getCode returns when the reply carried no tag 1.
     */
    public static final Integer DEFAULT_CODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * Builder.build() does not enforce this label, so a decoded reply lacking tag 1 holds null
     * here.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;
    /**
     * The adapter string names the declared element type, and the encode and decode code uses
     * StarFriend.ADAPTER directly.
     */
    @WireField(tag = 2, adapter = "com.mi.live.addfriend.StarFriend#ADAPTER", label = WireField.Label.REPEATED)
    public final List<StarFriend> starFriends;

    public QueryStarFriendRsp(Integer code, List<StarFriend> starFriends, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        // The list is frozen so the message, and its cached hash, cannot change after
        // construction.
        this.starFriends = Internal.immutableCopyOf("starFriends", starFriends);
    }

    public Builder newBuilder() {
        return toBuilder();
    }

    /**
     * Code, list and unknown fields all carry over, so toBuilder().build() equals this message.
     */
    public Builder toBuilder() {
        Builder builder = new Builder();
        builder.code = this.code;
        builder.starFriends = Internal.copyOf("starFriends", this.starFriends);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryStarFriendRsp)) {
            return false;
        }
        QueryStarFriendRsp o = (QueryStarFriendRsp) other;
        // Code is not enforced by build(), so it is compared null-safely.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.code, o.code) && this.starFriends.equals(o.starFriends)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i == 0) {
            // Computed once and cached, with 0 meaning not yet computed. A null code contributes 0
            // to the sum.
            i = (((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) + this.starFriends.hashCode();
            this.hashCode = i;
        }
        return i;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", code=");
        builder.append(this.code);
        // An empty list is left out, so code 0 with no entries prints as
        // QueryStarFriendRsp{code=0}.
        if (!this.starFriends.isEmpty()) {
            builder.append(", starFriends=");
            builder.append(this.starFriends);
        }
        // Swaps the leading ", " for the message name.
        return builder.replace(0, 2, "QueryStarFriendRsp{").append('}').toString();
    }

    public Integer getCode() {
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public List<StarFriend> getStarFriends() {
        return this.starFriends == null ? new ArrayList<>() : this.starFriends;
    }

    private static final class Adapter extends ProtoAdapter<QueryStarFriendRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryStarFriendRsp.class);
        }

        public int encodedSize(QueryStarFriendRsp value) {
            // A null code adds nothing. Each StarFriend adds key byte 0x12, a length prefix and
            // its own encoded size.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + StarFriend.ADAPTER.asRepeated().encodedSizeWithTag(2, value.starFriends)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, QueryStarFriendRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            // Each element is written as its own length-delimited tag 2 record, in list order,
            // before the unknown bytes.
            StarFriend.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.starFriends);
            writer.writeBytes(value.unknownFields());
        }

        public QueryStarFriendRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // The last tag 1 wins. A uint32 above 2147483647 arrives as a negative
                        // Integer; for example, 4294967295 reads as -1.
                        builder.setCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Each tag 2 record is decoded as a nested StarFriend and appended, so
                        // list order matches wire order.
                        builder.starFriends.add(StarFriend.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw with their encoding so encode can write
                        // them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public QueryStarFriendRsp redact(QueryStarFriendRsp value) {
            Builder builder = value.toBuilder();
            // Each StarFriend is replaced by its own redacted form; code passes through unchanged.
            Internal.redactElements(builder.starFriends, StarFriend.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<QueryStarFriendRsp, Builder> {
        public Integer code;
        /**
         * Starts as an empty mutable list so decode can append entries directly.
         */
        public List<StarFriend> starFriends = Internal.newMutableList();

        public QueryStarFriendRsp build() {
            // The code is not checked here, so a reply decoded without tag 1 builds with a null
            // code.
            return new QueryStarFriendRsp(this.code, this.starFriends, super.buildUnknownFields());
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }
    }
}
