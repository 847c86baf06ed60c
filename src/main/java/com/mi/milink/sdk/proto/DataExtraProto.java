package com.mi.milink.sdk.proto;

// Protocol buffer messages in the form protoc 2.5.0 gives with optimize_for = LITE_RUNTIME.
public final class DataExtraProto {
  private DataExtraProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public static final class DataExtra extends
      com.google.protobuf.GeneratedMessageLite {
    // Use DataExtra.newBuilder() to construct.
    private DataExtra(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private DataExtra(boolean noInit) {}

    private static final DataExtra defaultInstance;
    public static DataExtra getDefaultInstance() { return defaultInstance; }

    public DataExtra getDefaultInstanceForType() { return defaultInstance; }

    private DataExtra(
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
            case 13: {
              bitField0_ |= 0x00000001;
              engineratio_ = input.readFloat();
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
    public static com.google.protobuf.Parser<DataExtra> PARSER =
        new com.google.protobuf.AbstractParser<DataExtra>() {
      public DataExtra parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new DataExtra(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<DataExtra> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int ENGINERATIO_FIELD_NUMBER = 1;
    private float engineratio_;
    public boolean hasEngineratio() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public float getEngineratio() { return engineratio_; }

    private void initFields() { engineratio_ = 0F; }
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeFloat(1, engineratio_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(1, engineratio_);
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

    public static DataExtra parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(DataExtra prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          DataExtra, Builder> {
      // Construct using DataExtra.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        engineratio_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public DataExtra getDefaultInstanceForType() { return DataExtra.getDefaultInstance(); }

      public DataExtra build() {
        DataExtra result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public DataExtra buildPartial() {
        DataExtra result = new DataExtra(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.engineratio_ = engineratio_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(DataExtra other) {
        if (other == DataExtra.getDefaultInstance()) return this;
        if (other.hasEngineratio()) { setEngineratio(other.getEngineratio()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        DataExtra parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (DataExtra) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private float engineratio_ = 0F;
      public boolean hasEngineratio() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public float getEngineratio() { return engineratio_; }
      public Builder setEngineratio(float value) {
      bitField0_ |= 0x00000001;
        engineratio_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new DataExtra(true);
      defaultInstance.initFields();
    }

  }

}
