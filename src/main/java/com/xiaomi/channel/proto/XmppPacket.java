package com.xiaomi.channel.proto;

// Protocol buffer messages in the form protoc 2.5.0 gives with optimize_for = LITE_RUNTIME.
public final class XmppPacket {
  private XmppPacket() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public static final class XmppRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use XmppRequest.newBuilder() to construct.
    private XmppRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private XmppRequest(boolean noInit) {}

    private static final XmppRequest defaultInstance;
    public static XmppRequest getDefaultInstance() { return defaultInstance; }

    public XmppRequest getDefaultInstanceForType() { return defaultInstance; }

    private XmppRequest(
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
              body_ = input.readString();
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
    public static com.google.protobuf.Parser<XmppRequest> PARSER =
        new com.google.protobuf.AbstractParser<XmppRequest>() {
      public XmppRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new XmppRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<XmppRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int BODY_FIELD_NUMBER = 1;
    private java.lang.String body_;
    public boolean hasBody() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public java.lang.String getBody() { return body_; }

    private void initFields() { body_ = ""; }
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeString(1, body_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, body_);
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

    public static XmppRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(XmppRequest prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          XmppRequest, Builder> {
      // Construct using XmppRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        body_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public XmppRequest getDefaultInstanceForType() { return XmppRequest.getDefaultInstance(); }

      public XmppRequest build() {
        XmppRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public XmppRequest buildPartial() {
        XmppRequest result = new XmppRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.body_ = body_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(XmppRequest other) {
        if (other == XmppRequest.getDefaultInstance()) return this;
        if (other.hasBody()) { setBody(other.getBody()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        XmppRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (XmppRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.String body_ = "";
      public boolean hasBody() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public java.lang.String getBody() { return body_; }
      public Builder setBody(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        body_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new XmppRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class XmppResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use XmppResponse.newBuilder() to construct.
    private XmppResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private XmppResponse(boolean noInit) {}

    private static final XmppResponse defaultInstance;
    public static XmppResponse getDefaultInstance() { return defaultInstance; }

    public XmppResponse getDefaultInstanceForType() { return defaultInstance; }

    private XmppResponse(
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
              body_ = input.readString();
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
    public static com.google.protobuf.Parser<XmppResponse> PARSER =
        new com.google.protobuf.AbstractParser<XmppResponse>() {
      public XmppResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new XmppResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<XmppResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int BODY_FIELD_NUMBER = 1;
    private java.lang.String body_;
    public boolean hasBody() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public java.lang.String getBody() { return body_; }

    private void initFields() { body_ = ""; }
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeString(1, body_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, body_);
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

    public static XmppResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(XmppResponse prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          XmppResponse, Builder> {
      // Construct using XmppResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        body_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public XmppResponse getDefaultInstanceForType() { return XmppResponse.getDefaultInstance(); }

      public XmppResponse build() {
        XmppResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public XmppResponse buildPartial() {
        XmppResponse result = new XmppResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.body_ = body_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(XmppResponse other) {
        if (other == XmppResponse.getDefaultInstance()) return this;
        if (other.hasBody()) { setBody(other.getBody()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        XmppResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (XmppResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.String body_ = "";
      public boolean hasBody() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public java.lang.String getBody() { return body_; }
      public Builder setBody(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        body_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new XmppResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class Bind extends
      com.google.protobuf.GeneratedMessageLite {
    // Use Bind.newBuilder() to construct.
    private Bind(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private Bind(boolean noInit) {}

    private static final Bind defaultInstance;
    public static Bind getDefaultInstance() { return defaultInstance; }

    public Bind getDefaultInstanceForType() { return defaultInstance; }

    private Bind(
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
              token_ = input.readString();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              clientAttrs_ = input.readString();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              cloudAttrs_ = input.readString();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              sec_ = input.readString();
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
    public static com.google.protobuf.Parser<Bind> PARSER =
        new com.google.protobuf.AbstractParser<Bind>() {
      public Bind parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new Bind(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<Bind> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int TOKEN_FIELD_NUMBER = 1;
    private java.lang.String token_;
    public boolean hasToken() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public java.lang.String getToken() { return token_; }

    public static final int CLIENT_ATTRS_FIELD_NUMBER = 2;
    private java.lang.String clientAttrs_;
    public boolean hasClientAttrs() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getClientAttrs() { return clientAttrs_; }

    public static final int CLOUD_ATTRS_FIELD_NUMBER = 3;
    private java.lang.String cloudAttrs_;
    public boolean hasCloudAttrs() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public java.lang.String getCloudAttrs() { return cloudAttrs_; }

    public static final int SEC_FIELD_NUMBER = 4;
    private java.lang.String sec_;
    public boolean hasSec() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public java.lang.String getSec() { return sec_; }

    private void initFields() {
      token_ = "";
      clientAttrs_ = "";
      cloudAttrs_ = "";
      sec_ = "";
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasToken()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSec()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeString(1, token_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, clientAttrs_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeString(3, cloudAttrs_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeString(4, sec_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, token_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, clientAttrs_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, cloudAttrs_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, sec_);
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

    public static Bind parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Bind prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          Bind, Builder> {
      // Construct using Bind.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        token_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        clientAttrs_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        cloudAttrs_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        sec_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public Bind getDefaultInstanceForType() { return Bind.getDefaultInstance(); }

      public Bind build() {
        Bind result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public Bind buildPartial() {
        Bind result = new Bind(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.token_ = token_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.clientAttrs_ = clientAttrs_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.cloudAttrs_ = cloudAttrs_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.sec_ = sec_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(Bind other) {
        if (other == Bind.getDefaultInstance()) return this;
        if (other.hasToken()) { setToken(other.getToken()); }
        if (other.hasClientAttrs()) { setClientAttrs(other.getClientAttrs()); }
        if (other.hasCloudAttrs()) { setCloudAttrs(other.getCloudAttrs()); }
        if (other.hasSec()) { setSec(other.getSec()); }
        return this;
      }

      public final boolean isInitialized() {
        if (!hasToken()) { return false; }
        if (!hasSec()) { return false; }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        Bind parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (Bind) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.String token_ = "";
      public boolean hasToken() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public java.lang.String getToken() { return token_; }
      public Builder setToken(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        token_ = value;
        return this;
      }

      private java.lang.String clientAttrs_ = "";
      public boolean hasClientAttrs() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getClientAttrs() { return clientAttrs_; }
      public Builder setClientAttrs(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        clientAttrs_ = value;
        return this;
      }

      private java.lang.String cloudAttrs_ = "";
      public boolean hasCloudAttrs() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public java.lang.String getCloudAttrs() { return cloudAttrs_; }
      public Builder setCloudAttrs(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000004;
        cloudAttrs_ = value;
        return this;
      }

      private java.lang.String sec_ = "";
      public boolean hasSec() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public java.lang.String getSec() { return sec_; }
      public Builder setSec(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000008;
        sec_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new Bind(true);
      defaultInstance.initFields();
    }

  }

  public static final class ChatSyncRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ChatSyncRequest.newBuilder() to construct.
    private ChatSyncRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private ChatSyncRequest(boolean noInit) {}

    private static final ChatSyncRequest defaultInstance;
    public static ChatSyncRequest getDefaultInstance() { return defaultInstance; }

    public ChatSyncRequest getDefaultInstanceForType() { return defaultInstance; }

    private ChatSyncRequest(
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
              syncMSeq_ = input.readUInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              syncSSeq_ = input.readUInt64();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              resourceId_ = input.readString();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              limit_ = input.readUInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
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
    public static com.google.protobuf.Parser<ChatSyncRequest> PARSER =
        new com.google.protobuf.AbstractParser<ChatSyncRequest>() {
      public ChatSyncRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ChatSyncRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ChatSyncRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int SYNC_MSEQ_FIELD_NUMBER = 1;
    private long syncMSeq_;
    public boolean hasSyncMSeq() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getSyncMSeq() { return syncMSeq_; }

    public static final int SYNC_SSEQ_FIELD_NUMBER = 2;
    private long syncSSeq_;
    public boolean hasSyncSSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public long getSyncSSeq() { return syncSSeq_; }

    public static final int RESOURCE_ID_FIELD_NUMBER = 3;
    private java.lang.String resourceId_;
    public boolean hasResourceId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public java.lang.String getResourceId() { return resourceId_; }

    public static final int LIMIT_FIELD_NUMBER = 4;
    private int limit_;
    public boolean hasLimit() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public int getLimit() { return limit_; }

    public static final int USER_ID_FIELD_NUMBER = 5;
    private long userId_;
    public boolean hasUserId() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public long getUserId() { return userId_; }

    private void initFields() {
      syncMSeq_ = 0L;
      syncSSeq_ = 0L;
      resourceId_ = "";
      limit_ = 0;
      userId_ = 0L;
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, syncMSeq_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt64(2, syncSSeq_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeString(3, resourceId_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeUInt32(4, limit_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeUInt64(5, userId_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, syncMSeq_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(2, syncSSeq_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, resourceId_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(4, limit_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(5, userId_);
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

    public static ChatSyncRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ChatSyncRequest prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ChatSyncRequest, Builder> {
      // Construct using ChatSyncRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        syncMSeq_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        syncSSeq_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        resourceId_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        limit_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        userId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public ChatSyncRequest getDefaultInstanceForType() { return ChatSyncRequest.getDefaultInstance(); }

      public ChatSyncRequest build() {
        ChatSyncRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public ChatSyncRequest buildPartial() {
        ChatSyncRequest result = new ChatSyncRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.syncMSeq_ = syncMSeq_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.syncSSeq_ = syncSSeq_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.resourceId_ = resourceId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.limit_ = limit_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.userId_ = userId_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(ChatSyncRequest other) {
        if (other == ChatSyncRequest.getDefaultInstance()) return this;
        if (other.hasSyncMSeq()) { setSyncMSeq(other.getSyncMSeq()); }
        if (other.hasSyncSSeq()) { setSyncSSeq(other.getSyncSSeq()); }
        if (other.hasResourceId()) { setResourceId(other.getResourceId()); }
        if (other.hasLimit()) { setLimit(other.getLimit()); }
        if (other.hasUserId()) { setUserId(other.getUserId()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ChatSyncRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (ChatSyncRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long syncMSeq_ = 0L;
      public boolean hasSyncMSeq() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getSyncMSeq() { return syncMSeq_; }
      public Builder setSyncMSeq(long value) {
      bitField0_ |= 0x00000001;
        syncMSeq_ = value;
        return this;
      }

      private long syncSSeq_ = 0L;
      public boolean hasSyncSSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public long getSyncSSeq() { return syncSSeq_; }
      public Builder setSyncSSeq(long value) {
      bitField0_ |= 0x00000002;
        syncSSeq_ = value;
        return this;
      }

      private java.lang.String resourceId_ = "";
      public boolean hasResourceId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public java.lang.String getResourceId() { return resourceId_; }
      public Builder setResourceId(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000004;
        resourceId_ = value;
        return this;
      }

      private int limit_ = 0;
      public boolean hasLimit() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public int getLimit() { return limit_; }
      public Builder setLimit(int value) {
      bitField0_ |= 0x00000008;
        limit_ = value;
        return this;
      }

      private long userId_ = 0L;
      public boolean hasUserId() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public long getUserId() { return userId_; }
      public Builder setUserId(long value) {
      bitField0_ |= 0x00000010;
        userId_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new ChatSyncRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class ChatSyncResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ChatSyncResponse.newBuilder() to construct.
    private ChatSyncResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private ChatSyncResponse(boolean noInit) {}

    private static final ChatSyncResponse defaultInstance;
    public static ChatSyncResponse getDefaultInstance() { return defaultInstance; }

    public ChatSyncResponse getDefaultInstanceForType() { return defaultInstance; }

    private ChatSyncResponse(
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
              unsyncSize_ = input.readUInt32();
              break;
            }
            case 18: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                xmlMessage_ = new java.util.ArrayList<java.lang.String>();
                mutable_bitField0_ |= 0x00000002;
              }
              xmlMessage_.add(input.readString());
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              xmlSSeq_ = input.readUInt64();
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
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          xmlMessage_ = java.util.Collections.unmodifiableList(xmlMessage_);
        }
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.Parser<ChatSyncResponse> PARSER =
        new com.google.protobuf.AbstractParser<ChatSyncResponse>() {
      public ChatSyncResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ChatSyncResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ChatSyncResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int UNSYNC_SIZE_FIELD_NUMBER = 1;
    private int unsyncSize_;
    public boolean hasUnsyncSize() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getUnsyncSize() { return unsyncSize_; }

    public static final int XML_MESSAGE_FIELD_NUMBER = 2;
    private java.util.List<java.lang.String> xmlMessage_;
    public java.util.List<java.lang.String> getXmlMessageList() { return xmlMessage_; }
    public int getXmlMessageCount() { return xmlMessage_.size(); }
    public java.lang.String getXmlMessage(int index) { return xmlMessage_.get(index); }

    public static final int XML_SSEQ_FIELD_NUMBER = 3;
    private long xmlSSeq_;
    public boolean hasXmlSSeq() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public long getXmlSSeq() { return xmlSSeq_; }

    private void initFields() {
      unsyncSize_ = 0;
      xmlMessage_ = java.util.Collections.emptyList();
      xmlSSeq_ = 0L;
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, unsyncSize_); }
      for (int i = 0; i < xmlMessage_.size(); i++) { output.writeString(2, xmlMessage_.get(i)); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt64(3, xmlSSeq_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, unsyncSize_);
      }
      for (int i = 0; i < xmlMessage_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, xmlMessage_.get(i));
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(3, xmlSSeq_);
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

    public static ChatSyncResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ChatSyncResponse prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ChatSyncResponse, Builder> {
      // Construct using ChatSyncResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        unsyncSize_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        xmlMessage_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000002);
        xmlSSeq_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public ChatSyncResponse getDefaultInstanceForType() { return ChatSyncResponse.getDefaultInstance(); }

      public ChatSyncResponse build() {
        ChatSyncResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public ChatSyncResponse buildPartial() {
        ChatSyncResponse result = new ChatSyncResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.unsyncSize_ = unsyncSize_;
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          xmlMessage_ = java.util.Collections.unmodifiableList(xmlMessage_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.xmlMessage_ = xmlMessage_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.xmlSSeq_ = xmlSSeq_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(ChatSyncResponse other) {
        if (other == ChatSyncResponse.getDefaultInstance()) return this;
        if (other.hasUnsyncSize()) { setUnsyncSize(other.getUnsyncSize()); }
        if (!other.xmlMessage_.isEmpty()) {
          if (xmlMessage_.isEmpty()) {
            xmlMessage_ = other.xmlMessage_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureXmlMessageIsMutable();
            xmlMessage_.addAll(other.xmlMessage_);
          }
        }
        if (other.hasXmlSSeq()) { setXmlSSeq(other.getXmlSSeq()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ChatSyncResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (ChatSyncResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private int unsyncSize_ = 0;
      public boolean hasUnsyncSize() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public int getUnsyncSize() { return unsyncSize_; }
      public Builder setUnsyncSize(int value) {
      bitField0_ |= 0x00000001;
        unsyncSize_ = value;
        return this;
      }

      private java.util.List<java.lang.String> xmlMessage_ = java.util.Collections.emptyList();
      private void ensureXmlMessageIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          xmlMessage_ = new java.util.ArrayList<java.lang.String>(xmlMessage_);
          bitField0_ |= 0x00000002;
         }
      }
      public java.util.List<java.lang.String> getXmlMessageList() {
        return java.util.Collections.unmodifiableList(xmlMessage_);
      }
      public int getXmlMessageCount() { return xmlMessage_.size(); }
      public java.lang.String getXmlMessage(int index) { return xmlMessage_.get(index); }
      public Builder setXmlMessage(
          int index, java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureXmlMessageIsMutable();
        xmlMessage_.set(index, value);
        return this;
      }
      public Builder addXmlMessage(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureXmlMessageIsMutable();
        xmlMessage_.add(value);
        return this;
      }
      public Builder addAllXmlMessage(
          java.lang.Iterable<? extends java.lang.String> values) {
        ensureXmlMessageIsMutable();
        super.addAll(values, xmlMessage_);
        return this;
      }

      private long xmlSSeq_ = 0L;
      public boolean hasXmlSSeq() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public long getXmlSSeq() { return xmlSSeq_; }
      public Builder setXmlSSeq(long value) {
      bitField0_ |= 0x00000004;
        xmlSSeq_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new ChatSyncResponse(true);
      defaultInstance.initFields();
    }

  }

}
