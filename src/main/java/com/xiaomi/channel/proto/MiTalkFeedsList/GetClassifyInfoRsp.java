/*
 * Holds a response made of a numeric return code, a return message and a list of ClassifyInfo
 * entries, and converts it to and from the protobuf wire format through the Wire library. The
 * nested adapter writes the fields in tag order 1, 2, 3. It rebuilds instances by feeding each
 * decoded field into a Builder, whose build() makes the immutable message. newBuilder() goes the
 * other way, so a message can be copied, changed and rebuilt. Fields absent from the wire stay
 * null, and the get methods turn null into a default.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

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

public final class GetClassifyInfoRsp extends Message<GetClassifyInfoRsp, GetClassifyInfoRsp.Builder> {
    /**
     * The single codec that parseFrom uses and that every constructor hands to Message.
     */
    public static final ProtoAdapter<GetClassifyInfoRsp> ADAPTER = new ProtoAdapter_GetClassifyInfoRsp();
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_RETMSG = "";
    private static final long serialVersionUID = 0;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer retCode;
    /**
     * Tag 3 may appear many times on the wire; each occurrence becomes one list entry, in the
     * order read.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.ClassifyInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<ClassifyInfo> classifyInfos;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String retMsg;

    /**
     * Makes a message with no unknown fields, as when it is built in code rather than decoded.
     */
    public GetClassifyInfoRsp(Integer retCode, String retMsg, List<ClassifyInfo> list) {
        this(retCode, retMsg, list, ByteString.EMPTY);
    }

    public GetClassifyInfoRsp(Integer retCode, String retMsg, List<ClassifyInfo> list, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.retMsg = retMsg;
        // Stores the list through Internal.immutableCopyOf rather than keeping the caller's list
        // as given.
        this.classifyInfos = Internal.immutableCopyOf("classifyInfos", list);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.retMsg = this.retMsg;
        // Gives the builder its own mutable list, so adding to it does not alter this message's
        // list.
        builder.classifyInfos = Internal.copyOf("classifyInfos", this.classifyInfos);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        boolean equal = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetClassifyInfoRsp)) {
            return false;
        }
        GetClassifyInfoRsp getClassifyInfoRsp = (GetClassifyInfoRsp) obj;
        // All four parts, unknown fields included, must match; retCode and retMsg go through
        // Internal.equals, so two nulls count as equal.
        if (!unknownFields().equals(getClassifyInfoRsp.unknownFields()) || !Internal.equals(this.retCode, getClassifyInfoRsp.retCode) || !Internal.equals(this.retMsg, getClassifyInfoRsp.retMsg) || !this.classifyInfos.equals(getClassifyInfoRsp.classifyInfos)) {
            equal = false;
        }
        return equal;
    }

    public int hashCode() {
        // A cached hash of 0 means it has not been computed yet, so a message whose hash really is
        // 0 is recomputed on each call.
        int result = this.hashCode;
        if (result == 0) {
            int hashCode = (unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0);
            // Each part is folded in as h*37 + part; for example, unknown-field hash 1, retCode
            // hash 2, retMsg hash 3 and list hash 4 give ((1*37+2)*37+3)*37+4 = 53506.
            int prefix = ((hashCode * 37) + (this.retMsg != null ? this.retMsg.hashCode() : 0)) * 37;
            result = prefix + this.classifyInfos.hashCode();
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        if (this.retCode != null) {
            stringBuilder.append(", retCode=");
            stringBuilder.append(this.retCode);
        }
        if (this.retMsg != null) {
            stringBuilder.append(", retMsg=");
            stringBuilder.append(this.retMsg);
        }
        if (!this.classifyInfos.isEmpty()) {
            stringBuilder.append(", classifyInfos=");
            stringBuilder.append(this.classifyInfos);
        }
        // Every part starts with ", ", so replacing the first two characters puts the class name
        // in front; with no fields set the builder is empty and the result is
        // GetClassifyInfoRsp{}.
        return stringBuilder.replace(0, 2, "GetClassifyInfoRsp{").append('}').toString();
    }

    public static final GetClassifyInfoRsp parseFrom(byte[] bytes) throws IOException {
        return ADAPTER.decode(bytes);
    }

    public Integer getRetCode() {
        // Returns 0 when retCode was never set; use hasRetCode to tell that apart from a real 0.
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public String getRetMsg() {
        return this.retMsg == null ? "" : this.retMsg;
    }

    public List<ClassifyInfo> getClassifyInfosList() {
        return this.classifyInfos == null ? new ArrayList<>() : this.classifyInfos;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasRetMsg() {
        return this.retMsg != null;
    }

    public boolean hasClassifyInfosList() {
        return this.classifyInfos != null;
    }

    private static final class ProtoAdapter_GetClassifyInfoRsp extends ProtoAdapter<GetClassifyInfoRsp> {
        public ProtoAdapter_GetClassifyInfoRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetClassifyInfoRsp.class);
        }

        public int encodedSize(GetClassifyInfoRsp value) {
            // Null fields add nothing here and are skipped by encode, so the size matches what
            // encode writes; unknown fields are counted by their raw byte length.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg) + ClassifyInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.classifyInfos) + value.unknownFields().size();
        }

        public void encode(ProtoWriter writer, GetClassifyInfoRsp value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
            ClassifyInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.classifyInfos);
            // Unknown fields kept from decoding are written back after the known ones, so a
            // message passed through this code keeps fields it does not recognise.
            writer.writeBytes(value.unknownFields());
        }

        public GetClassifyInfoRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once the message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        // If tag 1 appears more than once, the last value read wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        builder.classifyInfos.add(ClassifyInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Any other tag is read with the raw adapter for its wire type and kept as
                        // an unknown field rather than dropped.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the nested read opened by beginMessage, using its token, before the builder
            // is finished.
            reader.endMessage(token);
            return builder.build();
        }

        public GetClassifyInfoRsp redact(GetClassifyInfoRsp value) {
            Builder builder = value.newBuilder();
            // Each ClassifyInfo is replaced by its own redacted form; retCode and retMsg are kept
            // as they are, and unknown fields are dropped.
            Internal.redactElements(builder.classifyInfos, ClassifyInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetClassifyInfoRsp, Builder> {
        public Integer retCode;
        public String retMsg;
        /**
         * Starts empty rather than null, so decode can add to it at once.
         */
        public List<ClassifyInfo> classifyInfos = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setRetMsg(String retMsg) {
            this.retMsg = retMsg;
            return this;
        }

        public Builder addAllClassifyInfos(List<ClassifyInfo> classifyInfos) {
            Internal.checkElementsNotNull(classifyInfos);
            // Appends the given infos to any added so far.
            this.classifyInfos.addAll(classifyInfos);
            return this;
        }

        public GetClassifyInfoRsp build() {
            // No field is checked here, so a message built with nothing set is valid and encodes
            // to just its unknown fields.
            return new GetClassifyInfoRsp(this.retCode, this.retMsg, this.classifyInfos, super.buildUnknownFields());
        }
    }
}
