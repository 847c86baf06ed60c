/*
 * Defines an immutable Wire protobuf message with two optional string fields (tags 1 and 3) and
 * one uint32 field (tag 2). The nested Builder collects field values and becomes a message through
 * build(). The private adapter turns messages into protobuf bytes and back. During decoding, the
 * adapter fills a Builder tag by tag, and any tags it does not recognise are kept as unknown
 * fields. Those unknown fields are written out again on encode, so bytes from a newer schema
 * survive a decode and re-encode.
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

public final class GetCommentInfoReq extends Message<GetCommentInfoReq, GetCommentInfoReq.Builder> {
	/**
	 * Single shared adapter; the constructors pass it to Message, so encoding, size and redaction
	 * for every instance route through GetCommentInfoReqAdapter.
	 */
	public static final ProtoAdapter<GetCommentInfoReq> ADAPTER = new GetCommentInfoReqAdapter();

	private static final long serialVersionUID = 0L;

	/**
	 * These defaults are not applied automatically: a field left unset on the Builder stays null
	 * in the message.
	 */
	public static final String DEFAULT_ARTICLE_ID = "";

	public static final Integer DEFAULT_ARTICLE_TYPE = 0;

	public static final String DEFAULT_COMMENT_ID = "";

	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String article_id;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer article_type;

	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String comment_id;

	public GetCommentInfoReq(String article_id, Integer article_type, String comment_id) {
		// Convenience constructor for locally built messages, which carry no unknown fields.
		this(article_id, article_type, comment_id, ByteString.EMPTY);
	}

	public GetCommentInfoReq(String article_id, Integer article_type, String comment_id, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.article_id = article_id;
		this.article_type = article_type;
		this.comment_id = comment_id;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.article_id = article_id;
		builder.article_type = article_type;
		builder.comment_id = comment_id;
		// Copies the unknown fields so that a message rebuilt from this builder encodes to the
		// same bytes.
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof GetCommentInfoReq)) {
			return false;
		}
		GetCommentInfoReq o = (GetCommentInfoReq) other;
		// Unknown fields count toward equality, so two messages with equal known fields but
		// different extra tags are not equal.
		return unknownFields().equals(o.unknownFields())
				&& Internal.equals(article_id, o.article_id)
				&& Internal.equals(article_type, o.article_type)
				&& Internal.equals(comment_id, o.comment_id);
	}

	@Override
	public int hashCode() {
		// hashCode is cached in the inherited field, with 0 meaning "not yet computed", so a hash
		// that really is 0 is recomputed on every call.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (article_id != null ? article_id.hashCode() : 0);
			result = result * 37 + (article_type != null ? article_type.hashCode() : 0);
			result = result * 37 + (comment_id != null ? comment_id.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (article_id != null) builder.append(", article_id=").append(article_id);
		if (article_type != null) builder.append(", article_type=").append(article_type);
		if (comment_id != null) builder.append(", comment_id=").append(comment_id);
		// Replaces the leading ", " of the first appended field; with all fields null the builder
		// is empty and the result is "GetCommentInfoReq{}".
		return builder.replace(0, 2, "GetCommentInfoReq{").append('}').toString();
	}

	public byte[] toByteArray() {
		// Null fields are skipped by Wire's encodeWithTag, so they contribute no bytes.
		return ADAPTER.encode(this);
	}

	public static final class Builder extends Message.Builder<GetCommentInfoReq, Builder> {
		public String article_id;

		public Integer article_type;

		public String comment_id;

		public Builder setArticleId(String article_id) {
			this.article_id = article_id;
			return this;
		}

		public Builder setArticleType(Integer article_type) {
			this.article_type = article_type;
			return this;
		}

		public Builder setCommentId(String comment_id) {
			this.comment_id = comment_id;
			return this;
		}

		@Override
		public GetCommentInfoReq build() {
			// No fields are required, so build() never throws and accepts all-null input.
			return new GetCommentInfoReq(article_id, article_type, comment_id, super.buildUnknownFields());
		}
	}

	private static final class GetCommentInfoReqAdapter extends ProtoAdapter<GetCommentInfoReq> {
		GetCommentInfoReqAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, GetCommentInfoReq.class);
		}

		@Override
		public int encodedSize(GetCommentInfoReq value) {
			// Example: article_id "ab" costs 1 tag byte + 1 length byte + 2 = 4, and article_type
			// 5 costs 1 + 1 = 2, so with comment_id null the size is 6.
			return ProtoAdapter.STRING.encodedSizeWithTag(1, value.article_id)
					+ ProtoAdapter.UINT32.encodedSizeWithTag(2, value.article_type)
					+ ProtoAdapter.STRING.encodedSizeWithTag(3, value.comment_id) + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, GetCommentInfoReq value) throws IOException {
			ProtoAdapter.STRING.encodeWithTag(writer, 1, value.article_id);
			ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.article_type);
			ProtoAdapter.STRING.encodeWithTag(writer, 3, value.comment_id);
			// Unknown fields are appended after the known ones as raw bytes already carrying their
			// own tags.
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public GetCommentInfoReq decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			while (true) {
				int tag = reader.nextTag();
				// nextTag returns -1 at the end of this message; if a tag repeats, the later value
				// overwrites the earlier one through the setter.
				if (tag == -1) break;
				switch (tag) {
					case 1:
						builder.setArticleId(ProtoAdapter.STRING.decode(reader));
						break;
					case 2:
						builder.setArticleType(ProtoAdapter.UINT32.decode(reader));
						break;
					case 3:
						builder.setCommentId(ProtoAdapter.STRING.decode(reader));
						break;
					default:
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Unrecognised tags are read with their wire type's raw adapter and
						// stored, rather than dropped.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public GetCommentInfoReq redact(GetCommentInfoReq value) {
			Builder builder = value.newBuilder();
			// No field is marked redacted, so redaction only strips unknown fields and keeps all
			// three values.
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
