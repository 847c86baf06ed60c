/*
 * Models the reply to a password-info request. It holds a required unsigned 32-bit return code
 * plus three optional fields: an unsigned 32-bit account-creation type, a boolean flag and an
 * error string. Encoding uses Wire. The Builder collects any subset of the four fields and unknown
 * data, and build() checks none of them. The getters turn absent fields into defaults (0, 0, false
 * and the empty string), while the has methods report presence. The adapter writes tags 1 to 4 in
 * order and then the unknown bytes. Decoding routes each tag to the matching Builder setter.
 */
package com.evteria.live.proto.Account;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

// Proto definition:
// {
// fields: [
// { name: retCode, label: REQUIRED, type: UINT32, tag: 1 },
// { name: create_account_type, label: OPTIONAL, type: UINT32, tag: 2 },
// { name: haspwd, label: OPTIONAL, type: BOOL, tag: 3 },
// { name: errMsg, label: OPTIONAL, type: STRING, tag: 4 }
// ],
// syntax: proto2
// }
public final class GetAccountPwdInfoRsp extends Message<GetAccountPwdInfoRsp, GetAccountPwdInfoRsp.Builder> {
	public static final ProtoAdapter<GetAccountPwdInfoRsp> ADAPTER = new GetAccountPwdInfoRspAdapter();
	public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
	/**
	 * The proto field name create_account_type is kept in snake case in the field and Builder,
	 * while the constructor parameter and the accessors use camel case.
	 */
	public static final Integer DEFAULT_CREATE_ACCOUNT_TYPE = Integer.valueOf(0);
	public static final Boolean DEFAULT_HASPWD = Boolean.valueOf(false);
	public static final String DEFAULT_ERRMSG = "";
	private static final long serialVersionUID = 0;
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
	public final Integer retCode;
	/**
	 * UINT32 decodes into a signed Integer, so a value above 2^31-1 shows up as negative.
	 */
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer create_account_type;
	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#BOOL")
	public final Boolean haspwd;
	@WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String errMsg;

	public GetAccountPwdInfoRsp(Integer retCode, Integer createAccountType, Boolean haspwd, String errMsg) {
		this(retCode, createAccountType, haspwd, errMsg, ByteString.EMPTY);
	}

	public GetAccountPwdInfoRsp(Integer retCode, Integer createAccountType, Boolean haspwd, String errMsg, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.retCode = retCode;
		// The snake-case field is filled from the camel-case parameter. newBuilder and build carry
		// it across under the field name.
		this.create_account_type = createAccountType;
		this.haspwd = haspwd;
		this.errMsg = errMsg;
	}

	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.retCode = retCode;
		builder.create_account_type = create_account_type;
		builder.haspwd = haspwd;
		builder.errMsg = errMsg;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof GetAccountPwdInfoRsp)) {
			return false;
		}
		GetAccountPwdInfoRsp o = (GetAccountPwdInfoRsp) other;
		// retCode and the optional fields use null-safe Internal.equals.
		return unknownFields().equals(o.unknownFields()) &&
				Internal.equals(retCode, o.retCode) &&
				Internal.equals(create_account_type, o.create_account_type) &&
				Internal.equals(haspwd, o.haspwd) &&
				Internal.equals(errMsg, o.errMsg);
	}

	public int hashCode() {
		int hashCode = this.hashCode;
		if (hashCode == 0) {
			// Each field is folded in with multiplier 37 in declaration order, and a null adds 0.
			// With unknown-field hash U, retCode 1, create_account_type 2, haspwd absent and
			// errMsg absent, the hash is ((U*37+1)*37+2)*37*37. The cached value is reused unless
			// it is 0.
			hashCode = unknownFields().hashCode() * 37 + (retCode != null ? retCode.hashCode() : 0);
			hashCode = hashCode * 37 + (create_account_type != null ? create_account_type.hashCode() : 0);
			hashCode = hashCode * 37 + (haspwd != null ? haspwd.hashCode() : 0);
			hashCode = hashCode * 37 + (errMsg != null ? errMsg.hashCode() : 0);
			this.hashCode = hashCode;
		}
		return hashCode;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		// retCode is printed unconditionally, even as "null". The optional fields appear only when
		// set, for example "GetAccountPwdInfoRsp{retCode=0, haspwd=true}".
		builder.append(", retCode=").append(retCode);
		if (create_account_type != null) builder.append(", create_account_type=").append(create_account_type);
		if (haspwd != null) builder.append(", haspwd=").append(haspwd);
		if (errMsg != null) builder.append(", errMsg=").append(errMsg);
		return builder.replace(0, 2, "GetAccountPwdInfoRsp{").append('}').toString();
	}

	public static final GetAccountPwdInfoRsp parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}

	public Integer getRetCode() {
		return retCode == null ? DEFAULT_RETCODE : retCode;
	}

	public Integer getCreateAccountType() {
		return create_account_type == null ? DEFAULT_CREATE_ACCOUNT_TYPE : create_account_type;
	}

	public Boolean getHaspwd() {
		return haspwd == null ? DEFAULT_HASPWD : haspwd;
	}

	public String getErrMsg() {
		// Returns the literal "" rather than DEFAULT_ERRMSG, which holds the same value.
		return errMsg == null ? "" : errMsg;
	}

	public boolean hasRetCode() {
		return retCode != null;
	}

	public boolean hasCreateAccountType() {
		return create_account_type != null;
	}

	public boolean hasHaspwd() {
		return haspwd != null;
	}

	public boolean hasErrMsg() {
		return errMsg != null;
	}

	public static final class Builder extends Message.Builder<GetAccountPwdInfoRsp, Builder> {
		public Integer retCode;
		public Integer create_account_type;
		public Boolean haspwd;
		public String errMsg;

		public Builder setRetCode(Integer retCode) {
			this.retCode = retCode;
			return this;
		}

		public Builder setCreateAccountType(Integer createAccountType) {
			this.create_account_type = createAccountType;
			return this;
		}

		public Builder setHaspwd(Boolean haspwd) {
			this.haspwd = haspwd;
			return this;
		}

		public Builder setErrMsg(String errMsg) {
			this.errMsg = errMsg;
			return this;
		}

		public GetAccountPwdInfoRsp build() {
			// No field is required at build time, so an empty Builder yields a message whose
			// getters all return defaults.
			return new GetAccountPwdInfoRsp(retCode, create_account_type, haspwd, errMsg, super.buildUnknownFields());
		}
	}

	private static final class GetAccountPwdInfoRspAdapter extends ProtoAdapter<GetAccountPwdInfoRsp> {

		public GetAccountPwdInfoRspAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, GetAccountPwdInfoRsp.class);
		}

		public int encodedSize(GetAccountPwdInfoRsp value) {
			// Each null field counts 0 bytes here, because encodeWithTag also writes nothing for a
			// null.
			return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) +
					ProtoAdapter.UINT32.encodedSizeWithTag(2, value.create_account_type) +
					ProtoAdapter.BOOL.encodedSizeWithTag(3, value.haspwd) +
					ProtoAdapter.STRING.encodedSizeWithTag(4, value.errMsg) + value.unknownFields().size();
		}

		public void encode(ProtoWriter writer, GetAccountPwdInfoRsp value) throws IOException {
			// Fields go out in ascending tag order, followed by the unknown bytes as they were
			// received.
			ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
			ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.create_account_type);
			ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.haspwd);
			ProtoAdapter.STRING.encodeWithTag(writer, 4, value.errMsg);
			writer.writeBytes(value.unknownFields());
		}

		public GetAccountPwdInfoRsp decode(ProtoReader reader) throws IOException {
			GetAccountPwdInfoRsp.Builder builder = new GetAccountPwdInfoRsp.Builder();
			long token = reader.beginMessage();
			while (true) {
				int tag = reader.nextTag();
				if (tag == -1) {
					break;
				}
				switch (tag) {
					case 1: {
						builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
						break;
					}
					case 2: {
						builder.setCreateAccountType(ProtoAdapter.UINT32.decode(reader));
						break;
					}
					case 3: {
						// BOOL is read as a varint. A repeated tag overwrites the earlier value,
						// as it does for every tag in this loop.
						builder.setHaspwd(ProtoAdapter.BOOL.decode(reader));
						break;
					}
					case 4: {
						// The STRING adapter decodes the length-delimited bytes as UTF-8.
						builder.setErrMsg(ProtoAdapter.STRING.decode(reader));
						break;
					}
					default: {
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Unrecognized tags are stored raw, in the encoding peekFieldEncoding
						// reports.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
					}
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		public GetAccountPwdInfoRsp redact(GetAccountPwdInfoRsp value) {
			GetAccountPwdInfoRsp.Builder builder = value.newBuilder();
			// Redaction drops only unknown fields, so retCode, the account-creation type, haspwd
			// and errMsg all stay in the result.
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
