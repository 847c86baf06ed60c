/*
 * Carries a reply made of an unsigned retCode, a boolean allIsWhite and a list of IsWhiteList
 * entries, and converts it to and from protobuf bytes with the Wire library. Its ADAPTER writes
 * fields 1 to 3 in tag order, followed by any kept unknown bytes. Its decode loop accepts the
 * fields in any order, gathers them in a Builder and finishes with build. parseFrom is the entry
 * point for raw bytes. The get methods give default values in place of null fields, and the has
 * methods report whether a field is non-null. Entries of the list are encoded, decoded and
 * redacted by the IsWhiteList adapter.
 */
package com.evteria.live.proto.GroupManager;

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

public final class GetWhiteListRsp extends Message<GetWhiteListRsp, GetWhiteListRsp.Builder> {
    public static final ProtoAdapter<GetWhiteListRsp> ADAPTER = new Adapter();
    /**
     * getAllIsWhite returns this when the field is null. The field itself stays null, so
     * hasAllIsWhite still reports it as absent.
     */
    public static final Boolean DEFAULT_ALLISWHITE = Boolean.valueOf(false);
    /**
     * getRetCode returns this in place of a null retCode; hasRetCode is the way to tell a real 0
     * from an absent value.
     */
    public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL", label = WireField.Label.REQUIRED)
    public final Boolean allIsWhite;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;
    /**
     * Field 3. Each entry is a nested message encoded by the IsWhiteList adapter and written under
     * its own key.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.GroupManager.IsWhiteList#ADAPTER", label = WireField.Label.REPEATED)
    public final List<IsWhiteList> whiteList;

    /**
     * The REQUIRED labels are not checked here or in build. A null retCode or allIsWhite is passed
     * through, and equals and hashCode treat a null in either field as a value of its own.
     */
    public GetWhiteListRsp(Integer retCode, Boolean allIsWhite, List<IsWhiteList> whiteList) {
        this(retCode, allIsWhite, whiteList, ByteString.EMPTY);
    }

    public GetWhiteListRsp(Integer retCode, Boolean allIsWhite, List<IsWhiteList> whiteList, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.allIsWhite = allIsWhite;
        this.whiteList = Internal.immutableCopyOf("whiteList", whiteList);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.allIsWhite = this.allIsWhite;
        builder.whiteList = Internal.copyOf("whiteList", this.whiteList);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof GetWhiteListRsp)) {
            return false;
        }
        GetWhiteListRsp getWhiteListRsp = (GetWhiteListRsp) obj;
        // retCode and allIsWhite may be null, so they go through Internal.equals, which treats two
        // nulls as equal.
        if (!unknownFields().equals(getWhiteListRsp.unknownFields()) || !Internal.equals(this.retCode, getWhiteListRsp.retCode) || !Internal.equals(this.allIsWhite, getWhiteListRsp.allIsWhite) || !this.whiteList.equals(getWhiteListRsp.whiteList)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        int i = this.hashCode;
        if (i != 0) {
            return i;
        }
        // A null retCode or allIsWhite adds 0 at its step. For example, both null with an empty
        // list gives u * 50653 + 1, where u is the unknown-fields hash and 1 is the hash of an
        // empty list.
        i = (((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + (this.allIsWhite != null ? this.allIsWhite.hashCode() : 0)) * 37) + this.whiteList.hashCode();
        this.hashCode = i;
        return i;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        // retCode and allIsWhite are always printed, showing null when absent; the list is printed
        // only when it has entries.
        stringBuilder.append(", retCode=").append(this.retCode);
        stringBuilder.append(", allIsWhite=").append(this.allIsWhite);
        if (!this.whiteList.isEmpty()) {
            stringBuilder.append(", whiteList=").append(this.whiteList);
        }
        return stringBuilder.replace(0, 2, "GetWhiteListRsp{").append('}').toString();
    }

    /**
     * Decodes the whole array as one message and throws IOException when the bytes cannot be read
     * as one.
     */
    public static final GetWhiteListRsp parseFrom(byte[] bArr) throws IOException {
        return ADAPTER.decode(bArr);
    }

    public Integer getRetCode() {
        return this.retCode == null ? DEFAULT_RETCODE : this.retCode;
    }

    public Boolean getAllIsWhite() {
        return this.allIsWhite == null ? DEFAULT_ALLISWHITE : this.allIsWhite;
    }

    public List<IsWhiteList> getWhiteListList() {
        // A null list is replaced by a new empty ArrayList so callers can iterate without a null
        // check; a non-null list is returned as stored.
        return this.whiteList == null ? new ArrayList<>() : this.whiteList;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasAllIsWhite() {
        return this.allIsWhite != null;
    }

    public boolean hasWhiteListList() {
        return this.whiteList != null;
    }

    private static final class Adapter extends ProtoAdapter<GetWhiteListRsp> {
        public Adapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetWhiteListRsp.class);
        }

        @Override
        public int encodedSize(GetWhiteListRsp getWhiteListRsp) {
            // Example: retCode 0, allIsWhite false and no entries give 2 + 2 + 0 bytes, one key
            // byte and one value byte for each scalar, plus the length of any unknown fields.
            return (ProtoAdapter.UINT32.encodedSizeWithTag(1, getWhiteListRsp.retCode) + ProtoAdapter.BOOL.encodedSizeWithTag(2, getWhiteListRsp.allIsWhite)) + IsWhiteList.ADAPTER.asRepeated().encodedSizeWithTag(3, getWhiteListRsp.whiteList) + getWhiteListRsp.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter protoWriter, GetWhiteListRsp getWhiteListRsp) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(protoWriter, 1, getWhiteListRsp.retCode);
            ProtoAdapter.BOOL.encodeWithTag(protoWriter, 2, getWhiteListRsp.allIsWhite);
            IsWhiteList.ADAPTER.asRepeated().encodeWithTag(protoWriter, 3, getWhiteListRsp.whiteList);
            protoWriter.writeBytes(getWhiteListRsp.unknownFields());
        }

        @Override
        public GetWhiteListRsp decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long beginMessage = protoReader.beginMessage();
            while (true) {
                int nextTag = protoReader.nextTag();
                if (nextTag == -1) {
                    break;
                } else if (nextTag == 1) {
                    // A repeated tag 1 or 2 overwrites the value set before it, so the last one
                    // read wins.
                    builder.setRetCode(ProtoAdapter.UINT32.decode(protoReader));
                } else if (nextTag == 2) {
                    builder.setAllIsWhite(ProtoAdapter.BOOL.decode(protoReader));
                } else if (nextTag != 3) {
                    FieldEncoding peekFieldEncoding = protoReader.peekFieldEncoding();
                    builder.addUnknownField(nextTag, peekFieldEncoding, peekFieldEncoding.rawProtoAdapter().decode(protoReader));
                } else {
                    // Each tag-3 record is one complete IsWhiteList, decoded and appended in
                    // arrival order.
                    builder.whiteList.add(IsWhiteList.ADAPTER.decode(protoReader));
                }
            }
            protoReader.endMessage(beginMessage);
            return builder.build();
        }

        @Override
        public GetWhiteListRsp redact(GetWhiteListRsp getWhiteListRsp) {
            Builder newBuilder = getWhiteListRsp.newBuilder();
            // Each entry is swapped for its redacted form before the unknown fields of this
            // message are dropped.
            Internal.redactElements(newBuilder.whiteList, IsWhiteList.ADAPTER);
            newBuilder.clearUnknownFields();
            return newBuilder.build();
        }
    }

    public static final class Builder extends Message.Builder<GetWhiteListRsp, Builder> {
        public Boolean allIsWhite;
        public Integer retCode;
        /**
         * Starts empty. decode appends to it directly, while addAllWhiteList checks the elements
         * first.
         */
        public List<IsWhiteList> whiteList = Internal.newMutableList();

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        public Builder setAllIsWhite(Boolean allIsWhite) {
            this.allIsWhite = allIsWhite;
            return this;
        }

        /**
         * Appends to the list. Null elements are rejected here, before build.
         */
        public Builder addAllWhiteList(List<IsWhiteList> list) {
            Internal.checkElementsNotNull(list);
            this.whiteList.addAll(list);
            return this;
        }

        public GetWhiteListRsp build() {
            return new GetWhiteListRsp(this.retCode, this.allIsWhite, this.whiteList, super.buildUnknownFields());
        }
    }
}
