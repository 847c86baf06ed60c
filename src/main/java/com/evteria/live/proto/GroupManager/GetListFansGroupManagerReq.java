/*
 * Request message holding fgId, which build requires, and an optional uuid, both unsigned 64-bit
 * values on the wire. A caller fills a Builder, calls build, and turns the result into bytes with
 * toByteArray, which runs the nested adapter's encode. The adapter's decode reads tags back into a
 * Builder. Because the Builder enforces fgId, building or decoding without tag 1 is refused with
 * an exception.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetListFansGroupManagerReq extends Message<GetListFansGroupManagerReq, GetListFansGroupManagerReq.Builder> {
	public static final ProtoAdapter<GetListFansGroupManagerReq> ADAPTER = new ListFansGroupManagerReqAdapter();
	public static final Long DEFAULT_FGID = 0L;
	public static final Long DEFAULT_UUID = 0L;
	private static final long serialVersionUID = 0;
	/**
	 * UINT64 is carried in a Java long, so a value above 9223372036854775807 appears negative.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
	public final Long fgId;
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long uuid;

	public GetListFansGroupManagerReq(Long fgId, Long uuid) {
		this(fgId, uuid, ByteString.EMPTY);
	}

	public GetListFansGroupManagerReq(Long fgId, Long uuid, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.fgId = fgId;
		this.uuid = uuid;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.fgId = this.fgId;
		builder.uuid = this.uuid;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof GetListFansGroupManagerReq)) {
			return false;
		}
		GetListFansGroupManagerReq o = (GetListFansGroupManagerReq) other;
		// fgId is compared directly and uuid null-safely, since only uuid may be absent in an
		// instance built through the Builder.
		if (unknownFields().equals(o.unknownFields()) && this.fgId.equals(o.fgId)) {
			return Internal.equals(this.uuid, o.uuid);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Cached in the inherited hashCode field; 0 means not yet computed, so the fold below runs
		// on the first call.
		int result = this.hashCode;
		if (result != 0) {
			return result;
		}
		int i;
		// Folds as result*37 + component: unknown fields, then fgId, then uuid or 0 when absent.
		int hashCode = ((unknownFields().hashCode() * 37) + this.fgId.hashCode()) * 37;
		if (this.uuid != null) {
			i = this.uuid.hashCode();
		} else {
			i = 0;
		}
		result = hashCode + i;
		this.hashCode = result;
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// fgId always leads with ", ", which replace then swaps for the class name; for example,
		// fgId 5 and uuid 9 give GetListFansGroupManagerReq{fgId=5, uuid=9}.
		builder.append(", fgId=").append(this.fgId);
		if (this.uuid != null) {
			builder.append(", uuid=").append(this.uuid);
		}
		return builder.replace(0, 2, "GetListFansGroupManagerReq{").append('}').toString();
	}

	/**
	 * Encodes tag 1, tag 2 and any unknown fields, in that order, through ADAPTER.
	 */
	public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}

	private static final class ListFansGroupManagerReqAdapter extends ProtoAdapter<GetListFansGroupManagerReq> {
		public ListFansGroupManagerReqAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, GetListFansGroupManagerReq.class);
		}

		@Override
		public int encodedSize(GetListFansGroupManagerReq value) {
			// Sum of the two tagged varints plus the unknown bytes; it must match what encode
			// writes.
			return (ProtoAdapter.UINT64.encodedSizeWithTag(1, value.fgId) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.uuid)) + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, GetListFansGroupManagerReq value) throws IOException {
			ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.fgId);
			ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.uuid);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public GetListFansGroupManagerReq decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			while (true) {
				int tag = reader.nextTag();
				if (tag != -1) {
					switch (tag) {
						case 1:
							builder.setFgId(ProtoAdapter.UINT64.decode(reader));
							break;
						case 2:
							builder.setUuid(ProtoAdapter.UINT64.decode(reader));
							break;
						default:
							FieldEncoding fieldEncoding = reader.peekFieldEncoding();
							// Unknown tags are kept, so re-encoding the decoded request does not
							// lose them.
							builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
							break;
					}
				} else {
					reader.endMessage(token);
					// build throws if tag 1 never appeared, so a payload lacking fgId fails here
					// rather than yielding a partial request.
					return builder.build();
				}
			}
		}

		@Override
		public GetListFansGroupManagerReq redact(GetListFansGroupManagerReq value) {
			Builder builder = value.newBuilder();
			// No field is redacted here; only the unknown fields are removed.
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class Builder extends Message.Builder<GetListFansGroupManagerReq, Builder> {
		public Long fgId;
		public Long uuid;

		public Builder setFgId(Long fgId) {
			this.fgId = fgId;
			return this;
		}

		public Builder setUuid(Long uuid) {
			this.uuid = uuid;
			return this;
		}

		@Override
		public GetListFansGroupManagerReq build() {
			// fgId is the one required field; missingRequiredFields returns an exception naming
			// it, which is thrown below.
			if (this.fgId != null) {
				return new GetListFansGroupManagerReq(this.fgId, this.uuid, super.buildUnknownFields());
			}
			throw Internal.missingRequiredFields(this.fgId, "fgId");
		}
	}
}
