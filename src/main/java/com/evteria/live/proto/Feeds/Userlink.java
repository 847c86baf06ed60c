/*
 * Immutable protobuf message holding an optional unsigned 64-bit uid (tag 1) and a boolean
 * is_inner (tag 2), converted to and from bytes by the static ADAPTER. Decoding reads tags into a
 * Builder until the message ends, keeps unrecognised tags as raw unknown fields, and build() turns
 * the builder into a new instance. Encoding writes the known fields and then those unknown bytes.
 * A null field means absent: getters substitute the declared defaults, while hasUid and hasIsInner
 * report presence.
 */
package com.evteria.live.proto.Feeds;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class Userlink extends Message<Userlink, Userlink.Builder> {

	public static final ProtoAdapter<Userlink> ADAPTER = new UserlinkAdapter();

	private static final long serialVersionUID = 0L;

	public static final Long DEFAULT_UID = 0L;


	public static final Boolean DEFAULT_IS_INNER = false;

	/**
	 * UINT64 is held in a signed Long, so a wire value of 18446744073709551615 reads back as -1.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long uid;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
	public final Boolean is_inner;

	public Userlink(Long uid, Boolean is_inner) {
		this(uid, is_inner, ByteString.EMPTY);
	}

	public Userlink(Long uid, Boolean is_inner, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.uid = uid;
		this.is_inner = is_inner;
	}

	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.uid = uid;
		builder.is_inner = is_inner;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof Userlink)) {
			return false;
		}
		Userlink o = (Userlink)other;
		// Unknown fields take part in equality, so equal uid and is_inner with different retained
		// unknown bytes still compare unequal; Internal.equals treats two nulls as equal.
		return unknownFields().equals(o.unknownFields())
				&& com.squareup.wire.internal.Internal.equals(uid, o.uid)
				&& com.squareup.wire.internal.Internal.equals(is_inner, o.is_inner);
	}

	public int hashCode() {
		// The hash is cached in the inherited hashCode field, where 0 means not yet computed.
		// Example: unknown-field hash h, uid 5 and is_inner null give (h*37+5)*37+0.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (uid != null ? uid.hashCode() : 0);
			result = result * 37 + (is_inner != null ? is_inner.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (uid != null) builder.append(", uid=").append(uid);
		if (is_inner != null) builder.append(", is_inner=").append(is_inner);
		// Every appended field starts with ", ", so replacing the first two characters swaps that
		// separator for the class name; with both fields null the result is Userlink{}.
		return builder.replace(0, 2, "Userlink{").append('}').toString();
	}

	public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}

	public static final Userlink parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}

	public Long getUid() {
		return uid == null ? DEFAULT_UID : uid;
	}

	public Boolean getIsInner() {
		return is_inner == null ? DEFAULT_IS_INNER : is_inner;
	}

	public boolean hasUid() {
		return uid != null;
	}

	public boolean hasIsInner() {
		return is_inner != null;
	}

	private static final class UserlinkAdapter extends ProtoAdapter {
		// Untyped overrides delegate to the typed implementations below.
		@Override
		public Object decode(ProtoReader reader) throws IOException {
			return decodeMessage(reader);
		}

		@Override
		public void encode(ProtoWriter writer, Object value) throws IOException {
			encode(writer, (Userlink) value);
		}

		@Override
		public int encodedSize(Object value) {
			return encodedSize((Userlink) value);
		}

		@Override
		public Object redact(Object value) {
			return redact((Userlink) value);
		}

		public UserlinkAdapter() {
			// LENGTH_DELIMITED lets a Userlink be embedded as a length-prefixed field of an
			// enclosing message.
			super(FieldEncoding.LENGTH_DELIMITED, Userlink.class);
		}

		public int encodedSize(Userlink value) {
			// This must equal what encode writes; a null field contributes 0 bytes, matching
			// encodeWithTag, which writes nothing for null.
			return UINT64.encodedSizeWithTag(1, value.uid)
					+ BOOL.encodedSizeWithTag(2, value.is_inner)
					+ value.unknownFields().size();
		}

		public void encode(ProtoWriter writer, Userlink value) throws IOException {
			UINT64.encodeWithTag(writer, 1, value.uid);
			BOOL.encodeWithTag(writer, 2, value.is_inner);
			writer.writeBytes(value.unknownFields());
		}

		public Userlink decodeMessage(ProtoReader reader)
				throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			// nextTag returns -1 at the bound set by beginMessage; a repeated tag overwrites the
			// earlier value in the builder.
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
					case 1: builder.setUid(UINT64.decode(reader)); break;
					case 2: builder.setIsInner(BOOL.decode(reader)); break;
					default:
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		public Userlink redact(Userlink value) {
			Builder builder = value.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class Builder extends Message.Builder<Userlink, Builder> {
		public Long uid;

		public Boolean is_inner;

		public Builder setUid(Long uid) {
			this.uid = uid;
			return this;
		}

		public Builder setIsInner(Boolean is_inner) {
			this.is_inner = is_inner;
			return this;
		}

		public Userlink build() {
			return new Userlink(uid, is_inner, super.buildUnknownFields());
		}
	}
}
