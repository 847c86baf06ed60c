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
import java.util.ArrayList;
import java.util.List;

/**
 * The Class GroupThread.
 */
public final class GroupThread extends Message<GroupThread, GroupThread.Builder> {
	
	/** The Constant ADAPTER. */
	public static final ProtoAdapter<GroupThread> ADAPTER = new ProtoAdapter_GroupThread();
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 0L;
	
	/** The Constant DEFAULT_GROUP_ID. */
	public static final Long DEFAULT_GROUP_ID = 0L;
	
	/** The group_id. */
	@WireField(tag = 1, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long group_id;
	
	/** The Constant DEFAULT_UNREAD_COUNT. */
	public static final Integer DEFAULT_UNREAD_COUNT = 0;
	
	/** The unread_count. */
	@WireField(tag = 2, adapter = "com.squareup.wire.ProtoAdapter#UINT32")
	public final Integer unread_count;
	
	/** The Constant DEFAULT_MAX_SEQ. */
	public static final Long DEFAULT_MAX_SEQ = 0L;
	
	/** The max_seq. */
	@WireField(tag = 3, adapter = "com.squareup.wire.ProtoAdapter#UINT64")
	public final Long max_seq;
	
	/** The group_message. */
	@WireField(tag = 4, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage#ADAPTER", label = WireField.Label.REPEATED)
	public final List<GroupMessage> group_message;
	
	/** The Constant DEFAULT_GROUP_ICON. */
	public static final String DEFAULT_GROUP_ICON = "";
	
	/** The group_icon. */
	@WireField(tag = 5, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String group_icon;
	
	/** The Constant DEFAULT_GROUP_NAME. */
	public static final String DEFAULT_GROUP_NAME = "";
	
	/** The group_name. */
	@WireField(tag = 6, adapter = "com.squareup.wire.ProtoAdapter#STRING")
	public final String group_name;
	
	/** The group_setting. */
	@WireField(tag = 7, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.GroupThreadSetting#ADAPTER")
	public final GroupThreadSetting group_setting;
	
	/**
	 * Instantiates a new group thread.
	 * 
	 * @param group_id
	 *            the group_id
	 * @param unread_count
	 *            the unread_count
	 * @param max_seq
	 *            the max_seq
	 * @param group_message
	 *            the group_message
	 * @param group_icon
	 *            the group_icon
	 * @param group_name
	 *            the group_name
	 * @param group_setting
	 *            the group_setting
	 */
	public GroupThread(Long group_id, Integer unread_count, Long max_seq, List<GroupMessage> group_message, String group_icon, String group_name, GroupThreadSetting group_setting) {
		this(group_id, unread_count, max_seq, group_message, group_icon, group_name, group_setting, ByteString.EMPTY);
	}
	
	/**
	 * Instantiates a new group thread.
	 * 
	 * @param group_id
	 *            the group_id
	 * @param unread_count
	 *            the unread_count
	 * @param max_seq
	 *            the max_seq
	 * @param group_message
	 *            the group_message
	 * @param group_icon
	 *            the group_icon
	 * @param group_name
	 *            the group_name
	 * @param group_setting
	 *            the group_setting
	 * @param unknownFields
	 *            the unknown fields
	 */
	public GroupThread(Long group_id, Integer unread_count, Long max_seq, List<GroupMessage> group_message, String group_icon, String group_name, GroupThreadSetting group_setting, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		this.group_id = group_id;
		this.unread_count = unread_count;
		this.max_seq = max_seq;
		// Copies the list into an immutable list. A null list or element is rejected, while all
		// the scalar fields may stay null to mean "absent".
		this.group_message = Internal.immutableCopyOf("group_message", group_message);
		this.group_icon = group_icon;
		this.group_name = group_name;
		this.group_setting = group_setting;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.squareup.wire.Message#newBuilder()
	 */
	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		builder.group_id = group_id;
		builder.unread_count = unread_count;
		builder.max_seq = max_seq;
		// Gives the builder a mutable copy of the message list. Scalars and the nested setting are
		// shared as they are, because they are immutable.
		builder.group_message = Internal.copyOf("group_message", group_message);
		builder.group_icon = group_icon;
		builder.group_name = group_name;
		builder.group_setting = group_setting;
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
		if (!(other instanceof GroupThread)) return false;
		GroupThread o = (GroupThread)other;
		// Internal.equals treats two nulls as equal, so an unset field only equals another unset
		// field, not an explicit 0 or "".
		return unknownFields().equals(o.unknownFields()) && Internal.equals(group_id, o.group_id) && Internal.equals(unread_count, o.unread_count) && Internal.equals(max_seq, o.max_seq) && group_message.equals(o.group_message) && Internal.equals(group_icon, o.group_icon)
				&& Internal.equals(group_name, o.group_name) && Internal.equals(group_setting, o.group_setting);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The cached hash is computed once, because every field is final. 0 is the "not yet
		// computed" marker.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			// A null field contributes 0, so an unset field and a field equal to a value hashing
			// to 0 fall in the same bucket. equals still tells them apart.
			result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
			result = result * 37 + (unread_count != null ? unread_count.hashCode() : 0);
			result = result * 37 + (max_seq != null ? max_seq.hashCode() : 0);
			result = result * 37 + group_message.hashCode();
			result = result * 37 + (group_icon != null ? group_icon.hashCode() : 0);
			result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
			result = result * 37 + (group_setting != null ? group_setting.hashCode() : 0);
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
		// Null fields are left out of the text. If every field is unset and the list is empty, the
		// result is "GroupThread{}".
		if (group_id != null) builder.append(", group_id=").append(group_id);
		if (unread_count != null) builder.append(", unread_count=").append(unread_count);
		if (max_seq != null) builder.append(", max_seq=").append(max_seq);
		if (!group_message.isEmpty()) builder.append(", group_message=").append(group_message);
		if (group_icon != null) builder.append(", group_icon=").append(group_icon);
		if (group_name != null) builder.append(", group_name=").append(group_name);
		if (group_setting != null) builder.append(", group_setting=").append(group_setting);
		// Strips the leading ", " of the first appended part and puts the class name in its place.
		return builder.replace(0, 2, "GroupThread{").append('}').toString();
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
	 * @return the group thread
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static final GroupThread parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}
	
	/**
	 * Gets the group_id.
	 * 
	 * @return the group_id
	 */
	public Long getGroupId() {
		if (this.group_id == null) {
			return DEFAULT_GROUP_ID;
		}
		return this.group_id;
	}
	
	/**
	 * Checks for group_id.
	 * 
	 * @return true, if successful
	 */
	public boolean hasGroupId() {
		return this.group_id != null;
	}
	
	/**
	 * Gets the unread_count.
	 * 
	 * @return the unread_count
	 */
	public Integer getUnreadCount() {
		// A null unread_count reads as 0. Use hasUnreadCount to tell "absent" from an explicit 0.
		if (this.unread_count == null) {
			return DEFAULT_UNREAD_COUNT;
		}
		return this.unread_count;
	}
	
	/**
	 * Checks for unread_count.
	 * 
	 * @return true, if successful
	 */
	public boolean hasUnreadCount() {
		return this.unread_count != null;
	}
	
	/**
	 * Gets the max_seq.
	 * 
	 * @return the max_seq
	 */
	public Long getMaxSeq() {
		if (this.max_seq == null) {
			return DEFAULT_MAX_SEQ;
		}
		return this.max_seq;
	}
	
	/**
	 * Checks for max_seq.
	 * 
	 * @return true, if successful
	 */
	public boolean hasMaxSeq() {
		return this.max_seq != null;
	}
	
	/**
	 * Gets the group_message.
	 * 
	 * @return the group_message
	 */
	public java.util.List<GroupMessage> getGroupMessageList() {
		if (this.group_message == null) {
			return new ArrayList<GroupMessage>();
		}
		return this.group_message;
	}
	
	/**
	 * Checks for group_message list.
	 * 
	 * @return true, if successful
	 */
	public boolean hasGroupMessageList() {
		return this.group_message != null;
	}
	
	/**
	 * Gets the group_icon.
	 * 
	 * @return the group_icon
	 */
	public String getGroupIcon() {
		if (this.group_icon == null) {
			return DEFAULT_GROUP_ICON;
		}
		return this.group_icon;
	}
	
	/**
	 * Checks for group_icon.
	 * 
	 * @return true, if successful
	 */
	public boolean hasGroupIcon() {
		return this.group_icon != null;
	}
	
	/**
	 * Gets the group_name.
	 * 
	 * @return the group_name
	 */
	public String getGroupName() {
		if (this.group_name == null) {
			return DEFAULT_GROUP_NAME;
		}
		return this.group_name;
	}
	
	/**
	 * Checks for group_name.
	 * 
	 * @return true, if successful
	 */
	public boolean hasGroupName() {
		return this.group_name != null;
	}
	
	/**
	 * Gets the group_setting.
	 * 
	 * @return the group_setting
	 */
	public GroupThreadSetting getGroupSetting() {
		if (this.group_setting == null) {
			// A new empty setting is built on every call and not stored. Compare with
			// hasGroupSetting rather than by identity.
			return new GroupThreadSetting.Builder().build();
		}
		return this.group_setting;
	}
	
	/**
	 * Checks for group_setting.
	 * 
	 * @return true, if successful
	 */
	public boolean hasGroupSetting() {
		return this.group_setting != null;
	}
	
	/**
	 * The Class Builder.
	 */
	public static final class Builder extends Message.Builder<GroupThread, Builder> {
		
		/** The group_id. */
		public Long group_id;
		
		/** The unread_count. */
		public Integer unread_count;
		
		/** The max_seq. */
		public Long max_seq;
		
		/** The group_message. */
		public List<GroupMessage> group_message;
		
		/** The group_icon. */
		public String group_icon;
		
		/** The group_name. */
		public String group_name;
		
		/** The group_setting. */
		public GroupThreadSetting group_setting;
		
		/**
		 * Instantiates a new builder.
		 */
		public Builder() {
			// Starts with an empty mutable list, so decode can append messages straight to it.
			group_message = Internal.newMutableList();
		}
		
		/**
		 * Sets the group_id.
		 * 
		 * @param group_id
		 *            the group_id
		 * @return the builder
		 */
		public Builder setGroupId(Long group_id) {
			this.group_id = group_id;
			return this;
		}
		
		/**
		 * Sets the unread_count.
		 * 
		 * @param unread_count
		 *            the unread_count
		 * @return the builder
		 */
		public Builder setUnreadCount(Integer unread_count) {
			this.unread_count = unread_count;
			return this;
		}
		
		/**
		 * Sets the max_seq.
		 * 
		 * @param max_seq
		 *            the max_seq
		 * @return the builder
		 */
		public Builder setMaxSeq(Long max_seq) {
			this.max_seq = max_seq;
			return this;
		}
		
		/**
		 * Adds the all group_message.
		 * 
		 * @param group_message
		 *            the group_message
		 * @return the builder
		 */
		public Builder addAllGroupMessage(List<GroupMessage> group_message) {
			Internal.checkElementsNotNull(group_message);
			this.group_message.addAll(group_message);
			return this;
		}
		
		/**
		 * Sets the group_icon.
		 * 
		 * @param group_icon
		 *            the group_icon
		 * @return the builder
		 */
		public Builder setGroupIcon(String group_icon) {
			this.group_icon = group_icon;
			return this;
		}
		
		/**
		 * Sets the group_name.
		 * 
		 * @param group_name
		 *            the group_name
		 * @return the builder
		 */
		public Builder setGroupName(String group_name) {
			this.group_name = group_name;
			return this;
		}
		
		/**
		 * Sets the group_setting.
		 * 
		 * @param group_setting
		 *            the group_setting
		 * @return the builder
		 */
		public Builder setGroupSetting(GroupThreadSetting group_setting) {
			this.group_setting = group_setting;
			return this;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.squareup.wire.Message.Builder#build()
		 */
		@Override
		public GroupThread build() {
			return new GroupThread(group_id, unread_count, max_seq, group_message, group_icon, group_name, group_setting, super.buildUnknownFields());
		}
	}
	
	/**
	 * The Class ProtoAdapter_GroupThread.
	 */
	private static final class ProtoAdapter_GroupThread extends ProtoAdapter<GroupThread> {
		
		/**
		 * Instantiates a new proto adapter_ group thread.
		 */
		public ProtoAdapter_GroupThread() {
			super(FieldEncoding.LENGTH_DELIMITED, GroupThread.class);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.squareup.wire.ProtoAdapter#encodedSize(java.lang.Object)
		 */
		@Override
		public int encodedSize(GroupThread value) {
			// The total must equal the bytes encode writes. Null scalars and a null setting add 0,
			// because nothing is written for them.
			return ProtoAdapter.UINT64.encodedSizeWithTag(1, value.group_id) + ProtoAdapter.UINT32.encodedSizeWithTag(2, value.unread_count) + ProtoAdapter.UINT64.encodedSizeWithTag(3, value.max_seq) + GroupMessage.ADAPTER.asRepeated().encodedSizeWithTag(4, value.group_message)
					+ ProtoAdapter.STRING.encodedSizeWithTag(5, value.group_icon) + ProtoAdapter.STRING.encodedSizeWithTag(6, value.group_name) + GroupThreadSetting.ADAPTER.encodedSizeWithTag(7, value.group_setting) + value.unknownFields().size();
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.squareup.wire.ProtoAdapter#encode(com.squareup.wire.ProtoWriter, java.lang.Object)
		 */
		@Override
		public void encode(ProtoWriter writer, GroupThread value) throws IOException {
			// The UINT64 fields use a signed Long, so values of 2^63 and above read back negative.
			ProtoAdapter.UINT64.encodeWithTag(writer, 1, value.group_id);
			// unread_count is carried as UINT32 in a Java Integer. A wire value above 2147483647
			// reads back negative, for example 4294967295 becomes -1.
			ProtoAdapter.UINT32.encodeWithTag(writer, 2, value.unread_count);
			ProtoAdapter.UINT64.encodeWithTag(writer, 3, value.max_seq);
			GroupMessage.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.group_message);
			ProtoAdapter.STRING.encodeWithTag(writer, 5, value.group_icon);
			ProtoAdapter.STRING.encodeWithTag(writer, 6, value.group_name);
			// Writes the nested setting as a length-delimited tag-7 record when it is non-null.
			GroupThreadSetting.ADAPTER.encodeWithTag(writer, 7, value.group_setting);
			writer.writeBytes(value.unknownFields());
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.squareup.wire.ProtoAdapter#decode(com.squareup.wire.ProtoReader)
		 */
		@Override
		public GroupThread decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
					case 1:
						// For a scalar tag that repeats, each decode overwrites the one before, so
						// the last value on the wire wins.
						builder.setGroupId(ProtoAdapter.UINT64.decode(reader));
						break;
					case 2:
						builder.setUnreadCount(ProtoAdapter.UINT32.decode(reader));
						break;
					case 3:
						builder.setMaxSeq(ProtoAdapter.UINT64.decode(reader));
						break;
					case 4:
						// Tag 4 is repeated. Each record appends one message and keeps the wire
						// order.
						builder.group_message.add(GroupMessage.ADAPTER.decode(reader));
						break;
					case 5:
						builder.setGroupIcon(ProtoAdapter.STRING.decode(reader));
						break;
					case 6:
						builder.setGroupName(ProtoAdapter.STRING.decode(reader));
						break;
					case 7:
						// A repeated tag 7 replaces the earlier setting rather than merging with
						// it.
						builder.setGroupSetting(GroupThreadSetting.ADAPTER.decode(reader));
						break;
					default:
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Unknown tags are retained as raw values, so re-encoding does not lose
						// them.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
						break;
				}
			}
			// Checks that the reader has reached exactly the end of this message's length.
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
		public GroupThread redact(GroupThread value) {
			Builder builder = value.newBuilder();
			Internal.redactElements(builder.group_message, GroupMessage.ADAPTER);
			// The nested setting is redacted only when present, which avoids passing null to its
			// adapter.
			if (builder.group_setting != null) builder.group_setting = GroupThreadSetting.ADAPTER.redact(builder.group_setting);
			// Unknown fields are dropped, because their contents cannot be inspected for
			// redaction.
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
