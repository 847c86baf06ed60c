package com.xiaomi.channel.proto.MiTalkChatMessage;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;

/**
 * The Class GroupThreadSetting.
 */
public final class GroupThreadSetting extends Message<GroupThreadSetting, GroupThreadSetting.Builder> {
	
	/** The Constant ADAPTER. */
	public static final ProtoAdapter<GroupThreadSetting> ADAPTER = new ProtoAdapter_GroupThreadSetting();
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 0L;
	
	/** The Constant DEFAULT_NOT_DISTURB. */
	public static final Integer DEFAULT_NOT_DISTURB = 0;
	
	/** The not_disturb. */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer not_disturb;
	
	/** The Constant DEFAULT_TO_TOP. */
	public static final Long DEFAULT_TO_TOP = 0L;
	
	/** The to_top. */
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long to_top;
	
	/**
	 * Instantiates a new group thread setting.
	 * 
	 * @param not_disturb
	 *            the not_disturb
	 * @param to_top
	 *            the to_top
	 */
	public GroupThreadSetting(Integer not_disturb, Long to_top) {
		// No unknown fields are attached, so encoding writes only the two known fields.
		this(not_disturb, to_top, ByteString.EMPTY);
	}
	
	/**
	 * Instantiates a new group thread setting.
	 * 
	 * @param not_disturb
	 *            the not_disturb
	 * @param to_top
	 *            the to_top
	 * @param unknownFields
	 *            the unknown fields
	 */
	public GroupThreadSetting(Integer not_disturb, Long to_top, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		// Both fields may be null, which means "absent". Nothing is written for them on the wire.
		this.not_disturb = not_disturb;
		this.to_top = to_top;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.squareup.wire.Message#newBuilder()
	 */
	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.not_disturb = not_disturb;
		builder.to_top = to_top;
		builder.addUnknownFields(unknownFields());
		return builder;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object other) {
		if (other == this) return true;
		if (!(other instanceof GroupThreadSetting)) return false;
		GroupThreadSetting o = (GroupThreadSetting)other;
		// An unset field only equals another unset field. null and 0 are different here, even
		// though both getters return 0.
		return unknownFields().equals(o.unknownFields()) && Internal.equals(not_disturb, o.not_disturb) && Internal.equals(to_top, o.to_top);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Computed once and cached. A hash that really is 0 is recomputed each time, giving the
		// same value.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + (not_disturb != null ? not_disturb.hashCode() : 0);
			result = result * 37 + (to_top != null ? to_top.hashCode() : 0);
			hashCode = result;
		}
		return result;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		if (not_disturb != null) builder.append(", not_disturb=").append(not_disturb);
		if (to_top != null) builder.append(", to_top=").append(to_top);
		// Strips the leading ", " and adds the prefix. With both fields null the result is
		// "GroupThreadSetting{}".
		return builder.replace(0, 2, "GroupThreadSetting{").append('}').toString();
	}
	
	/**
	 * To byte array.
	 * 
	 * @return the byte[]
	 */
	public byte[] toByteArray() {
		return ADAPTER.encode(this);
	}
	
	/**
	 * Parses the from.
	 * 
	 * @param data
	 *            the data
	 * @return the group thread setting
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static final GroupThreadSetting parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}
	
	/**
	 * Gets the not_disturb.
	 * 
	 * @return the not_disturb
	 */
	public Integer getNotDisturb() {
		// An absent not_disturb reads as 0. Only hasNotDisturb can tell it apart from a
		// transmitted 0.
		if (this.not_disturb == null) {
			return DEFAULT_NOT_DISTURB;
		}
		return this.not_disturb;
	}
	
	/**
	 * Checks for not_disturb.
	 * 
	 * @return true, if successful
	 */
	public boolean hasNotDisturb() {
		return this.not_disturb != null;
	}
	
	/**
	 * Gets the to_top.
	 * 
	 * @return the to_top
	 */
	public Long getToTop() {
		// An absent to_top reads as 0L. Check hasToTop to tell the two apart.
		if (this.to_top == null) {
			return DEFAULT_TO_TOP;
		}
		return this.to_top;
	}
	
	/**
	 * Checks for to_top.
	 * 
	 * @return true, if successful
	 */
	public boolean hasToTop() {
		return this.to_top != null;
	}
	
	/**
	 * The Class Builder.
	 */
	public static final class Builder extends Message.Builder<GroupThreadSetting, Builder> {
		
		/** The not_disturb. */
		public Integer not_disturb;
		
		/** The to_top. */
		public Long to_top;
		
		/**
		 * Sets the not_disturb.
		 * 
		 * @param not_disturb
		 *            the not_disturb
		 * @return the builder
		 */
		public Builder setNotDisturb(Integer not_disturb) {
			this.not_disturb = not_disturb;
			return this;
		}
		
		/**
		 * Sets the to_top.
		 * 
		 * @param to_top
		 *            the to_top
		 * @return the builder
		 */
		public Builder setToTop(Long to_top) {
			this.to_top = to_top;
			return this;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.squareup.wire.Message.Builder#build()
		 */
		@Override
		public GroupThreadSetting build() {
			// Fields left unset in the builder stay null in the built message, not 0.
			return new GroupThreadSetting(not_disturb, to_top, super.buildUnknownFields());
		}
	}
	
	/**
	 * The Class ProtoAdapter_GroupThreadSetting.
	 */
	private static final class ProtoAdapter_GroupThreadSetting extends ProtoAdapter<GroupThreadSetting> {
		
		/**
		 * Instantiates a new proto adapter_ group thread setting.
		 */
		public ProtoAdapter_GroupThreadSetting() {
			super(FieldEncoding.LENGTH_DELIMITED, GroupThreadSetting.class);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.squareup.wire.ProtoAdapter#encodedSize(java.lang.Object)
		 */
		@Override
		public int encodedSize(GroupThreadSetting value) {
			// Must match encode byte for byte. Null fields add 0, because encodeWithTag writes
			// nothing for them.
			return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.not_disturb) + ProtoAdapter.UINT64.encodedSizeWithTag(2, value.to_top) + value.unknownFields().size();
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.squareup.wire.ProtoAdapter#encode(com.squareup.wire.ProtoWriter, java.lang.Object)
		 */
		@Override
		public void encode(ProtoWriter writer, GroupThreadSetting value) throws IOException {
			// not_disturb is UINT32 in an Integer, so wire values above 2147483647 come back
			// negative. to_top as UINT64 in a Long behaves the same way above 2^63 - 1.
			ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.not_disturb);
			ProtoAdapter.UINT64.encodeWithTag(writer, 2, value.to_top);
			// Unknown bytes go last, which keeps fields from newer schemas intact across a round
			// trip.
			writer.writeBytes(value.unknownFields());
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.squareup.wire.ProtoAdapter#decode(com.squareup.wire.ProtoReader)
		 */
		@Override
		public GroupThreadSetting decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
					case 1:
						// If a tag appears more than once, the last value read wins.
						builder.setNotDisturb(ProtoAdapter.UINT32.decode(reader));
						break;
					case 2:
						builder.setToTop(ProtoAdapter.UINT64.decode(reader));
						break;
					default:
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Tags other than 1 and 2 are kept as raw values with their wire encoding.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
						break;
				}
			}
			// Verifies that the nested length was consumed exactly before the message is built.
			reader.endMessage(token);
			return builder.build();
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.squareup.wire.ProtoAdapter#redact(java.lang.Object)
		 */
		@Override
		public GroupThreadSetting redact(GroupThreadSetting value) {
			Builder builder = value.newBuilder();
			// Neither field is redacted, so redaction here only removes unknown fields and keeps
			// both values.
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
