/*
 * Models the reply to an account-info request: a required unsigned 32-bit return code and an
 * optional nested AccountInfo message, encoded with Wire. The Builder gathers both fields plus
 * unknown data, and build() does no presence check, so either field may end up null. The getters
 * substitute defaults for absent fields, while the has methods report presence. The adapter sizes
 * and writes tag 1, then tag 2, then the unknown bytes. Decoding dispatches each tag into a
 * Builder and hands the nested message to AccountInfo.ADAPTER.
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
// { name: accountInfo, label: OPTIONAL, type: MESSAGE, tag: 2 }
// ],
// syntax: proto2
// }
public final class GetAccountInfoRsp extends Message<GetAccountInfoRsp, GetAccountInfoRsp.Builder> {
	public static final ProtoAdapter<GetAccountInfoRsp> ADAPTER = new GetAccountInfoRspAdapter();
	public static final Integer DEFAULT_RETCODE = Integer.valueOf(0);
	private static final long serialVersionUID = 0;
	/**
	 * A UINT32 value above 2^31-1 shows up in this signed Integer as a negative number.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
	public final Integer retCode;
	@WireField(tag = 2, adapter = "com.evteria.live.proto.Account.AccountInfo#ADAPTER")
	public final AccountInfo accountInfo;

	public GetAccountInfoRsp(Integer retCode, AccountInfo accountInfo) {
		this(retCode, accountInfo, ByteString.EMPTY);
	}

	public GetAccountInfoRsp(Integer retCode, AccountInfo accountInfo, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.retCode = retCode;
		this.accountInfo = accountInfo;
	}

	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.retCode = retCode;
		builder.accountInfo = accountInfo;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof GetAccountInfoRsp)) {
			return false;
		}
		GetAccountInfoRsp o = (GetAccountInfoRsp) other;
		// retCode and accountInfo are compared null-safely.
		return unknownFields().equals(o.unknownFields()) &&
				Internal.equals(retCode, o.retCode) &&
				Internal.equals(accountInfo, o.accountInfo);
	}

	public int hashCode() {
		int hashCode = this.hashCode;
		if (hashCode == 0) {
			// Fields are folded in declaration order with multiplier 37, and a null field adds 0.
			// With unknown-field hash U, retCode 2 and no accountInfo, the hash is (U*37+2)*37.
			// The result is cached the same way as in the request type.
			hashCode = unknownFields().hashCode() * 37 + (retCode != null ? retCode.hashCode() : 0);
			hashCode = hashCode * 37 + (accountInfo != null ? accountInfo.hashCode() : 0);
			this.hashCode = hashCode;
		}
		return hashCode;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(", retCode=").append(retCode);
		// retCode is always printed, even when it is null, but an absent accountInfo is left out
		// entirely, giving for example "GetAccountInfoRsp{retCode=0}".
		if (accountInfo != null) builder.append(", accountInfo=").append(accountInfo);
		return builder.replace(0, 2, "GetAccountInfoRsp{").append('}').toString();
	}

	public static final GetAccountInfoRsp parseFrom(byte[] data) throws IOException {
		// Malformed bytes surface as an IOException from the adapter.
		return ADAPTER.decode(data);
	}

	public Integer getRetCode() {
		return retCode == null ? DEFAULT_RETCODE : retCode;
	}

	public AccountInfo getAccountInfo() {
		// When no accountInfo is set, each call builds a new default AccountInfo, so the result is
		// never null but is not a shared instance. Use hasAccountInfo to tell an absent message
		// from an empty one.
		return accountInfo == null ? new AccountInfo.Builder().build() : accountInfo;
	}

	public boolean hasRetCode() {
		return retCode != null;
	}

	public boolean hasAccountInfo() {
		return accountInfo != null;
	}

	public static final class Builder extends Message.Builder<GetAccountInfoRsp, Builder> {
		public Integer retCode;
		public AccountInfo accountInfo;

		public Builder setRetCode(Integer retCode) {
			this.retCode = retCode;
			return this;
		}

		public Builder setAccountInfo(AccountInfo accountInfo) {
			this.accountInfo = accountInfo;
			return this;
		}

		public GetAccountInfoRsp build() {
			// Nothing is validated here, so a reply without retCode still builds, and getRetCode
			// then reports 0.
			return new GetAccountInfoRsp(retCode, accountInfo, super.buildUnknownFields());
		}
	}

	private static final class GetAccountInfoRspAdapter extends ProtoAdapter<GetAccountInfoRsp> {

		public GetAccountInfoRspAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, GetAccountInfoRsp.class);
		}

		public int encodedSize(GetAccountInfoRsp value) {
			// A null field adds 0 bytes, which matches encode, where encodeWithTag writes nothing
			// for a null value.
			return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) +
					AccountInfo.ADAPTER.encodedSizeWithTag(2, value.accountInfo) + value.unknownFields().size();
		}

		public void encode(ProtoWriter writer, GetAccountInfoRsp value) throws IOException {
			ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
			// An absent accountInfo writes no tag 2 at all.
			AccountInfo.ADAPTER.encodeWithTag(writer, 2, value.accountInfo);
			writer.writeBytes(value.unknownFields());
		}

		public GetAccountInfoRsp decode(ProtoReader reader) throws IOException {
			GetAccountInfoRsp.Builder builder = new GetAccountInfoRsp.Builder();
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
						// The nested adapter reads a length-delimited AccountInfo. If tag 2
						// repeats, the later message replaces the earlier one rather than merging
						// with it.
						builder.setAccountInfo(AccountInfo.ADAPTER.decode(reader));
						break;
					}
					default: {
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
					}
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		public GetAccountInfoRsp redact(GetAccountInfoRsp value) {
			GetAccountInfoRsp.Builder builder = value.newBuilder();
			if (builder.accountInfo != null) {
				// The nested message is passed through its own adapter's redact, so its redaction
				// rules also apply inside this reply.
				builder.accountInfo = AccountInfo.ADAPTER.redact(builder.accountInfo);
			}
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
