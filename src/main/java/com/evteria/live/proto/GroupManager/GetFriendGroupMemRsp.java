/*
 * Holds a response carrying a return code, an optional message and two lists of FansGroupMemInfo
 * entries, and converts it to and from the protobuf wire format. The nested adapter does the byte
 * work: decode reads tags into a Builder and finishes with build, while encode and encodedSize
 * walk tags 1 to 4 in order and then append unknown fields. newBuilder and redact pass an instance
 * through a Builder, copying the lists so the message's own lists stay immutable. The getters
 * substitute defaults for absent values, and the has methods report whether a value was present.
 */
package com.evteria.live.proto.GroupManager;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import com.evteria.live.proto.GroupCommon.FansGroupMemInfo;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetFriendGroupMemRsp extends Message<GetFriendGroupMemRsp, GetFriendGroupMemRsp.Builder> {
	/**
	 * Single adapter instance; every constructor hands it to the superclass, and parseFrom decodes
	 * through it.
	 */
	public static final ProtoAdapter<GetFriendGroupMemRsp> ADAPTER = new FriendGroupMemRspAdapter();
	public static final Integer DEFAULT_RETCODE = 0;
	public static final String DEFAULT_RETMSG = "";
	private static final long serialVersionUID = 0;
	/**
	 * Wire decodes uint32 into a Java int, so a value above 2147483647 shows as negative; for
	 * example, 4294967295 reads back as -1.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
	public final Integer retCode;
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String retMsg;
	@WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemInfo#ADAPTER", label = WireField.Label.REPEATED)
	public final List<FansGroupMemInfo> friendInMemInfo;
	@WireField(tag = 4, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemInfo#ADAPTER", label = WireField.Label.REPEATED)
	public final List<FansGroupMemInfo> friendOutMemInfo;

	public GetFriendGroupMemRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> friendInMemInfo, List<FansGroupMemInfo> friendOutMemInfo) {
		this(retCode, retMsg, friendInMemInfo, friendOutMemInfo, ByteString.EMPTY);
	}

	public GetFriendGroupMemRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> friendInMemInfo, List<FansGroupMemInfo> friendOutMemInfo, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.retCode = retCode;
		this.retMsg = retMsg;
		// Copies the caller's list into an immutable list, so later changes to the passed list or
		// to a Builder's list do not reach this message.
		this.friendInMemInfo = Internal.immutableCopyOf("friendInMemInfo", friendInMemInfo);
		this.friendOutMemInfo = Internal.immutableCopyOf("friendOutMemInfo", friendOutMemInfo);
	}

	/**
	 * Decodes a whole byte array as one message: a missing tag leaves its field null or its list
	 * empty, and malformed input surfaces as IOException.
	 */
	public static final GetFriendGroupMemRsp parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.retCode = this.retCode;
		builder.retMsg = this.retMsg;
		// Mutable copies, so edits through the builder, including redact's element replacement,
		// leave this immutable message untouched.
		builder.friendInMemInfo = Internal.copyOf("friendInMemInfo", this.friendInMemInfo);
		builder.friendOutMemInfo = Internal.copyOf("friendOutMemInfo", this.friendOutMemInfo);
		// Carries unknown tags over, so a rebuilt message re-encodes them unchanged.
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof GetFriendGroupMemRsp)) {
			return false;
		}
		GetFriendGroupMemRsp o = (GetFriendGroupMemRsp) other;
		// retCode and retMsg are compared null-safely.
		if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg) && this.friendInMemInfo.equals(o.friendInMemInfo)) {
			// Lists compare element by element in order, so the same members in a different order
			// make two responses unequal.
			return this.friendOutMemInfo.equals(o.friendOutMemInfo);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The result is cached in the inherited hashCode field, with 0 meaning not yet computed;
		// because the fields are final, the cached value stays valid.
		int result = this.hashCode;
		if (result == 0) {
			int i2;
			// Each component is folded in as result*37 + component, starting from the unknown
			// fields; null scalars contribute 0.
			int hashCode = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
			if (this.retMsg != null) {
				i2 = this.retMsg.hashCode();
			} else {
				i2 = 0;
			}
			result = ((((hashCode + i2) * 37) + this.friendInMemInfo.hashCode()) * 37) + this.friendOutMemInfo.hashCode();
			this.hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Every piece starts with ", " and retCode is always appended, so the final replace of the
		// first two characters swaps that separator for the class name; for example, retCode 0 and
		// retMsg "ok" yield GetFriendGroupMemRsp{retCode=0, retMsg=ok}.
		builder.append(", retCode=").append(this.retCode);
		if (this.retMsg != null) {
			builder.append(", retMsg=").append(this.retMsg);
		}
		if (!this.friendInMemInfo.isEmpty()) {
			builder.append(", friendInMemInfo=").append(this.friendInMemInfo);
		}
		if (!this.friendOutMemInfo.isEmpty()) {
			builder.append(", friendOutMemInfo=").append(this.friendOutMemInfo);
		}
		return builder.replace(0, 2, "GetFriendGroupMemRsp{").append('}').toString();
	}

	/**
	 * Returns 0 when tag 1 was absent; use hasRetCode to tell an absent code from an explicit 0.
	 */
	public Integer getRetCode() {
		if (this.retCode == null) {
			return DEFAULT_RETCODE;
		}
		return this.retCode;
	}

	/**
	 * An absent message reads as an empty string, matching DEFAULT_RETMSG.
	 */
	public String getRetMsg() {
		if (this.retMsg == null) {
			return "";
		}
		return this.retMsg;
	}

	public List<FansGroupMemInfo> getFriendInMemInfoList() {
		if (this.friendInMemInfo == null) {
			return new ArrayList<>();
		}
		return this.friendInMemInfo;
	}

	public List<FansGroupMemInfo> getFriendOutMemInfoList() {
		if (this.friendOutMemInfo == null) {
			return new ArrayList<>();
		}
		return this.friendOutMemInfo;
	}

	public boolean hasRetCode() {
		return this.retCode != null;
	}

	public boolean hasRetMsg() {
		return this.retMsg != null;
	}

	public boolean hasFriendInMemInfoList() {
		return this.friendInMemInfo != null;
	}

	public boolean hasFriendOutMemInfoList() {
		return this.friendOutMemInfo != null;
	}

	private static final class FriendGroupMemRspAdapter extends ProtoAdapter<GetFriendGroupMemRsp> {
		public FriendGroupMemRspAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, GetFriendGroupMemRsp.class);
		}

		@Override
		public int encodedSize(GetFriendGroupMemRsp value) {
			// Must agree byte for byte with encode: it sums the per-tag sizes for tags 1 to 4,
			// with each list costing one tagged entry per element, plus the raw length of the
			// unknown fields.
			return (((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + FansGroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.friendInMemInfo)) + FansGroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(4, value.friendOutMemInfo)) + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, GetFriendGroupMemRsp value) throws IOException {
			// Writes tags in ascending order and the preserved unknown bytes last; absent scalars
			// and empty lists produce no bytes.
			ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
			ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
			FansGroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.friendInMemInfo);
			FansGroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.friendOutMemInfo);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public GetFriendGroupMemRsp decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			while (true) {
				// nextTag returns -1 once the message's bytes are exhausted, which ends the loop.
				int tag = reader.nextTag();
				if (tag != -1) {
					switch (tag) {
						case 1:
							builder.setRetCode(ProtoAdapter.UINT32.decode(reader));
							break;
						case 2:
							builder.setRetMsg(ProtoAdapter.STRING.decode(reader));
							break;
						case 3:
							// Each occurrence of tag 3 appends one element, so element order
							// follows the order on the wire.
							builder.friendInMemInfo.add(FansGroupMemInfo.ADAPTER.decode(reader));
							break;
						case 4:
							builder.friendOutMemInfo.add(FansGroupMemInfo.ADAPTER.decode(reader));
							break;
						default:
							// Unrecognized tags are read with the raw adapter for their wire type
							// and kept on the builder, so they survive a decode followed by a
							// re-encode.
							FieldEncoding fieldEncoding = reader.peekFieldEncoding();
							builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
							break;
					}
				} else {
					// endMessage closes the scope opened by beginMessage, and build runs only
					// after all tags are consumed.
					reader.endMessage(token);
					return builder.build();
				}
			}
		}

		@Override
		public GetFriendGroupMemRsp redact(GetFriendGroupMemRsp value) {
			Builder builder = value.newBuilder();
			// Each list element is replaced by its redacted form through the element adapter,
			// while retCode and retMsg pass through unchanged and unknown fields are dropped
			// entirely.
			Internal.redactElements(builder.friendInMemInfo, FansGroupMemInfo.ADAPTER);
			Internal.redactElements(builder.friendOutMemInfo, FansGroupMemInfo.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class Builder extends Message.Builder<GetFriendGroupMemRsp, Builder> {
		/**
		 * Both lists start empty and mutable, so decode can append to them directly.
		 */
		public List<FansGroupMemInfo> friendInMemInfo = Internal.newMutableList();
		public List<FansGroupMemInfo> friendOutMemInfo = Internal.newMutableList();
		public Integer retCode;
		public String retMsg;

		public Builder setRetCode(Integer retCode) {
			this.retCode = retCode;
			return this;
		}

		public Builder setRetMsg(String retMsg) {
			this.retMsg = retMsg;
			return this;
		}

		public Builder addAllFriendInMemInfo(List<FansGroupMemInfo> friendInMemInfo) {
			// Throws before any element is added if the list holds a null, so a failed call leaves
			// the builder's list unchanged.
			Internal.checkElementsNotNull(friendInMemInfo);
			this.friendInMemInfo.addAll(friendInMemInfo);
			return this;
		}

		public Builder addAllFriendOutMemInfo(List<FansGroupMemInfo> friendOutMemInfo) {
			Internal.checkElementsNotNull(friendOutMemInfo);
			this.friendOutMemInfo.addAll(friendOutMemInfo);
			return this;
		}

		@Override
		public GetFriendGroupMemRsp build() {
			// No field is checked here, so a response lacking retCode is still produced, and
			// getRetCode then yields 0.
			return new GetFriendGroupMemRsp(this.retCode, this.retMsg, this.friendInMemInfo, this.friendOutMemInfo, super.buildUnknownFields());
		}
	}
}
