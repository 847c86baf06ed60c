/*
 * Immutable protobuf message describing a video by URL, cover page, height and width, duration,
 * file size and description, converted to and from bytes by the static ADAPTER. Decoding reads
 * tags 1 to 7 into a Builder, keeps any other tag as a raw unknown field, and build() turns the
 * builder into a new instance. Encoding writes the present fields in tag order and then the
 * retained unknown bytes. A null field means absent: each getter substitutes its DEFAULT_
 * constant, while the has methods report presence, so callers can tell an absent value from an
 * explicit zero or empty string.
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

public final class Video extends Message<Video, Video.Builder> {

	public static final ProtoAdapter<Video> ADAPTER = new VideoAdapter();

	private static final long serialVersionUID = 0L;

	/**
	 * Defaults are returned only by getters; the fields stay null, so an absent value is left out
	 * of the encoding rather than written as "" or 0.
	 */
	public static final String DEFAULT_URL = "";


	public static final String DEFAULT_COVER_PAGE = "";


	public static final Integer DEFAULT_HEIGHT = 0;


	public static final Integer DEFAULT_WIDTH = 0;


	public static final Long DEFAULT_DURATION = 0L;


	public static final Long DEFAULT_FILE_SIZE = 0L;


	public static final String DEFAULT_DESC = "";

	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String url;

	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String cover_page;

	/**
	 * UINT32 is held in a signed Integer, so a wire value of 4294967295 reads back as -1;
	 * Integer.toUnsignedLong recovers the unsigned value.
	 */
	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer height;

	@WireField(tag = 4, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer width;

	/**
	 * UINT64 is held in a signed Long, so values above Long.MAX_VALUE appear negative.
	 */
	@WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long duration;

	@WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long file_size;

	@WireField(tag = 7, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String desc;

	public Video(String url, String cover_page, Integer height, Integer width, Long duration, Long file_size, String desc) {
		this(url, cover_page, height, width, duration, file_size, desc, ByteString.EMPTY);
	}

	public Video(String url, String cover_page, Integer height, Integer width, Long duration, Long file_size, String desc, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.url = url;
		this.cover_page = cover_page;
		this.height = height;
		this.width = width;
		this.duration = duration;
		this.file_size = file_size;
		this.desc = desc;
	}

	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.url = url;
		builder.cover_page = cover_page;
		builder.height = height;
		builder.width = width;
		builder.duration = duration;
		builder.file_size = file_size;
		builder.desc = desc;
		// Copying the retained unknown fields lets a decode, modify and build round trip keep tags
		// this class does not recognise.
		builder.addUnknownFields(unknownFields());
		return builder;
	}

	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}
		if (!(other instanceof Video)) {
			return false;
		}
		Video o = (Video)other;
		// Unknown fields are compared first, so two videos with identical known fields but
		// different retained unknown bytes are unequal; Internal.equals treats two nulls as equal.
		return unknownFields().equals(o.unknownFields())
				&& com.squareup.wire.internal.Internal.equals(url, o.url)
				&& com.squareup.wire.internal.Internal.equals(cover_page, o.cover_page)
				&& com.squareup.wire.internal.Internal.equals(height, o.height)
				&& com.squareup.wire.internal.Internal.equals(width, o.width)
				&& com.squareup.wire.internal.Internal.equals(duration, o.duration)
				&& com.squareup.wire.internal.Internal.equals(file_size, o.file_size)
				&& com.squareup.wire.internal.Internal.equals(desc, o.desc);
	}

	public int hashCode() {
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// Each field folds in as result*37 plus its hash, or 0 when null. Example:
			// unknown-field hash h, url null and all others null give h*37^7. The total is cached
			// in the inherited hashCode field, where 0 means not yet computed.
			result = result * 37 + (url != null ? url.hashCode() : 0);
			result = result * 37 + (cover_page != null ? cover_page.hashCode() : 0);
			result = result * 37 + (height != null ? height.hashCode() : 0);
			result = result * 37 + (width != null ? width.hashCode() : 0);
			result = result * 37 + (duration != null ? duration.hashCode() : 0);
			result = result * 37 + (file_size != null ? file_size.hashCode() : 0);
			result = result * 37 + (desc != null ? desc.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}

	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (url != null) builder.append(", url=").append(url);
		if (cover_page != null) builder.append(", cover_page=").append(cover_page);
		if (height != null) builder.append(", height=").append(height);
		if (width != null) builder.append(", width=").append(width);
		if (duration != null) builder.append(", duration=").append(duration);
		if (file_size != null) builder.append(", file_size=").append(file_size);
		if (desc != null) builder.append(", desc=").append(desc);
		// Example: url "a" and width 2 build ", url=a, width=2", and replacing the leading ", "
		// yields Video{url=a, width=2}; with every field null the result is Video{}.
		return builder.replace(0, 2, "Video{").append('}').toString();
	}

	public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}

	public static final Video parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}

	/**
	 * Example: bytes without tag 1 leave url null, so getUrl returns "" and hasUrl is false; a
	 * decoded empty string gives the same getUrl result but hasUrl true.
	 */
	public String getUrl() {
		return url == null ? DEFAULT_URL : url;
	}

	public String getCoverPage() {
		return cover_page == null ? DEFAULT_COVER_PAGE : cover_page;
	}

	public Integer getHeight() {
		return height == null ? DEFAULT_HEIGHT : height;
	}

	public Integer getWidth() {
		return width == null ? DEFAULT_WIDTH : width;
	}

	public Long getDuration() {
		return duration == null ? DEFAULT_DURATION : duration;
	}

	public Long getFileSize() {
		return file_size == null ? DEFAULT_FILE_SIZE : file_size;
	}

	public String getDesc() {
		return desc == null ? DEFAULT_DESC : desc;
	}

	public boolean hasUrl() {
		return url != null;
	}

	public boolean hasCoverPage() {
		return cover_page != null;
	}

	public boolean hasHeight() {
		return height != null;
	}

	public boolean hasWidth() {
		return width != null;
	}

	public boolean hasDuration() {
		return duration != null;
	}

	public boolean hasFileSize() {
		return file_size != null;
	}

	public boolean hasDesc() {
		return desc != null;
	}

	private static final class VideoAdapter extends ProtoAdapter {
		// Untyped overrides delegate to the typed implementations below.
		@Override
		public Object decode(ProtoReader reader) throws IOException {
			return decodeMessage(reader);
		}

		@Override
		public void encode(ProtoWriter writer, Object value) throws IOException {
			encode(writer, (Video) value);
		}

		@Override
		public int encodedSize(Object value) {
			return encodedSize((Video) value);
		}

		@Override
		public Object redact(Object value) {
			return redact((Video) value);
		}

		public VideoAdapter() {
			super(FieldEncoding.LENGTH_DELIMITED, Video.class);
		}

		public int encodedSize(Video value) {
			// This must match encode byte for byte; each null field adds 0, and the unknown-field
			// bytes are counted at their stored size.
			return STRING.encodedSizeWithTag(1, value.url)
					+ STRING.encodedSizeWithTag(2, value.cover_page)
					+ UINT32.encodedSizeWithTag(3, value.height)
					+ UINT32.encodedSizeWithTag(4, value.width)
					+ UINT64.encodedSizeWithTag(5, value.duration)
					+ UINT64.encodedSizeWithTag(6, value.file_size)
					+ STRING.encodedSizeWithTag(7, value.desc)
					+ value.unknownFields().size();
		}

		public void encode(ProtoWriter writer, Video value) throws IOException {
			// Known fields go out in ascending tag order and the unknown bytes are appended last,
			// so unknown tags follow the known ones after a round trip.
			STRING.encodeWithTag(writer, 1, value.url);
			STRING.encodeWithTag(writer, 2, value.cover_page);
			UINT32.encodeWithTag(writer, 3, value.height);
			UINT32.encodeWithTag(writer, 4, value.width);
			UINT64.encodeWithTag(writer, 5, value.duration);
			UINT64.encodeWithTag(writer, 6, value.file_size);
			STRING.encodeWithTag(writer, 7, value.desc);
			writer.writeBytes(value.unknownFields());
		}

		public Video decodeMessage(ProtoReader reader)
				throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			// nextTag returns -1 at the end of this message's bounds from beginMessage; a repeated
			// tag overwrites the earlier value in the builder.
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
					case 1: builder.setUrl(STRING.decode(reader)); break;
					case 2: builder.setCoverPage(STRING.decode(reader)); break;
					case 3: builder.setHeight(UINT32.decode(reader)); break;
					case 4: builder.setWidth(UINT32.decode(reader)); break;
					case 5: builder.setDuration(UINT64.decode(reader)); break;
					case 6: builder.setFileSize(UINT64.decode(reader)); break;
					case 7: builder.setDesc(STRING.decode(reader)); break;
					default:
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// peekFieldEncoding gives the wire type of the unrecognised tag, and that
						// type's raw adapter reads the value so it can be stored and re-emitted by
						// encode.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
				}
			}
			reader.endMessage(token);
			return builder.build();
		}

		/**
		 * Only the unknown fields are dropped; all seven known fields carry over unchanged.
		 */
		public Video redact(Video value) {
			Builder builder = value.newBuilder();
			builder.clearUnknownFields();
			return builder.build();
		}
	}

	public static final class Builder extends Message.Builder<Video, Builder> {
		public String url;

		public String cover_page;

		public Integer height;

		public Integer width;

		public Long duration;

		public Long file_size;

		public String desc;

		public Builder setUrl(String url) {
			this.url = url;
			return this;
		}

		public Builder setCoverPage(String cover_page) {
			this.cover_page = cover_page;
			return this;
		}

		public Builder setHeight(Integer height) {
			this.height = height;
			return this;
		}

		public Builder setWidth(Integer width) {
			this.width = width;
			return this;
		}

		public Builder setDuration(Long duration) {
			this.duration = duration;
			return this;
		}

		public Builder setFileSize(Long file_size) {
			this.file_size = file_size;
			return this;
		}

		public Builder setDesc(String desc) {
			this.desc = desc;
			return this;
		}

		public Video build() {
			// buildUnknownFields collects everything added through addUnknownField or
			// addUnknownFields; the new Video's fields are final, so later setter calls on this
			// builder do not change it.
			return new Video(url, cover_page, height, width, duration, file_size, desc, super.buildUnknownFields());
		}
	}
}
