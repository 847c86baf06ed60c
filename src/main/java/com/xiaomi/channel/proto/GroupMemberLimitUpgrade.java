package com.xiaomi.channel.proto;

// Protocol buffer messages in the form protoc 2.5.0 gives with optimize_for = LITE_RUNTIME.
public final class GroupMemberLimitUpgrade {
  private GroupMemberLimitUpgrade() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public enum ErrorCode
      implements com.google.protobuf.Internal.EnumLite {
    SUCCESS(0, 0),
    ERROR(1, 1);

    public static final int SUCCESS_VALUE = 0;
    public static final int ERROR_VALUE = 1;

    public final int getNumber() { return value; }

    public static ErrorCode valueOf(int value) {
      switch (value) {
        case 0: return SUCCESS;
        case 1: return ERROR;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ErrorCode>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<ErrorCode>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ErrorCode>() {
            public ErrorCode findValueByNumber(int number) { return ErrorCode.valueOf(number); }
          };

    private final int value;

    private ErrorCode(int index, int value) { this.value = value; }
  }

  public static final class UpgradeGroupMemberLimitRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use UpgradeGroupMemberLimitRequest.newBuilder() to construct.
    private UpgradeGroupMemberLimitRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private UpgradeGroupMemberLimitRequest(boolean noInit) {}

    private static final UpgradeGroupMemberLimitRequest defaultInstance;
    public static UpgradeGroupMemberLimitRequest getDefaultInstance() { return defaultInstance; }

    public UpgradeGroupMemberLimitRequest getDefaultInstanceForType() { return defaultInstance; }

    private UpgradeGroupMemberLimitRequest(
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
              groupId_ = input.readUInt64();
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
    public static com.google.protobuf.Parser<UpgradeGroupMemberLimitRequest> PARSER =
        new com.google.protobuf.AbstractParser<UpgradeGroupMemberLimitRequest>() {
      public UpgradeGroupMemberLimitRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new UpgradeGroupMemberLimitRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<UpgradeGroupMemberLimitRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int GROUP_ID_FIELD_NUMBER = 1;
    private long groupId_;
    public boolean hasGroupId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getGroupId() { return groupId_; }

    private void initFields() { groupId_ = 0L; }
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, groupId_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, groupId_);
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

    public static UpgradeGroupMemberLimitRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(UpgradeGroupMemberLimitRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UpgradeGroupMemberLimitRequest, Builder> {
      // Construct using UpgradeGroupMemberLimitRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        groupId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public UpgradeGroupMemberLimitRequest getDefaultInstanceForType() {
        return UpgradeGroupMemberLimitRequest.getDefaultInstance();
      }

      public UpgradeGroupMemberLimitRequest build() {
        UpgradeGroupMemberLimitRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public UpgradeGroupMemberLimitRequest buildPartial() {
        UpgradeGroupMemberLimitRequest result = new UpgradeGroupMemberLimitRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.groupId_ = groupId_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(UpgradeGroupMemberLimitRequest other) {
        if (other == UpgradeGroupMemberLimitRequest.getDefaultInstance()) return this;
        if (other.hasGroupId()) { setGroupId(other.getGroupId()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UpgradeGroupMemberLimitRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (UpgradeGroupMemberLimitRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long groupId_ = 0L;
      public boolean hasGroupId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getGroupId() { return groupId_; }
      public Builder setGroupId(long value) {
      bitField0_ |= 0x00000001;
        groupId_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new UpgradeGroupMemberLimitRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class UpgradeGroupMemberLimitResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use UpgradeGroupMemberLimitResponse.newBuilder() to construct.
    private UpgradeGroupMemberLimitResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private UpgradeGroupMemberLimitResponse(boolean noInit) {}

    private static final UpgradeGroupMemberLimitResponse defaultInstance;
    public static UpgradeGroupMemberLimitResponse getDefaultInstance() { return defaultInstance; }

    public UpgradeGroupMemberLimitResponse getDefaultInstanceForType() { return defaultInstance; }

    private UpgradeGroupMemberLimitResponse(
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
              int rawValue = input.readEnum();
              ErrorCode value = ErrorCode.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000001;
                code_ = value;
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
    public static com.google.protobuf.Parser<UpgradeGroupMemberLimitResponse> PARSER =
        new com.google.protobuf.AbstractParser<UpgradeGroupMemberLimitResponse>() {
      public UpgradeGroupMemberLimitResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new UpgradeGroupMemberLimitResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<UpgradeGroupMemberLimitResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int CODE_FIELD_NUMBER = 1;
    private ErrorCode code_;
    public boolean hasCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public ErrorCode getCode() { return code_; }

    private void initFields() { code_ = ErrorCode.SUCCESS; }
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeEnum(1, code_.getNumber()); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, code_.getNumber());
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

    public static UpgradeGroupMemberLimitResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(UpgradeGroupMemberLimitResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UpgradeGroupMemberLimitResponse, Builder> {
      // Construct using UpgradeGroupMemberLimitResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        code_ = ErrorCode.SUCCESS;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public UpgradeGroupMemberLimitResponse getDefaultInstanceForType() {
        return UpgradeGroupMemberLimitResponse.getDefaultInstance();
      }

      public UpgradeGroupMemberLimitResponse build() {
        UpgradeGroupMemberLimitResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public UpgradeGroupMemberLimitResponse buildPartial() {
        UpgradeGroupMemberLimitResponse result = new UpgradeGroupMemberLimitResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.code_ = code_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(UpgradeGroupMemberLimitResponse other) {
        if (other == UpgradeGroupMemberLimitResponse.getDefaultInstance()) return this;
        if (other.hasCode()) { setCode(other.getCode()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UpgradeGroupMemberLimitResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (UpgradeGroupMemberLimitResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private ErrorCode code_ = ErrorCode.SUCCESS;
      public boolean hasCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public ErrorCode getCode() { return code_; }
      public Builder setCode(ErrorCode value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        code_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new UpgradeGroupMemberLimitResponse(true);
      defaultInstance.initFields();
    }

  }

}
