/*
 * Holds a decoded online-status reply: an optional unsigned return code in tag 1 and any number of
 * ClientStatus entries in tag 2, plus raw bytes for any tags this class does not recognise.
 * parseFrom hands bytes to the private adapter, whose decode fills a Builder tag by tag; build()
 * then freezes the fields into this immutable message. encodedSize and encode walk the same tags
 * in the same order, so a field added to one must be added to the other. newBuilder copies a
 * message back into a mutable Builder for edits.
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
import java.util.ArrayList;
import java.util.List;

public final class GetOnlineStatusResponse extends Message<GetOnlineStatusResponse, GetOnlineStatusResponse.Builder> {
    
    /**
     * One adapter decodes, encodes, sizes and redacts this type; every constructor passes it to
     * the Message base class.
     */
    public static final ProtoAdapter<GetOnlineStatusResponse> ADAPTER = new ProtoAdapter_GetOnlineStatusResponse();
    
	private static final long serialVersionUID = 0L;
    
	/**
	 * getRet falls back to this value when tag 1 was absent, so an absent code and an explicit 0
	 * look the same unless hasRet is checked.
	 */
	public static final Integer DEFAULT_RET = 0;
    
	/**
	 * Wire uint32 held in a Java Integer; null means tag 1 was not present, and because Java int
	 * is signed, wire values above 2^31-1 read back as negative numbers.
	 */
	@WireField(
	    tag = 1,
	    adapter = "com.squareup.wire.ProtoAdapter#UINT32"
	)
    	public final Integer ret;
    
	/**
	 * Every tag-2 entry found while decoding, kept in wire order; the constructor stores an
	 * unmodifiable copy, so the list cannot be changed through this message.
	 */
	@WireField(
	    tag = 2,
	    adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.ClientStatus#ADAPTER",
	    label = WireField.Label.REPEATED
	)
    	public final List<ClientStatus> clientStatus;

    public GetOnlineStatusResponse(Integer ret, List<ClientStatus> clientStatus) {
        // Used for newly built messages, which have no unrecognised tags to carry.
        this(ret, clientStatus, ByteString.EMPTY);
    }

    public GetOnlineStatusResponse(Integer ret, List<ClientStatus> clientStatus, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        // Copies the list, so later changes to the caller's or the builder's list do not reach
        // this message.
        this.clientStatus = Internal.immutableCopyOf("clientStatus", clientStatus);
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        // Gives the builder a mutable copy, so entries added through the builder leave this
        // message's list untouched.
        builder.clientStatus = Internal.copyOf("clientStatus", this.clientStatus);
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetOnlineStatusResponse)) return false;
        GetOnlineStatusResponse o = (GetOnlineStatusResponse) other;
        // Unknown bytes take part, so two replies with the same ret and entries but different
        // unrecognised tags are not equal.
        return unknownFields()
		    .equals(o.unknownFields())
		&& 	Internal.equals(this.ret, o.ret)
		&& 	clientStatus
		    .equals(o.clientStatus);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the base class's field; a computed value of 0 cannot be told apart
        // from not-yet-computed, so it is recomputed on each call.
        int result = hashCode;
        if (result != 0) {
            return result;
        }

        result = unknownFields()
		.hashCode();
        // With h the unknown-field hash, ret = 5 and no entries, this gives (h*37 + 5)*37 + 1,
        // since an empty list hashes to 1.
        result = result * 37
		+ (this.ret != null ? this.ret.hashCode() : 0);
        result = result * 37
		+ clientStatus
		    .hashCode();
        hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) builder
		    .append(", ret=")
		    .append(this.ret);
        // The leading ", " of the first appended part is replaced below by the type name: ret = 0
        // with no entries gives GetOnlineStatusResponse{ret=0}, and nothing set gives
        // GetOnlineStatusResponse{}.
        if (!this.clientStatus
		    .isEmpty()) builder
		    .append(", clientStatus=")
		    .append(this.clientStatus);
        return builder
		    .replace(0, 2, "GetOnlineStatusResponse{")
		    .append('}')
		    .toString();
    }
    
    public static final GetOnlineStatusResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }
    
    public Integer getRet() {
        return (this.ret == null) ? DEFAULT_RET : this.ret;
    }
    
    public List<ClientStatus> getClientStatusList() {
        return (this.clientStatus == null) ? new ArrayList<ClientStatus>() : this.clientStatus;
    }
    
    public boolean hasRet() {
        return this.ret != null;
    }
    
    public boolean hasClientStatusList() {
        return this.clientStatus != null;
    }
    
    public static final class Builder extends Message.Builder<GetOnlineStatusResponse, Builder> {
        public Integer ret;
        public List<ClientStatus> clientStatus;
        
        public Builder() {
            // Starts with an empty mutable list so decode can append tag-2 entries to it directly.
            this.clientStatus = Internal.newMutableList();
        }
        
        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }
        
        /**
         * This appends the given elements to the builder's list.
         */
        public Builder addAllClientStatus(List<ClientStatus> clientStatus) {
            // Rejects null elements before adding, so a bad entry fails here and not later during
            // encoding.
            Internal.checkElementsNotNull(clientStatus);
            this.clientStatus.addAll(clientStatus);
            return this;
        }
        
        @Override
        public GetOnlineStatusResponse build() {
            return new GetOnlineStatusResponse(this.ret, this.clientStatus, super.buildUnknownFields());
        }
    }
    
    private static final class ProtoAdapter_GetOnlineStatusResponse extends ProtoAdapter<GetOnlineStatusResponse> {
        
        public ProtoAdapter_GetOnlineStatusResponse() {
			super(FieldEncoding.LENGTH_DELIMITED, GetOnlineStatusResponse.class);
		}
        
        @Override
        public int encodedSize(GetOnlineStatusResponse value) {
            // An absent ret adds 0 bytes and ret = 5 adds 2 (one key byte, one varint byte); each
            // list entry adds its own key, length prefix and body.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
            	+ ClientStatus.ADAPTER.asRepeated().encodedSizeWithTag(2, value.clientStatus)
            	+ value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, GetOnlineStatusResponse value) throws IOException {
            // Fields go out in tag order with a null ret skipped, then the preserved unknown bytes
            // are appended unchanged.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ClientStatus.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.clientStatus);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public GetOnlineStatusResponse decode(ProtoReader reader) throws IOException {
            GetOnlineStatusResponse.Builder builder = new GetOnlineStatusResponse.Builder();
            long token = reader.beginMessage();
            int tag;
            // nextTag returns -1 at the end of this message's bytes; a repeated tag 1 overwrites
            // the earlier ret.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                        case 2:
                        // Each tag-2 occurrence appends one entry, even when entries are
                        // interleaved with other tags; this path does not go through
                        // addAllClientStatus's null check.
                        builder.clientStatus.add(ClientStatus.ADAPTER.decode(reader));
                        break;
                        default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw with their wire type so encode can write
                        // them back.
                        builder.addUnknownField(tag, fieldEncoding,fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            // Closes the scope opened by beginMessage; the token ties the two calls together.
            reader.endMessage(token);
            return builder.build();
        }
        
        @Override
        public GetOnlineStatusResponse redact(GetOnlineStatusResponse value) {
            GetOnlineStatusResponse.Builder builder = value.newBuilder();
            // Replaces each entry with ClientStatus's redacted form; ret is kept as is, and
            // unknown bytes are dropped on the next line.
            Internal.redactElements(builder.clientStatus, ClientStatus.ADAPTER);
	    builder.clearUnknownFields();
            return builder.build();
        }
        
    }
    
}
