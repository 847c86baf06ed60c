/*
 * Holds a reply with an optional unsigned return code (tag 1) and two optional strings, md5 (tag
 * 2) and url (tag 3), plus raw bytes for any tags this class does not recognise. parseFrom hands
 * bytes to the private adapter, whose decode fills a Builder one tag at a time and then builds the
 * immutable message. encode and encodedSize walk the same three tags in the same order. The get
 * methods replace absent fields with the DEFAULT_ constants, while the has methods report whether
 * a tag was actually present.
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

public final class GetThunderURLResponse extends Message<GetThunderURLResponse, GetThunderURLResponse.Builder> {
    
    public static final ProtoAdapter<GetThunderURLResponse> ADAPTER = new ProtoAdapter_GetThunderURLResponse();
    
	private static final long serialVersionUID = 0L;
    
	public static final String DEFAULT_MD5 = "";
    
	public static final String DEFAULT_URL = "";
    
	/**
	 * getRet's fallback, so a missing code reads as 0.
	 */
	public static final Integer DEFAULT_RET = 0;
    
	/**
	 * Null when tag 1 was not sent; the value is a uint32 on the wire but a signed int in Java.
	 */
	@WireField(
	    tag = 1,
	    adapter = "com.squareup.wire.ProtoAdapter#UINT32"
	)
    	public final Integer ret;
    
	@WireField(
	    tag = 2,
	    adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
    	public final String md5;
    
	/**
	 * Null when absent, whereas getUrl turns absence into "".
	 */
	@WireField(
	    tag = 3,
	    adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
    	public final String url;

    public GetThunderURLResponse(Integer ret, String md5, String url) {
        this(ret, md5, url, ByteString.EMPTY);
    }

    /**
     * Stores the arguments exactly as given; no field is checked or defaulted here.
     */
    public GetThunderURLResponse(Integer ret, String md5, String url, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.ret = ret;
        this.md5 = md5;
        this.url = url;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.ret = this.ret;
        builder.md5 = this.md5;
        builder.url = this.url;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GetThunderURLResponse)) return false;
        GetThunderURLResponse o = (GetThunderURLResponse) other;
        // All three fields and the unknown bytes must match, and a null field equals only null.
        return unknownFields()
		    .equals(o.unknownFields())
		&& 	Internal.equals(this.ret, o.ret)
		&& 	Internal.equals(this.md5, o.md5)
		&& 	Internal.equals(this.url, o.url);
    }

    @Override
    public int hashCode() {
        // Cached in the base class's field; a computed 0 is recomputed on every call.
        int result = hashCode;
        if (result != 0) {
            return result;
        }

        result = unknownFields()
		.hashCode();
        // Each field is folded in with factor 37, and a null field adds 0: with h the
        // unknown-field hash, ret = 1 and md5 and url absent, the result is ((h*37 + 1)*37)*37.
        result = result * 37
		+ (this.ret != null ? this.ret.hashCode() : 0);
        result = result * 37
		+ (this.md5 != null ? this.md5.hashCode() : 0);
        result = result * 37
		+ (this.url != null ? this.url.hashCode() : 0);
        hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.ret != null) builder
		    .append(", ret=")
		    .append(this.ret);
        if (this.md5 != null) builder
		    .append(", md5=")
		    .append(this.md5);
        if (this.url != null) builder
		    .append(", url=")
		    .append(this.url);
        // Removes the leading ", ": ret = 0 and url "u" give GetThunderURLResponse{ret=0, url=u}.
        return builder
		    .replace(0, 2, "GetThunderURLResponse{")
		    .append('}')
		    .toString();
    }
    
    public static final GetThunderURLResponse parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }
    
    public Integer getRet() {
        return (this.ret == null) ? DEFAULT_RET : this.ret;
    }
    
    public String getMd5() {
        return (this.md5 == null) ? DEFAULT_MD5 : this.md5;
    }
    
    public String getUrl() {
        return (this.url == null) ? DEFAULT_URL : this.url;
    }
    
    /**
     * True for an explicit 0 as well, which getRet alone cannot show.
     */
    public boolean hasRet() {
        return this.ret != null;
    }
    
    public boolean hasMd5() {
        return this.md5 != null;
    }
    
    public boolean hasUrl() {
        return this.url != null;
    }
    
    public static final class Builder extends Message.Builder<GetThunderURLResponse, Builder> {
        public Integer ret;
        public String md5;
        public String url;
        
        public Builder setRet(Integer ret) {
            this.ret = ret;
            return this;
        }
        
        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }
        
        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
        
        @Override
        public GetThunderURLResponse build() {
            return new GetThunderURLResponse(this.ret, this.md5, this.url, super.buildUnknownFields());
        }
    }
    
    private static final class ProtoAdapter_GetThunderURLResponse extends ProtoAdapter<GetThunderURLResponse> {
        
        public ProtoAdapter_GetThunderURLResponse() {
			super(FieldEncoding.LENGTH_DELIMITED, GetThunderURLResponse.class);
		}
        
        @Override
        public int encodedSize(GetThunderURLResponse value) {
            // ret = 0 still costs 2 bytes because only null is skipped, and a 32-character md5
            // adds 34; this sum must mirror encode.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
            	+ ProtoAdapter.STRING.encodedSizeWithTag(2, value.md5)
            	+ ProtoAdapter.STRING.encodedSizeWithTag(3, value.url)
            	+ value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, GetThunderURLResponse value) throws IOException {
            // Writes tags 1, 2 and 3 in order, skipping nulls, then the preserved unknown bytes.
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.md5);
            ProtoAdapter.STRING.encodeWithTag(writer, 3, value.url);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public GetThunderURLResponse decode(ProtoReader reader) throws IOException {
            GetThunderURLResponse.Builder builder = new GetThunderURLResponse.Builder();
            long token = reader.beginMessage();
            int tag;
            // Loops until -1; because each setter overwrites, a tag repeated on the wire keeps its
            // last value.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setRet(ProtoAdapter.UINT32.decode(reader));
                        break;
                        case 2:
                        builder.setMd5(ProtoAdapter.STRING.decode(reader));
                        break;
                        case 3:
                        builder.setUrl(ProtoAdapter.STRING.decode(reader));
                        break;
                        default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw so re-encoding writes them back.
                        builder.addUnknownField(tag, fieldEncoding,fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
        
        @Override
        public GetThunderURLResponse redact(GetThunderURLResponse value) {
            GetThunderURLResponse.Builder builder = value.newBuilder();
	    // Drops only the unknown bytes; none of the three fields is marked redacted, so all of
	    // them survive.
	    builder.clearUnknownFields();
            return builder.build();
        }
        
    }
    
}
