/*
 * Carries one optional md5 string in tag 1 as a request, plus raw bytes for any tags this class
 * does not recognise. Callers set md5 on a Builder, call build(), and pass the result to
 * toByteArray, which encodes it through the private adapter. The adapter's decode reads bytes back
 * into a Builder and keeps unknown tags so that they survive a re-encode. The message is
 * immutable, newBuilder copies it for edits, and encodedSize has to match what encode writes.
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

public final class GetThunderURLRequest extends Message<GetThunderURLRequest, GetThunderURLRequest.Builder> {
    
    public static final ProtoAdapter<GetThunderURLRequest> ADAPTER = new ProtoAdapter_GetThunderURLRequest();
    
	private static final long serialVersionUID = 0L;
    
	public static final String DEFAULT_MD5 = "";
    
	/**
	 * Null means tag 1 was absent; an empty string counts as present and is still written.
	 */
	@WireField(
	    tag = 1,
	    adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
    	public final String md5;

    public GetThunderURLRequest(String md5) {
        this(md5, ByteString.EMPTY);
    }

    public GetThunderURLRequest(String md5, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.md5 = md5;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.md5 = this.md5;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetThunderURLRequest)) return false;
        GetThunderURLRequest o = (GetThunderURLRequest) other;
        // Unknown bytes count toward equality, so two requests with the same md5 but different
        // extra tags are unequal.
        return unknownFields()
		    .equals(o.unknownFields())
		&& 	Internal.equals(this.md5, o.md5);
    }

    @Override
    public int hashCode() {
        // Cached in the base class's field; a result of 0 is recomputed on every call.
        int result = hashCode;
        if (result != 0) {
            return result;
        }

        result = unknownFields()
		.hashCode();
        // With h the unknown-field hash and md5 absent, the result is h*37.
        result = result * 37
		+ (this.md5 != null ? this.md5.hashCode() : 0);
        hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.md5 != null) builder
		    .append(", md5=")
		    .append(this.md5);
        // Strips the leading ", ": md5 "ab" gives GetThunderURLRequest{md5=ab}, and nothing set
        // gives GetThunderURLRequest{}.
        return builder
		    .replace(0, 2, "GetThunderURLRequest{")
		    .append('}')
		    .toString();
    }
    
    public byte[] toByteArray() {
    	// Produces tag 1 if md5 is present, followed by the preserved unknown bytes.
    	return ADAPTER.encode(this);
    }
    
    public static final class Builder extends Message.Builder<GetThunderURLRequest, Builder> {
        public String md5;
        
        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }
        
        @Override
        public GetThunderURLRequest build() {
            return new GetThunderURLRequest(this.md5, super.buildUnknownFields());
        }
    }
    
    private static final class ProtoAdapter_GetThunderURLRequest extends ProtoAdapter<GetThunderURLRequest> {
        
        public ProtoAdapter_GetThunderURLRequest() {
			super(FieldEncoding.LENGTH_DELIMITED, GetThunderURLRequest.class);
		}
        
        @Override
        public int encodedSize(GetThunderURLRequest value) {
            // A 32-character ASCII md5 costs 34 bytes (one key byte, one length byte and 32
            // content bytes); a null md5 costs 0.
            return ProtoAdapter.STRING.encodedSizeWithTag(1, value.md5)
            	+ value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, GetThunderURLRequest value) throws IOException {
            ProtoAdapter.STRING.encodeWithTag(writer, 1, value.md5);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public GetThunderURLRequest decode(ProtoReader reader) throws IOException {
            GetThunderURLRequest.Builder builder = new GetThunderURLRequest.Builder();
            long token = reader.beginMessage();
            int tag;
            // Reads until -1 marks this message's end; if tag 1 appears twice, the last value is
            // kept.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                        default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are stored with their wire type for pass-through on
                        // encode.
                        builder.addUnknownField(tag, fieldEncoding,fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
        
        @Override
        public GetThunderURLRequest redact(GetThunderURLRequest value) {
            GetThunderURLRequest.Builder builder = value.newBuilder();
	    // Only unknown bytes are dropped; md5 is not marked redacted, so it survives.
	    builder.clearUnknownFields();
            return builder.build();
        }
        
    }
    
}
