/*
 * Models a request for an account's password information, carrying one required unsigned 64-bit
 * uuid, with protobuf encoding done by the Wire library. The Builder gathers the uuid and any
 * unrecognized fields, and build() throws when the uuid is missing. The private adapter writes tag
 * 1 followed by the unknown bytes. On decode it fills a Builder tag by tag, so incoming bytes that
 * lack the uuid are rejected at build().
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
public final class GetAccountPwdInfoReq extends Message<GetAccountPwdInfoReq, GetAccountPwdInfoReq.Builder> {
	public static final ProtoAdapter<GetAccountPwdInfoReq> ADAPTER = new GetAccountPwdInfoReqAdapter();
	public static final Long DEFAULT_UUID = Long.valueOf(0);
	private static final long serialVersionUID = 0;
	/**
	 * A UINT64 value at or above 2^63 is held here as a negative Long.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
	public final Long uuid;

	public GetAccountPwdInfoReq(Long uuid) {
		this(uuid, ByteString.EMPTY);
	}

	public GetAccountPwdInfoReq(Long uuid, ByteString unknownFields) {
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
		if (!(other instanceof GetAccountPwdInfoReq)) {
			return false;
		}
		GetAccountPwdInfoReq o = (GetAccountPwdInfoReq) other;
		// Unknown fields are compared before the uuid value.
		return unknownFields().equals(o.unknownFields()) &&
				uuid.equals(o.uuid);
	}

	public int hashCode() {
		// The value is memoized in the inherited hashCode field, and 0 counts as not yet computed.
		// For example, unknown-field hash U and uuid 7 give U*37+7.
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
		// Swaps the first two characters for the type name: ", uuid=7" becomes
		// "GetAccountPwdInfoReq{uuid=7}".
		return builder.replace(0, 2, "GetAccountPwdInfoReq{").append('}').toString();
	}

	public byte[] toByteArray() {
		// Returns the same bytes the adapter's encode produces: tag 1 and then any preserved
		// unknown fields.
		return ADAPTER.encode(this);
	}

	public static final class Builder extends Message.Builder<GetAccountPwdInfoReq, Builder> {
		public Long uuid;

		public Builder setUuid(Long uuid) {
			this.uuid = uuid;
			return this;
		}

		public GetAccountPwdInfoReq build() {
			if (uuid == null) {
				// Without a uuid no instance is produced, whether it is built by hand or decoded.
				throw Internal.missingRequiredFields(new Object[]{uuid, "uuid"});
			}
			return new GetAccountPwdInfoReq(uuid, super.buildUnknownFields());
		}
	}

	private static final class GetAccountPwdInfoReqAdapter extends ProtoAdapter<GetAccountPwdInfoReq> {

		public GetAccountPwdInfoReqAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, GetAccountPwdInfoReq.class);
		}

		public int encodedSize(GetAccountPwdInfoReq value) {
			return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.uuid) + value.unknownFields().size();
		}

		public void encode(ProtoWriter writer, GetAccountPwdInfoReq value) throws IOException {
			ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.uuid);
			writer.writeBytes(value.unknownFields());
		}

		public GetAccountPwdInfoReq decode(ProtoReader reader) throws IOException {
			GetAccountPwdInfoReq.Builder builder = new GetAccountPwdInfoReq.Builder();
			long token = reader.beginMessage();
			while (true) {
				int tag = reader.nextTag();
				// -1 marks the end of this message's bytes.
				if (tag == -1) {
					break;
				}
				switch (tag) {
					case 1: {
						// A later occurrence of tag 1 overwrites the earlier value.
						builder.setUuid(ProtoAdapter.UINT64.decode(reader));
						break;
					}
					default: {
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Unknown tags are preserved with their wire encoding, so they survive a
						// decode-then-encode round trip.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
					}
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		public GetAccountPwdInfoReq redact(GetAccountPwdInfoReq value) {
			GetAccountPwdInfoReq.Builder builder = value.newBuilder();
			// Only unknown fields are removed. The uuid survives redaction.
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
