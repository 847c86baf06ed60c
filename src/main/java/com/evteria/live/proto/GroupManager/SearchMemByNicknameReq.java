/*
 * Defines an immutable request message with a required unsigned 64-bit fgId and an optional
 * nickname string, plus a nested protobuf adapter and a Builder. Decoding reads tags into the
 * Builder until the end marker and then calls build(), which fails when fgId never arrived.
 * Encoding writes fgId, then nickname, then any unknown fields kept from decoding.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.WireField;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class SearchMemByNicknameReq extends Message<SearchMemByNicknameReq, SearchMemByNicknameReq.Builder> {
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<SearchMemByNicknameReq> ADAPTER = new SearchMemByNicknameReqAdapter();
    public static final Long DEFAULT_FGID = Long.valueOf(0);
    public static final String DEFAULT_NICKNAME = "";

    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
    public final Long fgId;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;

    private static final class SearchMemByNicknameReqAdapter extends ProtoAdapter {
        public SearchMemByNicknameReqAdapter() {
            super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, SearchMemByNicknameReq.class);
        }

        @Override
        public void encode(ProtoWriter writer, Object value) throws IOException {
            encode(writer, (SearchMemByNicknameReq) value);
        }

        @Override
        public int encodedSize(Object value) {
            return encodedSize((SearchMemByNicknameReq) value);
        }

        @Override
        public Object redact(Object value) {
            return redact((SearchMemByNicknameReq) value);
        }

        /**
         * The tagged sizes of fgId and nickname plus the raw unknown bytes. A null nickname adds
         * nothing, just as encode writes nothing for it.
         */
        public int encodedSize(SearchMemByNicknameReq value) {
            return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fgId) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.nickname)) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, SearchMemByNicknameReq value) throws IOException {
            ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fgId);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.nickname);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public SearchMemByNicknameReq decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // -1 marks the end of the message
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // A repeated tag 1 or 2 overwrites the earlier value, so the last
                        // occurrence is kept.
                        builder.setFgId(ProtoAdapter.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setNickname(ProtoAdapter.STRING.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored as unknown fields so encode can write them
                        // back unchanged.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Only the unknown fields are dropped; fgId and nickname come back unchanged.
         */
        public SearchMemByNicknameReq redact(SearchMemByNicknameReq value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SearchMemByNicknameReq(Long fgId, String nickname) {
        this(fgId, nickname, ByteString.EMPTY);
    }

    public SearchMemByNicknameReq(Long fgId, String nickname, ByteString unknownFields) {
        // Values are stored as given with no check; only the Builder enforces that fgId is
        // present.
        super(ADAPTER, unknownFields);
        this.fgId = fgId;
        this.nickname = nickname;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.fgId = this.fgId;
        builder.nickname = this.nickname;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof SearchMemByNicknameReq)) {
            return false;
        }
        SearchMemByNicknameReq o = (SearchMemByNicknameReq) other;
        // fgId is compared directly while nickname uses the null-tolerant helper, so two messages
        // that both lack a nickname are equal when their other parts match.
        if (unknownFields().equals(o.unknownFields()) && this.fgId.equals(o.fgId) && Internal.equals(this.nickname, o.nickname)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int hashCode2;
        // Folded as (unknown*37 + fgId)*37 + nickname, with a null nickname counted as 0; the
        // result is cached in the inherited field unless it is zero.
        int hashCode3 = ((unknownFields().hashCode() * 37) + this.fgId.hashCode()) * 37;
        if (this.nickname != null) {
            hashCode2 = this.nickname.hashCode();
        } else {
            hashCode2 = 0;
        }
        hashCode = hashCode3 + hashCode2;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(", fgId=").append(this.fgId);
        if (this.nickname != null) {
            builder.append(", nickname=").append(this.nickname);
        }
        // fgId 7 with nickname "al" prints "SearchMemByNicknameReq{fgId=7, nickname=al}"; the
        // leading ", " is what the replace swaps for the type name.
        return builder.replace(0, 2, "SearchMemByNicknameReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        // Encodes through the shared ADAPTER, giving bytes that ADAPTER.decode reads back into an
        // equal message.
        return ADAPTER.encode(this);
    }

    public static final class Builder extends Message.Builder<SearchMemByNicknameReq, Builder> {
        public Long fgId;
        public String nickname;

        public Builder setFgId(Long fgId) {
            this.fgId = fgId;
            return this;
        }

        public Builder setNickname(String nickname) {
            this.nickname = nickname;
            return this;
        }

        @Override
        public SearchMemByNicknameReq build() {
            // fgId is the only required field; a missing value makes build fail, including at the
            // end of decode.
            if (fgId == null) {
                throw Internal.missingRequiredFields(new Object[]{fgId, "fgId"});
            }
            return new SearchMemByNicknameReq(fgId, nickname, super.buildUnknownFields());
        }
    }
}
