/*
 * Holds a protobuf response made of a numeric result code, an optional error text and two repeated
 * lists of CountryInfo entries, and converts it to and from the wire format through the shared
 * ADAPTER. Decoding feeds each field into a Builder, and build() passes the collected values to
 * the constructor, which freezes both lists as immutable copies. newBuilder() goes the other way
 * with mutable copies, so a changed message is made by editing a builder and building again. Tags
 * the adapter does not recognise are kept as unknown fields and written back out on encode.
 */
package com.evteria.live.proto.User;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetCountryListRsp extends Message<GetCountryListRsp, GetCountryListRsp.Builder> {
    public static final ProtoAdapter<GetCountryListRsp> ADAPTER = new GetCountryListRspAdapter();
    /**
     * Returned by getRetCode when retCode is null, so an absent code and a real 0 look the same
     * unless hasRetCode is checked.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    private static final long serialVersionUID = 0;
    public static final String DEFAULT_ERR_MSG = "";

    /**
     * Decoded from an unsigned 32-bit varint into a signed Integer, so wire values of 2^31 and
     * above read back as negative numbers; null when tag 1 was absent from the input.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String err_msg;

    /**
     * Each element goes on the wire as its own tag-3 entry, and decoding appends entries in
     * arrival order, so duplicates are kept.
     */
    @WireField(tag = 3, adapter = "com.evteria.live.proto.User.CountryInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CountryInfo> countryinfo;

    /**
     * Same layout as countryinfo but under tag 4; the two lists are filled independently and may
     * hold the same entries.
     */
    @WireField(tag = 4, adapter = "com.evteria.live.proto.User.CountryInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<CountryInfo> hotcountryinfo;

    public GetCountryListRsp(Integer retCode, String err_msg, List<CountryInfo> countryinfo, List<CountryInfo> hotcountryinfo) {
        this(retCode, err_msg, countryinfo, hotcountryinfo, ByteString.EMPTY);
    }

    public GetCountryListRsp(Integer retCode, String err_msg, List<CountryInfo> countryinfo, List<CountryInfo> hotcountryinfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.err_msg = err_msg;
        // Copying here keeps later edits to the builder's lists from reaching the built message,
        // and the copy cannot be modified.
        this.countryinfo = com.squareup.wire.internal.Internal.immutableCopyOf("countryinfo", countryinfo);
        this.hotcountryinfo = com.squareup.wire.internal.Internal.immutableCopyOf("hotcountryinfo", hotcountryinfo);
    }

    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        builder.err_msg = this.err_msg;
        // Mutable copies let the builder be edited without touching this message's immutable
        // lists.
        builder.countryinfo = com.squareup.wire.internal.Internal.copyOf("countryinfo", this.countryinfo);
        builder.hotcountryinfo = com.squareup.wire.internal.Internal.copyOf("hotcountryinfo", this.hotcountryinfo);
        // Carrying the unknown fields over means a message rebuilt from this builder still
        // re-encodes tags this class does not understand.
        builder.addUnknownFields(this.unknownFields());
        return builder;
    }

    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetCountryListRsp)) {
            return false;
        }
        GetCountryListRsp o = (GetCountryListRsp) other;
        // Unknown fields take part in equality, so two messages with the same known values but
        // different unrecognised tags are unequal.
        return (!this.unknownFields().equals(o.unknownFields()) || !com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode) || !com.squareup.wire.internal.Internal.equals(this.err_msg, o.err_msg) || !this.countryinfo.equals(o.countryinfo) || !this.hotcountryinfo.equals(o.hotcountryinfo)) ? false : true;
    }

    public int hashCode() {
        // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
        // hash that works out to 0 is recomputed on every call.
        int result = this.hashCode;
        if (result == 0) {
            // Fields are folded in the same order equals compares them, each step multiplying by
            // 37. A null retCode or err_msg counts as 0.
            result = (((((this.unknownFields().hashCode() * 37 + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37 + (this.err_msg != null ? this.err_msg.hashCode() : 0)) * 37 + this.countryinfo.hashCode()) * 37) + this.hotcountryinfo.hashCode());
            this.hashCode = result;
        }
        return result;
    }

    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " and the first two characters are swapped for the class name
        // at the end; retCode 0 with no text and empty lists gives GetCountryListRsp{retCode=0}.
        builder.append(", retCode=");
        builder.append(this.retCode);
        if (this.err_msg != null) {
            builder.append(", err_msg=");
            builder.append(this.err_msg);
        }
        if (!this.countryinfo.isEmpty()) {
            builder.append(", countryinfo=");
            builder.append(this.countryinfo);
        }
        if (!this.hotcountryinfo.isEmpty()) {
            builder.append(", hotcountryinfo=");
            builder.append(this.hotcountryinfo);
        }
        return builder.replace(0, 2, "GetCountryListRsp{").append('}').toString();
    }

    public static final GetCountryListRsp parseFrom(byte[] data) throws IOException {
        // Malformed bytes surface as the IOException; input lacking tag 1 still decodes, leaving
        // retCode null.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public String getErrMsg() {
        if (this.err_msg == null) {
            return "";
        }
        return this.err_msg;
    }

    public List<CountryInfo> getCountryinfoList() {
        if (this.countryinfo == null) {
            return new ArrayList<>();
        }
        // Hands back the message's own immutable list, so a caller that needs to change it must
        // copy it first.
        return this.countryinfo;
    }

    public List<CountryInfo> getHotcountryinfoList() {
        if (this.hotcountryinfo == null) {
            return new ArrayList<>();
        }
        return this.hotcountryinfo;
    }

    public boolean hasRetCode() {
        return this.retCode != null;
    }

    public boolean hasErrMsg() {
        return this.err_msg != null;
    }

    public boolean hasCountryinfoList() {
        return this.countryinfo != null;
    }

    public boolean hasHotcountryinfoList() {
        return this.hotcountryinfo != null;
    }

    /**
     * Reads and writes the message as a length-delimited protobuf body, one field at a time in tag
     * order.
     */
    private static final class GetCountryListRspAdapter extends ProtoAdapter<GetCountryListRsp> {
        public GetCountryListRspAdapter() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCountryListRsp.class);
        }

        public int encodedSize(GetCountryListRsp value) {
            // Sums the bytes each field takes together with its tag, plus the raw unknown-field
            // bytes; retCode 0 alone costs 2 bytes, one key byte for tag 1 and one varint byte for
            // 0, while null values and empty lists add nothing.
            return ((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)) + CountryInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.countryinfo)) + CountryInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.hotcountryinfo)) + value.unknownFields().size());
        }

        public void encode(ProtoWriter writer, GetCountryListRsp value) throws IOException {
            // Fields are written in tag order, then the saved unknown bytes, matching the total
            // that encodedSize reports.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            CountryInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.countryinfo);
            CountryInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.hotcountryinfo);
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Produces a copy in which every CountryInfo in both lists is replaced by its redacted
         * form and unknown fields are dropped; retCode and err_msg are kept as they are.
         */
        public GetCountryListRsp redact(GetCountryListRsp value) {
            Builder builder = value.newBuilder();
            com.squareup.wire.internal.Internal.redactElements(builder.countryinfo, CountryInfo.ADAPTER);
            com.squareup.wire.internal.Internal.redactElements(builder.hotcountryinfo, CountryInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }

        public GetCountryListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                // nextTag returns -1 once the message body is used up; endMessage must then get
                // the token from beginMessage to close this nesting level.
                int tag = reader.nextTag();
                if (tag == -1) {
                    reader.endMessage(token);
                    return builder.build();
                }
                switch (tag) {
                    case 1:
                        // A repeated scalar tag overwrites the earlier value, so the last one in
                        // the stream wins.
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 3:
                        // List tags append rather than replace, so entries accumulate across every
                        // tag-3 occurrence.
                        builder.countryinfo.add(CountryInfo.ADAPTER.decode(reader));
                        break;
                    case 4:
                        builder.hotcountryinfo.add(CountryInfo.ADAPTER.decode(reader));
                        break;
                    default:
                        // The wire type is peeked first so the raw adapter consumes exactly this
                        // field's bytes; the value is stored unchanged so encode can write it
                        // back.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                    }
            }
        }
    }

    /**
     * Its lists start empty and non-null, which is what lets decode append to them directly.
     */
    public static final class Builder extends com.squareup.wire.Message.Builder<GetCountryListRsp, Builder> {
        public String err_msg;
        public List<CountryInfo> hotcountryinfo = com.squareup.wire.internal.Internal.newMutableList();
        public List<CountryInfo> countryinfo = com.squareup.wire.internal.Internal.newMutableList();
        public Integer retCode;

        public Builder setRetCode(Integer value) {
            this.retCode = value;
            return this;
        }

        public Builder setErrMsg(String value) {
            this.err_msg = value;
            return this;
        }

        /**
         * This checks that no element is null, then appends the elements to the current list.
         */
        public Builder addAllCountryinfo(List<CountryInfo> value) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(value);
            this.countryinfo.addAll(value);
            return this;
        }

        public Builder addAllHotcountryinfo(List<CountryInfo> value) {
            // The null check runs before addAll, so a list holding a null element throws and
            // leaves hotcountryinfo unchanged.
            com.squareup.wire.internal.Internal.checkElementsNotNull(value);
            this.hotcountryinfo.addAll(value);
            return this;
        }

        public GetCountryListRsp build() {
            // No required-field check runs here, so a builder with no retCode still builds and
            // leaves retCode null.
            return new GetCountryListRsp(this.retCode, this.err_msg, this.countryinfo, this.hotcountryinfo, super.buildUnknownFields());
        }
    }
}
