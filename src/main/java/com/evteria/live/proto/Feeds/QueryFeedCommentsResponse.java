/*
 * Immutable Wire protobuf message that holds the reply to a feed comment query. It carries an
 * err_code and a last_ts (tags 1 and 2), one optional nested FeedComment, a has_more flag and an
 * error text. parseFrom hands bytes to the nested adapter, whose decodeFrom reads each tag into a
 * Builder and builds the message. encodeTo writes the fields back in tag order, followed by any
 * unknown fields kept from decoding. The get methods return a fallback when a field is null and
 * the has methods report whether it was set, so callers can tell an absent value from one equal to
 * its default.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.FeedsCommon.FeedComment;

import okio.ByteString;

import java.io.IOException;

public final class QueryFeedCommentsResponse extends Message<QueryFeedCommentsResponse, QueryFeedCommentsResponse.Builder> {
	public static final ProtoAdapter<QueryFeedCommentsResponse> ADAPTER = new ResponseAdapter();
	/**
	 * Fallbacks that the get methods below return when the matching field is null.
	 */
	public static final Integer DEFAULT_ERR_CODE = 0;
	public static final Long DEFAULT_LAST_TS = 0L;
	public static final Boolean DEFAULT_HAS_MORE = false;
	public static final String DEFAULT_ERRMSG = "";
	private static final long serialVersionUID = 0L;
	/**
	 * Tags 1 and 2 carry the REQUIRED label, but this Builder builds without checking them, so
	 * both may be null and every method in this class treats them as nullable.
	 */
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#UINT32",
			label = WireField.Label.REQUIRED,
			tag = 1
	)
	public final Integer err_code;
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#UINT64",
			label = WireField.Label.REQUIRED,
			tag = 2
	)
	public final Long last_ts;
	/**
	 * Encoded and decoded through FeedComment's own adapter as a nested length-delimited message.
	 */
	@WireField(
			adapter = "com.evteria.live.proto.FeedsCommon.FeedComment#ADAPTER",
			tag = 3
	)
	public final FeedComment feed_comment;
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#BOOL",
			tag = 4
	)
	public final Boolean has_more;
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#STRING",
			tag = 5
	)
	public final String errMsg;

	public QueryFeedCommentsResponse(Integer err_code, Long last_ts, FeedComment feed_comment, Boolean has_more, String errMsg) {
		this(err_code, last_ts, feed_comment, has_more, errMsg, ByteString.EMPTY);
	}

	public QueryFeedCommentsResponse(Integer err_code, Long last_ts, FeedComment feed_comment, Boolean has_more, String errMsg, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.err_code = err_code;
		this.last_ts = last_ts;
		this.feed_comment = feed_comment;
		this.has_more = has_more;
		this.errMsg = errMsg;
	}

	public QueryFeedCommentsResponse.Builder newBuilder() {
		QueryFeedCommentsResponse.Builder builder = new QueryFeedCommentsResponse.Builder();
		builder.err_code = this.err_code;
		builder.last_ts = this.last_ts;
		builder.feed_comment = this.feed_comment;
		builder.has_more = this.has_more;
		builder.errMsg = this.errMsg;
		builder.addUnknownFields(this.unknownFields());
		return builder;
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof QueryFeedCommentsResponse)) {
			return false;
		} else {
			QueryFeedCommentsResponse response = (QueryFeedCommentsResponse)other;
			// Every field, including the unknown bytes, goes through a null-tolerant comparison,
			// so two responses are equal only when the same fields are absent and all the rest
			// match.
			return this.unknownFields().equals(response.unknownFields()) && Internal
					.equals(this.err_code, response.err_code) && Internal.equals(this.last_ts, response.last_ts) && Internal
					.equals(this.feed_comment, response.feed_comment) && Internal
					.equals(this.has_more, response.has_more) && Internal
					.equals(this.errMsg, response.errMsg);
		}
	}

	public int hashCode() {
		int result = this.hashCode;
		if (result == 0) {
			// Each value is added and the total multiplied by 37, with null counting as 0, the
			// same scheme as the later steps. The result is cached in the inherited hashCode
			// field, where 0 means not yet computed.
			result = (this.unknownFields().hashCode() * 37 + (this.err_code != null ? this.err_code.hashCode() : 0)) * 37
					+ (this.last_ts != null ? this.last_ts.hashCode() : 0);
			int fieldHash;
			if (this.feed_comment != null) {
				fieldHash = this.feed_comment.hashCode();
			} else {
				fieldHash = 0;
			}

			result = (result * 37 + fieldHash) * 37;
			if (this.has_more != null) {
				fieldHash = this.has_more.hashCode();
			} else {
				fieldHash = 0;
			}

			result = (result + fieldHash) * 37;
			if (this.errMsg != null) {
				fieldHash = this.errMsg.hashCode();
			} else {
				fieldHash = 0;
			}

			result += fieldHash;
			this.hashCode = result;
		}

		return result;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Parts start with ", ", and the replace below turns the first two characters into the
		// class name. With err_code 0 and last_ts 7 and nothing else set, the text is
		// QueryFeedCommentsResponse{err_code=0, last_ts=7}.
		builder.append(", err_code=");
		builder.append(this.err_code);
		builder.append(", last_ts=");
		builder.append(this.last_ts);
		if (this.feed_comment != null) {
			builder.append(", feed_comment=");
			builder.append(this.feed_comment);
		}

		if (this.has_more != null) {
			builder.append(", has_more=");
			builder.append(this.has_more);
		}

		if (this.errMsg != null) {
			builder.append(", errMsg=");
			builder.append(this.errMsg);
		}

		return builder.replace(0, 2, "QueryFeedCommentsResponse{").append('}').toString();
	}

	/**
	 * Decodes a whole byte array as one message through the shared adapter, which ends up in
	 * decodeFrom.
	 */
	public static final QueryFeedCommentsResponse parseFrom(byte[] bytes) throws IOException {
		return ADAPTER.decode(bytes);
	}

	public Integer getErrCode() {
		return this.err_code == null ? DEFAULT_ERR_CODE : this.err_code;
	}

	public Long getLastTs() {
		return this.last_ts == null ? DEFAULT_LAST_TS : this.last_ts;
	}

	/**
	 * When no comment is set, each call builds a fresh empty FeedComment, so the result is never
	 * null but two calls do not return the same object.
	 */
	public FeedComment getFeedComment() {
		return this.feed_comment == null ? (new FeedComment.Builder()).build() : this.feed_comment;
	}

	public Boolean getHasMore() {
		return this.has_more == null ? DEFAULT_HAS_MORE : this.has_more;
	}

	public String getErrMsg() {
		return this.errMsg == null ? "" : this.errMsg;
	}

	/**
	 * The has methods let a caller tell an unset field from one set to its default, which the get
	 * methods hide. An unset err_code and an err_code of 0 both give getErrCode() 0, but only the
	 * latter gives hasErrCode() true.
	 */
	public boolean hasErrCode() {
		return this.err_code != null;
	}

	public boolean hasLastTs() {
		return this.last_ts != null;
	}

	public boolean hasFeedComment() {
		return this.feed_comment != null;
	}

	public boolean hasHasMore() {
		return this.has_more != null;
	}

	public boolean hasErrMsg() {
		return this.errMsg != null;
	}

	private static final class ResponseAdapter extends ProtoAdapter<QueryFeedCommentsResponse> {
		public ResponseAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, QueryFeedCommentsResponse.class);
		}

		@Override
		public QueryFeedCommentsResponse decode(ProtoReader reader) throws IOException {
			return decodeFrom(reader);
		}

		@Override
		public void encode(ProtoWriter writer, QueryFeedCommentsResponse response) throws IOException {
			encodeTo(writer, response);
		}

		@Override
		public int encodedSize(QueryFeedCommentsResponse response) {
			return encodedSizeOf(response);
		}

		@Override
		public QueryFeedCommentsResponse redact(QueryFeedCommentsResponse response) {
			return redactMessage(response);
		}

		/**
		 * Absent fields add nothing, since Wire counts 0 bytes for a null value; the nested
		 * comment's size comes from its own adapter, including its tag and length prefix.
		 */
		public int encodedSizeOf(QueryFeedCommentsResponse response) {
			return ProtoAdapter.UINT32.encodedSizeWithTag(1, response.err_code) + ProtoAdapter.UINT64
					.encodedSizeWithTag(2, response.last_ts) + FeedComment.ADAPTER
					.encodedSizeWithTag(3, response.feed_comment) + ProtoAdapter.BOOL
					.encodedSizeWithTag(4, response.has_more) + ProtoAdapter.STRING
					.encodedSizeWithTag(5, response.errMsg) + response.unknownFields().size();
		}

		public void encodeTo(ProtoWriter writer, QueryFeedCommentsResponse response) throws IOException {
			ProtoAdapter.UINT32.encodeWithTag(writer, 1, response.err_code);
			ProtoAdapter.UINT64.encodeWithTag(writer, 2, response.last_ts);
			FeedComment.ADAPTER.encodeWithTag(writer, 3, response.feed_comment);
			ProtoAdapter.BOOL.encodeWithTag(writer, 4, response.has_more);
			ProtoAdapter.STRING.encodeWithTag(writer, 5, response.errMsg);
			writer.writeBytes(response.unknownFields());
		}

		/**
		 * Same loop as in the request adapter: read tags until nextTag returns -1, set each known
		 * field, keep the others as unknown, then close with endMessage and build.
		 */
		public QueryFeedCommentsResponse decodeFrom(ProtoReader reader) throws IOException {
			QueryFeedCommentsResponse.Builder builder = new QueryFeedCommentsResponse.Builder();
			long token = reader.beginMessage();

			while (true) {
				int tag = reader.nextTag();
				// Because build() here checks nothing, a message that lacks tags 1 and 2 still
				// decodes, with those fields left null.
				if (tag == -1L) {
					reader.endMessage(token);
					return builder.build();
				}

				switch (tag) {
					case 1:
						builder.setErrCode(ProtoAdapter.UINT32.decode(reader));
						break;
					case 2:
						builder.setLastTs(ProtoAdapter.UINT64.decode(reader));
						break;
					case 3:
						builder.setFeedComment(FeedComment.ADAPTER.decode(reader));
						break;
					case 4:
						builder.setHasMore(ProtoAdapter.BOOL.decode(reader));
						break;
					case 5:
						builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
						break;
					default:
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Unknown tags are stored with their wire type so that encodeTo can write
						// them back after the known fields.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
		}

		/**
		 * Removes unknown fields and passes the nested comment through FeedComment's redact, so
		 * that type's redaction rules also apply here; the other fields are copied unchanged.
		 */
		public QueryFeedCommentsResponse redactMessage(QueryFeedCommentsResponse response) {
			QueryFeedCommentsResponse.Builder builder = response.newBuilder();
			if (builder.feed_comment != null) {
				builder.feed_comment = FeedComment.ADAPTER.redact(builder.feed_comment);
			}

			builder.clearUnknownFields();
			return builder.build();
		}
	}

	/**
	 * Mutable holder; every field starts null and stays null unless a setter or a direct
	 * assignment fills it.
	 */
	public static final class Builder extends com.squareup.wire.Message.Builder<QueryFeedCommentsResponse, QueryFeedCommentsResponse.Builder> {
		public Integer err_code;
		public Long last_ts;
		public FeedComment feed_comment;
		public Boolean has_more;
		public String errMsg;

		public QueryFeedCommentsResponse.Builder setErrCode(Integer err_code) {
			this.err_code = err_code;
			return this;
		}

		public QueryFeedCommentsResponse.Builder setLastTs(Long last_ts) {
			this.last_ts = last_ts;
			return this;
		}

		public QueryFeedCommentsResponse.Builder setFeedComment(FeedComment feed_comment) {
			this.feed_comment = feed_comment;
			return this;
		}

		public QueryFeedCommentsResponse.Builder setHasMore(Boolean has_more) {
			this.has_more = has_more;
			return this;
		}

		public QueryFeedCommentsResponse.Builder setErrMsg(String errMsg) {
			this.errMsg = errMsg;
			return this;
		}

		/**
		 * No required-field check is made, unlike in the request builder, so any combination of
		 * null fields yields a message.
		 */
		public QueryFeedCommentsResponse build() {
			return new QueryFeedCommentsResponse(this.err_code, this.last_ts, this.feed_comment, this.has_more, this.errMsg, super.buildUnknownFields());
		}
	}
}
