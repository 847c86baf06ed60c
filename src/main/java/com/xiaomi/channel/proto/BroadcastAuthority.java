/*
 * Defines four protocol buffer message types: two carry a pair of unsigned 64-bit ids, one of them
 * with two optional boolean flags, and two carry an int code with either a text description or two
 * flags. Each type has an immutable message class, a mutable Builder and a read-only interface
 * that both implement. Bytes become messages through each class's PARSER, which runs a private
 * stream constructor that reads tags until the input ends. Messages are made in code by calling
 * setters on a Builder and then build or buildPartial. Every class finds its schema in static
 * fields of the outer class, and the outer class's static initializer fills those fields from a
 * serialized file descriptor.
 */
package com.xiaomi.channel.proto;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

public final class BroadcastAuthority {
	/**
	 * Private, so the holder class is never instantiated; it only nests the message types and
	 * holds the descriptor state they share.
	 */
	private BroadcastAuthority() {
	}

	/**
	 * The body is empty, so the registry passed in gains no entries from this call.
	 */
	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	/**
	 * Read view shared by AddBlackerRequest and its Builder, so callers can read either one
	 * through a single type. Each hasX reports whether the field was set or parsed, and getX
	 * returns the stored value, or its default when the field is absent.
	 */
	public static abstract interface AddBlackerRequestOrBuilder extends MessageOrBuilder {
		public abstract boolean hasUserId();

		public abstract long getUserId();

		public abstract boolean hasBlacker();

		public abstract long getBlacker();

		public abstract boolean hasIsForbidMe();

		public abstract boolean getIsForbidMe();

		public abstract boolean hasIsForbidHe();

		public abstract boolean getIsForbidHe();
	}

	/**
	 * Immutable request message. isInitialized requires userId and blacker, while isForbidMe and
	 * isForbidHe are optional and read false when absent.
	 */
	public static final class AddBlackerRequest extends GeneratedMessage implements
			BroadcastAuthority.AddBlackerRequestOrBuilder {
		/**
		 * Shared empty instance built with the no-init constructor. The static block further down
		 * runs initFields on it, and Builder.mergeFrom recognises it by identity and treats it as
		 * having nothing to merge.
		 */
		private static final AddBlackerRequest defaultInstance = new AddBlackerRequest(true);
		private final UnknownFieldSet unknownFields;
		/**
		 * Presence bits, one per field: 1 userId, 2 blacker, 4 isForbidMe, 8 isForbidHe. writeTo
		 * and getSerializedSize skip any field whose bit is clear, so a value counts as sent only
		 * while its bit is set.
		 */
		private int bitField0_;
		/**
		 * Field numbers used on the wire. The parse switch matches each number shifted left by
		 * three with the wire type in the low bits, so field 1 as a varint arrives as tag 8.
		 */
		public static final int USERID_FIELD_NUMBER = 1;
		private long userId_;
		public static final int BLACKER_FIELD_NUMBER = 2;
		private long blacker_;
		public static final int ISFORBIDME_FIELD_NUMBER = 3;
		private boolean isForbidMe_;
		public static final int ISFORBIDHE_FIELD_NUMBER = 4;
		private boolean isForbidHe_;
		/**
		 * Cache for isInitialized: -1 means not yet checked, 0 means a required field is missing
		 * and 1 means complete. Caching is sound because a built message's fields never change
		 * afterwards.
		 */
		private byte memoizedIsInitialized = -1;
		/**
		 * Cache for getSerializedSize, holding -1 until the size is first computed.
		 */
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;

		/**
		 * Called by buildPartial. The base class takes the builder's state and the unknown fields
		 * are carried over; buildPartial then writes the field values and presence bits straight
		 * into the new object.
		 */
		private AddBlackerRequest(GeneratedMessage.Builder<?> builder) {
			super(builder);

			this.unknownFields = builder.getUnknownFields();
		}

		/**
		 * Used only for the default instance. Its field values come from the later static
		 * initFields call, and its unknown fields are the shared empty set.
		 */
		private AddBlackerRequest(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static AddBlackerRequest getDefaultInstance() {
			return defaultInstance;
		}

		public AddBlackerRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Reads fields until tag 0, which marks the end of input, or until the unknown-field
		 * handler returns false. A field that appears twice on the wire overwrites its earlier
		 * value, so the last occurrence wins.
		 */
		private AddBlackerRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			// Starts from the defaults, so fields that are absent from the input read as zero or
			// false.
			initFields();
			// Unknown tags are collected here rather than dropped. writeTo re-emits them, so a
			// parse and write round trip keeps fields this schema does not declare.
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						default:
							// parseUnknownField stores the field in the set above and returns true
							// to keep reading; a false result ends the loop.
							if (parseUnknownField(input, unknownFields, extensionRegistry, tag))
								continue;
							done = true;
							break;
						// Tag 8 is field 1 with wire type 0 (1 << 3 | 0). The varint is read
						// unsigned into a signed long, so values above Long.MAX_VALUE come out
						// negative.
						case 8:
							this.bitField0_ |= 1;
							this.userId_ = input.readUInt64();
							break;
						// Tag 16 is field 2 as a varint (2 << 3 | 0), read the same unsigned way
						// as userId.
						case 16:
							this.bitField0_ |= 2;
							this.blacker_ = input.readUInt64();
							break;
						// Tag 24 is field 3 as a varint. readBool treats any nonzero varint as
						// true.
						case 24:
							this.bitField0_ |= 4;
							this.isForbidMe_ = input.readBool();
							break;

						// Tag 32 is field 4. Because this is the last case, reaching the end of
						// the switch has the same effect as a break.
						case 32:
							this.bitField0_ |= 8;
							this.isForbidHe_ = input.readBool();
					}
				}
			} catch (InvalidProtocolBufferException e) {
				// Attaches the partly read message, so Builder.mergeFrom can keep the fields that
				// were read before the failure.
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				// Other I/O errors are wrapped in the protobuf exception type with the same
				// message, and the partial message is attached here too.
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				// Runs whether parsing succeeds or fails, so the partial message handed out with
				// an exception also carries its unknown fields.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		/**
		 * Every parseFrom and parseDelimitedFrom overload below routes through this parser.
		 * AbstractParser calls parsePartialFrom, and on its non-partial entry points it then
		 * rejects any result missing userId or blacker with an InvalidProtocolBufferException.
		 */
		public static Parser<AddBlackerRequest> PARSER = new AbstractParser<AddBlackerRequest>() {
			public AddBlackerRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new AddBlackerRequest(input, extensionRegistry);
			}
		};

		public static final Descriptors.Descriptor getDescriptor() {
			return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerRequest_descriptor;
		}

		/**
		 * Binds the shared accessor table to this class and its Builder on first use.
		 * Descriptor-based access, such as getField with a field descriptor, goes through this
		 * table.
		 */
		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerRequest_fieldAccessorTable
					.ensureFieldAccessorsInitialized(AddBlackerRequest.class, Builder.class);
		}

		public Parser<AddBlackerRequest> getParserForType() {
			return PARSER;
		}

		/**
		 * True once userId has been set or parsed. A value of 0 with the bit set still counts as
		 * present and is written out.
		 */
		public boolean hasUserId() {
			return (this.bitField0_ & 0x1) == 1;
		}

		public long getUserId() {
			return this.userId_;
		}

		public boolean hasBlacker() {
			return (this.bitField0_ & 0x2) == 2;
		}

		public long getBlacker() {
			return this.blacker_;
		}

		public boolean hasIsForbidMe() {
			return (this.bitField0_ & 0x4) == 4;
		}

		public boolean getIsForbidMe() {
			return this.isForbidMe_;
		}

		public boolean hasIsForbidHe() {
			return (this.bitField0_ & 0x8) == 8;
		}

		public boolean getIsForbidHe() {
			return this.isForbidHe_;
		}

		/**
		 * Resets all four values to their defaults. It runs before parsing and once on the default
		 * instance, but not on builder-made messages, whose values buildPartial copies in.
		 */
		private void initFields() {
			this.userId_ = 0L;
			this.blacker_ = 0L;
			this.isForbidMe_ = false;
			this.isForbidHe_ = false;
		}

		/**
		 * Checks the two required fields, userId and then blacker, and memoizes the result. The
		 * two flags are optional and never affect the answer.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			if (!hasUserId()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasBlacker()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		/**
		 * Writes the set fields in field-number order and then the unknown fields.
		 * getSerializedSize is called first, so the size cache is filled before any bytes are
		 * written.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1)
				output.writeUInt64(1, this.userId_);
			if ((this.bitField0_ & 0x2) == 2)
				output.writeUInt64(2, this.blacker_);
			if ((this.bitField0_ & 0x4) == 4)
				output.writeBool(3, this.isForbidMe_);
			if ((this.bitField0_ & 0x8) == 8)
				output.writeBool(4, this.isForbidHe_);

			getUnknownFields().writeTo(output);
		}

		/**
		 * Adds up the encoded size of each set field and of the unknown fields. For example,
		 * userId 300 and blacker 5 with no flags take 1+2 and 1+1 bytes, 5 bytes in all, and that
		 * total is memoized.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1)
				return size;
			size = 0;
			if ((this.bitField0_ & 0x1) == 1)
				size += CodedOutputStream.computeUInt64Size(1, this.userId_);
			if ((this.bitField0_ & 0x2) == 2)
				size += CodedOutputStream.computeUInt64Size(2, this.blacker_);
			if ((this.bitField0_ & 0x4) == 4)
				size += CodedOutputStream.computeBoolSize(3, this.isForbidMe_);
			if ((this.bitField0_ & 0x8) == 8)
				size += CodedOutputStream.computeBoolSize(4, this.isForbidHe_);

			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Delegates to the base class, so Java serialization writes the base class's replacement
		 * object in place of these fields.
		 */
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Each static parse overload hands its input straight to PARSER. These overloads throw
		 * when the data is malformed or when a required field is missing.
		 */
		public static AddBlackerRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AddBlackerRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AddBlackerRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AddBlackerRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AddBlackerRequest parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static AddBlackerRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		/**
		 * Reads a varint length prefix and then exactly that many bytes as one message, so several
		 * messages can follow each other on one stream. It returns null when the stream is already
		 * at its end.
		 */
		public static AddBlackerRequest parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static AddBlackerRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static AddBlackerRequest parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static AddBlackerRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		/**
		 * Starts a builder that holds every field the prototype has set, together with its unknown
		 * fields.
		 */
		public static Builder newBuilder(AddBlackerRequest prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		/**
		 * Used when this message sits inside another builder. The parent learns of changes through
		 * the new builder's onChanged calls.
		 */
		protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		static {
			// Runs after defaultInstance has been assigned, because static initializers run in
			// textual order. It fills the default instance's fields with their default values.
			defaultInstance.initFields();
		}

		/**
		 * Mutable staging copy with its own values and presence bits. Each setter sets a bit and
		 * calls onChanged; each clear method drops the bit and restores the default value.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder> implements
				BroadcastAuthority.AddBlackerRequestOrBuilder {
			private int bitField0_;
			private long userId_;
			private long blacker_;
			private boolean isForbidMe_;
			private boolean isForbidHe_;

			public static final Descriptors.Descriptor getDescriptor() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerRequest_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerRequest_fieldAccessorTable
						.ensureFieldAccessorsInitialized(BroadcastAuthority.AddBlackerRequest.class,
								Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (BroadcastAuthority.AddBlackerRequest.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * The masks -2, -3, -5 and -9 are ~1, ~2, ~4 and ~8, and each one clears a single
			 * presence bit. For example, bits 0b1111 & -2 leaves 0b1110.
			 */
			public Builder clear() {
				super.clear();
				this.userId_ = 0L;
				this.bitField0_ &= -2;
				this.blacker_ = 0L;
				this.bitField0_ &= -3;
				this.isForbidMe_ = false;
				this.bitField0_ &= -5;
				this.isForbidHe_ = false;
				this.bitField0_ &= -9;
				return this;
			}

			/**
			 * Takes a snapshot with buildPartial, which skips the required-field check, and merges
			 * it into a fresh builder. Only fields whose bits are set carry over.
			 */
			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerRequest_descriptor;
			}

			public BroadcastAuthority.AddBlackerRequest getDefaultInstanceForType() {
				return BroadcastAuthority.AddBlackerRequest.getDefaultInstance();
			}

			/**
			 * Throws an UninitializedMessageException when userId or blacker is unset. Use
			 * buildPartial to get a message that may be incomplete.
			 */
			public BroadcastAuthority.AddBlackerRequest build() {
				BroadcastAuthority.AddBlackerRequest result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies every value across but only the presence bits that are set. Bit positions are
			 * the same in the builder and the message, so builder bits 0b0101 become message bits
			 * 0b0101.
			 */
			public BroadcastAuthority.AddBlackerRequest buildPartial() {
				BroadcastAuthority.AddBlackerRequest result = new BroadcastAuthority.AddBlackerRequest(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.userId_ = this.userId_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.blacker_ = this.blacker_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.isForbidMe_ = this.isForbidMe_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.isForbidHe_ = this.isForbidHe_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			/**
			 * Uses the typed merge when other is an AddBlackerRequest. Any other message type goes
			 * to the base class's descriptor-driven merge.
			 */
			public Builder mergeFrom(Message other) {
				if ((other instanceof BroadcastAuthority.AddBlackerRequest)) {
					return mergeFrom((BroadcastAuthority.AddBlackerRequest) other);
				}
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Copies only the fields set in other, overwriting this builder's values, and then
			 * merges unknown fields. The default instance is skipped by identity; a separate empty
			 * message runs the checks and sets nothing.
			 */
			public Builder mergeFrom(BroadcastAuthority.AddBlackerRequest other) {
				if (other == BroadcastAuthority.AddBlackerRequest.getDefaultInstance())
					return this;
				if (other.hasUserId()) {
					setUserId(other.getUserId());
				}
				if (other.hasBlacker()) {
					setBlacker(other.getBlacker());
				}
				if (other.hasIsForbidMe()) {
					setIsForbidMe(other.getIsForbidMe());
				}
				if (other.hasIsForbidHe()) {
					setIsForbidHe(other.getIsForbidHe());
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			/**
			 * Applies the same rule as the message's isInitialized but is not cached, because the
			 * builder can still change.
			 */
			public final boolean isInitialized() {
				return (hasUserId()) && (hasBlacker());
			}

			/**
			 * Parses a whole message and merges it in. On a parse error, the finally block still
			 * merges the partial message taken from the exception before the exception propagates,
			 * so fields read before the error remain in the builder.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				BroadcastAuthority.AddBlackerRequest parsedMessage = null;
				try {
					parsedMessage = BroadcastAuthority.AddBlackerRequest.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (BroadcastAuthority.AddBlackerRequest) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			public boolean hasUserId() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public long getUserId() {
				return this.userId_;
			}

			/**
			 * Stores the value and sets its presence bit. onChanged tells any parent builder that
			 * its cached message is out of date.
			 */
			public Builder setUserId(long value) {
				this.bitField0_ |= 1;
				this.userId_ = value;
				onChanged();
				return this;
			}

			/**
			 * Drops the presence bit and restores 0. hasUserId then returns false, and build fails
			 * until the field is set again.
			 */
			public Builder clearUserId() {
				this.bitField0_ &= -2;
				this.userId_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasBlacker() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public long getBlacker() {
				return this.blacker_;
			}

			public Builder setBlacker(long value) {
				this.bitField0_ |= 2;
				this.blacker_ = value;
				onChanged();
				return this;
			}

			public Builder clearBlacker() {
				this.bitField0_ &= -3;
				this.blacker_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasIsForbidMe() {
				return (this.bitField0_ & 0x4) == 4;
			}

			public boolean getIsForbidMe() {
				return this.isForbidMe_;
			}

			/**
			 * Setting false still sets bit 4, so writeTo emits the field explicitly instead of
			 * leaving it absent.
			 */
			public Builder setIsForbidMe(boolean value) {
				this.bitField0_ |= 4;
				this.isForbidMe_ = value;
				onChanged();
				return this;
			}

			public Builder clearIsForbidMe() {
				this.bitField0_ &= -5;
				this.isForbidMe_ = false;
				onChanged();
				return this;
			}

			public boolean hasIsForbidHe() {
				return (this.bitField0_ & 0x8) == 8;
			}

			public boolean getIsForbidHe() {
				return this.isForbidHe_;
			}

			public Builder setIsForbidHe(boolean value) {
				this.bitField0_ |= 8;
				this.isForbidHe_ = value;
				onChanged();
				return this;
			}

			public Builder clearIsForbidHe() {
				this.bitField0_ &= -9;
				this.isForbidHe_ = false;
				onChanged();
				return this;
			}
		}
	}

	/**
	 * Read view over the response's int code and text description. The description can be read as
	 * a String or as its UTF-8 bytes.
	 */
	public static abstract interface AddBlackerResponseOrBuilder extends MessageOrBuilder {
		public abstract boolean hasCode();

		public abstract int getCode();

		public abstract boolean hasDescription();

		public abstract String getDescription();

		public abstract ByteString getDescriptionBytes();
	}

	/**
	 * Response message whose code is required and whose description is optional. description_
	 * holds either a String or a ByteString and is converted lazily when read.
	 */
	public static final class AddBlackerResponse extends GeneratedMessage implements
			BroadcastAuthority.AddBlackerResponseOrBuilder {
		private static final AddBlackerResponse defaultInstance = new AddBlackerResponse(true);
		private final UnknownFieldSet unknownFields;
		private int bitField0_;
		public static final int CODE_FIELD_NUMBER = 1;
		private int code_;
		public static final int DESCRIPTION_FIELD_NUMBER = 2;
		/**
		 * Declared as Object so it can hold the raw ByteString from parsing or a String set in
		 * code. Each getter stores the form it produced, so repeated calls skip the conversion.
		 */
		private Object description_;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;

		private AddBlackerResponse(GeneratedMessage.Builder<?> builder) {
			super(builder);

			this.unknownFields = builder.getUnknownFields();
		}

		private AddBlackerResponse(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static AddBlackerResponse getDefaultInstance() {
			return defaultInstance;
		}

		public AddBlackerResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Uses the same loop as the request parser. Description bytes are kept raw and decoded
		 * only when getDescription is called.
		 */
		private AddBlackerResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						default:
							if (parseUnknownField(input, unknownFields, extensionRegistry, tag))
								continue;
							done = true;
							break;
						// Tag 8 is field 1, read as a signed 32-bit varint. A negative code takes
						// ten bytes on the wire.
						case 8:
							this.bitField0_ |= 1;
							this.code_ = input.readInt32();
							break;
						// Tag 18 is field 2 with wire type 2 (2 << 3 | 2), a length-prefixed run
						// of bytes.
						case 18:
							this.bitField0_ |= 2;
							this.description_ = input.readBytes();
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static Parser<AddBlackerResponse> PARSER = new AbstractParser<AddBlackerResponse>() {
			public AddBlackerResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new AddBlackerResponse(input, extensionRegistry);
			}
		};

		public static final Descriptors.Descriptor getDescriptor() {
			return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerResponse_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerResponse_fieldAccessorTable
					.ensureFieldAccessorsInitialized(AddBlackerResponse.class, Builder.class);
		}

		public Parser<AddBlackerResponse> getParserForType() {
			return PARSER;
		}

		public boolean hasCode() {
			return (this.bitField0_ & 0x1) == 1;
		}

		public int getCode() {
			return this.code_;
		}

		public boolean hasDescription() {
			return (this.bitField0_ & 0x2) == 2;
		}

		/**
		 * Decodes the stored bytes as UTF-8, but caches the String only when the bytes are valid
		 * UTF-8. Invalid bytes stay as a ByteString, so writeTo re-emits them unchanged and each
		 * later call decodes them again.
		 */
		public String getDescription() {
			Object ref = this.description_;
			if ((ref instanceof String)) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.description_ = s;
			}
			return s;
		}

		/**
		 * Encodes a String description to UTF-8 once and caches the bytes. writeTo and
		 * getSerializedSize both call this method, so they measure and write the same bytes.
		 */
		public ByteString getDescriptionBytes() {
			Object ref = this.description_;
			if ((ref instanceof String)) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				this.description_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		private void initFields() {
			this.code_ = 0;
			this.description_ = "";
		}

		/**
		 * Only code is required, so a response without a description still passes.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			if (!hasCode()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1)
				output.writeInt32(1, this.code_);
			if ((this.bitField0_ & 0x2) == 2)
				output.writeBytes(2, getDescriptionBytes());
			getUnknownFields().writeTo(output);
		}

		/**
		 * For example, code 0 and description "ok" give 1+1 bytes for code and 1+1+2 bytes for the
		 * tag, length and text, 6 bytes in all.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1)
				return size;
			size = 0;
			if ((this.bitField0_ & 0x1) == 1)
				size += CodedOutputStream.computeInt32Size(1, this.code_);
			if ((this.bitField0_ & 0x2) == 2)
				size += CodedOutputStream.computeBytesSize(2, getDescriptionBytes());
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static AddBlackerResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AddBlackerResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AddBlackerResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static AddBlackerResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static AddBlackerResponse parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static AddBlackerResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static AddBlackerResponse parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static AddBlackerResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static AddBlackerResponse parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static AddBlackerResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(AddBlackerResponse prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		static {
			defaultInstance.initFields();
		}

		/**
		 * Builder for the response. It keeps description_ in either form, as the message does,
		 * until a getter converts it.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder> implements
				BroadcastAuthority.AddBlackerResponseOrBuilder {
			private int bitField0_;
			private int code_;
			private Object description_ = "";

			public static final Descriptors.Descriptor getDescriptor() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerResponse_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerResponse_fieldAccessorTable
						.ensureFieldAccessorsInitialized(BroadcastAuthority.AddBlackerResponse.class,
								Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (BroadcastAuthority.AddBlackerResponse.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			public Builder clear() {
				super.clear();
				this.code_ = 0;
				this.bitField0_ &= -2;
				this.description_ = "";
				this.bitField0_ &= -3;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerResponse_descriptor;
			}

			public BroadcastAuthority.AddBlackerResponse getDefaultInstanceForType() {
				return BroadcastAuthority.AddBlackerResponse.getDefaultInstance();
			}

			public BroadcastAuthority.AddBlackerResponse build() {
				BroadcastAuthority.AddBlackerResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public BroadcastAuthority.AddBlackerResponse buildPartial() {
				BroadcastAuthority.AddBlackerResponse result = new BroadcastAuthority.AddBlackerResponse(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.code_ = this.code_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.description_ = this.description_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof BroadcastAuthority.AddBlackerResponse)) {
					return mergeFrom((BroadcastAuthority.AddBlackerResponse) other);
				}
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Copies description_ as it is, String or ByteString, without decoding it, and
			 * bypasses setDescription, so neither a null check nor a conversion runs.
			 */
			public Builder mergeFrom(BroadcastAuthority.AddBlackerResponse other) {
				if (other == BroadcastAuthority.AddBlackerResponse.getDefaultInstance())
					return this;
				if (other.hasCode()) {
					setCode(other.getCode());
				}
				if (other.hasDescription()) {
					this.bitField0_ |= 2;
					this.description_ = other.description_;
					onChanged();
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return hasCode();
			}

			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				BroadcastAuthority.AddBlackerResponse parsedMessage = null;
				try {
					parsedMessage = BroadcastAuthority.AddBlackerResponse.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (BroadcastAuthority.AddBlackerResponse) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			public boolean hasCode() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public int getCode() {
				return this.code_;
			}

			public Builder setCode(int value) {
				this.bitField0_ |= 1;
				this.code_ = value;
				onChanged();
				return this;
			}

			public Builder clearCode() {
				this.bitField0_ &= -2;
				this.code_ = 0;
				onChanged();
				return this;
			}

			public boolean hasDescription() {
				return (this.bitField0_ & 0x2) == 2;
			}

			/**
			 * Converts stored bytes to a String and keeps that String whether or not the bytes
			 * were valid UTF-8. A later getDescriptionBytes call encodes again from this String.
			 */
			public String getDescription() {
				Object ref = this.description_;
				if (!(ref instanceof String)) {
					String s = ((ByteString) ref).toStringUtf8();
					this.description_ = s;
					return s;
				}
				return (String) ref;
			}

			public ByteString getDescriptionBytes() {
				Object ref = this.description_;
				if ((ref instanceof String)) {
					ByteString b = ByteString.copyFromUtf8((String) ref);
					this.description_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			/**
			 * Rejects null before touching the presence bit, so a failed call leaves the builder
			 * unchanged.
			 */
			public Builder setDescription(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 2;
				this.description_ = value;
				onChanged();
				return this;
			}

			/**
			 * Takes its value from the default instance, so a cleared builder always matches what
			 * an unset message returns.
			 */
			public Builder clearDescription() {
				this.bitField0_ &= -3;
				this.description_ = BroadcastAuthority.AddBlackerResponse.getDefaultInstance().getDescription();
				onChanged();
				return this;
			}

			/**
			 * Stores the bytes without checking UTF-8 validity. The getters decode them on demand.
			 */
			public Builder setDescriptionBytes(ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 2;
				this.description_ = value;
				onChanged();
				return this;
			}
		}
	}

	/**
	 * Read view over the two 64-bit ids carried by GetBlackerRequest.
	 */
	public static abstract interface GetBlackerRequestOrBuilder extends MessageOrBuilder {
		public abstract boolean hasUserId();

		public abstract long getUserId();

		public abstract boolean hasBlacker();

		public abstract long getBlacker();
	}

	/**
	 * Carries the same two required ids as AddBlackerRequest, without the flags. Both ids must be
	 * set for build, or for a non-partial parse, to succeed.
	 */
	public static final class GetBlackerRequest extends GeneratedMessage implements
			BroadcastAuthority.GetBlackerRequestOrBuilder {
		private static final GetBlackerRequest defaultInstance = new GetBlackerRequest(true);
		private final UnknownFieldSet unknownFields;
		private int bitField0_;
		public static final int USERID_FIELD_NUMBER = 1;
		private long userId_;
		public static final int BLACKER_FIELD_NUMBER = 2;
		private long blacker_;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;

		private GetBlackerRequest(GeneratedMessage.Builder<?> builder) {
			super(builder);

			this.unknownFields = builder.getUnknownFields();
		}

		private GetBlackerRequest(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static GetBlackerRequest getDefaultInstance() {
			return defaultInstance;
		}

		public GetBlackerRequest getDefaultInstanceForType() {
			return defaultInstance;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Recognises only tags 8 and 16. Tags 24 and 32, which AddBlackerRequest reads as flags,
		 * are kept here as unknown fields and written back out unchanged.
		 */
		private GetBlackerRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						default:
							if (parseUnknownField(input, unknownFields, extensionRegistry, tag))
								continue;
							done = true;
							break;
						case 8:
							this.bitField0_ |= 1;
							this.userId_ = input.readUInt64();
							break;
						case 16:
							this.bitField0_ |= 2;
							this.blacker_ = input.readUInt64();
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static Parser<GetBlackerRequest> PARSER = new AbstractParser<GetBlackerRequest>() {
			public GetBlackerRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new GetBlackerRequest(input, extensionRegistry);
			}
		};

		public static final Descriptors.Descriptor getDescriptor() {
			return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerRequest_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerRequest_fieldAccessorTable
					.ensureFieldAccessorsInitialized(GetBlackerRequest.class, Builder.class);
		}

		public Parser<GetBlackerRequest> getParserForType() {
			return PARSER;
		}

		public boolean hasUserId() {
			return (this.bitField0_ & 0x1) == 1;
		}

		public long getUserId() {
			return this.userId_;
		}

		public boolean hasBlacker() {
			return (this.bitField0_ & 0x2) == 2;
		}

		public long getBlacker() {
			return this.blacker_;
		}

		private void initFields() {
			this.userId_ = 0L;
			this.blacker_ = 0L;
		}

		/**
		 * Fails on the first missing id, checking userId before blacker, and caches the result the
		 * same way the other messages do.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			if (!hasUserId()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!hasBlacker()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1)
				output.writeUInt64(1, this.userId_);
			if ((this.bitField0_ & 0x2) == 2)
				output.writeUInt64(2, this.blacker_);
			getUnknownFields().writeTo(output);
		}

		/**
		 * A negative id such as -1 is written as a ten-byte varint, so that field costs 11 bytes
		 * including its tag.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1)
				return size;
			size = 0;
			if ((this.bitField0_ & 0x1) == 1)
				size += CodedOutputStream.computeUInt64Size(1, this.userId_);
			if ((this.bitField0_ & 0x2) == 2)
				size += CodedOutputStream.computeUInt64Size(2, this.blacker_);
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static GetBlackerRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static GetBlackerRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetBlackerRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static GetBlackerRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetBlackerRequest parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static GetBlackerRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static GetBlackerRequest parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static GetBlackerRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static GetBlackerRequest parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static GetBlackerRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(GetBlackerRequest prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		static {
			defaultInstance.initFields();
		}

		/**
		 * Builder with two presence bits: 1 for userId and 2 for blacker.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder> implements
				BroadcastAuthority.GetBlackerRequestOrBuilder {
			private int bitField0_;
			private long userId_;
			private long blacker_;

			public static final Descriptors.Descriptor getDescriptor() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerRequest_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerRequest_fieldAccessorTable
						.ensureFieldAccessorsInitialized(BroadcastAuthority.GetBlackerRequest.class,
								Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (BroadcastAuthority.GetBlackerRequest.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Clears bit 1 with -2 (~1) and bit 2 with -3 (~2), and zeroes both ids.
			 */
			public Builder clear() {
				super.clear();
				this.userId_ = 0L;
				this.bitField0_ &= -2;
				this.blacker_ = 0L;
				this.bitField0_ &= -3;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerRequest_descriptor;
			}

			public BroadcastAuthority.GetBlackerRequest getDefaultInstanceForType() {
				return BroadcastAuthority.GetBlackerRequest.getDefaultInstance();
			}

			public BroadcastAuthority.GetBlackerRequest build() {
				BroadcastAuthority.GetBlackerRequest result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies both ids and maps the presence bits one to one. For example, builder bits
			 * 0b10 give a message with only blacker present.
			 */
			public BroadcastAuthority.GetBlackerRequest buildPartial() {
				BroadcastAuthority.GetBlackerRequest result = new BroadcastAuthority.GetBlackerRequest(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.userId_ = this.userId_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.blacker_ = this.blacker_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof BroadcastAuthority.GetBlackerRequest)) {
					return mergeFrom((BroadcastAuthority.GetBlackerRequest) other);
				}
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Overwrites only the ids that other has set, so merging a message that has only
			 * blacker keeps this builder's userId.
			 */
			public Builder mergeFrom(BroadcastAuthority.GetBlackerRequest other) {
				if (other == BroadcastAuthority.GetBlackerRequest.getDefaultInstance())
					return this;
				if (other.hasUserId()) {
					setUserId(other.getUserId());
				}
				if (other.hasBlacker()) {
					setBlacker(other.getBlacker());
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return (hasUserId()) && (hasBlacker());
			}

			/**
			 * On a parse error, an id already read remains merged in the builder before the
			 * exception is rethrown.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				BroadcastAuthority.GetBlackerRequest parsedMessage = null;
				try {
					parsedMessage = BroadcastAuthority.GetBlackerRequest.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (BroadcastAuthority.GetBlackerRequest) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			public boolean hasUserId() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public long getUserId() {
				return this.userId_;
			}

			public Builder setUserId(long value) {
				this.bitField0_ |= 1;
				this.userId_ = value;
				onChanged();
				return this;
			}

			public Builder clearUserId() {
				this.bitField0_ &= -2;
				this.userId_ = 0L;
				onChanged();
				return this;
			}

			public boolean hasBlacker() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public long getBlacker() {
				return this.blacker_;
			}

			public Builder setBlacker(long value) {
				this.bitField0_ |= 2;
				this.blacker_ = value;
				onChanged();
				return this;
			}

			public Builder clearBlacker() {
				this.bitField0_ &= -3;
				this.blacker_ = 0L;
				onChanged();
				return this;
			}
		}
	}

	/**
	 * Read view over the code and the two flags of GetBlackerResponse.
	 */
	public static abstract interface GetBlackerResponseOrBuilder extends MessageOrBuilder {
		public abstract boolean hasCode();

		public abstract int getCode();

		public abstract boolean hasIsForbidMe();

		public abstract boolean getIsForbidMe();

		public abstract boolean hasIsForbidHe();

		public abstract boolean getIsForbidHe();
	}

	/**
	 * Response with a required code and two optional flags in bits 2 and 4. The flags use field
	 * numbers 2 and 3 here, whereas AddBlackerRequest numbers its flags 3 and 4.
	 */
	public static final class GetBlackerResponse extends GeneratedMessage implements
			BroadcastAuthority.GetBlackerResponseOrBuilder {
		private static final GetBlackerResponse defaultInstance = new GetBlackerResponse(true);
		private final UnknownFieldSet unknownFields;
		private int bitField0_;
		public static final int CODE_FIELD_NUMBER = 1;
		private int code_;
		public static final int ISFORBIDME_FIELD_NUMBER = 2;
		private boolean isForbidMe_;
		public static final int ISFORBIDHE_FIELD_NUMBER = 3;
		private boolean isForbidHe_;
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;
		private static final long serialVersionUID = 0L;

		private GetBlackerResponse(GeneratedMessage.Builder<?> builder) {
			super(builder);

			this.unknownFields = builder.getUnknownFields();
		}

		private GetBlackerResponse(boolean noInit) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		public static GetBlackerResponse getDefaultInstance() {
			return defaultInstance;
		}

		public GetBlackerResponse getDefaultInstanceForType() {
			return defaultInstance;
		}

		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		/**
		 * Reads tags 8, 16 and 24. Any other tag is kept as an unknown field.
		 */
		private GetBlackerResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			initFields();
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			boolean done = false;
			try {
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						default:
							if (parseUnknownField(input, unknownFields, extensionRegistry, tag))
								continue;
							done = true;
							break;
						case 8:
							this.bitField0_ |= 1;
							this.code_ = input.readInt32();
							break;
						// Tag 16 here is isForbidMe (field 2), whereas in the request types the
						// same tag is blacker.
						case 16:
							this.bitField0_ |= 2;
							this.isForbidMe_ = input.readBool();
							break;

						// Tag 24 here is isForbidHe (field 3), whereas in AddBlackerRequest tag 24
						// is isForbidMe.
						case 24:
							this.bitField0_ |= 4;
							this.isForbidHe_ = input.readBool();
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}

		public static Parser<GetBlackerResponse> PARSER = new AbstractParser<GetBlackerResponse>() {
			public GetBlackerResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws InvalidProtocolBufferException {
				return new GetBlackerResponse(input, extensionRegistry);
			}
		};

		public static final Descriptors.Descriptor getDescriptor() {
			return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerResponse_descriptor;
		}

		protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
			return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerResponse_fieldAccessorTable
					.ensureFieldAccessorsInitialized(GetBlackerResponse.class, Builder.class);
		}

		public Parser<GetBlackerResponse> getParserForType() {
			return PARSER;
		}

		public boolean hasCode() {
			return (this.bitField0_ & 0x1) == 1;
		}

		public int getCode() {
			return this.code_;
		}

		public boolean hasIsForbidMe() {
			return (this.bitField0_ & 0x2) == 2;
		}

		public boolean getIsForbidMe() {
			return this.isForbidMe_;
		}

		public boolean hasIsForbidHe() {
			return (this.bitField0_ & 0x4) == 4;
		}

		public boolean getIsForbidHe() {
			return this.isForbidHe_;
		}

		private void initFields() {
			this.code_ = 0;
			this.isForbidMe_ = false;
			this.isForbidHe_ = false;
		}

		/**
		 * Only code is required, so a response carrying just a code is complete and the flags read
		 * false.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			if (!hasCode()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1)
				output.writeInt32(1, this.code_);
			if ((this.bitField0_ & 0x2) == 2)
				output.writeBool(2, this.isForbidMe_);
			if ((this.bitField0_ & 0x4) == 4)
				output.writeBool(3, this.isForbidHe_);
			getUnknownFields().writeTo(output);
		}

		/**
		 * For example, code 0 with both flags true takes 2+2+2 bytes, 6 in all, because each
		 * boolean is one tag byte plus one value byte.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1)
				return size;
			size = 0;
			if ((this.bitField0_ & 0x1) == 1)
				size += CodedOutputStream.computeInt32Size(1, this.code_);
			if ((this.bitField0_ & 0x2) == 2)
				size += CodedOutputStream.computeBoolSize(2, this.isForbidMe_);
			if ((this.bitField0_ & 0x4) == 4)
				size += CodedOutputStream.computeBoolSize(3, this.isForbidHe_);
			size += getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static GetBlackerResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static GetBlackerResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetBlackerResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static GetBlackerResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static GetBlackerResponse parseFrom(InputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static GetBlackerResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static GetBlackerResponse parseDelimitedFrom(InputStream input) throws IOException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static GetBlackerResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static GetBlackerResponse parseFrom(CodedInputStream input) throws IOException {
			return PARSER.parseFrom(input);
		}

		public static GetBlackerResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder newBuilderForType() {
			return newBuilder();
		}

		public static Builder newBuilder(GetBlackerResponse prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		public Builder toBuilder() {
			return newBuilder(this);
		}

		protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}

		static {
			defaultInstance.initFields();
		}

		/**
		 * Builder whose presence bits are 1 for code, 2 for isForbidMe and 4 for isForbidHe.
		 */
		public static final class Builder extends GeneratedMessage.Builder<Builder> implements
				BroadcastAuthority.GetBlackerResponseOrBuilder {
			private int bitField0_;
			private int code_;
			private boolean isForbidMe_;
			private boolean isForbidHe_;

			public static final Descriptors.Descriptor getDescriptor() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerResponse_descriptor;
			}

			protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerResponse_fieldAccessorTable
						.ensureFieldAccessorsInitialized(BroadcastAuthority.GetBlackerResponse.class,
								Builder.class);
			}

			private Builder() {
				maybeForceBuilderInitialization();
			}

			private Builder(GeneratedMessage.BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (BroadcastAuthority.GetBlackerResponse.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			/**
			 * Uses masks -2, -3 and -5 (~1, ~2, ~4) to clear the three presence bits.
			 */
			public Builder clear() {
				super.clear();
				this.code_ = 0;
				this.bitField0_ &= -2;
				this.isForbidMe_ = false;
				this.bitField0_ &= -3;
				this.isForbidHe_ = false;
				this.bitField0_ &= -5;
				return this;
			}

			public Builder clone() {
				return create().mergeFrom(buildPartial());
			}

			public Descriptors.Descriptor getDescriptorForType() {
				return BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerResponse_descriptor;
			}

			public BroadcastAuthority.GetBlackerResponse getDefaultInstanceForType() {
				return BroadcastAuthority.GetBlackerResponse.getDefaultInstance();
			}

			public BroadcastAuthority.GetBlackerResponse build() {
				BroadcastAuthority.GetBlackerResponse result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			/**
			 * Copies the code and both flags and carries only the bits that are set.
			 */
			public BroadcastAuthority.GetBlackerResponse buildPartial() {
				BroadcastAuthority.GetBlackerResponse result = new BroadcastAuthority.GetBlackerResponse(this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 1;
				}
				result.code_ = this.code_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.isForbidMe_ = this.isForbidMe_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.isForbidHe_ = this.isForbidHe_;
				result.bitField0_ = to_bitField0_;
				onBuilt();
				return result;
			}

			public Builder mergeFrom(Message other) {
				if ((other instanceof BroadcastAuthority.GetBlackerResponse)) {
					return mergeFrom((BroadcastAuthority.GetBlackerResponse) other);
				}
				super.mergeFrom(other);
				return this;
			}

			/**
			 * Takes only the fields that other has set, so an explicitly false flag in other
			 * overwrites a true flag here.
			 */
			public Builder mergeFrom(BroadcastAuthority.GetBlackerResponse other) {
				if (other == BroadcastAuthority.GetBlackerResponse.getDefaultInstance())
					return this;
				if (other.hasCode()) {
					setCode(other.getCode());
				}
				if (other.hasIsForbidMe()) {
					setIsForbidMe(other.getIsForbidMe());
				}
				if (other.hasIsForbidHe()) {
					setIsForbidHe(other.getIsForbidHe());
				}
				mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			public final boolean isInitialized() {
				return hasCode();
			}

			/**
			 * A parse error still leaves any code or flags read before it merged into this
			 * builder.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				BroadcastAuthority.GetBlackerResponse parsedMessage = null;
				try {
					parsedMessage = BroadcastAuthority.GetBlackerResponse.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (BroadcastAuthority.GetBlackerResponse) e.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}

			public boolean hasCode() {
				return (this.bitField0_ & 0x1) == 1;
			}

			public int getCode() {
				return this.code_;
			}

			/**
			 * Sets the value and bit 1; without that bit, build throws because code is required.
			 */
			public Builder setCode(int value) {
				this.bitField0_ |= 1;
				this.code_ = value;
				onChanged();
				return this;
			}

			public Builder clearCode() {
				this.bitField0_ &= -2;
				this.code_ = 0;
				onChanged();
				return this;
			}

			public boolean hasIsForbidMe() {
				return (this.bitField0_ & 0x2) == 2;
			}

			public boolean getIsForbidMe() {
				return this.isForbidMe_;
			}

			public Builder setIsForbidMe(boolean value) {
				this.bitField0_ |= 2;
				this.isForbidMe_ = value;
				onChanged();
				return this;
			}

			public Builder clearIsForbidMe() {
				this.bitField0_ &= -3;
				this.isForbidMe_ = false;
				onChanged();
				return this;
			}

			public boolean hasIsForbidHe() {
				return (this.bitField0_ & 0x4) == 4;
			}

			public boolean getIsForbidHe() {
				return this.isForbidHe_;
			}

			public Builder setIsForbidHe(boolean value) {
				this.bitField0_ |= 4;
				this.isForbidHe_ = value;
				onChanged();
				return this;
			}

			public Builder clearIsForbidHe() {
				this.bitField0_ &= -5;
				this.isForbidHe_ = false;
				onChanged();
				return this;
			}
		}
	}

	/**
	 * Schema handles and reflection tables for each message. The static initializer below fills
	 * them once, and every getDescriptor and internalGetFieldAccessorTable above reads them.
	 */
	private static Descriptors.Descriptor internal_static_com_xiaomi_channel_proto_AddBlackerRequest_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_xiaomi_channel_proto_AddBlackerRequest_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_xiaomi_channel_proto_AddBlackerResponse_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_xiaomi_channel_proto_AddBlackerResponse_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_xiaomi_channel_proto_GetBlackerRequest_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_xiaomi_channel_proto_GetBlackerRequest_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_com_xiaomi_channel_proto_GetBlackerResponse_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_com_xiaomi_channel_proto_GetBlackerResponse_fieldAccessorTable;
	/**
	 * Root file descriptor, also set by the assigner callback below.
	 */
	private static Descriptors.FileDescriptor descriptor;

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}

	static {
		// Serialized file descriptor split across string literals. internalBuildGeneratedFileFrom
		// joins the pieces and parses the result.
		String[] descriptorData = {
				"\n\030broadcastAuthority.proto\022\030com.xiaomi.channe"
						+ "l.proto\"j\n\021AddBlackerRequest\022\016\n\006userId\030\001 \002"
						+ "(\004\022\017\n\007blacker\030\002 \002(\004\022\031\n\nisForbidMe\030\003 \001(\010:\005"
						+ "false\022\031\n\nisForbidHe\030\004 \001(\010:\005false\"7\n\022AddBl" + "ackerResponse\022\f\n\004code\030\001 \002(\005\022\023\n\013descripti"
						+ "on\030\002 \001(\t\"4\n\021GetBlackerRequest\022\016\n\006userId\030\001" + " \002(\004\022\017\n\007blacker\030\002 \002(\004\"[\n\022GetBlackerRespon"
						+ "se\022\017\n\004code\030\001 \002(\005:\0010\022\031\n\nisForbidMe\030\002 \001(\010:" + "\005false\022\031\n\nisForbidHe\030\003 \001(\010:\005false" };

		// Callback that runs once the file descriptor has been built. It stores the root and takes
		// message types by index, so indexes 0 to 3 must follow the message order inside
		// descriptorData.
		Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
				BroadcastAuthority.descriptor = root;
				BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerRequest_descriptor = BroadcastAuthority.getDescriptor().getMessageTypes()
						.get(0);
				// The names are matched by reflection against the get, set, has and clear methods,
				// so renaming a getter means renaming its entry here as well.
				BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerRequest_descriptor,
						new String[] { "UserId", "Blacker", "IsForbidMe", "IsForbidHe" });
				BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerResponse_descriptor = BroadcastAuthority.getDescriptor().getMessageTypes()
						.get(1);
				BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						BroadcastAuthority.internal_static_com_xiaomi_channel_proto_AddBlackerResponse_descriptor,
						new String[] { "Code", "Description" });
				BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerRequest_descriptor = BroadcastAuthority.getDescriptor().getMessageTypes()
						.get(2);
				BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerRequest_descriptor,
						new String[] { "UserId", "Blacker" });
				BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerResponse_descriptor = BroadcastAuthority.getDescriptor().getMessageTypes()
						.get(3);
				BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						BroadcastAuthority.internal_static_com_xiaomi_channel_proto_GetBlackerResponse_descriptor,
						new String[] { "Code", "IsForbidMe", "IsForbidHe" });

				// Returning null tells the descriptor builder that no extension registry is needed
				// to reparse options.
				return null;
			}
		};
		// Builds the descriptor with no dependency files, given as the empty array, and then calls
		// the assigner. This runs when BroadcastAuthority is first initialized, which any nested
		// class triggers on its first descriptor lookup.
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
	}
}
