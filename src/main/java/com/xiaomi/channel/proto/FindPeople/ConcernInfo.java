/*
 * Immutable protobuf message, encoded by the Wire library, that pairs a nested BaseUserInfo (tag
 * 1) with an unsigned 64-bit concernTime (tag 2) and a boolean isConcern (tag 3). Instances come
 * from the constructors, from Builder.build, or from parseFrom, which runs ADAPTER.decode;
 * newBuilder copies an instance back into a mutable Builder for edits. Any field may be null,
 * meaning absent on the wire, in which case the get* methods substitute defaults and the has*
 * methods report false. Tags the adapter does not define are kept as unknown fields, so decoding
 * and re-encoding passes them through.
 */
package com.xiaomi.channel.proto.FindPeople;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class ConcernInfo extends Message<ConcernInfo, ConcernInfo.Builder> {
    /**
     * Shared codec that the superclass, toByteArray and parseFrom all route through.
     */
    public static final ProtoAdapter<ConcernInfo> ADAPTER = new ProtoAdapter_ConcernInfo();
    public static final Long DEFAULT_CONCERNTIME = 0L;
    public static final Boolean DEFAULT_ISCONCERN = false;
    private static final long serialVersionUID = 0;
    /**
     * Java Long is signed, so a UINT64 value above Long.MAX_VALUE round-trips through this field
     * as a negative number.
     */
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
    public final Long concernTime;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean isConcern;
    @WireField(tag = 1, adapter = "com.xiaomi.channel.proto.FindPeople.BaseUserInfo#ADAPTER")
    public final BaseUserInfo userInfo;

    public ConcernInfo(BaseUserInfo userInfo, Long concernTime, Boolean isConcern) {
        this(userInfo, concernTime, isConcern, ByteString.EMPTY);
    }

    /**
     * Fields are stored as given, null included; unknownFields holds the raw bytes of unrecognized
     * tags and is written back after the known fields on encode.
     */
    public ConcernInfo(BaseUserInfo userInfo, Long concernTime, Boolean isConcern, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.userInfo = userInfo;
        this.concernTime = concernTime;
        this.isConcern = isConcern;
    }

    @Override
    public Builder newBuilder() {
        // Copies every field and the unknown bytes, so calling build() on an unmodified builder
        // yields a message equal to this one.
        Builder builder = new Builder();
        builder.userInfo = this.userInfo;
        builder.concernTime = this.concernTime;
        builder.isConcern = this.isConcern;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ConcernInfo)) {
            return false;
        }
        ConcernInfo concernInfo = (ConcernInfo) obj;
        // Unknown-field bytes take part in equality, so a decoded copy carrying extra tags differs
        // from one built with the same three fields; Internal.equals treats two nulls as equal.
        if (unknownFields().equals(concernInfo.unknownFields()) && Internal.equals(this.userInfo, concernInfo.userInfo) && Internal.equals(this.concernTime, concernInfo.concernTime) && Internal.equals(this.isConcern, concernInfo.isConcern)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The result is cached in the inherited hashCode field, where 0 doubles as "not yet
        // computed", so a message whose hash works out to 0 is recomputed on every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int hashCode2 = unknownFields().hashCode();
        // Combines as ((u*37 + userInfo)*37 + concernTime)*37 + isConcern, where u is the
        // unknown-fields hash and a null field contributes 0.
        hashCode = ((this.userInfo != null ? this.userInfo.hashCode() : 0) + (hashCode2 * 37)) * 37;
        if (this.concernTime != null) {
            hashCode2 = this.concernTime.hashCode();
        } else {
            hashCode2 = 0;
        }
        int i = (hashCode2 + hashCode) * 37;
        hashCode = this.isConcern != null ? this.isConcern.hashCode() : 0;
        hashCode += i;
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.userInfo != null) {
            stringBuilder.append(", userInfo=");
            stringBuilder.append(this.userInfo);
        }
        if (this.concernTime != null) {
            stringBuilder.append(", concernTime=");
            stringBuilder.append(this.concernTime);
        }
        if (this.isConcern != null) {
            stringBuilder.append(", isConcern=");
            stringBuilder.append(this.isConcern);
        }
        // Each set field was appended with a leading ", ", and replacing the first two characters
        // swaps that separator for the class prefix: ", concernTime=5, isConcern=true" becomes
        // "ConcernInfo{concernTime=5, isConcern=true}". With no field set the buffer is empty, the
        // prefix is simply inserted, and the result is "ConcernInfo{}".
        StringBuilder replace = stringBuilder.replace(0, 2, "ConcernInfo{");
        replace.append('}');
        return replace.toString();
    }

    public byte[] toByteArray() {
        return ADAPTER.encode(this);
    }

    public static final ConcernInfo parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    /**
     * An absent userInfo yields a fresh empty BaseUserInfo on each call instead of null, so
     * callers can chain getters; hasUserInfo tells absence apart from an empty value.
     */
    public BaseUserInfo getUserInfo() {
        if (this.userInfo == null) {
            return new BaseUserInfo.Builder().build();
        }
        return this.userInfo;
    }

    public Long getConcernTime() {
        if (this.concernTime == null) {
            return DEFAULT_CONCERNTIME;
        }
        return this.concernTime;
    }

    public Boolean getIsConcern() {
        if (this.isConcern == null) {
            return DEFAULT_ISCONCERN;
        }
        return this.isConcern;
    }

    public boolean hasUserInfo() {
        return this.userInfo != null;
    }

    public boolean hasConcernTime() {
        return this.concernTime != null;
    }

    public boolean hasIsConcern() {
        return this.isConcern != null;
    }

    private static final class ProtoAdapter_ConcernInfo extends ProtoAdapter<ConcernInfo> {
        public ProtoAdapter_ConcernInfo() {
            // LENGTH_DELIMITED because, when nested in another message, this one is written as a
            // length prefix followed by its body.
            super(FieldEncoding.LENGTH_DELIMITED, ConcernInfo.class);
        }

        @Override
        public int encodedSize(ConcernInfo concernInfo) {
            // Must agree byte for byte with encode: encodedSizeWithTag counts 0 for a null field,
            // matching encode, which writes nothing for it.
            return BaseUserInfo.ADAPTER.encodedSizeWithTag(1, concernInfo.userInfo)
                    + ProtoAdapter.UINT64.encodedSizeWithTag(2, concernInfo.concernTime)
                    + ProtoAdapter.BOOL.encodedSizeWithTag(3, concernInfo.isConcern)
                    + concernInfo.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, ConcernInfo concernInfo) throws IOException {
            // Known fields are written in tag order 1, 2, 3 whatever the field declaration order,
            // and the unknown bytes are then appended unchanged.
            BaseUserInfo.ADAPTER.encodeWithTag(writer, 1, concernInfo.userInfo);
            ProtoAdapter.UINT64.encodeWithTag(writer, 2, concernInfo.concernTime);
            ProtoAdapter.BOOL.encodeWithTag(writer, 3, concernInfo.isConcern);
            writer.writeBytes(concernInfo.unknownFields());
        }

        @Override
        public ConcernInfo decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            // beginMessage and endMessage bracket the body, so nextTag returns -1 at the end of
            // this message and not at the end of an enclosing stream.
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                // Fields may arrive in any order. If a tag repeats, the setter keeps the last
                // value, and for tag 1 a later BaseUserInfo replaces the earlier one instead of
                // merging with it.
                switch (tag) {
                    case 1:
                        builder.setUserInfo(BaseUserInfo.ADAPTER.decode(reader));
                        continue;
                    case 2:
                        builder.setConcernTime(ProtoAdapter.UINT64.decode(reader));
                        continue;
                    case 3:
                        builder.setIsConcern(ProtoAdapter.BOOL.decode(reader));
                        continue;
                    default:
                        // unrecognized tags are kept as unknown fields
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public ConcernInfo redact(ConcernInfo concernInfo) {
            // Only the nested userInfo is redacted recursively and unknown fields are dropped;
            // concernTime and isConcern are kept as they are.
            Builder builder = concernInfo.newBuilder();
            if (builder.userInfo != null) {
                builder.userInfo = BaseUserInfo.ADAPTER.redact(builder.userInfo);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and unchecked: build() accepts any mix of null fields, because all three fields are
     * optional.
     */
    public static final class Builder extends Message.Builder<ConcernInfo, Builder> {
        public Long concernTime;
        public Boolean isConcern;
        public BaseUserInfo userInfo;

        public Builder setUserInfo(BaseUserInfo userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public Builder setConcernTime(Long concernTime) {
            this.concernTime = concernTime;
            return this;
        }

        public Builder setIsConcern(Boolean isConcern) {
            this.isConcern = isConcern;
            return this;
        }

        @Override
        public ConcernInfo build() {
            return new ConcernInfo(this.userInfo, this.concernTime, this.isConcern, super.buildUnknownFields());
        }
    }
}
