/*
 * Holds the metadata of one video as an immutable Wire protobuf message: its type, dimensions,
 * length, size, video and cover locations with their digests, publish time, place, definition and
 * an opaque extension blob. Values enter through Builder, either set by hand or filled by the
 * private adapter as it walks the tags of an encoded payload, and Builder.build hands them to the
 * constructor. The shared ADAPTER turns an instance back into bytes in ascending tag order and
 * appends any tags it did not recognise on the way in. Every field is optional: null means absent,
 * which the has methods report and the get methods replace with a zero or empty default.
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

public final class NumerousLink extends Message<NumerousLink, NumerousLink.Builder> {
	/**
	 * Single adapter instance used by toByteArray, parseFrom and the Message superclass, and by
	 * PublishVideoC2sReq when it embeds this message as its video info.
	 */
	public static final ProtoAdapter<NumerousLink> ADAPTER = new NumerousLinkAdapter();

	private static final long serialVersionUID = 0;

	/**
	 * These defaults are what the getters return for a null field; they are never written to the
	 * wire, so an absent field and a field explicitly set to its default value encode differently.
	 */
	public static final String DEFAULT_MIMETYPE = "";

	public static final Integer DEFAULT_WIDTH = 0;

	public static final Integer DEFAULT_HEIGHT = 0;

	public static final Integer DEFAULT_DURATION = 0;

	public static final Integer DEFAULT_SIZE = 0;

	public static final String DEFAULT_VIDEO_URL = "";

	public static final String DEFAULT_VIDEO_MD5 = "";

	public static final String DEFAULT_COVER_URL = "";

	public static final String DEFAULT_COVER_MD5 = "";

	public static final Long DEFAULT_PUBTIME = 0L;

	public static final String DEFAULT_LOCATION = "";

	public static final Integer DEFAULT_DEFINITION = 0;

	public static final ByteString DEFAULT_EXT = ByteString.EMPTY;

	/**
	 * 视频的mime type
	 */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String mimeType;

	/**
	 * 宽
	 */
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer width;

	/**
	 * 高
	 */
	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer height;

	/**
	 * 时长
	 */
	@WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer duration;

	/**
	 * 大小
	 */
	@WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer size;

	@WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String video_url;

	@WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String video_md5;

	@WireField(tag = 8, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String cover_url;

	@WireField(tag = 9, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String cover_md5;

	/**
	 * 发布时间
	 */
	@WireField(tag = 10, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long pubTime;

	/**
	 * 位置名称
	 */
	@WireField(tag = 11, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String location;

	/**
	 * 清晰度
	 */
	@WireField(tag = 12, adapter = "com.squareup.wire.ProtoAdapter#INT32")
	public final Integer definition;

	/**
	 * 扩展字段
	 */
	@WireField(tag = 13, adapter = "com.squareup.wire.ProtoAdapter#BYTES")
	public final ByteString ext;

	/**
	 * Convenience constructor for a message that carries no unrecognised tags.
	 */
	public NumerousLink(String mimeType, Integer width, Integer height, Integer duration, Integer size, String video_url, String video_md5, String cover_url, String cover_md5, Long pubTime, String location, Integer definition, ByteString ext) {
		this(mimeType, width, height, duration, size, video_url, video_md5, cover_url, cover_md5, pubTime, location, definition, ext, ByteString.EMPTY);
	}

	/**
	 * Stores the references as given without checking them, so any field may be null;
	 * unknownFields holds raw encoded tags that the adapter writes back out after the known
	 * fields.
	 */
	public NumerousLink(String mimeType, Integer width, Integer height, Integer duration, Integer size, String video_url, String video_md5, String cover_url, String cover_md5, Long pubTime, String location, Integer definition, ByteString ext, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.mimeType = mimeType;
		this.width = width;
		this.height = height;
		this.duration = duration;
		this.size = size;
		this.video_url = video_url;
		this.video_md5 = video_md5;
		this.cover_url = cover_url;
		this.cover_md5 = cover_md5;
		this.pubTime = pubTime;
		this.location = location;
		this.definition = definition;
		this.ext = ext;
	}

	@Override
	public Builder newBuilder() {
		// Copies every field reference and the preserved unknown tags into a fresh builder, so
		// later changes to the builder leave this instance untouched.
		Builder builder = new Builder();
		builder.mimeType = mimeType;
		builder.width = width;
		builder.height = height;
		builder.duration = duration;
		builder.size = size;
		builder.video_url = video_url;
		builder.video_md5 = video_md5;
		builder.cover_url = cover_url;
		builder.cover_md5 = cover_md5;
		builder.pubTime = pubTime;
		builder.location = location;
		builder.definition = definition;
		builder.ext = ext;
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	@Override
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof NumerousLink)) {
			return false;
		}
		NumerousLink link = (NumerousLink) other;
		// Two messages are equal only when all thirteen fields and the preserved unknown tags
		// match; Internal.equals treats two nulls as equal, so an absent field matches only
		// another absent field, not one holding its default value.
		return (unknownFields().equals(link.unknownFields())) && (Internal.equals(mimeType, link.mimeType)) && (Internal.equals(width, link.width)) && (Internal.equals(height, link.height)) && (Internal.equals(duration, link.duration)) && (Internal.equals(size, link.size)) && (Internal.equals(video_url, link.video_url)) && (Internal.equals(video_md5, link.video_md5)) && (Internal.equals(cover_url, link.cover_url)) && (Internal.equals(cover_md5, link.cover_md5)) && (Internal.equals(pubTime, link.pubTime)) && (Internal.equals(location, link.location)) && (Internal.equals(definition, link.definition)) && (Internal.equals(ext, link.ext));
	}

	@Override
	public int hashCode() {
		// The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
		// message whose hash really works out to 0 is recomputed on every call. Each step
		// multiplies the running value by 37 and adds the next field's hash, with null adding 0.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (mimeType != null ? mimeType.hashCode() : 0);
			result = result * 37 + (width != null ? width.hashCode() : 0);
			result = result * 37 + (height != null ? height.hashCode() : 0);
			result = result * 37 + (duration != null ? duration.hashCode() : 0);
			result = result * 37 + (size != null ? size.hashCode() : 0);
			result = result * 37 + (video_url != null ? video_url.hashCode() : 0);
			result = result * 37 + (video_md5 != null ? video_md5.hashCode() : 0);
			result = result * 37 + (cover_url != null ? cover_url.hashCode() : 0);
			result = result * 37 + (cover_md5 != null ? cover_md5.hashCode() : 0);
			result = result * 37 + (pubTime != null ? pubTime.hashCode() : 0);
			result = result * 37 + (location != null ? location.hashCode() : 0);
			result = result * 37 + (definition != null ? definition.hashCode() : 0);
			result = result * 37 + (ext != null ? ext.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	@Override
	public String toString() {
		// Each present field is appended with a leading comma-space separator, and absent fields
		// are skipped entirely.
		StringBuilder builder = new StringBuilder();
		if (mimeType != null) {
			builder.append(", mimeType=");
			builder.append(mimeType);
		}
		if (width != null) {
			builder.append(", width=");
			builder.append(width);
		}
		if (height != null) {
			builder.append(", height=");
			builder.append(height);
		}
		if (duration != null) {
			builder.append(", duration=");
			builder.append(duration);
		}
		if (size != null) {
			builder.append(", size=");
			builder.append(size);
		}
		if (video_url != null) {
			builder.append(", video_url=");
			builder.append(video_url);
		}
		if (video_md5 != null) {
			builder.append(", video_md5=");
			builder.append(video_md5);
		}
		if (cover_url != null) {
			builder.append(", cover_url=");
			builder.append(cover_url);
		}
		if (cover_md5 != null) {
			builder.append(", cover_md5=");
			builder.append(cover_md5);
		}
		if (pubTime != null) {
			builder.append(", pubTime=");
			builder.append(pubTime);
		}
		if (location != null) {
			builder.append(", location=");
			builder.append(location);
		}
		if (definition != null) {
			builder.append(", definition=");
			builder.append(definition);
		}
		if (ext != null) {
			builder.append(", ext=");
			builder.append(ext);
		}
		// The first two characters, the separator of the first present field, become the class
		// name: with only width 640 set, ", width=640" turns into NumerousLink{width=640}. With
		// every field null the builder is empty, replace clamps its end index to 0, and the result
		// is NumerousLink{}.
		return builder.replace(0, 2, "NumerousLink{").append('}').toString();
	}

	public byte[] toByteArray() {
		// The array length equals what computeEncodedSize returns for this instance.
		return ADAPTER.encode(this);
	}

	/**
	 * Throws IOException when the bytes are not a well-formed encoding, for example a truncated
	 * length prefix; tags missing from the bytes leave their fields null.
	 */
	public static final NumerousLink parseFrom(byte[] bytes) throws IOException {
		return ADAPTER.decode(bytes);
	}

	/**
	 * String getters return an empty string for an absent field, so an absent value and an empty
	 * one read the same; only hasMimeType and its siblings tell them apart.
	 */
	public String getMimeType() {
		String str;
		if (mimeType == null) {
			str = "";
		} else {
			str = mimeType;
		}
		return str;
	}

	/**
	 * Numeric getters fall back to the shared zero constants, so a missing width and an explicit
	 * width of 0 both read as 0.
	 */
	public Integer getWidth() {
		Integer value;
		if (width == null) {
			value = DEFAULT_WIDTH;
		} else {
			value = width;
		}
		return value;
	}

	public Integer getHeight() {
		Integer value;
		if (height == null) {
			value = DEFAULT_HEIGHT;
		} else {
			value = height;
		}
		return value;
	}

	public Integer getDuration() {
		Integer value;
		if (duration == null) {
			value = DEFAULT_DURATION;
		} else {
			value = duration;
		}
		return value;
	}

	public Integer getSize() {
		Integer value;
		if (size == null) {
			value = DEFAULT_SIZE;
		} else {
			value = size;
		}
		return value;
	}

	public String getVideoUrl() {
		String str;
		if (video_url == null) {
			str = "";
		} else {
			str = video_url;
		}
		return str;
	}

	public String getVideoMd5() {
		String str;
		if (video_md5 == null) {
			str = "";
		} else {
			str = video_md5;
		}
		return str;
	}

	public String getCoverUrl() {
		String str;
		if (cover_url == null) {
			str = "";
		} else {
			str = cover_url;
		}
		return str;
	}

	public String getCoverMd5() {
		String str;
		if (cover_md5 == null) {
			str = "";
		} else {
			str = cover_md5;
		}
		return str;
	}

	public Long getPubTime() {
		Long value;
		if (pubTime == null) {
			value = DEFAULT_PUBTIME;
		} else {
			value = pubTime;
		}
		return value;
	}

	public String getLocation() {
		String str;
		if (location == null) {
			str = "";
		} else {
			str = location;
		}
		return str;
	}

	public Integer getDefinition() {
		Integer value;
		if (definition == null) {
			value = DEFAULT_DEFINITION;
		} else {
			value = definition;
		}
		return value;
	}

	/**
	 * An absent ext yields a new zero-length ByteString rather than DEFAULT_EXT; the two compare
	 * equal by content.
	 */
	public ByteString getExt() {
		ByteString value;
		if (ext == null) {
			value = ByteString.of(new byte[0]);
		} else {
			value = ext;
		}
		return value;
	}

	/**
	 * Presence checks test only for null, so a field decoded from the wire with an empty or zero
	 * value still counts as present.
	 */
	public boolean hasMimeType() {
		boolean result;
		if (mimeType != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasWidth() {
		boolean result;
		if (width != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasHeight() {
		boolean result;
		if (height != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasDuration() {
		boolean result;
		if (duration != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasSize() {
		boolean result;
		if (size != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasVideoUrl() {
		boolean result;
		if (video_url != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasVideoMd5() {
		boolean result;
		if (video_md5 != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasCoverUrl() {
		boolean result;
		if (cover_url != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasCoverMd5() {
		boolean result;
		if (cover_md5 != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasPubTime() {
		boolean result;
		if (pubTime != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasLocation() {
		boolean result;
		if (location != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasDefinition() {
		boolean result;
		if (definition != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	public boolean hasExt() {
		boolean result;
		if (ext != null) {
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Raw-typed adapter whose overrides cast the argument to NumerousLink and delegate to the
	 * typed methods below; LENGTH_DELIMITED means an enclosing message writes this one as a length
	 * prefix followed by the encoded body.
	 */
	private static final class NumerousLinkAdapter extends ProtoAdapter {
		public NumerousLinkAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, NumerousLink.class);
		}

		@Override
		public Object decode(ProtoReader reader) throws IOException {
			return decodeMessage(reader);
		}

		@Override
		public void encode(ProtoWriter writer, Object value) throws IOException {
			encodeMessage(writer, (NumerousLink) value);
		}

		@Override
		public int encodedSize(Object value) {
			return computeEncodedSize((NumerousLink) value);
		}

		@Override
		public Object redact(Object value) {
			return redactMessage((NumerousLink) value);
		}

		public int computeEncodedSize(NumerousLink link) {
			// Sums the tagged size of each field, where null fields add nothing, plus the raw
			// unknown bytes. It must stay in step with encodeMessage, because an enclosing message
			// writes this total as the length prefix in front of the body.
			return ProtoAdapter.STRING.encodedSizeWithTag(1, link.mimeType) + ProtoAdapter.UINT32.encodedSizeWithTag(2, link.width) + ProtoAdapter.UINT32.encodedSizeWithTag(3, link.height) + ProtoAdapter.UINT32.encodedSizeWithTag(4, link.duration) + ProtoAdapter.UINT32.encodedSizeWithTag(5, link.size) + ProtoAdapter.STRING.encodedSizeWithTag(6, link.video_url) + ProtoAdapter.STRING.encodedSizeWithTag(7, link.video_md5) + ProtoAdapter.STRING.encodedSizeWithTag(8, link.cover_url) + ProtoAdapter.STRING.encodedSizeWithTag(9, link.cover_md5) + ProtoAdapter.UINT64.encodedSizeWithTag(10, link.pubTime) + ProtoAdapter.STRING.encodedSizeWithTag(11, link.location) + ProtoAdapter.INT32.encodedSizeWithTag(12, link.definition) + ProtoAdapter.BYTES.encodedSizeWithTag(13, link.ext) + link.unknownFields().size();
		}

		public void encodeMessage(ProtoWriter writer, NumerousLink link) throws IOException {
			// Absent fields are skipped. Definition uses signed INT32, so a negative value takes
			// ten bytes as a varint, while the four UINT32 fields take one to five.
			ProtoAdapter.STRING.encodeWithTag(writer, 1, link.mimeType);
			ProtoAdapter.UINT32.encodeWithTag(writer, 2, link.width);
			ProtoAdapter.UINT32.encodeWithTag(writer, 3, link.height);
			ProtoAdapter.UINT32.encodeWithTag(writer, 4, link.duration);
			ProtoAdapter.UINT32.encodeWithTag(writer, 5, link.size);
			ProtoAdapter.STRING.encodeWithTag(writer, 6, link.video_url);
			ProtoAdapter.STRING.encodeWithTag(writer, 7, link.video_md5);
			ProtoAdapter.STRING.encodeWithTag(writer, 8, link.cover_url);
			ProtoAdapter.STRING.encodeWithTag(writer, 9, link.cover_md5);
			ProtoAdapter.UINT64.encodeWithTag(writer, 10, link.pubTime);
			ProtoAdapter.STRING.encodeWithTag(writer, 11, link.location);
			ProtoAdapter.INT32.encodeWithTag(writer, 12, link.definition);
			ProtoAdapter.BYTES.encodeWithTag(writer, 13, link.ext);
			// Re-emits the tags that were not recognised during decoding, after every known field,
			// so a payload from a newer schema survives a decode and re-encode.
			writer.writeBytes(link.unknownFields());
		}

		public NumerousLink decodeMessage(ProtoReader reader) throws IOException {
			NumerousLink.Builder builder = new NumerousLink.Builder();
			// The token marks this message's limit: nextTag returns -1 once it is reached, and
			// endMessage(token) restores the outer reader state, so the begin and end calls must
			// stay paired for nested decoding to work.
			long token = reader.beginMessage();
			for (; ; ) {
				// Tags are handled in whatever order they arrive; a repeated tag calls its setter
				// again, so the last occurrence wins.
				int tag = reader.nextTag();
				if (tag == -1) {
					break;
				}
				switch (tag) {
					default:
						// An unknown tag, for example 14 carried as a varint, is read with the raw
						// adapter for its wire type and kept as unknown-field data instead of
						// being dropped.
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
						break;
					case 1:
						builder.setMimeType(ProtoAdapter.STRING.decode(reader));
						break;
					case 2:
						builder.setWidth(ProtoAdapter.UINT32.decode(reader));
						break;
					case 3:
						builder.setHeight(ProtoAdapter.UINT32.decode(reader));
						break;
					case 4:
						builder.setDuration(ProtoAdapter.UINT32.decode(reader));
						break;
					case 5:
						builder.setSize(ProtoAdapter.UINT32.decode(reader));
						break;
					case 6:
						builder.setVideoUrl(ProtoAdapter.STRING.decode(reader));
						break;
					case 7:
						builder.setVideoMd5(ProtoAdapter.STRING.decode(reader));
						break;
					case 8:
						builder.setCoverUrl(ProtoAdapter.STRING.decode(reader));
						break;
					case 9:
						builder.setCoverMd5(ProtoAdapter.STRING.decode(reader));
						break;
					case 10:
						builder.setPubTime(ProtoAdapter.UINT64.decode(reader));
						break;
					case 11:
						builder.setLocation(ProtoAdapter.STRING.decode(reader));
						break;
					case 12:
						builder.setDefinition(ProtoAdapter.INT32.decode(reader));
						break;
					case 13:
						builder.setExt(ProtoAdapter.BYTES.decode(reader));
					}
			}
			reader.endMessage(token);
			// No field is required, so build does not throw here.
			return builder.build();
		}

		public NumerousLink redactMessage(NumerousLink link) {
			// Redaction only drops unknown tags; every known field, including the URLs and the ext
			// bytes, is kept because none of the field annotations marks it as redacted.
			NumerousLink.Builder builder = link.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	/**
	 * Mutable, unvalidated holder used both by callers and by the decoder; newBuilder writes its
	 * public fields directly and build reads them.
	 */
	public static final class Builder extends Message.Builder<NumerousLink, Builder> {
		@Override
		public NumerousLink build() {
			// buildUnknownFields gathers the raw tags added through addUnknownField or
			// addUnknownFields into the ByteString that the message keeps.
			return new NumerousLink(mimeType, width, height, duration, size, video_url, video_md5, cover_url, cover_md5, pubTime, location, definition, ext, super.buildUnknownFields());
		}

		public String cover_md5;

		public String cover_url;

		public Integer definition;

		public Integer duration;

		public ByteString ext;

		public Integer height;

		public String location;

		public String mimeType;

		public Long pubTime;

		public Integer size;

		public String video_md5;

		public String video_url;

		public Integer width;

		/**
		 * Each setter stores the value as given, null included, and returns this builder for
		 * chaining.
		 */
		public NumerousLink.Builder setCoverMd5(String cover_md5) {
			this.cover_md5 = cover_md5;
			return this;
		}

		public NumerousLink.Builder setCoverUrl(String cover_url) {
			this.cover_url = cover_url;
			return this;
		}

		public NumerousLink.Builder setDefinition(Integer definition) {
			this.definition = definition;
			return this;
		}

		public NumerousLink.Builder setDuration(Integer duration) {
			this.duration = duration;
			return this;
		}

		public NumerousLink.Builder setExt(ByteString ext) {
			this.ext = ext;
			return this;
		}

		public NumerousLink.Builder setHeight(Integer height) {
			this.height = height;
			return this;
		}

		public NumerousLink.Builder setLocation(String location) {
			this.location = location;
			return this;
		}

		public NumerousLink.Builder setMimeType(String mimeType) {
			this.mimeType = mimeType;
			return this;
		}

		public NumerousLink.Builder setPubTime(Long pubTime) {
			this.pubTime = pubTime;
			return this;
		}

		public NumerousLink.Builder setSize(Integer size) {
			this.size = size;
			return this;
		}

		public NumerousLink.Builder setVideoMd5(String video_md5) {
			this.video_md5 = video_md5;
			return this;
		}

		public NumerousLink.Builder setVideoUrl(String video_url) {
			this.video_url = video_url;
			return this;
		}

		public NumerousLink.Builder setWidth(Integer width) {
			this.width = width;
			return this;
		}
	}
}
