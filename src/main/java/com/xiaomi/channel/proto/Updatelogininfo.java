/*
 * Defines two protocol buffer messages: a request with a required unsigned 64-bit id and fourteen
 * optional text fields, and a response with a required ErrorCode and optional text, plus the file
 * descriptor behind their reflection. Each message is immutable. Values are assembled in its
 * nested Builder, turned into a message by buildPartial or build, and read back through the
 * OrBuilder interfaces that both message and builder implement. Bytes come in through PARSER,
 * whose parsePartialFrom runs a private stream constructor, and go out through writeTo. A presence
 * bitmask in every message and builder records which fields were set, and every descriptor lookup
 * depends on the outer static initializer having run first.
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

/**
 * Holder class that is never instantiated. It groups the two message types, the enum, the two
 * OrBuilder interfaces and the static descriptor state that its static initializer fills in.
 */
public final class Updatelogininfo {

    /**
     * Private, so the holder can only be used through its static members.
     */
    private Updatelogininfo() {
    }

    /**
     * Adds nothing to the registry: neither message here declares extensions, so callers may pass
     * any registry, including an empty one.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Immutable request message. Presence of its fifteen fields is kept in bitField0_, where field
     * number n uses bit 1<<(n-1), so field 15 (imsi) uses 0x4000. Text fields hold either a String
     * or a ByteString, and getters switch between the two forms lazily. Only uuid is required: a
     * request without it fails build() and the checked parse methods.
     */
    public static final class UpdateLoginInfoRequest extends GeneratedMessage implements UpdateLoginInfoRequestOrBuilder {

        private static final long serialVersionUID = 0;
        /**
         * Shared instance with every field at its default and no presence bits set. It is created
         * through the no-init constructor and filled by the static block at the end of this class.
         * getDefaultInstance, the clearX methods and the mergeFrom shortcut all use it.
         */
        private static final UpdateLoginInfoRequest defaultInstance = new UpdateLoginInfoRequest(true);
        /**
         * Wire field numbers. Each one matches the tag tested in the parsing switch, computed as
         * number<<3 plus wire type: uuid, field 1 with varint type 0, gives tag 8.
         */
        public static final int UUID_FIELD_NUMBER = 1;
        public static final int IP_FIELD_NUMBER = 2;
        public static final int PORT_FIELD_NUMBER = 3;
        public static final int MAC_FIELD_NUMBER = 4;
        public static final int IMEI_FIELD_NUMBER = 5;
        public static final int LONGITUDE_FIELD_NUMBER = 6;
        public static final int LATITUDE_FIELD_NUMBER = 7;
        public static final int TERMINALTYPE_FIELD_NUMBER = 8;
        public static final int STATIONID_FIELD_NUMBER = 9;
        public static final int DEVICEID_FIELD_NUMBER = 10;
        public static final int VERSION_FIELD_NUMBER = 11;
        public static final int OS_FIELD_NUMBER = 12;
        public static final int CHANNELID_FIELD_NUMBER = 13;
        public static final int MODEL_FIELD_NUMBER = 14;
        public static final int IMSI_FIELD_NUMBER = 15;
        /**
         * Shared parser behind every static parseFrom and Builder.mergeFrom. parsePartialFrom
         * builds the message without checking required fields. The AbstractParser parseFrom
         * wrappers then reject a result whose isInitialized is false, so bytes lacking uuid fail
         * to parse through them.
         */
        public static Parser<UpdateLoginInfoRequest> PARSER = new AbstractParser<UpdateLoginInfoRequest>() {

            public UpdateLoginInfoRequest parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new UpdateLoginInfoRequest(input, extensionRegistry);
            }
        };
        /**
         * Fields whose number or wire type the switch does not recognise. They are kept so that
         * writeTo and getSerializedSize carry them through unchanged.
         */
        private final UnknownFieldSet unknownFields;
        /**
         * Presence bits for fields 1 to 15, one bit per field, lowest bit for field 1. Only bits
         * 0x1 through 0x4000 are ever set.
         */
        private int bitField0_;
        /**
         * The varint is read as unsigned 64-bit but stored in a signed long, so a wire value of
         * 2^63 reads back as Long.MIN_VALUE; writeUInt64 reverses this exactly.
         */
        private long uuid_;
        /**
         * Holds either a String or a ByteString: ByteString right after parsing, and String once
         * getIp has decoded valid UTF-8. The other string fields below follow the same rule.
         */
        private Object ip_;
        private Object port_;
        private Object mac_;
        private Object iMEI_;
        private Object longitude_;
        private Object latitude_;
        private Object terminalType_;
        private Object stationId_;
        private Object deviceid_;
        private Object version_;
        private Object os_;
        private Object channelid_;
        private Object model_;
        private Object imsi_;
        /**
         * Tri-state cache for isInitialized: -1 means not yet computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized;
        /**
         * Cached encoded length; -1 means getSerializedSize has not run yet.
         */
        private int memoizedSerializedSize;

        /**
         * Used by Builder.buildPartial, which then copies field values and presence bits into the
         * new object itself. Only the unknown fields are taken here from the builder.
         */
        private UpdateLoginInfoRequest(GeneratedMessage.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            unknownFields = builder.getUnknownFields();
        }

        /**
         * Used only for defaultInstance. It leaves string fields null until the static initializer
         * calls initFields, and it sets no unknown fields.
         */
        private UpdateLoginInfoRequest(boolean noInit) {
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        /**
         * Every has-method on this instance returns false, and every getter returns its default: 0
         * for uuid and "" for text.
         */
        public static UpdateLoginInfoRequest getDefaultInstance() {
            return defaultInstance;
        }

        public UpdateLoginInfoRequest getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Reads tags until tag 0 (end of input) or until parseUnknownField returns false, which it
         * does for an end-group tag. Fields and presence bits are filled in wire order. A field
         * number seen twice overwrites the earlier value, so the last occurrence wins. initFields
         * runs first so that absent fields hold defaults rather than null. On failure the partly
         * filled object is attached to the exception, so callers can merge what was read.
         */
        private UpdateLoginInfoRequest(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            initFields();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                do {
                    if (done)
                        break;
                    try {
                        // readTag returns 0 at the end of the input, which the first case turns
                        // into loop exit.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0: // '\0'
                                done = true;
                                break;

                            // Tag 8 is field 1 shifted left by three (8) with wire type 0
                            // (varint).
                            case 8: // '\b'
                                bitField0_ |= 1;
                                uuid_ = input.readUInt64();
                                break;

                            // Tag 18 is field 2 shifted left by three (16) plus wire type 2
                            // (length-delimited). The raw bytes are stored, and decoding to a
                            // String waits until getIp is called.
                            case 18: // '\022'
                                bitField0_ |= 2;
                                ip_ = input.readBytes();
                                break;

                            // Tag 26 = 3<<3 (24) | 2: field 3, presence bit 0x4.
                            case 26: // '\032'
                                bitField0_ |= 4;
                                port_ = input.readBytes();
                                break;

                            // Tag 34 = 4<<3 (32) | 2: field 4, presence bit 0x8.
                            case 34: // '"'
                                bitField0_ |= 8;
                                mac_ = input.readBytes();
                                break;

                            // Tag 42 = 5<<3 (40) | 2: field 5, presence bit 0x10.
                            case 42: // '*'
                                bitField0_ |= 0x10;
                                iMEI_ = input.readBytes();
                                break;

                            // Tag 50 = 6<<3 (48) | 2: field 6, presence bit 0x20.
                            case 50: // '2'
                                bitField0_ |= 0x20;
                                longitude_ = input.readBytes();
                                break;

                            // Tag 58 = 7<<3 (56) | 2: field 7, presence bit 0x40.
                            case 58: // ':'
                                bitField0_ |= 0x40;
                                latitude_ = input.readBytes();
                                break;

                            // Tag 66 = 8<<3 (64) | 2: field 8, presence bit 0x80.
                            case 66: // 'B'
                                bitField0_ |= 0x80;
                                terminalType_ = input.readBytes();
                                break;

                            // Tag 74 = 9<<3 (72) | 2: field 9, presence bit 0x100.
                            case 74: // 'J'
                                bitField0_ |= 0x100;
                                stationId_ = input.readBytes();
                                break;

                            // Tag 82 = 10<<3 (80) | 2: field 10, presence bit 0x200.
                            case 82: // 'R'
                                bitField0_ |= 0x200;
                                deviceid_ = input.readBytes();
                                break;

                            // Tag 90 = 11<<3 (88) | 2: field 11, presence bit 0x400.
                            case 90: // 'Z'
                                bitField0_ |= 0x400;
                                version_ = input.readBytes();
                                break;

                            // Tag 98 = 12<<3 (96) | 2: field 12, presence bit 0x800.
                            case 98: // 'b'
                                bitField0_ |= 0x800;
                                os_ = input.readBytes();
                                break;

                            // Tag 106 = 13<<3 (104) | 2: field 13, presence bit 0x1000.
                            case 106: // 'j'
                                bitField0_ |= 0x1000;
                                channelid_ = input.readBytes();
                                break;

                            // Tag 114 = 14<<3 (112) | 2: field 14, presence bit 0x2000.
                            case 114: // 'r'
                                bitField0_ |= 0x2000;
                                model_ = input.readBytes();
                                break;

                            // Tag 122 = 15<<3 (120) | 2: field 15, presence bit 0x4000.
                            case 122: // 'z'
                                bitField0_ |= 0x4000;
                                imsi_ = input.readBytes();
                                break;

                            // Any other tag goes to the unknown set, including a known number with
                            // an unexpected wire type. For example, tag 16 (field 2 sent as a
                            // varint) does not match case 18, so it is kept here and ip stays
                            // unset.
                            default:
                                if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag))
                                    done = true;
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches this half-built message so that Builder.mergeFrom can recover
                        // the fields read before the error.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        // Other I/O errors are rewrapped so that callers only see
                        // InvalidProtocolBufferException, still carrying the partial message.
                        throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
                    }
                } while (true);
            } finally {
                // unknown fields are kept even when parsing fails
                unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        /**
         * Reads a static that the outer class's static initializer sets. Naming Updatelogininfo
         * here makes sure that initializer has run before the value is read.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return Updatelogininfo.internal_static_com_xiaomi_channel_proto_UpdateLoginInfoRequest_descriptor;
        }

        /**
         * Binds the accessor names listed in the outer static block (Uuid, Ip and so on) to the
         * methods of this class and its Builder by reflection. The binding happens once, on first
         * use. Reflective access through the Message interface goes through this table.
         */
        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Updatelogininfo.internal_static_com_xiaomi_channel_proto_UpdateLoginInfoRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.class, com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder.class);
        }

        public Parser<UpdateLoginInfoRequest> getParserForType() {
            return PARSER;
        }

        /**
         * Field 1 owns bit 0x1.
         */
        public boolean hasUuid() {
            return (bitField0_ & 1) == 1;
        }

        /**
         * Returns 0 when the field is unset, so only hasUuid can tell an unset id from a zero id.
         */
        public long getUuid() {
            return uuid_;
        }

        /**
         * Field 2 owns bit 0x2.
         */
        public boolean hasIp() {
            return (bitField0_ & 2) == 2;
        }

        /**
         * Decodes the stored ByteString as UTF-8 on first use. The String is cached only when the
         * bytes are valid UTF-8. For invalid input, each call decodes again and getIpBytes keeps
         * returning the original bytes rather than a re-encoding of the decoded text.
         */
        public String getIp() {
            Object ref = ip_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    ip_ = str;
                return str;
            }
        }

        /**
         * Reverse of getIp: a cached String is encoded to UTF-8 once and the ByteString replaces
         * it. writeTo and getSerializedSize call this, so after serialising, the field holds bytes
         * again.
         */
        public ByteString getIpBytes() {
            Object ref = ip_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                ip_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 3 owns bit 0x4.
         */
        public boolean hasPort() {
            return (bitField0_ & 4) == 4;
        }

        public String getPort() {
            Object ref = port_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    port_ = str;
                return str;
            }
        }

        public ByteString getPortBytes() {
            Object ref = port_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                port_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 4 owns bit 0x8.
         */
        public boolean hasMac() {
            return (bitField0_ & 8) == 8;
        }

        public String getMac() {
            Object ref = mac_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    mac_ = str;
                return str;
            }
        }

        public ByteString getMacBytes() {
            Object ref = mac_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                mac_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 5 owns bit 0x10, which is 16.
         */
        public boolean hasIMEI() {
            return (bitField0_ & 0x10) == 16;
        }

        public String getIMEI() {
            Object ref = iMEI_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    iMEI_ = str;
                return str;
            }
        }

        public ByteString getIMEIBytes() {
            Object ref = iMEI_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                iMEI_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 6 owns bit 0x20, which is 32.
         */
        public boolean hasLongitude() {
            return (bitField0_ & 0x20) == 32;
        }

        public String getLongitude() {
            Object ref = longitude_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    longitude_ = str;
                return str;
            }
        }

        public ByteString getLongitudeBytes() {
            Object ref = longitude_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                longitude_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 7 owns bit 0x40, which is 64.
         */
        public boolean hasLatitude() {
            return (bitField0_ & 0x40) == 64;
        }

        public String getLatitude() {
            Object ref = latitude_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    latitude_ = str;
                return str;
            }
        }

        public ByteString getLatitudeBytes() {
            Object ref = latitude_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                latitude_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 8 owns bit 0x80, which is 128.
         */
        public boolean hasTerminalType() {
            return (bitField0_ & 0x80) == 128;
        }

        public String getTerminalType() {
            Object ref = terminalType_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    terminalType_ = str;
                return str;
            }
        }

        public ByteString getTerminalTypeBytes() {
            Object ref = terminalType_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                terminalType_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 9 owns bit 0x100, which is 256.
         */
        public boolean hasStationId() {
            return (bitField0_ & 0x100) == 256;
        }

        public String getStationId() {
            Object ref = stationId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    stationId_ = str;
                return str;
            }
        }

        public ByteString getStationIdBytes() {
            Object ref = stationId_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                stationId_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 10 owns bit 0x200, which is 512.
         */
        public boolean hasDeviceid() {
            return (bitField0_ & 0x200) == 512;
        }

        public String getDeviceid() {
            Object ref = deviceid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    deviceid_ = str;
                return str;
            }
        }

        public ByteString getDeviceidBytes() {
            Object ref = deviceid_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                deviceid_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 11 owns bit 0x400, which is 1024.
         */
        public boolean hasVersion() {
            return (bitField0_ & 0x400) == 1024;
        }

        public String getVersion() {
            Object ref = version_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    version_ = str;
                return str;
            }
        }

        public ByteString getVersionBytes() {
            Object ref = version_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                version_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 12 owns bit 0x800, which is 2048.
         */
        public boolean hasOs() {
            return (bitField0_ & 0x800) == 2048;
        }

        public String getOs() {
            Object ref = os_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    os_ = str;
                return str;
            }
        }

        public ByteString getOsBytes() {
            Object ref = os_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                os_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 13 owns bit 0x1000, which is 4096.
         */
        public boolean hasChannelid() {
            return (bitField0_ & 0x1000) == 4096;
        }

        public String getChannelid() {
            Object ref = channelid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    channelid_ = str;
                return str;
            }
        }

        public ByteString getChannelidBytes() {
            Object ref = channelid_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                channelid_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 14 owns bit 0x2000, which is 8192.
         */
        public boolean hasModel() {
            return (bitField0_ & 0x2000) == 8192;
        }

        public String getModel() {
            Object ref = model_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    model_ = str;
                return str;
            }
        }

        public ByteString getModelBytes() {
            Object ref = model_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                model_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Field 15 owns bit 0x4000, which is 16384, the highest bit this message uses.
         */
        public boolean hasImsi() {
            return (bitField0_ & 0x4000) == 16384;
        }

        public String getImsi() {
            Object ref = imsi_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    imsi_ = str;
                return str;
            }
        }

        public ByteString getImsiBytes() {
            Object ref = imsi_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                imsi_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Sets default values only and leaves bitField0_ alone. The parsing constructor calls it
         * before reading so that fields missing from the input hold "" or 0 instead of null.
         */
        private void initFields() {
            uuid_ = 0L;
            ip_ = "";
            port_ = "";
            mac_ = "";
            iMEI_ = "";
            longitude_ = "";
            latitude_ = "";
            terminalType_ = "";
            stationId_ = "";
            deviceid_ = "";
            version_ = "";
            os_ = "";
            channelid_ = "";
            model_ = "";
            imsi_ = "";
        }

        /**
         * Only uuid is required, so the answer depends on bit 0x1 alone. The result is cached
         * because the fields cannot change after construction.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;
            if (!hasUuid()) {
                memoizedIsInitialized = 0;
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes set fields in ascending field number, then the unknown fields, so unknown data
         * always follows the known fields. getSerializedSize runs first so that the cached size is
         * in place before any bytes are written.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1)
                output.writeUInt64(1, uuid_);
            if ((bitField0_ & 2) == 2)
                output.writeBytes(2, getIpBytes());
            if ((bitField0_ & 4) == 4)
                output.writeBytes(3, getPortBytes());
            if ((bitField0_ & 8) == 8)
                output.writeBytes(4, getMacBytes());
            if ((bitField0_ & 0x10) == 16)
                output.writeBytes(5, getIMEIBytes());
            if ((bitField0_ & 0x20) == 32)
                output.writeBytes(6, getLongitudeBytes());
            if ((bitField0_ & 0x40) == 64)
                output.writeBytes(7, getLatitudeBytes());
            if ((bitField0_ & 0x80) == 128)
                output.writeBytes(8, getTerminalTypeBytes());
            if ((bitField0_ & 0x100) == 256)
                output.writeBytes(9, getStationIdBytes());
            if ((bitField0_ & 0x200) == 512)
                output.writeBytes(10, getDeviceidBytes());
            if ((bitField0_ & 0x400) == 1024)
                output.writeBytes(11, getVersionBytes());
            if ((bitField0_ & 0x800) == 2048)
                output.writeBytes(12, getOsBytes());
            if ((bitField0_ & 0x1000) == 4096)
                output.writeBytes(13, getChannelidBytes());
            if ((bitField0_ & 0x2000) == 8192)
                output.writeBytes(14, getModelBytes());
            if ((bitField0_ & 0x4000) == 16384)
                output.writeBytes(15, getImsiBytes());
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;
            size = 0;
            if ((bitField0_ & 1) == 1)
                size += CodedOutputStream.computeUInt64Size(1, uuid_);
            if ((bitField0_ & 2) == 2)
                size += CodedOutputStream.computeBytesSize(2, getIpBytes());
            if ((bitField0_ & 4) == 4)
                size += CodedOutputStream.computeBytesSize(3, getPortBytes());
            if ((bitField0_ & 8) == 8)
                size += CodedOutputStream.computeBytesSize(4, getMacBytes());
            if ((bitField0_ & 0x10) == 16)
                size += CodedOutputStream.computeBytesSize(5, getIMEIBytes());
            if ((bitField0_ & 0x20) == 32)
                size += CodedOutputStream.computeBytesSize(6, getLongitudeBytes());
            if ((bitField0_ & 0x40) == 64)
                size += CodedOutputStream.computeBytesSize(7, getLatitudeBytes());
            if ((bitField0_ & 0x80) == 128)
                size += CodedOutputStream.computeBytesSize(8, getTerminalTypeBytes());
            if ((bitField0_ & 0x100) == 256)
                size += CodedOutputStream.computeBytesSize(9, getStationIdBytes());
            if ((bitField0_ & 0x200) == 512)
                size += CodedOutputStream.computeBytesSize(10, getDeviceidBytes());
            if ((bitField0_ & 0x400) == 1024)
                size += CodedOutputStream.computeBytesSize(11, getVersionBytes());
            if ((bitField0_ & 0x800) == 2048)
                size += CodedOutputStream.computeBytesSize(12, getOsBytes());
            if ((bitField0_ & 0x1000) == 4096)
                size += CodedOutputStream.computeBytesSize(13, getChannelidBytes());
            if ((bitField0_ & 0x2000) == 8192)
                size += CodedOutputStream.computeBytesSize(14, getModelBytes());
            if ((bitField0_ & 0x4000) == 16384)
                size += CodedOutputStream.computeBytesSize(15, getImsiBytes());
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization goes through the library's replacement object, which carries the
         * encoded bytes rather than these fields.
         */
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * The parse entry points below all delegate to PARSER. They throw
         * InvalidProtocolBufferException on malformed input or when uuid is absent.
         */
        public static UpdateLoginInfoRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UpdateLoginInfoRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UpdateLoginInfoRequest parseFrom(byte data[]) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UpdateLoginInfoRequest parseFrom(byte data[], ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UpdateLoginInfoRequest parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UpdateLoginInfoRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix and then exactly that many bytes, so several messages can
         * share one stream. Returns null when the stream is already at its end.
         */
        public static UpdateLoginInfoRequest parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static UpdateLoginInfoRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static UpdateLoginInfoRequest parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UpdateLoginInfoRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * A fresh builder with all fields at defaults and no presence bits, so build() fails until
         * setUuid is called.
         */
        public static com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder newBuilder() {
            return Builder.create();
        }

        public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields that are set in prototype. Unset fields stay at the builder
         * defaults, so presence carries over exactly.
         */
        public static com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder newBuilder(UpdateLoginInfoRequest prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Used when this message is nested in another builder. The parent gets change
         * notifications from onChanged.
         */
        protected com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        static {
            // Runs after defaultInstance is constructed, so its string fields become "" rather
            // than null before any getter is used.
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of the request. Its fields start at the same defaults as initFields,
         * and its bitField0_ uses the same bit layout, which buildPartial copies across bit by
         * bit. Text fields also hold either a String or a ByteString.
         */
        public static final class Builder extends GeneratedMessage.Builder<com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder> implements com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequestOrBuilder {

            /**
             * Presence bits with the same layout as the message: field n at bit 1<<(n-1).
             */
            private int bitField0_;
            private long uuid_;
            /**
             * Holds a String after setIp or a decoding getIp, and a ByteString after setIpBytes, a
             * merge of parsed data or getIpBytes. The same holds for the other text fields below.
             */
            private Object ip_ = "";
            private Object port_ = "";
            private Object mac_ = "";
            private Object iMEI_ = "";
            private Object longitude_ = "";
            private Object latitude_ = "";
            private Object terminalType_ = "";
            private Object stationId_ = "";
            private Object deviceid_ = "";
            private Object version_ = "";
            private Object os_ = "";
            private Object channelid_ = "";
            private Object model_ = "";
            private Object imsi_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return Updatelogininfo.internal_static_com_xiaomi_channel_proto_UpdateLoginInfoRequest_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Updatelogininfo.internal_static_com_xiaomi_channel_proto_UpdateLoginInfoRequest_fieldAccessorTable.ensureFieldAccessorsInitialized(com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.class, com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder.class);
            }

            /**
             * Reached only through create(), so newBuilder is the public way in.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (UpdateLoginInfoRequest.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field to its default and clears its presence bit. The masks are the
             * complements of the field bits: -2 is ~0x1, -3 is ~0x2, and so on up to 0xffffbfff =
             * ~0x4000. super.clear() also drops the unknown fields.
             */
            public Builder clear() {
                super.clear();
                uuid_ = 0L;
                bitField0_ = bitField0_ & -2;
                ip_ = "";
                bitField0_ = bitField0_ & -3;
                port_ = "";
                bitField0_ = bitField0_ & -5;
                mac_ = "";
                bitField0_ = bitField0_ & -9;
                iMEI_ = "";
                bitField0_ = bitField0_ & 0xffffffef;
                longitude_ = "";
                bitField0_ = bitField0_ & 0xffffffdf;
                latitude_ = "";
                bitField0_ = bitField0_ & 0xffffffbf;
                terminalType_ = "";
                bitField0_ = bitField0_ & 0xffffff7f;
                stationId_ = "";
                bitField0_ = bitField0_ & 0xfffffeff;
                deviceid_ = "";
                bitField0_ = bitField0_ & 0xfffffdff;
                version_ = "";
                bitField0_ = bitField0_ & 0xfffffbff;
                os_ = "";
                bitField0_ = bitField0_ & 0xfffff7ff;
                channelid_ = "";
                bitField0_ = bitField0_ & 0xffffefff;
                model_ = "";
                bitField0_ = bitField0_ & 0xffffdfff;
                imsi_ = "";
                bitField0_ = bitField0_ & 0xffffbfff;
                return this;
            }

            /**
             * Copies through buildPartial, so a clone can be taken even while uuid is still
             * missing.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public com.google.protobuf.Descriptors.Descriptor getDescriptorForType() {
                return Updatelogininfo.internal_static_com_xiaomi_channel_proto_UpdateLoginInfoRequest_descriptor;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest getDefaultInstanceForType() {
                return com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException when uuid was never set. For example,
             * newBuilder().setIp("x").build() fails, while the same chain with setUuid(0)
             * succeeds, because only presence is checked, not the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest build() {
                com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies every value, including unset ones, which hold defaults, but transfers only
             * the presence bits that are set. For example, builder bits 0x5 (uuid and port) become
             * 0x5 on the result and nothing else. String and ByteString objects are handed over
             * as-is; both are immutable, so builder and message may share them.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest buildPartial() {
                com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest result = new com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest(this);
                int fromBits = bitField0_;
                int toBits = 0;
                if ((fromBits & 1) == 1)
                    toBits |= 1;
                result.uuid_ = uuid_;
                if ((fromBits & 2) == 2)
                    toBits |= 2;
                result.ip_ = ip_;
                if ((fromBits & 4) == 4)
                    toBits |= 4;
                result.port_ = port_;
                if ((fromBits & 8) == 8)
                    toBits |= 8;
                result.mac_ = mac_;
                if ((fromBits & 0x10) == 16)
                    toBits |= 0x10;
                result.iMEI_ = iMEI_;
                if ((fromBits & 0x20) == 32)
                    toBits |= 0x20;
                result.longitude_ = longitude_;
                if ((fromBits & 0x40) == 64)
                    toBits |= 0x40;
                result.latitude_ = latitude_;
                if ((fromBits & 0x80) == 128)
                    toBits |= 0x80;
                result.terminalType_ = terminalType_;
                if ((fromBits & 0x100) == 256)
                    toBits |= 0x100;
                result.stationId_ = stationId_;
                if ((fromBits & 0x200) == 512)
                    toBits |= 0x200;
                result.deviceid_ = deviceid_;
                if ((fromBits & 0x400) == 1024)
                    toBits |= 0x400;
                result.version_ = version_;
                if ((fromBits & 0x800) == 2048)
                    toBits |= 0x800;
                result.os_ = os_;
                if ((fromBits & 0x1000) == 4096)
                    toBits |= 0x1000;
                result.channelid_ = channelid_;
                if ((fromBits & 0x2000) == 8192)
                    toBits |= 0x2000;
                result.model_ = model_;
                if ((fromBits & 0x4000) == 16384)
                    toBits |= 0x4000;
                result.imsi_ = imsi_;
                result.bitField0_ = toBits;
                onBuilt();
                return result;
            }

            /**
             * A message of this same type goes through the field-by-field merge below. Any other
             * Message goes to the library's descriptor-driven merge in super.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder mergeFrom(Message message) {
                if (message instanceof com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest)
                    return mergeFrom((com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest) message);
                else
                    return super.mergeFrom(message);
            }

            /**
             * Each field set in other overwrites the builder's value and sets its bit. Fields
             * absent from other leave the builder untouched, so merging never clears anything. The
             * raw String or ByteString object is copied without decoding. The default instance has
             * nothing set, so it returns early. Unknown fields are merged last.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder mergeFrom(com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest other) {
                if (other == com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.getDefaultInstance())
                    return this;
                // Goes through setUuid so that the presence bit and the change notification follow
                // the same path as a direct call.
                if (other.hasUuid()) {
                    setUuid(other.getUuid());
                }
                if (other.hasIp()) {
                    bitField0_ = bitField0_ | 0x2;
                    ip_ = other.ip_;
                    onChanged();
                }
                if (other.hasPort()) {
                    bitField0_ = bitField0_ | 0x4;
                    port_ = other.port_;
                    onChanged();
                }
                if (other.hasMac()) {
                    bitField0_ = bitField0_ | 0x8;
                    mac_ = other.mac_;
                    onChanged();
                }
                if (other.hasIMEI()) {
                    bitField0_ = bitField0_ | 0x10;
                    iMEI_ = other.iMEI_;
                    onChanged();
                }
                if (other.hasLongitude()) {
                    bitField0_ = bitField0_ | 0x20;
                    longitude_ = other.longitude_;
                    onChanged();
                }
                if (other.hasLatitude()) {
                    bitField0_ = bitField0_ | 0x40;
                    latitude_ = other.latitude_;
                    onChanged();
                }
                if (other.hasTerminalType()) {
                    bitField0_ = bitField0_ | 0x80;
                    terminalType_ = other.terminalType_;
                    onChanged();
                }
                if (other.hasStationId()) {
                    bitField0_ = bitField0_ | 0x100;
                    stationId_ = other.stationId_;
                    onChanged();
                }
                if (other.hasDeviceid()) {
                    bitField0_ = bitField0_ | 0x200;
                    deviceid_ = other.deviceid_;
                    onChanged();
                }
                if (other.hasVersion()) {
                    bitField0_ = bitField0_ | 0x400;
                    version_ = other.version_;
                    onChanged();
                }
                if (other.hasOs()) {
                    bitField0_ = bitField0_ | 0x800;
                    os_ = other.os_;
                    onChanged();
                }
                if (other.hasChannelid()) {
                    bitField0_ = bitField0_ | 0x1000;
                    channelid_ = other.channelid_;
                    onChanged();
                }
                if (other.hasModel()) {
                    bitField0_ = bitField0_ | 0x2000;
                    model_ = other.model_;
                    onChanged();
                }
                if (other.hasImsi()) {
                    bitField0_ = bitField0_ | 0x4000;
                    imsi_ = other.imsi_;
                    onChanged();
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Not cached, because builder fields change; each call checks bit 0x1 again.
             */
            public final boolean isInitialized() {
                return hasUuid();
            }

            /**
             * Parses a complete message from the stream and then merges it in. When parsing fails,
             * whatever was read before the error is still merged by the finally block before the
             * exception propagates, so the builder can hold partial data after a throw.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest parsedMessage = null;
                try {
                    parsedMessage = com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            public boolean hasUuid() {
                return (bitField0_ & 1) == 1;
            }

            public long getUuid() {
                return uuid_;
            }

            /**
             * Any value, including 0 and negatives, marks the field present. Negative values
             * encode as the unsigned number with the same bits.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setUuid(long value) {
                bitField0_ = bitField0_ | 1;
                uuid_ = value;
                onChanged();
                return this;
            }

            /**
             * -2 is ~0x1: clears only uuid's presence bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearUuid() {
                bitField0_ = bitField0_ & -2;
                uuid_ = 0L;
                onChanged();
                return this;
            }

            public boolean hasIp() {
                return (bitField0_ & 2) == 2;
            }

            /**
             * Unlike the message getter, this caches the decoded String whether or not the bytes
             * were valid UTF-8. A later getIpBytes therefore re-encodes that String instead of
             * returning the bytes that were set.
             */
            public String getIp() {
                Object ref = ip_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    ip_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Encodes a held String once and keeps the ByteString in its place.
             */
            public ByteString getIpBytes() {
                Object ref = ip_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    ip_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * A null argument throws before any state changes, so neither the bit nor the value is
             * touched.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setIp(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x2;
                    ip_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * -3 is ~0x2. The value is reset to the default instance's ip, which is "".
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearIp() {
                bitField0_ = bitField0_ & -3;
                ip_ = getDefaultInstance().getIp();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes without a UTF-8 check. Invalid bytes are later decoded leniently by
             * getIp.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setIpBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x2;
                    ip_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasPort() {
                return (bitField0_ & 4) == 4;
            }

            public String getPort() {
                Object ref = port_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    port_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getPortBytes() {
                Object ref = port_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    port_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x4 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setPort(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x4;
                    port_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * -5 is ~0x4, clearing only port's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearPort() {
                bitField0_ = bitField0_ & -5;
                port_ = getDefaultInstance().getPort();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setPortBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x4;
                    port_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasMac() {
                return (bitField0_ & 8) == 8;
            }

            public String getMac() {
                Object ref = mac_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    mac_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getMacBytes() {
                Object ref = mac_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    mac_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x8 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setMac(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x8;
                    mac_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * -9 is ~0x8, clearing only mac's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearMac() {
                bitField0_ = bitField0_ & -9;
                mac_ = getDefaultInstance().getMac();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setMacBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x8;
                    mac_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasIMEI() {
                return (bitField0_ & 0x10) == 16;
            }

            public String getIMEI() {
                Object ref = iMEI_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    iMEI_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getIMEIBytes() {
                Object ref = iMEI_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    iMEI_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x10 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setIMEI(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x10;
                    iMEI_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * 0xffffffef is ~0x10, clearing field 5's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearIMEI() {
                bitField0_ = bitField0_ & 0xffffffef;
                iMEI_ = getDefaultInstance().getIMEI();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setIMEIBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x10;
                    iMEI_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasLongitude() {
                return (bitField0_ & 0x20) == 32;
            }

            public String getLongitude() {
                Object ref = longitude_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    longitude_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getLongitudeBytes() {
                Object ref = longitude_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    longitude_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x20 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setLongitude(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x20;
                    longitude_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * 0xffffffdf is ~0x20, clearing field 6's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearLongitude() {
                bitField0_ = bitField0_ & 0xffffffdf;
                longitude_ = getDefaultInstance().getLongitude();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setLongitudeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x20;
                    longitude_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasLatitude() {
                return (bitField0_ & 0x40) == 64;
            }

            public String getLatitude() {
                Object ref = latitude_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    latitude_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getLatitudeBytes() {
                Object ref = latitude_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    latitude_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x40 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setLatitude(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x40;
                    latitude_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * 0xffffffbf is ~0x40, clearing field 7's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearLatitude() {
                bitField0_ = bitField0_ & 0xffffffbf;
                latitude_ = getDefaultInstance().getLatitude();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setLatitudeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x40;
                    latitude_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasTerminalType() {
                return (bitField0_ & 0x80) == 128;
            }

            public String getTerminalType() {
                Object ref = terminalType_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    terminalType_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getTerminalTypeBytes() {
                Object ref = terminalType_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    terminalType_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x80 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setTerminalType(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x80;
                    terminalType_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * 0xffffff7f is ~0x80, clearing field 8's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearTerminalType() {
                bitField0_ = bitField0_ & 0xffffff7f;
                terminalType_ = getDefaultInstance().getTerminalType();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setTerminalTypeBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x80;
                    terminalType_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasStationId() {
                return (bitField0_ & 0x100) == 256;
            }

            public String getStationId() {
                Object ref = stationId_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    stationId_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getStationIdBytes() {
                Object ref = stationId_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    stationId_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x100 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setStationId(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x100;
                    stationId_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * 0xfffffeff is ~0x100, clearing field 9's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearStationId() {
                bitField0_ = bitField0_ & 0xfffffeff;
                stationId_ = getDefaultInstance().getStationId();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setStationIdBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x100;
                    stationId_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasDeviceid() {
                return (bitField0_ & 0x200) == 512;
            }

            public String getDeviceid() {
                Object ref = deviceid_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    deviceid_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getDeviceidBytes() {
                Object ref = deviceid_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    deviceid_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x200 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setDeviceid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x200;
                    deviceid_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * 0xfffffdff is ~0x200, clearing field 10's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearDeviceid() {
                bitField0_ = bitField0_ & 0xfffffdff;
                deviceid_ = getDefaultInstance().getDeviceid();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setDeviceidBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x200;
                    deviceid_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasVersion() {
                return (bitField0_ & 0x400) == 1024;
            }

            public String getVersion() {
                Object ref = version_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    version_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getVersionBytes() {
                Object ref = version_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    version_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x400 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setVersion(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x400;
                    version_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * 0xfffffbff is ~0x400, clearing field 11's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearVersion() {
                bitField0_ = bitField0_ & 0xfffffbff;
                version_ = getDefaultInstance().getVersion();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setVersionBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x400;
                    version_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasOs() {
                return (bitField0_ & 0x800) == 2048;
            }

            public String getOs() {
                Object ref = os_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    os_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getOsBytes() {
                Object ref = os_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    os_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x800 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setOs(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x800;
                    os_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * 0xfffff7ff is ~0x800, clearing field 12's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearOs() {
                bitField0_ = bitField0_ & 0xfffff7ff;
                os_ = getDefaultInstance().getOs();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setOsBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x800;
                    os_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasChannelid() {
                return (bitField0_ & 0x1000) == 4096;
            }

            public String getChannelid() {
                Object ref = channelid_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    channelid_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getChannelidBytes() {
                Object ref = channelid_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    channelid_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x1000 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setChannelid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x1000;
                    channelid_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * 0xffffefff is ~0x1000, clearing field 13's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearChannelid() {
                bitField0_ = bitField0_ & 0xffffefff;
                channelid_ = getDefaultInstance().getChannelid();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setChannelidBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x1000;
                    channelid_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasModel() {
                return (bitField0_ & 0x2000) == 8192;
            }

            public String getModel() {
                Object ref = model_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    model_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getModelBytes() {
                Object ref = model_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    model_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x2000 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setModel(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x2000;
                    model_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * 0xffffdfff is ~0x2000, clearing field 14's bit.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearModel() {
                bitField0_ = bitField0_ & 0xffffdfff;
                model_ = getDefaultInstance().getModel();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setModelBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x2000;
                    model_ = value;
                    onChanged();
                    return this;
                }
            }

            public boolean hasImsi() {
                return (bitField0_ & 0x4000) == 16384;
            }

            public String getImsi() {
                Object ref = imsi_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    imsi_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getImsiBytes() {
                Object ref = imsi_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    imsi_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Sets bit 0x4000 along with the value.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setImsi(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x4000;
                    imsi_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * 0xffffbfff is ~0x4000, clearing field 15's bit and leaving all lower bits as they
             * were.
             */
            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder clearImsi() {
                bitField0_ = bitField0_ & 0xffffbfff;
                imsi_ = getDefaultInstance().getImsi();
                onChanged();
                return this;
            }

            public com.xiaomi.channel.proto.Updatelogininfo.UpdateLoginInfoRequest.Builder setImsiBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 0x4000;
                    imsi_ = value;
                    onChanged();
                    return this;
                }
            }

        }

    }

    /**
     * Immutable response message with two fields: code (field 1, bit 0x1, required) and info
     * (field 2, bit 0x2, optional text). It is built, parsed and serialised the same way as the
     * request.
     */
    public static final class UpdateLoginInfoResponse extends GeneratedMessage implements UpdateLoginInfoResponseOrBuilder {

        private static final long serialVersionUID = 0;
        /**
         * All-defaults instance: code SUCCESS and info "", but with no presence bits. hasCode is
         * false on it even though getCode returns SUCCESS.
         */
        private static final UpdateLoginInfoResponse defaultInstance = new UpdateLoginInfoResponse(true);

        public static final int CODE_FIELD_NUMBER = 1;

        public static final int INFO_FIELD_NUMBER = 2;
        /**
         * Shared parser. The checked parseFrom wrappers reject a response whose code is absent,
         * which includes one whose only code number was unmapped.
         */
        public static Parser<UpdateLoginInfoResponse> PARSER = new AbstractParser<UpdateLoginInfoResponse>() {
            public UpdateLoginInfoResponse parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new UpdateLoginInfoResponse(input, extensionRegistry);
            }
        };
        private final UnknownFieldSet unknownFields;
        private int bitField0_;
        /**
         * Never null after initFields: SUCCESS until a mapped code number is read.
         */
        private ErrorCode code_;
        /**
         * String or ByteString, converted lazily by getInfo and getInfoBytes.
         */
        private Object info_;
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        private UpdateLoginInfoResponse(GeneratedMessage.Builder<?> builder) {
            super(builder);
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            unknownFields = builder.getUnknownFields();
        }

        private UpdateLoginInfoResponse(boolean noInit) {
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            unknownFields = UnknownFieldSet.getDefaultInstance();
        }

        public static UpdateLoginInfoResponse getDefaultInstance() {
            return defaultInstance;
        }

        public UpdateLoginInfoResponse getDefaultInstanceForType() {
            return defaultInstance;
        }

        public final UnknownFieldSet getUnknownFields() {
            return unknownFields;
        }

        /**
         * Same read loop as the request's parsing constructor, with one difference: code numbers
         * that ErrorCode does not map are not stored in code_.
         */
        private UpdateLoginInfoResponse(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            memoizedIsInitialized = -1;
            memoizedSerializedSize = -1;
            initFields();
            UnknownFieldSet.Builder unknownFieldsBuilder = UnknownFieldSet.newBuilder();
            boolean done = false;
            try {
                do {
                    if (done)
                        break;
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0: // '\0'
                                done = true;
                                break;

                            // Tag 8 is field 1 as a varint. The number is mapped through
                            // ErrorCode.valueOf. For example, 500 becomes ERROR, while 7 maps to
                            // null and is kept as an unknown varint for field 1, leaving hasCode
                            // false and code_ at SUCCESS.
                            case 8: // '\b'
                                int rawValue = input.readEnum();
                                ErrorCode value = ErrorCode.valueOf(rawValue);
                                if (value == null) {
                                    unknownFieldsBuilder.mergeVarintField(1, rawValue);
                                    break;
                                }
                                bitField0_ = bitField0_ | 1;
                                code_ = value;
                                break;

                            // Tag 18 = 2<<3 (16) | 2: info's raw bytes, decoded later by getInfo.
                            case 18: // '\022'
                                bitField0_ |= 2;
                                info_ = input.readBytes();
                                break;

                            // Any other tag, including field 1 arriving with a non-varint wire
                            // type, goes to the unknown set.
                            default:
                                if (!parseUnknownField(input, unknownFieldsBuilder, extensionRegistry, tag))
                                    done = true;
                                break;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Attaches the partly read response so the builder's mergeFrom can keep
                        // it.
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e) {
                        // Rewraps other I/O errors as InvalidProtocolBufferException with the
                        // partial message.
                        throw (new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this);
                    }
                } while (true);
            } finally {
                // unknown fields are kept even when parsing fails
                unknownFields = unknownFieldsBuilder.build();
                makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Updatelogininfo.internal_static_com_xiaomi_channel_proto_UpdateLoginInfoResponse_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Updatelogininfo.internal_static_com_xiaomi_channel_proto_UpdateLoginInfoResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(UpdateLoginInfoResponse.class, Builder.class);
        }

        public Parser<UpdateLoginInfoResponse> getParserForType() {
            return PARSER;
        }

        /**
         * Field 1 owns bit 0x1.
         */
        public boolean hasCode() {
            return (bitField0_ & 1) == 1;
        }

        /**
         * Returns SUCCESS when the field is absent, so callers must check hasCode to tell a real
         * SUCCESS from a missing code.
         */
        public ErrorCode getCode() {
            return code_;
        }

        /**
         * Field 2 owns bit 0x2.
         */
        public boolean hasInfo() {
            return (bitField0_ & 2) == 2;
        }

        /**
         * Caches the decoded String only for valid UTF-8 bytes. Invalid bytes are decoded again on
         * each call, and the original bytes are kept.
         */
        public String getInfo() {
            Object ref = info_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bytes = (ByteString) ref;
                String str = bytes.toStringUtf8();
                if (bytes.isValidUtf8())
                    info_ = str;
                return str;
            }
        }

        /**
         * Encodes a cached String once and keeps the ByteString, which writeTo and
         * getSerializedSize then reuse.
         */
        public ByteString getInfoBytes() {
            Object ref = info_;
            if (ref instanceof String) {
                ByteString bytes = ByteString.copyFromUtf8((String) ref);
                info_ = bytes;
                return bytes;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Defaults only; presence bits stay clear.
         */
        private void initFields() {
            code_ = ErrorCode.SUCCESS;
            info_ = "";
        }

        /**
         * Only code is required. The result is cached in the same -1/0/1 form as the request's.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;
            if (!hasCode()) {
                memoizedIsInitialized = 0;
                return false;
            } else {
                memoizedIsInitialized = 1;
                return true;
            }
        }

        /**
         * Writes the enum's wire number, not its position: ERROR goes out as 500, not 1. Unknown
         * fields, such as an unmapped code kept by the parser, follow the known fields.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if ((bitField0_ & 1) == 1)
                output.writeEnum(1, code_.getNumber());
            if ((bitField0_ & 2) == 2)
                output.writeBytes(2, getInfoBytes());
            getUnknownFields().writeTo(output);
        }

        /**
         * For example, code ERROR costs 1 tag byte plus 2 varint bytes, because 500 needs 9 bits,
         * for a total of 3. SUCCESS costs 1 + 1 = 2. Each info adds 1 tag byte, its length prefix
         * and its bytes. The total is cached after the first call.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;
            size = 0;
            if ((bitField0_ & 1) == 1)
                size += CodedOutputStream.computeEnumSize(1, code_.getNumber());
            if ((bitField0_ & 2) == 2)
                size += CodedOutputStream.computeBytesSize(2, getInfoBytes());
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * The entry points below all delegate to PARSER and fail on malformed input or a missing
         * code.
         */
        public static UpdateLoginInfoResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UpdateLoginInfoResponse parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UpdateLoginInfoResponse parseFrom(byte data[]) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static UpdateLoginInfoResponse parseFrom(byte data[], ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static UpdateLoginInfoResponse parseFrom(InputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UpdateLoginInfoResponse parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Reads a varint length prefix first. Returns null when the stream is already at its end.
         */
        public static UpdateLoginInfoResponse parseDelimitedFrom(InputStream input) throws IOException {
            return PARSER.parseDelimitedFrom(input);
        }

        public static UpdateLoginInfoResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseDelimitedFrom(input, extensionRegistry);
        }

        public static UpdateLoginInfoResponse parseFrom(CodedInputStream input) throws IOException {
            return PARSER.parseFrom(input);
        }

        public static UpdateLoginInfoResponse parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return PARSER.parseFrom(input, extensionRegistry);
        }

        /**
         * Starts with code SUCCESS but unset, so build() fails until setCode is called.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Copies only the fields set in prototype.
         */
        public static Builder newBuilder(UpdateLoginInfoResponse prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * For use inside a parent builder, which receives change notifications.
         */
        protected Builder newBuilderForType(BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        static {
            // Fills defaultInstance with SUCCESS and "" once it has been constructed.
            defaultInstance.initFields();
        }

        /**
         * Mutable counterpart of the response, with the same two-bit presence layout as the
         * message.
         */
        public final static class Builder extends GeneratedMessage.Builder<Builder> implements UpdateLoginInfoResponseOrBuilder {

            private int bitField0_;
            /**
             * Starts at SUCCESS without its bit set, so a SUCCESS reply must still go through
             * setCode for build() to succeed.
             */
            private ErrorCode code_ = ErrorCode.SUCCESS;
            private Object info_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return Updatelogininfo.internal_static_com_xiaomi_channel_proto_UpdateLoginInfoResponse_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Updatelogininfo.internal_static_com_xiaomi_channel_proto_UpdateLoginInfoResponse_fieldAccessorTable.ensureFieldAccessorsInitialized(UpdateLoginInfoResponse.class, UpdateLoginInfoResponse.Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (UpdateLoginInfoResponse.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * -2 and -3 are ~0x1 and ~0x2, so both presence bits end clear. super.clear() drops
             * the unknown fields.
             */
            public Builder clear() {
                super.clear();
                code_ = ErrorCode.SUCCESS;
                bitField0_ = bitField0_ & -2;
                info_ = "";
                bitField0_ = bitField0_ & -3;
                return this;
            }

            /**
             * Goes through buildPartial, so the clone works even while code is unset.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return Updatelogininfo.internal_static_com_xiaomi_channel_proto_UpdateLoginInfoResponse_descriptor;
            }

            public UpdateLoginInfoResponse getDefaultInstanceForType() {
                return UpdateLoginInfoResponse.getDefaultInstance();
            }

            /**
             * Throws UninitializedMessageException when code was never set, even though getCode
             * would return SUCCESS.
             */
            public UpdateLoginInfoResponse build() {
                UpdateLoginInfoResponse result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            /**
             * Copies both values and only the set bits. For example, builder bits 0x2 (info only)
             * give a result with hasCode false.
             */
            public UpdateLoginInfoResponse buildPartial() {
                UpdateLoginInfoResponse result = new UpdateLoginInfoResponse(this);
                int fromBits = bitField0_;
                int toBits = 0;
                if ((fromBits & 1) == 1)
                    toBits |= 1;
                result.code_ = code_;
                if ((fromBits & 2) == 2)
                    toBits |= 2;
                result.info_ = info_;
                result.bitField0_ = toBits;
                onBuilt();
                return result;
            }

            /**
             * A response goes through the typed merge below. Any other Message uses the library's
             * descriptor-driven merge.
             */
            public Builder mergeFrom(Message message) {
                if (message instanceof UpdateLoginInfoResponse)
                    return mergeFrom((UpdateLoginInfoResponse) message);
                else
                    return super.mergeFrom(message);
            }

            /**
             * Overwrites code and info only where other has them set, then merges unknown fields.
             * The shared default instance has nothing set, so it returns early.
             */
            public Builder mergeFrom(UpdateLoginInfoResponse other) {
                if (other == UpdateLoginInfoResponse.getDefaultInstance())
                    return this;
                if (other.hasCode())
                    setCode(other.getCode());
                if (other.hasInfo()) {
                    bitField0_ = bitField0_ | 2;
                    info_ = other.info_;
                    onChanged();
                }
                mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Rechecked on every call because builder state can change.
             */
            public final boolean isInitialized() {
                return hasCode();
            }

            /**
             * Merges whatever was parsed, including a partial response when parsing fails, and
             * then rethrows the failure.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                UpdateLoginInfoResponse parsedMessage = null;
                try {
                    parsedMessage = UpdateLoginInfoResponse.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (UpdateLoginInfoResponse) e.getUnfinishedMessage();
                    throw e;
                } finally {
                    if (parsedMessage != null)
                        mergeFrom(parsedMessage);
                }
                return this;
            }

            public boolean hasCode() {
                return (bitField0_ & 1) == 1;
            }

            public ErrorCode getCode() {
                return code_;
            }

            /**
             * Null is rejected before any state changes. Every enum constant, SUCCESS included,
             * marks the field present.
             */
            public Builder setCode(ErrorCode value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 1;
                    code_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * Clears bit 0x1 and resets the value to SUCCESS.
             */
            public Builder clearCode() {
                bitField0_ = bitField0_ & -2;
                code_ = ErrorCode.SUCCESS;
                onChanged();
                return this;
            }

            public boolean hasInfo() {
                return (bitField0_ & 2) == 2;
            }

            /**
             * Caches the decoded String even for invalid UTF-8, so a later getInfoBytes re-encodes
             * that String.
             */
            public String getInfo() {
                Object ref = info_;
                if (!(ref instanceof String)) {
                    String str = ((ByteString) ref).toStringUtf8();
                    info_ = str;
                    return str;
                } else {
                    return (String) ref;
                }
            }

            public ByteString getInfoBytes() {
                Object ref = info_;
                if (ref instanceof String) {
                    ByteString bytes = ByteString.copyFromUtf8((String) ref);
                    info_ = bytes;
                    return bytes;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * Null throws before the bit or the value is touched.
             */
            public Builder setInfo(String value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 2;
                    info_ = value;
                    onChanged();
                    return this;
                }
            }

            /**
             * -3 is ~0x2. The value is reset to the default instance's info, which is "".
             */
            public Builder clearInfo() {
                bitField0_ = bitField0_ & -3;
                info_ = getDefaultInstance().getInfo();
                onChanged();
                return this;
            }

            /**
             * Stores the bytes without a UTF-8 check.
             */
            public Builder setInfoBytes(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                } else {
                    bitField0_ = bitField0_ | 2;
                    info_ = value;
                    onChanged();
                    return this;
                }
            }

        }

    }

    /**
     * Enum whose constants carry two numbers: index, the position in the file descriptor's enum,
     * and value, the number written on the wire. Keeping the two apart lets wire numbers such as
     * 500 and 501 stay independent of declaration order.
     */
    public enum ErrorCode implements ProtocolMessageEnum {

        SUCCESS(0, 0),
        /**
         * Position 1, wire number 500.
         */
        ERROR(1, 500),
        /**
         * Position 2, wire number 501.
         */
        USER_NOT_FOUND(2, 501);

        /**
         * Wire numbers as int constants, equal to getNumber() of the matching constant.
         */
        public static final int SUCCESS_VALUE = 0;
        public static final int ERROR_VALUE = 500;
        public static final int USER_NOT_FOUND_VALUE = 501;
        /**
         * Lookup from wire number to constant, used by the library when it maps enum numbers
         * through reflection. It returns null for numbers valueOf does not know.
         */
        private static Internal.EnumLiteMap<ErrorCode> internalValueMap = new Internal.EnumLiteMap<ErrorCode>() {
            public ErrorCode findValueByNumber(int number) {
                return ErrorCode.valueOf(number);
            }
        };
        /**
         * Declaration order, which valueOf(EnumValueDescriptor) indexes by descriptor position.
         * The order must match the enum's order in the descriptor.
         */
        private static final ErrorCode VALUES[] = values();

        private final int index;
        private final int value;

        /**
         * Wire number, not position: ERROR returns 500.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * Maps wire numbers only. For example, 1 returns null even though ERROR sits at position
         * 1, and 500 returns ERROR. The parser treats a null result as an unknown value.
         */
        public static ErrorCode valueOf(int value) {
            switch (value) {
                default:
                    return null;
                case 0: // '\0'
                    return SUCCESS;
                case 500:
                    return ERROR;
                case 501:
                    return USER_NOT_FOUND;
            }
        }

        public static Internal.EnumLiteMap<ErrorCode> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Looks up by position (index), not by wire number, since descriptor value lists are
         * ordered by position.
         */
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return getDescriptor().getValues().get(index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * The first, and here the only, enum type declared in the file descriptor.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return Updatelogininfo.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Rejects descriptors that belong to another enum type, then maps by position through
         * VALUES.
         */
        public static ErrorCode valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor())
                throw new IllegalArgumentException("EnumValueDescriptor is not for this type.");
            else
                return VALUES[desc.getIndex()];
        }

        private ErrorCode(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }

    /**
     * Implemented by both the response message and its Builder, so read-only code can accept
     * either.
     */
    public static interface UpdateLoginInfoResponseOrBuilder extends MessageOrBuilder {

        public abstract boolean hasCode();

        public abstract ErrorCode getCode();

        public abstract boolean hasInfo();

        public abstract String getInfo();

        public abstract ByteString getInfoBytes();
    }

    /**
     * Implemented by both the request message and its Builder. Every has-method reports presence,
     * and every text field offers both a String and a ByteString view.
     */
    public static interface UpdateLoginInfoRequestOrBuilder extends MessageOrBuilder {

        public abstract boolean hasUuid();

        public abstract long getUuid();

        public abstract boolean hasIp();

        public abstract String getIp();

        public abstract ByteString getIpBytes();

        public abstract boolean hasPort();

        public abstract String getPort();

        public abstract ByteString getPortBytes();

        public abstract boolean hasMac();

        public abstract String getMac();

        public abstract ByteString getMacBytes();

        public abstract boolean hasIMEI();

        public abstract String getIMEI();

        public abstract ByteString getIMEIBytes();

        public abstract boolean hasLongitude();

        public abstract String getLongitude();

        public abstract ByteString getLongitudeBytes();

        public abstract boolean hasLatitude();

        public abstract String getLatitude();

        public abstract ByteString getLatitudeBytes();

        public abstract boolean hasTerminalType();

        public abstract String getTerminalType();

        public abstract ByteString getTerminalTypeBytes();

        public abstract boolean hasStationId();

        public abstract String getStationId();

        public abstract ByteString getStationIdBytes();

        public abstract boolean hasDeviceid();

        public abstract String getDeviceid();

        public abstract ByteString getDeviceidBytes();

        public abstract boolean hasVersion();

        public abstract String getVersion();

        public abstract ByteString getVersionBytes();

        public abstract boolean hasOs();

        public abstract String getOs();

        public abstract ByteString getOsBytes();

        public abstract boolean hasChannelid();

        public abstract String getChannelid();

        public abstract ByteString getChannelidBytes();

        public abstract boolean hasModel();

        public abstract String getModel();

        public abstract ByteString getModelBytes();

        public abstract boolean hasImsi();

        public abstract String getImsi();

        public abstract ByteString getImsiBytes();
    }

    /**
     * Null until the outer static initializer's assigner runs. The message classes read these
     * through getDescriptor and internalGetFieldAccessorTable.
     */
    private static Descriptors.Descriptor internal_static_com_xiaomi_channel_proto_UpdateLoginInfoRequest_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_xiaomi_channel_proto_UpdateLoginInfoRequest_fieldAccessorTable;
    private static Descriptors.Descriptor internal_static_com_xiaomi_channel_proto_UpdateLoginInfoResponse_descriptor;
    private static GeneratedMessage.FieldAccessorTable internal_static_com_xiaomi_channel_proto_UpdateLoginInfoResponse_fieldAccessorTable;
    /**
     * The file descriptor, set once by the assigner and returned by getDescriptor.
     */
    private static Descriptors.FileDescriptor descriptor;

    /**
     * Valid only after the static initializer below has completed. ErrorCode.getDescriptor and the
     * message descriptors are derived from it.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Builds the file descriptor from its encoded form and then fills the static descriptor
        // and accessor-table fields through the assigner, in that order.
        String descriptorData[] = new String[1];
        // Encoded file descriptor. The tags, field numbers and enum wire numbers hard-coded in the
        // classes above must stay consistent with it.
        descriptorData[0] = "\n\025updatelogininfo.proto\022\030com.xiaomi.channel.proto\"\210\002\n\026UpdateLoginInfoRequest\022\f\n\004uuid\030\001 \002(\004\022\n\n\002ip\030\002 \001(\t\022\f\n\004port\030\003 \001(\t\022\013\n\003mac\030\004 \001(\t\022\f\n\004IMEI\030\005 \001(\t\022\021\n\tlongitude\030\006 \001(\t\022\020\n\blatitude\030\007 \001(\t\022\024\n\fterminalType\030\b \001(\t\022\021\n\tstationId\030\t \001(\t\022\020\n\bdeviceid\030\n \001(\t\022\017\n\007version\030\013 \001(\t\022\n\n\002os\030\f \001(\t\022\021\n\tchannelid\030\r \001(\t\022\r\n\005model\030\016 \001(\t\022\f\n\004imsi\030\017 \001(\t\"Z\n\027UpdateLoginInfoResponse\0221\n\004code\030\001 \002(\0162#.com.xiaomi.channel.proto.ErrorCode\022\f\n\004info\030\002 \001(\t*9\n\tErrorCode\022\013\n\007SUCCESS\020\000\022\n\n\005ERROR\020\364\003\022\023\n\016USER_NOT_FOUND\020\365\003";
        // Called back by the library once the FileDescriptor has been built. Message type 0 is
        // taken as the request and type 1 as the response, matching the order used by both
        // getDescriptor methods. Returning null registers no extensions.
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
                descriptor = root;
                internal_static_com_xiaomi_channel_proto_UpdateLoginInfoRequest_descriptor = getDescriptor().getMessageTypes().get(0);
                // The accessor table pairs these names with descriptor fields by position, so this
                // order must follow field order. Each name resolves to methods such as getUuid,
                // hasUuid and setUuid.
                internal_static_com_xiaomi_channel_proto_UpdateLoginInfoRequest_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_xiaomi_channel_proto_UpdateLoginInfoRequest_descriptor, new String[] {
                        "Uuid", "Ip", "Port", "Mac", "IMEI", "Longitude", "Latitude", "TerminalType", "StationId", "Deviceid", "Version", "Os", 
                        "Channelid", "Model", "Imsi"
                });
                internal_static_com_xiaomi_channel_proto_UpdateLoginInfoResponse_descriptor = getDescriptor().getMessageTypes().get(1);
                // Two names, in descriptor order: Code for field 1 and Info for field 2.
                internal_static_com_xiaomi_channel_proto_UpdateLoginInfoResponse_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_com_xiaomi_channel_proto_UpdateLoginInfoResponse_descriptor, new String[] {
                        "Code", "Info"
                });
                return null;
            }

        };
        // Empty: the descriptor imports no other files.
        com.google.protobuf.Descriptors.FileDescriptor dependencies[] = new com.google.protobuf.Descriptors.FileDescriptor[0];
        // Parses descriptorData, links it against the empty dependency list and then invokes the
        // assigner. It throws if the encoded descriptor is malformed.
        com.google.protobuf.Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, dependencies, assigner);
    }
}
