/*
 * Immutable protobuf message, built on the Wire runtime, that carries a feed comment query. It
 * holds a feed id, a ts value and a limit, all of which must be set, plus four optional flags and
 * a type. Callers fill a Builder, whose build() rejects a missing required field, or call a
 * constructor directly. The nested adapter turns an instance into bytes through toByteArray and
 * reads it back through decodeFrom, which feeds each parsed field into a fresh Builder. Fields
 * with tags the adapter does not know are kept as raw unknown fields, so re-encoding writes them
 * out again unchanged.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class QueryFeedCommentsRequest extends Message<QueryFeedCommentsRequest, QueryFeedCommentsRequest.Builder> {
	/**
	 * Single shared codec, used by the base Message, by toByteArray and by any caller that decodes
	 * this type.
	 */
	public static final ProtoAdapter<QueryFeedCommentsRequest> ADAPTER = new RequestAdapter();
	/**
	 * These defaults are declared but nothing in this class applies them, so an optional field
	 * that was never set or decoded stays null rather than taking these values.
	 */
	public static final String DEFAULT_FEED_ID = "";
	public static final Long DEFAULT_TS = 0L;
	public static final Integer DEFAULT_LIMIT = 0;
	public static final Boolean DEFAULT_IS_ONLY_FOCUS = false;
	public static final Boolean DEFAULT_IS_ASC = false;
	public static final Integer DEFAULT_TYPE = 0;
	public static final Boolean DEFAULT_IS_ADD_SGC = true;
	private static final long serialVersionUID = 0L;
	/**
	 * Tags 1 to 3 are required: build() refuses to create a message when any of them is null, and
	 * equals and hashCode call methods on them directly on that assumption.
	 */
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#STRING",
			label = WireField.Label.REQUIRED,
			tag = 1
	)
	public final String feed_id;
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#UINT64",
			label = WireField.Label.REQUIRED,
			tag = 2
	)
	public final Long ts;
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#UINT32",
			label = WireField.Label.REQUIRED,
			tag = 3
	)
	public final Integer limit;
	/**
	 * Tags 4 to 7 are optional and may be null; null means absent, and the adapter then writes
	 * nothing for that tag.
	 */
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#BOOL",
			tag = 4
	)
	public final Boolean is_only_focus;
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#BOOL",
			tag = 5
	)
	public final Boolean is_asc;
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#UINT32",
			tag = 6
	)
	public final Integer type;
	@WireField(
			adapter = "com.squareup.wire.ProtoAdapter#BOOL",
			tag = 7
	)
	public final Boolean is_add_sgc;

	public QueryFeedCommentsRequest(String feed_id, Long ts, Integer limit, Boolean is_only_focus, Boolean is_asc, Integer type, Boolean is_add_sgc) {
		this(feed_id, ts, limit, is_only_focus, is_asc, type, is_add_sgc, ByteString.EMPTY);
	}

	/**
	 * Full constructor, used by build() and by the shorter constructor; it stores the values as
	 * given and checks none of them, so a caller using it directly must supply non-null feed_id,
	 * ts and limit itself.
	 */
	public QueryFeedCommentsRequest(String feed_id, Long ts, Integer limit, Boolean is_only_focus, Boolean is_asc, Integer type, Boolean is_add_sgc, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.feed_id = feed_id;
		this.ts = ts;
		this.limit = limit;
		this.is_only_focus = is_only_focus;
		this.is_asc = is_asc;
		this.type = type;
		this.is_add_sgc = is_add_sgc;
	}

	/**
	 * Copies every field and the unknown bytes into a new Builder, so
	 * newBuilder().setLimit(20).build() yields a changed copy and leaves this instance untouched.
	 */
	public QueryFeedCommentsRequest.Builder newBuilder() {
		QueryFeedCommentsRequest.Builder builder = new QueryFeedCommentsRequest.Builder();
		builder.feed_id = this.feed_id;
		builder.ts = this.ts;
		builder.limit = this.limit;
		builder.is_only_focus = this.is_only_focus;
		builder.is_asc = this.is_asc;
		builder.type = this.type;
		builder.is_add_sgc = this.is_add_sgc;
		builder.addUnknownFields(this.unknownFields());
		return builder;
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		} else if (!(other instanceof QueryFeedCommentsRequest)) {
			return false;
		} else {
			QueryFeedCommentsRequest request = (QueryFeedCommentsRequest)other;
			// Unknown fields take part in equality, so two requests with the same known values but
			// different unrecognised tags are not equal.
			return this.unknownFields().equals(request.unknownFields()) && this.feed_id.equals(request.feed_id) && this.ts.equals(request.ts) && this.limit.equals(request.limit) &&
					Internal
					.equals(this.is_only_focus, request.is_only_focus) && Internal
					.equals(this.is_asc, request.is_asc) && Internal
					.equals(this.type, request.type) && Internal
					.equals(this.is_add_sgc, request.is_add_sgc);
		}
	}

	public int hashCode() {
		// The result is cached in the inherited hashCode field, where 0 means not yet computed; a
		// message whose hash really is 0 is therefore recomputed on every call.
		int result = this.hashCode;
		if (result == 0) {
			result = this.unknownFields().hashCode();
			result = result * 37 + this.feed_id.hashCode();
			result = result * 37 + this.ts.hashCode();
			result = result * 37 + this.limit.hashCode();
			// Each further field is folded in as result = (result + fieldHash) * 37, with an
			// absent optional field counting as 0, so the order of these steps fixes the value.
			result = result * 37;
			int fieldHash;
			if (this.is_only_focus != null) {
				fieldHash = this.is_only_focus.hashCode();
			} else {
				fieldHash = 0;
			}

			result = (result + fieldHash) * 37;
			if (this.is_asc != null) {
				fieldHash = this.is_asc.hashCode();
			} else {
				fieldHash = 0;
			}

			result = (result + fieldHash) * 37;
			if (this.type != null) {
				fieldHash = this.type.hashCode();
			} else {
				fieldHash = 0;
			}

			result = (result + fieldHash) * 37;
			if (this.is_add_sgc != null) {
				fieldHash = this.is_add_sgc.hashCode();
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
		// Every part starts with ", ", and the replace below swaps the first two characters for
		// the class name. For feed f1, ts 5, limit 10 and no flags, the text is
		// QueryFeedCommentsRequest{feed_id=f1, ts=5, limit=10}.
		builder.append(", feed_id=");
		builder.append(this.feed_id);
		builder.append(", ts=");
		builder.append(this.ts);
		builder.append(", limit=");
		builder.append(this.limit);
		if (this.is_only_focus != null) {
			builder.append(", is_only_focus=");
			builder.append(this.is_only_focus);
		}

		if (this.is_asc != null) {
			builder.append(", is_asc=");
			builder.append(this.is_asc);
		}

		if (this.type != null) {
			builder.append(", type=");
			builder.append(this.type);
		}

		if (this.is_add_sgc != null) {
			builder.append(", is_add_sgc=");
			builder.append(this.is_add_sgc);
		}

		return builder.replace(0, 2, "QueryFeedCommentsRequest{").append('}').toString();
	}

	public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}

	private static final class RequestAdapter extends ProtoAdapter<QueryFeedCommentsRequest> {
		public RequestAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, QueryFeedCommentsRequest.class);
		}

		@Override
		public QueryFeedCommentsRequest decode(ProtoReader reader) throws IOException {
			return decodeFrom(reader);
		}

		@Override
		public void encode(ProtoWriter writer, QueryFeedCommentsRequest request) throws IOException {
			encodeTo(writer, request);
		}

		@Override
		public int encodedSize(QueryFeedCommentsRequest request) {
			return encodedSizeOf(request);
		}

		@Override
		public QueryFeedCommentsRequest redact(QueryFeedCommentsRequest request) {
			return redactMessage(request);
		}

		/**
		 * This must agree with encodeTo byte for byte; Wire's encodedSizeWithTag counts 0 for a
		 * null value, matching encodeWithTag, which writes nothing for one.
		 */
		public int encodedSizeOf(QueryFeedCommentsRequest request) {
			return ProtoAdapter.STRING.encodedSizeWithTag(1, request.feed_id) + ProtoAdapter.UINT64
					.encodedSizeWithTag(2, request.ts) + ProtoAdapter.UINT32
					.encodedSizeWithTag(3, request.limit) + ProtoAdapter.BOOL
					.encodedSizeWithTag(4, request.is_only_focus) + ProtoAdapter.BOOL
					.encodedSizeWithTag(5, request.is_asc) + ProtoAdapter.UINT32
					.encodedSizeWithTag(6, request.type) + ProtoAdapter.BOOL
					.encodedSizeWithTag(7, request.is_add_sgc) + request.unknownFields()
					.size();
		}

		/**
		 * Known fields are written in tag order, and the stored unknown-field bytes are then
		 * appended as they are.
		 */
		public void encodeTo(ProtoWriter writer, QueryFeedCommentsRequest request) throws IOException {
			ProtoAdapter.STRING.encodeWithTag(writer, 1, request.feed_id);
			ProtoAdapter.UINT64.encodeWithTag(writer, 2, request.ts);
			ProtoAdapter.UINT32.encodeWithTag(writer, 3, request.limit);
			ProtoAdapter.BOOL.encodeWithTag(writer, 4, request.is_only_focus);
			ProtoAdapter.BOOL.encodeWithTag(writer, 5, request.is_asc);
			ProtoAdapter.UINT32.encodeWithTag(writer, 6, request.type);
			ProtoAdapter.BOOL.encodeWithTag(writer, 7, request.is_add_sgc);
			writer.writeBytes(request.unknownFields());
		}

		public QueryFeedCommentsRequest decodeFrom(ProtoReader reader) throws IOException {
			QueryFeedCommentsRequest.Builder builder = new QueryFeedCommentsRequest.Builder();
			// beginMessage returns a token that endMessage needs to close this length-delimited
			// read; nextTag returns -1 once the message's bytes are used up.
			long token = reader.beginMessage();

			while (true) {
				int tag = reader.nextTag();
				if (tag == -1L) {
					reader.endMessage(token);
					return builder.build();
				}

				// If a tag repeats in the input, the later value replaces the earlier one, since
				// each case simply calls the setter again.
				switch (tag) {
					case 1:
						builder.setFeedId(ProtoAdapter.STRING.decode(reader));
						break;
					case 2:
						builder.setTs(ProtoAdapter.UINT64.decode(reader));
						break;
					case 3:
						builder.setLimit(ProtoAdapter.UINT32.decode(reader));
						break;
					case 4:
						builder.setIsOnlyFocus(ProtoAdapter.BOOL.decode(reader));
						break;
					case 5:
						builder.setIsAsc(ProtoAdapter.BOOL.decode(reader));
						break;
					case 6:
						builder.setType(ProtoAdapter.UINT32.decode(reader));
						break;
					case 7:
						builder.setIsAddSgc(ProtoAdapter.BOOL.decode(reader));
						break;
					default:
						// An unrecognised tag is read with the raw adapter for its wire type and
						// kept in the builder, so data from a newer schema survives a decode and
						// encode round trip.
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
		}

		/**
		 * Redaction here only drops unknown fields; no known field is cleared.
		 */
		public QueryFeedCommentsRequest redactMessage(QueryFeedCommentsRequest request) {
			QueryFeedCommentsRequest.Builder builder = request.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	/**
	 * Mutable holder whose public fields and fluent setters may be set in any order; build() is
	 * the point where the required fields are checked.
	 */
	public static final class Builder extends com.squareup.wire.Message.Builder<QueryFeedCommentsRequest, QueryFeedCommentsRequest.Builder> {
		public String feed_id;
		public Long ts;
		public Integer limit;
		public Boolean is_only_focus;
		public Boolean is_asc;
		public Integer type;
		public Boolean is_add_sgc;

		public QueryFeedCommentsRequest.Builder setFeedId(String feed_id) {
			this.feed_id = feed_id;
			return this;
		}

		public QueryFeedCommentsRequest.Builder setTs(Long ts) {
			this.ts = ts;
			return this;
		}

		public QueryFeedCommentsRequest.Builder setLimit(Integer limit) {
			this.limit = limit;
			return this;
		}

		public QueryFeedCommentsRequest.Builder setIsOnlyFocus(Boolean is_only_focus) {
			this.is_only_focus = is_only_focus;
			return this;
		}

		public QueryFeedCommentsRequest.Builder setIsAsc(Boolean is_asc) {
			this.is_asc = is_asc;
			return this;
		}

		public QueryFeedCommentsRequest.Builder setType(Integer type) {
			this.type = type;
			return this;
		}

		public QueryFeedCommentsRequest.Builder setIsAddSgc(Boolean is_add_sgc) {
			this.is_add_sgc = is_add_sgc;
			return this;
		}

		public QueryFeedCommentsRequest build() {
			if (this.feed_id != null && this.ts != null && this.limit != null) {
				return new QueryFeedCommentsRequest(this.feed_id, this.ts, this.limit, this.is_only_focus, this.is_asc, this.type, this.is_add_sgc, super.buildUnknownFields());
			} else {
				// Internal.missingRequiredFields receives value and name pairs and produces the
				// exception that reports which of the three required fields are null. decodeFrom
				// reaches this when its input lacks tag 1, 2 or 3.
				throw Internal.missingRequiredFields(new Object[]{this.feed_id, "feed_id", this.ts, "ts", this.limit, "limit"});
			}
		}
	}
}
