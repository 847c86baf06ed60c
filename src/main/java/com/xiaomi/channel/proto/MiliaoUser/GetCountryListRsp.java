/*
 * Holds a country-list response and converts it to and from protobuf bytes: a status code, an
 * optional error text, and two repeated CountryInfo lists, the full list under tag 3 and the
 * popular list under tag 4. parseFrom hands bytes to the nested adapter, whose decode fills a
 * Builder tag by tag; build() then turns the Builder into an immutable message. Encoding walks the
 * same four tags in order and then appends any unknown fields that decoding kept, so data this
 * class does not define survives a round trip. The getters substitute defaults for absent values,
 * while the has methods report absence by a null check.
 */
package com.xiaomi.channel.proto.MiliaoUser;

import com.evteria.live.proto.User.CountryInfo;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetCountryListRsp extends Message<GetCountryListRsp, GetCountryListRsp.Builder> {
    private static final long serialVersionUID = 0;
    /**
     * One shared adapter, used by the constructor through super, by parseFrom and by encoding; the
     * nested adapter class does the per-field work.
     */
    public static final ProtoAdapter<GetCountryListRsp> ADAPTER = new ProtoAdapter_GetCountryListRsp();
    /**
     * Returned by getRetCode and getErrMsg when the field is null; encoding writes the stored
     * field, never these defaults.
     */
    public static final Integer DEFAULT_RETCODE = 0;
    public static final String DEFAULT_ERR_MSG = "";

    /**
     * 返回状态
     */
    @WireField(tag = 1
            , adapter = "com.squareup.wire.ProtoAdapter#UINT32"
            , label = WireField.Label.REQUIRED
    )
    public final Integer retCode;

    /**
     * 错误信息
     */
    @WireField(tag = 2
            , adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String err_msg;

    /**
     * 国家地区列表
     */
    @WireField(tag = 3
            , adapter = "com.evteria.live.proto.User.CountryInfo#ADAPTER"
            , label = WireField.Label.REPEATED
    )
    public final List<CountryInfo> countryinfo;

    /**
     * 热门国家地区列表
     */
    @WireField(tag = 4
            , adapter = "com.evteria.live.proto.User.CountryInfo#ADAPTER"
            , label = WireField.Label.REPEATED
    )
    public final List<CountryInfo> hotcountryinfo;

    /**
     * Convenience constructor for messages built in code; it starts with no unknown fields.
     */
    public GetCountryListRsp(Integer retCode, String err_msg, List<CountryInfo> countryinfo, List<CountryInfo> hotcountryinfo) {
        this(retCode, err_msg, countryinfo, hotcountryinfo, ByteString.EMPTY);
    }

    public GetCountryListRsp(Integer retCode, String err_msg, List<CountryInfo> countryinfo, List<CountryInfo> hotcountryinfo, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.err_msg = err_msg;
        // The message keeps read-only copies, so later changes to the caller's lists, such as a
        // Builder's, do not reach this message.
        this.countryinfo = com.squareup.wire.internal.Internal.immutableCopyOf("countryinfo", countryinfo);
        this.hotcountryinfo = com.squareup.wire.internal.Internal.immutableCopyOf("hotcountryinfo", hotcountryinfo);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = retCode;
        builder.err_msg = err_msg;
        // Gives the builder its own list copy, so adding to the builder leaves this message's
        // lists unchanged.
        builder.countryinfo = com.squareup.wire.internal.Internal.copyOf("countryinfo", countryinfo);
        builder.hotcountryinfo = com.squareup.wire.internal.Internal.copyOf("hotcountryinfo", hotcountryinfo);
        // Unknown fields are carried over, so a message rebuilt from this builder still encodes
        // them.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetCountryListRsp)) return false;
        GetCountryListRsp o = (GetCountryListRsp) other;
        // retCode is compared null-safely: a decoded message without tag 1 has a null retCode,
        // because build() does not check required fields.
        return unknownFields().equals(o.unknownFields())
                && com.squareup.wire.internal.Internal.equals(this.retCode, o.retCode)
                && com.squareup.wire.internal.Internal.equals(err_msg, o.err_msg)
                && countryinfo.equals(o.countryinfo)
                && hotcountryinfo.equals(o.hotcountryinfo);
    }

    @Override
    public int hashCode() {
        // The result is stored in the inherited hashCode field, so the fields are hashed only on
        // the first call; a sum that comes out as exactly 0 is recomputed on every call.
        int result = hashCode;
        if (result == 0) {
            result = unknownFields().hashCode();
            // A null retCode hashes as 0.
            result = result * 37 + (this.retCode != null ? this.retCode.hashCode() : 0);
            result = result * 37 + (err_msg != null ? err_msg.hashCode() : 0);
            // List hashes depend on element order, so the same countries in another order give a
            // different hash, and equals also treats them as different.
            result = result * 37 + countryinfo.hashCode();
            result = result * 37 + hotcountryinfo.hashCode();
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // Every part starts with ", " and the first two characters are later swapped for the class
        // prefix. retCode is always printed, even as "null", while a null err_msg and empty lists
        // are left out.
        builder.append(", retCode=");
        builder.append(retCode);
        if (err_msg != null) {
            builder.append(", err_msg=");
            builder.append(err_msg);
        }
        if (!countryinfo.isEmpty()) {
            builder.append(", countryinfo=");
            builder.append(countryinfo);
        }
        if (!hotcountryinfo.isEmpty()) {
            builder.append(", hotcountryinfo=");
            builder.append(hotcountryinfo);
        }
        // For retCode 0, no error text and empty lists, the result is
        // GetCountryListRsp{retCode=0}.
        return builder.replace(0, 2, "GetCountryListRsp{").append('}').toString();
    }

    /**
     * Decodes a complete byte array in one call; malformed input surfaces as the IOException.
     */
    public static final GetCountryListRsp parseFrom(byte[] data) throws IOException{
        return ADAPTER.decode(data);
    }

    /**
     * A response decoded without tag 1 gets 0 here, the same as a real status of 0; hasRetCode
     * tells the two apart.
     */
    public Integer getRetCode(){
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        } else {
            return retCode;
        }
    }

    public String getErrMsg(){
        if (this.err_msg == null) {
            return DEFAULT_ERR_MSG;
        } else {
            return err_msg;
        }
    }

    /**
     * When the field is null this returns a new empty ArrayList on every call; otherwise it
     * returns the message's own list.
     */
    public List<CountryInfo> getCountryinfoList(){
        if (this.countryinfo == null) {
            return new ArrayList();
        } else {
            return countryinfo;
        }
    }

    public List<CountryInfo> getHotcountryinfoList(){
        if (this.hotcountryinfo == null) {
            return new ArrayList();
        } else {
            return hotcountryinfo;
        }
    }

    public boolean hasRetCode(){
        return this.retCode != null;
    }

    public boolean hasErrMsg(){
        return this.err_msg != null;
    }

    /**
     * A non-null empty list counts as present.
     */
    public boolean hasCountryinfoList(){
        return this.countryinfo != null;
    }

    public boolean hasHotcountryinfoList(){
        return this.hotcountryinfo != null;
    }

    /**
     * Mutable staging area filled by the setters, the addAll methods or decode. build() copies its
     * lists into the new message, so the builder can keep changing without affecting messages
     * already built.
     */
    public static final class Builder extends Message.Builder<GetCountryListRsp, Builder> {
        public Integer retCode;

        public String err_msg;

        public List<CountryInfo> countryinfo;

        public List<CountryInfo> hotcountryinfo;

        /**
         * Lists start empty and mutable, so decode can append one element per tag and addAll can
         * extend them without null checks.
         */
        public Builder() {
            countryinfo = com.squareup.wire.internal.Internal.newMutableList();
            hotcountryinfo = com.squareup.wire.internal.Internal.newMutableList();
        }

        /**
         * 返回状态
         */
        public Builder setRetCode(Integer retCode) {
            // Overwrites any earlier value; decode calls this for each tag 1 it sees, so the last
            // one wins.
            this.retCode = retCode;
            return this;
        }

        /**
         * 错误信息
         */
        public Builder setErrMsg(String err_msg) {
            this.err_msg = err_msg;
            return this;
        }

        /**
         * 国家地区列表
         */
        public Builder addAllCountryinfo(List<CountryInfo> countryinfo) {
            // Rejects null elements before they are appended to the current list.
            com.squareup.wire.internal.Internal.checkElementsNotNull(countryinfo);
            this.countryinfo.addAll(countryinfo);
            return this;
        }

        /**
         * 热门国家地区列表
         */
        public Builder addAllHotcountryinfo(List<CountryInfo> hotcountryinfo) {
            com.squareup.wire.internal.Internal.checkElementsNotNull(hotcountryinfo);
            // Appends to the entries already present rather than replacing them; calling it twice
            // with the same list adds the elements twice.
            this.hotcountryinfo.addAll(hotcountryinfo);
            return this;
        }

        @Override
        public GetCountryListRsp build() {
            // Unknown fields collected by addUnknownField during decode are turned into bytes here
            // and attached to the message.
            return new GetCountryListRsp(retCode, err_msg, countryinfo, hotcountryinfo, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetCountryListRsp extends ProtoAdapter<GetCountryListRsp> {
        public ProtoAdapter_GetCountryListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetCountryListRsp.class);
        }

        @Override
        public int encodedSize(GetCountryListRsp value) {
            // Must add up to exactly the bytes encode writes. Each term includes its tag, and each
            // list element is sized as its own tagged, length-prefixed entry.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode)
                    + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_msg)
                    + CountryInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.countryinfo)
                    + CountryInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.hotcountryinfo)
                    + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetCountryListRsp value) throws IOException {
            // Known fields are written in tag order, then the preserved unknown-field bytes
            // verbatim.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_msg);
            CountryInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.countryinfo);
            CountryInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.hotcountryinfo);
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetCountryListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message's bytes; the token from beginMessage
            // must be passed to endMessage to close the same message.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1: builder.setRetCode(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.setErrMsg(ProtoAdapter.STRING.decode(reader)); break;
                    // Repeated entries are appended in arrival order, so two tag 3 fields give a
                    // two-element list.
                    case 3: builder.countryinfo.add(CountryInfo.ADAPTER.decode(reader)); break;
                    case 4: builder.hotcountryinfo.add(CountryInfo.ADAPTER.decode(reader)); break;
                    default: {
                        // Unrecognised tags are read as raw values of their wire type and kept
                        // with that type, so encode writes them back rather than dropping them.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetCountryListRsp redact(GetCountryListRsp value) {
            // Redacts every element of both lists with CountryInfo's adapter and drops unknown
            // fields; retCode and err_msg are copied unchanged.
            Builder builder = value.newBuilder();
            com.squareup.wire.internal.Internal.redactElements(builder.countryinfo, CountryInfo.ADAPTER);
            com.squareup.wire.internal.Internal.redactElements(builder.hotcountryinfo, CountryInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
