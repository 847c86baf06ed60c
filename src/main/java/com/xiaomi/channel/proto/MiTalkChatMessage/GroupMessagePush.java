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
 * The Class GroupMessagePush.
 */
public final class GroupMessagePush extends Message<GroupMessagePush, GroupMessagePush.Builder> {
	
	/** The Constant ADAPTER. */
	public static final ProtoAdapter<GroupMessagePush> ADAPTER = new ProtoAdapter_GroupMessagePush();
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 0L;
	
	/** The group_msg. */
	@WireField(tag = 1, adapter = "com.xiaomi.channel.proto.MiTalkChatMessage.GroupMessage#ADAPTER", label = WireField.Label.REPEATED)
	public final List<GroupMessage> group_msg;
	
	/**
	 * Instantiates a new group message push.
	 * 
	 * @param group_msg
	 *            the group_msg
	 */
	public GroupMessagePush(List<GroupMessage> group_msg) {
		this(group_msg, ByteString.EMPTY);
	}
	
	/**
	 * Instantiates a new group message push.
	 * 
	 * @param group_msg
	 *            the group_msg
	 * @param unknownFields
	 *            the unknown fields
	 */
	public GroupMessagePush(List<GroupMessage> group_msg, ByteString unknownFields) {
		super(ADAPTER, unknownFields);
		// Copies the caller's list into an immutable list, so later changes to the argument never
		// reach this message. Wire rejects a null list or a null element here.
		this.group_msg = Internal.immutableCopyOf("group_msg", group_msg);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see com.squareup.wire.Message#newBuilder()
	 */
	@Override
	public Builder newBuilder() {
		Builder builder = new Builder();
		// Hands the builder a mutable copy, so edits made through the builder leave this immutable
		// instance unchanged.
		builder.group_msg = Internal.copyOf("group_msg", group_msg);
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
		if (!(other instanceof GroupMessagePush)) return false;
		GroupMessagePush o = (GroupMessagePush)other;
		return unknownFields().equals(o.unknownFields()) && group_msg.equals(o.group_msg);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// The hash is cached in the inherited field, and 0 means "not yet computed". A hash that
		// really is 0 is recomputed on each call, which gives the same result.
		int result = hashCode;
		if (result == 0) {
			result = unknownFields().hashCode();
			result = result * 37 + group_msg.hashCode();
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
		if (!group_msg.isEmpty()) builder.append(", group_msg=").append(group_msg);
		// Every appended part starts with ", ", and the first two characters are replaced by the
		// class prefix. With an empty list nothing is appended, so replace(0, 2) on "" yields
		// "GroupMessagePush{}".
		return builder.replace(0, 2, "GroupMessagePush{").append('}').toString();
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
	 * @return the group message push
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */
	public static final GroupMessagePush parseFrom(byte[] data) throws IOException {
		return ADAPTER.decode(data);
	}
	
	/**
	 * Gets the group_msg.
	 * 
	 * @return the group_msg
	 */
	public java.util.List<GroupMessage> getGroupMsgList() {
		// A fresh list is returned when the field is null, so callers never get null. Changes to
		// it are not stored back.
		if (this.group_msg == null) {
			return new ArrayList<GroupMessage>();
		}
		return this.group_msg;
	}
	
	/**
	 * Checks for group_msg list.
	 * 
	 * @return true, if successful
	 */
	public boolean hasGroupMsgList() {
		return this.group_msg != null;
	}
	
	/**
	 * The Class Builder.
	 */
	public static final class Builder extends Message.Builder<GroupMessagePush, Builder> {
		
		/** The group_msg. */
		public List<GroupMessage> group_msg;
		
		/**
		 * Instantiates a new builder.
		 */
		public Builder() {
			group_msg = Internal.newMutableList();
		}
		
		/**
		 * Adds the all group_msg.
		 * 
		 * @param group_msg
		 *            the group_msg
		 * @return the builder
		 */
		public Builder addAllGroupMsg(List<GroupMessage> group_msg) {
			Internal.checkElementsNotNull(group_msg);
			this.group_msg.addAll(group_msg);
			return this;
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.squareup.wire.Message.Builder#build()
		 */
		@Override
		public GroupMessagePush build() {
			return new GroupMessagePush(group_msg, super.buildUnknownFields());
		}
	}
	
	/**
	 * The Class ProtoAdapter_GroupMessagePush.
	 */
	private static final class ProtoAdapter_GroupMessagePush extends ProtoAdapter<GroupMessagePush> {
		
		/**
		 * Instantiates a new proto adapter_ group message push.
		 */
		public ProtoAdapter_GroupMessagePush() {
			super(FieldEncoding.LENGTH_DELIMITED, GroupMessagePush.class);
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.squareup.wire.ProtoAdapter#encodedSize(java.lang.Object)
		 */
		@Override
		public int encodedSize(GroupMessagePush value) {
			// This must match exactly what encode writes. Each list element carries its own tag-1
			// key, and the retained unknown bytes are counted as well.
			return GroupMessage.ADAPTER.asRepeated().encodedSizeWithTag(1, value.group_msg) + value.unknownFields().size();
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.squareup.wire.ProtoAdapter#encode(com.squareup.wire.ProtoWriter,
		 * java.lang.Object)
		 */
		@Override
		public void encode(ProtoWriter writer, GroupMessagePush value) throws IOException {
			GroupMessage.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.group_msg);
			// Unknown fields are written after the known ones, so data from a newer schema
			// survives a decode/encode round trip.
			writer.writeBytes(value.unknownFields());
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.squareup.wire.ProtoAdapter#decode(com.squareup.wire.ProtoReader)
		 */
		@Override
		public GroupMessagePush decode(ProtoReader reader) throws IOException {
			Builder builder = new Builder();
			long token = reader.beginMessage();
			int tag;
			while ((tag = reader.nextTag()) != -1) {
				switch (tag) {
					case 1:
						// Each tag-1 record appends one element, so the order on the wire is kept
						// and an absent tag leaves the list empty.
						builder.group_msg.add(GroupMessage.ADAPTER.decode(reader));
						break;
					default:
						FieldEncoding fieldEncoding = reader.peekFieldEncoding();
						// Unrecognised tags are kept as raw values with their wire encoding
						// instead of being dropped.
						builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
						break;
				}
			}
			// Closes the length-delimited scope opened by beginMessage. Every tag, known or
			// unknown, must be consumed before this call.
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
		public GroupMessagePush redact(GroupMessagePush value) {
			Builder builder = value.newBuilder();
			// Redacts each nested message in place on the builder's copy, so the original value is
			// untouched.
			Internal.redactElements(builder.group_msg, GroupMessage.ADAPTER);
			builder.clearUnknownFields();
			return builder.build();
		}
	}
}
