/*
 * Describes a user entry as an immutable Wire protobuf message: a nested HPUser, two optional
 * flags and a repeated list of MiniGameData, under tags 1 to 4. Decode fills a Builder whose game
 * list starts empty and grows by one element per tag 3 record, then build hands everything to the
 * constructor. Encode writes the fields back in tag order through HPUser.ADAPTER, BOOL and the
 * repeated MiniGameData adapter, followed by preserved unknown bytes. Getters replace absent
 * values with an empty HPUser, false or an empty list, and redact works through the nested
 * adapters.
 */
package com.xiaomi.channel.proto.Template;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;

import okio.ByteString;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class UserItem extends Message<UserItem, UserItem.Builder> {
  public static final ProtoAdapter<UserItem> ADAPTER = new ProtoAdapter_UserItem();

  private static final long serialVersionUID = 0L;

  /**
   * Returned by getIsFocus and getIsBothwayFollowing when those flags are absent, so an unset flag
   * reads as false.
   */
  public static final Boolean DEFAULT_IS_FOCUS = false;

  public static final Boolean DEFAULT_IS_BOTHWAYFOLLOWING = false;

  @WireField(
      tag = 1,
      adapter = "com.xiaomi.channel.proto.Template.HPUser#ADAPTER"
  )
  public final HPUser user;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_focus;

  /**
   * Because the field is REPEATED, each game is a separate tag 3 record on the wire; equals,
   * hashCode and toString below use the list directly without a null check.
   */
  @WireField(
      tag = 3,
      adapter = "com.xiaomi.channel.proto.Template.MiniGameData#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MiniGameData> game;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_bothwayFollowing;

  public UserItem(HPUser user, Boolean is_focus, List<MiniGameData> game,
      Boolean is_bothwayFollowing) {
    this(user, is_focus, game, is_bothwayFollowing, ByteString.EMPTY);
  }

  public UserItem(HPUser user, Boolean is_focus, List<MiniGameData> game,
      Boolean is_bothwayFollowing, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user = user;
    this.is_focus = is_focus;
    this.game = com.squareup.wire.internal.Internal.immutableCopyOf("game", game);
    this.is_bothwayFollowing = is_bothwayFollowing;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user = user;
    builder.is_focus = is_focus;
    builder.game = com.squareup.wire.internal.Internal.copyOf("game", game);
    builder.is_bothwayFollowing = is_bothwayFollowing;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserItem)) return false;
    UserItem o = (UserItem) other;
    // The game lists are compared with List.equals, so the same games in a different order make
    // two items unequal; unknown bytes count too.
    return true && unknownFields().equals(o.unknownFields()) && com.squareup.wire.internal.Internal.equals(user, o.user) && com.squareup.wire.internal.Internal.equals(is_focus, o.is_focus) && game.equals(o.game) && com.squareup.wire.internal.Internal.equals(is_bothwayFollowing, o.is_bothwayFollowing);
  }

  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user != null ? user.hashCode() : 0);
      result = result * 37 + (is_focus != null ? is_focus.hashCode() : 0);
      result = result * 37 + game.hashCode();
      result = result * 37 + (is_bothwayFollowing != null ? is_bothwayFollowing.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user != null) builder.append(", user=").append(user);
    if (is_focus != null) builder.append(", is_focus=").append(is_focus);
    // An empty game list is left out of the text, in the same way absent scalar fields are.
    if (!game.isEmpty()) builder.append(", game=").append(game);
    if (is_bothwayFollowing != null) builder.append(", is_bothwayFollowing=").append(is_bothwayFollowing);
    return builder.replace(0, 2, "UserItem{").append('}').toString();
  }

  public byte[] toByteArray() {
    return ADAPTER.encode(this);
  }

  public static final UserItem parseFrom(byte[] data) throws IOException {
    return ADAPTER.decode(data);
  }

  public HPUser getUser() {
    // An absent user yields a new empty HPUser built on every call, so two calls return distinct
    // objects; use hasUser to detect absence.
    return this.user == null ? new HPUser.Builder().build() : this.user;
  }

  public Boolean getIsFocus() {
    return this.is_focus == null ? DEFAULT_IS_FOCUS : this.is_focus;
  }

  public List<MiniGameData> getGameList() {
    return this.game == null ? new ArrayList<MiniGameData>() : this.game;
  }

  public Boolean getIsBothwayFollowing() {
    return this.is_bothwayFollowing == null ? DEFAULT_IS_BOTHWAYFOLLOWING : this.is_bothwayFollowing;
  }

  public boolean hasUser(){
    return this.user != null;
  }

  public boolean hasIsFocus(){
    return this.is_focus != null;
  }

  public boolean hasGameList(){
    // This tells only whether the list reference is null, not whether it has elements; an item
    // with zero games still reports true when the list is set.
    return this.game != null;
  }

  public boolean hasIsBothwayFollowing(){
    return this.is_bothwayFollowing != null;
  }

  public static final class Builder extends Message.Builder<UserItem, Builder> {
    public HPUser user;

    public Boolean is_focus;

    public List<MiniGameData> game;

    public Boolean is_bothwayFollowing;

    /**
     * Starting with a mutable empty list lets decode add games one at a time and lets addAllGame
     * append without a null check.
     */
    public Builder() {
      game = com.squareup.wire.internal.Internal.newMutableList();
    }

    public Builder setUser(HPUser user) {
      this.user = user;
      return this;
    }

    public Builder setIsFocus(Boolean is_focus) {
      this.is_focus = is_focus;
      return this;
    }

    public Builder addAllGame(List<MiniGameData> game) {
      // This rejects null elements and then appends them to any games added earlier.
      com.squareup.wire.internal.Internal.checkElementsNotNull(game);
      this.game.addAll(game);
      return this;
    }

    public Builder setIsBothwayFollowing(Boolean is_bothwayFollowing) {
      this.is_bothwayFollowing = is_bothwayFollowing;
      return this;
    }

    public UserItem build() {
      return new UserItem(user, is_focus, game, is_bothwayFollowing, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserItem extends ProtoAdapter<UserItem> {
    public ProtoAdapter_UserItem() {
      super(FieldEncoding.LENGTH_DELIMITED, UserItem.class);
    }

    public int encodedSize(UserItem value) {
      // The repeated adapter sums one tagged record per game, so three games add three tag-3
      // entries; this total must match what encode writes.
      return HPUser.ADAPTER.encodedSizeWithTag(1, value.user)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.is_focus)
          + MiniGameData.ADAPTER.asRepeated().encodedSizeWithTag(3, value.game)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.is_bothwayFollowing)
          + value.unknownFields().size();
    }

    public void encode(ProtoWriter writer, UserItem value) throws IOException {
      HPUser.ADAPTER.encodeWithTag(writer, 1, value.user);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.is_focus);
      // Games are written in list order as separate tag 3 records, which decode reads back in the
      // same order.
      MiniGameData.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.game);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.is_bothwayFollowing);
      writer.writeBytes(value.unknownFields());
    }

    public UserItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.setUser(HPUser.ADAPTER.decode(reader)); break;
          case 2: builder.setIsFocus(ProtoAdapter.BOOL.decode(reader)); break;
          // Each tag 3 record appends to the list instead of replacing it, unlike the scalar tags,
          // where the last value wins.
          case 3: builder.game.add(MiniGameData.ADAPTER.decode(reader)); break;
          case 4: builder.setIsBothwayFollowing(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // Unrecognised tags are decoded with the raw adapter for their wire type and kept, so
            // the next encode writes them out again.
            FieldEncoding fieldEncoding = reader.peekFieldEncoding();
            Object value = fieldEncoding.rawProtoAdapter().decode(reader);
            builder.addUnknownField(tag, fieldEncoding, value);
          }
        }
      }
      reader.endMessage(token);
      return builder.build();
    }

    public UserItem redact(UserItem value) {
      Builder builder = value.newBuilder();
      // The nested user and every game are passed through their own adapters' redact; a null user
      // is skipped because there is nothing to redact.
      if (builder.user != null) builder.user = HPUser.ADAPTER.redact(builder.user);
      com.squareup.wire.internal.Internal.redactElements(builder.game, MiniGameData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
