package com.xiaomi.channel.proto;

// Protocol buffer messages in the form protoc 2.5.0 gives with optimize_for = LITE_RUNTIME.
public final class MiliaoRelation {
  private MiliaoRelation() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public enum ErrorCode
      implements com.google.protobuf.Internal.EnumLite {
    SUCCESS(0, 0),
    ERROR(1, 1),
    USER_NOT_FOUND(2, 2),
    CANNOT_ADD_SELF(3, 3),
    REQUEST_DENIED(4, 4),
    TOO_MANY_FRIENDS(5, 5),
    REQUEST_CANCELLED(6, 6),
    REQUEST_FORBIDDEN(7, 7),
    CONTAIN_FORBIDDEN_WORD(8, 8),
    NEED_CAPTCHA_CODE(9, 9),
    CAPTCHA_NOT_MATCH(10, 10);

    public static final int SUCCESS_VALUE = 0;
    public static final int ERROR_VALUE = 1;
    public static final int USER_NOT_FOUND_VALUE = 2;
    public static final int CANNOT_ADD_SELF_VALUE = 3;
    public static final int REQUEST_DENIED_VALUE = 4;
    public static final int TOO_MANY_FRIENDS_VALUE = 5;
    public static final int REQUEST_CANCELLED_VALUE = 6;
    public static final int REQUEST_FORBIDDEN_VALUE = 7;
    public static final int CONTAIN_FORBIDDEN_WORD_VALUE = 8;
    public static final int NEED_CAPTCHA_CODE_VALUE = 9;
    public static final int CAPTCHA_NOT_MATCH_VALUE = 10;

    public final int getNumber() { return value; }

    public static ErrorCode valueOf(int value) {
      switch (value) {
        case 0: return SUCCESS;
        case 1: return ERROR;
        case 2: return USER_NOT_FOUND;
        case 3: return CANNOT_ADD_SELF;
        case 4: return REQUEST_DENIED;
        case 5: return TOO_MANY_FRIENDS;
        case 6: return REQUEST_CANCELLED;
        case 7: return REQUEST_FORBIDDEN;
        case 8: return CONTAIN_FORBIDDEN_WORD;
        case 9: return NEED_CAPTCHA_CODE;
        case 10: return CAPTCHA_NOT_MATCH;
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

  public static final class FriendRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use FriendRequest.newBuilder() to construct.
    private FriendRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private FriendRequest(boolean noInit) {}

    private static final FriendRequest defaultInstance;
    public static FriendRequest getDefaultInstance() { return defaultInstance; }

    public FriendRequest getDefaultInstanceForType() { return defaultInstance; }

    private FriendRequest(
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
              bitField0_ |= 0x00000002;
              targetId_ = input.readUInt64();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              refer_ = input.readString();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              verifyMsg_ = input.readString();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              code_ = input.readString();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              sverifyMsg_ = input.readString();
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
    public static com.google.protobuf.Parser<FriendRequest> PARSER =
        new com.google.protobuf.AbstractParser<FriendRequest>() {
      public FriendRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new FriendRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<FriendRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int USER_ID_FIELD_NUMBER = 1;
    private long userId_;
    public boolean hasUserId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUserId() { return userId_; }

    public static final int TARGET_ID_FIELD_NUMBER = 2;
    private long targetId_;
    public boolean hasTargetId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public long getTargetId() { return targetId_; }

    public static final int REFER_FIELD_NUMBER = 3;
    private java.lang.String refer_;
    public boolean hasRefer() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public java.lang.String getRefer() { return refer_; }

    public static final int VERIFY_MSG_FIELD_NUMBER = 4;
    private java.lang.String verifyMsg_;
    public boolean hasVerifyMsg() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public java.lang.String getVerifyMsg() { return verifyMsg_; }

    public static final int CODE_FIELD_NUMBER = 5;
    private java.lang.String code_;
    public boolean hasCode() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public java.lang.String getCode() { return code_; }

    public static final int SVERIFY_MSG_FIELD_NUMBER = 6;
    private java.lang.String sverifyMsg_;
    public boolean hasSverifyMsg() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public java.lang.String getSverifyMsg() { return sverifyMsg_; }

    private void initFields() {
      userId_ = 0L;
      targetId_ = 0L;
      refer_ = "";
      verifyMsg_ = "";
      code_ = "";
      sverifyMsg_ = "";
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
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt64(2, targetId_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeString(3, refer_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeString(4, verifyMsg_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeString(5, code_); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeString(6, sverifyMsg_); }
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
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, targetId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, refer_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, verifyMsg_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(5, code_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(6, sverifyMsg_);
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

    public static FriendRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(FriendRequest prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          FriendRequest, Builder> {
      // Construct using FriendRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        userId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        targetId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        refer_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        verifyMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        code_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        sverifyMsg_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public FriendRequest getDefaultInstanceForType() { return FriendRequest.getDefaultInstance(); }

      public FriendRequest build() {
        FriendRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public FriendRequest buildPartial() {
        FriendRequest result = new FriendRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.userId_ = userId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.targetId_ = targetId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.refer_ = refer_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.verifyMsg_ = verifyMsg_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.code_ = code_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.sverifyMsg_ = sverifyMsg_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(FriendRequest other) {
        if (other == FriendRequest.getDefaultInstance()) return this;
        if (other.hasUserId()) { setUserId(other.getUserId()); }
        if (other.hasTargetId()) { setTargetId(other.getTargetId()); }
        if (other.hasRefer()) { setRefer(other.getRefer()); }
        if (other.hasVerifyMsg()) { setVerifyMsg(other.getVerifyMsg()); }
        if (other.hasCode()) { setCode(other.getCode()); }
        if (other.hasSverifyMsg()) { setSverifyMsg(other.getSverifyMsg()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        FriendRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (FriendRequest) e.getUnfinishedMessage();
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

      private long targetId_ = 0L;
      public boolean hasTargetId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public long getTargetId() { return targetId_; }
      public Builder setTargetId(long value) {
      bitField0_ |= 0x00000002;
        targetId_ = value;
        return this;
      }

      private java.lang.String refer_ = "";
      public boolean hasRefer() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public java.lang.String getRefer() { return refer_; }
      public Builder setRefer(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000004;
        refer_ = value;
        return this;
      }

      private java.lang.String verifyMsg_ = "";
      public boolean hasVerifyMsg() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public java.lang.String getVerifyMsg() { return verifyMsg_; }
      public Builder setVerifyMsg(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000008;
        verifyMsg_ = value;
        return this;
      }

      private java.lang.String code_ = "";
      public boolean hasCode() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public java.lang.String getCode() { return code_; }
      public Builder setCode(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000010;
        code_ = value;
        return this;
      }

      private java.lang.String sverifyMsg_ = "";
      public boolean hasSverifyMsg() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public java.lang.String getSverifyMsg() { return sverifyMsg_; }
      public Builder setSverifyMsg(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000020;
        sverifyMsg_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new FriendRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class FriendResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use FriendResponse.newBuilder() to construct.
    private FriendResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private FriendResponse(boolean noInit) {}

    private static final FriendResponse defaultInstance;
    public static FriendResponse getDefaultInstance() { return defaultInstance; }

    public FriendResponse getDefaultInstanceForType() { return defaultInstance; }

    private FriendResponse(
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
    public static com.google.protobuf.Parser<FriendResponse> PARSER =
        new com.google.protobuf.AbstractParser<FriendResponse>() {
      public FriendResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new FriendResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<FriendResponse> getParserForType() { return PARSER; }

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

    public static FriendResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(FriendResponse prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          FriendResponse, Builder> {
      // Construct using FriendResponse.newBuilder()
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

      public FriendResponse getDefaultInstanceForType() { return FriendResponse.getDefaultInstance(); }

      public FriendResponse build() {
        FriendResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public FriendResponse buildPartial() {
        FriendResponse result = new FriendResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.code_ = code_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(FriendResponse other) {
        if (other == FriendResponse.getDefaultInstance()) return this;
        if (other.hasCode()) { setCode(other.getCode()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        FriendResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (FriendResponse) e.getUnfinishedMessage();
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
      defaultInstance = new FriendResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class CaptchaRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use CaptchaRequest.newBuilder() to construct.
    private CaptchaRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private CaptchaRequest(boolean noInit) {}

    private static final CaptchaRequest defaultInstance;
    public static CaptchaRequest getDefaultInstance() { return defaultInstance; }

    public CaptchaRequest getDefaultInstanceForType() { return defaultInstance; }

    private CaptchaRequest(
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
    public static com.google.protobuf.Parser<CaptchaRequest> PARSER =
        new com.google.protobuf.AbstractParser<CaptchaRequest>() {
      public CaptchaRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CaptchaRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CaptchaRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int USER_ID_FIELD_NUMBER = 1;
    private long userId_;
    public boolean hasUserId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUserId() { return userId_; }

    private void initFields() { userId_ = 0L; }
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
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, userId_);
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

    public static CaptchaRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CaptchaRequest prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CaptchaRequest, Builder> {
      // Construct using CaptchaRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        userId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public CaptchaRequest getDefaultInstanceForType() { return CaptchaRequest.getDefaultInstance(); }

      public CaptchaRequest build() {
        CaptchaRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public CaptchaRequest buildPartial() {
        CaptchaRequest result = new CaptchaRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.userId_ = userId_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(CaptchaRequest other) {
        if (other == CaptchaRequest.getDefaultInstance()) return this;
        if (other.hasUserId()) { setUserId(other.getUserId()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        CaptchaRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (CaptchaRequest) e.getUnfinishedMessage();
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

    }

    static {
      defaultInstance = new CaptchaRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class CaptchaResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use CaptchaResponse.newBuilder() to construct.
    private CaptchaResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private CaptchaResponse(boolean noInit) {}

    private static final CaptchaResponse defaultInstance;
    public static CaptchaResponse getDefaultInstance() { return defaultInstance; }

    public CaptchaResponse getDefaultInstanceForType() { return defaultInstance; }

    private CaptchaResponse(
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
              bitField0_ |= 0x00000002;
              image_ = input.readBytes();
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
    public static com.google.protobuf.Parser<CaptchaResponse> PARSER =
        new com.google.protobuf.AbstractParser<CaptchaResponse>() {
      public CaptchaResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CaptchaResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CaptchaResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int CODE_FIELD_NUMBER = 1;
    private ErrorCode code_;
    public boolean hasCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public ErrorCode getCode() { return code_; }

    public static final int IMAGE_FIELD_NUMBER = 2;
    private com.google.protobuf.ByteString image_;
    public boolean hasImage() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public com.google.protobuf.ByteString getImage() { return image_; }

    private void initFields() {
      code_ = ErrorCode.SUCCESS;
      image_ = com.google.protobuf.ByteString.EMPTY;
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
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeBytes(2, image_); }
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
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(2, image_);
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

    public static CaptchaResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CaptchaResponse prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CaptchaResponse, Builder> {
      // Construct using CaptchaResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        code_ = ErrorCode.SUCCESS;
        bitField0_ = (bitField0_ & ~0x00000001);
        image_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public CaptchaResponse getDefaultInstanceForType() { return CaptchaResponse.getDefaultInstance(); }

      public CaptchaResponse build() {
        CaptchaResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public CaptchaResponse buildPartial() {
        CaptchaResponse result = new CaptchaResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.code_ = code_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.image_ = image_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(CaptchaResponse other) {
        if (other == CaptchaResponse.getDefaultInstance()) return this;
        if (other.hasCode()) { setCode(other.getCode()); }
        if (other.hasImage()) { setImage(other.getImage()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        CaptchaResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (CaptchaResponse) e.getUnfinishedMessage();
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

      private com.google.protobuf.ByteString image_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasImage() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public com.google.protobuf.ByteString getImage() { return image_; }
      public Builder setImage(com.google.protobuf.ByteString value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        image_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new CaptchaResponse(true);
      defaultInstance.initFields();
    }

  }

}
