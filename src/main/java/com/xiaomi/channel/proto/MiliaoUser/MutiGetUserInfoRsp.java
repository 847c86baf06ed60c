/*
 * A Wire protobuf message for a reply that carries an unsigned 32-bit retCode (tag 1) and a
 * repeated list of PersonalInfo entries (tag 2). Instances are immutable: changes go through
 * newBuilder, which copies the fields into a mutable Builder, and build() then creates a new
 * message. The nested adapter writes fields in tag order, then any unknown fields. Decoding fills
 * a Builder tag by tag and keeps unrecognized tags, so they are written back out when the message
 * is re-encoded.
 */
package com.xiaomi.channel.proto.MiliaoUser;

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

public final class MutiGetUserInfoRsp extends Message<MutiGetUserInfoRsp, MutiGetUserInfoRsp.Builder>
{
    private static final long serialVersionUID = 0L;
    public static final ProtoAdapter<MutiGetUserInfoRsp> ADAPTER;
    public static final Integer DEFAULT_RETCODE;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    @WireField(tag = 2, adapter = "com.xiaomi.channel.proto.MiliaoUser.PersonalInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<PersonalInfo> personalInfo;
    
    public MutiGetUserInfoRsp(final Integer retCode, final List<PersonalInfo> list) {
        this(retCode, list, ByteString.EMPTY);
    }
    
    public MutiGetUserInfoRsp(final Integer retCode, final List<PersonalInfo> list, final ByteString byteString) {
        super(MutiGetUserInfoRsp.ADAPTER, byteString);
        this.retCode = retCode;
        // The list is stored as an immutable copy, so later changes to the caller's list or to a
        // Builder's list do not reach this message.
        this.personalInfo = Internal.immutableCopyOf("personalInfo", list);
    }
    
    @Override
    public Builder newBuilder() {
        final Builder builder = new Builder();
        builder.retCode = this.retCode;
        // A mutable copy lets the Builder append to the list without touching this instance's
        // list.
        builder.personalInfo = Internal.copyOf("personalInfo", this.personalInfo);
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }
    
    @Override
    public boolean equals(final Object o) {
        // Unknown fields count toward equality, so two messages with the same retCode and list but
        // different unknown tags are not equal.
        return o == this || (o instanceof MutiGetUserInfoRsp && this.unknownFields().equals(((MutiGetUserInfoRsp)o).unknownFields()) && Internal.equals(this.retCode, ((MutiGetUserInfoRsp)o).retCode) && this.personalInfo.equals(((MutiGetUserInfoRsp)o).personalInfo));
    }
    
    @Override
    public int hashCode() {
        int hashCode = this.hashCode;
        // Zero means the hash has not been computed yet, so a real hash of zero is recomputed on
        // every call. For example, with an unknown-fields hash of 1, retCode 5 and a list hash of
        // 1, the result is (1*37+5)*37+1 = 1555.
        if (hashCode == 0) {
            final int n = (this.unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37 + this.personalInfo.hashCode();
            this.hashCode = n;
            hashCode = n;
        }
        return hashCode;
    }
    
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(", retCode=");
        sb.append(this.retCode);
        if (!this.personalInfo.isEmpty()) {
            sb.append(", personalInfo=");
            sb.append(this.personalInfo);
        }
        // Each part begins with ", ", and this replaces the leading two characters with the type
        // name. With only retCode 0 the result is "MutiGetUserInfoRsp{retCode=0}".
        return sb.replace(0, 2, "MutiGetUserInfoRsp{").append('}').toString();
    }
    
    public static final MutiGetUserInfoRsp parseFrom(final byte[] array) throws IOException {
        return MutiGetUserInfoRsp.ADAPTER.decode(array);
    }
    
    public Integer getRetCode() {
        if (this.retCode == null) {
            // An absent retCode reads as 0, and hasRetCode tells this apart from an explicit 0.
            return MutiGetUserInfoRsp.DEFAULT_RETCODE;
        }
        return this.retCode;
    }
    
    public List<PersonalInfo> getPersonalInfoList() {
        if (this.personalInfo == null) {
            return new ArrayList<PersonalInfo>();
        }
        return this.personalInfo;
    }
    
    public boolean hasRetCode() {
        return this.retCode != null;
    }
    
    public boolean hasPersonalInfoList() {
        return this.personalInfo != null;
    }
    
    static {
        ADAPTER = new ProtoAdapter_MutiGetUserInfoRsp();
        DEFAULT_RETCODE = 0;
    }
    
    public static final class Builder extends Message.Builder<MutiGetUserInfoRsp, Builder>
    {
        public Integer retCode;
        public List<PersonalInfo> personalInfo;
        
        public Builder() {
            // The list starts out mutable and empty, so decode can append to it directly while it
            // reads repeated tag 2.
            this.personalInfo = Internal.newMutableList();
        }
        
        public Builder setRetCode(final Integer retCode) {
            this.retCode = retCode;
            return this;
        }
        
        public Builder addAllPersonalInfo(final List<PersonalInfo> list) {
            // Rejects null elements up front, before they are appended.
            Internal.checkElementsNotNull(list);
            this.personalInfo.addAll(list);
            return this;
        }
        
        @Override
        public MutiGetUserInfoRsp build() {
            return new MutiGetUserInfoRsp(this.retCode, this.personalInfo, this.buildUnknownFields());
        }
    }
    
    private static final class ProtoAdapter_MutiGetUserInfoRsp extends ProtoAdapter<MutiGetUserInfoRsp>
    {
        public ProtoAdapter_MutiGetUserInfoRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, MutiGetUserInfoRsp.class);
        }
        
        @Override
        public int encodedSize(final MutiGetUserInfoRsp mutiGetUserInfoRsp) {
            // This must match encode byte for byte, because the length prefix that comes before
            // this message when it is nested is taken from this size.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, mutiGetUserInfoRsp.retCode) + PersonalInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, mutiGetUserInfoRsp.personalInfo) + mutiGetUserInfoRsp.unknownFields().size();
        }
        
        @Override
        public void encode(final ProtoWriter writer, final MutiGetUserInfoRsp mutiGetUserInfoRsp) throws IOException {
            // Wire's encodeWithTag writes nothing for a null value, so a missing retCode adds no
            // tag 1.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, mutiGetUserInfoRsp.retCode);
            PersonalInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, mutiGetUserInfoRsp.personalInfo);
            writer.writeBytes(mutiGetUserInfoRsp.unknownFields());
        }
        
        @Override
        public MutiGetUserInfoRsp decode(final ProtoReader reader) throws IOException {
            final Builder builder = new Builder();
            // The token returned by beginMessage must be passed to endMessage so the reader
            // returns to the enclosing message's limit.
            final long token = reader.beginMessage();
            while (true) {
                final int tag = reader.nextTag();
                // A tag of -1 marks the end of this message's bytes.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1: {
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        continue;
                    }
                    case 2: {
                        // Each tag-2 record is decoded and appended separately, so entries keep
                        // the order in which they appear on the wire.
                        builder.personalInfo.add(PersonalInfo.ADAPTER.decode(reader));
                        continue;
                    }
                    default: {
                        final FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognized tags are read raw according to their wire encoding and
                        // kept, which is why encode can write them back with writeBytes.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        continue;
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
        
        @Override
        public MutiGetUserInfoRsp redact(final MutiGetUserInfoRsp mutiGetUserInfoRsp) {
            final Builder newBuilder = mutiGetUserInfoRsp.newBuilder();
            // Each PersonalInfo is replaced by its redacted form. retCode is kept as it is, and
            // unknown fields are cleared on the next line.
            Internal.redactElements(newBuilder.personalInfo, PersonalInfo.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }
}
