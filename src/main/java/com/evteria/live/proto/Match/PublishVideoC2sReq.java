/*
 * Carries a request to publish one video: a required 64-bit identifier, the video's metadata as an
 * embedded NumerousLink and an optional GeoInfo. Callers fill a Builder and call build, which
 * refuses to proceed without uuid. The private adapter encodes the three tags in order, nesting
 * the two sub-messages through their own adapters, and decodes by feeding each tag back into a
 * Builder. Unrecognised tags are kept and written back after the known ones.
 */
package com.evteria.live.proto.Match;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

public final class PublishVideoC2sReq extends Message<PublishVideoC2sReq, PublishVideoC2sReq.Builder> {
	public static final ProtoAdapter<PublishVideoC2sReq> ADAPTER = new PublishVideoC2sReqAdapter();

	private static final long serialVersionUID = 0;

	public static final Long DEFAULT_UUID = 0L;

	/**
	 * Marked REQUIRED, so Builder.build throws when it is null; equals, hashCode and toString use
	 * it without a null check.
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64", label = WireField.Label.REQUIRED)
	public final Long uuid;

	@WireField(tag = 2, adapter = "com.evteria.live.proto.Match.NumerousLink#ADAPTER")
	public final NumerousLink videoInfo;

	@WireField(tag = 3, adapter = "com.evteria.live.proto.Match.GeoInfo#ADAPTER")
	public final GeoInfo geo;

	public PublishVideoC2sReq(Long uuid, NumerousLink videoInfo, GeoInfo geo) {
		this(uuid, videoInfo, geo, ByteString.EMPTY);
	}

	public PublishVideoC2sReq(Long uuid, NumerousLink videoInfo, GeoInfo geo, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.uuid = uuid;
		this.videoInfo = videoInfo;
		this.geo = geo;
	}

	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.uuid = uuid;
		builder.videoInfo = videoInfo;
		builder.geo = geo;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof PublishVideoC2sReq)) {
			return false;
		}
		PublishVideoC2sReq req = (PublishVideoC2sReq) other;
		// Relies on uuid being non-null, as Builder.build guarantees; the nested messages are
		// compared with their own equals, which also covers their unknown tags.
		return (unknownFields().equals(req.unknownFields())) && (uuid.equals(req.uuid)) && (Internal.equals(videoInfo, req.videoInfo)) && (Internal.equals(geo, req.geo));
	}

	@Override
	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + uuid.hashCode();
			result = result * 37 + (videoInfo != null ? videoInfo.hashCode() : 0);
			result = result * 37 + (geo != null ? geo.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		// Because uuid is always printed, the leading separator always exists for replace to swap
		// for the class name.
		builder.append(", uuid=");
		builder.append(uuid);
		if (videoInfo != null) {
			builder.append(", videoInfo=");
			builder.append(videoInfo);
		}
		if (geo != null) {
			builder.append(", geo=");
			builder.append(geo);
		}
		return builder.replace(0, 2, "PublishVideoC2sReq{").append('}').toString();
	}

	public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}

	private static final class PublishVideoC2sReqAdapter extends ProtoAdapter {
		public PublishVideoC2sReqAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, PublishVideoC2sReq.class);
		}

		@Override
		public Object decode(ProtoReader reader) throws IOException {
			return decodeMessage(reader);
		}

		@Override
		public void encode(ProtoWriter writer, Object value) throws IOException {
			encodeMessage(writer, (PublishVideoC2sReq) value);
		}

		@Override
		public int encodedSize(Object value) {
			return computeEncodedSize((PublishVideoC2sReq) value);
		}

		@Override
		public Object redact(Object value) {
			return redactMessage((PublishVideoC2sReq) value);
		}

		public int computeEncodedSize(PublishVideoC2sReq req) {
			// Each nested size includes its tag and length prefix and comes from that message's
			// own encodedSize, so an error in NumerousLink's size computation would corrupt this
			// message's framing.
			return ProtoAdapter.UINT64.encodedSizeWithTag(1, req.uuid) + NumerousLink.ADAPTER.encodedSizeWithTag(2, req.videoInfo) + GeoInfo.ADAPTER.encodedSizeWithTag(3, req.geo) + req.unknownFields().size();
		}

		public void encodeMessage(ProtoWriter writer, PublishVideoC2sReq req) throws IOException {
			ProtoAdapter.UINT64.encodeWithTag(writer, 1, req.uuid);
			NumerousLink.ADAPTER.encodeWithTag(writer, 2, req.videoInfo);
			GeoInfo.ADAPTER.encodeWithTag(writer, 3, req.geo);
			writer.writeBytes(req.unknownFields());
		}

		public PublishVideoC2sReq decodeMessage(ProtoReader reader) throws IOException {
			PublishVideoC2sReq.Builder builder = new PublishVideoC2sReq.Builder();
			// The begin and end calls bound this message, so bytes of the nested NumerousLink and
			// GeoInfo are consumed by their own adapters before the loop resumes here.
			long token = reader.beginMessage();
			for (; ; ) {
				int tag = reader.nextTag();
				if (tag == -1) {
					break;
				}
				switch (tag) {
					default:
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
						break;
					case 1:
						builder.setUuid(ProtoAdapter.UINT64.decode(reader));
						break;
					case 2:
						// A repeated tag 2 or 3 replaces the earlier nested message rather than
						// merging into it.
						builder.setVideoInfo(NumerousLink.ADAPTER.decode(reader));
						break;
					case 3:
						builder.setGeo(GeoInfo.ADAPTER.decode(reader));
					}
			}
			reader.endMessage(token);
			// Throws when the payload lacked tag 1, since build checks uuid.
			return builder.build();
		}

		public PublishVideoC2sReq redactMessage(PublishVideoC2sReq req) {
			PublishVideoC2sReq.Builder builder = req.newBuilder();
			// Redaction recurses into each present nested message before dropping this message's
			// own unknown tags.
			if (builder.videoInfo != null) {
				builder.videoInfo = NumerousLink.ADAPTER.redact(builder.videoInfo);
			}
			if (builder.geo != null) {
				builder.geo = GeoInfo.ADAPTER.redact(builder.geo);
			}
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class Builder extends Message.Builder<PublishVideoC2sReq, Builder> {
		@Override
		public PublishVideoC2sReq build() {
			// Only uuid is checked, and the exception reports the field name uuid; videoInfo and
			// geo may stay null and are then left out of the encoding.
			if (uuid == null) {
				throw Internal.missingRequiredFields(new Object[]{uuid, "uuid"});
			}
			return new PublishVideoC2sReq(uuid, videoInfo, geo, super.buildUnknownFields());
		}

		public GeoInfo geo;

		public Long uuid;

		public NumerousLink videoInfo;

		public PublishVideoC2sReq.Builder setUuid(Long uuid) {
			this.uuid = uuid;
			return this;
		}

		public PublishVideoC2sReq.Builder setVideoInfo(NumerousLink videoInfo) {
			this.videoInfo = videoInfo;
			return this;
		}

		public PublishVideoC2sReq.Builder setGeo(GeoInfo geo) {
			this.geo = geo;
			return this;
		}
	}
}
