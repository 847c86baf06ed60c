/*
 * Defines three Protocol Buffers message types and one enum, each backed by the descriptor that
 * the static block at the bottom of the outer class builds from embedded serialized data. A
 * request carries one domain string, an entry carries ip and ttl strings, and a response carries
 * an ErrorCode plus a repeated list of entries; isInitialized makes every one of those singular
 * fields required. Each message is immutable. It is produced either by its PARSER, which fills a
 * private stream constructor, or by its Builder, whose buildPartial copies fields and presence
 * bits across. Serialization goes through writeTo and a memoized getSerializedSize, and field
 * presence is tracked as bits in bitField0_.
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
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holder class for the file descriptor, the three message classes and the enum; the private
 * constructor means it is never instantiated, and its static state is filled once during class
 * initialization.
 */
public final class HttpDNS {

    /**
     * These descriptor and reflection-table slots stay null until the static block below runs its
     * assigner; every nested getDescriptor and internalGetFieldAccessorTable reads them, and
     * reading any of them first triggers that initialization.
     */
    private static GeneratedMessage.FieldAccessorTable internal_static_com_xiaomi_channel_proto_IpEntry_fieldAccessorTable;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_xiaomi_channel_proto_DnsResponse_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_com_xiaomi_channel_proto_IpEntry_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_xiaomi_channel_proto_DnsRequest_fieldAccessorTable;
    /**
     * Root descriptor returned by getDescriptor; the per-message descriptors are looked up from it
     * by position, and ErrorCode.getDescriptor reads its first enum type.
     */
    private static Descriptors.FileDescriptor descriptor;
    private static Descriptors.Descriptor internal_static_com_xiaomi_channel_proto_DnsResponse_descriptor;
    private static Descriptors.Descriptor internal_static_com_xiaomi_channel_proto_DnsRequest_descriptor;

    private HttpDNS() {
    }

    /**
     * The body is empty, so the registry passed in is left unchanged; this file adds no extensions
     * for callers to register.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Serialized descriptor data handed to the library as is; no code here reads its contents
        // directly, but the positions 0, 1 and 2 used in the assigner depend on the message order
        // it encodes.
        String[] descriptorData = new String[]{
                "\n\rhttpdns.proto\022\030com.xiaomi.channel.proto\""
                        + "\"\n\007IpEntry\022\n\n\002ip\030\001 \002(\t\022\013\n\003ttl\030\002 \002"
                        + "(\t\"\034\n\nDnsRequest\022\016\n\006domain\030\001 \002(\t\"p\n\013Dn"
                        + "sResponse\0221\n\004code\030\001 \002(\0162#.com.xiaomi.cha"
                        + "nnel.proto.ErrorCode\022.\n\003ips\030\002 \003(\0132!.com." + "xiaomi.channel.proto.IpEntry*$\n\tErrorCode\022\013"
                        + "\n\007SUCCESS\020\000\022\n\n\005ERROR\020\217NB#\n\030com.xiaomi.cha"
                        + "nnel.protoB\007HttpDNS"};
        // Callback that the library invokes with the parsed root descriptor; it fills the static
        // slots declared above.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                // This must be the first step, because the lookups that follow call
                // getDescriptor(), which would still return null before this assignment.
                descriptor = root;
                // Position 0 is bound to IpEntry; if the order in the descriptor data and these
                // indices ever disagree, the accessors would bind to the wrong message.
                internal_static_com_xiaomi_channel_proto_IpEntry_descriptor = getDescriptor().getMessageTypes()
                        .get(0);
                // The names are method stems: on first use the library finds hasIp/getIp/setIp and
                // the matching Ttl methods by reflection, so renaming an accessor without changing
                // this string breaks reflective access.
                internal_static_com_xiaomi_channel_proto_IpEntry_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                        internal_static_com_xiaomi_channel_proto_IpEntry_descriptor, new String[]{"Ip", "Ttl",});
                internal_static_com_xiaomi_channel_proto_DnsRequest_descriptor = getDescriptor().getMessageTypes()
                        .get(1);
                internal_static_com_xiaomi_channel_proto_DnsRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                        internal_static_com_xiaomi_channel_proto_DnsRequest_descriptor, new String[]{"Domain",});
                internal_static_com_xiaomi_channel_proto_DnsResponse_descriptor = getDescriptor().getMessageTypes()
                        .get(2);
                internal_static_com_xiaomi_channel_proto_DnsResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
                        internal_static_com_xiaomi_channel_proto_DnsResponse_descriptor, new String[]{"Code", "Ips",});
                // Returning null tells the library that no extension registry is needed to finish
                // building the descriptor.
                return null;
            }
        };
        // The empty array means this descriptor depends on no other files; once this call returns,
        // the static slots above hold their descriptors and tables.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{}, assigner);
    }

    /**
     * Read-only view shared by DnsRequest and its Builder, so code can inspect either one without
     * knowing which it holds.
     */
    public interface DnsRequestOrBuilder extends MessageOrBuilder {

        boolean hasDomain();

        String getDomain();

        /**
         * Returns the raw UTF-8 bytes that are written on the wire, as opposed to the decoded
         * String from getDomain.
         */
        ByteString getDomainBytes();
    }

    /**
     * Immutable message with a single string field, number 1; because isInitialized requires that
     * field, build and the non-partial parse methods reject a request without it.
     */
    public static final class DnsRequest extends GeneratedMessage implements DnsRequestOrBuilder {
        public static final int DOMAIN_FIELD_NUMBER = 1;
        private static final long serialVersionUID = 0L;
        /**
         * Every static parseFrom and parseDelimitedFrom overload delegates here; parsePartialFrom
         * builds through the stream constructor without checking required fields, and the
         * library's parseFrom then checks isInitialized and throws when domain is missing.
         */
        public static Parser<DnsRequest> PARSER = new AbstractParser<DnsRequest>() {
            public DnsRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new DnsRequest(input, extensionRegistry);
            }
        };
        /**
         * Created with the no-init constructor, which leaves domain_ null; the static block near
         * the end of this class sets it to the empty string before any caller can obtain it.
         */
        private static final DnsRequest defaultInstance = new DnsRequest(true);
        /**
         * Holds every tag that the parser did not recognize, so writeTo emits those tags again and
         * a round trip keeps them.
         */
        private final UnknownFieldSet unknownFields;
        /**
         * Bit 0 (value 1) means the domain was set or parsed; the accessors and the writer test
         * this bit, not the value, so an explicit empty string still counts as present.
         */
        private int bitField0_;
        /**
         * Holds either a String or a ByteString; getDomain and getDomainBytes switch between the
         * two forms lazily and cache the converted one.
         */
        private Object domain_;
        /**
         * Tri-state cache of the required-field check: -1 means not yet computed, 0 means false
         * and 1 means true.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * A value of -1 means the size is not yet computed; because the message does not change
         * after construction, the first computed size stays valid.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Used only by Builder.buildPartial, which assigns the field values and presence bits
         * right after this call; unknown fields come from the builder.
         */
        private DnsRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            unknownFields = builder.getUnknownFields();
        }

        /**
         * The boolean exists only to pick this overload, which is used just for the default
         * instance; fields are left for initFields.
         */
        private DnsRequest(boolean noInit) {
            unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return HttpDNS.internal_static_com_xiaomi_channel_proto_DnsRequest_descriptor;
        }

        public static DnsRequest getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Parses a complete message from the given bytes; it throws InvalidProtocolBufferException
         * when the input is malformed or the required domain is absent.
         */
        public static DnsRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DnsRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DnsRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DnsRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DnsRequest parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static DnsRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix before the message body, so several requests can share one
         * stream; at a clean end of stream it returns null instead of throwing.
         */
        public static DnsRequest parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static DnsRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static DnsRequest parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static DnsRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Starts a new builder and merges in every present field and all unknown fields of the
         * prototype; it is also how toBuilder produces an editable copy.
         */
        public static Builder newBuilder(DnsRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public DnsRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Parsing constructor: it reads tags until the end of input and fills fields in place; the
         * outer loop body runs once and returns after the finally block.
         */
        private DnsRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            // Defaults are set first so that a field missing from the input reads as the empty
            // string rather than null.
            initFields();
            UnknownFieldSet.Builder unknownFields_Builder = UnknownFieldSet.newBuilder();
            while (true) {
                boolean done = false;
                try {
                    while (!done) {
                        // readTag returns 0 at the end of the input, which is what ends the loop
                        // in case 0.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default:
                                // Unrecognized tags are copied into the unknown-field set;
                                // parseUnknownField returns false on an end-group tag, which also
                                // ends this message.
                                if (!parseUnknownField(input, unknownFields_Builder, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            // Tag 10 is (field 1 << 3) | wire type 2, a length-delimited domain; a
                            // repeated occurrence overwrites the earlier value.
                            case 10:
                                bitField0_ |= 1;
                                // The bytes are stored without a UTF-8 check; decoding is deferred
                                // until getDomain is called.
                                domain_ = input.readBytes();
                                break;
                        }
                    }
                } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                    // The partly filled message travels with the exception, so Builder.mergeFrom
                    // can merge the fields that were read before the failure.
                    throw invalidProtocolBufferException.setUnfinishedMessage(this);
                } catch (IOException ioException) {
                    // Any other I/O failure is rethrown as a protocol error with the same message,
                    // so that callers only need to handle one exception type.
                    throw new InvalidProtocolBufferException(ioException.getMessage())
                            .setUnfinishedMessage(this);
                } finally {
                    // This runs on success and on failure alike, so the unknown fields gathered so
                    // far are always attached to the message.
                    this.unknownFields = unknownFields_Builder.build();
                    makeExtensionsImmutable();
                }
                return;
            }
        }

        /**
         * ensureFieldAccessorsInitialized binds the reflective accessors on its first call; later
         * calls return the same table.
         */
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return HttpDNS.internal_static_com_xiaomi_channel_proto_DnsRequest_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(DnsRequest.class, Builder.class);
        }

        public Parser<DnsRequest> getParserForType() {
            return PARSER;
        }

        public boolean hasDomain() {
            return (bitField0_ & 1) == 1;
        }

        /**
         * Decodes the stored bytes on each call until a decoding succeeds; the String is cached
         * only when the bytes are valid UTF-8, so invalid input keeps its raw bytes and
         * reserializes unchanged, while this getter returns a decoded string built with
         * replacement characters.
         */
        public String getDomain() {
            Object ref = domain_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    domain_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a String value to UTF-8 once and caches the bytes in place of the String, so
         * that repeated serialization does not re-encode it.
         */
        public ByteString getDomainBytes() {
            Object ref = domain_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                domain_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Defaults for an absent domain; hasDomain still reports false because the defaults do not
         * touch bitField0_.
         */
        private void initFields() {
            domain_ = "";
        }

        /**
         * A missing domain is the only way this check fails; the answer is computed once and
         * cached in memoizedIsInitialized.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == -1) {
                if (!hasDomain()) {
                    memoizedIsInitialized = 0;
                    return false;
                } else {
                    memoizedIsInitialized = 1;
                    return true;
                }
            } else {
                return isInitialized == 1;
            }
        }

        /**
         * getSerializedSize is called first so that the size is computed and memoized before any
         * bytes are written; the field is written only when its presence bit is set, and the
         * unknown fields follow so that they round-trip.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeBytes(1, getDomainBytes());
            }
            getUnknownFields().writeTo(output);
        }

        /**
         * The size is derived the same way writeTo emits bytes: for the domain "a.com" it is 1 tag
         * byte + 1 length byte + 5 data bytes = 7, plus the size of any unknown fields.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBytesSize(1, getDomainBytes());
                }

                size += getUnknownFields().getSerializedSize();
                memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Delegates to the library, which replaces the object with its protobuf bytes during Java
         * serialization.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Creates a builder tied to a parent builder, so that edits to this nested builder notify
         * the parent.
         */
        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        static {
            // Runs after defaultInstance is constructed, giving the shared default an empty domain
            // instead of a null one.
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of DnsRequest; every setter marks the field present and calls
         * onChanged so that a parent builder sees the edit.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements DnsRequestOrBuilder {
            /**
             * Bit 0 (value 1) records whether the domain has been set in this builder.
             */
            private int bitField0_;

            private Object domain_ = "";

            /**
             * Builders are obtained through newBuilder, toBuilder or newBuilderForType, not
             * constructed directly.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return HttpDNS.internal_static_com_xiaomi_channel_proto_DnsRequest_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return HttpDNS.internal_static_com_xiaomi_channel_proto_DnsRequest_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(DnsRequest.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                Builder builder = new Builder();
                return builder;
            }

            /**
             * -2 is ~1, so this clears only the domain presence bit; the unknown fields are reset
             * by super.clear().
             */
            public Builder clear() {
                super.clear();
                domain_ = "";
                bitField0_ &= -2;
                return this;
            }

            /**
             * The copy goes through buildPartial, so cloning a builder that lacks the required
             * domain does not throw.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return HttpDNS.internal_static_com_xiaomi_channel_proto_DnsRequest_descriptor;
            }

            public DnsRequest getDefaultInstanceForType() {
                return DnsRequest.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException when the domain has not been set; use
             * buildPartial to get an incomplete message.
             */
            public DnsRequest build() {
                DnsRequest result = buildPartial();
                if (result.isInitialized())
                    return result;
                else
                    throw newUninitializedMessageException(result);
            }

            /**
             * Copies the presence bit and shares the domain object with the new message; both
             * String and ByteString are immutable, so later setter calls on this builder do not
             * affect it.
             */
            public DnsRequest buildPartial() {
                DnsRequest result = new DnsRequest(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.domain_ = domain_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            /**
             * A message of the same type takes the typed fast path; any other Message is merged by
             * the superclass through descriptor-based reflection.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof DnsRequest)
                    return mergeFrom((DnsRequest) other);
                else
                    super.mergeFrom(other);
                return this;
            }

            /**
             * Merging the shared default instance is skipped because it has nothing set; otherwise
             * a present domain in other replaces this builder's value and the unknown fields are
             * combined.
             */
            public Builder mergeFrom(DnsRequest other) {
                if (other == DnsRequest.getDefaultInstance())
                    return this;
                if (other.hasDomain()) {
                    bitField0_ |= 1;
                    domain_ = other.domain_;
                    onChanged();
                }

                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Not memoized, unlike the message version, because the builder can change between
             * calls.
             */
            public final boolean isInitialized() {
                return hasDomain();
            }

            /**
             * Parses into a separate message and merges it here; if parsing fails, the fields read
             * before the error are still merged before the exception is rethrown.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                DnsRequest parsedMessage = null;
                try {
                    parsedMessage = DnsRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                    parsedMessage = (DnsRequest) invalidProtocolBufferException.getUnfinishedMessage();
                    throw invalidProtocolBufferException;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }

                }
                return this;
            }

            public boolean hasDomain() {
                return (bitField0_ & 1) == 1;
            }

            /**
             * Unlike the message getter, this caches the decoded String even when the bytes are
             * not valid UTF-8, so the original bytes are replaced.
             */
            public String getDomain() {
                Object ref = domain_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    domain_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getDomainBytes() {
                Object ref = domain_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    domain_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null value is rejected with NullPointerException; any other value, including the
             * empty string, sets the presence bit.
             */
            public Builder setDomain(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ |= 1;
                    domain_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * Resets the value to the default instance's empty domain and clears bit 0, so the
             * field is both empty and absent.
             */
            public Builder clearDomain() {
                bitField0_ &= -2;
                domain_ = getDefaultInstance().getDomain();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes as given without any UTF-8 check; getDomain decodes them later.
             */
            public Builder setDomainBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ |= 1;
                    domain_ = value;
                    onChanged();
                    return this;
                }
            }

        }

    }

    /**
     * Read-only view shared by IpEntry and its Builder, covering the two string fields and their
     * byte forms.
     */
    public interface IpEntryOrBuilder extends MessageOrBuilder {

        boolean hasIp();

        String getIp();

        ByteString getIpBytes();

        boolean hasTtl();

        String getTtl();

        ByteString getTtlBytes();
    }

    /**
     * Immutable message with two string fields, ip (number 1) and ttl (number 2); isInitialized
     * requires both, so a nested entry missing either one also makes an enclosing response fail
     * its check.
     */
    public static final class IpEntry extends GeneratedMessage implements IpEntryOrBuilder {
        public static final int IP_FIELD_NUMBER = 1;
        public static final int TTL_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        /**
         * Used directly by the static parse methods and also by DnsResponse when it reads each
         * nested entry.
         */
        public static Parser<IpEntry> PARSER = new AbstractParser<IpEntry>() {
            public IpEntry parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new IpEntry(input, extensionRegistry);
            }
        };
        /**
         * Shared empty instance; its fields are set to empty strings by the static block near the
         * end of this class.
         */
        private static final IpEntry defaultInstance = new IpEntry(true);
        private final UnknownFieldSet unknownFields;
        /**
         * Presence bits: value 1 for ip and value 2 for ttl.
         */
        private int bitField0_;
        /**
         * Like ttl_ below, this holds either a String or a ByteString, which the accessors convert
         * lazily.
         */
        private Object ip_;
        private Object ttl_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private IpEntry(GeneratedMessage.Builder<?> builder) {
            super(builder);
            unknownFields = builder.getUnknownFields();
        }

        private IpEntry(boolean noInit) {
            unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return HttpDNS.internal_static_com_xiaomi_channel_proto_IpEntry_descriptor;
        }

        public static IpEntry getDefaultInstance() {
            return defaultInstance;
        }

        public static IpEntry parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static IpEntry parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static IpEntry parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static IpEntry parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static IpEntry parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static IpEntry parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static IpEntry parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static IpEntry parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static IpEntry parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static IpEntry parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(IpEntry prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public IpEntry getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Same scheme as the request parser, extended to two tags; fields that occur more than
         * once keep their last value.
         */
        private IpEntry(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            UnknownFieldSet.Builder unknownFields_Builder = UnknownFieldSet.newBuilder();
            while (true) {
                boolean done = false;
                try {
                    while (!done) {
                        // A return value of 0 means the input is exhausted.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default:
                                // Unrecognized tags go to the unknown-field set instead of causing
                                // an error, so input carrying extra fields still parses.
                                if (!parseUnknownField(input, unknownFields_Builder, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            // Tag 10 is field 1 with wire type 2, the ip bytes.
                            case 10:
                                bitField0_ |= 1;
                                ip_ = input.readBytes();
                                break;
                            // Tag 18 is (2 << 3) | 2, the ttl field; as the last case, it ends the
                            // switch without a break.
                            case 18:
                                bitField0_ |= 2;
                                ttl_ = input.readBytes();
                        }
                    }

                } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                    // The partial entry is attached so that callers can see whatever ip or ttl was
                    // read before the failure.
                    throw invalidProtocolBufferException.setUnfinishedMessage(this);
                } catch (IOException ioException) {
                    throw new InvalidProtocolBufferException(ioException.getMessage())
                            .setUnfinishedMessage(this);
                } finally {
                    // The unknown fields are attached whether parsing finished or threw.
                    this.unknownFields = unknownFields_Builder.build();
                    makeExtensionsImmutable();
                }
                return;
            }
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return HttpDNS.internal_static_com_xiaomi_channel_proto_IpEntry_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(IpEntry.class, Builder.class);
        }

        public Parser<IpEntry> getParserForType() {
            return PARSER;
        }

        public boolean hasIp() {
            return (bitField0_ & 1) == 1;
        }

        /**
         * Decodes lazily and caches the String only for valid UTF-8, which keeps invalid bytes
         * intact for reserialization.
         */
        public String getIp() {
            Object ref = ip_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    ip_ = s;
                }
                return s;
            }
        }

        /**
         * Converts a cached String back to bytes once and keeps the bytes, which writeTo and
         * getSerializedSize then reuse.
         */
        public ByteString getIpBytes() {
            Object ref = ip_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                ip_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasTtl() {
            return (bitField0_ & 2) == 2;
        }

        /**
         * The ttl is kept as text on the wire and in memory; any numeric meaning has to be parsed
         * by the caller.
         */
        public String getTtl() {
            Object ref = ttl_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    ttl_ = s;
                }
                return s;
            }
        }

        public ByteString getTtlBytes() {
            Object ref = ttl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                ttl_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Both fields default to the empty string; the presence bits stay clear, so hasIp and
         * hasTtl report false.
         */
        private void initFields() {
            ip_ = "";
            ttl_ = "";
        }

        /**
         * The check fails if either ip or ttl is absent; the result is cached after the first
         * call.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == -1) {
                if (!hasIp()) {
                    memoizedIsInitialized = 0;
                    return false;
                }

                if (!hasTtl()) {
                    memoizedIsInitialized = 0;
                    return false;
                } else {
                    memoizedIsInitialized = 1;
                    return true;
                }
            } else {
                return isInitialized == 1;
            }
        }

        /**
         * Writes ip and then ttl, each only when its bit is set, followed by the unknown fields;
         * the size is computed beforehand so that it is memoized.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeBytes(1, getIpBytes());
            }

            if ((bitField0_ & 2) == 2) {
                output.writeBytes(2, getTtlBytes());
            }

            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeBytesSize(1, getIpBytes());
                }

                if ((bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeBytesSize(2, getTtlBytes());
                }

                size += getUnknownFields().getSerializedSize();
                memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        static {
            // Gives the default instance empty strings instead of the nulls left by its no-init
            // constructor.
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of IpEntry; the presence bits use the same values as the message, 1
         * for ip and 2 for ttl.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements IpEntryOrBuilder {
            private int bitField0_;
            private Object ip_ = "";
            private Object ttl_ = "";

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return HttpDNS.internal_static_com_xiaomi_channel_proto_IpEntry_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return HttpDNS.internal_static_com_xiaomi_channel_proto_IpEntry_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(IpEntry.class, Builder.class);
            }

            private void maybeForceBuilderInitialization() {
                if (alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                Builder builder = new Builder();
                return builder;
            }

            /**
             * -2 clears the ip bit and -3 (~2) clears the ttl bit, so after this both fields are
             * absent and empty.
             */
            public Builder clear() {
                super.clear();
                ip_ = "";
                bitField0_ &= -2;
                ttl_ = "";
                bitField0_ &= -3;
                return this;
            }

            /**
             * Copies through buildPartial, so a builder with only one of the two fields can still
             * be cloned.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return HttpDNS.internal_static_com_xiaomi_channel_proto_IpEntry_descriptor;
            }

            public IpEntry getDefaultInstanceForType() {
                return IpEntry.getDefaultInstance();
            }

            /**
             * Throws unless both ip and ttl are set; DnsResponse.Builder relies on this when it
             * adds an entry from a builder.
             */
            public IpEntry build() {
                IpEntry result = buildPartial();
                if (result.isInitialized())
                    return result;
                else
                    throw newUninitializedMessageException(result);
            }

            /**
             * Each presence bit is copied on its own while both values are always assigned, so an
             * unset field carries its empty default without being marked present.
             */
            public IpEntry buildPartial() {
                IpEntry result = new IpEntry(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                result.ip_ = ip_;
                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                result.ttl_ = ttl_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof IpEntry)
                    return mergeFrom((IpEntry) other);
                else
                    super.mergeFrom(other);
                return this;
            }

            /**
             * A present field in other overwrites this builder's value, and an absent one leaves
             * it untouched; for example, merging an entry with only ttl keeps the current ip.
             */
            public Builder mergeFrom(IpEntry other) {
                if (other == IpEntry.getDefaultInstance())
                    return this;

                if (other.hasIp()) {
                    bitField0_ |= 1;
                    ip_ = other.ip_;
                    onChanged();
                }

                if (other.hasTtl()) {
                    bitField0_ |= 2;
                    ttl_ = other.ttl_;
                    onChanged();
                }

                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Evaluated on every call because the builder is mutable.
             */
            public final boolean isInitialized() {
                return hasIp() && hasTtl();
            }

            /**
             * Parse failures still merge the partial entry into this builder before the exception
             * is rethrown.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                IpEntry parsedMessage = null;
                try {
                    parsedMessage = IpEntry.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                    parsedMessage = (IpEntry) invalidProtocolBufferException.getUnfinishedMessage();
                    throw invalidProtocolBufferException;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }

                return this;
            }

            public boolean hasIp() {
                return (bitField0_ & 1) == 1;
            }

            /**
             * Caches the decoded form unconditionally, which drops the raw bytes even if they were
             * not valid UTF-8.
             */
            public String getIp() {
                Object ref = ip_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    ip_ = s;
                    return s;
                } else
                    return (String) ref;
            }

            public ByteString getIpBytes() {
                Object ref = ip_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    ip_ = b;
                    return b;
                } else
                    return (ByteString) ref;
            }

            /**
             * Rejects null with NullPointerException; any non-null string marks ip present.
             */
            public Builder setIp(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ |= 1;
                    ip_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * Restores the empty default and clears bit 0.
             */
            public Builder clearIp() {
                bitField0_ &= -2;
                ip_ = getDefaultInstance().getIp();
                onChanged();
                return this;
            }

            /**
             * Accepts raw bytes without validating them as UTF-8.
             */
            public Builder setIpBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ |= 1;
                    ip_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasTtl() {
                return (bitField0_ & 2) == 2;
            }

            public String getTtl() {
                Object ref = ttl_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    ttl_ = s;
                    return s;
                } else
                    return (String) ref;
            }

            public ByteString getTtlBytes() {
                Object ref = ttl_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    ttl_ = b;
                    return b;
                } else
                    return (ByteString) ref;
            }

            /**
             * Rejects null with NullPointerException; any non-null string marks ttl present.
             */
            public Builder setTtl(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ |= 2;
                    ttl_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * -3 clears only the ttl bit; the ip field is unaffected.
             */
            public Builder clearTtl() {
                bitField0_ &= -3;
                ttl_ = getDefaultInstance().getTtl();
                onChanged();
                return this;
            }

            public Builder setTtlBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ |= 2;
                    ttl_ = value;
                    onChanged();
                    return this;
                }
            }

        }

    }

    /**
     * Read-only view of a response shared by the message and its Builder, including indexed and
     * list access to the entries.
     */
    public interface DnsResponseOrBuilder extends MessageOrBuilder {

        boolean hasCode();

        ErrorCode getCode();

        List<IpEntry> getIpsList();

        IpEntry getIps(int i);

        int getIpsCount();

        List<? extends IpEntryOrBuilder> getIpsOrBuilderList();

        IpEntryOrBuilder getIpsOrBuilder(int i);
    }

    /**
     * Immutable message holding an ErrorCode (field 1) and a repeated list of IpEntry messages
     * (field 2); the code is required, and every listed entry must itself be complete.
     */
    public static final class DnsResponse extends GeneratedMessage implements DnsResponseOrBuilder {
        public static final int CODE_FIELD_NUMBER = 1;
        public static final int IPS_FIELD_NUMBER = 2;
        private static final long serialVersionUID = 0L;
        public static Parser<DnsResponse> PARSER = new AbstractParser<DnsResponse>() {
            public DnsResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                return new DnsResponse(input, extensionRegistry);
            }
        };
        private static final DnsResponse defaultInstance = new DnsResponse(true);
        private final UnknownFieldSet unknownFields;
        /**
         * Only bit 0 (value 1, code present) is used in the message; the repeated list has no
         * presence bit, and an empty list means no entries.
         */
        private int bitField0_;
        /**
         * Never null after initialization; it holds SUCCESS when the field is absent, so only
         * hasCode tells an absent code from a real SUCCESS.
         */
        private ErrorCode code_;
        /**
         * Unmodifiable in every built or parsed message: it is an empty list, a list wrapped after
         * parsing, or a list frozen by the builder.
         */
        private List<IpEntry> ips_;
        private byte memoizedIsInitialized = -1;
        private int memoizedSerializedSize = -1;

        private DnsResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            unknownFields = builder.getUnknownFields();
        }

        private DnsResponse(boolean noInit) {
            unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return HttpDNS.internal_static_com_xiaomi_channel_proto_DnsResponse_descriptor;
        }

        public static DnsResponse getDefaultInstance() {
            return defaultInstance;
        }

        public static DnsResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DnsResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DnsResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static DnsResponse parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static DnsResponse parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static DnsResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static DnsResponse parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static DnsResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static DnsResponse parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static DnsResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public static Builder newBuilder(DnsResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public DnsResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * mutable_bitField0_ is local to parsing: its bit 2 records that ips_ has been replaced by
         * a fresh ArrayList that still needs freezing.
         */
        private DnsResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            initFields();
            int mutable_bitField0_ = 0;
            UnknownFieldSet.Builder unknownFields_Builder = UnknownFieldSet.newBuilder();
            while (true) {
                boolean done = false;
                try {
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            default:
                                if (!parseUnknownField(input, unknownFields_Builder, extensionRegistry, tag)) {
                                    done = true;
                                }
                                break;
                            // Tag 8 is (1 << 3) | wire type 0, the code as a varint.
                            case 8:
                                int rawValue = input.readEnum();
                                // valueOf maps only 0 and 9999; any other number, for example 5,
                                // yields null and goes to the unknown fields.
                                ErrorCode value = ErrorCode.valueOf(rawValue);
                                if (value == null) {
                                    // Keeping the raw number as varint field 1 means it is written
                                    // back unchanged, while hasCode stays false and the message
                                    // fails isInitialized.
                                    unknownFields_Builder.mergeVarintField(1, rawValue);
                                } else {
                                    bitField0_ |= 1;
                                    code_ = value;
                                }
                                break;
                            case 18:
                                // The list is allocated once, on the first entry; a response with
                                // no entries keeps the shared empty list.
                                if ((mutable_bitField0_ & 2) != 2) {
                                    ips_ = new ArrayList<IpEntry>();
                                    mutable_bitField0_ |= 2;
                                }

                                // Each occurrence appends one entry in wire order; readMessage
                                // limits IpEntry.PARSER to the length prefix, and the entry's own
                                // required fields are not checked here.
                                ips_.add(input.readMessage(IpEntry.PARSER, extensionRegistry));
                        }
                    }

                } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                    throw invalidProtocolBufferException.setUnfinishedMessage(this);
                } catch (IOException ioException) {
                    throw new InvalidProtocolBufferException(ioException.getMessage())
                            .setUnfinishedMessage(this);
                } finally {
                    // Wrapping happens in the finally block, so even a partly parsed message
                    // attached to an exception exposes a read-only list.
                    if ((mutable_bitField0_ & 2) == 2) {
                        ips_ = Collections.unmodifiableList(ips_);
                    }

                    this.unknownFields = unknownFields_Builder.build();
                    makeExtensionsImmutable();
                }
                return;
            }
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return HttpDNS.internal_static_com_xiaomi_channel_proto_DnsResponse_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(DnsResponse.class, Builder.class);
        }

        public Parser<DnsResponse> getParserForType() {
            return PARSER;
        }

        public boolean hasCode() {
            return (bitField0_ & 1) == 1;
        }

        public ErrorCode getCode() {
            return code_;
        }

        /**
         * Returns the stored list itself, which is already unmodifiable.
         */
        public List<IpEntry> getIpsList() {
            return ips_;
        }

        public List<? extends IpEntryOrBuilder> getIpsOrBuilderList() {
            return ips_;
        }

        public int getIpsCount() {
            return ips_.size();
        }

        /**
         * An index outside 0 to getIpsCount() - 1 throws IndexOutOfBoundsException from the
         * underlying list.
         */
        public IpEntry getIps(int index) {
            return ips_.get(index);
        }

        public IpEntryOrBuilder getIpsOrBuilder(int index) {
            return ips_.get(index);
        }

        private void initFields() {
            code_ = ErrorCode.SUCCESS;
            ips_ = Collections.emptyList();
        }

        /**
         * Fails if the code is absent or any entry lacks ip or ttl; an empty entry list passes,
         * and the first result is cached.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == -1) {
                if (!hasCode()) {
                    memoizedIsInitialized = 0;
                    return false;
                } else {
                    for (int i = 0; i < getIpsCount(); ++i) {
                        if (!getIps(i).isInitialized()) {
                            memoizedIsInitialized = 0;
                            return false;
                        }
                    }

                    memoizedIsInitialized = 1;
                    return true;
                }
            } else
                return isInitialized == 1;
        }

        /**
         * The enum is written by its wire number, and each entry is written as a length-delimited
         * field 2 in list order, using the nested sizes computed by the getSerializedSize call at
         * the top.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1) {
                output.writeEnum(1, code_.getNumber());
            }

            for (int i = 0; i < ips_.size(); ++i) {
                output.writeMessage(2, ips_.get(i));
            }

            getUnknownFields().writeTo(output);
        }

        /**
         * For example, code ERROR (9999, a 2-byte varint) costs 1 + 2 = 3, and one 15-byte entry
         * costs 1 tag + 1 length + 15 = 17, for a total of 20; SUCCESS alone would cost 2.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeEnumSize(1, code_.getNumber());
                }

                for (int i = 0; i < ips_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(2, ips_.get(i));
                }

                size += getUnknownFields().getSerializedSize();
                memoizedSerializedSize = size;
                return size;
            }
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        protected Builder newBuilderForType(GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        static {
            // Sets SUCCESS and the empty list on the default instance, whose no-init constructor
            // left them null.
            defaultInstance.initFields();
        }

        /**
         * Builder that stores entries in one of two ways: a plain list in ips_, or, once any
         * nested builder is requested, a RepeatedFieldBuilder in ipsBuilder_, with ips_ set to
         * null.
         */
        public static final class Builder extends GeneratedMessage.Builder<Builder> implements DnsResponseOrBuilder {
            /**
             * Bit 0 (value 1) marks the code as present; bit 1 (value 2) means ips_ is a private
             * ArrayList this builder may modify, not a list shared with a message or another
             * builder.
             */
            private int bitField0_;
            private ErrorCode code_;
            private List<IpEntry> ips_;
            /**
             * Null while the plain-list mode is in use; every ips accessor checks it first to
             * decide which storage holds the entries.
             */
            private RepeatedFieldBuilder<IpEntry, IpEntry.Builder, IpEntryOrBuilder> ipsBuilder_;

            private Builder() {
                code_ = ErrorCode.SUCCESS;
                ips_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                code_ = ErrorCode.SUCCESS;
                ips_ = Collections.emptyList();
                maybeForceBuilderInitialization();
            }

            public static final Descriptors.Descriptor getDescriptor() {
                return HttpDNS.internal_static_com_xiaomi_channel_proto_DnsResponse_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return HttpDNS.internal_static_com_xiaomi_channel_proto_DnsResponse_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(DnsResponse.class, Builder.class);
            }

            /**
             * When the library's alwaysUseFieldBuilders switch is on, this builder starts directly
             * in field-builder mode.
             */
            private void maybeForceBuilderInitialization() {
                if (alwaysUseFieldBuilders) {
                    getIpsFieldBuilder();
                }
            }

            private static Builder create() {
                Builder builder = new Builder();
                return builder;
            }

            /**
             * Resets the code to SUCCESS and makes it absent; entries are dropped from whichever
             * storage is active, and in plain-list mode the ownership bit is also cleared.
             */
            public Builder clear() {
                super.clear();
                code_ = ErrorCode.SUCCESS;
                bitField0_ &= -2;
                if (ipsBuilder_ == null) {
                    ips_ = Collections.emptyList();
                    bitField0_ &= -3;
                } else {
                    ipsBuilder_.clear();
                }

                return this;
            }

            /**
             * Goes through buildPartial, so it works even when the code has not been set.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return HttpDNS.internal_static_com_xiaomi_channel_proto_DnsResponse_descriptor;
            }

            public DnsResponse getDefaultInstanceForType() {
                return DnsResponse.getDefaultInstance();
            }

            public DnsResponse build() {
                DnsResponse result = buildPartial();
                if (result.isInitialized())
                    return result;
                else
                    throw newUninitializedMessageException(result);
            }

            /**
             * In plain-list mode, an owned list is frozen and shared with the result, and its
             * ownership bit is cleared; the next edit to this builder therefore copies the list
             * first, leaving the built message unchanged.
             */
            public DnsResponse buildPartial() {
                DnsResponse result = new DnsResponse(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                // The code value is copied even when absent; only the presence bit decides whether
                // it is written.
                result.code_ = code_;
                if (ipsBuilder_ == null) {
                    if ((bitField0_ & 2) == 2) {
                        ips_ = Collections.unmodifiableList(ips_);
                        bitField0_ &= -3;
                    }

                    result.ips_ = ips_;
                } else
                    result.ips_ = ipsBuilder_.build();

                // Only the code bit reaches the message; the builder's list-ownership bit has no
                // meaning there.
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof DnsResponse)
                    return mergeFrom((DnsResponse) other);
                else
                    super.mergeFrom(other);
                return this;
            }

            /**
             * A present code in other replaces this builder's code, and other's entries are
             * appended after the existing ones: builder [a] merged with [b, c] gives [a, b, c].
             */
            public Builder mergeFrom(DnsResponse other) {
                if (other == DnsResponse.getDefaultInstance())
                    return this;

                if (other.hasCode()) {
                    setCode(other.getCode());
                }

                if (ipsBuilder_ == null) {
                    if (!other.ips_.isEmpty()) {
                        if (ips_.isEmpty()) {
                            // With no entries of its own, the builder shares other's unmodifiable
                            // list and clears the ownership bit, so ensureIpsIsMutable copies it
                            // before any edit.
                            ips_ = other.ips_;
                            bitField0_ &= -3;
                        } else {
                            ensureIpsIsMutable();
                            ips_.addAll(other.ips_);
                        }

                        onChanged();
                    }
                } else if (!other.ips_.isEmpty()) {
                    // An empty field builder is dropped so that other's list can be adopted
                    // without copying; a field builder is recreated only when
                    // alwaysUseFieldBuilders requires it.
                    if (ipsBuilder_.isEmpty()) {
                        ipsBuilder_.dispose();
                        ipsBuilder_ = null;
                        ips_ = other.ips_;
                        bitField0_ &= -3;
                        ipsBuilder_ = alwaysUseFieldBuilders ? getIpsFieldBuilder() : null;
                    } else {
                        ipsBuilder_.addAllMessages(other.ips_);
                    }
                }

                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Runs the same checks as the message on every call, since the entries and the code
             * can change.
             */
            public final boolean isInitialized() {
                if (!hasCode()) {
                    return false;
                } else {
                    for (int i = 0; i < getIpsCount(); ++i) {
                        if (!getIps(i).isInitialized()) {
                            return false;
                        }
                    }

                    return true;
                }
            }

            /**
             * On a parse error the partially read response, including any entries read so far, is
             * merged before the exception propagates.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                DnsResponse parsedMessage = null;
                try {
                    parsedMessage = DnsResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                    parsedMessage = (DnsResponse) invalidProtocolBufferException.getUnfinishedMessage();
                    throw invalidProtocolBufferException;
                } finally {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }

                return this;
            }

            public boolean hasCode() {
                return (bitField0_ & 1) == 1;
            }

            /**
             * Returns SUCCESS when no code has been set; check hasCode to tell the two cases
             * apart.
             */
            public ErrorCode getCode() {
                return code_;
            }

            /**
             * Rejects null with NullPointerException, so code_ in this builder is never null.
             */
            public Builder setCode(ErrorCode value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ |= 1;
                    code_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * Restores SUCCESS as the value and clears the presence bit, so build will fail until
             * a code is set again.
             */
            public Builder clearCode() {
                bitField0_ &= -2;
                code_ = ErrorCode.SUCCESS;
                onChanged();
                return this;
            }

            /**
             * Copy-on-write step: if ips_ is shared or immutable (bit 2 clear), it is replaced by
             * a private ArrayList copy before the first mutation.
             */
            private void ensureIpsIsMutable() {
                if ((bitField0_ & 2) != 2) {
                    ips_ = new ArrayList<IpEntry>(ips_);
                    bitField0_ |= 2;
                }

            }

            /**
             * In plain-list mode, callers get a read-only view, so changes can only go through the
             * methods that call onChanged.
             */
            public List<IpEntry> getIpsList() {
                if (ipsBuilder_ == null)
                    return Collections.unmodifiableList(ips_);
                else
                    return ipsBuilder_.getMessageList();
            }

            public int getIpsCount() {
                if (ipsBuilder_ == null)
                    return ips_.size();
                else
                    return ipsBuilder_.getCount();
            }

            public IpEntry getIps(int index) {
                if (ipsBuilder_ == null)
                    return ips_.get(index);
                else
                    return ipsBuilder_.getMessage(index);
            }

            /**
             * Replaces an existing position, which must already exist; a null value throws in
             * plain-list mode before the list is copied.
             */
            public Builder setIps(int index, IpEntry value) {
                if (ipsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    ensureIpsIsMutable();
                    ips_.set(index, value);
                    onChanged();
                } else
                    ipsBuilder_.setMessage(index, value);

                return this;
            }

            /**
             * builderForValue.build() throws if that entry lacks ip or ttl, so incomplete entries
             * cannot be added this way.
             */
            public Builder setIps(int index, IpEntry.Builder builderForValue) {
                if (ipsBuilder_ == null) {
                    ensureIpsIsMutable();
                    ips_.set(index, builderForValue.build());
                    onChanged();
                } else
                    ipsBuilder_.setMessage(index, builderForValue.build());

                return this;
            }

            /**
             * Appends one complete or partial entry; a null value throws NullPointerException
             * before any copying happens in plain-list mode.
             */
            public Builder addIps(IpEntry value) {
                if (ipsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    ensureIpsIsMutable();
                    ips_.add(value);
                    onChanged();
                } else
                    ipsBuilder_.addMessage(value);

                return this;
            }

            /**
             * Inserts at the given position and shifts later entries right; the index may range
             * from 0 to the current count.
             */
            public Builder addIps(int index, IpEntry value) {
                if (ipsBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    ensureIpsIsMutable();
                    ips_.add(index, value);
                    onChanged();
                } else
                    ipsBuilder_.addMessage(index, value);

                return this;
            }

            public Builder addIps(IpEntry.Builder builderForValue) {
                if (ipsBuilder_ == null) {
                    ensureIpsIsMutable();
                    ips_.add(builderForValue.build());
                    onChanged();
                } else
                    ipsBuilder_.addMessage(builderForValue.build());

                return this;
            }

            public Builder addIps(int index, IpEntry.Builder builderForValue) {
                if (ipsBuilder_ == null) {
                    ensureIpsIsMutable();
                    ips_.add(index, builderForValue.build());
                    onChanged();
                } else
                    ipsBuilder_.addMessage(index, builderForValue.build());

                return this;
            }

            /**
             * Makes the list private first, then appends every element of values in iteration
             * order.
             */
            public Builder addAllIps(Iterable<? extends IpEntry> values) {
                if (ipsBuilder_ == null) {
                    ensureIpsIsMutable();
                    com.google.protobuf.GeneratedMessage.Builder.addAll(values, ips_);
                    onChanged();
                } else
                    ipsBuilder_.addAllMessages(values);

                return this;
            }

            /**
             * In plain-list mode this swaps in the shared empty list and drops ownership, so the
             * old list is left untouched for any message built from it.
             */
            public Builder clearIps() {
                if (ipsBuilder_ == null) {
                    ips_ = Collections.emptyList();
                    bitField0_ &= -3;
                    onChanged();
                } else {
                    ipsBuilder_.clear();
                }

                return this;
            }

            /**
             * Removes one entry and shifts later entries left; an index outside the list throws
             * IndexOutOfBoundsException.
             */
            public Builder removeIps(int index) {
                if (ipsBuilder_ == null) {
                    ensureIpsIsMutable();
                    ips_.remove(index);
                    onChanged();
                } else {
                    ipsBuilder_.remove(index);
                }

                return this;
            }

            /**
             * Calling this switches the builder permanently into field-builder mode; the returned
             * nested builder edits the entry in place.
             */
            public IpEntry.Builder getIpsBuilder(int index) {
                return getIpsFieldBuilder().getBuilder(
                        index);
            }

            public IpEntryOrBuilder getIpsOrBuilder(int index) {
                if (ipsBuilder_ == null)
                    return ips_.get(index);
                else
                    return ipsBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends IpEntryOrBuilder> getIpsOrBuilderList() {
                if (ipsBuilder_ != null) {
                    return ipsBuilder_.getMessageOrBuilderList();
                } else {
                    return Collections.unmodifiableList(ips_);
                }
            }

            /**
             * Appends a builder that starts from the empty default entry, so ip and ttl must be
             * set before the response can pass build.
             */
            public IpEntry.Builder addIpsBuilder() {
                return getIpsFieldBuilder().addBuilder(
                        IpEntry.getDefaultInstance());
            }

            public IpEntry.Builder addIpsBuilder(int index) {
                return getIpsFieldBuilder().addBuilder(
                        index, IpEntry.getDefaultInstance());
            }

            /**
             * Also forces field-builder mode; the returned list reflects later additions and
             * removals of nested builders.
             */
            public List<IpEntry.Builder> getIpsBuilderList() {
                return getIpsFieldBuilder().getBuilderList();
            }

            /**
             * Hands the current list and its ownership flag to a new RepeatedFieldBuilder, then
             * sets ips_ to null so that every later access goes through ipsBuilder_.
             */
            private RepeatedFieldBuilder<IpEntry, IpEntry.Builder, IpEntryOrBuilder> getIpsFieldBuilder() {
                if (ipsBuilder_ == null) {
                    ipsBuilder_ = new RepeatedFieldBuilder<IpEntry, IpEntry.Builder, IpEntryOrBuilder>(
                            ips_, (bitField0_ & 2) == 2, getParentForChildren(), isClean());
                    ips_ = null;
                }

                return ipsBuilder_;
            }

        }

    }

    /**
     * Each constant stores two numbers: index is its position in the enum descriptor, and value is
     * the number sent on the wire.
     */
    public enum ErrorCode implements ProtocolMessageEnum {
        SUCCESS(0, 0),
        /**
         * ERROR's wire number, 9999, differs from its index, 1; code that converts between the two
         * must use the matching lookup.
         */
        ERROR(1, 9999),;

        public static final int SUCCESS_VALUE = 0;
        public static final int ERROR_VALUE = 9999;
        /**
         * Cached once, because values() returns a new array copy on each call.
         */
        private static final ErrorCode[] VALUES = values();
        /**
         * Lets the library map wire numbers to constants; it returns null for unmapped numbers,
         * just as valueOf(int) does.
         */
        private static Internal.EnumLiteMap<ErrorCode> internalValueMap = new Internal.EnumLiteMap<ErrorCode>() {
            @Override
            public ErrorCode findValueByNumber(final int number) {
                return ErrorCode.valueOf(number);
            }
        };
        private final int index;
        private final int value;

        private ErrorCode(int index, int value) {
            this.index = index;
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return value;
        }

        /**
         * Looks up a constant by wire number, not by index: valueOf(9999) gives ERROR, while
         * valueOf(1) returns null.
         */
        public static ErrorCode valueOf(int value) {
            switch (value) {
                case 0:
                    return SUCCESS;
                case 9999:
                    return ERROR;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<ErrorCode> internalGetValueMap() {
            return internalValueMap;
        }

        @Override
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            // Uses the position, not the wire number: for ERROR it reads descriptor value 1, not
            // 9999.
            return getDescriptor().getValues().get(index);
        }

        @Override
        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * The first enum type in the file descriptor; this depends on ErrorCode being the only
         * enum the descriptor defines.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return HttpDNS.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Rejects descriptors of any other enum type with IllegalArgumentException, then maps by
         * position, so the order of the descriptor's values must match the declaration order here.
         */
        public static ErrorCode valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }
    }

}
