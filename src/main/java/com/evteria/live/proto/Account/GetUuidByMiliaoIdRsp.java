/*
 * Defines an immutable Wire protobuf message with retCode under tag 1 as unsigned 32-bit, uuid
 * under tag 2 as unsigned 64-bit, and nickname and newmiliaoid under tags 3 and 4 as strings.
 * parseFrom decodes bytes through the shared ADAPTER, which fills a Builder tag by tag and keeps
 * unrecognized tags as unknown fields. Any of the four fields may come out null. Each get method
 * swaps a null for the matching DEFAULT_ constant, while each has method tells a missing field
 * apart from one that merely holds the default value.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetUuidByMiliaoIdRsp extends Message<GetUuidByMiliaoIdRsp, GetUuidByMiliaoIdRsp.Builder> {
    public static final ProtoAdapter<GetUuidByMiliaoIdRsp> ADAPTER = new MessageAdapter();

    /**
     * Returned by getRetCode when retCode is null; the other DEFAULT_ constants below serve their
     * getters the same way.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);

    public static final Long DEFAULT_UUID = Long.valueOf(0);

    public static final String DEFAULT_NICKNAME = "";

    public static final String DEFAULT_NEWMILIAOID = "";
    private static final long serialVersionUID = 0;
    /**
     * Read with Wire's UINT32 adapter into a signed Integer, so a wire value above
     * Integer.MAX_VALUE comes back negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long uuid;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String newmiliaoid;

    public GetUuidByMiliaoIdRsp(Integer retCode, Long uuid, String nickname, String newmiliaoid) {
        this(retCode, uuid, nickname, newmiliaoid, ByteString.EMPTY);
    }

    public GetUuidByMiliaoIdRsp(Integer retCode, Long uuid, String nickname, String newmiliaoid, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.uuid = uuid;
        this.nickname = nickname;
        this.newmiliaoid = newmiliaoid;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.uuid = uuid;
        builder.nickname = nickname;
        builder.newmiliaoid = newmiliaoid;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetUuidByMiliaoIdRsp)) return false;
        GetUuidByMiliaoIdRsp o = (GetUuidByMiliaoIdRsp) other;
        // Internal.equals treats two nulls as equal, so any field may be null here, and unknown
        // fields take part in the comparison.
        return unknownFields().equals(o.unknownFields())
                && Internal.equals(retCode, o.retCode)
                && Internal.equals(uuid, o.uuid)
                && Internal.equals(nickname, o.nickname)
                && Internal.equals(newmiliaoid, o.newmiliaoid);
    }

    @Override
    public int hashCode() {
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null retCode and a retCode of 0 both add 0, since Integer 0 hashes to 0; the two
            // messages share a hash, yet equals still tells them apart.
            result = result * 37 + (retCode != null ? retCode.hashCode() : 0);
            result = result * 37 + (uuid != null ? uuid.hashCode() : 0);
            result = result * 37 + (nickname != null ? nickname.hashCode() : 0);
            result = result * 37 + (newmiliaoid != null ? newmiliaoid.hashCode() : 0);
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is written even when null, giving "retCode=null"; the other fields appear only
        // when set, so a response with just retCode 0 prints "GetUuidByMiliaoIdRsp{retCode=0}".
        builder.append(", retCode=").append(retCode);
        if (uuid != null) builder.append(", uuid=").append(uuid);
        if (nickname != null) builder.append(", nickname=").append(nickname);
        if (newmiliaoid != null) builder.append(", newmiliaoid=").append(newmiliaoid);
        return builder.replace(0, 2, "GetUuidByMiliaoIdRsp{").append('}').toString();
    }

    public static final GetUuidByMiliaoIdRsp parseFrom(byte[] data) throws IOException {
        // Malformed bytes surface as an IOException; absent fields simply stay null.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // A response without tag 1 reports 0 here and false from hasRetCode.
        return retCode == null ? DEFAULT_RETCODE : retCode;
    }

    public Long getUuid() {
        return uuid == null ? DEFAULT_UUID : uuid;
    }

    public String getNickname() {
        return nickname == null ? DEFAULT_NICKNAME : nickname;
    }

    public String getNewmiliaoid() {
        return newmiliaoid == null ? DEFAULT_NEWMILIAOID : newmiliaoid;
    }

    public boolean hasRetCode() {
        return retCode != null;
    }

    public boolean hasUuid() {
        return uuid != null;
    }

    public boolean hasNickname() {
        return nickname != null;
    }

    public boolean hasNewmiliaoid() {
        return newmiliaoid != null;
    }

    public static final class Builder extends Message.Builder<GetUuidByMiliaoIdRsp, Builder> {
        public Integer retCode;

        public Long uuid;

        public String nickname;

        public String newmiliaoid;

        /**
         * Setters return the builder for chaining; passing null leaves the field unset, so it is
         * not encoded.
         */
        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setUuid(Long uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        public Builder setNewmiliaoid(String newmiliaoid) {
            this.newmiliaoid = newmiliaoid;
            return this;
        }

        /**
         * Unlike the request builder, this build does not check that retCode is set. A response
         * decoded without tag 1 therefore parses with a null retCode, which equals and hashCode
         * accept.
         */
        @Override
        public GetUuidByMiliaoIdRsp build() {
            return new GetUuidByMiliaoIdRsp(retCode, uuid, nickname, newmiliaoid, super.buildUnknownFields());
        }
    }

    private static final class MessageAdapter extends ProtoAdapter<GetUuidByMiliaoIdRsp> {
        MessageAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetUuidByMiliaoIdRsp.class);
        }

        @Override
        public int encodedSize(GetUuidByMiliaoIdRsp value) {
            // Null fields add nothing. For retCode 0 and nickname "ab" alone, the size is 2 bytes
            // for tag 1 plus 4 for tag 3 (key, length, two characters), 6 in all.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)
                    + ProtoAdapter.STRING.encodedSizeWithTag(3, value.nickname)
                    + ProtoAdapter.STRING.encodedSizeWithTag(4, value.newmiliaoid)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetUuidByMiliaoIdRsp value) throws IOException {
            // Fields are written in tag order and nulls are skipped, so the byte count matches
            // encodedSize; unknown fields follow as raw bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.nickname);
            ProtoAdapter.STRING.encodeWithTag(writer, 4, value.newmiliaoid);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetUuidByMiliaoIdRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            // nextTag returns -1 once the bytes framed by beginMessage are used up.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setUuid(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 3:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setNewmiliaoid(ProtoAdapter.STRING.decode(reader));
                        break;
                    default: {
                        com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are read by the raw adapter for their wire encoding
                        // and kept on the builder with that encoding.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            // No required-field check runs, so this succeeds even for empty input and yields a
            // message with all four fields null.
            return builder.build();
        }

        @Override
        public GetUuidByMiliaoIdRsp redact(GetUuidByMiliaoIdRsp value) {
            // Only unknown fields are cleared; all four declared fields, including nickname, are
            // carried over unchanged.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
