package com.xiaomi.channel.proto;

// Protocol buffer messages in the form protoc 2.5.0 gives with optimize_for = LITE_RUNTIME.
public final class HighRiskUser {
  private HighRiskUser() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public static final class HighRiskUserRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use HighRiskUserRequest.newBuilder() to construct.
    private HighRiskUserRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private HighRiskUserRequest(boolean noInit) {}

    private static final HighRiskUserRequest defaultInstance;
    public static HighRiskUserRequest getDefaultInstance() { return defaultInstance; }

    public HighRiskUserRequest getDefaultInstanceForType() { return defaultInstance; }

    private HighRiskUserRequest(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) { done = true; }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              userId_ = input.readUInt64();
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              HighRiskUserRequest.userIdType value = HighRiskUserRequest.userIdType.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000002;
                type_ = value;
              }
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.Parser<HighRiskUserRequest> PARSER =
        new com.google.protobuf.AbstractParser<HighRiskUserRequest>() {
      public HighRiskUserRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new HighRiskUserRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<HighRiskUserRequest> getParserForType() { return PARSER; }

    public enum userIdType
        implements com.google.protobuf.Internal.EnumLite {
      USER(0, 1),
      MUC(1, 2);

      public static final int USER_VALUE = 1;
      public static final int MUC_VALUE = 2;

      public final int getNumber() { return value; }

      public static userIdType valueOf(int value) {
        switch (value) {
          case 1: return USER;
          case 2: return MUC;
          default: return null;
        }
      }

      public static com.google.protobuf.Internal.EnumLiteMap<userIdType>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static com.google.protobuf.Internal.EnumLiteMap<userIdType>
          internalValueMap =
            new com.google.protobuf.Internal.EnumLiteMap<userIdType>() {
              public userIdType findValueByNumber(int number) { return userIdType.valueOf(number); }
            };

      private final int value;

      private userIdType(int index, int value) { this.value = value; }
    }

    private int bitField0_;
    public static final int USER_ID_FIELD_NUMBER = 1;
    private long userId_;
    public boolean hasUserId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUserId() { return userId_; }

    public static final int TYPE_FIELD_NUMBER = 2;
    private HighRiskUserRequest.userIdType type_;
    public boolean hasType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public HighRiskUserRequest.userIdType getType() { return type_; }

    private void initFields() {
      userId_ = 0L;
      type_ = HighRiskUserRequest.userIdType.USER;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, userId_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeEnum(2, type_.getNumber()); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, userId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, type_.getNumber());
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static HighRiskUserRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(HighRiskUserRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          HighRiskUserRequest, Builder> {
      // Construct using HighRiskUserRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        userId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        type_ = HighRiskUserRequest.userIdType.USER;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public HighRiskUserRequest getDefaultInstanceForType() {
        return HighRiskUserRequest.getDefaultInstance();
      }

      public HighRiskUserRequest build() {
        HighRiskUserRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public HighRiskUserRequest buildPartial() {
        HighRiskUserRequest result = new HighRiskUserRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.userId_ = userId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.type_ = type_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(HighRiskUserRequest other) {
        if (other == HighRiskUserRequest.getDefaultInstance()) return this;
        if (other.hasUserId()) { setUserId(other.getUserId()); }
        if (other.hasType()) { setType(other.getType()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        HighRiskUserRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (HighRiskUserRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long userId_ = 0L;
      public boolean hasUserId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getUserId() { return userId_; }
      public Builder setUserId(long value) {
      bitField0_ |= 0x00000001;
        userId_ = value;
        return this;
      }

      private HighRiskUserRequest.userIdType type_ = HighRiskUserRequest.userIdType.USER;
      public boolean hasType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public HighRiskUserRequest.userIdType getType() { return type_; }
      public Builder setType(HighRiskUserRequest.userIdType value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        type_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new HighRiskUserRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class HighRiskUserResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use HighRiskUserResponse.newBuilder() to construct.
    private HighRiskUserResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private HighRiskUserResponse(boolean noInit) {}

    private static final HighRiskUserResponse defaultInstance;
    public static HighRiskUserResponse getDefaultInstance() { return defaultInstance; }

    public HighRiskUserResponse getDefaultInstanceForType() { return defaultInstance; }

    private HighRiskUserResponse(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      try {
        boolean done = false;
        while (!done) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) { done = true; }
              break;
            }
            case 8: {
              bitField0_ |= 0x00000001;
              errcode_ = input.readInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              isHighRisk_ = input.readBool();
              break;
            }
          }
        }
      } catch (com.google.protobuf.InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (java.io.IOException e) {
        throw new com.google.protobuf.InvalidProtocolBufferException(
            e.getMessage()).setUnfinishedMessage(this);
      } finally {
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.Parser<HighRiskUserResponse> PARSER =
        new com.google.protobuf.AbstractParser<HighRiskUserResponse>() {
      public HighRiskUserResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new HighRiskUserResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<HighRiskUserResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int ERRCODE_FIELD_NUMBER = 1;
    private int errcode_;
    public boolean hasErrcode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getErrcode() { return errcode_; }

    public static final int IS_HIGH_RISK_FIELD_NUMBER = 2;
    private boolean isHighRisk_;
    public boolean hasIsHighRisk() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public boolean getIsHighRisk() { return isHighRisk_; }

    private void initFields() {
      errcode_ = 0;
      isHighRisk_ = false;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeInt32(1, errcode_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeBool(2, isHighRisk_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, errcode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(2, isHighRisk_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static HighRiskUserResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(HighRiskUserResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          HighRiskUserResponse, Builder> {
      // Construct using HighRiskUserResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        errcode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        isHighRisk_ = false;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public HighRiskUserResponse getDefaultInstanceForType() {
        return HighRiskUserResponse.getDefaultInstance();
      }

      public HighRiskUserResponse build() {
        HighRiskUserResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public HighRiskUserResponse buildPartial() {
        HighRiskUserResponse result = new HighRiskUserResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.errcode_ = errcode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.isHighRisk_ = isHighRisk_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(HighRiskUserResponse other) {
        if (other == HighRiskUserResponse.getDefaultInstance()) return this;
        if (other.hasErrcode()) { setErrcode(other.getErrcode()); }
        if (other.hasIsHighRisk()) { setIsHighRisk(other.getIsHighRisk()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        HighRiskUserResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (HighRiskUserResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private int errcode_ = 0;
      public boolean hasErrcode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public int getErrcode() { return errcode_; }
      public Builder setErrcode(int value) {
      bitField0_ |= 0x00000001;
        errcode_ = value;
        return this;
      }

      private boolean isHighRisk_ = false;
      public boolean hasIsHighRisk() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public boolean getIsHighRisk() { return isHighRisk_; }
      public Builder setIsHighRisk(boolean value) {
      bitField0_ |= 0x00000002;
        isHighRisk_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new HighRiskUserResponse(true);
      defaultInstance.initFields();
    }

  }

}
