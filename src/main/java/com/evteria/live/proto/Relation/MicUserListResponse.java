/*
 * Immutable protobuf response holding an error code and an ordered, repeated list of UserInfo
 * entries. The constructor stores an unmodifiable copy of the list, and newBuilder() hands back a
 * mutable copy, so edits through a Builder never touch an existing message. The nested adapter
 * writes the code and then each UserInfo as its own tag-2 record. On decode it appends every tag-2
 * record to the Builder's list in arrival order, and parseFrom() is the entry point for raw bytes.
 */
package com.evteria.live.proto.Relation;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class MicUserListResponse extends Message<MicUserListResponse, MicUserListResponse.Builder> {
  public static final ProtoAdapter<MicUserListResponse> ADAPTER = new ProtoAdapter_MicUserListResponse();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_CODE = 0;

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer code;

  /**
   * 用户信息列表
   */
  @WireField(
      tag = 2,
      adapter = "com.evteria.live.proto.Relation.UserInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserInfo> users;

  public MicUserListResponse(Integer code, List<UserInfo> users) {
    this(code, users, ByteString.EMPTY);
  }

  public MicUserListResponse(Integer code, List<UserInfo> users, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.code = code;
    // Copied into an immutable list so later changes to the caller's list or the Builder's list do
    // not show through.
    this.users = Internal.immutableCopyOf("users", users);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.code = code;
    // A mutable copy, so additions made through the builder leave this message's list unchanged.
    builder.users = Internal.copyOf("users", users);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MicUserListResponse)) return false;
    MicUserListResponse o = (MicUserListResponse) other;
    // List equality is element-wise and ordered, so the same users in a different order are
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(code, o.code)
        && users.equals(o.users);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (code != null ? code.hashCode() : 0);
      result = result * 37 + users.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append(", code=").append(code);
    // An empty list is omitted, giving for example MicUserListResponse{code=0} when there are no
    // users. code is always appended, so the leading ", " is always there to replace.
    if (!users.isEmpty()) builder.append(", users=").append(users);
    return builder.replace(0, 2, "MicUserListResponse{").append('}').toString();
  }

  public static final MicUserListResponse parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  /**
   * 错误码
   */
  public Integer getCode() {
    return this.code == null ? DEFAULT_CODE : this.code;
  }

  /**
   * 用户信息列表
   */
  public List<UserInfo> getUsersList() {
    // Falls back to a fresh empty list when users is null; otherwise it returns the stored list as
    // is.
    return this.users == null ? new ArrayList<UserInfo>() : this.users;
  }

  /**
   * Returns true if the field {@code code} is set.
   */
  public boolean hasCode() {
    return this.code != null;
  }

  /**
   * Returns true if the field {@code users} is set.
   */
  public boolean hasUsersList() {
    // True for any non-null list, including an empty one, so it does not show whether any users
    // were received.
    return this.users != null;
  }

  public static final class Builder extends Message.Builder<MicUserListResponse, Builder> {
    /**
     * 错误码
     */
    public Integer code;

    /**
     * 用户信息列表
     */
    public List<UserInfo> users;

    public Builder() {
      // Starts with an empty mutable list so addAllUsers and decode can append without a null
      // check.
      users = Internal.newMutableList();
    }

    /**
     * 错误码
     */
    public Builder setCode(Integer code) {
      this.code = code;
      return this;
    }

    /**
     * 用户信息列表
     */
    public Builder addAllUsers(List<UserInfo> users) {
      // Rejects null elements, then appends them.
      Internal.checkElementsNotNull(users);
      this.users.addAll(users);
      return this;
    }

    @Override
    public MicUserListResponse build() {
      // No required check is made on code. The constructor copies the list, so the builder can be
      // reused without altering a built message.
      return new MicUserListResponse(code, users, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MicUserListResponse extends ProtoAdapter<MicUserListResponse> {
    ProtoAdapter_MicUserListResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, MicUserListResponse.class);
    }

    @Override
    public int encodedSize(MicUserListResponse value) {
      // The repeated adapter sums one tagged, length-prefixed entry per user, and an empty list
      // contributes 0 bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.code)
          + UserInfo.ADAPTER.asRepeated().encodedSizeWithTag(2, value.users)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MicUserListResponse value) throws IOException {
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.code);
      // Each user is written as a separate tag-2 record, in list order.
      UserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.users);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MicUserListResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setCode(ProtoAdapter.UINT32.decode(reader)); break;
          // Each tag-2 record appends one decoded UserInfo, so repeated records accumulate instead
          // of replacing one another.
          case 2: builder.users.add(UserInfo.ADAPTER.decode(reader)); break;
          default: {
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public MicUserListResponse redact(MicUserListResponse value) {
      Builder builder = value.newBuilder();
      // Each UserInfo element is passed through its own adapter's redaction before the unknown
      // fields are cleared, so UserInfo's rules apply to every entry.
      Internal.redactElements(builder.users, UserInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
