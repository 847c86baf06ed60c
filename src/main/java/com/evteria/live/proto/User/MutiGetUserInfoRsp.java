/*
 * Response message holding an unsigned 32-bit return code (tag 1) and a list of PersonalInfo
 * entries (repeated tag 2), encoded and decoded by the Wire adapter in ADAPTER. The constructor
 * freezes the list into an immutable copy and newBuilder reopens it as a mutable copy, so a
 * response changes only by building a new one. decode fills a Builder field by field, appending
 * each tag-2 entry in order and saving unrecognized tags as unknown fields that encode writes back
 * after the known fields. getRetCode returns 0 when retCode is absent, and redact descends into
 * every PersonalInfo entry.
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

public final class MutiGetUserInfoRsp
        extends Message<MutiGetUserInfoRsp, MutiGetUserInfoRsp.Builder> {
    public static final ProtoAdapter<MutiGetUserInfoRsp> ADAPTER = new MutiGetUserInfoRspAdapter();
    /**
     * Constant for the retCode default; getRetCode returns the same value 0 when retCode is null,
     * though it builds its own Integer.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0L;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.evteria.live.proto.User.PersonalInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PersonalInfo> personalInfo;

    public MutiGetUserInfoRsp(Integer retCode, List<PersonalInfo> personalInfo) {
        this(retCode, personalInfo, ByteString.EMPTY);
    }

    public MutiGetUserInfoRsp(Integer retCode, List<PersonalInfo> personalInfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        // The immutable copy isolates this message from later changes to the passed list, such as
        // further appends on the Builder that built it.
        this.personalInfo = Internal.immutableCopyOf("personalInfo", personalInfo);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // A mutable copy, so builder edits leave this message untouched; the PersonalInfo elements
        // themselves are shared.
        builder.personalInfo = Internal.copyOf("personalInfo", this.personalInfo);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof MutiGetUserInfoRsp)) {
            return false;
        }
        MutiGetUserInfoRsp rsp = (MutiGetUserInfoRsp) other;
        // retCode is compared null-safely.
        return (unknownFields().equals(rsp.unknownFields())) && (Internal.equals(this.retCode, rsp.retCode)) && (this.personalInfo.equals(rsp.personalInfo));
    }

    @Override
    public int hashCode() {
        int cached = this.hashCode;
        int result = cached;
        // The base class caches the hash with 0 meaning not computed; for example, unknown hash 1,
        // retCode 0 and list hash 3 give (1*37+0)*37+3 = 1372.
        if (cached == 0) {
            result = unknownFields().hashCode();
            int retCodeHash = (this.retCode != null ? this.retCode.hashCode() : 0);
            // Folds fields in the order unknownFields, retCode, personalInfo using h * 37 + next;
            // a null retCode counts as 0.
            result = (result * 37 + retCodeHash) * 37 + this.personalInfo.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is printed even when null, as "retCode=null", so the output always has at least
        // this field, e.g. "MutiGetUserInfoRsp{retCode=0}" for an empty list.
        builder.append(", retCode=").append(this.retCode);
        if (!this.personalInfo.isEmpty()) {
            builder.append(", personalInfo=").append(this.personalInfo);
        }
        builder.replace(0, 2, "MutiGetUserInfoRsp{");
        builder.append('}');
        return builder.toString();
    }

    public static final MutiGetUserInfoRsp parseFrom(byte[] bytes)
            throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            // Absent retCode reads as 0, and hasRetCode tells that apart from an explicit 0.
            return Integer.valueOf(0);
        }
        return this.retCode;
    }

    public List<PersonalInfo> getPersonalInfoList() {
        // Falls back to a new empty ArrayList when the field is null, so callers can iterate
        // without a null check.
        if (this.personalInfo == null) {
            return new ArrayList<>();
        }
        return this.personalInfo;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasPersonalInfoList() {
        // Reports only whether the list field is non-null, so an empty list still counts as
        // present.
        return this.personalInfo != null;
    }

    public static final class Builder
            extends Message.Builder<MutiGetUserInfoRsp, Builder> {
        /**
         * Starts empty in the constructor; decode adds to it directly rather than through
         * addAllPersonalInfo.
         */
        public List<PersonalInfo> personalInfo;
        public Integer retCode;

        public Builder() {
            this.personalInfo = Internal.newMutableList();
        }

        /**
         * Replaces any earlier value; decode calls it for each tag 1 read, so the last occurrence
         * wins.
         */
        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends to the builder's list, and rejects null elements.
         */
        public Builder addAllPersonalInfo(List<PersonalInfo> personalInfo) {
            Internal.checkElementsNotNull(personalInfo);
            this.personalInfo.addAll(personalInfo);
            return this;
        }

        @Override
        public MutiGetUserInfoRsp build() {
            // retCode is passed through as set, possibly null, and the constructor copies the
            // list, so the builder stays reusable.
            return new MutiGetUserInfoRsp(this.retCode, this.personalInfo, super.buildUnknownFields());
        }
    }

    private static final class MutiGetUserInfoRspAdapter
            extends ProtoAdapter<MutiGetUserInfoRsp> {
        public MutiGetUserInfoRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, MutiGetUserInfoRsp.class);
        }

        @Override
        public int encodedSize(MutiGetUserInfoRsp value) {
            // Sizes must match encode exactly: tag 1, then each list entry under tag 2, then the
            // raw unknown bytes; a null retCode adds 0.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + PersonalInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.personalInfo) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, MutiGetUserInfoRsp value)
                throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            // Each PersonalInfo is written as its own tag-2 entry, in list order.
            PersonalInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.personalInfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public MutiGetUserInfoRsp decode(ProtoReader reader)
                throws IOException {
            MutiGetUserInfoRsp.Builder builder = new MutiGetUserInfoRsp.Builder();
            // beginMessage and endMessage bracket the loop with the same token, and nextTag yields
            // -1 at the end of this message.
            long token = reader.beginMessage();
            for (; ; ) {
                int tag = reader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are decoded with the raw adapter for their wire type
                        // and kept, so re-encoding preserves them.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    }
                    case 1: {

                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    }
                    case 2: {

                        // Each tag-2 entry is appended, so entries keep their wire order; this is
                        // the last case, so control returns to the loop for the next tag.
                        builder.personalInfo.add(PersonalInfo.ADAPTER.decode(reader));
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public MutiGetUserInfoRsp redact(MutiGetUserInfoRsp value) {
            MutiGetUserInfoRsp.Builder builder = value.newBuilder();
            // Replaces each list entry with its redacted form; retCode is kept and unknown fields
            // are dropped.
            Internal.redactElements(builder.personalInfo, PersonalInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

}
