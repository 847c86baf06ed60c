/*
 * Defines an immutable protobuf message with a required unsigned 64-bit from_user (tag 1) and
 * optional room_id, page_id, limit, cid and timestamp (tags 2 to 6), serialized with the Wire
 * library. Builder.build() is the only place that enforces from_user, and both decoding and
 * redaction go through it, so input without tag 1 fails to decode. equals, hashCode and toString
 * use from_user without a null check and rely on that rule. Unknown tags are kept as raw bytes and
 * written back on encoding.
 */
package com.evteria.live.proto.LiveMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class FeedMessageRequest
extends Message<FeedMessageRequest, FeedMessageRequest.Builder> {
/**
 * Shared adapter passed to super() by every instance and used by toByteArray.
 */
public static final ProtoAdapter<FeedMessageRequest> ADAPTER = new ProtoAdapter_FeedMessageRequest();
/**
 * Zero or empty fallbacks for unset fields; this class never applies them, so absent fields stay
 * null.
 */
public static final Long DEFAULT_CID = Long.valueOf(0L);
public static final Long DEFAULT_FROM_USER = Long.valueOf(0L);
public static final Integer DEFAULT_LIMIT = Integer.valueOf(0);
public static final String DEFAULT_PAGE_ID = "";
public static final String DEFAULT_ROOM_ID = "";
public static final Long DEFAULT_TIMESTAMP = Long.valueOf(0L);
private static final long serialVersionUID = 0L;
/**
 * Fields are declared alphabetically, not in tag order; the tag numbers in these annotations set
 * the wire layout.
 */
@WireField(tag=5, adapter="com.squareup.wire.ProtoAdapter#UINT64")
public final Long cid;
/**
 * Marked REQUIRED: build() throws when it is null, which makes decoding fail for input without tag
 * 1.
 */
@WireField(tag=1, adapter="com.squareup.wire.ProtoAdapter#UINT64", label=WireField.Label.REQUIRED)
public final Long from_user;
@WireField(tag=4, adapter="com.squareup.wire.ProtoAdapter#UINT32")
public final Integer limit;
@WireField(tag=3, adapter="com.squareup.wire.ProtoAdapter#STRING")
public final String page_id;
@WireField(tag=2, adapter="com.squareup.wire.ProtoAdapter#STRING")
public final String room_id;
@WireField(tag=6, adapter="com.squareup.wire.ProtoAdapter#UINT64")
public final Long timestamp;

/**
 * Direct construction skips the required-field check that build() performs, so the caller must
 * pass a non-null from_user.
 */
public FeedMessageRequest(Long from_user, String room_id, String page_id, Integer limit, Long cid, Long timestamp)
{
	this(from_user, room_id, page_id, limit, cid, timestamp, ByteString.EMPTY);
}

public FeedMessageRequest(Long from_user, String room_id, String page_id, Integer limit, Long cid, Long timestamp, ByteString unknownFields)
{
	super(ADAPTER, unknownFields);
	this.from_user = from_user;
	this.room_id = room_id;
	this.page_id = page_id;
	this.limit = limit;
	this.cid = cid;
	this.timestamp = timestamp;
}

@Override
public Builder newBuilder()
{
	Builder localBuilder = new Builder();
	localBuilder.from_user = this.from_user;
	localBuilder.room_id = this.room_id;
	localBuilder.page_id = this.page_id;
	localBuilder.limit = this.limit;
	localBuilder.cid = this.cid;
	localBuilder.timestamp = this.timestamp;
	localBuilder.addUnknownFields(unknownFields());
	return localBuilder;
}

@Override
public boolean equals(Object other)
{
	if (other == this) {
		return true;
	}
	if (!(other instanceof FeedMessageRequest)) {
		return false;
	}
	other = (FeedMessageRequest)other;
	// from_user is compared with equals() directly, unlike the other fields, because it is
	// expected to be non-null; the optional fields go through the null-tolerant Internal.equals.
	return (unknownFields().equals(((FeedMessageRequest)other).unknownFields())) && (this.from_user.equals(((FeedMessageRequest)other).from_user)) && (Internal.equals(this.room_id, ((FeedMessageRequest)other).room_id)) && (Internal.equals(this.page_id, ((FeedMessageRequest)other).page_id)) && (Internal.equals(this.limit, ((FeedMessageRequest)other).limit)) && (Internal.equals(this.cid, ((FeedMessageRequest)other).cid)) && (Internal.equals(this.timestamp, ((FeedMessageRequest)other).timestamp));
}

@Override
public int hashCode()
{
	// Cached in the inherited hashCode field, where 0 means not computed; each field folds in as
	// result*37 + fieldHash, with a null optional field counted as 0.
	int result = this.hashCode;
	if (result == 0)
	{
		result = unknownFields().hashCode();
		result = result * 37 + this.from_user.hashCode();
		result = result * 37 + (this.room_id != null ? this.room_id.hashCode() : 0);
		result = result * 37 + (this.page_id != null ? this.page_id.hashCode() : 0);
		result = result * 37 + (this.limit != null ? this.limit.hashCode() : 0);
		result = result * 37 + (this.cid != null ? this.cid.hashCode() : 0);
		result = result * 37 + (this.timestamp != null ? this.timestamp.hashCode() : 0);
		this.hashCode = result;
	}
	return result;
}

@Override
public String toString()
{
	StringBuilder localStringBuilder = new StringBuilder();
	// from_user is always printed, so the leading ", " here is the one the prefix replaces:
	// from_user 7 with limit 20 gives FeedMessageRequest{from_user=7, limit=20}.
	localStringBuilder.append(", from_user=").append(this.from_user);
	if (this.room_id != null) {
		localStringBuilder.append(", room_id=").append(this.room_id);
	}
	if (this.page_id != null) {
		localStringBuilder.append(", page_id=").append(this.page_id);
	}
	if (this.limit != null) {
		localStringBuilder.append(", limit=").append(this.limit);
	}
	if (this.cid != null) {
		localStringBuilder.append(", cid=").append(this.cid);
	}
	if (this.timestamp != null) {
		localStringBuilder.append(", timestamp=").append(this.timestamp);
	}
	return localStringBuilder.replace(0, 2, "FeedMessageRequest{").append('}').toString();
}

public byte[] toByteArray()
{
	return ADAPTER.encode(this);
}

public static final class Builder
extends Message.Builder<FeedMessageRequest, Builder>
{
public Long cid;
public Long from_user;
public Integer limit;
public String page_id;
public String room_id;
public Long timestamp;

public Builder setCid(Long cid)
{
	this.cid = cid;
	return this;
}

public Builder setFromUser(Long from_user)
{
	this.from_user = from_user;
	return this;
}

public Builder setLimit(Integer limit)
{
	this.limit = limit;
	return this;
}

public Builder setPageId(String page_id)
{
	this.page_id = page_id;
	return this;
}

public Builder setRoomId(String room_id)
{
	this.room_id = room_id;
	return this;
}

public Builder setTimestamp(Long timestamp)
{
	this.timestamp = timestamp;
	return this;
}

@Override
public FeedMessageRequest build()
{
	// Internal.missingRequiredFields gets value/name pairs and builds an exception naming
	// from_user; it is returned and thrown here.
	if (this.from_user == null) {
		throw Internal.missingRequiredFields(new Object[] { this.from_user, "from_user" });
	}
	return new FeedMessageRequest(this.from_user, this.room_id, this.page_id, this.limit, this.cid, this.timestamp, buildUnknownFields());
}
}

private static final class ProtoAdapter_FeedMessageRequest
extends ProtoAdapter<FeedMessageRequest>
{
public ProtoAdapter_FeedMessageRequest()
{
	super(FieldEncoding.LENGTH_DELIMITED, FeedMessageRequest.class);
}

@Override
public int encodedSize(FeedMessageRequest request)
{
	// Adds up the tagged size of all six fields plus the preserved unknown bytes, which has to
	// match what encode() writes.
	return ProtoAdapter.UINT64.encodedSizeWithTag(1, request.from_user) + ProtoAdapter.STRING.encodedSizeWithTag(2, request.room_id) + ProtoAdapter.STRING.encodedSizeWithTag(3, request.page_id) + ProtoAdapter.UINT32.encodedSizeWithTag(4, request.limit) + ProtoAdapter.UINT64.encodedSizeWithTag(5, request.cid) + ProtoAdapter.UINT64.encodedSizeWithTag(6, request.timestamp) + request.unknownFields().size();
}

@Override
public void encode(ProtoWriter writer, FeedMessageRequest request) throws IOException
{
	// Fields are written in ascending tag order 1 to 6, whatever order they are declared in, and
	// the unknown fields come last.
	ProtoAdapter.UINT64.encodeWithTag(writer, 1, request.from_user);
	ProtoAdapter.STRING.encodeWithTag(writer, 2, request.room_id);
	ProtoAdapter.STRING.encodeWithTag(writer, 3, request.page_id);
	ProtoAdapter.UINT32.encodeWithTag(writer, 4, request.limit);
	ProtoAdapter.UINT64.encodeWithTag(writer, 5, request.cid);
	ProtoAdapter.UINT64.encodeWithTag(writer, 6, request.timestamp);
	writer.writeBytes(request.unknownFields());
}

@Override
public FeedMessageRequest decode(ProtoReader reader) throws IOException
{
	FeedMessageRequest.Builder localBuilder = new FeedMessageRequest.Builder();
	long token = reader.beginMessage();
	// Reads tags until nextTag() returns -1; a repeated tag overwrites the earlier value, so the
	// last one wins.
	for (;;)
	{
		int tag = reader.nextTag();
		if (tag == -1) {
			break;
		}
		switch (tag)
		{
		// A default label placed first still only catches tags that match no case; the raw value
		// is decoded by its peeked wire encoding and kept.
		default: 
			FieldEncoding fieldEncoding = reader.peekFieldEncoding();
			localBuilder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
			break;
		case 1: 
			localBuilder.setFromUser(ProtoAdapter.UINT64.decode(reader));
			break;
		case 2: 
			localBuilder.setRoomId(ProtoAdapter.STRING.decode(reader));
			break;
		case 3: 
			localBuilder.setPageId(ProtoAdapter.STRING.decode(reader));
			break;
		case 4: 
			// limit is read as an unsigned 32-bit varint, the same adapter encode() uses for tag
			// 4.
			localBuilder.setLimit(ProtoAdapter.UINT32.decode(reader));
			break;
		case 5: 
			localBuilder.setCid(ProtoAdapter.UINT64.decode(reader));
			break;
		case 6: 
			localBuilder.setTimestamp(ProtoAdapter.UINT64.decode(reader));
		}
	}
	reader.endMessage(token);
	// build() runs the from_user check, so a payload missing tag 1 throws here rather than
	// producing an instance.
	return localBuilder.build();
}

@Override
public FeedMessageRequest redact(FeedMessageRequest request)
{
	FeedMessageRequest.Builder localBuilder = request.newBuilder();
	// Redaction only drops unknown fields, and since it rebuilds through build(), the
	// required-field check applies again.
	localBuilder.clearUnknownFields();
	return localBuilder.build();
}
}
}
