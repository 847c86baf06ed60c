/*
 * Carries the ids for one red-packet receive request as a Wire protobuf message. Tags 1 to 3 are
 * three required unsigned 64-bit ids; tags 4 and 5 are an optional source id and source type.
 * Messages are made through Builder, whose build() throws unless all three required ids are set.
 * The private adapter's decode fills that same builder, so bytes lacking a required id fail the
 * same way. The adapter also encodes the message and keeps unrecognised fields across a round
 * trip.
 */
package com.xiaomi.channel.proto.redpakect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class RecvRedPacketRequest extends Message<RecvRedPacketRequest, RecvRedPacketRequest.Builder> {

	public final static ProtoAdapter<RecvRedPacketRequest> ADAPTER = new ProtoAdapter_RecvRedPacketRequest();

	private static final long serialVersionUID = 0L;

	/**
	 * Nothing in this class substitutes these defaults, so an unset optional field stays null in
	 * the message.
	 */
	public static final Long DEFAULT_RED_PACKET_ID = 0L;

	public static final Long DEFAULT_MSG_SENDER_ID = 0L;

	public static final Long DEFAULT_RECEIVER_ID = 0L;

	public static final Long DEFAULT_SOURCE_ID = 0L;

	public static final Integer DEFAULT_SOURCE_TYPE = 0;

	public RecvRedPacketRequest(Long red_packet_id, Long msg_sender_id, Long receiver_id, Long source_id, Integer source_type) {
		this(red_packet_id, msg_sender_id, receiver_id, source_id, source_type, ByteString.EMPTY);
	}

	public RecvRedPacketRequest(Long red_packet_id, Long msg_sender_id, Long receiver_id, Long source_id, Integer source_type, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.red_packet_id = red_packet_id;
		this.msg_sender_id = msg_sender_id;
		this.receiver_id = receiver_id;
		this.source_id = source_id;
		this.source_type = source_type;
	}

	/**
	 * UINT64 values are held in a signed Long, so an id of 2^63 or more reads as negative in Java.
	 * For example, 2^63 appears as Long.MIN_VALUE.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
	public final Long red_packet_id;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
	public final Long msg_sender_id;

	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
	public final Long receiver_id;

	@WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long source_id;

	/**
	 * UINT32 goes into a signed Integer, so a wire value of 2^31 reads back as Integer.MIN_VALUE.
	 */
	@WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer source_type;

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.red_packet_id = red_packet_id;
		builder.msg_sender_id = msg_sender_id;
		builder.receiver_id = receiver_id;
		builder.source_id = source_id;
		builder.source_type = source_type;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RecvRedPacketRequest))
			return false;
		RecvRedPacketRequest o = (RecvRedPacketRequest) other;
		// The three required ids are compared with equals() directly, which relies on them being
		// non-null as build() enforces. The optional fields go through Internal.equals, which
		// treats two nulls as equal.
		return unknownFields().equals(o.unknownFields())
				&& red_packet_id.equals(o.red_packet_id)
				&& msg_sender_id.equals(o.msg_sender_id)
				&& receiver_id.equals(o.receiver_id)
				&& Internal.equals(source_id, o.source_id)
				&& Internal.equals(source_type, o.source_type);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// The required ids are hashed without a null check, as in equals, and an unset
			// optional field adds 0. With unknown-field hash h, ids 1, 2 and 3 and no source
			// fields, the result is (((h*37+1)*37+2)*37+3)*37*37.
			result = unknownFields().hashCode();
			result = result * 37 + red_packet_id.hashCode();
			result = result * 37 + msg_sender_id.hashCode();
			result = result * 37 + receiver_id.hashCode();
			result = result * 37 + (source_id != null ? source_id.hashCode()
					: 0);
			result = result * 37 + (source_type != null ? source_type.hashCode()
					: 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(", red_packet_id=").append(red_packet_id);
		builder.append(", msg_sender_id=").append(msg_sender_id);
		builder.append(", receiver_id=").append(receiver_id);
		// The required ids are always printed and optional fields only when set. Because
		// red_packet_id is appended first, there is always a leading ", " for replace(0, 2, ...)
		// to strip. For example, ids 1, 2 and 3 with no source fields give
		// RecvRedPacketRequest{red_packet_id=1, msg_sender_id=2, receiver_id=3}.
		if (source_id != null) builder.append(", source_id=").append(source_id);
		if (source_type != null)
			builder.append(", source_type=").append(source_type);
		return builder.replace(0, 2, "RecvRedPacketRequest{").append('}')
				.toString();
	}

	public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}

	public static final class Builder extends
			Message.Builder<RecvRedPacketRequest, Builder> {

		public Long red_packet_id;

		public Long msg_sender_id;

		public Long receiver_id;

		public Long source_id;

		public Integer source_type;

		public Builder setRedPacketId(Long red_packet_id) {
			this.red_packet_id = red_packet_id;
			return this;
		}

		public Builder setMsgSenderId(Long msg_sender_id) {
			this.msg_sender_id = msg_sender_id;
			return this;
		}

		public Builder setReceiverId(Long receiver_id) {
			this.receiver_id = receiver_id;
			return this;
		}

		public Builder setSourceId(Long source_id) {
			this.source_id = source_id;
			return this;
		}

		public Builder setSourceType(Integer source_type) {
			this.source_type = source_type;
			return this;
		}

		@Override
		public RecvRedPacketRequest build() {
			// All three required ids must be non-null. missingRequiredFields builds an exception
			// that names only the null ones; if only setReceiverId was skipped, it names just
			// receiver_id. source_id and source_type may stay null.
			if (red_packet_id == null || msg_sender_id == null || receiver_id == null) {
				throw Internal.missingRequiredFields(red_packet_id, "red_packet_id", msg_sender_id, "msg_sender_id", receiver_id, "receiver_id");
			}
			return new RecvRedPacketRequest(red_packet_id, msg_sender_id, receiver_id, source_id, source_type, super.buildUnknownFields());
		}
	}

	private static final class ProtoAdapter_RecvRedPacketRequest extends
			ProtoAdapter<RecvRedPacketRequest> {

		public ProtoAdapter_RecvRedPacketRequest() {
			super(FieldEncoding.LENGTH_DELIMITED,
					RecvRedPacketRequest.class);
		}

		@Override
		public int encodedSize(RecvRedPacketRequest value) {
			// Null optional fields add no bytes, so a request holding only the three ids is sized
			// as three tagged varints plus any unknown-field bytes.
			return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.red_packet_id)
					+ ProtoAdapter.UINT64.encodedSizeWithTag(2,
							value.msg_sender_id)
					+ ProtoAdapter.UINT64.encodedSizeWithTag(3,
							value.receiver_id)
					+ ProtoAdapter.UINT64.encodedSizeWithTag(4,
							value.source_id)
					+ ProtoAdapter.UINT32.encodedSizeWithTag(5,
							value.source_type)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer,
				RecvRedPacketRequest value) throws IOException {
			ProtoAdapter.UINT64.encodeWithTag(writer, 1,
					value.red_packet_id);
			ProtoAdapter.UINT64.encodeWithTag(writer, 2,
					value.msg_sender_id);
			ProtoAdapter.UINT64.encodeWithTag(writer, 3,
					value.receiver_id);
			ProtoAdapter.UINT64.encodeWithTag(writer, 4,
					value.source_id);
			ProtoAdapter.UINT32.encodeWithTag(writer, 5,
					value.source_type);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public RecvRedPacketRequest decode(ProtoReader reader)
				throws IOException {
			long token = reader.beginMessage();
			// Fields are collected in a Builder so tags can arrive in any order; a repeated tag
			// keeps its last value.
			Builder builder = new Builder();
			// nextTag() returns -1 at the end of the message
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
				case 1:
					builder.setRedPacketId(ProtoAdapter.UINT64
							.decode(reader));
					break;
				case 2:
					builder.setMsgSenderId(ProtoAdapter.UINT64
							.decode(reader));
					break;
				case 3:
					builder.setReceiverId(ProtoAdapter.UINT64
							.decode(reader));
					break;
				case 4:
					builder.setSourceId(ProtoAdapter.UINT64
							.decode(reader));
					break;
				case 5:
					builder.setSourceType(ProtoAdapter.UINT32
							.decode(reader));
					break;
				default:
					// Unknown tags are decoded raw for their wire type and kept, so encode writes
					// them back after the known fields.
					FieldEncoding fieldEncoding = reader.peekFieldEncoding();
					builder.addUnknownField(tag,
							fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
					break;
				}
			}
			reader.endMessage(token);
			// build() enforces the required ids here as well, so input missing tag 1, 2 or 3 makes
			// decode throw rather than return a partial request.
			return builder.build();
		}

		@Override
		public RecvRedPacketRequest redact(
				RecvRedPacketRequest value) {
			// Only unknown fields are removed; newBuilder copies all five declared fields through
			// unchanged.
			Builder builder = value.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
