/*
 * Carries a reply with a numeric code and a repeated list of strings, converted to and from
 * protobuf bytes by the nested Wire Adapter. Decoding feeds each tag into a Builder: tag 1 sets
 * the code, and each tag 2 appends one string, so list order matches wire order. build() passes
 * the collected values along without checking the code, and the constructor freezes the list.
 * getCode substitutes 0 for a missing code.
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

public final class QueryFriendTagRsp extends Message<QueryFriendTagRsp, QueryFriendTagRsp.Builder> {
    public static final ProtoAdapter<QueryFriendTagRsp> ADAPTER = new Adapter();
    public static final Integer DEFAULT_CODE = 0;
    private static final long serialVersionUID = 0;
    /**
     * The REQUIRED label is not enforced by Builder.build(), so a decoded reply without tag 1
     * leaves this null.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer code;
    /**
     * Each element travels as its own tag 2 record holding the string's UTF-8 bytes.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REPEATED)
    public final List<String> name;

    public QueryFriendTagRsp(Integer code, List<String> name, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.code = code;
        // Freezing the list keeps the message, and so its cached hash, unchanged after
        // construction.
        this.name = Internal.immutableCopyOf("name", name);
    }

    public Builder newBuilder() {
        return toBuilder();
    }

    public Builder toBuilder() {
        Builder builder = new Builder();
        // Code, names and unknown fields all carry over, so building again yields an equal
        // message.
        builder.code = this.code;
        builder.name = Internal.copyOf("name", this.name);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof QueryFriendTagRsp)) {
            return false;
        }
        QueryFriendTagRsp o = (QueryFriendTagRsp) other;
        // Code may be null because build() does not check it, so it is compared null-safely.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.code, o.code) && this.name.equals(o.name)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode == 0) {
            // A null code adds 0. For example, with unknown fields hashing to h and code 0, the
            // result is (h*37+0)*37 + the list hash.
            hashCode = (((unknownFields().hashCode() * 37) + (this.code != null ? this.code.hashCode() : 0)) * 37) + this.name.hashCode();
            this.hashCode = hashCode;
        }
        return hashCode;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", code=");
        builder.append(this.code);
        // An empty list is left out. Code 0 with names a and b prints as QueryFriendTagRsp{code=0,
        // name=[a, b]}.
        if (!this.name.isEmpty()) {
            builder.append(", name=");
            builder.append(this.name);
        }
        // Swaps the leading ", " for the message name.
        return builder.replace(0, 2, "QueryFriendTagRsp{").append('}').toString();
    }

    public Integer getCode() {
        return this.code == null ? DEFAULT_CODE : this.code;
    }

    public List<String> getName() {
        return this.name == null ? new ArrayList<>() : this.name;
    }

    private static final class Adapter extends ProtoAdapter<QueryFriendTagRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, QueryFriendTagRsp.class);
        }

        public int encodedSize(QueryFriendTagRsp value) {
            // Example: code 0 costs 2 bytes. Name "ab" costs 4 bytes: key 0x12, length byte 2 and
            // two characters. The total is 6 plus any unknown bytes.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code) + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.name)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, QueryFriendTagRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
            // Code first, then each name in list order, then the preserved unknown bytes.
            ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.name);
            writer.writeBytes(value.unknownFields());
        }

        public QueryFriendTagRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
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
                        // One string per tag 2 occurrence, appended in wire order.
                        builder.name.add(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept as raw values so encode can write them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        public QueryFriendTagRsp redact(QueryFriendTagRsp value) {
            // Strings are not redacted; only unknown fields are dropped, so every name survives as
            // it was.
            Builder builder = value.toBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<QueryFriendTagRsp, Builder> {
        public Integer code;
        /**
         * Starts empty and mutable so decode can append names directly.
         */
        public List<String> name = Internal.newMutableList();

        public QueryFriendTagRsp build() {
            // The code is passed through unchecked and may be null.
            return new QueryFriendTagRsp(this.code, this.name, super.buildUnknownFields());
        }

        public Builder setCode(Integer code) {
            this.code = code;
            return this;
        }
    }
}
