package com.xiaomi.channel.proto;

// Protocol buffer messages in the form protoc 2.5.0 gives with optimize_for = LITE_RUNTIME.
public final class UrlCheckProto {
  private UrlCheckProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public static final class UckCheckRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use UckCheckRequest.newBuilder() to construct.
    private UckCheckRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private UckCheckRequest(boolean noInit) {}

    private static final UckCheckRequest defaultInstance;
    public static UckCheckRequest getDefaultInstance() { return defaultInstance; }

    public UckCheckRequest getDefaultInstanceForType() { return defaultInstance; }

    private UckCheckRequest(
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
              bitField0_ |= 0x00000001;
              srcUrl_ = input.readString();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              uuid_ = input.readUInt64();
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
    public static com.google.protobuf.Parser<UckCheckRequest> PARSER =
        new com.google.protobuf.AbstractParser<UckCheckRequest>() {
      public UckCheckRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new UckCheckRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<UckCheckRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int SRC_URL_FIELD_NUMBER = 1;
    private java.lang.String srcUrl_;
    public boolean hasSrcUrl() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public java.lang.String getSrcUrl() { return srcUrl_; }

    public static final int UUID_FIELD_NUMBER = 2;
    private long uuid_;
    public boolean hasUuid() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public long getUuid() { return uuid_; }

    private void initFields() {
      srcUrl_ = "";
      uuid_ = 0L;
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeString(1, srcUrl_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt64(2, uuid_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, srcUrl_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, uuid_);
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

    public static UckCheckRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(UckCheckRequest prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UckCheckRequest, Builder> {
      // Construct using UckCheckRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        srcUrl_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        uuid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public UckCheckRequest getDefaultInstanceForType() { return UckCheckRequest.getDefaultInstance(); }

      public UckCheckRequest build() {
        UckCheckRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public UckCheckRequest buildPartial() {
        UckCheckRequest result = new UckCheckRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.srcUrl_ = srcUrl_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.uuid_ = uuid_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(UckCheckRequest other) {
        if (other == UckCheckRequest.getDefaultInstance()) return this;
        if (other.hasSrcUrl()) { setSrcUrl(other.getSrcUrl()); }
        if (other.hasUuid()) { setUuid(other.getUuid()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UckCheckRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (UckCheckRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.String srcUrl_ = "";
      public boolean hasSrcUrl() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public java.lang.String getSrcUrl() { return srcUrl_; }
      public Builder setSrcUrl(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        srcUrl_ = value;
        return this;
      }

      private long uuid_ = 0L;
      public boolean hasUuid() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public long getUuid() { return uuid_; }
      public Builder setUuid(long value) {
      bitField0_ |= 0x00000002;
        uuid_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new UckCheckRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class UckCheckResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use UckCheckResponse.newBuilder() to construct.
    private UckCheckResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private UckCheckResponse(boolean noInit) {}

    private static final UckCheckResponse defaultInstance;
    public static UckCheckResponse getDefaultInstance() { return defaultInstance; }

    public UckCheckResponse getDefaultInstanceForType() { return defaultInstance; }

    private UckCheckResponse(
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
              retCode_ = input.readUInt32();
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
    public static com.google.protobuf.Parser<UckCheckResponse> PARSER =
        new com.google.protobuf.AbstractParser<UckCheckResponse>() {
      public UckCheckResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new UckCheckResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<UckCheckResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    private int retCode_;
    public boolean hasRetCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getRetCode() { return retCode_; }

    private void initFields() { retCode_ = 0; }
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, retCode_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, retCode_);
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

    public static UckCheckResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(UckCheckResponse prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          UckCheckResponse, Builder> {
      // Construct using UckCheckResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        retCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public UckCheckResponse getDefaultInstanceForType() { return UckCheckResponse.getDefaultInstance(); }

      public UckCheckResponse build() {
        UckCheckResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public UckCheckResponse buildPartial() {
        UckCheckResponse result = new UckCheckResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.retCode_ = retCode_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(UckCheckResponse other) {
        if (other == UckCheckResponse.getDefaultInstance()) return this;
        if (other.hasRetCode()) { setRetCode(other.getRetCode()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UckCheckResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (UckCheckResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private int retCode_ = 0;
      public boolean hasRetCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public int getRetCode() { return retCode_; }
      public Builder setRetCode(int value) {
      bitField0_ |= 0x00000001;
        retCode_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new UckCheckResponse(true);
      defaultInstance.initFields();
    }

  }

}
