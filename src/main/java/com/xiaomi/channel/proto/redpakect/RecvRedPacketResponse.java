/*
 * Holds the result of receiving a red packet as a Wire protobuf message. Tag 1 is a return code;
 * tags 2 to 7 are an optional packet id, status, nested RedPacketInfo, verified flag, packet type
 * and current timestamp. The private adapter reads bytes field by field into Builder and hands tag
 * 4 to RedPacketInfo.ADAPTER for sizing, encoding, decoding and redaction. Unrecognised fields are
 * kept so they are written back on encode. The getX methods return defaults for absent fields, and
 * the hasX methods tell whether a field was actually present.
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

public final class RecvRedPacketResponse extends Message<RecvRedPacketResponse, RecvRedPacketResponse.Builder> {

	public final static ProtoAdapter<RecvRedPacketResponse> ADAPTER = new ProtoAdapter_RecvRedPacketResponse();

	private static final long serialVersionUID = 0L;

	/**
	 * The getters return these defaults for absent fields. ret_code, status and packet_type all
	 * default to 0, so a getter returning 0 does not by itself show the field was sent.
	 */
	public static final Integer DEFAULT_RET_CODE = 0;

	public static final Long DEFAULT_RED_PACKET_ID = 0L;

	public static final Integer DEFAULT_STATUS = 0;

	public static final Boolean DEFAULT_VERIFIED = false;

	public static final Integer DEFAULT_PACKET_TYPE = 0;

	public static final Long DEFAULT_CURR_TIMESTAMP = 0L;

	public RecvRedPacketResponse(Integer ret_code, Long red_packet_id, Integer status, RedPacketInfo red_packet_info, Boolean verified, Integer packet_type, Long curr_timestamp) {
		this(ret_code, red_packet_id, status, red_packet_info, verified, packet_type, curr_timestamp, ByteString.EMPTY);
	}

	public RecvRedPacketResponse(Integer ret_code, Long red_packet_id, Integer status, RedPacketInfo red_packet_info, Boolean verified, Integer packet_type, Long curr_timestamp, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.ret_code = ret_code;
		this.red_packet_id = red_packet_id;
		this.status = status;
		this.red_packet_info = red_packet_info;
		this.verified = verified;
		this.packet_type = packet_type;
		this.curr_timestamp = curr_timestamp;
	}

	/**
	 * UINT32 is held in a signed Integer, so a wire value of 2^31 or more reads back as negative.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
	public final Integer ret_code;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long red_packet_id;

	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer status;

	/**
	 * Encoded as an embedded length-delimited message through RedPacketInfo.ADAPTER, not as a
	 * scalar.
	 */
	@WireField(tag = 4, adapter = "com.xiaomi.channel.proto.redpakect.RedPacketInfo#ADAPTER")
	public final RedPacketInfo red_packet_info;

	@WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
	public final Boolean verified;

	@WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer packet_type;

	/**
	 * UINT64 is held in a signed Long, so a value of 2^63 appears as Long.MIN_VALUE.
	 */
	@WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long curr_timestamp;

	@Override
	public Builder newBuilder() {
		// The builder gets the same red_packet_info reference; nothing here deep-copies the nested
		// message.
		Builder builder = new Builder();
		builder.ret_code = ret_code;
		builder.red_packet_id = red_packet_id;
		builder.status = status;
		builder.red_packet_info = red_packet_info;
		builder.verified = verified;
		builder.packet_type = packet_type;
		builder.curr_timestamp = curr_timestamp;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof RecvRedPacketResponse))
			return false;
		RecvRedPacketResponse o = (RecvRedPacketResponse) other;
		// ret_code is compared null-safely, because build() accepts a null ret_code.
		return unknownFields().equals(o.unknownFields())
				&& Internal.equals(ret_code, o.ret_code)
				&& Internal.equals(red_packet_id, o.red_packet_id)
				&& Internal.equals(status, o.status)
				&& Internal.equals(red_packet_info, o.red_packet_info)
				&& Internal.equals(verified, o.verified)
				&& Internal.equals(packet_type, o.packet_type)
				&& Internal.equals(curr_timestamp, o.curr_timestamp);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			// The result is cached in the inherited hashCode field and recomputed only while it is
			// 0. A null field adds 0, so with unknown-field hash h and only ret_code 5 set, the
			// result is (h*37 + 5) multiplied by 37 six more times.
			result = unknownFields().hashCode();
			// As in equals, a null ret_code is allowed; it hashes to 0.
			result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
			result = result * 37 + (red_packet_id != null
					? red_packet_id.hashCode()
					: 0);
			result = result * 37 + (status != null ? status.hashCode() : 0);
			result = result * 37 + (red_packet_info != null
					? red_packet_info.hashCode()
					: 0);
			result = result * 37 + (verified != null ? verified.hashCode() : 0);
			result = result * 37 + (packet_type != null
					? packet_type.hashCode()
					: 0);
			result = result * 37 + (curr_timestamp != null
					? curr_timestamp.hashCode()
					: 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// ret_code is appended even when null, which prints "null". Because it comes first, there
		// is always a leading ", " for replace to strip. For example, ret_code 0 and status 2 give
		// RecvRedPacketResponse{ret_code=0, status=2}.
		builder.append(", ret_code=").append(ret_code);
		if (red_packet_id != null)
			builder.append(", red_packet_id=").append(red_packet_id);
		if (status != null) builder.append(", status=").append(status);
		if (red_packet_info != null)
			builder.append(", red_packet_info=").append(red_packet_info);
		if (verified != null) builder.append(", verified=").append(verified);
		if (packet_type != null)
			builder.append(", packet_type=").append(packet_type);
		if (curr_timestamp != null)
			builder.append(", curr_timestamp=").append(curr_timestamp);
		return builder.replace(0, 2, "RecvRedPacketResponse{").append('}')
				.toString();
	}

	public static final RecvRedPacketResponse parseFrom(byte[] data)
			throws IOException {
		// Decodes the whole array through ADAPTER. Input without tag 1 still succeeds because
		// build() checks nothing, and a read failure on truncated or malformed input surfaces as
		// IOException.
		return ADAPTER.decode(data);
	}

	public Integer getRetCode() {
		return ret_code == null ? DEFAULT_RET_CODE : ret_code;
	}

	public Long getRedPacketId() {
		return red_packet_id == null ? DEFAULT_RED_PACKET_ID : red_packet_id;
	}

	public Integer getStatus() {
		return status == null ? DEFAULT_STATUS : status;
	}

	public RedPacketInfo getRedPacketInfo() {
		// When the field is absent, each call builds a new RedPacketInfo from an empty builder, so
		// repeated calls return distinct objects. hasRedPacketInfo still reports false.
		return red_packet_info == null
				? new RedPacketInfo.Builder().build()
				: red_packet_info;
	}

	public Boolean getVerified() {
		return verified == null ? DEFAULT_VERIFIED : verified;
	}

	public Integer getPacketType() {
		return packet_type == null ? DEFAULT_PACKET_TYPE : packet_type;
	}

	public Long getCurrTimestamp() {
		return curr_timestamp == null
				? DEFAULT_CURR_TIMESTAMP
				: curr_timestamp;
	}

	/**
	 * The getters hide null behind defaults, so these presence checks are the only way to tell an
	 * absent field from one sent with its default value.
	 */
	public boolean hasRetCode() {
		return ret_code != null;
	}

	public boolean hasRedPacketId() {
		return red_packet_id != null;
	}

	public boolean hasStatus() {
		return status != null;
	}

	public boolean hasRedPacketInfo() {
		return red_packet_info != null;
	}

	public boolean hasVerified() {
		return verified != null;
	}

	public boolean hasPacketType() {
		return packet_type != null;
	}

	public boolean hasCurrTimestamp() {
		return curr_timestamp != null;
	}

	public static final class Builder extends
			Message.Builder<RecvRedPacketResponse, Builder> {

		public Integer ret_code;

		public Long red_packet_id;

		public Integer status;

		public RedPacketInfo red_packet_info;

		public Boolean verified;

		public Integer packet_type;

		public Long curr_timestamp;

		public Builder setRetCode(Integer ret_code) {
			this.ret_code = ret_code;
			return this;
		}

		public Builder setRedPacketId(Long red_packet_id) {
			this.red_packet_id = red_packet_id;
			return this;
		}

		public Builder setStatus(Integer status) {
			this.status = status;
			return this;
		}

		public Builder setRedPacketInfo(RedPacketInfo red_packet_info) {
			this.red_packet_info = red_packet_info;
			return this;
		}

		public Builder setVerified(Boolean verified) {
			this.verified = verified;
			return this;
		}

		public Builder setPacketType(Integer packet_type) {
			this.packet_type = packet_type;
			return this;
		}

		public Builder setCurrTimestamp(Long curr_timestamp) {
			this.curr_timestamp = curr_timestamp;
			return this;
		}

		@Override
		public RecvRedPacketResponse build() {
			// An empty builder yields a message whose declared fields are all null, and that
			// message encodes to nothing but its unknown fields.
			return new RecvRedPacketResponse(ret_code, red_packet_id, status, red_packet_info, verified, packet_type, curr_timestamp, super.buildUnknownFields());
		}
	}

	private static final class ProtoAdapter_RecvRedPacketResponse extends
			ProtoAdapter<RecvRedPacketResponse> {

		public ProtoAdapter_RecvRedPacketResponse() {
			super(FieldEncoding.LENGTH_DELIMITED,
					RecvRedPacketResponse.class);
		}

		@Override
		public int encodedSize(RecvRedPacketResponse value) {
			// For the nested message, encodedSizeWithTag counts the tag, the length prefix and the
			// body. Any null field counts as 0 bytes.
			return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
					+ ProtoAdapter.UINT64.encodedSizeWithTag(2,
							value.red_packet_id)
					+ ProtoAdapter.UINT32.encodedSizeWithTag(3,
							value.status)
					+ RedPacketInfo.ADAPTER
							.encodedSizeWithTag(4,
									value.red_packet_info)
					+ ProtoAdapter.BOOL.encodedSizeWithTag(5,
							value.verified)
					+ ProtoAdapter.UINT32.encodedSizeWithTag(6,
							value.packet_type)
					+ ProtoAdapter.UINT64.encodedSizeWithTag(7,
							value.curr_timestamp)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer,
				RecvRedPacketResponse value) throws IOException {
			// Fields are written in tag order and null fields are skipped. The unknown-field bytes
			// go last, matching encodedSize.
			ProtoAdapter.UINT32.encodeWithTag(writer, 1,
					value.ret_code);
			ProtoAdapter.UINT64.encodeWithTag(writer, 2,
					value.red_packet_id);
			ProtoAdapter.UINT32.encodeWithTag(writer, 3,
					value.status);
			RedPacketInfo.ADAPTER.encodeWithTag(writer,
					4, value.red_packet_info);
			ProtoAdapter.BOOL.encodeWithTag(writer, 5,
					value.verified);
			ProtoAdapter.UINT32.encodeWithTag(writer, 6,
					value.packet_type);
			ProtoAdapter.UINT64.encodeWithTag(writer, 7,
					value.curr_timestamp);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public RecvRedPacketResponse decode(ProtoReader reader)
				throws IOException {
			long token = reader.beginMessage();
			// Tags may arrive in any order and may repeat. A second tag 4 replaces the first
			// RedPacketInfo wholesale; the two are not merged.
			Builder builder = new Builder();
			// nextTag() returns -1 at the end of the message
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
				case 1:
					builder.setRetCode(ProtoAdapter.UINT32
							.decode(reader));
					break;
				case 2:
					builder.setRedPacketId(ProtoAdapter.UINT64
							.decode(reader));
					break;
				case 3:
					builder.setStatus(ProtoAdapter.UINT32
							.decode(reader));
					break;
				case 4:
					// RedPacketInfo.ADAPTER reads the nested message within its own
					// length-delimited scope on the same reader, then control returns to this
					// loop.
					builder
							.setRedPacketInfo(RedPacketInfo.ADAPTER
									.decode(reader));
					break;
				case 5:
					builder.setVerified(ProtoAdapter.BOOL
							.decode(reader));
					break;
				case 6:
					builder.setPacketType(ProtoAdapter.UINT32
							.decode(reader));
					break;
				case 7:
					builder.setCurrTimestamp(ProtoAdapter.UINT64
							.decode(reader));
					break;
				default:
					// Unknown tags are decoded raw for their wire type and kept on the builder, so
					// encode writes them back unchanged.
					FieldEncoding fieldEncoding = reader.peekFieldEncoding();
					builder.addUnknownField(tag,
							fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
					break;
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public RecvRedPacketResponse redact(
				RecvRedPacketResponse value) {
			Builder builder = value.newBuilder();
			// The nested info is redacted with its own adapter before unknown fields are dropped,
			// so redaction reaches into tag 4. The null check skips that step when the field is
			// absent.
			if (builder.red_packet_info != null)
				builder.red_packet_info = RedPacketInfo.ADAPTER
						.redact(builder.red_packet_info);
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
