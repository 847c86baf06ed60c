/*
 * Holds a ten-field protobuf request and converts it to and from protobuf bytes with the Wire
 * runtime. The fields are numeric ids, two strings, a byte body, a boolean flag and three
 * IDBaseInfo sub-messages, of which field 7 is repeated. The nested adapter writes fields in tag
 * order 1 to 10 and passes the IDBaseInfo fields to that type's own adapter. Its decode loop fills
 * a Builder, and build() passes the builder's values to the constructor, which freezes to_users
 * into an immutable copy. newBuilder goes the other way, copying a message into a fresh mutable
 * Builder, and unknown tags travel along in unknownFields through equals, hashCode and
 * re-encoding.
 */
package com.xiaomi.channel.proto.SimpleMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.List;

public final class SendSimpleMessageRequest extends Message<SendSimpleMessageRequest, SendSimpleMessageRequest.Builder> {
    /**
     * Shared adapter used by toByteArray and by the superclass; nested IDBaseInfo values go
     * through IDBaseInfo.ADAPTER instead.
     */
    public static final ProtoAdapter<SendSimpleMessageRequest> ADAPTER = new ProtoAdapter_SendSimpleMessageRequest();
    /**
     * Unset fields stay null on the message, because build() passes the builder's values straight
     * through and does not fill them from these defaults.
     */
    public static final Integer DEFAULT_APPID = Integer.valueOf(0);
    public static final Long DEFAULT_CID = Long.valueOf(0);
    public static final Boolean DEFAULT_CHECK_UNIQUE = Boolean.valueOf(false);
    public static final ByteString DEFAULT_BODY = ByteString.EMPTY;
    public static final Integer DEFAULT_TYPE = Integer.valueOf(0);
    public static final String DEFAULT_SRC_ID = "";
    public static final String DEFAULT_UNIQUE_ID = "";
    private static final long serialVersionUID = 0;

    private static final class ProtoAdapter_SendSimpleMessageRequest extends ProtoAdapter<SendSimpleMessageRequest> {
        public ProtoAdapter_SendSimpleMessageRequest() {
            super(FieldEncoding.LENGTH_DELIMITED, SendSimpleMessageRequest.class);
        }

        @Override
        public int encodedSize(SendSimpleMessageRequest value) {
            // Adds up each field's tagged size plus the raw unknown bytes. A null field
            // contributes 0, and to_users adds one tagged, length-delimited record per element, so
            // an empty list adds nothing. This must match what encode writes, field for field.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.appid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.src_id)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.cid)
                    + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.type)
                    + ProtoAdapter.BYTES.encodedSizeWithTag(5, value.body)
                    + IDBaseInfo.ADAPTER.encodedSizeWithTag(6, value.from_user)
                    + IDBaseInfo.ADAPTER.asRepeated().encodedSizeWithTag(7, value.to_users)
                    + IDBaseInfo.ADAPTER.encodedSizeWithTag(8, value.belong_id)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.check_unique)
                    + ProtoAdapter.STRING.encodedSizeWithTag(10, value.unique_id)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, SendSimpleMessageRequest value) throws IOException {
            // Fields are written in tag order 1 to 10 and null ones are skipped; unknown fields
            // are appended last, after every known tag.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.appid);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.src_id);
            ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.cid);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.type);
            ProtoAdapter.BYTES.encodeWithTag(writer, 5, value.body);
            IDBaseInfo.ADAPTER.encodeWithTag(writer, 6, value.from_user);
            // asRepeated writes each list element as its own tag-7 entry; on a built message the
            // list is never null.
            IDBaseInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.to_users);
            IDBaseInfo.ADAPTER.encodeWithTag(writer, 8, value.belong_id);
            ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.check_unique);
            ProtoAdapter.STRING.encodeWithTag(writer, 10, value.unique_id);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SendSimpleMessageRequest decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage once nextTag returns -1 at
            // the end of this message's bytes.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // For single-valued tags, a repeated occurrence calls the setter again, so
                        // the last value read wins.
                        builder.setAppid(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setSrcId(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.setCid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 4:
                        builder.setType(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setBody(ProtoAdapter.BYTES.decode(reader));
                        break;
                    case 6:
                        builder.setFromUser(IDBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 7:
                        // Tag 7 appends instead of setting, so three tag-7 entries on the wire
                        // give a three-element to_users list in wire order.
                        builder.to_users.add(IDBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 8:
                        builder.setBelongId(IDBaseInfo.ADAPTER.decode(reader));
                        break;
                    case 9:
                        builder.setCheckUnique(ProtoAdapter.BOOL.decode(reader));
                        break;
                    case 10:
                        builder.setUniqueId(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 10 are kept raw with their wire encoding, which lets
                        // encode write them back unchanged.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public SendSimpleMessageRequest redact(SendSimpleMessageRequest value) {
            // newBuilder hands over a mutable copy of to_users, so redacting its elements in place
            // below leaves the source message untouched.
            Builder builder = value.newBuilder();
            if (builder.from_user != null) {
                // Sub-messages are redacted through their own adapter; the scalar, string and byte
                // fields are kept as they are.
                builder.from_user = IDBaseInfo.ADAPTER.redact(builder.from_user);
            }
            // Replaces each element of the builder's copied list with its redacted form, in place.
            Internal.redactElements(builder.to_users, IDBaseInfo.ADAPTER);
            if (builder.belong_id != null) {
                builder.belong_id = IDBaseInfo.ADAPTER.redact(builder.belong_id);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer appid;
    @WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean check_unique;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long cid;
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
    public final ByteString body;
    @WireField(tag = 8, adapter = "com.xiaomi.channel.proto.SimpleMessage.IDBaseInfo#ADAPTER")
    public final IDBaseInfo belong_id;
    @WireField(tag = 6, adapter = "com.xiaomi.channel.proto.SimpleMessage.IDBaseInfo#ADAPTER")
    public final IDBaseInfo from_user;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String src_id;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer type;
    @WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String unique_id;
    /**
     * Never null on a built message, because the constructor replaces it with an immutable copy,
     * which may be empty.
     */
    @WireField(tag = 7, adapter = "com.xiaomi.channel.proto.SimpleMessage.IDBaseInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<IDBaseInfo> to_users;

    public static final class Builder extends Message.Builder<SendSimpleMessageRequest, Builder> {
        public Integer appid;
        public IDBaseInfo belong_id;
        public ByteString body;
        public Boolean check_unique;
        public Long cid;
        public IDBaseInfo from_user;
        public String src_id;
        public Integer type;
        public String unique_id;
        /**
         * Starts as an empty mutable list, so decode and addAllToUsers can append without a null
         * check.
         */
        public List<IDBaseInfo> to_users = Internal.newMutableList();

        public Builder setAppid(Integer appid) {
            this.appid = appid;
            return this;
        }

        public Builder setSrcId(String srcId) {
            this.src_id = srcId;
            return this;
        }

        public Builder setCid(Long cid) {
            this.cid = cid;
            return this;
        }

        public Builder setType(Integer type) {
            this.type = type;
            return this;
        }

        public Builder setBody(ByteString body) {
            this.body = body;
            return this;
        }

        public Builder setFromUser(IDBaseInfo fromUser) {
            this.from_user = fromUser;
            return this;
        }

        /**
         * Appends to the list; a null element fails here instead of at build time.
         */
        public Builder addAllToUsers(List<IDBaseInfo> toUsers) {
            Internal.checkElementsNotNull(toUsers);
            this.to_users.addAll(toUsers);
            return this;
        }

        public Builder setBelongId(IDBaseInfo belongId) {
            this.belong_id = belongId;
            return this;
        }

        public Builder setCheckUnique(Boolean checkUnique) {
            this.check_unique = checkUnique;
            return this;
        }

        public Builder setUniqueId(String uniqueId) {
            this.unique_id = uniqueId;
            return this;
        }

        @Override
        public SendSimpleMessageRequest build() {
            // Arguments follow tag order 1 to 10, matching the constructor. appid and type are
            // both Integer, so swapping them would still compile.
            return new SendSimpleMessageRequest(this.appid, this.src_id, this.cid, this.type, this.body, this.from_user, this.to_users, this.belong_id, this.check_unique, this.unique_id, super.buildUnknownFields());
        }
    }

    /**
     * Convenience form that builds the message with no unknown fields.
     */
    public SendSimpleMessageRequest(Integer appid, String srcId, Long cid, Integer type, ByteString body, IDBaseInfo fromUser, List<IDBaseInfo> toUsers, IDBaseInfo belongId, Boolean checkUnique, String uniqueId) {
        this(appid, srcId, cid, type, body, fromUser, toUsers, belongId, checkUnique, uniqueId, ByteString.EMPTY);
    }

    public SendSimpleMessageRequest(Integer appid, String srcId, Long cid, Integer type, ByteString body, IDBaseInfo fromUser, List<IDBaseInfo> toUsers, IDBaseInfo belongId, Boolean checkUnique, String uniqueId, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.appid = appid;
        this.src_id = srcId;
        this.cid = cid;
        this.type = type;
        this.body = body;
        this.from_user = fromUser;
        // The immutable copy means later changes to the caller's or the builder's list cannot
        // reach this message. A null list or a null element makes immutableCopyOf throw.
        this.to_users = Internal.immutableCopyOf("to_users", toUsers);
        this.belong_id = belongId;
        this.check_unique = checkUnique;
        this.unique_id = uniqueId;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.appid = this.appid;
        builder.src_id = this.src_id;
        builder.cid = this.cid;
        builder.type = this.type;
        builder.body = this.body;
        builder.from_user = this.from_user;
        // A mutable copy, so edits made through the builder never touch this message's immutable
        // list.
        builder.to_users = Internal.copyOf("to_users", this.to_users);
        builder.belong_id = this.belong_id;
        builder.check_unique = this.check_unique;
        builder.unique_id = this.unique_id;
        // Carries the unknown fields over, so a message rebuilt from this builder re-encodes them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        boolean isEqual = true;
        if (other == this) {
            return true;
        }
        if (!(other instanceof SendSimpleMessageRequest)) {
            return false;
        }
        SendSimpleMessageRequest o = (SendSimpleMessageRequest) other;
        // Any single mismatch, including differing unknown fields, makes the two unequal. to_users
        // is compared by list equality, so element order matters.
        if (!unknownFields().equals(o.unknownFields()) || !Internal.equals(this.appid, o.appid) || !Internal.equals(this.src_id, o.src_id) || !Internal.equals(this.cid, o.cid) || !Internal.equals(this.type, o.type) || !Internal.equals(this.body, o.body) || !Internal.equals(this.from_user, o.from_user) || !this.to_users.equals(o.to_users) || !Internal.equals(this.belong_id, o.belong_id) || !Internal.equals(this.check_unique, o.check_unique) || !Internal.equals(this.unique_id, o.unique_id)) {
            isEqual = false;
        }
        return isEqual;
    }

    @Override
    public int hashCode() {
        // A cached value of zero means not computed yet, so a hash that truly comes out as 0 is
        // recomputed on each call.
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Starts from the unknownFields hash, then for each field in tag order multiplies the
        // running value by 37 and adds that field's hash. Null fields add 0, and to_users adds its
        // list hash.
        result = (((((((((unknownFields().hashCode() * 37 + (this.appid != null ? this.appid.hashCode() : 0)) * 37
                + (this.src_id != null ? this.src_id.hashCode() : 0)) * 37 + (this.cid != null ? this.cid.hashCode() : 0)) * 37
                + (this.type != null ? this.type.hashCode() : 0)) * 37 + (this.body != null ? this.body.hashCode() : 0)) * 37
                + (this.from_user != null ? this.from_user.hashCode() : 0)) * 37 + this.to_users.hashCode()) * 37
                + (this.belong_id != null ? this.belong_id.hashCode() : 0)) * 37
                + (this.check_unique != null ? this.check_unique.hashCode() : 0)) * 37
                + (this.unique_id != null ? this.unique_id.hashCode() : 0);
        this.hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.appid != null) {
            builder.append(", appid=");
            builder.append(this.appid);
        }
        if (this.src_id != null) {
            builder.append(", src_id=");
            builder.append(this.src_id);
        }
        if (this.cid != null) {
            builder.append(", cid=");
            builder.append(this.cid);
        }
        if (this.type != null) {
            builder.append(", type=");
            builder.append(this.type);
        }
        if (this.body != null) {
            builder.append(", body=");
            builder.append(this.body);
        }
        if (this.from_user != null) {
            builder.append(", from_user=");
            builder.append(this.from_user);
        }
        // to_users is checked for emptiness rather than null, since a built message always holds a
        // list.
        if (!this.to_users.isEmpty()) {
            builder.append(", to_users=");
            builder.append(this.to_users);
        }
        if (this.belong_id != null) {
            builder.append(", belong_id=");
            builder.append(this.belong_id);
        }
        if (this.check_unique != null) {
            builder.append(", check_unique=");
            builder.append(this.check_unique);
        }
        if (this.unique_id != null) {
            builder.append(", unique_id=");
            builder.append(this.unique_id);
        }
        // Drops the leading ", " of the first appended field and puts the class prefix in its
        // place. With every field unset, the result is just the prefix and the closing brace.
        return builder.replace(0, 2, "SendSimpleMessageRequest{").append('}').toString();
    }

    /**
     * Serialises the whole message through the adapter's encode, unknown fields included.
     */
    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }
}
