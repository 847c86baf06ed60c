package com.xiaomi.channel.proto;

// Protocol buffer messages in the form protoc 2.5.0 gives with optimize_for = LITE_RUNTIME.
public final class RedpacketProto {
  private RedpacketProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public static final class PayParam extends
      com.google.protobuf.GeneratedMessageLite {
    // Use PayParam.newBuilder() to construct.
    private PayParam(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private PayParam(boolean noInit) {}

    private static final PayParam defaultInstance;
    public static PayParam getDefaultInstance() { return defaultInstance; }

    public PayParam getDefaultInstanceForType() { return defaultInstance; }

    private PayParam(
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
              key_ = input.readString();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              value_ = input.readString();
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
    public static com.google.protobuf.Parser<PayParam> PARSER =
        new com.google.protobuf.AbstractParser<PayParam>() {
      public PayParam parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new PayParam(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<PayParam> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int KEY_FIELD_NUMBER = 1;
    private java.lang.String key_;
    public boolean hasKey() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public java.lang.String getKey() { return key_; }

    public static final int VALUE_FIELD_NUMBER = 2;
    private java.lang.String value_;
    public boolean hasValue() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getValue() { return value_; }

    private void initFields() {
      key_ = "";
      value_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasKey()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasValue()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeString(1, key_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, value_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, key_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, value_);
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

    public static PayParam parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(PayParam prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          PayParam, Builder> {
      // Construct using PayParam.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        key_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        value_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public PayParam getDefaultInstanceForType() { return PayParam.getDefaultInstance(); }

      public PayParam build() {
        PayParam result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public PayParam buildPartial() {
        PayParam result = new PayParam(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.key_ = key_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.value_ = value_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(PayParam other) {
        if (other == PayParam.getDefaultInstance()) return this;
        if (other.hasKey()) { setKey(other.getKey()); }
        if (other.hasValue()) { setValue(other.getValue()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasKey()) { return false; }
        if (!hasValue()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        PayParam parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (PayParam) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.String key_ = "";
      public boolean hasKey() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public java.lang.String getKey() { return key_; }
      public Builder setKey(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        key_ = value;
        return this;
      }

      private java.lang.String value_ = "";
      public boolean hasValue() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getValue() { return value_; }
      public Builder setValue(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        value_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new PayParam(true);
      defaultInstance.initFields();
    }

  }

  public static final class SubRedPacket extends
      com.google.protobuf.GeneratedMessageLite {
    // Use SubRedPacket.newBuilder() to construct.
    private SubRedPacket(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private SubRedPacket(boolean noInit) {}

    private static final SubRedPacket defaultInstance;
    public static SubRedPacket getDefaultInstance() { return defaultInstance; }

    public SubRedPacket getDefaultInstanceForType() { return defaultInstance; }

    private SubRedPacket(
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
            case 16: {
              bitField0_ |= 0x00000001;
              openerId_ = input.readUInt64();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000002;
              openTime_ = input.readUInt64();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000004;
              amount_ = input.readUInt32();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000008;
              desc_ = input.readString();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000010;
              isMaxAmount_ = input.readBool();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000020;
              status_ = input.readUInt32();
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
    public static com.google.protobuf.Parser<SubRedPacket> PARSER =
        new com.google.protobuf.AbstractParser<SubRedPacket>() {
      public SubRedPacket parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SubRedPacket(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SubRedPacket> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int OPENER_ID_FIELD_NUMBER = 2;
    private long openerId_;
    public boolean hasOpenerId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getOpenerId() { return openerId_; }

    public static final int OPEN_TIME_FIELD_NUMBER = 3;
    private long openTime_;
    public boolean hasOpenTime() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public long getOpenTime() { return openTime_; }

    public static final int AMOUNT_FIELD_NUMBER = 4;
    private int amount_;
    public boolean hasAmount() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public int getAmount() { return amount_; }

    public static final int DESC_FIELD_NUMBER = 5;
    private java.lang.String desc_;
    public boolean hasDesc() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public java.lang.String getDesc() { return desc_; }

    public static final int IS_MAX_AMOUNT_FIELD_NUMBER = 6;
    private boolean isMaxAmount_;
    public boolean hasIsMaxAmount() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public boolean getIsMaxAmount() { return isMaxAmount_; }

    public static final int STATUS_FIELD_NUMBER = 7;
    private int status_;
    public boolean hasStatus() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public int getStatus() { return status_; }

    private void initFields() {
      openerId_ = 0L;
      openTime_ = 0L;
      amount_ = 0;
      desc_ = "";
      isMaxAmount_ = false;
      status_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasOpenerId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasOpenTime()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAmount()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(2, openerId_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt64(3, openTime_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt32(4, amount_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeString(5, desc_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeBool(6, isMaxAmount_); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeUInt32(7, status_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, openerId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(3, openTime_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(4, amount_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(5, desc_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(6, isMaxAmount_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(7, status_);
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

    public static SubRedPacket parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SubRedPacket prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SubRedPacket, Builder> {
      // Construct using SubRedPacket.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        openerId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        openTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        amount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        desc_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        isMaxAmount_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        status_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public SubRedPacket getDefaultInstanceForType() { return SubRedPacket.getDefaultInstance(); }

      public SubRedPacket build() {
        SubRedPacket result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public SubRedPacket buildPartial() {
        SubRedPacket result = new SubRedPacket(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.openerId_ = openerId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.openTime_ = openTime_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.desc_ = desc_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.isMaxAmount_ = isMaxAmount_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.status_ = status_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(SubRedPacket other) {
        if (other == SubRedPacket.getDefaultInstance()) return this;
        if (other.hasOpenerId()) { setOpenerId(other.getOpenerId()); }
        if (other.hasOpenTime()) { setOpenTime(other.getOpenTime()); }
        if (other.hasAmount()) { setAmount(other.getAmount()); }
        if (other.hasDesc()) { setDesc(other.getDesc()); }
        if (other.hasIsMaxAmount()) { setIsMaxAmount(other.getIsMaxAmount()); }
        if (other.hasStatus()) { setStatus(other.getStatus()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasOpenerId()) { return false; }
        if (!hasOpenTime()) { return false; }
        if (!hasAmount()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        SubRedPacket parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (SubRedPacket) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long openerId_ = 0L;
      public boolean hasOpenerId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getOpenerId() { return openerId_; }
      public Builder setOpenerId(long value) {
      bitField0_ |= 0x00000001;
        openerId_ = value;
        return this;
      }

      private long openTime_ = 0L;
      public boolean hasOpenTime() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public long getOpenTime() { return openTime_; }
      public Builder setOpenTime(long value) {
      bitField0_ |= 0x00000002;
        openTime_ = value;
        return this;
      }

      private int amount_ = 0;
      public boolean hasAmount() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public int getAmount() { return amount_; }
      public Builder setAmount(int value) {
      bitField0_ |= 0x00000004;
        amount_ = value;
        return this;
      }

      private java.lang.String desc_ = "";
      public boolean hasDesc() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public java.lang.String getDesc() { return desc_; }
      public Builder setDesc(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000008;
        desc_ = value;
        return this;
      }

      private boolean isMaxAmount_ = false;
      public boolean hasIsMaxAmount() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public boolean getIsMaxAmount() { return isMaxAmount_; }
      public Builder setIsMaxAmount(boolean value) {
      bitField0_ |= 0x00000010;
        isMaxAmount_ = value;
        return this;
      }

      private int status_ = 0;
      public boolean hasStatus() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public int getStatus() { return status_; }
      public Builder setStatus(int value) {
      bitField0_ |= 0x00000020;
        status_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new SubRedPacket(true);
      defaultInstance.initFields();
    }

  }

  public static final class RedPacketInfo extends
      com.google.protobuf.GeneratedMessageLite {
    // Use RedPacketInfo.newBuilder() to construct.
    private RedPacketInfo(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private RedPacketInfo(boolean noInit) {}

    private static final RedPacketInfo defaultInstance;
    public static RedPacketInfo getDefaultInstance() { return defaultInstance; }

    public RedPacketInfo getDefaultInstanceForType() { return defaultInstance; }

    private RedPacketInfo(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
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
            case 16: {
              bitField0_ |= 0x00000001;
              senderId_ = input.readUInt64();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000002;
              type_ = input.readUInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000004;
              amount_ = input.readUInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000008;
              count_ = input.readUInt32();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000010;
              sendDesc_ = input.readString();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000020;
              createTime_ = input.readUInt64();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000040;
              status_ = input.readUInt32();
              break;
            }
            case 72: {
              bitField0_ |= 0x00000080;
              openedCount_ = input.readUInt32();
              break;
            }
            case 80: {
              bitField0_ |= 0x00000100;
              usedTime_ = input.readUInt64();
              break;
            }
            case 90: {
              if (!((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
                subRedPackets_ = new java.util.ArrayList<SubRedPacket>();
                mutable_bitField0_ |= 0x00000200;
              }
              subRedPackets_.add(input.readMessage(SubRedPacket.PARSER, extensionRegistry));
              break;
            }
            case 96: {
              bitField0_ |= 0x00000400;
              expiredTerm_ = input.readUInt32();
              break;
            }
            case 104: {
              bitField0_ |= 0x00000800;
              refundTerm_ = input.readUInt32();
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
        if (((mutable_bitField0_ & 0x00000200) == 0x00000200)) {
          subRedPackets_ = java.util.Collections.unmodifiableList(subRedPackets_);
        }
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.Parser<RedPacketInfo> PARSER =
        new com.google.protobuf.AbstractParser<RedPacketInfo>() {
      public RedPacketInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RedPacketInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RedPacketInfo> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int SENDER_ID_FIELD_NUMBER = 2;
    private long senderId_;
    public boolean hasSenderId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getSenderId() { return senderId_; }

    public static final int TYPE_FIELD_NUMBER = 3;
    private int type_;
    public boolean hasType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public int getType() { return type_; }

    public static final int AMOUNT_FIELD_NUMBER = 4;
    private int amount_;
    public boolean hasAmount() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public int getAmount() { return amount_; }

    public static final int COUNT_FIELD_NUMBER = 5;
    private int count_;
    public boolean hasCount() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public int getCount() { return count_; }

    public static final int SEND_DESC_FIELD_NUMBER = 6;
    private java.lang.String sendDesc_;
    public boolean hasSendDesc() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public java.lang.String getSendDesc() { return sendDesc_; }

    public static final int CREATE_TIME_FIELD_NUMBER = 7;
    private long createTime_;
    public boolean hasCreateTime() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public long getCreateTime() { return createTime_; }

    public static final int STATUS_FIELD_NUMBER = 8;
    private int status_;
    public boolean hasStatus() { return ((bitField0_ & 0x00000040) == 0x00000040); }
    public int getStatus() { return status_; }

    public static final int OPENED_COUNT_FIELD_NUMBER = 9;
    private int openedCount_;
    public boolean hasOpenedCount() { return ((bitField0_ & 0x00000080) == 0x00000080); }
    public int getOpenedCount() { return openedCount_; }

    public static final int USED_TIME_FIELD_NUMBER = 10;
    private long usedTime_;
    public boolean hasUsedTime() { return ((bitField0_ & 0x00000100) == 0x00000100); }
    public long getUsedTime() { return usedTime_; }

    public static final int SUB_RED_PACKETS_FIELD_NUMBER = 11;
    private java.util.List<SubRedPacket> subRedPackets_;
    public java.util.List<SubRedPacket> getSubRedPacketsList() { return subRedPackets_; }
    public int getSubRedPacketsCount() { return subRedPackets_.size(); }
    public SubRedPacket getSubRedPackets(int index) { return subRedPackets_.get(index); }

    public static final int EXPIRED_TERM_FIELD_NUMBER = 12;
    private int expiredTerm_;
    public boolean hasExpiredTerm() { return ((bitField0_ & 0x00000400) == 0x00000400); }
    public int getExpiredTerm() { return expiredTerm_; }

    public static final int REFUND_TERM_FIELD_NUMBER = 13;
    private int refundTerm_;
    public boolean hasRefundTerm() { return ((bitField0_ & 0x00000800) == 0x00000800); }
    public int getRefundTerm() { return refundTerm_; }

    private void initFields() {
      senderId_ = 0L;
      type_ = 0;
      amount_ = 0;
      count_ = 0;
      sendDesc_ = "";
      createTime_ = 0L;
      status_ = 0;
      openedCount_ = 0;
      usedTime_ = 0L;
      subRedPackets_ = java.util.Collections.emptyList();
      expiredTerm_ = 0;
      refundTerm_ = 0;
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(2, senderId_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt32(3, type_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt32(4, amount_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeUInt32(5, count_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeString(6, sendDesc_); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeUInt64(7, createTime_); }
      if (((bitField0_ & 0x00000040) == 0x00000040)) { output.writeUInt32(8, status_); }
      if (((bitField0_ & 0x00000080) == 0x00000080)) { output.writeUInt32(9, openedCount_); }
      if (((bitField0_ & 0x00000100) == 0x00000100)) { output.writeUInt64(10, usedTime_); }
      for (int i = 0; i < subRedPackets_.size(); i++) { output.writeMessage(11, subRedPackets_.get(i)); }
      if (((bitField0_ & 0x00000400) == 0x00000400)) { output.writeUInt32(12, expiredTerm_); }
      if (((bitField0_ & 0x00000800) == 0x00000800)) { output.writeUInt32(13, refundTerm_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, senderId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, type_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(4, amount_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(5, count_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(6, sendDesc_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(7, createTime_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(8, status_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(9, openedCount_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(10, usedTime_);
      }
      for (int i = 0; i < subRedPackets_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(11, subRedPackets_.get(i));
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(12, expiredTerm_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(13, refundTerm_);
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

    public static RedPacketInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RedPacketInfo prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RedPacketInfo, Builder> {
      // Construct using RedPacketInfo.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        senderId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        type_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        amount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        count_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        sendDesc_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        createTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        status_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        openedCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000080);
        usedTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000100);
        subRedPackets_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000200);
        expiredTerm_ = 0;
        bitField0_ = (bitField0_ & ~0x00000400);
        refundTerm_ = 0;
        bitField0_ = (bitField0_ & ~0x00000800);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public RedPacketInfo getDefaultInstanceForType() { return RedPacketInfo.getDefaultInstance(); }

      public RedPacketInfo build() {
        RedPacketInfo result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public RedPacketInfo buildPartial() {
        RedPacketInfo result = new RedPacketInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.senderId_ = senderId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.count_ = count_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.sendDesc_ = sendDesc_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.createTime_ = createTime_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) { to_bitField0_ |= 0x00000040; }
        result.status_ = status_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) { to_bitField0_ |= 0x00000080; }
        result.openedCount_ = openedCount_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) { to_bitField0_ |= 0x00000100; }
        result.usedTime_ = usedTime_;
        if (((bitField0_ & 0x00000200) == 0x00000200)) {
          subRedPackets_ = java.util.Collections.unmodifiableList(subRedPackets_);
          bitField0_ = (bitField0_ & ~0x00000200);
        }
        result.subRedPackets_ = subRedPackets_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) { to_bitField0_ |= 0x00000400; }
        result.expiredTerm_ = expiredTerm_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) { to_bitField0_ |= 0x00000800; }
        result.refundTerm_ = refundTerm_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(RedPacketInfo other) {
        if (other == RedPacketInfo.getDefaultInstance()) return this;
        if (other.hasSenderId()) { setSenderId(other.getSenderId()); }
        if (other.hasType()) { setType(other.getType()); }
        if (other.hasAmount()) { setAmount(other.getAmount()); }
        if (other.hasCount()) { setCount(other.getCount()); }
        if (other.hasSendDesc()) { setSendDesc(other.getSendDesc()); }
        if (other.hasCreateTime()) { setCreateTime(other.getCreateTime()); }
        if (other.hasStatus()) { setStatus(other.getStatus()); }
        if (other.hasOpenedCount()) { setOpenedCount(other.getOpenedCount()); }
        if (other.hasUsedTime()) { setUsedTime(other.getUsedTime()); }
        if (!other.subRedPackets_.isEmpty()) {
          if (subRedPackets_.isEmpty()) {
            subRedPackets_ = other.subRedPackets_;
            bitField0_ = (bitField0_ & ~0x00000200);
          } else {
            ensureSubRedPacketsIsMutable();
            subRedPackets_.addAll(other.subRedPackets_);
          }
        }
        if (other.hasExpiredTerm()) { setExpiredTerm(other.getExpiredTerm()); }
        if (other.hasRefundTerm()) { setRefundTerm(other.getRefundTerm()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        RedPacketInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (RedPacketInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long senderId_ = 0L;
      public boolean hasSenderId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getSenderId() { return senderId_; }
      public Builder setSenderId(long value) {
      bitField0_ |= 0x00000001;
        senderId_ = value;
        return this;
      }

      private int type_ = 0;
      public boolean hasType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public int getType() { return type_; }
      public Builder setType(int value) {
      bitField0_ |= 0x00000002;
        type_ = value;
        return this;
      }

      private int amount_ = 0;
      public boolean hasAmount() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public int getAmount() { return amount_; }
      public Builder setAmount(int value) {
      bitField0_ |= 0x00000004;
        amount_ = value;
        return this;
      }

      private int count_ = 0;
      public boolean hasCount() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public int getCount() { return count_; }
      public Builder setCount(int value) {
      bitField0_ |= 0x00000008;
        count_ = value;
        return this;
      }

      private java.lang.String sendDesc_ = "";
      public boolean hasSendDesc() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public java.lang.String getSendDesc() { return sendDesc_; }
      public Builder setSendDesc(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000010;
        sendDesc_ = value;
        return this;
      }

      private long createTime_ = 0L;
      public boolean hasCreateTime() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public long getCreateTime() { return createTime_; }
      public Builder setCreateTime(long value) {
      bitField0_ |= 0x00000020;
        createTime_ = value;
        return this;
      }

      private int status_ = 0;
      public boolean hasStatus() { return ((bitField0_ & 0x00000040) == 0x00000040); }
      public int getStatus() { return status_; }
      public Builder setStatus(int value) {
      bitField0_ |= 0x00000040;
        status_ = value;
        return this;
      }

      private int openedCount_ = 0;
      public boolean hasOpenedCount() { return ((bitField0_ & 0x00000080) == 0x00000080); }
      public int getOpenedCount() { return openedCount_; }
      public Builder setOpenedCount(int value) {
      bitField0_ |= 0x00000080;
        openedCount_ = value;
        return this;
      }

      private long usedTime_ = 0L;
      public boolean hasUsedTime() { return ((bitField0_ & 0x00000100) == 0x00000100); }
      public long getUsedTime() { return usedTime_; }
      public Builder setUsedTime(long value) {
      bitField0_ |= 0x00000100;
        usedTime_ = value;
        return this;
      }

      private java.util.List<SubRedPacket> subRedPackets_ = java.util.Collections.emptyList();
      private void ensureSubRedPacketsIsMutable() {
        if (!((bitField0_ & 0x00000200) == 0x00000200)) {
          subRedPackets_ = new java.util.ArrayList<SubRedPacket>(subRedPackets_);
          bitField0_ |= 0x00000200;
         }
      }
      public java.util.List<SubRedPacket> getSubRedPacketsList() {
        return java.util.Collections.unmodifiableList(subRedPackets_);
      }
      public int getSubRedPacketsCount() { return subRedPackets_.size(); }
      public SubRedPacket getSubRedPackets(int index) { return subRedPackets_.get(index); }
      public Builder setSubRedPackets(
          int index, SubRedPacket value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureSubRedPacketsIsMutable();
        subRedPackets_.set(index, value);
        return this;
      }
      public Builder addSubRedPackets(SubRedPacket value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureSubRedPacketsIsMutable();
        subRedPackets_.add(value);
        return this;
      }
      public Builder addSubRedPackets(
          SubRedPacket.Builder builderForValue) {
        ensureSubRedPacketsIsMutable();
        subRedPackets_.add(builderForValue.build());
        return this;
      }
      public Builder addAllSubRedPackets(
          java.lang.Iterable<? extends SubRedPacket> values) {
        ensureSubRedPacketsIsMutable();
        super.addAll(values, subRedPackets_);
        return this;
      }

      private int expiredTerm_ = 0;
      public boolean hasExpiredTerm() { return ((bitField0_ & 0x00000400) == 0x00000400); }
      public int getExpiredTerm() { return expiredTerm_; }
      public Builder setExpiredTerm(int value) {
      bitField0_ |= 0x00000400;
        expiredTerm_ = value;
        return this;
      }

      private int refundTerm_ = 0;
      public boolean hasRefundTerm() { return ((bitField0_ & 0x00000800) == 0x00000800); }
      public int getRefundTerm() { return refundTerm_; }
      public Builder setRefundTerm(int value) {
      bitField0_ |= 0x00000800;
        refundTerm_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new RedPacketInfo(true);
      defaultInstance.initFields();
    }

  }

  public static final class CreateRedPacketRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use CreateRedPacketRequest.newBuilder() to construct.
    private CreateRedPacketRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private CreateRedPacketRequest(boolean noInit) {}

    private static final CreateRedPacketRequest defaultInstance;
    public static CreateRedPacketRequest getDefaultInstance() { return defaultInstance; }

    public CreateRedPacketRequest getDefaultInstanceForType() { return defaultInstance; }

    private CreateRedPacketRequest(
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
              uid_ = input.readUInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              type_ = input.readUInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              count_ = input.readUInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              amount_ = input.readUInt32();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              desc_ = input.readString();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              fromSource_ = input.readString();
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
    public static com.google.protobuf.Parser<CreateRedPacketRequest> PARSER =
        new com.google.protobuf.AbstractParser<CreateRedPacketRequest>() {
      public CreateRedPacketRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CreateRedPacketRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CreateRedPacketRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int UID_FIELD_NUMBER = 1;
    private long uid_;
    public boolean hasUid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUid() { return uid_; }

    public static final int TYPE_FIELD_NUMBER = 2;
    private int type_;
    public boolean hasType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public int getType() { return type_; }

    public static final int COUNT_FIELD_NUMBER = 3;
    private int count_;
    public boolean hasCount() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public int getCount() { return count_; }

    public static final int AMOUNT_FIELD_NUMBER = 4;
    private int amount_;
    public boolean hasAmount() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public int getAmount() { return amount_; }

    public static final int DESC_FIELD_NUMBER = 5;
    private java.lang.String desc_;
    public boolean hasDesc() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public java.lang.String getDesc() { return desc_; }

    public static final int FROM_SOURCE_FIELD_NUMBER = 6;
    private java.lang.String fromSource_;
    public boolean hasFromSource() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public java.lang.String getFromSource() { return fromSource_; }

    private void initFields() {
      uid_ = 0L;
      type_ = 0;
      count_ = 0;
      amount_ = 0;
      desc_ = "";
      fromSource_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasUid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasCount()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAmount()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasDesc()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, uid_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt32(2, type_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt32(3, count_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeUInt32(4, amount_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeString(5, desc_); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeString(6, fromSource_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, type_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, count_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(4, amount_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(5, desc_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(6, fromSource_);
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

    public static CreateRedPacketRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CreateRedPacketRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CreateRedPacketRequest, Builder> {
      // Construct using CreateRedPacketRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        uid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        type_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        count_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        amount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        desc_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        fromSource_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public CreateRedPacketRequest getDefaultInstanceForType() {
        return CreateRedPacketRequest.getDefaultInstance();
      }

      public CreateRedPacketRequest build() {
        CreateRedPacketRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public CreateRedPacketRequest buildPartial() {
        CreateRedPacketRequest result = new CreateRedPacketRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.uid_ = uid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.count_ = count_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.desc_ = desc_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.fromSource_ = fromSource_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(CreateRedPacketRequest other) {
        if (other == CreateRedPacketRequest.getDefaultInstance()) return this;
        if (other.hasUid()) { setUid(other.getUid()); }
        if (other.hasType()) { setType(other.getType()); }
        if (other.hasCount()) { setCount(other.getCount()); }
        if (other.hasAmount()) { setAmount(other.getAmount()); }
        if (other.hasDesc()) { setDesc(other.getDesc()); }
        if (other.hasFromSource()) { setFromSource(other.getFromSource()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasUid()) { return false; }
        if (!hasType()) { return false; }
        if (!hasCount()) { return false; }
        if (!hasAmount()) { return false; }
        if (!hasDesc()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        CreateRedPacketRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (CreateRedPacketRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long uid_ = 0L;
      public boolean hasUid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getUid() { return uid_; }
      public Builder setUid(long value) {
      bitField0_ |= 0x00000001;
        uid_ = value;
        return this;
      }

      private int type_ = 0;
      public boolean hasType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public int getType() { return type_; }
      public Builder setType(int value) {
      bitField0_ |= 0x00000002;
        type_ = value;
        return this;
      }

      private int count_ = 0;
      public boolean hasCount() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public int getCount() { return count_; }
      public Builder setCount(int value) {
      bitField0_ |= 0x00000004;
        count_ = value;
        return this;
      }

      private int amount_ = 0;
      public boolean hasAmount() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public int getAmount() { return amount_; }
      public Builder setAmount(int value) {
      bitField0_ |= 0x00000008;
        amount_ = value;
        return this;
      }

      private java.lang.String desc_ = "";
      public boolean hasDesc() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public java.lang.String getDesc() { return desc_; }
      public Builder setDesc(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000010;
        desc_ = value;
        return this;
      }

      private java.lang.String fromSource_ = "";
      public boolean hasFromSource() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public java.lang.String getFromSource() { return fromSource_; }
      public Builder setFromSource(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000020;
        fromSource_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new CreateRedPacketRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class CreateRedPacketResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use CreateRedPacketResponse.newBuilder() to construct.
    private CreateRedPacketResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private CreateRedPacketResponse(boolean noInit) {}

    private static final CreateRedPacketResponse defaultInstance;
    public static CreateRedPacketResponse getDefaultInstance() { return defaultInstance; }

    public CreateRedPacketResponse getDefaultInstanceForType() { return defaultInstance; }

    private CreateRedPacketResponse(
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
    public static com.google.protobuf.Parser<CreateRedPacketResponse> PARSER =
        new com.google.protobuf.AbstractParser<CreateRedPacketResponse>() {
      public CreateRedPacketResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CreateRedPacketResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CreateRedPacketResponse> getParserForType() { return PARSER; }

    private void initFields() {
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
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static CreateRedPacketResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CreateRedPacketResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CreateRedPacketResponse, Builder> {
      // Construct using CreateRedPacketResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public CreateRedPacketResponse getDefaultInstanceForType() {
        return CreateRedPacketResponse.getDefaultInstance();
      }

      public CreateRedPacketResponse build() {
        CreateRedPacketResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public CreateRedPacketResponse buildPartial() {
        CreateRedPacketResponse result = new CreateRedPacketResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        return result;
      }

      public Builder mergeFrom(CreateRedPacketResponse other) {
        if (other == CreateRedPacketResponse.getDefaultInstance()) return this;
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        CreateRedPacketResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (CreateRedPacketResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

    }

    static {
      defaultInstance = new CreateRedPacketResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class CheckPaymentRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use CheckPaymentRequest.newBuilder() to construct.
    private CheckPaymentRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private CheckPaymentRequest(boolean noInit) {}

    private static final CheckPaymentRequest defaultInstance;
    public static CheckPaymentRequest getDefaultInstance() { return defaultInstance; }

    public CheckPaymentRequest getDefaultInstanceForType() { return defaultInstance; }

    private CheckPaymentRequest(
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
              uid_ = input.readUInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              redPacketId_ = input.readUInt64();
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
    public static com.google.protobuf.Parser<CheckPaymentRequest> PARSER =
        new com.google.protobuf.AbstractParser<CheckPaymentRequest>() {
      public CheckPaymentRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CheckPaymentRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CheckPaymentRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int UID_FIELD_NUMBER = 1;
    private long uid_;
    public boolean hasUid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUid() { return uid_; }

    public static final int RED_PACKET_ID_FIELD_NUMBER = 2;
    private long redPacketId_;
    public boolean hasRedPacketId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public long getRedPacketId() { return redPacketId_; }

    private void initFields() {
      uid_ = 0L;
      redPacketId_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasUid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasRedPacketId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, uid_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt64(2, redPacketId_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, redPacketId_);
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

    public static CheckPaymentRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CheckPaymentRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CheckPaymentRequest, Builder> {
      // Construct using CheckPaymentRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        uid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        redPacketId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public CheckPaymentRequest getDefaultInstanceForType() {
        return CheckPaymentRequest.getDefaultInstance();
      }

      public CheckPaymentRequest build() {
        CheckPaymentRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public CheckPaymentRequest buildPartial() {
        CheckPaymentRequest result = new CheckPaymentRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.uid_ = uid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.redPacketId_ = redPacketId_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(CheckPaymentRequest other) {
        if (other == CheckPaymentRequest.getDefaultInstance()) return this;
        if (other.hasUid()) { setUid(other.getUid()); }
        if (other.hasRedPacketId()) { setRedPacketId(other.getRedPacketId()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasUid()) { return false; }
        if (!hasRedPacketId()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        CheckPaymentRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (CheckPaymentRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long uid_ = 0L;
      public boolean hasUid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getUid() { return uid_; }
      public Builder setUid(long value) {
      bitField0_ |= 0x00000001;
        uid_ = value;
        return this;
      }

      private long redPacketId_ = 0L;
      public boolean hasRedPacketId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public long getRedPacketId() { return redPacketId_; }
      public Builder setRedPacketId(long value) {
      bitField0_ |= 0x00000002;
        redPacketId_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new CheckPaymentRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class CheckPaymentResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use CheckPaymentResponse.newBuilder() to construct.
    private CheckPaymentResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private CheckPaymentResponse(boolean noInit) {}

    private static final CheckPaymentResponse defaultInstance;
    public static CheckPaymentResponse getDefaultInstance() { return defaultInstance; }

    public CheckPaymentResponse getDefaultInstanceForType() { return defaultInstance; }

    private CheckPaymentResponse(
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
            case 16: {
              bitField0_ |= 0x00000001;
              status_ = input.readUInt32();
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
    public static com.google.protobuf.Parser<CheckPaymentResponse> PARSER =
        new com.google.protobuf.AbstractParser<CheckPaymentResponse>() {
      public CheckPaymentResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CheckPaymentResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CheckPaymentResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int STATUS_FIELD_NUMBER = 2;
    private int status_;
    public boolean hasStatus() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getStatus() { return status_; }

    private void initFields() { status_ = 0; }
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(2, status_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, status_);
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

    public static CheckPaymentResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CheckPaymentResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CheckPaymentResponse, Builder> {
      // Construct using CheckPaymentResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        status_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public CheckPaymentResponse getDefaultInstanceForType() {
        return CheckPaymentResponse.getDefaultInstance();
      }

      public CheckPaymentResponse build() {
        CheckPaymentResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public CheckPaymentResponse buildPartial() {
        CheckPaymentResponse result = new CheckPaymentResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.status_ = status_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(CheckPaymentResponse other) {
        if (other == CheckPaymentResponse.getDefaultInstance()) return this;
        if (other.hasStatus()) { setStatus(other.getStatus()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        CheckPaymentResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (CheckPaymentResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private int status_ = 0;
      public boolean hasStatus() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public int getStatus() { return status_; }
      public Builder setStatus(int value) {
      bitField0_ |= 0x00000001;
        status_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new CheckPaymentResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class RecvRedPacketRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use RecvRedPacketRequest.newBuilder() to construct.
    private RecvRedPacketRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private RecvRedPacketRequest(boolean noInit) {}

    private static final RecvRedPacketRequest defaultInstance;
    public static RecvRedPacketRequest getDefaultInstance() { return defaultInstance; }

    public RecvRedPacketRequest getDefaultInstanceForType() { return defaultInstance; }

    private RecvRedPacketRequest(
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
              redPacketId_ = input.readUInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              msgSenderId_ = input.readUInt64();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              receiverId_ = input.readUInt64();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              sourceId_ = input.readUInt64();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              sourceType_ = input.readUInt32();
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
    public static com.google.protobuf.Parser<RecvRedPacketRequest> PARSER =
        new com.google.protobuf.AbstractParser<RecvRedPacketRequest>() {
      public RecvRedPacketRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RecvRedPacketRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RecvRedPacketRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int RED_PACKET_ID_FIELD_NUMBER = 1;
    private long redPacketId_;
    public boolean hasRedPacketId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getRedPacketId() { return redPacketId_; }

    public static final int MSG_SENDER_ID_FIELD_NUMBER = 2;
    private long msgSenderId_;
    public boolean hasMsgSenderId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public long getMsgSenderId() { return msgSenderId_; }

    public static final int RECEIVER_ID_FIELD_NUMBER = 3;
    private long receiverId_;
    public boolean hasReceiverId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public long getReceiverId() { return receiverId_; }

    public static final int SOURCE_ID_FIELD_NUMBER = 4;
    private long sourceId_;
    public boolean hasSourceId() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public long getSourceId() { return sourceId_; }

    public static final int SOURCE_TYPE_FIELD_NUMBER = 5;
    private int sourceType_;
    public boolean hasSourceType() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public int getSourceType() { return sourceType_; }

    private void initFields() {
      redPacketId_ = 0L;
      msgSenderId_ = 0L;
      receiverId_ = 0L;
      sourceId_ = 0L;
      sourceType_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRedPacketId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasMsgSenderId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasReceiverId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, redPacketId_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt64(2, msgSenderId_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt64(3, receiverId_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeUInt64(4, sourceId_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeUInt32(5, sourceType_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, redPacketId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, msgSenderId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(3, receiverId_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(4, sourceId_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(5, sourceType_);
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

    public static RecvRedPacketRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RecvRedPacketRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RecvRedPacketRequest, Builder> {
      // Construct using RecvRedPacketRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        redPacketId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        msgSenderId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        receiverId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        sourceId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        sourceType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public RecvRedPacketRequest getDefaultInstanceForType() {
        return RecvRedPacketRequest.getDefaultInstance();
      }

      public RecvRedPacketRequest build() {
        RecvRedPacketRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public RecvRedPacketRequest buildPartial() {
        RecvRedPacketRequest result = new RecvRedPacketRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.redPacketId_ = redPacketId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.msgSenderId_ = msgSenderId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.receiverId_ = receiverId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.sourceId_ = sourceId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.sourceType_ = sourceType_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(RecvRedPacketRequest other) {
        if (other == RecvRedPacketRequest.getDefaultInstance()) return this;
        if (other.hasRedPacketId()) { setRedPacketId(other.getRedPacketId()); }
        if (other.hasMsgSenderId()) { setMsgSenderId(other.getMsgSenderId()); }
        if (other.hasReceiverId()) { setReceiverId(other.getReceiverId()); }
        if (other.hasSourceId()) { setSourceId(other.getSourceId()); }
        if (other.hasSourceType()) { setSourceType(other.getSourceType()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRedPacketId()) { return false; }
        if (!hasMsgSenderId()) { return false; }
        if (!hasReceiverId()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        RecvRedPacketRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (RecvRedPacketRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long redPacketId_ = 0L;
      public boolean hasRedPacketId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getRedPacketId() { return redPacketId_; }
      public Builder setRedPacketId(long value) {
      bitField0_ |= 0x00000001;
        redPacketId_ = value;
        return this;
      }

      private long msgSenderId_ = 0L;
      public boolean hasMsgSenderId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public long getMsgSenderId() { return msgSenderId_; }
      public Builder setMsgSenderId(long value) {
      bitField0_ |= 0x00000002;
        msgSenderId_ = value;
        return this;
      }

      private long receiverId_ = 0L;
      public boolean hasReceiverId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public long getReceiverId() { return receiverId_; }
      public Builder setReceiverId(long value) {
      bitField0_ |= 0x00000004;
        receiverId_ = value;
        return this;
      }

      private long sourceId_ = 0L;
      public boolean hasSourceId() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public long getSourceId() { return sourceId_; }
      public Builder setSourceId(long value) {
      bitField0_ |= 0x00000008;
        sourceId_ = value;
        return this;
      }

      private int sourceType_ = 0;
      public boolean hasSourceType() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public int getSourceType() { return sourceType_; }
      public Builder setSourceType(int value) {
      bitField0_ |= 0x00000010;
        sourceType_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new RecvRedPacketRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class RecvRedPacketResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use RecvRedPacketResponse.newBuilder() to construct.
    private RecvRedPacketResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private RecvRedPacketResponse(boolean noInit) {}

    private static final RecvRedPacketResponse defaultInstance;
    public static RecvRedPacketResponse getDefaultInstance() { return defaultInstance; }

    public RecvRedPacketResponse getDefaultInstanceForType() { return defaultInstance; }

    private RecvRedPacketResponse(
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
            case 16: {
              bitField0_ |= 0x00000002;
              redPacketId_ = input.readUInt64();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              status_ = input.readUInt32();
              break;
            }
            case 34: {
              RedPacketInfo.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) { subBuilder = redPacketInfo_.toBuilder(); }
              redPacketInfo_ = input.readMessage(RedPacketInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(redPacketInfo_);
                redPacketInfo_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              verified_ = input.readBool();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              packetType_ = input.readUInt32();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              currTimestamp_ = input.readUInt64();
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
    public static com.google.protobuf.Parser<RecvRedPacketResponse> PARSER =
        new com.google.protobuf.AbstractParser<RecvRedPacketResponse>() {
      public RecvRedPacketResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RecvRedPacketResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RecvRedPacketResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    private int retCode_;
    public boolean hasRetCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getRetCode() { return retCode_; }

    public static final int RED_PACKET_ID_FIELD_NUMBER = 2;
    private long redPacketId_;
    public boolean hasRedPacketId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public long getRedPacketId() { return redPacketId_; }

    public static final int STATUS_FIELD_NUMBER = 3;
    private int status_;
    public boolean hasStatus() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public int getStatus() { return status_; }

    public static final int RED_PACKET_INFO_FIELD_NUMBER = 4;
    private RedPacketInfo redPacketInfo_;
    public boolean hasRedPacketInfo() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public RedPacketInfo getRedPacketInfo() { return redPacketInfo_; }

    public static final int VERIFIED_FIELD_NUMBER = 5;
    private boolean verified_;
    public boolean hasVerified() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public boolean getVerified() { return verified_; }

    public static final int PACKET_TYPE_FIELD_NUMBER = 6;
    private int packetType_;
    public boolean hasPacketType() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public int getPacketType() { return packetType_; }

    public static final int CURR_TIMESTAMP_FIELD_NUMBER = 7;
    private long currTimestamp_;
    public boolean hasCurrTimestamp() { return ((bitField0_ & 0x00000040) == 0x00000040); }
    public long getCurrTimestamp() { return currTimestamp_; }

    private void initFields() {
      retCode_ = 0;
      redPacketId_ = 0L;
      status_ = 0;
      redPacketInfo_ = RedPacketInfo.getDefaultInstance();
      verified_ = false;
      packetType_ = 0;
      currTimestamp_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRetCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, retCode_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt64(2, redPacketId_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt32(3, status_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeMessage(4, redPacketInfo_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeBool(5, verified_); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeUInt32(6, packetType_); }
      if (((bitField0_ & 0x00000040) == 0x00000040)) { output.writeUInt64(7, currTimestamp_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, retCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, redPacketId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, status_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, redPacketInfo_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, verified_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(6, packetType_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(7, currTimestamp_);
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

    public static RecvRedPacketResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RecvRedPacketResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RecvRedPacketResponse, Builder> {
      // Construct using RecvRedPacketResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        retCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        redPacketId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        status_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        redPacketInfo_ = RedPacketInfo.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000008);
        verified_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        packetType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        currTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public RecvRedPacketResponse getDefaultInstanceForType() {
        return RecvRedPacketResponse.getDefaultInstance();
      }

      public RecvRedPacketResponse build() {
        RecvRedPacketResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public RecvRedPacketResponse buildPartial() {
        RecvRedPacketResponse result = new RecvRedPacketResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.retCode_ = retCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.redPacketId_ = redPacketId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.status_ = status_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.redPacketInfo_ = redPacketInfo_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.verified_ = verified_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.packetType_ = packetType_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) { to_bitField0_ |= 0x00000040; }
        result.currTimestamp_ = currTimestamp_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(RecvRedPacketResponse other) {
        if (other == RecvRedPacketResponse.getDefaultInstance()) return this;
        if (other.hasRetCode()) { setRetCode(other.getRetCode()); }
        if (other.hasRedPacketId()) { setRedPacketId(other.getRedPacketId()); }
        if (other.hasStatus()) { setStatus(other.getStatus()); }
        if (other.hasRedPacketInfo()) { mergeRedPacketInfo(other.getRedPacketInfo()); }
        if (other.hasVerified()) { setVerified(other.getVerified()); }
        if (other.hasPacketType()) { setPacketType(other.getPacketType()); }
        if (other.hasCurrTimestamp()) { setCurrTimestamp(other.getCurrTimestamp()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRetCode()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        RecvRedPacketResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (RecvRedPacketResponse) e.getUnfinishedMessage();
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

      private long redPacketId_ = 0L;
      public boolean hasRedPacketId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public long getRedPacketId() { return redPacketId_; }
      public Builder setRedPacketId(long value) {
      bitField0_ |= 0x00000002;
        redPacketId_ = value;
        return this;
      }

      private int status_ = 0;
      public boolean hasStatus() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public int getStatus() { return status_; }
      public Builder setStatus(int value) {
      bitField0_ |= 0x00000004;
        status_ = value;
        return this;
      }

      private RedPacketInfo redPacketInfo_ = RedPacketInfo.getDefaultInstance();
      public boolean hasRedPacketInfo() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public RedPacketInfo getRedPacketInfo() { return redPacketInfo_; }
      public Builder setRedPacketInfo(RedPacketInfo value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000008;
        redPacketInfo_ = value;
        return this;
      }
      public Builder setRedPacketInfo(
          RedPacketInfo.Builder builderForValue) {
        redPacketInfo_ = builderForValue.build();
        bitField0_ |= 0x00000008;
        return this;
      }
      public Builder mergeRedPacketInfo(RedPacketInfo value) {
        if (((bitField0_ & 0x00000008) == 0x00000008) &&
            redPacketInfo_ != RedPacketInfo.getDefaultInstance()) {
          redPacketInfo_ =
            RedPacketInfo.newBuilder(redPacketInfo_).mergeFrom(value).buildPartial();
        } else {
          redPacketInfo_ = value;
        }
        bitField0_ |= 0x00000008;
        return this;
      }

      private boolean verified_ = false;
      public boolean hasVerified() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public boolean getVerified() { return verified_; }
      public Builder setVerified(boolean value) {
      bitField0_ |= 0x00000010;
        verified_ = value;
        return this;
      }

      private int packetType_ = 0;
      public boolean hasPacketType() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public int getPacketType() { return packetType_; }
      public Builder setPacketType(int value) {
      bitField0_ |= 0x00000020;
        packetType_ = value;
        return this;
      }

      private long currTimestamp_ = 0L;
      public boolean hasCurrTimestamp() { return ((bitField0_ & 0x00000040) == 0x00000040); }
      public long getCurrTimestamp() { return currTimestamp_; }
      public Builder setCurrTimestamp(long value) {
      bitField0_ |= 0x00000040;
        currTimestamp_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new RecvRedPacketResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class OpenRedPacketRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use OpenRedPacketRequest.newBuilder() to construct.
    private OpenRedPacketRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private OpenRedPacketRequest(boolean noInit) {}

    private static final OpenRedPacketRequest defaultInstance;
    public static OpenRedPacketRequest getDefaultInstance() { return defaultInstance; }

    public OpenRedPacketRequest getDefaultInstanceForType() { return defaultInstance; }

    private OpenRedPacketRequest(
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
              redPacketId_ = input.readUInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              msgSenderId_ = input.readUInt64();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              openerId_ = input.readUInt64();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              sourceId_ = input.readUInt64();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              sourceType_ = input.readUInt32();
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
    public static com.google.protobuf.Parser<OpenRedPacketRequest> PARSER =
        new com.google.protobuf.AbstractParser<OpenRedPacketRequest>() {
      public OpenRedPacketRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OpenRedPacketRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OpenRedPacketRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int RED_PACKET_ID_FIELD_NUMBER = 1;
    private long redPacketId_;
    public boolean hasRedPacketId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getRedPacketId() { return redPacketId_; }

    public static final int MSG_SENDER_ID_FIELD_NUMBER = 2;
    private long msgSenderId_;
    public boolean hasMsgSenderId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public long getMsgSenderId() { return msgSenderId_; }

    public static final int OPENER_ID_FIELD_NUMBER = 3;
    private long openerId_;
    public boolean hasOpenerId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public long getOpenerId() { return openerId_; }

    public static final int SOURCE_ID_FIELD_NUMBER = 4;
    private long sourceId_;
    public boolean hasSourceId() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public long getSourceId() { return sourceId_; }

    public static final int SOURCE_TYPE_FIELD_NUMBER = 5;
    private int sourceType_;
    public boolean hasSourceType() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public int getSourceType() { return sourceType_; }

    private void initFields() {
      redPacketId_ = 0L;
      msgSenderId_ = 0L;
      openerId_ = 0L;
      sourceId_ = 0L;
      sourceType_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRedPacketId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasMsgSenderId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasOpenerId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, redPacketId_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt64(2, msgSenderId_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt64(3, openerId_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeUInt64(4, sourceId_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeUInt32(5, sourceType_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, redPacketId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, msgSenderId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(3, openerId_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(4, sourceId_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(5, sourceType_);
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

    public static OpenRedPacketRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(OpenRedPacketRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          OpenRedPacketRequest, Builder> {
      // Construct using OpenRedPacketRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        redPacketId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        msgSenderId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        openerId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        sourceId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        sourceType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public OpenRedPacketRequest getDefaultInstanceForType() {
        return OpenRedPacketRequest.getDefaultInstance();
      }

      public OpenRedPacketRequest build() {
        OpenRedPacketRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public OpenRedPacketRequest buildPartial() {
        OpenRedPacketRequest result = new OpenRedPacketRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.redPacketId_ = redPacketId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.msgSenderId_ = msgSenderId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.openerId_ = openerId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.sourceId_ = sourceId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.sourceType_ = sourceType_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(OpenRedPacketRequest other) {
        if (other == OpenRedPacketRequest.getDefaultInstance()) return this;
        if (other.hasRedPacketId()) { setRedPacketId(other.getRedPacketId()); }
        if (other.hasMsgSenderId()) { setMsgSenderId(other.getMsgSenderId()); }
        if (other.hasOpenerId()) { setOpenerId(other.getOpenerId()); }
        if (other.hasSourceId()) { setSourceId(other.getSourceId()); }
        if (other.hasSourceType()) { setSourceType(other.getSourceType()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRedPacketId()) { return false; }
        if (!hasMsgSenderId()) { return false; }
        if (!hasOpenerId()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        OpenRedPacketRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (OpenRedPacketRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long redPacketId_ = 0L;
      public boolean hasRedPacketId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getRedPacketId() { return redPacketId_; }
      public Builder setRedPacketId(long value) {
      bitField0_ |= 0x00000001;
        redPacketId_ = value;
        return this;
      }

      private long msgSenderId_ = 0L;
      public boolean hasMsgSenderId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public long getMsgSenderId() { return msgSenderId_; }
      public Builder setMsgSenderId(long value) {
      bitField0_ |= 0x00000002;
        msgSenderId_ = value;
        return this;
      }

      private long openerId_ = 0L;
      public boolean hasOpenerId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public long getOpenerId() { return openerId_; }
      public Builder setOpenerId(long value) {
      bitField0_ |= 0x00000004;
        openerId_ = value;
        return this;
      }

      private long sourceId_ = 0L;
      public boolean hasSourceId() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public long getSourceId() { return sourceId_; }
      public Builder setSourceId(long value) {
      bitField0_ |= 0x00000008;
        sourceId_ = value;
        return this;
      }

      private int sourceType_ = 0;
      public boolean hasSourceType() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public int getSourceType() { return sourceType_; }
      public Builder setSourceType(int value) {
      bitField0_ |= 0x00000010;
        sourceType_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new OpenRedPacketRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class OpenRedPacketResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use OpenRedPacketResponse.newBuilder() to construct.
    private OpenRedPacketResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private OpenRedPacketResponse(boolean noInit) {}

    private static final OpenRedPacketResponse defaultInstance;
    public static OpenRedPacketResponse getDefaultInstance() { return defaultInstance; }

    public OpenRedPacketResponse getDefaultInstanceForType() { return defaultInstance; }

    private OpenRedPacketResponse(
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
            case 24: {
              bitField0_ |= 0x00000002;
              status_ = input.readUInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000004;
              verified_ = input.readBool();
              break;
            }
            case 42: {
              RedPacketInfo.Builder subBuilder = null;
              if (((bitField0_ & 0x00000008) == 0x00000008)) { subBuilder = redPacketInfo_.toBuilder(); }
              redPacketInfo_ = input.readMessage(RedPacketInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(redPacketInfo_);
                redPacketInfo_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000008;
              break;
            }
            case 48: {
              bitField0_ |= 0x00000010;
              packetType_ = input.readUInt32();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000020;
              currTimestamp_ = input.readUInt64();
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
    public static com.google.protobuf.Parser<OpenRedPacketResponse> PARSER =
        new com.google.protobuf.AbstractParser<OpenRedPacketResponse>() {
      public OpenRedPacketResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OpenRedPacketResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OpenRedPacketResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    private int retCode_;
    public boolean hasRetCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getRetCode() { return retCode_; }

    public static final int STATUS_FIELD_NUMBER = 3;
    private int status_;
    public boolean hasStatus() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public int getStatus() { return status_; }

    public static final int VERIFIED_FIELD_NUMBER = 4;
    private boolean verified_;
    public boolean hasVerified() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public boolean getVerified() { return verified_; }

    public static final int RED_PACKET_INFO_FIELD_NUMBER = 5;
    private RedPacketInfo redPacketInfo_;
    public boolean hasRedPacketInfo() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public RedPacketInfo getRedPacketInfo() { return redPacketInfo_; }

    public static final int PACKET_TYPE_FIELD_NUMBER = 6;
    private int packetType_;
    public boolean hasPacketType() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public int getPacketType() { return packetType_; }

    public static final int CURR_TIMESTAMP_FIELD_NUMBER = 7;
    private long currTimestamp_;
    public boolean hasCurrTimestamp() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public long getCurrTimestamp() { return currTimestamp_; }

    private void initFields() {
      retCode_ = 0;
      status_ = 0;
      verified_ = false;
      redPacketInfo_ = RedPacketInfo.getDefaultInstance();
      packetType_ = 0;
      currTimestamp_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRetCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, retCode_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt32(3, status_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeBool(4, verified_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeMessage(5, redPacketInfo_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeUInt32(6, packetType_); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeUInt64(7, currTimestamp_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, retCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, status_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(4, verified_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, redPacketInfo_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(6, packetType_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(7, currTimestamp_);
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

    public static OpenRedPacketResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(OpenRedPacketResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          OpenRedPacketResponse, Builder> {
      // Construct using OpenRedPacketResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        retCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        status_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        verified_ = false;
        bitField0_ = (bitField0_ & ~0x00000004);
        redPacketInfo_ = RedPacketInfo.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000008);
        packetType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        currTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public OpenRedPacketResponse getDefaultInstanceForType() {
        return OpenRedPacketResponse.getDefaultInstance();
      }

      public OpenRedPacketResponse build() {
        OpenRedPacketResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public OpenRedPacketResponse buildPartial() {
        OpenRedPacketResponse result = new OpenRedPacketResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.retCode_ = retCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.status_ = status_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.verified_ = verified_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.redPacketInfo_ = redPacketInfo_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.packetType_ = packetType_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.currTimestamp_ = currTimestamp_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(OpenRedPacketResponse other) {
        if (other == OpenRedPacketResponse.getDefaultInstance()) return this;
        if (other.hasRetCode()) { setRetCode(other.getRetCode()); }
        if (other.hasStatus()) { setStatus(other.getStatus()); }
        if (other.hasVerified()) { setVerified(other.getVerified()); }
        if (other.hasRedPacketInfo()) { mergeRedPacketInfo(other.getRedPacketInfo()); }
        if (other.hasPacketType()) { setPacketType(other.getPacketType()); }
        if (other.hasCurrTimestamp()) { setCurrTimestamp(other.getCurrTimestamp()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRetCode()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        OpenRedPacketResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (OpenRedPacketResponse) e.getUnfinishedMessage();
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

      private int status_ = 0;
      public boolean hasStatus() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public int getStatus() { return status_; }
      public Builder setStatus(int value) {
      bitField0_ |= 0x00000002;
        status_ = value;
        return this;
      }

      private boolean verified_ = false;
      public boolean hasVerified() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public boolean getVerified() { return verified_; }
      public Builder setVerified(boolean value) {
      bitField0_ |= 0x00000004;
        verified_ = value;
        return this;
      }

      private RedPacketInfo redPacketInfo_ = RedPacketInfo.getDefaultInstance();
      public boolean hasRedPacketInfo() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public RedPacketInfo getRedPacketInfo() { return redPacketInfo_; }
      public Builder setRedPacketInfo(RedPacketInfo value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000008;
        redPacketInfo_ = value;
        return this;
      }
      public Builder setRedPacketInfo(
          RedPacketInfo.Builder builderForValue) {
        redPacketInfo_ = builderForValue.build();
        bitField0_ |= 0x00000008;
        return this;
      }
      public Builder mergeRedPacketInfo(RedPacketInfo value) {
        if (((bitField0_ & 0x00000008) == 0x00000008) &&
            redPacketInfo_ != RedPacketInfo.getDefaultInstance()) {
          redPacketInfo_ =
            RedPacketInfo.newBuilder(redPacketInfo_).mergeFrom(value).buildPartial();
        } else {
          redPacketInfo_ = value;
        }
        bitField0_ |= 0x00000008;
        return this;
      }

      private int packetType_ = 0;
      public boolean hasPacketType() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public int getPacketType() { return packetType_; }
      public Builder setPacketType(int value) {
      bitField0_ |= 0x00000010;
        packetType_ = value;
        return this;
      }

      private long currTimestamp_ = 0L;
      public boolean hasCurrTimestamp() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public long getCurrTimestamp() { return currTimestamp_; }
      public Builder setCurrTimestamp(long value) {
      bitField0_ |= 0x00000020;
        currTimestamp_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new OpenRedPacketResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class CommentRedPacketRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use CommentRedPacketRequest.newBuilder() to construct.
    private CommentRedPacketRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private CommentRedPacketRequest(boolean noInit) {}

    private static final CommentRedPacketRequest defaultInstance;
    public static CommentRedPacketRequest getDefaultInstance() { return defaultInstance; }

    public CommentRedPacketRequest getDefaultInstanceForType() { return defaultInstance; }

    private CommentRedPacketRequest(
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
              redPacketId_ = input.readUInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              uid_ = input.readUInt64();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              desc_ = input.readString();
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
    public static com.google.protobuf.Parser<CommentRedPacketRequest> PARSER =
        new com.google.protobuf.AbstractParser<CommentRedPacketRequest>() {
      public CommentRedPacketRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CommentRedPacketRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CommentRedPacketRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int RED_PACKET_ID_FIELD_NUMBER = 1;
    private long redPacketId_;
    public boolean hasRedPacketId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getRedPacketId() { return redPacketId_; }

    public static final int UID_FIELD_NUMBER = 2;
    private long uid_;
    public boolean hasUid() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public long getUid() { return uid_; }

    public static final int DESC_FIELD_NUMBER = 3;
    private java.lang.String desc_;
    public boolean hasDesc() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public java.lang.String getDesc() { return desc_; }

    private void initFields() {
      redPacketId_ = 0L;
      uid_ = 0L;
      desc_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRedPacketId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasUid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasDesc()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, redPacketId_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt64(2, uid_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeString(3, desc_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, redPacketId_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, uid_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, desc_);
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

    public static CommentRedPacketRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CommentRedPacketRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CommentRedPacketRequest, Builder> {
      // Construct using CommentRedPacketRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        redPacketId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        uid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        desc_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public CommentRedPacketRequest getDefaultInstanceForType() {
        return CommentRedPacketRequest.getDefaultInstance();
      }

      public CommentRedPacketRequest build() {
        CommentRedPacketRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public CommentRedPacketRequest buildPartial() {
        CommentRedPacketRequest result = new CommentRedPacketRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.redPacketId_ = redPacketId_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.uid_ = uid_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.desc_ = desc_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(CommentRedPacketRequest other) {
        if (other == CommentRedPacketRequest.getDefaultInstance()) return this;
        if (other.hasRedPacketId()) { setRedPacketId(other.getRedPacketId()); }
        if (other.hasUid()) { setUid(other.getUid()); }
        if (other.hasDesc()) { setDesc(other.getDesc()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRedPacketId()) { return false; }
        if (!hasUid()) { return false; }
        if (!hasDesc()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        CommentRedPacketRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (CommentRedPacketRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long redPacketId_ = 0L;
      public boolean hasRedPacketId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getRedPacketId() { return redPacketId_; }
      public Builder setRedPacketId(long value) {
      bitField0_ |= 0x00000001;
        redPacketId_ = value;
        return this;
      }

      private long uid_ = 0L;
      public boolean hasUid() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public long getUid() { return uid_; }
      public Builder setUid(long value) {
      bitField0_ |= 0x00000002;
        uid_ = value;
        return this;
      }

      private java.lang.String desc_ = "";
      public boolean hasDesc() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public java.lang.String getDesc() { return desc_; }
      public Builder setDesc(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000004;
        desc_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new CommentRedPacketRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class CommentRedPacketResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use CommentRedPacketResponse.newBuilder() to construct.
    private CommentRedPacketResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private CommentRedPacketResponse(boolean noInit) {}

    private static final CommentRedPacketResponse defaultInstance;
    public static CommentRedPacketResponse getDefaultInstance() { return defaultInstance; }

    public CommentRedPacketResponse getDefaultInstanceForType() { return defaultInstance; }

    private CommentRedPacketResponse(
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
    public static com.google.protobuf.Parser<CommentRedPacketResponse> PARSER =
        new com.google.protobuf.AbstractParser<CommentRedPacketResponse>() {
      public CommentRedPacketResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new CommentRedPacketResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<CommentRedPacketResponse> getParserForType() { return PARSER; }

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

      if (!hasRetCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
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

    public static CommentRedPacketResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(CommentRedPacketResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          CommentRedPacketResponse, Builder> {
      // Construct using CommentRedPacketResponse.newBuilder()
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

      public CommentRedPacketResponse getDefaultInstanceForType() {
        return CommentRedPacketResponse.getDefaultInstance();
      }

      public CommentRedPacketResponse build() {
        CommentRedPacketResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public CommentRedPacketResponse buildPartial() {
        CommentRedPacketResponse result = new CommentRedPacketResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.retCode_ = retCode_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(CommentRedPacketResponse other) {
        if (other == CommentRedPacketResponse.getDefaultInstance()) return this;
        if (other.hasRetCode()) { setRetCode(other.getRetCode()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRetCode()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        CommentRedPacketResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (CommentRedPacketResponse) e.getUnfinishedMessage();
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
      defaultInstance = new CommentRedPacketResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class SentRedPacket extends
      com.google.protobuf.GeneratedMessageLite {
    // Use SentRedPacket.newBuilder() to construct.
    private SentRedPacket(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private SentRedPacket(boolean noInit) {}

    private static final SentRedPacket defaultInstance;
    public static SentRedPacket getDefaultInstance() { return defaultInstance; }

    public SentRedPacket getDefaultInstanceForType() { return defaultInstance; }

    private SentRedPacket(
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
              seq_ = input.readUInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              redPacketId_ = input.readUInt64();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              type_ = input.readUInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              amount_ = input.readUInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              sendTime_ = input.readUInt64();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              count_ = input.readUInt32();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              openCount_ = input.readUInt32();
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
    public static com.google.protobuf.Parser<SentRedPacket> PARSER =
        new com.google.protobuf.AbstractParser<SentRedPacket>() {
      public SentRedPacket parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SentRedPacket(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SentRedPacket> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int SEQ_FIELD_NUMBER = 1;
    private int seq_;
    public boolean hasSeq() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getSeq() { return seq_; }

    public static final int RED_PACKET_ID_FIELD_NUMBER = 2;
    private long redPacketId_;
    public boolean hasRedPacketId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public long getRedPacketId() { return redPacketId_; }

    public static final int TYPE_FIELD_NUMBER = 3;
    private int type_;
    public boolean hasType() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public int getType() { return type_; }

    public static final int AMOUNT_FIELD_NUMBER = 4;
    private int amount_;
    public boolean hasAmount() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public int getAmount() { return amount_; }

    public static final int SEND_TIME_FIELD_NUMBER = 5;
    private long sendTime_;
    public boolean hasSendTime() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public long getSendTime() { return sendTime_; }

    public static final int COUNT_FIELD_NUMBER = 6;
    private int count_;
    public boolean hasCount() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public int getCount() { return count_; }

    public static final int OPEN_COUNT_FIELD_NUMBER = 7;
    private int openCount_;
    public boolean hasOpenCount() { return ((bitField0_ & 0x00000040) == 0x00000040); }
    public int getOpenCount() { return openCount_; }

    private void initFields() {
      seq_ = 0;
      redPacketId_ = 0L;
      type_ = 0;
      amount_ = 0;
      sendTime_ = 0L;
      count_ = 0;
      openCount_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasSeq()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasRedPacketId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasAmount()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSendTime()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, seq_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt64(2, redPacketId_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt32(3, type_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeUInt32(4, amount_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeUInt64(5, sendTime_); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeUInt32(6, count_); }
      if (((bitField0_ & 0x00000040) == 0x00000040)) { output.writeUInt32(7, openCount_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, seq_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, redPacketId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, type_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(4, amount_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(5, sendTime_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(6, count_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(7, openCount_);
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

    public static SentRedPacket parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SentRedPacket prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SentRedPacket, Builder> {
      // Construct using SentRedPacket.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        seq_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        redPacketId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        type_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        amount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        sendTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        count_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        openCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public SentRedPacket getDefaultInstanceForType() { return SentRedPacket.getDefaultInstance(); }

      public SentRedPacket build() {
        SentRedPacket result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public SentRedPacket buildPartial() {
        SentRedPacket result = new SentRedPacket(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.seq_ = seq_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.redPacketId_ = redPacketId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.sendTime_ = sendTime_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.count_ = count_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) { to_bitField0_ |= 0x00000040; }
        result.openCount_ = openCount_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(SentRedPacket other) {
        if (other == SentRedPacket.getDefaultInstance()) return this;
        if (other.hasSeq()) { setSeq(other.getSeq()); }
        if (other.hasRedPacketId()) { setRedPacketId(other.getRedPacketId()); }
        if (other.hasType()) { setType(other.getType()); }
        if (other.hasAmount()) { setAmount(other.getAmount()); }
        if (other.hasSendTime()) { setSendTime(other.getSendTime()); }
        if (other.hasCount()) { setCount(other.getCount()); }
        if (other.hasOpenCount()) { setOpenCount(other.getOpenCount()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasSeq()) { return false; }
        if (!hasRedPacketId()) { return false; }
        if (!hasType()) { return false; }
        if (!hasAmount()) { return false; }
        if (!hasSendTime()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        SentRedPacket parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (SentRedPacket) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private int seq_ = 0;
      public boolean hasSeq() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public int getSeq() { return seq_; }
      public Builder setSeq(int value) {
      bitField0_ |= 0x00000001;
        seq_ = value;
        return this;
      }

      private long redPacketId_ = 0L;
      public boolean hasRedPacketId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public long getRedPacketId() { return redPacketId_; }
      public Builder setRedPacketId(long value) {
      bitField0_ |= 0x00000002;
        redPacketId_ = value;
        return this;
      }

      private int type_ = 0;
      public boolean hasType() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public int getType() { return type_; }
      public Builder setType(int value) {
      bitField0_ |= 0x00000004;
        type_ = value;
        return this;
      }

      private int amount_ = 0;
      public boolean hasAmount() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public int getAmount() { return amount_; }
      public Builder setAmount(int value) {
      bitField0_ |= 0x00000008;
        amount_ = value;
        return this;
      }

      private long sendTime_ = 0L;
      public boolean hasSendTime() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public long getSendTime() { return sendTime_; }
      public Builder setSendTime(long value) {
      bitField0_ |= 0x00000010;
        sendTime_ = value;
        return this;
      }

      private int count_ = 0;
      public boolean hasCount() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public int getCount() { return count_; }
      public Builder setCount(int value) {
      bitField0_ |= 0x00000020;
        count_ = value;
        return this;
      }

      private int openCount_ = 0;
      public boolean hasOpenCount() { return ((bitField0_ & 0x00000040) == 0x00000040); }
      public int getOpenCount() { return openCount_; }
      public Builder setOpenCount(int value) {
      bitField0_ |= 0x00000040;
        openCount_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new SentRedPacket(true);
      defaultInstance.initFields();
    }

  }

  public static final class GetSentRedPacketRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetSentRedPacketRequest.newBuilder() to construct.
    private GetSentRedPacketRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private GetSentRedPacketRequest(boolean noInit) {}

    private static final GetSentRedPacketRequest defaultInstance;
    public static GetSentRedPacketRequest getDefaultInstance() { return defaultInstance; }

    public GetSentRedPacketRequest getDefaultInstanceForType() { return defaultInstance; }

    private GetSentRedPacketRequest(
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
              uid_ = input.readUInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              maxSeq_ = input.readUInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              limit_ = input.readUInt32();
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
    public static com.google.protobuf.Parser<GetSentRedPacketRequest> PARSER =
        new com.google.protobuf.AbstractParser<GetSentRedPacketRequest>() {
      public GetSentRedPacketRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetSentRedPacketRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetSentRedPacketRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int UID_FIELD_NUMBER = 1;
    private long uid_;
    public boolean hasUid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUid() { return uid_; }

    public static final int MAX_SEQ_FIELD_NUMBER = 2;
    private int maxSeq_;
    public boolean hasMaxSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public int getMaxSeq() { return maxSeq_; }

    public static final int LIMIT_FIELD_NUMBER = 3;
    private int limit_;
    public boolean hasLimit() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public int getLimit() { return limit_; }

    private void initFields() {
      uid_ = 0L;
      maxSeq_ = 0;
      limit_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasUid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasMaxSeq()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasLimit()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, uid_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt32(2, maxSeq_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt32(3, limit_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, maxSeq_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, limit_);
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

    public static GetSentRedPacketRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetSentRedPacketRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetSentRedPacketRequest, Builder> {
      // Construct using GetSentRedPacketRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        uid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        maxSeq_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        limit_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetSentRedPacketRequest getDefaultInstanceForType() {
        return GetSentRedPacketRequest.getDefaultInstance();
      }

      public GetSentRedPacketRequest build() {
        GetSentRedPacketRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetSentRedPacketRequest buildPartial() {
        GetSentRedPacketRequest result = new GetSentRedPacketRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.uid_ = uid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.maxSeq_ = maxSeq_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.limit_ = limit_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetSentRedPacketRequest other) {
        if (other == GetSentRedPacketRequest.getDefaultInstance()) return this;
        if (other.hasUid()) { setUid(other.getUid()); }
        if (other.hasMaxSeq()) { setMaxSeq(other.getMaxSeq()); }
        if (other.hasLimit()) { setLimit(other.getLimit()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasUid()) { return false; }
        if (!hasMaxSeq()) { return false; }
        if (!hasLimit()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetSentRedPacketRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetSentRedPacketRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long uid_ = 0L;
      public boolean hasUid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getUid() { return uid_; }
      public Builder setUid(long value) {
      bitField0_ |= 0x00000001;
        uid_ = value;
        return this;
      }

      private int maxSeq_ = 0;
      public boolean hasMaxSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public int getMaxSeq() { return maxSeq_; }
      public Builder setMaxSeq(int value) {
      bitField0_ |= 0x00000002;
        maxSeq_ = value;
        return this;
      }

      private int limit_ = 0;
      public boolean hasLimit() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public int getLimit() { return limit_; }
      public Builder setLimit(int value) {
      bitField0_ |= 0x00000004;
        limit_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new GetSentRedPacketRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class GetSentRedPacketResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetSentRedPacketResponse.newBuilder() to construct.
    private GetSentRedPacketResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private GetSentRedPacketResponse(boolean noInit) {}

    private static final GetSentRedPacketResponse defaultInstance;
    public static GetSentRedPacketResponse getDefaultInstance() { return defaultInstance; }

    public GetSentRedPacketResponse getDefaultInstanceForType() { return defaultInstance; }

    private GetSentRedPacketResponse(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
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
            case 16: {
              bitField0_ |= 0x00000002;
              amount_ = input.readUInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              totalCount_ = input.readUInt32();
              break;
            }
            case 34: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                sentRedPackets_ = new java.util.ArrayList<SentRedPacket>();
                mutable_bitField0_ |= 0x00000008;
              }
              sentRedPackets_.add(input.readMessage(SentRedPacket.PARSER, extensionRegistry));
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              hasMore_ = input.readBool();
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
        if (((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
          sentRedPackets_ = java.util.Collections.unmodifiableList(sentRedPackets_);
        }
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.Parser<GetSentRedPacketResponse> PARSER =
        new com.google.protobuf.AbstractParser<GetSentRedPacketResponse>() {
      public GetSentRedPacketResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetSentRedPacketResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetSentRedPacketResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    private int retCode_;
    public boolean hasRetCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getRetCode() { return retCode_; }

    public static final int AMOUNT_FIELD_NUMBER = 2;
    private int amount_;
    public boolean hasAmount() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public int getAmount() { return amount_; }

    public static final int TOTAL_COUNT_FIELD_NUMBER = 3;
    private int totalCount_;
    public boolean hasTotalCount() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public int getTotalCount() { return totalCount_; }

    public static final int SENT_RED_PACKETS_FIELD_NUMBER = 4;
    private java.util.List<SentRedPacket> sentRedPackets_;
    public java.util.List<SentRedPacket> getSentRedPacketsList() { return sentRedPackets_; }
    public int getSentRedPacketsCount() { return sentRedPackets_.size(); }
    public SentRedPacket getSentRedPackets(int index) { return sentRedPackets_.get(index); }

    public static final int HAS_MORE_FIELD_NUMBER = 5;
    private boolean hasMore_;
    public boolean hasHasMore() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public boolean getHasMore() { return hasMore_; }

    private void initFields() {
      retCode_ = 0;
      amount_ = 0;
      totalCount_ = 0;
      sentRedPackets_ = java.util.Collections.emptyList();
      hasMore_ = false;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRetCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, retCode_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt32(2, amount_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt32(3, totalCount_); }
      for (int i = 0; i < sentRedPackets_.size(); i++) { output.writeMessage(4, sentRedPackets_.get(i)); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeBool(5, hasMore_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, retCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, amount_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, totalCount_);
      }
      for (int i = 0; i < sentRedPackets_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, sentRedPackets_.get(i));
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(5, hasMore_);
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

    public static GetSentRedPacketResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetSentRedPacketResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetSentRedPacketResponse, Builder> {
      // Construct using GetSentRedPacketResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        retCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        amount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        totalCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        sentRedPackets_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        hasMore_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetSentRedPacketResponse getDefaultInstanceForType() {
        return GetSentRedPacketResponse.getDefaultInstance();
      }

      public GetSentRedPacketResponse build() {
        GetSentRedPacketResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetSentRedPacketResponse buildPartial() {
        GetSentRedPacketResponse result = new GetSentRedPacketResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.retCode_ = retCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.totalCount_ = totalCount_;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          sentRedPackets_ = java.util.Collections.unmodifiableList(sentRedPackets_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.sentRedPackets_ = sentRedPackets_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.hasMore_ = hasMore_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetSentRedPacketResponse other) {
        if (other == GetSentRedPacketResponse.getDefaultInstance()) return this;
        if (other.hasRetCode()) { setRetCode(other.getRetCode()); }
        if (other.hasAmount()) { setAmount(other.getAmount()); }
        if (other.hasTotalCount()) { setTotalCount(other.getTotalCount()); }
        if (!other.sentRedPackets_.isEmpty()) {
          if (sentRedPackets_.isEmpty()) {
            sentRedPackets_ = other.sentRedPackets_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            ensureSentRedPacketsIsMutable();
            sentRedPackets_.addAll(other.sentRedPackets_);
          }
        }
        if (other.hasHasMore()) { setHasMore(other.getHasMore()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRetCode()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetSentRedPacketResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetSentRedPacketResponse) e.getUnfinishedMessage();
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

      private int amount_ = 0;
      public boolean hasAmount() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public int getAmount() { return amount_; }
      public Builder setAmount(int value) {
      bitField0_ |= 0x00000002;
        amount_ = value;
        return this;
      }

      private int totalCount_ = 0;
      public boolean hasTotalCount() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public int getTotalCount() { return totalCount_; }
      public Builder setTotalCount(int value) {
      bitField0_ |= 0x00000004;
        totalCount_ = value;
        return this;
      }

      private java.util.List<SentRedPacket> sentRedPackets_ = java.util.Collections.emptyList();
      private void ensureSentRedPacketsIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          sentRedPackets_ = new java.util.ArrayList<SentRedPacket>(sentRedPackets_);
          bitField0_ |= 0x00000008;
         }
      }
      public java.util.List<SentRedPacket> getSentRedPacketsList() {
        return java.util.Collections.unmodifiableList(sentRedPackets_);
      }
      public int getSentRedPacketsCount() { return sentRedPackets_.size(); }
      public SentRedPacket getSentRedPackets(int index) { return sentRedPackets_.get(index); }
      public Builder setSentRedPackets(
          int index, SentRedPacket value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureSentRedPacketsIsMutable();
        sentRedPackets_.set(index, value);
        return this;
      }
      public Builder addSentRedPackets(SentRedPacket value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureSentRedPacketsIsMutable();
        sentRedPackets_.add(value);
        return this;
      }
      public Builder addSentRedPackets(
          SentRedPacket.Builder builderForValue) {
        ensureSentRedPacketsIsMutable();
        sentRedPackets_.add(builderForValue.build());
        return this;
      }
      public Builder addAllSentRedPackets(
          java.lang.Iterable<? extends SentRedPacket> values) {
        ensureSentRedPacketsIsMutable();
        super.addAll(values, sentRedPackets_);
        return this;
      }

      private boolean hasMore_ = false;
      public boolean hasHasMore() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public boolean getHasMore() { return hasMore_; }
      public Builder setHasMore(boolean value) {
      bitField0_ |= 0x00000010;
        hasMore_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new GetSentRedPacketResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class OpenedRedPacket extends
      com.google.protobuf.GeneratedMessageLite {
    // Use OpenedRedPacket.newBuilder() to construct.
    private OpenedRedPacket(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private OpenedRedPacket(boolean noInit) {}

    private static final OpenedRedPacket defaultInstance;
    public static OpenedRedPacket getDefaultInstance() { return defaultInstance; }

    public OpenedRedPacket getDefaultInstanceForType() { return defaultInstance; }

    private OpenedRedPacket(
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
              seq_ = input.readUInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              redPacketId_ = input.readUInt64();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              senderId_ = input.readUInt64();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              type_ = input.readUInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              amount_ = input.readUInt32();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              openTime_ = input.readUInt64();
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
    public static com.google.protobuf.Parser<OpenedRedPacket> PARSER =
        new com.google.protobuf.AbstractParser<OpenedRedPacket>() {
      public OpenedRedPacket parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new OpenedRedPacket(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<OpenedRedPacket> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int SEQ_FIELD_NUMBER = 1;
    private int seq_;
    public boolean hasSeq() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getSeq() { return seq_; }

    public static final int RED_PACKET_ID_FIELD_NUMBER = 2;
    private long redPacketId_;
    public boolean hasRedPacketId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public long getRedPacketId() { return redPacketId_; }

    public static final int SENDER_ID_FIELD_NUMBER = 3;
    private long senderId_;
    public boolean hasSenderId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public long getSenderId() { return senderId_; }

    public static final int TYPE_FIELD_NUMBER = 4;
    private int type_;
    public boolean hasType() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public int getType() { return type_; }

    public static final int AMOUNT_FIELD_NUMBER = 5;
    private int amount_;
    public boolean hasAmount() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public int getAmount() { return amount_; }

    public static final int OPEN_TIME_FIELD_NUMBER = 6;
    private long openTime_;
    public boolean hasOpenTime() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public long getOpenTime() { return openTime_; }

    private void initFields() {
      seq_ = 0;
      redPacketId_ = 0L;
      senderId_ = 0L;
      type_ = 0;
      amount_ = 0;
      openTime_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRedPacketId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, seq_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt64(2, redPacketId_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt64(3, senderId_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeUInt32(4, type_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeUInt32(5, amount_); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeUInt64(6, openTime_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, seq_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, redPacketId_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(3, senderId_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(4, type_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(5, amount_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(6, openTime_);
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

    public static OpenedRedPacket parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(OpenedRedPacket prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          OpenedRedPacket, Builder> {
      // Construct using OpenedRedPacket.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        seq_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        redPacketId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        senderId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        type_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        amount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        openTime_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public OpenedRedPacket getDefaultInstanceForType() { return OpenedRedPacket.getDefaultInstance(); }

      public OpenedRedPacket build() {
        OpenedRedPacket result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public OpenedRedPacket buildPartial() {
        OpenedRedPacket result = new OpenedRedPacket(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.seq_ = seq_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.redPacketId_ = redPacketId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.senderId_ = senderId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.amount_ = amount_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.openTime_ = openTime_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(OpenedRedPacket other) {
        if (other == OpenedRedPacket.getDefaultInstance()) return this;
        if (other.hasSeq()) { setSeq(other.getSeq()); }
        if (other.hasRedPacketId()) { setRedPacketId(other.getRedPacketId()); }
        if (other.hasSenderId()) { setSenderId(other.getSenderId()); }
        if (other.hasType()) { setType(other.getType()); }
        if (other.hasAmount()) { setAmount(other.getAmount()); }
        if (other.hasOpenTime()) { setOpenTime(other.getOpenTime()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRedPacketId()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        OpenedRedPacket parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (OpenedRedPacket) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private int seq_ = 0;
      public boolean hasSeq() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public int getSeq() { return seq_; }
      public Builder setSeq(int value) {
      bitField0_ |= 0x00000001;
        seq_ = value;
        return this;
      }

      private long redPacketId_ = 0L;
      public boolean hasRedPacketId() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public long getRedPacketId() { return redPacketId_; }
      public Builder setRedPacketId(long value) {
      bitField0_ |= 0x00000002;
        redPacketId_ = value;
        return this;
      }

      private long senderId_ = 0L;
      public boolean hasSenderId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public long getSenderId() { return senderId_; }
      public Builder setSenderId(long value) {
      bitField0_ |= 0x00000004;
        senderId_ = value;
        return this;
      }

      private int type_ = 0;
      public boolean hasType() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public int getType() { return type_; }
      public Builder setType(int value) {
      bitField0_ |= 0x00000008;
        type_ = value;
        return this;
      }

      private int amount_ = 0;
      public boolean hasAmount() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public int getAmount() { return amount_; }
      public Builder setAmount(int value) {
      bitField0_ |= 0x00000010;
        amount_ = value;
        return this;
      }

      private long openTime_ = 0L;
      public boolean hasOpenTime() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public long getOpenTime() { return openTime_; }
      public Builder setOpenTime(long value) {
      bitField0_ |= 0x00000020;
        openTime_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new OpenedRedPacket(true);
      defaultInstance.initFields();
    }

  }

  public static final class GetOpenedRedPacketRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetOpenedRedPacketRequest.newBuilder() to construct.
    private GetOpenedRedPacketRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private GetOpenedRedPacketRequest(boolean noInit) {}

    private static final GetOpenedRedPacketRequest defaultInstance;
    public static GetOpenedRedPacketRequest getDefaultInstance() { return defaultInstance; }

    public GetOpenedRedPacketRequest getDefaultInstanceForType() { return defaultInstance; }

    private GetOpenedRedPacketRequest(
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
              uid_ = input.readUInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              maxSeq_ = input.readUInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              limit_ = input.readUInt32();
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
    public static com.google.protobuf.Parser<GetOpenedRedPacketRequest> PARSER =
        new com.google.protobuf.AbstractParser<GetOpenedRedPacketRequest>() {
      public GetOpenedRedPacketRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetOpenedRedPacketRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetOpenedRedPacketRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int UID_FIELD_NUMBER = 1;
    private long uid_;
    public boolean hasUid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUid() { return uid_; }

    public static final int MAX_SEQ_FIELD_NUMBER = 2;
    private int maxSeq_;
    public boolean hasMaxSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public int getMaxSeq() { return maxSeq_; }

    public static final int LIMIT_FIELD_NUMBER = 3;
    private int limit_;
    public boolean hasLimit() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public int getLimit() { return limit_; }

    private void initFields() {
      uid_ = 0L;
      maxSeq_ = 0;
      limit_ = 0;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasUid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasMaxSeq()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasLimit()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, uid_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt32(2, maxSeq_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt32(3, limit_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, uid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, maxSeq_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, limit_);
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

    public static GetOpenedRedPacketRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetOpenedRedPacketRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetOpenedRedPacketRequest, Builder> {
      // Construct using GetOpenedRedPacketRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        uid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        maxSeq_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        limit_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetOpenedRedPacketRequest getDefaultInstanceForType() {
        return GetOpenedRedPacketRequest.getDefaultInstance();
      }

      public GetOpenedRedPacketRequest build() {
        GetOpenedRedPacketRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetOpenedRedPacketRequest buildPartial() {
        GetOpenedRedPacketRequest result = new GetOpenedRedPacketRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.uid_ = uid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.maxSeq_ = maxSeq_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.limit_ = limit_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetOpenedRedPacketRequest other) {
        if (other == GetOpenedRedPacketRequest.getDefaultInstance()) return this;
        if (other.hasUid()) { setUid(other.getUid()); }
        if (other.hasMaxSeq()) { setMaxSeq(other.getMaxSeq()); }
        if (other.hasLimit()) { setLimit(other.getLimit()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasUid()) { return false; }
        if (!hasMaxSeq()) { return false; }
        if (!hasLimit()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetOpenedRedPacketRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetOpenedRedPacketRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long uid_ = 0L;
      public boolean hasUid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getUid() { return uid_; }
      public Builder setUid(long value) {
      bitField0_ |= 0x00000001;
        uid_ = value;
        return this;
      }

      private int maxSeq_ = 0;
      public boolean hasMaxSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public int getMaxSeq() { return maxSeq_; }
      public Builder setMaxSeq(int value) {
      bitField0_ |= 0x00000002;
        maxSeq_ = value;
        return this;
      }

      private int limit_ = 0;
      public boolean hasLimit() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public int getLimit() { return limit_; }
      public Builder setLimit(int value) {
      bitField0_ |= 0x00000004;
        limit_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new GetOpenedRedPacketRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class GetOpenedRedPacketResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetOpenedRedPacketResponse.newBuilder() to construct.
    private GetOpenedRedPacketResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) {
      super(builder);
    }
    private GetOpenedRedPacketResponse(boolean noInit) {}

    private static final GetOpenedRedPacketResponse defaultInstance;
    public static GetOpenedRedPacketResponse getDefaultInstance() { return defaultInstance; }

    public GetOpenedRedPacketResponse getDefaultInstanceForType() { return defaultInstance; }

    private GetOpenedRedPacketResponse(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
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
            case 16: {
              bitField0_ |= 0x00000002;
              totalAmount_ = input.readUInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              totalCount_ = input.readUInt32();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              luckyCount_ = input.readUInt32();
              break;
            }
            case 42: {
              if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                openedRedPackets_ = new java.util.ArrayList<OpenedRedPacket>();
                mutable_bitField0_ |= 0x00000010;
              }
              openedRedPackets_.add(input.readMessage(OpenedRedPacket.PARSER, extensionRegistry));
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              hasMore_ = input.readBool();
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
        if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
          openedRedPackets_ = java.util.Collections.unmodifiableList(openedRedPackets_);
        }
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.Parser<GetOpenedRedPacketResponse> PARSER =
        new com.google.protobuf.AbstractParser<GetOpenedRedPacketResponse>() {
      public GetOpenedRedPacketResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetOpenedRedPacketResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetOpenedRedPacketResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    private int retCode_;
    public boolean hasRetCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getRetCode() { return retCode_; }

    public static final int TOTAL_AMOUNT_FIELD_NUMBER = 2;
    private int totalAmount_;
    public boolean hasTotalAmount() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public int getTotalAmount() { return totalAmount_; }

    public static final int TOTAL_COUNT_FIELD_NUMBER = 3;
    private int totalCount_;
    public boolean hasTotalCount() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public int getTotalCount() { return totalCount_; }

    public static final int LUCKY_COUNT_FIELD_NUMBER = 4;
    private int luckyCount_;
    public boolean hasLuckyCount() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public int getLuckyCount() { return luckyCount_; }

    public static final int OPENED_RED_PACKETS_FIELD_NUMBER = 5;
    private java.util.List<OpenedRedPacket> openedRedPackets_;
    public java.util.List<OpenedRedPacket> getOpenedRedPacketsList() { return openedRedPackets_; }
    public int getOpenedRedPacketsCount() { return openedRedPackets_.size(); }
    public OpenedRedPacket getOpenedRedPackets(int index) { return openedRedPackets_.get(index); }

    public static final int HAS_MORE_FIELD_NUMBER = 6;
    private boolean hasMore_;
    public boolean hasHasMore() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public boolean getHasMore() { return hasMore_; }

    private void initFields() {
      retCode_ = 0;
      totalAmount_ = 0;
      totalCount_ = 0;
      luckyCount_ = 0;
      openedRedPackets_ = java.util.Collections.emptyList();
      hasMore_ = false;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRetCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, retCode_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt32(2, totalAmount_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt32(3, totalCount_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeUInt32(4, luckyCount_); }
      for (int i = 0; i < openedRedPackets_.size(); i++) { output.writeMessage(5, openedRedPackets_.get(i)); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeBool(6, hasMore_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, retCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, totalAmount_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, totalCount_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(4, luckyCount_);
      }
      for (int i = 0; i < openedRedPackets_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, openedRedPackets_.get(i));
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(6, hasMore_);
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

    public static GetOpenedRedPacketResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetOpenedRedPacketResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetOpenedRedPacketResponse, Builder> {
      // Construct using GetOpenedRedPacketResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        retCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        totalAmount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        totalCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        luckyCount_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        openedRedPackets_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000010);
        hasMore_ = false;
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetOpenedRedPacketResponse getDefaultInstanceForType() {
        return GetOpenedRedPacketResponse.getDefaultInstance();
      }

      public GetOpenedRedPacketResponse build() {
        GetOpenedRedPacketResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetOpenedRedPacketResponse buildPartial() {
        GetOpenedRedPacketResponse result = new GetOpenedRedPacketResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.retCode_ = retCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.totalAmount_ = totalAmount_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.totalCount_ = totalCount_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.luckyCount_ = luckyCount_;
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          openedRedPackets_ = java.util.Collections.unmodifiableList(openedRedPackets_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.openedRedPackets_ = openedRedPackets_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.hasMore_ = hasMore_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetOpenedRedPacketResponse other) {
        if (other == GetOpenedRedPacketResponse.getDefaultInstance()) return this;
        if (other.hasRetCode()) { setRetCode(other.getRetCode()); }
        if (other.hasTotalAmount()) { setTotalAmount(other.getTotalAmount()); }
        if (other.hasTotalCount()) { setTotalCount(other.getTotalCount()); }
        if (other.hasLuckyCount()) { setLuckyCount(other.getLuckyCount()); }
        if (!other.openedRedPackets_.isEmpty()) {
          if (openedRedPackets_.isEmpty()) {
            openedRedPackets_ = other.openedRedPackets_;
            bitField0_ = (bitField0_ & ~0x00000010);
          } else {
            ensureOpenedRedPacketsIsMutable();
            openedRedPackets_.addAll(other.openedRedPackets_);
          }
        }
        if (other.hasHasMore()) { setHasMore(other.getHasMore()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRetCode()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetOpenedRedPacketResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetOpenedRedPacketResponse) e.getUnfinishedMessage();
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

      private int totalAmount_ = 0;
      public boolean hasTotalAmount() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public int getTotalAmount() { return totalAmount_; }
      public Builder setTotalAmount(int value) {
      bitField0_ |= 0x00000002;
        totalAmount_ = value;
        return this;
      }

      private int totalCount_ = 0;
      public boolean hasTotalCount() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public int getTotalCount() { return totalCount_; }
      public Builder setTotalCount(int value) {
      bitField0_ |= 0x00000004;
        totalCount_ = value;
        return this;
      }

      private int luckyCount_ = 0;
      public boolean hasLuckyCount() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public int getLuckyCount() { return luckyCount_; }
      public Builder setLuckyCount(int value) {
      bitField0_ |= 0x00000008;
        luckyCount_ = value;
        return this;
      }

      private java.util.List<OpenedRedPacket> openedRedPackets_ = java.util.Collections.emptyList();
      private void ensureOpenedRedPacketsIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          openedRedPackets_ = new java.util.ArrayList<OpenedRedPacket>(openedRedPackets_);
          bitField0_ |= 0x00000010;
         }
      }
      public java.util.List<OpenedRedPacket> getOpenedRedPacketsList() {
        return java.util.Collections.unmodifiableList(openedRedPackets_);
      }
      public int getOpenedRedPacketsCount() { return openedRedPackets_.size(); }
      public OpenedRedPacket getOpenedRedPackets(int index) { return openedRedPackets_.get(index); }
      public Builder setOpenedRedPackets(
          int index, OpenedRedPacket value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureOpenedRedPacketsIsMutable();
        openedRedPackets_.set(index, value);
        return this;
      }
      public Builder addOpenedRedPackets(OpenedRedPacket value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureOpenedRedPacketsIsMutable();
        openedRedPackets_.add(value);
        return this;
      }
      public Builder addOpenedRedPackets(
          OpenedRedPacket.Builder builderForValue) {
        ensureOpenedRedPacketsIsMutable();
        openedRedPackets_.add(builderForValue.build());
        return this;
      }
      public Builder addAllOpenedRedPackets(
          java.lang.Iterable<? extends OpenedRedPacket> values) {
        ensureOpenedRedPacketsIsMutable();
        super.addAll(values, openedRedPackets_);
        return this;
      }

      private boolean hasMore_ = false;
      public boolean hasHasMore() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public boolean getHasMore() { return hasMore_; }
      public Builder setHasMore(boolean value) {
      bitField0_ |= 0x00000020;
        hasMore_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new GetOpenedRedPacketResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class GetRedPacketRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetRedPacketRequest.newBuilder() to construct.
    private GetRedPacketRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private GetRedPacketRequest(boolean noInit) {}

    private static final GetRedPacketRequest defaultInstance;
    public static GetRedPacketRequest getDefaultInstance() { return defaultInstance; }

    public GetRedPacketRequest getDefaultInstanceForType() { return defaultInstance; }

    private GetRedPacketRequest(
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
              redPacketId_ = input.readUInt64();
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
    public static com.google.protobuf.Parser<GetRedPacketRequest> PARSER =
        new com.google.protobuf.AbstractParser<GetRedPacketRequest>() {
      public GetRedPacketRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetRedPacketRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetRedPacketRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int RED_PACKET_ID_FIELD_NUMBER = 1;
    private long redPacketId_;
    public boolean hasRedPacketId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getRedPacketId() { return redPacketId_; }

    private void initFields() { redPacketId_ = 0L; }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRedPacketId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, redPacketId_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, redPacketId_);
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

    public static GetRedPacketRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetRedPacketRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetRedPacketRequest, Builder> {
      // Construct using GetRedPacketRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        redPacketId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetRedPacketRequest getDefaultInstanceForType() {
        return GetRedPacketRequest.getDefaultInstance();
      }

      public GetRedPacketRequest build() {
        GetRedPacketRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetRedPacketRequest buildPartial() {
        GetRedPacketRequest result = new GetRedPacketRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.redPacketId_ = redPacketId_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetRedPacketRequest other) {
        if (other == GetRedPacketRequest.getDefaultInstance()) return this;
        if (other.hasRedPacketId()) { setRedPacketId(other.getRedPacketId()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRedPacketId()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetRedPacketRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetRedPacketRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long redPacketId_ = 0L;
      public boolean hasRedPacketId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getRedPacketId() { return redPacketId_; }
      public Builder setRedPacketId(long value) {
      bitField0_ |= 0x00000001;
        redPacketId_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new GetRedPacketRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class GetRedPacketResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetRedPacketResponse.newBuilder() to construct.
    private GetRedPacketResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private GetRedPacketResponse(boolean noInit) {}

    private static final GetRedPacketResponse defaultInstance;
    public static GetRedPacketResponse getDefaultInstance() { return defaultInstance; }

    public GetRedPacketResponse getDefaultInstanceForType() { return defaultInstance; }

    private GetRedPacketResponse(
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
            case 18: {
              RedPacketInfo.Builder subBuilder = null;
              if (((bitField0_ & 0x00000002) == 0x00000002)) { subBuilder = redPacketInfo_.toBuilder(); }
              redPacketInfo_ = input.readMessage(RedPacketInfo.PARSER, extensionRegistry);
              if (subBuilder != null) {
                subBuilder.mergeFrom(redPacketInfo_);
                redPacketInfo_ = subBuilder.buildPartial();
              }
              bitField0_ |= 0x00000002;
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              verified_ = input.readBool();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              currTimestamp_ = input.readUInt64();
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
    public static com.google.protobuf.Parser<GetRedPacketResponse> PARSER =
        new com.google.protobuf.AbstractParser<GetRedPacketResponse>() {
      public GetRedPacketResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetRedPacketResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetRedPacketResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    private int retCode_;
    public boolean hasRetCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getRetCode() { return retCode_; }

    public static final int RED_PACKET_INFO_FIELD_NUMBER = 2;
    private RedPacketInfo redPacketInfo_;
    public boolean hasRedPacketInfo() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public RedPacketInfo getRedPacketInfo() { return redPacketInfo_; }

    public static final int VERIFIED_FIELD_NUMBER = 3;
    private boolean verified_;
    public boolean hasVerified() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public boolean getVerified() { return verified_; }

    public static final int CURR_TIMESTAMP_FIELD_NUMBER = 4;
    private long currTimestamp_;
    public boolean hasCurrTimestamp() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public long getCurrTimestamp() { return currTimestamp_; }

    private void initFields() {
      retCode_ = 0;
      redPacketInfo_ = RedPacketInfo.getDefaultInstance();
      verified_ = false;
      currTimestamp_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRetCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, retCode_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeMessage(2, redPacketInfo_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeBool(3, verified_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeUInt64(4, currTimestamp_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, retCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, redPacketInfo_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(3, verified_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(4, currTimestamp_);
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

    public static GetRedPacketResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetRedPacketResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetRedPacketResponse, Builder> {
      // Construct using GetRedPacketResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        retCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        redPacketInfo_ = RedPacketInfo.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        verified_ = false;
        bitField0_ = (bitField0_ & ~0x00000004);
        currTimestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetRedPacketResponse getDefaultInstanceForType() {
        return GetRedPacketResponse.getDefaultInstance();
      }

      public GetRedPacketResponse build() {
        GetRedPacketResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetRedPacketResponse buildPartial() {
        GetRedPacketResponse result = new GetRedPacketResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.retCode_ = retCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.redPacketInfo_ = redPacketInfo_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.verified_ = verified_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.currTimestamp_ = currTimestamp_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetRedPacketResponse other) {
        if (other == GetRedPacketResponse.getDefaultInstance()) return this;
        if (other.hasRetCode()) { setRetCode(other.getRetCode()); }
        if (other.hasRedPacketInfo()) { mergeRedPacketInfo(other.getRedPacketInfo()); }
        if (other.hasVerified()) { setVerified(other.getVerified()); }
        if (other.hasCurrTimestamp()) { setCurrTimestamp(other.getCurrTimestamp()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRetCode()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetRedPacketResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetRedPacketResponse) e.getUnfinishedMessage();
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

      private RedPacketInfo redPacketInfo_ = RedPacketInfo.getDefaultInstance();
      public boolean hasRedPacketInfo() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public RedPacketInfo getRedPacketInfo() { return redPacketInfo_; }
      public Builder setRedPacketInfo(RedPacketInfo value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        redPacketInfo_ = value;
        return this;
      }
      public Builder setRedPacketInfo(
          RedPacketInfo.Builder builderForValue) {
        redPacketInfo_ = builderForValue.build();
        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder mergeRedPacketInfo(RedPacketInfo value) {
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            redPacketInfo_ != RedPacketInfo.getDefaultInstance()) {
          redPacketInfo_ =
            RedPacketInfo.newBuilder(redPacketInfo_).mergeFrom(value).buildPartial();
        } else {
          redPacketInfo_ = value;
        }
        bitField0_ |= 0x00000002;
        return this;
      }

      private boolean verified_ = false;
      public boolean hasVerified() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public boolean getVerified() { return verified_; }
      public Builder setVerified(boolean value) {
      bitField0_ |= 0x00000004;
        verified_ = value;
        return this;
      }

      private long currTimestamp_ = 0L;
      public boolean hasCurrTimestamp() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public long getCurrTimestamp() { return currTimestamp_; }
      public Builder setCurrTimestamp(long value) {
      bitField0_ |= 0x00000008;
        currTimestamp_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new GetRedPacketResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class GetBindCardUrlRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetBindCardUrlRequest.newBuilder() to construct.
    private GetBindCardUrlRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private GetBindCardUrlRequest(boolean noInit) {}

    private static final GetBindCardUrlRequest defaultInstance;
    public static GetBindCardUrlRequest getDefaultInstance() { return defaultInstance; }

    public GetBindCardUrlRequest getDefaultInstanceForType() { return defaultInstance; }

    private GetBindCardUrlRequest(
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
              uid_ = input.readUInt64();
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
    public static com.google.protobuf.Parser<GetBindCardUrlRequest> PARSER =
        new com.google.protobuf.AbstractParser<GetBindCardUrlRequest>() {
      public GetBindCardUrlRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetBindCardUrlRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetBindCardUrlRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int UID_FIELD_NUMBER = 1;
    private long uid_;
    public boolean hasUid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getUid() { return uid_; }

    private void initFields() { uid_ = 0L; }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasUid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, uid_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, uid_);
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

    public static GetBindCardUrlRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetBindCardUrlRequest prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetBindCardUrlRequest, Builder> {
      // Construct using GetBindCardUrlRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        uid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetBindCardUrlRequest getDefaultInstanceForType() {
        return GetBindCardUrlRequest.getDefaultInstance();
      }

      public GetBindCardUrlRequest build() {
        GetBindCardUrlRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetBindCardUrlRequest buildPartial() {
        GetBindCardUrlRequest result = new GetBindCardUrlRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.uid_ = uid_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetBindCardUrlRequest other) {
        if (other == GetBindCardUrlRequest.getDefaultInstance()) return this;
        if (other.hasUid()) { setUid(other.getUid()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasUid()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetBindCardUrlRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetBindCardUrlRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long uid_ = 0L;
      public boolean hasUid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getUid() { return uid_; }
      public Builder setUid(long value) {
      bitField0_ |= 0x00000001;
        uid_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new GetBindCardUrlRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class GetBindCardUrlResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use GetBindCardUrlResponse.newBuilder() to construct.
    private GetBindCardUrlResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private GetBindCardUrlResponse(boolean noInit) {}

    private static final GetBindCardUrlResponse defaultInstance;
    public static GetBindCardUrlResponse getDefaultInstance() { return defaultInstance; }

    public GetBindCardUrlResponse getDefaultInstanceForType() { return defaultInstance; }

    private GetBindCardUrlResponse(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      initFields();
      int mutable_bitField0_ = 0;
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
            case 18: {
              bitField0_ |= 0x00000002;
              bindCardUrl_ = input.readString();
              break;
            }
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                params_ = new java.util.ArrayList<PayParam>();
                mutable_bitField0_ |= 0x00000004;
              }
              params_.add(input.readMessage(PayParam.PARSER, extensionRegistry));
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
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          params_ = java.util.Collections.unmodifiableList(params_);
        }
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.Parser<GetBindCardUrlResponse> PARSER =
        new com.google.protobuf.AbstractParser<GetBindCardUrlResponse>() {
      public GetBindCardUrlResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new GetBindCardUrlResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<GetBindCardUrlResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int RET_CODE_FIELD_NUMBER = 1;
    private int retCode_;
    public boolean hasRetCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getRetCode() { return retCode_; }

    public static final int BIND_CARD_URL_FIELD_NUMBER = 2;
    private java.lang.String bindCardUrl_;
    public boolean hasBindCardUrl() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getBindCardUrl() { return bindCardUrl_; }

    public static final int PARAMS_FIELD_NUMBER = 3;
    private java.util.List<PayParam> params_;
    public java.util.List<PayParam> getParamsList() { return params_; }
    public int getParamsCount() { return params_.size(); }
    public PayParam getParams(int index) { return params_.get(index); }

    private void initFields() {
      retCode_ = 0;
      bindCardUrl_ = "";
      params_ = java.util.Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasRetCode()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, retCode_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, bindCardUrl_); }
      for (int i = 0; i < params_.size(); i++) { output.writeMessage(3, params_.get(i)); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, retCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, bindCardUrl_);
      }
      for (int i = 0; i < params_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, params_.get(i));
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

    public static GetBindCardUrlResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GetBindCardUrlResponse prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          GetBindCardUrlResponse, Builder> {
      // Construct using GetBindCardUrlResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        retCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        bindCardUrl_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        params_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public GetBindCardUrlResponse getDefaultInstanceForType() {
        return GetBindCardUrlResponse.getDefaultInstance();
      }

      public GetBindCardUrlResponse build() {
        GetBindCardUrlResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public GetBindCardUrlResponse buildPartial() {
        GetBindCardUrlResponse result = new GetBindCardUrlResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.retCode_ = retCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.bindCardUrl_ = bindCardUrl_;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          params_ = java.util.Collections.unmodifiableList(params_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.params_ = params_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(GetBindCardUrlResponse other) {
        if (other == GetBindCardUrlResponse.getDefaultInstance()) return this;
        if (other.hasRetCode()) { setRetCode(other.getRetCode()); }
        if (other.hasBindCardUrl()) { setBindCardUrl(other.getBindCardUrl()); }
        if (!other.params_.isEmpty()) {
          if (params_.isEmpty()) {
            params_ = other.params_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureParamsIsMutable();
            params_.addAll(other.params_);
          }
        }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasRetCode()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        GetBindCardUrlResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (GetBindCardUrlResponse) e.getUnfinishedMessage();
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

      private java.lang.String bindCardUrl_ = "";
      public boolean hasBindCardUrl() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getBindCardUrl() { return bindCardUrl_; }
      public Builder setBindCardUrl(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        bindCardUrl_ = value;
        return this;
      }

      private java.util.List<PayParam> params_ = java.util.Collections.emptyList();
      private void ensureParamsIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          params_ = new java.util.ArrayList<PayParam>(params_);
          bitField0_ |= 0x00000004;
         }
      }
      public java.util.List<PayParam> getParamsList() {
        return java.util.Collections.unmodifiableList(params_);
      }
      public int getParamsCount() { return params_.size(); }
      public PayParam getParams(int index) { return params_.get(index); }
      public Builder setParams(
          int index, PayParam value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureParamsIsMutable();
        params_.set(index, value);
        return this;
      }
      public Builder addParams(PayParam value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureParamsIsMutable();
        params_.add(value);
        return this;
      }
      public Builder addParams(
          PayParam.Builder builderForValue) {
        ensureParamsIsMutable();
        params_.add(builderForValue.build());
        return this;
      }
      public Builder addAllParams(
          java.lang.Iterable<? extends PayParam> values) {
        ensureParamsIsMutable();
        super.addAll(values, params_);
        return this;
      }

    }

    static {
      defaultInstance = new GetBindCardUrlResponse(true);
      defaultInstance.initFields();
    }

  }

}
