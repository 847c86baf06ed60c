/*
 * Pairs an optional nested MSMessageUserInfo (tag 1) with an optional feedSummary string (tag 2),
 * keeping raw bytes for any tags this class does not recognise. toByteArray and parseFrom both go
 * through the private adapter, which hands the nested user to MSMessageUserInfo.ADAPTER for
 * sizing, writing, reading and redaction. decode fills a Builder tag by tag, and build() produces
 * the immutable message; newBuilder copies the field references back into a Builder for edits. The
 * getters substitute an empty user or an empty summary for absent fields, while the has methods
 * report presence.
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

public final class GreetByDynamicFeedMessage extends Message<GreetByDynamicFeedMessage, GreetByDynamicFeedMessage.Builder> {
    
    public static final ProtoAdapter<GreetByDynamicFeedMessage> ADAPTER = new ProtoAdapter_GreetByDynamicFeedMessage();
    
	private static final long serialVersionUID = 0L;
    
	public static final String DEFAULT_FEEDSUMMARY = "";
    
	/**
	 * Nested message, null when tag 1 was absent; newBuilder shares it with the builder by
	 * reference.
	 */
	@WireField(
	    tag = 1,
	    adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.MSMessageUserInfo#ADAPTER"
	)
    	public final MSMessageUserInfo user;
    
	@WireField(
	    tag = 2,
	    adapter = "com.squareup.wire.ProtoAdapter#STRING"
	)
    	public final String feedSummary;

    public GreetByDynamicFeedMessage(MSMessageUserInfo user, String feedSummary) {
        this(user, feedSummary, ByteString.EMPTY);
    }

    public GreetByDynamicFeedMessage(MSMessageUserInfo user, String feedSummary, ByteString unknownFields) {
        super(ADAPTER, unknownFields);
        this.user = user;
        this.feedSummary = feedSummary;
    }

    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.user = this.user;
        builder.feedSummary = this.feedSummary;
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof GreetByDynamicFeedMessage)) return false;
        GreetByDynamicFeedMessage o = (GreetByDynamicFeedMessage) other;
        // Unknown bytes take part, so the same user and summary with different extra tags are
        // unequal.
        return unknownFields()
		    .equals(o.unknownFields())
		&& 	Internal.equals(this.user, o.user)
		&& 	Internal.equals(this.feedSummary, o.feedSummary);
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
        // The nested user contributes its own hashCode: with h the unknown-field hash, user absent
        // and feedSummary "a", the result is (h*37)*37 + 97.
        result = result * 37
		+ (this.user != null ? this.user.hashCode() : 0);
        result = result * 37
		+ (this.feedSummary != null ? this.feedSummary.hashCode() : 0);
        hashCode = result;
        return result;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        if (this.user != null) builder
		    .append(", user=")
		    .append(this.user);
        if (this.feedSummary != null) builder
		    .append(", feedSummary=")
		    .append(this.feedSummary);
        // With only feedSummary "hi" set, this yields GreetByDynamicFeedMessage{feedSummary=hi}; a
        // present user prints through its own toString.
        return builder
		    .replace(0, 2, "GreetByDynamicFeedMessage{")
		    .append('}')
		    .toString();
    }
    
    public byte[] toByteArray() {
    	return ADAPTER.encode(this);
    }
    
    public static final GreetByDynamicFeedMessage parseFrom(byte[] data) throws IOException {
        return ADAPTER.decode(data);
    }
    
    public MSMessageUserInfo getUser() {
        // When the user is absent, this builds a new empty MSMessageUserInfo on every call; use
        // hasUser to detect absence instead of comparing results.
        return (this.user == null) ? new MSMessageUserInfo.Builder().build() : this.user;
    }
    
    public String getFeedSummary() {
        return (this.feedSummary == null) ? DEFAULT_FEEDSUMMARY : this.feedSummary;
    }
    
    public boolean hasUser() {
        return this.user != null;
    }
    
    public boolean hasFeedSummary() {
        return this.feedSummary != null;
    }
    
    public static final class Builder extends Message.Builder<GreetByDynamicFeedMessage, Builder> {
        public MSMessageUserInfo user;
        public String feedSummary;
        
        public Builder setUser(MSMessageUserInfo user) {
            this.user = user;
            return this;
        }
        
        public Builder setFeedSummary(String feedSummary) {
            this.feedSummary = feedSummary;
            return this;
        }
        
        @Override
        public GreetByDynamicFeedMessage build() {
            return new GreetByDynamicFeedMessage(this.user, this.feedSummary, super.buildUnknownFields());
        }
    }
    
    private static final class ProtoAdapter_GreetByDynamicFeedMessage extends ProtoAdapter<GreetByDynamicFeedMessage> {
        
        public ProtoAdapter_GreetByDynamicFeedMessage() {
			super(FieldEncoding.LENGTH_DELIMITED, GreetByDynamicFeedMessage.class);
		}
        
        @Override
        public int encodedSize(GreetByDynamicFeedMessage value) {
            // The user adds 0 when null and otherwise whatever MSMessageUserInfo.ADAPTER reports
            // for tag 1; this sum must mirror encode.
            return MSMessageUserInfo.ADAPTER.encodedSizeWithTag(1, value.user)
            	+ ProtoAdapter.STRING.encodedSizeWithTag(2, value.feedSummary)
            	+ value.unknownFields().size();
        }
        
        @Override
        public void encode(ProtoWriter writer, GreetByDynamicFeedMessage value) throws IOException {
            // Writes tag 1, then tag 2, skipping nulls, then appends the preserved unknown bytes.
            MSMessageUserInfo.ADAPTER.encodeWithTag(writer, 1, value.user);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.feedSummary);
            writer.writeBytes(value.unknownFields());
        }
        
        @Override
        public GreetByDynamicFeedMessage decode(ProtoReader reader) throws IOException {
            GreetByDynamicFeedMessage.Builder builder = new GreetByDynamicFeedMessage.Builder();
            long token = reader.beginMessage();
            int tag;
            // Loops until -1; a second tag 1 replaces the first user rather than merging into it.
            while ((tag = reader.nextTag()) != -1) {
                switch (tag) {
                    case 1:
                        builder.setUser(MSMessageUserInfo.ADAPTER.decode(reader));
                        break;
                        case 2:
                        builder.setFeedSummary(ProtoAdapter.STRING.decode(reader));
                        break;
                        default:
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        // Unrecognised tags are kept raw with their wire type for pass-through on
                        // encode.
                        builder.addUnknownField(tag, fieldEncoding,fieldEncoding.rawProtoAdapter().decode(reader));
                        break;
                }
            }
            reader.endMessage(token);
            return builder.build();
        }
        
        @Override
        public GreetByDynamicFeedMessage redact(GreetByDynamicFeedMessage value) {
            GreetByDynamicFeedMessage.Builder builder = value.newBuilder();
            // Redaction reaches into the nested user through its own adapter; feedSummary is kept,
            // and unknown bytes are dropped next.
            if (builder.user != null) builder.user = MSMessageUserInfo.ADAPTER.redact(builder.user);
	    builder.clearUnknownFields();
            return builder.build();
        }
        
    }
    
}
