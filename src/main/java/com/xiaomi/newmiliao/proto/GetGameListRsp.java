/*
 * Carries a game-list response made of a status code, a repeated list of GameInfo entries, an
 * action URL, a minimum version number and a flag for showing the URL, serialized with the Wire
 * protobuf runtime. Builder fields are filled by the setters or by decode, and build passes them
 * to the constructor, where the list goes through Internal.immutableCopyOf. The nested adapter
 * writes tags 1 to 5 in order, followed by preserved unknown bytes, and reads them back through a
 * fresh Builder. Getters map absent fields to the DEFAULT_ constants or an empty list, and the has
 * methods tell absence apart from a default value by null checks.
 */
package com.xiaomi.newmiliao.proto;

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

public final class GetGameListRsp extends Message<GetGameListRsp, GetGameListRsp.Builder> {
    public static final ProtoAdapter<GetGameListRsp> ADAPTER;
    public static final String DEFAULT_ACTIONURL = "";
    /**
     * The numeric and boolean defaults are assigned in the static block, and the getters return
     * them in place of null.
     */
    public static final Integer DEFAULT_MINVERSION;
    public static final Integer DEFAULT_RETCODE;
    public static final Boolean DEFAULT_SHOWACTIONURL;
    private static final long serialVersionUID = 0;
    @WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
    public final String actionUrl;
    /**
     * Each tag-2 record on the wire becomes one element of this list, in arrival order.
     */
    @WireField(tag = 2, adapter = "com.xiaomi.newmiliao.proto.GameInfo#ADAPTER", label = WireField.Label.REPEATED)
    public final List<GameInfo> infos;
    @WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer minVersion;
    /**
     * null means the flag was not sent, which hasShowActionUrl can tell apart from an explicit
     * false.
     */
    @WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean showActionUrl;
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
    public final Integer retCode;

    public static final class Builder extends Message.Builder<GetGameListRsp, Builder> {
        public String actionUrl;
        /**
         * Starts mutable so that decode can add each GameInfo directly and addAllInfos can extend
         * it.
         */
        public List<GameInfo> infos = Internal.newMutableList();
        public Integer minVersion;
        public Integer retCode;
        public Boolean showActionUrl;

        public Builder setRetCode(Integer retCode) {
            this.retCode = retCode;
            return this;
        }

        /**
         * Appends to the list; elements are checked for null now, but the list is copied only at
         * build.
         */
        public Builder addAllInfos(List<GameInfo> infos) {
            Internal.checkElementsNotNull(infos);
            this.infos.addAll(infos);
            return this;
        }

        public Builder setActionUrl(String actionUrl) {
            this.actionUrl = actionUrl;
            return this;
        }

        public Builder setMinVersion(Integer minVersion) {
            this.minVersion = minVersion;
            return this;
        }

        public Builder setShowActionUrl(Boolean showActionUrl) {
            this.showActionUrl = showActionUrl;
            return this;
        }

        @Override
        public GetGameListRsp build() {
            // retCode is not checked here, so a missing status yields null; the getter maps that
            // to 0, and equals and hashCode treat it as absent.
            return new GetGameListRsp(this.retCode, this.infos, this.actionUrl, this.minVersion, this.showActionUrl, super.buildUnknownFields());
        }
    }

    private static final class ProtoAdapter_GetGameListRsp extends ProtoAdapter<GetGameListRsp> {
        public ProtoAdapter_GetGameListRsp() {
            super(FieldEncoding.LENGTH_DELIMITED, GetGameListRsp.class);
        }

        @Override
        public int encodedSize(GetGameListRsp value) {
            // Must match encode byte for byte: each term is a tagged field size, null optional
            // fields count nothing, the repeated adapter counts one tagged entry per GameInfo, and
            // unknown bytes are counted raw.
            return ((((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + GameInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.infos)) + ProtoAdapter.STRING.encodedSizeWithTag(3, value.actionUrl)) + ProtoAdapter.UINT32.encodedSizeWithTag(4, value.minVersion)) + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.showActionUrl)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetGameListRsp value) throws IOException {
            // Fields go out in tag order, while decode accepts any order because it dispatches on
            // each tag separately.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
            GameInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.infos);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.actionUrl);
            ProtoAdapter.UINT32.encodeWithTag(writer, 4, value.minVersion);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.showActionUrl);
            // Unknown bytes follow every known field, so tags this class does not model survive a
            // decode and re-encode, though they now come last.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetGameListRsp decode(ProtoReader reader) throws IOException {
            Builder builder = new Builder();
            long token = reader.beginMessage();
            while (true) {
                int tag = reader.nextTag();
                // nextTag returns -1 once this message's bytes are used up.
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 2:
                        // Appends one GameInfo per tag-2 record, so two such records give a
                        // two-element infos list.
                        builder.infos.add(GameInfo.ADAPTER.decode(reader));
                        break;
                    case 3:
                        // Scalar tags seen more than once call their setter again, so the last
                        // value wins.
                        builder.setActionUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                    case 4:
                        builder.setMinVersion(ProtoAdapter.UINT32.decode(reader));
                        break;
                    case 5:
                        builder.setShowActionUrl(ProtoAdapter.BOOL.decode(reader));
                        break;
                    default:
                        // Tags outside 1 to 5 are read by their wire encoding and kept as unknown
                        // fields.
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // endMessage needs the token from beginMessage and must run before the builder is
            // built.
            reader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetGameListRsp redact(GetGameListRsp value) {
            Builder builder = value.newBuilder();
            // Each GameInfo is replaced by its redacted form and unknown fields are cleared, while
            // retCode, actionUrl, minVersion and showActionUrl are kept unchanged.
            Internal.redactElements(builder.infos, GameInfo.ADAPTER);
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    static {
        ADAPTER = new ProtoAdapter_GetGameListRsp();
        DEFAULT_RETCODE = Integer.valueOf(0);
        DEFAULT_MINVERSION = Integer.valueOf(0);
        DEFAULT_SHOWACTIONURL = Boolean.valueOf(false);
    }

    public GetGameListRsp(Integer retCode, List<GameInfo> infos, String actionUrl, Integer minVersion, Boolean showActionUrl) {
        this(retCode, infos, actionUrl, minVersion, showActionUrl, ByteString.EMPTY);
    }

    /**
     * Both public constructors end here, and so does build, so every instance's infos list goes
     * through Internal.immutableCopyOf.
     */
    public GetGameListRsp(Integer retCode, List<GameInfo> infos, String actionUrl, Integer minVersion, Boolean showActionUrl, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.retCode = retCode;
        this.infos = Internal.immutableCopyOf("infos", infos);
        this.actionUrl = actionUrl;
        this.minVersion = minVersion;
        this.showActionUrl = showActionUrl;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.retCode = this.retCode;
        // The builder receives its list through Internal.copyOf and does not share the message's
        // field reference.
        builder.infos = Internal.copyOf("infos", this.infos);
        builder.actionUrl = this.actionUrl;
        builder.minVersion = this.minVersion;
        builder.showActionUrl = this.showActionUrl;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetGameListRsp)) {
            return false;
        }
        GetGameListRsp o = (GetGameListRsp) other;
        // retCode and the optional fields use null-safe comparison.
        if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && this.infos.equals(o.infos) && Internal.equals(this.actionUrl, o.actionUrl) && Internal.equals(this.minVersion, o.minVersion) && Internal.equals(this.showActionUrl, o.showActionUrl)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The cached value 0 means not yet computed, so a hash that is truly 0 is recomputed on
        // every call.
        int hashCode = this.hashCode;
        if (hashCode != 0) {
            return hashCode;
        }
        int i;
        // Example: with every optional field null, retCode null and infos empty, the empty list
        // hashes to 1, so the final result is (u * 37 * 37 + 1) * 37 * 37 * 37 with int
        // wraparound, where u is unknownFields().hashCode().
        int hashCode2 = ((((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37) + this.infos.hashCode()) * 37;
        if (this.actionUrl != null) {
            i = this.actionUrl.hashCode();
        } else {
            i = 0;
        }
        hashCode = ((hashCode2 + i) * 37) + (this.minVersion != null ? this.minVersion.hashCode() : 0);
        hashCode = (hashCode * 37) + (this.showActionUrl != null ? this.showActionUrl.hashCode() : 0);
        this.hashCode = hashCode;
        return hashCode;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        // retCode is appended even when null, so the text always begins with ", " for the replace
        // below to remove.
        builder.append(", retCode=").append(this.retCode);
        if (!this.infos.isEmpty()) {
            builder.append(", infos=").append(this.infos);
        }
        if (this.actionUrl != null) {
            builder.append(", actionUrl=").append(this.actionUrl);
        }
        if (this.minVersion != null) {
            builder.append(", minVersion=").append(this.minVersion);
        }
        if (this.showActionUrl != null) {
            builder.append(", showActionUrl=").append(this.showActionUrl);
        }
        // The leading ", " becomes the class name and a brace: retCode 0 with nothing else set
        // prints as GetGameListRsp{retCode=0}.
        return builder.replace(0, 2, "GetGameListRsp{").append('}').toString();
    }

    public static final GetGameListRsp parseFrom(byte[] data) throws IOException {
        // Decodes the whole array as one top-level message through ADAPTER; unknown tags are kept.
        return ADAPTER.decode(data);
    }

    public Integer getRetCode() {
        // An absent status and an explicit 0 both read as DEFAULT_RETCODE here; only hasRetCode
        // tells them apart.
        if (this.retCode == null) {
            return DEFAULT_RETCODE;
        }
        return this.retCode;
    }

    public List<GameInfo> getInfosList() {
        // A null list yields a new ArrayList, so changes a caller makes to it never reach the
        // message.
        if (this.infos == null) {
            return new ArrayList<>();
        }
        return this.infos;
    }

    public String getActionUrl() {
        // An absent URL reads as DEFAULT_ACTIONURL; use hasActionUrl to tell whether it was
        // actually sent.
        if (this.actionUrl == null) {
            return DEFAULT_ACTIONURL;
        }
        return this.actionUrl;
    }

    public Integer getMinVersion() {
        if (this.minVersion == null) {
            return DEFAULT_MINVERSION;
        }
        return this.minVersion;
    }

    public Boolean getShowActionUrl() {
        // An absent flag reads as DEFAULT_SHOWACTIONURL, which is false.
        if (this.showActionUrl == null) {
            return DEFAULT_SHOWACTIONURL;
        }
        return this.showActionUrl;
    }

    public boolean hasRetCode() {
        if (this.retCode != null) {
            return true;
        }
        return false;
    }

    /**
     * Only the reference is checked, not the size, so an empty infos list counts as present.
     */
    public boolean hasInfosList() {
        if (this.infos != null) {
            return true;
        }
        return false;
    }

    public boolean hasActionUrl() {
        if (this.actionUrl != null) {
            return true;
        }
        return false;
    }

    public boolean hasMinVersion() {
        if (this.minVersion != null) {
            return true;
        }
        return false;
    }

    public boolean hasShowActionUrl() {
        if (this.showActionUrl != null) {
            return true;
        }
        return false;
    }
}
