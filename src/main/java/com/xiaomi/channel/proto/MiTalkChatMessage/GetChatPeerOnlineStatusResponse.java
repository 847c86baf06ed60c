/*
 * Carries the reply to a peer online-status query: an unsigned 32-bit ret code, an online flag and
 * an optional nested OnlineStatusBrief message. ADAPTER encodes the three fields in tag order and
 * decodes them into a Builder, handing the nested message to OnlineStatusBrief.ADAPTER. parseFrom
 * is the way in from raw bytes. The getters replace null with defaults, so each has/get pair lets
 * callers tell an absent field from one explicitly set to its default. Unrecognised tags are kept
 * through decode, newBuilder and encode, and they count toward equality and the cached hash.
 */
package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetChatPeerOnlineStatusResponse extends Message<GetChatPeerOnlineStatusResponse, GetChatPeerOnlineStatusResponse.Builder> {
    public static final ProtoAdapter<GetChatPeerOnlineStatusResponse> ADAPTER = new ProtoAdapter_GetChatPeerOnlineStatusResponse();
    /**
     * Returned by getOnline and getRet when the field is absent; a null field is still left out
     * when encoding.
     */
    public static final Boolean DEFAULT_ONLINE = Boolean.valueOf(false);
    public static final Integer DEFAULT_RET = Integer.valueOf(0);
    private static final long serialVersionUID = 0;
    @WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
    public final Boolean online;
    /**
     * Nested message written under tag 3; it may be null, in which case it is left out of the
     * encoding.
     */
    @WireField(tag = 3, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.OnlineStatusBrief#ADAPTER")
    public final OnlineStatusBrief status;
    /**
     * UINT32 held in a signed Integer, so codes above Integer.MAX_VALUE read back as negative.
     */
    @WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
    public final Integer ret;

    public static final class Builder extends com.squareup.wire.Message.Builder<GetChatPeerOnlineStatusResponse, Builder> {
        public Boolean online;
        public Integer ret;
        public OnlineStatusBrief status;

        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }

        public Builder setOnline(Boolean online) {
            this.online = online;
            return this;
        }

        public Builder setStatus(OnlineStatusBrief status) {
            this.status = status;
            return this;
        }

        @Override
        public GetChatPeerOnlineStatusResponse build() {
            // No field is required; any field left null stays null in the built response.
            return new GetChatPeerOnlineStatusResponse(this.ret, this.online, this.status, super.buildUnknownFields());
        }
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.online = this.online;
        builder.status = this.status;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    public GetChatPeerOnlineStatusResponse(Integer ret, Boolean online, OnlineStatusBrief status) {
        this(ret, online, status, ByteString.EMPTY);
    }

    public GetChatPeerOnlineStatusResponse(Integer ret, Boolean online, OnlineStatusBrief status, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.online = online;
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (!(other instanceof GetChatPeerOnlineStatusResponse)) {
            return false;
        }
        GetChatPeerOnlineStatusResponse o = (GetChatPeerOnlineStatusResponse) other;
        // Unrecognised bytes count, so responses with matching fields but different unknown fields
        // are not equal.
        return unknownFields().equals(o.unknownFields()) && Internal.equals(this.ret, o.ret) && Internal.equals(this.online, o.online) && Internal.equals(this.status, o.status);
    }

    @Override
    public int hashCode() {
        // i ends up holding the status hash, or 0 when status is null.
        int i = 0;
        int result = this.hashCode;
        if (result != 0) {
            return result;
        }
        // Example: with unknown-field hash U, ret 0, online true and no status, the result is
        // ((U*37+0)*37+Boolean.TRUE.hashCode())*37+0.
        int hashCode2 = ((((unknownFields().hashCode() * 37) + (this.ret != null ? this.ret.hashCode() : 0)) * 37) + (this.online != null ? this.online.hashCode() : 0)) * 37;
        if (this.status != null) {
            i = this.status.hashCode();
        }
        hashCode2 += i;
        this.hashCode = hashCode2;
        return hashCode2;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) {
            builder.append(", ret=").append(this.ret);
        }
        if (this.online != null) {
            builder.append(", online=").append(this.online);
        }
        if (this.status != null) {
            builder.append(", status=").append(this.status);
        }
        return builder.replace(0, 2, "GetChatPeerOnlineStatusResponse{").append('}').toString();
    }

    /**
     * Decodes the whole array through ADAPTER, so unknown tags are kept on the result.
     */
    public static final GetChatPeerOnlineStatusResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }

    public boolean hasRet() {
        return this.ret != null;
    }

    /**
     * A ret of 0 sent explicitly and an absent ret both return 0 here; hasRet tells them apart.
     */
    public Integer getRet() {
        return this.ret == null ? DEFAULT_RET : this.ret;
    }

    public boolean hasOnline() {
        return this.online != null;
    }

    /**
     * An online flag sent as false and an absent one both return false; hasOnline tells them
     * apart.
     */
    public Boolean getOnline() {
        return this.online == null ? DEFAULT_ONLINE : this.online;
    }

    public boolean hasStatus() {
        return this.status != null;
    }

    public OnlineStatusBrief getStatus() {
        // When status is absent, a new empty OnlineStatusBrief is built on every call, so repeated
        // calls return distinct objects.
        return this.status == null ? new OnlineStatusBrief.Builder().build() : this.status;
    }

    private static final class ProtoAdapter_GetChatPeerOnlineStatusResponse extends ProtoAdapter<GetChatPeerOnlineStatusResponse> {
        public ProtoAdapter_GetChatPeerOnlineStatusResponse() {
            super(FieldEncoding.LENGTH_DELIMITED, GetChatPeerOnlineStatusResponse.class);
        }

        @Override
        public int encodedSize(GetChatPeerOnlineStatusResponse value) {
            // Must match what encode writes; null fields add 0, and the nested size comes from
            // OnlineStatusBrief.ADAPTER under tag 3.
            return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret) + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.online)) + OnlineStatusBrief.ADAPTER.encodedSizeWithTag(3, value.status)) + value.unknownFields().size();
        }

        @Override
        public void encode(ProtoWriter writer, GetChatPeerOnlineStatusResponse value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.online);
            OnlineStatusBrief.ADAPTER.encodeWithTag(writer, 3, value.status);
            // Unknown bytes go last, after tags 1 to 3.
            writer.writeBytes(value.unknownFields());
        }

        @Override
        public GetChatPeerOnlineStatusResponse decode(ProtoReader protoReader) throws IOException {
            Builder builder = new Builder();
            long token = protoReader.beginMessage();
            while (true) {
                int tag = protoReader.nextTag();
                if (tag == -1) {
                    break;
                }
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(protoReader));
                        break;
                    case 2:
                        builder.setOnline(ProtoAdapter.BOOL.decode(protoReader));
                        break;
                    case 3:
                        // A status tag that appears twice replaces the earlier status; the two are
                        // not merged.
                        builder.setStatus(OnlineStatusBrief.ADAPTER.decode(protoReader));
                        break;
                    default:
                        FieldEncoding fieldEncoding = protoReader.peekFieldEncoding();
                        // Unknown tags are kept in raw form in the builder so encode can write
                        // them back.
                        builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(protoReader));
                        break;
                }
            }
            // Restores the reader's enclosing limits; it needs the token returned by beginMessage.
            protoReader.endMessage(token);
            return builder.build();
        }

        @Override
        public GetChatPeerOnlineStatusResponse redact(GetChatPeerOnlineStatusResponse value) {
            Builder builder = value.newBuilder();
            // Status is redacted through its own adapter before unknown fields are cleared; ret
            // and online are not marked redacted and stay.
            if (builder.status != null) {
                builder.status = OnlineStatusBrief.ADAPTER.redact(builder.status);
            }
            builder.clearUnknownFields();
            return builder.build();
        }
    }
}
