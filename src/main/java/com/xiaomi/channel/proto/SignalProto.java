package com.xiaomi.channel.proto;

// Protocol buffer messages in the form protoc 2.5.0 gives with optimize_for = LITE_RUNTIME.
public final class SignalProto {
  private SignalProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  public enum AccountType
      implements com.google.protobuf.Internal.EnumLite {
    UNDEFINE(0, 0),
    VUID(1, 1),
    PHONENUMBER(2, 2),
    MIACCOUT_PHONENUMBER(3, 3);

    public static final int UNDEFINE_VALUE = 0;
    public static final int VUID_VALUE = 1;
    public static final int PHONENUMBER_VALUE = 2;
    public static final int MIACCOUT_PHONENUMBER_VALUE = 3;

    public final int getNumber() { return value; }

    public static AccountType valueOf(int value) {
      switch (value) {
        case 0: return UNDEFINE;
        case 1: return VUID;
        case 2: return PHONENUMBER;
        case 3: return MIACCOUT_PHONENUMBER;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<AccountType>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<AccountType>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<AccountType>() {
            public AccountType findValueByNumber(int number) { return AccountType.valueOf(number); }
          };

    private final int value;

    private AccountType(int index, int value) { this.value = value; }
  }

  public enum SignalAction
      implements com.google.protobuf.Internal.EnumLite {
    UNKNOWN(0, 0),
    INVITE(1, 1),
    BUSY(2, 2),
    RING(3, 3),
    ACCEPT(4, 4),
    CANCEL(5, 5),
    CHECK(6, 6),
    PUSHACK(7, 7),
    EVENT_NOTIFY(8, 8),
    GGETMEMBERSTATUS(9, 9),
    GMEMBERISALIVE(10, 10),
    KICK(11, 11),
    GGETROOMSTATUS(12, 12),
    MEMBERISALIVE(13, 13);

    public static final int UNKNOWN_VALUE = 0;
    public static final int INVITE_VALUE = 1;
    public static final int BUSY_VALUE = 2;
    public static final int RING_VALUE = 3;
    public static final int ACCEPT_VALUE = 4;
    public static final int CANCEL_VALUE = 5;
    public static final int CHECK_VALUE = 6;
    public static final int PUSHACK_VALUE = 7;
    public static final int EVENT_NOTIFY_VALUE = 8;
    public static final int GGETMEMBERSTATUS_VALUE = 9;
    public static final int GMEMBERISALIVE_VALUE = 10;
    public static final int KICK_VALUE = 11;
    public static final int GGETROOMSTATUS_VALUE = 12;
    public static final int MEMBERISALIVE_VALUE = 13;

    public final int getNumber() { return value; }

    public static SignalAction valueOf(int value) {
      switch (value) {
        case 0: return UNKNOWN;
        case 1: return INVITE;
        case 2: return BUSY;
        case 3: return RING;
        case 4: return ACCEPT;
        case 5: return CANCEL;
        case 6: return CHECK;
        case 7: return PUSHACK;
        case 8: return EVENT_NOTIFY;
        case 9: return GGETMEMBERSTATUS;
        case 10: return GMEMBERISALIVE;
        case 11: return KICK;
        case 12: return GGETROOMSTATUS;
        case 13: return MEMBERISALIVE;
        default: return null;
      }
    }

    public static com.google.protobuf.Internal.EnumLiteMap<SignalAction>
        internalGetValueMap() {
      return internalValueMap;
    }
    private static com.google.protobuf.Internal.EnumLiteMap<SignalAction>
        internalValueMap =
          new com.google.protobuf.Internal.EnumLiteMap<SignalAction>() {
            public SignalAction findValueByNumber(int number) { return SignalAction.valueOf(number); }
          };

    private final int value;

    private SignalAction(int index, int value) { this.value = value; }
  }

  public static final class User extends
      com.google.protobuf.GeneratedMessageLite {
    // Use User.newBuilder() to construct.
    private User(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private User(boolean noInit) {}

    private static final User defaultInstance;
    public static User getDefaultInstance() { return defaultInstance; }

    public User getDefaultInstanceForType() { return defaultInstance; }

    private User(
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
            case 18: {
              bitField0_ |= 0x00000001;
              accountId_ = input.readString();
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
    public static com.google.protobuf.Parser<User> PARSER =
        new com.google.protobuf.AbstractParser<User>() {
      public User parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new User(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<User> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int ACCOUNT_ID_FIELD_NUMBER = 2;
    private java.lang.String accountId_;
    public boolean hasAccountId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public java.lang.String getAccountId() { return accountId_; }

    private void initFields() { accountId_ = ""; }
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeString(2, accountId_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, accountId_);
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

    public static User parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(User prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          User, Builder> {
      // Construct using User.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        accountId_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public User getDefaultInstanceForType() { return User.getDefaultInstance(); }

      public User build() {
        User result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public User buildPartial() {
        User result = new User(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.accountId_ = accountId_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(User other) {
        if (other == User.getDefaultInstance()) return this;
        if (other.hasAccountId()) { setAccountId(other.getAccountId()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        User parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (User) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private java.lang.String accountId_ = "";
      public boolean hasAccountId() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public java.lang.String getAccountId() { return accountId_; }
      public Builder setAccountId(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        accountId_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new User(true);
      defaultInstance.initFields();
    }

  }

  public static final class SignalRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use SignalRequest.newBuilder() to construct.
    private SignalRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private SignalRequest(boolean noInit) {}

    private static final SignalRequest defaultInstance;
    public static SignalRequest getDefaultInstance() { return defaultInstance; }

    public SignalRequest getDefaultInstanceForType() { return defaultInstance; }

    private SignalRequest(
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
              int rawValue = input.readEnum();
              SignalAction value = SignalAction.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000001;
                action_ = value;
              }
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              signalSeq_ = input.readString();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              roomId_ = input.readUInt64();
              break;
            }
            case 32: {
              int rawValue = input.readEnum();
              AccountType value = AccountType.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000008;
                fromAccountType_ = value;
              }
              break;
            }
            case 48: {
              int rawValue = input.readEnum();
              AccountType value = AccountType.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000010;
                toAccountType_ = value;
              }
              break;
            }
            case 58: {
              bitField0_ |= 0x00000020;
              toId_ = input.readString();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000040;
              fromVuid_ = input.readUInt64();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000080;
              engine_ = input.readString();
              break;
            }
            case 82: {
              if (!((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
                toUsers_ = new java.util.ArrayList<User>();
                mutable_bitField0_ |= 0x00000100;
              }
              toUsers_.add(input.readMessage(User.PARSER, extensionRegistry));
              break;
            }
            case 112: {
              bitField0_ |= 0x00000200;
              mode_ = input.readUInt32();
              break;
            }
            case 130: {
              bitField0_ |= 0x00000400;
              sessionId_ = input.readString();
              break;
            }
            case 138: {
              bitField0_ |= 0x00000800;
              clientPassThrough_ = input.readString();
              break;
            }
            case 146: {
              bitField0_ |= 0x00001000;
              engineInfo_ = input.readString();
              break;
            }
            case 152: {
              int rawValue = input.readEnum();
              SignalAction value = SignalAction.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00002000;
                pushAckType_ = value;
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
        if (((mutable_bitField0_ & 0x00000100) == 0x00000100)) {
          toUsers_ = java.util.Collections.unmodifiableList(toUsers_);
        }
        makeExtensionsImmutable();
      }
    }
    public static com.google.protobuf.Parser<SignalRequest> PARSER =
        new com.google.protobuf.AbstractParser<SignalRequest>() {
      public SignalRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SignalRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SignalRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int ACTION_FIELD_NUMBER = 1;
    private SignalAction action_;
    public boolean hasAction() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public SignalAction getAction() { return action_; }

    public static final int SIGNAL_SEQ_FIELD_NUMBER = 2;
    private java.lang.String signalSeq_;
    public boolean hasSignalSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getSignalSeq() { return signalSeq_; }

    public static final int ROOM_ID_FIELD_NUMBER = 3;
    private long roomId_;
    public boolean hasRoomId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public long getRoomId() { return roomId_; }

    public static final int FROM_ACCOUNT_TYPE_FIELD_NUMBER = 4;
    private AccountType fromAccountType_;
    public boolean hasFromAccountType() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public AccountType getFromAccountType() { return fromAccountType_; }

    public static final int TO_ACCOUNT_TYPE_FIELD_NUMBER = 6;
    private AccountType toAccountType_;
    public boolean hasToAccountType() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public AccountType getToAccountType() { return toAccountType_; }

    public static final int TO_ID_FIELD_NUMBER = 7;
    private java.lang.String toId_;
    public boolean hasToId() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public java.lang.String getToId() { return toId_; }

    public static final int FROM_VUID_FIELD_NUMBER = 8;
    private long fromVuid_;
    public boolean hasFromVuid() { return ((bitField0_ & 0x00000040) == 0x00000040); }
    public long getFromVuid() { return fromVuid_; }

    public static final int ENGINE_FIELD_NUMBER = 9;
    private java.lang.String engine_;
    public boolean hasEngine() { return ((bitField0_ & 0x00000080) == 0x00000080); }
    public java.lang.String getEngine() { return engine_; }

    public static final int TO_USERS_FIELD_NUMBER = 10;
    private java.util.List<User> toUsers_;
    public java.util.List<User> getToUsersList() { return toUsers_; }
    public int getToUsersCount() { return toUsers_.size(); }
    public User getToUsers(int index) { return toUsers_.get(index); }

    public static final int MODE_FIELD_NUMBER = 14;
    private int mode_;
    public boolean hasMode() { return ((bitField0_ & 0x00000200) == 0x00000200); }
    public int getMode() { return mode_; }

    public static final int SESSION_ID_FIELD_NUMBER = 16;
    private java.lang.String sessionId_;
    public boolean hasSessionId() { return ((bitField0_ & 0x00000400) == 0x00000400); }
    public java.lang.String getSessionId() { return sessionId_; }

    public static final int CLIENT_PASS_THROUGH_FIELD_NUMBER = 17;
    private java.lang.String clientPassThrough_;
    public boolean hasClientPassThrough() { return ((bitField0_ & 0x00000800) == 0x00000800); }
    public java.lang.String getClientPassThrough() { return clientPassThrough_; }

    public static final int ENGINE_INFO_FIELD_NUMBER = 18;
    private java.lang.String engineInfo_;
    public boolean hasEngineInfo() { return ((bitField0_ & 0x00001000) == 0x00001000); }
    public java.lang.String getEngineInfo() { return engineInfo_; }

    public static final int PUSH_ACK_TYPE_FIELD_NUMBER = 19;
    private SignalAction pushAckType_;
    public boolean hasPushAckType() { return ((bitField0_ & 0x00002000) == 0x00002000); }
    public SignalAction getPushAckType() { return pushAckType_; }

    private void initFields() {
      action_ = SignalAction.UNKNOWN;
      signalSeq_ = "";
      roomId_ = 0L;
      fromAccountType_ = AccountType.UNDEFINE;
      toAccountType_ = AccountType.UNDEFINE;
      toId_ = "";
      fromVuid_ = 0L;
      engine_ = "";
      toUsers_ = java.util.Collections.emptyList();
      mode_ = 0;
      sessionId_ = "";
      clientPassThrough_ = "";
      engineInfo_ = "";
      pushAckType_ = SignalAction.UNKNOWN;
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeEnum(1, action_.getNumber()); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, signalSeq_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt64(3, roomId_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeEnum(4, fromAccountType_.getNumber()); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeEnum(6, toAccountType_.getNumber()); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeString(7, toId_); }
      if (((bitField0_ & 0x00000040) == 0x00000040)) { output.writeUInt64(8, fromVuid_); }
      if (((bitField0_ & 0x00000080) == 0x00000080)) { output.writeString(9, engine_); }
      for (int i = 0; i < toUsers_.size(); i++) { output.writeMessage(10, toUsers_.get(i)); }
      if (((bitField0_ & 0x00000200) == 0x00000200)) { output.writeUInt32(14, mode_); }
      if (((bitField0_ & 0x00000400) == 0x00000400)) { output.writeString(16, sessionId_); }
      if (((bitField0_ & 0x00000800) == 0x00000800)) { output.writeString(17, clientPassThrough_); }
      if (((bitField0_ & 0x00001000) == 0x00001000)) { output.writeString(18, engineInfo_); }
      if (((bitField0_ & 0x00002000) == 0x00002000)) { output.writeEnum(19, pushAckType_.getNumber()); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, action_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, signalSeq_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(3, roomId_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(4, fromAccountType_.getNumber());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(6, toAccountType_.getNumber());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(7, toId_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(8, fromVuid_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(9, engine_);
      }
      for (int i = 0; i < toUsers_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(10, toUsers_.get(i));
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(14, mode_);
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(16, sessionId_);
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(17, clientPassThrough_);
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(18, engineInfo_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(19, pushAckType_.getNumber());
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

    public static SignalRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SignalRequest prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SignalRequest, Builder> {
      // Construct using SignalRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        action_ = SignalAction.UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000001);
        signalSeq_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        roomId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        fromAccountType_ = AccountType.UNDEFINE;
        bitField0_ = (bitField0_ & ~0x00000008);
        toAccountType_ = AccountType.UNDEFINE;
        bitField0_ = (bitField0_ & ~0x00000010);
        toId_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        fromVuid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        engine_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        toUsers_ = java.util.Collections.emptyList();
        bitField0_ = (bitField0_ & ~0x00000100);
        mode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000200);
        sessionId_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        clientPassThrough_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        engineInfo_ = "";
        bitField0_ = (bitField0_ & ~0x00001000);
        pushAckType_ = SignalAction.UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00002000);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public SignalRequest getDefaultInstanceForType() { return SignalRequest.getDefaultInstance(); }

      public SignalRequest build() {
        SignalRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public SignalRequest buildPartial() {
        SignalRequest result = new SignalRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.action_ = action_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.signalSeq_ = signalSeq_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.roomId_ = roomId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.fromAccountType_ = fromAccountType_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.toAccountType_ = toAccountType_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.toId_ = toId_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) { to_bitField0_ |= 0x00000040; }
        result.fromVuid_ = fromVuid_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) { to_bitField0_ |= 0x00000080; }
        result.engine_ = engine_;
        if (((bitField0_ & 0x00000100) == 0x00000100)) {
          toUsers_ = java.util.Collections.unmodifiableList(toUsers_);
          bitField0_ = (bitField0_ & ~0x00000100);
        }
        result.toUsers_ = toUsers_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) { to_bitField0_ |= 0x00000200; }
        result.mode_ = mode_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) { to_bitField0_ |= 0x00000400; }
        result.sessionId_ = sessionId_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) { to_bitField0_ |= 0x00000800; }
        result.clientPassThrough_ = clientPassThrough_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) { to_bitField0_ |= 0x00001000; }
        result.engineInfo_ = engineInfo_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) { to_bitField0_ |= 0x00002000; }
        result.pushAckType_ = pushAckType_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(SignalRequest other) {
        if (other == SignalRequest.getDefaultInstance()) return this;
        if (other.hasAction()) { setAction(other.getAction()); }
        if (other.hasSignalSeq()) { setSignalSeq(other.getSignalSeq()); }
        if (other.hasRoomId()) { setRoomId(other.getRoomId()); }
        if (other.hasFromAccountType()) { setFromAccountType(other.getFromAccountType()); }
        if (other.hasToAccountType()) { setToAccountType(other.getToAccountType()); }
        if (other.hasToId()) { setToId(other.getToId()); }
        if (other.hasFromVuid()) { setFromVuid(other.getFromVuid()); }
        if (other.hasEngine()) { setEngine(other.getEngine()); }
        if (!other.toUsers_.isEmpty()) {
          if (toUsers_.isEmpty()) {
            toUsers_ = other.toUsers_;
            bitField0_ = (bitField0_ & ~0x00000100);
          } else {
            ensureToUsersIsMutable();
            toUsers_.addAll(other.toUsers_);
          }
        }
        if (other.hasMode()) { setMode(other.getMode()); }
        if (other.hasSessionId()) { setSessionId(other.getSessionId()); }
        if (other.hasClientPassThrough()) { setClientPassThrough(other.getClientPassThrough()); }
        if (other.hasEngineInfo()) { setEngineInfo(other.getEngineInfo()); }
        if (other.hasPushAckType()) { setPushAckType(other.getPushAckType()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        SignalRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (SignalRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private SignalAction action_ = SignalAction.UNKNOWN;
      public boolean hasAction() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public SignalAction getAction() { return action_; }
      public Builder setAction(SignalAction value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        action_ = value;
        return this;
      }

      private java.lang.String signalSeq_ = "";
      public boolean hasSignalSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getSignalSeq() { return signalSeq_; }
      public Builder setSignalSeq(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        signalSeq_ = value;
        return this;
      }

      private long roomId_ = 0L;
      public boolean hasRoomId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public long getRoomId() { return roomId_; }
      public Builder setRoomId(long value) {
      bitField0_ |= 0x00000004;
        roomId_ = value;
        return this;
      }

      private AccountType fromAccountType_ = AccountType.UNDEFINE;
      public boolean hasFromAccountType() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public AccountType getFromAccountType() { return fromAccountType_; }
      public Builder setFromAccountType(AccountType value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000008;
        fromAccountType_ = value;
        return this;
      }

      private AccountType toAccountType_ = AccountType.UNDEFINE;
      public boolean hasToAccountType() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public AccountType getToAccountType() { return toAccountType_; }
      public Builder setToAccountType(AccountType value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000010;
        toAccountType_ = value;
        return this;
      }

      private java.lang.String toId_ = "";
      public boolean hasToId() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public java.lang.String getToId() { return toId_; }
      public Builder setToId(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000020;
        toId_ = value;
        return this;
      }

      private long fromVuid_ = 0L;
      public boolean hasFromVuid() { return ((bitField0_ & 0x00000040) == 0x00000040); }
      public long getFromVuid() { return fromVuid_; }
      public Builder setFromVuid(long value) {
      bitField0_ |= 0x00000040;
        fromVuid_ = value;
        return this;
      }

      private java.lang.String engine_ = "";
      public boolean hasEngine() { return ((bitField0_ & 0x00000080) == 0x00000080); }
      public java.lang.String getEngine() { return engine_; }
      public Builder setEngine(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000080;
        engine_ = value;
        return this;
      }

      private java.util.List<User> toUsers_ = java.util.Collections.emptyList();
      private void ensureToUsersIsMutable() {
        if (!((bitField0_ & 0x00000100) == 0x00000100)) {
          toUsers_ = new java.util.ArrayList<User>(toUsers_);
          bitField0_ |= 0x00000100;
         }
      }
      public java.util.List<User> getToUsersList() { return java.util.Collections.unmodifiableList(toUsers_); }
      public int getToUsersCount() { return toUsers_.size(); }
      public User getToUsers(int index) { return toUsers_.get(index); }
      public Builder setToUsers(
          int index, User value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureToUsersIsMutable();
        toUsers_.set(index, value);
        return this;
      }
      public Builder addToUsers(User value) {
      if (value == null) {
          throw new NullPointerException();
        }
      ensureToUsersIsMutable();
        toUsers_.add(value);
        return this;
      }
      public Builder addToUsers(
          User.Builder builderForValue) {
        ensureToUsersIsMutable();
        toUsers_.add(builderForValue.build());
        return this;
      }
      public Builder addAllToUsers(
          java.lang.Iterable<? extends User> values) {
        ensureToUsersIsMutable();
        super.addAll(values, toUsers_);
        return this;
      }

      private int mode_ = 0;
      public boolean hasMode() { return ((bitField0_ & 0x00000200) == 0x00000200); }
      public int getMode() { return mode_; }
      public Builder setMode(int value) {
      bitField0_ |= 0x00000200;
        mode_ = value;
        return this;
      }

      private java.lang.String sessionId_ = "";
      public boolean hasSessionId() { return ((bitField0_ & 0x00000400) == 0x00000400); }
      public java.lang.String getSessionId() { return sessionId_; }
      public Builder setSessionId(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000400;
        sessionId_ = value;
        return this;
      }

      private java.lang.String clientPassThrough_ = "";
      public boolean hasClientPassThrough() { return ((bitField0_ & 0x00000800) == 0x00000800); }
      public java.lang.String getClientPassThrough() { return clientPassThrough_; }
      public Builder setClientPassThrough(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000800;
        clientPassThrough_ = value;
        return this;
      }

      private java.lang.String engineInfo_ = "";
      public boolean hasEngineInfo() { return ((bitField0_ & 0x00001000) == 0x00001000); }
      public java.lang.String getEngineInfo() { return engineInfo_; }
      public Builder setEngineInfo(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00001000;
        engineInfo_ = value;
        return this;
      }

      private SignalAction pushAckType_ = SignalAction.UNKNOWN;
      public boolean hasPushAckType() { return ((bitField0_ & 0x00002000) == 0x00002000); }
      public SignalAction getPushAckType() { return pushAckType_; }
      public Builder setPushAckType(SignalAction value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00002000;
        pushAckType_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new SignalRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class SignalPush extends
      com.google.protobuf.GeneratedMessageLite {
    // Use SignalPush.newBuilder() to construct.
    private SignalPush(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private SignalPush(boolean noInit) {}

    private static final SignalPush defaultInstance;
    public static SignalPush getDefaultInstance() { return defaultInstance; }

    public SignalPush getDefaultInstanceForType() { return defaultInstance; }

    private SignalPush(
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
              SignalAction value = SignalAction.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000001;
                action_ = value;
              }
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              signalSeq_ = input.readString();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              roomId_ = input.readUInt64();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000008;
              fromVuid_ = input.readUInt64();
              break;
            }
            case 72: {
              bitField0_ |= 0x00000010;
              needAck_ = input.readBool();
              break;
            }
            case 120: {
              bitField0_ |= 0x00000020;
              mode_ = input.readUInt32();
              break;
            }
            case 130: {
              bitField0_ |= 0x00000040;
              engine_ = input.readString();
              break;
            }
            case 138: {
              bitField0_ |= 0x00000080;
              mediaAcc_ = input.readString();
              break;
            }
            case 162: {
              bitField0_ |= 0x00000100;
              clientPassThrough_ = input.readString();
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
    public static com.google.protobuf.Parser<SignalPush> PARSER =
        new com.google.protobuf.AbstractParser<SignalPush>() {
      public SignalPush parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SignalPush(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SignalPush> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int ACTION_FIELD_NUMBER = 1;
    private SignalAction action_;
    public boolean hasAction() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public SignalAction getAction() { return action_; }

    public static final int SIGNAL_SEQ_FIELD_NUMBER = 2;
    private java.lang.String signalSeq_;
    public boolean hasSignalSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getSignalSeq() { return signalSeq_; }

    public static final int ROOM_ID_FIELD_NUMBER = 3;
    private long roomId_;
    public boolean hasRoomId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public long getRoomId() { return roomId_; }

    public static final int FROM_VUID_FIELD_NUMBER = 8;
    private long fromVuid_;
    public boolean hasFromVuid() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public long getFromVuid() { return fromVuid_; }

    public static final int NEED_ACK_FIELD_NUMBER = 9;
    private boolean needAck_;
    public boolean hasNeedAck() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public boolean getNeedAck() { return needAck_; }

    public static final int MODE_FIELD_NUMBER = 15;
    private int mode_;
    public boolean hasMode() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public int getMode() { return mode_; }

    public static final int ENGINE_FIELD_NUMBER = 16;
    private java.lang.String engine_;
    public boolean hasEngine() { return ((bitField0_ & 0x00000040) == 0x00000040); }
    public java.lang.String getEngine() { return engine_; }

    public static final int MEDIA_ACC_FIELD_NUMBER = 17;
    private java.lang.String mediaAcc_;
    public boolean hasMediaAcc() { return ((bitField0_ & 0x00000080) == 0x00000080); }
    public java.lang.String getMediaAcc() { return mediaAcc_; }

    public static final int CLIENT_PASS_THROUGH_FIELD_NUMBER = 20;
    private java.lang.String clientPassThrough_;
    public boolean hasClientPassThrough() { return ((bitField0_ & 0x00000100) == 0x00000100); }
    public java.lang.String getClientPassThrough() { return clientPassThrough_; }

    private void initFields() {
      action_ = SignalAction.UNKNOWN;
      signalSeq_ = "";
      roomId_ = 0L;
      fromVuid_ = 0L;
      needAck_ = false;
      mode_ = 0;
      engine_ = "";
      mediaAcc_ = "";
      clientPassThrough_ = "";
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeEnum(1, action_.getNumber()); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, signalSeq_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt64(3, roomId_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeUInt64(8, fromVuid_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeBool(9, needAck_); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeUInt32(15, mode_); }
      if (((bitField0_ & 0x00000040) == 0x00000040)) { output.writeString(16, engine_); }
      if (((bitField0_ & 0x00000080) == 0x00000080)) { output.writeString(17, mediaAcc_); }
      if (((bitField0_ & 0x00000100) == 0x00000100)) { output.writeString(20, clientPassThrough_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, action_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, signalSeq_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(3, roomId_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(8, fromVuid_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeBoolSize(9, needAck_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(15, mode_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(16, engine_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(17, mediaAcc_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(20, clientPassThrough_);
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

    public static SignalPush parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SignalPush prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SignalPush, Builder> {
      // Construct using SignalPush.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        action_ = SignalAction.UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000001);
        signalSeq_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        roomId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        fromVuid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000008);
        needAck_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        mode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        engine_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        mediaAcc_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        clientPassThrough_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public SignalPush getDefaultInstanceForType() { return SignalPush.getDefaultInstance(); }

      public SignalPush build() {
        SignalPush result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public SignalPush buildPartial() {
        SignalPush result = new SignalPush(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.action_ = action_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.signalSeq_ = signalSeq_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.roomId_ = roomId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.fromVuid_ = fromVuid_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.needAck_ = needAck_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.mode_ = mode_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) { to_bitField0_ |= 0x00000040; }
        result.engine_ = engine_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) { to_bitField0_ |= 0x00000080; }
        result.mediaAcc_ = mediaAcc_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) { to_bitField0_ |= 0x00000100; }
        result.clientPassThrough_ = clientPassThrough_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(SignalPush other) {
        if (other == SignalPush.getDefaultInstance()) return this;
        if (other.hasAction()) { setAction(other.getAction()); }
        if (other.hasSignalSeq()) { setSignalSeq(other.getSignalSeq()); }
        if (other.hasRoomId()) { setRoomId(other.getRoomId()); }
        if (other.hasFromVuid()) { setFromVuid(other.getFromVuid()); }
        if (other.hasNeedAck()) { setNeedAck(other.getNeedAck()); }
        if (other.hasMode()) { setMode(other.getMode()); }
        if (other.hasEngine()) { setEngine(other.getEngine()); }
        if (other.hasMediaAcc()) { setMediaAcc(other.getMediaAcc()); }
        if (other.hasClientPassThrough()) { setClientPassThrough(other.getClientPassThrough()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        SignalPush parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (SignalPush) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private SignalAction action_ = SignalAction.UNKNOWN;
      public boolean hasAction() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public SignalAction getAction() { return action_; }
      public Builder setAction(SignalAction value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        action_ = value;
        return this;
      }

      private java.lang.String signalSeq_ = "";
      public boolean hasSignalSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getSignalSeq() { return signalSeq_; }
      public Builder setSignalSeq(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        signalSeq_ = value;
        return this;
      }

      private long roomId_ = 0L;
      public boolean hasRoomId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public long getRoomId() { return roomId_; }
      public Builder setRoomId(long value) {
      bitField0_ |= 0x00000004;
        roomId_ = value;
        return this;
      }

      private long fromVuid_ = 0L;
      public boolean hasFromVuid() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public long getFromVuid() { return fromVuid_; }
      public Builder setFromVuid(long value) {
      bitField0_ |= 0x00000008;
        fromVuid_ = value;
        return this;
      }

      private boolean needAck_ = false;
      public boolean hasNeedAck() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public boolean getNeedAck() { return needAck_; }
      public Builder setNeedAck(boolean value) {
      bitField0_ |= 0x00000010;
        needAck_ = value;
        return this;
      }

      private int mode_ = 0;
      public boolean hasMode() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public int getMode() { return mode_; }
      public Builder setMode(int value) {
      bitField0_ |= 0x00000020;
        mode_ = value;
        return this;
      }

      private java.lang.String engine_ = "";
      public boolean hasEngine() { return ((bitField0_ & 0x00000040) == 0x00000040); }
      public java.lang.String getEngine() { return engine_; }
      public Builder setEngine(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000040;
        engine_ = value;
        return this;
      }

      private java.lang.String mediaAcc_ = "";
      public boolean hasMediaAcc() { return ((bitField0_ & 0x00000080) == 0x00000080); }
      public java.lang.String getMediaAcc() { return mediaAcc_; }
      public Builder setMediaAcc(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000080;
        mediaAcc_ = value;
        return this;
      }

      private java.lang.String clientPassThrough_ = "";
      public boolean hasClientPassThrough() { return ((bitField0_ & 0x00000100) == 0x00000100); }
      public java.lang.String getClientPassThrough() { return clientPassThrough_; }
      public Builder setClientPassThrough(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000100;
        clientPassThrough_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new SignalPush(true);
      defaultInstance.initFields();
    }

  }

  public static final class SignalResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use SignalResponse.newBuilder() to construct.
    private SignalResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private SignalResponse(boolean noInit) {}

    private static final SignalResponse defaultInstance;
    public static SignalResponse getDefaultInstance() { return defaultInstance; }

    public SignalResponse getDefaultInstanceForType() { return defaultInstance; }

    private SignalResponse(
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
              SignalAction value = SignalAction.valueOf(rawValue);
              if (value != null) {
                bitField0_ |= 0x00000001;
                action_ = value;
              }
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              signalSeq_ = input.readString();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              roomId_ = input.readUInt64();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              errorCode_ = input.readUInt32();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000010;
              toVuid_ = input.readUInt64();
              break;
            }
            case 106: {
              bitField0_ |= 0x00000020;
              mediaAcc_ = input.readString();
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
    public static com.google.protobuf.Parser<SignalResponse> PARSER =
        new com.google.protobuf.AbstractParser<SignalResponse>() {
      public SignalResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SignalResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SignalResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int ACTION_FIELD_NUMBER = 1;
    private SignalAction action_;
    public boolean hasAction() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public SignalAction getAction() { return action_; }

    public static final int SIGNAL_SEQ_FIELD_NUMBER = 2;
    private java.lang.String signalSeq_;
    public boolean hasSignalSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public java.lang.String getSignalSeq() { return signalSeq_; }

    public static final int ROOM_ID_FIELD_NUMBER = 3;
    private long roomId_;
    public boolean hasRoomId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public long getRoomId() { return roomId_; }

    public static final int ERROR_CODE_FIELD_NUMBER = 4;
    private int errorCode_;
    public boolean hasErrorCode() { return ((bitField0_ & 0x00000008) == 0x00000008); }
    public int getErrorCode() { return errorCode_; }

    public static final int TO_VUID_FIELD_NUMBER = 6;
    private long toVuid_;
    public boolean hasToVuid() { return ((bitField0_ & 0x00000010) == 0x00000010); }
    public long getToVuid() { return toVuid_; }

    public static final int MEDIA_ACC_FIELD_NUMBER = 13;
    private java.lang.String mediaAcc_;
    public boolean hasMediaAcc() { return ((bitField0_ & 0x00000020) == 0x00000020); }
    public java.lang.String getMediaAcc() { return mediaAcc_; }

    private void initFields() {
      action_ = SignalAction.UNKNOWN;
      signalSeq_ = "";
      roomId_ = 0L;
      errorCode_ = 0;
      toVuid_ = 0L;
      mediaAcc_ = "";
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeEnum(1, action_.getNumber()); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeString(2, signalSeq_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt64(3, roomId_); }
      if (((bitField0_ & 0x00000008) == 0x00000008)) { output.writeUInt32(4, errorCode_); }
      if (((bitField0_ & 0x00000010) == 0x00000010)) { output.writeUInt64(6, toVuid_); }
      if (((bitField0_ & 0x00000020) == 0x00000020)) { output.writeString(13, mediaAcc_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeEnumSize(1, action_.getNumber());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, signalSeq_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(3, roomId_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(4, errorCode_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(6, toVuid_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(13, mediaAcc_);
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

    public static SignalResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SignalResponse prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SignalResponse, Builder> {
      // Construct using SignalResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        action_ = SignalAction.UNKNOWN;
        bitField0_ = (bitField0_ & ~0x00000001);
        signalSeq_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        roomId_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        errorCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        toVuid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        mediaAcc_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public SignalResponse getDefaultInstanceForType() { return SignalResponse.getDefaultInstance(); }

      public SignalResponse build() {
        SignalResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public SignalResponse buildPartial() {
        SignalResponse result = new SignalResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.action_ = action_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.signalSeq_ = signalSeq_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.roomId_ = roomId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) { to_bitField0_ |= 0x00000008; }
        result.errorCode_ = errorCode_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) { to_bitField0_ |= 0x00000010; }
        result.toVuid_ = toVuid_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) { to_bitField0_ |= 0x00000020; }
        result.mediaAcc_ = mediaAcc_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(SignalResponse other) {
        if (other == SignalResponse.getDefaultInstance()) return this;
        if (other.hasAction()) { setAction(other.getAction()); }
        if (other.hasSignalSeq()) { setSignalSeq(other.getSignalSeq()); }
        if (other.hasRoomId()) { setRoomId(other.getRoomId()); }
        if (other.hasErrorCode()) { setErrorCode(other.getErrorCode()); }
        if (other.hasToVuid()) { setToVuid(other.getToVuid()); }
        if (other.hasMediaAcc()) { setMediaAcc(other.getMediaAcc()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        SignalResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (SignalResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private SignalAction action_ = SignalAction.UNKNOWN;
      public boolean hasAction() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public SignalAction getAction() { return action_; }
      public Builder setAction(SignalAction value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000001;
        action_ = value;
        return this;
      }

      private java.lang.String signalSeq_ = "";
      public boolean hasSignalSeq() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public java.lang.String getSignalSeq() { return signalSeq_; }
      public Builder setSignalSeq(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000002;
        signalSeq_ = value;
        return this;
      }

      private long roomId_ = 0L;
      public boolean hasRoomId() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public long getRoomId() { return roomId_; }
      public Builder setRoomId(long value) {
      bitField0_ |= 0x00000004;
        roomId_ = value;
        return this;
      }

      private int errorCode_ = 0;
      public boolean hasErrorCode() { return ((bitField0_ & 0x00000008) == 0x00000008); }
      public int getErrorCode() { return errorCode_; }
      public Builder setErrorCode(int value) {
      bitField0_ |= 0x00000008;
        errorCode_ = value;
        return this;
      }

      private long toVuid_ = 0L;
      public boolean hasToVuid() { return ((bitField0_ & 0x00000010) == 0x00000010); }
      public long getToVuid() { return toVuid_; }
      public Builder setToVuid(long value) {
      bitField0_ |= 0x00000010;
        toVuid_ = value;
        return this;
      }

      private java.lang.String mediaAcc_ = "";
      public boolean hasMediaAcc() { return ((bitField0_ & 0x00000020) == 0x00000020); }
      public java.lang.String getMediaAcc() { return mediaAcc_; }
      public Builder setMediaAcc(java.lang.String value) {
      if (value == null) {
          throw new NullPointerException();
        }
      bitField0_ |= 0x00000020;
        mediaAcc_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new SignalResponse(true);
      defaultInstance.initFields();
    }

  }

  public static final class SyncRequest extends
      com.google.protobuf.GeneratedMessageLite {
    // Use SyncRequest.newBuilder() to construct.
    private SyncRequest(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private SyncRequest(boolean noInit) {}

    private static final SyncRequest defaultInstance;
    public static SyncRequest getDefaultInstance() { return defaultInstance; }

    public SyncRequest getDefaultInstanceForType() { return defaultInstance; }

    private SyncRequest(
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
              fromVuid_ = input.readUInt64();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              syncType_ = input.readUInt32();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              timestamp_ = input.readUInt64();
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
    public static com.google.protobuf.Parser<SyncRequest> PARSER =
        new com.google.protobuf.AbstractParser<SyncRequest>() {
      public SyncRequest parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SyncRequest(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SyncRequest> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int FROM_VUID_FIELD_NUMBER = 1;
    private long fromVuid_;
    public boolean hasFromVuid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public long getFromVuid() { return fromVuid_; }

    public static final int SYNC_TYPE_FIELD_NUMBER = 2;
    private int syncType_;
    public boolean hasSyncType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public int getSyncType() { return syncType_; }

    public static final int TIMESTAMP_FIELD_NUMBER = 3;
    private long timestamp_;
    public boolean hasTimestamp() { return ((bitField0_ & 0x00000004) == 0x00000004); }
    public long getTimestamp() { return timestamp_; }

    private void initFields() {
      fromVuid_ = 0L;
      syncType_ = 0;
      timestamp_ = 0L;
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt64(1, fromVuid_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeUInt32(2, syncType_); }
      if (((bitField0_ & 0x00000004) == 0x00000004)) { output.writeUInt64(3, timestamp_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(1, fromVuid_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(2, syncType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt64Size(3, timestamp_);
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

    public static SyncRequest parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SyncRequest prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SyncRequest, Builder> {
      // Construct using SyncRequest.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        fromVuid_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        syncType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        timestamp_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public SyncRequest getDefaultInstanceForType() { return SyncRequest.getDefaultInstance(); }

      public SyncRequest build() {
        SyncRequest result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public SyncRequest buildPartial() {
        SyncRequest result = new SyncRequest(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.fromVuid_ = fromVuid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.syncType_ = syncType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) { to_bitField0_ |= 0x00000004; }
        result.timestamp_ = timestamp_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(SyncRequest other) {
        if (other == SyncRequest.getDefaultInstance()) return this;
        if (other.hasFromVuid()) { setFromVuid(other.getFromVuid()); }
        if (other.hasSyncType()) { setSyncType(other.getSyncType()); }
        if (other.hasTimestamp()) { setTimestamp(other.getTimestamp()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        SyncRequest parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (SyncRequest) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private long fromVuid_ = 0L;
      public boolean hasFromVuid() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public long getFromVuid() { return fromVuid_; }
      public Builder setFromVuid(long value) {
      bitField0_ |= 0x00000001;
        fromVuid_ = value;
        return this;
      }

      private int syncType_ = 0;
      public boolean hasSyncType() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public int getSyncType() { return syncType_; }
      public Builder setSyncType(int value) {
      bitField0_ |= 0x00000002;
        syncType_ = value;
        return this;
      }

      private long timestamp_ = 0L;
      public boolean hasTimestamp() { return ((bitField0_ & 0x00000004) == 0x00000004); }
      public long getTimestamp() { return timestamp_; }
      public Builder setTimestamp(long value) {
      bitField0_ |= 0x00000004;
        timestamp_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new SyncRequest(true);
      defaultInstance.initFields();
    }

  }

  public static final class SyncResponse extends
      com.google.protobuf.GeneratedMessageLite {
    // Use SyncResponse.newBuilder() to construct.
    private SyncResponse(com.google.protobuf.GeneratedMessageLite.Builder builder) { super(builder); }
    private SyncResponse(boolean noInit) {}

    private static final SyncResponse defaultInstance;
    public static SyncResponse getDefaultInstance() { return defaultInstance; }

    public SyncResponse getDefaultInstanceForType() { return defaultInstance; }

    private SyncResponse(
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
              errorCode_ = input.readUInt32();
              break;
            }
            case 53: {
              bitField0_ |= 0x00000002;
              engineRatio_ = input.readFloat();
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
    public static com.google.protobuf.Parser<SyncResponse> PARSER =
        new com.google.protobuf.AbstractParser<SyncResponse>() {
      public SyncResponse parsePartialFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return new SyncResponse(input, extensionRegistry);
      }
    };

    @java.lang.Override
    public com.google.protobuf.Parser<SyncResponse> getParserForType() { return PARSER; }

    private int bitField0_;
    public static final int ERROR_CODE_FIELD_NUMBER = 1;
    private int errorCode_;
    public boolean hasErrorCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
    public int getErrorCode() { return errorCode_; }

    public static final int ENGINE_RATIO_FIELD_NUMBER = 6;
    private float engineRatio_;
    public boolean hasEngineRatio() { return ((bitField0_ & 0x00000002) == 0x00000002); }
    public float getEngineRatio() { return engineRatio_; }

    private void initFields() {
      errorCode_ = 0;
      engineRatio_ = 0F;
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
      if (((bitField0_ & 0x00000001) == 0x00000001)) { output.writeUInt32(1, errorCode_); }
      if (((bitField0_ & 0x00000002) == 0x00000002)) { output.writeFloat(6, engineRatio_); }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream.computeUInt32Size(1, errorCode_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream.computeFloatSize(6, engineRatio_);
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

    public static SyncResponse parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
  
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(SyncResponse prototype) { return newBuilder().mergeFrom(prototype); }
    public Builder toBuilder() { return newBuilder(this); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          SyncResponse, Builder> {
      // Construct using SyncResponse.newBuilder()
      private Builder() {
      }

      private static Builder create() { return new Builder(); }

      public Builder clear() {
        super.clear();
        errorCode_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        engineRatio_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() { return create().mergeFrom(buildPartial()); }

      public SyncResponse getDefaultInstanceForType() { return SyncResponse.getDefaultInstance(); }

      public SyncResponse build() {
        SyncResponse result = buildPartial();
        if (!result.isInitialized()) { throw newUninitializedMessageException(result); }
        return result;
      }

      public SyncResponse buildPartial() {
        SyncResponse result = new SyncResponse(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) { to_bitField0_ |= 0x00000001; }
        result.errorCode_ = errorCode_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) { to_bitField0_ |= 0x00000002; }
        result.engineRatio_ = engineRatio_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      public Builder mergeFrom(SyncResponse other) {
        if (other == SyncResponse.getDefaultInstance()) return this;
        if (other.hasErrorCode()) { setErrorCode(other.getErrorCode()); }
        if (other.hasEngineRatio()) { setEngineRatio(other.getEngineRatio()); }
        return this;
      }

      public final boolean isInitialized() { return true; }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        SyncResponse parsedMessage = null;
        try {
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (com.google.protobuf.InvalidProtocolBufferException e) {
          parsedMessage = (SyncResponse) e.getUnfinishedMessage();
          throw e;
        } finally {
          if (parsedMessage != null) { mergeFrom(parsedMessage); }
        }
        return this;
      }
      private int bitField0_;

      private int errorCode_ = 0;
      public boolean hasErrorCode() { return ((bitField0_ & 0x00000001) == 0x00000001); }
      public int getErrorCode() { return errorCode_; }
      public Builder setErrorCode(int value) {
      bitField0_ |= 0x00000001;
        errorCode_ = value;
        return this;
      }

      private float engineRatio_ = 0F;
      public boolean hasEngineRatio() { return ((bitField0_ & 0x00000002) == 0x00000002); }
      public float getEngineRatio() { return engineRatio_; }
      public Builder setEngineRatio(float value) {
      bitField0_ |= 0x00000002;
        engineRatio_ = value;
        return this;
      }

    }

    static {
      defaultInstance = new SyncResponse(true);
      defaultInstance.initFields();
    }

  }

}
