package com.xiaomi.channel.proto;

// Protocol buffer messages in the form protoc 2.5.0 gives with optimize_for = LITE_RUNTIME.
public final class Ofas {
  private Ofas() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public static final class GetObjectIdRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetObjectIdRequest.newBuilder() to construct.
    private GetObjectIdRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private GetObjectIdRequest(boolean noInit) {}

    private static final GetObjectIdRequest defaultInstance;
    public static GetObjectIdRequest getDefaultInstance() { return defaultInstance; }

    public GetObjectIdRequest getDefaultInstanceForType() { return defaultInstance; }

    private GetObjectIdRequest(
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
            case 18: {
              bitField0_ |= 0x00000002;
              fileName_ = input.readString();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              fileMd5_ = input.readString();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              fileContentType_ = input.readString();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              tarType_ = input.readUInt32();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              tarId_ = input.readString();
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
    public static com.google.protobuf.Parser<GetObjectIdRequest> PARSER =
        new com.google.protobuf.AbstractParser<GetObjectIdRequest>() {
      public GetObjectIdRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetObjectIdRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetObjectIdRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int UUID_FIELD_NUMBER = 1;
    private long uuid_;
    public boolean hasUuid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUuid() { return uuid_; }

    public static final int FILE_NAME_FIELD_NUMBER = 2;
    private java.lang.String fileName_;
    public boolean hasFileName() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getFileName() { return fileName_; }

    public static final int FILE_MD5_FIELD_NUMBER = 3;
    private java.lang.String fileMd5_;
    public boolean hasFileMd5() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public java.lang.String getFileMd5() { return fileMd5_; }

    public static final int FILE_CONTENT_TYPE_FIELD_NUMBER = 4;
    private java.lang.String fileContentType_;
    public boolean hasFileContentType() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public java.lang.String getFileContentType() { return fileContentType_; }

    public static final int TAR_TYPE_FIELD_NUMBER = 5;
    private int tarType_;
    public boolean hasTarType() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public int getTarType() { return tarType_; }

    public static final int TAR_ID_FIELD_NUMBER = 6;
    private java.lang.String tarId_;
    public boolean hasTarId() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public java.lang.String getTarId() { return tarId_; }

    private void initFields() {
      uuid_ = 0L;
      fileName_ = "";
      fileMd5_ = "";
      fileContentType_ = "";
      tarType_ = 0;
      tarId_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasUuid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasFileName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasFileMd5()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasFileContentType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTarType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTarId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, uuid_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, fileName_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeString(3, fileMd5_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeString(4, fileContentType_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeUInt32(5, tarType_); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeString(6, tarId_); }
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
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, fileName_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, fileMd5_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, fileContentType_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(5, tarType_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(6, tarId_);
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

    public static GetObjectIdRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetObjectIdRequest prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetObjectIdRequest, Builder> {
      // Construct using GetObjectIdRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        uuid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        fileName_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        fileMd5_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        fileContentType_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        tarType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        tarId_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetObjectIdRequest getDefaultInstanceForType() { return GetObjectIdRequest.getDefaultInstance(); }

      public GetObjectIdRequest build() {
        GetObjectIdRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetObjectIdRequest buildPartial() {
        GetObjectIdRequest result = new GetObjectIdRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.uuid_ = uuid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.fileName_ = fileName_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.fileMd5_ = fileMd5_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.fileContentType_ = fileContentType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.tarType_ = tarType_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.tarId_ = tarId_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetObjectIdRequest other) {
        if (other == GetObjectIdRequest.getDefaultInstance()) return this;
        if (other.hasUuid()) { setUuid(other.getUuid()); }
        if (other.hasFileName()) { setFileName(other.getFileName()); }
        if (other.hasFileMd5()) { setFileMd5(other.getFileMd5()); }
        if (other.hasFileContentType()) { setFileContentType(other.getFileContentType()); }
        if (other.hasTarType()) { setTarType(other.getTarType()); }
        if (other.hasTarId()) { setTarId(other.getTarId()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasUuid()) { return false; }
        if (!hasFileName()) { return false; }
        if (!hasFileMd5()) { return false; }
        if (!hasFileContentType()) { return false; }
        if (!hasTarType()) { return false; }
        if (!hasTarId()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetObjectIdRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetObjectIdRequest) e.getUnfinishedMessage();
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

      private java.lang.String fileName_ = "";
      public boolean hasFileName() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getFileName() { return fileName_; }
      public Builder setFileName(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        fileName_ = value;
        return this;
      }

      private java.lang.String fileMd5_ = "";
      public boolean hasFileMd5() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public java.lang.String getFileMd5() { return fileMd5_; }
      public Builder setFileMd5(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000004;
        fileMd5_ = value;
        return this;
      }

      private java.lang.String fileContentType_ = "";
      public boolean hasFileContentType() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public java.lang.String getFileContentType() { return fileContentType_; }
      public Builder setFileContentType(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000008;
        fileContentType_ = value;
        return this;
      }

      private int tarType_ = 0;
      public boolean hasTarType() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public int getTarType() { return tarType_; }
      public Builder setTarType(int value) {
      bitField0_ |= 0x00000010;
        tarType_ = value;
        return this;
      }

      private java.lang.String tarId_ = "";
      public boolean hasTarId() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public java.lang.String getTarId() { return tarId_; }
      public Builder setTarId(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000020;
        tarId_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new GetObjectIdRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class GetObjectIdResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetObjectIdResponse.newBuilder() to construct.
    private GetObjectIdResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private GetObjectIdResponse(boolean noInit) {}

    private static final GetObjectIdResponse defaultInstance;
    public static GetObjectIdResponse getDefaultInstance() { return defaultInstance; }

    public GetObjectIdResponse getDefaultInstanceForType() { return defaultInstance; }

    private GetObjectIdResponse(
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
              code_ = input.readInt32();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              reason_ = input.readString();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              bucket_ = input.readString();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              object_ = input.readString();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              expired_ = input.readString();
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
    public static com.google.protobuf.Parser<GetObjectIdResponse> PARSER =
        new com.google.protobuf.AbstractParser<GetObjectIdResponse>() {
      public GetObjectIdResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetObjectIdResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetObjectIdResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int CODE_FIELD_NUMBER = 1;
    private int code_;
    public boolean hasCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getCode() { return code_; }

    public static final int REASON_FIELD_NUMBER = 2;
    private java.lang.String reason_;
    public boolean hasReason() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getReason() { return reason_; }

    public static final int BUCKET_FIELD_NUMBER = 3;
    private java.lang.String bucket_;
    public boolean hasBucket() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public java.lang.String getBucket() { return bucket_; }

    public static final int OBJECT_FIELD_NUMBER = 4;
    private java.lang.String object_;
    public boolean hasObject() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public java.lang.String getObject() { return object_; }

    public static final int EXPIRED_FIELD_NUMBER = 5;
    private java.lang.String expired_;
    public boolean hasExpired() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public java.lang.String getExpired() { return expired_; }

    private void initFields() {
      code_ = 0;
      reason_ = "";
      bucket_ = "";
      object_ = "";
      expired_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeInt32(1, code_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, reason_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeString(3, bucket_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeString(4, object_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeString(5, expired_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, code_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, reason_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, bucket_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, object_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(5, expired_);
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

    public static GetObjectIdResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetObjectIdResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetObjectIdResponse, Builder> {
      // Construct using GetObjectIdResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        code_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        reason_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        bucket_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        object_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        expired_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetObjectIdResponse getDefaultInstanceForType() {
        return GetObjectIdResponse.getDefaultInstance();
      }

      public GetObjectIdResponse build() {
        GetObjectIdResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetObjectIdResponse buildPartial() {
        GetObjectIdResponse result = new GetObjectIdResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.code_ = code_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.reason_ = reason_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.bucket_ = bucket_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.object_ = object_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.expired_ = expired_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetObjectIdResponse other) {
        if (other == GetObjectIdResponse.getDefaultInstance()) return this;
        if (other.hasCode()) { setCode(other.getCode()); }
        if (other.hasReason()) { setReason(other.getReason()); }
        if (other.hasBucket()) { setBucket(other.getBucket()); }
        if (other.hasObject()) { setObject(other.getObject()); }
        if (other.hasExpired()) { setExpired(other.getExpired()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasCode()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetObjectIdResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetObjectIdResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private int code_ = 0;
      public boolean hasCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public int getCode() { return code_; }
      public Builder setCode(int value) {
      bitField0_ |= 0x00000001;
        code_ = value;
        return this;
      }

      private java.lang.String reason_ = "";
      public boolean hasReason() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getReason() { return reason_; }
      public Builder setReason(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        reason_ = value;
        return this;
      }

      private java.lang.String bucket_ = "";
      public boolean hasBucket() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public java.lang.String getBucket() { return bucket_; }
      public Builder setBucket(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000004;
        bucket_ = value;
        return this;
      }

      private java.lang.String object_ = "";
      public boolean hasObject() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public java.lang.String getObject() { return object_; }
      public Builder setObject(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000008;
        object_ = value;
        return this;
      }

      private java.lang.String expired_ = "";
      public boolean hasExpired() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public java.lang.String getExpired() { return expired_; }
      public Builder setExpired(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000010;
        expired_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new GetObjectIdResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class AuthRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use AuthRequest.newBuilder() to construct.
    private AuthRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private AuthRequest(boolean noInit) {}

    private static final AuthRequest defaultInstance;
    public static AuthRequest getDefaultInstance() { return defaultInstance; }

    public AuthRequest getDefaultInstanceForType() { return defaultInstance; }

    private AuthRequest(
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
            case 18: {
              bitField0_ |= 0x00000002;
              resource_ = input.readString();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              expired_ = input.readString();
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
    public static com.google.protobuf.Parser<AuthRequest> PARSER =
        new com.google.protobuf.AbstractParser<AuthRequest>() {
      public AuthRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new AuthRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<AuthRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int UUID_FIELD_NUMBER = 1;
    private long uuid_;
    public boolean hasUuid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUuid() { return uuid_; }

    public static final int RESOURCE_FIELD_NUMBER = 2;
    private java.lang.String resource_;
    public boolean hasResource() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getResource() { return resource_; }

    public static final int EXPIRED_FIELD_NUMBER = 3;
    private java.lang.String expired_;
    public boolean hasExpired() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public java.lang.String getExpired() { return expired_; }

    private void initFields() {
      uuid_ = 0L;
      resource_ = "";
      expired_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasUuid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasResource()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasExpired()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, uuid_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, resource_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeString(3, expired_); }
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
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, resource_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, expired_);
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

    public static AuthRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(AuthRequest prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AuthRequest, Builder> {
      // Construct using AuthRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        uuid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        resource_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        expired_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public AuthRequest getDefaultInstanceForType() { return AuthRequest.getDefaultInstance(); }

      public AuthRequest build() {
        AuthRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public AuthRequest buildPartial() {
        AuthRequest result = new AuthRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.uuid_ = uuid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.resource_ = resource_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.expired_ = expired_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(AuthRequest other) {
        if (other == AuthRequest.getDefaultInstance()) return this;
        if (other.hasUuid()) { setUuid(other.getUuid()); }
        if (other.hasResource()) { setResource(other.getResource()); }
        if (other.hasExpired()) { setExpired(other.getExpired()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasUuid()) { return false; }
        if (!hasResource()) { return false; }
        if (!hasExpired()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        AuthRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (AuthRequest) e.getUnfinishedMessage();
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

      private java.lang.String resource_ = "";
      public boolean hasResource() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getResource() { return resource_; }
      public Builder setResource(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        resource_ = value;
        return this;
      }

      private java.lang.String expired_ = "";
      public boolean hasExpired() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public java.lang.String getExpired() { return expired_; }
      public Builder setExpired(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000004;
        expired_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new AuthRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class AuthResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use AuthResponse.newBuilder() to construct.
    private AuthResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private AuthResponse(boolean noInit) {}

    private static final AuthResponse defaultInstance;
    public static AuthResponse getDefaultInstance() { return defaultInstance; }

    public AuthResponse getDefaultInstanceForType() { return defaultInstance; }

    private AuthResponse(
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
              code_ = input.readInt32();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000002;
              auth_ = input.readString();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000004;
              currentTime_ = input.readString();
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
    public static com.google.protobuf.Parser<AuthResponse> PARSER =
        new com.google.protobuf.AbstractParser<AuthResponse>() {
      public AuthResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new AuthResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<AuthResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int CODE_FIELD_NUMBER = 1;
    private int code_;
    public boolean hasCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getCode() { return code_; }

    public static final int AUTH_FIELD_NUMBER = 3;
    private java.lang.String auth_;
    public boolean hasAuth() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getAuth() { return auth_; }

    public static final int CURRENT_TIME_FIELD_NUMBER = 4;
    private java.lang.String currentTime_;
    public boolean hasCurrentTime() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public java.lang.String getCurrentTime() { return currentTime_; }

    private void initFields() {
      code_ = 0;
      auth_ = "";
      currentTime_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeInt32(1, code_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(3, auth_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeString(4, currentTime_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, code_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, auth_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, currentTime_);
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

    public static AuthResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(AuthResponse prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          AuthResponse, Builder> {
      // Construct using AuthResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        code_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        auth_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        currentTime_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public AuthResponse getDefaultInstanceForType() { return AuthResponse.getDefaultInstance(); }

      public AuthResponse build() {
        AuthResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public AuthResponse buildPartial() {
        AuthResponse result = new AuthResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.code_ = code_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.auth_ = auth_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.currentTime_ = currentTime_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(AuthResponse other) {
        if (other == AuthResponse.getDefaultInstance()) return this;
        if (other.hasCode()) { setCode(other.getCode()); }
        if (other.hasAuth()) { setAuth(other.getAuth()); }
        if (other.hasCurrentTime()) { setCurrentTime(other.getCurrentTime()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasCode()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        AuthResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (AuthResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private int code_ = 0;
      public boolean hasCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public int getCode() { return code_; }
      public Builder setCode(int value) {
      bitField0_ |= 0x00000001;
        code_ = value;
        return this;
      }

      private java.lang.String auth_ = "";
      public boolean hasAuth() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getAuth() { return auth_; }
      public Builder setAuth(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        auth_ = value;
        return this;
      }

      private java.lang.String currentTime_ = "";
      public boolean hasCurrentTime() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public java.lang.String getCurrentTime() { return currentTime_; }
      public Builder setCurrentTime(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000004;
        currentTime_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new AuthResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class RenewRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use RenewRequest.newBuilder() to construct.
    private RenewRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private RenewRequest(boolean noInit) {}

    private static final RenewRequest defaultInstance;
    public static RenewRequest getDefaultInstance() { return defaultInstance; }

    public RenewRequest getDefaultInstanceForType() { return defaultInstance; }

    private RenewRequest(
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
            case 18: {
              bitField0_ |= 0x00000002;
              resource_ = input.readString();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              expired_ = input.readString();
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
    public static com.google.protobuf.Parser<RenewRequest> PARSER =
        new com.google.protobuf.AbstractParser<RenewRequest>() {
      public RenewRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RenewRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RenewRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int UUID_FIELD_NUMBER = 1;
    private long uuid_;
    public boolean hasUuid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUuid() { return uuid_; }

    public static final int RESOURCE_FIELD_NUMBER = 2;
    private java.lang.String resource_;
    public boolean hasResource() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getResource() { return resource_; }

    public static final int EXPIRED_FIELD_NUMBER = 3;
    private java.lang.String expired_;
    public boolean hasExpired() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public java.lang.String getExpired() { return expired_; }

    private void initFields() {
      uuid_ = 0L;
      resource_ = "";
      expired_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasUuid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasResource()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasExpired()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, uuid_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, resource_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeString(3, expired_); }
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
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, resource_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, expired_);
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

    public static RenewRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RenewRequest prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RenewRequest, Builder> {
      // Construct using RenewRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        uuid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        resource_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        expired_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public RenewRequest getDefaultInstanceForType() { return RenewRequest.getDefaultInstance(); }

      public RenewRequest build() {
        RenewRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public RenewRequest buildPartial() {
        RenewRequest result = new RenewRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.uuid_ = uuid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.resource_ = resource_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.expired_ = expired_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(RenewRequest other) {
        if (other == RenewRequest.getDefaultInstance()) return this;
        if (other.hasUuid()) { setUuid(other.getUuid()); }
        if (other.hasResource()) { setResource(other.getResource()); }
        if (other.hasExpired()) { setExpired(other.getExpired()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasUuid()) { return false; }
        if (!hasResource()) { return false; }
        if (!hasExpired()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        RenewRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (RenewRequest) e.getUnfinishedMessage();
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

      private java.lang.String resource_ = "";
      public boolean hasResource() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getResource() { return resource_; }
      public Builder setResource(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        resource_ = value;
        return this;
      }

      private java.lang.String expired_ = "";
      public boolean hasExpired() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public java.lang.String getExpired() { return expired_; }
      public Builder setExpired(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000004;
        expired_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new RenewRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class RenewResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use RenewResponse.newBuilder() to construct.
    private RenewResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private RenewResponse(boolean noInit) {}

    private static final RenewResponse defaultInstance;
    public static RenewResponse getDefaultInstance() { return defaultInstance; }

    public RenewResponse getDefaultInstanceForType() { return defaultInstance; }

    private RenewResponse(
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
              code_ = input.readInt32();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              reason_ = input.readString();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              expired_ = input.readString();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              currentTime_ = input.readString();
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
    public static com.google.protobuf.Parser<RenewResponse> PARSER =
        new com.google.protobuf.AbstractParser<RenewResponse>() {
      public RenewResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RenewResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RenewResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int CODE_FIELD_NUMBER = 1;
    private int code_;
    public boolean hasCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getCode() { return code_; }

    public static final int REASON_FIELD_NUMBER = 2;
    private java.lang.String reason_;
    public boolean hasReason() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getReason() { return reason_; }

    public static final int EXPIRED_FIELD_NUMBER = 3;
    private java.lang.String expired_;
    public boolean hasExpired() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public java.lang.String getExpired() { return expired_; }

    public static final int CURRENT_TIME_FIELD_NUMBER = 4;
    private java.lang.String currentTime_;
    public boolean hasCurrentTime() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public java.lang.String getCurrentTime() { return currentTime_; }

    private void initFields() {
      code_ = 0;
      reason_ = "";
      expired_ = "";
      currentTime_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeInt32(1, code_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, reason_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeString(3, expired_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeString(4, currentTime_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(1, code_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, reason_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, expired_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, currentTime_);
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

    public static RenewResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RenewResponse prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RenewResponse, Builder> {
      // Construct using RenewResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        code_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        reason_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        expired_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        currentTime_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public RenewResponse getDefaultInstanceForType() { return RenewResponse.getDefaultInstance(); }

      public RenewResponse build() {
        RenewResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public RenewResponse buildPartial() {
        RenewResponse result = new RenewResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.code_ = code_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.reason_ = reason_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.expired_ = expired_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.currentTime_ = currentTime_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(RenewResponse other) {
        if (other == RenewResponse.getDefaultInstance()) return this;
        if (other.hasCode()) { setCode(other.getCode()); }
        if (other.hasReason()) { setReason(other.getReason()); }
        if (other.hasExpired()) { setExpired(other.getExpired()); }
        if (other.hasCurrentTime()) { setCurrentTime(other.getCurrentTime()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasCode()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        RenewResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (RenewResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private int code_ = 0;
      public boolean hasCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public int getCode() { return code_; }
      public Builder setCode(int value) {
      bitField0_ |= 0x00000001;
        code_ = value;
        return this;
      }

      private java.lang.String reason_ = "";
      public boolean hasReason() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getReason() { return reason_; }
      public Builder setReason(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        reason_ = value;
        return this;
      }

      private java.lang.String expired_ = "";
      public boolean hasExpired() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public java.lang.String getExpired() { return expired_; }
      public Builder setExpired(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000004;
        expired_ = value;
        return this;
      }

      private java.lang.String currentTime_ = "";
      public boolean hasCurrentTime() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public java.lang.String getCurrentTime() { return currentTime_; }
      public Builder setCurrentTime(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000008;
        currentTime_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new RenewResponse(true);
      defaultInstance.initFields();
    }

  }

}
