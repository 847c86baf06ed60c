/*
 * Defines an immutable Wire protobuf response holding a uint32 return code and a nested Comment
 * message, with a Builder for construction and a private adapter for byte conversion. parseFrom
 * decodes raw bytes through the adapter, which fills a Builder tag by tag and keeps unrecognised
 * tags as unknown fields. The getters substitute defaults when a field was never set, while the
 * has* methods report whether it was actually present.
 */
package com.evteria.live.proto.MitalkComment;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class GetCommentInfoRsp extends Message<GetCommentInfoRsp, GetCommentInfoRsp.Builder> {
	public static final ProtoAdapter<GetCommentInfoRsp> ADAPTER = new GetCommentInfoRspAdapter();

	private static final long serialVersionUID = 0L;

	public static final Integer DEFAULT_RET_CODE = 0;

	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer ret_code;

	@WireField(tag = 2, adapter = "com.evteria.live.proto.MitalkComment.Comment#ADAPTER")
	public final Comment comment;

	public GetCommentInfoRsp(Integer ret_code, Comment comment) {
		this(ret_code, comment, ByteString.EMPTY);
	}

	public GetCommentInfoRsp(Integer ret_code, Comment comment, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.ret_code = ret_code;
		this.comment = comment;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.ret_code = ret_code;
		builder.comment = comment;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof GetCommentInfoRsp)) {
			return false;
		}
		GetCommentInfoRsp o = (GetCommentInfoRsp) other;
		// Unknown fields take part in equality, and the nested Comment is compared by its own
		// equals.
		return unknownFields().equals(o.unknownFields())
				&& Internal.equals(ret_code, o.ret_code)
				&& Internal.equals(comment, o.comment);
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (ret_code != null ? ret_code.hashCode() : 0);
			result = result * 37 + (comment != null ? comment.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (ret_code != null) builder.append(", ret_code=").append(ret_code);
		if (comment != null) builder.append(", comment=").append(comment);
		return builder.replace(0, 2, "GetCommentInfoRsp{").append('}').toString();
	}

	public static final GetCommentInfoRsp parseFrom(byte[] data) throws IOException {
		// Throws IOException on malformed input; any field absent from the bytes stays null.
		return ADAPTER.decode(data);
	}

	public Integer getRetCode() {
		// Returns 0 when unset; use hasRetCode to tell "absent" from an explicit 0.
		if (ret_code == null) return DEFAULT_RET_CODE;
		return ret_code;
	}

	public Comment getComment() {
		// An absent comment yields a freshly built empty Comment on every call, so two calls
		// return equal but distinct instances and the field itself stays null.
		if (comment == null) return new Comment.Builder().build();
		return comment;
	}

	/**
	 * Unlike getRetCode, this tells whether tag 1 was present in the decoded bytes or set on the
	 * builder.
	 */
	public boolean hasRetCode() {
		return (ret_code != null);
	}

	public boolean hasComment() {
		return (comment != null);
	}


	public static final class Builder extends Message.Builder<GetCommentInfoRsp, Builder> {
		public Integer ret_code;

		public Comment comment;

		public Builder setRetCode(Integer ret_code) {
			this.ret_code = ret_code;
			return this;
		}

		public Builder setComment(Comment comment) {
			this.comment = comment;
			return this;
		}

		@Override
		public GetCommentInfoRsp build() {
			return new GetCommentInfoRsp(ret_code, comment, super.buildUnknownFields());
		}
	}

	private static final class GetCommentInfoRspAdapter extends ProtoAdapter<GetCommentInfoRsp> {
		GetCommentInfoRspAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, GetCommentInfoRsp.class);
		}

		@Override
		public int encodedSize(GetCommentInfoRsp value) {
			// Comment.ADAPTER adds its own tag and length prefix for tag 2, and a null comment
			// adds 0.
			return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret_code)
					+ Comment.ADAPTER.encodedSizeWithTag(2, value.comment)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, GetCommentInfoRsp value) throws IOException {
			ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret_code);
			Comment.ADAPTER.encodeWithTag(writer, 2, value.comment);
			// Preserves any unknown tags after the known fields, so re-encoding a decoded response
			// keeps them.
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public GetCommentInfoRsp decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			while (true) {
				int tag = reader.nextTag();
				if (tag == -1) break;
				switch (tag) {
					case 1:
						builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
						break;
					case 2:
						// The nested Comment is decoded recursively from the length-delimited
						// bytes of tag 2.
						builder.setComment(Comment.ADAPTER.decode(reader));
						break;
					default:
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public GetCommentInfoRsp redact(GetCommentInfoRsp value) {
			Builder builder = value.newBuilder();
			// Redaction recurses into the nested Comment so that its own redaction rules apply,
			// then strips unknown fields at this level.
			if (builder.comment != null) builder.comment = Comment.ADAPTER.redact(builder.comment);
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
