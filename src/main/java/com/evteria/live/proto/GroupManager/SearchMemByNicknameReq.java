package com.evteria.live.proto.GroupManager;

import com.squareup.wire.ac;
import com.squareup.wire.c_2;
import com.squareup.wire.e_2;
import com.squareup.wire.h;
import com.squareup.wire.x;
import com.squareup.wire.y;
import com.squareup.wire.a.b_2;

import e.j;

import java.io.IOException;

public final class SearchMemByNicknameReq extends e_2<SearchMemByNicknameReq, SearchMemByNicknameReq.Builder> {
    private static final long serialVersionUID = 0L;
    public static final h<SearchMemByNicknameReq> ADAPTER = new SearchMemByNicknameReqAdapter();
    /**
     * fgId has no effect as a default on decode: build() still throws when field 1 is absent.
     */
    public static final Long DEFAULT_FGID = Long.valueOf(0);
    public static final String DEFAULT_NICKNAME = "";

    /**
     * Required: a message lacking field 1 fails in Builder.build() during decode.
     */
    @ac(a = 1, c = "com.squareup.wire.ProtoAdapter#UINT64", d = ac.a_2.REQUIRED)
    public final Long fgId;

    @ac(a = 2, c = "com.squareup.wire.ProtoAdapter#STRING")
    public final String nickname;

    private static final class SearchMemByNicknameReqAdapter extends h {
        public SearchMemByNicknameReqAdapter() {
            super(com.squareup.wire.c_2.LENGTH_DELIMITED, SearchMemByNicknameReq.class);
        }

        @Override
        public void encode(y writer, Object value) {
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

        public int encodedSize(SearchMemByNicknameReq value) {
            // Both field sizes plus the unknown bytes must equal what encode() emits, since the
            // result sizes length prefixes.
            return (h.UINT64.encodedSizeWithTag(1, value.fgId) + h.STRING.encodedSizeWithTag(2, value.nickname)) + value.unknownFields().h();
        }

        public void encode(y writer, SearchMemByNicknameReq value) {
            h.UINT64.encodeWithTag(writer, 1, value.fgId);
            h.STRING.encodeWithTag(writer, 2, value.nickname);
            // Unknown fields captured at decode are re-emitted last so round-tripping loses
            // nothing.
            writer.a(value.unknownFields());
        }

        @Override
        public SearchMemByNicknameReq decode(x reader) throws IOException {
            Builder builder = new Builder();
            // The token returned here must be passed back when the message ends, or the reader is
            // left mid-stream.
            long token = reader.a();
            while (true) {
                int tag = reader.b();
                // -1 marks the end of the message
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setFgId(h.UINT64.decode(reader));
                        break;
                    case 2:
                        builder.setNickname(h.STRING.decode(reader));
                        break;
                    default:
                        c_2 fieldEncoding = reader.c();
                        // Any tag other than 1 or 2 is stored raw with its encoding rather than
                        // discarded.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.a().decode(reader));
                        break;
                }
            }
            reader.a(token);
            return builder.build();
        }

        public SearchMemByNicknameReq redact(SearchMemByNicknameReq value) {
            // No field here needs per-element redaction, so only the unknown fields are removed.
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public SearchMemByNicknameReq(Long fgId, String nickname) {
        this(fgId, nickname, j.b);
    }

    public SearchMemByNicknameReq(Long fgId, String nickname, j unknownFields) {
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
        // fgId is non-null for any built instance; nickname may be null and uses a null-tolerant
        // comparison.
        if (unknownFields().equals(o.unknownFields()) && this.fgId.equals(o.fgId) && b_2.a(this.nickname, o.nickname)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Cached hash; 0 means uncomputed, so an object hashing to 0 recomputes each call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int hashCode2;
        int hashCode3 = ((unknownFields().hashCode() * 37) + this.fgId.hashCode()) * 37;
        // A null nickname contributes 0 to the hash, consistent with equals treating two nulls as
        // equal.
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
        // Parts begin with ", " so the first two characters are replaced by the class name and
        // opening brace.
        return builder.replace(0, 2, "SearchMemByNicknameReq{").append('}').toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final class Builder extends e_2.a_2<SearchMemByNicknameReq, Builder> {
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
            // fgId is the only field checked; a null nickname is accepted and simply not encoded.
            if (fgId == null) {
                throw b_2.a(new Object[]{fgId, "fgId"});
            }
            return new SearchMemByNicknameReq(fgId, nickname, super.buildUnknownFields());
        }
    }
}
