/*
 * Holds a single-field protobuf reply that carries an unsigned 32-bit code under tag 1, using the
 * Wire runtime. Instances are immutable. Builder collects the value, and the nested adapter
 * encodes the code followed by any unknown fields, then decodes bytes back through a Builder.
 * parseFrom is the entry point from raw bytes. getCode and hasCode let callers tell an absent code
 * from an explicit zero.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class UnFollowResponse extends Message<UnFollowResponse, UnFollowResponse.Builder> {
	private static final long serialVersionUID = 0L;

	public static final ProtoAdapter<UnFollowResponse> ADAPTER = new ProtoAdapter_UnFollowResponse();

	public static final Integer DEFAULT_CODE = Integer.valueOf(0);

	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
	public final Integer code;

	public UnFollowResponse(Integer code) {
		this(code, ByteString.EMPTY);
	}

	public UnFollowResponse(Integer code, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.code = code;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.code = code;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof UnFollowResponse)) return false;
		UnFollowResponse o = (UnFollowResponse) other;
		// Compares code null-safely, because the builder here never rejects a missing code.
		return unknownFields().equals(o.unknownFields())
		       && Internal.equals(code, o.code);
	}

	@Override
	public int hashCode() {
		// Caches the hash in the inherited hashCode field, where zero means not yet computed. With
		// code 5 and unknown-field hash h, the result is 37*h + 5.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (code != null ? code.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(", code=").append(code);
		// The leading ", " is replaced by the class prefix, so code 5 prints as
		// UnFollowResponse{code=5}.
		return builder.replace(0, 2, "UnFollowResponse{").append('}').toString();
	}

	public static final UnFollowResponse parseFrom(byte[] data)
			throws IOException {
		return ADAPTER.decode(data);
	}

	public Integer getCode() {
		// Returns 0 when code is absent, so hasCode is the only way to tell a missing code from an
		// explicit zero.
		return code == null ? DEFAULT_CODE : code;
	}

	public boolean hasCode() {
		return code != null;
	}

	public static final class Builder extends Message.Builder<UnFollowResponse, Builder> {
		public Integer code;

		public Builder() {
		}

		public Builder setCode(Integer code) {
			this.code = code;
			return this;
		}

		@Override
		public UnFollowResponse build() {
			return new UnFollowResponse(code, super.buildUnknownFields());
		}
	}

	private static final class ProtoAdapter_UnFollowResponse extends ProtoAdapter<UnFollowResponse> {
		public ProtoAdapter_UnFollowResponse() {
			super(FieldEncoding.LENGTH_DELIMITED, UnFollowResponse.class);
		}

		@Override
		public int encodedSize(UnFollowResponse value) {
			// A null code adds no bytes. Code 5 needs one key byte plus one varint byte, so 2 in
			// total, while code 300 needs 3 because its varint takes two bytes.
			return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
			       + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, UnFollowResponse value) throws IOException {
			ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public UnFollowResponse decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			// nextTag returns -1 at the end of this message. Tags other than 1 are kept as unknown
			// fields, so re-encoding preserves them.
			for (int tag; (tag = reader.nextTag()) != -1; ) {
				switch (tag) {
					case 1: builder.setCode(ProtoAdapter.UINT32.decode(reader)); break;
					default: {
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
					}
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public UnFollowResponse redact(UnFollowResponse value) {
			Builder builder = value.newBuilder();
			// Only unknown fields are dropped; code passes through unchanged.
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
