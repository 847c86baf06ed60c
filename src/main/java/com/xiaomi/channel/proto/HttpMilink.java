package com.xiaomi.channel.proto;

// Protocol buffer messages in the form protoc 2.5.0 gives with optimize_for = LITE_RUNTIME.
public final class HttpMilink {
  private HttpMilink() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public static final class NameValuePair extends
      com.google.protobuf.GeneratedMessageLite {
    // Use NameValuePair.newBuilder() to construct.
    private NameValuePair(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private NameValuePair(boolean noInit) {}

    private static final NameValuePair defaultInstance;
    public static NameValuePair getDefaultInstance() { return defaultInstance; }

    public NameValuePair getDefaultInstanceForType() { return defaultInstance; }

    private NameValuePair(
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
              name_ = input.readString();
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
    public static com.google.protobuf.Parser<NameValuePair> PARSER =
        new com.google.protobuf.AbstractParser<NameValuePair>() {
      public NameValuePair parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new NameValuePair(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<NameValuePair> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int NAME_FIELD_NUMBER = 1;
    private java.lang.String name_;
    public boolean hasName() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public java.lang.String getName() { return name_; }

    public static final int VALUE_FIELD_NUMBER = 2;
    private java.lang.String value_;
    public boolean hasValue() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getValue() { return value_; }

    private void initFields() {
      name_ = "";
      value_ = "";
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeString(1, name_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, value_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, name_);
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

    public static NameValuePair parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(NameValuePair prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          NameValuePair, Builder> {
      // Construct using NameValuePair.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        name_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        value_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public NameValuePair getDefaultInstanceForType() { return NameValuePair.getDefaultInstance(); }

      public NameValuePair build() {
        NameValuePair result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public NameValuePair buildPartial() {
        NameValuePair result = new NameValuePair(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.name_ = name_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.value_ = value_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(NameValuePair other) {
        if (other == NameValuePair.getDefaultInstance()) return this;
        if (other.hasName()) { setName(other.getName()); }
        if (other.hasValue()) { setValue(other.getValue()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        NameValuePair parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (NameValuePair) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.String name_ = "";
      public boolean hasName() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public java.lang.String getName() { return name_; }
      public Builder setName(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        name_ = value;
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
      defaultInstance = new NameValuePair(true);
      defaultInstance.initFields();
    }

  }

  public static final class RequestInfo extends
      com.google.protobuf.GeneratedMessageLite {
    // Use RequestInfo.newBuilder() to construct.
    private RequestInfo(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private RequestInfo(boolean noInit) {}

    private static final RequestInfo defaultInstance;
    public static RequestInfo getDefaultInstance() { return defaultInstance; }

    public RequestInfo getDefaultInstanceForType() { return defaultInstance; }

    private RequestInfo(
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
              method_ = input.readUInt32();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              url_ = input.readString();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              protocol_ = input.readUInt32();
              break;
            }
            case 34: {
              if (!((mutable_bitField0_ & 0x00000008) == 0x00000008)) {
                params_ = new java.util.ArrayList<NameValuePair>();
                mutable_bitField0_ |= 0x00000008;
              }
              params_.add(input.readMessage(NameValuePair.PARSER, extensionRegistry));
              break;
            }
            case 42: {
              if (!((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
                headers_ = new java.util.ArrayList<NameValuePair>();
                mutable_bitField0_ |= 0x00000010;
              }
              headers_.add(input.readMessage(NameValuePair.PARSER, extensionRegistry));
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
          params_ = java.util.Collections.unmodifiableList(params_);
        }
        if (((mutable_bitField0_ & 0x00000010) == 0x00000010)) {
          headers_ = java.util.Collections.unmodifiableList(headers_);
        }
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.Parser<RequestInfo> PARSER =
        new com.google.protobuf.AbstractParser<RequestInfo>() {
      public RequestInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new RequestInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<RequestInfo> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int METHOD_FIELD_NUMBER = 1;
    private int method_;
    public boolean hasMethod() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getMethod() { return method_; }

    public static final int URL_FIELD_NUMBER = 2;
    private java.lang.String url_;
    public boolean hasUrl() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getUrl() { return url_; }

    public static final int PROTOCOL_FIELD_NUMBER = 3;
    private int protocol_;
    public boolean hasProtocol() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public int getProtocol() { return protocol_; }

    public static final int PARAMS_FIELD_NUMBER = 4;
    private java.util.List<NameValuePair> params_;
    public java.util.List<NameValuePair> getParamsList() { return params_; }
    public int getParamsCount() { return params_.size(); }
    public NameValuePair getParams(int index) { return params_.get(index); }

    public static final int HEADERS_FIELD_NUMBER = 5;
    private java.util.List<NameValuePair> headers_;
    public java.util.List<NameValuePair> getHeadersList() { return headers_; }
    public int getHeadersCount() { return headers_.size(); }
    public NameValuePair getHeaders(int index) { return headers_.get(index); }

    private void initFields() {
      method_ = 0;
      url_ = "";
      protocol_ = 0;
      params_ = java.util.Collections.emptyList();
      headers_ = java.util.Collections.emptyList();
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, method_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, url_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt32(3, protocol_); }
      for (int i = 0; i < params_.size(); i++) { output.writeMessage(4, params_.get(i)); }
      for (int i = 0; i < headers_.size(); i++) { output.writeMessage(5, headers_.get(i)); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, method_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, url_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(3, protocol_);
      }
      for (int i = 0; i < params_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(4, params_.get(i));
      }
      for (int i = 0; i < headers_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(5, headers_.get(i));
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

    public static RequestInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(RequestInfo prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          RequestInfo, Builder> {
      // Construct using RequestInfo.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        method_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        url_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        protocol_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        params_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000008);
        headers_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public RequestInfo getDefaultInstanceForType() { return RequestInfo.getDefaultInstance(); }

      public RequestInfo build() {
        RequestInfo result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public RequestInfo buildPartial() {
        RequestInfo result = new RequestInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.method_ = method_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.url_ = url_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.protocol_ = protocol_;
        if (((bitField0_ & 0x00000008) == 0x00000008)) {
          params_ = java.util.Collections.unmodifiableList(params_);
          bitField0_ = (bitField0_ & ~0x00000008);
        }
        result.params_ = params_;
        if (((bitField0_ & 0x00000010) == 0x00000010)) {
          headers_ = java.util.Collections.unmodifiableList(headers_);
          bitField0_ = (bitField0_ & ~0x00000010);
        }
        result.headers_ = headers_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(RequestInfo other) {
        if (other == RequestInfo.getDefaultInstance()) return this;
        if (other.hasMethod()) { setMethod(other.getMethod()); }
        if (other.hasUrl()) { setUrl(other.getUrl()); }
        if (other.hasProtocol()) { setProtocol(other.getProtocol()); }
        if (!other.params_.isEmpty()) {
          if (params_.isEmpty()) {
            params_ = other.params_;
            bitField0_ = (bitField0_ & ~0x00000008);
          } else {
            ensureParamsIsMutable();
            params_.addAll(other.params_);
          }
        }
        if (!other.headers_.isEmpty()) {
          if (headers_.isEmpty()) {
            headers_ = other.headers_;
            bitField0_ = (bitField0_ & ~0x00000010);
          } else {
            ensureHeadersIsMutable();
            headers_.addAll(other.headers_);
          }
        }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        RequestInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (RequestInfo) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private int method_ = 0;
      public boolean hasMethod() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public int getMethod() { return method_; }
      public Builder setMethod(int value) {
      bitField0_ |= 0x00000001;
        method_ = value;
        return this;
      }

      private java.lang.String url_ = "";
      public boolean hasUrl() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getUrl() { return url_; }
      public Builder setUrl(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        url_ = value;
        return this;
      }

      private int protocol_ = 0;
      public boolean hasProtocol() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public int getProtocol() { return protocol_; }
      public Builder setProtocol(int value) {
      bitField0_ |= 0x00000004;
        protocol_ = value;
        return this;
      }

      private java.util.List<NameValuePair> params_ = java.util.Collections.emptyList();
      private void ensureParamsIsMutable() {
        if (!((bitField0_ & 0x00000008) == 0x00000008)) {
          params_ = new java.util.ArrayList<NameValuePair>(params_);
          bitField0_ |= 0x00000008;
         }
      }
      public java.util.List<NameValuePair> getParamsList() {
        return java.util.Collections.unmodifiableList(params_);
      }
      public int getParamsCount() { return params_.size(); }
      public NameValuePair getParams(int index) { return params_.get(index); }
      public Builder setParams(
          int index, NameValuePair value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureParamsIsMutable();
        params_.set(index, value);
        return this;
      }
      public Builder addParams(NameValuePair value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureParamsIsMutable();
        params_.add(value);
        return this;
      }
      public Builder addParams(
          NameValuePair.Builder builderForValue) {
        ensureParamsIsMutable();
        params_.add(builderForValue.build());
        return this;
      }
      public Builder addAllParams(
          java.lang.Iterable<? extends NameValuePair> values) {
        ensureParamsIsMutable();
        super.addAll(values, params_);
        return this;
      }

      private java.util.List<NameValuePair> headers_ = java.util.Collections.emptyList();
      private void ensureHeadersIsMutable() {
        if (!((bitField0_ & 0x00000010) == 0x00000010)) {
          headers_ = new java.util.ArrayList<NameValuePair>(headers_);
          bitField0_ |= 0x00000010;
         }
      }
      public java.util.List<NameValuePair> getHeadersList() {
        return java.util.Collections.unmodifiableList(headers_);
      }
      public int getHeadersCount() { return headers_.size(); }
      public NameValuePair getHeaders(int index) { return headers_.get(index); }
      public Builder setHeaders(
          int index, NameValuePair value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureHeadersIsMutable();
        headers_.set(index, value);
        return this;
      }
      public Builder addHeaders(NameValuePair value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureHeadersIsMutable();
        headers_.add(value);
        return this;
      }
      public Builder addHeaders(
          NameValuePair.Builder builderForValue) {
        ensureHeadersIsMutable();
        headers_.add(builderForValue.build());
        return this;
      }
      public Builder addAllHeaders(
          java.lang.Iterable<? extends NameValuePair> values) {
        ensureHeadersIsMutable();
        super.addAll(values, headers_);
        return this;
      }

    }

    static {
      defaultInstance = new RequestInfo(true);
      defaultInstance.initFields();
    }

  }

  public static final class ResponseInfo extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ResponseInfo.newBuilder() to construct.
    private ResponseInfo(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private ResponseInfo(boolean noInit) {}

    private static final ResponseInfo defaultInstance;
    public static ResponseInfo getDefaultInstance() { return defaultInstance; }

    public ResponseInfo getDefaultInstanceForType() { return defaultInstance; }

    private ResponseInfo(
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
              code_ = input.readUInt32();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              body_ = input.readString();
              break;
            }
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                headers_ = new java.util.ArrayList<NameValuePair>();
                mutable_bitField0_ |= 0x00000004;
              }
              headers_.add(input.readMessage(NameValuePair.PARSER, extensionRegistry));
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
          headers_ = java.util.Collections.unmodifiableList(headers_);
        }
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.Parser<ResponseInfo> PARSER =
        new com.google.protobuf.AbstractParser<ResponseInfo>() {
      public ResponseInfo parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new ResponseInfo(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<ResponseInfo> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int CODE_FIELD_NUMBER = 1;
    private int code_;
    public boolean hasCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getCode() { return code_; }

    public static final int BODY_FIELD_NUMBER = 2;
    private java.lang.String body_;
    public boolean hasBody() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getBody() { return body_; }

    public static final int HEADERS_FIELD_NUMBER = 3;
    private java.util.List<NameValuePair> headers_;
    public java.util.List<NameValuePair> getHeadersList() { return headers_; }
    public int getHeadersCount() { return headers_.size(); }
    public NameValuePair getHeaders(int index) { return headers_.get(index); }

    private void initFields() {
      code_ = 0;
      body_ = "";
      headers_ = java.util.Collections.emptyList();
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, code_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, body_); }
      for (int i = 0; i < headers_.size(); i++) { output.writeMessage(3, headers_.get(i)); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, code_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, body_);
      }
      for (int i = 0; i < headers_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(3, headers_.get(i));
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

    public static ResponseInfo parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ResponseInfo prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ResponseInfo, Builder> {
      // Construct using ResponseInfo.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        code_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        body_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        headers_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public ResponseInfo getDefaultInstanceForType() { return ResponseInfo.getDefaultInstance(); }

      public ResponseInfo build() {
        ResponseInfo result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public ResponseInfo buildPartial() {
        ResponseInfo result = new ResponseInfo(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.code_ = code_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.body_ = body_;
        if (((bitField0_ & 0x00000004) == 0x00000004)) {
          headers_ = java.util.Collections.unmodifiableList(headers_);
          bitField0_ = (bitField0_ & ~0x00000004);
        }
        result.headers_ = headers_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(ResponseInfo other) {
        if (other == ResponseInfo.getDefaultInstance()) return this;
        if (other.hasCode()) { setCode(other.getCode()); }
        if (other.hasBody()) { setBody(other.getBody()); }
        if (!other.headers_.isEmpty()) {
          if (headers_.isEmpty()) {
            headers_ = other.headers_;
            bitField0_ = (bitField0_ & ~0x00000004);
          } else {
            ensureHeadersIsMutable();
            headers_.addAll(other.headers_);
          }
        }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        ResponseInfo parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (ResponseInfo) e.getUnfinishedMessage();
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

      private java.lang.String body_ = "";
      public boolean hasBody() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getBody() { return body_; }
      public Builder setBody(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        body_ = value;
        return this;
      }

      private java.util.List<NameValuePair> headers_ = java.util.Collections.emptyList();
      private void ensureHeadersIsMutable() {
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          headers_ = new java.util.ArrayList<NameValuePair>(headers_);
          bitField0_ |= 0x00000004;
         }
      }
      public java.util.List<NameValuePair> getHeadersList() {
        return java.util.Collections.unmodifiableList(headers_);
      }
      public int getHeadersCount() { return headers_.size(); }
      public NameValuePair getHeaders(int index) { return headers_.get(index); }
      public Builder setHeaders(
          int index, NameValuePair value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureHeadersIsMutable();
        headers_.set(index, value);
        return this;
      }
      public Builder addHeaders(NameValuePair value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureHeadersIsMutable();
        headers_.add(value);
        return this;
      }
      public Builder addHeaders(
          NameValuePair.Builder builderForValue) {
        ensureHeadersIsMutable();
        headers_.add(builderForValue.build());
        return this;
      }
      public Builder addAllHeaders(
          java.lang.Iterable<? extends NameValuePair> values) {
        ensureHeadersIsMutable();
        super.addAll(values, headers_);
        return this;
      }

    }

    static {
      defaultInstance = new ResponseInfo(true);
      defaultInstance.initFields();
    }

  }

}
