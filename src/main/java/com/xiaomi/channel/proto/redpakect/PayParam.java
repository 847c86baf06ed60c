/*
 * Holds one key/value pair of strings as a Wire protobuf message, with key on tag 1 and value on
 * tag 2. Instances come from Builder, either set by hand or filled by the private adapter's decode
 * as it reads tags. The same adapter sizes, encodes and redacts them, and it keeps unrecognised
 * fields so they survive a decode-then-encode round trip. toByteArray and parseFrom only forward
 * to ADAPTER. The getters turn an absent field into an empty string, while hasKey and hasValue
 * report whether the field was really set.
 */
package com.xiaomi.channel.proto.redpakect;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;

public final class PayParam extends Message<PayParam, PayParam.Builder> {

	public final static ProtoAdapter<PayParam> ADAPTER = new ProtoAdapter_PayParam();

	private static final long serialVersionUID = 0L;

	public static final String DEFAULT_KEY = "";

	public static final String DEFAULT_VALUE = "";

	public PayParam(String key, String value) {
		this(key, value, ByteString.EMPTY);
	}

	public PayParam(String key, String value, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.key = key;
		this.value = value;
	}

	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
	public final String key;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING", label = WireField.Label.REQUIRED)
	public final String value;

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.key = key;
		builder.value = value;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this)
			return true;
		if (!(other instanceof PayParam))
			return false;
		PayParam o = (PayParam) other;
		// key or value may be null, since build() lets required fields stay unset.
		return unknownFields().equals(o.unknownFields())
				&& com.squareup.wire.internal.Internal.equals(key, o.key)
				&& com.squareup.wire.internal.Internal.equals(value, o.value);
	}

	@Override
	public int hashCode() {
		// The hashCode field comes from Message and caches the result, with 0 meaning not yet
		// computed. With unknown-field hash h, key "a" (97) and value "b" (98), the result is
		// (h*37 + 97)*37 + 98. A true result of 0 is recomputed on every call.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (key != null ? key.hashCode() : 0);
			result = result * 37 + (value != null ? value.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(", key=").append(key);
		builder.append(", value=").append(value);
		// Each field is appended with a leading ", " and then the first two characters are
		// replaced by the class name. So key "k" and value "v" give PayParam{key=k, value=v}.
		return builder.replace(0, 2, "PayParam{").append('}').toString();
	}

	public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}

	public static final PayParam parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}

	public String getKey() {
		// When the field was never set this returns the empty-string default, so an absent key
		// looks the same as an empty one. Use hasKey to tell them apart.
		return key == null ? DEFAULT_KEY : key;
	}

	public String getValue() {
		return value == null ? DEFAULT_VALUE : value;
	}

	public boolean hasKey() {
		return key != null;
	}

	public boolean hasValue() {
		return value != null;
	}

	public static final class Builder extends
			Message.Builder<PayParam, Builder> {

		public String key;

		public String value;

		public Builder setKey(String key) {
			this.key = key;
			return this;
		}

		public Builder setValue(String value) {
			this.value = value;
			return this;
		}

		@Override
		public PayParam build() {
			// No required-field check here, unlike the request message, so a PayParam with null
			// key or value can be built.
			return new PayParam(key, value, super.buildUnknownFields());
		}
	}

	private static final class ProtoAdapter_PayParam extends
			ProtoAdapter<PayParam> {

		public ProtoAdapter_PayParam() {
			super(FieldEncoding.LENGTH_DELIMITED,
					PayParam.class);
		}

		@Override
		public int encodedSize(PayParam value) {
			// Wire's encodedSizeWithTag returns 0 for a null value, so an unset key or value adds
			// no bytes. The stored unknown-field bytes are counted as they are.
			return ProtoAdapter.STRING.encodedSizeWithTag(1,
					value.key)
					+ ProtoAdapter.STRING.encodedSizeWithTag(2,
							value.value)
					+ value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer,
				PayParam value) throws IOException {
			// Fields are written in tag order and encodeWithTag writes nothing for null. Any
			// unknown fields that were kept are then appended raw, so the output matches
			// encodedSize.
			ProtoAdapter.STRING.encodeWithTag(writer, 1,
					value.key);
			ProtoAdapter.STRING.encodeWithTag(writer, 2,
					value.value);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public PayParam decode(ProtoReader reader)
				throws IOException {
			long token = reader.beginMessage();
			Builder builder = new Builder();
			// nextTag() returns -1 at the end of the message
			for (int tag; (tag = reader.nextTag()) != -1;) {
				switch (tag) {
				// A repeated tag calls the setter again, so the last occurrence wins.
				case 1:
					builder.setKey(ProtoAdapter.STRING
							.decode(reader));
					break;
				case 2:
					builder.setValue(ProtoAdapter.STRING
							.decode(reader));
					break;
				default:
					// An unrecognised tag is read with the raw adapter for its wire type and kept
					// on the builder, so encode writes it back unchanged.
					FieldEncoding fieldEncoding = reader.peekFieldEncoding();
					builder.addUnknownField(tag,
							fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
					break;
				}
			}
			// endMessage needs the token returned by beginMessage to close this length-delimited
			// scope.
			reader.endMessage(token);
			return builder.build();
		}

		@Override
		public PayParam redact(PayParam value) {
			// Redaction only drops unknown fields; key and value are copied through unchanged.
			Builder builder = value.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
