package com.xiaomi.channel.proto;

// Protocol buffer messages in the form protoc 2.5.0 gives with optimize_for = LITE_RUNTIME.
public final class ClientSettings {
  private ClientSettings() {}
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

  public enum ClientType
      implements com.google.protobuf.Internal.EnumLite {
    ANDROID(0, 1);

    public static final int ANDROID_VALUE = 1;

    public final int getNumber() { return value; }

    public static ClientType valueOf(int value) {
      switch (value) {
        case 1: return ANDROID;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<ClientType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<ClientType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<ClientType>() {
            public ClientType findValueByNumber(int number) { return ClientType.valueOf(number); }
          };

    private final int value;

    private ClientType(int index, int value) { this.value = value; }
  }

  public static final class ClientSetting extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ClientSetting.newBuilder() to construct.
    private ClientSetting(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private ClientSetting(boolean noInit) {}

    private static final ClientSetting defaultInstance;
    public static ClientSetting getDefaultInstance() { return defaultInstance; }

    public ClientSetting getDefaultInstanceForType() { return defaultInstance; }

    private ClientSetting(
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
              uuid_ = input.readUInt64();
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              ClientType value = ClientType.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000002;
                type_ = value;
              }
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              settings_ = input.readString();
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
    public static com.google.protobuf.Parser<ClientSetting> PARSER =
        new com.google.protobuf.AbstractParser<ClientSetting>() {
      public ClientSetting parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ClientSetting(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ClientSetting> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int UUID_FIELD_NUMBER = 1;
    private long uuid_;
    public boolean hasUuid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUuid() { return uuid_; }

    public static final int TYPE_FIELD_NUMBER = 2;
    private ClientType type_;
    public boolean hasType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public ClientType getType() { return type_; }

    public static final int SETTINGS_FIELD_NUMBER = 3;
    private java.lang.String settings_;
    public boolean hasSettings() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public java.lang.String getSettings() { return settings_; }

    private void initFields() {
      uuid_ = 0L;
      type_ = ClientType.ANDROID;
      settings_ = "";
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, uuid_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeEnum(2, type_.getNumber()); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeString(3, settings_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, uuid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(2, type_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, settings_);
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

    public static ClientSetting parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ClientSetting prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ClientSetting, Builder> {
      // Construct using ClientSetting.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        uuid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        type_ = ClientType.ANDROID;
        bitField0_ = (bitField0_ & ~0x00000002);
        settings_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public ClientSetting getDefaultInstanceForType() { return ClientSetting.getDefaultInstance(); }

      public ClientSetting build() {
        ClientSetting result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public ClientSetting buildPartial() {
        ClientSetting result = new ClientSetting(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.uuid_ = uuid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.settings_ = settings_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(ClientSetting other) {
        if (other == ClientSetting.getDefaultInstance()) return this;
        if (other.hasUuid()) { setUuid(other.getUuid()); }
        if (other.hasType()) { setType(other.getType()); }
        if (other.hasSettings()) { setSettings(other.getSettings()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ClientSetting parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (ClientSetting) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long uuid_ = 0L;
      public boolean hasUuid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getUuid() { return uuid_; }
      public Builder setUuid(long value) {
      bitField0_ |= 0x00000001;
        uuid_ = value;
        return this;
      }

      private ClientType type_ = ClientType.ANDROID;
      public boolean hasType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public ClientType getType() { return type_; }
      public Builder setType(ClientType value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        type_ = value;
        return this;
      }

      private java.lang.String settings_ = "";
      public boolean hasSettings() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public java.lang.String getSettings() { return settings_; }
      public Builder setSettings(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000004;
        settings_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new ClientSetting(true);
      defaultInstance.initFields();
    }

  }

  public static final class GetClientSettingRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetClientSettingRequest.newBuilder() to construct.
    private GetClientSettingRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private GetClientSettingRequest(boolean noInit) {}

    private static final GetClientSettingRequest defaultInstance;
    public static GetClientSettingRequest getDefaultInstance() { return defaultInstance; }

    public GetClientSettingRequest getDefaultInstanceForType() { return defaultInstance; }

    private GetClientSettingRequest(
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
              uuid_ = input.readUInt64();
              break;
            }
            case 16: {
              int rawValue = input.readEnum();
              ClientType value = ClientType.valueOf(rawValue);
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
    public static com.google.protobuf.Parser<GetClientSettingRequest> PARSER =
        new com.google.protobuf.AbstractParser<GetClientSettingRequest>() {
      public GetClientSettingRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetClientSettingRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetClientSettingRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int UUID_FIELD_NUMBER = 1;
    private long uuid_;
    public boolean hasUuid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUuid() { return uuid_; }

    public static final int TYPE_FIELD_NUMBER = 2;
    private ClientType type_;
    public boolean hasType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public ClientType getType() { return type_; }

    private void initFields() {
      uuid_ = 0L;
      type_ = ClientType.ANDROID;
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, uuid_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeEnum(2, type_.getNumber()); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, uuid_);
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

    public static GetClientSettingRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetClientSettingRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetClientSettingRequest, Builder> {
      // Construct using GetClientSettingRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        uuid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        type_ = ClientType.ANDROID;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetClientSettingRequest getDefaultInstanceForType() {
        return GetClientSettingRequest.getDefaultInstance();
      }

      public GetClientSettingRequest build() {
        GetClientSettingRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetClientSettingRequest buildPartial() {
        GetClientSettingRequest result = new GetClientSettingRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.uuid_ = uuid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.type_ = type_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetClientSettingRequest other) {
        if (other == GetClientSettingRequest.getDefaultInstance()) return this;
        if (other.hasUuid()) { setUuid(other.getUuid()); }
        if (other.hasType()) { setType(other.getType()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetClientSettingRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetClientSettingRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long uuid_ = 0L;
      public boolean hasUuid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getUuid() { return uuid_; }
      public Builder setUuid(long value) {
      bitField0_ |= 0x00000001;
        uuid_ = value;
        return this;
      }

      private ClientType type_ = ClientType.ANDROID;
      public boolean hasType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public ClientType getType() { return type_; }
      public Builder setType(ClientType value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        type_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new GetClientSettingRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class GetClientSettingResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetClientSettingResponse.newBuilder() to construct.
    private GetClientSettingResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private GetClientSettingResponse(boolean noInit) {}

    private static final GetClientSettingResponse defaultInstance;
    public static GetClientSettingResponse getDefaultInstance() { return defaultInstance; }

    public GetClientSettingResponse getDefaultInstanceForType() { return defaultInstance; }

    private GetClientSettingResponse(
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
            case 18: {
              ClientSetting.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) { subBuilder = clientSetting_.toBuilder(); }
              clientSetting_ = input.readMessage(ClientSetting.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(clientSetting_);
                clientSetting_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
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
    public static com.google.protobuf.Parser<GetClientSettingResponse> PARSER =
        new com.google.protobuf.AbstractParser<GetClientSettingResponse>() {
      public GetClientSettingResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetClientSettingResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetClientSettingResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int CODE_FIELD_NUMBER = 1;
    private ErrorCode code_;
    public boolean hasCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public ErrorCode getCode() { return code_; }

    public static final int CLIENT_SETTING_FIELD_NUMBER = 2;
    private ClientSetting clientSetting_;
    public boolean hasClientSetting() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public ClientSetting getClientSetting() { return clientSetting_; }

    private void initFields() {
      code_ = ErrorCode.SUCCESS;
      clientSetting_ = ClientSetting.getDefaultInstance();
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeEnum(1, code_.getNumber()); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeMessage(2, clientSetting_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, code_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, clientSetting_);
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

    public static GetClientSettingResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetClientSettingResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetClientSettingResponse, Builder> {
      // Construct using GetClientSettingResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        code_ = ErrorCode.SUCCESS;
        bitField0_ = (bitField0_ & ~0x00000001);
        clientSetting_ = ClientSetting.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetClientSettingResponse getDefaultInstanceForType() {
        return GetClientSettingResponse.getDefaultInstance();
      }

      public GetClientSettingResponse build() {
        GetClientSettingResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetClientSettingResponse buildPartial() {
        GetClientSettingResponse result = new GetClientSettingResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.code_ = code_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.clientSetting_ = clientSetting_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetClientSettingResponse other) {
        if (other == GetClientSettingResponse.getDefaultInstance()) return this;
        if (other.hasCode()) { setCode(other.getCode()); }
        if (other.hasClientSetting()) { mergeClientSetting(other.getClientSetting()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetClientSettingResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetClientSettingResponse) e.getUnfinishedMessage();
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

      private ClientSetting clientSetting_ = ClientSetting.getDefaultInstance();
      public boolean hasClientSetting() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public ClientSetting getClientSetting() { return clientSetting_; }
      public Builder setClientSetting(ClientSetting value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        clientSetting_ = value;
        return this;
      }
      public Builder setClientSetting(
          ClientSetting.Builder builderForValue) {
        clientSetting_ = builderForValue.build();
        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder mergeClientSetting(ClientSetting value) {
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            clientSetting_ != ClientSetting.getDefaultInstance()) {
          clientSetting_ =
            ClientSetting.newBuilder(clientSetting_).mergeFrom(value).buildPartial();
        } else {
          clientSetting_ = value;
        }
        bitField0_ |= 0x00000002;
        return this;
      }

    }

    static {
      defaultInstance = new GetClientSettingResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class UpdateClientSettingRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use UpdateClientSettingRequest.newBuilder() to construct.
    private UpdateClientSettingRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private UpdateClientSettingRequest(boolean noInit) {}

    private static final UpdateClientSettingRequest defaultInstance;
    public static UpdateClientSettingRequest getDefaultInstance() { return defaultInstance; }

    public UpdateClientSettingRequest getDefaultInstanceForType() { return defaultInstance; }

    private UpdateClientSettingRequest(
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
            case 10: {
              ClientSetting.Builder subBuilder = null;
              if (((bitField0_ & 0x00000001) == 0x00000001)) { subBuilder = clientSetting_.toBuilder(); }
              clientSetting_ = input.readMessage(ClientSetting.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(clientSetting_);
                clientSetting_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000001;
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
    public static com.google.protobuf.Parser<UpdateClientSettingRequest> PARSER =
        new com.google.protobuf.AbstractParser<UpdateClientSettingRequest>() {
      public UpdateClientSettingRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new UpdateClientSettingRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<UpdateClientSettingRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int CLIENT_SETTING_FIELD_NUMBER = 1;
    private ClientSetting clientSetting_;
    public boolean hasClientSetting() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public ClientSetting getClientSetting() { return clientSetting_; }

    private void initFields() { clientSetting_ = ClientSetting.getDefaultInstance(); }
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeMessage(1, clientSetting_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(1, clientSetting_);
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

    public static UpdateClientSettingRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(UpdateClientSettingRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UpdateClientSettingRequest, Builder> {
      // Construct using UpdateClientSettingRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        clientSetting_ = ClientSetting.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public UpdateClientSettingRequest getDefaultInstanceForType() {
        return UpdateClientSettingRequest.getDefaultInstance();
      }

      public UpdateClientSettingRequest build() {
        UpdateClientSettingRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public UpdateClientSettingRequest buildPartial() {
        UpdateClientSettingRequest result = new UpdateClientSettingRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.clientSetting_ = clientSetting_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(UpdateClientSettingRequest other) {
        if (other == UpdateClientSettingRequest.getDefaultInstance()) return this;
        if (other.hasClientSetting()) { mergeClientSetting(other.getClientSetting()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UpdateClientSettingRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (UpdateClientSettingRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private ClientSetting clientSetting_ = ClientSetting.getDefaultInstance();
      public boolean hasClientSetting() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public ClientSetting getClientSetting() { return clientSetting_; }
      public Builder setClientSetting(ClientSetting value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        clientSetting_ = value;
        return this;
      }
      public Builder setClientSetting(
          ClientSetting.Builder builderForValue) {
        clientSetting_ = builderForValue.build();
        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeClientSetting(ClientSetting value) {
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            clientSetting_ != ClientSetting.getDefaultInstance()) {
          clientSetting_ =
            ClientSetting.newBuilder(clientSetting_).mergeFrom(value).buildPartial();
        } else {
          clientSetting_ = value;
        }
        bitField0_ |= 0x00000001;
        return this;
      }

    }

    static {
      defaultInstance = new UpdateClientSettingRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class UpdateClientSettingResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use UpdateClientSettingResponse.newBuilder() to construct.
    private UpdateClientSettingResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private UpdateClientSettingResponse(boolean noInit) {}

    private static final UpdateClientSettingResponse defaultInstance;
    public static UpdateClientSettingResponse getDefaultInstance() { return defaultInstance; }

    public UpdateClientSettingResponse getDefaultInstanceForType() { return defaultInstance; }

    private UpdateClientSettingResponse(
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
    public static com.google.protobuf.Parser<UpdateClientSettingResponse> PARSER =
        new com.google.protobuf.AbstractParser<UpdateClientSettingResponse>() {
      public UpdateClientSettingResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new UpdateClientSettingResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<UpdateClientSettingResponse> getParserForType() { return PARSER; }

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

    public static UpdateClientSettingResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(UpdateClientSettingResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UpdateClientSettingResponse, Builder> {
      // Construct using UpdateClientSettingResponse.newBuilder()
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

      public UpdateClientSettingResponse getDefaultInstanceForType() {
        return UpdateClientSettingResponse.getDefaultInstance();
      }

      public UpdateClientSettingResponse build() {
        UpdateClientSettingResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public UpdateClientSettingResponse buildPartial() {
        UpdateClientSettingResponse result = new UpdateClientSettingResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.code_ = code_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(UpdateClientSettingResponse other) {
        if (other == UpdateClientSettingResponse.getDefaultInstance()) return this;
        if (other.hasCode()) { setCode(other.getCode()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UpdateClientSettingResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (UpdateClientSettingResponse) e.getUnfinishedMessage();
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
      defaultInstance = new UpdateClientSettingResponse(true);
      defaultInstance.initFields();
    }

  }

}
