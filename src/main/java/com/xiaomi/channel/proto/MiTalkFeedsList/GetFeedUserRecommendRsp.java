/*
 * Holds a numeric result code and a list of recommended users as an immutable protobuf message,
 * built through the nested Builder and converted to and from bytes by the nested adapter. Decoding
 * reads each tagged field into a fresh Builder. build then passes the values to the full
 * constructor, which freezes the list. newBuilder works the other way: it copies the fields into a
 * Builder with a mutable list, so an edited message can be built without changing this one. Tags
 * the adapter does not recognise are kept as unknown fields and written back out on encode.
 */
package com.xiaomi.channel.proto.MiTalkFeedsList;

import com.squareup.wire.WireField;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class GetFeedUserRecommendRsp extends Message<GetFeedUserRecommendRsp, GetFeedUserRecommendRsp.Builder> {
  /**
   * One shared adapter: the constructors hand it to the superclass and parseFrom decodes with it.
   */
  public static final ProtoAdapter<GetFeedUserRecommendRsp> ADAPTER = new ProtoAdapter_GetFeedUserRecommendRsp();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_RET = Integer.valueOf(0);

  /**
   * 返回值
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#UINT32",
      label = WireField.Label.REQUIRED
  )
  public final Integer ret;

  /**
   * 推荐的用户列表
   */
  @WireField(
      tag = 2,
      adapter = "com.xiaomi.channel.proto.MiTalkFeedsList.RecommendUser#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RecommendUser> recomuser;

  public GetFeedUserRecommendRsp(Integer ret, List<RecommendUser> recomuser) {
    this(ret, recomuser, ByteString.EMPTY);
  }

  public GetFeedUserRecommendRsp(Integer ret, List<RecommendUser> recomuser, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ret = ret;
    // Stores an immutable copy, so later changes to the caller's list or a Builder's list never
    // show up in this message.
    this.recomuser = com.squareup.wire.internal.Internal.immutableCopyOf("recomuser", recomuser);
  }

  public Integer getRet() {
    // build does not check ret, so a message decoded without tag 1 has a null ret; this getter
    // reports 0 for it and hasRet tells the two cases apart.
    if(ret == null){
      return DEFAULT_RET;
    }
    return ret;
  }

  public boolean hasRet() {
    return this.ret != null;
  }

  public List<RecommendUser> getRecomuserList() {
    if(recomuser == null){
      // A null field yields a new empty list, so callers can iterate without a null check;
      // anything added to it is not stored in the message.
      return new ArrayList<RecommendUser>();
    }
    return recomuser;
  }

  public boolean hasRecomuserList() {
    return this.recomuser != null;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ret = ret;
    // The Builder gets its own mutable copy, so adding to it leaves this message's list unchanged.
    builder.recomuser = com.squareup.wire.internal.Internal.copyOf("recomuser", recomuser);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetFeedUserRecommendRsp)) return false;
    GetFeedUserRecommendRsp o = (GetFeedUserRecommendRsp) other;
    // ret is compared null-safely, so a message whose ret is null does not throw.
    return unknownFields().equals(o.unknownFields())
        && com.squareup.wire.internal.Internal.equals(ret, o.ret)
        && recomuser.equals(o.recomuser);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached value inherited from Message, and 0 means not yet computed, so a hash
    // that really works out to 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in as result * 37 + fieldHash, and a null ret adds 0.
      result = result * 37 + (ret != null ? ret.hashCode() : 0);
      result = result * 37 + recomuser.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part starts with ", " and replace swaps the first two characters for the prefix: ret 0
    // with an empty list gives ", ret=0", which becomes "GetFeedUserRecommendRsp{ret=0}".
    builder.append(", ret=").append(ret);
    if (!recomuser.isEmpty()) builder.append(", recomuser=").append(recomuser);
    return builder.replace(0, 2, "GetFeedUserRecommendRsp{").append('}').toString();
  }

  public static final GetFeedUserRecommendRsp parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public static final class Builder extends Message.Builder<GetFeedUserRecommendRsp, Builder> {
    public Integer ret;

    public List<RecommendUser> recomuser;

    public Builder() {
      // Starts with an empty mutable list so decode and addAllRecomuser can append without a null
      // check.
      recomuser = com.squareup.wire.internal.Internal.newMutableList();
    }

    /**
     * 返回值
     */
    public Builder setRet(Integer ret) {
      this.ret = ret;
      return this;
    }

    /**
     * 推荐的用户列表
     */
    public Builder addAllRecomuser(List<RecommendUser> recomuser) {
      // Throws before anything is appended if the list or any element is null, so the builder is
      // not left partly updated.
      com.squareup.wire.internal.Internal.checkElementsNotNull(recomuser);
      // Appends the given elements; build copies the list later.
      this.recomuser.addAll(recomuser);
      return this;
    }

    @Override
    public GetFeedUserRecommendRsp build() {
      // ret is passed through even when null; only the list is copied, by the constructor.
      return new GetFeedUserRecommendRsp(ret, recomuser, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFeedUserRecommendRsp extends ProtoAdapter<GetFeedUserRecommendRsp> {
    public ProtoAdapter_GetFeedUserRecommendRsp() {
      super(com.squareup.wire.FieldEncoding.LENGTH_DELIMITED, GetFeedUserRecommendRsp.class);
    }

    @Override
    public int encodedSize(GetFeedUserRecommendRsp value) {
      // Must match exactly what encode writes: ret under tag 1, each user under its own tag 2,
      // then the raw unknown bytes.
      return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.ret)
          + RecommendUser.ADAPTER.asRepeated().encodedSizeWithTag(2, value.recomuser)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFeedUserRecommendRsp value) throws IOException {
      // Known fields are written in tag order and the preserved unknown bytes go last.
      ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.ret);
      RecommendUser.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.recomuser);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFeedUserRecommendRsp decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed to endMessage, which closes off this message's
      // bytes.
      long token = reader.beginMessage();
      int tag;
      // nextTag returns -1 at the end of the message. A repeated tag 1 overwrites ret, while each
      // tag 2 appends one user.
      while ((tag = reader.nextTag()) != -1) {
        switch (tag) {
          case 1: builder.setRet(ProtoAdapter.UINT32.decode(reader)); break;
          case 2: builder.recomuser.add(RecommendUser.ADAPTER.decode(reader)); break;
          default: {
            // An unknown tag is read according to its own wire encoding and kept, so re-encoding
            // the message preserves it.
            com.squareup.wire.FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            builder.addUnknownField(tag, fieldEncoding, fieldEncoding.rawProtoAdapter().decode(reader));
            break;
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    @Override
    public GetFeedUserRecommendRsp redact(GetFeedUserRecommendRsp value) {
      Builder builder = value.newBuilder();
      // Each user is replaced by its adapter's redacted form and unknown fields are dropped; ret
      // is kept as is.
      com.squareup.wire.internal.Internal.redactElements(builder.recomuser, RecommendUser.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
