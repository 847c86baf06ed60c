/*
 * Models a request that carries one required unsigned 64-bit uuid, and converts it to and from
 * protobuf bytes with the Wire library. Instances are immutable. The Builder collects the uuid
 * plus any unrecognized fields, and build() refuses to produce a message without a uuid. The
 * nested adapter writes tag 1 and then replays the unknown bytes. Decoding feeds each tag into a
 * Builder, so parsed input goes through the same required check.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

// Proto definition:
// {
// fields: [
// { name: uuid, label: REQUIRED, type: UINT64, tag: 1 }
// ],
// syntax: proto2
// }
public final class GetAccountInfoReq extends Message<GetAccountInfoReq, GetAccountInfoReq.Builder> {
	public static final ProtoAdapter<GetAccountInfoReq> ADAPTER = new GetAccountInfoReqAdapter();
	public static final Long DEFAULT_UUID = Long.valueOf(0);
	private static final long serialVersionUID = 0;
	/**
	 * A UINT64 value at or above 2^63 shows up in this signed Long as a negative number.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
	public final Long uuid;

	public GetAccountInfoReq(Long uuid) {
		this(uuid, ByteString.EMPTY);
	}

	public GetAccountInfoReq(Long uuid, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.uuid = uuid;
	}

	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.uuid = uuid;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof GetAccountInfoReq)) {
			return false;
		}
		GetAccountInfoReq o = (GetAccountInfoReq) other;
		// Unknown fields are compared first, then uuid by value.
		return unknownFields().equals(o.unknownFields()) &&
				uuid.equals(o.uuid);
	}

	public int hashCode() {
		// The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
		// hash that really is 0 is recomputed on every call. With an unknown-field hash U and uuid
		// 5, the result is U*37+5.
		int hashCode = this.hashCode;
		if (hashCode == 0) {
			hashCode = unknownFields().hashCode() * 37 + uuid.hashCode();
			this.hashCode = hashCode;
		}
		return hashCode;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(", uuid=").append(uuid);
		// Replaces the leading ", " with the type name, so ", uuid=5" becomes
		// "GetAccountInfoReq{uuid=5}".
		return builder.replace(0, 2, "GetAccountInfoReq{").append('}').toString();
	}

	public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}

	public static final class Builder extends Message.Builder<GetAccountInfoReq, Builder> {
		public Long uuid;

		public Builder setUuid(Long uuid) {
			this.uuid = uuid;
			return this;
		}

		public GetAccountInfoReq build() {
			if (uuid == null) {
				// A missing uuid makes build() throw, and this also rejects decoded bytes that
				// never contained tag 1.
				throw Internal.missingRequiredFields(new Object[]{uuid, "uuid"});
			}
			return new GetAccountInfoReq(uuid, super.buildUnknownFields());
		}
	}

	private static final class GetAccountInfoReqAdapter extends ProtoAdapter<GetAccountInfoReq> {

		public GetAccountInfoReqAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, GetAccountInfoReq.class);
		}

		public int encodedSize(GetAccountInfoReq value) {
			return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
		}

		public void encode(ProtoWriter writer, GetAccountInfoReq value) throws IOException {
			ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
			writer.writeBytes(value.unknownFields());
		}

		public GetAccountInfoReq decode(ProtoReader reader) throws IOException {
			GetAccountInfoReq.Builder builder = new GetAccountInfoReq.Builder();
			long token = reader.beginMessage();
			while (true) {
				int tag = reader.nextTag();
				// nextTag returns -1 once the enclosing message's bytes are used up.
				if (tag == -1) {
					break;
				}
				switch (tag) {
					case 1: {
						// If tag 1 appears more than once, each occurrence overwrites the last, so
						// the final value wins.
						builder.setUuid(ProtoAdapter.UINT64.decode(reader));
						break;
					}
					default: {
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// An unrecognized tag is kept as a raw field in its own wire encoding, so
						// encoding the message again writes it back out.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
					}
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		public GetAccountInfoReq redact(GetAccountInfoReq value) {
			GetAccountInfoReq.Builder builder = value.newBuilder();
			// Redaction only drops unknown fields. The uuid is kept, which leaves build()'s
			// required check satisfied.
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
