/*
 * Response carrying a return code, an optional message and one list of FansGroupMemInfo entries,
 * read from bytes with parseFrom. parseFrom delegates to the nested adapter, whose decode loops
 * over tags into a Builder and ends in build; encode and encodedSize walk tags 1 to 3 and then
 * append unknown fields. newBuilder copies the immutable list into a mutable one, which redact
 * then rewrites element by element. Getters return defaults for absent values, while the has
 * methods report presence.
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

public final class GetListFansGroupManagerRsp extends Message<GetListFansGroupManagerRsp, GetListFansGroupManagerRsp.Builder> {
	public static final ProtoAdapter<GetListFansGroupManagerRsp> ADAPTER = new ListFansGroupManagerRspAdapter();
	public static final Integer DEFAULT_RETCODE = 0;
	public static final String DEFAULT_RETMSG = "";
	private static final long serialVersionUID = 0;
	/**
	 * uint32 decodes into a Java int, so a code above 2147483647 reads back negative.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32", label = WireField.Label.REQUIRED)
	public final Integer retCode;
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String retMsg;
	@WireField(tag = 3, adapter = "com.evteria.live.proto.GroupCommon.FansGroupMemInfo#ADAPTER", label = WireField.Label.REPEATED)
	public final List<FansGroupMemInfo> fgMemInfo;

	public GetListFansGroupManagerRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> fgMemInfo) {
		this(retCode, retMsg, fgMemInfo, ByteString.EMPTY);
	}

	public GetListFansGroupManagerRsp(Integer retCode, String retMsg, List<FansGroupMemInfo> fgMemInfo, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.retCode = retCode;
		this.retMsg = retMsg;
		// The message keeps its own immutable copy, so later edits to the passed list or to a
		// builder's list do not change it.
		this.fgMemInfo = Internal.immutableCopyOf("fgMemInfo", fgMemInfo);
	}

	/**
	 * Missing tags leave retCode and retMsg null and fgMemInfo empty; malformed bytes raise
	 * IOException.
	 */
	public static final GetListFansGroupManagerRsp parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.retCode = this.retCode;
		builder.retMsg = this.retMsg;
		// A mutable copy, so redact can replace elements on the builder without touching this
		// message.
		builder.fgMemInfo = Internal.copyOf("fgMemInfo", this.fgMemInfo);
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof GetListFansGroupManagerRsp)) {
			return false;
		}
		GetListFansGroupManagerRsp o = (GetListFansGroupManagerRsp) other;
		if (unknownFields().equals(o.unknownFields()) && Internal.equals(this.retCode, o.retCode) && Internal.equals(this.retMsg, o.retMsg)) {
			// List equality is element by element in order, so the same entries reordered compare
			// unequal.
			return this.fgMemInfo.equals(o.fgMemInfo);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Cached in the inherited hashCode field, with 0 standing for not yet computed.
		int result = this.hashCode;
		if (result == 0) {
			int i2;
			int hashCode = ((unknownFields().hashCode() * 37) + (this.retCode != null ? this.retCode.hashCode() : 0)) * 37;
			if (this.retMsg != null) {
				i2 = this.retMsg.hashCode();
			} else {
				i2 = 0;
			}
			// Each step is result*37 + component over unknown fields, retCode, retMsg and
			// fgMemInfo, with null scalars counting as 0.
			result = ((hashCode + i2) * 37) + this.fgMemInfo.hashCode();
			this.hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// retCode is always appended first, so replace(0, 2, ...) always overwrites its leading ",
		// "; an empty list is left out, giving for example GetListFansGroupManagerRsp{retCode=0,
		// retMsg=ok}.
		builder.append(", retCode=").append(this.retCode);
		if (this.retMsg != null) {
			builder.append(", retMsg=").append(this.retMsg);
		}
		if (!this.fgMemInfo.isEmpty()) {
			builder.append(", fgMemInfo=").append(this.fgMemInfo);
		}
		return builder.replace(0, 2, "GetListFansGroupManagerRsp{").append('}').toString();
	}

	/**
	 * 0 stands in for an absent code; hasRetCode separates that case from a decoded 0.
	 */
	public Integer getRetCode() {
		if (this.retCode == null) {
			return DEFAULT_RETCODE;
		}
		return this.retCode;
	}

	public String getRetMsg() {
		if (this.retMsg == null) {
			return "";
		}
		return this.retMsg;
	}

	public List<FansGroupMemInfo> getFgMemInfoList() {
		if (this.fgMemInfo == null) {
			return new ArrayList<>();
		}
		return this.fgMemInfo;
	}

	public boolean hasRetCode() {
		return this.retCode != null;
	}

	public boolean hasRetMsg() {
		return this.retMsg != null;
	}

	public boolean hasFgMemInfoList() {
		return this.fgMemInfo != null;
	}

	private static final class ListFansGroupManagerRspAdapter extends ProtoAdapter<GetListFansGroupManagerRsp> {
		public ListFansGroupManagerRspAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, GetListFansGroupManagerRsp.class);
		}

		@Override
		public int encodedSize(GetListFansGroupManagerRsp value) {
			// Must equal the byte count encode produces: tags 1 and 2, one tagged entry per list
			// element, plus the raw unknown bytes.
			return ((ProtoAdapter.UINT32.encodedSizeWithTag(1, value.retCode) + ProtoAdapter.STRING.encodedSizeWithTag(2, value.retMsg)) + FansGroupMemInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.fgMemInfo)) + value.unknownFields().size();
		}

		@Override
		public void encode(ProtoWriter writer, GetListFansGroupManagerRsp value) throws IOException {
			// Fields go out in tag order with unknown fields last; null scalars and an empty list
			// write nothing.
			ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.retCode);
			ProtoAdapter.STRING.encodeWithTag(writer, 2, value.retMsg);
			FansGroupMemInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.fgMemInfo);
			writer.writeBytes(value.unknownFields());
		}

		@Override
		public GetListFansGroupManagerRsp decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			while (true) {
				// -1 marks the end of this message's bytes.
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
							// One element is appended per tag-3 occurrence, preserving wire order.
							builder.fgMemInfo.add(FansGroupMemInfo.ADAPTER.decode(reader));
							break;
						default:
							FieldEncoding fieldEncoding = reader.peekFieldEncoding();
							// Unrecognized tags are stored with their wire encoding, so
							// re-encoding reproduces them.
							builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
							break;
					}
				} else {
					reader.endMessage(token);
					return builder.build();
				}
			}
		}

		@Override
		public GetListFansGroupManagerRsp redact(GetListFansGroupManagerRsp value) {
			Builder builder = value.newBuilder();
			// Each entry is swapped for its redacted form; retCode and retMsg pass through, and
			// unknown fields are cleared.
			Internal.redactElements(builder.fgMemInfo, FansGroupMemInfo.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class Builder extends Message.Builder<GetListFansGroupManagerRsp, Builder> {
		/**
		 * Starts empty and mutable, so decode and addAllFgMemInfo can append.
		 */
		public List<FansGroupMemInfo> fgMemInfo = Internal.newMutableList();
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

		public Builder addAllFgMemInfo(List<FansGroupMemInfo> fgMemInfo) {
			// Throws before adding anything if any element is null, leaving the list as it was.
			Internal.checkElementsNotNull(fgMemInfo);
			this.fgMemInfo.addAll(fgMemInfo);
			return this;
		}

		@Override
		public GetListFansGroupManagerRsp build() {
			// No presence check runs here, so a builder without retCode still builds and
			// getRetCode reports 0.
			return new GetListFansGroupManagerRsp(this.retCode, this.retMsg, this.fgMemInfo, super.buildUnknownFields());
		}
	}
}
